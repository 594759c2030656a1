/*
 * Wraps one WiFiScanner and drives it either once, returning the devices found, or repeatedly
 * through a java.util.Timer that runs a ScanTimerTask every 3000 ms, starting at once. Both paths
 * first store the bssid and try count on the shared scanner, then build the command from those
 * stored values. The volatile scanning flag keeps startScan from scheduling twice until stopScan
 * clears it.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import app.config.wifi.ScanTimerTask;
import app.config.wifi.WiFiScanner;

import java.util.List;
import java.util.Timer;

/** WiFi扫描配网管理类 */
public class WiFiScanManager {

    public WiFiScanner scanner;
    public volatile boolean scanning;

   public WiFiScanManager() {
        scanner = new WiFiScanner();
    }

    /**
     * 扫描一次
     *
     * @return  扫描到的设备列表
     */
    public List<WiFiScanDevice> scanDevice(String bssid, String tryCount) {
        if (scanner != null) {
            scanner.bssid = bssid == null ? "" : bssid;
            scanner.setTryCount(tryCount);
            return scanner.scan(scanner.buildScanCommand(scanner.bssid, scanner.tryCount), scanner.tryCount);
        }
        return null;
    }

    /**
     * 结束扫描
     */
    public void stopScan(){
        if(scanner != null){
            scanning = false;
            scanner.stopped = true;
            Timer timer = scanner.timer;
            if (timer != null) {
                // A cancelled Timer cannot be scheduled again, so the reference is cleared and the
                // next startScan creates a fresh one.
                timer.cancel();
                scanner.timer = null;
            }
        }
    }

    /**
     * 持续扫描, 每3秒一次
     */
    public void startScan(String bssid, String tryCount, WiFiScanCallback callback){
        if(scanner != null && !scanning){
            scanning = true;
            scanner.bssid = bssid == null ? "" : bssid;
            scanner.setTryCount(tryCount);
            if (scanner.timer == null) {
                scanner.timer = new Timer();
            }
            scanner.stopped = false;
            String command = scanner.buildScanCommand(scanner.bssid, scanner.tryCount);
            scanner.timer.schedule(new ScanTimerTask(scanner, command, callback), 0L, 3000L);
        }
    }
}
