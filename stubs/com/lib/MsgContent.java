// Stand-in for the FunSDK native library's reply payload: the request's seq echoed, the config,
// command or file name, the payload bytes and an extra int.
package com.lib;

public class MsgContent {
    public int seq;
    public String str;
    public byte[] pData;
    public int arg3;
}
