/*
 * Adapts an SDK network ResponseCallback to a WVJB bridge callback. Both the success text and the
 * failure message are wrapped as the string field "data" of a new JSON object, which is serialized
 * and handed on. A null bridge callback drops the reply.
 */
package app.device.bridge;

import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackWrapper extends ResponseCallback {
        public final WVJBResponseCallback callback;

        public CallbackWrapper(SnapshotRequest request, WVJBResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            JSONObject json = new JSONObject();
            try {
                json.put("data", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.callback(json.toString());
            }
        }

        @Override
        public void onFailure(String errMsg) {
            // Failures use the same {"data": text} shape as success, so the receiver cannot tell
            // them apart by structure, only by content.
            JSONObject json = new JSONObject();
            try {
                json.put("data", errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.callback(json.toString());
            }
        }
    }
