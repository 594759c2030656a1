// Stand-in for the FunSDK cloud storage directory: the cloud copies of the simulated devices'
// records (the data file's "records").
package com.lib.cloud;

import com.lib.FunSDK;

public class CloudDirectory {
    /** The records between start and end (ToTimeType): reply 6203 with {"fileNum", "files"}. */
    public static int SearchMediaByTime(int user, String devId, int chn, String streamType, int start, int end, int seq) {
        FunSDK.reply(user, 6203, 0, 0, seq, FunSDK.recordFiles(devId, start, end).toJSONString(), null, 0);
        return 0;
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
