/*
 * Connects one device, identified by the feed id given at construction, to its H5 control page.
 * Device data is loaded into controlModel through getDeviceInfo. initH5Data needs that loaded
 * result: it hands the model and the caller's listener to the bridge handler and opens the
 * result's H5 url through the JavaScript bridge. handlerReceiver takes the broadcasts
 * DeviceService sends, drops those for other feed ids, mirrors a reported status into the model
 * and forwards the message to the page. destroy asks DeviceService to unsubscribe. The static
 * methods post independent server requests through NetManager and share no instance state.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import sdk.core.impl.data.DeviceDataUtils;
import app.device.bridge.DeviceControlModel;
import app.device.bridge.JsBridgeHandler;
import app.net.callback.ApiConstants;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceControlManager {

    public Activity activity;//当前的activity
    /**
     * Carries the feed id, loaded result, status holder, Gson instance and cache key that the
     * methods below read and write.
     */
    public DeviceControlModel controlModel;
    public WebViewJavascriptBridge jsBridge;
    /**
     * Receives controlModel and the page listener in initH5Data before the bridge is initialised
     * with it.
     */
    public JsBridgeHandler h5Context;

    /**
     * 监听H5页面操作 跳转到本地页面 等回调
     */
    public interface OnDeviceControlListener {

        /**
         * 添加子设备
         */
        void addSubDevice();

        /**
         * 初始化actionBar的界面
         *
         * @param json actionBar对象
         */
        void configActionBar(String json);

        /**
         * H5刷新页面回调
         */
        void onRefresh(String json, String flag);

        /**
         * 设置导航标签
         *
         * @param title 标题
         */
        void setNavigationBarTitle(String title);

        /**
         * 设置导航右子item
         *
         * @param menuName title名字
         */
        void setNavigationBarRightItem(String menuName);

        /**
         * 跳转到其他H5界面
         *
         * @param url url
         */
        void openUrl(String url);

        /**
         * 跳转到本地界面
         *
         * @param schema schema
         */
        void jumpNativePage(String schema);

        /** 结束当前的操作 */
        void finish();

        /** 显示或隐藏标题 */
        void showTitle(boolean show);

        /**
         * config  json 更新
         *
         * @param json json
         */
        void config(String json);

        /**
         * 分享
         *
         * @param param 分享参数
         */
        void shareSTH(JSONObject param);

        /** 关闭或开始LOADING 显示 */
        void showLoading(boolean show);

        /**
         * Alert
         *
         * @param message Alert shows this message.
         * @param callback  as the 2nd param passed to Alert block.
         */
        void alert(String message, WVJBResponseCallback callback);

        /** toast message */
        void toast(String message);

        /** notice message */
        void notice(String message);

        /** h5界面数据加载失败回调 */
        void onPageError();

        /**
         * 局域网连接状态变化回调
         */
        void onLanStatusChange(int lanStatus);
    }

    /** 监听设备初始数据加载 */
    public interface OnDeviceDataLoadListener {

        /** 数据加载开始 */
        void onStart();

        /**
         * 数据加载成功
         *
         * @param result 成功返回的设备数据
         */
        void onDetailLoad(Result result);

        /** 数据加载失败 */
        void onFailure(String msg);

        /** 数据加载结束 */
        void onFinish();
    }

    public DeviceControlManager(Activity activity, String feedId) {
        this.activity = activity;
        controlModel = new DeviceControlModel(feedId);
        jsBridge = new WebViewJavascriptBridge(activity);
        h5Context = new JsBridgeHandler();
    }

    /** 修改设备名称并保存设备数据 */
    public void changeDeviceName(String newName) {
        // Changes only the local copy. The name is set on the loaded result first, then the whole
        // result is serialised with the model's Gson and saved under its cache key, so the cache
        // holds the new name. The server is not told; editDeviceName does that. A loaded result
        // with a device is required.
        DeviceControlModel model = this.controlModel;
        model.result.getDevice().setDevice_name(newName);
        DeviceDataUtils.saveDeviceData(model.gson.toJson(model.result), model.cacheKey);
    }

    /** 修改设备名称 */
    public static void editDeviceName(String name, String feedid, ResponseCallback responseCallback) {
        HashMap<String, Object> param = new HashMap<>();
        // Long.parseLong throws NumberFormatException for a null or non-numeric id before any
        // request is sent. Here and in unbindDevice the id goes out as a number; getSnapshot,
        // getSubDevices and getDeviceTimeTaskWithFeedId send it as a string.
        param.put("feed_id", Long.parseLong(feedid));
        param.put("device_name", name);
        NetManager.post(ApiConstants.EDIT_DEVICE_NAME_URL, param, responseCallback);
    }

    // 获取设备列表
    public static void getDeviceList(ResponseCallback callback) {
        NetManager.post(ApiConstants.DEVICE_LIST_URL, callback);
    }

    /**
     * 根据feedId解绑设备
     *
     * @param feedId    设备id
     * @param version   作为force参数上传
     * @param callback  请求回调
     */
    public static void unbindDevice(String feedId, String version, ResponseCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("feed_id", Long.parseLong(feedId));
        // The version string is sent unchanged as the force value.
        param.put("force", version);
        NetManager.post(ApiConstants.UNBIND_DEVICE_URL, param, callback);
    }

    //获取设备快照
    public static void getSnapshot(String feedId, int pullMode, ResponseCallback callback) {
        JSONObject param = new JSONObject();
        // The body is posted as JSON text rather than as a map. If a put fails, the exception is
        // only printed and the request still goes out with the keys added so far.
        try {
            param.put("feed_id", feedId);
            param.put("digest", "");
            param.put("pullMode", pullMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetManager.post(ApiConstants.SNAPSHOT_URL, param.toString(), callback);
    }


    /**
     * 获取设备的子设备列表
     *
     * @param callback  请求回调
     */
    public static void getSubDevices(String feedId, ResponseCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("feed_id", feedId);
        NetManager.post(ApiConstants.SUB_DEVICES_URL, param, callback);
    }

    //获取时间任务
    public static void getDeviceTimeTaskWithFeedId(String feedId, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        NetManager.post(ApiConstants.DEVICE_TIME_TASK_URL, params, callback);
    }

    /** 加载设备数据 */
    public void getDeviceInfo(String feedId, OnDeviceDataLoadListener listener) {
        // Same as the three-argument form with isLocal set to true.
        controlModel.getDeviceInfo(feedId, true, listener);
    }

    /**
     * 加载设备数据
     *
     * @param feedId 设备feedId
     */
    public void getDeviceInfo(String feedId, boolean isLocal, OnDeviceDataLoadListener listener) {
        controlModel.getDeviceInfo(feedId, isLocal, listener);
    }

    /** 是否存在申请缓存, 总是返回false */
    public boolean isHasApplyCache() {
        return false;
    }

    /**
     * 初始化H5界面数据
     *
     * @param webView WebView
     */
    public void initH5Data(WebView webView, OnDeviceControlListener listener) {
        // Returns without touching the WebView while the activity is finishing or
        // controlModel.result is still unset.
        if (activity.isFinishing() || controlModel.result == null) {
            return;
        }
        Result result = controlModel.result;
        // A result with no H5 section or an empty url also leaves the page unloaded.
        if (result.getH5() == null || TextUtils.isEmpty(controlModel.result.getH5().getUrl())) {
            return;
        }
        // The handler is filled in before it is passed to initData, so it already carries the
        // model and listener when the bridge receives it.
        h5Context.controller = controlModel;
        h5Context.listener = listener;
        jsBridge.initData(controlModel.result.getH5().getUrl(), webView, h5Context);
    }

    /** 处理DeviceService发来的消息并转给H5 */
    public void handlerReceiver(Intent intent) {
        String action = intent.getAction();
        // MESSAGE_ACTION carries a pushed snapshot in the "snapshot" extra. INIT_MSG below carries
        // the server's reply to a subscribe request.
        if (action.equals(DeviceService.MESSAGE_ACTION)) {
            String message = intent.getStringExtra("snapshot");
            JSONObject object = null;
            // Any exception here, from invalid JSON to a missing body, is swallowed. In that case
            // the feed id check has not run, and a non-empty message is still forwarded below,
            // with object left null if parsing itself failed.
            try {
                object = new JSONObject(message);
                JSONObject body = object.optJSONObject("body");

                String feedId = body.optString("feed_id");

                // Messages for other devices stop here, before the model or the page sees them.
                if (!feedId.equals(controlModel.feedId)) return;

                JSONObject data = body.optJSONObject("data");
                if (data != null) {
                    JSONObject result = data.optJSONObject("result");
                    if (result != null && controlModel.result.getDevice() != null) {
                        controlModel.result.getDevice().setStatus(result.optString("status"));
                        // The status holder is set from the device's status so both copies agree.
                        controlModel.statusHolder.status = controlModel.result.getDevice().getStatus();
                    }
                }
            } catch (Exception e) {
            }

            // Snapshot messages reach the page twice: as a parsed object through onReceive, and as
            // the raw string through the onDeviceStateChange bridge handler.
            if (!TextUtils.isEmpty(message)) {
                dispatchToWebView(object);
                jsBridge.callHandler("onDeviceStateChange", message);
            }
        } else if (action.equals(DeviceService.INIT_MSG)) {
            String message = intent.getStringExtra(DeviceService.GET_SUB_SNAPSHOT);
            JSONObject object = null;
            try {
                object = new JSONObject(message);
                JSONObject body = object.optJSONObject("body");

                String feedId = body.optString("feed_id");

                if (!feedId.equals(controlModel.feedId)) {
                    return;
                }
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(message)) {
                // Subscribe replies go only to onReceive, not to the bridge handler.
                dispatchToWebView(object);
            }
        }
    }

    /** 将解析后的消息以JSON形式传给H5的onReceive */
    private void dispatchToWebView(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            // Builds a call such as onReceive({"feed_id":"1"}); which works because JSON object
            // text is a valid JavaScript literal. Any exception is discarded, and the null
            // callback drops the script's result.
            jsBridge.webView.evaluateJavascript("onReceive(" + object.toString() + ");", null);
        } catch (Exception e) {
        }
    }

    /** 取消订阅设备快照 */
    public void destroy() {
        // With no activity nothing is sent. Otherwise DeviceService gets UNSUB_SNAPSHOT with this
        // feed id, which clears its D_DETAIL flag.
        if (activity == null) return;
        Intent intent = new Intent();
        intent.setClass(activity, DeviceService.class);
        intent.setAction(DeviceService.UNSUB_SNAPSHOT);
        intent.putExtra("feed_id", controlModel.feedId);
        activity.startService(intent);
    }
}
