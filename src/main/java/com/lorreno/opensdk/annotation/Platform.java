/*
 * Source-retention holder of five int platform codes, numbered consecutively from zero to four.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Platform {
    int p2p = 0;
    int easy4ip = 1;
    int overseaPass = 2;
    int nonPass = 3;
    int pass = 4;
}
