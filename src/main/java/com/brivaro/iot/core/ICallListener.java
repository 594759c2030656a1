/*
 * Callback for a resolved call address and for a disconnect.
 */
package com.brivaro.iot.core;

public interface ICallListener {
    public void onCallAddress(String ip, int port, String peerId, int channelId);

    public void onDisconnect();

}
