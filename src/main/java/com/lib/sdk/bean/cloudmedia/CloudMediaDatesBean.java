/*
 * Turns the dates array into a map whose keys are the date strings as sent and whose values are
 * always true; an absent array gives an empty map.
 */
package com.lib.sdk.bean.cloudmedia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;

/** The cloud's answer to a month search: {"dates": ["yyyy-MM-dd", ...]} as a record map. */
public class CloudMediaDatesBean {
    public HashMap<Object, Boolean> parseJson(String json) {
        HashMap<Object, Boolean> days = new HashMap<>();
        JSONArray dates = JSON.parseObject(json).getJSONArray("dates");
        for (int i = 0; dates != null && i < dates.size(); i++) {
            days.put(dates.getString(i), true);
        }
        return days;
    }
}
