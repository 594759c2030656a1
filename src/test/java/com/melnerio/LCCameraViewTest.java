/*
 * Drives LCCameraView through JsHost as view 11, configured in setUp with setServerAddress. The
 * tests check the receiveEvent strings it emits, its log, Config.talkStatus, the files it writes,
 * and the host and key LCOpenSDK_Api keeps. LIVE and BACK are the argument lists for live and
 * recorded playback. awaitEvent compares one exact event string, so payload numbers must be
 * written as the doubles the bridge reports.
 */
package com.melnerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.melnerio.example.JsHost;
import com.melnerio.utils.Config;
import com.melnerio.utils.FileUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The LC camera view, driven as JavaScript drives LCCameraView. */
@RunWith(RobolectricTestRunner.class)
public class LCCameraViewTest {
    /**
     * The first entry is what the failure case blanks out, and DEV0001 names the snapshot folder.
     */
    private static final String LIVE = "[\"token-1\",\"DEV0001\",\"0\",\"play-token\",\"0\",\"IPC\",false]";
    /**
     * The record's start time reappears in the downloaded file's name.
     */
    private static final String BACK = "[\"token-1\",\"DEV0001\",\"0\",\"rec-1\",\"play-token\","
            + "\"2024-01-02 03:04:05\",\"2024-01-02 03:05:05\"]";
    private JsHost host;

    @Before
    public void setUp() throws Exception {
        host = new JsHost(new PrintStream(new ByteArrayOutputStream()));
        host.start();
        host.createView("LCCameraView", 11);
        // The flag and key set here are what the last test reads back from LCOpenSDK_Api before
        // isChina switches the host.
        host.command(11, "setServerAddress", new JSONArray("[true,\"app-key-1\"]"));
    }

    private void awaitEvent(String name, String payload) throws Exception {
        String event = "event receiveEvent [11, " + name + ", {code=" + payload + "}]";
        // Up to 50 polls of 100 ms, about five seconds, with an exact match against the full
        // string rather than a substring.
        for (int i = 0; i < 50 && !host.events.contains(event); i++) {
            host.waitFor(100);
        }
        assertTrue(event + " in " + host.events, host.events.contains(event));
    }

    @Test
    public void liveViewPlaysAndAnEmptyTokenFails() throws Exception {
        host.command(11, "playRtspReal", new JSONArray(LIVE));
        // connectStatus 2.0 marks a playing stream, and 1.0 marks the failure with an empty token.
        awaitEvent("connectStatus", "2.0");
        // stopRtspReal ends the first stream before the empty-token attempt starts.
        host.command(11, "stopRtspReal", new JSONArray());
        host.command(11, "playRtspReal", new JSONArray(LIVE.replace("token-1", "")));
        awaitEvent("connectStatus", "1.0");
    }

    @Test
    public void playbackReportsProgressFromTheRecordStartAndSeeks() throws Exception {
        host.command(11, "playRtspBack", new JSONArray(BACK));
        // Playback reports 1 at the start, and the seek to 30 reports 31, one more than the
        // offset.
        awaitEvent("replayProgress", "1.0");
        host.command(11, "playSeek", new JSONArray("[30]"));
        awaitEvent("replayProgress", "31.0");
    }

    @Test
    public void stopAudioTurnsTheSoundOff() throws Exception {
        host.command(11, "playRtspReal", new JSONArray(LIVE));
        awaitEvent("connectStatus", "2.0");
        host.command(11, "stopAudio", new JSONArray());
        // stopAudio is checked only through its log line under LCCameraView.TAG.
        assertTrue(ShadowLog.getLogsForTag(LCCameraView.TAG).stream().anyMatch(l -> l.msg.equals("stopAudio: ")));
    }

    @Test
    public void talkOpensAndHangsUp() throws Exception {
        host.command(11, "playRtspReal", new JSONArray(LIVE));
        // Setting isSpeakOn right after live play starts opens talk: initSpeakerStatus 2.0 arrives
        // and talkStatus becomes talk_open. Clearing it sets talk_close at once, with no wait.
        host.prop(11, "isSpeakOn", true);
        awaitEvent("initSpeakerStatus", "2.0");
        assertEquals("talk_open", Config.talkStatus);
        host.prop(11, "isSpeakOn", false);
        assertEquals("talk_close", Config.talkStatus);
    }

    @Test
    public void snapshotWritesAJpegOfThePlayingStream() throws Exception {
        // With no stream playing, a screenshot fails with -1.
        host.command(11, "screenshot", new JSONArray());
        awaitEvent("screenShot", "-1.0");
        host.command(11, "playRtspReal", new JSONArray(LIVE));
        awaitEvent("connectStatus", "2.0");
        host.command(11, "screenshot", new JSONArray());
        awaitEvent("screenShot", "0.0");
        // The folder is read without waiting because screenShot 0 has already arrived; shots[0]
        // assumes the folder holds this one file.
        File[] shots = new File(FileUtil.getSnapshotPath(), "DEV0001").listFiles();
        byte[] jpeg = Files.readAllBytes(shots[0].toPath());
        // Every JPEG file starts with the bytes FF D8.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
    }

    @Test
    public void downloadWritesTheRecord() throws Exception {
        host.command(11, "playRtspBack", new JSONArray(BACK));
        // downloadVideo takes the first five playback arguments, and the file lands in the app's
        // external video folder, named after the record start.
        host.command(11, "downloadVideo", new JSONArray("[\"token-1\",\"DEV0001\",\"0\",\"rec-1\",\"play-token\"]"));
        awaitEvent("downloadVideoResult", "0.0");
        File video = new File(host.app.getExternalFilesDir("video"), "cloud_2024-01-02 03:04:05.mp4");
        // In an MP4 file, bytes 4 to 7 hold the ftyp box type.
        assertEquals("ftyp", new String(Files.readAllBytes(video.toPath()), 4, 4, "US-ASCII"));
    }

    @Test
    public void serverAddressKeepsTheHostAndKeyAndIsChinaSwitchesHost() throws Exception {
        assertEquals("openapi.lorreno.cn:443", LCOpenSDK_Api.getHost());
        assertEquals("app-key-1", LCOpenSDK_Api.getKey());
        host.prop(11, "isChina", false);
        // Setting isChina to false switches the host, while the key set earlier stays.
        assertEquals("openapi.easy4ip.com:443", LCOpenSDK_Api.getHost());
    }
}
