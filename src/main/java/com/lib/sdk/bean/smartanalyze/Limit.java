/*
 * Serializable bean holding two integers that fastjson reads and writes under the JSON keys
 * MinDist and MinTime, because the getters and setters carry those names rather than the lowercase
 * field names.
 */
package com.lib.sdk.bean.smartanalyze;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Limit implements Serializable {
    /**
     * Both fields stay 0 when the parsed JSON lacks their key.
     */
    private int mindist;
    private int mintime;

    @JSONField(name = "MinDist")
    public int getMindist() {
        return this.mindist;
    }

    @JSONField(name = "MinTime")
    public int getMintime() {
        return this.mintime;
    }

    @JSONField(name = "MinDist")
    public void setMindist(int mindist) {
        this.mindist = mindist;
    }

    @JSONField(name = "MinTime")
    public void setMintime(int mintime) {
        this.mintime = mintime;
    }

    public String toString() {
        return "Limit{mindist=" + this.mindist + ", mintime=" + this.mintime + '}';
    }
}
