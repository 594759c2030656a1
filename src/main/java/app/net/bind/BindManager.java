/*
 * Turns a list of scanned devices into one activate-and-bind request and splits the single reply
 * back into one callback per device. bind serializes each device into a devices array next to the
 * retry flag and posts it. On success each device looks up its own entry by mac; on a transport
 * failure every device gets onError. The device objects are shared with the callback and gain
 * their feed id when bound.
 */
package app.net.bind;

import app.net.callback.ApiConstants;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.activate.ActiveBindResult;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.BindModel;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activates and binds scanned devices in one cloud request; the reply holds one entry per device
 * (by mac), and the callback hears about each device.
 */
public class BindManager {

    public void bind(boolean retry, List<WiFiScanDevice> devices, BindCallback callback) {
        // An empty or null list returns at once, so no request goes out and the callback is never
        // called.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (WiFiScanDevice device : devices) {
                // Gson writes the device as JSON text and org.json parses it back, so every field
                // Gson writes becomes a key of the device's object.
                list.put(new JSONObject(new Gson().toJson(device)));
            }
            body.put("devices", list);
            body.put("retry", retry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetManager.post(ApiConstants.ACTIVATE_BIND_URL, body.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                JSONArray entries = null;
                try {
                    entries = new JSONObject(result).optJSONArray("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (WiFiScanDevice device : devices) {
                    JSONObject entry = null;
                    // Matching scans the whole array, so with duplicate macs the last entry wins;
                    // a device with a null mac never matches and ends in onFailure.
                    for (int i = 0; entries != null && i < entries.length(); i++) {
                        if (device.getMac() != null && device.getMac().equals(entries.optJSONObject(i).optString("mac"))) {
                            entry = entries.optJSONObject(i);
                        }
                    }
                    // The reply as a whole is judged first: if CommonUtil.isSuccess rejects it, or
                    // no entry names this device, the raw reply text becomes the failure message.
                    if (!CommonUtil.isSuccess(result) || entry == null) {
                        callback.onFailure(device, result);
                    } else if (entry.has("error")) {
                        callback.onFailure(device, entry.optJSONObject("error").optString("errorInfo"));
                    } else {
                        BindModel bind = new Gson().fromJson(entry.toString(), ActiveBindResult.class).getBind();
                        // The feed id is stored on the device before onSuccess, so the callback
                        // already sees it there.
                        device.setFeedid(bind.getFeed_id());
                        callback.onSuccess(device, new BindResult(Integer.parseInt(bind.getStatus()), bind.getFeed_id(), device.getMac(), bind.getDevice_name()));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // onError, not onFailure, marks a request that got no reply to read; every device
                // of the batch hears it.
                for (WiFiScanDevice device : devices) {
                    callback.onError(device, msg);
                }
            }
        });
    }
}
