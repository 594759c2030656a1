/*
 * Callback pair for request outcomes: OnSuccess receives the response text, and OnFail receives
 * the error code.
 */
package com.talletro.routelibrary.controller;

import com.talletro.routelibrary.common.ErrorCode;
import com.talletro.routelibrary.common.RouteApiType;

public interface TaskResultListener {
	
	public void OnSuccess(RouteApiType apiType, String result);
	public void OnFail(RouteApiType apiType, ErrorCode errorCode);
}
