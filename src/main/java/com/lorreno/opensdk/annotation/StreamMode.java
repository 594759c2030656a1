/*
 * Source-retention holder of two int stream modes, HD as zero, SD as one.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StreamMode {
    int MODE_HD = 0;
    int MODE_SD = 1;
}
