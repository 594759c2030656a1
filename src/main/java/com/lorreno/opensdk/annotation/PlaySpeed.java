/*
 * Source-retention holder of int playback speed multipliers, each a power of two from 1 to 32.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlaySpeed {
    int ONE_SPEED = 1;
    int TWO_SPEED = 2;
    int FOUR_SPEED = 4;
    int EIGHT_SPEED = 8;
    int SIXTEEN_SPEED = 16;
    int THIRTY_TWO_SPEED = 32;
}
