/*
 * A mutable holder for one alarm entry. It pairs the alarm's date, time and event strings with its
 * AlarmInfo, and adds flags for whether a picture or video exists and whether the top and bottom
 * lines are shown. Each field is written and read only through plain setters and getters with no
 * checks. So strings stay null and flags false until set, and nothing keeps the strings consistent
 * with the AlarmInfo beside them.
 */
package com.lib.sdk.bean.alarm;

/**
 * ClassName : AlarmPicVideoInfo<br>
 * Function  : 报警图片或者视频的封装<br>
 */
public class AlarmPicVideoInfo {

    /**
     * 是否显示最上面的横线
     * */
    private boolean isShowTopFlag;

    /**
     * 是否显示最下面的横线
     * */
    private boolean isShowBottomFlag;

    /**
     * 报警日期
     * */
    private String alarmDate;

    /**
     * 报警类型
     * */
    private String alarmEvent;

    /**
     * 报警时间
     * */
    private String alarmTime;

    /**
     *是否有视频
     * */
    private boolean isHaveVideo;

    /**
     *是否有图片
     * */
    private boolean isHavePic;

    /**
     * 报警信息
     * */
    private AlarmInfo alarmInfo;

    public String getAlarmDate() {
        return alarmDate;
    }

    public String getAlarmEvent() {
        return alarmEvent;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by every holder of
     * this object.
     */
    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    /**
     * The picture and video flags are independent; both, one or neither may be true.
     */
    public boolean isHavePic() {
        return isHavePic;
    }

    public boolean isHaveVideo() {
        return isHaveVideo;
    }

    public boolean isShowBottomFlag() {
        return isShowBottomFlag;
    }

    public boolean isShowTopFlag() {
        return isShowTopFlag;
    }

    public void setAlarmDate(String alarmDate) {
        this.alarmDate = alarmDate;
    }

    public void setAlarmEvent(String alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * The boolean setters drop the field's "is" prefix, following the JavaBeans pattern of an
     * is-getter paired with a set-method.
     */
    public void setHavePic(boolean isHavePic) {
        this.isHavePic = isHavePic;
    }

    public void setHaveVideo(boolean isHaveVideo) {
        this.isHaveVideo = isHaveVideo;
    }

    public void setShowBottomFlag(boolean isShowBottomFlag) {
        this.isShowBottomFlag = isShowBottomFlag;
    }

    public void setShowTopFlag(boolean isShowTopFlag) {
        this.isShowTopFlag = isShowTopFlag;
    }
}
