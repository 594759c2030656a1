// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): one data item of an
// advertisement (its bytes after the type byte).
package com.inuker.bluetooth.library.beacon;

/**
 * Holds only the data bytes; BluetoothKit's BeaconItem also carries the item's len and type.
 */
public class BeaconItem {
    public final byte[] bytes;

    public BeaconItem(byte[] bytes) {
        this.bytes = bytes;
    }
}
