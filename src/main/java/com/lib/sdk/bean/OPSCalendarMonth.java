/*
 * Builds the OPSCalendar query from the setters' values and turns the device's answer into a map
 * of the days that have records. The final recordMap is the one state shared by parseJson,
 * setRecordMap and getRecordMap, and callers receive the live map, not a copy.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Command OPSCalendar: which days of a month have files of a kind. The device answers a bit mask
 * of the days ({"OPSCalendar": {"Mask": m}}, bit 0 = day 1); each such day is a key
 * "yyyy-MM-dd" of the record map.
 */
public class OPSCalendarMonth {
    private final HashMap<Object, Boolean> recordMap = new HashMap<>();
    private String event;
    private String fileType;
    private String rev;
    private int month;
    private int year;

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public HashMap<Object, Boolean> getRecordMap() {
        return recordMap;
    }

    /** The days found another way (the cloud) replace the map's content. */
    public void setRecordMap(Map<Object, Boolean> days) {
        // The map is cleared and refilled rather than replaced, so anyone holding the map from
        // getRecordMap sees the new days.
        recordMap.clear();
        recordMap.putAll(days);
    }

    public String getSendMsg() {
        // Keys go out in the order Event, FileType, Month, Year, Rev.
        JSONObject query = new JSONObject(true);
        query.put("Event", event);
        query.put("FileType", fileType);
        query.put("Month", month);
        query.put("Year", year);
        query.put("Rev", rev);
        return HandleConfigData.getSendData("OPSCalendar", "0x00000001", query);
    }

    /** False when the answer holds no mask. */
    public boolean parseJson(String json) {
        JSONObject answer = JSON.parseObject(json).getJSONObject("OPSCalendar");
        if (answer == null || !answer.containsKey("Mask")) {
            return false;
        }
        long mask = answer.getLongValue("Mask");
        for (int day = 1; day <= 31; day++) {
            // A mask of 5 (binary 101) adds days 1 and 3; only bits 0 to 30 are read, whatever the
            // month, and keys already in the map stay.
            if ((mask & (1L << (day - 1))) != 0) {
                recordMap.put(String.format("%04d-%02d-%02d", year, month, day), true);
            }
        }
        return true;
    }
}
