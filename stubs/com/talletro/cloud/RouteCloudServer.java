package com.talletro.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talletro.routelibrary.utils.CcpSecretManager;
import com.talletro.routelibrary.utils.MD5;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the route library's cloud, on loopback only (HTTPS with a key made by keytool at
 * start). POST /v3/server answers which server holds the stream API: this one. A stream request
 * (body encrypted with the MD5 of its gateway id, sent in header OAUTH_APP_KEY) is decrypted; for
 * a gateway the cloud knows it answers header retCode SUCCESS and {"status":1,"request":<the
 * request's JSON>}, else retCode ERROR_SYS_USERNAME_OR_PWD. Other requests are answered with
 * {"status":1,"path":...,"query":...}.
 */
public class RouteCloudServer {
    private static final char[] PASS = "changeit".toCharArray();
    private final Set<String> gateways;
    private HttpsServer server;
    private KeyStore keyStore;

    public RouteCloudServer(Set<String> gateways) {
        this.gateways = gateways;
    }

    /** Starts the server and returns its host:port. */
    public String start() throws Exception {
        File file = File.createTempFile("route-cloud", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "cloud", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASS);
        }
        file.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** A client context that trusts this server's key. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = ex.getRequestHeaders().getFirst("OAUTH_APP_KEY");
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", 1);
            if (ex.getRequestURI().getPath().equals("/v3/server")) {
                answer.put("server", "127.0.0.1:" + server.getAddress().getPort());
            } else if (key != null) {
                JSONObject request = new JSONObject(CcpSecretManager.getInstance().decode(body, key));
                boolean known = gateways.contains(request.optString("gwID"))
                        && key.equals(MD5.MD52(request.optString("gwID")));
                ex.getResponseHeaders().add("retCode", known ? "SUCCESS" : "ERROR_SYS_USERNAME_OR_PWD");
                answer.put("request", request);
            } else {
                answer.put("path", ex.getRequestURI().getPath()).put("query", ex.getRequestURI().getQuery());
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
