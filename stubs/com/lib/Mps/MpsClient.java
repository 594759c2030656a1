// Stand-in for the FunSDK cloud message server (MPS): the state history of the simulated devices.
package com.lib.Mps;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;

public class MpsClient {
    /** Devices ids joined by ";": reply 6024 with each device's current state. */
    public static int QueryDevsStatusHistoryRecord(int user, String devIds, byte[] params, int seq) {
        JSONArray list = new JSONArray();
        for (String devId : devIds.split(";")) {
            if (!devId.isEmpty()) {
                JSONObject item = new JSONObject(true);
                item.put("sn", devId);
                item.put("online", FunSDK.checkLogin(devId) != FunSDK.EE_DEV_NOT_FOUND);
                list.add(item);
            }
        }
        FunSDK.reply(user, 6024, 0, list.size(), seq, "QueryDevsStatusHistoryRecord", list.toJSONString().getBytes(), 0);
        return 0;
    }

    /** Deletes cloud files of a device: reply 6012. */
    public static int DeleteMediaFile(int user, String devId, String type, String files, int seq) {
        FunSDK.reply(user, 6012, FunSDK.checkLogin(devId) == FunSDK.EE_DEV_NOT_FOUND ? FunSDK.EE_DEV_NOT_FOUND : 0, 0, seq, files, null, 0);
        return 0;
    }

    /** The days of the month of time (ToTimeType) with alarm records: reply 6014 {"dates": [...]}. */
    public static int SearchAlarmByMoth(int user, String devId, int chn, String streamType, int time, int seq) {
        FunSDK.reply(user, 6014, 0, 0, seq, FunSDK.recordDays(devId, time).toJSONString(), null, 0);
        return 0;
    }
}
