/*
 * Shared base of the three play reports, with every field mutable. Times default to "0" and other
 * text to empty, so a field never set reads as that value rather than null. The public fields are
 * set directly, while the cost and flag fields go through accessors. Subclasses differ only in how
 * they type the encryption mode.
 */
package com.lorreno.opensdk.data;

/**
 * What a play reports (live, device record or cloud record): when it began and ended, its result
 * code and cost, the device and channel, the client's network, how the stream was reached and the
 * player's link costs.
 */
public class PlayReportData {
    public String beginTime = "0";
    public String endTime = "0";
    public String code = "";
    public String did = "";
    /**
     * Channel id, 0 unless set.
     */
    public int cid;
    public String clientNetworkType = "";
    public String mobileVersion = "";
    public String streamType = "";
    public String streamAddr = "";
    public String recordId = "";
    public String recordType = "";
    /**
     * The play's cost is text, empty until set, unlike the long link and switch costs below.
     */
    private String consume = "";
    private long linkCatchUpCost;
    private long streamSourceSwitchCost;
    private boolean optimize;
    private boolean isPrivate;
    private boolean multiFlag;

    public String getConsume() { return consume; }
    public void setConsume(String consume) { this.consume = consume; }
    public long getLinkCatchUpCost() { return linkCatchUpCost; }
    public void setLinkCatchUpCost(long cost) { linkCatchUpCost = cost; }
    public long getStreamSourceSwitchCost() { return streamSourceSwitchCost; }
    public void setStreamSourceSwitchCost(long cost) { streamSourceSwitchCost = cost; }
    public boolean isOptimize() { return optimize; }
    public void setOptimize(boolean optimize) { this.optimize = optimize; }
    public boolean isPrivate() { return isPrivate; }
    public void setPrivate(boolean isPrivate) { this.isPrivate = isPrivate; }
    public boolean isMultiFlag() { return multiFlag; }
    public void setMultiFlag(boolean multiFlag) { this.multiFlag = multiFlag; }
}
