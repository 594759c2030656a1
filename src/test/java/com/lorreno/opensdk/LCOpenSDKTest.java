/*
 * Drives SDK entry points through their public calls under Robolectric: play windows, SoftAP, IoT
 * SoftAP and search-based Wi-Fi setup, the BLE lock, Bluetooth key agreement, sound-wave playback,
 * P2P login and the bury-point listener. setUp initialises the open API before every test, and
 * playToken encrypts device JSON under the same KEY, so the SDK receives tokens built for its own
 * key. SDK results arrive on background threads or as main-looper messages, so each test gathers
 * them into a CopyOnWriteArrayList through a listener or the handler from messages, then calls
 * await, which pumps the looper until one entry appears. INetSDK.addDevice registers a LAN device
 * by IP with its admin password and the SSIDs it sees, and the Wi-Fi tests drive the SDK against
 * that device.
 */
package com.lorreno.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorreno.opensdk.api.InitParams;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.api.utils.CommonUtils;
import com.lorreno.opensdk.bleLock.LCOpenSDK_BleLock;
import com.lorreno.opensdk.burypoint.LCOpenSDK_BuryPoint;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.media.LCOpenSDK_LoginManager;
import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.lorreno.opensdk.media.LCOpenSDK_P2PDeviceInfo;
import com.lorreno.opensdk.media.LCOpenSDK_P2PPortInfo;
import com.lorreno.opensdk.media.LCOpenSDK_ParamCloudRecord;
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord;
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal;
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener;
import com.lorreno.opensdk.media.local.LCOpenSDK_PlayLocalWindow;
import com.lorreno.opensdk.media.local.listener.LCOpenSDK_PlayLocalListener;
import com.lorreno.opensdk.media.playback.LCOpenSDK_PlayBackWindow;
import com.lorreno.opensdk.media.realtime.LCOpenSDK_PlayRealWindow;
import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener;
import com.lorreno.common.net.LCBusinessHandler;
import com.lorreno.opensdk.configwifi.AudioConfig;
import com.lorreno.opensdk.searchwifi.LCOpenSDK_SearchWiFi;
import com.lorreno.opensdk.bluetooth.BluetoothHelper;
import com.lorreno.opensdk.utils.AesCipher;
import com.lorreno.opensdk.utils.BleKeyProvider;
import com.lorreno.opensdk.utils.CipherUtils;
import com.lorreno.opensdk.utils.EccKeyUtils;
import com.lorreno.opensdk.utils.HexUtils;
import com.lorreno.opensdk.utils.ResponseParser;
import com.lorreno.opensdk.searchwifi.WlanInfo;
import com.lorreno.opensdk.softap.IotSoftApHelper;
import com.sun.net.httpserver.HttpServer;
import com.lorreno.opensdk.softap.LCOpenSDK_SoftAPConfig;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The LC SDK's entries that nothing in the app calls, each through its public call. */
@RunWith(RobolectricTestRunner.class)
public class LCOpenSDKTest {
    /**
     * Shared by setUp and playToken, so the tokens built here are encrypted under the key the SDK
     * was initialised with.
     */
    static final String KEY = "app-key-1";

    /**
     * JUnit runs this before every test, so each test starts with the open API initialised against
     * the loopback host on port 8443 with KEY.
     */
    @Before
    public void setUp() throws Throwable {
        LCOpenSDK_Api.initOpenApi(new InitParams(RuntimeEnvironment.getApplication(), "127.0.0.1:8443", KEY));
    }

    /** A play token as the cloud issues it: the device's JSON, encrypted for the app key and device. */
    static String playToken(String deviceId, int platForm) throws Exception {
        // The streamInfo object nested in the device JSON; its values keep their JSON types (some
        // numbers, some strings), and streamAddr points at loopback port 9100.
        JSONObject stream = new JSONObject().put("videoLimit", 0).put("deviceType", "IPC").put("skipAuth", "0")
                .put("rtspToken", "rt-1").put("timeLimit", false).put("requestType", "real").put("encrypt", "0")
                .put("type", "real").put("endTime", "").put("owner", "u1").put("duration", "").put("windowNum", "1")
                .put("recordId", "").put("startTime", "").put("ownerType", "0").put("channelId", 0)
                .put("streamId", "s1").put("streamAddr", "127.0.0.1:9100");
        // platForm is the only per-call field; the tests pass 3 for the DEV0006 device record and
        // 0 for the P2P login and the DEV0010 record.
        JSONObject device = new JSONObject().put("platForm", platForm).put("devLoginName", "admin")
                .put("devLoginPassword", "pw").put("ability", "RTSV1").put("encryptMode", 0).put("p2pPort", 37776)
                .put("streamInfo", stream);
        // The AES-128 key is the first 16 characters of CommonUtils.md5 over KEY followed by the
        // device id (for DEV0002 the input is "app-key-1DEV0002"), taken as US-ASCII so 16
        // characters give exactly 16 bytes.
        byte[] k = CommonUtils.md5(KEY + deviceId).substring(0, 16).getBytes(StandardCharsets.US_ASCII);
        // ECB takes no IV, so the ciphertext depends only on the key and the JSON; PKCS5 padding
        // fills the last 16-byte block.
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
        // The JSON text is encrypted as UTF-8 bytes and the ciphertext is sent as standard Base64,
        // the form the SDK receives as a play token.
        return Base64.getEncoder().encodeToString(c.doFinal(device.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Lets the main looper and the SDK's threads run until the list has an entry, for at most 5 s. */
    static void await(List<?> results) throws InterruptedException {
        // At most 100 rounds of a 50 ms looper idle plus a 50 ms real sleep; only the sleeps take
        // wall time, 100 × 50 ms = 5 s. The loop ends early once the list is non-empty and returns
        // quietly on timeout, leaving the failure to the next assertion.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            // Advances the paused main looper's clock by 50 ms and runs every message due by then,
            // including delayed posts from the SDK.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // The real sleep gives the SDK's own background threads time to run, which the looper
            // idle alone cannot.
            Thread.sleep(50);
        }
    }

    /**
     * One window runs three cases in order: an unknown device fails with DV1002, a known one
     * begins over P2P, and dropping that device while it plays fails with code 4.
     */
    @Test
    public void realPlayWindowPlaysOverTheP2PTunnelAndFailsWhenItsDeviceDropsOrIsUnknown() throws Exception {
        LCOpenSDK_PlayRealWindow window = new LCOpenSDK_PlayRealWindow();
        // The window id passed here (0) is the winId the listener reports in "began 0".
        window.initPlayWindow(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()), 0, false);
        // Listener callbacks may arrive on SDK threads while await reads the list on the test
        // thread, so the list must tolerate concurrent access.
        List<String> events = new CopyOnWriteArrayList<>();
        window.setPlayRealListener(new LCOpenSDK_PlayRealListener() {
            @Override
            public void onPlayBegin(int winId, String context) {
                events.add("began " + winId);
            }

            @Override
            public void onPlayFail(int winId, String code, String msg, int type) {
                events.add("fail " + code + " " + type);
            }
        });
        // DEV0099 is never added anywhere in these tests, so the expected result is failure DV1002
        // with type 99.
        window.playRtspReal(new LCOpenSDK_ParamReal("token-1", "DEV0099", 0, "DEV0099", "", 0, true, false, -1));
        await(events);
        assertEquals("[fail DV1002 99]", events.toString());
        // Clearing is needed because await returns at once while the list holds anything.
        events.clear();
        window.playRtspReal(new LCOpenSDK_ParamReal("token-1", "DEV0003", 0, "DEV0003", "", 0, true, false, -1));
        await(events);
        assertEquals("[began 0]", events.toString());
        assertTrue(window.isP2P());
        events.clear();
        // Removes the device under the running stream; the window still holds its listener, so the
        // drop surfaces as onPlayFail with code 4.
        LoginManager.getInstance().dropDevice("DEV0003");
        await(events);
        assertEquals("[fail 4 99]", events.toString());
    }

    /**
     * One window plays a device record, stops it, then plays a cloud record, and each play must
     * report a fresh begin event.
     */
    @Test
    public void playBackWindowPlaysADeviceRecordAndACloudRecord() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        LCOpenSDK_PlayBackWindow window = playBackWindow(1, events);
        // Record times are epoch milliseconds; the record below runs from start to start + 60000,
        // one minute.
        long start = 1704164645000L;
        window.playRecordStream(new LCOpenSDK_ParamDeviceRecord("token-1", "DEV0006", 0, "DEV0006",
                playToken("DEV0006", 3), "rec-1",
                start, start + 60000, 0, 0, true, "", false, false));
        await(events);
        assertEquals("[began 1]", events.toString());
        // Stopping first leaves the window free to take the cloud record; events is cleared after,
        // so only the cloud begin is counted.
        window.stopRecordStream(false);
        events.clear();
        window.playRecordStream(new LCOpenSDK_ParamCloudRecord("token-1", "DEV0006", 0, "DEV0006", "", "region-1",
                1, 0, 30, "", false, false, ""));
        await(events);
        assertEquals("[began 1]", events.toString());
    }

    /**
     * An existing file, even an empty one, is expected to begin playing, and a missing path to
     * fail with playId -1 and code 2.
     */
    @Test
    public void localWindowPlaysAFileAndFailsOnAMissingOne() throws Exception {
        LCOpenSDK_PlayLocalWindow window = new LCOpenSDK_PlayLocalWindow();
        window.initPlayWindow(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()), 2, false);
        List<String> events = new CopyOnWriteArrayList<>();
        window.setPlayLocalListener(new LCOpenSDK_PlayLocalListener() {
            @Override
            public void onPlayBegin(int winId, String playId) {
                events.add("began " + winId);
            }

            @Override
            public void onPlayFail(int winId, String playId, String msg, int code) {
                events.add("fail " + playId + " " + code);
            }
        });
        // createTempFile creates the file on disk, so the path exists although it holds no data.
        java.io.File record = java.io.File.createTempFile("record", ".mp4");
        window.playFile(record.getPath());
        await(events);
        assertEquals("[began 2]", events.toString());
        events.clear();
        // Appending ".missing" gives a path that was never created.
        window.playFile(record.getPath() + ".missing");
        await(events);
        assertEquals("[fail -1 2]", events.toString());
    }

    /**
     * The helper is expected to read the gateway from DHCP and POST the SSID and password as JSON
     * to the HTTP device there.
     */
    @Test
    public void iotSoftApSendsTheWifiToTheDeviceAtTheGateway() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        // Binds the loopback address on fixed port 13015, where the helper is expected to connect;
        // the test fails to start if that port is taken.
        HttpServer device = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 13015), 0);
        device.createContext("/things/v1/wireless/wifi/set", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // Bodies are kept as text so the JSON can be checked after the helper reports
                // back.
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // Every request gets a 200 carrying a small JSON body; the declared length sets the
            // response's content length.
            byte[] answer = "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        device.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            DhcpInfo dhcp = new DhcpInfo();
            // DhcpInfo keeps the address with its first octet in the lowest byte, so 0x0100007F
            // reads 7F, 00, 00, 01 from low to high.
            dhcp.gateway = 0x0100007F; // 127.0.0.1
            // The shadow WifiManager hands this DhcpInfo to the helper, which is how it finds the
            // server above.
            Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
            List<Integer> results = new CopyOnWriteArrayList<>();
            IotSoftApHelper.getInstance().startConfigWifi(app, "home-wifi", "secret-1", new LCBusinessHandler() {
                @Override
                public void handleMessage(Message msg) {
                    results.add(msg.what);
                }
            }, "DEV0007", "PID1");
            await(results);
            // Disconnecting before the assertions lets the helper's connection close even when an
            // assertion then fails.
            IotSoftApHelper.getInstance().disconnect();
            assertEquals("[1]", results.toString());
            // Only the first request is checked; its JSON must carry the SSID and password given
            // to startConfigWifi.
            JSONObject sent = new JSONObject(bodies.get(0));
            assertEquals("home-wifi", sent.getString("SSID"));
            assertEquals("secret-1", sent.getString("password"));
        } finally {
            // Stopping with no delay frees port 13015 whether or not the test passed.
            device.stop(0);
        }
    }

    /** Starts the lock connect; the stand-in lock advertises its name and, in its manufacturer data, its serial. */
    private static BluetoothDevice advertisingLock(List<Message> got, Handler h) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting scan and connect permissions keeps the SDK's Bluetooth calls from being refused
        // by the permission checks.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        // The SDK starts scanning here; the name LK_B0 set below begins with the "LK" passed in
        // this call.
        LCOpenSDK_BleLock.startBleLockConnect(app, "LOCK0001", "PID1", "LK", false, "30000", h);
        BluetoothDevice lock = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        Shadows.shadowOf(lock).setName("LK_B0");
        byte[] serial = "LOCK0001".getBytes(StandardCharsets.US_ASCII);
        byte[] advert = new byte[4 + serial.length];
        // The first byte counts the bytes after it: type, two manufacturer-id bytes and the
        // serial, 3 + 8 = 11.
        advert[0] = (byte) (3 + serial.length);
        // 0xFF marks manufacturer-specific data; the next two bytes are the manufacturer id, low
        // byte first, and the serial follows.
        advert[1] = (byte) 0xFF;
        advert[2] = 0x34;
        advert[3] = 0x12;
        System.arraycopy(serial, 0, advert, 4, serial.length);
        // ScanRecord.parseFromBytes turns the raw advert into the record the SDK reads; the RSSI
        // is -50 and the timestamp 0.
        ScanResult seen = new ScanResult(lock, ScanRecord.parseFromBytes(advert), -50, 0);
        // Hands the result to every scan callback the SDK registered, as the radio would on seeing
        // the advert.
        for (ScanCallback scan : Shadows.shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);
        }
        // Waits for the SDK's first handler message; the device is returned so later steps can
        // reach its GATT.
        await(got);
        return lock;
    }

    @Test
    public void bleLockIsFoundByItsNameAndTheSerialItAdvertises() throws Exception {
        Handler[] h = new Handler[1];
        List<Message> got = messages(h);
        advertisingLock(got, h[0]);
        // The test expects a message with what 1 once the name and the advertised serial both
        // match.
        assertEquals(1, got.get(0).what);
        // Ends the lock session so later BLE lock tests start their own.
        LCOpenSDK_BleLock.startBleLockDisConnect();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchWifiListsTheDevicesNetworksAndConnectsOnlyToOneItSees() throws Exception {
        INetSDK.addDevice("127.0.0.3", "admin-pw", "office");
        Handler[] h = new Handler[1];
        List<Message> got = messages(h);
        LCOpenSDK_SearchWiFi.getSoftApWifiList("127.0.0.3", "admin-pw", h[0]);
        await(got);
        // The list message carries a List<WlanInfo> in obj; "office" is its first entry.
        WlanInfo office = ((List<WlanInfo>) got.remove(0).obj).get(0);
        assertEquals("office", office.getWlanSSID());
        LCOpenSDK_SearchWiFi.connectWifi("127.0.0.3", "", office, "secret-2", h[0], "DEV0008", "PID1");
        await(got);
        assertEquals(Boolean.TRUE, got.remove(0).obj);
        // Renaming the entry to an SSID the device never listed makes the next connect report
        // FALSE.
        office.setWlanSSID("not-seen");
        LCOpenSDK_SearchWiFi.connectWifi("127.0.0.3", "", office, "secret-2", h[0], "DEV0008", "PID1");
        await(got);
        assertEquals(Boolean.FALSE, got.remove(0).obj);
    }

    @Test
    public void soundWaveConfigPlaysAPreparedFileOnceAtATime() throws Exception {
        java.io.File wave = java.io.File.createTempFile("config", ".wav");
        // Registers a 1000 ms duration with no preparation delay for this path only; the
        // ".missing" path has no media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wave.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioConfig audio = new AudioConfig();
        assertEquals(-1, audio.playFile(wave.getPath() + ".missing"));
        assertEquals(0, audio.playFile(wave.getPath()));
        // A second play while the first is still playing is expected to return -1.
        assertEquals(-1, audio.playFile(wave.getPath()));
        audio.stopPlayback();
    }

    @Test
    public void bleLockAnswersTheBindCommand() throws Exception {
        Handler[] h = new Handler[1];
        List<Message> got = messages(h);
        BluetoothDevice lock = advertisingLock(got, h[0]);
        got.clear();
        LCOpenSDK_BleLock.startBleLockBind(RuntimeEnvironment.getApplication(), "LOCK0001", "PID1", lock.getAddress(), h[0]);
        // The GATT the SDK opened to the lock when bind started.
        BluetoothGatt gatt = Shadows.shadowOf(lock).getBluetoothGatts().get(0);
        // The lock's service is offered before the connection event so the SDK's service discovery
        // finds it.
        BluetoothGattCharacteristic notify = offer(gatt, "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff1-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb");
        // Reporting the link as connected starts the SDK's discovery and setup; the idle then runs
        // the queued steps up to the bind write.
        Shadows.shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The stand-in lock reads the bind command: command 1, the user id's last two characters under the app key.
        byte[] bind = Shadows.shadowOf(gatt).getLatestWrittenBytes();
        // Byte 0 holds the command id; the ciphertext starts at byte 2, so byte 1 is skipped when
        // decrypting.
        assertEquals(1, bind[0]);
        assertEquals("01", new String(CipherUtils.decrypt(BleKeyProvider.getKey(), Arrays.copyOfRange(bind, 2, bind.length))));
        // The lock's reply, {1, 0} encrypted with the same key, is pushed to the SDK as a
        // notification on the notify characteristic.
        notify.setValue(CipherUtils.encrypt(BleKeyProvider.getKey(), new byte[] {1, 0}));
        Shadows.shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        await(got);
        assertEquals(1, got.get(0).what);
        // Both what and obj are expected to be 1 once the bind reply is read.
        assertEquals(1, got.get(0).obj);
        LCOpenSDK_BleLock.startBleLockDisConnect();
    }

    /** The characteristic a stand-in device notifies on, in a service it offers with a write characteristic. */
    private static BluetoothGattCharacteristic offer(BluetoothGatt gatt, String service, String write, String notify) {
        // Builds a primary service with one write characteristic and one notify characteristic.
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic w = new BluetoothGattCharacteristic(UUID.fromString(write),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(UUID.fromString(notify),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // 0x2902 is the standard client characteristic configuration descriptor, which a client
        // writes to switch notifications on.
        n.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(w);
        s.addCharacteristic(n);
        // addDiscoverableService lets the SDK's discoverServices find the service, and
        // allowCharacteristicNotification lets its notification request on n succeed.
        Shadows.shadowOf(gatt).addDiscoverableService(s);
        Shadows.shadowOf(gatt).allowCharacteristicNotification(n);
        return n;
    }

    /**
     * The device is found by name, receives the phone's ECC public key, answers with its own, then
     * receives two encrypted commands, 0x0002 and then 0x0003 carrying the Wi-Fi, each answered
     * under the shared secret.
     */
    @Test
    public void bluetoothConfigAgreesAKeyWithTheDeviceAndSendsItTheWifi() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        Handler[] h = new Handler[1];
        List<Message> got = messages(h);
        // 32 hex digits, so hexToBytes gives 16 bytes, the length of the AES IV built from it
        // further down.
        String pid = "000102030405060708090a0b0c0d0e0f";
        new BluetoothHelper().startScan(RuntimeEnvironment.getApplication(), "SN0000001234", pid, "home-wifi", "secret-1", h[0]);
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        Shadows.shadowOf(device).setName("DAP1234");
        for (ScanCallback scan : Shadows.shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // The scan result has no scan record, so the SDK can only know the device by its name
            // "DAP1234".
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
        // The GATT the SDK opened in response to that scan result.
        BluetoothGatt gatt = Shadows.shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic notify = offer(gatt, "0000fdd0-0000-1000-8000-00805f9b34fb",
                "0000fd01-0000-1000-8000-00805f9b34fb", "0000fd02-0000-1000-8000-00805f9b34fb");
        // The stand-in device: it takes each written packet (its write answered later, as a radio does).
        BluetoothGattCallback phone = Shadows.shadowOf(gatt).getGattCallback();
        // message reassembles one message across packets; messages keeps each completed message.
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        List<byte[]> messages = new CopyOnWriteArrayList<>();
        Handler radio = new Handler(Looper.getMainLooper());
        Shadows.shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] packet = c.getValue();
                // Each packet is type, length, data: packet[1] bytes from offset 2 are appended.
                message.write(packet, 2, packet[1]);
                // Types 4 and 5 close a message, so everything gathered since the last close
                // becomes one entry; other types keep gathering.
                if (packet[0] == 4 || packet[0] == 5) {
                    messages.add(message.toByteArray());
                    message.reset();
                }
                // Posting the acknowledgement to the main looper, not calling it inline, means the
                // SDK sees its write completed only after its write call has returned.
                radio.post(() -> phone.onCharacteristicWrite(g, c, status));
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) { phone.onConnectionStateChange(g, status, state); }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) { phone.onServicesDiscovered(g, status); }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { phone.onDescriptorWrite(g, d, status); }
        });
        Shadows.shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The first complete message is the phone's public key.
        await(messages);
        // Bytes 0–31 are x and 32–63 are y; signum 1 reads them as unsigned so a high top bit is
        // not taken as negative.
        ECPublicKey phoneKey = EccKeyUtils.createPublicKey(new BigInteger(1, Arrays.copyOf(messages.get(0), 32)),
                new BigInteger(1, Arrays.copyOfRange(messages.get(0), 32, 64)));
        Map<String, Object> own = EccKeyUtils.generateKeyPair();
        // ECDH yields the same secret on both sides, so this matches what the SDK derives from the
        // key sent below.
        byte[] secret = EccKeyUtils.computeSharedSecret(EccKeyUtils.getPrivateKey(own), phoneKey);
        byte[] iv = HexUtils.hexToBytes(pid);
        // This key goes to the SDK framed as keyAnswer: byte 3 holds its length and the key starts
        // at byte 4.
        byte[] key = HexUtils.publicKeyToBytes(EccKeyUtils.getPublicKey(own));
        byte[] keyAnswer = new byte[4 + key.length];
        keyAnswer[1] = 1;
        keyAnswer[2] = 2;
        keyAnswer[3] = (byte) key.length;
        System.arraycopy(key, 0, keyAnswer, 4, key.length);
        // asked[i] is the command the phone must send in round i, and answers[i] is what the
        // device returns to it.
        int[] asked = {0x0002, 0x0003};
        byte[][] answers = {{0, 2, 4, 4, 'S', 'N', '3', '4'}, {0, 3, 1, 1, 0}};
        byte[] next = keyAnswer;
        // Each round notifies the previous answer, waits for the phone's next message, decrypts it
        // and checks its command id.
        for (int i = 0; i < 2; i++) {
            messages.clear();
            notifyPacket(gatt, notify, phone, next);
            await(messages);
            // Each message arrives as ASCII Base64 text; it is decoded, then decrypted with the
            // shared secret and the pid-derived IV.
            byte[] command = AesCipher.decrypt(AesCipher.decodeBase64(new String(messages.get(0), StandardCharsets.US_ASCII)), secret, iv);
            // The command id is the first two bytes read big-endian: {0x00, 0x03} gives 3.
            assertEquals(asked[i], (command[0] << 8) | command[1]);
            if (i == 1) {
                // ResponseParser returns the "ssid" field as hex text, which hexToString turns
                // back into "home-wifi".
                assertEquals("home-wifi", HexUtils.hexToString((String) ResponseParser.parse(command).get("ssid")));
            }
            // The encrypted answer, as Base64 ASCII bytes, becomes the next notification.
            next = AesCipher.encryptToBase64(answers[i], secret, iv).getBytes(StandardCharsets.US_ASCII);
        }
        // The answer to command 0x0003 ends the exchange; the test expects a handler message with
        // what 0.
        notifyPacket(gatt, notify, phone, next);
        await(got);
        assertEquals(0, got.get(0).what);
    }

    /**
     * Frames data as one packet of type 5 with its length in byte 1, so it forms a whole message,
     * then delivers it straight to the SDK's callback as a notification.
     */
    private static void notifyPacket(BluetoothGatt gatt, BluetoothGattCharacteristic notify, BluetoothGattCallback phone, byte[] data) {
        byte[] packet = new byte[2 + data.length];
        packet[0] = 5;
        packet[1] = (byte) data.length;
        System.arraycopy(data, 0, packet, 2, data.length);
        notify.setValue(packet);
        phone.onCharacteristicChanged(gatt, notify);
    }

    /** A play-back window with the given id whose begin and failure events go to events. */
    private static LCOpenSDK_PlayBackWindow playBackWindow(int id, List<String> events) {
        LCOpenSDK_PlayBackWindow window = new LCOpenSDK_PlayBackWindow();
        window.initPlayWindow(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()), id, false);
        window.setPlayBackListener(new LCOpenSDK_PlayBackListener() {
            @Override
            public void onPlayBegin(int winId, String playId) {
                events.add("began " + winId);
            }

            @Override
            public void onPlayFail(int winId, String playId, String msg, int code) {
                events.add("fail " + playId + " " + code);
            }
        });
        return window;
    }

    private static List<Message> messages(Handler[] handler) {
        List<Message> got = new CopyOnWriteArrayList<>();
        // The looper recycles a message after dispatch, so Message.obtain(m) keeps a copy; the
        // handler goes back to the caller through the one-element array.
        handler[0] = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
        return got;
    }

    /**
     * A wrong password gives what 3, the right one lists "home-wifi" with encryption 11, and
     * configuring with a short or a long key leaves that key stored on the device.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void softApConfigListsTheDevicesNetworksAndJoinsOne() throws Exception {
        INetSDK.addDevice("127.0.0.1", "admin-pw", "home-wifi", "guest");
        Handler[] h = new Handler[1];
        List<Message> got = messages(h);
        LCOpenSDK_SoftAPConfig.getSoftApWifiList("127.0.0.1", "wrong", false, h[0]);
        await(got);
        // what 3 is the result the test expects for a wrong admin password.
        assertEquals(3, got.remove(0).what);

        LCOpenSDK_SoftAPConfig.getSoftApWifiList("127.0.0.1", "admin-pw", false, h[0]);
        await(got);
        Message list = got.remove(0);
        assertEquals(LCOpenSDK_SoftAPConfig.HMC_SUCCESS, list.what);
        WlanInfo home = ((List<WlanInfo>) list.obj).get(0);
        assertEquals("home-wifi", home.getWlanSSID());
        assertEquals(11, home.getWlanEncry());

        LCOpenSDK_SoftAPConfig.startSoftAPConfig("home-wifi", "secret-1", home.getWlanEncry(), "127.0.0.1",
                "admin-pw", false, h[0], 5000, "DEV0004", "PID1");
        await(got);
        assertEquals(0, got.remove(0).arg1);
        assertJoined("127.0.0.1", "home-wifi", "secret-1");

        // 47 characters, over 32 but within the 63 a WPA passphrase allows, to check that the
        // whole key reaches the device.
        String longKey = "a WPA passphrase longer than 32 bytes, up to 63";
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("home-wifi", longKey, home.getWlanEncry(), "127.0.0.1",
                "admin-pw", false, h[0], 5000, "DEV0004", "PID1");
        await(got);
        // get rather than remove: got is not used after this.
        assertEquals(0, got.get(0).arg1);
        assertJoined("127.0.0.1", "home-wifi", longKey);
    }

    /** The Wi-Fi that the LAN device at ip (admin password admin-pw) is set to join. */
    private static void assertJoined(String ip, String ssid, String key) {
        // Logs in to the device directly and reads back its WLan config, independently of the code
        // under test.
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        // Strings go into fixed-size byte arrays; for ASCII the character count equals the byte
        // count (admin 5, admin-pw 8).
        System.arraycopy(ip.getBytes(), 0, in.szIP, 0, ip.length());
        System.arraycopy("admin".getBytes(), 0, in.szUserName, 0, 5);
        System.arraycopy("admin-pw".getBytes(), 0, in.szPassword, 0, 8);
        long login = INetSDK.LoginWithHighLevelSecurity(in, new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY());
        // 1 << 20 = 1,048,576 chars of buffer for the config text.
        char[] config = new char[1 << 20];
        assertTrue(INetSDK.GetNewDevConfig(login, "WLan", -1, config, config.length, 0, 5000));
        CFG_NETAPP_WLAN wlan = new CFG_NETAPP_WLAN();
        INetSDK.ParseData("WLan", config, wlan, null);
        // Fields are fixed-length arrays; trim drops the trailing NUL padding, since NUL is below
        // space.
        assertEquals(ssid, new String(wlan.stuWlanInfo[0].szSSID).trim());
        assertEquals(key, new String(wlan.stuWlanInfo[0].szKeys[0]).trim());
    }

    @Test
    public void deprecatedSoftApConfigSetsTheWifiOfTheDeviceAtTheGateway() throws Exception {
        INetSDK.addDevice("127.0.0.4", "admin-pw", "home-wifi");
        DhcpInfo dhcp = new DhcpInfo();
        // Same byte order as above: 7F, 00, 00, 04 from low to high.
        dhcp.gateway = 0x0400007F; // 127.0.0.4
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        Handler[] h = new Handler[1];
        List<Message> got = messages(h);
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("home-wifi", "secret-3", "DEV0009", "wrong", false, h[0], 5000);
        await(got);
        assertEquals(100, got.remove(0).arg1);
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("home-wifi", "secret-3", "DEV0009", "admin-pw", false, h[0], 5000);
        await(got);
        assertEquals(0, got.get(0).arg1);
        assertJoined("127.0.0.4", "home-wifi", "secret-3");
    }

    /**
     * An empty server token is expected to give -2; with a token one device is added, which then
     * gets a nonzero P2P port, and an unknown serial gets 0.
     */
    @Test
    public void p2pLoginManagerAddsADeviceFromItsPlayTokenAndOpensItsPort() throws Exception {
        LCOpenSDK_P2PDeviceInfo info = new LCOpenSDK_P2PDeviceInfo();
        info.did = "DEV0002";
        info.playToken = playToken("DEV0002", 0);
        assertEquals(-2, LCOpenSDK_LoginManager.addDevices("", Collections.singletonList(info)));
        assertEquals(1, LCOpenSDK_LoginManager.addDevices("server-token", Collections.singletonList(info)));
        LCOpenSDK_P2PPortInfo port = new LCOpenSDK_P2PPortInfo();
        port.Sn = "DEV0002";
        assertTrue(LCOpenSDK_LoginManager.getP2PPort(port, 0) > 0);
        port.Sn = "DEV-NOT-ADDED";
        assertEquals(0, LCOpenSDK_LoginManager.getP2PPort(port, 0));
    }

    /**
     * The listener is expected to get two records for one SoftAP run, the second marking the End
     * step as a success for DEV0005.
     */
    @Test
    public void softApConfigByIpReportsItsStepsToTheBuryPointListener() throws Exception {
        INetSDK.addDevice("127.0.0.2", "admin-pw", "home-wifi");
        List<String> records = new CopyOnWriteArrayList<>();
        LCOpenSDK_BuryPoint.addBuryPointListener(records::add);
        Handler[] h = new Handler[1];
        List<Message> got = messages(h);
        // Empty admin password with the flag true; this call still completes with arg1 0.
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("home-wifi", "secret-1", 11, "127.0.0.2", "", true, h[0], 5000,
                "DEV0005", "PID1");
        await(got);
        // Removed before the assertions so a failing one cannot leave the listener registered for
        // later tests.
        LCOpenSDK_BuryPoint.removeBuryPointListener();
        assertEquals(0, got.get(0).arg1);
        assertEquals(2, records.size());
        assertTrue(records.get(1), records.get(1).contains("\"step\":\"End\"")
                && records.get(1).contains("\"result\":\"success\"") && records.get(1).contains("DEV0005"));
    }

    /**
     * A device record played with a platForm 0 token is expected to begin on window 3.
     */
    @Test
    public void playBackWindowPlaysARecordOfAnEasy4ipDeviceOverTheP2PTunnel() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        LCOpenSDK_PlayBackWindow window = playBackWindow(3, events);
        long start = 1704164645000L;
        window.playRecordStream(new LCOpenSDK_ParamDeviceRecord("token-1", "DEV0010", 0, "DEV0010",
                playToken("DEV0010", 0), "rec-1", start, start + 60000, 0, 0, true, "", false, false));
        await(events);
        assertEquals("[began 3]", events.toString());
    }

    /**
     * An SSID the device does not see and a wrong password each give arg1 -1; after cancel a
     * correct run gives 0.
     */
    @Test
    public void softApConfigReportsAFailedJoinOrLoginAndRunsAgainAfterACancel() throws Exception {
        INetSDK.addDevice("127.0.0.5", "admin-pw", "home-wifi");
        Handler[] h = new Handler[1];
        List<Message> got = messages(h);
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("not-seen", "secret-1", 11, "127.0.0.5", "", true, h[0], 5000,
                "DEV0011", "PID1");
        await(got);
        assertEquals(-1, got.remove(0).arg1);
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("home-wifi", "secret-1", 11, "127.0.0.5", "wrong", false, h[0], 5000,
                "DEV0011", "PID1");
        await(got);
        assertEquals(-1, got.remove(0).arg1);
        // cancel runs before the last start so that start begins a fresh configuration.
        LCOpenSDK_SoftAPConfig.cancel();
        LCOpenSDK_SoftAPConfig.startSoftAPConfig("home-wifi", "secret-1", 11, "127.0.0.5", "admin-pw", false, h[0], 5000,
                "DEV0011", "PID1");
        await(got);
        assertEquals(0, got.get(0).arg1);
    }

    /**
     * Login then open on the found lock; only the framing of the last written packet is checked.
     */
    @Test
    public void bleLockWritesTheLongUnlockCommandAsRawPackets() throws Exception {
        Handler[] h = new Handler[1];
        List<Message> got = messages(h);
        BluetoothDevice lock = advertisingLock(got, h[0]);
        Application app = RuntimeEnvironment.getApplication();
        LCOpenSDK_BleLock.startBleLockLogin(app, "LOCK0001", "PID1", "user-42", h[0]);
        // Base64 of 16 bytes, used for both token arguments; the test checks framing, not content.
        String token = Base64.getEncoder().encodeToString(new byte[16]);
        LCOpenSDK_BleLock.startBleLockOpen(app, "LOCK0001", "PID1", token, token, h[0]);
        List<BluetoothGatt> gatts = Shadows.shadowOf(lock).getBluetoothGatts();
        // Login and open may each open a GATT, so the latest one is the one carrying the unlock
        // command.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        offer(gatt, "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff1-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb");
        Shadows.shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The unlock command (32 bytes encrypted) goes out in packets of type, length, data; 4 is the last.
        byte[] last = Shadows.shadowOf(gatt).getLatestWrittenBytes();
        // The last packet has type 4, and its length byte equals the data after the two header
        // bytes.
        assertEquals(4, last[0]);
        assertEquals(last.length - 2, last[1]);
        LCOpenSDK_BleLock.startBleLockDisConnect();
    }
}
