/*
 * Runs one route API call on a background thread and reports the outcome to a TaskResultListener.
 * doInBackground first checks connectivity: Wi-Fi for LAN requests, internet access for everything
 * else. It then hands off to doExecRequest, which picks the LAN controller or an HTTP GET, POST or
 * stream call by request type, and it turns thrown exceptions into an ErrorCode. The error code
 * lives in mErrorCode, which the background steps write and onPostExecute reads on the UI thread
 * to choose OnSuccess or OnFail. Callbacks are skipped entirely when an HttpRequestModel was
 * supplied.
 */
package com.talletro.routelibrary.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talletro.lanlibrary.LanController;
import com.talletro.routelibrary.common.ErrorCode;
import com.talletro.routelibrary.common.RequestType;
import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.exception.NetworkException;
import com.talletro.routelibrary.exception.TimeoutException;
import com.talletro.routelibrary.model.HttpRequestModel;
import com.talletro.routelibrary.utils.LibraryLoger;
import com.talletro.routelibrary.utils.LibraryPhoneStateUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AsynCommon extends AsyncTask<RouteApiType, Void, String> {

	protected Context mContext;
	protected TaskResultListener mListener;
	protected HashMap<String, String> mParams;
	protected RouteApiType mApiType;
	/**
	 * Starts as SUCCESS and is overwritten only on failure, in either doInBackground or
	 * doExecRequest; onPostExecute uses it to pick the callback.
	 */
	protected ErrorCode mErrorCode;
	protected HttpRequestModel mHttpRequest;

	public AsynCommon(Context context, TaskResultListener listener,
			HashMap<String, String> params, HttpRequestModel httpRequest) {
		this.mContext = context;
		this.mListener = listener;
		this.mParams = params;
		this.mErrorCode = ErrorCode.SUCCESS;
		this.mHttpRequest = httpRequest;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(RouteApiType... params) {
		String ret = null;
		// Only the first argument is read; handleRequest always passes a one-element array.
		mApiType = params[0];
		if (mApiType.getRequestType() == RequestType.LAN_REQUEST) {
			if (!LibraryPhoneStateUtil.isWifiConnect(mContext)) {
				mErrorCode = ErrorCode.NO_WIFI;
				return ret;
			}
		} else {
			if (!LibraryPhoneStateUtil.hasInternet(mContext)) {
				mErrorCode = ErrorCode.NO_INTERNET;
				return ret;
			}
		}
		
		try {
			ret = doExecRequest(mApiType, mParams);
		} catch (TimeoutException e) {
			mErrorCode = ErrorCode.TIMEOUT_ERROR;
		} catch (NetworkException e) {
			mErrorCode = ErrorCode.NO_INTERNET;
		} catch (IOException e) {
			mErrorCode = ErrorCode.NETWORK_ERROR;
		}

		if (ret != null && !(ret.equals(""))) {
			LibraryLoger.d("The result is:" + ret);
		} else {
			if (mApiType.getRequestType() == RequestType.LAN_REQUEST) {

			}
		}
		return ret;
	}

	@Override
	protected void onPostExecute(String result) {
		// A request type whose case produces nothing without error, such as HTTP_SERVER, keeps
		// SUCCESS and so delivers a null result to OnSuccess.
		if (mErrorCode == ErrorCode.SUCCESS) {
			if (mListener != null && mHttpRequest == null) {
				mListener.OnSuccess(mApiType, result);
			}
		} else {
			if (mErrorCode != null) {
				if (mListener != null && mHttpRequest == null) {
					mListener.OnFail(mApiType, mErrorCode);
				}
			}
		}
		super.onPostExecute(result);
	}

	private String doExecRequest(RouteApiType apiType,
			HashMap<String, String> params) throws TimeoutException, NetworkException, IOException {
		String ret = null;
		try {
			switch (apiType.getRequestType()) {
			case LAN_MULTICAST_REQUEST:
				break;
			case LAN_REQUEST:
				ret = LanController.executeRequest(apiType, params);
				break;
			case HTTP_GET:
				ret = RouteLibraryHandler.doGet(apiType, params);
				break;
			case HTTP_POST:
				ret = RouteLibraryHandler.doPost(apiType, params);
				break;
			case HTTP_SERVER:
				break;
			case HTTP_STREAM:
				String server = null;
				try {
					// A stream request first asks V3_SERVER for a gateway. Only a reply whose
					// status is 1 supplies the server field, and malformed JSON is reported as a
					// NetworkException.
					String sock = RouteLibraryHandler.doPost(
							RouteApiType.V3_SERVER, null);
					JSONObject object = new JSONObject(sock);
					if (object.isNull("status")) {
					} else {
						int status = object.getInt("status");
						if (status == 1) {
							server = object.getString("server");
						}
					}
				}catch(TimeoutException e){
					throw new TimeoutException();
				} catch(NetworkException e){
					throw new NetworkException();
				}catch(IOException e){
					throw new IOException();
				}catch (JSONException e) {
					throw new NetworkException();
				}
				if(!TextUtils.isEmpty(server)){
					// The gateway is stored in the caller's own map under gwSer before the stream
					// post.
					params.put("gwSer", server);
					ret = RouteLibraryHandler.doPostStream(apiType, params);
				} else {
					// When there is no gateway nothing is thrown, but this code alone makes
					// onPostExecute call OnFail.
					mErrorCode = ErrorCode.NETWORK_ERROR;
				}
				break;

			default:
				break;
			}

		} catch (TimeoutException e) {
			throw new TimeoutException(e);
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch(IOException e){
			throw new IOException();
		}
		return ret;
	}
}
