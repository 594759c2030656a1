/*
 * Each call does one blocking read into a buffer of maxLen bytes (256 by default, and a
 * constructor argument of zero or less keeps 256), then returns exactly the bytes read, with no
 * delimiter or length framing.
 */
package com.dorlavex.yaokansdk.sk.tcp.client.helper.stickpackage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * @Description: 通用处理粘包类
 */
public class BaseStickPackageHelper implements AbsStickPackageHelper {

    private int maxLen = 256;

    public BaseStickPackageHelper() {

    }

    public BaseStickPackageHelper(int maxLen) {
        if (maxLen>0) {
            this.maxLen = maxLen;
        }
    }

    @Override
    public byte[] execute(InputStream inputStream) {
        byte[] buff = new byte[maxLen];
        try {
            int len = inputStream.read(buff);
            if (len!=-1) {
                // A read can fill less than the buffer, so the copy is trimmed to len. End of
                // stream or an IOException gives null.
                return Arrays.copyOf(buff,len);
            }
        } catch (IOException e) {
        }
        return null;
    }
}
