/*
 * Builds a query_status request whose data list holds device ids, taken from one YkDevice, one did
 * string or a list of YkDevices. Each constructor skips null or empty dids, so data can end up
 * empty.
 */
package com.dorlavex.yaokansdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DidList {
    /**
     * cmd starts as query_status and changes only through setCmd.
     */
    private String cmd = "query_status";
    private List<String> data = new ArrayList<>();

    /**
     * ykDevice must be non-null, because getDid is called on it directly.
     */
    public DidList(YkDevice ykDevice) {
        if (!TextUtils.isEmpty(ykDevice.getDid())) {
            data.add(ykDevice.getDid());
        }
    }

    public DidList(String did) {
        if (!TextUtils.isEmpty(did)) {
            data.add(did);
        }
    }

    /**
     * A null list or a null element throws NullPointerException in the loop. Duplicate dids are
     * all kept, e.g. two devices with did "7" add "7" twice.
     */
    public DidList(List<YkDevice> ykDevices) {
        for (YkDevice ykDevice : ykDevices) {
            if (!TextUtils.isEmpty(ykDevice.getDid())) {
                data.add(ykDevice.getDid());
            }
        }
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
