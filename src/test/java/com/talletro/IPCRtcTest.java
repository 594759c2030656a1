/*
 * Drives IPCController through init, account registration, a call, rendering, a snapshot, a
 * history query and closing. It checks each call's return code and the events the controller posts
 * on the default EventBus. Each subscriber method turns its event into one text line in events, so
 * the last assertion compares the whole sequence and order of what was posted. The test object
 * registers before initRTCAsync, because EventBus does not redeliver events posted before
 * registration. tearDown destroys the RTC and unregisters, so the next test starts from a fresh
 * controller.
 */
package com.talletro;

import static org.junit.Assert.assertEquals;

import com.talletro.sdk.android.ipc.rtcv2.IPCController;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCAccountRegisterMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCCallStateMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCVideoFrameMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCcameraXmlMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;
import com.talletro.webrtc.ViEAndroidGLES20;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // frames arrive as RGB_565 pixels
public class IPCRtcTest {
    /**
     * Lines appended by the subscribers in posting order, which the final assertion compares
     * exactly.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onRegister(IPCAccountRegisterMsgEvent e) {
        events.add("register " + e.getDestURI() + " " + e.getRegisterState() + " " + e.getCallCode());
    }

    @Subscribe
    public void onCall(IPCCallStateMsgEvent e) {
        events.add("call " + e.getDestURI() + " " + e.getCallState() + " " + e.getCallRspCode());
    }

    @Subscribe
    public void onFrame(IPCVideoFrameMsgEvent e) {
        // The line carries the render flag (the expected line shows it as the device URI), the
        // frame type and the bitmap width, expected to be 4 pixels.
        events.add("frame " + e.getmRenderFlag() + " " + e.getType() + " " + e.getmVideoBitmap().getWidth());
    }

    @Subscribe
    public void onCameraMessage(IPCcameraXmlMsgEvent e) {
        events.add("camera " + e.getDestURI() + " " + e.getMsgApiType());
    }

    @After
    public void tearDown() {
        IPCController.destroyRTC();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void registerCallAndHangUpArriveOnEventBus() throws Exception {
        EventBus.getDefault().register(this);
        // Async callbacks add their result codes here. poll waits up to 5 seconds and returns null
        // on timeout, so a missing callback fails the assertion instead of hanging.
        BlockingQueue<Integer> results = new ArrayBlockingQueue<>(4);
        IPCController.initRTCAsync(results::add);
        assertEquals(Integer.valueOf(0), results.poll(5, TimeUnit.SECONDS));
        // Before any account is registered, the call returns -1 and posts no event; the expected
        // list starts with the register line.
        assertEquals(-1, IPCController.makeCall("cam-9", "ep"));

        IPCController.registerAccountAsync(results::add, "phone-1", "key-1", "sid-1");
        assertEquals(Integer.valueOf(0), results.poll(5, TimeUnit.SECONDS));
        // After registration, the same call succeeds and posts call state 1 with response 200.
        assertEquals(0, IPCController.makeCall("cam-9", "ep"));
        assertEquals(0, IPCController.setRender("cam-9", new ViEAndroidGLES20(RuntimeEnvironment.getApplication())));
        assertEquals(0, IPCController.playAndRecordAudio());
        assertEquals(0, IPCController.getRenderFrame("cam-9", IPCGetFrameFunctionType.FRAME_SNAPSHOT));
        assertEquals(0, IPCController.queryHistory("cam-9", "1"));
        assertEquals(0, IPCController.closeAllVideo());
        // After closeAllVideo, audio playback returns -1. The closing line, call state 0, arrives
        // after the history query.
        assertEquals(-1, IPCController.playAudio());

        assertEquals(List.of("register phone-1 1 200", "call cam-9 1 200", "frame cam-9 FRAME_SNAPSHOT 4",
                "camera cam-9 queryHistory", "call cam-9 0 200"), events);
    }
}
