/*
 * Handles the bind query response for a soft-AP config. A status of "0" with a bindStatus of -1, 1
 * or 2 marks the config bound, passes feedId and deviceId to notifyBind, and logs event A4.
 * onFinish then either schedules message 3 after 2000 ms or, once the config is bound, removes any
 * pending message 3.
 */
package app.config.wifi;

import app.config.StatsReporter;

import com.jd.smartcloudmobilesdk.confignet.wifi.JDSoftApConfig;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftApBindCallback extends ResponseCallback {
    public final JDSoftApConfig config;

    public SoftApBindCallback(JDSoftApConfig config) {
        this.config = config;
    }

    @Override
    public void onSuccess(String result) {
        boolean ret = false;
        try {
            // A body that does not parse as JSON leaves ret false, so nothing else happens in
            // onSuccess.
            ret = "0".equals(new JSONObject(result).optString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(ret){
            try {
                JSONObject jsonData = new JSONObject(result).optJSONObject("result");
                // A missing result object gives -2, which takes the early return below.
                int bindStatus = jsonData != null ? jsonData.optInt("bindStatus") : -2;
                if (!(bindStatus == -1 || bindStatus == 1 || bindStatus == 2)) {
                    //不需要绑定
                    return;
                }
                config.bound = true;
                String feedid = jsonData.optString("feedId");
                String pin = jsonData.optString("deviceId");
                config.notifyBind(feedid, pin, bindStatus);
                String bindResult = "0";
                // The logged result is "1" only for bindStatus 1; both -1 and 2 log "0".
                if(bindStatus == 1 ){
                    bindResult = "1";
                }
                StatsReporter.getInstance().logEvent("A4", bindResult, feedid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onFinish() {
        if(!config.bound){
            config.scheduleMessage(3, 2000L);
        }else{
            config.handler.removeMessages(3);
        }
    }

}
