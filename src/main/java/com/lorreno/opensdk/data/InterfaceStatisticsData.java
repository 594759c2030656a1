/*
 * Process-wide singleton. It tallies calls per interface name in first-seen order, remembers the
 * last call, and holds the period's begin and end time as text.
 */
package com.lorreno.opensdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

/** How often each SDK interface was called in a statistics period (begin to end time). */
public class InterfaceStatisticsData {
    private static final InterfaceStatisticsData INSTANCE = new InterfaceStatisticsData();
    private final Map<String, Integer> map = new LinkedHashMap<>();
    private Call calls;
    private String beginTime = "";
    private String endTime = "";

    public static InterfaceStatisticsData getInstance() {
        return INSTANCE;
    }

    /** Counts a call. */
    public synchronized void setCalls(Call call) {
        calls = call;
        // merge adds 1 to the name's count, or starts it at 1: two calls named "play" give
        // {play=2}.
        map.merge(call.interfaceName, 1, Integer::sum);
    }

    public Call getCalls() {
        return calls;
    }

    public synchronized Map<String, Integer> getMap() {
        // Returns a copy taken under the lock, so a caller can iterate it while counting goes on.
        return new LinkedHashMap<>(map);
    }

    public synchronized void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
