/*
 * Sends one sub-device bind through a shared gateway binder, first pointing that binder's listener
 * at this object's callback.
 */
package app.sdk.internal.gateway;

import app.gateway.bind.GatewayBinder;

import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

/** Binds a scanned sub-device through its owner; callback hears the outcome. */
public class SubDeviceBinder {
    public final GatewayBinder owner;
    public GatewayBindCallback callback;

    public SubDeviceBinder(GatewayBinder owner) {
        this.owner = owner;
    }

    /**
     * Set callback before calling, since it is copied into the owner now; a later bind through a
     * binder sharing the same owner replaces it.
     */
    public void bind(GatewayDevice gateway, GatewayScanDevice device) {
        owner.listener = callback;
        owner.addDevice(gateway, device);
    }
}
