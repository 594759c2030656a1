/*
 * A Timer task that sends one scan request per run through cmdExec and reports to the listener. A
 * non-zero code is reported as an error with that code; a code-0 reply yields the devices whose
 * d_idt carries this scan's appRand. The task cancels itself once the scanner is stopped.
 */
package app.gateway.bind;

import app.sdk.internal.gateway.DeviceScanner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One scan request to the gateway; only devices that answer with this scan's app_rand are taken.
 */
public class ScanPollTask extends java.util.TimerTask {
    public final DeviceScanner scanner;
    public final String request;
    public final String appRand;
    public final ScanDeviceListener listener;

    public ScanPollTask(DeviceScanner scanner, String request, String appRand, ScanDeviceListener listener) {
        this.scanner = scanner;
        this.request = request;
        this.appRand = appRand;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (scanner.stopped) {
            cancel();
            return;
        }
        try {
            JSONObject reply = new JSONObject(JDSmartConfig.getInstance().cmdExec(request));
            // A reply with no code field reads as "" here and is reported as error -1, the default
            // given to optInt.
            if (!"0".equals(reply.optString("code"))) {
                listener.onError(reply.optInt("code", -1), reply.optString("msg"));
                return;
            }
            // String.valueOf turns a missing devlist into "null", which Gson reads as null; the
            // loop below treats that as an empty list.
            List<GatewayScanDevice> devices = new Gson().fromJson(String.valueOf(reply.optJSONArray("devlist")),
                    new TypeToken<List<GatewayScanDevice>>() {
                    }.getType());
            List<GatewayScanDevice> ours = new ArrayList<>();
            for (GatewayScanDevice device : devices == null ? new ArrayList<GatewayScanDevice>() : devices) {
                if (device.getD_idt() != null && appRand.equals(device.getD_idt().getApp_rand())) {
                    ours.add(device);
                }
            }
            // An empty list is still reported, so every successful poll reaches the listener.
            listener.onDevices(ours);
        } catch (Exception e) {
            listener.onError(-1, e.toString());
        }
    }
}
