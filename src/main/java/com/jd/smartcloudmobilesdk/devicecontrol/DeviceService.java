/*
 * Runs the long-lived socket connection as an Android Service and relays what the server pushes to
 * local broadcast receivers. Intents to onStartCommand select the work: OPEN_SERVICE starts the
 * connect task and obtains the shared LocalMessenger, NETWORK_STATUS reconnects, and
 * GET_SUB_SNAPSHOT or UNSUB_SNAPSHOT send a subscribe or unsubscribe for a feed id. As the
 * socket's listener, the service supplies the auth packet, builds requests in connectionMsg and
 * handles replies in readMsg. OPEN_SERVICE must arrive before any snapshot is read, because
 * broadcaster is assigned only there.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import app.device.bridge.SmartSocketClient;
import app.wifi.AsyncTaskExecutor;
import app.wifi.LocalMessenger;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备长连接服务
 *  接收服务器消息并通过本地广播分发
 */
public class DeviceService extends Service implements SmartSocketClient.MessageListener {

	public static final String MESSAGE_ACTION = "message_ACTION";//广播 唯一标识
	public static final String INIT_MSG = "init_msg";
	public static final String NETWORK_STATUS = "network_status";
	public static final String OPEN_SERVICE = "open_service";
	public static final String UNSUB_SNAPSHOT = "unsub_snapshot";
	public static final String GET_SUB_SNAPSHOT = "sub_snapshot";

	public SmartSocketClient connection;
	public LocalMessenger broadcaster;
	public String feedId;
	/**
	 * Set to true by a subscribe and to false by an unsubscribe. While it is true, each heartbeat
	 * reply repeats the subscribe for feedId.
	 */
	public boolean D_DETAIL;
	/**
	 * Stamped on every outgoing header and kept in step with replies in readMsg; it stays within
	 * 100 to 1001.
	 */
	public int seq = 100;

	@Override
	public void readMsg(String message) {
		try {
			JSONObject object = new JSONObject(message); //服务器返回的信息
			JSONObject header = object.optJSONObject("header");
			String code = header.optString("code");
			int seq = header.optInt("seq");
			// Advances only while the reply echoes the current number. With this.seq at 100, a
			// reply carrying 100 moves it to 101 and a reply carrying 99 resets it to 100. Once it
			// passes 1000, the next reply resets it to 100 whatever that reply carries.
			if (this.seq > 1000 || seq != this.seq) {
				this.seq = 100;
			} else {
				this.seq++;
			}
			if (code.equals("auth_resp")) {
				String body = connectionMsg("", "heartbeat"); // 连接成功, 启动心跳定时器
				boolean usable = connection.isWritable();
				// a write error has already queued a reconnect in sendMessage
				if (!connection.sendMessage(body) && !usable) connection.reconnect();
				// The periodic heartbeat is scheduled whether or not the first one was written.
				connection.handler.postDelayed(connection.heartbeatTask, connection.heartbeatInterval);
			} else if (code.equals("sub_snapshot_resp")) {
				// A subscribe reply zeroes lastActivity and the next heartbeat reply sets it to
				// the current time; an unsubscribe reply stamps it at once.
				connection.lastActivity = 0;
				Intent intent = new Intent(INIT_MSG);
				intent.putExtra(GET_SUB_SNAPSHOT, message);
				broadcaster.sendBroadcast(intent);
			} else if (code.equals("unsub_snapshot_resp")){
				connection.lastActivity = System.currentTimeMillis();
			} else if (code.equals("heartbeat_resp")) {
				if (D_DETAIL) {
					connection.sendMessage(connectionMsg(feedId, GET_SUB_SNAPSHOT));
				}
				if (connection.lastActivity == 0) {
					connection.lastActivity = System.currentTimeMillis();
				}
			} else if (code.equals("snapshot")) {
				Intent intent = new Intent(MESSAGE_ACTION);
				intent.putExtra("snapshot", message);
				broadcaster.sendBroadcast(intent);
			}
		} catch (JSONException ignored) {}
	}

	@Override
	public String connectionMsg(String id, String type) {
		Map<String, Object> header = new HashMap<>();
		JSONObject jsonObject = new JSONObject();

		// Header keys come from a HashMap, so their order in the JSON text is unspecified.
		header.put("code", type);
		header.put("version", "1.0");
		header.put("device_id", AppManager.getInstance().getDeviceUUID());
		header.put("plat", "android");
		header.put("os_version", Build.VERSION.RELEASE);
		header.put("app", "WeLian");
		header.put("app_version", AppManager.getInstance().getVersionName());
		header.put("network", "wifi");
		header.put("seq", seq);

		JSONObject hea = new JSONObject();
		Set<Map.Entry<String, Object>> entrySet = header.entrySet();
		for (Map.Entry<String, Object> entry : entrySet) {
			try {
				hea.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONObject bod = new JSONObject();
		try {
			// feed_id is added only for a non-empty id, so a heartbeat built with an empty id has
			// an empty body.
			if (!TextUtils.isEmpty(id)) {
				bod.put("feed_id", id);
			}
			jsonObject.put("header", hea);
			jsonObject.put("body", bod);
		} catch (JSONException e) {

			JLog.d("DeviceService", "发送数据失败=======" + e.toString());


			e.printStackTrace();
		}

		JLog.d("DeviceService", "发送数据=======" + jsonObject.toString());

		return jsonObject.toString(); // 返回的字符串即为需要发送的数据
	}

	@Override
	public String initAuth() {
		Map<String, Object> header = new HashMap<>();
		JSONObject jsonObject = new JSONObject();

		// Same header as connectionMsg but with code auth; the body adds sys_id and the user's tgt
		// and pin from AppManager.
		header.put("code", auth);
		header.put("version", "1.0");
		header.put("device_id", AppManager.getInstance().getDeviceUUID());
		header.put("plat", "android");
		header.put("os_version", Build.VERSION.RELEASE);
		header.put("app", "WeLian");
		header.put("app_version", AppManager.getInstance().getVersionName());
		header.put("network", "wifi");
		header.put("seq", seq);

		JSONObject hea = new JSONObject();
		Set<Map.Entry<String, Object>> entrySet = header.entrySet();
		for (Map.Entry<String, Object> entry : entrySet) {
			try {
				hea.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Map<String, Object> body = new HashMap<>();
		body.put("sys_id", 114);
		body.put("tgt", AppManager.getInstance().getUserTgt());
		body.put("pin", AppManager.getInstance().getUserPin());

		JSONObject bod = new JSONObject();
		Set<Map.Entry<String, Object>> body_entrySet = body.entrySet();
		for (Map.Entry<String, Object> entry : body_entrySet) {
			try {
				bod.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			jsonObject.put("header", hea);
			jsonObject.put("body", bod);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return jsonObject.toString(); // 返回的字符串即为需要发送的数据
	}

	public static final String auth = "auth";

	public class DeviceBinder extends Binder {
	}

	public final void subscribeSnapshot(Intent intent, String action) {
		// The field is assigned before the emptiness check, so an empty extra still replaces the
		// stored id while D_DETAIL keeps its old value.
		feedId = intent.getStringExtra("feed_id");
		if (TextUtils.isEmpty(feedId)) return;
		if (action.equals(UNSUB_SNAPSHOT)) {
			D_DETAIL = false;
		} else if (action.equals(GET_SUB_SNAPSHOT)) {
			D_DETAIL = true;
		}
		Runnable task = new Runnable() {
			final String feedId = intent.getStringExtra("feed_id"); // the intent's, whatever the field holds when the task runs
			@Override
			public void run() {
				connection.sendMessage(connectionMsg(feedId, action));
			}
		};
		// The send runs on the shared executor, so onStartCommand returns without waiting on the
		// socket.
		AsyncTaskExecutor.executor.execute(task);
	}

	public void getAction(Intent intent) {
		String action = intent.getAction();
		if (action.equals(NETWORK_STATUS)) {
			connection.reconnect();
		} else if (action.equals(OPEN_SERVICE)) {
			AsyncTaskExecutor.executor.execute(connection.connectTask);
			LocalMessenger messenger;
			// The singleton is created once under LocalMessenger.LOCK, using the application
			// context rather than the service.
			synchronized (LocalMessenger.LOCK) {
				if (LocalMessenger.instance == null) {
					LocalMessenger.instance = new LocalMessenger(getApplicationContext());
				}
				messenger = LocalMessenger.instance;
			}
			broadcaster = messenger;
		} else if (action.equals(GET_SUB_SNAPSHOT) || action.equals(UNSUB_SNAPSHOT)) {
			subscribeSnapshot(intent, action);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can be handed a null intent, which is ignored.
		if (intent != null) {
			getAction(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new DeviceBinder, which exposes no methods.
		return new DeviceBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The service is passed twice: it is an Android Context and also the client's
		// MessageListener.
		connection = new SmartSocketClient(this, this);
	}

	@Override
	public void onDestroy() {
		// stopped is set before the heartbeat task is posted, so the task sees the flag when it
		// runs.
		connection.stopped = true;
		connection.handler.post(connection.heartbeatTask);
		super.onDestroy();
	}
}
