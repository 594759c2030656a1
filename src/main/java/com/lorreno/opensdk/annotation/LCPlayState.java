/*
 * Source-retention holder of four play-state strings, each value spelled exactly as its field
 * name.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LCPlayState {
    String PAUSE = "PAUSE";
    String PLAYING = "PLAYING";
    String STOPPED = "STOPPED";
    String LOADING = "LOADING";
}
