// Stand-in for the SDK's native config library (JoyLink): it sends each command as one JSON
// datagram to the LAN's devices, here at lanHost:lanPort (loopback, where cloud.LanDevices
// answers), and gathers their replies. Scans (cmd 1 and 2) merge every device's "devlist"; other
// commands return the first reply. One-step and smart config send the encoded Wi-Fi settings the
// same way.
package com.jd.smartcloudmobilesdk.adapter;

import android.util.Base64;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class JDSmartConfig {
    public static String lanHost = "127.0.0.1";
    public static int lanPort = 4320;
    static JDSmartConfig instance;
    final AtomicLong handles = new AtomicLong();
    final Map<Long, JSONObject> configs = new ConcurrentHashMap<>();

    public static synchronized JDSmartConfig getInstance() {
        if (instance == null) {
            instance = new JDSmartConfig();
        }
        return instance;
    }

    public String cmdExec(String json) {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            int cmd = new JSONObject(json).optInt("cmd");
            send(socket, json.getBytes(StandardCharsets.UTF_8));
            socket.setSoTimeout(300);
            JSONArray devices = new JSONArray();
            byte[] buf = new byte[65507];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                JSONObject reply = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if (cmd != 1 && cmd != 2) {
                    return reply.toString();
                }
                JSONArray list = reply.optJSONArray("devlist");
                for (int i = 0; list != null && i < list.length(); i++) {
                    devices.put(list.get(i));
                }
            }
            return cmd == 1 || cmd == 2 ? new JSONObject().put("code", "0").put("devlist", devices).toString()
                    : new JSONObject().put("code", "-1").put("msg", "no reply").toString();
        } catch (Exception e) {
            return "{\"code\":\"-1\",\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
    }

    void send(DatagramSocket socket, byte[] data) throws Exception {
        socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(lanHost), lanPort));
    }

    public void oneStepConfig(byte[] payload) {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            send(socket, new JSONObject().put("cmd", "onestep").put("payload", Base64.encodeToString(payload, Base64.NO_WRAP))
                    .toString().getBytes(StandardCharsets.UTF_8));
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long init(int networkMode, int syncId) {
        long handle = handles.incrementAndGet();
        configs.put(handle, new JSONObject());
        return handle;
    }

    public void startWifiConfig(long handle, String ssid, int ssidLen, String pwd, int pwdLen, String key, int keyLen, byte[] mask) {
        try {
            configs.put(handle, new JSONObject().put("cmd", "smartconfig").put("ssid", ssid.substring(0, ssidLen))
                    .put("pwd", pwd.substring(0, pwdLen)).put("key", key.substring(0, keyLen)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One round of the smart-config broadcast. */
    public void loop(long handle) {
        JSONObject config = configs.get(handle);
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            if (config != null && config.has("ssid")) {
                send(socket, config.toString().getBytes(StandardCharsets.UTF_8));
            }
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release(long handle) {
        configs.remove(handle);
    }
}
