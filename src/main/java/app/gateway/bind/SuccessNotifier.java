/*
 * A Runnable that reports one device's bind success to the binder's listener when run, reading the
 * listener at that moment rather than at construction.
 */
package app.gateway.bind;

import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

public class SuccessNotifier implements Runnable {
    public final GatewayBinder binder;
    public final GatewayScanDevice scanDevice;

    public SuccessNotifier(GatewayBinder binder, GatewayScanDevice scanDevice) {
        this.binder = binder;
        this.scanDevice = scanDevice;
    }

    @Override
    public void run() {
        this.binder.listener.onSuccess(scanDevice);
    }
}
