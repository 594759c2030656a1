/*
 * A CountDownTimer whose ticks pass the time left and the fixed countMillis total to the scan
 * callback. On finish it stops polling without cancelling itself and sends a last tick of zero.
 */
package app.gateway.bind;

import android.os.CountDownTimer;

/** Tells the scan callback the time left each tick and stops the scan when the time is up. */
public class ScanCountDownTimer extends CountDownTimer {
    public final ScanController controller;
    public final long countMillis;

    public ScanCountDownTimer(ScanController controller, long millisInFuture, long interval, long countMillis) {
        super(millisInFuture, interval);
        this.controller = controller;
        this.countMillis = countMillis;
    }

    @Override
    public void onTick(long leftMillis) {
        if (controller.scanCallback != null) {
            controller.scanCallback.onTimerTick(leftMillis, countMillis);
        }
    }

    @Override
    public void onFinish() {
        // Polling is stopped before the zero tick, so the callback sees the scan already ended.
        controller.stop(false);
        if (controller.scanCallback != null) {
            controller.scanCallback.onTimerTick(0, countMillis);
        }
    }
}
