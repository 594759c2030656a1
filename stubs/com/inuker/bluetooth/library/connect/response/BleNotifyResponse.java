// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): a notify subscription:
// its result (code 0 on success) and each value the device then notifies.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
