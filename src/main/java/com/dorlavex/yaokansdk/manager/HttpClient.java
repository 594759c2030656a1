/*
 * Supplies the shared OkHttp client and the request builder for signed SDK calls, and turns
 * responses into trimmed strings. getBuilder puts the signature and timestamp into the User-Agent.
 * getClient creates the client once using double-checked locking. getOkString decodes a gzip body
 * through unzip when Content-Encoding says gzip.
 */
package com.dorlavex.yaokansdk.manager;

import com.dorlavex.yaokansdk.Contants;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.dorlavex.yaokansdk.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    public static okhttp3.OkHttpClient client = null;

    // The User-Agent carries language, app id, signature and timestamp
    public static Request.Builder getBuilder(String url, String t, String sign) {
        // removeHeader then addHeader leaves exactly one User-Agent, shaped like "Android YK;
        // <language>;<app id>;1.0.0;<sign>;<t>", with sign and t exactly as the caller computed
        // them.
        return new Request.Builder().url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "Android YK; " + Contants.getAppLanguage() + ";" + Yaokan.APP_ID + ";1.0.0;" + sign + ";" + t);
    }

    public static okhttp3.OkHttpClient getClient() {
        // The outer check skips locking once a client exists; the inner check stops two threads
        // that both saw null from each building one.
        if (client == null) {
            synchronized (HttpClient.class) {
                if (client == null) {
                    try {
                        // TLS context using the platform's default trust managers
                        SSLContext sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(null, null, new SecureRandom());
                        final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();


                        // Connect timeout is 10 s and read timeout 20 s, with retry on connection
                        // failure. The fallback below keeps these settings but drops the custom
                        // socket factory.
                        client = new okhttp3.OkHttpClient
                                .Builder()
                                .sslSocketFactory(sslSocketFactory)
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build();
                    } catch (NoSuchAlgorithmException e) {
                        DBUtils.saveCrashLog("NoSuchAlgorithmException", e.getMessage());
                    } catch (KeyManagementException e) {
                        DBUtils.saveCrashLog("KeyManagementException", e.getMessage());
                    } finally {
                        // If TLS setup threw, client is still null here, so a default client is
                        // built. The return inside finally means this path hands back a non-null
                        // client.
                        if (client == null) {
                            client = new okhttp3.OkHttpClient.Builder()
                                    .retryOnConnectionFailure(true)
                                    .connectTimeout(10, TimeUnit.SECONDS)
                                    .readTimeout(20, TimeUnit.SECONDS)
                                    .build();
                        }
                        return client;
                    }
                }
            }
        }
        return client;
    }


    public static String getOkString(Response response) throws IOException {
        String r;
        // Only a Content-Encoding containing gzip sends the raw bytes through unzip and UTF-8
        // decoding; otherwise string() decodes the body. Either way the body is consumed and
        // cannot be read again.
        if (!Utility.isEmpty(response.headers().get("Content-Encoding")) && response.headers().get("Content-Encoding").contains("gzip")) {
            byte[] bytes = unzip(response.body().bytes());
            r = new String(bytes, "UTF-8").trim();
        } else {
            r = new String(response.body().string().getBytes(), "UTF-8").trim();
        }
        return r;
    }

    public static byte[] unzip(byte[] data) throws IOException {
        InputStream is = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1 at the end of the gzip stream.
        while ((len = is.read(buf, 0, 1024)) != -1) {
            baos.write(buf, 0, len);
        }
        baos.close();
        is.close();
        return baos.toByteArray();
    }
}
