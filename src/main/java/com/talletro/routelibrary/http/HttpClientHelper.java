/*
 * Each call builds a new client with its own thread-safe connection manager, so clients share no
 * pool, and closeClient must be called on every client built. All three timeouts are in
 * milliseconds and go into one HttpParams that both the manager and the client use.
 */
package com.talletro.routelibrary.http;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * @Description: 为每个请求创建HttpClient（连接池、连接、读超时，http与https），用完后关闭
 */
public class HttpClientHelper {

	public static HttpClient buildHttpClient(String url, int connectionPoolTimeout,
			int connectionTimeout, int socketTimeout) throws IOException {
		HttpParams params = new BasicHttpParams();
		// How long to wait for a free pooled connection, separate from the connect timeout and the
		// socket read timeout set next.
		ConnManagerParams.setTimeout(params, connectionPoolTimeout);
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		try {
			// Wraps the default SSLContext's socket factory. A missing algorithm is rethrown as
			// IOException, so callers catch one exception type.
			registry.register(new Scheme("https",
					new SSLSocketFactory(SSLContext.getDefault().getSocketFactory()), 443));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	public static void closeClient(HttpClient client) {
		// Shutting down the manager closes its connections, and the client can't be used
		// afterwards.
		client.getConnectionManager().shutdown();
	}
}
