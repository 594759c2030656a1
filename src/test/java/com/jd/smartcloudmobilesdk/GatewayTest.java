/*
 * Tests gateway sub-device handling against a local LanDevices instance and the inherited cloud:
 * QR-code parsing, scanning a hub for sub-devices, and binding them. Each test starts a fresh
 * LanDevices and writes its port into JDSmartConfig.lanPort, then registers the hub in the cloud
 * and fills a GatewayDevice with the resulting feed id. Bind results arrive asynchronously through
 * bindCallback into outcome, which the tests poll with await before asserting on both the cloud
 * and the gateway side.
 */
package com.jd.smartcloudmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import cloud.LanDevices;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayManager;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewaySubDevice;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GatewayTest extends CloudTestBase {
    LanDevices lan;
    GatewayDevice gateway;
    /**
     * Single slot for whatever the last bind reported: a GatewayScanDevice on success, a
     * GatewayBindError on error, a String on failure, so tests tell the result apart by its type.
     * It must be set back to null before a second bind, or await returns at once on the old value.
     */
    final Object[] outcome = new Object[1];
    final GatewayBindCallback bindCallback = new GatewayBindCallback() {
        public void onSuccess(GatewayScanDevice device) {
            outcome[0] = device;
        }

        public void onError(GatewayScanDevice device, GatewayBindError error) {
            outcome[0] = error;
        }

        public void onFailure(String msg) {
            outcome[0] = msg;
        }
    };

    @Before
    public void startLan() throws Exception {
        lan = new LanDevices();
        // Set before any SDK call so the SDK's LAN traffic reaches this instance and not a real
        // network.
        JDSmartConfig.lanPort = lan.start();
        // The hub lists two sub-devices; the scan test waits until a delivered list holds both.
        lan.addGateway("GW0000000001", "GWP001", new JSONObject().put("mac", "SUB000000001").put("productuuid", "SUBP01"),
                new JSONObject().put("mac", "SUB000000002").put("productuuid", "SUBP02"));
        gateway = new GatewayDevice();
        // Registering the hub in the cloud supplies the feed_id under which the bind later records
        // each sub-device.
        gateway.setFeed_id(cloud.addDevice("GW0000000001", "GWP001", "hub").getString("feed_id"));
        gateway.setProduct_uuid("GWP001");
        gateway.setSubDevice(new GatewaySubDevice());
    }

    @After
    public void stopLan() {
        lan.stop();
    }

    @Test
    public void qrCodesAreParsed() throws Exception {
        // The g= payload is Base64 of product uuid followed directly by MAC; parseQRCode splits it
        // into product_uuid SUBP01 and device_mac SUB000000001. It is URL-encoded because Base64
        // text may contain +, / or =.
        String payload = Base64.encodeToString("SUBP01SUB000000001".getBytes(), Base64.NO_WRAP);
        Map<String, String> device = GatewayManager.parseQRCode("https://smart.example/download?g=" + URLEncoder.encode(payload, "UTF-8"));
        assertEquals("SUBP01", device.get("product_uuid"));
        assertEquals("SUB000000001", device.get("device_mac"));
        // The shared-device form b=tok--42 splits at the double dash into token tok and feed_id
        // 42.
        Map<String, String> shared = GatewayManager.parseQRCode("b=tok--42");
        assertEquals("tok", shared.get("token"));
        assertEquals("42", shared.get("feed_id"));
        // An unrecognised parameter gives an empty map rather than null or an exception.
        assertEquals(0, GatewayManager.parseQRCode("https://smart.example/download?z=" + Base64.encodeToString("nocomma".getBytes(), Base64.NO_WRAP)).size());
    }

    @Test
    public void scannedSubDeviceIsBoundThroughTheGatewayAndTheCloud() throws Exception {
        GatewayManager manager = new GatewayManager();
        // One-element array lets the anonymous callback hand its list back to the test thread.
        List<GatewayScanDevice>[] found = new List[1];
        manager.startScan(gateway, new GatewayScanCallback() {
            public void onScanResult(List<GatewayScanDevice> devices) {
                found[0] = devices;
            }
        });
        // Waits for a list holding both sub-devices; stopScan follows at once so no later round
        // replaces found[0] while it is read.
        await(() -> found[0] != null && found[0].size() == 2);
        manager.stopScan();
        assertEquals("GW0000000001", found[0].get(0).getParentmac());

        manager.addSubDevice(gateway, found[0].get(0), bindCallback);
        await(() -> outcome[0] != null);
        GatewayScanDevice bound = (GatewayScanDevice) outcome[0];
        // A bind must reach both sides: the cloud lists the new feed id under the hub, and the
        // gateway stores it first in its added list.
        assertEquals(bound.getFeedid(), cloud.devices.get(gateway.getFeed_id()).getJSONArray("sub_devices").getString(0));
        assertEquals(bound.getFeedid(), lan.gateways.get(0).getJSONArray("added").getJSONObject(0).getString("feedid"));
    }

    @Test
    public void subDeviceFromQrCodeIsBoundAndAnUnknownOneFails() throws Exception {
        GatewayManager manager = new GatewayManager();
        String payload = Base64.encodeToString("SUBP02SUB000000002".getBytes(), Base64.NO_WRAP);
        // The map from parseQRCode goes straight into addSubDevice; here the payload is left
        // unencoded, unlike in the first test.
        manager.addSubDevice(gateway, GatewayManager.parseQRCode("https://smart.example/download?g=" + payload), bindCallback);
        await(() -> outcome[0] != null);
        assertEquals("SUB000000002", ((GatewayScanDevice) outcome[0]).getMac());
        assertNotNull(((GatewayScanDevice) outcome[0]).getFeedid());

        outcome[0] = null;
        // Binding the same code a second time must end in onFailure with the message below, so a
        // sub-device is bound only once.
        manager.addSubDevice(gateway, GatewayManager.parseQRCode("https://smart.example/download?g=" + payload), bindCallback);
        await(() -> outcome[0] != null);
        assertEquals("sub-device not found", outcome[0]);
    }
}
