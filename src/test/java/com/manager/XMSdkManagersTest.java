package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.lib.MsgContent;
import com.manager.device.DeviceManager;
import com.manager.device.config.mqtt.DevStateNotifyMqttManager;
import com.manager.device.idr.IDRManagerCallBack;
import com.manager.device.idr.IDRWake;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.manager.device.media.playback.LocalRecordManager;
import com.manager.mqtt.XMMqttManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The XM SDK's managers that nothing in the app reaches (jobs F1-F3), through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class XMSdkManagersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void statePushReportsSleepAndWakeOfASubscribedDevice() {
        DevStateNotifyMqttManager notify = DevStateNotifyMqttManager.getInstance(app);
        List<String> states = new ArrayList<>();
        notify.addNotifyListener(new DevStateNotifyMqttManager.OnDevStateNotifyListener() {
            @Override
            public void onDevSleepState(String sn, Object value, JSONObject data) {
                states.add(sn + "=" + value);
            }
        });
        XMMqttManager.getInstance(app).connectMqtt();
        idle(100);
        assertTrue(notify.subscribeDevIdsByMqtt(Collections.singletonList("xm0003")));
        idle(100);
        new IDRWake("xm0003").wakeUp(new IDRManagerCallBack() {
            public void onError(android.os.Message msg, MsgContent ex) {}
            public void onFail(int msgId) {}
            public void onStartWakeUp() {}
            public void onSuccess(Object o) {}
        });
        idle(500);
        assertEquals("[xm0003=DeepSleep, xm0003=WakeUp]", states.toString());
    }

    @Test
    public void aRecordOfTheLiveViewPlaysBackLocallyToItsEnd() {
        MonitorManager live = DeviceManager.getInstance().createMonitorPlayer(new FrameLayout(app), "xm0001");
        live.startMonitor();
        idle(1000);
        assertTrue(live.startRecord(app.getExternalFilesDir("rec").getPath()));
        idle(3000);
        String file = live.stopRecord();
        live.stopPlay();
        LocalRecordManager local = new LocalRecordManager(new FrameLayout(app), new PlayerAttribute());
        List<Integer> states = new ArrayList<>();
        local.setOnMediaManagerListener(new MediaManager.OnMediaManagerListener() {
            public void onFailed(PlayerAttribute a, int msgId, int errorId) {}
            public void onMediaPlayState(PlayerAttribute a, int state) {
                states.add(state);
            }
            public void onPlayStateClick(View v) {}
            public void onShowRateAndTime(PlayerAttribute a, boolean isFish, String rate, long time) {}
            public void onVideoBufferEnd(PlayerAttribute a, MsgContent msgContent) {}
        });
        local.start(file);
        idle(5000);
        assertEquals("[4, 2, 0, 4]", states.toString());
    }
}
