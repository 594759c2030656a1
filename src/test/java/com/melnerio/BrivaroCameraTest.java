/*
 * Drives the Brivaro camera view through JsHost, sending commands to view 11 and polling the
 * host's event strings until one holds every expected part. Each test starts IcvssServer, creates
 * a fresh host and view, and logs in; the @After hook closes any call. openCall lists the
 * account's devices, wakes two of them, opens a call to D1006A, and waits until the call is
 * answered and video is playing. Other tests cover a refused call, an invite that cannot be sent,
 * and an incoming call raised by a second engine logged in as the calling device. A final test
 * checks the screenshot file written during a call.
 */
package com.melnerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.server.IcvssServer;
import com.melnerio.example.JsHost;
import com.melnerio.utils.FileUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;

/** The Brivaro camera view against the ICVSS server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrivaroCameraTest {
    private JsHost host;

    @Before
    public void start() throws Exception {
        IcvssServer.start();
        // The host's output goes into a buffer that is never read, which keeps it off the console.
        host = new JsHost(new PrintStream(new ByteArrayOutputStream()));
        host.start();
        // 11 is the view id that every command below addresses.
        host.createView("BrivaroCameraView", 11);
        command("brivaroLogin", "[\"demo@example.com\"]");
        // Waiting for the login answer here means every test starts with the login already done.
        await("method=login");
    }

    /** The SDK is one per app: a call a test leaves open is closed before the next. */
    @After
    public void closeCall() throws Exception {
        command("closeCall", "[]");
        host.waitFor(100);
    }

    /**
     * args is parsed as a JSON array, so string arguments need their own quotes inside it.
     */
    private void command(String name, String args) throws Exception {
        host.command(11, name, new JSONArray(args));
    }

    /** Waits for the event that holds all the parts and returns it. */
    private String await(String... parts) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds; each round scans every event so far and
        // returns the first one containing all parts, and an empty parts list matches the first
        // event.
        for (int i = 0; i < 250; i++) {
            // The scan runs while holding host.events' monitor, so it does not iterate the list
            // while the host's code is changing it under that same lock.
            synchronized (host.events) {
                for (String e : host.events) {
                    boolean all = true;
                    for (String p : parts) {
                        all &= e.contains(p);
                    }
                    if (all) {
                        return e;
                    }
                }
            }
            host.waitFor(20);
        }
        throw new AssertionError("no event with " + String.join(", ", parts) + " in " + host.events);
    }

    private void openCall() throws Exception {
        // Arguments are two server addresses, user name, user id and a second id; the events for
        // this account list D1006A and D1009B.
        command("brivaroList", "[\"127.0.0.1\", \"127.0.0.1\", \"demo\", \"U10000\", \"BU10000\"]");
        await("method=device_list");
        command("brivaroWake_Up", "[\"D1006A\"]");
        await("method=wake_up", "online=true");
        command("brivaroWake_Up", "[\"D1009B\"]"); // the last woken device is not the one called
        await("method=wake_up", "name=Garden", "online=true");
        command("openCall", "[\"D1006A\", 1006]");
        // The answer state and the playing event are awaited separately, since they arrive as
        // different events.
        await("method=call_v2", "state=answer");
        await("event=videoPlaying");
    }

    @Test
    public void loginListInfoAndWakeUpAnswerThroughBrivaroMessageResponse() throws Exception {
        // await returns the matched event, which lets the test check a further field, code=0,
        // beyond those it matched on.
        assertTrue(await("brivaroMessageResponse", "method=login").contains("code=0"));
        command("brivaroList", "[\"127.0.0.1\", \"127.0.0.1\", \"demo\", \"U10000\", \"BU10000\"]");
        await("method=device_list", "user_name=demo", "uid=D1006A", "uid=D1009B");
        command("getDeviceInfo", "[\"D1009B\", 1009]");
        await("method=device_info", "name=Garden", "online=false");
        command("brivaroWake_Up", "[\"D1009B\"]");
        await("method=wake_up", "name=Garden", "online=true");
        // An unknown uid gets code 404, and listing for another account gets 403.
        command("getDeviceInfo", "[\"NOPE\", 1006]");
        await("method=device_info", "code=404");
        command("brivaroList", "[\"127.0.0.1\", \"127.0.0.1\", \"eve\", \"U10001\", \"BU10001\"]");
        await("method=device_list", "code=403");
    }

    @Test
    public void openCallIsAnsweredAndCloseCallHangsUp() throws Exception {
        openCall();
        await("event=startMedia", "uid=D1006A", "width=1280");
        command("closeCall", "[]");
        await("event=callClosed", "uid=D1006A", "calls=0");
    }

    @Test
    public void aSleepingDeviceHangsUpAndTheCallCloses() throws Exception {
        command("brivaroList", "[\"127.0.0.1\", \"127.0.0.1\", \"demo\", \"U10000\", \"BU10000\"]");
        await("method=device_list");
        // D1009B is not woken in this test, so the call gets a hangup and the channel closes
        // without any video.
        command("openCall", "[\"D1009B\", 1009]");
        await("method=call_v2", "state=hangup");
        await("event=channelClosed");
        assertFalse(host.events.toString().contains("event=videoPlaying"));
        command("screenshot", "[0, 0]"); // the refused call has no picture
        // Numbers in the returned map print as doubles, so the refused screenshot's code is
        // matched as -1.0.
        await("[11, screenShot, {code=-1.0}]");
    }

    @Test
    public void aCallWhoseInviteCannotBeSentCloses() throws Exception {
        command("brivaroList", "[\"127.0.0.1\", \"127.0.0.1\", \"demo\", \"U10000\", \"BU10000\"]");
        await("method=device_list");
        command("openCall", "[\"D7777Z\", 1006]"); // no such device in the account's list
        await("event=channelClosed");
    }

    @Test
    public void anIncomingCallTakesTheCallingDevicesTypeAndTheHangupClosesIt() throws Exception {
        command("brivaroList", "[\"127.0.0.1\", \"127.0.0.1\", \"demo\", \"U10000\", \"BU10000\"]");
        await("method=device_list");
        // A second engine logs in as the Garden device and then sends call messages straight over
        // its websocket client.
        UserManager bell = new ICVSSEngineImpl().getUserManager(); // the Garden device's side
        bell.login("thirdparty.ecamzone.cc:8443", "garden-bell", null, "app-key");
        // Login completes asynchronously; the loop polls up to about five seconds before the
        // invite is sent.
        for (int i = 0; i < 250 && !bell.isLogined(); i++) {
            host.waitFor(20);
        }
        // Invite and hangup share every field but state, so the message is built once and closed
        // with each state.
        String ring = "{\"method\":\"call_v2\",\"from\":\"D1009B\",\"to\":\"U10000\",\"channel_id\":7,"
                + "\"peerid\":\"PB1009B\",\"state\":\"";
        bell.getWSClient().sendMessage(ring + "invite\"}");
        await("event=startMedia", "uid=D1009B");
        // ShadowLog keeps the app's log lines; the IOT tag must show that the call took the
        // calling device's type, 1009.
        assertTrue(ShadowLog.getLogsForTag("IOT").stream().anyMatch(l -> l.msg.contains("devType: 1009")));
        bell.getWSClient().sendMessage(ring + "hangup\"}");
        await("event=channelClosed");
    }

    @Test
    public void screenshotDuringACallWritesAJpeg() throws Exception {
        openCall();
        command("screenshot", "[0, 0]");
        File dir = new File(FileUtil.getSnapshotPath(), "D1006A");
        File[] shots = null;
        // The file is written asynchronously into the snapshot folder named after the device, so
        // the loop polls for about five seconds until a .jpg appears.
        for (int i = 0; i < 250 && (shots == null || shots.length == 0); i++) {
            host.waitFor(20);
            shots = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        }
        assertEquals(1, shots.length);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(shots[0])) {
            in.read(head);
        }
        // The first two bytes must be the JPEG start-of-image marker, which shows an actual JPEG
        // was written rather than an empty or other file.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
        await("[11, screenShot, {code=0.0}]");
    }
}
