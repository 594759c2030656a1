/*
 * Starts and stops receiving a device's uploaded reports, by device id, as an SDK result callback.
 */
package com.manager.device.config;

import com.lib.IFunSDKResult;

/** The data a device uploads by itself (reports), received while started. */
public interface IDevReportManager extends IFunSDKResult {
    void startReceive(String deviceId);

    void stopReceive(String deviceId);
}
