/*
 * Routes messages from a web page's JavaScript bridge to device requests and native screen
 * actions. handleMessage parses each message, reads its "type", and either relays it to a fixed
 * server endpoint from apiUrls or switches on the type to control the device, answer state
 * queries, or call the listener. The owner sets controller and listener as public fields.
 * controller must be set before any message arrives, because many branches use it unchecked, while
 * every listener call is skipped when listener is null. buildDeviceResult, buildListResult and
 * getSubDevices build the {status, error, result} JSON replies for property queries.
 */
package app.device.bridge;

import app.net.callback.ApiConstants;

import sdk.core.impl.data.DeviceDataUtils;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice;
import com.jd.smartcloudmobilesdk.devicecontrol.model.ResultProduct;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandler implements WebViewJavascriptBridge.BridgeHandler {

    /**
     * Supplies feedId, result, deviceInfo and snapshotRequest to the handlers. It is dereferenced
     * without a null check.
     */
    public DeviceControlModel controller;
    /**
     * Optional receiver of UI actions. Each use is guarded, so a null listener silently drops
     * those messages.
     */
    public DeviceControlManager.OnDeviceControlListener listener;

    /**
     * Message types relayed to a fixed server endpoint. The lookup runs before the switch, so a
     * type listed here never reaches a switch case.
     */
    public Map<String, String> apiUrls = new HashMap<>();

    /**
     * Adding an entry here is enough to expose another endpoint. Its request body is the message's
     * data plus product_id and feed_id.
     */
    public JsBridgeHandler() {
        apiUrls.put("getDeviceHistoryData", ApiConstants.URL_GET_DEVICE_HISTORY_DATA);
        apiUrls.put("getIftttInfoByDeviceInfo", ApiConstants.URL_GET_IFTTT_INFO_BY_DEVICE_INFO);
        apiUrls.put("cleanDeviceHistoryData", ApiConstants.URL_CLEAN_DEVICE_HISTORY_DATA);
        apiUrls.put("getKeyUsers", ApiConstants.URL_GET_KEY_USERS);
        apiUrls.put("writeAliasOfKey", ApiConstants.URL_WRITE_ALIAS_OF_KEY);
        apiUrls.put("unbindKeys", ApiConstants.URL_UNBIND_KEYS);
        apiUrls.put("getSmartLockRecords", ApiConstants.URL_GET_SMART_LOCK_RECORDS);
        apiUrls.put("deleteSmartLockRecords", ApiConstants.URL_DELETE_SMART_LOCK_RECORDS);
        apiUrls.put("clearKeysHistory", ApiConstants.URL_CLEAR_KEYS_HISTORY);
        apiUrls.put("getUserId", ApiConstants.URL_GET_USER_ID);
        apiUrls.put("getWifiHistory", ApiConstants.URL_GET_WIFI_HISTORY);
    }

    /**
     * Expects messages like {"type":..., "data":..., "url":...}. Every exception is swallowed by
     * the outer catch, including JSON errors, a NumberFormatException from feedId and null
     * dereferences. In those cases the page never receives a callback.
     */
    @Override
    public void handleMessage(String messageJSON, WVJBResponseCallback responseCallback) {
        try {
            JSONObject json = new JSONObject(messageJSON);

            // A missing type gives "", which is not in apiUrls and matches no case, so the message
            // is ignored.
            String type = json.optString("type");
            if (apiUrls.containsKey(type)) {
                JSONObject data = json.optJSONObject("data");
                // A missing or non-object data becomes an empty object so the ids can still be
                // added.
                if (data == null) {
                    data = new JSONObject();
                }
                // product_id is added only when the cached result has a product. feed_id is always
                // added as a number, so "123" is sent as 123, and a non-numeric feedId throws and
                // drops the message.
                if (controller.result.getProduct() != null) {
                    data.put("product_id", controller.result.getProduct().getProduct_id());
                }
                data.put("feed_id", Long.parseLong(controller.feedId));
                controller.snapshotRequest.requestSnapshot(responseCallback,
                        type,
                        apiUrls.get(type),
                        data.toString());
                // Returning here keeps relayed types out of the switch below.
                return;
            }

            switch (type) {
                case "controlDevice":
                    // data is read as text and parsed again, so it may arrive either as a JSON
                    // array or as a string holding one.
                    JSONArray data = new JSONArray(json.optString("data"));
                    controller.controlDevice(type, responseCallback, data);
                    break;
                case "getSnapshot":
                    // When data has no pullMode, -100 is passed on unchanged.
                    int pullMode = -100;
                    JSONObject data1 = json.optJSONObject("data");
                    if (data1 != null && data1.has("pullMode")) {
                        pullMode = data1.optInt("pullMode");
                    }
                    controller.getSnapshot(pullMode, type, responseCallback, json.optString("data"));
                    break;
                case "getNetworkType":
                    String type1 = controller.getNetworkType();
                    if (responseCallback != null) {
                        responseCallback.callback(type1);
                    }
                    break;
                case "GET":
                case "get":
                    // The url is passed as given, with no base prefix, unlike the POST branch.
                    controller.snapshotRequest.requestGet(json.optString("url"), responseCallback);
                    break;
                case "POST":
                case "post":

                    // getJSONObject throws when data is missing or not an object, so such a POST
                    // is dropped. The url is relative and gets ApiConstants.BASE_URL in front.
                    JSONObject o = json.getJSONObject("data");
                    o.put("feed_id", Long.parseLong(controller.feedId));
                    controller.snapshotRequest.requestSnapshot(responseCallback,
                            type,
                            ApiConstants.BASE_URL + json.optString("url"),
                            o.toString());
                    break;
                case "initDeviceData":
                    String retval = DeviceDataUtils.buildInitDeviceData(controller.deviceInfo);
                    if (responseCallback != null) {
                        responseCallback.callback(retval);
                    }
                    break;
                case "openUrl": {
                    if (listener != null)
                        listener.openUrl(json.optString("url"));
                }
                break;
                case "open": {
                    String url = json.optString("url");
                    if (TextUtils.isEmpty(url))
                        break;
                    String host = url.substring(0, url.indexOf("//"));
                    if ("http:".equalsIgnoreCase(host) || "https:".equalsIgnoreCase(host)) {
                        if (listener != null)
                            listener.openUrl(url);
                    } else if ("weLian:".equalsIgnoreCase(host)) {
                        // the weLian: scheme is recognised but not handled
                    }
                }

                break;
                case "config":
                    // showOnline true stores "0" and false stores "1". The value goes into both
                    // the device status and snapshotRequest.productId, which the isOnline branch
                    // reads back. The listener receives the raw data whether or not showOnline was
                    // present.
                    if (controller.getDeviceStatus() != null) {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData.has("showOnline")) {
                            controller.getDeviceStatus().setStatus(jsonData.getBoolean("showOnline") ? "0" : "1");
                            controller.snapshotRequest.productId = controller.getDeviceStatus().getStatus();
                        }
                    }
                    if (listener != null) {
                        listener.config(json.optString("data"));
                    }
                    break;
                case "loading":
                    if (listener != null) {
                        listener.showLoading(json.optBoolean("show"));
                    }
                    break;
                case "addSubDevice":
                    if (listener != null) {
                        listener.addSubDevice();
                    }
                    break;

                case "jumpSubDevice":
                    if (listener != null) {
                        listener.onRefresh(controller.feedId, json.getString("data"));
                    }
                    break;

                case "configActionBar":
                    if (listener != null) {
                        listener.configActionBar(json.optString("data"));
                    }
                    break;
                case "closeWindow":
                case "close":
                    if (listener != null) {
                        listener.finish();
                    }
                    break;
                case "toggle_title":
                    boolean isShowTitle = false;
                    JSONObject titleObj = json.optJSONObject("data");
                    // The default of -1 shows the title, so only an explicit 0 hides it.
                    int value = titleObj.optInt("toggle_value", -1); //0:隐藏， 1:显示
                    if (value != 0) {
                        isShowTitle = true;
                    }
                    if (listener != null) {
                        listener.showTitle(isShowTitle);
                    }
                    break;
                case "setNavigationBarTitle":
                    if (listener != null) {
                        listener.setNavigationBarTitle(json.optString("data"));
                    }
                    break;
                case "setNavigationBarRightItem":
                    if (listener != null) {
                        listener.setNavigationBarRightItem(json.optString("data"));
                    }
                    break;
                case "isOnline": // 设备在线
                    // Here data is a plain feed id string; an empty one means this handler's own
                    // device.
                    String feedId = json.optString("data");
                    if (TextUtils.isEmpty(feedId)) {
                        feedId = controller.feedId;
                    }
                    if (responseCallback != null) {
                        // Only "1" in snapshotRequest.productId gives status 1. For example,
                        // config with showOnline:true stores "0", so the reply carries
                        // result.status 0.
                        String status = "1".equals(controller.snapshotRequest.productId) ? "1" : "0";
                        String sample = String.format("{\"status\": 0,\"error\": null,\"result\": {\"status\":%s}}", status);
                        // Any feed id other than the own one receives this error envelope with
                        // status -100.
                        String json2 = "{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}";
                        try {
                            // Only the own feed id gets the status reply. The round trip through
                            // JSONObject normalises the text.
                            if (feedId.equals(controller.feedId))
                                json2 = new JSONObject(sample).toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        responseCallback.callback(json2);
                    }
                    break;
                case "getDeviceProperty":
                    // Here data is an object with a feed_id field. Another device's id is looked
                    // up on the server, while the own or a missing id is answered from the cached
                    // controller.result.
                    JSONObject feedId1 = json.optJSONObject("data");
                    String feedId2 = "";
                    if (feedId1 != null)
                        feedId2 = feedId1.optString("feed_id");
                    if (!TextUtils.isEmpty(feedId2) && !feedId2.equals(controller.feedId)) {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("feed_id", feedId2);
                        // The reply is sent later through FeedCallback. Its flag is false here and
                        // true in getSubDevicesProperty.
                        NetManager.post(ApiConstants.URL_GET_DEVICE_BY_FEED_ID, jsonData.toString(), new FeedCallback(this, false, responseCallback));
                    } else if (responseCallback != null) {
                        responseCallback.callback(buildDeviceResult(controller.result));
                    }
                    break;
                case "getSubDevicesProperty":
                    // Unlike getDeviceProperty, data here is the feed id string itself.
                    String feedId3 = json.optString("data");
                    if (!TextUtils.isEmpty(feedId3) && !feedId3.equals(controller.feedId)) {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("feed_id", feedId3);
                        NetManager.post(ApiConstants.URL_GET_DEVICE_BY_FEED_ID, jsonData.toString(), new FeedCallback(this, true, responseCallback));
                    } else if (responseCallback != null) {
                        // Answers from the cached result's sub-devices without a network call.
                        responseCallback.callback(buildListResult(getSubDevices(controller.result)));
                    }
                    break;
                case "jumpNativePage":
                    if (listener != null) {
                        listener.jumpNativePage(json.optString("data"));
                    }
                    break;
                case "shareSTH":
                    if (listener != null) {
                        JSONObject shareData = json.optJSONObject("data");
                        listener.shareSTH(shareData);
                    }
                    break;
            }
        } catch (Exception e) {
            // malformed messages are ignored
        }
    }

    /**
     * Wraps arg in a success envelope with status 0 and errorCode 0. feed_id and id always come
     * from controller.feedId, not from arg. arg.getDevice() is dereferenced unchecked, so a null
     * device throws out of this method.
     */
    public final String buildDeviceResult(Result arg) {
        JSONObject result = new JSONObject();
        JSONObject error = new JSONObject();
        JSONObject feedData = new JSONObject();
        try {
            error.put("errorCode", 0);
            error.put("errorInfo", "");
            result.put("status", 0);
            result.put("error", error);
            feedData.put("feed_id", controller.feedId);
            feedData.put("id", controller.feedId);
            feedData.put("device_name", arg.getDevice().getDevice_name());
            feedData.put("protocal_type", 2);
            // main_sub_type 2 gives is_master 0; any other value gives 1.
            if (arg.getDevice().getMain_sub_type() == 2) {
                feedData.put("is_master", 0); // 是子设备
            } else {
                feedData.put("is_master", 1); // 是主设备
            }
            // uuid and product_id are left out when there is no product.
            if (arg.getProduct() != null) {
                feedData.put("uuid", arg.getProduct().getProduct_uuid());
                feedData.put("product_id", arg.getProduct().getProduct_id());
            }
            result.put("result", feedData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Each list element becomes one array element. A null list yields "result": "" rather than an
     * array, and the method returns "" if building the envelope throws.
     */
    public final String buildListResult(List arg) {
        JSONObject result = new JSONObject();
        JSONObject error = new JSONObject();
        try {
            error.put("errorCode", 0);
            error.put("errorInfo", "");
            result.put("status", 0);
            result.put("error", error);
            if (arg != null) {
                JSONArray jsonArray = new JSONArray(arg);
                result.put("result", jsonArray);
            } else {
                result.put("result", "");
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds one JSONObject per sub-device, using each sub-device's own feed id, unlike
     * buildDeviceResult. A null result or null sub-device list gives an empty list, which
     * buildListResult renders as [].
     */
    public final List getSubDevices(Result result) {
        List list = new ArrayList();
        if (result != null) {
            if (result.getDevice().getSub_devices() != null) {
                for (Result arg : result.getDevice().getSub_devices()) {
                    try {
                        JSONObject feedData = new JSONObject();
                        ResultDevice device = arg.getDevice();
                        ResultProduct product = arg.getProduct();
                        if (device != null) {
                            feedData.put("feed_id", device.getFeed_id());
                            feedData.put("id", device.getFeed_id());
                            feedData.put("device_name", device.getDevice_name());
                            feedData.put("protocal_type", 2);
                            if (device.getMain_sub_type() == 2) {
                                feedData.put("is_master", 0); // 是子设备
                            } else {
                                feedData.put("is_master", 1); // 是主设备
                            }
                        }
                        if (product != null) {
                            feedData.put("uuid", product.getProduct_uuid());
                            feedData.put("product_id", product.getProduct_id());
                        }
                        // Added even when device and product are both null, giving an empty object
                        // {}.
                        list.add(feedData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Goes through showLoading so the controller is told as well as the listener.
     */
    @Override
    public void onLoading(boolean isShow) {
        showLoading(isShow);
    }

    @Override
    public void alert(String url, WVJBResponseCallback callback) {
        if (listener != null) {
            listener.alert(url, callback);
        }
    }

    @Override
    public void toast(String msg) {
        if (listener != null) {
            listener.toast(msg);
        }
    }

    @Override
    public void notice(String str) {
        if (listener != null) {
            listener.notice(str);
        }
    }

    @Override
    public void onPageStarted() {
        if (listener != null) {
            // A null config is passed to the listener at the start of every page load.
            listener.configActionBar(null);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        if (listener != null) {
            listener.onPageError();
        }
    }

    /**
     * controller.isLoading is called only when a listener is present.
     */
    private void showLoading(boolean isShow) {
        if (listener != null) {
            listener.showLoading(isShow);
            controller.isLoading(isShow);
        }
    }
}
