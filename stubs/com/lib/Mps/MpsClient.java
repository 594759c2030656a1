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
}
