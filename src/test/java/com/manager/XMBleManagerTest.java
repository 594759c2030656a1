/*
 * Runs a full BLE Wi-Fi provisioning round under Robolectric. setUp puts the XMBleCamera
 * advertisement into the shadow LE scanner and lets the manager scan and connect. It then
 * registers the camera's GATT service on the shadow GATT and simulates the connection before
 * subscribing to notifications. Each test calls connectWiFi, takes the bytes the manager last
 * wrote, passes them to camera.onWrite and plays the returned frame back as characteristic-change
 * callbacks on notifyCh. Listener events are collected as text in events and decoded payloads in
 * answers, which the tests parse with parseBleWiFiConfigResult.
 */
package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.lib.FunSDK;
import com.lib.sdk.bean.bluetooth.XMBleData;
import com.lib.sdk.bean.bluetooth.XMBleInfo;
import com.manager.bluetooth.IXMBleManager;
import com.manager.bluetooth.IXMBleManagerListener;
import com.manager.bluetooth.XMBleManager;
import com.manager.db.XMDevInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import xmcloud.XMBleCamera;

/** BLE Wi-Fi config through XMBleManager, with the camera stand-in behind Android's BLE API. */
@RunWith(RobolectricTestRunner.class)
public class XMBleManagerTest {
    /**
     * Used as the device address on both sides: the remote device the scan result carries, the
     * address the manager connects to, and the MAC expected back in the scan event and in the
     * parsed device info.
     */
    private static final String MAC = "A4:C1:38:00:00:01";
    /**
     * The serial number the camera advertises; the tests expect it in the scan event, as the
     * parsed devId, and as the key under which the camera's local password ends up stored.
     */
    private static final String SN = "a1b2c3d4e5f6a7b8c9d0";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Besides its identity the camera holds the router's SSID and password; a connectWiFi call
     * whose password matches them is expected to parse as success, a different one as failure with
     * errorId 1.
     */
    private final XMBleCamera camera = new XMBleCamera("XM-Cam", MAC, SN, "xmpid01", "admin", "Ab12cd34")
            .router("HomeWiFi", "secret88");
    /**
     * Kept as a field because setUp enables notifications on this exact object and cameraAnswers
     * passes it to every onCharacteristicChanged call.
     */
    private final BluetoothGattCharacteristic notifyCh = new BluetoothGattCharacteristic(
            UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    /**
     * Events are stored as text so that one toString comparison checks both their content and
     * their order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every onResponse payload is kept, including null, which is how a frame that fails its check
     * is expected to arrive.
     */
    private final List<XMBleData> answers = new ArrayList<>();
    private final IXMBleManagerListener listener = new IXMBleManagerListener() {
        public void onBleScanResult(XMBleInfo info) {
            events.add("found " + info.getName() + " " + info.getMac() + " " + info.getDevSn() + " " + info.getProductId());
        }
        public void onConnectBleResult(String mac, int state) { events.add("connected " + state); }
        public void onConnectWiFiResult(String mac, int state) { events.add("wifi written " + state); }
        public void onResponse(String mac, XMBleData data, int statusCode) { answers.add(data); }
    };
    private IXMBleManager manager;
    private BluetoothGatt gatt;

    /** The camera advertises; the app scans, connects (the camera's GATT service comes up) and subscribes. */
    @Before
    public void setUp() {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is switched on first because the scan and connect below run against it.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // The RSSI of -55 and timestamp 0 are never checked; the name, serial number and product
        // id the listener reports come from the advertisement bytes parsed here.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(camera.advertisement()), -55, 0));
        manager = XMBleManager.getInstance();
        manager.startScan(app, listener);
        // connect must come before getBluetoothGatts is read, since that list holds the GATT this
        // call opens; get(0) takes the first one.
        manager.connect(MAC, listener);
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service and its characteristics are registered and notifications allowed before the
        // connection change is simulated, so whatever runs on connect already finds them.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("00001910-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(notifyCh);
        // The write characteristic is where connectWiFi's request lands; the shadow GATT keeps the
        // latest bytes written, which cameraAnswers reads.
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notifyCh);
        // After this simulated successful connection the listener is expected to log connected 0.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        manager.notify(MAC, listener);
    }

    @After
    public void tearDown() {
        manager.release();
    }

    /** The camera reads what was written and notifies its answer in pieces of the given size. */
    private void cameraAnswers(int piece) {
        // Reads only the most recent write, so it must be called straight after the connectWiFi
        // whose request it should answer.
        byte[] frame = camera.onWrite(shadowOf(gatt).getLatestWrittenBytes());
        // Splits the frame into notifications of at most piece bytes: a 45-byte frame with piece
        // 20 goes out as bytes 0–19, 20–39 and 40–44, with Math.min clamping the last one to the
        // frame's end.
        for (int i = 0; i < frame.length; i += piece) {
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyCh,
                    Arrays.copyOfRange(frame, i, Math.min(frame.length, i + piece)));
        }
    }

    @Test
    public void wifiConfigOverBleGivesTheCameraOnTheLan() {
        manager.connectWiFi(MAC, "HomeWiFi", "secret88", "[WPA2-PSK-CCMP][ESS]", listener);
        // Twenty-byte pieces spread the answer over several notifications, so the single entry
        // expected in answers shows the manager joined them back into one frame.
        cameraAnswers(20);

        assertEquals("[found XM-Cam " + MAC + " " + SN + " xmpid01, connected 0, wifi written 0]", events.toString());
        assertEquals(1, answers.size());
        HashMap result = XMBleManager.parseBleWiFiConfigResult("xmpid01", answers.get(0).getContentData());
        assertEquals(true, result.get("isSuccess"));
        XMDevInfo dev = (XMDevInfo) result.get("devInfo");
        assertEquals(SN + " admin 127.0.0.1 " + MAC + " xmpid01",
                dev.getDevId() + " " + dev.getDevUserName() + " " + dev.getDevIp() + " " + dev.getMac() + " " + dev.getPid());
        // Parsing a successful answer is also expected to store the camera's password locally
        // under its serial number.
        assertEquals("Ab12cd34", FunSDK.DevGetLocalPwd(SN));
    }

    @Test
    public void wrongPasswordAndDamagedAnswersAreReported() {
        manager.connectWiFi(MAC, "HomeWiFi", "wrong-pwd", "[WPA2-PSK-CCMP][ESS]", listener);
        // 512 bytes covers the whole frame, so the answer arrives as one notification.
        cameraAnswers(512);
        HashMap result = XMBleManager.parseBleWiFiConfigResult("xmpid01", answers.get(0).getContentData());
        assertEquals(false, result.get("isSuccess"));
        assertEquals(1, result.get("errorId"));

        // an answer whose check byte does not match the frame reaches the listener as no data
        manager.connectWiFi(MAC, "HomeWiFi", "wrong-pwd", "[WPA2-PSK-CCMP][ESS]", listener);
        // A fresh request is written first, so the answer built here belongs to the second
        // connectWiFi.
        byte[] frame = camera.onWrite(shadowOf(gatt).getLatestWrittenBytes());
        // Adding one to the last byte always changes it, since a byte at 0xFF wraps to 0x00.
        frame[frame.length - 1]++;
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyCh, frame);
        // The damaged frame still produces an onResponse call, only with null data.
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void aDamagedAnswerHoldingALaterHeaderMarkerIsReportedAndTheNextAnswerParses() {
        manager.connectWiFi(MAC, "HomeWiFi", "secret88", "[WPA2-PSK-CCMP][ESS]", listener);
        byte[] frame = camera.onWrite(shadowOf(gatt).getLatestWrittenBytes());
        // The clone is damaged while frame stays intact for delivery right after it; the two
        // overwritten bytes place what the test's name calls a later header marker inside the
        // damaged answer.
        byte[] damaged = frame.clone();
        damaged[10] = damaged[11] = (byte) 0x8B;
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyCh, damaged);
        // Delivering the good frame after the damaged one checks that the manager recovers: the
        // first answer must be null and the second must parse as a success.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyCh, frame);
        assertNull(answers.get(0));
        assertEquals(true, XMBleManager.parseBleWiFiConfigResult("xmpid01", answers.get(1).getContentData()).get("isSuccess"));
    }
}
