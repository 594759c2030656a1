package com.lorreno.common.crypt;

import com.lorreno.opensdk.api.utils.CommonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's native decrypter. Its own scheme (the real one is the vendor's): data is
 * AES-128/ECB/PKCS5 under the first 16 bytes of the lowercase MD5 hex of key + deviceId; a play
 * token is that, in Base64. Results: 0 = ok, 2 = failed; the plain text goes to out, its length to
 * outLen[0].
 */
public class Decrypter {
    public static final int OK = 0;
    public static final int FAILED = 2;

    public void initDecrypter(int mode) {
    }

    public int decryptDataWithoutHead(byte[] data, int len, String key, String deviceId, String password,
                                      byte[] out, int[] outLen) {
        byte[] in = new byte[len];
        System.arraycopy(data, 0, in, 0, len);
        return decrypt(in, key, deviceId, out, outLen);
    }

    public int decryptDeviceInfoData(String info, int infoLen, String deviceId, int deviceIdLen, String key,
                                     int keyLen, byte[] out, int[] outLen) {
        try {
            return decrypt(Base64.getDecoder().decode(info), key, deviceId, out, outLen);
        } catch (IllegalArgumentException e) {
            outLen[0] = 0;
            return FAILED;
        }
    }

    private static int decrypt(byte[] in, String key, String deviceId, byte[] out, int[] outLen) {
        try {
            byte[] k = CommonUtils.md5(key + deviceId).substring(0, 16).getBytes(StandardCharsets.US_ASCII);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
            byte[] plain = c.doFinal(in);
            if (plain.length > out.length) {
                outLen[0] = 0;
                return FAILED;
            }
            System.arraycopy(plain, 0, out, 0, plain.length);
            outLen[0] = plain.length;
            return OK;
        } catch (Exception e) {
            outLen[0] = 0;
            return FAILED;
        }
    }
}
