/*
 * Manages Bluetooth LE devices: it scans advertisements into per-MAC XMBleInfo records, connects,
 * subscribes to a fixed notify characteristic, and sends data in MTU-sized chunks to a fixed write
 * characteristic. Incoming notifications go through onPacketReceived, which either dispatches a
 * complete packet or collects fragments in a per-MAC ByteBuffer until the length parsed from the
 * head is reached. dispatchPacket then parses the bytes and passes the result to every registered
 * notify listener. Writes count their chunks per MAC and report once the pending count falls to
 * zero. startScan creates the BluetoothClient, and connect must store the shared gattProfile
 * before notify, unNotify or write do anything.
 */
package com.manager.bluetooth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.basic.G;
import com.blankj.utilcode.util.ConvertUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.beacon.BeaconItem;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.bluetooth.XMBleData;
import com.lib.sdk.bean.bluetooth.XMBleHead;
import com.lib.sdk.bean.bluetooth.XMBleInfo;
import com.lib.sdk.struct.CONFIG_IPAddress;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.manager.db.XMDevInfo;
import com.utils.BleDistributionUtil;
import com.utils.BleUtils;
import com.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Describe: 蓝牙通信工具类
 */
public class XMBleManager implements IXMBleManager {
    /**
     * Singleton. release sets it back to null, so the next getInstance call builds a fresh manager
     * with new maps.
     */
    private static IXMBleManager instance;
    /**
     * Created lazily by startScan; while it is null, connect, notify and unNotify do nothing and
     * write returns false.
     */
    private BluetoothClient bluetoothClient;
    /**
     * Scan results keyed by MAC, where a later result for the same MAC replaces the earlier one.
     * It is null before startScan and is reset to null by stopScan and release.
     */
    private HashMap<String, XMBleInfo> xmBleInfos;
    /**
     * Scan duration in milliseconds, passed to searchBluetoothLeDevice; a change only affects
     * scans started afterwards.
     */
    private int timeOut = 60000;
    /**
     * Notify listeners keyed by the MAC string concatenated with the listener's hashCode.
     * dispatchPacket and unNotify deliver to every entry, whatever MAC it was registered under.
     */
    private HashMap<Object, Object> notifyManagers = new HashMap<>();
    /**
     * Profile from the most recent connect response, shared by all MACs; it is replaced even when
     * the connect result code reports failure.
     */
    private BleGattProfile gattProfile;
    // 数据发送管理
    private HashMap<String, IXMBleManagerListener> sendListeners = new HashMap<>();
    /**
     * Number of chunks of the current write that are still awaiting a response, keyed by MAC plus
     * ":send"; the matching listener in sendListeners uses the same key.
     */
    private HashMap<String, AtomicInteger> sendCounters = new HashMap<>();
    // 数据接收管理
    private HashMap<String, Object> receiveBuffers = new HashMap<>();
    /**
     * Per-MAC chunk size in bytes. writeChunks fills in 512 when none is set, and the MTU
     * negotiated in connect is not written here.
     */
    private HashMap<String, Integer> mtus = new HashMap<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private XMBleManager() {
    }

    /**
     * Synchronized, so concurrent first calls cannot create two managers.
     */
    public static synchronized IXMBleManager getInstance() {
        if (instance == null) {
            instance = new XMBleManager();
        }
        return instance;
    }

    /**
     * A null listener is ignored. Registering the same listener twice for the same MAC overwrites
     * one entry instead of adding a second one.
     */
    @Override
    public void addNotifyManager(String mac, IXMBleManagerListener listener) {
        if (null != notifyManagers && null != listener) {
            notifyManagers.put(mac + listener.hashCode(), listener);
        }
    }

    /**
     * Does nothing, and never calls the listener, when mac is null or startScan has not yet
     * created the client. The options allow 3 connect retries with a 30 s timeout and 3
     * service-discovery retries with a 20 s timeout.
     */
    @Override
    public void connect(final String mac, final IXMBleManagerListener listener) {
        if (mac == null) {
            return;
        }
        if (bluetoothClient != null) {
            BleConnectOptions options = new BleConnectOptions.Builder()
                    .setConnectRetry(3)
                    .setConnectTimeout(30000)
                    .setServiceDiscoverRetry(3)
                    .setServiceDiscoverTimeout(20000)
                    .build();
            bluetoothClient.connect(mac, options, new BleConnectResponse() {
                @Override
                public void onResponse(int code, BleGattProfile profile) {
                    // Logged for every result code, including success.
                    LogUtils.debugInfo("[APP_BLE]->", "BleManager->connect ble failed:" + code);
                    gattProfile = profile;
                    //蓝牙连接成功后改变mtu
                    bluetoothClient.requestMtu(mac, 512, new BleMtuResponse() {
                        @Override
                        public void onResponse(int code, Integer data) {
                            LogUtils.debugInfo("[APP_BLE]->", "requestMtu() called with: code = [" + code + "], data = [" + data + "]");
                        }
                    });
                    // The connect code is reported right after the MTU request is issued, without
                    // waiting for its response.
                    if (listener != null) {
                        listener.onConnectBleResult(mac, code);
                    }
                }
            });
        }
    }

    /**
     * BleDistributionUtil combines the SSID, the password and the encryption type derived from
     * capabilities into one hex string. The bytes are sent through write, and the wrapper turns
     * the final write result into onConnectWiFiResult. If write returns false, the listener is
     * never called.
     */
    @Override
    public void connectWiFi(String mac, String SSID, String password, String capabilities, final IXMBleManagerListener listener) {
        String wifiStr = BleDistributionUtil.combineWiFiSSIDToHexStr(SSID, password, BleDistributionUtil.getWifiEncrypt(capabilities), "");
        LogUtils.debugInfo("[APP_BLE]->", "Connect WiFi:" + SSID);
        byte[] macData = ConvertUtils.hexString2Bytes(wifiStr);
        write(mac, macData, new IXMBleManagerListener() {
            @Override
            public void onWriteBleResult(String mac, int code) {
                super.onWriteBleResult(mac, code);
                if (listener != null) {
                    listener.onConnectWiFiResult(mac, code);
                }
            }
        });
    }

    /**
     * Drops send state, partial reassembly and MTU for this MAC before disconnecting. The scanned
     * XMBleInfo entry is kept.
     */
    @Override
    public void disConnect(String mac) {
        if (mac == null) {
            return;
        }
        // Clears the listeners of every MAC, not only this one, so other devices' notify listeners
        // must register again.
        if (notifyManagers != null) {
            notifyManagers.clear();
        }
        if (null != sendListeners) {
            sendListeners.remove(mac + ":send");
        }
        if (null != sendCounters) {
            sendCounters.remove(mac + ":send");
        }
        // Removing both the buffer and its stored length means the next connection starts
        // reassembly from an empty state.
        if (null != receiveBuffers) {
            receiveBuffers.remove(mac);
            receiveBuffers.remove(mac + ":allDataLen");
        }
        if (null != mtus) {
            mtus.remove(mac);
        }
        if (bluetoothClient != null) {
            bluetoothClient.disconnect(mac);
        }
    }

    /**
     * Returns null rather than an empty list when no scan has run or nothing was found. The new
     * list follows HashMap iteration order, which is unspecified.
     */
    @Override
    public List<XMBleInfo> getAllXMBleInfos() {
        if (xmBleInfos == null || xmBleInfos.isEmpty()) {
            return null;
        }
        List<XMBleInfo> xmBleInfoList = new ArrayList<>();
        for (Map.Entry<String, XMBleInfo> entry : xmBleInfos.entrySet()) {
            if (entry != null) {
                xmBleInfoList.add(entry.getValue());
            }
        }
        return xmBleInfoList;
    }

    /**
     * Returns null while no scan map exists, for example after stopScan.
     */
    public XMBleInfo getXMBleInfoByMac(String mac) {
        if (null == xmBleInfos || null == mac) {
            return null;
        }
        return xmBleInfos.get(mac);
    }

    /**
     * The listener is registered before any check, so it stays in notifyManagers and receives
     * dispatches from other subscriptions even when this subscription is skipped for a missing
     * client, profile or service.
     */
    @Override
    public void notify(final String mac, final IXMBleManagerListener listener) {
        if (mac == null) {
            return;
        }
        addNotifyManager(mac, listener);
        BleGattService service = gattProfile != null
                ? gattProfile.getService(UUID.fromString("00001910-0000-1000-8000-00805f9b34fb")) : null;
        // Same characteristic UUID that unNotify unsubscribes from; writes use a different
        // characteristic.
        UUID uuid = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
        if (bluetoothClient != null && gattProfile != null && service != null) {
            // Each notification value is handed to onPacketReceived, which may buffer it or
            // dispatch it.
            bluetoothClient.notify(mac, service.getUUID(), uuid, new BleNotifyResponse() {
                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    onPacketReceived(mac, value, listener);
                }

                @Override
                public void onResponse(int code) {
                    // Only a failed subscription is reported, as onResponse with null data;
                    // success produces no callback.
                    if (code != 0) {
                        if (listener != null) {
                            listener.onResponse(mac, null, code);
                        }
                    }
                }
            });
        }
    }

    /**
     * Tears the manager down completely: scanned devices are disconnected, the send maps and the
     * client are dropped, and instance is cleared.
     */
    @Override
    public void release() {
        // Only MACs found by a scan are disconnected, and only when a client exists; each
        // disConnect also clears every notify listener.
        if (xmBleInfos != null && bluetoothClient != null) {
            for (Map.Entry<String, XMBleInfo> entry : xmBleInfos.entrySet()) {
                String key = entry.getKey();
                if (key != null) {
                    disConnect(key);
                }
            }
            xmBleInfos.clear();
            xmBleInfos = null;
        }

        if (null != sendCounters) {
            sendCounters.clear();
            sendCounters = null;
        }
        if (null != sendListeners) {
            sendListeners.clear();
            sendListeners = null;
        }

        // The search is stopped before the client reference is dropped, because no other reference
        // is left to stop it later.
        if (bluetoothClient != null) {
            bluetoothClient.stopSearch();
            bluetoothClient = null;
        }
        instance = null;
    }

    /**
     * Uses the same MAC plus hashCode key as addNotifyManager, so only a listener with the same
     * hashCode is removed.
     */
    @Override
    public void removeNotifyManager(String mac, IXMBleManagerListener listener) {
        if (null != notifyManagers && null != listener && notifyManagers.containsKey(mac + listener.hashCode())) {
            notifyManagers.remove(mac + listener.hashCode());
        }
    }

    /**
     * writeChunks reads this value for every chunk, so it changes the size of every chunk sent
     * after the call.
     */
    @Override
    public void setMtu(String mac, int mtu) {
        mtus.put(mac, mtu);
    }

    /**
     * Returns the static instance so that calls can be chained onto getInstance.
     */
    @Override
    public IXMBleManager setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return instance;
    }

    /**
     * A null context throws NullPointerException with the message "Context null". The client and
     * the result map are created only once, so repeated scans merge into the same map.
     */
    @Override
    public void startScan(Context context, final IXMBleManagerListener listener) {
        Objects.requireNonNull(context, "Context null");
        if (null == bluetoothClient) {
            bluetoothClient = new BluetoothClient(context);
        }

        if (xmBleInfos == null) {
            xmBleInfos = new HashMap<>();
        }
        SearchRequest.Builder builder = new SearchRequest.Builder();
        builder.searchBluetoothLeDevice(timeOut);
        SearchRequest request = builder.build();
        bluetoothClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                // Records a result only when a listener was passed; with a null listener, nothing
                // is stored. Results that buildBleInfo rejects, and results arriving after
                // stopScan has nulled the map, are skipped.
                if (result == null) {
                    return;
                }
                if (listener != null) {
                    XMBleInfo xmBleInfo = buildBleInfo(result);
                    if (xmBleInfo == null || xmBleInfos == null) {
                        return;
                    }
                    xmBleInfos.put(xmBleInfo.getMac(), xmBleInfo);
                    listener.onBleScanResult(xmBleInfo);
                }
            }

            @Override
            public void onSearchStopped() {

            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    /**
     * After this, getAllXMBleInfos returns null until the next startScan.
     */
    @Override
    public void stopScan() {
        if (bluetoothClient != null) {
            bluetoothClient.stopSearch();
        }
        if (xmBleInfos != null) {
            xmBleInfos.clear();
            xmBleInfos = null;
        }
    }

    /**
     * The listener is removed first, so an unsubscribe failure reaches only the listeners that
     * remain. The callback's local listener variable shadows the parameter.
     */
    @Override
    public void unNotify(final String mac, final IXMBleManagerListener listener) {
        if (mac == null) {
            return;
        }
        removeNotifyManager(mac, listener);
        if (null != bluetoothClient && null != gattProfile) {
            BleGattService service = gattProfile.getService(UUID.fromString("00001910-0000-1000-8000-00805f9b34fb"));
            UUID uuid = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
            if (service != null) {
                bluetoothClient.unnotify(mac, service.getUUID(), uuid, new BleUnnotifyResponse() {
                    @Override
                    public void onResponse(int code) {
                        // Only a failed unsubscribe is reported; every remaining listener gets
                        // onResponseResult, whatever its MAC.
                        if (code != 0) {
                            for (Object key : notifyManagers.keySet()) {
                                IXMBleManagerListener listener = (IXMBleManagerListener) notifyManagers.get(key);
                                if (listener != null) {
                                    listener.onResponseResult(mac, code);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true once the chunks have been issued, not when the device confirms them; the result
     * comes through onWriteBleResult. The calling thread blocks for about 50 ms per chunk.
     */
    @Override
    public boolean write(final String mac, byte[] data, final IXMBleManagerListener listener) {
        if (mac == null) {
            LogUtils.debugInfo("[APP_BLE]->", "mac is null");
            return false;
        }
        if (data == null) {
            LogUtils.debugInfo("[APP_BLE]->", "data is null");
            return false;
        }
        if (bluetoothClient == null || gattProfile == null) {
            LogUtils.debugInfo("[APP_BLE]->", "bluetoothClient is null or bleGattProfile is null");
            return false;
        }
        writeChunks(mac, data, listener);
        return true;
    }

    /**
     * Decides whether a notification completes a message. A packet with a parsable head whose
     * length matches is dispatched directly. A head packet that announces more data starts a
     * per-MAC buffer, with its total length stored under MAC plus ":allDataLen", and later packets
     * are appended until that length is reached. Returns false only when a packet is dropped.
     */
    private boolean onPacketReceived(String mac, byte[] packetRevData, IXMBleManagerListener listener) {
        LogUtils.debugInfo("[APP_BLE]->", "packetRevData:" + ConvertUtils.bytes2HexString(packetRevData));
        boolean singleData = false;
        ByteBuffer receiveBuffer = null;
        if (packetRevData.length > 9 && BleUtils.isXMBleData(packetRevData)) {
            // 单个数据包
            XMBleHead xmBleHead = new XMBleHead();
            // A head that cannot be parsed drops the packet and leaves any existing buffer as it
            // was.
            if (!xmBleHead.parseHead(packetRevData)) {
                return false;
            }
            // The total is the content length plus 10, so a head announcing 20 content bytes
            // expects a 30-byte packet; version 1 also accepts 29 bytes.
            int allDataLen = xmBleHead.getContentDataLen() + 9 + 1;
            if (allDataLen == packetRevData.length
                    // 数据可能不包含结束符
                    || ((packetRevData.length == allDataLen - 1) && xmBleHead.getVersion() == 1)) {
                singleData = true;
            } else {
                // If a buffer already exists for this MAC, the head packet is appended after its
                // contents and the stored total is kept.
                receiveBuffer = (ByteBuffer) receiveBuffers.get(mac);
                // 申请64k空间
                if (null == receiveBuffer) {
                    // Fixed capacity of 65545 bytes; a message that would exceed it is dropped by
                    // hasRoomFor.
                    receiveBuffer = ByteBuffer.allocate(65545);
                    receiveBuffers.put(mac, receiveBuffer);
                    receiveBuffers.put(mac + ":allDataLen", allDataLen);
                }
                if (!hasRoomFor(mac, receiveBuffer, packetRevData)) {
                    return false;
                }
                receiveBuffer.put(packetRevData);
            }
        } else {
            receiveBuffer = (ByteBuffer) receiveBuffers.get(mac);
            // 申请64k空间
            if (null == receiveBuffer) {
                // A continuation arriving with no buffer starts one without a stored length, so
                // the length is taken from the buffer's own head below.
                receiveBuffer = ByteBuffer.allocate(65545);
                receiveBuffers.put(mac, receiveBuffer);
            }
            // 数据分包传输
            if (!hasRoomFor(mac, receiveBuffer, packetRevData)) {
                // The whole partial message is discarded, not just this packet.
                return false;
            }
            receiveBuffer.put(packetRevData);
            LogUtils.debugInfo("[APP_BLE]->", "buffer position:" + receiveBuffer.position());
            int allDataLen = -1;
            // For example, with a head announcing 600 content bytes, the total is 610, and
            // fragments are appended until position reaches 610. parseDataLength returns 10 while
            // the length is unknown, so fewer than 10 buffered bytes keep waiting.
            if (receiveBuffers.containsKey(mac + ":allDataLen")) {
                allDataLen = (int) receiveBuffers.get(mac + ":allDataLen");
            } else {
                allDataLen = parseDataLength(mac, receiveBuffer);
            }
            // Uses >= so that bytes beyond the stated length are kept and passed to
            // dispatchPacket.
            if (receiveBuffer.position() >= allDataLen) {
                //数据接收完成
                singleData = true;
            }
        }
        if (singleData) {
            // A single complete packet has no buffer and is dispatched as received, even if an
            // older buffer for this MAC still exists.
            byte[] bytes = packetRevData;
            if (null != receiveBuffer) {
                // Copies only up to position, because the backing array is reused for later
                // messages.
                bytes = new byte[receiveBuffer.position()];
                System.arraycopy(receiveBuffer.array(), 0, bytes, 0, receiveBuffer.position());
            }
            dispatchPacket(mac, bytes, listener);
        }
        return true;
    }

    /**
     * When the packet does not fit, the buffer and its stored length are removed, so the next
     * packet starts from scratch.
     */
    private boolean hasRoomFor(String mac, ByteBuffer buffer, byte[] packet) {
        if (buffer.remaining() >= packet.length) {
            return true;
        }
        LogUtils.debugInfo("[APP_BLE]->", "receive buffer full, drop data");
        receiveBuffers.remove(mac);
        receiveBuffers.remove(mac + ":allDataLen");
        return false;
    }

    /**
     * Splits data into chunks of the per-MAC size and writes each one to the write characteristic.
     * For example, 1100 bytes at size 512 give chunks of 512, 512 and 76 bytes, and the counter
     * reaches 3.
     */
    private void writeChunks(final String mac, byte[] data, IXMBleManagerListener listener) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // 512 matches the MTU requested in connect.
        if (!mtus.containsKey(mac)) {
            mtus.put(mac, 512);
        }
        final AtomicInteger counter = new AtomicInteger();
        // A new write replaces the counter and listener of any write still pending for the same
        // MAC.
        sendCounters.put(mac + ":send", counter);
        sendListeners.put(mac + ":send", listener);
        while (byteBuffer.hasRemaining()) {
            // Read on every pass, so a setMtu call during a write resizes the remaining chunks.
            int mtu = mtus.get(mac);
            byte[] bytes = new byte[mtu];
            // 计算最后一包的长度
            int length = Math.min(mtu, byteBuffer.remaining());
            // length is at most the bytes remaining, so the last chunk is shorter rather than
            // padded.
            byteBuffer.get(bytes, 0, length);
            final byte[] chunkData = new byte[length];
            //数据截取
            System.arraycopy(bytes, 0, chunkData, 0, length);
            // 记录所有分包数
            counter.incrementAndGet();
            // If the service is missing, the chunk is counted but never written, so the counter
            // cannot reach zero and the listener is not called.
            BleGattService service = gattProfile.getService(UUID.fromString("00001910-0000-1000-8000-00805f9b34fb"));
            if (service != null) {
                UUID uuid = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
                LogUtils.debugInfo("[APP_BLE]->", "packetSendData:" + ConvertUtils.bytes2HexString(chunkData));
                bluetoothClient.write(mac, service.getUUID(), uuid, chunkData, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        LogUtils.debugInfo("[APP_BLE]->", "code:" + code);
                        // Every chunk response decrements the shared counter, whether it succeeded
                        // or failed.
                        notifyWriteResult(mac, code);
                    }
                });
            }
            // 50ms的延迟
            try {
                // Interruption is only logged: the loop continues and the thread's interrupt
                // status is cleared.
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析搜索到的蓝牙数据
     *
     * @param searchResult 搜索结果
     * @return 蓝牙设备信息，无法解析时为null
     */
    private XMBleInfo buildBleInfo(SearchResult searchResult) {
        if (null == searchResult) {
            return null;
        }
        BeaconItem dataItem = null;
        // Parses the raw scan record into items keyed by type. A record with no items, or with no
        // item of type 0xFF, yields null.
        Beacon beacon = new Beacon(searchResult.scanRecord);
        HashMap<Integer, BeaconItem> mItems = beacon.mItems;
        if (null == mItems || mItems.isEmpty()) {
            return null;
        }
        if (mItems.containsKey(0xFF)) {
            dataItem = mItems.get(0xFF);
        }
        if (dataItem == null) {
            return null;
        }
        // The item bytes are rendered as a hex string, and only strings carrying one of the three
        // marker patterns are accepted.
        String str = ByteUtils.byteToString(dataItem.bytes);
        Log.d("BleManager", str);
        if (!TextUtils.isEmpty(str) && (str.endsWith("8B8B8B8B")
                || str.startsWith("8B8B")
                || str.startsWith("8BB88B8B8B8B"))) {
            String productId = null;
            int status = 0;
            int version = 0;
            String devSn = null;
            // 解析设备状态与数据，版本号，SN号
            if (str.startsWith("8B8B") && !str.endsWith("8B")) {
                // 现有版本包
                String modelHex = ByteUtils.byteToString(dataItem.bytes);
                // Hex characters 4 to 44 hold 20 bytes of serial text, 44 to 46 the status byte,
                // and 46 to 48 the version byte. Shorter strings keep the defaults: null serial,
                // status 0 and version 0.
                if (modelHex.length() >= 48) {
                    devSn = new String(ConvertUtils.hexString2Bytes(modelHex.substring(4, 44)));
                    status = ConvertUtils.hexString2Int(modelHex.substring(44, 46));
                    version = ConvertUtils.hexString2Int(modelHex.substring(46, 48));
                }
            } else if (str.startsWith("8BB88B8B8B8B")) {
                // 广播中携带SN号
                String modelHex = ByteUtils.byteToString(dataItem.bytes);
                // This layout puts the serial at hex characters 12 to 52 and the status at 52 to
                // 54; version stays 0.
                if (modelHex.length() >= 52) {
                    devSn = new String(ConvertUtils.hexString2Bytes(modelHex.substring(12, 52)));
                }
                if (modelHex.length() >= 54) {
                    status = ConvertUtils.hexString2Int(modelHex.substring(52, 54));
                }
            }
            // Without a 0x16 item, dataItem is still the 0xFF item, so the product ID is taken
            // from it instead.
            if (mItems.containsKey(0x16)) {
                dataItem = mItems.get(0x16);
            }
            // Reached only when the map holds a null value under 0x16.
            if (dataItem == null) {
                return null;
            }
            String modelHex = ByteUtils.byteToString(dataItem.bytes);
            if (!TextUtils.isEmpty(modelHex)) {
                XMBleInfo xmBleInfo = new XMBleInfo();
                xmBleInfo.setBleStatusCode(status);
                String name = "";
                // A missing or undecodable name leaves the name empty.
                String rawName = searchResult.getName();
                try {
                    // A missing or undecodable name leaves the name empty.
                    if (rawName != null) {
                        name = URLDecoder.decode(rawName, "UTF-8");
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                xmBleInfo.setName(name);
                xmBleInfo.setMac(searchResult.getAddress());
                // The product ID is the text of the item's bytes after its first 2 bytes, since 4
                // hex characters are skipped.
                productId = new String(ConvertUtils.hexString2Bytes(modelHex.substring(4)));
                xmBleInfo.setProductId(productId);
                xmBleInfo.setRssi(searchResult.rssi);
                // The serial is set only when one of the layouts above yielded a non-empty value.
                if (!StringUtils.isStringNULL(devSn)) {
                    xmBleInfo.setDevSn(devSn);
                }
                xmBleInfo.setVersion(version);
                return xmBleInfo;
            }
        }
        return null;
    }

    /**
     * Reports only when the count falls to zero or below, using the code of that last response
     * alone. Earlier failed chunks are not reflected in the reported code.
     */
    private void notifyWriteResult(String mac, int code) {
        AtomicInteger counter = sendCounters != null ? sendCounters.get(mac + ":send") : null;
        if (counter == null) {
            return;
        }
        int num = counter.decrementAndGet();
        if (num <= 0) {
            IXMBleManagerListener listener = sendListeners.get(mac + ":send");
            if (listener != null) {
                listener.onWriteBleResult(mac, code);
            }
        }
    }

    /**
     * Once at least 9 bytes are buffered, parses the head from the buffer's start, stores the
     * total length under MAC plus ":allDataLen" and returns it. In every other case it returns 10,
     * including when the head fails to parse.
     */
    private int parseDataLength(String mac, ByteBuffer buffer) {
        // 解析值数据
        if (!receiveBuffers.containsKey(mac + ":allDataLen")) {
            if (buffer.position() >= 9) {
                int len = buffer.position();
                byte[] bytes = new byte[len];
                System.arraycopy(buffer.array(), 0, bytes, 0, len);
                XMBleHead xmBleHead = new XMBleHead();
                if (xmBleHead.parseHead(bytes)) {
                    int allDataLen = xmBleHead.getContentDataLen() + 9 + 1;
                    receiveBuffers.put(mac + ":allDataLen", allDataLen);
                    LogUtils.debugInfo("[APP_BLE]->", "allDataLen:" + allDataLen);
                    return allDataLen;
                }
            }
        }
        // Also returned when a length is already stored, though onPacketReceived reads a stored
        // length itself and dispatchPacket ignores the return value.
        return 10;
    }

    /**
     * 提取蓝牙数据
     *
     * @param bytes 接收到的数据
     * @return 从最后一个"8B8B"开始的数据，找不到时为null
     */
    private byte[] extractXMData(byte[] bytes) {
        // Takes the hex text from the last "8B8B" onward; for example, "AA8B8B01" gives bytes 8B
        // 8B 01. A marker found only at index 0 returns null, because that would be the whole
        // input again.
        String recHex = ConvertUtils.bytes2HexString(bytes);
        int headIndex = recHex.lastIndexOf("8B8B");
        if (headIndex > 0) {
            String newRecHex = recHex.substring(headIndex);
            return ConvertUtils.hexString2Bytes(newRecHex);
        }
        return null;
    }

    /**
     * Parses the bytes. Success clears the MAC's reassembly state. On failure, a later head marker
     * becomes the start of a new buffer; otherwise the state is cleared. Every notify listener is
     * then called with the parsed data, or with null when parsing failed, and code 0.
     */
    private void dispatchPacket(String mac, byte[] bytes, IXMBleManagerListener listener) {
        XMBleData xmBleData = new XMBleData();
        boolean parseSuc = xmBleData.parseData(bytes);
        if (parseSuc) {
            receiveBuffers.remove(mac);
            receiveBuffers.remove(mac + ":allDataLen");
        } else {
            byte[] recData = extractXMData(bytes);
            if (null != recData) {
                // This buffer exists only when the bytes came through reassembly; a single packet
                // that fails to parse with a later marker starts a new one here.
                ByteBuffer buffer = (ByteBuffer) receiveBuffers.get(mac);
                // A single packet that fails to parse and contains a later marker starts a new
                // buffer here.
                if (null == buffer) {
                    buffer = ByteBuffer.allocate(65545);
                    receiveBuffers.put(mac, buffer);
                }
                // Resets position to zero, so only the tail taken from the last marker remains for
                // further reassembly.
                buffer.clear();
                buffer.put(recData);
                // 解析值数据
                parseDataLength(mac, buffer);
            } else {
                receiveBuffers.remove(mac);
                receiveBuffers.remove(mac + ":allDataLen");
            }
        }

        // Delivered to listeners of every MAC, since notifyManagers is not filtered by mac.
        for (Object key : notifyManagers.keySet()) {
            IXMBleManagerListener notifyListener = (IXMBleManagerListener) notifyManagers.get(key);
            if (notifyListener != null) {
                notifyListener.onResponse(mac, parseSuc ? xmBleData : null, 0);
            }
        }
    }

    /**
     * 添加设备到局域网缓存，蓝牙配网用到
     */
    private static void addDevToLanCache(XMDevInfo xmDevInfo, CONFIG_IPAddress hostIp) {
        // Fills one network-config struct with the device serial, MAC, host IP, random user and
        // password, and the fixed TCP port 34567. It is serialized and passed to FunSDK with a
        // count of 1.
        SDK_CONFIG_NET_COMMON_V2[] sdk_config_net_common_v2s = {new SDK_CONFIG_NET_COMMON_V2()};
        G.SetValue(sdk_config_net_common_v2s[0].st_14_sSn, xmDevInfo.getDevId());
        G.SetValue(sdk_config_net_common_v2s[0].st_13_sMac, xmDevInfo.getMac());
        sdk_config_net_common_v2s[0].st_01_HostIP = hostIp;
        sdk_config_net_common_v2s[0].st_05_TCPPort = 34567;
        G.SetValue(sdk_config_net_common_v2s[0].st_18_sRandomUser, xmDevInfo.getDevUserName());
        G.SetValue(sdk_config_net_common_v2s[0].st_19_sRandomPwd, xmDevInfo.getDevPassword());
        FunSDK.AddLANDevsToCache(G.ObjToBytes(sdk_config_net_common_v2s), 1);
    }

    /**
     * 解析蓝牙配网返回的数据，并把设备信息保存到本地和局域网缓存
     *
     * @param productId 产品ID
     * @param data      返回数据的十六进制字符串
     */
    public static HashMap parseBleWiFiConfigResult(String productId, String data) {
        // The result map uses "isSuccess", "devInfo" on success, and "errorId" for a non-zero
        // status. Null data, or any exception such as a string that is too short, gives only
        // isSuccess false.
        HashMap bleWiFiResultMap = new HashMap();
        if (null == data) {
            bleWiFiResultMap.put("isSuccess", false);
            return bleWiFiResultMap;
        }
        try {
            XMDevInfo xmDevInfo = null;
            // 处理结果
            int sucFlag = ConvertUtils.hexString2Int(data.substring(0, 2));
            if (sucFlag == 0) {
                // 成功
                byte[] passByte0 = "".getBytes();
                byte[] passByte1 = "".getBytes();
                byte[] passByte2 = "".getBytes();
                // Three length-prefixed fields follow: login name, password and device ID. For
                // example, with a name length of 5, the name spans hex characters 4 to 14, so the
                // next length starts at 14.
                int len0 = ConvertUtils.hexString2Int(data.substring(2, 4));
                if (len0 > 0) {
                    passByte0 = ConvertUtils.hexString2Bytes(data.substring(4, 4 + len0 * 2));
                } else {
                    len0 = 0;
                }
                int itemIndex = 4 + len0 * 2;
                int len1 = ConvertUtils.hexString2Int(data.substring(itemIndex, itemIndex + 2));
                if (len1 > 0) {
                    passByte1 = ConvertUtils.hexString2Bytes(data.substring(itemIndex + 2, itemIndex + 2 + len1 * 2));
                } else {
                    len1 = 0;
                }
                itemIndex = itemIndex + 2 + len1 * 2;
                int len2 = ConvertUtils.hexString2Int(data.substring(itemIndex, itemIndex + 2));
                if (len2 > 0) {
                    passByte2 = ConvertUtils.hexString2Bytes(data.substring(itemIndex + 2, itemIndex + 2 + len2 * 2));
                } else {
                    len2 = 0;
                }
                itemIndex = itemIndex + 2 + len2 * 2;
                // After the fields come 4 IP bytes, stored in reverse order: hex "04030201" is set
                // as 01, 02, 03, 04.
                byte[] ipByte = ConvertUtils.hexString2Bytes(data.substring(itemIndex, itemIndex + 8));
                CONFIG_IPAddress localIp = new CONFIG_IPAddress();
                localIp.setIp(ipByte[3], ipByte[2], ipByte[1], ipByte[0]);//解析设备ip地址 byte[]
                itemIndex += 8;
                // The 6-byte MAC follows, rendered as colon-separated pairs: "AABBCCDDEEFF"
                // becomes "AA:BB:CC:DD:EE:FF".
                String macHex = data.substring(itemIndex, itemIndex + 12);//解析mac地址
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < macHex.length() / 2; i++) {
                    sb.append(macHex.substring(i * 2, i * 2 + 2));
                    if (i < macHex.length() / 2 - 1) {
                        sb.append(":");
                    }
                }

                byte[] tokenByte2 = null;
                // 设备Token数据
                if (data.length() > itemIndex + 12) {
                    // An optional length-prefixed token is read only when data continues past the
                    // MAC.
                    itemIndex += 12;
                    int len3 = ConvertUtils.hexString2Int(data.substring(itemIndex, itemIndex + 2));
                    if (len3 > 0) {
                        tokenByte2 = ConvertUtils.hexString2Bytes(data.substring(itemIndex + 2, itemIndex + 2 + len3 * 2));
                    }
                }
                // 处理数据
                String devID = new String(passByte2, StandardCharsets.UTF_8);
                // The first field is the login name, and an empty name is replaced with "admin".
                String devName = new String(passByte0, StandardCharsets.UTF_8);
                String devPsw = new String(passByte1, StandardCharsets.UTF_8);
                String devIp = localIp.getIp();
                String devMac = sb.toString();
                String devToken = null;
                if (null != tokenByte2) {
                    devToken = new String(tokenByte2, StandardCharsets.UTF_8);
                }
                LogUtils.debugInfo("[APP_BLE]->", "BleManger:->" + devID + " " + devName + " " + devIp + " " + devMac);
                if (StringUtils.isStringNULL(devName)) {
                    devName = "admin";
                }

                // 设备
                SDBDeviceInfo sdbDeviceInfo = new SDBDeviceInfo();
                // The device ID is written into the Devmac slot, from which sdbDevInfoToXMDevInfo
                // fills the XMDevInfo.
                G.SetValue(sdbDeviceInfo.st_0_Devmac, devID);
                G.SetValue(sdbDeviceInfo.st_4_loginName, devName);
                G.SetValue(sdbDeviceInfo.st_2_Devip, devIp);

                xmDevInfo = new XMDevInfo();
                xmDevInfo.sdbDevInfoToXMDevInfo(sdbDeviceInfo);
                xmDevInfo.setDevUserName(devName);
                xmDevInfo.setDevPassword(devPsw);
                xmDevInfo.setDevToken(devToken);
                xmDevInfo.setDevIp(devIp);
                xmDevInfo.setMac(devMac);
                xmDevInfo.setPid(productId);
                // The credentials are saved locally before the device is added to the LAN cache
                // with the parsed IP.
                FunSDK.DevSetDevInfoToLocal(xmDevInfo.getDevId(), xmDevInfo.getDevUserName(), xmDevInfo.getDevPassword(), xmDevInfo.getDevToken());
                XMBleManager.addDevToLanCache(xmDevInfo, localIp);

                bleWiFiResultMap.put("isSuccess", true);
                bleWiFiResultMap.put("devInfo", xmDevInfo);
            } else {
                // 异常
                bleWiFiResultMap.put("isSuccess", false);
                bleWiFiResultMap.put("errorId", sucFlag);
            }

        } catch (Exception e) {
            e.printStackTrace();
            bleWiFiResultMap.put("isSuccess", false);
        }
        return bleWiFiResultMap;
    }
}
