/*
 * Starts device binding and a status query. Both activateBindDevice overloads hand a device list
 * to the BindManager made in the constructor, passing false first and the BindCallback through;
 * checkJAVSStatus builds a JSON body and posts it with NetManager.
 */
package com.jd.smartcloudmobilesdk.activate;

import app.net.bind.BindManager;
import app.net.callback.ApiConstants;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateManager {

    public BindManager bindManager;

    public ActivateManager() {
        this.bindManager = new BindManager();
    }

    /**
     * 单个或多个绑定设备
     *
     * @param scanDevice 被绑定的设备
     * @param callback   绑定回调
     */
    public void activateBindDevice(WiFiScanDevice scanDevice, BindCallback callback) {
        // A null scanDevice or bindManager makes the call do nothing, and the callback is never
        // invoked.
        if (bindManager != null && scanDevice != null) {
            // A single device is wrapped in a one-element list so both overloads reach the same
            // bind call.
            List<WiFiScanDevice> scanDevices = new ArrayList<>();
            scanDevices.add(scanDevice);
            bindManager.bind(false, scanDevices, callback);
        }
    }

    /**
     * 批量绑定
     *
     * @param scanDeviceList 被绑定的设备列表
     * @param callback       绑定回调
     */
    public void activateBindDevice(List<WiFiScanDevice> scanDeviceList, BindCallback callback) {
        if (bindManager != null) {
            bindManager.bind(false, scanDeviceList, callback);
        }
    }

    public static void checkJAVSStatus(String productId, String feedId, ResponseCallback callback) {
        JSONObject bodyObject = new JSONObject();
        // For example productId "p1" and feedId "f1" give a body with deviceId "f1" and productId
        // "p1"; a JSONException is ignored and the body is posted as built so far.
        try {
            bodyObject.put("deviceId", feedId);
            bodyObject.put("productId", productId);
        } catch (JSONException e) {
        }
        NetManager.post(ApiConstants.JAVS_STATUS_URL, bodyObject.toString(), callback);
    }
}
