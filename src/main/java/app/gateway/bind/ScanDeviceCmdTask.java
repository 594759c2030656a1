/*
 * Runs a scan command string through JDSmartConfig.cmdExec on a background thread, then handles
 * its JSON reply on the UI thread. Code "0" asks binder.requestActive to activate this one device
 * with an ActiveResponseCallback. Any other code, or an empty reply, is reported through
 * notifyFailure.
 */
package app.gateway.bind;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子设备扫描指令异步发送任务
 */
public class ScanDeviceCmdTask extends AsyncTask<String, Integer, String> {

    public final GatewayBinder binder;
    public final GatewayScanDevice scanDevice;
    public final GatewayDevice gateway;

    public ScanDeviceCmdTask(GatewayBinder binder, GatewayScanDevice scanDevice, GatewayDevice gateway) {
        this.binder = binder;
        this.scanDevice = scanDevice;
        this.gateway = gateway;
    }

    @Override
    public String doInBackground(String... params) {
        String resp = null;
        try {
            // A missing params[0] or a throwing cmdExec is caught, so resp stays null and becomes
            // a failure in onPostExecute.
            String cmd = params[0];
            resp = JDSmartConfig.getInstance().cmdExec(cmd);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return resp;
    }

    @Override
    public void onPostExecute(String resp) {
        if (TextUtils.isEmpty(resp)) {
            binder.notifyFailure(scanDevice, binder.buildError(""));
        } else {
            try {
                JSONObject resultObj = new JSONObject(resp);
                String code = resultObj.optString("code");
                if ("0".equals(code)) {
                    // A null gateway or device ends here without notifying the listener.
                    if (gateway == null || scanDevice == null) {
                        return;
                    }
                    // requestActive takes a list, so the single device is wrapped in one.
                    ArrayList<GatewayScanDevice> scanDevices = new ArrayList<>();
                    scanDevices.add(scanDevice);
                    binder.requestActive(gateway, scanDevices, new ActiveResponseCallback(binder, scanDevice, gateway));
                } else {
                    binder.notifyFailure(scanDevice, binder.buildError(code));
                }
            } catch (JSONException e) {
                // Unparseable JSON is only logged, and no failure reaches the listener.
                e.printStackTrace();
            }
        }
    }
}
