/*
 * Posts an H5 request through NetManager and passes the raw reply to a WVJB callback. For the
 * action "getSnapshot" with a success reply, it first merges the snapshot's "streams" into the
 * streams cached on this instance, and the cache persists across calls. requestGet sends a GET
 * through CallbackWrapper.
 */
package app.device.bridge;

import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import sdk.core.impl.data.DeviceDataUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnapshotRequest {
        /**
         * Cache of device streams; while it is null or empty, the next snapshot is merged as a
         * first load using deviceId.
         */
        public JSONArray streams;
        public String deviceId;
        public String productId;

        public void requestSnapshot(final WVJBResponseCallback callback, final String action, String url, String params) {

            NetManager.post(url, params, new ResponseCallback() {
                @Override
                public void onSuccess(final String result) {
                    try {
                        if ("getSnapshot".equals(action)) {
                            if (CommonUtil.isSuccess(result)) {
                                // "result" holds JSON as text, so it is parsed a second time.
                                JSONObject snapshot = new JSONObject(new JSONObject(result).optString("result"));

                                // A first load passes no cache, true and deviceId to mergeStreams;
                                // later loads pass the cache, false and null.
                                if (streams == null || streams.length() <= 0) { // 缓存数据为空
                                    streams = DeviceDataUtils.mergeStreams(snapshot.optJSONArray("streams"), null, true, deviceId);

                                } else {
                                    streams = DeviceDataUtils.mergeStreams(snapshot.optJSONArray("streams"), streams, false, null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse error is only logged; the cache stays unchanged and the callback
                        // still receives the raw result.
                        e.printStackTrace();
                    }


                    // The callback gets the unmodified result whatever the action is or whether
                    // the merge succeeded.
                    if (callback != null) {
                        callback.callback(result);
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    if (callback != null) {
                        try {
                            // errMsg is discarded; the callback always gets a fixed error JSON
                            // with status and errorCode -100.
                            JSONObject json = new JSONObject("{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}");
                            callback.callback(json.toString());
                        } catch (Throwable e) {
                        }
                    }
                }
            });
        }

        /** An H5 GET request; the reply, or the failure, comes back as {"data": text}. */
        public void requestGet(String url, WVJBResponseCallback callback) {
            NetManager.get(url, new CallbackWrapper(this, callback));
        }
    }
