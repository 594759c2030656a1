// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): the result of ending
// a notify subscription (code 0 on success).
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
