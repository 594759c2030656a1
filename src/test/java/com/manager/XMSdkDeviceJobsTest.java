package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.lib.MsgContent;
import com.lib.sdk.bean.VoiceReplyBean;
import com.manager.device.media.file.DevAudioFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
