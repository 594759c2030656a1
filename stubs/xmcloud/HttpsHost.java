// Part of the cloud stand-ins: a loopback host for a service the SDK reaches at a fixed https
// address (the firmware and TTS servers). start() makes it the JVM's https proxy (https.proxyHost
// and https.proxyPort, which OkHttp reads) and trusts its own key, made by the JDK's keytool for the
// service's host name (javax.net.ssl.trustStore); each request tunnelled to it (CONNECT host:443)
// is read over TLS and given to answer(). A tunnel to another host is refused (502). stop() ends
// it and clears the settings.
package xmcloud;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.HttpUrl;

public abstract class HttpsHost {
    private static final String[] SETTINGS = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"};
    private final String host;
    private ServerSocket server;
    private SSLContext tls;

    protected HttpsHost(String host) {
        this.host = host;
    }

    /** The answer to a request: {status, content type, body}. */
    protected abstract Object[] answer(String method, HttpUrl url, byte[] body);

    public void start() throws Exception {
        File keys = File.createTempFile(host, ".p12");
        keys.delete();
        keys.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", host,
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + host, "-ext", "san=dns:" + host,
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "changeit").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), host).start();
                } catch (Exception e) {
                    return;
                }
            }
        }, host);
        accept.setDaemon(true);
        accept.start();
        String[] values = {server.getInetAddress().getHostAddress(), String.valueOf(server.getLocalPort()), keys.getPath(), "changeit"};
        for (int i = 0; i < SETTINGS.length; i++) {
            System.setProperty(SETTINGS[i], values[i]);
        }
    }

    public void stop() throws Exception {
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
        server.close();
    }

    private void serve(Socket socket) {
        try (Socket raw = socket) {
            String[] connect = readHead(raw.getInputStream())[0].split(" ");
            OutputStream out = raw.getOutputStream();
            if (!connect[0].equals("CONNECT") || !connect[1].equals(host + ":443")) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(raw, host, 443, false)) {
                ssl.setUseClientMode(false);
                InputStream in = ssl.getInputStream();
                String[] head = readHead(in);
                int length = 0;
                for (String line : head) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                byte[] body = in.readNBytes(length);
                String[] request = head[0].split(" ");
                Object[] answer = answer(request[0], HttpUrl.get("https://" + host + request[1]), body);
                byte[] data = (byte[]) answer[2];
                OutputStream reply = ssl.getOutputStream();
                reply.write(("HTTP/1.1 " + answer[0] + " " + (answer[0].equals(200) ? "OK" : "Error") + "\r\nContent-Type: " + answer[1]
                        + "\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                reply.write(data);
                reply.flush();
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    /** The request line and header lines, up to the empty line. */
    private static String[] readHead(InputStream in) throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; ) {
            head.write(c);
            if (head.size() >= 4 && head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.US_ASCII).split("\r\n");
    }
}
