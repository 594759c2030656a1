/*
 * Six native methods over strings and byte arrays, called directly with no catching wrappers, so
 * failures in the native layer reach the caller; JDLinkBleHolder keeps a shared instance.
 */
package com.jd.smart.jdlink;

public class JDLinkBle {

    public native void initKey(String key, String iv);

    public native void setLocalKey(String key);

    public native byte[] getPublicKey();

    public native int sharedSecret(byte[] key);

    public native byte[] encodeForJdJoylink2Ble(byte[] data);

    public native byte[] decodeForJdJoylink2Ble(byte[] data);

    public static class JDLinkBleHolder {
        public static final JDLinkBle INSTANCE = new JDLinkBle();
    }

}
