/*
 * Builds the Retrofit instance that subclasses use for HTTP calls, and turns request bodies into
 * readable text for logs. setupRetrofit reads the access token, then wires an OkHttp client whose
 * interceptors run in the order added: auth headers first, then host rewriting by the urlname
 * header, then body encryption, then basic logging, so each later one sees the earlier ones'
 * changes. The base URL is read from Define.REQUEST_URL when the builder runs. parseParams decodes
 * a body with the charset name produced by charsetName.
 */
package com.manager.base;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.lib.sdk.bean.StringUtils;
import com.manager.base.http.MoreBaseUrlInterceptor;
import com.manager.base.http.SecureInterceptor;
import com.manager.db.Define;
import com.manager.db.DevDataCenter;
import com.utils.LogUtils;
import com.utils.XUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseUrlManager extends BaseManager {

    /**
     * Null until setupRetrofit succeeds; a failed call leaves whatever instance was built before.
     */
    protected Retrofit retrofit;
    /**
     * In seconds, used alike for the connect, read and write timeouts.
     */
    public final static int TIMEOUT = 5;

    /**
     * 设置请求地址和登入token
     * 根据当前上送的loginToken配置
     * 返回true表示登入token正常，false则为异常
     */
    protected boolean setupRetrofit() {
        String accessToken = DevDataCenter.getInstance().getAccessToken();
        // With no token no client is built and false is returned, so callers must check the result
        // before using retrofit.
        if (StringUtils.isStringNULL(accessToken)) {
            LogUtils.debugInfo("loginToken", "loginToken null");
            return false;
        }
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The lambda captures this token, so a new token takes effect only after setupRetrofit
        // runs again.
        Interceptor RequestInterceptor =
                chain -> proceedWithAuth(accessToken, chain);
        OkHttpClient httpClient = httpClientBuilder.
                connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(RequestInterceptor)
                .addInterceptor(new MoreBaseUrlInterceptor())
                .addInterceptor(new SecureInterceptor())
                .addInterceptor(loggingInterceptor)
                .build();
        retrofit = new Retrofit.Builder().baseUrl(Define.REQUEST_URL).client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setLenient()
                        .create()))
                .build();
        return true;
    }

    /**
     * A null body gives an empty string, and an IOException comes back as a small JSON-like error
     * text instead of being thrown; the charset comes from the content type, UTF-8 when none is
     * declared.
     */
    public static String parseParams(RequestBody requestBody) {
        try {
            if (requestBody == null) {
                return "";
            }
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            String params = buffer.readString(charset);
            if (contentType != null) {
                String subtype = contentType.subtype();
                // Non-JSON bodies such as form posts are URL-decoded, so "name=a%26b" becomes
                // "name=a&b"; JSON text is returned as read.
                if (!"json".equals(subtype)) {
                    return URLDecoder.decode(params, charsetName(charset));
                }
            }
            return params;
        } catch (IOException e) {
            return "{\"error\": \"" + e.getMessage() + "\"}";
        }
    }

    /**
     * Takes the text between the first "[" and the last character: for "charset[UTF-8]" start
     * becomes 8 and end 13, giving "UTF-8"; text without "[" is returned whole.
     */
    private static String charsetName(Charset charset) {
        String charsetStr = charset.toString();
        int startLoc = charsetStr.indexOf("[");
        if (startLoc == -1) {
            return charsetStr;
        } else {
            startLoc++;
            int endLoc = charsetStr.length() - 1;
            return charsetStr.substring(startLoc, endLoc);
        }
    }

    private static Response proceedWithAuth(String accessToken, Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // addHeader appends, so a Content-Type already on the request stays alongside this one;
        // the token is sent as-is, with no scheme prefix.
        Request request = original.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addHeader("Accept-Language", XUtils.getLanguage())
                .method(original.method(), original.body())
                .build();
        return chain.proceed(request);
    }
}
