package com.melnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.melnerio.example.JsHost;
import com.melnerio.wxapi.WXEntryActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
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
        assertEquals(List.of(
                "event emit [gw_msgApnsCallback, {msglist={messageCode=010101, deviceId=gw-01}}]",
                "event emit [register_ios_apnsToken, {apnsToken=fcm-1, pushType=3}]"), host.events);
        String log = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "exampleapp/token.txt").toPath()));
        assertTrue(log, log.contains(":onNewToken:fcm-1\n") && log.contains("010261"));
    }

    @Test
    public void umengNotificationReachesTheCallback() throws Exception {
        MainApplication app = (MainApplication) org.robolectric.RuntimeEnvironment.getApplication();
        List<UMessage> got = new ArrayList<>();
        MyUmengMessageHandler handler = MyUmengMessageHandler.getInstance(app);
        handler.setCallback(got::add);
        UMessage msg = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"Gateway\",\"text\":\"door opened\"}}"));
        handler.dealWithNotificationMessage(app, msg);
        assertEquals(1, got.size());
        assertEquals("door opened", got.get(0).text);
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
        new MfrMzMessageReceiver().onReceive(app, new Intent("com.meizu.flyme.push.intent.MESSAGE"));
        assertNotNull(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
    }
}
