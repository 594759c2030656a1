/*
 * Posts a parameter map as JSON to a URL and parses the reply into a JsonObject. executeIot swaps
 * a null map for an empty one and then calls doPost. doPost serializes the map, logs it with any
 * password masked, and calls OpenHttpClient.post. An empty reply body gives an empty JsonObject.
 * Network-class IOExceptions become a BusinessException with code -1 and a fixed user message. Any
 * other IOException becomes a BusinessException with the default code 1 and the cause's message.
 * Anything else thrown, including a reply that is not a JSON object, becomes a BusinessException
 * wrapping the cause.
 */
package com.lorreno.common.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorreno.common.log.Logger;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 通用平台http请求工具类
 */
public class OpenHttpSend
{

	private static final String TAG = OpenHttpSend.class.getSimpleName();

	public final static int NET_ERROR_CODE = -1;

	private static String toLogJson(Map<String, Object> params)
	{
		// Masks a copy, so the caller's map still sends the real password; the copy constructor
		// needs a non-null map, which executeIot guarantees.
		Map<String, Object> copy = new HashMap<String, Object>(params);
		if (copy.containsKey("password"))
		{
			copy.put("password", "******");
		}
		return new Gson().toJson(copy);
	}

	/**
	 * 执行网络请求，以POST方式提交 params
	 * 
	 * @param params 请求参数
	 * @param url IOT接口地址
	 * @param TIME_OUT 超时时间
	 */
	public static JsonObject executeIot(Map<String, Object> params, String url, int TIME_OUT)
			throws BusinessException
	{
		// Ensures serialization sends "{}" instead of null and that toLogJson always gets a map.
		if (null == params)
		{
			params = new HashMap<String, Object>();
		}
		Logger.i(TAG, "request url::" + url);
		JsonObject requestResult = doPost(url, params, TIME_OUT);
		Logger.i(TAG, "response url::" + url + "\n" + "response result：" + requestResult.toString());
		if (null == requestResult)
		{
			throw new BusinessException("openApi response is null");
		}
		return requestResult;
	}

	/**
	 * 后台POST形式提交请求；
	 * 
	 * @param url
	 * @param params
	 * @param TIME_OUT
	 */
	private static JsonObject doPost(String url, Map<String, Object> params, int TIME_OUT)
			throws BusinessException
	{
		String json = new Gson().toJson(params);
		JsonObject jsonObj = new JsonObject();
		try
		{
			Logger.i(TAG, "reqest: " + url + " data:" + toLogJson(params));
			String result = OpenHttpClient.post(url, json, "application/json", "OpenApi", TIME_OUT);
			if (!TextUtils.isEmpty(result))
			{
				// getAsJsonObject throws when the reply is valid JSON but not an object, such as
				// an array, and the Throwable branch turns that into a BusinessException.
				jsonObj = new JsonParser().parse(result).getAsJsonObject();
			}
		}
		catch (IOException e)
		{
			// 网络异常，网络连接超时
			BusinessException be = new BusinessException(e);
			// Only these connection, timeout, lookup and TLS failures get NET_ERROR_CODE; an
			// IOException such as a plain read failure keeps code 1.
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException
					|| e instanceof UnknownHostException || e instanceof UnknownServiceException
					|| e instanceof SSLException || e instanceof SocketException)
			{
				be.errorDescription = "操作失败，请检查网络";
				be.errorCode = NET_ERROR_CODE;
			}
			throw be;
		}
		catch (Throwable e)
		{
			throw new BusinessException(e);
		}
		return jsonObj;
	}

	/**
	 * 后台POST形式提交请求（参数为JSON字符串）；
	 * 
	 * @param url
	 * @param json
	 * @param TIME_OUT
	 */
	private static JsonObject doPost(String url, String json, int TIME_OUT) throws BusinessException
	{
		new Gson();
		JsonObject jsonObj = new JsonObject();
		try
		{
			Logger.i(TAG, "reqest: " + url);
			String result = OpenHttpClient.post(url, json, "application/json", "OpenApi", TIME_OUT);
			if (!TextUtils.isEmpty(result))
			{
				jsonObj = new JsonParser().parse(result).getAsJsonObject();
			}
		}
		catch (IOException e)
		{
			// 网络异常，网络连接超时
			BusinessException be = new BusinessException(e);
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException
					|| e instanceof UnknownHostException || e instanceof UnknownServiceException
					|| e instanceof SSLException || e instanceof SocketException)
			{
				be.errorDescription = "操作失败，请检查网络";
				be.errorCode = NET_ERROR_CODE;
			}
			throw be;
		}
		catch (Throwable e)
		{
			throw new BusinessException(e);
		}
		return jsonObj;
	}
}
