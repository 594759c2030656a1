package com.brivaro.iot.jni;

import android.util.Log;
import android.view.Surface;

import com.brivaro.icvss.jni.NativeVideoCallListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the call core's native media library (decode, render, audio). It keeps the media
 * switches of a call, plays the channel it is started on (IotJNI hands it the media of the
 * channel's peer once that peer is connected) and reports the video as playing at its first video
 * frame; a capture writes a JPEG of the asked size: the call's last frame, here a plain grey
 * picture. The JVM's own JPEG encoder stands in for the library's.
 */
public class MediaJNI {
    private static final String TAG = "MediaJNI";

    private Surface surface;
    private NativeVideoCallListener listener;
    private boolean audioPlay;
    private boolean audioRecord;
    private int sound;
    private boolean started;
    private boolean playing;
    private int channel = -1;

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setNativeVideoCallListener(NativeVideoCallListener listener) {
        this.listener = listener;
    }

    public void setEnableAudioRecord(boolean on) {
        audioRecord = on;
    }

    public void setEnableAudioPlay(boolean on) {
        audioPlay = on;
    }

    public void setEnableVideoRecord(boolean on) {
    }

    public void setEnableVideoPlay(boolean on) {
    }

    public void setOpenH265(int isH265) {
    }

    public void setEnableDoubleTalk(boolean on) {
    }

    public boolean start(int channelId, int devType) {
        if (surface == null) {
            return false;
        }
        started = true;
        channel = channelId;
        Log.i(TAG, "media started on channel " + channelId + ", audio play " + audioPlay + ", record " + audioRecord);
        IotJNI.play(channelId, this);
        return true;
    }

    public void close() {
        started = false;
        playing = false;
        IotJNI.play(channel, null);
        Log.i(TAG, "media closed");
        listener.onVideoClose();
    }

    public void pauseAudioPlay() {
        audioPlay = false;
        Log.i(TAG, "audio play off");
    }

    public void resumeAudioPlay() {
        audioPlay = true;
        Log.i(TAG, "audio play on");
    }

    public void pauseAudioRecord() {
        audioRecord = false;
        Log.i(TAG, "audio record off");
    }

    public void resumeAudioRecord() {
        audioRecord = true;
        Log.i(TAG, "audio record on");
    }

    public void changeSound(int level) {
        sound = level;
        Log.i(TAG, "voice change " + level);
    }

    public void setMediaPts(String pts) {
    }

    public void writeVideoData(byte[] data, int len) {
        if (started && !playing && len > 0) {
            playing = true;
            listener.onVideoDataPlaying();
        }
    }

    public void writeAudioData(byte[] data, int len) {
    }

    public void capture(String path, int width, int height) {
        if (!started) {
            return;
        }
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File part = new File(path + ".part");
        try {
            ImageIO.write(frame, "jpg", part);
            if (!part.renameTo(new File(path))) {
                throw new IOException("cannot write " + path);
            }
            Log.i(TAG, "captured " + path);
        } catch (IOException e) {
            Log.e(TAG, "capture failed: " + e);
        }
    }
}
