/*
 * For each address in a set, turns the address text into a ServerParam and calls loginStream,
 * inherited from RunnableRest, with that param and the caller's token. createServerParam splits
 * the text on ':' to infer host, port and protocol. It returns null for empty or unrecognized
 * text, and that null is passed on to loginStream unchanged. run is empty, so work happens only
 * through actionLoginStream.
 */
package com.lorreno.opensdk.media;

import android.text.TextUtils;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.client.ServerParam;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 查询码流地址后对每个地址调用loginStream
 * 
 */

public class ModifyLoginStream extends RunnableRest {

    private static final String TAG = "ModifyLoginStream";


    /***
     * 码流切换
     * @param streamAddrs 码流地址
     * @param modifyToken 特殊参数
     * 
     */
    public void actionLoginStream(HashSet<String> streamAddrs, String modifyToken) {
        Logger.d(TAG, "actionLoginStream streamAddrs" + streamAddrs);
        // A null or empty set sends nothing; only the log line above is produced.
        if (streamAddrs == null || streamAddrs.size() == 0) {
            return;
        }
        
        // HashSet gives no iteration order, so the addresses are sent in an unspecified order. A
        // non-numeric port makes Integer.valueOf throw NumberFormatException, which ends the loop
        // and skips the remaining addresses.
        Iterator<String> it = streamAddrs.iterator();
        while (it.hasNext()) {
            loginStream(createServerParam(it.next()), modifyToken);
        }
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

    @Override
    public void run(long param) {
        
    }
    
}
