// Stand-in for the smart-home cloud (its HTTP API): a small server on loopback that keeps devices,
// their streams, gateway sub-devices, scenes and their run records, and a table of city district codes in
// memory and answers the SDK's requests with them (an activation entry with an empty mac gets an error).
// Replies have the cloud's shape {"status":0,"error":null,"result":...}. App-key validation is
// always refused. Tests start it and point ApiConstants.BASE_URL at it.
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudServer {
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    public final Map<String, JSONObject> scenes = new LinkedHashMap<>();
    public final JSONArray records = new JSONArray();
    /** Tokens of devices that came online after soft-AP config, to the device they announced. */
    public final Map<String, JSONObject> onlineTokens = new LinkedHashMap<>();
    public final AtomicLong ids = new AtomicLong(1000);
    /** Cities of the district queries: district code, name, longitude, latitude. */
    public final String[][] districts = {{"110000", "Beijing", "116.41", "39.90"}, {"310000", "Shanghai", "121.47", "31.23"},
            {"440100", "Guangzhou", "113.26", "23.13"}, {"510100", "Chengdu", "104.07", "30.57"}};
    /** Paths requested so far, in order. */
    public final java.util.List<String> paths = new java.util.concurrent.CopyOnWriteArrayList<>();
    public LiveServer live;
    HttpServer server;

    public String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws java.io.IOException {
        String reply;
        int code = 200;
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            String text = buf.toString("UTF-8");
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            Object result;
            paths.add(exchange.getRequestURI().getPath());
            synchronized (this) {
                result = answer(exchange.getRequestURI().getPath(), body);
            }
            if (result == null) {
                code = 404;
                reply = "no such path";
            } else if (result instanceof JSONObject && ((JSONObject) result).has("errorCode")) {
                reply = new JSONObject().put("status", -1).put("error", result).toString();
            } else {
                reply = new JSONObject().put("status", 0).put("error", JSONObject.NULL).put("result", result).toString();
            }
        } catch (Exception e) {
            code = 500;
            reply = String.valueOf(e);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static JSONObject error(String code, String info) throws JSONException {
        return new JSONObject().put("errorCode", code).put("errorInfo", info);
    }

    /** Adds a device (as a bind or a sub-device activation does) and returns it. */
    public JSONObject addDevice(String mac, String productUuid, String name) throws JSONException {
        for (JSONObject device : devices.values()) {
            if (device.optString("mac").equals(mac)) {
                return device;
            }
        }
        String feedId = String.valueOf(ids.incrementAndGet());
        JSONObject device = new JSONObject().put("feed_id", feedId).put("mac", mac).put("product_uuid", productUuid)
                .put("device_name", name).put("status", "1").put("main_sub_type", 1)
                .put("streams", new JSONArray().put(new JSONObject().put("stream_id", "power").put("current_value", "0")))
                .put("sub_devices", new JSONArray());
        devices.put(feedId, device);
        return device;
    }

    public JSONObject detail(JSONObject device) throws JSONException {
        JSONObject product = new JSONObject().put("product_uuid", device.optString("product_uuid")).put("product_id", "p-" + device.optString("product_uuid"));
        JSONArray subs = new JSONArray();
        JSONArray subIds = device.getJSONArray("sub_devices");
        for (int i = 0; i < subIds.length(); i++) {
            subs.put(detail(devices.get(subIds.getString(i))));
        }
        JSONObject dev = new JSONObject(device.toString()).put("sub_devices", subs);
        dev.remove("streams");
        return new JSONObject().put("device", dev).put("product", product).put("streams", device.get("streams"))
                .put("h5", new JSONObject().put("url", "file:///android_asset/h5/" + device.optString("product_uuid") + ".html"));
    }

    public JSONObject snapshot(JSONObject device) throws JSONException {
        return new JSONObject().put("feed_id", device.optString("feed_id")).put("status", device.optString("status"))
                .put("streams", device.get("streams"));
    }

    Object answer(String path, JSONObject body) throws JSONException {
        JSONObject device = devices.get(body.optString("feed_id"));
        JSONObject scene = scenes.get(body.optString("scene_id"));
        switch (path) {
            case "/app/validate":
                return error("1001", "app key not accepted");
            case "/device/activateAndBind": {
                JSONArray entries = new JSONArray();
                JSONArray list = body.optJSONArray("devices");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject scan = list.getJSONObject(i);
                    if (scan.optString("mac").isEmpty()) {
                        entries.put(new JSONObject().put("mac", "").put("error", error("2001", "empty mac")));
                        continue;
                    }
                    boolean known = false;
                    for (JSONObject d : devices.values()) {
                        known |= d.optString("mac").equals(scan.optString("mac"));
                    }
                    JSONObject added = addDevice(scan.optString("mac"), scan.optString("productuuid"), "device " + scan.optString("mac"));
                    String feedId = added.getString("feed_id");
                    entries.put(new JSONObject().put("mac", scan.optString("mac"))
                            .put("activate", new JSONObject().put("feed_id", feedId).put("access_key", "ak" + feedId))
                            .put("bind", new JSONObject().put("status", known ? "2" : "1").put("feed_id", feedId)
                                    .put("device_name", added.optString("device_name"))));
                }
                return entries;
            }
            case "/device/online": {
                JSONObject added = addDevice(body.optString("mac"), body.optString("product_uuid"), "device " + body.optString("mac"));
                onlineTokens.put(body.optString("token"), added);
                return new JSONObject().put("feed_id", added.getString("feed_id"));
            }
            case "/device/bindByToken": {
                JSONObject online = onlineTokens.get(body.optString("token"));
                return online == null ? new JSONObject().put("bindStatus", 0)
                        : new JSONObject().put("bindStatus", 1).put("feedId", online.getString("feed_id")).put("deviceId", online.optString("mac"));
            }
            case "/device/list": {
                JSONArray list = new JSONArray();
                for (JSONObject d : devices.values()) {
                    list.put(detail(d).getJSONObject("device"));
                }
                return list;
            }
            case "/device/javsStatus": {
                JSONObject javs = devices.get(body.optString("deviceId"));
                if (javs == null || !body.optString("productId").equals("p-" + javs.optString("product_uuid"))) {
                    return error("3001", "no such device of that product");
                }
                return new JSONObject().put("deviceId", javs.getString("feed_id")).put("productId", body.optString("productId")).put("status", javs.optString("status"));
            }
            case "/device/detail":
            case "/device/byFeedId":
                return device == null ? error("3001", "no such device") : detail(device);
            case "/device/snapshot":
                return device == null ? error("3001", "no such device") : snapshot(device);
            case "/device/control": {
                if (device == null) {
                    return error("3001", "no such device");
                }
                JSONArray command = body.optJSONArray("command");
                for (int i = 0; command != null && i < command.length(); i++) {
                    JSONObject set = command.getJSONObject(i);
                    JSONArray streams = device.getJSONArray("streams");
                    int at = streams.length();
                    for (int j = 0; j < streams.length(); j++) {
                        if (streams.getJSONObject(j).optString("stream_id").equals(set.optString("stream_id"))) {
                            at = j;
                        }
                    }
                    streams.put(at, new JSONObject().put("stream_id", set.optString("stream_id")).put("current_value", set.opt("current_value")));
                }
                if (live != null) {
                    live.push(device.getString("feed_id"), snapshot(device));
                }
                return snapshot(device);
            }
            case "/device/editName":
                return device == null ? error("3001", "no such device") : device.put("device_name", body.optString("device_name"));
            case "/device/unbind":
                return devices.remove(body.optString("feed_id")) == null ? error("3001", "no such device") : new JSONObject();
            case "/device/subDevices":
            case "/gateway/subDevices":
                return device == null ? error("3001", "no such device") : detail(device).getJSONObject("device").getJSONArray("sub_devices");
            case "/device/timeTasks":
                return new JSONArray();
            case "/gateway/productManual":
                return new JSONObject().put("product_id", body.optString("product_id")).put("manual", "add the sub-device in pairing mode");
            case "/gateway/activeSubDevices": {
                JSONObject gateway = devices.get(body.optString("gateway_feed_id"));
                if (gateway == null) {
                    return error("3001", "no such gateway");
                }
                JSONArray succeeded = new JSONArray();
                JSONArray list = body.optJSONArray("devices");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject scan = list.getJSONObject(i);
                    JSONObject sub = addDevice(scan.optString("mac"), scan.optString("productuuid"), "sub " + scan.optString("mac"));
                    sub.put("main_sub_type", 2);
                    gateway.getJSONArray("sub_devices").put(sub.getString("feed_id"));
                    succeeded.put(new JSONObject().put("feed_id", sub.getString("feed_id")).put("access_key", "ak" + sub.getString("feed_id")));
                }
                return new JSONObject().put("success_list", succeeded).put("fail_list", new JSONArray())
                        .put("c_idt", new JSONObject().put("cloud_sig", "s" + gateway.getString("feed_id")));
            }
            case "/ifttt/scene/save": {
                String id = body.has("scene_id") ? body.getString("scene_id") : String.valueOf(ids.incrementAndGet());
                JSONObject saved = new JSONObject(body.toString()).put("scene_id", id).put("enable", 1).put("executing", 0);
                scenes.put(id, saved);
                return new JSONObject().put("scene_id", id);
            }
            case "/ifttt/scene/list":
                return new JSONArray(scenes.values());
            case "/ifttt/scene/nameExists": {
                boolean exists = false;
                for (JSONObject s : scenes.values()) {
                    exists |= s.optString("name").equals(body.optString("name"));
                }
                return new JSONObject().put("exist", exists);
            }
            case "/ifttt/scene/execute": {
                if (scene == null) {
                    return error("4001", "no such scene");
                }
                if (scene.optInt("enable") == 0) {
                    return error("4002", "scene disabled");
                }
                JSONObject record = new JSONObject().put("record_id", String.valueOf(ids.incrementAndGet()))
                        .put("scene_id", scene.getString("scene_id")).put("time", System.currentTimeMillis()).put("status", "success");
                records.put(record);
                scene.put("executing", 1);
                return record;
            }
            case "/ifttt/scene/stop":
            case "/ifttt/scene/enable":
            case "/ifttt/scene/disable":
            case "/ifttt/scene/status":
            case "/ifttt/scene/delete":
                if (scene == null) {
                    return error("4001", "no such scene");
                }
                if (path.endsWith("stop")) {
                    scene.put("executing", 0);
                } else if (path.endsWith("able")) {
                    scene.put("enable", path.endsWith("/enable") ? 1 : 0);
                } else if (path.endsWith("delete")) {
                    scenes.remove(scene.getString("scene_id"));
                }
                return new JSONObject().put("scene_id", scene.getString("scene_id")).put("executing", scene.optInt("executing"));
            case "/ifttt/scene/records": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < records.length(); i++) {
                    if (scene == null || records.getJSONObject(i).optString("scene_id").equals(scene.optString("scene_id"))) {
                        list.put(records.get(i));
                    }
                }
                return list;
            }
            case "/ifttt/scene/recordDetails":
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    if (record.getString("record_id").equals(body.optString("record_id"))) {
                        JSONObject ran = scenes.get(record.getString("scene_id"));
                        return new JSONObject(record.toString()).put("name", ran == null ? "" : ran.optString("name"));
                    }
                }
                return error("4003", "no such record");
            case "/ifttt/scene/devices": {
                if (scene == null) {
                    return error("4001", "no such scene");
                }
                JSONArray named = new JSONArray();
                for (JSONObject d : devices.values()) {
                    if (java.util.regex.Pattern.compile("\"feed_id\":\"?" + d.getString("feed_id") + "\"?[,}]").matcher(scene.toString()).find()) {
                        named.put(detail(d).getJSONObject("device"));
                    }
                }
                return named;
            }
            case "/ifttt/districts": {
                JSONArray codes = new JSONArray();
                for (String[] city : districts) {
                    codes.put(new JSONObject().put("district_code", city[0]).put("name", city[1]));
                }
                return codes;
            }
            case "/ifttt/districtByLocation": {
                double longitude = body.optDouble("longitude");
                double latitude = body.optDouble("latitude");
                if (Double.isNaN(longitude) || Double.isNaN(latitude)) {
                    return error("5001", "longitude and latitude wanted");
                }
                String[] nearest = districts[0];
                for (String[] city : districts) {
                    if (Math.hypot(Double.parseDouble(city[2]) - longitude, Double.parseDouble(city[3]) - latitude)
                            < Math.hypot(Double.parseDouble(nearest[2]) - longitude, Double.parseDouble(nearest[3]) - latitude)) {
                        nearest = city;
                    }
                }
                return new JSONObject().put("district_code", nearest[0]).put("name", nearest[1]);
            }
            case "/ifttt/devices":
                return answer("/device/list", body);
            default:
                return null;
        }
    }
}
