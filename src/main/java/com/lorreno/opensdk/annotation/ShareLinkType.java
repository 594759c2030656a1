/*
 * Source-retention holder of two lowercase string constants, "first" and "second".
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareLinkType {
    String FIRST = "first";
    String SECOND = "second";
}
