/*
 * Builds cmd 1 JSON requests, runs them through cmdExec and parses the devlist of a code-0 reply
 * with Gson. stopped and timer are shared with ScanTimerTask, which reads stopped before each
 * round.
 */
package app.config.wifi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/** Scans the LAN for Wi-Fi devices (cmd 1) through the native config library. */
public class WiFiScanner {
    public String bssid = "";
    public int tryCount = 1;
    public volatile boolean stopped;
    public Timer timer;

    /** A missing or bad count means one try. */
    public void setTryCount(String count) {
        try {
            // Zero or negative counts are raised to one, so "0" gives one try while "5" gives
            // five.
            tryCount = Math.max(1, Integer.parseInt(count));
        } catch (NumberFormatException e) {
            tryCount = 1;
        }
    }

    public String buildScanCommand(String bssid, int tryCount) {
        try {
            return new JSONObject().put("cmd", 1).put("bssid", bssid).put("try_count", tryCount).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Up to tryCount scans, until one finds devices. */
    public List<WiFiScanDevice> scan(String command, int tryCount) {
        List<WiFiScanDevice> devices = new ArrayList<>();
        // The loop stops at the first try that yields a non-empty list. A reply with another code,
        // an empty devlist or unparsable JSON leaves the list empty, and the next try runs.
        for (int i = 0; i < tryCount && devices.isEmpty(); i++) {
            try {
                JSONObject reply = new JSONObject(JDSmartConfig.getInstance().cmdExec(command));
                if ("0".equals(reply.optString("code")) && reply.optJSONArray("devlist") != null) {
                    devices = new Gson().fromJson(reply.getJSONArray("devlist").toString(), new TypeToken<List<WiFiScanDevice>>() {
                    }.getType());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return devices;
    }
}
