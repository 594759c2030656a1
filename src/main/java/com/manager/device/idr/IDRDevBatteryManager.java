/*
 * Serves one serial number. startReceive creates a DevReportManager for upload kind 2 the first
 * time, with this object as its listener, and starts it. stopReceive releases that manager and
 * drops it, so restartReceive always builds a fresh one. A report that passes the checks in
 * onReport updates lastStorageStatus and is then handed to the listener.
 */
package com.manager.device.idr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.manager.device.config.DevReportManager;

/** Receives a battery device's reports of its power and storage (its uploads) and hands each on. */
public class IDRDevBatteryManager implements DevReportManager.OnDevReportListener {
    /** The upload kind (OPTUpData UpLoadDataType) of the power and storage reports. */
    private static final int UPLOAD_BATTERY = 2;
    private final String sn;
    private DevReportManager report;
    private OnBatteryLevelListener listener;
    private int lastStorageStatus = -2;

    public interface OnBatteryLevelListener {
        void onBatteryLevel(int storeStatus, int electable, int status, int value);
    }

    public IDRDevBatteryManager(String sn) {
        this.sn = sn;
    }

    public void setOnBatteryLevelListener(OnBatteryLevelListener listener) {
        this.listener = listener;
    }

    /** The storage status of the last report; -2 before any. */
    public int getLastStorageStatus() {
        return lastStorageStatus;
    }

    public void startReceive() {
        // The existing manager is reused, so calling start twice does not create a second
        // receiver.
        if (report == null) {
            report = new DevReportManager(null, UPLOAD_BATTERY, this);
        }
        report.startReceive(sn);
    }

    public void stopReceive() {
        if (report != null) {
            report.release();
            report = null;
        }
    }

    public void restartReceive() {
        stopReceive();
        startReceive();
    }

    public void onDestroy() {
        stopReceive();
        listener = null;
    }

    @Override
    public void onReport(String deviceId, String optType, String reportData) {
        // Only reports with a null optType are parsed; any typed report is ignored.
        JSONObject json = optType == null ? JSON.parseObject(reportData) : null;
        // A report without "electable" leaves lastStorageStatus unchanged and is not passed on.
        if (json == null || !json.containsKey("electable")) {
            return;
        }
        lastStorageStatus = json.getIntValue("storeStatus");
        if (listener != null) {
            // fastjson's getIntValue gives 0 for a missing key, so an absent status or value
            // arrives as 0.
            listener.onBatteryLevel(lastStorageStatus, json.getIntValue("electable"),
                    json.getIntValue("status"), json.getIntValue("value"));
        }
    }
}
