/*
 * setUp does its full work only on the first test. It starts YkBroker and points TLS at its trust
 * store. It moves the hosts and UDP ports that the SDK reads from system properties to loopback or
 * to ports just found free. It starts the cloud, reroutes every OkHttp request to it, initializes
 * Yaokan and records every SDK message in events. Tests observe the SDK in two ways: await picks
 * messages by MsgType, and command reads what the shared IrDevice received. Because tests run in
 * name order, later tests depend on earlier ones; for example, i3 counts the devices the config
 * tests stored.
 */
package com.dorlavex.yaokansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dorlavex.standin.IrDevice;
import com.dorlavex.standin.YkBroker;
import com.dorlavex.standin.YkCloud;
import com.dorlavex.yaokansdk.manager.HttpClient;
import com.dorlavex.yaokansdk.manager.NetStateChangeReceiver;
import com.dorlavex.yaokansdk.manager.WanService;
import com.dorlavex.yaokansdk.manager.Yaokan;
import com.dorlavex.yaokansdk.model.AirOrder;
import com.dorlavex.yaokansdk.model.AirPowerResult;
import com.dorlavex.yaokansdk.model.AliPList;
import com.dorlavex.yaokansdk.model.Area;
import com.dorlavex.yaokansdk.model.CreateGfskResult;
import com.dorlavex.yaokansdk.model.GfskMacResult;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.MatchingData;
import com.dorlavex.yaokansdk.model.Operators;
import com.dorlavex.yaokansdk.model.ReceiveModeResult;
import com.dorlavex.yaokansdk.model.RemoteCtrl;
import com.dorlavex.yaokansdk.model.RfModels;
import com.dorlavex.yaokansdk.model.Room;
import com.dorlavex.yaokansdk.model.SmartConfigResult;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yk.YKTools;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The IR-remote SDK's jobs through Yaokan against the stand-in cloud (HTTP API and MQTT link) and
 * stand-in devices, all on 127.0.0.1. The SDK is set up once per process, as an app does, so the
 * jobs run in order: init and link, SoftAP config, then the jobs on the configured device.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class YaokanTest {
    /**
     * Static so that it outlives each test instance; the one listener added in setUp keeps writing
     * to this same queue.
     */
    static final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    static YkCloud cloud;
    /**
     * The device configured in i2_softApConfig and then addressed by later tests through its MAC
     * B2B2B2B2B2B2 and its did.
     */
    static IrDevice device = new IrDevice("B2B2B2B2B2B2", "YKK-1014");
    /**
     * Replaced on every setUp with the current test's Application.
     */
    static Application app;

    @Before
    public void setUp() throws Exception {
        // cloud also serves as the done-once flag, because only the first full setup sets it.
        if (cloud != null) {
            // Robolectric gives each test a new Application; the SDK's network receiver goes on it
            // as Yaokan.initialize put it on the first.
            app = RuntimeEnvironment.getApplication();
            NetStateChangeReceiver.registerReceiver(app);
            return;
        }
        YkBroker broker = new YkBroker();
        broker.start();
        // The broker's trust store lets the SDK's TLS connection accept the broker. tearDown
        // clears these properties.
        System.setProperty("javax.net.ssl.trustStore", broker.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // Device and broadcast traffic goes to loopback.
        System.setProperty("yaokan.device.host", "127.0.0.1");
        System.setProperty("yaokan.broadcast.host", "127.0.0.1");
        for (String port : new String[]{"yaokan.lan.port", "yaokan.hotpoint.port", "yaokan.hotpoint.local.port"}) {
            // Binding to port 0 lets the system pick a free port. The socket closes at the end of
            // the try, so the SDK can bind that port itself.
            try (DatagramSocket free = new DatagramSocket(0)) {
                System.setProperty(port, "" + free.getLocalPort());
            }
        }
        cloud = new YkCloud("app-1", broker.port());
        final int port = cloud.start();
        HttpClient.client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build())).build();
        app = RuntimeEnvironment.getApplication();
        // Runs once per process, so later tests use the same Yaokan.instance().
        Yaokan.initialize(app);
        // Each message is queued as {type, msg}, which await unpacks.
        Yaokan.instance().addSdkListener((type, msg) -> events.add(new Object[]{type, msg}));
    }

    @AfterClass
    public static void tearDown() {
        // Only the TLS properties are cleared; the host and port properties stay set.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    static YkMessage await(MsgType type) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            // Running the main looper's pending work first lets callbacks that the SDK posted to
            // the main thread run and emit their messages.
            shadowOf(Looper.getMainLooper()).idle();
            Object[] e = events.poll(50, TimeUnit.MILLISECONDS);
            // Messages of other types are taken off the queue and discarded, so a test must await
            // its types in the order they arrive.
            if (e != null && e[0] == type) return (YkMessage) e[1];
        }
        // fail throws AssertionError, so the null return is never reached.
        fail("no " + type);
        return null;
    }

    static String command(String prefix) throws InterruptedException {
        // Skips commands with other prefixes, and gives up only after 20 s pass with no new
        // command.
        for (String c; (c = device.received().poll(20, TimeUnit.SECONDS)) != null; ) {
            if (c.startsWith(prefix)) return c;
        }
        fail("device got no " + prefix);
        return null;
    }

    @Test
    public void i0_unknownAppIsRefused() throws Exception {
        // The cloud was built for app-1, so this unknown id gets Init with code -1 and the SDK
        // stays uninitialized.
        Yaokan.instance().init(app, "app-unknown", "secret");
        assertEquals(-1, await(MsgType.Init).getCode());
        // A call made in that state is answered with NotInit.
        Yaokan.instance().getDeviceType();
        await(MsgType.NotInit);
    }

    @Test
    public void i1_initAndCloudLink() throws Exception {
        // The id matches the cloud's app, so this init answers with code 0.
        Yaokan.instance().init(app, "app-1", "secret");
        assertEquals(0, await(MsgType.Init).getCode());
        YkDevice stored = new YkDevice();
        stored.setDid("00000000000000a1");
        stored.setMac("A1A1A1A1A1A1");
        // This stored device is one of the four that i3 counts.
        assertTrue(Yaokan.instance().inputYkDeviceToDB(stored));
        // Robolectric records started services without running them, so the test reads the intent
        // and runs WanService's create and startCommand by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WanService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(WanService.class, service).create().startCommand(0, 1);
        // Waits up to 10 s (200 × 50 ms) for the cloud link.
        for (int i = 0; i < 200 && !Yaokan.instance().isConnectedToYkCloud(); i++) Thread.sleep(50);
        assertTrue(Yaokan.instance().isConnectedToYkCloud());
    }

    @Test
    public void i2_softApConfig() throws Exception {
        // The SDK reads the device's port from this property, so it is set before config starts.
        System.setProperty("yaokan.device.port", "" + device.startSoftAp());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yaokan.instance().softApConfig(activity, "home", "secret-pw", "YKK-1014");
        await(MsgType.SoftApConfigStart);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Waits up to 10 s for the SDK to register a network callback, so that the move to the
        // device's network below is noticed.
        for (int i = 0; i < 200 && shadowOf(cm).getNetworkCallbacks().isEmpty(); i++) Thread.sleep(50);
        // YKK-1014 is the device's network name, the same one given to softApConfig.
        joinWifi("YKK-1014");
        await(MsgType.SendToDevice);
        // The SDK stores the device's answer on its TCP thread after SendToDevice; on a phone that
        // is done long before the next 5 s check, so the clock moves on only once it is stored.
        for (int i = 0; i < 200 && Yaokan.instance().getYkDevice("B2B2B2B2B2B2") == null; i++) Thread.sleep(50);
        // Back on home, the network the device is given.
        joinWifi("home");
        // Moves the main looper's clock 50 s ahead so the SDK's delayed checks run.
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.SECONDS);
        YkMessage msg = await(MsgType.SoftApConfigResult);
        SoftApConfigResult result = (SoftApConfigResult) msg.getData();
        assertTrue(result.isResult());
        assertEquals("B2B2B2B2B2B2", result.getMac());
        assertEquals(device.did(), result.getDid());
        // The two-character prefix is dropped before YKTools decodes the rest, which must carry
        // the home network and the password given to softApConfig.
        String register = new YKTools().decode(5, command("42").substring(2));
        assertTrue(register, register.contains("\"ssid\":\"home\"") && register.contains("\"pwd\":\"secret-pw\""));

        // A switch run after the plain one runs its own checks: off the hotspot with no answer, it asks for a switch.
        for (int i = 0; i < 100 && Yaokan.instance().isApConfig(); i++) Thread.sleep(50);
        // Starts only after the loop above has waited up to 5 s for isApConfig to turn false.
        Yaokan.instance().softApConfigSwitch(activity, "home", "secret-pw", "YKK-1014");
        // Gives the switch run 25 s of main-looper time so its checks can reach SwitchWifi.
        shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.SECONDS);
        await(MsgType.SwitchWifi);
        // Ends the switch run before the next test.
        Yaokan.instance().stopSoftApConfig();
    }

    @Test
    public void i2s_smartConfig() throws Exception {
        IrDevice sc = new IrDevice("D4D4D4D4D4D4", "YKK-SC");
        // The SDK finds the smart-config device's port through this property.
        System.setProperty("yaokan.esptouch.port", "" + sc.startSmartConfig("00000000000000d4"));
        joinWifi("home");
        WifiInfo info = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // 5180 MHz is a 5 GHz channel, and the first smartConfig is expected to answer code -1. At
        // 2437 MHz, a 2.4 GHz channel, the second attempt must succeed.
        shadowOf(info).setFrequency(5180);
        Yaokan.instance().smartConfig(app, "secret-pw");
        assertEquals(-1, await(MsgType.SmartConfigResult).getCode());
        shadowOf(info).setFrequency(2437);
        Yaokan.instance().smartConfig(app, "secret-pw");
        SmartConfigResult result = (SmartConfigResult) await(MsgType.SmartConfigResult).getData();
        assertTrue(result.isResult());
        assertEquals("D4D4D4D4D4D4", result.getMac());
        assertEquals("00000000000000d4", result.getDid());
        // The device receives the SSID, the BSSID that joinWifi set, and the password, one per
        // line.
        assertEquals("home\nb2:b2:b2:b2:b2:b2\nsecret-pw", sc.received().poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void i2h_hotPointConfig() throws Exception {
        IrDevice hot = new IrDevice("E5E5E5E5E5E5", "YKK-HOT");
        System.setProperty("yaokan.hotpoint.device.port", "" + hot.startHotPoint());
        // The search moves forward on the main looper's clock, which the loop below advances.
        Yaokan.instance().hotPointConfig();
        // Each round moves the main clock 3 s and gives the SDK's threads 100 ms, for up to 100
        // rounds, until the device has received something.
        for (int i = 0; i < 100 && hot.received().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        SmartConfigResult result = (SmartConfigResult) await(MsgType.SmartConfigResult).getData();
        assertEquals("E5E5E5E5E5E5", result.getMac());
        assertEquals(hot.did(), result.getDid());
        // The found device is also stored under its MAC, making it one of the four that i3 counts.
        assertEquals("E5E5E5E5E5E5", Yaokan.instance().getYkDevice("E5E5E5E5E5E5").getMac());
    }

    @Test
    public void i2i_hotPointPortInUse() throws Exception {
        String port = System.getProperty("yaokan.hotpoint.port");
        try (DatagramSocket taken = new DatagramSocket(0)) {
            // Points the SDK at a port this socket already holds, so the SDK's bind fails.
            System.setProperty("yaokan.hotpoint.port", "" + taken.getLocalPort());
            Yaokan.instance().receiveUDP(); // the failed bind is logged, not thrown at the caller's thread
        } finally {
            // Restored in finally so later tests use the free port again. The socket has already
            // closed by then, because try-with-resources closes its resources before finally runs.
            System.setProperty("yaokan.hotpoint.port", port);
        }
    }

    @Test
    public void i2p_paramConfig() throws Exception {
        Yaokan.instance().paramConfig("home", "secret-pw");
        // The message data is the code string itself. It starts with 42, and after those two
        // characters it decodes to data carrying the SDK's param did.
        String code = (String) await(MsgType.GetConfigParam).getData();
        String register = new YKTools().decode(5, code.substring(2));
        assertTrue(register, code.startsWith("42") && register.contains("\"did\":\"" + Yaokan.instance().getParamDid() + "\""));
        Yaokan.instance().stopParamConfig();
    }

    private static void joinWifi(String ssid) {
        // Makes the app see a move to the given SSID: the WifiManager shadow reports it with a
        // fixed BSSID, and a connected network-state broadcast reaches the SDK's receivers once
        // the main looper runs.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("b2:b2:b2:b2:b2:b2");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(intent);
        // Runs the receivers before returning, so the SDK sees the new network when the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void i3_deviceListInDb() {
        List<YkDevice> devices = Yaokan.instance().exportDeviceListFromDB();
        // Four devices exist by now: the one i1 stored, plus those found by the SoftAP, hot-point
        // and smart-config tests.
        assertEquals(4, devices.size());
        YkDevice again = new YkDevice();
        again.setDid("00000000000000a2");
        again.setMac("A1A1A1A1A1A1");
        again.setName("renamed");
        // This entry has the same MAC as i1's device but a different did. The test expects it to
        // replace the old entry, so the count stays 4 and a lookup by MAC returns the new did.
        assertTrue(Yaokan.instance().inputYkDeviceToDB(again));
        assertEquals(4, Yaokan.instance().exportDeviceListFromDB().size());
        assertEquals("00000000000000a2", Yaokan.instance().getYkDevice("A1A1A1A1A1A1").getDid());
        // The exported JSON includes the name of the device built for the SoftAP test.
        assertTrue(Yaokan.instance().exportDeviceListStringFromDB().contains("\"name\":\"YKK-1014\""));
        assertTrue(Yaokan.instance().isDeviceOnline("B2B2B2B2B2B2"));
    }

    @Test
    public void i4_catalogueFromCloud() throws Exception {
        Yaokan.instance().getMatchingResult(2, 10);
        // The data comes back as a raw List, so this cast is unchecked.
        List<MatchingData> matches = (List<MatchingData>) await(MsgType.Matching).getData();
        assertEquals(2, matches.size());
        assertEquals("tv-101", matches.get(0).getRid());
        // Asks for the first match's rid; the reply brings its name and three commands.
        Yaokan.instance().remoteInfo("tv-101", 2);
        RemoteCtrl remote = (RemoteCtrl) await(MsgType.RemoteInfo).getData();
        assertEquals("TV 101", remote.getName());
        assertEquals(3, remote.getRcCmd().size());
    }

    @Test
    public void i4b_areaVoiceAndRfCatalogue() throws Exception {
        // Each request is followed by an await for its own MsgType, because await discards the
        // other types it meets.
        Yaokan.instance().getArea(1);
        assertEquals("Hill Town", ((List<Area>) await(MsgType.City).getData()).get(1).getName());
        Yaokan.instance().getProvidersByAreaId(11);
        assertEquals("Harbour IPTV", ((List<Operators>) await(MsgType.Provider).getData()).get(1).getName());
        Yaokan.instance().aliceList(2);
        assertTrue(((List<String>) await(MsgType.AliceList).getData()).containsAll(List.of("Power", "Volume up", "Volume down", "Mute")));
        Yaokan.instance().aliceListV2(7, "alexa");
        assertEquals(List.of("Cool 26", "Heat 24"), await(MsgType.AliceListV2).getData());
        Yaokan.instance().placeList();
        assertEquals("Bedroom", ((List<Room>) await(MsgType.PlaceList).getData()).get(1).getName());
        Yaokan.instance().placeListV2("alexa");
        assertEquals("alexa-3", ((List<AliPList>) await(MsgType.PlaceListV2).getData()).get(2).getPid());
        Yaokan.instance().powerQuery(device.did(), "hour", 0, 7200);
        assertEquals(1.2, ((List<AirPowerResult>) await(MsgType.AirPowerResult).getData()).get(1).getPowerCon(), 0.001);
        Yaokan.instance().powerQuery(device.did(), "week", 0, 7200);
        // The same query with "week" instead of "hour" is expected to come back with code -5.
        assertEquals(-5, await(MsgType.AirPowerResult).getCode());
        Yaokan.instance().getRfMatchingResult("B2B2B2B2B2B2", 21, 40);
        // The RF match reply arrives as RemoteInfo, the same MsgType that remoteInfo uses.
        RemoteCtrl gate = (RemoteCtrl) await(MsgType.RemoteInfo).getData();
        assertEquals("A1B2C3D4", gate.getRf_body());
        assertEquals(3, gate.getRcCmd().size());
        Yaokan.instance().getProduceMac("dev-1", 21, 3);
        GfskMacResult made = (GfskMacResult) await(MsgType.ProduceMacResult).getData();
        // Three codes were requested, and the test expects the third one, at index 2, to be the
        // returned MAC followed by 03.
        assertEquals(made.getMac() + "03", made.getRfCodes().get(2).getRfCode());
        Yaokan.instance().rfOsmV2("5A5A5A5A5A5A", 21, 40, 1, "dev-1");
        assertEquals("5A5A5A5A5A5A", ((CreateGfskResult) await(MsgType.CreateGfskResult).getData()).getMac());
        Yaokan.instance().getGfskModels(21, 40);
        assertEquals("rf-301", ((List<RfModels>) await(MsgType.RfModels).getData()).get(0).getCode());
        Yaokan.instance().getProtocolBrand();
        assertEquals("Portal", ((List<ReceiveModeResult.ResultBean>) await(MsgType.ProtocolBrand).getData()).get(0).getName());
    }

    @Test
    public void i5_irSendAndAirControl() throws Exception {
        Yaokan.instance().sendCmd(device.did(), "B2B2B2B2B2B2", "vol+", 2, null, null);
        // The device receives the command with prefix 52. After those two characters it decodes to
        // JSON with code vol+.
        assertTrue(new YKTools().decode(5, command("52").substring(2)).contains("\"code\":\"vol+\""));
        AirOrder order = new AirOrder();
        order.setMode("cold");
        order.setSpeed("2");
        order.setTemp("26");
        order.setVer("verticalOn");
        order.setHor("horizontalOff");
        Yaokan.instance().sendAirCmd(device.did(), "B2B2B2B2B2B2", order);
        // The air order reaches the device as one code string with type 7, which the test checks
        // exactly.
        assertTrue(new YKTools().decode(5, command("52").substring(2)).contains("\"code\":\"r_s2_26_u1_l0_p0\",\"type\":7"));
    }

    @Test
    public void i6_learnIrAndRf() throws Exception {
        RemoteCtrl remote = new RemoteCtrl();
        remote.setName("Fan");
        remote.setStudyId("0");
        remote.setRid("fan-1");
        Yaokan.instance().saveRc(remote);
        Yaokan.instance().study(device.did(), remote, "power");
        // The learn command sent to the device starts with 55 and names the key.
        assertTrue(command("55").contains("\"key\":\"power\""));
        YkMessage msg = await(MsgType.StudySuccess);
        // StudySuccess carries the learned key in msg and the updated remote in data.
        assertEquals("power", msg.getMsg());
        String studyId = ((RemoteCtrl) msg.getData()).getStudyId();
        // The cloud keeps the upload under the studyId the SDK returned. Its rc_command is Base64,
        // and inside it the key's code appears as YKTools encodes it with 6.
        String upload = new String(android.util.Base64.decode(cloud.learned(studyId).getString("rc_command"), 0));
        assertTrue(upload, upload.contains("\"src\":\"" + new YKTools().encode(6, "2600CA0094124A") + "\""));

        // the IR learn lets go of its remote just after reporting success; the SDK drops an answer repeated within a second
        Thread.sleep(1100);
        // Learning again with the remote that StudySuccess returned reuses its studyId, so the
        // next upload holds both keys.
        Yaokan.instance().study(device.did(), (RemoteCtrl) msg.getData(), "swing");
        assertEquals("swing", await(MsgType.StudySuccess).getMsg());
        upload = new String(android.util.Base64.decode(cloud.learned(studyId).getString("rc_command"), 0));
        assertTrue(upload, upload.contains("\"power\"") && upload.contains("\"swing\""));

        Thread.sleep(500);
        RemoteCtrl gate = new RemoteCtrl();
        gate.setName("Gate");
        gate.setStudyId("0");
        gate.setRid("gate-1");
        Yaokan.instance().saveRc(gate);
        Yaokan.instance().studyRf(device.did(), gate, "open");
        // RF learning sends exactly 1201 to the device.
        assertEquals("1201", command("12"));
        RemoteCtrl learned = (RemoteCtrl) await(MsgType.StudySuccess).getData();
        // For the learned RF remote, studyId and rid end up equal, and the copy stored under its
        // uuid has that same rid.
        assertEquals(learned.getStudyId(), learned.getRid());
        assertEquals(learned.getRid(), Yaokan.instance().getRcDataByUUID(gate.getUuid()).getRid());
    }

    @Test
    public void i7_remoteExportImport() throws Exception {
        Yaokan.instance().remoteInfo("tv-102", 2);
        // saveRc returns the stored remote, which has the uuid that the export needs.
        RemoteCtrl saved = Yaokan.instance().saveRc((RemoteCtrl) await(MsgType.RemoteInfo).getData());
        String exported = Yaokan.instance().exportRcString(saved.getUuid());
        // After deleteAllRcDevice the list is empty, so any remote found afterwards can only come
        // from the import.
        Yaokan.instance().deleteAllRcDevice();
        assertEquals(0, Yaokan.instance().getRcList().size());
        List<RemoteCtrl> imported = Yaokan.instance().inputRcString(exported);
        RemoteCtrl back = Yaokan.instance().getRcDataByUUID(imported.get(0).getUuid());
        assertEquals("TV 102", back.getName());
        assertEquals(2, back.getRcCmd().size());
        // Cut-off JSON gives an empty list and, as checked next, an InputRcError message.
        assertEquals(0, Yaokan.instance().inputRcString("[{\"name\":").size());
        await(MsgType.InputRcError);
    }

    @Test
    public void i8_deviceMaintenance() throws Exception {
        Yaokan.instance().deviceInfo(device.did());
        // deviceInfo sends exactly 2301, and the device's answer comes back as DeviceInfo with its
        // MAC.
        assertEquals("2301", command("23"));
        HardInfo info = (HardInfo) await(MsgType.DeviceInfo).getData();
        assertEquals("B2B2B2B2B2B2", info.getMac());
        Yaokan.instance().lightOn(device.did());
        // lightOn sends exactly 1901; no message is awaited.
        assertEquals("1901", command("19"));
    }

    @Test
    public void i9_lanChannel() throws Exception {
        IrDevice lan = new IrDevice("C3C3C3C3C3C3", "YKK-LAN");
        try (DatagramSocket udp = new DatagramSocket()) {
            byte[] junk = "not a device".getBytes();
            // The junk datagram goes to the SDK's LAN port before the device starts, so the device
            // is found only if the listener keeps going after data it cannot read.
            udp.send(new DatagramPacket(junk, junk.length, InetAddress.getLoopbackAddress(), Integer.getInteger("yaokan.lan.port")));
        }
        lan.startLan("00000000000000c3");
        // Waits up to 20 s for the SDK's first command. poll returns null on timeout, which would
        // throw at substring.
        String register = new YKTools().decode(5, lan.received().poll(20, TimeUnit.SECONDS).substring(2));
        // The decoded command carries the app id given to init.
        assertTrue(register, register.contains("\"uid\":\"app-1\""));
        // The LAN device then answers with its hardware info, which arrives as DeviceInfo.
        HardInfo info = (HardInfo) await(MsgType.DeviceInfo).getData();
        assertEquals("C3C3C3C3C3C3", info.getMac());
    }
}
