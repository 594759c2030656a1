package com.talletro.routelibrary.controller;

import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.exception.NetworkException;
import com.talletro.routelibrary.exception.TimeoutException;
import com.talletro.routelibrary.http.HttpGetUtil;
import com.talletro.routelibrary.http.HttpPostUtil;
import com.talletro.routelibrary.utils.LibraryLoger;

import java.io.IOException;
import java.util.HashMap;

public class RouteLibraryHandler {

	private static String HTTPS_SERVER_URL = "";
	private static String HTTPS_TALLETRO_ACS_URL = "";

	protected static void setServerUrl(String serverUrl){
		HTTPS_SERVER_URL = serverUrl;
	}
	
	protected static void setTalletroAESServerUrl(String serverUrl){
		HTTPS_TALLETRO_ACS_URL = serverUrl;
	}

	protected static String doGet(RouteApiType apiType, HashMap<String, String> params) throws TimeoutException, NetworkException, IOException{
		String httpsURL;
		String tempURL = HTTPS_SERVER_URL;
		// If no server URL was set, a built-in default host is used, so GET and POST never fail
		// for a missing base URL.
		if(tempURL.equals("")){
			tempURL = "api.server.example";
		}
		StringBuilder builder = new StringBuilder();
		httpsURL = builder.append("https://").append(tempURL).append(apiType.getmURL()).toString();
		LibraryLoger.d("The URL in get is:" + httpsURL);
		return HttpGetUtil.executeRequest(httpsURL, params);
	}

	protected static String doPost(RouteApiType apiType, HashMap<String, String> params) throws TimeoutException, NetworkException, IOException{
		String httpsURL;
		String tempURL = HTTPS_SERVER_URL;
		if(tempURL.equals("")){
			tempURL = "api.server.example";
		}
		StringBuilder builder = new StringBuilder();
		httpsURL = builder.append("https://").append(tempURL).append(apiType.getmURL()).toString();
		LibraryLoger.d("The URL in post is:" + httpsURL);
		return HttpPostUtil.executeRequest(httpsURL, params);
	}
	
	protected static String doPostStream(RouteApiType apiType, HashMap<String, String> params) throws TimeoutException, NetworkException, IOException{
		// Stream posts have no fallback host and fail with an unchecked exception until the URL is
		// set.
		if(HTTPS_TALLETRO_ACS_URL.equals("")){
			throw new RuntimeException("Please input the valid acme acs URL");
		}
		String httpsURL;
		if(HTTPS_TALLETRO_ACS_URL.startsWith("https://")){
			httpsURL = HTTPS_TALLETRO_ACS_URL + apiType.getmURL();
		}else{
			httpsURL = "https://" + HTTPS_TALLETRO_ACS_URL + apiType.getmURL();
		}
		
		LibraryLoger.d("The URL in post is:" + httpsURL);
		return HttpPostUtil.executeStreamRequest(httpsURL, params);
	}
}
