/*
 * Drives an XMaiCameraView through JsHost the way script code would. Commands and property changes
 * go in under the view tag 21, and the view's replies come back as text lines in host.events. Each
 * test first starts live or replay playback and waits for the connect code it expects. It then
 * exercises talk, snapshot, PTZ or playback and checks the events, the snapshot file on disk or
 * the device record in FunSDK.data(). Tests clear host.events before a second attempt, so an
 * earlier matching event cannot satisfy the next wait.
 */
package com.melnerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.melnerio.example.JsHost;
import com.melnerio.utils.FileUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The XMai camera view, driven as JavaScript drives XMaiCameraView. */
@RunWith(RobolectricTestRunner.class)
public class XMaiCameraViewTest {
    /**
     * Arguments of playRtspReal: the device id first, then two values the tests never vary. The
     * wrong-password test swaps only the id, so xm0002 fails with the same values that let xm0001
     * connect.
     */
    private static final String LIVE = "[\"xm0001\",\"basic\",\"token-1\"]";
    private JsHost host;

    @Before
    public void setUp() throws Exception {
        // Host output goes into a buffer nobody reads; the tests observe the view only through
        // host.events.
        host = new JsHost(new PrintStream(new ByteArrayOutputStream()));
        host.start();
        // Every later command, property and expected event must carry tag 21; with a different tag
        // here, every awaitEvent would time out.
        host.createView("XMaiCameraView", 21);
    }

    /**
     * Builds the exact event line, with the code written as a double such as 2.0, and polls for up
     * to 30 rounds of host.waitFor(100). A line that differs in spacing or number format never
     * matches, and the failed assertion prints all events seen.
     */
    private void awaitEvent(int tag, String name, String code) throws Exception {
        String event = "event receiveEvent [" + tag + ", " + name + ", {code=" + code + "}]";
        for (int i = 0; i < 30 && !host.events.contains(event); i++) {
            host.waitFor(100);
        }
        assertTrue(event + " in " + host.events, host.events.contains(event));
    }

    /**
     * Starts live play and waits for code 2.0, which these tests treat as connected; every later
     * step assumes a running stream.
     */
    private void play() throws Exception {
        host.command(21, "playRtspReal", new JSONArray(LIVE));
        awaitEvent(21, "connectStatus", "2.0");
    }

    @Test
    public void liveViewConnectsAndAnotherDeviceWithAWrongPasswordFails() throws Exception {
        play();
        // Code 0.0 is reported before the 2.0 that play() waited for, so the first event checks
        // the order of the connect states.
        assertEquals("event receiveEvent [21, connectStatus, {code=0.0}]", host.events.get(0));
        host.command(21, "stopRtspReal", new JSONArray());
        // Without clearing, the 2.0 from the first device would still be in the list, and the
        // final check could not tell the second attempt apart.
        host.events.clear();
        host.command(21, "playRtspReal", new JSONArray(LIVE.replace("xm0001", "xm0002")));
        awaitEvent(21, "connectStatus", "1.0");
        // The absence of 2.0 is checked only over the events seen up to the arrival of 1.0.
        assertTrue(host.events.toString(), !host.events.contains("event receiveEvent [21, connectStatus, {code=2.0}]"));
    }

    @Test
    public void talkOpensClosesAndOpensAgain() throws Exception {
        play();
        // Sound is turned on before talk; the test then expects initSpeakerStatus 2.0 once talk
        // opens.
        host.prop(21, "isSoundOn", true);
        host.prop(21, "isSpeakOn", true);
        awaitEvent(21, "initSpeakerStatus", "2.0");
        host.prop(21, "isSpeakOn", false);
        // Cleared after closing, so the next wait needs a fresh 2.0 from reopening, not the one
        // left from the first opening.
        host.events.clear();
        host.prop(21, "isSpeakOn", true);
        awaitEvent(21, "initSpeakerStatus", "2.0");
    }

    @Test
    public void snapshotWritesAJpegOfTheStream() throws Exception {
        play();
        host.command(21, "screenshot", new JSONArray());
        awaitEvent(21, "screenShot", "0.0");
        // Shots land in a folder named after the device id under the snapshot path. The test reads
        // the first file, so it relies on that folder existing and holding the new shot.
        File[] shots = new File(FileUtil.getSnapshotPath(), "xm0001").listFiles();
        byte[] jpeg = Files.readAllBytes(shots[0].toPath());
        // FF D8 is the JPEG start-of-image marker, so the file must hold real JPEG data.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
    }

    @Test
    public void ptzTurnsTheHeadAndStops() throws Exception {
        play();
        // The device record in FunSDK's shared data. The assertions follow each PTZ command with
        // no wait, so the command must update the ptz object before it returns.
        JSONObject camera = FunSDK.data().getJSONObject("devices").getJSONObject("xm0001");
        // Arguments are a start flag and a direction value: true with 3 stores cmd 3 and moving
        // true, and false with 3 clears moving.
        host.command(21, "controlPTZDirection", new JSONArray("[true, 3]"));
        assertEquals(3, camera.getJSONObject("ptz").getIntValue("cmd"));
        assertEquals(true, camera.getJSONObject("ptz").getBoolean("moving"));
        host.command(21, "controlPTZDirection", new JSONArray("[false, 3]"));
        assertEquals(false, camera.getJSONObject("ptz").getBoolean("moving"));
    }

    @Test
    public void playbackPlaysADayWithRecordsAndFailsOnADayWithout() throws Exception {
        // Replay arguments are the device id, a start time and an empty third value. The first day
        // has records and connects; the next day has none and fails with 1.0.
        host.command(21, "playRtspBack", new JSONArray("[\"xm0001\",\"2026-12-14 00:00:00\",\"\"]"));
        awaitEvent(21, "connectStatus", "2.0");
        // screenReplayShot answers with the same screenShot event and code 0.0 as a live snapshot.
        host.command(21, "screenReplayShot", new JSONArray());
        awaitEvent(21, "screenShot", "0.0");
        host.command(21, "stopRtspBack", new JSONArray());
        host.events.clear();
        host.command(21, "playRtspBack", new JSONArray("[\"xm0001\",\"2026-12-15 00:00:00\",\"\"]"));
        awaitEvent(21, "connectStatus", "1.0");
    }

    @Test
    public void playbackOfAnotherDeviceUsesThatDevice() throws Exception {
        host.command(21, "playRtspBack", new JSONArray("[\"xm0001\",\"2026-12-14 00:00:00\",\"\"]"));
        awaitEvent(21, "connectStatus", "2.0");
        host.command(21, "stopRtspBack", new JSONArray());
        host.events.clear();
        host.command(21, "playRtspBack", new JSONArray("[\"xm0002\",\"2026-12-14 00:00:00\",\"\"]"));
        awaitEvent(21, "connectStatus", "1.0");
    }
}
