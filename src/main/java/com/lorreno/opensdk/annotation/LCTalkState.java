/*
 * Source-retention holder of three talk-state strings; STOPPED and LOADING share values with
 * LCPlayState.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LCTalkState {
    String TALKING = "TALKING";
    String STOPPED = "STOPPED";
    String LOADING = "LOADING";
}
