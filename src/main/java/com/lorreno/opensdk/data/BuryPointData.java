/*
 * One shared, mutable analytics record: callers reset it, fill fields with chained setters that
 * return this, and hand it to BuryPointManager, which serializes it with Gson. Since every caller
 * gets the same instance, a step filled by one flow is visible to any other until the next reset.
 */
package com.lorreno.opensdk.data;

import com.lorreno.opensdk.burypoint.BuryPointManager;

/**
 * 大数据信息类
 */
public class BuryPointData {
    private static volatile BuryPointData instance;
    private String eventId;
    private String did;
    private String pid;
    private String requestId;
    private String step;
    private long beginTime;
    private long dealTime;
    private String result;
    private String failDesc;

    private BuryPointData() {
        eventId = "";
        did = "";
        pid = "";
        step = "";
        result = "";
        // The request id is copied once, when the singleton is first created, and no setter
        // changes it later, so LCOpenSDK_BuryPoint.setRequestid must run before the first
        // getInstance for the id to appear.
        requestId = BuryPointManager.getInstance().getRequestId();
        failDesc = "";
    }

    public static BuryPointData getInstance() {
        if (null == instance) {
            synchronized (BuryPointData.class) {
                if (null == instance) {
                    instance = new BuryPointData();
                }
            }
        }

        return instance;
    }

    /**
     * Clears every field except requestId back to empty strings and zero times, and returns this
     * so filling can be chained straight after.
     */
    public BuryPointData reset() {
        setBeginTime(0);
        setEventId("");
        setDid("");
        setPid("");
        setStep("");
        setDealTime(0);
        setResult("");
        setFailDesc("");

        return this;
    }

    public BuryPointData setStep(String step) {
        this.step = step;
        return this;
    }

    public BuryPointData setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public BuryPointData setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public String getStep() {
        return step;
    }

    public String getEventId() {
        return eventId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getDid() {
        return did;
    }

    public BuryPointData setDid(String did) {
        this.did = did;

        return this;
    }

    public String getPid() {
        return pid;
    }

    public BuryPointData setPid(String pid) {
        this.pid = pid;

        return this;
    }

    public String getResult() {
        return result;
    }

    public BuryPointData setResult(String result) {
        this.result = result;
        return this;
    }

    public long getDealTime() {
        return dealTime;
    }

    /**
     * Accumulates rather than replaces: setDealTime(100) followed by addDealTime(50) leaves
     * dealTime at 150, and reset returns it to 0.
     */
    public BuryPointData addDealTime(long time) {
        this.dealTime += time;

        return this;
    }

    public BuryPointData setDealTime(long dealTime) {
        this.dealTime = dealTime;

        return this;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public BuryPointData setFailDesc(String failDesc) {
        this.failDesc = failDesc;

        return this;
    }

    @Override
    public String toString() {
        // Used for logging in BuryPointManager; the JSON sent to the listener comes from Gson, not
        // from this text.
        return "BuryPointData{" +
                ", requestID=" + requestId +
                ", event_id='" + eventId + '\'' +
                ", did='" + did + '\'' +
                ", pid='" + pid + '\'' +
                ", step='" + step + '\'' +
                ", result='" + result + '\'' +
                ", beginTime=" + beginTime +
                ", dealTime=" + dealTime +
                ", failDesc='" + failDesc + '\'' +
                '}';
    }
}
