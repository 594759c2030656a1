/*
 * Sends signed form POST and query-string GET requests and returns the response text, or "" on
 * failure. Both methods build a signature text from type, then each two-part parameter's value in
 * list order, then Unix time in seconds. They reduce that text with Md5Digest.sampleDigest and
 * hand sign and time to HttpClient.getBuilder. A failure becomes a BaseResult JSON message, is
 * saved as a crash log, and is reported through onBBC as MsgType.Other with code -1.
 */
package com.dorlavex.yaokansdk.manager;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.model.BaseResult;
import com.dorlavex.yaokansdk.model.HttpError;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.dorlavex.yaokansdk.utils.Logger;
import com.dorlavex.yaokansdk.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    public String postMethod(String url, List<String> params, String type) {
        Logger.e("HTTPQQ", url);
        FormBody.Builder builder = new FormBody.Builder();
        StringBuffer sb = new StringBuffer();
        sb.append(type);
        if (!Utility.isEmpty(params)) {
            for (String str : params) {
                if (!Utility.isEmpty(str)) {
                    // Entries must be key=value. split drops trailing empty parts and an extra =
                    // yields more parts, so "a=" or "a=b=c" is left out of both the form and the
                    // signature.
                    String[] keyValue = str.split("=");
                    if (keyValue.length == 2) {
                        if (keyValue[0].equals("token")) {
                            // For the token key, the value comes from removing "token=" from the
                            // whole entry rather than from the split part.
                            String token = str.replace("token=", "");
                            builder.add(keyValue[0], token);
                            sb.append(token);
                        } else {
                            builder.add(keyValue[0], keyValue[1]);
                            sb.append(keyValue[1]);
                        }
                    }
                    Logger.e(str);
                }
            }
        }
        // The time is in seconds, not milliseconds. The same t is appended to the signed text and
        // passed to getBuilder, so the header carries exactly the timestamp that was signed. With
        // type "X" and params id=5, name=tv the signed text is "X5tv" + t.
        String t = "" + System.currentTimeMillis() / 1000;
        sb.append(t);
        String sign = new Md5Digest().sampleDigest(sb.toString());
        FormBody body = builder.build();
        Request request = HttpClient.getBuilder(url, t, sign).post(body).build();
        String r = "";
        Response response = null;
        try {
            response = HttpClient.getClient().newCall(request).execute();
            r = HttpClient.getOkString(response);
            Logger.d("sdklog.example", "url:" + url + " r:" + r);
            response.body().close();
        } catch (Exception e) {
            String error;
            // SocketTimeoutException and ConnectException get fixed timeout and connection-error
            // messages; any other exception uses its own message.
            if (e instanceof SocketTimeoutException) {
                error = new Gson().toJson(new BaseResult("请求超时"));
            } else if (e instanceof ConnectException) {
                error = new Gson().toJson(new BaseResult("连接异常"));
            } else {
                error = new Gson().toJson(new BaseResult(e.getMessage()));
            }
            DBUtils.saveCrashLog("Http", new Gson().toJson(new HttpError(url, e.getMessage())));
            // The caller still receives "", so an empty return value can mean the request failed.
            Yaokan.instance().onBBC(MsgType.Other, new YkMessage(-1, error), null);
            Logger.d("http.exception", e.getMessage());
        }
        return r;
    }

    public String getMethod(String url, List<String> params, String type) {
        Logger.e("HTTPQQ", url);
        String r = "";
        StringBuffer sb = new StringBuffer();
        boolean isFirst = true;
        sb.append(type);

        if (!Utility.isEmpty(params)) {
            // Entries are appended to the URL as given, without encoding, with "&" only before
            // entries after the first non-empty one. For example, id=5 and name=tv give
            // url?id=5&name=tv. If every entry is empty, the URL ends in a bare "?".
            url += "?";
            for (String str : params) {
                if (!Utility.isEmpty(str)) {
                    if (!isFirst) {
                        url += "&";
                    }
                    url += str;
                    String[] keyValue = str.split("=");
                    // Unlike postMethod, an entry that does not split into two parts still goes
                    // into the URL but adds nothing to the signature.
                    if (keyValue.length == 2) {
                        sb.append(keyValue[1]);
                    }
                    isFirst = false;
                    Logger.e(str);
                }
            }
        }
        String t = "" + System.currentTimeMillis() / 1000;
        sb.append(t);
        String sign = new Md5Digest().sampleDigest(sb.toString());
        Request request = HttpClient
                .getBuilder(url, t, sign)
                .get()
                .build();
        Response response = null;
        try {
            response = HttpClient.getClient().newCall(request).execute();
            r = HttpClient.getOkString(response);
            Logger.d("sdklog.example", "url:" + url + " r:" + r);
            response.body().close();

        } catch (Exception e) {
            String error;
            if (e instanceof SocketTimeoutException) {
                error = new Gson().toJson(new BaseResult("请求超时"));
            } else if (e instanceof ConnectException) {
                error = new Gson().toJson(new BaseResult("连接异常"));
            } else {
                error = new Gson().toJson(new BaseResult(e.getMessage()));
            }
            Logger.d("http.exception", e.getMessage());
            DBUtils.saveCrashLog("Http", new Gson().toJson(new HttpError(url, e.getMessage())));
            Yaokan.instance().onBBC(MsgType.Other, new YkMessage(-1, error), null);
        }
        return r;
    }

    public byte[] unzip(byte[] data) throws IOException {
        InputStream is = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = is.read(buf, 0, 1024)) != -1) {
            baos.write(buf, 0, len);
        }
        baos.close();
        is.close();
        return baos.toByteArray();
    }
}
