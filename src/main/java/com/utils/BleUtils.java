package com.utils;

import com.blankj.utilcode.util.ConvertUtils;

public class BleUtils {

    /**
     * 是否是以8B8B开头的设备蓝牙数据
     * @param bytes
     * @return
     */
    public static boolean isXMBleData(byte[] bytes) {
        if (bytes == null){
            return false;
        }
        // Uppercasing makes the prefix match independent of the converter's case; an empty array
        // yields no prefix and returns false.
        String strHex = ConvertUtils.bytes2HexString(bytes).toUpperCase();
        if (strHex.startsWith("8B8B")){
            return true;
        }
        return false;
    }

    /**
     * The holders are inner classes, but their static final constants are read without an
     * instance, e.g. BleUtils.CmdId.SEND.
     */
    public class VersionV2 {
        /**
         * 2.0版本
         */
        public final static int BASE_VERSION = 2;
        /**
         * 获取初始化参数
         */
        public final static int GET_DEV_INIT_INFO_VERSION = 3;
        /**
         * 蓝牙可视门锁
         */
        public final static int BLE_VIDEO_LOCK_BASE_VERSION = 4;
    }

    public class CmdId {
        /**
         * Command ids are two hex chars, one byte in the frame.
         */
        public final static String SEND = "01";
        public final static String RECEIVE = "02";
        public final static String CALLBACK = "03";
        public final static String APP_RESPONSE = "04";
    }

    public class FunId {
        /**
         * Function ids are four hex chars, two bytes, unlike the one-byte fields around them in
         * the header.
         */
        public final static String GET_NETWORK_STATE = "0001";
        public final static String DMS_BY_BLE = "0002";
        public final static String DMS_BY_AP = "0003";
        /**
         * 获取设备端mtu
         */
        public final static String GET_DEV_MTU = "0009";
    }

    public class DataType {
        /**
         * The same codes fill two header positions: the flag after 8B8B and the data type after
         * the function id.
         */
        public final static String NO_ENCRY_BINARY = "00";
        public final static String ENCRY_JSON = "01";
        public final static String ENCRY_BINARY = "02";
    }

    public class DataVersion {
        public final static int NO_RESPECT = 1;
        public final static int NEED_RESPECT = 2;
    }
}
