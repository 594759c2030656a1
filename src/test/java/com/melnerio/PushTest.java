/*
 * Checks how push messages reach JavaScript. JsHost run commands feed a push message, a token or a
 * umeng message into the app, and the tests compare host.events and the token.txt log in external
 * storage. Other tests check that Firebase token fetching waits for Play services. The last ones
 * check that the push receiver, the messaging service and the WeChat entry activity are declared
 * and start.
 */
package com.melnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.melnerio.example.JsHost;
import com.melnerio.example.ShadowPlayServices;
import com.melnerio.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void firebaseMessageAndTokenReachJsUnlessTheCodeIsFiltered() throws Exception {
        JsHost host = new JsHost(new PrintStream(new ByteArrayOutputStream()));
        host.start();
        host.run("push {\"rootJson\":{\"payload\":{\"extra\":{\"messageCode\":\"010101\",\"deviceId\":\"gw-01\"}}}}");
        host.run("push {\"rootJson\":{\"payload\":{\"extra\":{\"messageCode\":\"010261\",\"deviceId\":\"gw-01\"}}}}");
        host.run("token fcm-1");
        // Only the first message reaches JS, with its extra object passed on as msglist; the new
        // token is emitted with pushType 3.
        assertEquals(List.of(
                "event emit [gw_msgApnsCallback, {msglist={messageCode=010101, deviceId=gw-01}}]",
                "event emit [register_ios_apnsToken, {apnsToken=fcm-1, pushType=3}]"), host.events);
        String log = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "exampleapp/token.txt").toPath()));
        // The filtered message code is still written to the log, although no event was sent for
        // it.
        assertTrue(log, log.contains(":onNewToken:fcm-1\n") && log.contains("010261"));
    }

    @Test
    public void startRegistersTheUmengHandlerWhoseNotificationReachesJs() throws Exception {
        JsHost host = new JsHost(new PrintStream(new ByteArrayOutputStream()));
        host.start();
        // The message's extra becomes msglist, as for Firebase messages; title and body are not
        // passed on.
        host.run("umeng {\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"Gateway\",\"text\":\"door opened\"},\"extra\":{\"deviceId\":\"gw-02\"}}");
        assertEquals(List.of("event emit [gw_msgApnsCallback, {msglist={deviceId=gw-02}}]"), host.events);
    }

    @Test
    public void firebaseInitFetchesTheTokenOnlyWherePlayServicesAreInstalled() throws Exception {
        MainApplication app = (MainApplication) org.robolectric.RuntimeEnvironment.getApplication();
        File log = new File(Environment.getExternalStorageDirectory(), "exampleapp/token.txt");
        // Play services are absent at app start, so the app already wrote this note before the
        // test did anything.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("device is not support google play service"));
        // After installing them, init runs again with a token callback set first, so the fetched
        // token is caught.
        ShadowPlayServices.install(app);
        List<String> tokens = new ArrayList<>();
        MyFirebaseMessagingService.getInstance(app).setTokenCallback(tokens::add);
        FirebaseManager.getInstance().init(app);
        // Idling the main looper lets the token task's completion run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one token arrives, and the same token is written to the log after its marker.
        assertEquals(1, tokens.size());
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains(":获取到token了333:" + tokens.get(0)));
    }

    @Test
    public void pushReceiverAndWeChatActivityAreDeclaredAndStart() {
        MainApplication app = (MainApplication) org.robolectric.RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(
                new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName()), 0);
        assertEquals(MfrMzMessageReceiver.class.getName(), receivers.get(0).activityInfo.name);
        List<ResolveInfo> services = pm.queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        // onReceive with a bare intent must complete without throwing.
        new MfrMzMessageReceiver().onReceive(app, new Intent("com.meizu.flyme.push.intent.MESSAGE"));
        assertNotNull(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
    }

    @Test
    public void firebaseMessageWithoutItsExtraIsSkippedWithoutACrash() throws Exception {
        JsHost host = new JsHost(new PrintStream(new ByteArrayOutputStream()));
        host.start();
        // A message without payload yields no event, and one whose extra lacks deviceId still
        // emits, with messageCode alone.
        host.run("push {\"rootJson\":{\"title\":\"door\"}}");
        host.run("push {\"rootJson\":{\"payload\":{\"extra\":{\"messageCode\":\"010101\"}}}}");
        assertEquals(List.of("event emit [gw_msgApnsCallback, {msglist={messageCode=010101}}]"), host.events);
    }
}
