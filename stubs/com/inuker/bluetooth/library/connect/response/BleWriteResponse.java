// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): the result of one
// characteristic write (code 0 on success).
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
