/*
 * Bridges the polling thread to the main thread. Both methods post to the controller's handler, so
 * found is read and written only on that thread and needs no lock.
 */
package app.gateway.bind;

import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.ArrayList;
import java.util.List;

/** Collects the sub-devices each poll finds (once each, by mac) and reports the list so far. */
public class ScanDeviceListener {
    public final ScanController controller;
    public final GatewayDevice gateway;
    public final List<GatewayScanDevice> found = new ArrayList<>();

    public ScanDeviceListener(ScanController controller, GatewayDevice gateway) {
        this.controller = controller;
        this.gateway = gateway;
    }

    /** Called from the polling thread. */
    public void onDevices(List<GatewayScanDevice> devices) {
        controller.handler.post(() -> {
            for (GatewayScanDevice device : devices) {
                // contains relies on GatewayScanDevice equality, so a device seen in two polls is
                // listed once only if its equals matches the two.
                if (!found.contains(device)) {
                    found.add(device);
                }
            }
            if (controller.scanCallback != null) {
                // A copy is passed so the callback neither changes found nor sees its later
                // changes.
                controller.scanCallback.onScanResult(new ArrayList<>(found));
            }
        });
    }

    public void onError(int code, String msg) {
        controller.handler.post(() -> {
            if (controller.scanCallback != null) {
                controller.scanCallback.onError(code, msg);
            }
        });
    }
}
