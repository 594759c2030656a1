/*
 * Sends signed device-sharing requests to a share server through Retrofit and hands the replies
 * back to callers. Each request method takes the current time, builds a signature from the app
 * credentials captured when the single instance is created, and enqueues the call. The
 * init()-guarded methods route every reply through createCallback, which turns the server's code
 * into a ShareInfo tagged with an OPERATING value and broadcasts it to every registered
 * OnShareManagerListener. The map-parameter methods instead hand replies to a per-call
 * ResponseCallback and never call init(), so init() must have succeeded before them. unInit()
 * drops the Retrofit client, the service and all listeners.
 */
package com.manager.account.share;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.share.OtherShareDevUserBean;
import com.manager.XMFunSDKManager;
import com.manager.account.serverinteraction.ShareManagerServerInteraction;
import com.manager.base.BaseUrlManager;
import com.manager.base.http.ResponseCallback;
import com.manager.db.DevDataCenter;
import com.utils.LogUtils;
import com.utils.SignatureUtil;
import com.utils.TimeMillisUtil;
import com.utils.TimeUtils;

import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareManager extends BaseUrlManager {
    /**
     * Created on the first getInstance call and kept afterwards, even across unInit().
     */
    private static ShareManager sInstance;
    /**
     * Retrofit service proxy. It is null until init() succeeds and null again after unInit(), and
     * every request path calls through it.
     */
    private ShareManagerServerInteraction serverInteraction;
    /**
     * Key under which shareDev and addDevFromShared wrap the encrypted device info string in a
     * JSON object.
     */
    public static final String POWERS_DEV_INFO_KEY = "devInfo";
    /**
     * Sent as the first argument of each init()-guarded call; the map-parameter calls don't send
     * it.
     */
    private String apiVersion = "v1";
    /**
     * Credentials fed to SignatureUtil for every request; only the constructor fills them.
     */
    private String appUuid;
    private String appKey;
    private String appSecret;
    private int appMoveCard;
    /**
     * Permission name strings. No method in this class reads them.
     */
    public static String DEVICE_PERMISSION_PTZ = "DP_PTZ";
    public static String DEVICE_PERMISSION_INTERCOM = "DP_Intercom";
    public static String DEVICE_PERMISSION_LOCAL_STORAGE = "DP_LocalStorage";
    public static String DEVICE_PERMISSION_CLOUD_SERVER = "DP_CloudServer";
    public static String DEVICE_PERMISSION_VIEW_CLOUD_VIDEO = "DP_ViewCloudVideo";
    public static String DEVICE_PERMISSION_DELETE_CLOUD_VIDEO = "DP_DeleteCloudVideo";
    public static String DEVICE_PERMISSION_MODIFY_PWD = "DP_ModifyPwd";
    public static String DEVICE_PERMISSION_MODIFY_CONFIG = "DP_ModifyConfig";
    public static String DEVICE_PERMISSION_ALARM_PUSH = "DP_AlarmPush";
    public static String DEVICE_PERMISSION_DELETE_ALARM_INFO = "DP_DeleteAlarmInfo";

    /**
     * Error kinds a ShareInfo can carry instead of a boolean result: NETWORK comes from an unknown
     * host, and the other two come from server codes 4101 and 4124.
     */
    public enum HTTP_ERROR {
        NETWORK, CAN_NOT_ADD_DEV_FOR_YOURSELF, DELETE_FROM_SHARED
    }

    /**
     * Tags every ShareInfo with the request that produced it, so a single listener can tell
     * results apart. getMyShareDevList and getMyShareDevUserList both use
     * GET_MY_SHARE_DEV_USER_LIST.
     */
    public enum OPERATING {
        SEARCH_USER, SHARE_DEV, CANCEL_SHARE, GET_MY_SHARE_DEV_USER_LIST, GET_OTHER_SHARE_DEV_USER_LIST
        , ACCPET_SHARE, REJECT_SHARE, ADD_DEVICE_FROM_SHARED, SET_DEVICE_SHARE_PERMISSION
    }

    /**
     * Synchronized so that two threads making the first call together can't build two instances.
     * The context argument only matters on the first call.
     */
    public static synchronized ShareManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShareManager(context);
        }
        return sInstance;
    }

    /**
     * Listeners are keyed by their hashCode(). The map is null until init() and set back to null
     * by unInit(), so registrations made before init() are dropped and must be redone after
     * unInit().
     */
    private Map<Integer, OnShareManagerListener> listeners;

    /**
     * Copies the credentials only when the data center reports an account login. Otherwise they
     * stay null and appMoveCard stays 0. Because the instance is built once, a later login does
     * not refresh them.
     */
    private ShareManager(Context context) {
        if (DevDataCenter.getInstance().isLoginByAccount()) {
            this.appUuid = XMFunSDKManager.getInstance().getAppUuid();
            this.appKey = XMFunSDKManager.getInstance().getAppKey();
            this.appSecret = XMFunSDKManager.getInstance().getAppSecret();
            this.appMoveCard = XMFunSDKManager.getInstance().getAppMovecard();
        }
    }

    @Override
    public boolean init() {
        if (initialized) {
            return true;
        }
        initialized = setupRetrofit();
        if (initialized) {
            serverInteraction = retrofit.create(ShareManagerServerInteraction.class);
            listeners = new HashMap<>();
        }
        return initialized;
    }

    /**
     * Builds the per-request Retrofit callback. The operating value is captured so the ShareInfo
     * it sends names the request.
     */
    private Callback<ResponseBody> createCallback(final OPERATING operating) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Starts as a plain failure, so any path that sets no result (null body, unknown
                // code, parse exception) still reaches listeners as a failure.
                ShareInfo resultInfo = new ShareInfo(false, null, operating);
                ResponseBody responseBody;
                if (response != null && (responseBody = response.body()) != null) {
                    try {
                        JSONObject responseJson;
                        // The whole body is URL-decoded before JSON parsing, so percent escapes in
                        // the reply become plain characters. A malformed escape throws, which
                        // leaves the failure result.
                        String responseStr = URLDecoder.decode(responseBody.string(), "UTF-8");

                        // Only for the debug log: the request URL, plus its body parameters when
                        // there are any.
                        String params = BaseUrlManager.parseParams(call.request().body());
                        String debugInfo;
                        if (!StringUtils.isStringNULL(params)) {
                            String url = call.request().url().toString();
                            debugInfo = "Http-request:" + url + "\nBody----->" + params;
                        } else {
                            debugInfo = "Http-request:" + call.request().url().toString();
                        }
                        LogUtils.debugInfo("APP_HTTP", debugInfo);
                        LogUtils.debugInfo("APP_HTTP", "Http-response:" + responseStr);
                        // Replies that don't parse as a JSON object, or that lack a code field,
                        // fall through as a failure.
                        if (responseStr != null && (responseJson = JSON.parseObject(responseStr)) != null && responseJson.containsKey("code")) {
                            int code = responseJson.getIntValue("code");
                            String data;
                            switch (code) {
                                // Counts as success only when data is present. For example,
                                // {"code":2000,"data":"[]"} gives ShareInfo(true, "[]",
                                // operating), while {"code":2000} stays a failure.
                                case 2000: //成功响应
                                    if ((data = responseJson.getString("data")) != null) {
                                        resultInfo = new ShareInfo(true, data, operating);
                                        break;
                                    }
                                    break;
                                // For example, {"code":4101} yields
                                // ShareInfo(CAN_NOT_ADD_DEV_FOR_YOURSELF, null, operating), and
                                // any code not listed here stays a plain failure.
                                case 4101: //自己的设备不能添加到分享列表
                                    resultInfo = new ShareInfo(HTTP_ERROR.CAN_NOT_ADD_DEV_FOR_YOURSELF, null, operating);
                                    break;
                                case 4124: //设备已经从分享设备列表中删除
                                    resultInfo = new ShareInfo(HTTP_ERROR.DELETE_FROM_SHARED, null, operating);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every response path, so each enqueued request notifies listeners
                // exactly once from here.
                notifyListeners(resultInfo);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                FunSDK.Log("Http-request:[" + TimeUtils.showNormalFormat(System.currentTimeMillis()) + "]" + operating + "----->" + call.request().url());
                FunSDK.Log("Http-response:[" + TimeUtils.showNormalFormat(System.currentTimeMillis()) + "]" + operating + "----->onFailure:" + t.getMessage());
                ShareInfo info;
                if (t instanceof UnknownHostException) {
                    info = new ShareInfo(HTTP_ERROR.NETWORK, null, operating);
                } else {
                    info = new ShareInfo(false, null, operating);
                }
                notifyListeners(info);
            }
        };
    }

    /**
     * Pattern shared by the init()-guarded methods. If init() fails, the method returns without
     * notifying anyone. A signing exception is reported to listeners synchronously as a failure
     * for this operation. Otherwise the result arrives later through createCallback.
     */
    public void userQuery(String acount) {
        if (!init()) {
            return;
        }
        // The signature and the request must carry the same timestamp, so both take it from this
        // one value.
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            serverInteraction.userQuery(apiVersion, timeMillis, sign, acount).enqueue(createCallback(OPERATING.SEARCH_USER));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.SEARCH_USER));
        }
    }

    /**
     * FunSDK.EncDevInfo encrypts the device login details, which are then sent as {"devInfo":
     * <encrypted>}. A null or empty shareUid is sent as "".
     */
    public void shareDev(String devId, String description, String devDmUser, String devDmPwd, int devDmPort, String shareUid) {
        if (!init()) {
            return;
        }
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            // An exception here is caught below, so it is reported to listeners as a SHARE_DEV
            // failure and no request is sent.
            String encDev = FunSDK.EncDevInfo(devId, devDmUser, devDmPwd, devDmPort);
            JSONObject devInfoJson = new JSONObject();
            devInfoJson.put(POWERS_DEV_INFO_KEY, encDev);
            String devInfo = devInfoJson.toJSONString();
            serverInteraction.shareDev(apiVersion, timeMillis, sign, devId, description, devInfo
                    , StringUtils.isStringNULL(shareUid) ? "" : shareUid).enqueue(createCallback(OPERATING.SHARE_DEV));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.SHARE_DEV));
        }
    }

    /**
     * Sends only the share id; the result is tagged CANCEL_SHARE.
     */
    public void cancelShare(String shareId) {
        if (!init()) {
            return;
        }
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            serverInteraction.cancelShare(apiVersion, timeMillis, sign, shareId)
                    .enqueue(createCallback(OPERATING.CANCEL_SHARE));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.CANCEL_SHARE));
        }
    }

    /**
     * Lists the users a given device is shared with, filtered by devId.
     */
    public void getMyShareDevUserList(String devId) {
        if (!init()) {
            return;
        }
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            serverInteraction.getMyShareUserList(apiVersion, timeMillis, sign, devId)
                    .enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        }
    }

    /**
     * Fetches the caller's shared devices with no device filter. Its result carries the same
     * OPERATING tag as getMyShareDevUserList.
     */
    public void getMyShareDevList() {
        if (!init()) {
            return;
        }
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            serverInteraction.getMySharedDevList(apiVersion, timeMillis, sign)
                    .enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.GET_MY_SHARE_DEV_USER_LIST));
        }
    }

    /**
     * Lists devices shared with this account; the result is tagged GET_OTHER_SHARE_DEV_USER_LIST.
     */
    public void getOtherShareDevList() {
        if (!init()) {
            return;
        }
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            serverInteraction.getOtherShareDevList(apiVersion, timeMillis, sign)
                    .enqueue(createCallback(OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));
        }
    }

    /**
     * A null bean returns silently with no listener call. Only the bean's share id is sent.
     */
    public void acceptShare(OtherShareDevUserBean otherShareDevUserBean) {
        if (!init()) {
            return;
        }
        if (otherShareDevUserBean == null) {
            return;
        }
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            serverInteraction.accpetShare(apiVersion, timeMillis, sign, otherShareDevUserBean.getShareId())
                    .enqueue(createCallback(OPERATING.ACCPET_SHARE));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.ACCPET_SHARE));
        }
    }

    /**
     * Mirrors acceptShare: a null bean is ignored silently, only the share id is sent, and the
     * result is tagged REJECT_SHARE.
     */
    public void rejectShare(OtherShareDevUserBean otherShareDevUserBean) {
        if (!init()) {
            return;
        }
        if (otherShareDevUserBean == null) {
            return;
        }
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            serverInteraction.rejectShare(apiVersion, timeMillis, sign, otherShareDevUserBean.getShareId())
                    .enqueue(createCallback(OPERATING.REJECT_SHARE));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.REJECT_SHARE));
        }
    }

    /**
     * Uses the same encrypted devInfo wrapper as shareDev, sent here as the description argument.
     * A null shareId becomes "", but an empty one is sent as it is. A failure before sending
     * reaches listeners tagged SHARE_DEV.
     */
    public void addDevFromShared(String devId, String userId, String devDmUser, String devDmPwd,
                                 int devDmPort, String shareId) {
        if (!init()) {
            return;
        }
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            String encDev = FunSDK.EncDevInfo(devId, devDmUser, devDmPwd, devDmPort);
            JSONObject devInfo = new JSONObject();
            devInfo.put(POWERS_DEV_INFO_KEY, encDev);
            String description = devInfo.toJSONString();
            serverInteraction.addDevFromShared(apiVersion, timeMillis, sign, devId, userId, description, shareId == null ? "" : shareId)
                    .enqueue(createCallback(OPERATING.ADD_DEVICE_FROM_SHARED));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.SHARE_DEV));
        }
    }

    /**
     * The permission info string is passed to the server unchanged, with no validation in this
     * class; the result is tagged SET_DEVICE_SHARE_PERMISSION.
     */
    public void setDevSharePermission(String ipcUUID, String deviceSharePermissionInfo) {
        if (!init()) {
            return;
        }
        String timeMillis = TimeMillisUtil.getTimMillis();
        try {
            String sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
            serverInteraction.setSharePermission(apiVersion, timeMillis, sign, ipcUUID, deviceSharePermissionInfo)
                    .enqueue(createCallback(OPERATING.SET_DEVICE_SHARE_PERMISSION));
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(new ShareInfo(false, null, OPERATING.SET_DEVICE_SHARE_PERMISSION));
        }
    }

    /**
     * Receives results from the init()-guarded requests. Every listener gets every result,
     * whichever request made it.
     */
    public interface OnShareManagerListener {
        void onShareResult(ShareInfo shareResultInfo);
    }

    /**
     * Ignored while listeners is null, that is, before init() or after unInit(). A listener whose
     * hashCode equals one already registered replaces it.
     */
    public void addShareManagerListener(OnShareManagerListener listener) {
        if (listener != null && listeners != null) {
            listeners.put(listener.hashCode(), listener);
        }
    }

    /**
     * Removes whichever listener is stored under this hashCode, which may be a different object
     * with an equal hash.
     */
    public void removeShareManagerListener(OnShareManagerListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener.hashCode());
        }
    }

    /**
     * Listeners must not register or unregister inside onShareResult: the loop walks the HashMap
     * directly, and HashMap iterators fail fast on such changes. Call order follows the HashMap,
     * not the order of registration.
     */
    private void notifyListeners(ShareInfo response) {
        if (listeners != null) {
            for (Map.Entry<Integer, OnShareManagerListener> entry : listeners.entrySet()) {
                if (entry != null) {
                    OnShareManagerListener listener = entry.getValue();
                    if (listener != null) {
                        listener.onShareResult(response);
                    }
                }
            }
        }
    }


    @Override
    public void unInit() {
        initialized = false;
        retrofit = null;
        serverInteraction = null;
        listeners = null;
    }


    /**
     * Pattern shared by the map-parameter methods. There is no init() check, so serverInteraction
     * must already exist or the call throws NullPointerException. A signing failure is only
     * logged, and the request still goes out with an empty sign. The reply goes to the given
     * callback through ResponseCallback, not to listeners.
     */
    public void searchCanSharePrivileges(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.searchCanSharePrivileges(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }

    /**
     * The params map is passed to the service as given. This class neither checks it nor wraps any
     * device info.
     */
    public void shareDevice(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.shareDevice(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }

    /**
     * Same signing and delivery as searchCanSharePrivileges; only the service method differs.
     */
    public void queryDevShareList(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.queryDevShareList(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }

    /**
     * A single endpoint handles both answers, so the params map must carry whatever tells the
     * server to accept or refuse.
     */
    public void acceptOrRefuseShare(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.acceptOrRefuseShare(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }

    /**
     * Same signing and delivery pattern, with the reply going to the given callback.
     */
    public void delSharedRecByAdmin(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.delSharedRecByAdmin(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }

    /**
     * Same pattern as delSharedRecByAdmin, calling the member-side service method.
     */
    public void delSharedRecByMember(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.delSharedRecByMember(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }

    /**
     * The only method in this group without a parameter map; it sends just the timestamp and sign.
     */
    public void getShareRecInfo(ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.getShareRecInfo(timeMillis, sign)
                .enqueue(new ResponseCallback(callback));
    }

    /**
     * Same pattern. The returned code comes back only through the callback and is not stored here.
     */
    public void createDevShareCode(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.createDevShareCode(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }

    /**
     * Same signing and delivery pattern, with params passed through unchanged.
     */
    public void getSharedDeviceList(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.getSharedDeviceList(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }


    /**
     * Same pattern. Any decoding happens on the server; this method only forwards params.
     */
    public void decodeDevShareCode(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.decodeDevShareCode(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }

    /**
     * Same pattern. Nothing here updates local device data after the reply; that is left to the
     * callback.
     */
    public void acceptShareByCode(HashMap<String, Object> params, ResponseCallback.ICallback callback) {
        String timeMillis = TimeMillisUtil.getTimMillis();
        String sign = "";
        try {
            sign = SignatureUtil.getEncryptStr(appUuid, appKey, appSecret, timeMillis, appMoveCard);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("[APP_JVSS->]", "Failed to generate sign");
        }
        serverInteraction.acceptShareByCode(timeMillis, sign, params)
                .enqueue(new ResponseCallback(callback));
    }
}
