/*
 * Exposes the gateway SDK to JavaScript as a native module. Calls from JS arrive as bridge maps
 * and arrays, which bean and beans turn into SDK bean types through fastjson. They are passed to
 * the SDK's user, gateway, service, schedule and house managers, and the replies come back through
 * callbacks that settle the Promise, with results turned into bridge maps by js. init must run
 * first: it sets the SDK's ids and log path, then registers the notice callbacks once per process.
 * Those callbacks emit events whose names and fields JS depends on.
 */
package com.melnerio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.garrato.bridge.CommonCallback;
import com.garrato.bridge.GatewayService;
import com.garrato.bridge.MelneRio;
import com.garrato.bridge.ScheduleManager;
import com.garrato.bridge.ServiceManager;
import com.garrato.bridge.bean.AccountRegisterEmailInfo;
import com.garrato.bridge.bean.AccountRegisterPhoneInfo;
import com.garrato.bridge.bean.ActuatorInfo;
import com.garrato.bridge.bean.AttrReadRequestInfo;
import com.garrato.bridge.bean.AttrReportInfo;
import com.garrato.bridge.bean.AttrWriteRequestInfo;
import com.garrato.bridge.bean.CmdRequestInfo;
import com.garrato.bridge.bean.TriggerInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

/**
 * The app's native module over the Wlink gateway SDK (com.garrato.bridge). Each method answers
 * through its Promise: a code-only reply resolves with 0 or rejects with the SDK's error code; the
 * SDK's notices reach JS as events through MainApplication's React context.
 */
public class WlinkSDKManager extends ReactContextBaseJavaModule {

    /**
     * Static, so the callbacks are registered once per process even when the module is created
     * again for a new React context.
     */
    private static boolean noticesRegistered;

    public WlinkSDKManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "WlinkSDKManager";
    }

    /**
     * Every call fetches the SDK's shared instance rather than holding one.
     */
    private static MelneRio sdk() {
        return MelneRio.getInstance();
    }

    /** Resolves with the value on code 0, else rejects with the SDK's error code. */
    private static void settle(Promise promise, int code, Supplier<Object> value) {
        // The value is computed only on success, so no conversion runs for a failed call.
        if (code == 0) {
            promise.resolve(value.get());
        } else {
            // The code becomes the error code as text: code 12 rejects with "12" and the message
            // "WlinkSdk error 12".
            promise.reject(String.valueOf(code), "WlinkSdk error " + code);
        }
    }

    private static CommonCallback done(Promise promise) {
        // For code-only replies: success resolves with the code itself, which is 0.
        return code -> settle(promise, code, () -> code);
    }

    /** A bridge bean, list or value as JS sees it. */
    private static Object js(Object value) {
        // through text, so that nulls drop out and decimals stay doubles
        Object json = JSON.parse(JSON.toJSONString(value), JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask);
        // Objects and arrays become bridge maps and arrays through JsonUtil; strings, numbers and
        // booleans pass on as parsed, and a null value comes back as null.
        return json instanceof JSONObject ? JsonUtil.convertJsonToMap((JSONObject) json)
                : json instanceof JSONArray ? JsonUtil.convertJsonToArray((JSONArray) json) : json;
    }

    private static <T> T bean(ReadableMap map, Class<T> type) {
        // Goes through JSON text, so the JS object's keys are matched to the bean's properties by
        // name.
        return JSON.parseObject(JSON.toJSONString(map.toHashMap()), type);
    }

    private static <T> List<T> beans(ReadableArray array, Class<T> type) {
        // Keeps the JS order; each element must be a map, since getMap reads it.
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(bean(array.getMap(i), type));
        }
        return list;
    }

    /** A map of name/value pairs as JS sees it. */
    private static WritableMap map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Pairs are read two at a time, key then value, so the count must be even; map("houseId",
        // "h1", "userId", "u2") gives {houseId: "h1", userId: "u2"} in that order.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return (WritableMap) js(map);
    }

    private static void emit(String event, Object... pairs) {
        // Goes through MainApplication's static context, so events follow whichever React context
        // was handed over last.
        MainApplication.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, map(pairs));
    }

    // ---- SDK init and config ----

    /** Sets the app id, partner id and log path, starts the SDK and registers its notices. */
    @ReactMethod
    public void init(String appId, String partnerId, String logPath, Promise promise) {
        // The ids and log path are set before sdk() is first called here and before the notices
        // are registered.
        MelneRio.setAppId(appId);
        MelneRio.setPartnerId(partnerId);
        MelneRio.setLogPath(logPath);
        registerNotices(sdk());
        // Resolves at once with 0; no SDK reply is awaited.
        promise.resolve(0);
    }

    @ReactMethod
    public void configAppId(String appId, Promise promise) {
        // Only sets the app id; the notice callbacks aren't registered here.
        MelneRio.configAppId(appId);
        promise.resolve(0);
    }

    private static synchronized void registerNotices(MelneRio sdk) {
        // Callbacks are registered only on the first init; a later init returns here.
        if (noticesRegistered) {
            return;
        }
        noticesRegistered = true;
        GatewayService gw = sdk.getGatewayService();
        // JS listeners subscribe to the event names below and read these field names; renaming one
        // breaks those listeners.
        gw.RegisterPushLoginCrowdyCb(userInfo -> emit("PushLoginCrowdy", "userInfo", userInfo));
        gw.RegisterNoticeHouseDelCb((houseId, ownerNickName, houseName) -> emit("NoticeHouseDel",
                "houseId", houseId, "ownerNickName", ownerNickName, "houseName", houseName));
        gw.RegisterNoticeRemoveFromHouseCb((houseId, userId) -> emit("NoticeRemoveFromHouse",
                "houseId", houseId, "userId", userId));
        gw.RegisterNoticeNewJoinToAdminCb((houseName, houseId, newUserId) -> emit("NoticeNewJoinToAdmin",
                "houseName", houseName, "houseId", houseId, "newUserId", newUserId));
        gw.RegisterNoticeJoinSuccessCb((houseName, hostName) -> emit("NoticeJoinSuccess",
                "houseName", houseName, "hostName", hostName));
        gw.RegisterNoticeInviteUserCb((houseId, houseName, hostNickName) -> emit("NoticeInviteUser",
                "houseId", houseId, "houseName", houseName, "hostNickName", hostNickName));
        gw.RegisterNoticeNewUserToAllCb((houseId, houseName, memberId, isJoin, name) -> emit("NoticeNewUserToAll",
                "houseId", houseId, "houseName", houseName, "memberId", memberId, "isJoin", isJoin, "name", name));
        // Lists are converted by js inside map, so JS gets bridge arrays.
        gw.RegisterNoticeMessageCb(list -> emit("NoticeMessage", "list", list));
        gw.RegisterNoticeMessageNewCb((msgType, list) -> emit("NoticeMessageNew", "msgType", msgType, "list", list));
        ServiceManager svc = sdk.getServiceManager();
        // Device reports and command requests arrive with the device id and its list of infos.
        svc.RegisterSvcAttrReportCb((devId, infos) -> emit("SvcAttrReport", "devId", devId, "infos", infos));
        svc.RegisterSvcCmdRequestCb((devId, infos) -> emit("SvcCmdRequest", "devId", devId, "infos", infos));
    }

    // ---- account ----

    @ReactMethod
    public void createAccountByEmail(ReadableMap info, Promise promise) {
        try {
            // The IOException comes from the SDK call and rejects the promise with the exception
            // itself.
            sdk().getUserManager().CreateAccountByEmail(bean(info, AccountRegisterEmailInfo.class), done(promise));
        } catch (IOException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void createAccountByPhone(ReadableMap info, Promise promise) {
        try {
            sdk().getUserManager().CreateAccountByPhone(bean(info, AccountRegisterPhoneInfo.class), done(promise));
        } catch (IOException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void loginAccount(String account, String passwd, Promise promise) {
        // Login settles like the other account calls: 0 on success, otherwise the SDK's code.
        sdk().getUserManager().LoginAccount(account, passwd, done(promise));
    }

    @ReactMethod
    public void updateAccountNickName(String nickName, Promise promise) {
        sdk().getUserManager().UpdateAccountNickName(nickName, done(promise));
    }

    @ReactMethod
    public void updateAccountAvatar(String avatar, Promise promise) {
        sdk().getUserManager().UpdateAccountAvatar(avatar, done(promise));
    }

    @ReactMethod
    public void queryAccountInfo(Promise promise) {
        // The info bean is converted only when rc is 0.
        sdk().getUserManager().QueryAccountInfo((rc, info) -> settle(promise, rc, () -> js(info)));
    }

    @ReactMethod
    public void sendSms(String phone, Promise promise) {
        sdk().getUserManager().SendSms(phone, done(promise));
    }

    @ReactMethod
    public void modifyAccountPasswd(String newPasswd, String oldPasswd, Promise promise) {
        sdk().getUserManager().ModifyAccountPasswd(newPasswd, oldPasswd, done(promise));
    }

    @ReactMethod
    public void retrievePasswdBySms(String newPasswd, String phone, String authCode, Promise promise) {
        sdk().getUserManager().RetrievePasswdBySms(newPasswd, phone, authCode, done(promise));
    }

    @ReactMethod
    public void retrievePasswdByEmail(String newPasswd, String email, Promise promise) {
        sdk().getUserManager().RetrievePasswdByEmail(newPasswd, email, done(promise));
    }

    // ---- gateways and scenes ----

    @ReactMethod
    public void loginAndBindGatewayLan(String account, String password, String gatewayMac, String version, Promise promise) {
        sdk().getGatewayService().LoginAndBindGatewayLan(account, password, gatewayMac, version, done(promise));
    }

    @ReactMethod
    public void logoutGatewayLan(String gatewayId, Promise promise) {
        sdk().getGatewayService().LogoutGatewayLan(gatewayId, done(promise));
    }

    @ReactMethod
    public void logoutGateway(String userId, Promise promise) {
        sdk().getGatewayService().LogoutGateway(userId, done(promise));
    }

    @ReactMethod
    public void deleteDevice(String uuid, Promise promise) {
        sdk().getGatewayService().DeleteDevice(uuid, done(promise));
    }

    @ReactMethod
    public void combineMasterAndSubGateway(String masterName, String masterMac, String subName, String subMac,
                                           String account, String password, String version, Promise promise) {
        // Arguments go in the SDK's order: master name and MAC, then sub name and MAC, then
        // account, password and version.
        sdk().getGatewayService().CombineMasterAndSubGateway(masterName, masterMac, subName, subMac, account,
                password, version, done(promise));
    }

    @ReactMethod
    public void activateScene(String uuid, Promise promise) {
        sdk().getGatewayService().ActivateScene(uuid, done(promise));
    }

    @ReactMethod
    public void queryV6SceneList(Promise promise) {
        // The scene list becomes a bridge array only on success.
        sdk().getGatewayService().QueryV6SceneList((errCode, list) -> settle(promise, errCode, () -> js(list)));
    }

    @ReactMethod
    public void executeV6Scene(String sceneName, Promise promise) {
        sdk().getGatewayService().ExecuteV6Scene(sceneName, done(promise));
    }

    // ---- device service commands and attributes ----

    @ReactMethod
    public void svcAttrReport(String devId, ReadableArray attributes, Promise promise) {
        // This SDK call returns its code directly; passing it to done's handle settles the promise
        // the same way as an async reply.
        done(promise).handle(sdk().getServiceManager().SvcAttrReport(devId, beans(attributes, AttrReportInfo.class)));
    }

    @ReactMethod
    public void svcCmdRequest(String devId, ReadableMap reqInfo, Promise promise) {
        // The reply resolves the promise without checking a code, and whatever info arrives is
        // converted by js; the read and write calls below work the same way.
        sdk().getServiceManager().SvcCmdRequest(devId, bean(reqInfo, CmdRequestInfo.class),
                (id, info) -> promise.resolve(js(info)));
    }

    @ReactMethod
    public void svcMultipleCmdRequest(String devId, ReadableArray reqInfos, Promise promise) {
        sdk().getServiceManager().SvcMultipleCmdRequest(devId, beans(reqInfos, CmdRequestInfo.class),
                (id, infos) -> promise.resolve(js(infos)));
    }

    @ReactMethod
    public void svcReadAttribute(String devId, ReadableMap reqInfo, Promise promise) {
        sdk().getServiceManager().SvcReadAttribute(devId, bean(reqInfo, AttrReadRequestInfo.class),
                (id, info) -> promise.resolve(js(info)));
    }

    @ReactMethod
    public void svcReadMultipleAttribute(String devId, ReadableArray reqInfos, Promise promise) {
        sdk().getServiceManager().SvcReadMultipleAttribute(devId, beans(reqInfos, AttrReadRequestInfo.class),
                (id, infos) -> promise.resolve(js(infos)));
    }

    @ReactMethod
    public void svcWriteAttrrite(String devId, ReadableMap reqInfo, Promise promise) {
        sdk().getServiceManager().SvcWriteAttrrite(devId, bean(reqInfo, AttrWriteRequestInfo.class),
                (id, info) -> promise.resolve(js(info)));
    }

    @ReactMethod
    public void svcWriteMultipleAttrrite(String devId, ReadableArray reqInfos, Promise promise) {
        sdk().getServiceManager().SvcWriteMultipleAttrrite(devId, beans(reqInfos, AttrWriteRequestInfo.class),
                (id, infos) -> promise.resolve(js(infos)));
    }

    // ---- schedules ----

    private static ScheduleManager.TaskModifyCallback taskDone(Promise promise) {
        // Task calls resolve with the task id on success instead of the code.
        return (errCode, taskId) -> settle(promise, errCode, () -> taskId);
    }

    @ReactMethod
    public void scheCreateTask(int taskType, ReadableArray triggers, ReadableArray actuators, Promise promise) {
        // Triggers and actuators are converted to bean lists in JS order before the call.
        sdk().getScheduleManager().ScheCreateTask(taskType, beans(triggers, TriggerInfo.class),
                beans(actuators, ActuatorInfo.class), taskDone(promise));
    }

    @ReactMethod
    public void scheQueryTask(String taskId, Promise promise) {
        // The separate values are gathered into one map, and JS reads them by these field names.
        sdk().getScheduleManager().ScheQueryTask(taskId, (errCode, id, taskName, enable, triggers, actuators) ->
                settle(promise, errCode, () -> map("taskId", id, "taskName", taskName, "enable", enable,
                        "triggers", triggers, "actuators", actuators)));
    }

    @ReactMethod
    public void scheUpdateTask(String taskId, String name, int enable, ReadableArray triggers, ReadableArray actuators,
                               Promise promise) {
        sdk().getScheduleManager().ScheUpdateTask(taskId, name, enable, beans(triggers, TriggerInfo.class),
                beans(actuators, ActuatorInfo.class), taskDone(promise));
    }

    @ReactMethod
    public void scheDeleteTask(String taskId, Promise promise) {
        // Deletion also resolves with the task id that the SDK returns.
        sdk().getScheduleManager().ScheDeleteTask(taskId, taskDone(promise));
    }

    // ---- houses ----

    @ReactMethod
    public void toggleActiveHouse(String houseId, Promise promise) {
        sdk().getHouseManager().ToggleActiveHouse(houseId, done(promise));
    }
}
