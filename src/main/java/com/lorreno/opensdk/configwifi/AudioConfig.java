/*
 * Plays a sound file on a loop through one shared MediaPlayer started on a background thread. The
 * playing flag and the player's own state together block a second start until stopPlayback stops
 * and releases the player.
 */
package com.lorreno.opensdk.configwifi;

import android.media.MediaPlayer;

import com.lorreno.common.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 配置
 */

public class AudioConfig {
    private static final String TAG = "LCOpenSDK_AudioConfig   : ";

    /**
     * Set before the thread starts so a quick second playFile is rejected; cleared by stopPlayback
     * or a load failure.
     */
    private boolean playing = false;

    private MediaPlayer mediaPlayer = null;

    /**
     * 播放声音文件
     *
     * @param filePath 声音文件路径
     * @return 0 开始播放，-1 失败
     */
    public final int playFile(String filePath) {
        // Returns -1 before any thread starts for a null, empty or missing path; 0 only means
        // playback was handed to the thread.
        if (filePath == null || filePath.length() == 0) {
            Logger.e(TAG, "the filePath  is invalid");
            return -1;
        }
        if (!new File(filePath).exists()) {
            Logger.e(TAG, "the voice file is not exists");
            return -1;
        }
        return beginPlayback(filePath);
    }

    /**
     * 停止播放声音
     */
    public final void stopPlayback() {
        playing = false;
        if ((mediaPlayer != null)) {
            synchronized (mediaPlayer) {
                playing = false;
                // Only a playing player is stopped, released and dropped; an idle one is kept and
                // reused by the next AudioRunnable.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    Logger.d(TAG, "stop and release MediaPlayer");
                    mediaPlayer = null;
                }
            }
        }
    }

    private int beginPlayback(String filePath) {
        if (!playing && ((mediaPlayer == null) || !mediaPlayer.isPlaying())) {
            playing = true;
            Thread soundThread = new Thread(new AudioRunnable(filePath));
            soundThread.start();
            return 0;
        } else {
            Logger.e(TAG, "the voice data  is playing");
            return -1;
        }
    }

    /**
     * 播放线程
     */
    class AudioRunnable implements Runnable {
        String filePath;

        public AudioRunnable(String filePath) {
            this.filePath = filePath;
            // Created here on the caller's thread so that run finds a player to lock on.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                Logger.d(TAG, "construct  MediaPlayer");
            }

        }

        @Override
        public void run() {
            try {
                synchronized (mediaPlayer) {
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // Looping is left on, so the sound continues until stopPlayback.
                    mediaPlayer.setLooping(true);
                    playing = true;
                }
            } catch (IOException e) {
                // On a load failure the flag is cleared and the player reset, so a later playFile
                // can try again.
                playing = false;
                mediaPlayer.reset();
                Logger.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
    }
}
