// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): an advertisement
// split into its data items, keyed by their AD type.
package com.inuker.bluetooth.library.beacon;

import java.util.Arrays;
import java.util.HashMap;

public class Beacon {
    public final HashMap<Integer, BeaconItem> mItems = new HashMap<>();

    /** Each item is a length byte, a type byte and length - 1 data bytes; a zero length ends the record. */
    public Beacon(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i + 1 < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + 1 + len > scanRecord.length) {
                break;
            }
            // Items are keyed by AD type, so a type that occurs twice keeps only its last item;
            // BluetoothKit's Beacon keeps every item in its mItems list.
            mItems.put(scanRecord[i + 1] & 0xFF, new BeaconItem(Arrays.copyOfRange(scanRecord, i + 2, i + 1 + len)));
            i += len + 1;
        }
    }
}
