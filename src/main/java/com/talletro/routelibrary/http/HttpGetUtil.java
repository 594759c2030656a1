/*
 * Builds a GET from the URL and a parameter map, encodes the map as a query string, and returns
 * whatever BaseHttp.sendRequest returns.
 */
package com.talletro.routelibrary.http;

import com.talletro.routelibrary.exception.NetworkException;
import com.talletro.routelibrary.exception.TimeoutException;
import com.talletro.routelibrary.utils.LibraryLoger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 构建GET请求并发送，参数放在查询串里
 */
public class HttpGetUtil {

	public static String executeRequest(String url, HashMap<String, String> paramsMap)
			throws TimeoutException, NetworkException, IOException {
		String fullUrl = url;
		// A null or empty map leaves the URL as given. Otherwise "?" is always appended, so url
		// must not already contain a query.
		if (paramsMap != null && !paramsMap.isEmpty()) {
			List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
			// HashMap iteration order is unspecified, so the order of the query parameters is not
			// fixed.
			for (Map.Entry<String, String> next : paramsMap.entrySet()) {
				nvPairs.add(new BasicNameValuePair(next.getKey(), next.getValue()));
			}
			fullUrl = url + "?" + URLEncodedUtils.format(nvPairs, BaseHttp.ENCODING);
		}
		LibraryLoger.d("The URL is:  " + fullUrl);
		// The plain url, not fullUrl, is passed as the second argument.
		return BaseHttp.sendRequest(new HttpGet(fullUrl), url, false);
	}
}
