package com.lorreno.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorreno.opensdk.api.InitParams;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.api.utils.CommonUtils;
import com.lorreno.opensdk.burypoint.BuryPointManager;
import com.lorreno.opensdk.burypoint.LCOpenSDK_BuryPoint;
import com.lorreno.opensdk.data.BuryPointData;
import com.lorreno.opensdk.media.LCOpenSDK_LoginManager;
import com.lorreno.opensdk.media.LCOpenSDK_P2PDeviceInfo;
import com.lorreno.opensdk.media.LCOpenSDK_P2PPortInfo;
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal;
import com.lorreno.opensdk.media.realtime.LCOpenSDK_PlayRealWindow;
import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener;

import android.os.Looper;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The LC SDK's entries that nothing in the app calls (job C7), each through its public call. */
@RunWith(RobolectricTestRunner.class)
public class LCOpenSDKTest {
    static final String KEY = "app-key-1";

    @Before
    public void setUp() throws Throwable {
        LCOpenSDK_Api.initOpenApi(new InitParams(RuntimeEnvironment.getApplication(), "127.0.0.1:8443", KEY));
    }

    /** A play token as the cloud issues it: the device's JSON, encrypted for the app key and device. */
    static String playToken(String deviceId, int platForm) throws Exception {
        JSONObject stream = new JSONObject().put("videoLimit", 0).put("deviceType", "IPC").put("skipAuth", "0")
                .put("rtspToken", "rt-1").put("timeLimit", false).put("requestType", "real").put("encrypt", "0")
                .put("type", "real").put("endTime", "").put("owner", "u1").put("duration", "").put("windowNum", "1")
                .put("recordId", "").put("startTime", "").put("ownerType", "0").put("channelId", 0)
                .put("streamId", "s1").put("streamAddr", "127.0.0.1:9100");
        JSONObject device = new JSONObject().put("platForm", platForm).put("devLoginName", "admin")
                .put("devLoginPassword", "pw").put("ability", "RTSV1").put("encryptMode", 0).put("p2pPort", 37776)
                .put("streamInfo", stream);
        byte[] k = CommonUtils.md5(KEY + deviceId).substring(0, 16).getBytes(StandardCharsets.US_ASCII);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(device.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Lets the main looper and the SDK's threads run until the list has an entry, for at most 5 s. */
    static void await(List<?> results) throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void realPlayWindowPlaysOverTheP2PTunnelAndReportsPlayBegan() throws Exception {
        LCOpenSDK_PlayRealWindow window = new LCOpenSDK_PlayRealWindow();
        window.initPlayWindow(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()), 0, false);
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
        window.playRtspReal(new LCOpenSDK_ParamReal("token-1", "DEV0003", 0, "DEV0003", "", 0, true, false, -1));
        await(events);
        assertEquals("[began 0]", events.toString());
        assertTrue(window.isP2P());
    }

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

    @Test
    public void buryPointRecordReachesItsListener() {
        List<String> records = new ArrayList<>();
        LCOpenSDK_BuryPoint.addBuryPointListener(records::add);
        LCOpenSDK_BuryPoint.setRequestid("req-1");
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().reset().setStep("softap").setDid("DEV0002"));
        LCOpenSDK_BuryPoint.removeBuryPointListener();
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance());
        assertEquals(1, records.size());
        assertTrue(records.get(0), records.get(0).contains("\"did\":\"DEV0002\"") && records.get(0).contains("req-1"));
    }
}
