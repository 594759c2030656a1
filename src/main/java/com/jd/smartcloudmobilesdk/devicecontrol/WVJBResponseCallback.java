package com.jd.smartcloudmobilesdk.devicecontrol;

/**
 * WVJBResponseCallback
 *   响应的回调
 */
public interface WVJBResponseCallback {
    /**
     * 响应的回调
     *
     * @param responseData 响应的data
     */
    void callback(String responseData);
}
