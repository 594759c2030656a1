/*
 * Checks a received byte frame against its head and check byte and keeps the content: parseHead
 * runs first, and getContentData is meaningful only after parseData has returned true.
 */
package com.lib.sdk.bean.bluetooth;

import com.blankj.utilcode.util.ConvertUtils;
import com.utils.BleDistributionUtil;

import java.util.Arrays;

/**
 * A whole frame from a device: the head, the content, then a check byte (the low 8 bits of the sum
 * of all bytes before it, as BleDistributionUtil.createCheckCode makes it), which a version 1 frame
 * may leave out.
 */
public class XMBleData extends XMBleHead {
    private byte[] contentData;

    public boolean parseData(byte[] bytes) {
        if (!parseHead(bytes)) {
            return false;
        }
        int end = HEAD_LEN + getContentDataLen();
        // With a content length of 3, end is 12: an 11-byte frame fails, a 12-byte one passes only
        // at version 1, and a 13-byte one needs a matching check at index 12; later bytes are
        // ignored.
        if (bytes.length < end || (bytes.length == end && getVersion() != 1)) {
            return false;
        }
        if (bytes.length > end && !BleDistributionUtil.createCheckCode(ConvertUtils.bytes2HexString(Arrays.copyOf(bytes, end)))
                .equals(String.format("%02x", bytes[end] & 0xFF))) {
            return false;
        }
        contentData = Arrays.copyOfRange(bytes, HEAD_LEN, end);
        return true;
    }

    /** The content as hex text, as XMBleManager.parseBleWiFiConfigResult reads it. */
    public String getContentData() {
        return ConvertUtils.bytes2HexString(contentData);
    }
}
