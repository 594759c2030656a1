package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.account.share.ShareInfo;
import com.manager.account.share.ShareManager;
import com.manager.db.Define;
import com.manager.db.DevDataCenter;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.List;

import xmcloud.XMCloudServer;
import xmcloud.XMPushServer;

/** The XM SDK's cloud managers (share, sys ability, websocket state push) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XMCloudManagersTest {
    private final XMCloudServer server = new XMCloudServer();

    @Before
    public void setUp() throws Exception {
        Define.REQUEST_URL = server.start();
        XMFunSDKManager.getInstance().initXMCloudPlatform("uuid-1", "key-1", "secret-1", 3);
        XMAccountManager.getInstance().login("demo", "demo123", 6, new BaseAccountManager.OnAccountManagerListener() {
            public void onSuccess(int msgId) { }
            public void onFailed(int msgId, int errorId) { }
            public void onFunSDKResult(android.os.Message msg, com.lib.MsgContent ex) { }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in as the account, runs the request and waits for the listener's result. */
    private static ShareInfo asAccount(String token, java.util.function.Consumer<ShareManager> request) throws Exception {
        ShareManager manager = ShareManager.getInstance(RuntimeEnvironment.getApplication());
        manager.unInit();
        DevDataCenter.getInstance().setAccessToken(token);
        assertTrue(manager.init());
        List<ShareInfo> results = new ArrayList<>();
        manager.addShareManagerListener(results::add);
        request.accept(manager);
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(0);
    }

    @Test
    public void sharedDeviceShowsInTheOtherAccountsListButNotToOneself() throws Exception {
        ShareInfo own = asAccount("demo", m -> m.shareDev("xm0001", "Front door", "admin", "", 34567, "demo"));
        assertEquals(ShareManager.HTTP_ERROR.CAN_NOT_ADD_DEV_FOR_YOURSELF, own.getHttpError());
        assertTrue(asAccount("demo", m -> m.shareDev("xm0001", "Front door", "admin", "", 34567, "friend")).isSuccess());
        ShareInfo list = asAccount("friend", ShareManager::getOtherShareDevList);
        assertTrue(list.isSuccess());
        assertEquals(ShareManager.OPERATING.GET_OTHER_SHARE_DEV_USER_LIST, list.getOperating());
        JSONArray devs = JSON.parseArray(list.getResultJson());
        assertEquals(1, devs.size());
        assertEquals("xm0001", devs.getJSONObject(0).getString("devId"));
        assertEquals("demo", devs.getJSONObject(0).getString("account"));
    }

    @Test
    public void sysAbilityAnswersPerDeviceAndForAllDevices() {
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
        manager.updateAllPellaNia(RuntimeEnvironment.getApplication(), results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, results.get(0));
        assertEquals(false, results.get(1));
        assertEquals(DevDataCenter.getInstance().getDevList(), results.get(2));
        assertTrue(manager.hasDevSupportCloud());
        assertTrue(manager.isSupport(RuntimeEnvironment.getApplication(), "xm0001", "xmc.css.vid.support", false, null));
        assertFalse(manager.isSupport(RuntimeEnvironment.getApplication(), "xm0001", "net.cellular.support", false, null));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void statePushOverWebSocketReachesTheListenerOfASubscribedDevice() throws Exception {
        XMPushServer push = new XMPushServer();
        DevStateNotifyManager.DEV_STATE_NOTIFY_URL = push.start();
        DevDataCenter.getInstance().setAccessToken("demo");
        DevStateNotifyManager manager = DevStateNotifyManager.getInstance(RuntimeEnvironment.getApplication());
        List<String> events = new CopyOnWriteArrayList<>();
        manager.addNotifyListener(new DevStateNotifyManager.OnDevStateNotifyListener() {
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
        manager.connectWebSocket();
        await(manager::webSocketIsConnect);
        manager.subscribeByGroup(Collections.singletonList("xm0001"), null, null);
        await(() -> push.subscriptions.values().stream().anyMatch(t -> t.contains("xm0001")));
        assertEquals(0, push.push("xm0002", "sleepState", 1));
        push.push("xm0001", "sleepState", 1);
        push.push("xm0001", "batteryPower", 80);
        await(() -> events.size() >= 3);
        assertEquals(Arrays.asList("connected", "xm0001 sleep 1", "xm0001 batteryPower 80"), events);
        manager.release();
        push.stop();
    }
}
