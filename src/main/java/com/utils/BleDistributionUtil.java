/*
 * Builds the hex-text frames that send Wi-Fi credentials to a device over Bluetooth.
 * combineWiFiSSIDToHexStr packs SSID, password and a security code into a payload, puts the header
 * from combineFlameHeader and a length in front, and ends with createCheckCode's one-byte sum.
 * getWifiEncrypt turns a scan result's security text into that code.
 */
package com.utils;

import com.inuker.bluetooth.library.utils.ByteUtils;
import com.lib.sdk.bean.StringUtils;

import java.nio.charset.StandardCharsets;

public class BleDistributionUtil {
    /**
     * @param isEncrypt 是否加密,没有加密传"00"
     * @return 包头
     */
    public static String combineFlameHeader(String isEncrypt, String cmdId, String funId, String dataType) {
        // An empty flag falls back to "02"; the parts are joined as given, so each must already be
        // hex of the right width.
        if (StringUtils.isStringNULL(isEncrypt)) {
            isEncrypt = BleUtils.DataType.ENCRY_BINARY;
        }
        StringBuilder frameHeader = new StringBuilder();
        frameHeader.append("8B8B");
        frameHeader.append(isEncrypt);
        frameHeader.append(cmdId);
        frameHeader.append(funId);
        frameHeader.append(dataType);
        return frameHeader.toString();
    }

    public static int getWifiEncrypt(String encrypt) {
        int userWifiEnc;
        // Mixed and more specific modes are tested first, since "WPA3-WPA2-PSK" would otherwise
        // match the WPA3-only rule and give 6 instead of 7.
        if (encrypt.contains("WAPI") && encrypt.contains("PSK")) {
            userWifiEnc = 8;
        } else if (encrypt.contains("WPA3") && encrypt.contains("WPA2") && encrypt.contains("PSK")) {
            userWifiEnc = 7;
        } else if (encrypt.contains("WPA3") && encrypt.contains("PSK")) {
            userWifiEnc = 6;
        } else if (encrypt.contains("WPA2") && encrypt.contains("ENTERPRISE")) {
            userWifiEnc = 5;
        } else if (encrypt.contains("WPA2") && encrypt.replace("WPA2", "").contains("WPA")
                && encrypt.contains("PSK")) {
            userWifiEnc = 4;
        } else if (encrypt.contains("WPA2") && encrypt.contains("PSK")) {
            userWifiEnc = 3;
        } else if (encrypt.contains("WPA_PSK")) {
            userWifiEnc = 2;
        } else if (encrypt.contains("WEP")) {
            userWifiEnc = 1;
        } else {
            userWifiEnc = 0;
        }
        return userWifiEnc;
    }

    /**
     * 校验码,从包头遍历到包尾除校验码外字节累和,取累加和的低八位即可
     */
    public static String createCheckCode(String str) {
        if (str == null) {
            return "";
        }
        int iSum = 0;
        // Adds each hex pair as a byte and keeps the low eight bits, e.g. "8B8B02" sums to 280 and
        // returns "18"; an odd trailing char is ignored.
        for(int i = 0; i < str.length() / 2; i++) {
            String strTemp = str.substring(i * 2, i * 2 + 2);
            int iData = Integer.parseInt(strTemp, 16);
            iSum += iData;
        }
        int iMod = iSum % 256;
        return String.format("%02x", iMod);
    }

    public static String combineWiFiSSIDToHexStr(String ssid, String pass, int encrypt, String signal) {
        try {
            if (ssid == null) {
                ssid = "";
            }
            if (pass == null) {
                pass = "";
            }
            StringBuilder content = new StringBuilder();
            StringBuilder encryptContent = new StringBuilder();
            //wifi名称长度
            byte[] ssidArray = ssid.getBytes(StandardCharsets.UTF_8);
            // Each field is a one-byte length followed by its UTF-8 bytes; the security code
            // closes the payload as one more byte.
            encryptContent.append(String.format("%02x", ssidArray.length));
            encryptContent.append(ByteUtils.byteToString(ssidArray));
            //wifi密码长度
            byte[] passArray = pass.getBytes(StandardCharsets.UTF_8);
            encryptContent.append(String.format("%02x", passArray.length));
            encryptContent.append(ByteUtils.byteToString(passArray));
            //加密方式
            encryptContent.append(String.format("%02x", encrypt));
            String frameHeader = BleDistributionUtil.combineFlameHeader(BleUtils.DataType.ENCRY_BINARY, BleUtils.CmdId.SEND,
                    BleUtils.FunId.DMS_BY_BLE, BleUtils.DataType.NO_ENCRY_BINARY);
            // The length is the payload's hex-char count halved, written as four hex digits, and
            // leaves out the header and the check code.
            content.append(frameHeader).append(
                    String.format("%04x", encryptContent.length() / 2)
            );
            content.append(encryptContent);
            // The check code covers header, length and payload, and the frame is uppercased only
            // after it is appended.
            String checkCode = BleDistributionUtil.createCheckCode(content.toString());
            LogUtils.debugInfo("[APP_BLE]->", "checkCode:" + checkCode);
            content.append(checkCode);
            return content.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
