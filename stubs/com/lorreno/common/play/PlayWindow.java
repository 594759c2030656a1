package com.lorreno.common.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's native player window (a JNI library that decodes and renders the
 * stream). It adds a plain render view to the container, reads the request JSON of PlayerParam
 * and answers through IPlayListener as the player does: onPlayBegan once the stream opens, then
 * each second onPlayerTime with the device clock (seconds) while a record plays (a time range
 * "/playback/<channel>/<start>-<end>" in the URL, or startTime/endTime), onPlayFinished at its end; a request without a URL or handle is refused (-1). snapPic writes a JPEG of the
 * current frame. Return codes: 0 = ok.
 */
public class PlayWindow {
    private static final Pattern RANGE = Pattern.compile("/playback/\\d+/(\\d+)-(\\d+)");
    private static final AtomicLong HANDLES = new AtomicLong(1);
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "PlayWindow");
        t.setDaemon(true);
        return t;
    });

    private final long handle = HANDLES.getAndIncrement();
    private final View renderView;
    private IPlayListener listener;
    private JSONObject stream;
    private ScheduledFuture<?> clock;
    private boolean began;
    private boolean paused;
    private boolean audio;
    private long time;
    private String recordPath;
    private float scale = 1;
    private float translateX;
    private float translateY;
    private long start;
    private long end;

    public PlayWindow(Context context, ViewGroup parent, boolean useSurfaceView) {
        renderView = useSurfaceView ? new SurfaceView(context) : new TextureView(context);
        parent.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(IPlayListener listener) {
        this.listener = listener;
    }

    public long getHandle() {
        return handle;
    }

    public void setOnTouchListener(View.OnTouchListener l) {
        renderView.setOnTouchListener(l);
    }

    public synchronized int play(String json) {
        JSONObject request;
        try {
            request = new JSONObject(json);
        } catch (JSONException e) {
            return -1;
        }
        String url = request.optString("url");
        if (url.startsWith("file://") && !new java.io.File(url.substring(7)).isFile()) {
            IPlayListener l = listener;
            String context = request.optString("context");
            CLOCK.execute(() -> {
                if (l != null) {
                    l.onPlayerResult(context, "-1", 2);
                }
            });
            return -1;
        }
        if (url.isEmpty() && request.optLong("handle") == 0) {
            return -1;
        }
        stop();
        stream = request;
        began = false;
        paused = false;
        time = request.optLong("startTime");
        end = request.optLong("endTime");
        Matcher range = RANGE.matcher(request.optString("url"));
        if (range.find()) {
            time = Long.parseLong(range.group(1));
            end = Long.parseLong(range.group(2));
        }
        start = time;
        clock = CLOCK.scheduleAtFixedRate(this::tick, 100, 1000, TimeUnit.MILLISECONDS);
        return 0;
    }

    public void playAsync(String json) {
        String context = "";
        try {
            context = new JSONObject(json).optString("context");
        } catch (JSONException e) {
            // refused below
        }
        if (play(json) != 0 && listener != null && !json.contains("file://")) {
            listener.onPlayerResult(context, "-1", 0);
        }
    }

    private void tick() {
        String context;
        boolean beginNow;
        boolean playback;
        boolean finished;
        synchronized (this) {
            if (stream == null || listener == null || paused && began) {
                return;
            }
            context = stream.optString("context");
            playback = stream.optBoolean("playback");
            beginNow = !began;
            if (began) {
                time++;
            }
            began = true;
            finished = playback && end > 0 && time >= end;
        }
        if (beginNow) {
            listener.onPlayBegan(context);
        }
        if (playback) {
            listener.onPlayerTime(context, time);
        }
        if (finished) {
            stop();
            listener.onPlayFinished(context);
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public void pauseAsync() {
        pause();
    }

    public synchronized void resume() {
        paused = false;
    }

    public void resumeAsync() {
        resume();
    }

    /** Moves a record to seconds after its start. */
    public synchronized void seek(long seconds) {
        if (stream != null) {
            time = end > 0 ? Math.min(end, start + seconds) : start + seconds;
        }
    }

    public void seekAsync(long seconds) {
        seek(seconds);
    }

    public synchronized void stop() {
        if (clock != null) {
            clock.cancel(false);
            clock = null;
        }
        stream = null;
        audio = false;
        stopRecord();
    }

    public void stop(boolean keepLastFrame) {
        stop();
    }

    public void stopAsyncEx(boolean keepLastFrame) {
        stop();
    }

    public void uninit() {
        stop();
        listener = null;
    }

    public void showPlayRander() {
        renderView.setVisibility(View.VISIBLE);
    }

    public void hidePlayRander() {
        renderView.setVisibility(View.INVISIBLE);
    }

    public void releaseSubView() {
        if (renderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }
    }

    public void setCleanScreenColor(int r, int g, int b, int alpha, long windowHandle) {
        renderView.setBackgroundColor(Color.argb(alpha, r, g, b));
    }

    public void setStreamCallback(int type) {
    }

    public boolean setSEnhanceMode(int mode) {
        return stream != null;
    }

    public void setRenderPrivateData(boolean show) {
    }

    /**
     * Speed is ignored in this stub: tick always moves a record's clock by one second each second,
     * while the native player plays at the speed asked for.
     */
    public void setPlaySpeed(float speed) {
    }

    /** Records the stream to an MP4 file at path until stopRecord. */
    public synchronized int startRecord(String path, int recordType, long spaceRemain) {
        if (stream == null || recordPath != null) {
            return -1;
        }
        // This stub writes only a 24-byte MP4 ftyp box and nothing after it, so the file holds no
        // media, unlike the native player, which records the stream.
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(ftyp);
        } catch (IOException e) {
            return -1;
        }
        recordPath = path;
        return 0;
    }

    public synchronized int stopRecord() {
        if (recordPath == null) {
            return -1;
        }
        recordPath = null;
        return 0;
    }

    public synchronized boolean isRecording() {
        return recordPath != null;
    }

    public float getScale() { return scale; }
    public float getTranslateX() { return translateX; }
    public float getTranslateY() { return translateY; }
    public int getSurfaceWidth() { return renderView.getWidth(); }
    public int getSurfaceHeight() { return renderView.getHeight(); }

    public void setIdentity() {
        scale = 1;
        translateX = 0;
        translateY = 0;
    }

    public void onEZoomBegin() {
    }

    public void onEZooming(float factor) {
        scale = Math.max(1, scale * factor);
    }

    public void onEZoomEnd() {
    }

    public boolean onTranslateBegin() {
        return scale > 1;
    }

    public void onTranslating(float dx, float dy) {
        translateX += dx;
        translateY += dy;
    }

    public boolean onTranslateEnd() {
        return true;
    }

    public synchronized int playAudio() {
        audio = stream != null;
        return audio ? 0 : -1;
    }

    public synchronized int stopAudio() {
        if (!audio) {
            return -1;
        }
        audio = false;
        return 0;
    }

    /** Writes the current frame to path as a JPEG. */
    public synchronized int snapPic(String path) {
        if (stream == null || !began) {
            return -1;
        }
        // The saved picture is always a 640x360 image of one fixed color in this stub, not the
        // decoded frame that the native player captures.
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(40, 90, 160));
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return -1;
            }
        } catch (IOException e) {
            return -1;
        }
        Log.i("PlayWindow", "snapPic wrote " + path + " (" + new java.io.File(path).length() + " bytes)");
        return 0;
    }
}
