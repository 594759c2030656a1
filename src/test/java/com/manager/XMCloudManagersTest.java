/*
 * Drives the SDK's cloud-facing managers against a local XMCloudServer, which setUp starts, points
 * both Define request URLs at and signs in to as "demo". Share calls go through signIn, which
 * re-initialises the ShareManager under an access token. asAccount then awaits the listener's
 * result, and v3 awaits the callback's answer rendered as "ok <data>" or "error <code>". The
 * firmware and websocket tests start their own XMFirmwareServer or XMPushServer. await polls a
 * condition while idling the main looper so posted callbacks can run. Some tests edit
 * FunSDK.data() and remove what they added.
 */
package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lib.FunSDK;
import com.lib.sdk.bean.DevFirmwareInfoBean;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.account.share.ShareInfo;
import com.manager.account.share.ShareManager;
import com.manager.base.http.ResponseCallback;
import com.manager.db.Define;
import com.manager.db.DevDataCenter;
import com.manager.devfirmware.DevFirmwareCheckManager;
import com.manager.device.config.websocket.DevStateNotifyManager;
import com.manager.sysability.OnSysAbilityResultListener;
import com.manager.sysability.SysAbilityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.List;

import xmcloud.XMCloudServer;
import xmcloud.XMFirmwareServer;
import xmcloud.XMPushServer;

/** The XM SDK's cloud managers (share, firmware check, sys ability, websocket state push) against the cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class XMCloudManagersTest {
    /**
     * One server per test instance; setUp starts it and tearDown stops it.
     */
    private final XMCloudServer server = new XMCloudServer();

    @Before
    public void setUp() throws Exception {
        // start() returns the base URL; both request URLs are set to it before the platform is
        // initialised and the account logs in.
        Define.REQUEST_URL = server.start();
        Define.RS_BASE_URL = Define.REQUEST_URL;
        XMFunSDKManager.getInstance().initXMCloudPlatform("uuid-1", "key-1", "secret-1", 3);
        // The listener ignores every result; each share call gets its own access token from
        // signIn.
        XMAccountManager.getInstance().login("demo", "demo123", 6, new BaseAccountManager.OnAccountManagerListener() {
            public void onSuccess(int msgId) { }
            public void onFailed(int msgId, int errorId) { }
            public void onFunSDKResult(android.os.Message msg, com.lib.MsgContent ex) { }
        });
        // Advances the paused Robolectric main looper by 100 ms so the login's posted callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void tearDown() {
        // Stops the server so the next test's setUp can start its own.
        server.stop();
    }

    /** Signs in as the account, runs the request and waits for the listener's result. */
    private static ShareInfo asAccount(String token, java.util.function.Consumer<ShareManager> request) throws Exception {
        // A thread-safe list, because the listener may be called off the test thread while await
        // reads it.
        List<Object> results = new CopyOnWriteArrayList<>();
        ShareManager manager = signIn(token);
        // A listener is added on every call; only the first result after this request is read.
        manager.addShareManagerListener(results::add);
        request.accept(manager);
        await(() -> !results.isEmpty());
        // The cast assumes the listener hands over ShareInfo objects.
        return (ShareInfo) results.get(0);
    }

    private static ShareManager signIn(String token) {
        ShareManager manager = ShareManager.getInstance(RuntimeEnvironment.getApplication());
        // The manager is torn down first so that init below runs again after the access token
        // changes to this account.
        manager.unInit();
        DevDataCenter.getInstance().setAccessToken(token);
        assertTrue(manager.init());
        return manager;
    }

    /** A v3 call as the account: "ok <data>" or "error <code>". */
    private static String v3(String token, BiConsumer<ShareManager, ResponseCallback.ICallback> request) throws Exception {
        List<String> results = new CopyOnWriteArrayList<>();
        // Each answer becomes one string, so a test compares successes and business errors with a
        // single equals.
        request.accept(signIn(token), new ResponseCallback.ICallback() {
            public void onSuccess(String data) {
                results.add("ok " + data);
            }

            public void onBusinessError(int code, String msg) {
                results.add("error " + code);
            }
        });
        // Waits up to about 5 s for the first answer.
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void sharedDeviceShowsInTheOtherAccountsListButNotToOneself() throws Exception {
        // Sharing a device with the account that shares it must come back with
        // CAN_NOT_ADD_DEV_FOR_YOURSELF.
        ShareInfo own = asAccount("demo", m -> m.shareDev("xm0001", "Front door", "admin", "", 34567, "demo"));
        assertEquals(ShareManager.HTTP_ERROR.CAN_NOT_ADD_DEV_FOR_YOURSELF, own.getHttpError());
        assertTrue(asAccount("demo", m -> m.shareDev("xm0001", "Front door", "admin", "", 34567, "friend")).isSuccess());
        // The friend's list carries the operation tag and a JSON array whose one entry names the
        // device and the sharing account.
        ShareInfo list = asAccount("friend", ShareManager::getOtherShareDevList);
        assertTrue(list.isSuccess());
        assertEquals(ShareManager.OPERATING.GET_OTHER_SHARE_DEV_USER_LIST, list.getOperating());
        JSONArray devs = JSON.parseArray(list.getResultJson());
        assertEquals(1, devs.size());
        assertEquals("xm0001", devs.getJSONObject(0).getString("devId"));
        assertEquals("demo", devs.getJSONObject(0).getString("account"));
    }

    @Test
    public void aFriendAddsASharedDeviceTheOwnerSetsItsRightsAndOnlyKnownAccountsAreFound() throws Exception {
        // userQuery succeeds for a known account and fails for an empty name.
        assertTrue(asAccount("demo", m -> m.userQuery("friend")).isSuccess());
        assertFalse(asAccount("demo", m -> m.userQuery("")).isSuccess());
        // shareDev's result JSON carries the shareId the friend needs to add the device.
        String shareId = JSON.parseObject(asAccount("demo", m -> m.shareDev("xm0002", "Garden", "admin", "8xq2", 34567, "friend"))
                .getResultJson()).getString("shareId");
        assertTrue(asAccount("friend", m -> m.addDevFromShared("xm0002", "friend", "admin", "8xq2", 34567, shareId)).isSuccess());
        // The added device lands in the friend's devices in the FunSDK data, stored under its id
        // with its name as value.
        com.alibaba.fastjson.JSONObject friendsDevices = FunSDK.data().getJSONObject("accounts").getJSONObject("friend").getJSONObject("devices");
        // remove both checks the stored name and takes the device out again, so the friend's data
        // is as before.
        assertEquals("Garden", friendsDevices.remove("xm0002"));
        assertTrue(asAccount("demo", m -> m.setDevSharePermission("xm0002", "DP_PTZ")).isSuccess());
        // Only the owner may set rights; the friend's attempt is answered with DELETE_FROM_SHARED.
        assertEquals(ShareManager.HTTP_ERROR.DELETE_FROM_SHARED, asAccount("friend", m -> m.setDevSharePermission("xm0002", "DP_PTZ")).getHttpError());
        // The owner's user list for the device shows, on its first entry, the permission string
        // just set.
        assertEquals("DP_PTZ", JSON.parseArray(asAccount("demo", m -> m.getMyShareDevUserList("xm0002")).getResultJson()).getJSONObject(0).get("permissions"));
    }

    @Test
    public void aShareCodeGivesTheDeviceToAnotherAccountOverTheEncryptedV3Calls() throws Exception {
        // Map.of is immutable, so its entries are copied into a HashMap.
        HashMap<String, Object> device = new HashMap<>(Map.of("uuid", "xm0001", "powers", "DP_PTZ"));
        // substring(3) drops the "ok " prefix v3 adds, leaving the JSON that carries the share
        // code.
        String code = JSON.parseObject(v3("demo", (m, c) -> m.createDevShareCode(device, c)).substring(3)).getString("code");
        // The friend does not own xm0001, so creating a code for it is answered with business
        // error 4103.
        assertEquals("error 4103", v3("friend", (m, c) -> m.createDevShareCode(device, c)));
        HashMap<String, Object> byCode = new HashMap<>(Map.of("code", code));
        // Accepting by code gives the friend the device; the next call checks that it appears in
        // the friend's shared list.
        assertTrue(v3("friend", (m, c) -> m.acceptShareByCode(byCode, c)).startsWith("ok"));
        String shared = v3("friend", (m, c) -> m.getSharedDeviceList(new HashMap<>(), c));
        assertEquals("xm0001", JSON.parseArray(shared.substring(3)).getJSONObject(0).getString("devId"));
        // Appending a digit makes a code the server never issued, and decoding it fails with 4124.
        byCode.put("code", code + "0");
        assertEquals("error 4124", v3("friend", (m, c) -> m.decodeDevShareCode(byCode, c)));
    }

    @Test
    public void theFirmwareServerAnswersTheNewestFirmwareOfTheDevicesItKnows() throws Exception {
        // Firmware checks go to their own server, started only for this test.
        XMFirmwareServer firmware = new XMFirmwareServer();
        firmware.start();
        // Marks xm0002 as having newer firmware in the shared data; the key is removed at the end
        // of the test.
        FunSDK.data().getJSONObject("devices").getJSONObject("xm0002").put("newFirmware", "V5.20.R01");
        Map<String, String> got = new ConcurrentHashMap<>();
        // String.valueOf turns a null version into "null", so a device without newer firmware
        // still gets an entry.
        DevFirmwareCheckManager manager = DevFirmwareCheckManager.getInstance((String uuid, DevFirmwareInfoBean info) ->
                got.put(uuid, String.valueOf(info.getVersion())));
        // xm0099 is unknown and is expected never to answer, which is why the wait below asks for
        // two entries, not three.
        manager.checkAllDevFirmware(new String[]{"xm0002", "xm0001", "xm0099"});
        await(() -> got.size() >= 2);
        // TreeMap orders the entries by id so the string is stable: xm0001 has no newer version,
        // xm0002 has V5.20.R01.
        assertEquals("{xm0001=null, xm0002=V5.20.R01}", new TreeMap<>(got).toString());
        // After the batch check, checkDevFirmware reports true for xm0002 and false for the
        // unknown xm0099.
        assertTrue(manager.checkDevFirmware("xm0002"));
        assertFalse(manager.checkDevFirmware("xm0099"));
        // release, stop and the key removal undo this test's setup.
        manager.release();
        firmware.stop();
        FunSDK.data().getJSONObject("devices").getJSONObject("xm0002").remove("newFirmware");
    }

    @Test
    public void sysAbilityAnswersPerDeviceAndForAllDevices() throws Exception {
        // The same manager instance serves every call below, so answers from earlier calls can
        // return later as the "cached" replies.
        SysAbilityManager manager = SysAbilityManager.getInstance();
        List<Object> results = new ArrayList<>();
        for (String devId : new String[]{"xm0001", "xm0002"}) {
            manager.isSupport(RuntimeEnvironment.getApplication(), devId, "xmc.css.vid.support", true,
                    new OnSysAbilityResultListener<Boolean>() {
                        public void onSupportResult(Boolean result, boolean isCallbackMainThread) {
                            results.add(result);
                        }
                    });
        }
        // updateAllPellaNia hands its result to the same list; it is expected to equal
        // DevDataCenter's device list.
        manager.updateAllPellaNia(RuntimeEnvironment.getApplication(), results::add);
        List<String> replies = new ArrayList<>();
        for (String caps : new String[]{"xmc.service.support", "net.cellular.support"}) {
            manager.isSupport(RuntimeEnvironment.getApplication(), "xm0001", caps, true, new OnSysAbilityResultListener<Boolean>() {
                public void onSupportResult(Boolean result, boolean isCallbackMainThread) {
                    // A call with isCallbackMainThread false is recorded only as "cached"; a call
                    // with true records the capability and its value.
                    replies.add(isCallbackMainThread ? caps + "=" + result : "cached");
                }
            });
        }
        // Runs everything posted to the main looper so the pending answers arrive before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // In call order, results holds xm0001's and xm0002's cloud-video answers and then the
        // all-devices result.
        assertEquals(true, results.get(0));
        assertEquals(false, results.get(1));
        assertEquals(DevDataCenter.getInstance().getDevList(), results.get(2));
        // Each listener is called twice: both replies flagged false come before both main-thread
        // replies, which carry xm0001's values for the two capabilities.
        assertEquals("[cached, cached, xmc.service.support=true, net.cellular.support=false]", replies.toString());
        assertTrue(manager.hasDevSupportCloud());
        // With false and no listener, isSupport returns its answer directly, matching the values
        // obtained above.
        assertTrue(manager.isSupport(RuntimeEnvironment.getApplication(), "xm0001", "xmc.css.vid.support", false, null));
        assertFalse(manager.isSupport(RuntimeEnvironment.getApplication(), "xm0001", "net.cellular.support", false, null));
        // The listener is made inside a helper, so no strong reference to it is left in this frame
        // and only the manager could keep it alive.
        java.lang.ref.WeakReference<Object> answered = answeredListener(manager);
        // Up to 50 collections with 10 ms pauses, stopping early once the reference is cleared.
        for (int i = 0; i < 50 && answered.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertTrue("the manager still holds an answered listener", answered.get() == null);
    }

    /** A listener whose request is answered, held only weakly by the caller after it. */
    private static java.lang.ref.WeakReference<Object> answeredListener(SysAbilityManager manager) {
        OnSysAbilityResultListener<Boolean> listener = new OnSysAbilityResultListener<Boolean>() {
            public void onSupportResult(Boolean result, boolean isCallbackMainThread) {
            }
        };
        // The request is answered during the idle below, before the local variable, the only
        // strong reference, goes out of scope on return.
        manager.isSupport(RuntimeEnvironment.getApplication(), "xm0002", "xmc.css.vid.support", true, listener);
        shadowOf(Looper.getMainLooper()).idle();
        return new java.lang.ref.WeakReference<>(listener);
    }

    /** The state-notify manager with the listener, connected once push holds its xm0001 subscription. */
    private static DevStateNotifyManager subscribedToXm0001(XMPushServer push,
            DevStateNotifyManager.OnDevStateNotifyListener listener) throws Exception {
        // Sets the static URL the state socket connects to before the manager is fetched and
        // connected.
        DevStateNotifyManager.DEV_STATE_NOTIFY_URL = push.start();
        DevDataCenter.getInstance().setAccessToken("demo");
        DevStateNotifyManager manager = DevStateNotifyManager.getInstance(RuntimeEnvironment.getApplication());
        // The listener is added before connecting so that its onConnected can be recorded as the
        // first event.
        manager.addNotifyListener(listener);
        manager.connectWebSocket();
        await(manager::webSocketIsConnect);
        // Subscribing happens only once the socket is connected.
        manager.subscribeByGroup(Collections.singletonList("xm0001"), null, null);
        // subscriptions maps each client channel to its subscribed ids; waiting until one holds
        // xm0001 keeps the caller's pushes from racing the subscription.
        await(() -> push.subscriptions.values().stream().anyMatch(t -> t.contains("xm0001")));
        return manager;
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s, idling the main looper each round; the
     * final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void statePushOverWebSocketReachesTheListenerOfASubscribedDevice() throws Exception {
        XMPushServer push = new XMPushServer();
        List<String> events = new CopyOnWriteArrayList<>();
        DevStateNotifyManager manager = subscribedToXm0001(push, new DevStateNotifyManager.OnDevStateNotifyListener() {
            public void onConnected() {
                events.add("connected");
            }

            public void onDevSleepState(String sn, Object data, com.alibaba.fastjson.JSONObject root) {
                events.add(sn + " sleep " + data);
            }

            public void onDevFunState(String sn, String eventId, Object data, com.alibaba.fastjson.JSONObject root) {
                events.add(sn + " " + eventId + " " + data);
            }
        });
        // xm0002 has no subscriber, so push returns 0, and the expected list shows that the
        // listener hears nothing about it.
        assertEquals(0, push.push("xm0002", "sleepState", 1));
        push.push("xm0001", "sleepState", 1);
        push.push("xm0001", "batteryPower", 80);
        // Sleep and wake commands sent through FunSDK also reach the listener, as the sleep states
        // DeepSleep and WakeUp.
        FunSDK.DevSleep(0, "xm0001", 0);
        FunSDK.DevWakeUp(0, "xm0001", 0);
        // Five events in order: the connect, the two pushes and the two state changes.
        await(() -> events.size() >= 5);
        assertEquals(Arrays.asList("connected", "xm0001 sleep 1", "xm0001 batteryPower 80", "xm0001 sleep DeepSleep",
                "xm0001 sleep WakeUp"), events);
        manager.release();
        push.stop();
    }

    @Test
    public void theStateSocketOutlivesATextThatIsNoJsonObjectAndReportsTheServersClose() throws Exception {
        XMPushServer push = new XMPushServer();
        List<String> events = new CopyOnWriteArrayList<>();
        DevStateNotifyManager manager = subscribedToXm0001(push, new DevStateNotifyManager.OnDevStateNotifyListener() {
            public void onDisconnected() {
                events.add("disconnected");
            }

            public void onDevSleepState(String sn, Object data, com.alibaba.fastjson.JSONObject root) {
                events.add(sn + " sleep " + data);
            }
        });
        // The only subscribed channel is the manager's socket, so frames written to it go to the
        // client.
        io.netty.channel.Channel client = push.subscriptions.keySet().iterator().next();
        // Neither text is a JSON object; the socket must keep running and still deliver the next
        // real push.
        client.writeAndFlush(new io.netty.handler.codec.http.websocketx.TextWebSocketFrame("AndroidHeart"));
        client.writeAndFlush(new io.netty.handler.codec.http.websocketx.TextWebSocketFrame("[]"));
        push.push("xm0001", "sleepState", 1);
        await(() -> events.contains("xm0001 sleep 1"));
        // A normal close from the server side must reach the listener as onDisconnected.
        client.writeAndFlush(new io.netty.handler.codec.http.websocketx.CloseWebSocketFrame(1000, "bye"));
        await(() -> events.contains("disconnected"));
        manager.release();
        push.stop();
    }
}
