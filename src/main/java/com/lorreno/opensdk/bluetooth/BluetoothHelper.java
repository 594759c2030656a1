/*
 * Runs a Bluetooth LE provisioning session: find a device by its advertised name, set up an
 * encrypted channel with it, and send it Wi-Fi credentials. startScan checks its preconditions,
 * starts a one-minute timer, and then either connects to a cached device or scans. After that,
 * each step is started by a callback from the step before it: service discovery, enabling
 * notifications, sending a new EC public key, deriving a shared secret from the device's reply,
 * and then sending AES-encrypted device-info and Wi-Fi commands. Results reach the caller as
 * Handler messages, and disconnect resets every session field so each startScan starts fresh.
 */
package com.lorreno.opensdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.burypoint.BuryPointManager;
import com.lorreno.opensdk.data.BuryPointData;
import com.lorreno.opensdk.data.ConfigDefines;
import com.lorreno.opensdk.utils.AesCipher;
import com.lorreno.opensdk.utils.BleCommandFactory;
import com.lorreno.opensdk.utils.BleDataDecoder;
import com.lorreno.opensdk.utils.StringUtils;
import com.lorreno.opensdk.utils.ResponseParser;
import com.lorreno.opensdk.utils.BleKeyProvider;
import com.lorreno.opensdk.utils.EccKeyUtils;
import com.lorreno.opensdk.utils.HexUtils;
import com.lorreno.opensdk.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BluetoothHelper {
	private static final String TAG = "LCOpenSDK-BluetoothHelper";

	/**
	 * Session timeout in milliseconds (60 000, one minute) used by cdt. The session is torn down
	 * if no successful Wi-Fi config reply has arrived by then.
	 */
	private static final int TIME_OUT = 60 * 1000;
	/**
	 * Selectors for writeHandle, one for each outgoing handshake step. They are sent in this
	 * order, and each is triggered by a callback from the step before it.
	 */
	public static final int WRITE_TYPE_GET_EC_ENCRYPTION = 0;
	public static final int WRITE_TYPE_GET_DEVICE_INFO = 16;
	public static final int WRITE_TYPE_SET_WIFI_CONFIG = 17;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Service and characteristic UUIDs used to write commands and receive notifications. The last
	 * one is the standard client characteristic configuration descriptor, which must be written to
	 * turn notifications on.
	 */
	private String service_uuid = "0000fdd0-0000-1000-8000-00805f9b34fb";
	private String characteristic_write_uuid = "0000fd01-0000-1000-8000-00805f9b34fb";
	private String characteristic_notify_uuid = "0000fd02-0000-1000-8000-00805f9b34fb";
	private String uuid_client_characteristic_config_descriptor = "00002902-0000-1000-8000-00805f9b34fb";

	/**
	 * Session guards that startScan reads on the caller's thread while callbacks can run
	 * elsewhere, hence volatile. Each is set when scanning or connecting starts and cleared only
	 * by disconnect, so a second startScan during a live session returns without doing anything.
	 */
	private volatile boolean isConnecting;
	private volatile boolean isScaning;
	private BluetoothGatt bluetoothGatt;
	private BluetoothDevice bluetoothDevice;
	private Handler mHandler;
	private Context mContext;

	/**
	 * Largest payload per GATT write. writeData sends anything up to this size as one packet and
	 * cuts longer data into chunks of exactly this size plus a shorter tail.
	 */
	private int DEFAULT_WRITE_DATA_SPLIT_COUNT = 17;
	/**
	 * publicKey4A and privateKey4A are the local pair from initEccPublicKey, and publicKey4B comes
	 * from the device's reply. sharedSecret is computed from privateKey4A and publicKey4B and keys
	 * all later AES traffic; once publicKey4B and sharedSecret are both set, incoming
	 * notifications are decrypted.
	 */
	private ECPublicKey publicKey4A;
	private ECPrivateKey privateKey4A;
	private ECPublicKey publicKey4B;
	private byte[] sharedSecret;

	private String productId = "";
	private String wifiName = "";
	private String wifiPwd = "";
	private String deviceBleName = "";
	/**
	 * totalNum is the chunk count of the current split write, and queue holds the framed chunks
	 * still to send. The head of queue is always the next packet, and write removes it as it goes
	 * out.
	 */
	private int totalNum;
	private List<ByteArrayOutputStream> queue = new ArrayList<>();

	/**
	 * Started once per session by startScan; onTick does nothing, so only onFinish matters.
	 * disconnect cancels it, so a successful run, which calls stop, never reaches onFinish.
	 */
	private CountDownTimer cdt = new CountDownTimer(TIME_OUT, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			Logger.i(TAG, "CountDownTimer onFinish");
			disconnect();
			if (mHandler != null) {
				// Records a failed End step with reason time_out, adds the time elapsed since the
				// stored begin time, and resets the begin time to now.
				BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().setEventId(ConfigDefines.ConfigMode.BlueTooth.name())
						.setStep(ConfigDefines.ConfigStep.End.name()).setResult(ConfigDefines.ResultState.failure.name()).setFailDesc("time_out")
						.addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
						.setBeginTime(System.currentTimeMillis()));
				// what = -1 tells the caller the session failed. startScan sends the same code
				// when Bluetooth was off.
				Message message = mHandler.obtainMessage();
				message.what = -1;
				message.sendToTarget();
			}
		}
	};

	/**
	 * Connects to the first scan result whose advertised name exactly equals deviceBleName.
	 * Results with no name, or named the literal text null, are skipped.
	 */
	private ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);
			BluetoothDevice device = result.getDevice();
			Logger.i(TAG, "onScanResult:" + "," + "device:" + device.getName() + ",address:" + device.getAddress() + ",deviceBleName"
					+ ":" + deviceBleName);
			if (device == null) {
				return;
			}
			if (device == null || TextUtils.isEmpty(device.getName()) || device.getName().equals("null")) {
				return;
			}
			Logger.i(TAG, "device:" + device.getAddress() + "  " + device.getName() + "  ,deviceBleName:" + deviceBleName);
			// The scan is stopped and the device cached in bluetoothDevice before connecting.
			// connectDeviceBle ignores any repeat call while isConnecting is true.
			if (device.getName().equals(deviceBleName)) {
				mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
				bluetoothDevice = device;
				connectDeviceBle(device.getAddress());
			}
		}
	};

	BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			// The live BluetoothGatt is captured only here and in onServicesDiscovered, because
			// connectDeviceBle does not keep the object connectGatt returns. writeData, write and
			// disconnect all depend on this field.
			bluetoothGatt = gatt;
			Log.d(TAG, "BluetoothGattCallback：onConnectionStateChange-->status：" + status + "操作成功；" + " newState：" + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				//设备连接上
				Logger.i(TAG, "设备连接上 开始扫描服务");
				// Services must be discovered before getService can find the write and notify
				// characteristics. The session continues in onServicesDiscovered.
				gatt.discoverServices();
			}
			// A disconnect is only logged here. Session state is reset only by disconnect, which
			// runs through the timeout or stop.
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				//连接断开
				Logger.i(TAG, "连接断开");
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			Log.d(TAG, "BluetoothGattCallback：onCharacteristicRead-->status：" + status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			Log.d(TAG, "BluetoothGattCallback：onCharacteristicWrite-->status：" + status + "," +
					totalNum + "," + queue.size());
			// A failed write stops the queue from advancing. The remaining chunks stay queued
			// until disconnect clears them.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				return;
			}
			// totalNum does not change while chunks are sent, so this holds exactly when queue is
			// not empty. For example, with totalNum 3 it is true for sizes 2 and 1 and false at 0.
			// After a single-packet write the queue is empty, so the chain ends.
			if (totalNum - queue.size() < totalNum) {
				write();
			}
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorRead(gatt, descriptor, status);
			Log.d(TAG, "BluetoothGattCallback：onDescriptorRead-->status：" + status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
			Log.d(TAG, "BluetoothGattCallback：onDescriptorWrite-->status：" + status);
			if (status != BluetoothGatt.GATT_SUCCESS) {
				return;
			}
			// Notifications are now enabled, so replies can reach onCharacteristicChanged. Only
			// then is the first command, the local public key, sent.
			writeHandle(WRITE_TYPE_GET_EC_ENCRYPTION);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			bluetoothGatt = gatt;
			Log.d(TAG, "onServicesDiscovered：->status：" + status);
			if (status != BluetoothGatt.GATT_SUCCESS) {
				return;
			}
			// A missing service, characteristic or descriptor only logs through onFailed. No
			// disconnect or caller message follows, so the timeout ends the session.
			BluetoothGattService service = gatt.getService(UUID.fromString(service_uuid));
			if (service == null) {
				onFailed("service is null");
				return;
			}
			try {
				List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
				for (BluetoothGattCharacteristic characteristic : characteristics) {
					Log.d(TAG, "onServicesDiscovered：characteristic->" + characteristic.getUuid() + ","
							+ characteristic.getWriteType() + "," + characteristic.getProperties());
				}
				BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(UUID.fromString(characteristic_notify_uuid));
				BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(UUID.fromString(characteristic_write_uuid));
				if (notifyCharacteristic == null || writeCharacteristic == null) {
					onFailed("notify or write is null !" + notifyCharacteristic + "   write" + writeCharacteristic);
				} else {
					//先配置通知
					boolean characteristicNotification = gatt.setCharacteristicNotification(notifyCharacteristic, true);
					Log.d(TAG, "onServicesDiscovered：->characteristicNotification：" + characteristicNotification);
					// Both halves are needed. setCharacteristicNotification enables local
					// delivery, and writing ENABLE_NOTIFICATION_VALUE into the descriptor asks the
					// device to send notifications. The handshake resumes in onDescriptorWrite.
					if (characteristicNotification) {
						BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(uuid_client_characteristic_config_descriptor));
						if (descriptor == null) {
							onFailed("descriptor is null");
						} else {
							descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							Log.d(TAG, "onServicesDiscovered：->writeDescriptor：" + gatt.writeDescriptor(descriptor));
						}
					} else {
						onFailed("notification is false");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			byte[] values = characteristic.getValue();
			Logger.i(TAG, "onCharacteristicChanged:" + Arrays.toString(values));
			try {
				// productId is hex text converted to bytes and passed as the third AesCipher
				// argument in both directions, so it must stay the same for the whole session.
				byte[] deviceType = HexUtils.hexToBytes(productId);
				// A null or empty decode result is dropped without any reply or state change.
				byte[] decodeData = BleDataDecoder.getInstance().decode(values);
				if (decodeData == null || decodeData.length <= 0) {
					return;
				}
				byte[] finaldata = decodeData;
				// Until the key exchange completes, the decoded bytes are parsed as they are.
				// After that, they are read as UTF-8 Base64 text, decoded and decrypted with
				// sharedSecret. The public-key reply itself is therefore handled without
				// decryption.
				if (publicKey4B != null && sharedSecret != null) {
					//二次解密
					finaldata = AesCipher.decrypt(AesCipher.decodeBase64(new String(decodeData, "UTF-8")), sharedSecret, deviceType);
				}
				HashMap dataMap = ResponseParser.parse(finaldata);
				Logger.i(TAG, "onCharacteristicChanged KEY_METHOD_TYPE:" + dataMap.containsKey("cmdH_cmdL") + "   ,dataMap" + dataMap.containsKey("cmdH_cmdL"));
				// Replies are dispatched on the cmdH_cmdL value, and each branch sends the next
				// command. The order is key exchange, then device info, then Wi-Fi config.
				if (ResponseParser.CMD_GET_EC_ENCRYPTION_PUBLICKEY.equals(dataMap.get("cmdH_cmdL"))) {
					// A result code of 01 ends this branch through onFailed, which only logs.
					if (dataMap.containsKey(ResponseParser.KEY_RESULT_CODE) && "01".equals(dataMap.get(ResponseParser.KEY_RESULT_CODE))) {
						onFailed("01");
						return;
					}
					Logger.i(TAG, "onCharacteristicChanged KEY_METHOD_TYPE:" + dataMap.containsKey(ResponseParser.KEY_PUBLIC_KEY));
					if (dataMap.containsKey(ResponseParser.KEY_PUBLIC_KEY)) {
						Logger.i(TAG, "resp GET_EC_ENCRYPTION_PUBLICKEY success");
						String deviceKey = (String) dataMap.get(ResponseParser.KEY_PUBLIC_KEY);
						// The device key is accepted only as exactly 128 hex characters. The first
						// 64 become X and the last 64 become Y, each parsed in base 16. Any other
						// length is ignored without a reply, which leaves the timeout to end the
						// session.
						if (!TextUtils.isEmpty(deviceKey) && deviceKey.length() == 128) {
							String deviceKeyX = deviceKey.substring(0, 64);
							String deviceKeyY = deviceKey.substring(64);
							publicKey4B = EccKeyUtils.createPublicKey(new BigInteger(deviceKeyX, 16), new BigInteger(deviceKeyY, 16));
							// The secret is computed from the local private key and the device's
							// public key. The device-info request goes out only when this returns
							// non-null.
							sharedSecret = EccKeyUtils.computeSharedSecret(privateKey4A, publicKey4B);
							if (sharedSecret != null) {
								writeHandle(WRITE_TYPE_GET_DEVICE_INFO);
							}
						}
					}

				} else if (ResponseParser.CMD_GET_DEVICE_INFO.equals(dataMap.get("cmdH_cmdL"))) {
					// PID, serial number and token are decoded from hex only for logging. Whether
					// or not they are present, the Wi-Fi config is sent next.
					Logger.i(TAG, "resp GET_DEVICE_INFO success");
					if (dataMap.containsKey(ResponseParser.KEY_PID)) {
						Logger.i(TAG, "pid" + HexUtils.hexToString((String) dataMap.get(ResponseParser.KEY_PID)));
					}
					if (dataMap.containsKey(ResponseParser.KEY_DEVICE_SN)) {
						Logger.i(TAG, " DeviceSn:" + HexUtils.hexToString((String) dataMap.get(ResponseParser.KEY_DEVICE_SN)));
					}
					if (dataMap.containsKey(ResponseParser.KEY_TOKEN)) {
						Logger.i(TAG, " Token:" + HexUtils.hexToString((String) dataMap.get(ResponseParser.KEY_TOKEN)));
					}
					writeHandle(WRITE_TYPE_SET_WIFI_CONFIG);
				} else if (ResponseParser.CMD_SET_WIFI_CONFIG.equals(dataMap.get("cmdH_cmdL"))) {
					Logger.i(TAG, "resp SET_WIFI_CONFIG success" +
							(String) dataMap.get("cmdH_cmdL") + "SET_WIFI_CONFIG:" + ResponseParser.CMD_SET_WIFI_CONFIG);
					// A result code of 01 records a failed End step but sends no Handler message
					// and does not disconnect. The timer later reports -1 and cleans up.
					if (dataMap.containsKey(ResponseParser.KEY_RESULT_CODE) && "01".equals(dataMap.get(ResponseParser.KEY_RESULT_CODE))) {
						BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().setEventId(ConfigDefines.ConfigMode.BlueTooth.name())
								.setStep(ConfigDefines.ConfigStep.End.name()).setResult(ConfigDefines.ResultState.failure.name())
								.setFailDesc("set_wifi_config_error")
								.addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
								.setBeginTime(System.currentTimeMillis()));
						return;
					}
					//配网成功
					BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().setEventId(ConfigDefines.ConfigMode.BlueTooth.name())
							.setStep(ConfigDefines.ConfigStep.End.name()).setResult(ConfigDefines.ResultState.success.name())
							.addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
							.setBeginTime(System.currentTimeMillis()));
					// what = 0 reports success. stop then tears the session down and cancels the
					// timer before it can report a timeout.
					if (mHandler != null) {
						Message message = mHandler.obtainMessage();
						message.what = 0;
						message.sendToTarget();
					}
					stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Every other method needs a non-null mBluetoothAdapter, so the helper cannot be used on a
	 * device where this logs that Bluetooth is unavailable.
	 */
	public BluetoothHelper() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Logger.i(TAG, "bluetooth is unaliable");
			return;
		}
	}

	/**
	 * Entry point for one session, with checks in this order. No network sends what 2 with obj
	 * 1005. Bluetooth disabled asks the adapter to enable and sends what -1, so the caller must
	 * call again. A session already running makes the call return silently. The Start step is
	 * recorded before any of these checks.
	 */
	public void startScan(Context context, String deviceSn, String productId, String wifiName, String
			wifiPwd,
						  Handler handler) {
		this.mContext = context;
		// An empty deviceSn gives an empty target name, which scanCallback can never match because
		// it skips nameless devices.
		this.deviceBleName = TextUtils.isEmpty(deviceSn) ? "" : "DAP" + StringUtils.getLastFourStr(deviceSn);
		this.productId = productId;
		this.wifiName = wifiName;
		this.wifiPwd = wifiPwd;
		this.mHandler = handler;

		//统计部分
		BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().reset().setEventId(ConfigDefines.ConfigMode.BlueTooth.name())
				.setStep(ConfigDefines.ConfigStep.Start.name()).setDid(deviceSn).setPid(productId)
				.setBeginTime(System.currentTimeMillis()));
		if (!NetworkUtils.isNetworkAvailable(context)) {
			mHandler.obtainMessage(2, Integer.valueOf(1005)).sendToTarget();
			return;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
			Logger.i(TAG, "bluetooth is not enable");
			if (mHandler != null) {
				mHandler.obtainMessage(-1).sendToTarget();
			}
			return;
		}
		if (isConnecting || isScaning) {
			Logger.i(TAG, "bluetooth startScan isConnecting:" + isConnecting + ",isScaning:" + isScaning);
			return;
		}
		//超时定时器  1分钟
		cdt.start();

		Logger.i(TAG, "startScan  bluetoothDevice:" + bluetoothDevice);
		// A cached bluetoothDevice skips scanning. disconnect clears it, so a session started
		// after stop or a timeout always scans again.
		if (bluetoothDevice != null) {
			connectDeviceBle(bluetoothDevice.getAddress());
		} else {
			scanBluetooth();
		}
	}

	/**
	 * Returns the first bonded device whose name exactly equals deviceBleName. Returns null for an
	 * empty name, no bonded devices, or no match. It only reads state and starts nothing.
	 */
	public BluetoothDevice checkBondedDevice(String deviceBleName) {
		Logger.i(TAG, "checkBondedDevice deviceBleName:" + deviceBleName);
		if (TextUtils.isEmpty(deviceBleName)) {
			return null;
		}
		Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices(); // 获取所有以配对蓝牙设备
		if (bondedDevices != null && bondedDevices.size() > 0) {
			for (BluetoothDevice device : bondedDevices) {
				System.out.println(device);
				if (deviceBleName.equals(device.getName())) {
					return device;
				}
			}
		}
		return null;
	}

	private void scanBluetooth() {
		Logger.i(TAG, "scanBluetooth");
		BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().setEventId(ConfigDefines.ConfigMode.BlueTooth.name())
				.setStep(ConfigDefines.ConfigStep.Scan.name())
				.addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
				.setBeginTime(System.currentTimeMillis()));
		// Set before the scan starts so the guard in startScan sees it. Only disconnect clears it.
		isScaning = true;
		mBluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
	}

	//反射调用方法进行设备配对
	public void bond(String address) {
		// createBond is called through reflection on the device at this address. Any failure,
		// including an invalid address, is printed and swallowed, so the caller gets no result.
		try {
			BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
			Logger.i(TAG, "开始配对");
			Method method = BluetoothDevice.class.getMethod("createBond");
			method.invoke(device);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * 初始化keypair，验证keyX轴和Y轴数据长度是否符合条件，如果符合则break,如果不符合则继续生成直到符合为止
	 * getW返回的代表公钥
	 *
	 * @throws Exception
	 */
	private void initEccPublicKey() throws Exception {
		Logger.i(TAG, "initEccPublicKey  start");
		BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().setEventId(ConfigDefines.ConfigMode.BlueTooth.name())
				.setStep(ConfigDefines.ConfigStep.Config.name())
				.addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
				.setBeginTime(System.currentTimeMillis()));
		// Regenerates key pairs until X and Y together print as 128 hex characters. toString(16)
		// drops leading zeros, so a coordinate whose top nibble is zero prints short; a pair
		// giving 63 + 64 = 127 characters is discarded. This matches the fixed 128-character form
		// that the device's key is checked against.
		while (true) {
			Map<String, Object> keyMap = EccKeyUtils.generateKeyPair();
			ECPublicKey publicKey = EccKeyUtils.getPublicKey(keyMap); // 公钥
			ECPrivateKey privateKey = EccKeyUtils.getPrivateKey(keyMap); //私钥
			String publicKeyStr = publicKey.getW().getAffineX().toString(16) + publicKey.getW().getAffineY().toString(16);
			if (publicKeyStr.length() == 128) {
				this.publicKey4A = publicKey;
				privateKey4A = privateKey;
				Logger.i(TAG, "initEccPublicKey  end  x:" + publicKey4A.getW().getAffineX().toString(16));
				Logger.i(TAG, "initEccPublicKey  end  y:" + publicKey4A.getW().getAffineY().toString(16));
				break;
			}
		}
	}

	/**
	 * Opens a GATT connection with autoConnect false, using the LE transport on API 23 and above.
	 * The Connect step is recorded even when isConnecting rejects the call. Because the check and
	 * the set are synchronized, two callers cannot both start a connection. After an exception the
	 * flag stays set until disconnect.
	 */
	public synchronized void connectDeviceBle(String bluetoothMacAddress) {
		Logger.i(TAG, "connectDeviceBle:" + bluetoothMacAddress + "  ," + isConnecting);
		BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().setEventId(ConfigDefines.ConfigMode.BlueTooth.name())
				.setStep(ConfigDefines.ConfigStep.Connect.name())
				.addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
				.setBeginTime(System.currentTimeMillis()));
		if (isConnecting) {
			return;
		}
		isConnecting = true;
		try {
			BluetoothDevice device =
					mBluetoothAdapter.getRemoteDevice(bluetoothMacAddress);
			if (Build.VERSION.SDK_INT >= 23) {
				//TRANSPORT_AUTO = 0, TRANSPORT_BREDR = 1, TRANSPORT_LE = 2
				device.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
			} else {
				device.connectGatt(mContext, false, gattCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and sends the command for one handshake step. Any exception, whether from key
	 * generation, encryption or writing, is printed and swallowed, so a failed step sends no
	 * caller message and the timeout ends the session.
	 */
	public void writeHandle(int type) {
		try {
			Log.d(TAG, "writeHandle：->type：" + type);
			switch (type) {
				// A fresh key pair is generated on every call. Only the public key is sent,
				// without encryption, because no shared secret exists yet.
				case WRITE_TYPE_GET_EC_ENCRYPTION:
					//生成ECC密钥对，并发送公钥
					initEccPublicKey();
					Log.d(TAG, "writeHandle：WRITE_TYPE_GET_EC_ENCRYPTION->publicKey length：" + (publicKey4A.getW().getAffineX().toString(16) + publicKey4A.getW().getAffineY().toString(16)).length());
					writeData(HexUtils.publicKeyToBytes(publicKey4A));
					break;
				case WRITE_TYPE_GET_DEVICE_INFO:
					Log.d(TAG, "writeHandle：WRITE_TYPE_GET_DEVICE_INFO->sharedSecret：" + sharedSecret);
					// The encrypted command is sent as Base64 text with every newline removed,
					// then converted to bytes using the platform default charset.
					if (sharedSecret != null) {
						writeData(AesCipher.encodeBase64(AesCipher.encrypt(BleCommandFactory.buildDeviceInfoCommand(), sharedSecret,
								HexUtils.hexToBytes(productId))).replace("\n", "").getBytes());
					}
					break;
				case WRITE_TYPE_SET_WIFI_CONFIG:
					Log.d(TAG, "writeHandle：WRITE_TYPE_SET_WIFI_CONFIG->sharedSecret：" + sharedSecret);
					String str = AesCipher.encryptToBase64(BleCommandFactory.buildWifiConfigCommand(wifiName, wifiPwd), sharedSecret,
							HexUtils.hexToBytes(productId));
					// Newlines are stripped only when the text ends with one, and in that case
					// every newline is removed, not just the trailing one.
					if (str.endsWith("\n")) {
						str = str.replace("\n", "");
					}
					byte[] values = str.getBytes();
					writeData(values);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only logs the reason; it neither disconnects nor notifies the Handler.
	 */
	private void onFailed(String content) {
		Logger.i(TAG, "onFailed content:" + content);
	}

	private void gotoBindDevice() {
	}

	/**
	 * Payloads of at most 17 bytes go out at once as a single packet of type 5. Longer ones are
	 * cut into chunks framed as type 1 for the first, type 2 for middle ones and type 4 for the
	 * last. These are queued and sent one per successful onCharacteristicWrite. bluetoothGatt must
	 * already be set by a connection.
	 */
	private void writeData(byte[] values) throws Exception {
		Logger.i(TAG, "writeCharacter:" + values.length);
		Logger.i(TAG, "writeCharacter data:" + Arrays.toString(values));
		if (values.length > DEFAULT_WRITE_DATA_SPLIT_COUNT) {
			if (values.length % DEFAULT_WRITE_DATA_SPLIT_COUNT != 0) {
				// This is ceiling division. 40 bytes gives 40 / 17 = 2 remainder 6, so totalNum is
				// 3; 34 bytes divides evenly, so totalNum is 2.
				totalNum = (values.length / DEFAULT_WRITE_DATA_SPLIT_COUNT) + 1;
			} else {
				totalNum = values.length / DEFAULT_WRITE_DATA_SPLIT_COUNT;
			}
			Logger.i(TAG, "writeData total num:" + totalNum);
			for (int index = 0; index < totalNum; index++) {
				byte[] realData;
				// The last chunk takes whatever remains. For 40 bytes, index 2 starts at offset 34
				// and copies 6 bytes, while indices 0 and 1 copy 17 bytes each.
				if (index == totalNum - 1) {
					realData = new byte[values.length - DEFAULT_WRITE_DATA_SPLIT_COUNT * index];
					System.arraycopy(values, DEFAULT_WRITE_DATA_SPLIT_COUNT * index, realData, 0,
							values.length - DEFAULT_WRITE_DATA_SPLIT_COUNT * index);
				} else {
					realData = new byte[DEFAULT_WRITE_DATA_SPLIT_COUNT];
					System.arraycopy(values, index * DEFAULT_WRITE_DATA_SPLIT_COUNT, realData, 0,
							DEFAULT_WRITE_DATA_SPLIT_COUNT);
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int type;
				// Here totalNum is at least 2, so the first and last chunks always differ. With
				// totalNum 2 the chunks are types 1 and 4, with no middle chunk.
				if (index == 0) {
					type = 1;
				} else if (index == totalNum - 1) {
					type = 4;
				} else {
					type = 2;
				}
				BleKeyProvider.writePacket(baos,
						new DataOutputStream(baos),
						type,
						realData);
				// Chunks are appended after anything already in queue, and write always sends the
				// head.
				queue.add(baos);
			}
			//队列  注册回调进行发送
			write();
		} else {
			// A single packet bypasses the queue and leaves totalNum unchanged. The write callback
			// that follows finds queue empty and sends nothing more.
			BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(service_uuid));
			BluetoothGattCharacteristic charateristic = service.getCharacteristic(UUID.fromString(characteristic_write_uuid));
			Log.d(TAG, "onServicesDiscovered：characteristic->" + charateristic.getUuid() + ","
					+ charateristic.getWriteType() + "," + charateristic.getProperties());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BleKeyProvider.writePacket(baos,
					new DataOutputStream(baos),
					5,
					values);
			charateristic.setValue(baos.toByteArray());
			boolean isq = bluetoothGatt.writeCharacteristic(charateristic);
			Logger.i(TAG, "writeCharacteristic:" + isq);
		}
	}

	/**
	 * Sends the head of queue and removes it right after calling writeCharacteristic;
	 * onCharacteristicWrite sends the next chunk. Requires a non-empty queue and a bluetoothGatt
	 * that has the service, or get(0) or the lookups throw.
	 */
	private void write() {
		BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(service_uuid));
		BluetoothGattCharacteristic charateristic = service.getCharacteristic(UUID.fromString(characteristic_write_uuid));
		Log.d(TAG, "onServicesDiscovered：characteristic->" + "position:" + 0 + "  ," + charateristic.getUuid() + ","
				+ charateristic.getWriteType() + "," + charateristic.getProperties());
		charateristic.setValue(queue.get(0).toByteArray());
		Logger.i(TAG, "writeCharacteristic data :" + Arrays.toString(charateristic.getValue()));
		boolean isq = bluetoothGatt.writeCharacteristic(charateristic);
		queue.remove(0);
		Logger.i(TAG, "writeCharacteristic isWrite:" + isq + "," + bluetoothGatt.getDevice()
				+ "," + bluetoothGatt.getServices());
	}

	/**
	 * Ends the session and resets all per-session state: flags, GATT connection, scan, timer,
	 * write queue, keys and cached device. Because the keys are cleared, the next session
	 * generates and exchanges new ones.
	 */
	private void disconnect() {
		isConnecting = false;
		isScaning = false;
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

		sharedSecret = null;
		privateKey4A = null;
		publicKey4A = null;
		publicKey4B = null;
		bluetoothDevice = null;
	}

	/**
	 * Public way to end a session. It is also called after a successful Wi-Fi config reply.
	 */
	public void stop() {
		disconnect();
	}
}
