// Stand-in for the IR cloud's HTTP API (/api/v1/<action>, /api/v3/<action>) on 127.0.0.1: checks
// the app id and the request signature of the User-Agent, hands out device ids, answers catalogue
// queries from a small catalogue (types, brands, remotes with their keys, RF remotes, areas and
// their TV operators, rooms) and keeps learned remotes, merging each newly learned key into the
// ones kept. Key aliases, RF models and codes, made RF remotes and an air conditioner's power use
// (its rated power over the hours asked for) are worked out from the catalogue and the request.
// init gives the address of the device link (a YkBroker).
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
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class YkCloud {
    /** Areas: id, parent id (0 for a province), name. */
    private static final String[][] AREAS = {{"1", "0", "North"}, {"2", "0", "South"}, {"11", "1", "Harbour City"}, {"12", "1", "Hill Town"}, {"21", "2", "Lake City"}};
    /** TV operators: id, name, area id, set-top box brand id. */
    private static final String[][] OPERATORS = {{"op-11a", "Harbour Cable", "11", "30"}, {"op-11b", "Harbour IPTV", "11", "31"}, {"op-21a", "Lake Cable", "21", "30"}};
    private static final String[] PLACES = {"Living room", "Bedroom", "Kitchen"};
    private static final double AIR_KW = 1.2;
    private final Set<String> dids = new HashSet<>();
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
        remotes.put(remote("rf-301", "Gate 301", 21, 40, "Portal", 1, new String[][]{{"open", "Open"}, {"close", "Close"}, {"stop", "Stop"}})
                .put("rf", "1").put("rf_body", "A1B2C3D4"));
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
        } catch (JSONException | RuntimeException e) {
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

    /** The RF remotes of a type (and of a brand, unless bid is below 0). */
    private JSONArray selectRf(int tid, int bid) throws JSONException {
        JSONArray found = new JSONArray(), typed = select(tid, bid);
        for (int i = 0; i < typed.length(); i++) if (typed.getJSONObject(i).has("rf_body")) found.put(typed.getJSONObject(i));
        return found;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("errorCode", 0).put("message", "ok").put("data", data);
    }

    private static JSONObject decodeKeys(String rcCommand) throws JSONException {
        return new JSONObject(new String(Base64.getDecoder().decode(rcCommand), StandardCharsets.UTF_8));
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
                dids.add(data.getString("did"));
                break;
            case "types":
                result.put(new JSONObject().put("tid", 2).put("name", "TV")).put(new JSONObject().put("tid", 7).put("name", "Air conditioner"))
                        .put(new JSONObject().put("tid", 21).put("name", "RF gate"));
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
                JSONObject keys = decodeKeys(remote.getString("rc_command")), added = decodeKeys(p.get("rc_command"));
                for (Iterator<String> k = added.keys(); k.hasNext(); ) {
                    String key = k.next();
                    keys.put(key, added.get(key));
                }
                remote.put("rc_command", Base64.getEncoder().encodeToString(keys.toString().getBytes(StandardCharsets.UTF_8))).put("fun_code", p.get("fun_code"));
                data.put("id", p.get("rid"));
                break;
            case "areas":
            case "operators":
                for (String[] a : action.equals("areas") ? AREAS : OPERATORS) {
                    if (!a[action.equals("areas") ? 1 : 2].equals(p.get("areaId"))) continue;
                    result.put(action.equals("areas") ? new JSONObject().put("id", Integer.parseInt(a[0])).put("name", a[2])
                            : new JSONObject().put("operatorId", a[0]).put("operatorName", a[1]).put("areaId", Integer.parseInt(a[2])).put("bid", Integer.parseInt(a[3])));
                }
                data.put("total", result.length()).put("result", result);
                break;
            case "aliasList":
                // v1 maps each key of the type to its spoken names; v3 (asked with a voice model) lists the names.
                Map<String, String> names = new LinkedHashMap<>();
                JSONArray typed = select(Integer.parseInt(p.get("tid")), -1);
                for (int i = 0; i < typed.length(); i++) {
                    JSONObject commands = typed.getJSONObject(i).getJSONObject("rc_command");
                    for (Iterator<String> k = commands.keys(); k.hasNext(); ) {
                        String key = k.next();
                        names.put(key, commands.getJSONObject(key).getString("name"));
                    }
                }
                for (Map.Entry<String, String> n : names.entrySet()) {
                    data.put(n.getKey(), new JSONObject().put("value", new JSONArray().put(n.getValue())));
                    result.put(n.getValue());
                }
                return ok(p.containsKey("voiceModel") ? new JSONObject().put("value", result) : data);
            case "placeList":
                for (int i = 0; i < PLACES.length; i++) {
                    result.put(p.containsKey("voiceModel") ? new JSONObject().put("pid", p.get("voiceModel") + "-" + (i + 1)).put("name", PLACES[i])
                            : new JSONObject().put("id", i + 1).put("name", PLACES[i]));
                }
                return ok(result);
            case "powerQuery":
                if (!dids.contains(p.get("did"))) return error(-5, "no such device");
                long step = "hour".equals(p.get("unit")) ? 3600 : "day".equals(p.get("unit")) ? 86400 : 0;
                if (step == 0) return error(-5, "unknown unit " + p.get("unit"));
                for (long t = Long.parseLong(p.get("timeBegin")); t < Long.parseLong(p.get("timeEnd")); t += step) {
                    result.put(new JSONObject().put("time", String.format("%tF %<tR", t * 1000)).put("powerCon", AIR_KW * step / 3600));
                }
                return ok(result);
            case "rfMatch":
            case "rfModels":
            case "rfosmV2":
                JSONArray rf = selectRf(Integer.parseInt(p.get("tid")), Integer.parseInt(p.get("bid")));
                if (rf.length() == 0) return error(-5, "no such RF remote");
                if (action.equals("rfMatch")) {
                    JSONObject match = new JSONObject(rf.getJSONObject(0).toString()).put("mac", p.get("mac"));
                    match.remove("brand");
                    match.remove("order_no");
                    return ok(match);
                }
                if (action.equals("rfosmV2")) {
                    String made = "G" + (learned.size() + 1);
                    learned.put(made, new JSONObject(rf.getJSONObject(0).toString()).put("rid", made).put("mac", p.get("mac")));
                    return ok(data.put("rid", made).put("mac", p.get("mac")));
                }
                for (int i = 0; i < rf.length(); i++) result.put(new JSONObject().put("name", rf.getJSONObject(i).get("be_rmodel")).put("code", rf.getJSONObject(i).get("rid")));
                return ok(result);
            case "rfProtocolBrand":
                // each RF brand with the receive-mode frame of its remotes, on 433 MHz (mode "03")
                for (int i = 0; i < remotes.length(); i++) {
                    JSONObject r = remotes.getJSONObject(i);
                    if (r.has("rf_body")) result.put(new JSONObject().put("name", r.get("brand")).put("data", r.get("rf_body")).put("code", "03"));
                }
                return ok(result);
            case "produceMac":
                // a new RF address from the device number and the count asked for, with a code for each key of the type
                JSONArray type = selectRf(Integer.parseInt(p.get("tid")), -1);
                if (type.length() == 0) return error(-5, "no RF remote of type " + p.get("tid"));
                String address = String.format("%08X%04X", p.get("mac").hashCode(), Integer.parseInt(p.get("num")) & 0xFFFF);
                JSONObject table = type.getJSONObject(0).getJSONObject("rc_command");
                for (Iterator<String> k = table.keys(); k.hasNext(); ) {
                    String key = k.next();
                    String fun = String.format("%02X", result.length() + 1);
                    result.put(new JSONObject().put("key", key).put("name", table.getJSONObject(key).get("name")).put("funCode", fun).put("rfCode", address + fun));
                }
                data.put("reset_gfsk", address + "00").put("mac", address).put("rfCodes", result);
                break;
            default:
                return error(-4, "unknown action " + action);
        }
        return ok(data);
    }

    /** The learned remote the cloud keeps under an id, as uploaded. */
    public JSONObject learned(String id) {
        return learned.get(id);
    }
}
