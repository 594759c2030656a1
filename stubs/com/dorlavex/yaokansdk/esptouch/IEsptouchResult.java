// Stand-in for the vendored EspTouch library: one device's answer to a SmartConfig run.
package com.dorlavex.yaokansdk.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    String getBssid();

    boolean isCancelled();

    InetAddress getInetAddress();
}
