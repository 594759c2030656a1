/*
 * Serializable bind outcome with a status code, feed id, MAC and name, built empty or through the
 * four-argument constructor. Its equals treats two results as the same device when their deviceMac
 * strings are equal.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.io.Serializable;

public class BindResult implements Serializable {

    public int bindStatus;
    public String feedId;
    public String deviceMac;
    public String deviceName;

    public BindResult() {
    }

    public BindResult(int bindStatus, String feedId, String deviceMac, String deviceName) {
        this.bindStatus = bindStatus;
        this.feedId = feedId;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    @Override
    public boolean equals(Object obj) {
        // Only deviceMac is compared: results with MAC "aa" but different bindStatus or feedId are
        // equal, so List.contains or remove match on MAC alone.
        if (obj instanceof BindResult) {
            BindResult bindResult = (BindResult) obj;
            return deviceMac.equals(bindResult.deviceMac);
        }
        // For any other type, or null, Object.equals is used, which is identity, so the answer is
        // false.
        return super.equals(obj);
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        return "BindResult{" +
                "bindStatus=" + bindStatus +
                ", feedId='" + feedId + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                '}';
    }
}
