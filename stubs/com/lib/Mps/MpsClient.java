// Stand-in for the FunSDK cloud message server (MPS): the state history of the simulated devices
// (each device's "stateHistory" in the FunSDK stand-in's data, which its wake-ups and sleeps add
// to) and the deletion of their cloud records (kept as the device's "cloudDeleted").
package com.lib.Mps;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.cloud.CloudDirectory;

public class MpsClient {
    /**
     * Devices ids joined by ";" and the time range (SQueryDevHistoryParams): reply 6024 with each
     * device's states in the range, [{"sn","online","history":[{"time","state"}]}].
     */
    public static int QueryDevsStatusHistoryRecord(int user, String devIds, byte[] params, int seq) {
        SQueryDevHistoryParams range = new SQueryDevHistoryParams();
        G.BytesToObj(range, params);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray list = new JSONArray();
        synchronized (FunSDK.class) {
            for (String devId : devIds.split(";")) {
                if (!devId.isEmpty()) {
                    JSONObject dev = FunSDK.data().getJSONObject("devices").getJSONObject(devId);
                    JSONArray history = new JSONArray();
                    for (Object o : dev == null || dev.getJSONArray("stateHistory") == null ? new JSONArray() : dev.getJSONArray("stateHistory")) {
                        JSONArray entry = (JSONArray) o;
                        try {
                            long time = f.parse(entry.getString(0)).getTime() / 1000;
                            if (time >= range.st_0_nStartTime && time <= range.st_1_nEndTime) {
                                history.add(new JSONObject(true).fluentPut("time", entry.get(0)).fluentPut("state", entry.get(1)));
                            }
                        } catch (java.text.ParseException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    list.add(new JSONObject(true).fluentPut("sn", devId).fluentPut("online", dev != null).fluentPut("history", history));
                }
            }
        }
        FunSDK.reply(user, 6024, 0, list.size(), seq, "QueryDevsStatusHistoryRecord", list.toJSONString().getBytes(), 0);
        return 0;
    }

    /**
     * Deletes cloud records of a device (names joined by ";"): reply 6012, EE_NO_RECORD with none
     * deleted when one of them is not a cloud record of the device.
     */
    public static int DeleteMediaFile(int user, String devId, String type, String files, int seq) {
        int ret = 0;
        synchronized (FunSDK.class) {
            JSONObject dev = FunSDK.data().getJSONObject("devices").getJSONObject(devId);
            JSONArray cloud = dev == null ? null : CloudDirectory.files(devId, 0, Integer.MAX_VALUE);
            java.util.List<String> names = new java.util.ArrayList<>();
            for (String name : files.split(";")) {
                if (!name.isEmpty()) {
                    names.add(name);
                }
            }
            if (dev == null) {
                ret = FunSDK.EE_DEV_NOT_FOUND;
            } else if (!cloud.stream().map(o -> ((JSONObject) o).getString("name")).collect(java.util.stream.Collectors.toSet()).containsAll(names)) {
                ret = FunSDK.EE_NO_RECORD;
            } else {
                JSONArray deleted = dev.getJSONArray("cloudDeleted");
                if (deleted == null) {
                    dev.put("cloudDeleted", deleted = new JSONArray());
                }
                deleted.addAll(names);
            }
        }
        FunSDK.reply(user, 6012, ret, 0, seq, files, null, 0);
        return 0;
    }

    /** The days of the month of time (ToTimeType) with alarm records: reply 6014 {"dates": [...]}. */
    public static int SearchAlarmByMoth(int user, String devId, int chn, String streamType, int time, int seq) {
        FunSDK.reply(user, 6014, 0, 0, seq, FunSDK.recordDays(devId, time).toJSONString(), null, 0);
        return 0;
    }
}
