// Stand-in for an IR/RF remote device. In configuration mode it serves a SoftAP TCP port on
// 127.0.0.1 (one line "42"+encoded SoftApRegister JSON in, one line {mac, pk, d_type} out) and then
// joins the cloud link named in the registration: it subscribes "down/<did>", keeps a retained
// "status/<did>" presence (the will marks it offline) and answers commands on "up/<did>". It
// answers a SmartConfig datagram with "<bssid> <ip>" to the sender, and a hotspot registration
// datagram with {mac, pk, d_type} before joining the cloud. On the LAN it announces itself
// (UDP to port 8600, system property yaokan.lan.port, each half second) and serves one TCP link that takes the "50"
// register and answers with its device information. Every command it receives is kept in
// received().
package com.dorlavex.standin;

import com.dorlavex.yk.YKTools;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class IrDevice {
    private final String mac;
    private final String type;
    private final YKTools codec = new YKTools();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private String did;
    private MqttClient link;

    public IrDevice(String mac, String type) {
        this.mac = mac;
        this.type = type;
    }

    public BlockingQueue<String> received() {
        return received;
    }

    public String did() {
        return did;
    }

    /** Waits on a port of 127.0.0.1 for the app's registration, answers it and joins the cloud. */
    public int startSoftAp() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket s = server; Socket socket = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line = in.readLine();
                received.add(line);
                JSONObject register = new JSONObject(codec.decode(5, line.substring(2)));
                socket.getOutputStream().write((new JSONObject().put("mac", mac).put("pk", "pk-" + mac).put("d_type", type) + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                socket.getOutputStream().flush();
                joinCloud(register.getString("host"), register.getInt("port"), register.getString("did"));
            } catch (Exception e) {
                received.add("error " + e);
            }
        }, "ir-device-ap").start();
        return server.getLocalPort();
    }

    /** Connects to the cloud link as the device did and reports itself online. */
    public void joinCloud(String host, int port, String did) throws Exception {
        this.did = did;
        link = new MqttClient("ssl://" + host + ":" + port, "dev_" + did, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setWill("status/" + did, status(0), 1, true);
        link.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                String command = new String(message.getPayload(), StandardCharsets.UTF_8);
                received.add(command);
                String reply = answer(command);
                if (reply != null) new Thread(() -> publish("up/" + did, reply, false)).start();
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        link.connect(options);
        link.subscribe("down/" + did, 1);
        publish("status/" + did, new String(status(1), StandardCharsets.UTF_8), true);
    }

    private byte[] status(int online) {
        return ("{\"mac\":\"" + mac + "\",\"online\":" + online + ",\"version\":\"1.0.3\",\"name\":\"" + type + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    private void publish(String topic, String payload, boolean retain) {
        try {
            link.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, retain);
        } catch (Exception e) {
            received.add("error " + e);
        }
    }

    /** The device's answer to a command: device information, a learned IR or RF code, its firmware version. */
    String answer(String command) {
        if (command.equals("2301")) {
            return codec.encode(5, "{\"mac\":\"" + mac + "\",\"ip\":\"127.0.0.1\",\"signal\":\"-40\",\"name\":\"" + type + "\",\"led\":\"01\"}");
        }
        if (command.startsWith("55")) {
            return "{\"type\":\"IR\",\"data\":\"01" + codec.encode(5, "2600CA0094124A") + "\"}";
        }
        if (command.equals("1201") || command.startsWith("15")) {
            return "{\"type\":\"433\",\"data\":\"03" + codec.encode(5, "A1B2C3D4") + "\"}";
        }
        if (command.equals("2101")) {
            return "{\"otaversion\":\"1.0.4\"}";
        }
        return null;
    }

    /**
     * Waits on a UDP port of 127.0.0.1 for the hotspot registration ("42"+encoded SoftApRegister),
     * answers {mac, pk, d_type} to the app's port (system property yaokan.hotpoint.port) and joins
     * the cloud.
     */
    public int startHotPoint() throws Exception {
        final DatagramSocket udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (DatagramSocket s = udp) {
                DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                s.receive(packet);
                String line = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                received.add(line);
                JSONObject register = new JSONObject(codec.decode(5, line.substring(2)));
                byte[] answer = new JSONObject().put("mac", mac).put("pk", "pk-" + mac).put("d_type", type).toString().getBytes(StandardCharsets.UTF_8);
                s.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), Integer.getInteger("yaokan.hotpoint.port", 5600)));
                joinCloud(register.getString("host"), register.getInt("port"), register.getString("did"));
            } catch (Exception e) {
                received.add("error " + e);
            }
        }, "ir-device-hotpoint").start();
        return udp.getLocalPort();
    }

    /**
     * Answers a SmartConfig run (a datagram to the port returned, on 127.0.0.1) with its BSSID and
     * address, then announces itself on the LAN.
     */
    public int startSmartConfig(final String did) throws Exception {
        final DatagramSocket udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (DatagramSocket s = udp) {
                DatagramPacket packet = new DatagramPacket(new byte[256], 256);
                s.receive(packet);
                received.add(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                byte[] answer = (mac.replaceAll("(..)(?!$)", "$1:").toLowerCase() + " 127.0.0.1").getBytes(StandardCharsets.UTF_8);
                s.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                startLan(did);
            } catch (Exception e) {
                received.add("error " + e);
            }
        }, "ir-device-sc").start();
        return udp.getLocalPort();
    }

    /** Announces the device on the LAN and serves its LAN TCP link. */
    public void startLan(String did) throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket s = server; Socket socket = s.accept()) {
                byte[] buffer = new byte[1024];
                int n = socket.getInputStream().read(buffer);
                String register = new String(buffer, 0, n, StandardCharsets.UTF_8);
                received.add(register);
                OutputStream out = socket.getOutputStream();
                out.write(answer("2301").getBytes(StandardCharsets.UTF_8));
                out.flush();
                socket.getInputStream().read(buffer);
            } catch (Exception e) {
                received.add("error " + e);
            }
        }, "ir-device-lan").start();
        byte[] hello = new JSONObject().put("mac", mac).put("type", type).put("ip", "127.0.0.1").put("port", "" + server.getLocalPort())
                .put("did", did).toString().getBytes(StandardCharsets.UTF_8);
        // A device announces itself each half second while its LAN link is open or awaited.
        new Thread(() -> {
            try (DatagramSocket udp = new DatagramSocket()) {
                while (!server.isClosed()) {
                    udp.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), Integer.getInteger("yaokan.lan.port", 8600)));
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                received.add("error " + e);
            }
        }, "ir-device-hello").start();
    }
}
