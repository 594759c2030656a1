/*
 * Holds the shared state of a provisioning flow and routes its events to the caller's callback,
 * posting most of them to the main looper so the callback can touch UI directly. start and stop
 * are empty here, and started only tracks onStarted and onStopped. finishConfig ends the flow,
 * then on a background executor runs up to three LAN scans and reports the devices of the
 * configured product.
 */
package app.config.wifi;

import android.os.Handler;
import android.os.Looper;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.ArrayList;
import java.util.List;

import app.wifi.AsyncTaskExecutor;

/**
 * Base of the Wi-Fi provisioning flows: the settings to hand to the device, and the caller's
 * callback, which hears each step on the main thread.
 */
public class ConfigFlow {
    public WiFiConfigParam configParam;
    public WiFiConfigCallback callback;
    public String tag = getClass().getSimpleName();
    public boolean started;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void start() {
    }

    public void stop() {
    }

    public void onStarted() {
        started = true;
        JLog.d(tag, "config started");
    }

    public void onStopped() {
        started = false;
        JLog.d(tag, "config stopped");
    }

    public void cleanupFlow() {
        onStopped();
    }

    public void notifyConnectAp(boolean connected, String ssid) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onConnectAp(connected, ssid);
            }
        });
    }

    /** A result that is no success ends the flow as failed. */
    public void notifyResult(String result) {
        // Successful results post nothing; only a failure reaches the callback, as onConfigFailed
        // with the raw result string.
        if (!CommonUtil.isSuccess(result)) {
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onConfigFailed(result);
                }
            });
        }
    }

    /** The cloud bound the configured device. */
    public void notifyBind(String feedId, String deviceId, int bindStatus) {
        JLog.d(tag, "bound " + deviceId);
        // Unlike the other notifiers, this calls the callback on the current thread, and it passes
        // the product UUID rather than deviceId, which is only logged.
        if (callback != null) {
            callback.onConfigBind(feedId, configParam != null ? configParam.getProductUuid() : "", bindStatus);
        }
    }

    /** The device has the settings and joins the Wi-Fi: the flow ends and the LAN is scanned for it. */
    public void finishConfig() {
        stop();
        String productUuid = configParam != null ? configParam.getProductUuid() : null;
        AsyncTaskExecutor.executor.execute(() -> {
            WiFiScanner scanner = new WiFiScanner();
            List<WiFiScanDevice> found = new ArrayList<>();
            for (WiFiScanDevice device : scanner.scan(scanner.buildScanCommand("", 3), 3)) {
                // With no configParam every scanned device is reported; otherwise only those whose
                // productuuid equals the configured one, so three found with one match gives a
                // list of one.
                if (productUuid == null || productUuid.equals(device.getProductuuid())) {
                    found.add(device);
                }
            }
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onScanResult(found);
                }
            });
        });
    }
}
