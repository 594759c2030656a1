package com.lorreno.common.play;

import com.lorreno.opensdk.data.AudioSampleCfg;
import com.lorreno.opensdk.media.VideoSampleCfg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the play request of the SDK's native player: the constructors' values become the
 * JSON that PlayWindow.play reads. A stream comes either from a URL (RTSP/HTTP, live or
 * playback) or from a net SDK handle (P2P), with a channel, stream mode and time range.
 */
public class PlayerParam {
    private static String streamSaveDirectory;
    private final JSONObject json = new JSONObject();
    private String context = "";

    /** A live stream over a net SDK (P2P) handle. */
    public PlayerParam(int channel, int streamMode, long netsdkHandle) {
        put("channel", channel).put("streamMode", streamMode).put("handle", netsdkHandle);
    }

    /** A device-record stream over a net SDK handle, from startTime to endTime (seconds). */
    public PlayerParam(int channel, int streamMode, long netsdkHandle, long startTime, long endTime, int recordType) {
        this(channel, streamMode, netsdkHandle);
        put("playback", true).put("startTime", startTime).put("endTime", endTime).put("recordType", recordType);
    }

    /** A stream from a URL; isPlayback marks a record, encryptMode and key decrypt it. */
    public PlayerParam(boolean isPlayback, String url, int encryptMode, String key, double offsetTime) {
        put("playback", isPlayback).put("url", url).put("encryptMode", encryptMode).put("key", key)
                .put("offsetTime", offsetTime);
    }

    /** A URL stream from a device that authenticates with user and password (and a salt). */
    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double offsetTime, String deviceId, String psk, int imageSize, String productId,
                       boolean tlsEnable, String salt) {
        this(isPlayback, url, encryptMode, key, offsetTime);
        put("user", user).put("password", password).put("deviceId", deviceId).put("psk", psk)
                .put("imageSize", imageSize).put("productId", productId).put("tls", tlsEnable).put("salt", salt);
    }

    /** A URL stream for the player's P2P link (uri) or not. */
    public PlayerParam(boolean isPlayback, String url, int encryptMode, String key, double offsetTime, String uri,
                       boolean forceMts) {
        this(isPlayback, url, encryptMode, key, offsetTime);
        put("uri", uri).put("forceMts", forceMts);
    }

    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double offsetTime, String uri, boolean forceMts) {
        this(isPlayback, url, encryptMode, key, offsetTime, uri, forceMts);
        put("user", user).put("password", password);
    }

    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double offsetTime) {
        this(isPlayback, url, user, password, encryptMode, key, offsetTime, "", false);
    }

    /** A cloud record: its play URL, the slice URL prefix, from startTime (seconds into it). */
    public PlayerParam(String url, String slicePrefix, String key, int encryptMode, int startTime, int timeout,
                       int reserved, String user, String password, String deviceId, String productId) {
        this(true, url, user, password, encryptMode, key, startTime);
        put("slicePrefix", slicePrefix).put("timeout", timeout).put("deviceId", deviceId).put("productId", productId);
    }

    /** A local record file. */
    public PlayerParam(String filePath) {
        put("playback", true).put("url", "file://" + filePath);
    }

    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double offsetTime, String deviceId, String psk, int imageSize, String productId,
                       boolean tlsEnable, String uri, boolean forceMts, String salt) {
        this(isPlayback, url, user, password, encryptMode, key, offsetTime, deviceId, psk, imageSize, productId,
                tlsEnable, salt);
        put("uri", uri).put("forceMts", forceMts);
    }

    /** The same with the audio and video sample settings of a video talk. */
    public PlayerParam(boolean isPlayback, String url, String user, String password, int encryptMode, String key,
                       double offsetTime, String deviceId, String psk, int imageSize, String productId,
                       boolean tlsEnable, String uri, boolean forceMts, String salt, AudioSampleCfg audio,
                       VideoSampleCfg video) {
        this(isPlayback, url, user, password, encryptMode, key, offsetTime, deviceId, psk, imageSize, productId,
                tlsEnable, uri, forceMts, salt);
        put("audioSample", String.valueOf(audio)).put("videoSample", String.valueOf(video));
    }

    private PlayerParam put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** Where the player also saves each stream as received. */
    public static void setStreamSaveDirectory(String dir) {
        streamSaveDirectory = dir;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    public String toJsonString() {
        if (streamSaveDirectory != null) {
            put("streamSaveDirectory", streamSaveDirectory);
        }
        return put("context", context).json.toString();
    }
}
