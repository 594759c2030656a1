/*
 * Holds the fixed values shared across the device code: counts, Intent extra keys, storage paths
 * and a set of enums that each pair a symbolic constant with the exact string or number it stands
 * for, read back through a getter. Only DevFunStatus depends on other members, taking its type
 * codes from the constants of its enclosing interface. The two H5 paths and the lock error
 * messages are computed when their class is first loaded, through the utilcode helpers. After that
 * they stay fixed for the life of the process, so a later locale change does not reach the stored
 * messages.
 */
package com.sellebex;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.StringUtils;

import demo.xm.com.libxmfunsdk.R;

import java.io.File;

public class DeviceConstant {

    public final static int RECOMMEND_NAME_SIZE = 6;//离线的自动命名时名称种数
    public final static int SHOW_BOTTOM_LEFT_TIPS_TIME = 3000;//底部左下显示状态提示的时间
    public final static String SUPPORT_STREAM = "mainStream";//设备支持的码流mainStream 主码流，minStream 子码流
    /**
     * Keys for Intent extras; the sending and receiving screens must use the same constant, since
     * reading under a different key simply finds no extra.
     */
    public static final String INTENT_DEV_ID = "devId";
    public static final String INTENT_DEVICE_RESP = "device";
    public static final String INTENT_DEVICE_NAME = "deviceName";
    public static final String INTENT_GROUP_ID = "groupId";

    public final static int UPGRADE_START = 0;
    public static final int RETRY_TIMES = 3;//设备操作重发次数
    public final static int DEV_GET_PWD_TIMES = 3;//获取设备密码次数
    public final static int DEV_SET_PWD_TIMES = 3;//设置设备密码次数
    public final static String DIY_CAMERA_PORTRAIT_MONITOR_PAGE = "/diy/camera/index";
    public final static String LIGHT_WHITE_WORK_MODE = "White";//白光模式

    public final static int DEV_ONLY_IP_ONLINE = 0x40;//设备独立在线

    //H5本地相关URL
    public static final String H5_OFFLINE_DOWNLOAD_URL = PathUtils.getExternalAppDataPath() + File.separator + "h5OfflineDownload" + File.separator;
    /**
     * Like the download path above, built once at class load from the external app data directory
     * plus a folder name and a trailing separator, so a name can be appended directly, e.g. dir +
     * "h5Offline/" + "page"; the two paths differ only in folder name.
     */
    public static final String H5_OFFLINE_UNZIP_URL_PRE = PathUtils.getExternalAppDataPath() + File.separator + "h5Offline" + File.separator;

    /**
     * Unlike the constants around them these two are not final, so an assignment anywhere changes
     * the value every reader in the process sees.
     */
    public static int SWITCH_MODE = 1;
    public static int SWITCH_STATE = 2;


    /**
     * Upper case, so a case-sensitive equals against "on" or "off" does not match.
     */
    public final static String STRING_DEVICE_STATE_OFF = "OFF";
    public final static String STRING_DEVICE_STATE_ON = "ON";
    public final static int DEVICE_LOW_POWER_TYPE = 21;//低电量通知

    /**
     * 智能门锁相关信息
     */
    public enum LockDoorConfigCmdEnum {
        /**
         * Each constant stores the exact action text returned by getAction; renaming a constant
         * leaves that text unchanged, but editing the string changes the value every caller
         * receives.
         */
        GET_CONFIG("GetDoorConfig"),
        SET_CONFIG("SetDoorConfig");

        private String action;

        LockDoorConfigCmdEnum(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    public enum LockDoorConfigTypeCmdEnum {
        //门锁PIR

        /**
         * 获取时command:
         * out example：{"ActionResult":{"DoorConfig":[{"PirConfig": {"Enable": 0}},
         * {"HumanSensor":{"SensitivityRank": 0}},
         * {"UnlockDirection":{"BuildInDir": 0,"ExternDir": 0}},
         * {"AutoLock":{"Enable": 0,"AutoLockTime": 10}},"UnlockMode","VolumeControl"]}}
         */

        PIR_CONFIG("PirConfig"), //pir 开关
        /**
         * 获取时command:
         *  out example:{"ActionResult":{"HumanSensor":{"SensitivityRank": 0}},"Name":"DoorConfig"}
         */
        HUMAN_SENSOR("HumanSensor"),//人体检测

        /**
         * 获取时command:
         * out example:{"ActionResult":{"UnlockDirection":{"BuildInDir": 0,"ExternDir": 0}},"Name":"DoorConfig"}
         */
        UNLOCK_DIRECTION("UnlockDirection"),//开锁方向
        /**
         * 获取时command:
         * out example:{"ActionResult":{"AutoLock":{"Enable": 0,"AutoLockTime": 10}},"Name":"DoorConfig"}
         */
        AUTO_LOCK("AutoLock"),
        /**
         * 获取时command:
         * out example:{"ActionResult":{"UnlockMode":{"Enable":1}},"Name":"DoorConfig"}
         */
        UNLOCK_MODE("UnlockMode"),
        /**
         * 获取时command:
         * out example:{"ActionResult":{"VolumeControl":{"Volume”: 2}},"Name":"DoorConfig"}
         * 0静音 ，1低，2中，3高
         */
        VOLUME_CONTROL("VolumeControl"),
        /**
         * 获取时command:
         * out example:{"ActionResult":{"FaceAlarmTone":{"Tone”: 2}},"Name":"DoorConfig"}
         */
        FACE_ALARM_TONE("FaceAlarmTone"),

        /**
         * Enable:
         * 0x0：用户模式
         * 0x1：快速模式
         */
        NORMAL_OPEN_MODE("NormalOpenMode"),
        /**
         * 电机力矩
         * 应该对应三个模式， 默认８０，省电１０１，舒适６０
         * out example:{"ActionResult":{"MotorTorque": {"Enable": 80}},"Name":"DoorConfig"}
         */
        MOTOR_TORQUE("MotorTorque"),
        /**
         * 语言设置
         * 获取时command:
         * out example:{"ActionResult"
         * :{"Language":["Chinese","Chinese Simplified"]},"Name":"DoorConfig"}
         */
        LANGUAGE_SET("Language"),
        /**
         * 门锁恢复出厂设置
         * 9	门锁恢复出厂设置
         * 从上到下字节依次是
         * enable：1B：        0x0（reserved）
         * 0x1（reserved）
         * 0x2（门锁恢复出厂设置）
         */
        RESET("DoorlockReset"),
        //撤防
        DEPLOY_DEFENSE("DeployDefense");

        /**
         * Holds the config key for one block of lock settings, the same key that appears inside
         * ActionResult in each example reply above.
         */
        private String configType;

        LockDoorConfigTypeCmdEnum(String type) {
            this.configType = type;
        }

        public String getConfigType() {
            return configType;
        }


    }

    /**
     * The comma before the semicolon after VERIFY is legal Java and simply ends the constant list.
     */
    public enum LockDoorUserCmdEnum {
        GET_ADMIN_ABILITY("GetAdminAbility"),//获取管理员权限
        GET_USER_LIST("GetUser"),//获取门锁用户
        ADD_NEW_USER("AddUser"),//添加用户
        STOP_ADD_NEW_USER("CancelAdd"),//停止添加用户
        DELETE_USER("DelUser"),//删除用户
        MODIFY_DEFAULT_USER_PWD("ModDefUser"),//修改默认用户密码
        VERIFY("Verify"),;//验证
        private String action;

        LockDoorUserCmdEnum(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * START_AFTER_WAKE carries "Start2", a string distinct from START's "Start", so the two starts
     * stay distinguishable by value.
     */
    public enum LockStatusCmdEnum {
        START("Start"),
        START_AFTER_WAKE("Start2"),
        KEEP_ALIVE("KeepAlive"),
        END("End");

        private String status;

        LockStatusCmdEnum(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Maps a numeric result code to a message. Codes do not follow declaration order:
     * ADD_USER_EXIST has ordinal 1 but code 4, and NEED_WAKE_UP is declared last with code 1. A
     * lookup must compare getErrorCode, not ordinal(). Codes 0 to 20 and 255 each appear exactly
     * once, so a new entry needs an unused code.
     */
    public enum LockStatusErrorRespondEnum {

        /**
         * SUCCESS stores a null message, so any caller that displays getErrorStr must handle null
         * for code 0.
         */
        SUCCESS(0, null),
        /**
         * Each message is resolved by StringUtils.getString once, when this enum is first loaded,
         * and then kept in the language active at that moment; a few entries hold literal text
         * instead of a resource lookup.
         */
        ADD_USER_EXIST(4,StringUtils.getString( R.string.libfunsdk_device_usermanager_added_existed)),
        ADD_USER_TYPE_LIMIT(5,StringUtils.getString(R.string.libfunsdk_device_usermanager_added_type_limited)),
        NOT_SUPPORT_ADD_USER_TYPE(6,StringUtils.getString(R.string.libfunsdk_device_usermanager_not_support_added)),
        DELETE_USER_NOT_EXIST(7,StringUtils.getString( R.string.libfunsdk_device_usermanager_delete_user_not_exist)),
        DELETE_USER_NOT_SUPPORT(8,StringUtils.getString(R.string.libfunsdk_device_user_manager_user_not_support_delete)),
        UNKNOWN_ERROR(255, StringUtils.getString(R.string.libfunsdk_common_unknown_error)),
        PWD_FAILED(2, StringUtils.getString(R.string.libfunsdk_device_usermanager_password_verify_failed)),
        TIME_OUT(3, StringUtils.getString(R.string.libfunsdk_device_opreation_time_out)),
        SETTING_FAILED(9,StringUtils.getString(R.string.libfunsdk_device_set_config_failed)),
        OTHER_USER_OPERATING(10,StringUtils.getString(R.string.libfunsdk_device_usermanager_other_user_operating)),
        TOO_SIMPLE_PWD(11, StringUtils.getString(R.string.libfunsdk_device_add_pwd_too_simple_error)),
        MODIFY_DEFAULT_USER_ALREADY(12, "默认管理员已修改过密码，请忽略"),
        PWD_LENGTH_ERROR(13,StringUtils.getString(R.string.libfunsdk_device_pwd_length_error)),
        WAIT_USER_OPERATION_TIMEOUT(14,StringUtils.getString(R.string.libfunsdk_device_wait_operation_timeout)),
        FIRST_ADD_OR_MODIFY_MANAGER_PWD_UNSKIP(16, StringUtils.getString(R.string.libfunsdk_device_need_manager_pwd_first)),
        FIRST_ADD_OR_MODIFY_MANAGER_PWD_SKIP(15, "请先添加或修改管理员密码，可跳过"),
        NEED_VERIFY_MANAGER(17, StringUtils.getString(R.string.libfunsdk_device_need_verify_manager)),
        NOT_NEED_VERIFY_MANAGER(18, "不需要验证管理员，可直接操作"),
        LOCK_OPERATION_CANCEL(19,StringUtils.getString(R.string.libfunsdk_device_cancel_operation_error)),
        NEED_SYNC_STATUS(20,StringUtils.getString(R.string.libfunsdk_device_sync_status_expired)),
        NEED_WAKE_UP(1,"需要唤醒锁板");

        private String errorStr;

        private int errorCode;

        LockStatusErrorRespondEnum(int errorCode, String errorStr) {
            this.errorStr = errorStr;
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorStr() {
            return errorStr;
        }

    }

    /**
     * 设备通信传输方式
     */
    public enum DevTransTypeEnum {
        COM("com"), NET_IP("netIp");

        private final String transType;

        DevTransTypeEnum(String transType) {
            this.transType = transType;
        }

        public String getTransType() {
            return transType;
        }

    }


    /**
     * 设备旋转角度
     */
    public enum DevRotateEnum {

        /**
         * type counts quarter turns, so the angle is type × 90, e.g. ROTATE_270 has type 3;
         * isPortrait is true only for the odd types 1 and 3, the turns that swap width and height.
         */
        ROTATE_0(0, false),
        ROTATE_90(1, true),
        ROTATE_180(2, false),
        ROTATE_270(3, true);

        private int type;
        private boolean isPortrait;

        DevRotateEnum(int type, boolean isPortrait) {
            this.type = type;
            this.isPortrait = isPortrait;
        }

        public int getType() {
            return type;
        }

        public boolean isPortrait() {
            return isPortrait;
        }
    }

    /**
     * 基础模块对应的产品
     */
    public enum DevPidTypeEnum {
        /**
         * Only IOT_DOORBELL and IOT_LX_DOORLOCK pass true for isLowPower; every other product
         * returns false. The comma before the semicolon is legal and ends the list.
         */
        IOT_DOORBELL("ui_doorbell", true),
        IOT_LX_DOORLOCK("ui_doorlock", true),
        BLUE_TOOTH_DOORLOCK("ui_doorlock_ctrl", false),
        DIY_CAMERA("ui_ctrl_camera", false),
        BLE_PET_FEED("ui_feed_no_video", false),
        VIDEO_PET_FEED("ui_feed_have_video", false),
        ;

        private final String type;
        private boolean isLowPower;

        DevPidTypeEnum(String type, boolean isLowPower) {
            this.type = type;
            this.isLowPower = isLowPower;
        }

        public String getType() {
            return type;
        }

        public boolean isLowPower() {
            return isLowPower;
        }

    }


    /**
     * 共享设备的共享状态
     */
    public enum DevSharedStateEnum {
        /**
         * WAIT_ACCEPT and UN_EFFECTIVE map to strings unlike their names ("toBeAccepted",
         * "ineffective"), so matching must go through getStatus, not name().
         */
        WAIT_ACCEPT("toBeAccepted"),
        DELETED("deleted"),
        ACCEPTED("accepted"),
        UN_EFFECTIVE("ineffective");//无效

        private final String status;

        DevSharedStateEnum(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }


    /**
     * USB 供电模式
     */
    public enum DevChargeEnum {
        /**
         * Values are capitalized, "Battery" and "Socket", so a case-sensitive compare with
         * lower-case text fails.
         */
        BATTERY("Battery"),
        SOCKET("Socket");

        private final String chargeMode;

        DevChargeEnum(String chargeMode) {
            this.chargeMode = chargeMode;
        }

        public String getChargeMode() {
            return chargeMode;
        }
    }


    /**
     * 设备属性名
     */
    public enum DevPropEnum {
        /**
         * Property names are case sensitive and mixed: most are lower camel case, but PERIPHERALS
         * and ROTATE give "Peripherals" and "Rotate". Constant names often differ from the values
         * (IPR_DETECTION is "loiteringDetection", and SleepThresholdSwitch's name() starts with an
         * upper-case S while its value does not), so always use getProp.
         */
        TEMP_PWD("tempPwd"),
        POWER_SAVING_MODE("powerSavingMode"),
        IPR_DETECTION("loiteringDetection"),
        SleepThresholdSwitch("sleepThresholdSwitch"),
        DEV_MIC("devMic"),
        SWITCH_TYPE("switchType"),
        DEV_SPEAKER("devSpeaker"),
        POWER_SWITCH("powerSwitch"),
        BATTERY_POWER("batteryPower"),
        SLEEP_STATE("sleepState"),
        /**
         * "feed", like "powerSwitch", "batteryPower", "sleepState" and "autoLock" here, is also an
         * event id in DevFunStatus, so the same string can name both a property and an event.
         */
        MANUAL_FEEDING("feed"),
        PERIPHERALS("Peripherals"),
        VIDEO_CORRIDOR_MODE("videoCorridorMode"),
        ROTATE("Rotate"),
        AUTO_LOCK("autoLock"),
        VIDEO_ROATE("videoRotate");

        private final String prop;

        DevPropEnum(String prop) {
            this.prop = prop;
        }

        public String getProp() {
            return prop;
        }
    }


    /**
     * 设备休眠/唤醒状态及其状态类型
     */
    public enum DevStateEnum {
        /**
         * devStateType is not unique: LIGHT_SLEEP and MASTER_CTRL_SLEEP both give 2, WAKE_UP and
         * MASTER_CTRL_WAKE both give 4. Mapping a type back to one constant is therefore
         * ambiguous; devState is the value that tells them apart.
         */
        WAKE_UP("WakeUp", 4),
        DEEP_SLEEP("DeepSleep", 5),
        LIGHT_SLEEP("LightSleep", 2),
        PREPARE_SLEEP("PreSleep", 6),
        MASTER_CTRL_SLEEP("Sleep", 2),
        MASTER_CTRL_WAKE("Wake", 4);

        private final String devState;
        private final int devStateType;

        DevStateEnum(String devState, int devStateType) {
            this.devState = devState;
            this.devStateType = devStateType;
        }

        public String getDevState() {
            return devState;
        }

        public int getDevStateType() {
            return devStateType;
        }
    }




    /**
     * Interface fields are implicitly public static final and the nested enum implicitly public
     * static, so these read like class constants. Each of the four type codes 0 to 3 is used by at
     * least one DevFunStatus entry.
     */
    public interface DevStateConstant {
         //state_type  ,1:功能状态  2:报警状态，0:休眠，3：总控休眠
         int DEV_FUN_STATE_TYPE     = 0x01;
         int DEV_ERROR_STATE_TYPE   = 0x02;
         int DEV_SLEEP_STATE_TYPE = 0x00;
         int DEV_MASTER_CTRL_STATE_TYPE = 0X03;

        /**
         * IOT设备 module 事件id
         */
        enum DevFunStatus {
            /**
             * FEEDING_ERROR is the only error-type event, SLEEP_STATE and MASTER_CTRL_STATE the
             * only sleep and master-control ones, and all others use function type 1. Names do not
             * always match ids (SWITCH_STATE is "chnLevel"), so match incoming events by
             * getEventId.
             */
            REMOTE_UNLOCK("remoteUnlock",DEV_FUN_STATE_TYPE),
            REMOTE_UNLOCK_FAILED("remoteUnlockFailed",DEV_FUN_STATE_TYPE),
            FEEDING_STATUS("feedingStatus",DEV_FUN_STATE_TYPE),
            MANUAL_FEED("feed",DEV_FUN_STATE_TYPE),
            POWER_SWITCH("powerSwitch",DEV_FUN_STATE_TYPE),
            FEEDING_ERROR("feedingError",DEV_ERROR_STATE_TYPE),
            SLEEP_STATE("sleepState",DEV_SLEEP_STATE_TYPE),
            MASTER_CTRL_STATE("masterSleepState",DEV_MASTER_CTRL_STATE_TYPE),
            POWER_CONSUME("powerConsume",DEV_FUN_STATE_TYPE),
            BATTERY_POWER("batteryPower",DEV_FUN_STATE_TYPE),
            WIFI_SIGNAL("wifiSignal",DEV_FUN_STATE_TYPE),
            SWITCH_STATE("chnLevel",DEV_FUN_STATE_TYPE),
            AUTO_LOCK("autoLock",DEV_FUN_STATE_TYPE),
            POWER_MODE("powerMode",DEV_FUN_STATE_TYPE),
            PLUG_VOLTAGE("plugVoltage",DEV_FUN_STATE_TYPE),
            PLUG_POWER("plugPower",DEV_FUN_STATE_TYPE),
            PLUG_CURRENT("plugCurrent",DEV_FUN_STATE_TYPE),
            LOG("log",DEV_FUN_STATE_TYPE),
            CHILD_LOCK_SWITCH("childLockSwitch",DEV_FUN_STATE_TYPE),
            INDICATOR_SWITCH("indicatorSwitch",DEV_FUN_STATE_TYPE),
            TIMERS("timers",DEV_FUN_STATE_TYPE),
            DEVICE_DEL("deviceDel",DEV_FUN_STATE_TYPE),
            DEVICE_ADD("deviceAdd",DEV_FUN_STATE_TYPE),
            COLD_AND_WARM("coldAndWarmValue",DEV_FUN_STATE_TYPE),
            WHITE_BRIGHTNESS("whiteBrightness",DEV_FUN_STATE_TYPE),
            SLIDE_CONTROL("slideControl",DEV_FUN_STATE_TYPE),
            COLOR_LIGHT("coloredLight",DEV_FUN_STATE_TYPE),
            WORK_MODE("workMode",DEV_FUN_STATE_TYPE);

            private final String eventId;
            private final int type;

            DevFunStatus(String eventId,  int type) {
                this.eventId = eventId;
                this.type = type;
            }

            public String getEventId() {
                return eventId;
            }

            public int getType() {
                return type;
            }
        }

    }

    /**
     * The fifteen codes cover 0x01 to 0x0f with no repeats, RETRIEVE_PASSWORD's 0x07 included, so
     * a new code must avoid that whole range; 0x0e and 0x0f are declared out of numeric order.
     */
    public interface AddDevConstant {
         //通过wifi配网步骤
         int ADD_DEV_BY_QUICK_CONFIG             = 0x01;
         int ADD_DEV_BY_4G                       = 0x02;
         int ADD_DEV_BY_SCAN_QR_CODE             = 0x03;
         int ADD_DEV_BY_AP                       = 0x04;
         int ADD_DEV_BY_LAN                      = 0x05;
         int ADD_DEV_BY_WBS                      = 0x06;
         int ADD_DEV_BY_PRE                      = 0x0f;     //相机密码为空
         int ADD_DEV_BY_QR                       = 0x0e;     //二维码

         int RETRIEVE_PASSWORD                 = 0x07;

         int ADD_DEV_BY_DVR_NVR = 0x08;
         int ADD_IOT                             = 0x09; //直接添加iot设备

         //有线
         int ADD_DEV_BY_4G_WIRED   = 0x0a;
         int ADD_DEV_BY_WIRED = 0x0b ;


         int ADD_DEV_BY_BLE   = 0x0c; //蓝牙添加设备
         int ADD_DEV_BY_WIFI                     = 0x0d; //wifi添加设备



    }

    /**
     * The three *_PREFIX strings end in an underscore, so joining one with a suffix such as abc
     * gives new_push_msg_abc and keeps keys for different suffixes apart.
     */
    public interface PushConstant {
        String SP_K_OPEN_CALL_UI = "IDR_OPEN_CALL_VIEW";
        String NEW_PUSH_MSG_PREFIX = "new_push_msg_";
        String DEVICE_SUBSCRIBE_STATUS_PREFIX = "device_subscribe_status_";
        String NEW_WIFI_PWD_PREFIX = "new_wifi_pwd_";
        String IS_NEED_LINK_PUSH = "is_need_link_push";

        //3.消息推送 通道ID及相关
        String NOTIFICATIN_CHANNEL_ID = "AlarmPush"; // 通道ID
        /**
         * Three text channel ids here, followed by a second set of three numeric ids held as
         * strings.
         */
        String NOTIFICATION_CHANNEL_DEV_ALARM = "jf_dev_alarm"; //设备报警消息通道
        String NOTIFICATION_CHANNEL_DEV_NOTIFY = "jf_dev_notify"; //设备推送消息通道
        String NOTIFICATION_CHANNEL_DEV_CALL = "jf_dev_call"; //视频呼叫消息通道

        String NOTIFICATION_XIAOMI_CHANNEL_DEV_ALARM = "106264";
        String NOTIFICATION_XIAOMI_CHANNEL_DEV_NOTIFY = "106203";
        String NOTIFICATION_XIAOMI_CHANNEL_DEV_CALL = "106206";
        /**
         * A compile-time constant, so the compiler copies true into each class that reads it;
         * changing it means rebuilding those callers too.
         */
        boolean IS_PUSH_DEFAULT = true;
    }


}
