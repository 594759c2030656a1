// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): a device found by a
// search, with its signal strength and its raw advertisement (scan record).
package com.inuker.bluetooth.library.search;

/**
 * Carries no BluetoothDevice; BluetoothKit's SearchResult keeps one in its device field and takes
 * the name and address from it.
 */
public class SearchResult {
    private final String name;
    private final String address;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
