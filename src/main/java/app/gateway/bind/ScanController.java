/*
 * Owns the count-down and the polling scanner of one scan. stop sets stopped as well as cancelling
 * the timer, so any poll task that still starts cancels itself without sending. The timer field is
 * then nulled, so a repeated call skips the cancel. The count-down's own finish uses stop(false).
 */
package app.gateway.bind;

import app.sdk.internal.gateway.DeviceScanner;

import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;

/** One gateway sub-device scan (count-down and polling) and the binds of what it finds. */
public class ScanController extends GatewayBinder {
    public ScanCountDownTimer countDownTimer;
    public DeviceScanner deviceScanner;
    public GatewayScanCallback scanCallback;

    /** Ends the polling; with cancelTimer the count-down too. */
    public void stop(boolean cancelTimer) {
        if (cancelTimer && countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (deviceScanner != null) {
            deviceScanner.stopped = true;
            if (deviceScanner.timer != null) {
                deviceScanner.timer.cancel();
                deviceScanner.timer = null;
            }
        }
    }
}
