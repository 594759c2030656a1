/*
 * Holds one battery and storage reading for a device; IDRManager posts these on the EventBus,
 * filling level from the battery listener's status argument.
 */
package com.manager.device.idr;

public class BatteryStorageResult {

    private int electable; //电量

    private int level;

    private int storageStatus;


    public BatteryStorageResult(int storageStatus) {
        this.storageStatus = storageStatus;
    }

    public int getElectable() {
        return electable;
    }

    public int getLevel() {
        return level;
    }

    public int getStorageStatus() {
        return storageStatus;
    }

    public void setElectable(int electable) {
        this.electable = electable;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStorageStatus(int storageStatus) {
        this.storageStatus = storageStatus;
    }

    /**
     * Arguments come in the order status, battery value, level; the one-argument constructor
     * leaves the other two at zero.
     */
    public BatteryStorageResult(int storageStatus, int electable, int level) {
        this.storageStatus = storageStatus;
        this.electable = electable;
        this.level = level;
    }
}
