/*
 * Sends one prepared HTTP request synchronously and returns the reply as a JSON string that always
 * carries a "URL" field holding the requested address. sendRequest builds a new client through
 * buildClient on every call and executes the request. Depending on getRetCode, it then either
 * trusts a "retCode" response header or reads the body directly. Timeouts become TimeoutException,
 * and other read or parse failures become an IOException with no message. The client is closed in
 * finally before the result is reshaped into JSON.
 */
package com.talletro.routelibrary.http;

import com.talletro.routelibrary.exception.NetworkException;
import com.talletro.routelibrary.exception.TimeoutException;
import com.talletro.routelibrary.utils.LibraryLoger;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Program  : BaseHttp
 * Description : 请求核心方法，用于发送请求，并返回请求结果
 */

public class BaseHttp {

    /** 网络连接池超时*/
    private static final int CONNECTION_POOL_TIMEOUT = 15000;
    /** 网络连接超时 */
    private static final int CONNECTION_TIMEOUT = 15000; // 15 seconds

    private static final int SOCKET_TIMEOUT = 15000;                                    //HttpClient timeout
    /**
     * HttpPostUtil also uses this for its form entity; here it is the charset EntityUtils falls
     * back to when the response names none.
     */
    protected static final String ENCODING = "UTF-8";

    private static final String TAG = "BaseHttp";



    /**
     * 用于发送请求，产生并返回请求结果,同步请求,同步获取结果
     *
     * @param request 请求参数
     * @param urlp  请求的url
     * @return 返回请求结果
     * @throws TimeoutException
     * @throws NetworkException
     * @throws IOException
     */
    protected static String sendRequest(HttpUriRequest request, String urlp, boolean getRetCode)
            throws TimeoutException, NetworkException, IOException {
        // Stays empty when plain mode gets a response without an entity, which leads to the branch
        // after the try that returns just {"URL": urlp}.
        String result = "";
        String retCode = "";
        HttpClient httpclient = null;
        try {
            // A new client is built for each call. It must be assigned to httpclient before
            // execute runs, so finally can close it even when execute throws.
            httpclient = buildClient(urlp, CONNECTION_POOL_TIMEOUT, CONNECTION_TIMEOUT, SOCKET_TIMEOUT);
            LibraryLoger.d(TAG, "buildClient after");
            HttpResponse httpResponse = httpclient.execute(request);
            // 获得返回结果
            LibraryLoger.d(TAG, "response after");
            // In retCode mode the body is read only when the header equals SUCCESS, ignoring case.
            // A missing header becomes an empty string and, like any other value, gets a built
            // status object instead of the body.
            if (getRetCode) {
                Header retCodeHeader = httpResponse.getFirstHeader("retCode");
                retCode = retCodeHeader != null ? retCodeHeader.getValue() : "";
                StringBuilder temp = new StringBuilder();
                if(retCode.equalsIgnoreCase("SUCCESS")){
                    result = EntityUtils.toString(httpResponse.getEntity(), ENCODING);
                }else{
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("retCode", retCode);
                        jo.put("status", "0");
                        // For example, retCode ERROR_SYS_USERNAME_OR_PWD gives an object with that
                        // retCode, status "0" and error_code "1125"; every other non-success value
                        // gets error_code "-10".
                        if (retCode .equalsIgnoreCase("ERROR_SYS_USERNAME_OR_PWD")) {
                            jo.put("error_code", "1125");
                        }else {
                            jo.put("error_code", "-10");
                        }
                        temp.append(jo.toString());
                    } catch (JSONException e) {
                        temp.append("{\"retCode\":\"").append(retCode).append("\"")
                                .append(",\"status\":\"").append("0\"")
                                .append(",\"error_code\":\"").append("-10\"")
                                .append("}");
                    }
                    result = temp.toString();
                }
            } else {
                // judge if the responseentity exists
                if (null != httpResponse.getEntity()) {
                    result = EntityUtils.toString(httpResponse.getEntity(), ENCODING);
                    // The status code is only logged, so in plain mode an error-status body is
                    // returned the same way as a 200 body.
                    int statuscode = httpResponse.getStatusLine().getStatusCode();
                    LibraryLoger.d("statuscode is:" + statuscode);
                    LibraryLoger.d("The result is:  " + result + "");

                    /* 当请求正常时 statuscode是200 */
                    if (statuscode == 200) {
                        LibraryLoger.d("200");
                    }
                }
            }                      
        } catch (ConnectionPoolTimeoutException e) {
            LibraryLoger.d("ConnectionPoolTimeoutException");
            throw new TimeoutException(e.getMessage(), e);
        } catch (ConnectTimeoutException e) {
            LibraryLoger.e(e.getMessage());
            LibraryLoger.d("ConnectTimeoutException");
            throw new TimeoutException(e.getMessage(), e);
        } catch (SocketTimeoutException e) {
            LibraryLoger.e(e.getMessage());
            LibraryLoger.d("SocketTimeoutException");
            throw new TimeoutException(e.getMessage());
        } catch (ParseException e) {
            LibraryLoger.e(e.getMessage());
            LibraryLoger.d("The ParseException is:");
            e.printStackTrace();
            // ParseException is unchecked, so it is turned into the checked IOException that
            // callers already handle for network reads.
            throw new IOException();
        } catch (IOException e) {
            LibraryLoger.e(e.getMessage());
            LibraryLoger.d("The result is:" + result + "");
            LibraryLoger.d("The IOException is:");
            e.printStackTrace();
            throw new IOException();
        } finally {
            // 必须调用该方法哦
            if (httpclient != null) {
                LibraryLoger.d("closeClient");
                HttpClientHelper.closeClient(httpclient);
            }
        }

        LibraryLoger.d(TAG, "The result is:" + result + "");
        // An empty result becomes {"URL": urlp}. Otherwise the body is parsed as a JSON object and
        // URL is added, replacing any URL key already there. A body that is not a JSON object has
        // its JSONException printed and is returned raw, without a URL.
        if (result == null || result.equals("")) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("URL", urlp);
                result = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            try {
                JSONObject jo =  new JSONObject(result);
                jo.put("URL", urlp);
                result = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * An IOException thrown here is inside sendRequest's try, so it comes out as a message-less
     * IOException.
     */
    private static HttpClient buildClient(String url, int connectionpooltimeout, int connectionTimeout, int socketTimeout)
            throws IOException {

        return HttpClientHelper.buildHttpClient(url, connectionpooltimeout,
                connectionTimeout, socketTimeout);

    }
}
