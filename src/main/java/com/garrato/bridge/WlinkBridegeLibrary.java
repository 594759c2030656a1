package com.garrato.bridge;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.nio.ByteBuffer;

/**
 * 设备网关桥接C的接口定义
 */
public interface WlinkBridegeLibrary extends Library {

    /**
     * 动态库名称
     */
    String JNA_LIBRARY_NAME = "WlinkSdk";

    /**
     * JNA接口实例名称
     * */
    WlinkBridegeLibrary INSTANCE = Native.load(JNA_LIBRARY_NAME, WlinkBridegeLibrary.class);


    /**
     * 日志回调接口
     * */
    interface SdkLogCb extends Callback {
        /**
         * 回调方法
         * @param log 日志内容
         */
        void apply(Pointer log);
    }

    /**
     * 注册日志回调接口
     * @param cb 日志回调接口实例
     * */
    void RegisterSdkLogCb(SdkLogCb cb);


    /**
     * 网络状态枚举
     * */
    interface ConnState {

        /**
         * 断开
         * */
        int CONN_STATE_DISCONNECT = 2;

        /**
         * 连接
         * */
        int CONN_STATE_CONNECTED = 1;

        /**
         * 连接失败
         * */
        int CONN_STATE_CONN_FAILED = -1;
    }

    /**
     * 网络类型定义
     * */
    interface ConnType {

        /**
         * 公网
         * */
        int CONN_TYPE_WAN = 1;

        /**
         * 局域网
         * */
        int CONN_TYPE_LAN = 2;
    }

    /**
     * 网络状态变化回调
     * */
    interface ConnectEventCb extends Callback {

        /**
         * 回调方法
         * @param connState 网络状态
         * @param type 网络类型 公网/局网
         */
        void apply(int connState, int type);
    }

    /**
     * 注册网络变化回调
     * @param cb 网络状态回调接口实例
     */
    int RegisterConnectEventCb(ConnectEventCb cb);

    /**
     * 错误码定义
     * */
    interface WlinkErrCode {

        /**
         * 操作成功
         * */
        int WK_SUCCESS = 0;

        /**
         * 设备id为空
         * */
        int WK_ERROR_DEV_ID_IS_EMPTY = -20001;

        /**
         * 请求参数非法
         * */
        int WK_ERROR_PARAM_INVALID = -20002;

        /**
         * 网络超时
         * */
        int WK_ERROR_TIMEOUT = -20003;

        /**
         * 发起登录请求，但是sdk正处于登录流程中
         * */
        int WK_ERROR_IS_LOGINING = -20004;

        /**
         * 用户未登录
         * */
        int WL_ERROR_NO_LOGIN = -20005;
    }

    /**
     * 回调接口定义
     * */
    interface CommonCb extends Callback {

        /**
         * 回调方法
         *
         * @param code         错误码，错误码定义如下：
         *                         typedef enum
         *                         {
         *                         WK_SUCCESS = 0,
         *                         WK_ERROR_DEV_ID_IS_EMPTY = -20001,
         *                         WK_ERROR_PARAM_INVALID = -20002,
         *                         WL_ERROR_NO_LOGIN = -20005,
         *                         }wlink_proxy_error_code_e;
         */
        void apply(int code);
    }

    /**
     * 用户登出到公网网关
     * @param userId 登出的用户id
     * @param cb 登出结果回调，具体错误码参考CommonCb
     */
    void LogoutGateway(String userId, CommonCb cb);

    /**
     * 用户通过account/pwd登录到局域网网关
     *
     * @param username      用户名
     * @param password      登录密码
     * @param houseId       房屋id
     * @param houseUserType 房屋用户类型 0普通用户，1是管理员用户
     */
    void LoginAndBindGatewayLan(String username, String password, String houseId, String houseUserType, CommonCb cb);

    /**
     * 用户登出到局域网网关
     * @param userId 用户id
     * @param cb 登出结果回调接口实例
     */
    void LogoutGatewayLan(String userId, CommonCb cb);

    /**
     * 房详情接口回调定义
     * */
    interface IdInfoCb extends Callback {

        /**
         * 回调方法
         * @param jsonArray json格式的文本字符串
         */
        void apply(Pointer jsonArray);
    }

    /**
     * App在公网网关场景切换家庭
     * @param houseId 家庭id
     * @param cb 切换结果回调接口实例
     */
    void ToggleActiveHouse(String houseId, CommonCb cb);


    /**
     * app在公网网关登录成功通知回调接口
     * */
    interface PushLoginCrowdyCb extends Callback {

        /**
         * 回调方法
         * @param userInfo 用户信息，json格式
         */
        void apply(Pointer userInfo);
    }

    /**
     * 注册app在公网网关登录成功通知回调接口
     * @param cb 登录成功通知回调接口实例
     */
    int RegisterPushLoginCrowdyCb(PushLoginCrowdyCb cb);

    /**
     * 注册公网通信的token过期通知回调接口
     * @param cb token过期回调接口实例
     */
    int RegisterUserExpiredEventCb(CommonCb cb);


    /**
     * 查询到的网关上家庭和场景信息回调
     * */
    interface QueryV6SceneListCb extends Callback {

        /**
         * 回调方法
         *
         * @param errorCode  错误码
         * @param houseList  houseList的msgpack数据指针，
         * @param houseLen   houseList长度
         *                   具体数据定义如下：
         *                   wlink_gateway_house_info_list{
         *                   wlink_v6_dev_house_info_t house_list[]
         *                   }
         *                   wlink_v6_dev_house_info_t {
         *                   char house_id[64],
         *                   char env_id[128],
         *                   string[] scene_list
         *                   }
         */
        void apply(int errorCode, Pointer houseList, int houseLen);
    }

    /**
     * 查询网关上的所有家庭和场景信息
     * @param cb 查询场景列表回调接口实例
     */
    void QueryV6SceneList(QueryV6SceneListCb cb);

    /**
     * 触发网关上的场景
     * @param sceneId 场景id
     * @param cb 触发结果回调接口实例
     */
    void ExecuteV6Scene(String sceneId, CommonCb cb);

    /**
     * 手机通知网关当前手机当前的wifi信号状态
     * @param isWlanConnected 是否连接wlan
     */
    void SyncWifiState(boolean isWlanConnected);




    /**
     * 服务模块回调通知结构
     * */
    interface SvcResponseCb extends Callback {

        /**
         * 回调方法
         * @param deviceId 设备id
         * @param msgPack 请求的结果msgpack缓冲区
         * @param mpayLen 缓冲区长度
         */
        void apply(Pointer deviceId, Pointer msgPack, int mpayLen);
    }

    /**
     * 服务模块回调通知注册接口
     * @param cb 模块回调接口
     */
    int RegisterSvcAttrReportCb(SvcResponseCb cb);

    /**
     * 服务收到Cloud的cmd请求回调
     * */
    interface SvcCmdRequestCb extends Callback {

        /**
         * 回调方法
         * @param key  请求key
         * @param msgPack 具体请求数据的msgpack缓冲区指针
         * @param mpayLen  缓冲区长度
         */
        void apply(Pointer key, Pointer msgPack, int mpayLen);
    }

    /**
     * 注册Cloud的cmd请求回调实例
     * @param cb Cloud请求回调实例
     * @return 错误码
     */
    int RegisterSvcCmdRequestCb(SvcCmdRequestCb cb);

    /**
     * App主动上报服务属性
     * @param bizKey 请求key
     * @param msgPack 上报数据的msgpack缓冲区
     * @param mpackLen 缓冲区长度
     * @return 错误码
     */
    int SvcAttrReport(String bizKey, ByteBuffer msgPack, int mpackLen);

    /**
     * 响应Cloud服务Cmd的请求
     * @param bizKey 业务key
     * @param msgPack 响应的msgpack缓冲区
     * @param mpackLen 缓冲区长度
     * @param callback 响应结果回调接口实例
     */
    void SvcCmdRequest(String bizKey, ByteBuffer msgPack, int mpackLen, SvcResponseCb callback);

    /**
     * 响应Cloud多个批量服务Cmd的请求
     * @param bizKey 业务key
     * @param msgPack 响应的msgpack缓冲区
     * @param mpackLen 缓冲区长度
     * @param callback 响应结果回调接口实例
     */
    void SvcMultipleCmdRequest(String bizKey, ByteBuffer msgPack, int mpackLen, SvcResponseCb callback);

    /**
     * 响应Cloud读取服务属性的请求
     * @param bizKey 业务key
     * @param msgPack 响应的msgpack缓冲区
     * @param mpackLen 缓冲区长度
     * @param callback 响应结果回调接口实例
     */
    void SvcReadAttribute(String bizKey, ByteBuffer msgPack, int mpackLen, SvcResponseCb callback);

    /**
     * 响应Cloud读取多个批量服务属性的请求
     * @param bizKey 业务key
     * @param msgPack 响应的msgpack缓冲区
     * @param mpackLen 缓冲区长度
     * @param callback 响应结果回调接口实例
     */
    void SvcReadMultipleAttribute(String bizKey, ByteBuffer msgPack, int mpackLen, SvcResponseCb callback);

    /**
     * 响应Cloud写入服务属性的请求
     * @param bizKey 业务key
     * @param msgPack 响应的msgpack缓冲区
     * @param mpackLen 缓冲区长度
     * @param callback 响应结果回调接口实例
     */
    void SvcWriteAttrrite(String bizKey, ByteBuffer msgPack, int mpackLen, SvcResponseCb callback);

    /**
     * 响应Cloud写入多个批量服务属性的请求
     * @param bizKey 业务key
     * @param msgPack 响应的msgpack缓冲区
     * @param mpackLen 缓冲区长度
     * @param callback 响应结果回调接口实例
     */
    void SvcWriteMultipleAttrrite(String bizKey, ByteBuffer msgPack, int mpackLen, SvcResponseCb callback);


    /**
     * 特征信息获取回调模块
     * */
    interface FeatureResCb extends Callback {

        /**
         * 回调方法
         *
         * @param deviceId 设备id
         * @param msgPack  特征json格式的缓冲区指针
         * @param mpack_buf_len  特征json格式的缓冲区长度
         *                     具体json定义如下：
         *                     {"code":0,"msg":"操作成功","data":{"featureList":[{"featureName":"HvacManu","featureAttrs":"{\"os_key\":\"<os_key>\", \"s_mid\":\"<s_mid>\", \"sn\":\"<sn>\"}","serviceDomain":"<service_domain>","serviceType":9,"serviceInstance":0}]}}
         */
        void apply(Pointer deviceId, Pointer msgPack, int mpack_buf_len);
    }

    /**
     * 特征信息上报回调模块
     * */
    interface FeatureReportCb extends Callback {

        /**
         * 回调方法
         *
         * @param deviceId 设备id
         * @param msgPack  特征json格式的缓冲区指针
         * @param mpackLen  特征json格式的缓冲区长度
         * 具体json定义如下：
         * {"code":0,"msg":"操作成功","data":{"featureList":[{"featureName":"HvacManu","featureAttrs":"{\"os_key\":\"<os_key>\", \"s_mid\":\"<s_mid>\", \"sn\":\"<sn>\"}","serviceDomain":"<service_domain>","serviceType":9,"serviceInstance":0}]}}
         */
        void apply(Pointer deviceId, Pointer msgPack, int mpackLen);
    }

    /**
     * 从网关上查询设备的特征信息
     * @param deviceId 设备id
     * @param cb 查询结果回调接口实例
     */
    void FeatQueryFeature(String deviceId, ByteBuffer msgPack, int mpackLen, FeatureResCb cb);

    /**
     * 从网关上批量查询多个设备的特征信息
     * @param deviceId 设备id
     * @param cb 查询结果回调接口实例
     */
    void FeatQueryMultipleFeature(String deviceId, ByteBuffer msgPack, int mpackLen, FeatureResCb cb);

    /**
     * 从网关上查询设备的某一类特征信息
     * @param deviceId 设备id
     * @param type 查询的特征类型
     * @param cb 查询结果回调接口实例
     */
    void FeatQueryCapability(String deviceId, int type, FeatureResCb cb);

    /**
     * 向网关上更新设备的特征信息
     * @param deviceId      设备id
     * @param reqPackedFeatureMsg 特征内容
     *                      具体的json如下：
     *                      {"code":0,"msg":"操作成功","data":{"featureList":[{"featureName":"HvacManu","featureAttrs":"{\"os_key\":\"<os_key>\", \"s_mid\":\"<s_mid>\", \"sn\":\"<sn>\"}","serviceDomain":"<service_domain>","serviceType":9,"serviceInstance":0}]}}
     * @param mpackLen      特征内容长度
     * @param cb 更新特征结果回调接口实例
     */
    void FeatUpdateFeature(String deviceId, ByteBuffer reqPackedFeatureMsg, int mpackLen, FeatureResCb cb);

    /**
     * 向网关上更新多个设备的特征信息
     * @param deviceId      设备id
     * @param reqPackedFeatureMsg 特征内容
     *                      具体的json如下：
     *                      {"code":0,"msg":"操作成功","data":{"featureList":[{"featureName":"HvacManu","featureAttrs":"{\"os_key\":\"<os_key>\", \"s_mid\":\"<s_mid>\", \"sn\":\"<sn>\"}","serviceDomain":"<service_domain>","serviceType":9,"serviceInstance":0}]}}
     * @param mpackLen      特征内容长度
     * @param cb 更新特征结果回调接口实例
     */
    void FeatUpdateMultipleFeature(String deviceId, ByteBuffer reqPackedFeatureMsg, int mpackLen, FeatureResCb cb);

    /**
     * 从网关上查询设备服务列表属性值
     * @param deviceId 设备id
     * @param cb 查询结果回调接口实例
     */
    void FeatQueryDevSvcList(String deviceId, FeatureResCb cb);

    /**
     * 注册特征上报回调接口
     * @param callback 回调接口实例
     */
    int RegisterFeatureReportCb(FeatureReportCb callback);


    /**
     * app与该设备建立长链接
     * @param deviceId 设备id
     * @param mpack_buf 对应的云代理设备账号信息，msgpack二进制
     * @param mpack_buf_size 账号信息大小
     * @param cb 建立结果回调接口实例
     */
    void InitConnection(String deviceId, ByteBuffer mpack_buf, int mpack_buf_size, CommonCb cb);

    /**
     * 生成mqtt的sub主题
     * @param productId 被订阅的productId
     * @param deviceId 订阅的deviceId
     * @param cb 生成的主题回调接口实例
     */
    int BuildMqttSubTopic(String productId, String deviceId,  MqttTopicCb cb);



    /**
     * 生成mqtt的sub主题
     * */
    interface MqttTopicCb extends Callback {

        /**
         * 回调方法
         * @param topic  具体字符串
         * @param topicLen 字符串长度
         */
        void apply(Pointer topic , int topicLen);
    }



    /**
     * 合并主子网关
     * @param masterGwId 主网关id
     * @param masterGwToken 主网关token
     * @param subGwId 被合并的子网关id
     * @param subGwToken 被合并的子网关token
     * @param subGwSn 被合并的子网关sn
     * @param subGwOsKey 被合并的子网关oskey
     * @param cb 合并结果回调接口实例
     */
    void CombineMasterAndSubGateway(String masterGwId, String masterGwToken, String subGwId, String subGwToken, String subGwSn, String subGwOsKey, String subGwData, CommonCb cb);

    /**
     * 向网关查询删除设备
     * @param deviceId 设备id
     * @param cb 删除结果回调接口实例
     */
    void DeleteDevice(String deviceId, CommonCb cb);

    /**
     * 消息解析模块
     * */
    interface MsgSynthesizerCb extends Callback {
        /**
         * 回调方法
         *
         * @param deviceId 设备id
         * @param msgPack  消息msgpack的二进制
         */
        void apply(Pointer deviceId, Pointer msgPack);
    }

    /**
     * 注册消息解析回调接口
     * @param cb 消息解析回调接口
     */
    int RegisterMsgSynthesizerCb(MsgSynthesizerCb cb);

    /**
     * 解析MQTT消息
     * @param deviceId 设备id
     * @param msgStr mqtt消息
     * @return 错误码
     */
    int ParseMsg(String deviceId, String msgStr);

    /**
     * app主动发起网关局域网扫描通知设备在线
     * */
    void AppScanLan();

    /**
     * app主动发起网关局域网扫描通知设备在线回调
     * */
    interface AppScanLanCb extends Callback {

        /**
         * 回调方法
         * @param msgPack msgpack的二进制缓冲区指针
         * @param mpackLen  缓存区长度
         */
        void apply(Pointer msgPack, int mpackLen);
    }

    /**
     * 注册app主动发起网关局域网扫描通知设备在线回调
     * @param cb 局域网扫描结果回调接口实例
     * @return 错误码
     */
    int RegisterAppScanLanCb(AppScanLanCb cb);

    /**
     *  其它设备在线通知
     *  */
    interface AppAnnounceOnlineCb extends Callback {

        /**
         * 回调方法
         *
         * @param isMuc 是否子设备
         * @param productId 产品id
         * @param deviceId 设备id
         * @param name 名称
         * @param password 密码
         */
        void apply(Pointer productId, byte isMuc, Pointer deviceId, Pointer name, int password);
    }

    /**
     * 注册其它局域网设备在线通知回调接口
     * @param cb 其它局域网设备在线通知回调接口实例
     */
    int RegisterAppAnnounceDevOnlineCb(AppAnnounceOnlineCb cb);

    /**
     * 注册子网关在线通知回调接口
     * @param cb 子网关在线通知回调接口实例
     */
    int RegisterAppAnnounceSubGatewayOnlineCb(AppAnnounceOnlineCb cb);

    /**
     * 子设备上线通知网关回调接口/其它设备在线通知
     * */
    interface AppAnnounceHouseGatewayOnlineCb extends Callback {

        /**
         * 回调方法
         *
         * @param gatewayInfo 网关信息 json格式
         * @param usingFactorySupply 是否使用出厂默认
         * @param wlanIp 局域网ip
         */
        void apply(Pointer gatewayInfo, byte usingFactorySupply, Pointer wlanIp, int port);
    }

    /**
     * 注册子设备上线通知网关回调接口/其它设备在线通知回调接口
     * @param callback 子设备上线通知网关回调接口/其它设备在线通知回调接口定义
     */
    int RegisterAppAnnounceHouseGatewayOnlineCb(AppAnnounceHouseGatewayOnlineCb callback);

    /**
     * 其它设备上线通知回调接口/其它设备在线通知
     * */
    interface AppAnnounceOnlineNewCb extends Callback {
        /**
         * 回调方法
         *
         * @param type 设备类型
         * @param isSubDev 是否子设备 主设备 或者 子设备
         * @param houseId 家庭id
         * @param gatewayId 网关id
         * @param usingFactorySupply 是否使用出产默认
         * @param masterId 主设备id
         * @param devInfo 设备id的json格式缓冲区
         * @param ipInfo ip
         */
        void apply(Pointer type, byte isSubDev, Pointer houseId, Pointer gatewayId, int usingFactorySupply, Pointer masterId, Pointer devInfo, Pointer ipInfo);
    }

    /**
     * 注册其它设备上线通知回调接口/其它设备在线通知回调接口
     * @param cb 注册其它设备上线通知回调接口/其它设备在线通知回调接口
     */
    int RegisterAppAnnounceDevOnlineNewCb(AppAnnounceOnlineNewCb cb);

    /**
     * 其它设备退出通知回调/其它设备在线通知
     * */
    interface AppAnnounceExitCb extends Callback {

        /**
         * 回调方法
         *
         * @param productId 产品id
         * @param deviceId 设备id
         */
        void apply(Pointer productId, Pointer deviceId);
    }

    /**
     * 注册子设备退出通知网关回调/其它设备在线通知接口
     * @param callback 注册子设备退出通知网关回调/其它设备在线通知接口实例
     */
    int RegisterAppAnnounceSubGatewayExitCb(AppAnnounceExitCb callback);

    /**
     * 注册其它局域网设备退出通知回调接口
     * @param cb 注册其它局域网设备退出通知回调接口
     */
    int RegisterAppAnnounceDevExitCb(AppAnnounceExitCb cb);


    /**
     * 消息通知回调接口
     * */
    interface NoticeMessageCb extends Callback {

        /**
         * @param noticeData 通知消息
         * @param sequenceNum 消息序号
         */
        void apply(Pointer noticeData, int sequenceNum);
    }

    /**
     * 注册消息通知回调接口
     * @param cb 消息通知回调接口实例
     */
    int RegisterNoticeMessageCb(NoticeMessageCb cb);

    /**
     * 局域网模式下
     * 告知UI被删除的房屋
     * */
    interface NoticeHouseDelCb extends Callback {

        /**
         * 回调方法
         * @param houseId 房屋id
         * @param houstName 房屋名称
         * @param houseType 房屋类型
         */
        void apply(Pointer houseId, Pointer houstName, Pointer houseType);
    }

    /**
     * 注册局域网模式下 告知UI被删除的房屋回调接口
     * @param cb 告知UI被删除的房屋回调接口
     */
    int RegisterNoticeHouseDelCb(NoticeHouseDelCb cb);

    /**
     * 告知UI新用户被允许加入共享房的相应管理员（邀请者
     * */
    interface NoticeNewJoinToAdminCb extends Callback {

        /**
         * 回调方法
         * @param houseName 房屋名称
         * @param newNickName 新用户昵称
         * @param userId 用户id
         */
        void apply(Pointer houseName, Pointer newNickName, Pointer userId);
    }

    /**
     * 注册告知UI新用户被允许加入共享房的相应管理员（邀请者）回调接口
     * @param cb 告知UI新用户被允许加入共享房的相应管理员（邀请者）回调接口实例
     */
    int RegisterNoticeNewJoinToAdminCb(NoticeNewJoinToAdminCb cb);

    /**
     * 告知UI用户被其它家庭管理员从家庭成员中移除
     * */
    interface NoticeRemoveFromHouseCb extends Callback {

        /**
         * @param houseName 房屋名称
         * @param rmUserId 要移除的用户id
         */
        void apply(Pointer houseName, Pointer rmUserId);
    }

    /**
     * 注册告知UI用户被其它家庭管理员从家庭成员中移除回调接口
     * @param cb 注册告知UI用户被其它家庭管理员从家庭成员中移除回调接口实例
     */
    int RegisterNoticeRemoveFromHouseCb(NoticeRemoveFromHouseCb cb);

    /**
     * 告知UI，用户加入共享房间成功，添加到该共享房间的成员列表
     * */
    interface NoticeJoinSuccessCb extends Callback {

        /**
         * 回调方法
         * @param houseName 房屋名称
         * @param userInfo 用户信息
         */
        void apply(Pointer houseName, Pointer userInfo);
    }

    /**
     * 注册告知UI，用户加入共享房间成功，添加到该共享房间的成员列表回调接口
     * @param cb 告知UI，用户加入共享房间成功，添加到该共享房间的成员列表回调接口实例
     */
    int RegisterNoticeJoinSuccessCb(NoticeJoinSuccessCb cb);

    /**
     * 告知UI用户被邀请加入共享房间
     * */
    interface NoticeInviteUserCb extends Callback {

        /**
         * 回调方法
         * @param houseName 房屋名称
         * @param inviterName 邀请者
         * @param inviterId 邀请者id
         */
        void apply(Pointer houseName, Pointer inviterName, Pointer inviterId);
    }

    /**
     * 注册 告知UI用户被邀请加入共享房间回调接口
     * @param cb 告知UI用户被邀请加入共享房间回调接口实例
     */
    int RegisterNoticeInviteUserCb(NoticeInviteUserCb cb);

    /**
     * 公网模式下，告知UI新用户被允许加入共享房，当前用户是响应的管理员（邀请者
     * */
    interface NoticeNewUserToAllCb extends Callback {

        /**
         * 回调方法
         * @param houseName 房屋名称
         * @param newUserName 新用户名称
         * @param houseId 房屋id
         * @param userType 用户类型
         * @param allUserId 所有用户id
         */
        void apply(Pointer houseName, Pointer newUserName, Pointer houseId, int userType, Pointer allUserId);
    }

    /**
     * 注册 公网模式下，告知UI新用户被允许加入共享房，当前用户是响应的管理员（邀请者）回调接口
     * @param cb 公网模式下，告知UI新用户被允许加入共享房，当前用户是响应的管理员（邀请者）回调接口实例
     */
    int RegisterNoticeNewUserToAllCb(NoticeNewUserToAllCb cb);

    /**
     * 新消息通知回调接口
     * */
    interface NoticeMessageNewCb extends Callback {


        /**
         * @param type 消息类型
         * @param noticeData 消息内容
         * @param msgQueueId 消息队列id
         */
        void apply(int type, Pointer noticeData, int msgQueueId);
    }

    /**
     * 注册新消息通知回调接口
     * @param cb 新消息通知回调接口实例
     */
    int RegisterNoticeMessageNewCb(NoticeMessageNewCb cb);

    /**
     * sdk初始化，包括自启服务
     * @param appId 业主应用id，同app id
     * @param kpId 合作方id
     * @param path 路径
     */
    void WlinkSdkInitNew(String appId, String kpId, String path);

    /**
     * sdk初始化，包括自启服务
     * @param appId 业主应用id，同app id
     * @param kpId 合作方id
     */
    void WlinkSdkInit(String appId, String kpId);

    /**
     * 配置应用id，一般为app id
     * @param appId 应用id
     */
    void ConfigAppId(String appId);


    /**
     * 通用定时任务执行结果回调
     * */
    interface ScheModifyTaskResCb extends Callback {

        /**
         * 回调方法
         * @param errorCode 错误码
         * @param taskId 任务id
         */
        void apply(int errorCode, Pointer taskId);
    }

    /**
     * 通用定时创建任务
     *
     * @param planId      计划id
     * @param scheduleMsg schedule 缓存
     * @param scheLen     schedule len
     * @param taskData    task 缓存
     * @param taskDataLen task len
     * @param cb          创建任务的结果回调
     */
    void ScheCreateTask(int planId, ByteBuffer scheduleMsg, int scheLen, ByteBuffer taskData, int taskDataLen, ScheModifyTaskResCb cb);

    /**
     * 通用定时删除task任务
     *
     * @param taskId 被删除的任务id
     * @param cb     删除任务的结果回调
     */
    void ScheDeleteTask(String taskId, ScheModifyTaskResCb cb);


    /**
     * 通用定时修改任务
     * @param taskId 任务id
     * @param devId 设备id
     * @param operaType 是否local
     * @param scheduleMsg    scheduleMsg 缓存
     * @param scheLen        scheduleMsg len
     * @param taskData    task 缓存
     * @param taskDataLen task len
     * @param cb  修改任务的结果回调
     */
    void ScheUpdateTask(String taskId, String devId, int operaType, ByteBuffer scheduleMsg, int scheLen, ByteBuffer taskData, int taskDataLen, ScheModifyTaskResCb cb);

    /**
     * 通用定时查询结果回调
     * */
    interface ScheQueryTaskResCb extends Callback {

        /**
         * 回调方法
         * @param errorCode 错误码
         * @param taskId 任务id
         * @param taskInfo task对象缓存
         * @param taskLen  task对象长度
         * @param scheVerList schedule list缓存
         * @param listLen   schedule list长度
         * @param subTaskinfo  sub task list缓存
         * @param subTaskinfoLen sub task list 长度
         */
        void apply(int errorCode, Pointer taskId, Pointer taskInfo, int taskLen, Pointer scheVerList, int listLen, Pointer subTaskinfo, int subTaskinfoLen);
    }

    /**
     * 通用定时查询任务
     * @param taskId 任务id
     * @param cb 查询任务回调接口实例
     */
    void ScheQueryTask(String taskId, ScheQueryTaskResCb cb);

    /**
     * 激活场景
     * @param sceneId 场景id
     * @param cb 触发场景结果回调接口实例
     */
    void ActivateScene(String sceneId, CommonCb cb);

    /**
     * 账号信息回调
     * */
    interface AccountInfoCb extends Callback {

        /**
         * 回调方法
         * @param code 错误码
         * @param data 账号信息的msgpack缓冲区
         * @param length 缓冲区长度
         */
        void apply(int code, Pointer data, int length);
    }

    /**
     * 用E-Mail注册账号
     * @param msgPack 注册信息的msgpack缓冲区
     * @param mpackLen 缓冲区长度
     */
    void CreateAccountByEmail(ByteBuffer msgPack, int mpackLen, CommonCb cb);

    /**
     * 用手机号注册账号
     * @param msgPack 注册信息的msgpack缓冲区
     * @param mpackLen 缓冲区长度
     */
    void CreateAccountByPhone(ByteBuffer msgPack, int mpackLen, CommonCb cb);

    /**
     * 账号登录
     */
    void LoginAccount(String account, String passwd, CommonCb cb);

    /**
     * 修改昵称
     */
    void UpdateAccountNickName(String nickName, CommonCb cb);

    /**
     * 修改头像
     */
    void UpdateAccountAvatar(String avatar, CommonCb cb);

    /**
     * 查询当前账号信息
     */
    void QueryAccountInfo(AccountInfoCb cb);

    /**
     * 发送短信验证码
     */
    void SendSms(String phone, CommonCb cb);

    /**
     * 修改密码
     */
    void ModifyAccountPasswd(String newPasswd, String oldPasswd, CommonCb cb);

    /**
     * 用短信验证码找回密码
     */
    void RetrievePasswdBySms(String newPasswd, String phone, String authCode, CommonCb cb);

    /**
     * 用E-Mail找回密码
     */
    void RetrievePasswdByEmail(String newPasswd, String email, CommonCb cb);

}
