package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.VoiceReplyBean;
import com.manager.device.idr.IDRDevListModel;
import com.manager.device.idr.IDRManagerCallBack;
import com.manager.device.media.encode.AudioEncodeManager;
import com.manager.device.media.file.DevAudioFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** XM SDK jobs F2/F3 on a device: IDR wake/sleep, talk encode, device audio files, BLE provisioning. */
@RunWith(RobolectricTestRunner.class)
public class XMSdkDeviceJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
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
        assertTrue(manager.uploadAudioFileToDev("xm0001", 3, new byte[70000], 70000));
        idle();
        assertTrue(manager.getAudioFileList("xm0001"));
        idle();
        manager.playDevVoice("xm0001", 3);
        manager.playDevVoice("xm0001", 4);
        idle();
        assertEquals("[init true, 46%, 93%, end, list 3 customAlarmVoice.pcm, play true, play false]", events.toString());
    }

    @Test
    public void idrDoorbellWakesFromSleepAndReportsItsState() {
        IDRDevListModel model = new IDRDevListModel(new String[]{"xm0003"});
        List<Object> results = new ArrayList<>();
        IDRManagerCallBack callBack = new IDRManagerCallBack() {
            public void onError(Message msg, MsgContent ex) { results.add("error " + msg.arg1); }
            public void onFail(int msgId) {}
            public void onStartWakeUp() { results.add("waking"); }
            public void onSuccess(Object o) { results.add(o); }
        };
        assertTrue(model.getDevStateFromServer("xm0003", callBack));
        idle();
        assertTrue(model.wakeUp("xm0003", callBack));
        idle();
        assertTrue(model.getDevStateFromServer("xm0003", callBack));
        idle();
        assertTrue(model.refreshState("xm0003", 10004));
        assertEquals(10004, model.getIDRWakeState("xm0003"));
        assertEquals(Integer.MIN_VALUE, model.getIDRWakeState("xm0009"));
        assertEquals("[2, waking, xm0003, 1]", results.toString());
        FunSDK.data().getJSONObject("devices").getJSONObject("xm0003").put("sleeping", true);
    }

    @Test
    public void audioEncodeHandsRecordedPcmToItsListener() throws Exception {
        AudioEncodeManager manager = new AudioEncodeManager(RuntimeEnvironment.getApplication());
        java.util.concurrent.atomic.AtomicInteger bytes = new java.util.concurrent.atomic.AtomicInteger();
        manager.setOnAudioEncodeListener((data, length) -> bytes.addAndGet(length));
        manager.startAudioRecord();
        for (int i = 0; i < 100 && bytes.get() < 6400; i++) {
            Thread.sleep(20);
        }
        manager.release();
        assertTrue(bytes.get() >= 6400);
    }
}
