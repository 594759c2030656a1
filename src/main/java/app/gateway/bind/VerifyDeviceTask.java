/*
 * Runs a verification command through cmdExec on a background thread and checks the reply on the
 * UI thread. Code "0" with mac and productuuid equal to the scanned device's values hands the
 * gateway, device and device list to binder.verifySuccess. A mismatch, any other code or an empty
 * reply is reported through notifyFailure.
 */
package app.gateway.bind;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.List;

import org.json.JSONObject;

/**
 * 网关子设备验签异步任务
 */
public class VerifyDeviceTask extends AsyncTask<String, Integer, String> {

    public final GatewayBinder binder;
    public final GatewayScanDevice scanDevice;
    public final GatewayDevice gateway;
    /**
     * A raw list that is passed unchanged to verifySuccess.
     */
    public final List devices;

    public VerifyDeviceTask(GatewayBinder binder, GatewayScanDevice scanDevice, GatewayDevice gateway, List devices) {
        this.binder = binder;
        this.scanDevice = scanDevice;
        this.gateway = gateway;
        this.devices = devices;
    }

    @Override
    public String doInBackground(String... params) {
        String resp = null;
        try {
            String cmd = params[0];
            resp = JDSmartConfig.getInstance().cmdExec(cmd);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return resp;
    }

    @Override
    public void onPostExecute(String response) {
        // An empty response ends the task and reports a failure to the binder.
        if (TextUtils.isEmpty(response)) {
            binder.notifyFailure(scanDevice, binder.buildError(""));
            return;
        }

        try {
            JSONObject result = new JSONObject(response);
            String code = result.optString("code");
            if ("0".equals(code)) {
                // getString throws if a key is absent; the catch below only logs it, so the
                // listener gets no failure.
                String mac = result.getString("mac");
                String productuuid = result.getString("productuuid");
                // Both values must match exactly under String.equals; for example, an equal mac
                // with a different productuuid reports buildError("").
                if (scanDevice.getMac().equals(mac) && scanDevice.getProductuuid().equals(productuuid)) {
                    binder.verifySuccess(gateway, scanDevice, devices);
                } else {
                    binder.notifyFailure(scanDevice, binder.buildError(""));
                }
            } else {
                // A non-zero code is passed on to buildError.
                binder.notifyFailure(scanDevice, binder.buildError(code));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
