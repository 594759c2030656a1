/*
 * Sensor and zoom control of a device, keyed by keyId. It reads sensors and their X and Y offset
 * lists, sets scale, switches sensors, and release ends its use.
 */
package com.manager.device.config;

import java.util.ArrayList;

public interface ISensorManager {
    ArrayList<Float> getOffsetX(String keyId);
    ArrayList<Float> getOffsetY(String keyId);
    void getSensor(String keyId,int ipcType,int channel);
    void getSensorFL(String keyId,int ipcType);
    void release();
    void setScale(String keyId,float times,int ipcType);
    void setScaleTimesSwitch(String keyId,int ipcType,float times,float times1,int sensorType,int videoMix);
    void switchSensor(String keyId,int sensorType, int ipcType, int videoMix);
}
