/*
 * Every outcome is posted to the main-thread handler, so the listener always runs on the main
 * thread. The listener is called without a null check, so it must be set before a bind starts.
 * command builds the request shape both gateway commands share, and the error builders turn a
 * cloud failure entry or a local code into a GatewayBindError.
 */
package app.gateway.bind;

import app.net.callback.ApiConstants;
import app.sdk.internal.gateway.SubDeviceBinder;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.gateway.ActiveFailed;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a gateway sub-device: the gateway adds it (cmd 3, ScanDeviceCmdTask), the cloud activates
 * it (ActiveResponseCallback), the gateway verifies the cloud's activation (cmd 4,
 * VerifyDeviceTask); the listener hears the outcome on the main thread.
 */
public class GatewayBinder {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public GatewayBindCallback listener;
    public final SubDeviceBinder binder = new SubDeviceBinder(this);

    public static String command(int cmd, GatewayScanDevice device) throws JSONException {
        // For example, cmd 3 gives {"cmd":3,"mac":...,"productuuid":...}; cmd 4 adds the
        // activation fields on top of the same shape.
        return new JSONObject().put("cmd", cmd).put("mac", device.getMac()).put("productuuid", device.getProductuuid()).toString();
    }

    /** Asks the gateway to add the device, then goes on through the cloud activation. */
    public void addDevice(GatewayDevice gateway, GatewayScanDevice device) {
        try {
            new ScanDeviceCmdTask(this, device, gateway).execute(command(3, device));
        } catch (JSONException e) {
            // A JSON build failure is reported through the normal error path, with an empty code.
            notifyFailure(device, buildError(""));
        }
    }

    public void requestActive(GatewayDevice gateway, List<GatewayScanDevice> devices, ResponseCallback callback) {
        try {
            // The device list is serialized with Gson and reparsed as a JSONArray so that it nests
            // as an array, not a string.
            JSONObject body = new JSONObject().put("gateway_feed_id", gateway.getFeed_id())
                    .put("devices", new JSONArray(new Gson().toJson(devices)));
            NetManager.post(ApiConstants.GATEWAY_ACTIVE_URL, body.toString(), callback);
        } catch (JSONException e) {
            // Build errors go straight to the given callback on the calling thread, with no
            // network round trip.
            callback.onFailure(e.toString());
        }
    }

    /** Hands the cloud's activation to the gateway for it to verify. */
    public void activateSucceed(GatewayDevice gateway, GatewayScanDevice device, List<ActiveSucceed> succeeded) {
        try {
            // succeeded must hold at least one entry, and only the first is sent to the gateway.
            ActiveSucceed active = succeeded.get(0);
            JSONObject verify = new JSONObject(command(4, device)).put("feedid", active.getFeed_id())
                    .put("accesskey", active.getAccess_key()).put("c_idt", active.getC_idt());
            new VerifyDeviceTask(this, device, gateway, succeeded).execute(verify.toString());
        } catch (JSONException e) {
            notifyFailure(device, buildError(""));
        }
    }

    public void verifySuccess(GatewayDevice gateway, GatewayScanDevice device, List devices) {
        handler.post(new SuccessNotifier(this, device));
    }

    /** The cloud already has the device bound: it is bound. */
    public void onAlreadyBound(GatewayScanDevice device) {
        // Reported exactly like a verified success, with no gateway step.
        handler.post(new SuccessNotifier(this, device));
    }

    public void notifyFailure(GatewayScanDevice device, GatewayBindError error) {
        handler.post(() -> listener.onError(device, error));
    }

    public GatewayBindError buildFailError(ActiveFailed failed) {
        // The cloud's error code and message are copied, and the feed id and product name are
        // added so the listener can tell which device failed.
        GatewayBindError error = new GatewayBindError(failed.getError_code(), failed.getError_msg());
        error.setFeed_id(failed.getFeed_id());
        error.setProduct_name(failed.getProduct_name());
        return error;
    }

    public GatewayBindError buildError(String code) {
        return new GatewayBindError(code, "sub-device bind failed");
    }
}
