/*
 * Plays a local recorded file through FunSDK into this manager's surface view. start() stores the
 * file path and either opens a new play handle or calls pausePlay on the handle already open.
 * seekToTime() seeks on the open handle, or reopens the stored file when no handle is open, and
 * holds a lock on the player attribute while it does so.
 */
package com.manager.device.media.playback;

import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;

public class LocalRecordManager extends MediaManager {
    public LocalRecordManager(ViewGroup viewGroup, PlayerAttribute playerAttr) {
        super(viewGroup, playerAttr);
    }

    /**
     * Unless StringUtils.contrast matches filePath with the stored name, stopPlay runs first. A
     * non-zero handle afterwards leads to pausePlay instead of a second MediaLocRecordPlay call.
     */
    public void start(String filePath) {
        getSurfaceView();
        if (this.playerAttr != null && !StringUtils.contrast(filePath, this.playerAttr.getRecordFileName())) {
            stopPlay();
        }
        this.playerAttr.setRecordFileName(filePath);
        if (this.playerAttr.getPlayHandle() != 0) {
            pausePlay();
        } else if (this.playerAttr.getRecordFileName() != null) {
            // The returned handle is kept in playerAttr because seek, pause and stop act on it,
            // and a value of 0 is read elsewhere as no open playback.
            int playHandle = FunSDK.MediaLocRecordPlay(this.userHandle, this.playerAttr.getRecordFileName(), this.surfaceView, 0);
            this.playerAttr.setPlayHandle(playHandle);
            FunSDK.SetIntAttr(playHandle, 10012, 100);
        }
    }

    /**
     * With no open handle, the stored file is started again and the time argument is not used.
     */
    public void seekToTime(int time) {
        if (this.playerAttr != null) {
            synchronized (this.playerAttr) {
                if (this.playerAttr.getPlayHandle() != 0) {
                    FunSDK.MediaSeekToTime(this.playerAttr.getPlayHandle(), time, 0, 0);
                } else {
                    start(this.playerAttr.getRecordFileName());
                }
            }
        }
    }
}
