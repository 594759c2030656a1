// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): a GATT service of a
// connected device.
package com.inuker.bluetooth.library.model;

import java.util.UUID;

/**
 * Holds only its UUID; BluetoothKit's BleGattService also lists the service's characteristics.
 */
public class BleGattService {
    private final UUID uuid;

    public BleGattService(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }
}
