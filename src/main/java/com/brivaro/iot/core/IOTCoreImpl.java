/*
 * Provides the device call service on top of the signalling engine: placing and closing calls,
 * exchanging call_v2 JSON messages, and driving native media. Calls and their sessions live in the
 * IOT object built in openIOT, which must run before anything else because it sets engine, iot and
 * userManager. Most requests are posted on the engine so they run on its task thread. Outgoing
 * messages go over the user manager's WebSocket client; incoming ones arrive in handleMethod and
 * are dispatched by state. Native media starts only once a call has started and a surface is set,
 * in either order, and is built and torn down on the MediaExecutor.
 */
package com.brivaro.iot.core;

import android.util.Size;
import android.view.Surface;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.ProtocolModule;
import com.brivaro.icvss.core.impl.EndpointResolver;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.IncomingMessage;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.Endpoint;
import com.brivaro.icvss.websocket.WSClient;
import com.brivaro.iot.api.CallApi;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.api.MediaDefaults;
import com.brivaro.iot.jni.IotJNI;
import com.brivaro.iot.jni.MediaJNI;
import com.brivaro.iot.media.MediaExecutor;
import com.brivaro.iot.media.audio.AudioDataCallback;
import com.brivaro.iot.media.audio.AudioRecordUtils;
import com.brivaro.iot.media.audio.AudioTrackUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class IOTCoreImpl implements ProtocolModule, NativeVideoCallListener, CallApi, ICallListener {
    private static final String TAG = IOTCoreImpl.class.getSimpleName();

    /**
     * Call manager, created in openIOT with this object as its callback target.
     */
    private IOT iot;
    private Surface surface;
    private ICVSSEngineImpl engine;
    private EndpointResolver core;
    private UserManager userManager;
    private AudioRecordUtils audioRecordUtils;
    private AudioTrackUtils audioTrackUtils;
    private MediaJNI mediaJni;
    /**
     * True between onCallStarted and onCallClosed; setSurface and onVideoDataPlaying act on it.
     */
    private boolean isStarted;
    /**
     * The four server fields are filled by onCallAddress and read by invite messages and initRtc;
     * until then they hold null or 0.
     */
    private String rtcServerIp;
    private int rtcServerPort;
    private String stunServerIp;
    private int stunServerPort;
    /**
     * Set by the first media packet so that only it is logged.
     */
    private boolean receData = false;


    public IOTCoreImpl() {

    }

    @Override
    public void openIOT(ICVSSEngineImpl engine, UserManager userManager, IOTListener listener, EndpointResolver core) {
        ELog.d(TAG, "open iot.");
        this.engine = engine;
        this.core = core;
        this.userManager = userManager;
        this.iot = new IOT(this, engine);
        this.iot.setListener(listener);
    }

    @Override
    public Size getVideoSize(String uid) {
        // The size is fixed; uid is not consulted.
        return new Size(1280, 720);
    }

    @Override
    public void call(final int devType, final String uid, final int width, final int height) {
        ELog.i(TAG, "open new call, uid = ", uid, ", width = ", width, ", height = ", height);
        // Posted, so createNewCall runs later on the engine thread, not on the caller's.
        engine.post(new NamedTask() {
            @Override
            public void run() {
                iot.createNewCall(devType, uid, width, height);
            }

            @Override
            public String name() {
                return "openCall";
            }
        });
    }

    @Override
    public void callAll(final int width, final int height) {
        engine.post(new NamedTask() {
            @Override
            public void run() {
                HashMap<String, Buddy> buddys = userManager.getBuddys();
                if (buddys == null || buddys.size() == 0) {
                    ELog.w(TAG, "not found buddy.");
                    return;
                }
                ELog.d(TAG, "buddy list size = ", buddys.size());

                // One call per non-null buddy, each using that buddy's own device type.
                for (Map.Entry<String, Buddy> entry : buddys.entrySet()) {
                    Buddy bdy = entry.getValue();
                    if (bdy != null) {
                        int devType = bdy.getType();
                        ELog.d(TAG, "iot new call, buddy uid = ", bdy.getUid());
                        iot.createNewCall(devType, bdy.getUid(), width, height);
                    }
                }
            }

            @Override
            public String name() {
                return "openCall";
            }
        });
    }

    /**
     * nothing to do.
     */
    @Override
    public void closeChannel(int channelId) {
        ELog.e(TAG, "closeChannel method is unrealized.");
    }

    @Override
    public void closeAllCall() {
        engine.post(new NamedTask() {
            @Override
            public void run() {
                iot.closeAllCall();
            }

            @Override
            public String name() {
                return "closeAll";
            }
        });
    }

    @Override
    public void sendVideoData(int channelId, byte[] data, int len) {
        ELog.d(TAG, "send video data.");
        // Runs on the caller's thread; the native return value is only logged.
        int send = IotJNI.nativeSendVideoData(channelId, data, len);
        ELog.v(TAG, "send video, send = ", send, ", len = ", len);
    }

    @Override
    public void sendAudioData(int channelId, byte[] data, int len) {
        // not realized.
        ELog.d(TAG, "send audio data.");
    }

    @Override
    public int getCallCount() {
        return iot.getCallCount();
    }

    @Override
    public void setSurface(int devType, int channelId, Surface surface) {
        ELog.d(TAG, "set surface.");
        this.surface = surface;
        // When the call is already running, media starts here; otherwise onCallStarted starts it
        // once the call begins.
        if (isStarted) {
            startNativeMedia(devType, channelId);
        }
    }

    @Override
    public void capture(final String path, final int width, final int height) {
        engine.post(new NamedTask() {
            @Override
            public void run() {
                // With no media running, the capture request is dropped.
                if (mediaJni != null) {
                    mediaJni.capture(path, width, height);
                }
            }

            @Override
            public String name() {
                return "capture";
            }
        });
    }

    @Override
    public void changeSound(int sound) {
        if (mediaJni != null) mediaJni.changeSound(sound);
    }

    @Override
    public void audioRecordEnable(boolean enable) {
        if (mediaJni == null) return;

        if (enable) {
            mediaJni.resumeAudioRecord();
        } else {
            mediaJni.pauseAudioRecord();
        }
    }

    @Override
    public void audioPlayEnable(boolean enable) {
        if (mediaJni == null) return;

        if (enable) {
            mediaJni.resumeAudioPlay();
        } else {
            mediaJni.pauseAudioPlay();
        }
    }

    /**
     * Resolves the endpoint right away and returns false when the buddy is unknown or no WebSocket
     * client exists. True only means the message was queued: the JSON is built and sent on the
     * engine thread, and a failure there is only logged. An answer, for example, carries method
     * call_v2, from, to, channel_id, state "answer" and peerid when it is not null.
     */
    boolean sendCallMessage(String to, String peerId, int channelId, String state) {
        Endpoint endpoint = getSender(getBuddyByUid(to));
        if (endpoint == null) {
            ELog.w(TAG, "get sender is null.");
            return false;
        }
        ELog.d(TAG, "send call message. state = ", state);
        engine.post(new NamedTask() {

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("method", "call_v2");
                    json.put("from", endpoint.from);
                    json.put("to", endpoint.to);
                    json.put("channel_id", channelId);
                    json.put("state", state);
                    // Only invites carry the RTC server address, taken from the last
                    // onCallAddress.
                    if ("invite".equals(state)) {
                        json.put("rtcserverip", rtcServerIp);
                        json.put("rtcserverport", rtcServerPort);
                    }
                    if (peerId != null) {
                        json.put("peerid", peerId);
                    }
                    endpoint.channel.sendMessage(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ELog.d(TAG, "Exception. ex = ", e.getMessage());
                }
            }

            @Override
            public String name() {
                return "sendCallMessage";
            }
        });
        return true;
    }

    /**
     * 通过uid，查到相应的buddy
     */
    private Buddy getBuddyByUid(String uid) {
        return userManager.getBuddyByUid(uid);
    }

    /**
     * 获取当前自己的uid
     */
    String getOwnUid() {
        return userManager.getUid();
    }

    /**
     * 根据uid，获取该buddy的设备类型，找不到时返回-1
     */
    int getDevTypeByUid(String uid) {
        Buddy bdy = getBuddyByUid(uid);
        if (bdy != null) {
            return bdy.getType();
        }
        return -1;
    }

    /**
     * 获取发送者客户端对象
     */
    private Endpoint getSender(Buddy buddy) {
        if (buddy == null) {
            return null;
        }

        // from is our own uid, to is the buddy's uid, and the WebSocket client carries the
        // message.
        Endpoint endPoint = new Endpoint();
        WSClient client = userManager.getWSClient();
        if (client != null) {
            endPoint.from = userManager.getUid();
            endPoint.to = buddy.getUid();
            endPoint.channel = client;
            return endPoint;
        } else {
            ELog.i(TAG, "no socket, get sender failed ");
            return null;
        }
    }

    @Override
    public void handleMethod(IncomingMessage msg) {
        String method = msg.method;
        if ("call_v2".equals(method)) {
            ELog.i(TAG, "handle new call message. msg = " + msg.json);
            JSONObject body = msg.json;
            try {
                // A missing state, from, to or peerid throws JSONException, which is caught below,
                // so the whole message is dropped.
                String state = body.getString("state");
                String from = body.getString("from");
                String to = body.getString("to");
                // A missing channel id becomes -1 and the message is rejected a few lines below.
                int channelId = body.optInt("channel_id", -1);
                String peerId = body.getString("peerid");

                String rtcServerIp = null;
                int rtcServerPort = -1;
                // The port is read only when a non-null server ip is present; otherwise the ip
                // stays null and the port stays -1.
                if (!body.isNull("rtcserverip")) {
                    rtcServerIp = body.getString("rtcserverip");
                    rtcServerPort = body.optInt("rtcserverport", -1);
                }

                // Size defaults to 1280x720 when the message has none.
                int width = body.optInt("video_width", 1280);
                int height = body.optInt("video_height", 720);
                ELog.d(TAG, "state = ", state, "from = ", from, ", channelId = ", channelId, ", size = ", width, "x", height);
                if (channelId < 0) {
                    ELog.w(TAG, "error channelId");
                    return;
                }

                // Filtering applies only when both the target and our own uid are known; if either
                // is empty the message is accepted.
                if (!StringUtils.isEmpty(to) && !StringUtils.isEmpty(getOwnUid())) {
                    ELog.e(TAG, "ATTR_TO:", to, "uid:", getOwnUid());
                    if (!to.equals(getOwnUid())) {
                        return;
                    }
                }

                switch (state) {
                    case "invite":
                        ELog.e(TAG, " handleMethod() invite... ");
                        // Only invites pass the video size and RTC server on; hangup closes the
                        // call without looking at the channel.
                        iot.handleInviteMsg(from, peerId, channelId, width, height, rtcServerIp, rtcServerPort);
                        break;
                    case "answer":
                        ELog.e(TAG, " handleMethod() answer... ");
                        iot.handleAnswerMsg(from, peerId, channelId);
                        break;
                    case "hangup":
                        ELog.e(TAG, " handleMethod() hangup... ");
                        iot.closeCallAndNotifyUI();
                        break;
                    default:
                        ELog.w(TAG, " handleMethod() error msg. method = " + method);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化 sdk
     * 先连接ws, 完成之后再初始化
     */
    boolean initRtc(String ip, int port) {
        // Without a login nothing is initialised and false is returned. An empty ip falls back to
        // the address stored by onCallAddress, while the STUN server always comes from those
        // stored fields.
        if (userManager.isLogined()) {
            ELog.e(TAG, " reInit() == logged init ", "ip===", ip);
            if (StringUtils.isEmpty(ip)) {
                return iot.rtcInit(rtcServerIp, rtcServerPort, stunServerIp, stunServerPort);
            } else {
                return iot.rtcInit(ip, port, stunServerIp, stunServerPort);
            }
        } else {
            ELog.w(TAG, "web socket is not logged, wait login.");
            return false;
        }
    }


    @Override
    public void close() {
        // 释放视屏资源，及SurfaceHolder
        iot.closeAllCall();
        // The surface is dropped, so media for a later call needs a new setSurface.
        surface = null;
    }

    @Override
    public void onCallAddress(String rtcIp, int rtcPort, String stunIp, int stunPort) {
        // Stores the addresses only; they take effect in the next invite or initRtc.
        ELog.d(TAG, "onCallAddress, rtcIp = " + rtcIp, ", rtcPort = " + rtcPort, ", stunIp = ", stunIp, ", stunPort = ", stunPort);
        this.rtcServerIp = rtcIp;
        this.rtcServerPort = rtcPort;
        this.stunServerIp = stunIp;
        this.stunServerPort = stunPort;
    }

    @Override
    public void onDisconnect() {
        ELog.d(TAG, "onDisconnect");
        // Every call is closed when the connection drops.
        iot.closeAllCall();
    }

    void onCallStarted(int devType, int channelId) {
        // The flag makes this run once per started call; without a surface media waits for
        // setSurface.
        if (!isStarted) {
            isStarted = true;
            if (surface != null) {
                startNativeMedia(devType, channelId);
            }
        }
    }

    /**
     * Media stops only if it was started, but the surface is cleared and RTC uninitialised every
     * time.
     */
    void onCallClosed() {
        if (isStarted) {
            isStarted = false;
            stopNativeMedia();
        }
        // 释放视屏资源，及SurfaceHolder
        surface = null;
        iot.rtcUnInit();
    }

    private void startNativeMedia(final int devType, final int channelId) {
        ELog.d(TAG, "startNativeMedia");
        // A negative channel id never reaches native media.
        if (channelId < 0) {
            ELog.w(TAG, "startNativeMedia error, channelId = ", channelId);
            return;
        }

        // Media is built only when none exists. The field is assigned on the executor thread, so
        // it stays null until that task runs.
        if (mediaJni == null) {
            MediaExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mediaJni = new MediaJNI();
                    mediaJni.setSurface(surface);
                    mediaJni.setNativeVideoCallListener(IOTCoreImpl.this);
                    // Audio capture and playback are turned off for device types 1010, 1015 and
                    // 1017.
                    mediaJni.setEnableAudioRecord(supportAudioRecord(devType));
                    mediaJni.setEnableAudioPlay(supportAudioPlay(devType));
                    mediaJni.setEnableVideoRecord(MediaDefaults.debugEnabled);
                    mediaJni.setEnableVideoPlay(MediaDefaults.videoEnabled);
                    int isH265 = getVideoTypeByDevType(devType);
                    ELog.e(TAG, " startNativeMedia() isH265: ", isH265, " devType: ", devType);
                    mediaJni.setOpenH265(isH265);
                    mediaJni.setEnableDoubleTalk(MediaDefaults.rtcEnabled);

                    // A failed start is reported through onVideoTooFrequently and ends every call.
                    if (!mediaJni.start(channelId, devType)) {
                        iot.onVideoTooFrequently();
                        iot.closeAllCall();
                    }
                }
            });
        }
    }

    private void stopNativeMedia() {
        ELog.d(TAG, "stopNativeMedia");
        if (mediaJni != null) {
            // Teardown goes through the same executor that builds media.
            MediaExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mediaJni.close();
                    mediaJni = null;
                }
            });
        }
    }

    void updateMediaPts() {
        if (mediaJni != null) {
            long time = System.currentTimeMillis();
            ELog.d(TAG, "time = ", time);
            // The current wall-clock time in milliseconds is sent as a decimal string, so 1234 ms
            // becomes "1234".
            mediaJni.setMediaPts(String.valueOf(time));
        }
    }

    void writeMediaData(byte[] data, int len, int type) {
        // Reading the field once means a concurrent stop that nulls it cannot break the check and
        // the writes that follow.
        MediaJNI media = mediaJni;
        if (media != null) {
            if (!receData) {
                receData = true;
                ELog.i(TAG, "received media data. type = ", type);
            }
            // The media layer gets its own array of exactly len bytes, so later changes to data do
            // not reach it.
            byte[] copy = new byte[len];
            System.arraycopy(data, 0, copy, 0, len);
            // 98 为视频数据，其余按音频处理
            if (type == 98) {
                media.writeVideoData(copy, len);
            } else {
                media.writeAudioData(copy, len);
            }
        }
    }

    private void startAudio(int devType) {
        // Each helper is created once; a second start only logs, and stopAudio nulls both so they
        // can be created again.
        if (audioRecordUtils == null) {
            ELog.d(TAG, "startAudio.");
            audioRecordUtils = new AudioRecordUtils();
            audioRecordUtils.start(new AudioDataListener(devType));
        } else {
            ELog.w(TAG, "AudioRecordUtils is already started.");
        }

        if (audioTrackUtils == null) {
            audioTrackUtils = new AudioTrackUtils();
            audioTrackUtils.start();
        } else {
            ELog.w(TAG, "AudioTrackUtils is already started.");
        }
    }

    private void stopAudio() {
        if (audioRecordUtils != null) {
            audioRecordUtils.stop();
            audioRecordUtils = null;
        }

        if (audioTrackUtils != null) {
            audioTrackUtils.stop();
            audioTrackUtils = null;
        }
    }

    /**
     * Audio callback bound to the device type given when it was created.
     */
    private class AudioDataListener implements AudioDataCallback {

        private int devType;

        AudioDataListener(int devType) {
            this.devType = devType;
        }

        @Override
        public void onAudioData(byte[] data) {
        }
    }

    /**
     * An unknown buddy maps to maxLevel; otherwise the buddy's device type decides.
     */
    int getVideoTypeByBid(String uid) {
        Buddy bdy = userManager.getBuddyByBid(uid);
        if (bdy == null) {
            return MediaDefaults.maxLevel;
        } else {
            ELog.d(TAG, "bid = " + uid + ", bdy = " + bdy);
            return getVideoTypeByDevType(bdy.getType());
        }
    }

    public void activeCall() {
        iot.activeCall();
    }

    /**
     * Maps a device type to the level used both for the native send channel and for setOpenH265.
     * 1006, 64 to 66, 1008, 1009 and 1011 to 1013 give minLevel; 1010 and 1014 to 1017 give
     * maxLevel; anything else gives frameCount.
     */
    static int getVideoTypeByDevType(int devType) {
        switch (devType) {
            case 1006:
            case 64:
            case 65:
            case 66:
                return MediaDefaults.minLevel;
            case 1008:
            case 1009:
            case 1011:
            case 1012:
            case 1013:
                return MediaDefaults.minLevel;
            case 1014:
            case 1015:
            case 1010:
            case 1016:
            case 1017:
                return MediaDefaults.maxLevel;
            default:
                return MediaDefaults.frameCount;
        }
    }

    @Override
    public void onVideoDataPlaying() {
        // Playback events are forwarded only while a call is started.
        if (isStarted) {
            ELog.e(TAG, "onVideoDataPlaying............");
            iot.onVideoDataPlaying();
        }
    }

    @Override
    public void onVideoClose() {

    }

    private boolean supportAudioPlay(int devType) {
        // False for the same three device types as supportAudioRecord.
        return devType != 1010 && devType != 1015 && devType != 1017;
    }

    private boolean supportAudioRecord(int devType) {
        return devType != 1010 && devType != 1015 && devType != 1017;
    }

    @Override
    public void setRole(ICVSSRoleType roleType) {
    }
}
