/*
 * Answers two yes/no questions for the SDK: whether a cloud reply's JSON marks success, and
 * whether the phone's active network is a connected Wi-Fi link, found through the context that
 * JDSmartSDK holds.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import org.json.JSONObject;

public class CommonUtil {

    /** A cloud reply {"status":0,...} is a success; anything else, or no JSON, is not. */
    public static boolean isSuccess(String result) {
        try {
            // The status is compared as text, so both "status":0 and "status":"0" count, and a
            // missing status fails the test.
            return "0".equals(new JSONObject(result).optString("status"));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWifiConnected() {
        Context context = JDSmartSDK.getInstance().getContext();
        // With no context there is no service to ask, so the answer is false.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
