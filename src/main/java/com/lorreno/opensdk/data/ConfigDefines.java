/*
 * Shared constants for network configuration: the configuration modes, a success or failure
 * result, the steps of an attempt, and string error codes naming each failing operation.
 */
package com.lorreno.opensdk.data;

/**
 * 配网参数定义类
 */

public class ConfigDefines {

    /**
     * Seven modes, from SoftAP through SearchDevice; declaration order fixes each constant's
     * ordinal, so inserting a new mode in the middle shifts any value that relies on ordinal().
     */
    public enum ConfigMode{
        /**
         * SoftAp配网
         */
        SoftAP,
        /**
         * Soft AP WiFi配网
         */
        SoftAPWiFi,
        /**
         * 智能配网
         */
        SmartConfig,
        /**
         * IOT ap配网
         */
        IotSoftAp,
        /**
         * 蓝牙配网
         */
        BlueTooth,

        /**
         * 初始化设备
         */
        DeviceInit,

        /**
         * 搜索设备
         */
        SearchDevice

    }

    /**
     * Constants are lower case, so name() yields the text success or failure directly.
     */
    public enum ResultState{
        success,
        failure
    }

    /**
     * Five steps declared Start, Scan, Connect, Config, End; ordinal and compareTo follow this
     * order.
     */
    public enum ConfigStep{
        Start,
        Scan,
        Connect,
        Config,
        End
    }

    /**
     * A non-static inner class, but its members are compile-time String constants, so they are
     * read as ConfigDefines.ErrorCode2.NAME without any instance. Values are mixed-case texts that
     * must be matched exactly, such as time_out and SetDevWifiInfo_error.
     */
    public class ErrorCode2{

        /**
         * 获取Iot设备信息失败
         */
        public static final String GET_IOT_DEVICE_INFO_ERROR = "getIotDeviceInfo_error";
        /**
         * 配网异常
         */
        public static final String CONFIG_WIFI_EXCEPTION = "config_wifi_exception";
        /**
         * 超时
         */
        public static final String TIME_OUT = "time_out";
        /**
         * 设置配网信息失败
         */
        public static final String SET_WIFI_CONFIG_ERROR = "set_wifi_config_error";

        /**
         *  打包数据失败
         */
        public static final String PACKET_DATA_ERROR = "packetdata_error";
        /**
         * 二次扫描失败
         */
        public static final String SECOND_SCAN_ERROR = "secondscan_error";
        /**
         * 三次扫描失败
         */
        public static final String THIRD_SCAN_ERROR = "thirdscan_error";
        /**
         * 初始化设备失败
         */
        public static final String INIT_DEVICE_EX_ERROR = "initdeviceex_error";
        /**
         * 初始化设备通过Ip失败
         */
        public static final String INIT_DEVICE_BY_IP_EX_ERROR = "initDeviceByIpEx_error";
        /**
         * 搜索设备失败
         */
        public static final String SEARCH_DEVICES_ERROR = "SearchDevices_error";
        /**
         * 通过Ip异步搜索设备失败
         */
        public static final String SEARCH_BY_IP_ASYNC_ERROR = "searchByIpAsync_error";
        /**
         * 获取设备Wifi列表失败
         */
        public static final String GET_DEV_WIFI_LIST_INFO_ERROR = "GetDevWifiListInfo_error";
        /**
         * 获取SoftAp Wifi列表失败
         */
        public static final String GET_SOFT_AP_WIFI_LIST_NO_SC_ERROR = "getSoftApWifiListNoSc_error";
        /**
         * 获取设备配网信息
         */
        public static final String GET_NEW_DEV_CONFIG_ERROR = "getNewDevConfig_error";
        /**
         * 设置设备配网信息
         */
        public static final String SET_NEW_DEV_CONFIG_ERROR = "SetNewDevConfig_error";
        /**
         * 设置Wifi信息
         */
        public static final String SET_DEV_WIFI_INFO_ERROR = "SetDevWifiInfo_error";
    }
}
