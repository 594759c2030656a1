/*
 * Holds the public and private halves of an ECC key pair as raw bytes.
 */
package com.jd.smart.jdlink.model;

/** An ECC key pair made by the native soft-AP helpers. */
public class EccKeyInfo {
    public byte[] publicKey;
    public byte[] privateKey;
}
