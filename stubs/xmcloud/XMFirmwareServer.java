// Stand-in for the XM firmware server that DevFirmwareCheckManager asks (https://upgrade.example/,
// reached through HttpsHost): the newest firmware of the FunSDK stand-in's devices (a device's
// "newFirmware", absent when it runs the newest). POST firmware/check with a JSON array of uuids
// answers an array of {"uuid","version"} for the devices it knows; GET firmware/check?uuid= one
// such object, or 404 for a device it doesn't know.
package xmcloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;

import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;

public class XMFirmwareServer extends HttpsHost {
    public XMFirmwareServer() {
        super("upgrade.example");
    }

    @Override
    protected Object[] answer(String method, HttpUrl url, byte[] body) {
        if (!url.encodedPath().equals("/firmware/check")) {
            return new Object[]{404, "text/plain", new byte[0]};
        }
        Object out;
        if (method.equals("POST")) {
            JSONArray infos = new JSONArray();
            for (Object uuid : JSON.parseArray(new String(body, StandardCharsets.UTF_8))) {
                JSONObject info = firmware(String.valueOf(uuid));
                if (info != null) {
                    infos.add(info);
                }
            }
            out = infos;
        } else if ((out = firmware(url.queryParameter("uuid"))) == null) {
            return new Object[]{404, "text/plain", new byte[0]};
        }
        return new Object[]{200, "application/json", JSON.toJSONBytes(out)};
    }

    private static JSONObject firmware(String uuid) {
        synchronized (FunSDK.class) {
            JSONObject dev = uuid == null ? null : FunSDK.data().getJSONObject("devices").getJSONObject(uuid);
            return dev == null ? null : new JSONObject(true).fluentPut("uuid", uuid).fluentPut("version", dev.getString("newFirmware"));
        }
    }
}
