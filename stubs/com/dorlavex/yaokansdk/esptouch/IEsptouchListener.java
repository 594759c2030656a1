// Stand-in for the vendored EspTouch library: told of each device that answers.
package com.dorlavex.yaokansdk.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
