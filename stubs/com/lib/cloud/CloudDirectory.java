// Stand-in for the FunSDK cloud storage directory: the cloud copies of the simulated devices'
// records (the data file's "records"), less those deleted from the cloud (MpsClient.DeleteMediaFile).
package com.lib.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;

public class CloudDirectory {
    /** The records between start and end (ToTimeType): reply 6203 with {"fileNum", "files"}. */
    public static int SearchMediaByTime(int user, String devId, int chn, String streamType, int start, int end, int seq) {
        JSONArray files = files(devId, start, end);
        JSONObject out = new JSONObject(true).fluentPut("fileNum", files.size()).fluentPut("files", files);
        FunSDK.reply(user, 6203, 0, 0, seq, out.toJSONString(), null, 0);
        return 0;
    }

    /** The device's cloud records between start and end (ToTimeType), as FunSDK.recordFiles lists them. */
    public static JSONArray files(String devId, int start, int end) {
        synchronized (FunSDK.class) {
            JSONArray files = FunSDK.recordFiles(devId, start, end).getJSONArray("files");
            JSONObject dev = FunSDK.data().getJSONObject("devices").getJSONObject(devId);
            JSONArray deleted = dev == null ? null : dev.getJSONArray("cloudDeleted");
            files.removeIf(file -> deleted != null && deleted.contains(((JSONObject) file).getString("name")));
            return files;
        }
    }

    /** As SearchMediaByTime, for the kind of the query tag. */
    public static int SearchMediaByTimeV2(int user, String devId, int chn, String streamType, int start, int end,
                                          String tag, int x, int seq) {
        return SearchMediaByTime(user, devId, chn, streamType, start, end, seq);
    }

    /** The days of the month of time (ToTimeType) that have records: reply 6202 {"dates": [...]}. */
    public static int SearchMediaByMoth(int user, String devId, int chn, String streamType, int time, int seq) {
        FunSDK.reply(user, 6202, 0, 0, seq, FunSDK.recordDays(devId, time).toJSONString(), null, 0);
        return 0;
    }
}
