// Stand-in for the devices on the phone's LAN, as the native config library reaches them: one UDP
// socket on loopback answering the JSON commands of com.jd...adapter.JDSmartConfig for the Wi-Fi
// devices and gateways it holds. cmd 1 lists the Wi-Fi devices; cmd 2 lists a gateway's
// sub-devices in pairing mode (echoing the scan's app_rand); cmd 3 adds one to the gateway; cmd 4
// checks the cloud's activation of an added one. Devices waiting for Wi-Fi settings join when a
// one-step or smart-config packet carries them, or (cmd "softap") when they get them over their
// hotspot; a device given a cloud URL and token then tells the cloud it is online.
package cloud;

import android.util.Base64;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanDevices {
    public final List<JSONObject> wifiDevices = new CopyOnWriteArrayList<>();
    public final List<JSONObject> gateways = new CopyOnWriteArrayList<>();
    /** Devices not yet on the Wi-Fi; each joins when it hears the settings. */
    public final List<JSONObject> unconfigured = new CopyOnWriteArrayList<>();
    DatagramSocket socket;

    public int start() throws Exception {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "lan-devices");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    /** A gateway with the given sub-devices in pairing mode. */
    public JSONObject addGateway(String mac, String productUuid, JSONObject... pairing) throws Exception {
        JSONObject gateway = new JSONObject().put("mac", mac).put("productuuid", productUuid)
                .put("pairing", new JSONArray(pairing)).put("added", new JSONArray());
        gateways.add(gateway);
        return gateway;
    }

    void serve() {
        byte[] buf = new byte[65507];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                JSONObject reply = answer(new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)));
                if (reply != null) {
                    byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                }
            } catch (Exception e) {
                // closed, or a malformed packet
            }
        }
    }

    JSONObject answer(JSONObject request) throws Exception {
        String cmd = request.optString("cmd");
        if (cmd.equals("softap") && !unconfigured.isEmpty()) {
            JSONObject device = unconfigured.remove(0);
            device.put("wifi", request.toString());
            wifiDevices.add(device);
            byte[] out = new JSONObject().put("code", "0").put("mac", device.getString("mac")).toString().getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), request.getInt("reply_port")));
            if (!request.optString("token").isEmpty()) {
                HttpURLConnection online = (HttpURLConnection) new URL(request.getString("url") + "/device/online").openConnection();
                online.setDoOutput(true);
                online.getOutputStream().write(new JSONObject().put("token", request.getString("token")).put("mac", device.getString("mac"))
                        .put("product_uuid", device.optString("productuuid")).toString().getBytes(StandardCharsets.UTF_8));
                online.getInputStream().close();
            }
            return null;
        }
        if (cmd.equals("onestep") || cmd.equals("smartconfig")) {
            String settings = cmd.equals("onestep") ? new String(Base64.decode(request.getString("payload"), Base64.DEFAULT), StandardCharsets.UTF_8)
                    : request.toString();
            for (JSONObject device : unconfigured) {
                device.put("wifi", settings);
                unconfigured.remove(device);
                wifiDevices.add(device);
            }
            return null;
        }
        JSONArray list = new JSONArray();
        for (JSONObject gateway : gateways) {
            if (cmd.equals("2") && gateway.optString("productuuid").equals(request.optString("productuuid"))) {
                JSONArray pairing = gateway.getJSONArray("pairing");
                for (int i = 0; i < pairing.length(); i++) {
                    list.put(new JSONObject(pairing.getJSONObject(i).toString()).put("parentmac", gateway.getString("mac"))
                            .put("d_idt", new JSONObject().put("app_rand", request.getJSONObject("idt").optString("app_rand"))));
                }
            }
            JSONArray from = gateway.getJSONArray(cmd.equals("3") ? "pairing" : "added");
            for (int i = 0; (cmd.equals("3") || cmd.equals("4")) && i < from.length(); i++) {
                JSONObject sub = from.getJSONObject(i);
                if (!sub.optString("mac").equals(request.optString("mac"))) {
                    continue;
                }
                if (cmd.equals("3")) {
                    from.remove(i);
                    gateway.getJSONArray("added").put(sub);
                    return new JSONObject().put("code", "0");
                }
                if (request.optString("feedid").isEmpty()) {
                    return new JSONObject().put("code", "3");
                }
                sub.put("feedid", request.getString("feedid"));
                return new JSONObject().put("code", "0").put("mac", sub.getString("mac")).put("productuuid", sub.getString("productuuid"));
            }
        }
        if (cmd.equals("1")) {
            list = new JSONArray(wifiDevices);
        }
        return cmd.equals("1") || cmd.equals("2") ? new JSONObject().put("code", "0").put("devlist", list)
                : cmd.equals("3") || cmd.equals("4") ? null : new JSONObject().put("code", "-3").put("msg", "unknown command");
    }
}
