/*
 * Encrypts request bodies and decrypts response bodies for one family of POST endpoints, passing
 * every other request through untouched. A request qualifies when its full URL starts with one of
 * two base addresses, its method is POST, its path has a "v3" segment with at least one segment
 * after it, and its second-to-last segment is all digits. That segment and the app secret yield a
 * key that is used for both directions: the body becomes encryptToHexString output and a
 * successful response is replaced by decryptToHexString output.
 */
package com.manager.base.http;

import android.text.TextUtils;

import com.manager.XMFunSDKManager;
import com.manager.db.Define;
import com.utils.AESECBUtils;
import com.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.commons.lang3.StringUtils;

/**
 * 接口防篡改
 * 仅对v3接口的加密字段进行拦截
 * 带加密字段的url样式 URL => https://xxxxxx/xxx/xxx/v3/1279/$1279xxxxxx
 */
public class SecureInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        HttpUrl httpUrl = request.url();
        String strUrl = httpUrl.toString();
        List<String> urlSegments = httpUrl.encodedPathSegments();
        // Compares the full URL text, so it relies on MoreBaseUrlInterceptor having already
        // rewritten the host; setupRetrofit adds that interceptor first.
        if (!strUrl.startsWith(Define.RS_BASE_URL) && !strUrl.startsWith("https://jvss.example/")) {
            response = chain.proceed(request);
            return response;
        }
        // Case-insensitive, so "POST" and "post" both qualify; GET and other methods pass through.
        if (!"post".equals(request.method().toLowerCase().trim())) {
            response = chain.proceed(request);
            return response;
        }
        if (urlSegments.isEmpty()) {
            response = chain.proceed(request);
            return response;
        }
        String ts = "";
        int heightStartIndex = -1;
        // 判断api版本
        for (int index = 0; index < urlSegments.size(); index++) {
            if ("v3".equals(urlSegments.get(index))) {
                heightStartIndex = index;
                break;
            }
        }
        // v3版本之前都按老版本处理
        if (heightStartIndex < 0 || urlSegments.size() <= ++heightStartIndex) {
            response = chain.proceed(request);
            return response;
        }
        if (urlSegments.size() > 2) {
            // ts is the second-to-last segment, not necessarily the one after v3: for [v3, a, 123,
            // b] size 4 gives index 2, "123".
            int tsIndex = urlSegments.size() - 2;
            ts = urlSegments.get(tsIndex);
        }

        // ts 验证是否为数字
        if (TextUtils.isEmpty(ts) || !StringUtils.isNumeric(ts)) {
            response = chain.proceed(request);
            return response;
        }

        // 由ts和AppSecret生成密钥
        String filterKey = AESECBUtils.keyFilter(ts, XMFunSDKManager.getInstance().getAppSecret());
        // 加密入参
        RequestBody oldBody = request.body();
        if (oldBody != null) {
            // The old body is read as UTF-8 whatever charset it declares; the new body keeps the
            // original media type.
            Charset UTF8 = StandardCharsets.UTF_8;
            MediaType contentType = oldBody.contentType();
            Buffer buffer = new Buffer();
            oldBody.writeTo(buffer);
            String oldParams = buffer.readString(UTF8);
            try {
                RequestBody newBody = RequestBody.create(contentType, AESECBUtils.encryptToHexString(oldParams, filterKey, false));
                Request.Builder builder = request.newBuilder();
                builder.post(newBody);
                request = builder.build();
            } catch (Exception e) {
            }

        }
        // 解密返回参数
        response = chain.proceed(request);
        // Error responses are returned without decryption.
        if (!response.isSuccessful()) {
            return response;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        MediaType type = responseBody.contentType();
        // For the first base address a JSON subtype means a plain response; for the other address
        // every successful body is decrypted.
        if (strUrl.startsWith(Define.RS_BASE_URL) && type != null) {
            String subtype = type.subtype();
            //若为普通网络请求，直接返回
            if (com.lib.sdk.bean.StringUtils.contrast(subtype, "json")) {
                return response;
            }
        }
        try {
            BufferedSource source = responseBody.source();
            // Buffers the whole body, and the clone below is read so the source buffer itself is
            // left unconsumed.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.getBuffer();
            Charset charset = StandardCharsets.UTF_8;
            if (type != null) {
                charset = type.charset(charset);
            }
            String strResponse = buffer.clone().readString(charset);
            LogUtils.debugInfo("[APP_JVSS->]", "response:" + strResponse);
            // Decrypts with the same key as the request, trims the result and keeps the original
            // media type, so ResponseCallback later receives the decrypted text.
            ResponseBody newResponse = ResponseBody.create(type, AESECBUtils.decryptToHexString(strResponse, filterKey, false).trim());
            response = response.newBuilder().body(newResponse).build();
        } catch (Exception e) {
        }
        return response;
    }
}
