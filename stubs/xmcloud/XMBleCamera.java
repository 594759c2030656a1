// Stand-in for an XM camera's BLE side (Wi-Fi config over BLE). Its advertisement carries the
// manufacturer data 8B 8B + serial number (20 bytes) + status + version and the service data
// 10 19 + product ID. It takes the frames the app writes (8B 8B, version, command, function (2),
// data type, length (2), content, check byte), in as many pieces as they come: a Wi-Fi config
// (function 0002: SSID length + SSID, password length + password, security) joins the router when
// the camera knows that SSID with that password, and the answer (command 03, function 0002) holds
// 00, its user, password and serial number (each after its length), its IP address (low byte
// first, 127.0.0.1) and MAC; else 01. A test hands these bytes to and from the GATT link.
package xmcloud;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class XMBleCamera {
    private final String name;
    private final String mac;
    private final String sn;
    private final String productId;
    private final String user;
    private final String password;
    private final Map<String, String> routers = new HashMap<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public XMBleCamera(String name, String mac, String sn, String productId, String user, String password) {
        this.name = name;
        this.mac = mac;
        this.sn = sn;
        this.productId = productId;
        this.user = user;
        this.password = password;
    }

    /** A router in the camera's reach. */
    public XMBleCamera router(String ssid, String pwd) {
        routers.put(ssid, pwd);
        return this;
    }

    public byte[] advertisement() {
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        item(ad, 0x09, name.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0x8B);
        data.write(0x8B);
        data.writeBytes(Arrays.copyOf(sn.getBytes(StandardCharsets.UTF_8), 20));
        data.write(0); // status: not yet on a network
        data.write(2); // version
        item(ad, 0xFF, data.toByteArray());
        data.reset();
        data.write(0x10);
        data.write(0x19);
        data.writeBytes(productId.getBytes(StandardCharsets.UTF_8));
        item(ad, 0x16, data.toByteArray());
        return ad.toByteArray();
    }

    private static void item(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.writeBytes(data);
    }

    /** Takes a written piece; returns the answer frame once a whole frame has come, else null. */
    public synchronized byte[] onWrite(byte[] piece) {
        received.writeBytes(piece);
        byte[] f = received.toByteArray();
        if (f.length < 9) {
            return null;
        }
        int end = 9 + ((f[7] & 0xFF) << 8 | f[8] & 0xFF);
        if (f.length <= end) {
            return null;
        }
        received.reset();
        if ((f[0] & 0xFF) != 0x8B || (f[1] & 0xFF) != 0x8B || sum(f, end) != (f[end] & 0xFF) || f[4] != 0 || f[5] != 2) {
            return null; // not a whole, sound Wi-Fi config frame: no answer
        }
        int ssidLen = f[9] & 0xFF;
        String ssid = new String(f, 10, ssidLen, StandardCharsets.UTF_8);
        String pwd = new String(f, 11 + ssidLen, f[10 + ssidLen] & 0xFF, StandardCharsets.UTF_8);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        if (pwd.equals(routers.get(ssid))) {
            content.write(0);
            for (String field : new String[]{user, password, sn}) {
                byte[] b = field.getBytes(StandardCharsets.UTF_8);
                content.write(b.length);
                content.writeBytes(b);
            }
            content.writeBytes(new byte[]{1, 0, 0, 127});
            for (String part : mac.split(":")) {
                content.write(Integer.parseInt(part, 16));
            }
        } else {
            content.write(1);
        }
        byte[] c = content.toByteArray();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        answer.writeBytes(new byte[]{(byte) 0x8B, (byte) 0x8B, f[2], 0x03, 0x00, 0x02, 0x00, (byte) (c.length >> 8), (byte) c.length});
        answer.writeBytes(c);
        answer.write(sum(answer.toByteArray(), answer.size()));
        return answer.toByteArray();
    }

    private static int sum(byte[] bytes, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum & 0xFF;
    }
}
