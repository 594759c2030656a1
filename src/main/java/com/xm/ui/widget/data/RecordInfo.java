/*
 * Describes one recording segment by start, end, duration and type, along with shared type codes
 * and a colour table. The setters store values exactly as given. endTime is not checked against
 * startTime, and duration is not worked out from them.
 */
package com.xm.ui.widget.data;

import android.graphics.Color;

public class RecordInfo {
    public static final int SDK_RECORD_ALL = 0;         // 全部
    public static final int SDK_RECORD_ALARM = 1;        // 报警
    public static final int SDK_RECORD_DETECT = 2;       // 移动侦测
    public static final int SDK_RECORD_REGULAR = 3; // 常规录像
    public static final int SDK_RECORD_MANUAL = 4; // 手动录像

    /**
     * Codes 0 to 5 cover recordings and codes 10 to 14 cover pictures. Each picture code equals
     * the matching recording code plus 10.
     */
    public static final int SDK_NO_RECORD = 5;       // 没有录像

    public static final int SDK_PIC_ALL = 10; //全部
    public static final int SDK_PIC_ALARM = 11; //报警
    public static final int SDK_PIC_DETECT = 12; //移动侦测
    public static final int SDK_PIC_REGULAR = 13; //常规录像
    public static final int SDK_PIC_MANUAL = 14; //手动录像


    /**
     * color_type below has eleven entries, at positions 0 to 10. Position 0 is white, positions 2
     * to 4 are red (0xFE, 0x53, 0x53), positions 1 and 5 to 9 are blue-grey (127, 168, 208), and
     * position 10 is green. For example, position 2, the code of SDK_RECORD_DETECT, is red.
     */
    public static final int SDK_TYPE_NUM = 15;
    // 每种录像类型 对应的颜色值
    public static final int[] color_type = {Color.WHITE, Color.rgb(127, 168, 208),
            Color.rgb(0xFE, 0x53, 0x53), Color.rgb(0xFE, 0x53, 0x53),
            Color.rgb(0xFE, 0x53, 0x53), Color.rgb(127, 168, 208),
            Color.rgb(127, 168, 208), Color.rgb(127, 168, 208),
            Color.rgb(127, 168, 208), Color.rgb(127, 168, 208),
            Color.GREEN
    };

    private int startTime; // 开始时间
    private int endTime;   // 结束时间
    private int duration;  // 录像时长
    private int recordType;// 录像的类型


    public int getDuration() {
        return duration;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * 获取录像类型
     */
    public int getRecordType() {
        return recordType;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * 设置录像的播放时长
     *
     * @param d
     */
    public void setDuration(int d) {
        this.duration = d;
    }

    public void setEndTime(int t) {
        this.endTime = t;
    }

    /**
     * There is no range check here: any int is stored, whether or not it matches one of the codes
     * above.
     */
    public void setRecordType(int t) {
        this.recordType = t;
    }

    public void setStartTime(int t) {
        this.startTime = t;
    }
}
