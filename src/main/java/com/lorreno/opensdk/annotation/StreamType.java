/*
 * Source-retention holder of two string stream types, each valued as its own name.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StreamType {
    String MTS = "MTS";
    String P2P = "P2P";
}
