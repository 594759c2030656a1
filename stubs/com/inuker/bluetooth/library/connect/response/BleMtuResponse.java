// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): the MTU request result
// (code 0 and the MTU in force on success).
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse {
    void onResponse(int code, Integer mtu);
}
