/*
 * Adapts a Retrofit ResponseBody to the simpler ICallback. On a response it logs the request,
 * URL-decodes the body, parses it into the BaseResp envelope and dispatches on its code: 0, 200 or
 * 2000 go to onSuccess with the data field re-serialized as JSON, any other code goes to
 * onBusinessError. A null body, an unparsable or empty body, and read or JSON errors go to
 * onFailure, as do transport failures reported by Retrofit.
 */
package com.manager.base.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lib.sdk.bean.StringUtils;
import com.utils.LogUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback implements Callback<ResponseBody> {

    /**
     * Only onSuccess must be written; the two failure methods default to empty bodies, so an
     * implementer overriding just onSuccess ignores errors.
     */
    public interface ICallback {
        void onSuccess(String slRspData);

        default void onFailure(Throwable error) {

        }

        default void onBusinessError(int code, String msg) {

        }
    }

    /**
     * Must be non-null: every outcome path calls into it.
     */
    private final ICallback callback;

    public ResponseCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * The URL is always logged; Authorization and body lines are added only when the body text is
     * non-empty, so a GET logs just its URL. The token is masked as "***", and a missing header
     * shows as "null".
     */
    private void logRequest(Request request) {
        String strRequest;
        String strParams = parseParams(request.body());
        HttpUrl httpUrl = request.url();
        strRequest = httpUrl.toString();
        if (!StringUtils.isStringNULL(strParams)) {
            // 不在日志中输出token内容
            strRequest = strRequest + "\n" + "Authorization----->" + (request.header("Authorization") != null ? "***" : null);
            strRequest = strRequest + "\n" + "Body----->" + strParams;
        }
        LogUtils.debugInfo("[APP_JVSS->]", "Http-requestLog:" + strRequest);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable error) {
        callback.onFailure(error);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Logs the request attached to the OkHttp response instead of the one the call was created
        // with.
        logRequest(response.raw().request());
        ResponseBody body = response.body();
        try {
            if (body != null) {
                // body.string() reads the body once; the whole text is URL-decoded before parsing,
                // so "a+b" becomes "a b" and "%xx" sequences are decoded.
                String str = URLDecoder.decode(body.string(), "UTF-8");
                LogUtils.debugInfo("[APP_JVSS->]", "Http-responseLog:" + str);
                Gson gson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create();
                // Gson returns null for empty input, which the next check turns into a failure.
                BaseResp baseResp = gson.fromJson(str, BaseResp.class);
                if (baseResp == null) {
                    callback.onFailure(new Throwable("response is empty"));
                    return;
                }
                int code = baseResp.code;
                if (code == 0 || code == 200 || code == 2000) {
                    // Only the data field reaches onSuccess; a missing data serializes to the text
                    // "null".
                    callback.onSuccess(gson.toJson(baseResp.data));
                } else {
                    callback.onBusinessError(baseResp.getCode(), baseResp.getMsg());
                }
            } else {
                callback.onFailure(new Throwable("responseBody is null"));
            }
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
            callback.onFailure(e);
        }
    }

    /**
     * Called by logRequest; a null body yields an empty string, which suppresses the header and
     * body lines there.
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
     * For "x[UTF-8]" this returns "UTF-8"; text with no "[" comes back unchanged.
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
}
