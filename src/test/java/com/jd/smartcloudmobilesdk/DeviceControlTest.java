/*
 * Tests device control through three routes: the H5 page bridge, the long-connection DeviceService
 * and the cleanup done when a control page closes. The bridge test loads device details first,
 * because initH5Data loads the page URL from those details, then sends bridge messages and reads
 * the replies from the JavaScript the SDK evaluates. The service test connects DeviceService to a
 * LiveServer on loopback, subscribes two devices and expects a pushed snapshot once a control
 * request changes the cloud. The last test only checks the intent that
 * DeviceControlManager.destroy starts.
 */
package com.jd.smartcloudmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import app.wifi.AsyncTaskExecutor;
import cloud.LiveServer;

import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceService;
import com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest extends CloudTestBase {

    @Test
    public void h5PageControlsTheDeviceAndReadsItsProperties() throws Exception {
        String feedId = cloud.addDevice("AABBCCDDEEFF", "LAMP01", "lamp").getString("feed_id");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is bound to this feed id, which the bridge uses whenever a message carries
        // no feed_id of its own.
        DeviceControlManager manager = new DeviceControlManager(activity, feedId);
        Result[] loaded = new Result[1];
        manager.getDeviceInfo(feedId, false, new DeviceControlManager.OnDeviceDataLoadListener() {
            public void onStart() {
            }

            public void onDetailLoad(Result result) {
                loaded[0] = result;
            }

            public void onFailure(String msg) {
            }

            public void onFinish() {
            }
        });
        // initH5Data depends on the Result loaded here, so it must not run before this wait ends.
        await(() -> loaded[0] != null);
        WebView webView = new WebView(activity);
        manager.initH5Data(webView, null);
        assertEquals(loaded[0].getH5().getUrl(), shadowOf(webView).getLastLoadedUrl());

        // The SDK registers the bridge on the WebView under the name "JDBridge"; the test calls it
        // directly in place of page JavaScript.
        WebViewJavascriptBridge page = (WebViewJavascriptBridge) shadowOf(webView).getJavascriptInterface("JDBridge");
        // Here data is a JSON string holding the command array, hence the double escaping, and
        // callbackId "7" comes back as responseId in the evaluated JavaScript.
        page.send("{\"type\":\"controlDevice\",\"callbackId\":\"7\",\"data\":\"[{\\\"stream_id\\\":\\\"power\\\",\\\"current_value\\\":\\\"1\\\"}]\"}");
        await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"responseId\":\"7\""));
        // The control command must have reached the cloud, which now stores "1" for the device's
        // first stream.
        assertEquals("1", cloud.devices.get(feedId).getJSONArray("streams").getJSONObject(0).getString("current_value"));

        page.send("{\"type\":\"getDeviceProperty\",\"callbackId\":\"8\"}");
        await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"responseId\":\"8\""));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The evaluated script wraps a JSON object between its first '{' and last '}', and that
        // object's data field is itself a JSON string that is parsed a second time.
        JSONObject reply = new JSONObject(new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1)).getString("data"));
        assertEquals("lamp", reply.getJSONObject("result").getString("device_name"));
        assertEquals("LAMP01", reply.getJSONObject("result").getString("uuid"));

        String hub = cloud.addDevice("AABBCCDDEE00", "GWP001", "hub").getString("feed_id");
        // Passing a feed_id in data makes getDeviceProperty answer for that device rather than the
        // page's own.
        page.send("{\"type\":\"getDeviceProperty\",\"callbackId\":\"9\",\"data\":{\"feed_id\":\"" + hub + "\"}}");
        await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"responseId\":\"9\""));
        js = shadowOf(webView).getLastEvaluatedJavascript();
        reply = new JSONObject(new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1)).getString("data"));
        assertEquals("hub", reply.getJSONObject("result").getString("device_name"));
        assertEquals(hub, reply.getJSONObject("result").getString("feed_id"));
    }

    @Test
    public void serviceSubscribesAndReceivesSnapshotsOverTheLongConnection() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(getClass().getResourceAsStream("/cloud/live.p12"), "changeit".toCharArray());
        LiveServer live = new LiveServer(cloud);
        // LiveServer serves the long connection over TLS using the same key store and returns the
        // port it bound.
        int port = live.start(keyStore, "changeit".toCharArray());
        String feedId = cloud.addDevice("AABBCCDDEE01", "PLUG01", "plug").getString("feed_id");
        String other = cloud.addDevice("AABBCCDDEE02", "PLUG01", "plug 2").getString("feed_id");
        List<Intent> received = new CopyOnWriteArrayList<>();
        // One receiver catches both the subscription replies and the pushed messages.
        IntentFilter filter = new IntentFilter(DeviceService.INIT_MSG);
        filter.addAction(DeviceService.MESSAGE_ACTION);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);

        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        // The connection target must be set before OPEN_SERVICE, which opens the socket to it.
        service.connection.host = "127.0.0.1";
        service.connection.port = port;
        service.onStartCommand(new Intent(DeviceService.OPEN_SERVICE), 0, 1);
        // A non-null reader means the long connection is open, so the subscriptions below have a
        // socket to use.
        await(() -> service.connection.reader != null);
        CountDownLatch busy = new CountDownLatch(1); // the pool's threads wait, so both subscriptions run after both intents
        // One blocking task per core thread keeps every pool thread busy, so both subscription
        // tasks queue up until the latch is released.
        for (int i = 0; i < AsyncTaskExecutor.corePoolSize; i++) {
            AsyncTaskExecutor.executor.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            });
        }
        service.onStartCommand(new Intent(DeviceService.GET_SUB_SNAPSHOT).putExtra("feed_id", feedId), 0, 2);
        service.onStartCommand(new Intent(DeviceService.GET_SUB_SNAPSHOT).putExtra("feed_id", other), 0, 3);
        busy.countDown();
        await(() -> received.size() >= 2);
        // Both feed ids end up in the first connection's subscription set, so the second
        // subscription extended the first rather than replacing it.
        assertEquals(new HashSet<>(Arrays.asList(feedId, other)), live.subscriptions.values().iterator().next());
        assertTrue(received.get(0).getStringExtra(DeviceService.GET_SUB_SNAPSHOT).contains("\"stream_id\":\"power\""));

        Reply control = new Reply();
        // The control request goes through the plain HTTP API; the cloud is then expected to push
        // the changed state down the long connection.
        com.jd.smartcloudmobilesdk.net.NetManager.post(app.net.callback.ApiConstants.CONTROL_DEVICE_URL,
                "{\"feed_id\":\"" + feedId + "\",\"command\":[{\"stream_id\":\"power\",\"current_value\":\"1\"}]}", control);
        await(() -> received.stream().anyMatch(intent -> intent.getAction().equals(DeviceService.MESSAGE_ACTION)));
        Intent pushed = received.stream().filter(intent -> intent.getAction().equals(DeviceService.MESSAGE_ACTION)).findFirst().get();
        JSONObject snapshot = new JSONObject(pushed.getStringExtra("snapshot"));
        // The pushed snapshot nests the device state under body, data and result, and its first
        // stream must now show the new value.
        assertEquals("1", snapshot.getJSONObject("body").getJSONObject("data").getJSONObject("result")
                .getJSONArray("streams").getJSONObject(0).getString("current_value"));
        // Only the LiveServer is stopped here; CloudTestBase stops the cloud after the test.
        live.stop();
    }

    @Test
    public void closingTheControlPageUnsubscribesTheDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No cloud device is needed, because destroy only sends an intent and the test never lets
        // the service run.
        DeviceControlManager manager = new DeviceControlManager(activity, "42");
        activity.finish();
        manager.destroy();
        // destroy starts DeviceService with UNSUB_SNAPSHOT and the manager's feed id, which
        // Robolectric records as the activity's next started service.
        Intent unsubscribe = shadowOf(activity).getNextStartedService();
        assertEquals(DeviceService.UNSUB_SNAPSHOT, unsubscribe.getAction());
        assertEquals("42", unsubscribe.getStringExtra("feed_id"));
    }
}
