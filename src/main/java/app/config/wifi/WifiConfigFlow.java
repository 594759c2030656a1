/*
 * Puts the configured Wi-Fi name, password, product id and config type into JSON and encodes it
 * into a payload. A SendTask then sends that payload on its own AsyncTaskThread. If encoding
 * yields no payload, a status 101 error JSON goes to notifyResult instead. onStarted follows in
 * every case.
 */
package app.config.wifi;

import android.text.TextUtils;

import app.config.wifi.onestep.PayloadEncoder;
import app.wifi.AsyncTaskThread;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiConfigFlow extends ConfigFlow {
    public AsyncTask<Void, Void, Void> task;

    @Override
    public void start() {
        super.start();
        try {
            JSONObject json = new JSONObject();
            json.put("ssid", this.configParam.getWifiSSID());
            json.put("pass", this.configParam.getWifiPwd());
            json.put("pro_uuid", this.configParam.getProductUuid());
            json.put("config_type", this.configParam.getConfigType());
            // mac_id is added only when a device MAC is set, so an empty MAC leaves the key out.
            if (!TextUtils.isEmpty(this.configParam.getDeviceMac())) {
                json.put("mac_id", this.configParam.getDeviceMac());
            }

            String cvtsJsonStr = json.toString();
            byte[] payload = null;
            try {
                JSONObject jo = new JSONObject(cvtsJsonStr);
                String proUUID = jo.optString("pro_uuid");
                String SSID = jo.optString("ssid");
                String pasword = jo.optString("pass");
                String bssid = jo.optString("bssid");
                String configType = jo.optString("config_type");
                // The encoder receives the config type, name and password read back from the JSON,
                // together with the full JSON text.
                payload = PayloadEncoder.encode(configType, SSID, pasword, cvtsJsonStr);

            } catch (Exception e) {
                // payload stays null and is reported below
            }

            if (payload != null) {
                SendTask sendTask = new SendTask(this, payload);
                // The task is stored before its thread starts, so stop can reach both the task and
                // its thread.
                task = sendTask;
                sendTask.thread = new AsyncTaskThread(sendTask, new Void[0]);
                sendTask.thread.start();
            } else {
                notifyResult(String.format(Locale.getDefault(),
                        "{\"status\": %d,\"error\": {\"errorCode\": %d,\"errorInfo\":\"%s\"}}", 101, 101, "JDLinkConfig rule is empty"));
            }
        } catch (JSONException e) {
            // A JSONException while building the object skips both the send and the error report,
            // but onStarted is still called.
            e.printStackTrace();
        }
        onStarted();
    }

    @Override
    public void stop() {
        // Stopping sets the task's stopped flag and interrupts its thread; a flow that was never started
        // has a null task and only reports stopped.
        super.stop();
        if (task != null) {
            ((SendTask) task).stopped = true;
            // The cast holds because start assigns only SendTask instances to task.
            Thread thread = ((SendTask) task).thread;
            if (thread != null) {
                thread.interrupt();
            }
        }
        onStopped();
    }
}
