/*
 * Coordinates IoT calls over a native RTC layer, keeping one CallSession per remote uid in
 * sessionMap and reporting progress to an IOTListener. Outgoing calls run createNewCall, then
 * createChannel and checkSession, then send an invite. Incoming invites run handleInviteMsg, then
 * sessionProcessing and createNewSession; for some device types that second step waits until
 * activeCall. core.initRtc must report success before any session is built. rtcInit passes this
 * object to the native layer as both event and data listener, so onEvent, onData and the session
 * timeout callbacks arrive here and mostly end in closeCallAndNotifyUI.
 */
package com.brivaro.iot.core;

import android.text.TextUtils;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.jni.DataListener;
import com.brivaro.iot.jni.EventListener;
import com.brivaro.iot.jni.IotJNI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

public class IOT implements CallSession.SessionTimeoutListener, EventListener, DataListener{

    private static final String TAG = "IOT";

    /**
     * Static, so every IOT instance shares the flag: once one instance has initialised the native
     * layer, rtcInit on any instance returns true without making a new peer id.
     */
    private static boolean initRtc = false;

    private ICVSSEngineImpl engine;
    private IOTCoreImpl core;

    /**
     * Parameters of the latest deferred invite stored by handleInviteMsg and read back by
     * activeCall; a second invite overwrites them.
     */
    private String uid;
    private String peerId;
    private int channelId;
    private int width;
    private int height;
    private String ip;
    private int port;

    /**
     * Written by createChannel, createNewSession and handleInviteMsg; activeCall branches on
     * whichever value was written last.
     */
    private int devType;

    long lastTime;
    /**
     * Assigned only by createFile; it stays as it was if opening the file fails.
     */
    private BufferedOutputStream outputStream ;

    /** 定义一个会话集合 */
    private ConcurrentHashMap<String, CallSession> sessionMap = new ConcurrentHashMap<String, CallSession>(5);
    /**
     * Random id made on each rtcInit attempt and sent in outgoing invite, answer and hangup
     * messages.
     */
    private String ownPeerId;
    private IOTListener listener = null;


    /**
     * 目前正在进行的通话
     */
    private String callUid = null;
    /**
     * -1 means there is no answerable call; it is set together with callUid only when
     * sessionProcessing builds a session.
     */
    private int callChannelId = -1;

    IOT(IOTCoreImpl core,ICVSSEngineImpl engine) {
        ELog.d(TAG, "new iot.");
        this.engine = engine;
        this.core = core;
    }

    public void setListener(IOTListener listener) {
        this.listener = listener;
    }

    /**
     * Runs native init only when the static flag is clear, under a lock on this instance. A blank
     * peer id or ip returns false without touching the flag. The flag becomes true only when
     * nativeInit returns 0, and the flag is what is returned, so an earlier success also yields
     * true.
     */
    boolean rtcInit(String ip,int port,String cpId,int did){
        ELog.d(TAG, " rtcInit() init flag: ",initRtc);
        synchronized (this) {
            if (!initRtc) {
                ownPeerId = createPeerId();
                if (StringUtils.isBlank(ownPeerId)) {
                    ELog.w(TAG, "ownPeerId is null.");
                    return false;
                }else if (StringUtils.isBlank(ip)) {
                    ELog.w(TAG, "RELAY_SERVER_IP is null.");
                    return false;
                }
                int ret = IotJNI.nativeInit(ip, port, ownPeerId, this, this);
                initRtc = (0 == ret);
                ELog.w(TAG, " rtcInit() iot init result ret: " + ret);
            }else {
                ELog.d(TAG, " rtcInit() iot Already initialized... ");
            }
        }
        return initRtc;
    }

    /**
     * Clears the flag before the native uninit, so the next rtcInit runs a full init with a fresh
     * peer id.
     */
    void rtcUnInit(){
        ELog.d(TAG, " rtcUnInit() start... ");
        initRtc = false;
        IotJNI.nativeUnInit();
    }

    void createNewCall(int devType,String uid,int width,int height){
        ELog.d(TAG, " createNewCall() uid: ", uid);
        // A false result skips the call entirely; only a log line records it.
        boolean rtc_init = core.initRtc(null, -1);
        if (rtc_init){
            int channelId = createChannel(devType, uid, ownPeerId, width, height);
            ELog.d(TAG, " createNewCall() channelId: ",channelId);
            if(channelId >= 0) {
                ELog.d(TAG, "send invite msg");
                // If the invite cannot be sent, the session created above is closed and the UI
                // is told the channel closed.
                boolean sendResult = sendCallMessage(uid, ownPeerId, channelId, "invite");
                if (!sendResult){
                    closeCallAndNotifyUI();
                    return;
                }
                ELog.w(TAG,"create channel success.");
                listener.onStartMedia(uid,channelId,width,height);
                listener.onChannelIdUpdate(channelId,width,height);
                core.onCallStarted(devType,channelId);
            } else {
                ELog.w(TAG,"create channel error, ret = " + channelId);
                // -1001 is reported as an existing session; any other negative id closes the UI
                // side and sends a hangup that carries that negative id.
                if (channelId == -1001){
                    listener.onSessionIsExists();
                }else {
                    listener.onChannelClosed(0);
                    sendCallMessage(uid,ownPeerId,channelId,"hangup");
                }
            }
        }else {
            ELog.w(TAG,"rtc init error.");
        }
    }

    private int createChannel(int devType,String uid, String peerId,
                              int width, int height){
        ELog.i(TAG, " createChannel() uid = ",uid," peerId = ",peerId,", width = ",width,", height = ",height," devType = ",devType);

        this.devType = devType;

        // -1 means there is no reusable channel, so the new CallSession allocates its own;
        // otherwise the session is built on the shared channel. Example: an existing 1280x720
        // session for another uid on channel 3 makes a new 1280x720 call reuse channel 3.
        int channelId = checkSession(uid,width,height);
        ELog.d(TAG, "create new session");
        CallSession session = null;
        if (channelId == -1) {// 不存在的话新建一个
            session = new CallSession(devType,engine, this, uid, peerId, width, height);
            channelId = session.getSendChannelId();
            ELog.d(TAG, "new channelId = " + channelId);
            // A freshly allocated id of -1 returns before the session is stored in the map.
            if (channelId == -1) {
                return channelId;
            }
        }else {
            session = new CallSession(devType,engine, this, channelId, uid,peerId, width, height);
        }
        // This replaces any earlier entry for the uid. checkSession has already removed and closed
        // that entry.
        sessionMap.put(uid, session);
        ELog.d(TAG, "sessionMap.size = " , sessionMap.size());
        return channelId;
    }

    /**
     * Returns -1 at once on an empty map. Otherwise it first closes and removes any session for
     * the same uid, then returns the send channel of the first remaining session with equal width
     * and height, or -1. Because removal comes first, a caller's own old session is never reused.
     */
    private int checkSession(String uid,int width,int height){
        if(sessionMap.isEmpty()){
            return -1;
        }
        ELog.w(TAG, "session map size = " , sessionMap.size());

        int iChannelId = -1;
        CallSession session = sessionMap.get(uid);
        if(session != null){
            // 移除同一 uid 的旧会话
            sessionMap.remove(uid);
            session.close();
        }

        // 查找分辨率相同的会话，复用其通道
        for (Map.Entry<String, CallSession> entry : sessionMap.entrySet()) {
            session = entry.getValue();
            if(session.getWidth() == width && session.getHeight() == height){
                iChannelId = session.getSendChannelId();
                break;
            }
        }
        return iChannelId;
    }

    private int createNewSession(int devType,String uid, String peerId,
                                 int width, int height,
                                 int channel_id,String relayIp,int relayPort){
        ELog.i(TAG, " createNewSession() uid = ",uid," peerId = ",peerId,
                " width = ",width," height = ",height," channelId = ",channel_id," devType = ",devType);

        this.devType = devType;
        boolean rtc_init = core.initRtc(relayIp, relayPort);
        if (rtc_init){
            // checkSession closes any older session for this uid even when the invite is then
            // ignored. The invite is ignored when the reusable channel equals channel_id: for
            // example, another same-size session already on channel 5 and an invite naming channel
            // 5.
            int sCheck = checkSession(uid,width,height);
            // 不是同一个对讲 channelId 的则创建会话，否则直接忽略此来话
            if(sCheck != channel_id && sCheck != -1001) {
                CallSession session = new CallSession(devType,engine, this, channel_id, uid,
                        peerId, width, height);
                sessionMap.put(uid, session);
                session.setRemoteUid(core.getOwnUid());
                // The session is stored before start, and its send channel id is returned whatever
                // start reports.
                session.start();
                core.onCallStarted(devType, session.getSendChannelId());
                return session.getSendChannelId();
            }else {
                ELog.i(TAG, "channel is exists.");
                return -1;
            }
        }else {
            ELog.w(TAG,"rtc init error.");
            return -1;
        }
    }

    /**
     * Closes every session and then tells the listener with channel 0; failures, remote events and
     * timeouts all end here.
     */
    void closeCallAndNotifyUI(){
        closeAllCall();
        listener.onChannelClosed(0);
    }

    /**
     * Synchronized so only one thread at a time tears down sessions; core.onCallClosed is called
     * even when there is nothing to close.
     */
    synchronized void closeAllCall(){
        ELog.d(TAG, "closeAll");
        core.onCallClosed();
        if(sessionMap.size() == 0){
            ELog.w(TAG,"no call session need close.");
            return;
        }

        ELog.d(TAG, "closeAllCall, callUid = ", callUid);
        CallSession session = null;

        // Collects distinct send channel ids, because sessions can share a channel through
        // checkSession; each native channel is then closed once, after every session has been
        // closed and hung up.
        Set<Integer> sets = new LinkedHashSet<Integer>();
        // Removing entries during this loop is allowed because ConcurrentHashMap iterators do not
        // throw ConcurrentModificationException.
        for (Map.Entry<String, CallSession> entry:sessionMap.entrySet()) {
            session = entry.getValue();
            sets.add(session.getSendChannelId());
            sessionMap.remove(entry.getKey());
            session.close();
            sendCallMessage(session.getLocalUid(), session.getRemoteUid(), session.getCallId(), "hangup");
            if (session.getLocalUid().equals(callUid)) {
                callUid = null;
            }
        }

        // If no closed session belonged to callUid, a separate hangup with channel 0 is still sent
        // for it.
        if (callUid != null) {
            sendCallMessage(callUid, ownPeerId, 0, "hangup");
            callUid = null;
        }

        // session is non-null only if the loop visited at least one entry.
        if (session != null) {
            for (Integer i : sets) {
                IotJNI.nativeCloseChannel(i);
            }
        }
    }

    int getCallCount() {
        return sessionMap.size();
    }

    /**
     * A failed send is only logged, except for answer, where every call is closed and the UI is
     * notified; the caller still gets false.
     */
    private boolean sendCallMessage(String uid, String peerId, int channelId, String type) {
        boolean send_success = core.sendCallMessage(uid, peerId, channelId, type);
        if (!send_success){
            ELog.w(TAG,"send call message error.");

            if ("answer".equals(type)) {
                ELog.e(TAG, " sendCallMessage() closeCallAndNotifyUI()... ");
                closeCallAndNotifyUI();
            }
        }
        return send_success;
    }

    void handleInviteMsg(String uid,String peerId,int channelId,int width,int height,String ip,int port) {
        // The looked-up type stays in the devType field, which activeCall later reads to choose
        // its path.
        devType = core.getDevTypeByUid(uid);
        ELog.i(TAG, " handleInviteMsg() devType: ",devType);

        // 这几类设备先保存来话参数，等接听时再建立会话
        if (devType == 1010 || devType == 1014
                || devType == 1016 || devType == 1017
                || devType == 1015){

            // For these types the invite is only stored and media is shown with channel -1; the
            // session is built when activeCall runs.
            this.uid = uid;
            this.peerId = peerId;
            this.channelId = channelId;
            this.width = width;
            this.height = height;
            this.ip = ip;
            this.port = port;

            listener.onStartMedia(uid,-1,width,height);

        }else {
            sessionProcessing(uid,peerId,channelId,width,height,ip,port);
        }
    }

    /**
     * On success it records callUid and callChannelId for activeCall and closeAllCall; on failure
     * both keep their previous values.
     */
    private void sessionProcessing(String uid,String peerId,int channelId,int width,int height,String ip,int port){
        int readyChannelId = createNewSession(devType, uid, peerId, width, height, channelId, ip, port);
        if (readyChannelId == -1) {
            ELog.w(TAG,"create new session error.");
        }else{
            listener.onStartMedia(uid,readyChannelId,width,height);
            ELog.e(TAG, " callUid: ",callUid);
            callUid = uid;
            callChannelId = readyChannelId;
        }
    }

    public void activeCall() {

        ELog.e(TAG, " activeCall() ");

        if (devType == 1010 || devType == 1016
                || devType == 1014 || devType == 1017
                || devType == 1015){
            // Reset first so that a channel id left from an earlier call cannot pass the check
            // below when this session fails.
            callChannelId = -1;
            sessionProcessing(uid,peerId,channelId,width,height,ip,port);

            // If sessionProcessing failed, callChannelId stays negative and no answer is sent.
            if (callChannelId < 0) {
                return;
            }
            sendCallMessage(callUid, ownPeerId, callChannelId, "answer");

        }else {
            // For other types the session was built in handleInviteMsg, so only the answer is
            // sent, and only if callUid and callChannelId were recorded.
            if (TextUtils.isEmpty(callUid) || callChannelId < 0) {
                ELog.e(TAG, " devId or channelId is null... ");
                return;
            }
            sendCallMessage(callUid, ownPeerId, callChannelId, "answer");
        }

    }

    /**
     * An answer for an unknown uid gets a hangup. Otherwise the peer id is set before start, and
     * onData matches sessions by that id. On success the answer's channel becomes the call id used
     * in later hangups and the timeout is cancelled. A failed start closes every call without
     * notifying the UI.
     */
    void handleAnswerMsg(String uId, String pId, int ch) {
        CallSession session = sessionMap.get(uId);
        if(session==null){
            ELog.e(TAG, " handleInviteMsg() hangup... ");
            sendCallMessage(uId, ownPeerId, ch, "hangup");
        }else {
            ELog.e(TAG, " handleInviteMsg()  ");
            session.setPeerId(pId);
            if (session.start()){
                session.setCallId(ch);
                session.cancelTimeoutTask();//收到对方 answer 取消超时的计时
                core.updateMediaPts();
            }else {
                closeAllCall();
            }
        }
    }

    /**
     * 32 random letters and digits; rtcInit rejects a blank result.
     */
    private String createPeerId() {
        String peerId = RandomStringUtils.random(32, true, true);
        ELog.d(TAG, "new peer id = ", peerId);
        return peerId;
    }

    public void onVideoDataPlaying(){listener.onVideoDataPlaying();}

    public void onVideoTooFrequently(){listener.onVideoTooFrequently();}

    @Override
    public void onEvent(String peerId, int rtcEvent) {
        ELog.d(TAG, "onEvent, peerId = " , peerId, ", event = " , rtcEvent);
        // Event 19 only closes calls; 20 also uninitialises RTC, clearing the static flag so a
        // later rtcInit starts over; other events are ignored.
        switch (rtcEvent) {
            case 19:
                closeCallAndNotifyUI();
                break;

            case 20:
                ELog.e(TAG, " rtcEvent:20 -> connect peer fail reset: unInit() reInit() ");
                closeCallAndNotifyUI();
                rtcUnInit(); //reset rtc
                break;
            default:
                break;
        }
    }

    /**
     * Deletes any existing file at that path and opens a buffered stream on a new one; on failure
     * the stack trace is printed and outputStream is left as it was.
     */
    private void createFile(){
        File file = new File("mnt/sdcard/iot_a.h264");

        if(file.exists()){
            file.delete();
        }

        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onData(String peerId, int type, byte[] data, int length) {
        // A blank peer id cannot match any session, so it returns early.
        if (StringUtils.isBlank(peerId)){
            return;
        }
        CallSession session = null;
        // If no peerId matches, session stays null and the data is dropped.
        for (Map.Entry<String, CallSession> entry:sessionMap.entrySet()) {
            if (peerId.equals(entry.getValue().getPeerId())){
                session = entry.getValue();
                break;
            }
        }

        // Zero-length frames are dropped; the others go to the listener under the matched
        // session's local uid.
        if (length != 0 && null != session) {
            listener.onImgData(session.getLocalUid(),type,data,length);
        }

    }

    @Override
    public int onVideoTypeByBidEvent(String bid) {
        return core.getVideoTypeByBid(bid);
    }



    @Override
    public void onCallTimeout(String uid, String peerId, int sessionId) {
        ELog.w(TAG, "iot call timeout, uid = ", uid, ", peerId = ", peerId, ", channelId = ", sessionId);
        closeCallAndNotifyUI();
    }

    @Override
    public void onDataTimeout(String uid, String peerId) {
        ELog.w(TAG, "receive data timeout, close call. uid = " , uid);
        closeCallAndNotifyUI();
    }

}
