/*
 * Sends one PTZ control request. actionPTZControl substitutes the host from
 * LCOpenSDK_Api_Impl.getHost when the given address is empty. It then parses the address into a
 * ServerParam with the same ':'-splitting rules as ModifyLoginStream and passes that param,
 * together with the PTZControllerInfo request, to controlMovePTZ inherited from RunnableRest. run
 * is empty.
 */
package com.lorreno.opensdk.media;

import android.text.TextUtils;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.LCOpenSDK_Api_Impl;
import com.lorreno.opensdk.api.client.ServerParam;

/**
 * 云台控制请求
 * 
 */

public class ModifyPTZControllerInfo extends RunnableRest {
    
    private static final String TAG = "LCOpenSdk_ModifyLoginStream";
    
    /***
     * 云台控制接口
     * @param streamAddrs 码流地址
     * @param actionInfo 云台操作参数
     * 
     */
    public void actionPTZControl(String streamAddrs, PTZControllerInfo actionInfo) {
        Logger.d(TAG, "actionPTZControl streamAddrs b:" + streamAddrs);
        //地址为空时使用默认host
        if (TextUtils.isEmpty(streamAddrs)) {
            // If getHost also returns empty text, createServerParam returns null, and that null
            // still reaches controlMovePTZ.
            streamAddrs = LCOpenSDK_Api_Impl.getHost();
        }
        Logger.d(TAG, "actionPTZControl streamAddrs a:" + streamAddrs);
        controlMovePTZ(createServerParam(streamAddrs),actionInfo);
    }
    
    private ServerParam createServerParam(String streamAddrs) {
        if (TextUtils.isEmpty(streamAddrs)) {
            return null;
        }
        
        String[] strArray = streamAddrs.split(":");
        ServerParam param = new ServerParam();
        if (strArray.length == 1) {
            param.setHost(strArray[0]);
            param.setPort(80);
            param.setProtoType("http");
            Logger.d(TAG, "createServerParam length == 1, parameter: " + param.toString());
        } else if (strArray.length == 2) {
            // strArray[0]可能是协议名，也可能是主机
            if (strArray[0].startsWith("http")) {
                if(strArray[1].startsWith("//")) {
                    strArray[1] = strArray[1].substring(2);
                }
                param.setHost(strArray[1]);
                param.setProtoType(strArray[0]);
                if (strArray[0].equalsIgnoreCase("http")) {
                    param.setPort(80);
                } else if (strArray[0].equalsIgnoreCase("https")) {
                    param.setPort(443);
                } else {
                    Logger.e(TAG, "invalid proto type");
                    return null;
                }
            } else {
                param.setHost(strArray[0]);
                param.setPort(Integer.valueOf(strArray[1]).intValue());
                // The https choice tests the whole address text, so "h:443" and "h:10443" both
                // become https, while "h:4430" stays http.
                param.setProtoType(streamAddrs.endsWith("443")?"https":"http");
            }
            Logger.d(TAG, "createServerParam length == 2, parameter: " + param.toString());
        } else if (strArray.length == 3) {
            if(strArray[1].startsWith("//")) {
                strArray[1] = strArray[1].substring(2);
            }
            param.setHost(strArray[1]);
            param.setPort(Integer.valueOf(strArray[2]).intValue());
            param.setProtoType(strArray[0]);
            Logger.d(TAG, "createServerParam length == 3, parameter: " + param.toString());
        } else {
            Logger.e(TAG, "the format of streamAddrs returned by pass-server is invalid");
            return null;
        }
        return param;
    }

    /**
     * Empty: PTZ requests are issued only through actionPTZControl, never through this entry
     * point.
     */
    @Override
    public void run(long param) {
        
    }
    
    
}
