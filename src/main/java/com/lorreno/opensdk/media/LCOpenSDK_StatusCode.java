/*
 * Holds the constants that SDK code and callers compare against to classify results: Bluetooth
 * error codes as ints grouped by thousands, encryption mode, stream protocol and platform
 * selectors as ints, and per-protocol result codes (RTSP, HLS, REST, LCHTTP) as strings. The
 * nested classes hold only static final fields, with no behavior and no shared state, and nothing
 * here converts or validates a code. The protocol codes are Strings, so they must be compared with
 * equals, not ==. The same text can mean different things in different classes: "101" is a
 * stream-limit notice in RTSPCode but a switch to p2p in LCHTTPCode, and "0" is a frame error, a
 * download failure or the start state depending on the class. A caller therefore has to choose the
 * class from the protocol that produced the code.
 */
package com.lorreno.opensdk.media;

/**
 *
 * 错误码的类
 * 
 */
public class LCOpenSDK_StatusCode {
    
    /**
     * 
     * 蓝牙模块错误码
     * 
     */
    public static class BleErrorCode {
        
        /**通用模块*/
        private static final int COMMON_BASE = 0;
        /**连接模块*/
        private static final int BLE_BASE = 1000;
        /**系统模块*/
        private static final int SYS_BASE = 2000;
        /**门禁/钥匙模块*/
        private static final int BLE_KEY_CARD_BASE = 3000;
        /**事件查询模块*/
        private static final int CHECK_EVENT_BASE = 4000;
        /**属性模块*/
        private static final int ATTRIBUTE_BASE = 5000;
        
        /**
         * Only BLE_COMMON_OK is zero, so success can be tested with code == 0, and codes 1..4
         * share COMMON_BASE 0 with it. Every public code in BleErrorCode is written as a literal
         * rather than as base plus offset, yet each one falls inside its module's thousand.
         * Integer division by 1000 therefore yields the module: 0 common, 1 connection, 2 system,
         * 3 access/key, 4 event query, 5 attribute.
         */
        public static final int BLE_COMMON_OK = 0;
        public static final int BLE_COMMON_UNKNOWN = 1;
        public static final int BLE_COMMON_TIME_OUT = 2;
        public static final int BLE_COMMON_RESOLVE_DATA_ERROR = 3;
        public static final int BLE_COMMON_SEND_DATA_ERROR = 4;
        
        /**
         * Connection codes run 1001..1005, just above BLE_BASE 1000; the base value itself is not
         * assigned to any public code, so 1000 never appears as an error.
         */
        public static final int BLE_SEARCH_ERROR = 1001;
        public static final int BLE_CONNECT_ERROR = 1002;
        public static final int BLE_CONNECT_BIND_ERROR = 1003;
        public static final int BLE_CONNECT_LOGIN_ERROR = 1004;
        public static final int BLE_CONNECT_AUTHORIZE_ERROR = 1005;
        
        /**
         * System codes 2001..2003 sit under SYS_BASE 2000; for example 2002 / 1000 = 2 identifies
         * the system module.
         */
        public static final int BLE_SYSTEM_TIMING_ERROR = 2001;
        public static final int BLE_SYSTEM_ENTER_POWER_MODEL_ERROR = 2002;
        public static final int BLE_SYSTEM_QUIT_POWER_MODEL_ERROR = 2003;
        
        /**
         * Access and key codes form the largest block, 3001..3015, with no gaps, so the next free
         * value in this block is 3016; a value at or above 4000 would fall into the event-query
         * range.
         */
        public static final int BLE_ACCESS_REMOTE_UNLOCK_ERROR_ONE = 3001;
        public static final int BLE_ACCESS_REMOTE_UNLOCK_ERROR_TWO = 3002;
        public static final int BLE_ACCESS_REMOTE_UNLOCK_ERROR_THREE = 3003;
        public static final int BLE_ACCESS_REMOTE_UNLOCK_ERROR_FOUR = 3004;
        public static final int BLE_ACCESS_REMOTE_UNLOCK_ERROR_FIVE = 3005;
        public static final int BLE_ACCESS_CHECK_USER_INFO_ERROR_ONE = 3006;
        public static final int BLE_ACCESS_CHECK_USER_INFO_ERROR_TWO = 3007;
        public static final int BLE_ACCESS_CHECK_WORK_MODEL = 3008;
        public static final int BLE_ACCESS_SET_WORK_MODEL = 3009;
        public static final int BLE_ACCESS_REVISE_MANAGER_PASSWORD = 3010;
        public static final int BLE_ACCESS_ADD_KEY_LIMIT_ERROR = 3011;
        public static final int BLE_ACCESS_ADD_KEY_CARD_LOADING = 3012;
        public static final int BLE_ACCESS_ADD_KEY_CARD_REPEAT = 3013;
        public static final int BLE_ACCESS_ADD_KEY_FAIL = 3014;
        public static final int BLE_ACCESS_ADD_KEY_INVALID = 3015;
        
        /**
         * Event-query codes 4001 and 4002 sit under CHECK_EVENT_BASE 4000.
         */
        public static final int BLE_CHECK_EVENT_OVERSTEP_SUM = 4001;
        public static final int BLE_CHECK_EVENT_OVERSTEP_ABILITY = 4002;
        
        /**
         * The attribute module has a single code, 5001, under ATTRIBUTE_BASE 5000.
         */
        public static final int BLE_ATTRIBUTE_FINGER_OR_FACE_NOT_EXIT = 5001;
    }
    
    /**
     * 加密模式相关宏定义
     */
    public static class EncryptMode {
        /**
         * The values are not contiguous and not declared in order: no constant uses 2, and AH_XB5
         * (4) is declared before TCM_XB5 (3). Compare by value, never by declaration position.
         */
        public static final int none = 0;
        public static final int CUSTOMED_X95 = 1;
        public static final int AH_XB5 = 4;
        public static final int TCM_XB5 = 3;
    }
    
    /**协议类型*/
    public static class Protocol {
        /**
         * The values run 0..5 and then jump to 7, leaving 6 unassigned; RESULT_PROTO_TYPE_REST is
         * 99, far outside the other values. A range check such as value <= 7 would therefore
         * reject REST.
         */
        public static final int RESULT_PROTO_TYPE_RTSP = 0;
        public static final int RESULT_PROTO_TYPE_HLS = 1;
        public static final int RESULT_PROTO_TYPE_FILE = 2;
        public static final int RESULT_PROTO_TYPE_NETSDK = 3;
        public static final int RESULT_PROTO_TYPE_SIP = 4;
        public static final int RESULT_PROTO_TYPE_LCHTTP = 5;
        public static final int RESULT_PROTO_TYPE_MTS_TO_P2P = 7;
        public static final int RESULT_PROTO_TYPE_REST = 99;
    }
    
    /**
     * These are plain int selectors, and nothing in this class checks their range; any value
     * outside 0..4 has no named constant here.
     */
    public static class Platform {
        //平台: 0-p2p, 1-easy4ip, 2-ovseaPass, 3-NonPass 4 -pass
        public static final int p2p = 0;
        public static final int easy4ip = 1;
        public static final int overseaPass = 2;
        public static final int nonPass = 3;
        public static final int pass = 4;
    }
    
    
    /**
     * rtsp 播放相关错误返回码
     */
    public static class RTSPCode {
        /**组件错误*/
        public static final String STATE_RTSP_COMPONENT_ERROR = "-1";
        /**关闭码流失败*/
        public static final String STATE_RTSP_TEARDOWN_ERROR = "1"; 
        /**组帧错误*/
        public static final String STATE_PACKET_FRAME_ERROR = "0"; 
        /**查询返回ok*/
        public static final String STATE_RTSP_DESCRIBE_READY = "2"; 
        /**验证失败*/
        public static final String STATE_RTSP_AUTHORIZATION_FAIL = "3"; 
        /**播放开始*/
        public static final String STATE_RTSP_PLAY_READY = "4";
        /**播放文件结束*/
        public static final String STATE_RTSP_FILE_PLAY_OVER = "5"; 
        /**播放暂停*/
        public static final String STATE_RTSP_PAUSE_READY = "6"; 
        /**密匙错误*/
        public static final String STATE_RTSP_KEY_MISMATCH = "7"; 
        /**播放暂停开启功能*/
        public static final String STATE_RTSP_LIVE_PAUSE_ENABLE = "8"; 
        /**播放暂停禁用功能*/
        public static final String STATE_RTSP_LIVE_PAUSE_DISABLE = "9";
        /**播放-开始对讲忙线状态*/
        public static final String STATE_RTSP_TALK_BUSY_LINE = "10";
        /**播放-开始对讲校验状态*/
        public static final String STATE_RTSP_TALK_CHECK_FAILED = "11";
        /**直播已结束**/
        public static final String STATE_RTSP_LIVE_PLAY_OVER = "12";
        /**服务器不可用*/
        public static final String STATE_RTSP_SERVICE_UNAVAILABLE = "99";
        /**超时处理*/
        public static final String STATE_RTSP_WAIT_MESSAGE_TIMEOUT = "408002";
        /**keep alive超时*/
        public static final String STATE_RTSP_KEEP_ALIVE_TIMEOUT = "408001";
        /**连接平台返回码段基础选项起始*/
        public static final String STATE_RTSP_USER_INFO_BASE_START = "100";
        /**流类型超过设备性能限制*/
        public static final String RESULT_STREAM_LIMIT_NOTIFY = "101";
        /**设备并发数量超标*/
        public static final String RESULT_CONCURRENT_LIMIT_NOTIFY = "102";
        /**socket超时*/
        public static final String STATE_RTSP_SOCK_TIMEOUT = "504008";
        /**加密错误*/
        public static final String STATE_RTSP_AH_ENCRY_ERROR = "120000";

        /**码流修改出错*/
        public static final String STATE_RTSP_STREAM_MODIFY_ERROR = "602019";
   }
   /**HLS 相关错误返回码*/
   public static class HLSCode {
        /**下载失败*/
        public static final String HLS_DOWNLOAD_FAILD = "0";
        /**下载开始*/
        public static final String HLS_DOWNLOAD_BEGIN = "1";
        /**下载状态完成*/
        public static final String HLS_DOWNLOAD_END = "2";
        /**定位失败*/
        public static final String HLS_SEEK_FAILD = "4";
        /**定位成功*/
        public static final String HLS_SEEK_SUCCESS = "3";
        /**文件停止下载*/
        public static final String HLS_ABORT_DONE = "5";
        /**文件恢复下载*/
        public static final String HLS_RESUME_DONE = "6";
        /**下载请求超时*/
        public static final String HLS_DOWNLOAD_TIMEOUT = "7";
        /**HLS码流下载密码错误*/
        public static final String HLS_PASSWORD_ERROR = "11";
        /**HLS码流文件抽取失败*/
        public static final String HLS_EXTRACT_FAILED = "13";
        /**HLS码流下载密码与设备登录密码不一致*/
        public static final String HLS_DEVICE_PASSWORD_MISMATCH = "14";
        /**HLS码流下载密钥解析错误*/
        public static final String HLS_ENCRYPT_KEY_ERROR = "15";
    }
   /**
    * rest 错误码返回码列表
    * */
   public static class RestCode {
        /**地址为空*/
       public final static String REST_ADDRESS_NULL = "-999";
   }
   /**
    * LCHTTP 错误返回码
    * */
   public static class LCHTTPCode {
       /**服务断开*/
       public final static String STATE_HTTPLC_SERVICE_DISCONNECT = "503001";
       /**socket超时*/
       public final static String STATE_HTTPLC_SOCK_TIMEOUT = "504015";
       /**设备校验失败*/
       public final static String STATE_DEVICE_CHECK_FAILED = "503008"; 
       /**码流切换出错*/
       public final static String STATE_HTTPLC_STREAM_MODIFY_ERROR = "602017";
       /**设备码流资源占用*/
       public final static String STATE_HTTPLC_DEVICE_BUSY_LINE = "503009";
       /**请求重试*/
       public final static String STATE_HTTPLC_REQ_RETRY_RETRY = "408100";
       /**加密错误*/
       public final static String STATE_HTTPLC_AH_ENCRY_ERROR = "130000";
       /**状态起始值*/
       public final static String STATE_LCHTTP_START = "0";
       /**组件错误*/
       public final static String STATE_LCHTTP_COMPONENT_ERROR = "-1";
       /**播放切换到p2p*/
       public final static String STATE_LCHTTP_SWITCHTOP2P = "101";
       /**
        * These four LCHTTP states are multiples of 1000 and are declared out of value order: pause
        * (4000) is declared before ready (3000). They are strings, so ordering them needs
        * Integer.parseInt first, because a text comparison would put "5000" after "408000".
        */
       public final static String STATE_LCHTTP_PLAY_FILE_OVER = "2000";
       public final static String STATE_LCHTTP_PAUSE_READY = "4000";
       public final static String STATE_LCHTTP_PLAY_READY = "3000";
       public final static String STATE_LCHTTP_PLAY_FAIL = "5000";
       /**错误请求*/
       public final static String STATE_LCHTTP_BAD_REQUEST = "400000";
       /**验证错误*/
       public final static String STATE_LCHTTP_UNAUTHORIZED = "401000";
       /**禁用*/
       public final static String STATE_LCHTTP_FORBIDDEN = "403000";
       /**资源找不到*/
       public final static String STATE_LCHTTP_NOTFOUND = "404000";
       /**请求超时*/
       public final static String STATE_LCHTTP_REQ_TIMEOUT = "408000";
       /**服务器内部错误*/
       public final static String STATE_LCHTTP_SERVER_ERROR = "500000";
       /**服务不可用*/
       public final static String STATE_LCHTTP_SERVER_UNVALILABLE = "503000";
       /**网关超时*/
       public final static String STATE_LCHTTP_GATEWAY_TIMEOUT = "504000";
       /**设备请求，限流*/
       public final static String STATE_LCHTTP_FLOWLIMIT = "503006";
       /**P2P穿透链接设备拒绝*/
       public final static String STATE_LCHTTP_P2P_MAXCONNECT = "503007";
       /**秘钥不正确*/
       public final static String STATE_LCHTTP_KEY_ERROR = "1000005";
       /**HTTP请求成功*/
       public final static String STATE_LCHTTP_OK = "1000";
       /**客户端错误*/
       public final static String STATE_LCHTTP_CLIENT_ERROR = "1000000";

   }
}
