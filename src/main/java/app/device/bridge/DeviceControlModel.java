/*
 * Loads a device's detail, optionally showing the cached copy first, then always asking the cloud
 * and, on success, caching and parsing the fresh result. setDeviceData keeps the raw JSON, the
 * parsed Result and the status in step. Control and snapshot requests are built as JSON bodies
 * keyed by feedId and handed to snapshotRequest with the page's callback. getNetworkType reports
 * the connection kind for the page.
 */
package app.device.bridge;

import app.net.callback.ApiConstants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.impl.data.DeviceDataUtils;

/**
 * The data of one device's control page: its detail from the cloud (kept as Result and as the raw
 * JSON the H5 page inits from, and cached under cacheKey), its status and its snapshot streams.
 */
public class DeviceControlModel {
    public final String feedId;
    public final String cacheKey;
    public final Gson gson = new Gson();
    public final SnapshotRequest snapshotRequest = new SnapshotRequest();
    public final DeviceStatus statusHolder = new DeviceStatus();
    public Result result;
    public String deviceInfo;
    public boolean loading;

    public static class DeviceStatus {
        public String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public DeviceControlModel(String feedId) {
        this.feedId = feedId;
        // The cache key comes from the feed id, so feed 123 reads and writes "device_123" and each
        // device has its own cached detail.
        this.cacheKey = "device_" + feedId;
    }

    /** With isLocal, cached data is shown first; the cloud's detail follows either way. */
    public void getDeviceInfo(String feedId, boolean isLocal, DeviceControlManager.OnDeviceDataLoadListener listener) {
        // The cache is read only when isLocal. A hit makes the listener receive onDetailLoad
        // twice: once from the cache before the request, and again when the cloud answers.
        String cached = isLocal ? DeviceDataUtils.getDeviceData(cacheKey) : null;
        if (!TextUtils.isEmpty(cached)) {
            setDeviceData(cached);
            listener.onDetailLoad(result);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("feed_id", feedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetManager.post(ApiConstants.DEVICE_DETAIL_URL, body.toString(), new ResponseCallback() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(String reply) {
                // A reply that is not a success, or one without a result object, goes to
                // onFailure, and the cache and parsed fields are left as they were.
                if (!CommonUtil.isSuccess(reply)) {
                    listener.onFailure(reply);
                    return;
                }
                try {
                    String data = new JSONObject(reply).getJSONObject("result").toString();
                    // Only the result object's JSON is cached, so a later cached load parses the
                    // same shape as a fresh one.
                    setDeviceData(data);
                    DeviceDataUtils.saveDeviceData(data, cacheKey);
                    listener.onDetailLoad(result);
                } catch (JSONException e) {
                    listener.onFailure(reply);
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onFailure(msg);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    void setDeviceData(String data) {
        deviceInfo = data;
        result = gson.fromJson(data, Result.class);
        // Without a device object, the previous status and snapshot ids are kept.
        if (result.getDevice() != null) {
            statusHolder.status = result.getDevice().getStatus();
            snapshotRequest.productId = statusHolder.status;
            snapshotRequest.deviceId = result.getDevice().getDevice_id();
        }
    }

    /** Sends the H5 page's stream commands to the device; the cloud's reply goes back to the page. */
    public void controlDevice(String type, WVJBResponseCallback callback, JSONArray command) throws JSONException {
        JSONObject body = new JSONObject().put("feed_id", feedId).put("command", command);
        snapshotRequest.requestSnapshot(callback, type, ApiConstants.CONTROL_DEVICE_URL, body.toString());
    }

    public void getSnapshot(int pullMode, String type, WVJBResponseCallback callback, String data) throws JSONException {
        JSONObject body = new JSONObject().put("feed_id", feedId).put("digest", "").put("pullMode", pullMode);
        snapshotRequest.requestSnapshot(callback, type, ApiConstants.SNAPSHOT_URL, body.toString());
    }

    public String getNetworkType() {
        Context context = JDSmartSDK.getInstance().getContext();
        NetworkInfo info = context == null ? null
                : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A missing context, no active network, or a network that is not connected all give
        // "none". Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The same holder is returned every time and updated in place by setDeviceData, so callers see
     * later status changes.
     */
    public DeviceStatus getDeviceStatus() {
        return statusHolder;
    }

    public void isLoading(boolean loading) {
        this.loading = loading;
    }
}
