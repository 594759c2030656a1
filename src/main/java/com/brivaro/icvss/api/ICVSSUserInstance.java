/*
 * Public face of the SDK, tying the engine, its user manager, the call core and the transport
 * manager into one object. Requests are built as JSON with the chaining Request helper and written
 * straight to the server socket, so nothing is queued while signed out. Server answers reach
 * handleMethod after UserManager has seen them, and the call core's events become engine reports.
 * The constructor's module order fixes the order in which each message is handled.
 */
package com.brivaro.icvss.api;

import android.content.Context;
import android.util.Size;
import android.view.Surface;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.ProtocolModule;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.IncomingMessage;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.core.module.transport.TransportManager;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.utils.ClientResourceSingle;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.core.IOTCoreImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ICVSS SDK as the app uses it: sign-in, device list, device info and wake-up go to the server
 * as JSON and its answers come back through the listener; calls run through the call core, and
 * what the core reports comes back the same way as {"method":"call","event":...}.
 */
public class ICVSSUserInstance implements IOTListener, ProtocolModule {
    private static final String TAG = "icvss";

    /**
     * Field order matters: userManager and transport both read engine, and transport also takes
     * userManager, so engine must exist first.
     */
    private final ICVSSEngineImpl engine = new ICVSSEngineImpl();
    private final UserManager userManager = engine.getUserManager();
    private final IOTCoreImpl iot = new IOTCoreImpl();
    private final TransportManager transport = new TransportManager(engine, engine, userManager);

    public ICVSSUserInstance() {
        // The call core is opened before the modules are registered. The engine already holds
        // UserManager, so messages pass through UserManager, this object, the call core and the
        // transport manager, in that order.
        iot.openIOT(engine, userManager, this, engine);
        // The role is fixed here once; setRole below ignores later changes.
        transport.setRole(ICVSSRoleType.USER);
        engine.addModule(this);
        engine.addModule(iot);
        engine.addModule(transport);
    }

    public void setListener(ICVSSListener listener) {
        engine.setListener(listener);
    }

    /**
     * True only after a login answer with code 0, not when login has merely been sent.
     */
    public boolean brivaroIsLogin() {
        return userManager.isLogined();
    }

    public void brivaroLogin(Context context, String host, String account, String password, String appKey) {
        // The answer arrives later through the listener; check brivaroIsLogin before sending the
        // other requests.
        userManager.login(host, account, password, appKey);
    }

    /** Asks for the devices of the user that ClientResourceSingle holds. */
    public void brivaroGetDeviceList() {
        ClientResourceSingle user = ClientResourceSingle.getInstance();
        // org.json's put removes a key whose value is null, so a missing user name just leaves
        // user_name out of the request.
        send(json("device_list").put("uid", user.getUserUid()).put("bid", user.getUserBid())
                .put("user_name", user.getUserName()));
    }

    public void brivaroDevInfo(String identifier, int role) {
        send(json("device_info").put("to", identifier).put("role", role));
    }

    public void brivaroWakeUp(String identifier) {
        send(json("wake_up").put("to", identifier));
    }

    public void setCameraResol(String identifier, int resolution) {
        send(json("set_resolution").put("to", identifier).put("resolution", resolution));
    }

    /** Calls the device on the surface; the call id is the device's identifier. */
    public String brivaroOpenCall(String identifier, Surface surface, int role, int fps, boolean record,
                                  int callType, boolean doubleTalk, boolean doubleVideo, int apkType) {
        // The call uses the video size the call core reports for this device, and the surface
        // always goes to slot 0 for the role.
        Size size = iot.getVideoSize(identifier);
        iot.setSurface(role, 0, surface);
        iot.call(role, identifier, size.getWidth(), size.getHeight());
        return identifier;
    }

    public void brivaroCloseCall(String uid, String callId) {
        // Every open call is closed, not just callId; the ids only travel in the report.
        iot.closeAllCall();
        // Posting queues the report behind tasks already on the engine thread, and calls counts
        // what remains after closing.
        engine.post(new NamedTask() {
            @Override
            public void run() {
                engine.report("callClosed", "uid", uid, "callId", callId, "calls", iot.getCallCount());
            }

            @Override
            public String name() {
                return "reportClose";
            }
        });
    }

    public void brivaroChangeSound(String callId, int level) {
        // The call core has one sound level and one set of audio switches, so callId does not pick
        // a call in these methods.
        iot.changeSound(level);
    }

    public void brivaroSnapCapture(String callId, int devType, String path, int width, int height) {
        iot.capture(path, width, height);
    }

    public void brivaroAudioPlayEnable(boolean on, String callId) {
        iot.audioPlayEnable(on);
    }

    public void brivaroAudioRecordEnable(boolean on, String callId) {
        iot.audioRecordEnable(on);
    }

    /** The login answer names the RTC and STUN servers that calls use. */
    @Override
    public void handleMethod(IncomingMessage msg) {
        JSONObject json = msg.json;
        // optInt defaults to -1, so a reply without a code is ignored; missing rtc or stun fields
        // come through as empty strings and port 0.
        if ("login".equals(msg.method) && json.optInt("code", -1) == 0) {
            iot.onCallAddress(json.optString("rtc_ip"), json.optInt("rtc_port"),
                    json.optString("stun_ip"), json.optInt("stun_port"));
            // The STUN server goes both to the call core and to the transport manager, which keeps
            // its own copy.
            transport.setStunHost(json.optString("stun_ip"));
            transport.setStunPort(json.optInt("stun_port"));
        }
    }

    @Override
    public void setRole(ICVSSRoleType role) {
    }

    @Override
    public void close() {
        // Transport sessions are closed before the user manager closes the server socket.
        transport.close();
        userManager.close();
    }

    private static Request json(String method) {
        return new Request().put("method", method);
    }

    private void send(Request request) {
        try {
            // Before any login getWSClient is null; the resulting exception, like a failed send,
            // is logged and the request dropped, never retried.
            userManager.getWSClient().sendMessage(request.toString());
        } catch (Exception e) {
            ELog.e(TAG, "not sent, sign in first: ", request);
        }
    }

    /** A JSON request whose put does not throw. */
    private static class Request extends JSONObject {
        /**
         * Returns Request so chains like json(...).put(...).put(...) keep the type, and turns
         * JSONException, raised for a null name or a non-finite number, into an unchecked
         * exception.
         */
        @Override
        public Request put(String name, Object value) {
            try {
                super.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        /**
         * Boxes the int so it goes through the override above; without it JSONObject's own int put
         * would return a plain JSONObject and break the chain.
         */
        @Override
        public Request put(String name, int value) {
            return put(name, (Object) value);
        }
    }

    @Override
    public void onStartMedia(String uid, int channelId, int width, int height) {
        // Reaches the listener as
        // {"method":"call","event":"startMedia","uid":...,"channel_id":...,"width":...,"height":...},
        // called directly rather than posted to the engine thread.
        engine.report("startMedia", "uid", uid, "channel_id", channelId, "width", width, "height", height);
    }

    /**
     * Channel updates and image data are accepted and dropped; no report is made.
     */
    @Override
    public void onChannelIdUpdate(int channelId, int width, int height) {
    }

    @Override
    public void onChannelClosed(int code) {
        engine.report("channelClosed", "code", code);
    }

    @Override
    public void onSessionIsExists() {
        engine.report("sessionExists");
    }

    @Override
    public void onImgData(String uid, int type, byte[] data, int length) {
    }

    @Override
    public void onVideoDataPlaying() {
        engine.report("videoPlaying");
    }

    @Override
    public void onVideoTooFrequently() {
        engine.report("videoTooFrequently");
    }
}
