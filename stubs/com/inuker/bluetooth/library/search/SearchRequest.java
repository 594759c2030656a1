// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): a search for BLE
// devices of a given duration.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    public final int duration;

    private SearchRequest(int duration) {
        this.duration = duration;
    }

    public static class Builder {
        private int duration;

        /** Scan for BLE devices for this many milliseconds. */
        public Builder searchBluetoothLeDevice(int duration) {
            this.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
