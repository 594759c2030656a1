package com.melnerio;

/**
 * Implementations receive network connect and disconnect events.
 */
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
