/*
 * Serializable wrapper around one signature string that it can turn into a JSON object.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudIdt implements Serializable {

    public String device_random_sig;

    public String getDevice_random_sig() {
        return device_random_sig;
    }

    public void setDevice_random_sig(String device_random_sig) {
        this.device_random_sig = device_random_sig;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The field is written under the key cloud_sig, not its own name: "abc" gives
            // {"cloud_sig":"abc"}; a null value leaves the object empty.
            jsonObject.put("cloud_sig", device_random_sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "CloudIdt{" +
                "device_random_sig='" + device_random_sig + '\'' +
                '}';
    }
}
