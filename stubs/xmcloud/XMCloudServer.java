// Stand-in for the XM camera SDK's cloud REST server (device sharing): a small server on loopback
// that keeps the shares between accounts in memory. The account is the request's Authorization
// token. Replies have the cloud's shape {"code":2000,"msg":...,"data":...}; an unknown path
// answers 4000. Tests start it and point com.manager.db.Define.REQUEST_URL at it.
package xmcloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class XMCloudServer {
    private final Map<String, JSONObject> shares = new LinkedHashMap<>();
    private int nextId = 1;
    private HttpServer server;

    /** Starts on a free loopback port; returns the base URL ("http://127.0.0.1:port/"). */
    public String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) {
        try {
            String user = exchange.getRequestHeaders().getFirst("Authorization");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String[] path = exchange.getRequestURI().getPath().split("/");
            String op = path.length > 3 ? path[3] : "";
            reply(exchange, share(op, user, form));
        } catch (Exception e) {
            reply(exchange, result(5000, e.toString()));
        }
    }

    private JSONObject share(String op, String user, Map<String, String> form) {
        JSONObject share = shares.get(form.get("shareId"));
        switch (op) {
            case "userquery":
                return result(2000, new JSONObject().fluentPut("account", form.get("account")));
            case "sharedev":
                if (user.equals(form.get("shareUuid"))) {
                    return result(4101, null);
                }
                share = new JSONObject().fluentPut("shareId", String.valueOf(nextId++))
                        .fluentPut("devId", form.get("uuid")).fluentPut("devName", form.get("description"))
                        .fluentPut("powers", form.get("powers")).fluentPut("account", user)
                        .fluentPut("shareUuid", form.get("shareUuid")).fluentPut("shareState", 0);
                shares.put(share.getString("shareId"), share);
                return result(2000, share);
            case "mysharelist":
            case "mysharedevlist":
            case "othersharelist":
                JSONArray list = new JSONArray();
                for (JSONObject s : shares.values()) {
                    boolean mine = user.equals(s.getString("account"));
                    if (op.equals("othersharelist") ? user.equals(s.getString("shareUuid"))
                            : mine && (op.equals("mysharedevlist") || s.getString("devId").equals(form.get("uuid")))) {
                        list.add(s);
                    }
                }
                return result(2000, list);
            case "accept":
            case "refuse":
                if (share == null || !user.equals(share.getString("shareUuid"))) {
                    return result(4124, null);
                }
                share.put("shareState", op.equals("accept") ? 1 : 2);
                return result(2000, share);
            case "cancelshare":
                if (share == null || !user.equals(share.getString("account"))) {
                    return result(4124, null);
                }
                return result(2000, shares.remove(share.getString("shareId")));
            default:
                return result(4000, "unknown request");
        }
    }

    private static JSONObject result(int code, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", code == 2000 ? "ok" : "error").fluentPut("data", data);
    }

    private static void reply(HttpExchange exchange, JSONObject json) {
        try {
            byte[] out = json.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }
}
