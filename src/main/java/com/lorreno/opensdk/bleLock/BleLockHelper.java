/*
 * Drives a Bluetooth LE smart-lock session and reports each outcome to a caller-supplied Handler:
 * message what 1 means the lock is found, and what 2 carries an Integer code in obj.
 * startBleLockConnect scans until a device advertises the expected name and its serial number
 * equals deviceId, and caches that device. A later startBleLockBind, startBleLockLogin or
 * startBleLockOpen connects over GATT, discovers the service, enables notifications, and sends the
 * command chosen by operate once the descriptor write succeeds. Lock replies arrive as
 * notifications and go to BleDataManager for decryption and handling. disconnect clears the cached
 * device, so the next connect call scans again.
 */
package com.lorreno.opensdk.bleLock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.utils.BleCommandFactory;
import com.lorreno.opensdk.utils.BleDataManager;
import com.lorreno.opensdk.utils.BleKeyProvider;
import com.lorreno.opensdk.utils.CipherUtils;
import com.lorreno.opensdk.utils.MD5Utils;
import com.lorreno.opensdk.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BleLockHelper {
    private static final String TAG = "LCOpenSDK-BleLockHelper";
    private BluetoothDevice bluetoothDevice = null;
    private BluetoothGatt bluetoothGatt = null;
    private Context mContext = null;
    /**
     * Scan timeout in milliseconds; it is static, so a value parsed in startBleLockConnect is
     * shared by every instance.
     */
    private static int TIME_OUT = 60 * 1000;
    private Handler mHandler = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * The four UUIDs are 16-bit short IDs on the Bluetooth base UUID; 0x2902 is the standard
     * Client Characteristic Configuration descriptor, which is written to switch notifications on.
     */
    private String service_uuid = "0000fff0-0000-1000-8000-00805f9b34fb";
    private String characteristic_write_uuid = "0000fff1-0000-1000-8000-00805f9b34fb";
    private String characteristic_notify_uuid = "0000fff2-0000-1000-8000-00805f9b34fb";
    private String uuid_client_characteristic_config_descriptor = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Matches the 20-byte payload of a default 23-byte ATT MTU minus the 3-byte header; longer
     * commands are split into packets.
     */
    private int DEFAULT_WRITE_DATA_SPLIT_COUNT = 20;

    private String productId = "";
    private String deviceId = "";
    private String deviceBleName = "";
    private String preBleName = "";
    private boolean isBind=false;
    /**
     * Static, so the uid from a bind or login call is still used by a later open call, by
     * writeHandle and by getUid.
     */
    private static String uid;
    private String operate;
    private byte[] bindToken;
    private byte[] loginToken;
    private byte[] unLockRandom;
    BleDataManager manager;
    private int totalNum;
    /**
     * Within this class, queue and totalNum are only logged in onCharacteristicWrite and reset in
     * disconnect.
     */
    private List<ByteArrayOutputStream> queue = new ArrayList<>();

    /**
     * Reset to false by each bind, login and open call; the disconnect callback reports code 1002
     * only while it is still false.
     */
    public static boolean getOperateResult =false;
    /**
     * 开锁命令类型
     */
    public static final String WRITE_TYPE_SET_DEVICE_LOCK_OPEN = "WRITE_TYPE_SET_DEVICE_LOCK_OPEN";

    /**
     * 绑定命令类型
     */
    public static final String WRITE_TYPE_SET_DEVICE_LOCK_BIND = "WRITE_TYPE_SET_DEVICE_LOCK_BIND";

    /**
     * 登录命令类型
     */
    public static final String WRITE_TYPE_SET_DEVICE_LOCK_LOGIN = "WRITE_TYPE_SET_DEVICE_LOCK_LOGIN";

    public BleLockHelper() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Logger.i(TAG, "bluetooth is unaliable");
        }
    }


    /**
     * Entry point for finding the lock: code 1005 if Bluetooth permission is missing or the
     * adapter is off, message 1 at once if a device is already cached, otherwise it starts the
     * timer and a scan.
     */
    public void startBleLockConnect(Context context, String deviceId, String productId, String preBleName, boolean isBind, String timeOut,Handler handler) {
        // The advertised name suffix depends on isBind, so a change in the flag drops the cached
        // device and any session and forces a fresh scan for the other name.
        if(this.isBind!=isBind){
            disconnect();
        }
        this.preBleName = preBleName;
        this.isBind=isBind;
        // timeOut must be a decimal integer string, or parseInt throws NumberFormatException
        // before any message is sent.
        TIME_OUT = Integer.parseInt(timeOut);
        init(context, deviceId, productId, handler);
        Logger.i(TAG, "startScan  bluetoothDevice:" + bluetoothDevice);
        if (NetworkUtils.hasBluetoothPermission(context) && mBluetoothAdapter.isEnabled()) {

            if (bluetoothDevice == null) {
                cdt.start();
                scanBluetooth();
            } else {
                if (mHandler != null) {
                    mHandler.obtainMessage(1).sendToTarget();
                }
            }
        } else {
            Logger.i(TAG, "bluetooth is not enable");
            mHandler.obtainMessage(2,1005).sendToTarget();
        }
    }

    /**
     * Needs a device cached by a prior successful startBleLockConnect; otherwise it reports 1005.
     * The command itself is sent later, from onDescriptorWrite.
     */
    public  synchronized void startBleLockBind(Context context, String deviceId, String productId, String uid, Handler handler, String operate) {

        init(context, deviceId, productId, handler);
        BleLockHelper.uid = uid;
        this.operate = operate;
        getOperateResult=false;
        Logger.i(TAG, "startScan  bluetoothDevice:" + bluetoothDevice);
        if (NetworkUtils.hasBluetoothPermission(context) && mBluetoothAdapter.isEnabled() && bluetoothDevice != null) {
            // writeHandle takes the last two characters of uid, so a shorter uid is rejected here
            // with code 1 before connecting.
            if(uid.length()<2){
                if (mHandler != null) {
                    mHandler.obtainMessage(2,1).sendToTarget();
                }

                return;
            }
            connectDeviceBle(bluetoothDevice.getAddress());
        } else {
            Logger.i(TAG, "bluetooth is not enable：Reason------> !PermissionHelper.hasBluetoothPermission(mContext)：" + !NetworkUtils.hasBluetoothPermission(context) + "!mBluetoothAdapter.isEnabled()：" + !mBluetoothAdapter.isEnabled() + "bluetoothDevice == null：" + (bluetoothDevice == null));
            if (mHandler != null) {
                mHandler.obtainMessage(2,1005).sendToTarget();
            }
        }
    }
    /**
     * Same flow as startBleLockBind; only the command built in writeHandle differs.
     */
    public  synchronized void  startBleLockLogin(Context context, String deviceId, String productId, String uid, Handler handler, String operate) {

        init(context, deviceId, productId, handler);
        BleLockHelper.uid = uid;
        this.operate = operate;
        getOperateResult=false;
        Logger.i(TAG, "startScan  bluetoothDevice:" + bluetoothDevice);
        if (NetworkUtils.hasBluetoothPermission(context) && mBluetoothAdapter.isEnabled() && bluetoothDevice != null) {
            if(uid.length()<2){
                if (mHandler != null) {
                    mHandler.obtainMessage(2,1).sendToTarget();
                }

                return;
            }
            connectDeviceBle(bluetoothDevice.getAddress());
        } else {
            Logger.i(TAG, "bluetooth is not enable：Reason------> !PermissionHelper.hasBluetoothPermission(mContext)：" + !NetworkUtils.hasBluetoothPermission(context) + "!mBluetoothAdapter.isEnabled()：" + !mBluetoothAdapter.isEnabled() + "bluetoothDevice == null：" + (bluetoothDevice == null));
            if (mHandler != null) {
                mHandler.obtainMessage(2,1005).sendToTarget();
            }
        }
    }
  /**
   * Unlike bind and login, this does not set uid; it reuses the static uid left by an earlier
   * call, under which the tokens are saved and the IV is looked up.
   */
  public  synchronized void startBleLockOpen(Context context, String deviceId, String productId, String loginTokenStr, String bindTokenStr, Handler handler, String operate) {

        init(context, deviceId, productId, handler);
        this.operate = operate;
        getOperateResult=false;
        Logger.i(TAG, "startScan  bluetoothDevice:" + bluetoothDevice);
        if (NetworkUtils.hasBluetoothPermission(context) && mBluetoothAdapter.isEnabled() && bluetoothDevice != null) {
            if(bindTokenStr==null||loginTokenStr==null){
                if (mHandler != null) {
                    mHandler.obtainMessage(2,1001).sendToTarget();
                }

                return;
            }
            bindToken= Base64.decode(bindTokenStr,Base64.DEFAULT);
            loginToken=Base64.decode(loginTokenStr,Base64.DEFAULT);
            // The digest is the uppercase MD5 of loginToken encrypted with bindToken, and it is
            // stored beside the login token for uid.
            String ivf = MD5Utils.encode(CipherUtils.encrypt(loginToken,bindToken)).toUpperCase();
            manager = BleDataManager.getInstance(context);
            manager.saveLoginToken(uid,loginToken);
            manager.saveTokenDigest(uid,ivf);
            byte[] iv= manager.getIv(uid);
            // The bytes from index 10 to the end of the stored IV become the unlock random; for
            // example, a 16-byte IV gives a 6-byte unLockRandom from indexes 10 to 15. With no IV
            // the call returns without connecting and without a handler message.
            if(iv!=null&&iv.length>5){
                byte[] unLockRandom = new byte[iv.length - 10];
                System.arraycopy(iv, 10, unLockRandom, 0, unLockRandom.length);
                this.unLockRandom=unLockRandom;
            }else {
                Log.e("remoteUnlock"," bleTest iv is null");
                return;
            }
            connectDeviceBle(bluetoothDevice.getAddress());

        } else {
            Logger.i(TAG, "bluetooth is not enable：reason ------> !PermissionHelper.hasBluetoothPermission(mContext)：" + !NetworkUtils.hasBluetoothPermission(context) + "!mBluetoothAdapter.isEnabled()：" + !mBluetoothAdapter.isEnabled() + "bluetoothDevice == null：" + (bluetoothDevice == null));
            if (mHandler != null) {
                mHandler.obtainMessage(2,1005).sendToTarget();
            }
        }
    }


    /**
     * Copies the call's context, ids and handler into fields and derives the advertised name from
     * the current isBind; for example, preBleName "LK" gives "LK_B1" when binding and "LK_B0"
     * otherwise.
     */
    private void init(Context context, String deviceId, String productId, Handler handler) {
        this.mContext = context;
        this.deviceId = deviceId;
        if(isBind){
            this.deviceBleName = preBleName + "_B1";
        }else {
            this.deviceBleName = preBleName  + "_B0";
        }

        this.productId = productId;
        this.mHandler = handler;
    }

    /**
     * Built as the instance is constructed, so its length is TIME_OUT as it stands then. It ticks
     * every second for logging only; started only before a scan and cancelled on a serial-number
     * match or in disconnect.
     */
    private CountDownTimer cdt = new CountDownTimer(TIME_OUT, 1000) {
        @Override
        public void onTick(long l) {
            Logger.i(TAG, "CountDownTimer onTick:" + l);
        }

        @Override
        public void onFinish() {
            Logger.i(TAG, "CountDownTimer onFinish");

            // On expiry, the scan is stopped and code 1001 is sent only when a handler is set.
            if (mHandler != null) {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                }
                mHandler.obtainMessage(2, 1001).sendToTarget();
            }
        }
    };


    private void scanBluetooth() {
        Logger.i(TAG, "scanBluetooth");

        mBluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
    }

    /**
     * Scan results are filtered in two steps: exact name match with deviceBleName, then the serial
     * number parsed from the advertisement must equal deviceId. Only then is the device cached and
     * message 1 sent.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {

            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            Logger.i(TAG, "onScanResult:" + "," + "device:" + device.getName() + "," + "address:" + device.getAddress()+",deviceBleName:"+deviceBleName);

            if (device == null || device == null) {
                return;
            }

            try {
                // Devices without a name, or whose name is the literal text "null", are ignored.
                if (TextUtils.isEmpty(device.getName()) || device.getName().equals("null")) {
                    return;
                }
                Logger.i(TAG, "device:" + device.getAddress() + "  " + device.getName()+"  ,deviceBleName:"+deviceBleName);
                if (device.getName().equals(deviceBleName)) {
                    // the first manufacturer data entry carries the device serial number
                    byte[] adData = result.getScanRecord().getManufacturerSpecificData().get(result.getScanRecord().getManufacturerSpecificData().keyAt(0));
                    Logger.i(TAG, "蓝牙名称已匹配："+"deviceBleName:"+deviceBleName);
                    String deviceBleSn = BleDataManager.getInstance(mContext).parseDeviceSn(adData);
                    Logger.i(TAG, "广播包解析结果———>deviceBleSn:" + deviceBleSn + "，上层入参———>deviceId："+deviceId+"，是否一致："+deviceBleSn.equals(deviceId));
                    // A name match with a different serial number is ignored and scanning goes on
                    // until the timer ends it.
                    if(deviceBleSn.equals(deviceId)){
                        Logger.i(TAG, "sn已匹配："+"deviceBleName:"+deviceBleName);
                        if (cdt != null) {
                            cdt.cancel();

                        }
                        mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                        bluetoothDevice = device;
                        if (mHandler != null) {
                            mHandler.obtainMessage(1).sendToTarget();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during parsing, such as a missing scan record or manufacturer
                // data, skips that result and leaves the scan running.
                e.printStackTrace();
            }
        }
    };

    /**
     * Connects with autoConnect false, so only one direct attempt is made; the returned
     * BluetoothGatt is not kept here and is picked up in the callbacks instead.
     */
    public synchronized void connectDeviceBle(String address) {
        try {
            BluetoothDevice bleAddressDevice = mBluetoothAdapter.getRemoteDevice(address);
            // From API 23, the transport is pinned to LE so a dual-mode device is not reached over
            // classic Bluetooth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bleAddressDevice.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                bleAddressDevice.connectGatt(mContext, false, gattCallback
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks run the sequence connected, services discovered, notification descriptor written,
     * command written, notification received. Each step starts the next, so a step that fails
     * stops the chain.
     */
    BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // The gatt is stored on every state change, which is how writeData and disconnect get
            // the connection object.
            bluetoothGatt = gatt;

            Logger.d(TAG, "BluetoothGattCallback：onConnectionStateChange-->status：" + status + "操作成功；" + " newState：" + newState);
            // 2表示连接成功，0表示连接断开
            if (newState == 2) {
                Logger.i(TAG, "设备连接上 开始扫描服务");
                gatt.discoverServices();
            }
            if (newState == 0) {
                Logger.i(TAG, "连接断开");
                Logger.i(TAG, "是否获取到设备返回结果------getOperateResult：" + getOperateResult);
                Logger.i(TAG, "当前操作------operate：" + operate);
                // Any disconnect, even one asked for by the lock, clears the cached device and
                // timer, so the next operation needs a new scan through startBleLockConnect.
                disconnect();
                if(!getOperateResult){
                    if (mHandler != null) {
                        mHandler.obtainMessage(2, 1002).sendToTarget();
                    }
                }


            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Logger.d(TAG, "BluetoothGattCallback：onCharacteristicRead-->status：" + status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            // Only logs; nothing here waits for or sequences the next packet.
            Logger.d(TAG, "BluetoothGattCallback：onCharacteristicWrite-->status：" + status+","+totalNum+","+queue.size());

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Logger.d(TAG, "BluetoothGattCallback：onDescriptorRead-->status：" + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Logger.d(TAG, "BluetoothGattCallback：onDescriptorWrite-->status：" + status);
            // The command is sent only after notifications are confirmed on, so the lock's reply
            // cannot arrive before the subscription.
            if (status == gatt.GATT_SUCCESS) {
                writeHandle(operate);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            bluetoothGatt = gatt;
            Logger.d(TAG, "onServicesDiscovered：->status：" + status);
            ///未成功
            if (status != gatt.GATT_SUCCESS) {
                return;
            }
            BluetoothGattService gattService = gatt.getService(UUID.fromString(service_uuid));
            if (gattService != null) {
                try {
                    for (BluetoothGattCharacteristic b : gattService.getCharacteristics()) {
                        Logger.d(TAG, "onServicesDiscovered：characteristic->" + b.getUuid() + "," + b.getWriteType() + "," + b.getProperties());
                    }
                    //监听通知
                    BluetoothGattCharacteristic notification_GattCharacteristic = gattService.getCharacteristic(UUID.fromString(characteristic_notify_uuid));


                    //写
                    final BluetoothGattCharacteristic writeCharacteristic = gattService.getCharacteristic(UUID.fromString(characteristic_write_uuid));
                    // onFailed only logs, so this check and the others below end the flow without
                    // any message to mHandler.
                    if (notification_GattCharacteristic == null || writeCharacteristic == null) {
                        onFailed("notify or write is null !"+notification_GattCharacteristic+"   write"+writeCharacteristic);
                        return;
                    }
                    boolean characteristicNotification = gatt.setCharacteristicNotification(notification_GattCharacteristic, true);
                    Logger.d(TAG, "onServicesDiscovered：->characteristicNotification：" + characteristicNotification);
                    if (characteristicNotification) {
                        BluetoothGattDescriptor descriptor = notification_GattCharacteristic.getDescriptor(UUID.fromString(uuid_client_characteristic_config_descriptor));
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            // The result is only logged; if the write is refused,
                            // onDescriptorWrite never fires and no command is sent.
                            Logger.d(TAG, "onServicesDiscovered：->writeDescriptor：" + gatt.writeDescriptor(descriptor));
                        } else {
                            onFailed("descriptor is null");
                        }

                    } else {
                        onFailed("notification is false");
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }


            } else {
                onFailed("service is null");
            }


        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Replies are decrypted with the key stored for the static uid, then passed to
            // handleResponse along with the handler and the cached device's address.
            byte[] responseData = BleDataManager.getInstance(mContext).decryptResponse(uid, characteristic.getValue());
            Logger.i(TAG, "是否获取到设备回调数据：onCharacteristicChanged:" + !Arrays.toString(responseData).isEmpty());
            try {
                BleDataManager.getInstance(mContext).handleResponse(responseData, mHandler,bluetoothDevice.getAddress());
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    };

    /**
     * Builds and sends the command for the given operate type.
     */
    public void writeHandle(String operate) {
        // A null uid or operate makes this block throw, and the catch only logs the exception, so
        // nothing is sent.
        try {
            // last two characters of the uid, encrypted with the built-in key
            byte[] uidSuffix = uid.substring(uid.length() - 2).getBytes(StandardCharsets.UTF_8);
            byte[] data = CipherUtils.encrypt(BleKeyProvider.getKey(), uidSuffix);
            Logger.d(TAG, "writeHandle：->operate：" + operate);
            switch (operate) {
                case WRITE_TYPE_SET_DEVICE_LOCK_OPEN:
                    // Open uses the encrypted flag true with unLockRandom as the payload; bind and
                    // login use false with the encrypted uid suffix, and differ only in the code
                    // 0x01 or 0x04.
                    writeData(BleCommandFactory.buildCommand(true, uid, 2, 0X01, unLockRandom, mContext), true);
                    break;
                case WRITE_TYPE_SET_DEVICE_LOCK_BIND:
                    writeData(BleCommandFactory.buildCommand(false, uid, 0x00, 0X01, data, mContext), false);
                    break;
                case WRITE_TYPE_SET_DEVICE_LOCK_LOGIN:
                    writeData(BleCommandFactory.buildCommand(false, uid, 0x00, 0X04, data, mContext), false);
                    break;
                default:

                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Failure branches only log; they neither disconnect nor notify the caller.
     */
    private void onFailed(String content) {
        Logger.i(TAG, "onFailed content:" + content);
    }


    /**
     * 给设备发送数据
     */
    private void writeData(final byte[] value, boolean isEncryptCalc) {


        // Looks up the write characteristic again through the service on the stored gatt, so this
        // needs a connected gatt with discovered services.
        final BluetoothGattCharacteristic writeCharacteristic = bluetoothGatt.getService(UUID.fromString(service_uuid))
                .getCharacteristic(UUID.fromString(characteristic_write_uuid));
        // A value of exactly 20 bytes goes in one write; 21 or more goes through splitPackets.
        if (value.length > DEFAULT_WRITE_DATA_SPLIT_COUNT) {
            Logger.d(TAG, "onServicesDiscovered：characteristic->" + writeCharacteristic.getUuid() + "," + writeCharacteristic.getWriteType() + "," + writeCharacteristic.getProperties());
            // Payloads longer than DEFAULT_WRITE_DATA_SPLIT_COUNT (20 bytes) are handed to
            // splitPackets. The anonymous Handler is bound to the main Looper, which dispatches
            // the split packets as messages without blocking the calling thread.
            BleCommandFactory.splitPackets(isEncryptCalc, value, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Messages with any what other than 1 are ignored.
                    if (msg.what == 1) {
                        try {
                            // Each packet in msg.obj is copied as raw bytes before being set as
                            // the characteristic value.
                            ByteArrayOutputStream ba = new ByteArrayOutputStream();
                            ba.write((byte[]) msg.obj);
                            writeCharacteristic.setValue(ba.toByteArray());
                            Logger.i(TAG, "writeCharacteristic:" + bluetoothGatt.writeCharacteristic(writeCharacteristic));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // The result of writeCharacteristic is only logged; a refused write is not retried.
            writeCharacteristic.setValue(value);
            Logger.i(TAG, "writeCharacteristic isWrite:" + bluetoothGatt.writeCharacteristic(writeCharacteristic) + "," + bluetoothGatt.getDevice() + "," + bluetoothGatt.getServices());
        }

    }

    public static String getUid() {
        return uid;
    }

    /**
     * Closes the gatt and stops both the scan and the timer. bluetoothGatt still holds the closed
     * object until the next connection callback replaces it.
     */
    private void disconnect() {
        Logger.i(TAG, "disconnect");
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        if (cdt != null) {
            cdt.cancel();
        }
        if (queue != null) {
            queue.clear();
        }
        totalNum = 0;

        // Clearing the cached device is what makes startBleLockConnect scan again and makes the
        // bind, login and open calls report 1005 until then.
        bluetoothDevice = null;
    }
    /**
     * Public way to end a session; it does not send a handler message itself.
     */
    public void  stop() {
        disconnect();
    }
}
