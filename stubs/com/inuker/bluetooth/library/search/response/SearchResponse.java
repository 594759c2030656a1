// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): the events of a search.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult result);

    /** The search ran its whole duration. */
    void onSearchStopped();

    /** The search was stopped before its end, or could not start (Bluetooth off). */
    void onSearchCanceled();
}
