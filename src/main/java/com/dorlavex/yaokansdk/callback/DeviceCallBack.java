package com.dorlavex.yaokansdk.callback;

/**
 * Marker for callbacks a manager keeps per device.
 */
public interface DeviceCallBack {
}
