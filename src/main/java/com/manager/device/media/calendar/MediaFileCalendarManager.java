/*
 * Finds which dates of a month have media for one device, from the device itself, from cloud media
 * or from alarm messages, and reports them as a map of date to true. init registers the object
 * with FunSDK to get a handle and prepares the calendar request, and it must come before
 * searchFile. searchFile then issues the query for the chosen source. Replies arrive in
 * OnFunSDKResult, which parses them, fills the map and calls the listener with the request's seq.
 * The map field is taken once in init and is the same object the listener receives on every call.
 */
package com.manager.device.media.calendar;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.cloud.CloudDirectory;
import com.lib.cloud.MediaDates;
import com.lib.sdk.bean.OPSCalendarMonth;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.cloudmedia.CloudMediaDatesBean;
import com.manager.base.BaseManager;

import java.util.Calendar;
import java.util.HashMap;

public class MediaFileCalendarManager extends BaseManager implements IFunSDKResult {
    private OPSCalendarMonth calendarMonth;
    private Calendar calendar;
    /**
     * Taken from the calendar request in init and cleared by default before each search.
     */
    private HashMap<Object, Boolean> dateRecordMap;
    private String deviceId;
    /**
     * Zero until init, and reset to zero by unInit.
     */
    private int handle;
    private OnMediaFileCalendarListener listener;
    private int searchType;

    public interface OnMediaFileCalendarListener {
        void onFailed(int msgId, int error);

        void onHaveFileData(HashMap<Object, Boolean> recordMap, int seq);
    }

    public MediaFileCalendarManager(OnMediaFileCalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before searchFile, which otherwise dereferences a null calendar request.
     */
    public boolean init(String devId, Calendar cale, String fileType) {
        this.deviceId = devId;
        if (cale == null) {
            cale = Calendar.getInstance();
        }
        this.calendar = cale;
        this.calendarMonth = new OPSCalendarMonth();
        this.calendarMonth.setEvent("*");
        this.calendarMonth.setFileType(fileType);
        this.calendarMonth.setRev("");
        this.dateRecordMap = this.calendarMonth.getRecordMap();
        return init();
    }

    public void searchFile(Calendar cale, int searchType, int seq) {
        searchFile(cale, searchType, seq, true);
    }

    // searchType: 0 = device records, 1 = cloud media, 2 = alarm messages
    public void searchFile(Calendar cale, int searchType, int seq, boolean clearData) {
        if (cale == null) {
            return;
        }
        // Passing false lets results from several searches, such as consecutive months, build up
        // in one map.
        if (clearData && this.dateRecordMap != null) {
            this.dateRecordMap.clear();
        }
        this.searchType = searchType;
        // A clone, so later changes the caller makes to its Calendar cannot shift the month used
        // to read replies.
        this.calendar = (Calendar) cale.clone();
        if (searchType == 0) {
            synchronized (this) {
                // Calendar months are zero-based, so one is added to give 1..12.
                this.calendarMonth.setMonth(cale.get(2) + 1);
                this.calendarMonth.setYear(cale.get(1));
                // Locks on this, as the reply handler does, so a reply cannot see the month half
                // updated; seq comes back with the reply.
                FunSDK.DevCmdGeneral(this.handle, this.deviceId, 1446, "OPSCalendar", -1, 10000, this.calendarMonth.getSendMsg().getBytes(), -1, seq);
            }
        } else if (searchType == 1) {
            synchronized (this.calendarMonth) {
                this.calendarMonth.setMonth(cale.get(2) + 1);
                this.calendarMonth.setYear(cale.get(1));
                // Year, month and day of the searched date, with the time of day set to zero.
                int[] timeInt = {cale.get(1), cale.get(2) + 1, cale.get(5), 0, 0, 0};
                int time = FunSDK.ToTimeType(timeInt);
                CloudDirectory.SearchMediaByMoth(this.handle, this.deviceId, 0, "Main", time, seq);
            }
        } else if (searchType == 2) {
            synchronized (this.calendarMonth) {
                this.calendarMonth.setMonth(cale.get(2) + 1);
                this.calendarMonth.setYear(cale.get(1));
                int[] timeInt2 = {cale.get(1), cale.get(2) + 1, cale.get(5), 0, 0, 0};
                int time2 = FunSDK.ToTimeType(timeInt2);
                MpsClient.SearchAlarmByMoth(this.handle, this.deviceId, 0, "Main", time2, seq);
            }
        }
    }

    @Override
    public void unInit() {
        FunSDK.UnRegUser(this.handle);
        // Clearing the handle makes the next init request a new id instead of reusing the released
        // one.
        this.handle = 0;
    }

    @Override
    public boolean init() {
        this.handle = FunSDK.GetId(this.handle, this);
        return true;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // A negative arg1 is an error code; it is passed to onFailed with the message id, and no
        // data is parsed.
        if (msg.arg1 < 0) {
            if (this.listener != null) {
                this.listener.onFailed(msg.what, msg.arg1);
            }
        } else if (msg.what == 5131) {
            if (ex.pData != null) {
                String jsonStr = G.ToString(ex.pData, "UTF-8");
                if (!StringUtils.isStringNULL(jsonStr)) {
                    synchronized (this) {
                        Calendar cloneCalendar = this.calendar == null ? Calendar.getInstance() : (Calendar) this.calendar.clone();
                        // The reply's seq is added to the searched month as a month offset, so a
                        // search in March with seq 1 parses the reply as April.
                        cloneCalendar.add(2, ex.seq);
                        this.calendarMonth.setMonth(cloneCalendar.get(2) + 1);
                        this.calendarMonth.setYear(cloneCalendar.get(1));
                        // The listener is called only when the JSON parses.
                        if (this.calendarMonth.parseJson(jsonStr) && this.listener != null) {
                            this.listener.onHaveFileData(this.dateRecordMap, ex.seq);
                        }
                    }
                }
            }
        } else if (msg.what == 6201) {
            if (ex.pData != null) {
                MediaDates dates = new MediaDates();
                G.BytesToObj(dates, ex.pData);
                // Each returned date is marked true; the map is not cleared here, so dates add to
                // those already present.
                for (int i = 0; i < dates.st_3_nItemCount; i++) {
                    this.dateRecordMap.put(dates.st_4_date[i].getDate(), true);
                }
                if (this.listener != null) {
                    this.listener.onHaveFileData(this.dateRecordMap, ex.seq);
                }
            }
        } else if (msg.what == 6202) {
            CloudMediaDatesBean cBean = new CloudMediaDatesBean();
            // Replaces the calendar request's record map with the map parsed from the reply
            // string.
            this.calendarMonth.setRecordMap(cBean.parseJson(ex.str));
            if (this.listener != null) {
                this.listener.onHaveFileData(this.dateRecordMap, ex.seq);
            }
        } else if (msg.what == 6014) {
            CloudMediaDatesBean cBean2 = new CloudMediaDatesBean();
            this.calendarMonth.setRecordMap(cBean2.parseJson(ex.str));
            if (this.listener != null) {
                this.listener.onHaveFileData(this.dateRecordMap, ex.seq);
            }
        }
        return 0;
    }
}
