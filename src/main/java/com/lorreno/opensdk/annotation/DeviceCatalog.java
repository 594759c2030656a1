/*
 * Source-retention holder of one string constant valued as its name.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeviceCatalog {
    String NVR = "NVR";
}
