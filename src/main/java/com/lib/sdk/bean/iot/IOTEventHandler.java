/*
 * Pairs an action string with a device ID for fastjson under the keys Action and DevID. It is
 * Serializable, which Java serialization needs for it to sit in the handler list of
 * IOTGateWayScene.
 */
package com.lib.sdk.bean.iot;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class IOTEventHandler implements Serializable {
    private String Action;
    private String DevID;

    @JSONField(name = "Action")
    public String getAction() {
        return Action;
    }

    @JSONField(name = "DevID")
    public String getDevID() {
        return DevID;
    }


    @JSONField(name = "Action")
    public void setAction(String action) {
        Action = action;
    }

    @JSONField(name = "DevID")
    public void setDevID(String devID) {
        DevID = devID;
    }
}
