// Stand-in for the XM camera SDK's pairing server (device to router by QR code), on loopback. The
// app's fixed https address stays: start() makes this server the JVM's https proxy (https.proxyHost,
// https.proxyPort) and its own key, made by keytool for the server's host name, the trust store. A
// tunnel (CONNECT) opens TLS with that key; GET .../qrconfig?uuid=<id> answers 200 with the camera
// {"devId","ip","name"} that joined a router with the QR code of that id (XMQrCamera), else 404.
package xmcloud;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class XMPairingServer {
    public static final String HOST = "pairing.example";
    private static final String[] SETTINGS = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword"};
    /** The camera that joined a router, by the id of the QR code it read. */
    private static final Map<String, JSONObject> joined = new ConcurrentHashMap<>();
    private static File keyFile;
    private static SSLContext ssl;
    private static ServerSocket server;

    static void joined(String uuid, JSONObject camera) {
        joined.put(uuid, camera);
    }

    /** Starts on a free loopback port and points the JVM's https settings at it; returns host:port. */
    public static synchronized String start() throws Exception {
        if (ssl == null) {
            keyFile = File.createTempFile("xm-pairing", ".p12");
            keyFile.delete();
            keyFile.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "pairing", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=" + HOST, "-ext", "san=dns:" + HOST,
                    "-storetype", "PKCS12", "-keystore", keyFile.getPath(), "-storepass", "changeit")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyFile)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        }
        ServerSocket listening = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        server = listening;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    new Thread(() -> serve(client), "xm-pairing").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "xm-pairing-accept");
        accept.setDaemon(true);
        accept.start();
        String[] values = {"127.0.0.1", String.valueOf(listening.getLocalPort()), keyFile.getPath(), "changeit"};
        for (int i = 0; i < SETTINGS.length; i++) {
            System.setProperty(SETTINGS[i], values[i]);
        }
        return values[0] + ":" + values[1];
    }

    /** Closes the server and clears the settings start() made. */
    public static synchronized void stop() throws IOException {
        for (String key : SETTINGS) {
            System.clearProperty(key);
        }
        if (server != null) {
            server.close();
        }
    }

    private static void serve(Socket client) {
        try (Socket socket = client) {
            if (!head(socket.getInputStream()).startsWith("CONNECT ")) {
                return;
            }
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
            tls.setUseClientMode(false);
            String target = head(tls.getInputStream()).split(" ")[1];
            int q = target.indexOf("qrconfig?uuid=");
            JSONObject camera = q < 0 ? null : joined.get(target.substring(q + 14));
            byte[] body = camera == null ? new byte[0] : camera.toJSONString().getBytes(StandardCharsets.UTF_8);
            tls.getOutputStream().write(((camera == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                    + "\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            tls.getOutputStream().write(body);
            tls.close();
        } catch (IOException e) {
            // the client went away
        }
    }

    /** A request's line and headers, up to the empty line. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            head.write(b);
            String text = head.toString(StandardCharsets.US_ASCII);
            if (text.endsWith("\r\n\r\n")) {
                return text;
            }
        }
        return head.toString(StandardCharsets.US_ASCII);
    }
}
