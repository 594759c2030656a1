// Stand-in for the XM camera SDK's pairing server (device to router by QR code), reached through
// HttpsHost at the app's fixed address: GET .../qrconfig?uuid=<id> answers 200 with the camera
// {"devId","ip","name"} that joined a router with the QR code of that id (XMQrCamera), else 404.
package xmcloud;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class XMPairingServer extends HttpsHost {
    /** The camera that joined a router, by the id of the QR code it read. */
    private static final Map<String, JSONObject> joined = new ConcurrentHashMap<>();

    public XMPairingServer() {
        super("pairing.example");
    }

    static void joined(String uuid, JSONObject camera) {
        joined.put(uuid, camera);
    }

    @Override
    protected Object[] answer(String method, HttpUrl url, byte[] body) {
        String uuid = url.encodedPath().endsWith("/qrconfig") ? url.queryParameter("uuid") : null;
        JSONObject camera = uuid == null ? null : joined.get(uuid);
        return camera == null ? new Object[]{404, "application/json", new byte[0]}
                : new Object[]{200, "application/json", camera.toJSONString().getBytes(StandardCharsets.UTF_8)};
    }
}
