/*
 * Blocking HTTP POST helper over one shared OkHttpClient. Each call derives a client with its own
 * overall timeout and returns the body as text.
 */
package com.lorreno.common.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** HTTP for the SDK's device and open-API calls. */
public class OpenHttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** POSTs body as contentType to url; the response body, or IOException on failure or a non-2xx answer. */
    public static String post(String url, String body, String contentType, String tag, int timeoutMs) throws IOException {
        // newBuilder keeps the base client's connection pool and dispatcher, so a per-call timeout
        // does not open a separate pool.
        OkHttpClient client = CLIENT.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(body, MediaType.get(contentType))).build();
        // Blocks the calling thread, so it must run off Android's main thread. Try-with-resources
        // closes the response on every path, including the thrown non-2xx case.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            // A response with no body comes back as an empty string, not null.
            return response.body() == null ? "" : response.body().string();
        }
    }
}
