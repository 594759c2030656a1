package com.brivaro.iot.jni;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the call core's native RTC library. It keeps what the library keeps: whether RTC
 * is up and with which peer id, the send channels with their codec, and the peer each channel is
 * connected to. Media goes through MediaJNI: once a channel played by a MediaJNI has a connected
 * peer, the peer's first video frame (its peer id, here) reaches that MediaJNI; no packet leaves
 * this process.
 */
public class IotJNI {
    private static final String TAG = "IotJNI";

    private static String ownPeerId;
    private static int nextChannel;
    private static final Map<Integer, Integer> codecs = new ConcurrentHashMap<>();
    private static final Map<Integer, String> peers = new ConcurrentHashMap<>();
    private static final Map<Integer, MediaJNI> players = new ConcurrentHashMap<>();

    public static synchronized int nativeInit(String ip, int port, String peerId, EventListener events,
                                              DataListener data) {
        if (ip == null || ip.isEmpty() || peerId == null) {
            return -1;
        }
        ownPeerId = peerId;
        Log.i(TAG, "rtc up at " + ip + ":" + port + " as " + peerId);
        return 0;
    }

    public static synchronized void nativeUnInit() {
        ownPeerId = null;
        peers.clear();
        Log.i(TAG, "rtc down");
    }

    public static synchronized int nativeCreateChannel(int isH265) {
        int channel = nextChannel++;
        codecs.put(channel, isH265);
        return channel;
    }

    public static synchronized int nativeConnectPeer(int channel, String peerId) {
        if (ownPeerId == null || !codecs.containsKey(channel)) {
            return -1;
        }
        peers.put(channel, peerId);
        Log.i(TAG, "channel " + channel + " connected to peer " + peerId);
        flow(channel);
        return 0;
    }

    /** MediaJNI plays the channel (null: stops playing it). */
    static synchronized void play(int channel, MediaJNI media) {
        if (media == null) {
            players.remove(channel);
        } else {
            players.put(channel, media);
            flow(channel);
        }
    }

    /** The peer's media reaches the channel's player once both are there. */
    private static void flow(int channel) {
        MediaJNI media = players.get(channel);
        String peer = peers.get(channel);
        if (media != null && peer != null) {
            byte[] frame = peer.getBytes();
            media.writeVideoData(frame, frame.length);
        }
    }

    public static void nativeDisConnectPeer(int channel, String peerId) {
        peers.remove(channel, peerId);
    }

    public static void nativeCloseChannel(int channel) {
        codecs.remove(channel);
        peers.remove(channel);
    }

    /** The bytes sent, or -1 when the channel has no peer. */
    public static int nativeSendVideoData(int channel, byte[] data, int len) {
        return peers.containsKey(channel) ? len : -1;
    }
}
