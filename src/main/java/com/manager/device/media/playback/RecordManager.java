/*
 * Base for device record playback that turns FunSDK callbacks into record search results, playback
 * resets, pauses and state reports. On a search reply, OnFunSDKResult gets the raw bytes from the
 * subclass through fetchSearchData. It builds a table of five-byte entries for the listener, and
 * parseRecordFlag writes two slot flags per byte into DevDataCenter.
 * dealWithRecordEffectiveByMinute later reads those flags back to find the nearest slot that has a
 * recording. Every message is passed on to MediaManager.OnFunSDKResult after it is handled here.
 */
package com.manager.device.media.playback;

import android.os.Message;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.manager.db.DevDataCenter;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.RecordPlayerAttribute;
import com.manager.image.BaseImageManager;

import java.util.TreeMap;

public abstract class RecordManager extends MediaManager<RecordPlayerAttribute, MediaManager.OnRecordManagerListener> implements RecordManagerInterface {
    /**
     * stopDevSearchPic calls the SDK only while this is true.
     */
    protected boolean devSearchPicActive = false;
    protected boolean fileSearchActive = false;
    /**
     * This is the store that parseRecordFlag writes the slot flags into.
     */
    private DevDataCenter devDataCenter;

    public RecordManager(ViewGroup viewGroup, RecordPlayerAttribute playerAttr) {
        super(viewGroup, playerAttr);
        this.devDataCenter = DevDataCenter.getInstance();
    }

    @Override
    public void stopSearchFile() {
        stopDevSearchPic();
    }

    @Override
    public void stopDevSearchPic() {
        if (this.devSearchPicActive) {
            FunSDK.StopDevSearchPic(this.userHandle, getDevId(), 0);
        }
    }

    public void initVideoThumb(String devId, String imgThumbNailName, BaseImageManager.OnImageManagerListener imageListener) {
    }

    @Override
    public int setPlaySpeed(int playSpeed) {
        if (!(this.playerAttr == null || this.playerAttr.getPlayHandle() == 0 || this.playerAttr.getPlaySpeed() == playSpeed)) {
            this.playerAttr.setPlaySpeed(playSpeed);
            FunSDK.MediaSetPlaySpeed(this.playerAttr.getPlayHandle(), this.playerAttr.getPlaySpeed(), 0);
        }
        return 0;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5102:
            case 5131:
                // Codes 5102 and 5131 are handled as search replies. A negative arg1 reports a
                // null result.
                if (msg.arg1 < 0) {
                    if (this.mediaListener != null) {
                        this.mediaListener.searchResult(this.playerAttr, null);
                    }
                    break;
                }
                char[][] recordInfos = null;
                byte[] dataInfo = fetchSearchData(msg.arg2, msgContent.pData, 1);
                if (dataInfo != null) {
                    int i;
                    // Each record entry is five bytes long
                    char[][] recordInfos2 = new char[144][];
                    // The loop stops when fewer than five bytes remain or all 144 rows are filled.
                    // For example, 12 bytes fill rows 0 and 1, the last 2 bytes are dropped, and
                    // rows that were never filled stay null.
                    for (i = 0; i + 4 < dataInfo.length && i / 5 < recordInfos2.length; i += 5) {
                        recordInfos2[i / 5] = new char[]{(char) dataInfo[i], (char) dataInfo[i + 1], (char) dataInfo[i + 2], (char) dataInfo[i + 3], (char) dataInfo[i + 4]};
                    }
                    boolean hasRecord = false;
                    // Every byte is parsed, even those past the 144 rows, and each byte i sets
                    // slots 2i and 2i+1. hasRecord ends up true exactly when some byte has a
                    // non-zero nibble.
                    for (i = 0; i < dataInfo.length; i++) {
                        int rs = parseRecordFlag(i, dataInfo[i]);
                        if (!(hasRecord || rs < 0)) {
                            hasRecord = true;
                        }
                    }
                    if (this.mediaListener != null) {
                        MediaManager.OnRecordManagerListener onRecordManagerListener = this.mediaListener;
                        RecordPlayerAttribute playerAttr = this.playerAttr;
                        // When no flag is set, the listener gets null instead of a table full of
                        // zeros.
                        if (hasRecord) {
                            recordInfos = recordInfos2;
                        }
                        onRecordManagerListener.searchResult(playerAttr, recordInfos);
                    }
                    break;
                }
                if (this.mediaListener != null) {
                    this.mediaListener.searchResult(this.playerAttr, null);
                }
                break;
            case 5509:
                resetPlayback();
                break;
            case 5511:
            case 5501:
                // A negative arg1 with an open handle stops playback. Otherwise, a play state of 1
                // is paused and set to 0.
                if (msg.arg1 < 0) {
                    if (this.playerAttr.getPlayHandle() != 0) {
                        stopPlay();
                        break;
                    }
                }
                if (this.playerAttr.getPlayState() == 1) {
                    FunSDK.MediaPause(this.playerAttr.getPlayHandle(), 0, 0);
                    setPlayState(0);
                    break;
                }
                break;
            case 5500:
                if (this.mediaListener != null) {
                    // Code 5500 is reported to the listener as play state 20.
                    this.mediaListener.onMediaPlayState(this.playerAttr, 20);
                    break;
                }
                break;
        }
        return super.OnFunSDKResult(msg, msgContent);
    }

    // Each byte holds two flags: the low nibble for slot hour * 2, the high nibble for slot hour * 2 + 1
    protected int parseRecordFlag(int hour, byte infoValue) {
        // The method returns -1 when both nibbles are zero and a non-negative slot index
        // otherwise. For example, hour 3 with byte 0x20 stores slot 6 as false and slot 7 as true,
        // then returns 7. The mask of 15 undoes sign extension: (byte) 0xF0 is -16, -16 >> 4 is
        // -1, and -1 & 15 is 15.
        int rs = 0;
        int index = hour * 2;
        boolean isEffective = ((infoValue >> 4) & 15) != 0 || (infoValue & 15) != 0;
        boolean flag1 = (infoValue & 15) != 0;
        if (flag1 && isEffective) {
            rs = index;
        }
        this.devDataCenter.setHasRecordFile(index, flag1);
        index++;
        boolean flag2 = ((infoValue >> 4) & 15) != 0;
        if (flag2 && isEffective && rs == 0) {
            rs = index;
        }
        this.devDataCenter.setHasRecordFile(index, flag2);
        if (isEffective) {
            return rs;
        }
        return -1;
    }

    @Override
    public int dealWithRecordEffectiveByMinute(int value) {
        TreeMap<Integer, Boolean> recordMap = DevDataCenter.getInstance().getHasRecordFile();
        if (recordMap == null) {
            return -1;
        }
        int minute = value;
        int result = -1;
        boolean isFindNext = false;
        boolean isFindPre = false;
        if (recordMap.containsKey(Integer.valueOf(minute)) && Boolean.TRUE.equals(recordMap.get(Integer.valueOf(minute)))) {
            result = minute;
        }
        int i = minute + 1;
        int y = minute - 1;
        while (i < recordMap.size()) {
            if (Boolean.TRUE.equals(recordMap.get(Integer.valueOf(i)))) {
                isFindNext = true;
                break;
            }
            i++;
        }
        while (y >= 0) {
            if (Boolean.TRUE.equals(recordMap.get(Integer.valueOf(y)))) {
                isFindPre = true;
                break;
            }
            y--;
        }
        if (result >= 0) {
            return result;
        } else if (isFindNext && isFindPre) {
            value = Math.abs(i - minute) < Math.abs(y - minute) ? i : y;
            return value;
        } else if (isFindNext) {
            return i;
        } else {
            return isFindPre ? y : result;
        }
    }

    private void resetPlayback() {
        // stopRecord runs while the handle is still set. The handle is then cleared to 0, so the
        // next start opens a new one.
        if (this.playerAttr != null && this.playerAttr.getPlayHandle() != 0) {
            stopRecord();
            FunSDK.MediaStop(this.playerAttr.getPlayHandle());
            this.playerAttr.setPlayHandle(0);
            this.playerAttr.setRecord(false);
            setPlayState(16);
        }
    }

    /**
     * The subclass extracts the search bytes from the message's arg2 and pData. A null return is
     * reported to the listener as a null result.
     */
    protected abstract byte[] fetchSearchData(int msgCode, byte[] bs, int itemSize);
}
