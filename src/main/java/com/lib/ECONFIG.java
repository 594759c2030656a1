/*
 * Holds integer identifiers as compile-time constants. Every field except INDEX is public static
 * final, so the compiler copies its value into any class that reads it, and a changed value takes
 * effect in those callers only after they are recompiled. The section comments group the
 * identifiers, but all groups share one int space. The small groups near the end (log flags,
 * EDUT_*, ENET_TYPE_*, EUPGRADE_STEP_*) reuse values 0 to 4 and 10, which the configuration IDs
 * also use, so a bare number means something only together with the group it came from.
 */
package com.lib;

public class ECONFIG {

	// 系统用户设置
	public static final int USER = 1;
	/**
	 * Declaration order does not follow numeric order in this group: ADD_USER is 2, MODIFY_USER 3
	 * and DELETE_USER 4, so code that switches or sorts on these should go by value, not by
	 * position in the file.
	 */
	public static final int ADD_USER = 2;
	public static final int DELETE_USER = 4;
	public static final int MODIFY_USER = 3;
	// 系统帐号组设置
	public static final int ADD_GROUP = 5;
	public static final int MODIFY_GROUP = 6;
	public static final int DELETE_GROUP = 7;
	// 系统操作
	public static final int MODIFY_PSW = 8;
	/**
	 * Zero is shared with EDUT_NONE and ENET_TYPE_UNKNOWN below, so an int field left at its
	 * default value compares equal to all three.
	 */
	public static final int NOTHING = 0;// 不做任何事情
	public static final int CHANNEL_NAME = 31; // 通道名称填写ID
	public static final int DEFAULT = 33; // 默认设置恢复ID
	public static final int OUT_MODE = 30;
	public static final int DISK_INFO = 34;
	public static final int AUTO = 32; // 自动维护ID
	// 系统日志
	public static final int LOG_INFO = 35;
	public static final int NET_IPFILTER = 36;
	/**
	 * The value 45 falls between NET_FTPSERVER (44) and CLEAR_LOG (46) even though it is declared
	 * among the log entries; the numbering does not track the section headings.
	 */
	public static final int SYS_TIME = 45; /* 系统时间 */

	// 网络配置
	public static final int NET_DHCP = 37; /* DHCP */
	public static final int NET_DDNS = 38; /* DDNS */
	public static final int NET_EMAIL = 39; /* EMAIL */
	public static final int NET_MULTICAST = 40; /* 多播 */
	public static final int NET_NTP = 41; /* NTP */
	public static final int NET_PPPOE = 42; /* PPPOE */
	public static final int NET_DNS = 43; /* DNS */
	public static final int NET_FTPSERVER = 44; /* FTP服务器 */
	/**
	 * The network section is not a numeric range: its values run 37 to 44 and are then scattered
	 * between 57 and 73, with more network IDs such as NET_UPNP (65) and NET_KEYBOARD (135)
	 * elsewhere, so no range check on the number can tell that an ID belongs here.
	 */
	public static final int NET_ALARM = 70; // 网络报警ID
	public static final int NET_3G = 59; // 3G拨号
	public static final int NET_ARSP = 57; // 自动注册ID
	public static final int NET_WIFI = 66; // 无线网络配置ID
	public static final int NET_MOBILE = 60;
	public static final int NET_WIFI_AP_LIST = 67; // WiFi ap名单
	public static final int NET_SHISOU = 73; // 同业网视搜
	public static final int NET_XINGWANG = 72; // 同业星网锐捷

	// 语音对讲
	public static final int COMBINEENCODE = 50; // 音频合成配置ID
	public static final int VIDEO_FORMAT = 49; // 音视频格式
	public static final int VPN = 126; // VPN配置ID

	// 图像参数
	public static final int SYSNORMAL = 18; // 常规设置ID
	public static final int RECORD = 23; // 录像计划ID
	public static final int SYSENCODE = 19; // 编码设置ID
	/**
	 * This is a separate ID from SYSENCODE (19), not a variant flag added to the same number.
	 */
	public static final int SYSENCODE_SIMPLIIFY = 68;
	public static final int DISK_MANAGER = 29; // 录像磁盘管理
	public static final int CHANNELTILE_DOT = 93; // 通道字母开关

	// 云台参数
	public static final int PTZ = 21; // 云台设置ID
	// 报警配置
	public static final int MOTION = 24;
	public static final int VIDEO_LOSS = 26;
	public static final int SHELTER = 25;
	public static final int ALARM_IN = 27;
	public static final int ALARM_OUT = 28;
	public static final int EXPORT = 51;
	public static final int KAICONG = 140;
	// 日志配置
	public static final int LOG_UI_MSG = 1;
	public static final int LOG_FILE = 2;
	public static final int LOG_NET_MSG = 4;
	/**
	 * LOG_EXPORT (53) and IMPORT (52) are ordinary IDs despite sitting beside the bit values; 53
	 * has bits 1 and 4 set, so masking it with the log flags using & gives a nonzero result.
	 */
	public static final int LOG_EXPORT = 53;
	public static final int IMPORT = 52;

	// 其他
	public static final int MAIL_TEST = 134;
	public static final int PMS = 138;
	public static final int VIDEO_ANALYZE = 112; // 视频分析

	public static final int VIDEOOUT = 127;
	public static final int NET_LOCALSEARCH = 129; // 局域网搜索
	public static final int GUISET = 82; // 设置GUI变量
	public static final int BUGINFO = 96;
	public static final int ENCODE_STATICPARAM = 117;
	public static final int ABILITY_ENC_STATICPARAM = 132;
	public static final int VIDEO_PREVIEW = 77; // 视频矩阵预览
	public static final int NET_PHONEMSG = 75; // 掌上通短信
	public static final int NET_RTSP = 81;
	public static final int MEDIA_WATERMARK = 116; // 文件数据水印
	public static final int BUGINFOSAVE = 115;
	public static final int STORAGE_POSITION = 124;
	public static final int CPCINFO = 123; // 中心网络配置
	public static final int VIDEOOUT_PRIORITY = 121;
	public static final int DIGMANAGER_SHOW = 119;

	public static final int LOSS_SHOW_STR = 118; // 视频丢失自定义提示

	public static final int DIGITAL_REAL = 141; // 模拟矩阵主动推送数字通道信息

	/**
	 * EDUT_* is its own four-value sequence 0 to 3, numerically equal to NOTHING, USER, ADD_USER
	 * and MODIFY_USER.
	 */
	public static final int EDUT_NONE = 0;
	public static final int EDUT_DEV_CLOUD = 1;
	public static final int EDUT_LOCAL_NEED_DOWN = 2;
	public static final int EDUT_LOCAL_DOWN_COMPLETE = 3;

	public static final int NETABORT = 101;
	public static final int NETIPCONFLICT = 100;
	public static final int STORAGEFAILURE = 99;
	public static final int STORAGELOWSPACE = 98;
	public static final int STORAGENOTEXIST = 97;
	public static final int DELAY_TIME = 106; // 延时
	public static final int CHNSTATUS = 102;
	public static final int DAS_STATUS = 150;
	public static final int CHNMODE = 103; // 通道模式
	public static final int WIFI_STATUS = 148;
	public static final int GPS_STATUS = 147;
	public static final int GPS_TIMING = 111;
	public static final int CFG_CLOUD_STORAGE = 215;
	public static final int CFG_USB = 213;
	public static final int CFG_POWERSOCKET_WIFI = 220;
	public static final int CFG_WECHATACCOUNT = 218;
	public static final int CFG_WECHATRENEW = 219;
	public static final int NET_KEYBOARD = 135;// 网络键盘
	public static final int MONITOR_PLATFORM = 144;// 监控平台
	public static final int NETPLAT_KAINENG = 130; // 凯能平台
	public static final int CFG_NETPLAT_BJHONGTAIHENG = 214;
	public static final int SPVMN_PLATFORM = 137; // SPVMN 平台
	public static final int NETPLAT_ANJU_P2P = 146;
	public static final int LOCALSDK_NET_PLATFORM = 110; // 本地sdk平台
	public static final int COMFIG_ABILITY_COMMPRO485 = 86;// COMMPRO需查询485端口
	public static final int CFG_SPEEDALARM = 180;
	public static final int CFG_IPV6_ADDRESS = 231;// 查询ipv6地址信息

	/**
	 * INDEX is the only field here that is not final, so the compiler does not inline it, any code
	 * may reassign it, and readers see its current value at run time; its initial 235 is one above
	 * the largest ID declared in this class, CFG_CONS_SENSOR_ALARM (234).
	 */
	public static int INDEX = 235;

	public static final int SYS_TIME_NORTC = 87;
	public static final int REMOTECHANNEL = 88;
	public static final int OPENTRANSCOMCHANNEL = 89;
	public static final int CLOSETRANSCOMCHANNEL = 90;
	public static final int SERIALWIRTE = 91;
	public static final int SERIALREAD = 92;
	public static final int COMM485 = 85;
	public static final int VIDEOCOLOR = 84;
	public static final int CATCHPIC = 83;

	public static final int SYSINFO = 17;
	public static final int ABILITY_TALK = 16; // 对讲方式（双工/单工）
	public static final int COMM = 22;
	public static final int ABILITY_PTZPRO = 11;
	public static final int SYSNET = 20;
	/**
	 * These three hex values are 48, 63 and 56 in decimal and fill gaps in the decimal numbering,
	 * e.g. ABILITY_VSTD (63) sits directly below CFG_ABILITY_VSTD (64) and ABILITY_LANG (48) just
	 * below VIDEO_FORMAT (49).
	 */
	public static final int ABILITY_LANG = 0x30;
	public static final int ABILITY_VSTD = 0x3f;
	public static final int ABILITY_LANGLIST = 0x38;
	public static final int CFG_ABILITY_VSTD = 64;
	public static final int CLEAR_LOG = 46; /* 清除历史记录 */
	public static final int REBOOT_DEV = 47; /* 重新启动设备 */

	public static final int IMPORT_LANGUAGE = 190;
	public static final int EXPORT_LANGUAGE = 189;
	public static final int DELETE_LANGUAGE = 191;
	public static final int CFG_NETPLAT_TUTK_IOTC = 158;
	public static final int NET_UPNP = 65; /* UPnP */
	public static final int ABILITY_MAX_PRE_RECORD = 167;// 可支持预录帧数

	public static final int ENCODE_STATICPARAM_V2 = 131; // 静态编码参数获取

	public static final int XMHEARTBEAT = 143;

	// 能力集
	public static final int ABILITY_SYSFUNC = 9;
	/**
	 * Capability IDs begin at 9 and 10 here but continue scattered up to 184
	 * (ABILITY_SUPPORT_EXTSTREAM), so only the name, not the number, marks an ID as a capability;
	 * 10 is also EUPGRADE_STEP_COMPELETE.
	 */
	public static final int ABILTY_ENCODE = 10;
	public static final int ABILITY_COMMPRO = 12;
	public static final int ABILITY_MOTION_FUNC = 13;
	public static final int ABILITY_BLIND_FUNC = 14;
	public static final int ABILITY_DDNS_SERVER = 15;
	public static final int ABILITY_SERIALNO = 80;
	public static final int ABILITY_CAMERA = 95;
	public static final int ABILITY_NETORDER = 108;
	public static final int ABILITY_ANALYZEABILITY = 120;
	public static final int ABILITY_CARSTATUSNUM = 125;
	public static final int ABILITY_VGARESOLUTION = 128;
	public static final int ABILITY_NET_KEYBOARD = 136;
	public static final int ABILITY_PTZCONTROL = 142;
	public static final int ABILITY_DECODE_DELEY = 151;
	public static final int ABILITY_ONVIF_SUB_PROTOCOL = 154;
	public static final int ABILITY_DIMEN_CODE = 162;
	public static final int ABILITY_AHD_ENCODE_L = 179;
	public static final int ABILITY_SUPPORT_EXTSTREAM = 184;

	public static final int COMBINEENCODEMODE = 54;
	public static final int WORK_STATE = 55;
	public static final int SNAP_STORAGE = 58;
	public static final int UPGRADEINFO = 61;
	public static final int NET_DECODER = 62;
	public static final int ALARM_CENTER = 69;
	public static final int NET_MEGA = 71;
	public static final int NET_VVEYE = 74;
	public static final int NET_PHONEMEDIAMSG = 76;
	public static final int NET_DECODER_V2 = 78;
	public static final int NET_DECODER_V3 = 79;
	public static final int CAMERA = 94;
	public static final int NET_DAS = 104;
	public static final int CAR_INPUT_EXCHANGE = 105;
	public static final int NET_ORDER = 107;
	public static final int CARPLATE = 109;
	public static final int GODEYE_ALARM = 113;
	public static final int NAT_STATUS_INFO = 114;
	public static final int NAT = 122;
	public static final int C7_PLATFORM = 133;
	public static final int OSD_INFO = 139;
	public static final int PARAM_EX = 145;
	public static final int CFG_3G_STATUS = 149;
	public static final int CFG_DECODE_PARAM = 152;
	public static final int CFG_VIDEOCOLOR_CUSTOM = 153;
	public static final int CONFIG_EXPORT_V2 = 155;
	public static final int CFG_CAR_BOOT_TYPE = 156;
	public static final int CFG_IPC_ALARM = 157;
	public static final int CFG_BAIDU_CLOUD = 159;
	public static final int CFG_PMS_MSGNUM = 160;
	public static final int CFG_IPC_IP = 161;
	public static final int CFG_MOBILE_WATCH = 163;
	public static final int CFG_BROWSER_LANGUAGE = 164;
	public static final int CFG_TIME_ZONE = 165;
	public static final int CFG_NETBJTHY = 166;
	public static final int CFG_DIG_TIME_SYN = 168;
	public static final int CONFIG_OSDINFO_DOT = 169;
	public static final int NET_POS = 170;
	public static final int CFG_CUSTOMIZE_OEMINFO = 171;
	public static final int CFG_DIGITAL_ENCODE = 172;
	public static final int CFG_DIGITAL_ABILITY = 173;
	public static final int CFG_ENCODECH_DISPLAY = 174;
	public static final int CFG_RESUME_PTZ_STATE = 175;
	public static final int CFG_LAST_SPLIT_STATE = 176;
	public static final int CFG_SYSTEM_TIMING_WORK = 177;
	public static final int CFG_GBEYESENV = 178;
	public static final int CFG_CORRESPONDENT_INFO = 181;
	public static final int SET_OSDINFO = 182;
	public static final int SET_OSDINFO_V2 = 183;
	public static final int CFG_EXT_RECORD = 185;
	public static final int CFG_APP_DOWN_LINK = 186;
	public static final int CFG_EX_USER_MAP = 187;
	public static final int CFG_TRANS_COMM_DATA = 188;
	public static final int CFG_UPGRADE_VERSION_LIST = 192;
	public static final int CFG_GSENSORALARM = 193;
	public static final int CFG_USE_PROGRAM = 194;
	public static final int CFG_FTP_TEST = 195;
	public static final int CFG_FbExtraStateCtrl = 196;
	public static final int CFG_PHONE = 197;
	public static final int PicInBuffer = 198;
	public static final int GUARD = 199;
	public static final int UNGUARD = 200;
	public static final int CFG_START_UPGRADE = 201;
	public static final int CFG_AUTO_SWITCH = 202;
	public static final int CFG_POWER_SOCKET_SET = 203;
	public static final int CFG_AUTO_ARM = 204;
	public static final int CFG_WIFI_MODE = 205;
	public static final int CFG_CIENT_INFO = 206;
	public static final int CFG_ATHORITY = 207;
	public static final int CFG_ARM = 208;
	public static final int CFG_AUTOLIGHT = 209;
	public static final int CFG_LIGHT = 210;
	public static final int CFG_WORKRECORD = 211;
	public static final int CFG_SYSTEMTIME = 212;
	public static final int CFG_IDLE_PTZ_STATE = 216;
	public static final int CFG_CAMERA_CLEAR_FOG = 217;
	public static final int CFG_CAMERA_MOTOR_CONTROL = 221;
	public static final int CFG_ENCODE_ADD_BEEP = 222;
	public static final int CFG_DATALINK = 223;
	public static final int CFG_FISH_EYE_PARAM = 224;
	public static final int OPERATION_SET_LOGO = 225;
	public static final int CFG_SPARSH_HEARTBEAT = 226;
	public static final int CFG_LOGIN_FAILED = 227;
	public static final int CFG_NETPLAT_SPVMN_NAS = 228;
	public static final int CFG_DDNS_APPLY = 229;
	public static final int OPERATION_NEW_UPGRADE_VERSION_REQ = 230;
	public static final int CFG_DDNS_IPMSG = 232;
	public static final int CFG_ONLINE_UPGRADE = 233;
	public static final int CFG_CONS_SENSOR_ALARM = 234;

	// 网络类型
	public static final int ENET_TYPE_UNKNOWN = 0;
	/**
	 * WIFI, MOBILE and NET_LINE are 1, 2 and 4, one bit each, so a combination such as 1 | 4 = 5
	 * keeps both kinds recoverable, while UNKNOWN at 0 sets no bit and leaves any OR unchanged.
	 */
	public static final int ENET_TYPE_WIFI = 1;
	public static final int ENET_TYPE_MOBILE = 2;
	public static final int ENET_TYPE_NET_LINE = 4;

	// 升级步骤
	public static final int EUPGRADE_STEP_DOWN = 1;
	public static final int EUPGRADE_STEP_UP = 2;
	public static final int EUPGRADE_STEP_UPGRADE = 3;
	/**
	 * Completion is 10 rather than 4, leaving a gap after UPGRADE (3); a comparison such as step
	 * >= EUPGRADE_STEP_UPGRADE is true for both the upgrade and the completion step.
	 */
	public static final int EUPGRADE_STEP_COMPELETE = 10;

}
