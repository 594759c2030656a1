// Stand-in for the cloud's long-connection server: TLS on loopback, CRLF-terminated JSON lines.
// It answers auth, heartbeat and (un)subscribe lines, and pushes a "snapshot" line to each client
// subscribed to a device whenever CloudServer changes that device. Tests start it with the key
// whose certificate the app pins (assets/server.cer).
package cloud;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.json.JSONObject;

public class LiveServer {
    public final CloudServer cloud;
    /** Each client socket to the feed ids it subscribed to. */
    public final Map<Socket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    SSLServerSocket server;

    public LiveServer(CloudServer cloud) {
        this.cloud = cloud;
        cloud.live = this;
    }

    public int start(KeyStore keyStore, char[] password) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    subscriptions.put(client, ConcurrentHashMap.newKeySet());
                    new Thread(() -> serve(client), "live-client").start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "live-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws Exception {
        server.close();
        for (Socket client : subscriptions.keySet()) {
            client.close();
        }
    }

    void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject message = new JSONObject(line);
                JSONObject header = message.getJSONObject("header");
                String code = header.getString("code");
                String feedId = message.optJSONObject("body") == null ? "" : message.getJSONObject("body").optString("feed_id");
                JSONObject body = new JSONObject().put("feed_id", feedId);
                if (code.equals("sub_snapshot")) {
                    subscriptions.get(client).add(feedId);
                    JSONObject device = cloud.devices.get(feedId);
                    if (device != null) {
                        synchronized (cloud) {
                            body.put("data", new JSONObject().put("result", cloud.snapshot(device)));
                        }
                    }
                } else if (code.equals("unsub_snapshot")) {
                    subscriptions.get(client).remove(feedId);
                }
                send(client, new JSONObject().put("header", new JSONObject().put("code", code + "_resp").put("seq", header.optInt("seq"))).put("body", body));
            }
        } catch (Exception e) {
            // the client went away
        }
        subscriptions.remove(client);
    }

    /** Sends a snapshot line to each client subscribed to the device. */
    public void push(String feedId, JSONObject snapshot) {
        for (Map.Entry<Socket, Set<String>> entry : subscriptions.entrySet()) {
            if (entry.getValue().contains(feedId)) {
                try {
                    send(entry.getKey(), new JSONObject().put("header", new JSONObject().put("code", "snapshot"))
                            .put("body", new JSONObject().put("feed_id", feedId).put("data", new JSONObject().put("result", snapshot))));
                } catch (Exception e) {
                    subscriptions.remove(entry.getKey());
                }
            }
        }
    }

    static void send(Socket client, JSONObject message) throws Exception {
        synchronized (client) {
            OutputStream out = client.getOutputStream();
            out.write((message + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
