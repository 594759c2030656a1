/*
 * Holds the random bytes returned by a lock login; the getter hands back the stored array, and
 * toString formats it through CipherUtils.bytesToString.
 */
package com.lorreno.opensdk.data;

import com.lorreno.opensdk.utils.CipherUtils;

import java.io.Serializable;

/**
 * 登录返回信息实体类
 */

public class BleLoginInfo implements Serializable, Cloneable {
    private byte[] random;

    public byte[] getRandom() {
        return random;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    @Override
    public String toString() {
        return "BleLoginInfo{" +
                "random" + ": " + CipherUtils.bytesToString(random) + '}';
    }
}
