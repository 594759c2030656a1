/*
 * Callback contract for code that reacts to the network connecting or disconnecting.
 */
package com.melnerio;

import com.lorreno.opensdk.utils.NetWorkUtil.NetworkType;

public interface NetStateChangeObserver {
    /**
     * 网络连接时回调
     *
     * @param type 网络类型
     */
    void onNetConnected(NetworkType type);

    /**
     * 网络断开连接时回调
     */
    void onNetDisconnected();
}
