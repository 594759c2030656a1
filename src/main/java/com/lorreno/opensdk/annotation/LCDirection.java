/*
 * Source-retention holder of int direction codes: eight numbered zero to seven, and NULL as -1,
 * outside that range.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LCDirection {
    int Up = 0;
    int Down = 1;
    int Left = 2;
    int Right = 3;
    int Left_up = 4;
    int Left_down = 5;
    int Right_up = 6;
    int Right_down = 7;
    int NULL = -1;
}
