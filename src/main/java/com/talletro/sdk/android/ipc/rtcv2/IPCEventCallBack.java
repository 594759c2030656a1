/*
 * Turns incoming messages, registration and call states, RTC payloads and video frames, each
 * tagged with a destURI, into event objects posted on the default EventBus. The handlers are
 * static and independent of one another. The only shared state is the frame bitmap and its size,
 * which the YUV handler guards with a class lock. XML and camera messages are routed by msgType,
 * and camera XML or JSON bodies are parsed to set an API type before posting. LogToJava writes raw
 * bytes to a file instead of posting.
 */
package com.talletro.sdk.android.ipc.rtcv2;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.talletro.sdk.android.ipc.rtcv2.message.IPCAccountRegisterMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCCallStateMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCOnReceivedMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCVideoFrameMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCcameraAlarmMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCcameraSmartHomeMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCcameraXmlMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.XmlMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;
import com.talletro.sdk.android.ipc.rtcv2.utils.IPCLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;

public class IPCEventCallBack {
	/**
	 * This bitmap, and the size it was created for, are shared across every stream and destURI.
	 * Each new frame overwrites this bitmap, and every posted event gets its own copy of the frame.
	 */
	private static Bitmap mVideoBitmap;
	/**
	 * Size of mVideoBitmap. Both start at 0, so the first frame with a nonzero size allocates the
	 * bitmap, and any later size change replaces it.
	 */
	private static int mWidth;
	private static int mHeight;

	protected static void onMessage(String destURI, int msgType, String msg,
			int code) {
		IPCLog.d("IPCEventCallBack",
				"onMessage destURI is:" + destURI + ";msgType is:" + msgType
						+ ";msg is:" + msg + ";code is:" + code);
		// msgType: 0 xml, 1 camera xml, 2 camera smart home, 3 camera alarm
		switch (msgType) {
		// A msgType outside 0 to 3 matches no case and posts nothing.
		case 0:
			XmlMsgEvent event = new XmlMsgEvent(destURI, msg, code);
			EventBus.getDefault().post(event);
			break;
		case 1:
			IPCcameraXmlMsgEvent event1 = new IPCcameraXmlMsgEvent(destURI, msg,
					code);
			// Only camera XML messages get their body parsed into an API type before posting.
			event1.setMsgApiType(IPCMsgHandler.parseXMLData(msg));
			EventBus.getDefault().post(event1);
			break;
		case 2:
			IPCcameraSmartHomeMsgEvent event3 = new IPCcameraSmartHomeMsgEvent(
					destURI, msg, code);
			EventBus.getDefault().post(event3);
			break;
		case 3:
			IPCcameraAlarmMsgEvent event4 = new IPCcameraAlarmMsgEvent(destURI,
					msg, code);
			EventBus.getDefault().post(event4);
			break;
		}
	}
	
	public static void onJsonMessage(String destURI, int msgType, String msg, int code){
		IPCLog.d("IPCEventCallBack",
				"onJsonMessage destURI is:" + destURI + ";msgType is:" + msgType
						+ ";msg is:" + msg + ";code is:" + code);
		// Only msgType 1 is handled here, so JSON messages of any other type are logged and
		// dropped.
		switch (msgType) {
		case 1:
			IPCcameraXmlMsgEvent event1 = new IPCcameraXmlMsgEvent(destURI, msg,
					code);
			event1.setMsgApiType(IPCMsgHandler.parseJsonData(msg));
			EventBus.getDefault().post(event1);
			break;
		}
	}

	/**
	 * Info messages are only logged, never posted.
	 */
	protected static void onInfo(String destURI, int msgType, String msg) {
		IPCLog.d("IPCEventCallBack", "onInfo destURI is:" + destURI
				+ ";msgType is:" + msgType + ";msg is:" + msg);
	}

	protected static void onRegisterState(String destURI,
			int IPC_LIB_CALLBACK_RegisterState, int code) {
		IPCLog.d("IPCEventCallBack", "onRegisterState destURI is:"
				+ destURI + ";state is:"
				+ IPC_LIB_CALLBACK_RegisterState + ";code is:" + code);
		IPCAccountRegisterMsgEvent event = new IPCAccountRegisterMsgEvent(
				destURI, IPC_LIB_CALLBACK_RegisterState);
		event.setCallCode(code);
		EventBus.getDefault().post(event);
	}

	protected static void onYUVFrameReceive(String destURI, int msgType,
			int code, byte[] yuvData, int yuvLength, int width, int height) {
		// Frames with a nonzero code are ignored entirely.
		if (code == 0) {
			Bitmap frameBitmap;
			// The lock makes resize, fill and copy one step, so two concurrent frames cannot
			// overwrite the shared bitmap between another frame's fill and its copy.
			synchronized (IPCEventCallBack.class) {
				if (mWidth != width || mHeight != height) {
					mWidth = width;
					mHeight = height;
					mVideoBitmap = Bitmap.createBitmap(width, height,
							Bitmap.Config.RGB_565);
				}

				// The bytes are copied without conversion into RGB_565 pixels at 2 bytes each. The
				// buffer therefore needs at least width*height*2 bytes, for example 614400 for
				// 640x480, or copyPixelsFromBuffer throws.
				mVideoBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(yuvData));
				// The copy is immutable, and the event is built and posted after the lock is
				// released.
				frameBitmap = mVideoBitmap.copy(Bitmap.Config.RGB_565, false);
			}
			IPCVideoFrameMsgEvent event = new IPCVideoFrameMsgEvent();
			event.setHeight(height);
			event.setmRenderFlag(destURI);
			event.setWidth(width);
			event.setmVideoBitmap(frameBitmap);
			// msgType is translated through IPCGetFrameFunctionType into the event's type.
			event.setType(IPCGetFrameFunctionType.getSipTypeByRespondCmd(msgType));
			EventBus.getDefault().post(event);
		}
	}

	protected static void onCallState(String destURI, int IPC_LIB_CALLBACK_CallState,
			int callRspCode) {
		IPCLog.d("IPCEventCallBack", "onCallState destURI is:" + destURI
				+ ";callState is:" + IPC_LIB_CALLBACK_CallState + ";code is:"
				+ callRspCode);
		IPCCallStateMsgEvent event = new IPCCallStateMsgEvent(destURI,
				IPC_LIB_CALLBACK_CallState, callRspCode);
		EventBus.getDefault().post(event);
	}

	protected static void onRtcReceived(String destURI, int type, int code,
			String content) {
		IPCLog.d("IPCEventCallBack", "onRtcReceived destURI is:" + destURI
				+ ";rtcType is:" + type + ";stateCode is:" + code
				+ ";content is:" + content);
		IPCOnReceivedMsgEvent event = new IPCOnReceivedMsgEvent(destURI, content);
		event.setRtcType(type);
		event.setStateCode(code);
		EventBus.getDefault().post(event);
	}

	/**
	 * This appends the raw bytes plus CRLF to talletro/log.txt on external storage, creating the
	 * directory if it is missing. If the file cannot be opened, nothing is written. Write errors
	 * are printed and the stream is still closed.
	 */
	protected static void LogToJava(byte[] yuvData) {
		Log.d("log_txt", "recv stream");
		File sdCardDir = Environment.getExternalStorageDirectory();
		String path = sdCardDir.getPath() + "/talletro";

		File path1 = new File(path);
		// mkdir creates only the last directory level. If it fails, opening the file below fails
		// and the method returns early.
		if (!path1.exists()) {
			path1.mkdir();
		}

		String filestring = Environment.getExternalStorageDirectory().getPath()
				+ "/talletro/" + "log.txt";
		File file = new File(filestring);

		OutputStream outputStream = null;
		try {
			// Passing true opens the file in append mode, so each call adds to the existing log
			// rather than replacing it.
			outputStream = new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (outputStream == null) {
			return;
		}
		try {
			outputStream.write(yuvData);
			outputStream.write("\r\n".getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
