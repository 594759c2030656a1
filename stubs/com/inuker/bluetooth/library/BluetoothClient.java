// Stand-in for the BluetoothKit library (com.inuker.bluetooth.library, not served): its client,
// over Android's own BLE API (BluetoothLeScanner, BluetoothGatt). A search scans for its duration;
// a connection discovers the device's services; MTU, notify and write requests of a device run one
// at a time, each answered when its GATT callback arrives. Codes: 0 success, -1 failure.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

public class BluetoothClient {
    /** The descriptor that switches a characteristic's notifications on and off. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private ScanCallback scanCallback;
    private SearchResponse searchResponse;
    private final Runnable searchEnd = () -> endSearch(false);

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        // Only one BLE scan, lasting request.duration, is run here; BluetoothKit runs each BLE and
        // classic search step the request lists, in order and as many times as each step asks.
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanner == null) {
            response.onSearchCanceled();
            return;
        }
        searchResponse = response;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
                response.onDeviceFounded(new SearchResult(name != null ? name : device.getName(), device.getAddress(),
                        result.getRssi(), result.getScanRecord() != null ? result.getScanRecord().getBytes() : null));
            }
        };
        response.onSearchStarted();
        handler.postDelayed(searchEnd, request.duration);
        scanner.startScan(null, new ScanSettings.Builder().build(), scanCallback);
    }

    public void stopSearch() {
        endSearch(true);
    }

    private void endSearch(boolean canceled) {
        if (scanCallback == null) {
            return;
        }
        handler.removeCallbacks(searchEnd);
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        SearchResponse response = searchResponse;
        scanCallback = null;
        searchResponse = null;
        if (canceled) {
            response.onSearchCanceled();
        } else {
            response.onSearchStopped();
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        // options is never read here, so a connection is tried once, with no timeout and no retry
        // of the connect or of service discovery; BluetoothKit takes its retry counts and timeouts
        // from BleConnectOptions.
        Link link = links.get(mac);
        if (link != null && link.profile != null) {
            response.onResponse(0, link.profile);
            return;
        }
        if (link == null) {
            link = new Link(mac);
            links.put(mac, link);
            link.connectResponse = response;
            adapter().getRemoteDevice(mac).connectGatt(context, false, link, BluetoothDevice.TRANSPORT_LE);
        } else {
            link.connectResponse = response;
        }
    }

    public void disconnect(String mac) {
        Link link = links.remove(mac);
        if (link != null && link.gatt != null) {
            link.gatt.disconnect();
            link.gatt.close();
        }
    }

    public void requestMtu(String mac, final int mtu, final BleMtuResponse response) {
        Link link = links.get(mac);
        if (link == null) {
            response.onResponse(-1, null);
            return;
        }
        link.run(code -> response.onResponse(code, code == 0 ? link.mtu : null), () -> link.gatt.requestMtu(mtu));
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        Link link = links.get(mac);
        if (link == null) {
            response.onResponse(-1);
            return;
        }
        link.notifies.put(character, response);
        link.run(response::onResponse, () -> link.setNotification(service, character, true));
    }

    public void unnotify(String mac, UUID service, UUID character, final BleUnnotifyResponse response) {
        Link link = links.get(mac);
        if (link == null) {
            response.onResponse(-1);
            return;
        }
        link.notifies.remove(character);
        link.run(response::onResponse, () -> link.setNotification(service, character, false));
    }

    public void write(String mac, UUID service, UUID character, final byte[] value, final BleWriteResponse response) {
        Link link = links.get(mac);
        if (link == null) {
            response.onResponse(-1);
            return;
        }
        link.run(response::onResponse, () -> {
            BluetoothGattCharacteristic ch = link.characteristic(service, character);
            return ch != null && ch.setValue(value) && link.gatt.writeCharacteristic(ch);
        });
    }

    /** One device's GATT connection and its queue of requests. */
    private class Link extends BluetoothGattCallback {
        final String mac;
        BluetoothGatt gatt;
        BleGattProfile profile;
        BleConnectResponse connectResponse;
        int mtu;
        final Map<UUID, BleNotifyResponse> notifies = new HashMap<>();
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        private IntConsumer current;

        Link(String mac) {
            this.mac = mac;
        }

        /** Queues a request: start tells whether it was sent; its GATT callback then ends it with done. */
        synchronized void run(IntConsumer done, BooleanSupplier start) {
            queue.add(() -> {
                current = done;
                if (!start.getAsBoolean()) {
                    finish(-1);
                }
            });
            next();
        }

        private synchronized void next() {
            while (current == null && !queue.isEmpty()) {
                queue.poll().run();
            }
        }

        private synchronized void finish(int status) {
            IntConsumer done = current;
            current = null;
            if (done != null) {
                done.accept(status == BluetoothGatt.GATT_SUCCESS ? 0 : -1);
            }
            next();
        }

        BluetoothGattCharacteristic characteristic(UUID service, UUID character) {
            BluetoothGattService s = gatt.getService(service);
            return s != null ? s.getCharacteristic(character) : null;
        }

        /** Notifications are switched locally, then on the device through its client config descriptor. */
        boolean setNotification(UUID service, UUID character, boolean enable) {
            BluetoothGattCharacteristic ch = characteristic(service, character);
            if (ch == null || !gatt.setCharacteristicNotification(ch, enable)) {
                return false;
            }
            BluetoothGattDescriptor config = ch.getDescriptor(CLIENT_CONFIG);
            if (config == null) {
                finish(BluetoothGatt.GATT_SUCCESS);
                return true;
            }
            config.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(config);
        }

        private void connectResult(int code) {
            BleConnectResponse response = connectResponse;
            connectResponse = null;
            if (response != null) {
                response.onResponse(code, profile);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            this.gatt = gatt;
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!gatt.discoverServices()) {
                    disconnect(mac);
                    connectResult(-1);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                links.remove(mac);
                gatt.close();
                connectResult(-1);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<UUID> uuids = new ArrayList<>();
            for (BluetoothGattService service : gatt.getServices()) {
                uuids.add(service.getUuid());
            }
            profile = status == BluetoothGatt.GATT_SUCCESS ? new BleGattProfile(uuids) : null;
            connectResult(profile != null ? 0 : -1);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            this.mtu = mtu;
            finish(status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            finish(status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            finish(status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
            BleNotifyResponse response = notifies.get(ch.getUuid());
            if (response != null) {
                response.onNotify(ch.getService().getUuid(), ch.getUuid(), value);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            onCharacteristicChanged(gatt, ch, ch.getValue());
        }
    }
}
