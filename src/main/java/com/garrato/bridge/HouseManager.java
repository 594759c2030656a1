/*
 * Switches the active house by calling the native library directly on the caller's thread, with no
 * executor.
 */
package com.garrato.bridge;

public class HouseManager {

    private WlinkBridegeLibrary bridge;

    HouseManager() {
        this.bridge = WlinkBridegeLibrary.INSTANCE;
    }

    public void ToggleActiveHouse(String houseId, CommonCallback callback) {
        bridge.ToggleActiveHouse(houseId, new BridgeCommonCbImpl(callback));
    }

}
