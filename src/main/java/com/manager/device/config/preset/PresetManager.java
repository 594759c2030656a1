/*
 * Keeps the device id and the result listener it was built with; both are final.
 */
package com.manager.device.config.preset;

import com.manager.device.DeviceManager.OnDevManagerListener;

/** Preset positions of a PTZ device. */
public class PresetManager implements IPresetManager {
    private final String devId;
    private final OnDevManagerListener listener;

    public PresetManager(String devId, OnDevManagerListener listener) {
        this.devId = devId;
        this.listener = listener;
    }
}
