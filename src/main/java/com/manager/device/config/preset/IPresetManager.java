package com.manager.device.config.preset;

/** Preset positions of a PTZ device. */
public interface IPresetManager {
}
