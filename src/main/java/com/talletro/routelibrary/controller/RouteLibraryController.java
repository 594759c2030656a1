/*
 * Acts as the library's entry point as a lazily created singleton. Both doRequest overloads go
 * through handleRequest. LAN multicast requests go straight to LanController together with the
 * listener, and no task is created for them, so null is returned. Every other type gets a new
 * AsynCommon that is started and returned to the caller. The static setters pass base URLs to
 * RouteLibraryHandler, which reads them when each request builds its URL.
 */
package com.talletro.routelibrary.controller;

import android.content.Context;

import com.talletro.lanlibrary.LanController;
import com.talletro.routelibrary.common.RequestType;
import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.model.HttpRequestModel;
import com.talletro.routelibrary.utils.LibraryLoger;
import com.talletro.routelibrary.utils.RouteLibraryUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;

public class RouteLibraryController {

	private static RouteLibraryController gInstance;

	/**
	 * Created on the first call and shared after that; there is no locking.
	 */
	public static RouteLibraryController getInstance(){
		if (gInstance == null) {
			gInstance = new RouteLibraryController();
		}
		return gInstance;
	}

	//异步请求这里
	public AsynCommon doRequest(Context context, RouteApiType apiType, HashMap<String, String> params, TaskResultListener listener){
		return handleRequest(context, apiType, params, listener, null);
	}

	/**
	 * Passing a non-null httpRequest makes the task run without calling the listener back.
	 */
	public AsynCommon doRequest(Context context, RouteApiType apiType, HashMap<String, String> params, TaskResultListener listener, HttpRequestModel httpRequest){
		return handleRequest(context, apiType, params, listener, httpRequest);
	}

	private AsynCommon handleRequest(Context context, RouteApiType apiType, HashMap<String, String> params, TaskResultListener listener, HttpRequestModel httpRequest){
		if (apiType != null) {
			LibraryLoger.d("The doRequest name is:" + apiType.name());
		}
		RequestType requestType = apiType.getRequestType();
		// Multicast bypasses AsynCommon, so LanController itself delivers results to the listener.
		if(requestType == RequestType.LAN_MULTICAST_REQUEST){
			doContinueRequest(apiType, params, listener);
			return null;
		}
		AsynCommon ret = new AsynCommon(context, listener, params, httpRequest);
		if(RouteLibraryUtils.hasHoneycomb()){
			// Each task gets its own new cached pool rather than the default executor, so it does
			// not wait behind other AsyncTasks.
			ret.executeOnExecutor(Executors.newCachedThreadPool(), new RouteApiType[] {apiType});
		}else{
			ret.execute(new RouteApiType[] {apiType});
		}
		return ret;
	}

	private void doContinueRequest(RouteApiType apiType, HashMap<String, String> params, TaskResultListener listener){
		if (apiType != null) {
			LibraryLoger.d("The doContinueRequest name is:" + apiType.name());
		}
		LanController.executeRequest(apiType, params, listener);
	}

	/**
	 * apiType is used only for the log line; the stop call takes no argument.
	 */
	public void doContinueStopRequest(RouteApiType apiType){
		if (apiType != null) {
			LibraryLoger.d("The doContinueRequest name is:" + apiType.name());
		}
		LanController.stopRequest();
	}

	public static void setLibraryPath(String path){
		RouteLibraryHandler.setServerUrl(path);
	}
	
	public static void setTalletroAESLibraryPath(String path){
		RouteLibraryHandler.setTalletroAESServerUrl(path);
	}
}
