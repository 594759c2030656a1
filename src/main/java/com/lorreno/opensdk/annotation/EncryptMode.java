/*
 * Source-retention holder of three string constants whose values are "1", "2" and "3".
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EncryptMode {
    String HSEncrypt = "1";
    String RTSV1_Encrypt = "2";
    String TCM_Encrypt = "3";
}
