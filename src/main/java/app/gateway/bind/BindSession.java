/*
 * SubDeviceBindTask copies bindCallback into the inherited listener before it reports or binds.
 */
package app.gateway.bind;

import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;

/** Binds a sub-device known from its QR code; bindCallback hears the outcome. */
public class BindSession extends GatewayBinder {
    public GatewayBindCallback bindCallback;
}
