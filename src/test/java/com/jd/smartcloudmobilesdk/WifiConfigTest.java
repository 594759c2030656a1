/*
 * Tests Wi-Fi provisioning against a local LanDevices instance: LAN scanning, two loops that
 * broadcast the Wi-Fi settings, and the soft-AP flow that joins a device's access point, hands
 * over the settings and lets the cloud bind the device. Every test starts a fresh LanDevices and
 * points JDSmartConfig.lanPort at it. Results land in its lists, unconfigured and wifiDevices, so
 * tests poll those with the inherited await. The soft-AP test also drives Robolectric shadows of
 * WifiManager and ConnectivityManager to make the phone appear to be on the device's network.
 */
package com.jd.smartcloudmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import app.config.wifi.ConfigFlow;
import app.config.wifi.SmartConfigLoop;
import app.config.wifi.WifiConfigFlow;
import app.net.callback.ApiConstants;
import cloud.LanDevices;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.JDSoftApConfig;
import com.jd.smartcloudmobilesdk.confignet.wifi.ProductModel;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiConfigTest extends CloudTestBase {
    LanDevices lan;
    /**
     * Callback events as readable strings in arrival order; a copy-on-write list because the SDK
     * may call back from threads other than the test's.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void startLan() throws Exception {
        lan = new LanDevices();
        JDSmartConfig.lanPort = lan.start();
    }

    @After
    public void stopLan() {
        lan.stop();
    }

    @Test
    public void scanFindsTheLanDevices() throws Exception {
        // A device already on the LAN, with the devkey the scan must report back.
        lan.wifiDevices.add(new JSONObject().put("mac", "DE0000000001").put("productuuid", "PLUG01").put("devkey", "k1"));
        WiFiScanManager manager = new WiFiScanManager();
        // One synchronous scan returns its list directly; startScan below instead delivers a list
        // per round to a callback until stopScan.
        List<WiFiScanDevice> once = manager.scanDevice(null, "2");
        assertEquals("DE0000000001", once.get(0).getMac());
        assertEquals("k1", once.get(0).getDevkey());
        List<List<WiFiScanDevice>> rounds = new CopyOnWriteArrayList<>();
        manager.startScan("", "1", rounds::add);
        await(() -> rounds.size() >= 1);
        manager.stopScan();
        assertEquals("PLUG01", rounds.get(0).get(0).getProductuuid());
        // A synchronous scan still works after the periodic scan has been stopped.
        assertEquals("DE0000000001", manager.scanDevice(null, "1").get(0).getMac());
    }

    @Test
    public void oneStepAndSmartConfigLoopsSendTheSettingsUntilStopped() throws Exception {
        // No product model: these loops need only SSID, password and product uuid.
        WiFiConfigParam param = new WiFiConfigParam(null);
        param.setWifiSSID("home");
        param.setWifiPwd("secret");
        param.setProductUuid("LAMP01");
        // Both flows share the ConfigFlow fields configParam and started, so one loop drives each;
        // every round adds one unconfigured device and waits until the flow has configured it.
        for (ConfigFlow flow : new ConfigFlow[]{new WifiConfigFlow(), new SmartConfigLoop()}) {
            // The MAC suffix is the number of configured devices so far, 0 in the first round and
            // 1 in the second, so the two rounds add distinct devices.
            lan.unconfigured.add(new JSONObject().put("mac", "DE00000000" + lan.wifiDevices.size()));
            flow.configParam = param;
            flow.start();
            assertTrue(flow.started);
            // The list empties once the device has received the settings and moved to wifiDevices,
            // which the checks below read by index.
            await(() -> lan.unconfigured.isEmpty());
            flow.stop();
            assertFalse(flow.started);
        }
        // The two flows encode differently: the first sends SSID and password separated by
        // newlines, the second sends JSON with a pwd field.
        assertTrue(lan.wifiDevices.get(0).getString("wifi").contains("home\nsecret\n"));
        assertTrue(lan.wifiDevices.get(1).getString("wifi").contains("\"pwd\":\"secret\""));
    }

    @Test
    public void softApConfigHandsTheSettingsToTheDeviceAndTheCloudBindsIt() throws Exception {
        // The device waiting behind its access point, configured once the phone has joined it.
        lan.unconfigured.add(new JSONObject().put("mac", "DE0000000002").put("productuuid", "LAMP01"));
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // A single visible network whose SSID equals the product's soft_apname, so the scan has
        // exactly one match to choose.
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("JYAP-lamp", "00:11:22:33:44:55", "", -40, 2412)));
        ProductModel product = new ProductModel();
        product.setSoft_apname("JYAP-lamp");
        product.setToken("tok-1");
        product.setDevicegw_server(ApiConstants.BASE_URL);
        product.setDevice_activate_type(1);
        WiFiConfigParam param = new WiFiConfigParam(product);
        param.setWifiSSID("home");
        param.setWifiPwd("secret");
        param.setProductUuid("LAMP01");

        JDSoftApConfig config = new JDSoftApConfig();
        config.configParam = param;
        config.callback = new WiFiConfigCallback() {
            public void onConnectAp(boolean connected, String ssid) {
                heard.add("ap " + connected + " " + ssid);
            }

            public void onConfigFailed(String msg) {
                heard.add("failed " + msg);
            }

            public void onConfigBind(String feedId, String productUuid, int code) {
                heard.add("bind " + feedId + " " + productUuid + " " + code);
            }

            public void onScanResult(List<WiFiScanDevice> devices) {
                heard.add("scan " + devices.size());
            }
        };
        config.start();
        // Points the helper's scanner at the loopback LanDevices port.
        config.wifiHelper.scanner.host = "127.0.0.1";
        config.wifiHelper.scanner.port = JDSmartConfig.lanPort;
        // The broadcast plus idling the main looper lets the SDK's receiver read the scan results
        // and set targetSsid.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("JYAP-lamp", config.targetSsid);

        // Makes the phone look joined: connection info reports the AP's SSID and network 7 carries
        // Wi-Fi transport.
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("JYAP-lamp");
        shadowOf(wifi).setConnectionInfo(joined);
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkCapabilities(network, capabilities);
        // Invoked directly, as the system would once the requested network is available; this
        // starts the hand-over of the settings.
        config.specifierCallback.onAvailable(network);
        // SUCCESS means the settings reached the device; the first event must be the AP connection
        // report.
        await(() -> config.configState == JDSoftApConfig.ConfigState.SUCCESS);
        assertEquals("ap true JYAP-lamp", heard.get(0));

        // Advances main-looper time by 3 s so work posted with a delay runs; exactly one more
        // event, the bind, must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> heard.size() == 2);
        // The cloud records the device it brought online under the product's token, which gives
        // the expected feed id.
        String feedId = cloud.onlineTokens.get("tok-1").getString("feed_id");
        assertEquals("bind " + feedId + " LAMP01 1", heard.get(1));
        // The soft-AP path sends the settings as JSON with a pwd field.
        assertTrue(lan.wifiDevices.get(0).getString("wifi").contains("\"pwd\":\"secret\""));
        config.stop();
    }
}
