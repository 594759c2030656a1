// Stand-in for the IR cloud's HTTP API (/api/v1/<action>, /api/v3/<action>) on 127.0.0.1: checks
// the app id and the request signature of the User-Agent, hands out device ids, answers catalogue
// queries from a small catalogue (types, brands, remotes with their keys) and keeps learned
// remotes. init gives the address of the device link (a YkBroker).
package com.dorlavex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class YkCloud {
    private final String appId;
    private final int brokerPort;
    private final JSONArray remotes = new JSONArray();
    private final Map<String, JSONObject> learned = new LinkedHashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    public YkCloud(String appId, int brokerPort) throws JSONException {
        this.appId = appId;
        this.brokerPort = brokerPort;
        remotes.put(remote("tv-101", "TV 101", 2, 10, "Acme", 1, new String[][]{{"power", "Power"}, {"vol+", "Volume up"}, {"vol-", "Volume down"}}));
        remotes.put(remote("tv-102", "TV 102", 2, 10, "Acme", 2, new String[][]{{"power", "Power"}, {"mute", "Mute"}}));
        remotes.put(remote("ac-201", "AC 201", 7, 20, "Frost", 1, new String[][]{{"r_s1_26_u0_l0_p0", "Cool 26"}, {"h_s1_24_u0_l0_p0", "Heat 24"}}));
    }

    private static JSONObject remote(String rid, String name, int tid, int bid, String brand, int order, String[][] keys) throws JSONException {
        JSONObject commands = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            commands.put(keys[i][0], new JSONObject().put("name", keys[i][1]).put("src", "00" + Integer.toHexString(keys[i][0].hashCode()))
                    .put("stand_key", 1).put("order_no", i + 1));
        }
        return new JSONObject().put("rid", rid).put("name", name).put("be_rc_type", tid).put("bid", bid).put("brand", brand)
                .put("order_no", order).put("be_rmodel", name).put("rmodel", name).put("rc_command", commands);
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new LinkedHashMap<>();
        StringBuilder signed = new StringBuilder(action);
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                params.put(kv[0], value);
                signed.append(value);
            }
        }
        JSONObject reply;
        try {
            String[] agent = exchange.getRequestHeaders().getFirst("User-Agent").split(";");
            if (agent.length < 6 || !appId.equals(agent[2])) {
                reply = error(-1, "unknown app");
            } else if (!sign(signed + agent[5]).equals(agent[4])) {
                reply = error(-3, "sign error");
            } else {
                reply = answer(action, params);
            }
        } catch (JSONException e) {
            reply = error(-2, e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("errorCode", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) hex.append(String.format("%02x", b));
            StringBuilder out = new StringBuilder();
            for (int i = 1; i <= 5; i++) out.append(hex.charAt((1 << i) - 1));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONArray select(int tid, int bid) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < remotes.length(); i++) {
            JSONObject r = remotes.getJSONObject(i);
            if (r.getInt("be_rc_type") == tid && (bid < 0 || r.getInt("bid") == bid)) found.put(r);
        }
        return found;
    }

    private JSONObject answer(String action, Map<String, String> p) throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray result = new JSONArray();
        switch (action) {
            case "init":
                data.put("host", "127.0.0.1").put("port", brokerPort);
                break;
            case "did":
                data.put("did", String.format("%016x", random.nextLong()));
                break;
            case "types":
                result.put(new JSONObject().put("tid", 2).put("name", "TV")).put(new JSONObject().put("tid", 7).put("name", "Air conditioner"));
                data.put("result", result);
                break;
            case "brands":
                JSONArray all = select(Integer.parseInt(p.get("tid")), -1);
                Map<Integer, String> brands = new LinkedHashMap<>();
                for (int i = 0; i < all.length(); i++) brands.put(all.getJSONObject(i).getInt("bid"), all.getJSONObject(i).getString("brand"));
                for (Map.Entry<Integer, String> b : brands.entrySet()) result.put(new JSONObject().put("bid", b.getKey()).put("name", b.getValue()));
                data.put("total", result.length()).put("result", result);
                break;
            case "match1":
            case "match2":
            case "remotes":
                JSONArray matched = select(Integer.parseInt(p.get("tid")), Integer.parseInt(p.get("bid")));
                for (int i = 0; i < matched.length(); i++) {
                    JSONObject r = matched.getJSONObject(i);
                    result.put(action.equals("remotes") ? new JSONObject().put("rc_id", r.get("rid")).put("order_no", r.get("order_no"))
                            : new JSONObject().put("rid", r.get("rid")).put("name", r.get("name")).put("order_no", r.get("order_no")));
                }
                data.put("total", result.length()).put("result", result);
                break;
            case "remoteCmds":
                for (int i = 0; i < remotes.length(); i++) {
                    if (remotes.getJSONObject(i).getString("rid").equals(p.get("rid"))) data = remotes.getJSONObject(i);
                }
                if (data.length() == 0) return error(-5, "no such remote");
                break;
            case "uploadLearnRemote":
                String id = "L" + (learned.size() + 1);
                learned.put(id, new JSONObject(p));
                data.put("id", id);
                break;
            case "editLearnRemote":
                JSONObject remote = learned.get(p.get("rid"));
                if (remote == null) return error(-5, "no such learned remote");
                remote.put("rc_command", p.get("rc_command")).put("fun_code", p.get("fun_code"));
                data.put("id", p.get("rid"));
                break;
            default:
                return error(-4, "unknown action " + action);
        }
        return new JSONObject().put("errorCode", 0).put("message", "ok").put("data", data);
    }

    /** The learned remote the cloud keeps under an id, as uploaded. */
    public JSONObject learned(String id) {
        return learned.get(id);
    }
}
