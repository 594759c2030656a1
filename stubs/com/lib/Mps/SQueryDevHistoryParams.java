// Stand-in for the FunSDK cloud message server's query struct (device state history): the time
// range of the states asked for (ToTimeType).
package com.lib.Mps;

public class SQueryDevHistoryParams {
    public int st_0_nStartTime;
    public int st_1_nEndTime;
}
