/*
 * Declares integer result codes for image decryption and a wrapper that hands the caller's output
 * capacity to a native decryptor, then copies the reported decrypted length back.
 */
package com.lorreno.common.decrypt;

/**
 * 图片解密
 */
public class PicDecrypter
{

    /**
     * Result codes; picDecrypt returns the native call's value unchanged.
     */
    public static int DECRYPT_SUCCESS = 0;

    public static int DECRYPT_DATA_INCOMPLETE = 1;

    public static int DECRYPT_KEY_ERROR = 2;

    public static int DECRYPT_DATA_NOT_ENCRYPTED = 3;

    public static int DECRYPT_NOT_SUPPORTED_ENCRYPTION = 4;

    public static int DECRYPT_BUFF_NOT_ENOUGH = 5;

    public static int DECRYPT_INTERNER_ERROR = 99;

    /**
     * 图片解密解码
     * @param input
     * @param len   input数据长度
     * @param key
     * @param output 图片输出buff
     * @param outputLen [0] 传入output大小，返回解密后数据长度
     * @return
     */
    public static int picDecrypt(byte[] input, int len, String key, byte[] output,
            int[] outputLen)
    {
        // Only index 0 is set before the call and read after it.
        int[] outputSize = new int[2];
        outputSize[0] = outputLen[0];
        int ret = decryptPic(input, len, key, output, outputSize);
        outputLen[0] = outputSize[0];
        return ret;
    }

    /**
     * Implemented in native code; outputSize[0] carries the capacity in and the decrypted length
     * out.
     */
    public static native int decryptPic(byte[] input, int len, String key, byte[] output,
            int[] outputSize);
}
