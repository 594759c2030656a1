/*
 * Names integer keys in families that are told apart by prefix and value range: unprefixed keys
 * from 1 to 45, EDA_* keys from 1 to 9, EOA_* keys from 10000 to 10025 and EDOPT_* keys from 1 to
 * 3. Only the EOA_* keys have a numeric range of their own; the other families reuse the same
 * small numbers, so a key means something only together with the family it is passed as. All
 * fields are compile-time constants and are inlined into the classes that read them.
 */
package com.lib;

public class EFUN_ATTR {
	public static final int APP_PATH = 1; /* 应用程序路径 */
	public static final int DOC_PATH = 2; /* 文档文件路径 */
	/**
	 * CONFIG_PATH has the same value as DOC_PATH (2), so once passed as a number the two names
	 * cannot be told apart.
	 */
	public static final int CONFIG_PATH = 2;
	public static final int UPDATE_FILE_PATH = 3; /* 升级文件路径 */
	// 用户保存登录用户信息标识
	public static final int SAVE_LOGIN_USER_INFO = 4;
	public static final int AUTO_DL_UPGRADE = 5;
	/**
	 * EDA_* keys reuse 1 to 9, the same numbers as APP_PATH through TEMP_FILES_PATH, so an EDA_*
	 * key passed where an unprefixed key is expected is read as a different key, e.g. 7 is both
	 * EDA_DEV_TANSPORT_COM_READ and SET_NET_TYPE.
	 */
	public static final int EDA_STATE_CHN = 1; // 通道状态
	public static final int EDA_OPT_ALARM = 2; /* 报警操作状态 */
	public static final int EDA_OPT_RECORD = 3; /* 录像操作状态 */
	public static final int EDA_DEV_INFO = 4; /* 设备信息 */

	public static final int EDA_DEV_OPEN_TANSPORT_COM = 5;
	public static final int EDA_DEV_CLOSE_TANSPORT_COM = 6;
	public static final int EDA_DEV_TANSPORT_COM_READ = 7;
	public static final int EDA_DEV_TANSPORT_COM_WRITE = 8;
	public static final int EDA_NET_KEY_CLICK = 9; // 模拟网络键盘

	/**
	 * EOA_* keys start at 10000 and rise by one to 10025, far above every other value in this
	 * class, so they never collide with the other families.
	 */
	public static final int EOA_DEVICE_ID = 10000; /* 设备id sring */
	public static final int EOA_CHANNEL_ID = 10001; /* 通道id int */
	public static final int EOA_IP = 10002; /* 设备ip */
	public static final int EOA_PORT = 10003; /* 通道端口 int */
	public static final int EOA_IP_PORT = 10004; /* 设置设备IP地址（ip + port） */
	public static final int EOA_STREAM_TYPE = 10005; /* 码流类型 0-主码流；1-子码流 */
	public static final int EOA_NET_MODE = 10006; /* 获取网络模式 */
	public static final int EOA_COM_TYPE = 10007;
	public static final int EOA_VIDEO_WIDTH_HEIGHT = 10008; /* 图像分辨率 引擎设置 */
	public static final int EOA_VIDEO_FRATE = 10009; /* 视频帧率 */
	public static final int EOA_VIDEO_BUFFER_SIZE = 10010; /*
															 * 回调缓冲区大小
															 */
	public static final int EOA_PLAY_INFOR = 10011; /* 获取流量信息（bps、帧率、播放时间信息） */
	public static final int EOA_PCM_SET_SOUND = 10012; /* 调节音量 0-100 */
	public static final int EOA_CUR_PLAY_TIME = 10013; /* 获取当前播放时间 */
	public static final int EOA_MEDIA_YUV_USER = 10014; /* 设置原始YUV数据回调用户对象 */
	public static final int EOA_SET_MEDIA_VIEW_VISUAL = 10015; /* 设置播放视频可见性 */
	public static final int EOA_SET_MEDIA_DATA_USER_AND_NO_DEC = 10016; /* 设置不需要解码处理，只回调媒体数据和处理对象 */
	public static final int EOA_SET_MEDIA_DATA_USER = 10017; /* 设置媒体数据处理对象 */
	public static final int EOA_DISABLE_DSS_FUN = 10018; /* 设置是否开启dss功能 */
	public static final int EOA_DEV_REAL_PLAY_TYPE = 10019; // 设置dss模式的实时播放类型
	public static final int EOA_SET_PLAYER_USER = 10020; // 设置播放窗口对象以及媒体数据回调处理对象。
	public static final int EOA_GET_ON_FRAME_USER_DATA = 10021; // 设置当前帧用户数据回调处理对象
	public static final int EOA_GET_XTSC_CONNECT_QOS = 10022; // [只读参数]获取dss服务器连接qos
	public static final int EOA_GET_ON_AUDIO_FRAME_DATA = 10023; // 设置音频帧数据回调处理对象
	public static final int EOA_SET_AUDIO_FRAME_SAMPLES_TYPE = 10024; // 设置音频样本数索引，进行一毫秒样本数量的映射；
	public static final int EOA_SET_DEV_TALK_DATA_USER = 10025; // 设置设备对讲数据处理对象

	/**
	 * EDOPT_* values 1 to 3 again overlap APP_PATH, DOC_PATH and UPDATE_FILE_PATH numerically.
	 */
	public static final int EDOPT_STORAGEMANAGE = 1; /* 磁盘管理 */
	public static final int EDOPT_DEV_CONTROL = 2; /* 设备控制 */
	public static final int EDOPT_DEV_GET_IMAGE = 3; /* 设备抓图回调 */

	/**
	 * 清除SDK缓存数据。
	 */
	public static final int CLEAR_SDK_CACHE_DATA = 13;

	public static final int LOGIN_ENC_TYPE = 11;// 返回用户登录得时候设备支持那些类型得加密方式

	public final static int LOGIN_USER_ID = 12;

	public static final int DSS_STREAM_ENC_SYN_DEV = 14;
	public static final int CDATACENTER_LANGUAGE = 15;
	public static final int LOGIN_SUP_RSA_ENC = 16;
	public static final int JUDEGE_RPSVIDEO_ABILITY = 17;
	public static final int LOGIN_AES_ENC_RESULT = 18;
	public static final int FACE_CHECK_OCX = 19;
	public static final int GET_ALL_DECODER_FRAME_BITS_PS = 20;// 获取所有的码率信息包括接收的码率
	public static final int LOGIN_RPS_STATE_ALLOW = 21;// 用户是否允许登录
	public static final int SUP_RPS_VIDEO_DEFAULT = 22;// 支持默认classic实时预览界面
	public static final int SET_DSS_REAL_PLAY_FLUENCY = 23;// 设置dss实时视频预览的流畅度
	/**
	 * From here on the unprefixed keys are declared out of numeric order (25 before 24, 39 before
	 * 38, 45 down to 43), so to find a free number check every value, not the last line.
	 */
	public static final int CLOUD_UPGRADE_DOWNLOAD_URL = 25;// 设置云端升级版本下载地址
	public static final int SET_CLOUD_UPGRADE_CHECK_URL = 24;// 设置云端升级版本检查地址
	public static final int SET_RPS_DATA_ENCRYPT_ENABLE = 26;// 设置rps协议数据加密类型
	public static final int SET_HTTP_PROTOCOL_USER_AGENT = 27;// 设置http协议的user
																// agent头信息
	public static final int SET_MULTI_VIEW_DROP_FRAME_NUMBER = 28; // 设置多画面丢帧配置
	public static final int GET_USER_ACCOUNT_DATA_INFO = 29; // 获取当前设备用户远程账户信息
	public static final int SET_SUPPORT_CFG_CLOUD_UPGRADE = 30; // 设置是否支持云升级相关的协议
	public static final int DEV_TOKEN_ERROR_LISTENER = 31; // 设置设备因为登录token不匹配的时候进行监听回调处理
	// 获取P2P server 是否支持配置关闭功能
	public static final int QUERY_P2P_STATUS_ENABLE_FORM_SERVER = 32;
	public static final int QUERY_P2P_STATUS_ENABLE = 33;
	public static final int SET_CLOUD_DOWNLOAD_NETPTL = 34; // 设置云升级的文件下载传输模式
	public static final int SUP_HISI_H265_DEC = 35; // 使用hisi硬解码
	public static final int DEV_LOGIN_ENC_TOKEN_WHERE_TO_GET_IT = 36;// 登录加密token
	public static final int MQTT_CLIENTID = 37;
	public static final int ENABLE_NEW_SERVER_FOR_UPGRADES = 39;// 是否启用新的服务器地址
	public static final int SET_NETIP_PTL_SEND_PKT_MAX_SIZE = 38;// 单次支持发送的包长度
	public static final int SET_P2P_PROXY_SUPPORT_HD = 41;// 设置P2P代理服务器是否支持大小包的方式
	public static final int DEV_SDCARD_RECORD_PRIVATE_KEY = 42;
	public static final int SET_NET_TYPE = 7;
	public static final int SET_DEVSN_QUERY_STATUS_TYPE_MASK_VALUE = 45;// 设置设备状态查询类型掩码
	public static final int SET_RECV_ALARM_PUSH_ALL_INFO = 44;// 设置获取全部接收的推送的信息
	public static final int SET_RPS_PROTOCOL_MODE = 43;// 设置rps协议模式
	/**
	 * Keys 6, 8, 9 and 10 fill the gap between AUTO_DL_UPGRADE (5) and LOGIN_ENC_TYPE (11), with 7
	 * declared above as SET_NET_TYPE; together the unprefixed keys cover every number from 1 to 39
	 * and from 41 to 45, and no field in this class uses 40.
	 */
	public static final int FUN_MSG_HANDLE = 6; /* 设置消息处理获取对象 */
	public static final int GET_IP_FROM_SN = 8; /* 通过SN序列号获取登录IP地址 */
	public static final int TEMP_FILES_PATH = 9; /* 缓存文件路径 */
	public static final int USER_PWD_DB = 10; /* 用户密码数据库路径 */

}
