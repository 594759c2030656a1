package com.company.NetSDK;

/** Stand-in (native net SDK struct): how the net SDK prints its log. */
public class LOG_SET_PRINT_INFO {
    public boolean bSetPrintStrategy;
    public int nPrintStrategy;
}
