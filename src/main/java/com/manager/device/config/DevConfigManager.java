/*
 * Sends configuration reads, configuration writes, general commands, serial-port operations and a
 * reboot command for one device through FunSDK, and routes the asynchronous replies back to the
 * listener of the request that caused them. Each request method records its DevConfigInfo in
 * configMap before calling the SDK. The key is the JSON name plus the device ID, or a fixed
 * operation name plus the device ID for serial ports. OnFunSDKResult rebuilds that key from the
 * reply (object.str or arg3), parses the payload into a bean for known config names, and passes it
 * to notifyResult. notifyResult removes the pending entry and calls that entry's listener, or the
 * manager-wide reportListener when the entry has none. A get for a key that is still pending is
 * merged into the existing entry instead of being sent again, and a failed reply with code -10005
 * can re-issue the request.
 */
package com.manager.device.config;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.DevVolumeBean;
import com.lib.sdk.bean.Encode264AbilityBean;
import com.lib.sdk.bean.GeneralInfoBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.NetWorkWiFiBean;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.RecordParamBean;
import com.lib.sdk.bean.ReserveWakeUp;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.SmartH264V2Bean;
import com.lib.sdk.bean.StorageInfoBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemManageShutDown;
import com.lib.sdk.bean.TimeZoneBean;
import com.lib.sdk.bean.WhiteLightBean;
import com.lib.sdk.bean.idr.NotifyLightBean;
import com.manager.base.BaseManager;
import com.manager.device.DeviceManager;
import com.utils.LogUtils;

import java.util.HashMap;

/**
 * 设备配置管理
 *
 * <pre>
 * 所有接口的结果都通过回调返回,根据具体接口具体对待数据
 *
 * @see FunSDK#DevConfigJsonNotLoginPtl(int, String, String, String, int, int, int, int, int, int)
 * @see FunSDK#DevSetConfigByJson(int, String, String, String, int, int, int)
 * @see FunSDK#DevGetConfigByJson(int, String, String, int, int, int, int)
 * @see FunSDK#DevCmdGeneral(int, String, int, String, int, int, byte[], int, int)
 * @see FunSDK#DevOption(int, String, int, byte[], int, int, int, int, String, int)
 *
 *</pre>
 */
public class DevConfigManager extends BaseManager implements DevConfigManagerInterface, IFunSDKResult {


    /**
     * 默认超时时间
     */
    public final static int TIME_OUT = 5 * 1000;

    /**
     * 更新数据Map 记录需要当前需要维护的配置,当配置返回之后,会将集合中数据进行清除
     */
    private HashMap<String, DevConfigInfo> configMap;

    /**
     * 注册ID
     */
    private int handle;

    /**
     * 超时时间
     */
    private int timeOut = TIME_OUT;

    /**
     * 停止标志位
     */
    private boolean stopped = false;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 外部监听 接口
     */
    private DeviceManager.OnDevManagerListener reportListener;

    /**
     * 创建该设备配置管理对象
     *
     * @param devId 设备ID
     * @return DevConfigManager
     */
    public static DevConfigManager create(String devId) {
        // Unlike the two-argument overload, this leaves reportListener null, so results for
        // requests whose DevConfigInfo has no listener, or that match no pending entry, are
        // dropped.
        return new DevConfigManager(devId);
    }

    /**
     * 创建该设备配置管理对象
     *
     * @param devId 设备ID
     * @return DevConfigManager
     */
    public static DevConfigManager create(String devId, DeviceManager.OnDevManagerListener listener) {
        // Results with no per-request listener go to this listener.
        DevConfigManager manager = new DevConfigManager(devId);
        manager.reportListener = listener;
        return manager;
    }

    /**
     * 根据JSON 名字和通道号,拼接完整的配置名
     *
     * @param cmd   json key
     * @param index json index
     * @return index为-1时返回cmd,否则返回带通道号的配置名
     */
    public static String getCfgJsonFullName(String cmd, int index) {
        // An index of -1 means no channel suffix: cmd "Camera.Param" with index 2 gives
        // "Camera.Param.[2]", while with -1 it stays "Camera.Param".
        if (index == -1)
            return cmd;
        else
            return cmd + ".[" + index + "]";
    }

    /**
     * 初始化
     *
     * @return 操作结果
     */
    @Override
    public boolean init() {
        // GetId registers this object as the IFunSDKResult receiver, and the previous handle value
        // is passed in; the returned id is the first argument of every FunSDK request made below.
        handle = FunSDK.GetId(handle, this);
        // A fresh map drops any pending entries, so calling init again while requests are in
        // flight would leave their replies with no recorded DevConfigInfo, and they would go to
        // reportListener.
        configMap = new HashMap<>();
        return true;
    }

    /**
     * 设备ID
     *
     * @param devId 设备ID
     */
    private DevConfigManager(String devId) {
        this.deviceId = devId;
        // init runs inside the constructor, so the handle and configMap exist before create
        // returns and no separate init call is needed.
        this.init();
    }

    /**
     * 反初始化,注销注册ID
     */
    @Override
    public void unInit() {
        // Only the SDK handle is released; configMap keeps whatever entries are still pending.
        FunSDK.UnRegUser(handle);
    }

    /**
     * {@link FunSDK#DevConfigJsonNotLoginPtl(int, String, String, String, int, int, int, int, int, int)}
     *
     * @param manager 参数信息
     */
    @Override
    public void getDevConfig(DevConfigInfo manager) {
        if (manager == null) {
            return;
        }
        // 如果不包含当前配置主键,重新请求,并重新记录主键
        if (!configMap.containsKey(manager.getJsonName() + deviceId)) {
            // The entry is stored before the SDK call, so a second get for the same name and
            // device that comes before the reply takes the merge branch below instead of sending
            // again. For example, name "General.General" on device "d1" is stored under
            // "General.Generald1".
            configMap.put(manager.getJsonName() + deviceId, manager);
            if (manager.isNotLogin()) {
                // The not-logged-in path passes a null data string and 0 as its last argument,
                // where setDevConfig passes the JSON data and 1. The normal path uses
                // DevGetConfigByJson with 1024 as its fourth argument. Both paths take channel,
                // timeout and seq from the DevConfigInfo.
                FunSDK.DevConfigJsonNotLoginPtl(handle,
                        deviceId,
                        manager.getJsonName(),
                        null, 1660,
                        manager.getChnId(),
                        0,
                        manager.getTimeOut(), 0, 0);
            } else {
                FunSDK.DevGetConfigByJson(handle,
                        deviceId,
                        manager.getJsonName(),
                        1024, manager.getChnId(), manager.getTimeOut(), manager.getSeq());
            }
        } else {
            // No second SDK request is made: the caller's listener and field are handed to the
            // pending entry through addListener, and notifyResult later delivers the one reply
            // through that entry.
            DevConfigInfo devConfigInfo = configMap.get(manager.getJsonName() + deviceId);
            if (devConfigInfo != null)
                devConfigInfo.addListener(manager.getListener(), manager.getField());
        }
    }

    /**
     * {@link FunSDK#DevSetConfigByJson(int, String, String, String, int, int, int)}
     *
     * @param manager 参数信息
     */
    @Override
    public void setDevConfig(DevConfigInfo manager) {
        if (manager == null) {
            return;
        }

        // Unlike getDevConfig, a set issued while the same key is pending is sent too, so its
        // values reach the device; it replaces the pending entry, whose listener is then lost.
        if (configMap.get(manager.getJsonName() + deviceId) != manager) {
            // 如果不包含当前配置主键,重新请求,并重新记录主键
            configMap.put(manager.getJsonName() + deviceId, manager);
            // The pending check above compares by reference. Only the very same DevConfigInfo
            // object already stored is skipped; a distinct object for the same name is sent and
            // overwrites the key.
            if (manager.isNotLogin()) {
                FunSDK.DevConfigJsonNotLoginPtl(handle, deviceId, manager.getJsonName(), manager.getJsonData(),
                        1660, manager.getChnId(), 0,
                        manager.getTimeOut(), 0, 1);
            } else {
                // When a reply under message 5129 fails with -10005 and isNeedTryAgain is true,
                // OnFunSDKResult removes the entry and calls this method again with the same
                // object.
                FunSDK.DevSetConfigByJson(handle, deviceId, manager.getJsonName(), manager.getJsonData(),
                        manager.getChnId(), manager.getTimeOut(), manager.getSeq());
            }
        }
    }

    /**
     * {@link FunSDK#DevCmdGeneral(int, String, int, String, int, int, byte[], int, int)}
     *
     * @param manager 参数信息
     */
    @Override
    public void setDevCmd(DevConfigInfo manager) {
        if (manager == null) {
            return;
        }
        // containsValue compares stored values with equals, so a request is skipped only when an
        // equal DevConfigInfo is already pending under any key.
        if (!configMap.containsValue(manager)) {
            configMap.put(manager.getJsonName() + deviceId, manager);
            // A null data string is sent as a null byte array; otherwise getBytes() encodes it
            // with the platform default charset.
            String data = manager.getJsonData();
            // The reply is found again through object.str + deviceId, so matching relies on the
            // reply carrying the same JSON name that is passed here.
            FunSDK.DevCmdGeneral(handle, deviceId, manager.getCmdId(), manager.getJsonName(),
                    -1, manager.getTimeOut(), data == null ? null : data.getBytes(), 0, manager.getSeq());
        }
    }

    /**
     * {@link FunSDK#DevOption(int, String, int, byte[], int, int, int, int, String, int)}
     *
     * @param manager 参数信息
     */
    @Override
    public void openSerialPorts(DevConfigInfo manager) {
        if (manager == null) {
            return;
        }
        // Serial-port operations use one fixed key per operation because their replies are matched
        // by the operation number in arg3, not by a name. A newer open request with a different
        // object replaces the older one under the same key.
        if (!configMap.containsValue(manager)) {
            configMap.put("OpenSerialPorts" + deviceId, manager);
            SerialPortsInfo serialPortsInfo = manager.getSerialPortsInfo();
            if (serialPortsInfo == null) {
                return;
            }
            // The type set here, 5, is the arg3 value OnFunSDKResult uses to find the
            // "OpenSerialPorts" entry; close, read and write use 6, 7 and 8 in the same way.
            serialPortsInfo.setOperationType(5);
            // A null data array is sent with length 0; otherwise the whole array length is sent,
            // for example 12 for a 12-byte payload.
            int length = serialPortsInfo.getSerialPortsData() == null ? 0 : serialPortsInfo.getSerialPortsData().length;
            FunSDK.DevOption(handle,
                    deviceId,
                    serialPortsInfo.getOperationType(),
                    serialPortsInfo.getSerialPortsData(),
                    length,
                    serialPortsInfo.getSerialPortsType(), handle, 0, "", manager.getSeq());
        }
    }

    /**
     * {@link FunSDK#DevOption(int, String, int, byte[], int, int, int, int, String, int)}
     *
     * @param manager 参数信息
     */
    @Override
    public void closeSerialPorts(DevConfigInfo manager) {
        if (manager == null) {
            return;
        }
        if (!configMap.containsValue(manager)) {
            configMap.put("CloseSerialPorts" + deviceId, manager);
            SerialPortsInfo serialPortsInfo = manager.getSerialPortsInfo();
            if (serialPortsInfo == null) {
                return;
            }
            // Type 6 is the arg3 value the 5122 handler matches to find the "CloseSerialPorts"
            // entry.
            serialPortsInfo.setOperationType(6);
            int length = serialPortsInfo.getSerialPortsData() == null ? 0 : serialPortsInfo.getSerialPortsData().length;
            FunSDK.DevOption(handle,
                    deviceId,
                    serialPortsInfo.getOperationType(),
                    serialPortsInfo.getSerialPortsData(),
                    length,
                    serialPortsInfo.getSerialPortsType(), handle, 0, "", manager.getSeq());
        }
    }

    /**
     * {@link FunSDK#DevOption(int, String, int, byte[], int, int, int, int, String, int)}
     *
     * @param manager 参数信息
     */
    @Override
    public void getSerialPortsData(DevConfigInfo manager) {
        if (manager == null) {
            return;
        }
        if (!configMap.containsValue(manager)) {
            configMap.put("ReadSerialPortsData" + deviceId, manager);
            SerialPortsInfo serialPortsInfo = manager.getSerialPortsInfo();
            if (serialPortsInfo == null) {
                return;
            }
            // Type 7 pairs with the "ReadSerialPortsData" lookup, and its result hands object.seq
            // to the listener.
            serialPortsInfo.setOperationType(7);
            int length = serialPortsInfo.getSerialPortsData() == null ? 0 : serialPortsInfo.getSerialPortsData().length;
            FunSDK.DevOption(handle,
                    deviceId,
                    serialPortsInfo.getOperationType(),
                    serialPortsInfo.getSerialPortsData(),
                    length,
                    serialPortsInfo.getSerialPortsType(), handle, 0, "", manager.getSeq());
        }
    }

    /**
     * {@link FunSDK#DevOption(int, String, int, byte[], int, int, int, int, String, int)}
     *
     * @param manager 参数信息
     */
    @Override
    public void setSerialPortsData(DevConfigInfo manager) {
        if (manager == null) {
            return;
        }
        if (!configMap.containsValue(manager)) {
            configMap.put("WriteSerialPortsData" + deviceId, manager);
            SerialPortsInfo serialPortsInfo = manager.getSerialPortsInfo();
            if (serialPortsInfo == null) {
                return;
            }
            // Type 8 pairs with the "WriteSerialPortsData" lookup. Unlike types 5 to 7, its result
            // passes object.pData, and incoming serial data under 5130 is delivered to this entry
            // too.
            serialPortsInfo.setOperationType(8);
            int length = serialPortsInfo.getSerialPortsData() == null ? 0 : serialPortsInfo.getSerialPortsData().length;
            FunSDK.DevOption(handle,
                    deviceId,
                    serialPortsInfo.getOperationType(),
                    serialPortsInfo.getSerialPortsData(),
                    length,
                    serialPortsInfo.getSerialPortsType(), handle, 0, "", manager.getSeq());

        }
    }


    /**
     * 记录串口数据接收监听
     *
     * @param manager 参数信息
     */
    @Override
    public void setSerialPortsDataReceiveListener(DevConfigInfo manager) {
        if (manager == null) {
            return;
        }
        // Nothing is sent to the device; the entry only gives the 5130 branch of OnFunSDKResult a
        // listener for incoming serial data. A later call with a different object replaces it.
        if (!configMap.containsValue(manager)) {
            configMap.put("ReceiveSerialPortsData" + deviceId, manager);
        }
    }

    /**
     * 重启设备
     *
     * @param manager 参数信息
     */
    @Override
    public void restartDevice(DevConfigInfo manager) {
        if (manager == null) {
            return;
        }
        if (!configMap.containsValue(manager)) {
            // The key "OPMachine" equals the command name sent below, so the 5131 reply, looked up
            // by object.str + deviceId, finds this entry and delivers null data on success.
            configMap.put("OPMachine" + deviceId, manager);
            JSONObject json = new JSONObject();
            json.put("Action", "Reboot");
            // Unlike setDevCmd, this uses the class default TIME_OUT (5 * 1000) instead of the
            // request's timeout. The payload is built by HandleConfigData.getSendData from
            // "OPMachine", "0x01" and the {"Action":"Reboot"} object.
            FunSDK.DevCmdGeneral(handle, deviceId, 1450, "OPMachine", -1, TIME_OUT,
                    HandleConfigData.getSendData("OPMachine", "0x01", json).getBytes(), -1, manager.getSeq());
        }
    }

    /**
     * 数据返回转换
     *
     * @param msg    对应参数
     * @param object 数据信息
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent object) {
        // 错误,通知设备配置错误信息
        if (msg.arg1 < 0) {
            // Failed serial-port operations are matched by arg3 against the types set before
            // DevOption. An arg3 outside 5 to 8 produces no callback.
            if (msg.what == 5122) {
                switch (object.arg3) {
                    case 5:
                        notifyResult(configMap.get("OpenSerialPorts" + deviceId), msg, object, object.seq, false);
                        break;
                    case 6:
                        notifyResult(configMap.get("CloseSerialPorts" + deviceId), msg, object, object.seq, false);
                        break;
                    case 7:
                        notifyResult(configMap.get("ReadSerialPortsData" + deviceId), msg, object, object.seq, false);
                        break;
                    case 8:
                        notifyResult(configMap.get("WriteSerialPortsData" + deviceId), msg, object, object.pData, false);
                        break;
                }
            } else {
                // Other failures are matched by the name in object.str plus deviceId. When no
                // entry matches, configInfo is null and notifyResult sends the failure to
                // reportListener.
                DevConfigInfo configInfo = configMap.get(object.str + deviceId);
                // 只针对这个错误码的情况再重试一次
                if (msg.arg1 == -10005 && configInfo != null && configInfo.isNeedTryAgain()) {
                    // The entry must be removed first for the retry to go out. With the key still
                    // present, getDevConfig would only merge listeners, setDevConfig would see the
                    // same object and skip, and setDevCmd's containsValue check would skip as
                    // well.
                    configMap.remove(object.str + deviceId);
                    LogUtils.debugInfo("[APP_CONNECT_DEV]->", "连接设备-重试");
                    // The message number picks which method re-issues the request; any other
                    // number is reported as a failure instead. Example: a 5128 failure with -10005
                    // on an entry whose isNeedTryAgain is true calls getDevConfig again with the
                    // same DevConfigInfo.
                    switch (msg.what) {
                        case 5128:
                            getDevConfig(configInfo);
                            break;
                        case 5129:
                            setDevConfig(configInfo);
                            break;
                        case 5131:
                            setDevCmd(configInfo);
                            break;
                        default:
                            notifyResult(configInfo, msg, object, null, false);
                            break;
                    }
                } else {
                    notifyResult(configInfo, msg, object, null, false);
                }
            }
            return 0;
        }
        // From here arg1 is zero or more, and each branch turns pData into the object the listener
        // receives.
        switch (msg.what) {
            case 5131:
                // Within 5131 the command name picks the parsing. "OPTimeQuery" and unlisted names
                // get pData as a string, "OPMachine" gets null, and the listed names go through
                // HandleConfigData into a String or bean. Unlike 5128, a failed parse here still
                // delivers getObj instead of the raw string.
                if (StringUtils.contrast(object.str, "OPTimeQuery")) {
                    String value = G.ToString(object.pData);
                    notifyResult(configMap.get(object.str + deviceId), msg, object, value, true);
                } else if (StringUtils.contrast(object.str, "OPMachine")) {
                    notifyResult(configMap.get(object.str + deviceId), msg, object, null, true);
                } else if (StringUtils.contrast(object.str, "ChannelTitle")) {
                    HandleConfigData<String> data = new HandleConfigData<>();
                    data.getDataObj(G.ToString(object.pData), String.class);
                    notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                } else if (StringUtils.contrast(object.str, "MultiLanguage")) {
                    HandleConfigData<String> data = new HandleConfigData<>();
                    data.getDataObj(G.ToString(object.pData), String.class);
                    notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                } else if (StringUtils.contrast(object.str, "Encode264ability")) {
                    HandleConfigData<Encode264AbilityBean> data = new HandleConfigData<>();
                    data.getDataObj(G.ToString(object.pData), Encode264AbilityBean.class);
                    notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                } else if (StringUtils.contrast(object.str, "GetAllReserveItem")) {
                    HandleConfigData<ReserveWakeUp.Parameter> data = new HandleConfigData<>();
                    data.getDataObj(G.ToString(object.pData), ReserveWakeUp.Parameter.class);
                    notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                } else {
                    String value = G.ToString(object.pData);
                    notifyResult(configMap.get(object.str + deviceId), msg, object, value, true);
                }
                break;
            case 5128:
                if (StringUtils.contrast(object.str, "System.TimeZone")) {
                    HandleConfigData<TimeZoneBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), TimeZoneBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        // This break is reached only when parsing succeeds, which skips the
                        // raw-string notify after the chain. Every branch below follows the same
                        // pattern, and "Alarm.PIR" and "Detect.MotionDetect" share AlarmInfoBean.
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "StorageInfo")) {
                    HandleConfigData<StorageInfoBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), StorageInfoBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "General.General")) {
                    HandleConfigData<GeneralInfoBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), GeneralInfoBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "Simplify.Encode")) {
                    HandleConfigData<SimplifyEncodeBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), SimplifyEncodeBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "Alarm.PIR")) {
                    HandleConfigData<AlarmInfoBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), AlarmInfoBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "NetWork.PMS")) {
                    HandleConfigData<NetworkPmsBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), NetworkPmsBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "Consumer.NotifyLight")) {
                    HandleConfigData<NotifyLightBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), NotifyLightBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "System.ManageShutDown")) {
                    HandleConfigData<SystemManageShutDown> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), SystemManageShutDown.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "fVideo.Volume")) {
                    HandleConfigData<DevVolumeBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), DevVolumeBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "General.Location.Language")) {
                    HandleConfigData<String> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), String.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "Camera.Param")) {
                    HandleConfigData<CameraParamBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), CameraParamBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "Record")) {
                    HandleConfigData<RecordParamBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), RecordParamBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "AVEnc.SmartH264V2")) {
                    HandleConfigData<SmartH264V2Bean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), SmartH264V2Bean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "NetWork.Wifi")) {
                    HandleConfigData<NetWorkWiFiBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), NetWorkWiFiBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "Detect.MotionDetect")) {
                    HandleConfigData<AlarmInfoBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), AlarmInfoBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                } else if (StringUtils.contrast(object.str, "Camera.WhiteLight")) {
                    HandleConfigData<WhiteLightBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(object.pData), WhiteLightBean.class)) {
                        notifyResult(configMap.get(object.str + deviceId), msg, object, data.getObj(), true);
                        break;
                    }
                }
                // 未单独处理或解析失败的配置,返回原始字符串
                notifyResult(configMap.get(object.str + deviceId), msg, object, G.ToString(object.pData), true);
                break;
            case 5130:
                // Incoming serial data goes to both the receive listener and the last write
                // listener. Their entries stay: notifyResult removes an entry on incoming data only
                // when the key built from that entry's JSON name matches its stored key.
                notifyResult(configMap.get("ReceiveSerialPortsData" + deviceId), msg, object, object.pData, true);
                notifyResult(configMap.get("WriteSerialPortsData" + deviceId), msg, object, object.pData, true);
                break;
            case 5150:
                // 5150 replies are matched by name and delivered as the pData string, with no bean
                // parsing.
                notifyResult(configMap.get(object.str + deviceId), msg, object, G.ToString(object.pData), true);
                break;
            case 5129:
                // A successful set delivers null data, except for "OPStorageManager", whose
                // listener gets object.seq.
                if (StringUtils.contrast(object.str, "OPStorageManager")) {
                    notifyResult(configMap.get(object.str + deviceId), msg, object, object.seq, true);
                } else {
                    notifyResult(configMap.get(object.str + deviceId), msg, object, null, true);
                }
                break;
            case 5122:
                // Successful serial-port results are matched by arg3 as in the failure path: open,
                // close and read report object.seq, write reports pData, and any other arg3 is
                // ignored.
                switch (object.arg3) {
                    case 5:
                        notifyResult(configMap.get("OpenSerialPorts" + deviceId), msg, object, object.seq, true);
                        break;
                    case 6:
                        notifyResult(configMap.get("CloseSerialPorts" + deviceId), msg, object, object.seq, true);
                        break;
                    case 7:
                        notifyResult(configMap.get("ReadSerialPortsData" + deviceId), msg, object, object.seq, true);
                        break;
                    case 8:
                        notifyResult(configMap.get("WriteSerialPortsData" + deviceId), msg, object, object.pData, true);
                        break;
                }
                break;
            default:
                break;
        }
        return 0;
    }


    /**
     * 数据返回通知
     *
     * @param configInfo 配置信息
     * @param msg        消息
     * @param object     消息内容
     * @param data       数据
     * @param success    操作是否成功
     */
    private void notifyResult(DevConfigInfo configInfo, Message msg, MsgContent object, Object data, boolean success) {
        // The pending entry (if any) is removed whatever key it was stored under, except on
        // incoming serial data. With no per-request listener, the result goes to reportListener.
        if (configInfo != null && msg.what != 5130) {
            // Removal happens before any listener runs, so a listener that issues the same request
            // again from its callback starts a new SDK call instead of being merged into this
            // finished entry.
            configMap.values().remove(configInfo);
        }
        // A null configInfo means no pending entry matched, for example a second reply after the
        // first one already consumed the entry. If reportListener is also null, the result is
        // dropped.
        if (configInfo == null || configInfo.getListener() == null) {
            if (reportListener != null) {
                // onSuccess receives the parsed data, while onFailed receives the name from
                // object.str and the negative code from arg1.
                if (success) {
                    reportListener.onSuccess(deviceId, msg.what, data);
                } else {
                    reportListener.onFailed(deviceId, msg.what, object.str, msg.arg1);
                }

                // A listener that also implements OnDevConfigResultListener receives the raw
                // Message and MsgContent after the parsed callback, on failures as well as
                // successes.
                if (reportListener instanceof OnDevConfigResultListener) {
                    ((OnDevConfigResultListener) reportListener).onFunSDKResult(msg, object);
                }
            }
        } else {
            // 某一个操作获取到，则说明收到了消息,移除记录
            if (configMap.containsKey(configInfo.getJsonName() + deviceId)) {
                // Entries stored under fixed keys were already removed above by value.
                configMap.remove(configInfo.getJsonName() + deviceId);
            }

            // Only the pending entry's own listener is called here; reportListener is not notified
            // when a per-request listener exists.
            if (success) {
                configInfo.getListener().onSuccess(deviceId, msg.what, data);
            } else {
                configInfo.getListener().onFailed(deviceId, msg.what, object.str, msg.arg1);
            }

            if (configInfo.getListener() instanceof OnDevConfigResultListener) {
                // 将数据直接返回给上层
                ((OnDevConfigResultListener) configInfo.getListener()).onFunSDKResult(msg, object);
            }
        }
    }

    /**
     * 原始解析监听器
     */
    public interface OnDevConfigResultListener extends DeviceManager.OnDevManagerListener {
        /**
         * FUNSDK原始数据解析
         *
         * @param msg    消息
         * @param object 相关内容
         */

        void onFunSDKResult(Message msg, MsgContent object);
    }

}
