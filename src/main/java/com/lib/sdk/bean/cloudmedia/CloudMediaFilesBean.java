/*
 * parseJson stores the files array and the other two methods read it: getFileNum counts its
 * entries, ignoring the fileNum field, and cloudMediaInfoToH264FileData turns each entry into an
 * H264_DVR_FILE_DATA.
 */
package com.lib.sdk.bean.cloudmedia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The cloud's answer to a record search: {"fileNum": n, "files": [{name, startTime, endTime, size}]}. */
public class CloudMediaFilesBean {
    private JSONArray files = new JSONArray();

    public void parseJson(String json) {
        JSONObject root = JSON.parseObject(json);
        // An absent array becomes an empty one, so later calls see zero files rather than null.
        files = root.getJSONArray("files") == null ? new JSONArray() : root.getJSONArray("files");
    }

    public int getFileNum() {
        return files.size();
    }

    /** The files as device record files. */
    public List<H264_DVR_FILE_DATA> cloudMediaInfoToH264FileData() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<H264_DVR_FILE_DATA> list = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            JSONObject file = files.getJSONObject(i);
            H264_DVR_FILE_DATA data = new H264_DVR_FILE_DATA();
            G.SetValue(data.st_2_sFileName, file.getString("name"));
            // getIntValue gives 0 when size is missing.
            data.st_1_size = file.getIntValue("size");
            Calendar time = Calendar.getInstance();
            // Times are read in the phone's default time zone; a single unparsable time throws
            // ParseException, and then no list is returned.
            time.setTime(format.parse(file.getString("startTime")));
            data.st_3_beginTime.setTime(time);
            time.setTime(format.parse(file.getString("endTime")));
            data.st_4_endTime.setTime(time);
            list.add(data);
        }
        return list;
    }
}
