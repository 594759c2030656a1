/*
 * Exercises device-side managers under Robolectric against the device records in FunSDK.data().
 * The cases cover audio file upload and playback; IDR doorbell wake, sleep, battery and storage
 * through IDRDevListModel, IDRManager and IDRSleepService; audio and video talk encoding; timed
 * microphone recording; and queued record downloads. Work posted to the main looper runs only when
 * a test calls idle, which advances the paused looper's clock. Robolectric does not run started
 * services on its own, so runStartedServices hands each queued start intent to the service
 * controller. steadyMicrophone replaces the audio source for the recording tests, which clear it
 * afterwards.
 */
package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.view.TextureView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.VoiceReplyBean;
import com.lib.sdk.bean.encode.EncodeCameraBean;
import com.lib.sdk.bean.idr.SDStorage;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.DevDataCenter;
import com.manager.db.DownloadInfo;
import com.manager.device.idr.IDRDevListModel;
import com.manager.device.idr.IDRManager;
import com.manager.device.idr.IDRManagerCallBack;
import com.manager.device.idr.IDRSleepService;
import com.manager.device.media.audio.XMRecordingManagerV2;
import com.manager.device.media.download.DownloadManager;
import com.manager.device.media.encode.AudioEncodeManager;
import com.manager.device.media.encode.VideoEncodeManager;
import com.manager.device.media.file.DevAudioFileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** XM SDK on a device: IDR wake/sleep (IDRManager, IDRDevListModel), talk encode, device audio files, BLE provisioning. */
@RunWith(RobolectricTestRunner.class)
public class XMSdkDeviceJobsTest {

    /**
     * Advances the main looper by a default 500 ms.
     */
    private static void idle() {
        idle(500);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then; delayed work
     * such as the sleep timers needs the larger values.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void audioFileUploadsInChunksThenListsAndPlays() {
        DevAudioFileManager manager = DevAudioFileManager.getInstance();
        List<String> events = new ArrayList<>();
        manager.setOnDevAudioFileManagerListener(new DevAudioFileManager.OnDevAudioFileManagerListener() {
            public int OnFunSDKResult(Message msg, MsgContent ex) { return 0; }
            public void onInitResult(boolean success, int id) { events.add("init " + success); }
            public void onUploadStartResult(boolean success, int id) {}
            public void onUploadDataProgressResult(boolean success, int progress, int id) { events.add(progress + "%"); }
            public void onUploadEndResult() { events.add("end"); }
            public void onGetAudioListResult(boolean success, List<VoiceReplyBean> list, int id) {
                events.add("list " + list.get(0).number + " " + list.get(0).fileName);
            }
            public void onPlayDevVoiceResult(boolean success, int id) { events.add("play " + success); }
        });
        // The last argument, 50000, is the length uploaded from the 70000-byte array, and the
        // stored size below is 50000.
        assertTrue(manager.uploadAudioFileToDev("xm0001", 3, new byte[70000], 50000));
        idle();
        assertEquals(50000, FunSDK.data().getJSONObject("devices").getJSONObject("xm0001").getJSONArray("audioFiles").getJSONObject(0).get("Size"));
        assertTrue(manager.getAudioFileList("xm0001"));
        idle();
        manager.playDevVoice("xm0001", 3);
        // Voice 4 was never uploaded, so its play is expected to fail.
        manager.playDevVoice("xm0001", 4);
        idle();
        // A single progress value, 65%, is expected before the end.
        assertEquals("[init true, 65%, end, list 3 customAlarmVoice.pcm, play true, play false]", events.toString());
    }

    @Test
    public void idrDoorbellWakesFromSleepAndReportsItsState() {
        // The model tracks the ids it is constructed with; xm0009 below is not one, so it reads
        // Integer.MIN_VALUE.
        IDRDevListModel model = new IDRDevListModel(new String[]{"xm0003"});
        List<Object> results = new ArrayList<>();
        IDRManagerCallBack callBack = new IDRManagerCallBack() {
            public void onError(Message msg, MsgContent ex) { results.add("error " + msg.arg1); }
            public void onFail(int msgId) {}
            public void onStartWakeUp() { results.add("waking"); }
            public void onSuccess(Object o) { results.add(o); }
        };
        // The first state query reports 2 through onSuccess.
        assertTrue(model.getDevStateFromServer("xm0003", callBack));
        idle();
        // wakeUp first calls onStartWakeUp, then succeeds with the device id.
        assertTrue(model.wakeUp("xm0003", callBack));
        idle();
        // After waking, the server reports 1.
        assertTrue(model.getDevStateFromServer("xm0003", callBack));
        idle();
        // refreshState stores a state given by the caller, and getIDRWakeState returns it as is.
        assertTrue(model.refreshState("xm0003", 10004));
        assertEquals(10004, model.getIDRWakeState("xm0003"));
        assertEquals(Integer.MIN_VALUE, model.getIDRWakeState("xm0009"));
        assertEquals("[2, waking, xm0003, 1]", results.toString());
        // Marks xm0003 as sleeping again in the shared data.
        FunSDK.data().getJSONObject("devices").getJSONObject("xm0003").put("sleeping", true);
    }

    @Test
    public void idrManagerWakesTheAccountsDoorbellReadsPowerAndStorageAndSleepsItAfterScreenOffAndOnLeave() {
        // The account's device list is needed here; the assert below checks that it marks xm0003
        // as a low-power device.
        XMAccountManager.getInstance().login("demo", "demo123", 6, new BaseAccountManager.OnAccountManagerListener() {
            public void onSuccess(int msgId) { }
            public void onFailed(int msgId, int errorId) { }
            public void onFunSDKResult(Message msg, MsgContent ex) { }
        });
        idle(100);
        assertTrue(DevDataCenter.getInstance().isLowPowerDev("xm0003"));
        Application app = RuntimeEnvironment.getApplication();
        List<Object> results = new ArrayList<>();
        IDRManagerCallBack callBack = new IDRManagerCallBack() {
            public void onError(Message msg, MsgContent ex) { results.add("error " + msg.arg1); }
            public void onFail(int msgId) { results.add("fail"); }
            public void onStartWakeUp() { results.add("waking"); }
            // Lists are storage answers and are reduced to their total size with
            // SDStorage.getSize, giving 1.50G here.
            public void onSuccess(Object o) { results.add(o instanceof List ? SDStorage.getSize((List) o, false) : o); }
        };
        IDRManager manager = new IDRManager(app, "xm0003");
        // onResume precedes onCreate; onCreate starts the wake and reports it to the callback.
        manager.onResume();
        assertTrue(manager.onCreate(callBack));
        idle();
        // Battery info is expected with electable 1 and value 80, the last entry of the expected
        // list.
        manager.receiveBatteryInfo((store, electable, status, value) -> results.add(electable + " " + value + "%"));
        assertTrue(manager.requestStorageSize(callBack));
        idle();
        assertEquals(1, manager.getLastStorageStatus());
        assertTrue(IDRManager.isWake("xm0003"));
        // The sleep service is created but acts only once runStartedServices hands it the start
        // intents.
        ServiceController<IDRSleepService> service = runStartedServices(Robolectric.buildService(IDRSleepService.class).create());
        // The screen-off broadcast, after 100 ms of looper time, leads to service starts that are
        // delivered next; 12 s later state 8 of xm0003 reads 2.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        runStartedServices(service);
        idle(12000);
        assertEquals(2, FunSDK.GetDevState("xm0003", 8));
        manager.onStop();
        // onDestroy(true) follows onStop while the service is still alive, and the device stays at
        // 2, as the final assert checks.
        manager.onDestroy(true);
        runStartedServices(service).destroy();
        // Two wake starts are expected, then the storage success true, the size and the battery
        // line.
        assertEquals("[waking, waking, true, 1.50G, 1 80%]", results.toString());
        assertEquals(2, FunSDK.GetDevState("xm0003", 8));
    }

    /** Hands each service start the app asked for to the service, as Android does. */
    private static ServiceController<IDRSleepService> runStartedServices(ServiceController<IDRSleepService> service) {
        // Drains Robolectric's queue of started-service intents in order and delivers each with
        // startCommand; the loop ends when the queue returns null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service.withIntent(i).startCommand(0, 0);
        }
        return service;
    }

    @Test
    public void sleepQueuePutsALeftDoorbellToSleepAfterItsDelayUnlessTakenBackThenStops() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from a woken doorbell.
        FunSDK.DevWakeUp(0, "xm0003", 0);
        ServiceController<IDRSleepService> service = Robolectric.buildService(IDRSleepService.class).create();
        IDRManager.addToSleepQueue(app, "xm0003");
        // runStartedServices follows each queue change so the service receives whatever starts the
        // change caused.
        runStartedServices(service);
        idle(5000);
        // Taking the device back 5 s in keeps it awake even 20 s later.
        IDRManager.removeFromSleepQueue(app, "xm0003");
        runStartedServices(service);
        idle(20000);
        assertTrue(IDRManager.isWake("xm0003"));
        IDRManager.addToSleepQueue(app, "xm0003");
        runStartedServices(service);
        // Queued again and left alone, it is asleep within 10 s.
        idle(10000);
        assertEquals(2, FunSDK.GetDevState("xm0003", 8));
        // The service is still running right after the sleep and has stopped itself within the
        // next 30 s.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        idle(30000);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void audioEncodeHandsRecordedPcmToItsListener() throws Exception {
        AudioEncodeManager manager = new AudioEncodeManager(RuntimeEnvironment.getApplication());
        // AtomicInteger, since the listener may add bytes from a recording thread.
        java.util.concurrent.atomic.AtomicInteger bytes = new java.util.concurrent.atomic.AtomicInteger();
        manager.setOnAudioEncodeListener((data, length) -> bytes.addAndGet(length));
        manager.startAudioRecord();
        // Waits up to about 2 s for at least 6400 bytes.
        for (int i = 0; i < 100 && bytes.get() < 6400; i++) {
            Thread.sleep(20);
        }
        // Released before asserting, so recording stops whether or not enough bytes arrived.
        manager.release();
        assertTrue(bytes.get() >= 6400);
    }

    /** An 8 kHz microphone with a steady level of 2000 that gives half the samples asked for: each read takes their time. */
    private static void steadyMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // At 8 samples per millisecond, size/2 samples take size/16 ms: a request for
                    // 1600 shorts sleeps 100 ms and returns 800.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read returns no samples.
                    return 0;
                }
                // Only the first half, the part that is returned, is filled.
                java.util.Arrays.fill(data, offset, offset + size / 2, (short) 2000);
                return size / 2;
            }
        });
    }

    @Test
    public void aTimedRecordingStopsOnceItsLimitIsPassedWithTheSamplesAndTheirLoudness() throws Exception {
        steadyMicrophone();
        // Capacity one: a single onComplete is expected.
        java.util.concurrent.BlockingQueue<short[]> done = new java.util.concurrent.ArrayBlockingQueue<>(1);
        java.util.Set<Integer> seconds = new java.util.TreeSet<>();
        List<Double> volumes = new java.util.concurrent.CopyOnWriteArrayList<>();
        XMRecordingManagerV2 recorder = new XMRecordingManagerV2(new XMRecordingManagerV2.OnRecordingListener() {
            public void onComplete(java.nio.ShortBuffer buffer, int samples) {
                short[] pcm = new short[samples];
                buffer.get(pcm);
                done.add(pcm);
            }
            public void onRecording(int second, short[] pcm, int read) { seconds.add(second); }
        }, 1, false);
        recorder.setAudioDecibelListener(volumes::add);
        assertTrue(recorder.startRecording());
        // A second start while recording is refused.
        assertFalse(recorder.startRecording());
        // Waits up to 10 s for the finished samples; clearSource then removes the steady source.
        short[] pcm = done.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        ShadowAudioRecord.clearSource();
        // Whole seconds are checked, so a 1 s limit records about 2 s.
        assertTrue(pcm.length + " samples", pcm.length >= 12000 && pcm.length < 24000);
        // Every returned sample must carry the steady level 2000.
        for (short sample : pcm) {
            assertEquals(2000, sample);
        }
        // onRecording is expected for seconds 0 and 1 only.
        assertEquals("[0, 1]", seconds.toString());
        // The first loudness for the steady level 2000 must be 60.0 within 1e-9.
        assertEquals(60.0, volumes.get(0), 1e-9);
        // isRecording may still be true after onComplete, so it is polled for up to 1 s.
        for (int i = 0; i < 100 && recorder.isRecording(); i++) {
            Thread.sleep(10);
        }
        assertFalse(recorder.isRecording());
    }

    @Test
    public void aRecordingStartedRightAfterAStopHasTheMicrophoneToItself() throws Exception {
        steadyMicrophone();
        // An unbounded queue, so both completions can be held.
        java.util.concurrent.BlockingQueue<Integer> done = new java.util.concurrent.LinkedBlockingQueue<>();
        XMRecordingManagerV2 recorder = new XMRecordingManagerV2(new XMRecordingManagerV2.OnRecordingListener() {
            public void onComplete(java.nio.ShortBuffer buffer, int samples) { done.add(samples); }
            public void onRecording(int second, short[] pcm, int read) {}
        }, 1, false);
        assertTrue(recorder.startRecording());
        Thread.sleep(100);
        // Stopped after about 100 ms; the next start follows at once.
        recorder.stopRecording();
        assertTrue(recorder.startRecording());
        Integer first = done.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        Integer second = done.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        ShadowAudioRecord.clearSource();
        // The stopped recording holds under 4000 samples (100 ms at 8 kHz is about 800); the
        // second runs to its full limit, so the first did not cut it short.
        assertTrue(first + " samples", first < 4000);
        assertTrue(second + " samples", second >= 12000 && second < 24000);
    }

    @Test
    public void videoTalkSendsTheCameraSizeItChoseAndTheMicrophoneToTheDevice() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Camera permission is granted in the shadow app before the manager opens a camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // The front camera offers three output sizes and the back camera only 640x480; addCamera
        // gives both a sensor orientation of 90.
        addCamera(cameras, "1", CameraCharacteristics.LENS_FACING_FRONT, new Size(1920, 1080), new Size(960, 540), new Size(640, 480));
        addCamera(cameras, "0", CameraCharacteristics.LENS_FACING_BACK, new Size(640, 480));
        List<String> events = new ArrayList<>();
        VideoEncodeManager manager = new VideoEncodeManager(app, new VideoEncodeManager.OnVideoEncodeListener() {
            public int OnFunSDKResult(Message msg, MsgContent ex) { return 0; }
            public void onStartCameraResult(boolean result, int width, int height, int fps) {
                events.add("start " + result + " " + width + "x" + height + "@" + fps);
            }
            public void onStopCameraResult(boolean result) { events.add("stop " + result); }
            public void onCameraDataResult(byte[] buffer, int type, int dataLength) {}
            public void onCameraOpenResult() { events.add("camera open"); }
        }, "xm0001");
        // Requests 1280x720 at 10 fps with 16 kHz, 16-bit audio.
        EncodeCameraBean config = new com.google.gson.Gson().fromJson("{\"videoinfo\":{\"srcwidth\":1280,"
                + "\"srcheight\":720,\"fps\":10},\"audioinfo\":{\"sampleRate\":16000,\"bit\":16}}", EncodeCameraBean.class);
        assertTrue(manager.startVideoTalk(new TextureView(app), config, CameraCharacteristics.LENS_FACING_FRONT, true, false));
        idle();
        manager.startAudioRecord();
        com.alibaba.fastjson.JSONObject talk = FunSDK.data().getJSONObject("devices").getJSONObject("xm0001").getJSONObject("avTalk");
        // Waits up to about 2 s for at least 12800 audio bytes in the device's talk record.
        for (int i = 0; i < 100 && talk.getLongValue("audioBytes") < 12800; i++) {
            Thread.sleep(20);
        }
        com.alibaba.fastjson.JSONObject video = talk.getJSONObject("config").getJSONObject("videoinfo");
        // The device receives 540x960 at 10 fps: the front camera's 960x540 size with width and
        // height swapped.
        assertEquals("540x960@10", video.get("dstwidth") + "x" + video.get("dstheight") + "@" + video.get("fps"));
        manager.changeCameraLensType(CameraCharacteristics.LENS_FACING_BACK);
        idle();
        // After the switch to the back camera, whose only size is 640x480, the videoinfo object
        // read before the switch shows 480x640.
        assertEquals("480x640", video.get("dstwidth") + "x" + video.get("dstheight"));
        manager.stopVideoTalk();
        idle();
        assertTrue(talk.getLongValue("audioBytes") >= 12800);
        // "camera open" is reported once for each camera opened.
        assertEquals("[start true 540x960@10, camera open, camera open, stop true]", events.toString());
        manager.release();
    }

    /**
     * Registers a shadow camera under id with the given lens facing, orientation 90 and
     * PRIVATE-format output sizes.
     */
    private static void addCamera(CameraManager cameras, String id, int facing, Size... sizes) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : sizes) {
            map.addOutputSize(ImageFormat.PRIVATE, size);
        }
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        shadowOf(cameras).addCamera(id, camera);
    }

    @Test
    public void queuedDownloadsEachReportTheirOwnEndAndOneThatCannotStartIsPassedOver() {
        // Files are saved under the app's external video directory, and only their names are
        // compared.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("video");
        List<String> states = new ArrayList<>();
        // The listener records each state change as file name and state.
        DownloadManager downloads = DownloadManager.getInstance(
                info -> states.add(new File(info.getSaveFileName()).getName() + " " + info.getDownloadState()));
        // an unknown type, a recorded hour, an hour without records, a recorded hour
        String[][] items = {{"x", "9", "8"}, {"a", "1", "8"}, {"b", "1", "12"}, {"c", "1", "20"}};
        // Each item becomes a one-hour window for xm0001 starting at its hour of the same day,
        // saved under its name.
        for (String[] item : items) {
            DownloadInfo info = new DownloadInfo();
            info.setDownloadType(Integer.parseInt(item[1]));
            info.setDevId("xm0001");
            Calendar start = Calendar.getInstance();
            start.set(2026, Calendar.DECEMBER, 14, Integer.parseInt(item[2]), 0, 0);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.HOUR_OF_DAY, 1);
            info.setStartTime(start);
            info.setEndTime(end);
            info.setSaveFileName(new File(dir, item[0]).getPath());
            downloads.addDownload(info);
        }
        // Queued items run in turn: x, with type 9, reports nothing, and each other file reports
        // its whole sequence before the next begins.
        downloads.startDownload();
        idle();
        assertEquals("[a 1, a 2, a 3, b 0, b 5, c 0, c 1, c 2, c 6]", states.toString());
        downloads.unInit();
    }
}
