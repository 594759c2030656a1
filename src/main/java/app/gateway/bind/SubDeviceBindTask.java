/*
 * Runs one gateway command off the main thread and picks the first device in devlist that carries
 * this scan's appRand, has the QR code's product_uuid and, when a device_mac is given, has that
 * mac. Back on the main thread it points the session's listener at bindCallback, then either
 * reports not found or hands the match to addDevice.
 */
package app.gateway.bind;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scans the gateway for the sub-device a QR code names (product_uuid, and device_mac if given)
 * and binds it as a scanned one.
 */
public class SubDeviceBindTask extends AsyncTask<String, Integer, GatewayScanDevice> {
    public final BindSession session;
    public final String appRand;
    public final GatewayDevice gateway;
    public final Map<String, String> params;

    public SubDeviceBindTask(BindSession session, String appRand, GatewayDevice gateway, Map<String, String> params) {
        this.session = session;
        this.appRand = appRand;
        this.gateway = gateway;
        this.params = params;
    }

    @Override
    public GatewayScanDevice doInBackground(String... request) {
        try {
            JSONArray list = new JSONObject(JDSmartConfig.getInstance().cmdExec(request[0])).optJSONArray("devlist");
            for (int i = 0; list != null && i < list.length(); i++) {
                GatewayScanDevice device = new Gson().fromJson(list.getJSONObject(i).toString(), GatewayScanDevice.class);
                // Without device_mac any mac matches, so the first device of the product is taken.
                String mac = params.get("device_mac");
                if (device.getD_idt() != null && appRand.equals(device.getD_idt().getApp_rand())
                        && device.getProductuuid().equals(params.get("product_uuid")) && (mac == null || mac.equals(device.getMac()))) {
                    return device;
                }
            }
        } catch (Exception e) {
            // Any exception, such as unparsable JSON, ends the search and is reported as not
            // found.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(GatewayScanDevice device) {
        // listener must be set before addDevice, which sends its failure notices to it.
        session.listener = session.bindCallback;
        if (device == null) {
            session.listener.onFailure("sub-device not found");
        } else {
            session.addDevice(gateway, device);
        }
    }
}
