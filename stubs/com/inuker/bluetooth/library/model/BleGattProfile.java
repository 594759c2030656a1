// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): the GATT services a
// connected device offers.
package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Built from bare service UUIDs, so its services carry no characteristics, unlike BluetoothKit's
 * profile, which maps each service to its characteristics.
 */
public class BleGattProfile {
    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(List<UUID> serviceUuids) {
        for (UUID uuid : serviceUuids) {
            services.add(new BleGattService(uuid));
        }
    }

    /** The service with this UUID, or null when the device has none. */
    public BleGattService getService(UUID uuid) {
        for (BleGattService service : services) {
            if (service.getUUID().equals(uuid)) {
                return service;
            }
        }
        return null;
    }
}
