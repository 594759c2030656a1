/*
 * A network callback that turns another device's detail reply into the answer the page expects.
 * The reply is parsed into Result with the controller's Gson, then becomes either a sub-device
 * list or a device result whose feed_id and id are replaced with the answering device's. A
 * non-success reply, or any failure while reshaping, goes to the page unchanged; a transport
 * failure becomes a status -100 error object.
 */
package app.device.bridge;

import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONObject;

/**
 * Answers the H5 page's property request for another device: its properties, or with subDevices
 * the properties of its sub-devices.
 */
public class FeedCallback extends ResponseCallback {
    public final JsBridgeHandler handler;
    public final boolean subDevices;
    public final WVJBResponseCallback callback;

    public FeedCallback(JsBridgeHandler handler, boolean subDevices, WVJBResponseCallback callback) {
        this.handler = handler;
        this.subDevices = subDevices;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String reply) {
        // With no page callback there is nobody to answer, so the reply is dropped.
        if (callback == null) {
            return;
        }
        try {
            if (CommonUtil.isSuccess(reply)) {
                Result result = handler.controller.gson.fromJson(new JSONObject(reply).getJSONObject("result").toString(), Result.class);
                if (subDevices) {
                    callback.callback(handler.buildListResult(handler.getSubDevices(result)));
                    return;
                }
                // buildDeviceResult writes the page's own feed id: this reply is for the device the cloud answered for
                JSONObject answer = new JSONObject(handler.buildDeviceResult(result));
                answer.getJSONObject("result").put("feed_id", result.getDevice().getFeed_id()).put("id", result.getDevice().getFeed_id());
                callback.callback(answer.toString());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a non-success reply and after any exception in the branch above, so the page
        // always gets some answer.
        callback.callback(reply);
    }

    @Override
    public void onFailure(String msg) {
        if (callback != null) {
            try {
                // The page receives {"status":-100,"error":{"errorCode":-100,"errorInfo":msg}},
                // with the transport message as errorInfo.
                callback.callback(new JSONObject().put("status", -100)
                        .put("error", new JSONObject().put("errorCode", -100).put("errorInfo", msg)).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
