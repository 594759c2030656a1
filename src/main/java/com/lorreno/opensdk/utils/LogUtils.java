/*
 * Sets log levels across Logger, LCLogger and HttpProxyRequest: OpenLog uses 6 everywhere,
 * CloseLog uses 1 but leaves LCLogger untouched, and setLogLevel changes only HttpProxyRequest.
 */
package com.lorreno.opensdk.utils;

import com.lorreno.common.log.LCLogger;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.client.HttpProxyRequest;

public class LogUtils {

	public static void OpenLog() {
		Logger.setLogLevel(6, "");
		HttpProxyRequest.setLogLevel(6);
		Logger.setExtendLogLevel(6);		
		LCLogger.setExtendLogLevel(6);
	}

	public static void CloseLog() {
		Logger.setLogLevel(1, "");
		HttpProxyRequest.setLogLevel(1);
		Logger.setExtendLogLevel(1);
	}
	
	public static void setLogLevel(int level) {
		HttpProxyRequest.setLogLevel(level);
	}
}
