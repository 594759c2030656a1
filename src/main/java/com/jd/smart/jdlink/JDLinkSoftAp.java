/*
 * Nine native methods: eight take or return byte arrays, and uEccMakeKey takes and returns an
 * EccKeyInfo. None is wrapped in a try block, so native failures propagate to the caller.
 * JDLinkSoftApHolder keeps one shared instance.
 */
package com.jd.smart.jdlink;

import com.jd.smart.jdlink.model.EccKeyInfo;

public class JDLinkSoftAp {

    public native byte[] random32();

    public native byte[] aesEncode(byte[] plainText, byte[] key);

    public native byte[] aesDecode(byte[] cipherText, byte[] key);

    public native EccKeyInfo uEccMakeKey(EccKeyInfo keyInfo);

    public native byte[] secretKey(byte[] privateKey, byte[] bleRandomNum);

    public native byte[] sessionKey(byte[] secretKey, byte[] keyScr);

    public native byte[] packCRCZoomIN(byte[] data);

    public native byte[] packCRCZoomOUT(byte[] data);

    public native short packCRC(byte[] data,int length);

    public static class JDLinkSoftApHolder {
        public static final JDLinkSoftAp INSTANCE = new JDLinkSoftAp();
    }

}
