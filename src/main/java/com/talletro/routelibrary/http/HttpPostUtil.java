/*
 * Builds POST requests from a string map and hands them to BaseHttp.sendRequest, which executes
 * them and reshapes the reply. executeRequest sends each entry as a multipart text field and reads
 * the response in plain mode. executeStreamRequest turns the map into a flat JSON object and
 * passes it through CcpSecretManager with a key made from the MD5 of the "gwID" entry. It sends
 * that output as the body, puts the key in an OAUTH_APP_KEY header, and reads the response in
 * retCode mode.
 */
package com.talletro.routelibrary.http;

import com.talletro.routelibrary.exception.NetworkException;
import com.talletro.routelibrary.exception.TimeoutException;
import com.talletro.routelibrary.utils.CcpSecretManager;
import com.talletro.routelibrary.utils.LibraryLoger;
import com.talletro.routelibrary.utils.MD5;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 构建POST请求并发送
 */

public class HttpPostUtil {

	/**
	 * Sends the map as UTF-8 application/x-www-form-urlencoded pairs. A null map leaves the POST
	 * without an entity, and an UnsupportedEncodingException is rethrown as
	 * IllegalArgumentException.
	 */
	private static HttpUriRequest buildHttpUriRequestOrigin(
			String url, HashMap<String, String> paramsMap)
			throws IllegalArgumentException, IOException {

		HttpPost httpPost = new HttpPost(url);
		// if has params
		ArrayList<NameValuePair> nvPairs;
		if (null != paramsMap) {
			nvPairs = new ArrayList<NameValuePair>();
			//add params to HttpPost request
			Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				LibraryLoger.d("The params is:  " + next.getKey() + ":"
						+ next.getValue() + "   ");

				nvPairs.add(new BasicNameValuePair(next.getKey(), next
						.getValue()));
			}
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nvPairs, BaseHttp.ENCODING));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new IllegalArgumentException(e);
			}
		} else {
			LibraryLoger.d("The params is: NULL");
		}
		return httpPost;
	}

	/**
	 * Each entry becomes a UTF-8 text part named by its key, in HashMap iteration order; a null
	 * map leaves the POST without an entity.
	 */
	private static HttpUriRequest buildHttpUriRequest(
			String url, HashMap<String, String> paramsMap)
					throws IllegalArgumentException, IOException {

		HttpPost httpPost = new HttpPost(url);
		// if has params
		if (null != paramsMap) {
			//add params to HttpPost request
			Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet()
					.iterator();
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				LibraryLoger.d("The params is:  " + next.getKey() + ":"
						+ next.getValue() + "   ");

				{
					multipartEntity.addPart(next.getKey(),
							new StringBody(next.getValue(), Charset.forName("UTF-8")));
				}
			}
			httpPost.setEntity(multipartEntity);
		}
		return httpPost;
	}

	/**
	 * 将Map中的内容转化成Json格式的字符串
	 * @param paramsMap 参数集合
	 * @return Json格式字符串
	 */
	private static String hashMapToJson(HashMap paramsMap){
		// Every value is written as a JSON string, so {gwID=ab, n=1} yields {"gwID":"ab","n":"1"}
		// in HashMap order; a null key or value becomes the text "null".
		String json = "{";
		for(Object obj: paramsMap.entrySet()){
			if(obj instanceof Map.Entry){
				json = json+"\""+escapeJson(((Map.Entry) obj).getKey())+"\":";
				json = json+"\""+escapeJson(((Map.Entry) obj).getValue())+"\",";
			}
		}
		// An empty map never adds a comma, so the result is "{}"; otherwise only the comma after
		// the last pair is cut.
		if (json.endsWith(",")) {
			json = json.substring(0,json.lastIndexOf(","));
		}
		json = json+"}";
		return json;
	}

	private static String escapeJson(Object value){
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again: a"b becomes a\"b.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static HttpUriRequest buildHttpUriStreamRequest(
			String url, HashMap<String, String> paramsMap)
					throws IllegalArgumentException, IOException {

		HttpPost httpPost = new HttpPost(url);
		String str = "";
		String key = "";
		// if has params
		if (null != paramsMap) {
			// key stays empty when there is no gwID entry or when MD5 throws
			// NoSuchAlgorithmException, which is only printed. A gwID mapped to null makes MD52
			// throw NullPointerException.
			if(paramsMap.containsKey("gwID")){
				try {
					key = MD5.MD52(paramsMap.get("gwID"));
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
			//将Map中的内容转化为Json格式的字符串
			str = hashMapToJson(paramsMap);
			// The CcpSecretManager output becomes the body and the same key goes into
			// OAUTH_APP_KEY; a null map sends neither header nor body.
			String newString = CcpSecretManager.getInstance().encode(str, key);
			httpPost.addHeader(new BasicHeader("OAUTH_APP_KEY",key));
			StringEntity entity = null;
			entity = new StringEntity(newString);
			httpPost.setEntity(entity);
		}
		return httpPost;
	}

	public static String executeStreamRequest(final String url,
                                              final HashMap<String, String> paramsMap) throws TimeoutException,
			NetworkException, IOException {
		LibraryLoger.d("The URL is:  " + url + "  Params is: ");
		// true selects retCode mode, so the body comes back only when the retCode header is
		// SUCCESS.
		return BaseHttp.sendRequest(buildHttpUriStreamRequest(url, paramsMap),
                url, true);
	}

	public static String executeRequest(String url,
                                        HashMap<String, String> paramsMap) throws TimeoutException,
			NetworkException, IOException {
		LibraryLoger.d("The URL is:  " + url + "  Params is: ");
		// false selects plain mode, so the body is returned whatever the HTTP status is.
		return BaseHttp.sendRequest(buildHttpUriRequest(url,paramsMap), url, false);
	}
}
