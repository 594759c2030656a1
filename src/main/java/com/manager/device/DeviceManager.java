/*
 * Wraps FunSDK device calls behind one shared object. A request records a pending DevConfigInfo in
 * configInfos under an operation or config name joined to the device id. It maps a seq (the device
 * id's hashCode) back to that id in pendingDevIds, then starts an asynchronous FunSDK call.
 * Replies arrive in OnFunSDKResult, which recovers the id from msgContent.seq, picks the entry by
 * msg.what and msgContent.str, usually removes it and calls its listener. Renaming a channel and
 * syncing the time zone are multi-step chains driven from that callback. Wi-Fi setup, LAN search
 * and upgrade keep one listener field each, so a newer call replaces the older listener.
 */
package com.manager.device;

import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.google.gson.Gson;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.Mps.SQueryDevHistoryParams;
import com.lib.MsgContent;
import com.lib.sdk.bean.DSTimeBean;
import com.lib.sdk.bean.DayLightTimeBean;
import com.lib.sdk.bean.DefaultConfigBean;
import com.lib.sdk.bean.EncyptChipInfoBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.LocationBean;
import com.lib.sdk.bean.PtzCtrlInfoBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.SystemInfoExBean;
import com.lib.sdk.bean.TimeZoneBean;
import com.lib.sdk.bean.VideoWidgetBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.manager.base.BaseManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.bind.qrcode.presenter.QRConfigResultManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.config.preset.IPresetManager;
import com.manager.device.config.preset.PresetManager;
import com.manager.device.fisheye.FishEyeConfig;
import com.manager.device.idr.IDRManagerCallBack;
import com.manager.device.idr.IDRWake;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.attribute.RecordPlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.manager.device.media.playback.CloudRecordManager;
import com.manager.device.media.playback.DevRecordManager;
import com.manager.device.media.playback.RecordManager;
import com.utils.XUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备管理器, 请通过{@link #getInstance()}调用, 注意{@link #unInit()} 的调用
 *
 * <p> 对应设备的登陆状态与操作, {@link #loginDev(String, String, String, OnDevManagerListener)}和
 * {@link #loginDevByLowPower(String, String, String, OnDevManagerListener)} 请注意区别。
 */
public class DeviceManager extends BaseManager implements IDeviceManager, IFunSDKResult,
        DevDataCenter.OnDevDataCenterListener {

    /**
     * Callback for login, config and command results. On success msgId is usually an OPERA_* code;
     * it is 0 for values sent by per-field dispatch, 1020 for the chip-info query and the message
     * id for the history query. On failure msgId is the SDK message id, jsonName names the request
     * or config that failed, and errorId carries msg.arg1.
     */
    public interface OnDevManagerListener<T> {
        void onSuccess(String devId, int msgId, T data);

        void onFailed(String devId, int msgId, String jsonName, int errorId);
    }

    /**
     * Held in the single devUpgradeListener field, so only the listener from the latest upgrade
     * call hears check and progress events. Those events carry no device id.
     */
    public interface OnDevUpgradeListener {
        void onCheckUpgradeResult(int result, String path, int size);

        void onUpgradeProgress(int step, int state, int progress, String path);
    }

    /**
     * Fed by the 5127 branch: onDevWiFiSetResult when arg1 equals DEVICE_LINK_ROUTER_SUCCESS,
     * otherwise onDevWiFiSetState with the raw arg1.
     */
    public interface OnDevWiFiSetListener {
        void onDevWiFiSetResult(XMDevInfo device);

        void onDevWiFiSetState(int state);
    }

    /**
     * Called from the 5106 branch with the converted device and 0 when arg1 is non-negative, or
     * with null and the arg1 code otherwise.
     */
    public interface OnQuickSetWiFiListener {
        void onQuickSetResult(XMDevInfo device, int result);
    }

    /**
     * Receives the device list built from a 5126 reply; the list is null when that reply reports
     * no devices.
     */
    public interface OnSearchLocalDevListener {
        void onSearchLocalDevResult(List<XMDevInfo> devices);
    }

    /**
     * Passed as msgId to onSuccess to tell which kind of operation finished. A login that
     * completes through the SystemInfo reply reports OPERA_GET_CONFIG_DEV together with the
     * SystemInfoBean, not OPERA_LOGIN_DEV.
     */
    public static final int OPERA_LOGIN_DEV = 0;
    public static final int OPERA_GET_CONFIG_DEV = 1;
    public static final int OPERA_SET_CONFIG_DEV = 2;
    public static final int OPERA_CMD = 3;
    public static final int OPERA_WAKE_UP_DEV = 4;

    /**
     * encryptType values for modifyDevPwd. MD5 hashes both old and new passwords with
     * FunSDK.DevMD5Encrypt; any other value sends them unchanged with EncryptType NONE.
     */
    public static final int DEV_PWD_ENCRYPT_TYPE_NONE = 0;
    public static final int DEV_PWD_ENCRYPT_TYPE_MD5 = 1;

    public static final int UPGRADE_TYPE_NONE = 0;
    public static final int UPGRADE_TYPE_CLOUD = 1;
    public static final int UPGRADE_TYPE_FILE_DOWNLOAD = 2;
    public static final int UPGRADE_TYPE_LOCAL_FILE = 3;

    public static final int RECEIVE_ROUTER_INFORMATION_SUCCESS = 1;
    /**
     * The 5127 branch compares arg1 against this value to take the success path; every other value
     * is forwarded to onDevWiFiSetState.
     */
    public static final int DEVICE_LINK_ROUTER_SUCCESS = 244;

    private static DeviceManager instance;
    private DevDataCenter devDataCenter;
    /**
     * Pending requests keyed by name plus devId, e.g. "SystemInfo" and "abc" give "SystemInfoabc".
     * Operation names such as DevLogin, ModifyDevName and SyncDevTimeZone share the map with
     * config names. QueryDevsStatusHistoryRecord has no devId suffix. A ConcurrentHashMap lets
     * clearDevConfig remove keys while it iterates.
     */
    private ConcurrentHashMap<String, DevConfigInfo> configInfos;
    /**
     * Maps the seq sent with a request back to its devId. Because seq is devId.hashCode(),
     * repeated requests for one device overwrite the same entry instead of adding new ones. This
     * class never removes entries.
     */
    private HashMap<Integer, String> pendingDevIds;
    /**
     * Default timeout handed to most requests and changed by setTimeOut. Login uses loginTimeOut,
     * resetDevConfigByJson uses 20000 and modifyDevPwd uses 10000 instead.
     */
    private int timeOut = 5000;
    private int loginTimeOut = 15000;
    /**
     * Id obtained from FunSDK.GetId with this object as the result receiver. unInit sets it to -1,
     * and the next init() fetches it again.
     */
    private int sdkId;
    /**
     * Result of the last LAN search, replaced on every 5126 reply and returned by getLanDevice. It
     * is null before any search and after a reply with no devices.
     */
    private List<XMDevInfo> lanDevices;

    private OnQuickSetWiFiListener quickSetWiFiListener;
    private OnDevWiFiSetListener devWiFiSetListener;
    private OnDevUpgradeListener devUpgradeListener;
    private OnSearchLocalDevListener searchLocalDevListener;

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Passes itself to DevDataCenter as its listener and registers with FunSDK. sdkId is still 0
     * when first handed to GetId.
     */
    private DeviceManager() {
        devDataCenter = DevDataCenter.getInstance(this);
        sdkId = FunSDK.GetId(sdkId, this);
        pendingDevIds = new HashMap<>();
        configInfos = new ConcurrentHashMap<>();
    }

    /**
     * Re-fetches sdkId on each call and returns true. Public methods call it before sending so
     * that an earlier unInit does not leave sdkId at -1.
     */
    @Override
    public boolean init() {
        sdkId = FunSDK.GetId(sdkId, this);
        return true;
    }

    /**
     * Unregisters sdkId and marks it -1. Pending configInfos and pendingDevIds entries are left
     * untouched.
     */
    @Override
    public void unInit() {
        FunSDK.UnRegUser(sdkId);
        sdkId = -1;
    }

    @Override
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Single entry point for SDK replies. devId is looked up from msgContent.seq, so it only means
     * something for requests that registered their seq. msg.what selects the reply type, msg.arg1
     * >= 0 means success, and msgContent.str names the config or command. Any exception, such as a
     * failed cast or parse, is printed and swallowed, and every path returns 0.
     */
    @SuppressWarnings("unchecked")
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        try {
            String devId = pendingDevIds.get(msgContent.seq);
            DevConfigInfo configInfo;
            switch (msg.what) {
                // Treated as a login reply. It reports OPERA_LOGIN_DEV but keeps the DevLogin
                // entry, which the SystemInfo success path removes. With no entry, for example
                // after logoutDev, the reply is ignored.
                case 5139: {
                    configInfo = configInfos.get("DevLogin" + devId);
                    if (null == configInfo) {
                        return 0;
                    }
                    OnDevManagerListener listener = configInfo.getListener();
                    if (null == listener) {
                        return 0;
                    }
                    if (msg.arg1 >= 0) {
                        listener.onSuccess(devId, OPERA_LOGIN_DEV, null);
                    } else {
                        // requestLogin re-puts the same configInfo object, so its retry state
                        // carries over. Only error -10005 is retried.
                        if (msg.arg1 == -10005 && configInfo.isNeedTryAgain()) { // 第一次失败时重试登录
                            requestLogin(devId, configInfo);
                        } else {
                            listener.onFailed(devId, msg.what, "DevLogin", msg.arg1);
                        }
                    }
                }
                break;
                case 5128: {
                    // Shares this lock with getConfigFromDev, so a listener added to a pending
                    // entry cannot slip in between the get and the remove below.
                    synchronized (configInfos) {
                        if (StringUtils.contrast(msgContent.str, "SystemInfo")) { // 系统信息
                            if (msg.arg1 >= 0) { // 成功
                                HandleConfigData handleConfigData = new HandleConfigData();
                                // If parsing yields no bean, the reply is dropped and any DevLogin
                                // or SystemInfo entry for the device stays pending.
                                handleConfigData.getDataObj(G.ToString(msgContent.pData), SystemInfoBean.class);
                                SystemInfoBean systemInfoBean = (SystemInfoBean) handleConfigData.getObj();
                                if (null == systemInfoBean) {
                                    return 0;
                                }
                                // arg2 of this reply is stored on the bean as the network connect
                                // mode before the bean is cached in DevDataCenter.
                                systemInfoBean.setNetConnectMode(msg.arg2);
                                devDataCenter.setSystemInfo(devId, systemInfoBean);
                                // 标识设备登录的时候获取系统信息来使用
                                configInfo = configInfos.get("DevLogin" + devId);
                                // A pending login takes priority: its listener gets the bean with
                                // OPERA_GET_CONFIG_DEV. Any plain SystemInfo entry for the same
                                // device is left pending.
                                if (null != configInfo) {
                                    OnDevManagerListener listener = configInfo.getListener();
                                    configInfos.remove("DevLogin" + devId);
                                    if (null != listener) {
                                        listener.onSuccess(devId, OPERA_GET_CONFIG_DEV, systemInfoBean);
                                    }
                                } else {
                                    configInfo = configInfos.get("SystemInfo" + devId);
                                    // The "SystemInfo" entry is removed before its listeners are
                                    // notified, so a later request for that key is sent again.
                                    configInfos.remove("SystemInfo" + devId);
                                    dispatchConfigResult(devId, configInfo, systemInfoBean);
                                }
                            } else { // 失败
                                // On failure the login entry again takes priority. Error -10005
                                // re-sends the login while isNeedTryAgain() allows it; otherwise
                                // the entry is dropped and onFailed names SystemInfo.
                                configInfo = configInfos.get("DevLogin" + devId);
                                if (null != configInfo) { // 登录回调
                                    if (msg.arg1 == -10005 && configInfo.isNeedTryAgain()) { // 第一次失败时重试登录
                                        requestLogin(devId, configInfo);
                                    } else {
                                        OnDevManagerListener listener = configInfo.getListener();
                                        configInfos.remove("DevLogin" + devId);
                                        if (null != listener) {
                                            listener.onFailed(devId, msg.what, "SystemInfo", msg.arg1);
                                        }
                                    }
                                } else {
                                    configInfo = configInfos.get("SystemInfo" + devId);
                                    if (null != configInfo) {
                                        OnDevManagerListener listener = configInfo.getListener();
                                        configInfos.remove("SystemInfo" + devId);
                                        if (null != listener) {
                                            listener.onFailed(devId, msg.what, "SystemInfo", msg.arg1);
                                        }
                                    } else
                                        configInfos.remove("SystemInfo" + devId);
                                }
                            }
                        } else if (StringUtils.contrast(msgContent.str, "SystemFunction")) { // 设备能力级
                            if (msg.arg1 >= 0) { // 成功
                                HandleConfigData handleConfigData = new HandleConfigData();
                                handleConfigData.getDataObj(G.ToString(msgContent.pData), SystemFunctionBean.class);
                                SystemFunctionBean systemFunctionBean = (SystemFunctionBean) handleConfigData.getObj();
                                // The raw JSON is kept on the bean next to the parsed fields. The
                                // bean is then cached in DevDataCenter and fanned out to the field
                                // listeners registered through getConfigFromDev.
                                systemFunctionBean.setOriginalJson(G.ToString(msgContent.pData));
                                devDataCenter.setSystemFunction(devId, systemFunctionBean);
                                configInfo = configInfos.get("SystemFunction" + devId);
                                configInfos.remove("SystemFunction" + devId);
                                dispatchConfigResult(devId, configInfo, systemFunctionBean);
                            } else { // 失败
                                configInfo = configInfos.get("SystemFunction" + devId);
                                if (null != configInfo) {
                                    OnDevManagerListener listener = configInfo.getListener();
                                    configInfos.remove("SystemFunction" + devId);
                                    if (null != listener) {
                                        listener.onFailed(devId, msg.what, "SystemFunction", msg.arg1);
                                    }
                                } else
                                    configInfos.remove("SystemFunction" + devId);
                            }
                        } else if (StringUtils.contrast(msgContent.str, "AVEnc.VideoWidget") // 修改设备名称
                                && configInfos.containsKey("ModifyDevName" + devId)) {
                            // First step of modifyDevName. The fetched widget config gets the new
                            // name written into the first entry's channel title and is sent back
                            // with the same seq. Then a ChannelTitle command with no payload is
                            // issued, and its reply continues in the 5131 branch. The set reply
                            // for AVEnc.VideoWidget reaches the generic 5129 branch, finds no
                            // entry under that key and is dropped.
                            if (msg.arg1 >= 0) { // 成功
                                configInfo = configInfos.get("ModifyDevName" + devId);
                                if (null != configInfo) {
                                    HandleConfigData handleConfigData = new HandleConfigData();
                                    if (handleConfigData.getDataObj(G.ToString(msgContent.pData), VideoWidgetBean.class)) {
                                        Object obj = handleConfigData.getObj();
                                        if (null != obj) {
                                            List<VideoWidgetBean> videoWidgetBeans = (List<VideoWidgetBean>) obj;
                                            videoWidgetBeans.get(0).getChannelTitle().setName((String) configInfo.getCfgInfo());
                                            FunSDK.DevSetConfigByJson(sdkId, devId,
                                                    msgContent.str,
                                                    handleConfigData.getSendData(msgContent.str, videoWidgetBeans),
                                                    configInfo.getChnId(),
                                                    timeOut,
                                                    msgContent.seq);
                                            FunSDK.DevCmdGeneral(sdkId, devId,
                                                    1048,
                                                    "ChannelTitle",
                                                    -1,
                                                    timeOut,
                                                    null,
                                                    10,
                                                    msgContent.seq);
                                            // Returning here keeps the ModifyDevName entry pending
                                            // for the 5131 steps.
                                            return 0;
                                        }
                                    }
                                }
                            }
                            // Reached when the fetch failed or its data did not parse. The rename
                            // ends with onFailed under ModifyDevName, carrying arg1, which can be
                            // non-negative when only parsing failed.
                            configInfo = configInfos.get("ModifyDevName" + devId);
                            if (null != configInfo) {
                                OnDevManagerListener listener = configInfo.getListener();
                                configInfos.remove("ModifyDevName" + devId);
                                if (null != listener) {
                                    listener.onFailed(devId, msg.what, "ModifyDevName", msg.arg1);
                                }
                            } else
                                configInfos.remove("ModifyDevName" + devId);
                        } else if (StringUtils.contrast(msgContent.str, "General.Location") // 通用设置---用于修改时区
                                && configInfos.containsKey("SyncDevTimeZone" + devId)) {
                            // Second step of syncDevTimeZone: the reply to the General.Location
                            // read issued after the time-zone write. setLastConfig(true) makes the
                            // following General.Location write reply in 5129 end the chain.
                            configInfo = configInfos.get("SyncDevTimeZone" + devId);
                            if (null == configInfo) {
                                break;
                            }
                            configInfo.setLastConfig(true);
                            if (msg.arg1 >= 0) { // 获取设备通用信息成功
                                HandleConfigData handleConfigData = new HandleConfigData();
                                if (!handleConfigData.getDataObj(G.ToString(msgContent.pData), LocationBean.class)) {
                                    break;
                                }
                                Object obj = handleConfigData.getObj();
                                if (null == obj) {
                                    break;
                                }
                                LocationBean locationBean = (LocationBean) obj;
                                // Daylight saving data comes from the phone's default TimeZone,
                                // not from the timeMin sent in the first step.
                                TimeZone timeZone = TimeZone.getDefault();
                                DayLightTimeBean daylightTimeInfo = XUtils.getDayLightTimeInfo(timeZone);
                                if (daylightTimeInfo.useDLT) {
                                    locationBean.setdSTRule("On");
                                    DSTimeBean dStStart = new DSTimeBean();
                                    dStStart.setYear(daylightTimeInfo.year);
                                    dStStart.setMonth(daylightTimeInfo.beginMonth);
                                    dStStart.setDay(daylightTimeInfo.beginDay);
                                    DSTimeBean dSTEnd = new DSTimeBean();
                                    // The end year moves forward when DST ends in an earlier month
                                    // than it starts. beginMonth 10 and endMonth 4 in year Y give
                                    // an end in Y + 1, while beginMonth 3 and endMonth 10 keep Y.
                                    dSTEnd.setYear((daylightTimeInfo.beginMonth > daylightTimeInfo.endMonth) ? (daylightTimeInfo.year + 1) : daylightTimeInfo.year);
                                    dSTEnd.setMonth(daylightTimeInfo.endMonth);
                                    dSTEnd.setDay(daylightTimeInfo.endDay);
                                    locationBean.setdSTStart(dStStart);
                                    locationBean.setdSTEnd(dSTEnd);
                                } else {
                                    locationBean.setdSTRule("Off");
                                }
                                // The write reuses the reply's seq, so pendingDevIds still
                                // resolves the device. Its reply lands in the 5129
                                // General.Location branch.
                                FunSDK.DevSetConfigByJson(sdkId,
                                        devId,
                                        "General.Location",
                                        HandleConfigData.getSendData("General.Location", "0x02", locationBean),
                                        -1,
                                        timeOut,
                                        msgContent.seq);
                            } else {
                                OnDevManagerListener listener = configInfo.getListener();
                                configInfos.remove("SyncDevTimeZone" + devId);
                                if (null != listener) {
                                    listener.onFailed(devId, msg.what, "SyncDevTimeZone", msg.arg1);
                                }
                            }
                        }
                    }
                }
                break;
                case 5129: {
                    // Password change reply. On success the user name and new plaintext password
                    // kept in the entry's Bundle are passed to FunSDK.DevSetLocalPwd, skipped when
                    // the name is empty. The listener then gets OPERA_SET_CONFIG_DEV with 0.
                    if (StringUtils.contrast(msgContent.str, "ModifyPassword")) {
                        configInfo = configInfos.get(msgContent.str + devId);
                        if (null == configInfo) {
                            configInfos.remove("ModifyPassword" + devId);
                            return 0;
                        }
                        OnDevManagerListener listener = configInfo.getListener();
                        configInfos.remove("ModifyPassword" + devId);
                        if (null != listener) {
                            if (msg.arg1 >= 0) { // 修改成功
                                Bundle bundle = (Bundle) configInfo.getCfgInfo();
                                if (null != bundle) {
                                    String userName = bundle.getString("userName");
                                    String password = bundle.getString("password");
                                    if (!TextUtils.isEmpty(userName)) {
                                        FunSDK.DevSetLocalPwd(devId, userName, password);
                                    }
                                }
                                listener.onSuccess(devId, OPERA_SET_CONFIG_DEV, 0);
                            } else {
                                listener.onFailed(devId, msg.what, "ModifyPassword", msg.arg1);
                            }
                        }
                    } else if (StringUtils.contrast(msgContent.str, "System.TimeZone") // 设置系统时区---用于修改时区
                            && configInfos.containsKey("SyncDevTimeZone" + devId)) {
                        // First reply of the time-zone chain. After a successful write,
                        // General.Location is fetched with seq devId.hashCode(), which matches the
                        // pendingDevIds key, and its reply goes to 5128. isLastConfig is still
                        // false here because only the 5128 step sets it.
                        configInfo = configInfos.get("SyncDevTimeZone" + devId);
                        if (null != configInfo) {
                            OnDevManagerListener listener = configInfo.getListener();
                            if (msg.arg1 >= 0) { // 时区同步成功
                                if (configInfo.isLastConfig()) {
                                    configInfos.remove("SyncDevTimeZone" + devId);
                                    if (null != listener) {
                                        listener.onSuccess(devId, OPERA_SET_CONFIG_DEV, 0);
                                    }
                                } else {
                                    FunSDK.DevGetConfigByJson(sdkId,
                                            devId,
                                            "General.Location",
                                            1024,
                                            -1,
                                            timeOut,
                                            devId.hashCode());
                                }
                            } else {
                                configInfos.remove("SyncDevTimeZone" + devId);
                                if (null != listener) {
                                    listener.onFailed(devId, msg.what, "SyncDevTimeZone", msg.arg1);
                                }
                            }
                        }
                    } else if (StringUtils.contrast(msgContent.str, "General.Location") // 通用设置---用于修改时区
                            && configInfos.containsKey("SyncDevTimeZone" + devId)) {
                        // Final step of the time-zone chain. The reply is ignored until the 5128
                        // step has set isLastConfig, and with a null listener the entry stays in
                        // the map.
                        configInfo = configInfos.get("SyncDevTimeZone" + devId);
                        if (null != configInfo) {
                            OnDevManagerListener listener = configInfo.getListener();
                            if (configInfo.isLastConfig() && null != listener) {
                                configInfos.remove("SyncDevTimeZone" + devId);
                                if (msg.arg1 >= 0) {
                                    listener.onSuccess(devId, OPERA_SET_CONFIG_DEV, 0);
                                } else {
                                    listener.onFailed(devId, msg.what, "SyncDevTimeZone", msg.arg1);
                                }
                            }
                        }
                    } else if (StringUtils.contrast(msgContent.str, "OPTimeSetting")) { // 同步时间
                        configInfo = configInfos.get("OPTimeSetting" + devId);
                        if (null == configInfo) {
                            configInfos.remove("OPTimeSetting" + devId);
                            return 0;
                        }
                        OnDevManagerListener listener = configInfo.getListener();
                        configInfos.remove("OPTimeSetting" + devId);
                        if (null == listener) {
                            return 0;
                        }
                        if (msg.arg1 >= 0) { // 成功
                            listener.onSuccess(devId, OPERA_SET_CONFIG_DEV, 0);
                        } else {
                            listener.onFailed(devId, msg.what, "OPTimeSetting", msg.arg1);
                        }
                    } else {
                        // Any other set reply, such as OPDefaultConfig from resetDevConfigByJson,
                        // is matched by str plus devId, removed and reported with
                        // OPERA_SET_CONFIG_DEV and data 0.
                        configInfo = configInfos.get(msgContent.str + devId);
                        configInfos.remove(msgContent.str + devId);
                        if (null != configInfo) {
                            OnDevManagerListener listener = configInfo.getListener();
                            if (null != listener) {
                                if (msg.arg1 >= 0) {
                                    listener.onSuccess(devId, OPERA_SET_CONFIG_DEV, 0);
                                } else {
                                    listener.onFailed(devId, msg.what, msgContent.str, msg.arg1);
                                }
                            }
                        }
                    }
                }
                break;
                case 5100: { // 获取通道信息
                    // Reply to getChannelInfo. The channel count is taken from arg3 rather than
                    // the parsed bytes. The result is also written into the cached device's
                    // SDBDeviceInfo before the listener is called.
                    configInfo = configInfos.get("DevGetChannelInfo" + devId);
                    if (null != configInfo) {
                        OnDevManagerListener listener = configInfo.getListener();
                        configInfos.remove("DevGetChannelInfo" + devId);
                        if (msg.arg1 >= 0) {
                            SDK_ChannelNameConfigAll data = new SDK_ChannelNameConfigAll();
                            G.BytesToObj(data, msgContent.pData);
                            data.nChnCount = msgContent.arg3;
                            XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
                            if (null != xmDevInfo) {
                                SDBDeviceInfo sdbDeviceInfo = xmDevInfo.getSdbDevInfo();
                                if (null != sdbDeviceInfo) {
                                    sdbDeviceInfo.setChannel(data);
                                }
                            }
                            if (null != listener) {
                                listener.onSuccess(devId, OPERA_GET_CONFIG_DEV, data);
                            }
                        } else {
                            if (null != listener) {
                                listener.onFailed(devId, msg.what, "DevGetChannelInfo", msg.arg1);
                            }
                        }
                    } else {
                        configInfos.remove("DevGetChannelInfo" + devId);
                    }
                }
                break;
                case 5126: { // 局域网设备搜索, 搜索到结果后会回调该方法
                    // arg2 is the device count. For example, 3 allocates three structs, fills them
                    // from pData in one call and converts each to an XMDevInfo. A fresh list is
                    // built each time, so a list already handed out by getLanDevice is not changed
                    // here.
                    int count = msg.arg2;
                    if (count > 0) {
                        SDK_CONFIG_NET_COMMON_V2[] sdk_config_net_common_v2s = new SDK_CONFIG_NET_COMMON_V2[count];
                        for (int i = 0; i < count; i++) {
                            sdk_config_net_common_v2s[i] = new SDK_CONFIG_NET_COMMON_V2();
                        }
                        G.BytesToObj(sdk_config_net_common_v2s, msgContent.pData);

                        lanDevices = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            SDK_CONFIG_NET_COMMON_V2 commonV2 = sdk_config_net_common_v2s[i];
                            if (null == commonV2) {
                                continue;
                            }
                            XMDevInfo xmDevInfo = new XMDevInfo();
                            xmDevInfo.lanDevInfoToXMDevInfo(commonV2);
                            lanDevices.add(xmDevInfo);
                        }
                    } else {
                        lanDevices = null;
                    }
                    if (null != searchLocalDevListener) {
                        searchLocalDevListener.onSearchLocalDevResult(lanDevices);
                    }
                }
                break;
                case 5106: { // 快速配置Wifi结果
                    int ret = msg.arg1;
                    if (ret >= 0) {

                        SDK_CONFIG_NET_COMMON_V2 sdk_config_net_common_v2 = new SDK_CONFIG_NET_COMMON_V2();
                        G.BytesToObj(sdk_config_net_common_v2, msgContent.pData);

                        XMDevInfo xmDevInfo = new XMDevInfo();
                        xmDevInfo.lanDevInfoToXMDevInfo(sdk_config_net_common_v2);

                        // The found device is passed to FunSDK.DevSetDevInfoToLocal with user
                        // admin and an empty password and token. stopQuickSetWiFi runs on its own
                        // thread, so it may finish after the listener has been called. The early
                        // return skips the failure call below.
                        FunSDK.DevSetDevInfoToLocal(xmDevInfo.getDevId(), "admin", "", "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                stopQuickSetWiFi();
                            }
                        }).start();
                        if (null != quickSetWiFiListener) {
                            quickSetWiFiListener.onQuickSetResult(xmDevInfo, 0);
                        }
                        return 0;
                    }

                    if (null != quickSetWiFiListener) {
                        quickSetWiFiListener.onQuickSetResult(null, ret);
                    }
                }
                break;
                case 5125: { // 检测升级
                    if (null != devUpgradeListener) {
                        // arg1 is passed as both the result and the size, with str as the path.
                        int result = msg.arg1;
                        devUpgradeListener.onCheckUpgradeResult(result, msgContent.str, result);
                    }
                }
                break;
                case 5103:
                case 5114: {
                    // Both message ids are reported as step -1, state 0 and progress -1.
                    if (null != devUpgradeListener) {
                        devUpgradeListener.onUpgradeProgress(-1, 0, -1, "");
                    }
                }
                break;
                case 5119: { // 升级进度
                    if (null != devUpgradeListener) {
                        // Reported as step 0 with arg1 as the progress.
                        devUpgradeListener.onUpgradeProgress(0, 0, msg.arg1, "");
                    }
                }
                break;
                case 5121: { // 升级进度
                    if (null != devUpgradeListener) {
                        int arg1 = msg.arg1;
                        // Reported as step 4 with arg1 as the progress.
                        devUpgradeListener.onUpgradeProgress(4, 0, arg1, "");
                    }
                }
                break;
                case 5120: { // 升级进度
                    if (null != devUpgradeListener) {
                        int arg1 = msg.arg1;
                        int arg2 = msg.arg2;
                        // arg1 becomes the step, arg2 is used as both state and progress, and str
                        // becomes the path.
                        devUpgradeListener.onUpgradeProgress(arg1, arg2, arg2, msgContent.str);
                    }
                }
                break;
                case 5131: { // 通用命令结果
                    if (StringUtils.contrast(msgContent.str, "ChannelTitle") // 同步修改通道名称信息
                            && configInfos.containsKey("ModifyDevName" + devId)) {
                        configInfo = configInfos.get("ModifyDevName" + devId);
                        // Later steps of modifyDevName. The first ChannelTitle reply, with
                        // isLastConfig false, carries the title list. The entry at chnId is
                        // replaced and the list is sent back; for example chnId 1 and name Door
                        // turn ["A","B"] into ["A","Door"]. The reply to that write, with
                        // isLastConfig true, ends the chain with the new name as data.
                        if (msg.arg1 >= 0 && msgContent.pData != null && null != configInfo) {
                            if (configInfo.isLastConfig()) {
                                OnDevManagerListener listener = configInfo.getListener();
                                configInfos.remove("ModifyDevName" + devId);
                                if (null != listener) {
                                    listener.onSuccess(devId, OPERA_SET_CONFIG_DEV, configInfo.getCfgInfo());
                                }
                                return 0;
                            }
                            configInfo.setLastConfig(true);
                            HandleConfigData handleConfigData = new HandleConfigData();
                            if (handleConfigData.getDataObj(G.ToString(msgContent.pData), String.class)) {
                                Object obj = handleConfigData.getObj();
                                if (null != obj) {
                                    List<String> channelTitles = (List<String>) obj;
                                    channelTitles.set(configInfo.getChnId(), (String) configInfo.getCfgInfo());
                                    FunSDK.DevCmdGeneral(sdkId,
                                            devId,
                                            1048,
                                            "ChannelTitle",
                                            -1,
                                            timeOut,
                                            handleConfigData.getSendData("ChannelTitle", channelTitles).getBytes(),
                                            -1,
                                            msgContent.seq);
                                    return 0;
                                }
                            }
                        }
                        // A failed reply, missing data or a parse failure reports onFailed when an
                        // entry exists. The entry key is removed in every case.
                        configInfo = configInfos.get("ModifyDevName" + devId);
                        if (null != configInfo) {
                            OnDevManagerListener listener = configInfo.getListener();
                            if (null != listener) {
                                listener.onFailed(devId, msg.what, "ModifyDevName", msg.arg1);
                            }
                        }
                        configInfos.remove("ModifyDevName" + devId);
                    } else if (StringUtils.contrast(msgContent.str, "EncyptChipInfo")) { // 查询加密相关

                        // Reply for getConfigFromDev with EncyptChipInfo. Success reports the
                        // bean's OEM id with msgId 1020. Only the entry's main listener is called;
                        // there is no per-field dispatch.
                        configInfo = configInfos.get("EncyptChipInfo" + devId);
                        if (msg.arg1 >= 0) {
                            if (null != configInfo) {
                                HandleConfigData handleConfigData = new HandleConfigData();
                                if (handleConfigData.getDataObj(G.ToString(msgContent.pData), EncyptChipInfoBean.class)) {
                                    EncyptChipInfoBean encyptChipInfoBean = (EncyptChipInfoBean) handleConfigData.getObj();
                                    if (null != encyptChipInfoBean) {
                                        configInfo.getListener().onSuccess(devId, 1020, encyptChipInfoBean.getoEMID());
                                    }
                                }
                            }
                        } else {
                            if (null != configInfo)
                                configInfo.getListener().onFailed(devId, 1020, "EncyptChipInfo", msg.arg1);
                        }
                        configInfos.remove("EncyptChipInfo" + devId);
                    } else if (StringUtils.contrast(msgContent.str, "SystemInfoEx")) { // 系统信息扩展
                        // The SystemInfoEx result is cached in DevDataCenter and fanned out per
                        // field like SystemInfo. Unlike SystemInfo, the entry is removed only
                        // after the dispatch.
                        if (msg.arg1 >= 0) { // 成功
                            HandleConfigData handleConfigData = new HandleConfigData();
                            handleConfigData.getDataObj(G.ToString(msgContent.pData), SystemInfoExBean.class);
                            SystemInfoExBean systemInfoExBean = (SystemInfoExBean) handleConfigData.getObj();
                            devDataCenter.setSystemExInfo(devId, systemInfoExBean);
                            configInfo = configInfos.get("SystemInfoEx" + devId);
                            dispatchConfigResult(devId, configInfo, systemInfoExBean);
                        } else { // 失败
                            configInfo = configInfos.get("SystemInfoEx" + devId);
                            if (null != configInfo) {
                                configInfo.getListener().onFailed(devId, msg.what, "SystemInfoEx", msg.arg1);
                            }
                        }
                        configInfos.remove("SystemInfoEx" + devId);
                    } else { // 自定义请求
                        // Any other command reply, such as OPNetModeSwitch or StoreSnap, is
                        // matched by its str plus devId and reported with OPERA_CMD and data 0.
                        configInfo = configInfos.get(msgContent.str + devId);
                        configInfos.remove(msgContent.str + devId);
                        if (null != configInfo) {
                            if (msg.arg1 >= 0) {
                                configInfo.getListener().onSuccess(devId, OPERA_CMD, 0);
                            } else {
                                configInfo.getListener().onFailed(devId, msg.what, msgContent.str, msg.arg1);
                            }
                        }
                    }
                }
                break;
                case 5127: { // 设备配网结果
                    // Uses devWiFiSetListener, set by startQuickSetWiFiByDevLogin. Success mirrors
                    // the 5106 path: the device is registered with user admin and AP config is
                    // stopped on another thread.
                    int result = msg.arg1;
                    if (result == DEVICE_LINK_ROUTER_SUCCESS) { // 配网成功
                        SDK_CONFIG_NET_COMMON_V2 sdk_config_net_common_v2 = new SDK_CONFIG_NET_COMMON_V2();
                        G.BytesToObj(sdk_config_net_common_v2, msgContent.pData);
                        XMDevInfo xmDevInfo = new XMDevInfo();
                        xmDevInfo.lanDevInfoToXMDevInfo(sdk_config_net_common_v2);
                        FunSDK.DevSetDevInfoToLocal(xmDevInfo.getDevId(), "admin", "", "");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                stopQuickSetWiFi();
                            }
                        }).start();
                        if (null != devWiFiSetListener) {
                            devWiFiSetListener.onDevWiFiSetResult(xmDevInfo);
                        }
                    } else {
                        if (null != devWiFiSetListener) {
                            devWiFiSetListener.onDevWiFiSetState(result);
                        }
                    }
                }
                break;
                case 6024: { // 查询设备状态历史记录
                    // The history-query key has no devId and the entry is not removed, so its
                    // listener stays until a new query replaces it or clearDevConfigs runs. On
                    // success the reply string is passed with a null devId and msgId 6024.
                    configInfo = configInfos.get("QueryDevsStatusHistoryRecord");
                    if (null != configInfo) {
                        if (msg.arg1 < 0) {
                            configInfo.getListener().onFailed(devId, msg.what, "QueryDevsStatusHistoryRecord", msg.arg1);
                        } else {
                            configInfo.getListener().onSuccess(null, msg.what, G.ToString(msgContent.pData));
                        }
                    }
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A null devId throws here; an empty one passes this check but requestLogin throws for it.
     * Logging in means fetching SystemInfo, see requestLogin.
     */
    @Override
    public boolean loginDev(String devId, OnDevManagerListener listener) {
        if (null == devId) {
            throw new RuntimeException("The devId can't be empty!");
        }
        init();
        return requestLogin(devId, DevConfigInfo.create(listener));
    }

    @Override
    public boolean loginDevByLowPower(String devId, OnDevManagerListener listener) {
        if (null == devId) {
            throw new RuntimeException("The devId can't be empty!");
        }
        init();
        if (DevDataCenter.getInstance().isLowPowerDev(devId)) { // 是低功耗设备
            IDRWake idrWake = new IDRWake(devId);
            idrWake.wakeUp(new IDRManagerCallBack() {
                @Override
                public void onStartWakeUp() {

                }

                @Override
                public void onError(Message msg, MsgContent errContent) {
                    // Wake errors reach the listener with a null jsonName and the wake message's
                    // what and arg1.
                    if (null != listener) {
                        listener.onFailed(devId, msg.what, null, msg.arg1);
                    }
                }

                @Override
                public void onSuccess(Object message) {
                    requestLogin(devId, DevConfigInfo.create(listener));
                }

                @Override
                public void onFail(int msgId) {

                }
            });
            return true;
        }

        return requestLogin(devId, DevConfigInfo.create(listener));
    }

    @Override
    public boolean wakeUpAndSendCtrl(String devId, String ctrl, OnDevManagerListener listener) {
        if (null == devId) {
            throw new RuntimeException("The devId can't be empty!");
        }
        init();
        new IDRWake(devId).wakeUpAndSendCtrl(ctrl, false, new IDRManagerCallBack() {
            @Override
            public void onStartWakeUp() {

            }

            @Override
            public void onError(Message msg, MsgContent errContent) {
                if (null != listener) {
                    listener.onFailed(devId, msg.what, null, msg.arg1);
                }
            }

            @Override
            public void onSuccess(Object message) {
                if (null != listener) {
                    listener.onSuccess(devId, OPERA_WAKE_UP_DEV, message);
                }
            }

            @Override
            public void onFail(int msgId) {

            }
        });
        return true;
    }

    @Override
    public boolean loginDev(String devId, String userName, String password, OnDevManagerListener listener) {
        if (TextUtils.isEmpty(devId)) {
            throw new RuntimeException("The devId can't be empty!");
        }
        init();
        if (!devDataCenter.isDevExist(devId)) { // 该设备不存在---重新添加设备信息
            Log.w(this.getClass().getSimpleName(), "建议请先登录账号并确保已经添加过设备");
            // 使用 SDBDeviceInfo 封装一下
            SDBDeviceInfo sdbDeviceInfo = new SDBDeviceInfo();
            G.SetValue(sdbDeviceInfo.st_0_Devmac, devId);// 设置设备Id
            if (!TextUtils.isEmpty(userName)) {
                G.SetValue(sdbDeviceInfo.st_4_loginName, userName);// 设置用户名
            }
            G.SetValue(sdbDeviceInfo.st_5_loginPsw, password);// 设置密码
            XMDevInfo xmDevInfo = new XMDevInfo();
            xmDevInfo.sdbDevInfoToXMDevInfo(sdbDeviceInfo);
            DevDataCenter.getInstance().addDev(xmDevInfo);
        }
        if (!TextUtils.isEmpty(userName)) {
            FunSDK.DevSetLocalPwd(devId, userName, password);// 保存设备的用户名/密码到本地
        }

        return loginDev(devId, listener);
    }

    @Override
    public boolean loginDevByLowPower(String devId, String userName, String password, OnDevManagerListener listener) {
        // Same preparation as the credential overload of loginDev, then the low-power path. Only a
        // null devId throws here.
        if (null == devId) {
            throw new RuntimeException("The devId can't be empty!");
        }
        init();
        if (!devDataCenter.isDevExist(devId)) { // 该设备不存在---重新添加设备信息
            Log.w(this.getClass().getSimpleName(), "建议请先登录账号并确保已经添加过设备");
            // 使用 SDBDeviceInfo 封装一下
            SDBDeviceInfo sdbDeviceInfo = new SDBDeviceInfo();
            G.SetValue(sdbDeviceInfo.st_0_Devmac, devId);// 设置设备Id
            if (!TextUtils.isEmpty(userName)) {
                G.SetValue(sdbDeviceInfo.st_4_loginName, userName);// 设置用户名
            }
            G.SetValue(sdbDeviceInfo.st_5_loginPsw, password);// 设置密码
            XMDevInfo xmDevInfo = new XMDevInfo();
            xmDevInfo.sdbDevInfoToXMDevInfo(sdbDeviceInfo);
            DevDataCenter.getInstance().addDev(xmDevInfo);
        }
        if (!TextUtils.isEmpty(userName)) {
            FunSDK.DevSetLocalPwd(devId, userName, password);// 保存设备的用户名/密码到本地
        }

        return loginDevByLowPower(devId, listener);
    }

    @Override
    public void logoutDev(String devId) {
        if (TextUtils.isEmpty(devId)) {
            throw new RuntimeException("The devId can't be empty!");
        }
        init();
        // Removing the DevLogin entry first means a login reply arriving afterwards finds no
        // entry, so no login listener fires.
        configInfos.remove("DevLogin" + devId);
        int seq = devId.hashCode();
        pendingDevIds.put(seq, devId);
        FunSDK.DevLogout(sdkId, devId, seq);
    }

    @Override
    @Deprecated
    public void setLocalDevPwd(String devId, String password) {
        // Uses the fixed user name admin.
        setLocalDevUserPwd(devId, "admin", password);
    }

    @Override
    public void setLocalDevUserPwd(String devId, String userName, String password) {
        // An empty devId or userName returns without saving. The cached XMDevInfo is updated only
        // when FunSDK returns a non-negative result.
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(userName)) return;
        if (FunSDK.DevSetLocalPwd(devId, userName, password) >= 0) { // 本地保存一份
            XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
            if (null != xmDevInfo) { // 顺便更新一下设备信息
                xmDevInfo.setDevUserName(userName);
                xmDevInfo.setDevPassword(password);
            }
        }
    }

    @Override
    public void setLocalDevLoginInfo(String devId, String userName, String password, String devToken) {
        // Same as setLocalDevUserPwd but also stores devToken, and it has no empty-argument check.
        if (FunSDK.DevSetDevInfoToLocal(devId, userName, password, devToken) >= 0) {
            XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId);
            if (null != xmDevInfo) { // 顺便更新一下设备信息
                xmDevInfo.setDevUserName(userName);
                xmDevInfo.setDevPassword(password);
                xmDevInfo.setDevToken(devToken);
            }
        }
    }

    @Override
    public boolean getDevRandomUserPwd(XMDevInfo xmDevInfo, final OnDevManagerListener listener) {
        // Fetches a random login through DevConfigManager with command 1660 and jsonName
        // GetRandomUser, marked as not needing login. Both returns give false; the outcome comes
        // only through listener.
        if (null == xmDevInfo) {
            return false;
        }
        OnDevManagerListener devManagerListener = new OnDevManagerListener() {
            @Override
            public void onSuccess(String devId, int msgId, Object data) {
                System.out.println("result:" + data);
                String retStr = (String) data;
                String userName = "admin";
                String password = "";
                // An empty reply string ends here with no callback to listener. Otherwise the
                // defaults admin and an empty password are kept unless the decoded value parses.
                if (!TextUtils.isEmpty(retStr)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(retStr);
                        if (jsonObject != null) {
                            jsonObject = jsonObject.getJSONObject("GetRandomUser");
                            if (jsonObject != null) {
                                String returnGetRandomUser = FunSDK.DecDevRandomUserInfo(devId, jsonObject.getString("Info"));
                                if (!StringUtils.isStringNULL(returnGetRandomUser)) {
                                    // The decoded text is read as space-separated key:value pairs,
                                    // account first and password second. For example "a:user
                                    // b:secret" gives userName user and password secret. A pair
                                    // without a colon throws and is caught, leaving whatever was
                                    // already assigned.
                                    String[] tempStrArray = returnGetRandomUser.split(" ");
                                    if (tempStrArray.length >= 2) {
                                        String[] account1 = tempStrArray[0].split(":");
                                        String[] password1 = tempStrArray[1].split(":");
                                        userName = account1[1];
                                        password = password1[1];
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When a local encrypted token exists, it is saved together with the
                    // credentials. Either way, the listener then gets a String array of userName
                    // and password.
                    String devToken = FunSDK.DevGetLocalEncToken(devId);
                    if (StringUtils.isStringNULL(devToken)) { // 没有登录令牌, 保存用户名密码到本地
                        DeviceManager.getInstance().setLocalDevUserPwd(devId, userName, password);
                    } else { // 保存用户名密码和登录令牌到本地
                        DeviceManager.getInstance().setLocalDevLoginInfo(devId, userName, password, devToken);
                    }

                    if (null != listener) {
                        listener.onSuccess(devId, msgId, new String[]{userName, password});
                    }
                }
            }

            @Override
            public void onFailed(String devId, int msgId, String jsonName, int errorId) {
                if (null != listener) {
                    listener.onFailed(devId, msgId, jsonName, errorId);
                }
            }
        };

        DevConfigInfo configInfo = DevConfigInfo.create(devManagerListener);
        configInfo.setChnId(-1);
        configInfo.setJsonName("GetRandomUser");
        configInfo.setCmdId(1660);
        configInfo.setNotLogin(true);
        DevConfigManager.create(xmDevInfo.getDevId()).getDevConfig(configInfo);

        return false;
    }

    @Override
    public Bitmap initDevToRouterByQrCode(String ssid,
                                          String password,
                                          int encrypPasswordType,
                                          String localXmHostClientID,
                                          String localIPAddress,
                                          OnDevWiFiSetListener listener) {
        // Delegates with a built-in scan-server URL.
        return initDevToRouterByQrCode("https://pairing.example/api/",
                ssid,
                password,
                encrypPasswordType,
                localXmHostClientID,
                localIPAddress,
                listener);
    }

    @Override
    public Bitmap initDevToRouterByQrCode(String qrCodeScanUrl,
                                          String ssid,
                                          String password,
                                          int encrypPasswordType,
                                          String localXmHostClientID,
                                          String localIPAddress,
                                          OnDevWiFiSetListener listener) {
        try {
            // 初始化二维码配置参数
            QRConfigResultManager qrConfigResultManager = QRConfigResultManager.getInstance();
            qrConfigResultManager.initQrConfigServer(qrCodeScanUrl);
            qrConfigResultManager.setOnDevWiFiSetListener(listener);
            String randomUUID = qrConfigResultManager.getQRConfigRandomUuid(); // 获取随机uuid信息

            // 整理二维码配置信息内容
            if (encrypPasswordType == 3) { // Ascii码转字符串
                // Only passwords of length 10 or 26 are converted when the type is 3; other
                // passwords are sent as typed.
                if (password.length() == 10 || password.length() == 26) { // 是否是Ascii码
                    password = XUtils.asciiToString(password);
                }
            }
            String[] ipFrag = localIPAddress.split("\\.");
            // 二维码配置信息格式
            StringBuilder s1 = new StringBuilder()
                    .append("S:").append(ssid).append("\n")
                    .append("P:").append(password).append("\n")
                    .append("E:").append(encrypPasswordType).append("\n")
                    .append("M:").append(localXmHostClientID).append("\n")
                    .append("I:").append(ipFrag[ipFrag.length - 1]).append("\n")
                    .append("B:").append(randomUUID).append("\n");

            // 用ISO-8859-1对字符串进行编码
            return XUtils.createQRCodeBitmap(G.ToString(s1.toString().getBytes("UTF-8"),
                    "ISO-8859-1"), 800, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void startDevToRouterByQrCode() {
        // Asks QRConfigResultManager for the device tied to the UUID embedded in the code, so
        // initDevToRouterByQrCode has to run first to set the server and listener.
        QRConfigResultManager qrConfigResultManager = QRConfigResultManager.getInstance();
        qrConfigResultManager.getQRConfigDevInfo(qrConfigResultManager.getQRConfigRandomUuid());
    }

    @Override
    public void stopDevToRouterByQrCode() {
        QRConfigResultManager.getInstance().stopGetQRConfigDevInfo(); // 停止获取配网结果
    }

    @Override
    public void unInitDevToRouterByQrCode() {
        QRConfigResultManager.getInstance().releaseGetQRConfigDevInfo(); // 释放资源
    }

    @Override
    public void startQuickSetWiFi(String ssid,
                                  String password,
                                  String encrypPasswordType,
                                  DhcpInfo dhcpInfo,
                                  int apTimeOut,
                                  OnQuickSetWiFiListener listener) {
        // An empty ssid returns without touching quickSetWiFiListener or sending anything.
        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        init();
        quickSetWiFiListener = listener;
        int encrypType;
        // wifi密码加密类型, 无密码时为0
        if (StringUtils.isStringNULL(password)) {
            encrypType = 0;
        } else {
            // When a password is given but no type string, type 1 is assumed.
            if (null == encrypPasswordType) {
                encrypType = 1;
            } else { // 如果encrypPasswordType不为空, 则根据类型获取具体的加密类型
                encrypType = XUtils.getEncrypPasswordType(encrypPasswordType);
            }
        }

        // 如果密码类型为3, 且密码为Ascii码, 会被转成字符串, 否则和源密码一样
        if (encrypType == 3 && (password.length() == 10 || password.length() == 26)) {
            password = XUtils.asciiToString(password);
        }

        // 格式：S:SSID P:密码 T:加密类型
        StringBuffer stringBuffer = new StringBuffer()
                .append("S:").append(ssid)
                .append("P:").append(password)
                .append("T:").append(encrypType);

        // Network values for the request follow. The S/P/T string above joins its fields with no
        // separators: ssid home, password pw and type 1 give S:homeP:pwT:1.
        String ipAddress;
        String subMask;
        String getway;
        String dns1;
        String dns2;
        if (null != dhcpInfo) {
            getway = Formatter.formatIpAddress(dhcpInfo.gateway);
            ipAddress = Formatter.formatIpAddress(dhcpInfo.ipAddress);
            dns1 = Formatter.formatIpAddress(dhcpInfo.dns1);
            dns2 = Formatter.formatIpAddress(dhcpInfo.dns2);
            if (dhcpInfo.netmask != 0) {
                subMask = Formatter.formatIpAddress(dhcpInfo.netmask);
            } else {
                subMask = "255.255.255.0";
            }
        } else {
            getway = dns1 = dns2 = "";
            ipAddress = "";
            subMask = "255.255.255.0";
        }
        String wiFiMacAddress = XUtils.getWiFiMacAddress();
        // The DHCP values go out as space-separated key:value pairs, each followed by a space:
        // gateway, ip, submask, dns1, dns2 and mac, in that order.
        StringBuffer dhcpValues = new StringBuffer();
        dhcpValues.append("gateway:");
        dhcpValues.append(getway);
        dhcpValues.append(" ");
        dhcpValues.append("ip:");
        dhcpValues.append(ipAddress);
        dhcpValues.append(" ");
        dhcpValues.append("submask:");
        dhcpValues.append(subMask);
        dhcpValues.append(" ");
        dhcpValues.append("dns1:");
        dhcpValues.append(dns1);
        dhcpValues.append(" ");
        dhcpValues.append("dns2:");
        dhcpValues.append(dns2);
        dhcpValues.append(" ");
        dhcpValues.append("mac:");
        dhcpValues.append(wiFiMacAddress);
        dhcpValues.append(" ");
        FunSDK.Log("startQuickSetWiFi:" + dhcpValues.toString());

        // 通过AP模式配置设备网络连接
        FunSDK.Log("startQuickSetWiFi:" + FunSDK.DevStartAPConfig(sdkId,
                2, ssid, stringBuffer.toString(),
                dhcpValues.toString(),
                getway,
                encrypType,
                0,
                wiFiMacAddress,
                apTimeOut));
    }

    @Override
    public void startQuickSetWiFiByDevLogin(String devId,
                                            String userName,
                                            String password,
                                            int wifiType,
                                            OnDevWiFiSetListener listener) {
        init();
        // Only sets devWiFiSetListener. Results arrive as 5127 replies, not through
        // quickSetWiFiListener.
        devWiFiSetListener = listener;
        FunSDK.DevStartWifiConfigByAPLogin(sdkId, devId, userName, password, -1);
    }

    @Override
    public void startQuickSetWiFi(String devId, String password, int apTimeOut) {
        init();

        // Uses devId in place of the ssid and leaves T empty. quickSetWiFiListener is not changed,
        // so 5106 results go to whichever listener was set last.
        StringBuffer stringBuffer = new StringBuffer()
                .append("S:").append(devId)
                .append("P:").append(password)
                .append("T:");
        FunSDK.DevStartAPConfig(sdkId,
                2, devId, stringBuffer.toString(),
                "", "", 0, 0, "", apTimeOut);
    }

    @Override
    public void startQuickSetWiFiSimple(String ssid,
                                        String password,
                                        int encrypType,
                                        int apTimeOut,
                                        OnQuickSetWiFiListener listener) {
        init();
        quickSetWiFiListener = listener;

        // 格式：S:SSID P:密码 T:加密类型
        StringBuffer stringBuffer = new StringBuffer()
                .append("S:").append(ssid)
                .append("P:").append(password)
                .append("T:").append(0);

        // The type inside the S/P/T string is fixed at 0, and encrypType goes only as its own
        // argument. No DHCP string or gateway is sent, and the MAC argument is the fixed value
        // shown.
        FunSDK.Log("startQuickSetWiFi:" + FunSDK.DevStartAPConfig(sdkId,
                2,
                ssid,
                stringBuffer.toString(),
                "",
                "",
                encrypType,
                0,
                "02:00:00:00:00:00",
                apTimeOut));
    }

    @Override
    public void stopQuickSetWiFi() {
        // Also called on a separate thread from the 5106 and 5127 success paths once a device has
        // been found.
        init();
        FunSDK.Log("stopQuickSetWiFi:1");
        FunSDK.DevStopAPConfig();
        FunSDK.Log("stopQuickSetWiFi:2");
    }

    @Override
    public void checkDevUpgrade(String devId, OnDevUpgradeListener listener) {
        init();
        // With a null listener nothing is sent. The single devUpgradeListener is replaced, so only
        // one upgrade can be followed at a time; progress replies are not told apart by device.
        if (null == listener) {
            return;
        }
        int seq = devId.hashCode();
        pendingDevIds.put(seq, devId);
        this.devUpgradeListener = listener;
        FunSDK.DevCheckUpgradeAllNet(sdkId, devId, seq);
    }

    @Override
    public void startDevUpgrade(String devId, int upgradeType, OnDevUpgradeListener listener) {
        init();
        // Same pattern as checkDevUpgrade. upgradeType is passed to FunSDK as given.
        if (null == listener) {
            return;
        }
        int seq = devId.hashCode();
        pendingDevIds.put(seq, devId);
        this.devUpgradeListener = listener;
        FunSDK.DevStartUpgrade(sdkId, devId, upgradeType, seq);
    }

    @Override
    public void startDevUpgradeByLocalFile(String devId, String filePath, OnDevUpgradeListener listener) {
        init();
        // Same pattern, with filePath passed to FunSDK.DevStartUpgradeByFile.
        if (null == listener) {
            return;
        }
        int seq = devId.hashCode();
        pendingDevIds.put(seq, devId);
        this.devUpgradeListener = listener;
        FunSDK.DevStartUpgradeByFile(sdkId, devId, filePath, seq);
    }

    @Override
    public void stopDevUpgrade(String devId, OnDevUpgradeListener listener) {
        init();
        // Even a stop request needs a listener, and it replaces devUpgradeListener.
        if (null == listener) {
            return;
        }
        int seq = devId.hashCode();
        pendingDevIds.put(seq, devId);
        this.devUpgradeListener = listener;
        FunSDK.DevStopUpgrade(sdkId, devId, seq);
    }

    @Override
    public void getDevAllAbility(String devId, OnDevManagerListener<SystemFunctionBean> listener) {
        // The getters from here on call init() and delegate to DevDataCenter, which receives the
        // SystemInfo, SystemInfoEx and SystemFunction beans that OnFunSDKResult stores. The
        // listener is passed through unchanged.
        init();
        devDataCenter.getSystemFunction(devId, listener);
    }

    @Override
    public boolean getPellaNia(String devId, OnDevManagerListener listener, String... jsonNames) {
        init();
        // jsonNames are handed to DevDataCenter.getSystemFunctionItemValue, and its result is
        // returned.
        return devDataCenter.getSystemFunctionItemValue(devId, listener, jsonNames);
    }

    @Override
    public String getDeviceModel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getDeviceModel(devId, listener);
    }

    @Override
    public String getHardWareVersion(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getHardWareVersion(devId, listener);
    }

    @Override
    public String getSoftWareVersion(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getSoftWareVersion(devId, listener);
    }

    @Override
    public String getMcuVersion(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getMcuVersion(devId, listener);
    }

    @Override
    public String getEncryptVersion(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getEncryptVersion(devId, listener);
    }

    @Override
    public int getEncyptChipInfo(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getEncyptChipInfo(devId, listener);
    }

    @Override
    public String getBuildTime(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getBuildTime(devId, listener);
    }

    @Override
    public String getUpdataTime(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getUpdataTime(devId, listener);
    }

    @Override
    public String getSerialNo(String devId) {
        init();
        return devDataCenter.getSerialNo(devId);
    }

    @Override
    public String getDeviceRunTime(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getDeviceRunTime(devId, listener);
    }

    @Override
    public int getNetConnectMode(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getNetConnectMode(devId, listener);
    }

    @Override
    public String getHardWare(String devId, OnDevManagerListener listener) {
            init();
            return devDataCenter.getHardWare(devId, listener);
    }

    @Override
    public int getVideoInChannel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getVideoInChannel(devId, listener);
    }

    @Override
    public int getAudioInChannel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getAudioInChannel(devId, listener);
    }

    @Override
    public int getTalkInChannel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getTalkInChannel(devId, listener);
    }

    @Override
    public int getAlarmInChannel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getAlarmInChannel(devId, listener);
    }

    @Override
    public int getAlarmOutChannel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getAlarmOutChannel(devId, listener);
    }

    @Override
    public int getVideoOutChannel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getVideoOutChannel(devId, listener);
    }

    @Override
    public int getTalkOutChannel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getTalkOutChannel(devId, listener);
    }

    @Override
    public int getCombineSwitch(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getCombineSwitch(devId, listener);
    }

    @Override
    public int getDigChannel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getDigChannel(devId, listener);
    }

    @Override
    public int getExtraChannel(String devId, OnDevManagerListener listener) {
        init();
        return devDataCenter.getExtraChannel(devId, listener);
    }

    @Override
    public void getConfigFromDev(String devId, OnDevManagerListener listener, String jsonName, String... chnKey) {
        init();
        synchronized (configInfos) {
            if (configInfos.containsKey(jsonName + devId)) {
                DevConfigInfo configInfo = configInfos.get(jsonName + devId);
                if (null != configInfo) {
                    configInfo.addListener(listener, chnKey);
                }
            } else {
                if (StringUtils.contrast(jsonName, "EncyptChipInfo")) { // 加密chip配置
                    configInfos.put(jsonName + devId, DevConfigInfo.create(listener, chnKey));
                    int seq = devId.hashCode();
                    pendingDevIds.put(seq, devId);
                    FunSDK.DevCmdGeneral(sdkId,
                            devId,
                            1020,
                            "EncyptChipInfo",
                            -1,
                            timeOut,
                            null,
                            0,
                            seq);
                } else if (StringUtils.contrast(jsonName, "SystemInfoEx")) { // 获取额外的系统信息
                    configInfos.put(jsonName + devId, DevConfigInfo.create(listener, chnKey));
                    int seq = devId.hashCode();
                    pendingDevIds.put(seq, devId);
                    FunSDK.DevCmdGeneral(sdkId,
                            devId,
                            1020,
                            "SystemInfoEx",
                            -1,
                            timeOut,
                            null,
                            0,
                            seq);
                } else {
                    configInfos.put(jsonName + devId, DevConfigInfo.create(listener, chnKey));
                    int seq = devId.hashCode();
                    pendingDevIds.put(seq, devId);
                    FunSDK.DevGetConfigByJson(sdkId,
                            devId,
                            jsonName,
                            1024,
                            -1,
                            timeOut,
                            seq);
                }
            }
        }
    }

    @Override
    public DevConfigManager getDevConfigManager(String devId) {
        return DevConfigManager.create(devId);
    }

    @Override
    public boolean isDontDewarpDevice(String devId){
        // Reads the cached hardware and build time with no listener. It returns true only when one
        // FishEyeConfig.dontDewarpDeviceInfo entry contains both values as substrings; either
        // value being empty or missing gives false.
        String hardWare = devDataCenter.getHardWare(devId, null);
        String buildTime = devDataCenter.getBuildTime(devId, null);
        if (!StringUtils.isStringNULL(hardWare) && !StringUtils.isStringNULL(buildTime)) {
            for (String dont : FishEyeConfig.dontDewarpDeviceInfo) {
                if (dont.contains(hardWare) && dont.contains(buildTime)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean devPTZControl(PtzCtrlInfoBean ptzCtrlInfoBean, OnDevManagerListener listener) {
        if (null == ptzCtrlInfoBean) {
            return false;
        }
        // Returns true only when FunSDK.DevPTZControl returns exactly 1. Device, channel, command,
        // stop flag, speed and seq all come from the bean.
        return FunSDK.DevPTZControl(sdkId,
                ptzCtrlInfoBean.getDevId(),
                ptzCtrlInfoBean.getChnId(),
                ptzCtrlInfoBean.getPtzCommandId(),
                ptzCtrlInfoBean.isStop() ? 1 : 0,
                ptzCtrlInfoBean.getSpeed(),
                ptzCtrlInfoBean.getSeq()) == 1;
    }

    @Override
    public void captureFromDevAndSaveToDev(String devId, int chnId, OnDevManagerListener listener) {
        // A listener is stored under StoreSnap plus devId, so the 5131 reply is reported by the
        // generic command branch with OPERA_CMD. Without a listener the command is still sent.
        if (null != listener) {
            configInfos.put("StoreSnap" + devId, DevConfigInfo.create(listener));
        }
        int seq = devId.hashCode();

        Map<String, Object> sendData = new HashMap<>();
        // {"Name":"StoreSnap","StoreSnap":{"Channle":0}}
        Map<String, Integer> data = new HashMap<>();
        // The key Channle matches the JSON shape shown in the comment above.
        data.put("Channle", chnId);
        sendData.put("Name", "StoreSnap");
        sendData.put("StoreSnap", data);

        String jsonStr = new Gson().toJson(sendData);

        // 开始截图
        FunSDK.DevCmdGeneral(sdkId, devId,
                2028,
                "StoreSnap",
                -1,
                timeOut,
                jsonStr.getBytes(), -1,
                seq);
    }

    @Override
    public RecordManager createRecordPlayer(ViewGroup videoViewParent, String devId, int recordType) {
        // recordType 2 selects cloud playback; any other value plays records from the device.
        if (recordType == 2) { // 云录像
            return new CloudRecordManager(videoViewParent, new RecordPlayerAttribute(devId));
        } else {
            return new DevRecordManager(videoViewParent, new RecordPlayerAttribute(devId));
        }
    }

    @Override
    public MonitorManager createMonitorPlayer(ViewGroup videoViewParent) {
        return new MonitorManager(videoViewParent, new PlayerAttribute<>());
    }

    @Override
    public MonitorManager createMonitorPlayer(ViewGroup videoViewParent, String channelName) {
        return new MonitorManager(videoViewParent, new PlayerAttribute<>(channelName));
    }

    @Override
    public MonitorManager[] createMonitorPlayers(ViewGroup[] viewContainers,
                                                 PlayerAttribute[] playerAttributes,
                                                 int playNum) {
        // playNum of 0 or less gives null. Both arrays must hold at least playNum entries, or an
        // ArrayIndexOutOfBoundsException is thrown.
        if (playNum <= 0) {
            return null;
        }
        MonitorManager[] retMonitorManagers = new MonitorManager[playNum];
        for (int i = 0; i < playNum; i++) {
            retMonitorManagers[i] = new MonitorManager(viewContainers[i], playerAttributes[i]);
        }
        return retMonitorManagers;
    }

    @Override
    public MonitorManager createMonitorPlayer(ViewGroup videoViewParent, PlayerAttribute playerAttribute) {
        // A null attribute returns null instead of a player.
        if (null == playerAttribute) {
            return null;
        }
        return new MonitorManager(videoViewParent, playerAttribute);
    }

    @Override
    public IPresetManager createPresetManager(String devId, OnDevManagerListener listener) {
        return new PresetManager(devId, listener);
    }

    @Override
    public void syncDevTimeZone(String devId, int timeMin, OnDevManagerListener listener) {
        // First step of the time-zone chain, continued in the 5129 System.TimeZone, 5128
        // General.Location and 5129 General.Location branches. Without a listener nothing is sent.
        // timeMin is sent as given, with FirstUserTimeZone set to 0.
        init();
        if (null != listener) { // 设置时区
            DevConfigInfo devConfigInfo = DevConfigInfo.create(listener);
            devConfigInfo.setLastConfig(false);
            configInfos.put("SyncDevTimeZone" + devId, devConfigInfo);
            int seq = devId.hashCode();
            pendingDevIds.put(seq, devId);
            TimeZoneBean timeZoneBean = new TimeZoneBean();
            timeZoneBean.timeMin = timeMin;
            timeZoneBean.FirstUserTimeZone = 0;
            FunSDK.DevSetConfigByJson(sdkId,
                    devId,
                    "System.TimeZone",
                    HandleConfigData.getSendData("System.TimeZone", "0x1", timeZoneBean),
                    -1,
                    timeOut,
                    seq);
        }
    }

    @Override
    public void syncDevTime(String devId, String time, OnDevManagerListener listener) {
        // Without a listener nothing is sent. The reply is handled in the 5129 OPTimeSetting
        // branch, and time is passed into the payload unchanged.
        init();
        if (null != listener) { // 设置时间
            int seq = devId.hashCode();
            pendingDevIds.put(seq, devId);
            configInfos.put("OPTimeSetting" + devId, DevConfigInfo.create(listener));
            FunSDK.DevSetConfigByJson(sdkId,
                    devId,
                    "OPTimeSetting",
                    HandleConfigData.getSendData("OPTimeSetting", "0x00000001", time),
                    -1,
                    timeOut,
                    seq);
        }
    }

    @Override
    public void switchDevNetworkMode(String devId, String mode, OnDevManagerListener listener) {
        // Sent as command 1450 with Name OPNetModeSwitch and an Action of mode. The reply comes
        // through the generic 5131 branch. Without a listener nothing is sent.
        init();
        if (null != listener) {
            int seq = devId.hashCode();
            pendingDevIds.put(seq, devId);
            configInfos.put("OPNetModeSwitch" + devId, DevConfigInfo.create(listener));
            JSONObject reqObj = new JSONObject();
            JSONObject itemsObj = new JSONObject();
            itemsObj.put("Action", mode);
            reqObj.put("Name", "OPNetModeSwitch");
            reqObj.put("OPNetModeSwitch", itemsObj);
            FunSDK.DevCmdGeneral(sdkId,
                    devId,
                    1450,
                    "OPNetModeSwitch",
                    -1,
                    timeOut,
                    reqObj.toJSONString().getBytes(),
                    0,
                    seq);
        }
    }

    public void modifyDevName(String devId, String newName, OnDevManagerListener listener) {
        // Starts the rename chain by fetching AVEnc.VideoWidget; it continues once in 5128 and
        // twice in 5131. newName is carried in cfgInfo, and isLastConfig false marks the first
        // ChannelTitle reply. Without a listener nothing is sent.
        init();
        if (null != listener) {
            // 修改名称配置
            DevConfigInfo devConfigInfo = DevConfigInfo.create(listener);
            devConfigInfo.setCfgInfo(newName);
            devConfigInfo.setLastConfig(false);
            configInfos.put("ModifyDevName" + devId, devConfigInfo);
            int seq = devId.hashCode();
            pendingDevIds.put(seq, devId);
            FunSDK.DevGetConfigByJson(sdkId,
                    devId,
                    "AVEnc.VideoWidget",
                    1024,
                    -1,
                    timeOut,
                    seq);
        }
    }

    @Override
    public int getChannelCount(String devId) {
        // A null devId gives 0; otherwise the count comes from FunSDK.
        if (null == devId) {
            return 0;
        }
        return FunSDK.GetDevChannelCount(devId);
    }

    @Override
    public void getChannelInfo(String devId, OnDevManagerListener listener) {
        if (null == devId) {
            throw new RuntimeException("The devId can't be empty!");
        }
        init();
        // Putting the key replaces the listener of any earlier pending request for the same
        // device. The reply is handled in the 5100 branch.
        configInfos.put("DevGetChannelInfo" + devId, DevConfigInfo.create(listener));
        int seq = devId.hashCode();
        pendingDevIds.put(seq, devId);
        FunSDK.DevGetChnName(sdkId, devId, "", "", seq);
    }

    @Override
    public void rebootDev(String devId, OnDevManagerListener listener) {
        // Sends OPMachine with Action Reboot as command 1450 and seq 0. No configInfos entry is
        // made for this call.
        JSONObject rebootObj = new JSONObject();
        rebootObj.put("Action", "Reboot");
        FunSDK.DevCmdGeneral(sdkId,
                devId,
                1450,
                "OPMachine",
                -1,
                timeOut,
                HandleConfigData.getSendData("OPMachine", "0x08", rebootObj).getBytes(),
                -1,
                0);
    }

    @Override
    public boolean queryDevsStatusHistoryRecord(SQueryDevHistoryParams params,
                                                OnDevManagerListener listener,
                                                String... devIds) {
        // A null params or devIds array gives false. All ids go in one request joined with a
        // trailing ';', so a and b give "a;b;". true means MpsClient returned a non-negative
        // value. seq is params.hashCode() and is not added to pendingDevIds; the 6024 branch reads
        // the stored entry.
        if (null == params || null == devIds) {
            return false;
        }
        boolean ret = false;
        if (null != listener) { // 用来回调结果
            configInfos.put("QueryDevsStatusHistoryRecord", DevConfigInfo.create(listener));
        }
        int seq = params.hashCode();
        // 将所有 devId 字符转成  xxx;xx;xx 格式
        StringBuffer strBuffer = new StringBuffer();
        for (String devId : devIds) {
            strBuffer.append(devId);
            strBuffer.append(";");
        }
        if (MpsClient.QueryDevsStatusHistoryRecord(sdkId,
                strBuffer.toString(),
                G.ObjToBytes(params), seq) >= 0) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean resetDevConfig(String devId, OnDevManagerListener listener) {
        // Builds an OPDefaultConfig payload with setAllConfig(true) and sends it through
        // resetDevConfigByJson.
        DefaultConfigBean defaultConfigInfo = new DefaultConfigBean();
        defaultConfigInfo.setAllConfig(true);
        return resetDevConfigByJson(devId,
                HandleConfigData.getSendData("OPDefaultConfig", "0x1", defaultConfigInfo),
                listener);
    }

    @Override
    public boolean resetDevConfigByJson(String devId, String sendJsonStr, OnDevManagerListener listener) {
        // Empty JSON or a null devId gives false. Otherwise true is returned, but the request is
        // sent only when a listener is given. It uses a 20000 timeout instead of timeOut, and the
        // reply goes through the generic 5129 branch.
        if (TextUtils.isEmpty(sendJsonStr) || null == devId) {
            return false;
        }
        init();
        if (null != listener) {
            int seq = devId.hashCode();
            pendingDevIds.put(seq, devId);
            configInfos.put("OPDefaultConfig" + devId, DevConfigInfo.create(listener));
            FunSDK.DevSetConfigByJson(sdkId,
                    devId,
                    "OPDefaultConfig",
                    sendJsonStr,
                    -1,
                    20000,
                    seq);
        }
        return true;
    }

    @Override
    public void clearDevConfig(String devId) {
        // Removes every pending key that contains devId anywhere. Removing while iterating a
        // ConcurrentHashMap key set is allowed and raises no ConcurrentModificationException.
        // pendingDevIds is left as is.
        if (null != configInfos) {
            Set<String> keySet = configInfos.keySet();
            for (String key : keySet) {
                if (key.contains(devId)) {
                    configInfos.remove(key);
                }
            }
        }
    }

    @Override
    public void clearDevConfigs() {
        if (null != configInfos) {
            // Drops all pending entries, including the device-less history query.
            configInfos.clear();
        }
    }

    @Override
    public void searchLanDevice(OnSearchLocalDevListener listener) {
        // Replaces searchLocalDevListener; each 5126 reply rebuilds lanDevices and notifies it.
        init();
        searchLocalDevListener = listener;
        FunSDK.DevSearchDevice(sdkId, 0, 0);
    }

    @Override
    public List<XMDevInfo> getLanDevice() {
        // Returns the list from the latest search reply, or null.
        return lanDevices;
    }

    @Override
    public int getDevType(String devId) {
        init();
        return devDataCenter.getDevType(devId);
    }

    @Override
    public void modifyDevPwd(String devId, String userName, String oldPassword, String newPassword, OnDevManagerListener listener) {
        // Defaults to MD5 for both passwords.
        modifyDevPwd(devId, userName, oldPassword, newPassword, DEV_PWD_ENCRYPT_TYPE_MD5, listener);
    }

    @Override
    public void modifyDevPwd(String devId, String userName, String oldPassword, String newPassword, int encryptType, OnDevManagerListener listener) {
        // The new password is kept in plaintext in a Bundle so the 5129 reply can save it locally
        // on success. The request itself carries MD5 hashes when encryptType is MD5.
        init();
        DevConfigInfo configInfo = DevConfigInfo.create(listener);
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("password", newPassword);
        configInfo.setCfgInfo(bundle);
        configInfos.put("ModifyPassword" + devId, configInfo);
        String newPass = newPassword;
        String oldPass = oldPassword;
        String EncryptType;
        if (encryptType == DEV_PWD_ENCRYPT_TYPE_MD5) { // 加密方式为MD5
            EncryptType = "MD5";
            oldPass = FunSDK.DevMD5Encrypt(oldPass); // 将旧密码MD5加密
            newPass = FunSDK.DevMD5Encrypt(newPass); // 将新密码MD5加密
        } else {
            EncryptType = "NONE";
        }

        // 拼接JSON
        JSONObject object = new JSONObject();
        object.put("EncryptType", EncryptType);
        object.put("NewPassWord", newPass);
        object.put("PassWord", oldPass);
        object.put("SessionID", "0x6E472E78"); // 固定值
        // The request's UserName is fixed; the userName argument only affects the local save on
        // success.
        object.put("UserName", "admin"); // 固定值
        int seq = devId.hashCode();
        pendingDevIds.put(seq, devId);

        FunSDK.DevSetConfigByJson(sdkId, devId,
                "ModifyPassword",
                object.toJSONString(),
                -1,
                10000,
                seq);
    }

    /**
     * 请求登陆
     *
     * @param devId      设备deviceId
     * @param configInfo 登陆配置信息
     * @return configInfo为空时返回false
     */
    private boolean requestLogin(String devId, DevConfigInfo configInfo) {
        // Login is a SystemInfo fetch with the longer loginTimeOut, and both the 5139 and 5128
        // branches look up this DevLogin entry. Putting the key again replaces any earlier login
        // listener for the device.
        if (TextUtils.isEmpty(devId)) {
            throw new RuntimeException("The devId can't be empty!");
        }
        if (configInfo == null) {
            return false;
        }
        init();
        configInfos.put("DevLogin" + devId, configInfo);
        int seq = devId.hashCode();
        pendingDevIds.put(seq, devId);
        FunSDK.DevGetConfigByJson(sdkId,
                devId,
                "SystemInfo",
                1024,
                -1,
                loginTimeOut,
                seq);
        return true;
    }

    /**
     * 将{@code object}各个属性封装后返回给客户端
     *
     * @param devId
     * @param configInfo
     * @param object
     */
    private void dispatchConfigResult(String devId, DevConfigInfo configInfo, Object object) {
        // Returns without calling anyone when either argument is null. Each String array from
        // getFields is one chnKey set registered through getConfigFromDev with its own listener. A
        // NoSuchMethodException from one set stops the loop, so later sets get no callback.
        if (null == configInfo || null == object) {
            return;
        }
        Class objClass = object.getClass();
        try {
            String[][] fields = configInfo.getFields();
            if (null != fields) {
                for (String[] field : fields) {
                    OnDevManagerListener listener = configInfo.getListener(field);
                    if (null == field || null == listener) {
                        continue;
                    }
                    notifyFieldValue(devId, object, field, objClass, listener);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射获取参数字段的属性值并回调
     *
     * @param devId
     * @param object
     * @param field
     * @param objClass
     * @param listener
     * @throws NoSuchMethodException
     */
    private void notifyFieldValue(String devId, Object object, String[] field, Class objClass, OnDevManagerListener listener) throws NoSuchMethodException {
        // A single name starting with is or get is invoked as a public no-argument method, and its
        // return value is reported; a missing method throws to the caller. Any other name is read
        // as a public field. A boolean field reports its value, any other type reports the whole
        // object, and a missing field is printed with nothing reported.
        if (field.length == 1) { // 只需要根据{@code fields[0]}里面的参数获取对应的数据即可
            if (field[0].startsWith("is") || field[0].startsWith("get")) { // 只需要后面补上()就能调用
                Method method = objClass.getMethod(field[0]);
                if (null != method) {
                    try {
                        listener.onSuccess(devId, 0, method.invoke(object));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            // 不是方法, 可视作为字段去获取
            try {
                Field field0Field = objClass.getField(field[0]);
                if (null != field0Field && field0Field.getType() == boolean.class) {
                    try {
                        listener.onSuccess(devId, 0, field0Field.getBoolean(object));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else { // 其他情况, 有其他情况下再考虑
                    listener.onSuccess(devId, 0, object);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else if (field.length > 1) { // 需要根据{@code field}里面的主次顺序去调用对应参数的属性值
            // With two or more names, the public field named by field[0] is read, then the field
            // named by field[1] on that value. Only a boolean second field is reported, and names
            // after the second are ignored. For example, A and b report object.A.b when b is
            // boolean.
            try {
                Field field1 = objClass.getField(field[0]);
                try {
                    Object objectField1 = field1.get(object);
                    if (null != objectField1) {
                        Field field2 = objectField1.getClass().getField(field[1]);
                        if (null != field2 && field2.getType() == boolean.class) {
                            listener.onSuccess(devId, 0, field2.get(objectField1));
                        }
                        // 其他情况, 有其他情况下再考虑
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else { // 字段为空时, 则将对象回调
            // An empty array reports the whole object to the listener.
            listener.onSuccess(devId, 0, object);
        }
    }
}
