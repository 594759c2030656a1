/*
 * Single-method callback that receives a list of WiFiScanDevice; WiFiConfigCallback extends it.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;

public interface WiFiScanCallback {
    /**
     * 扫描到的WIFI
     */
    void onScanResult(List<WiFiScanDevice> deviceList);
}
