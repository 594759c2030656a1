// Stand-in for the XM camera SDK's cloud REST server (device sharing): a small server on loopback
// that keeps the shares between accounts and the share codes in memory; the accounts, their devices
// and the apps' secrets are those of the FunSDK stand-in's data ("accounts", "apps"). The account is
// the request's Authorization token. The v1 calls post a form; the v3 calls a JSON body with the
// same field names, AES-encrypted with the key of the path's time and the app's secret (the appKey
// header). A member's "adddev" puts the shared device in the member's account; an owner's
// "permission" gives the rights to the device's shares. Replies have the cloud's shape
// {"code":2000,"msg":...,"data":...}; an unknown path answers 4000, an unknown account 4100, a
// device not the caller's 4103, an unknown share or code 4124. Tests start it and point
// com.manager.db.Define.REQUEST_URL (v1) and RS_BASE_URL (v3) at it.
package xmcloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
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
    private final Map<String, JSONObject> codes = new HashMap<>();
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
            if (path.length > 4 && "v3".equals(path[2])) {
                String secret = FunSDK.data().getJSONObject("apps").getString(exchange.getRequestHeaders().getFirst("appKey"));
                if (secret == null) {
                    reply(exchange, result(4000, "unknown app"));
                    return;
                }
                String json = com.utils.AESECBUtils.decryptToHexString(body, com.utils.AESECBUtils.keyFilter(path[4], secret), false);
                JSONObject params = json == null || json.trim().isEmpty() ? new JSONObject() : JSON.parseObject(json.trim());
                params.forEach((k, v) -> form.put(k, String.valueOf(v)));
                reply(exchange, shareV3(op, user, form));
                return;
            }
            reply(exchange, share(op, user, form));
        } catch (Exception e) {
            reply(exchange, result(5000, e.toString()));
        }
    }

    private JSONObject share(String op, String user, Map<String, String> form) {
        JSONObject share = shares.get(form.get("shareId"));
        switch (op) {
            case "userquery":
                return account(form.get("account")) == null ? result(4100, null)
                        : result(2000, new JSONObject().fluentPut("account", form.get("account")));
            case "sharedev":
                if (user.equals(form.get("shareUuid"))) {
                    return result(4101, null);
                }
                if (account(form.get("shareUuid")) == null) {
                    return result(4100, null);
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
            case "adddev":
                if (share == null || !user.equals(share.getString("shareUuid")) || !share.getString("devId").equals(form.get("uuid"))) {
                    return result(4124, null);
                }
                share.put("shareState", 1);
                synchronized (FunSDK.class) {
                    account(user).getJSONObject("devices").put(share.getString("devId"), share.getString("devName"));
                }
                return result(2000, share);
            case "permission":
                JSONArray changed = new JSONArray();
                for (JSONObject s : shares.values()) {
                    if (user.equals(s.getString("account")) && s.getString("devId").equals(form.get("uuid"))) {
                        changed.add(s.fluentPut("permissions", form.get("permissions")));
                    }
                }
                return changed.isEmpty() ? result(4124, null) : result(2000, changed);
            default:
                return result(4000, "unknown request");
        }
    }

    /** The v3 calls: those with a v1 twin run as it, with the same fields. */
    private JSONObject shareV3(String op, String user, Map<String, String> form) {
        JSONObject share = shares.get(form.get("shareId"));
        JSONObject code = codes.get(form.get("code"));
        switch (op) {
            case "privileges":
                return owns(user, form.get("uuid")) ? result(2000, PRIVILEGES) : result(4103, null);
            case "share":
                return share("sharedev", user, form);
            case "sharelist":
                return share("mysharelist", user, form);
            case "reply":
                return share(Boolean.parseBoolean(form.get("accept")) ? "accept" : "refuse", user, form);
            case "admindel":
                return share("cancelshare", user, form);
            case "memberdel":
                if (share == null || !user.equals(share.getString("shareUuid"))) {
                    return result(4124, null);
                }
                return result(2000, shares.remove(share.getString("shareId")));
            case "recinfo":
                int shared = 0;
                int received = 0;
                for (JSONObject s : shares.values()) {
                    shared += user.equals(s.getString("account")) ? 1 : 0;
                    received += user.equals(s.getString("shareUuid")) ? 1 : 0;
                }
                return result(2000, new JSONObject().fluentPut("shared", shared).fluentPut("received", received));
            case "shareddevs":
                JSONArray list = new JSONArray();
                for (JSONObject s : shares.values()) {
                    if (user.equals(s.getString("shareUuid")) && s.getIntValue("shareState") == 1) {
                        list.add(s);
                    }
                }
                return result(2000, list);
            case "createcode":
                if (!owns(user, form.get("uuid"))) {
                    return result(4103, null);
                }
                code = new JSONObject().fluentPut("code", "SC" + (nextId++)).fluentPut("devId", form.get("uuid"))
                        .fluentPut("devName", form.get("description")).fluentPut("powers", form.get("powers")).fluentPut("account", user);
                codes.put(code.getString("code"), code);
                return result(2000, code);
            case "decodecode":
                return code == null ? result(4124, null) : result(2000, code);
            case "acceptcode":
                if (code == null) {
                    return result(4124, null);
                }
                if (user.equals(code.getString("account"))) {
                    return result(4101, null);
                }
                share = new JSONObject().fluentPut("shareId", String.valueOf(nextId++)).fluentPut("devId", code.get("devId"))
                        .fluentPut("devName", code.get("devName")).fluentPut("powers", code.get("powers"))
                        .fluentPut("account", code.get("account")).fluentPut("shareUuid", user).fluentPut("shareState", 1);
                shares.put(share.getString("shareId"), share);
                return result(2000, share);
            default:
                return result(4000, "unknown request");
        }
    }

    /** The rights an owner can give with a share. */
    private static final String[] PRIVILEGES = {"DP_PTZ", "DP_Intercom", "DP_LocalStorage", "DP_CloudServer",
            "DP_ViewCloudVideo", "DP_DeleteCloudVideo", "DP_ModifyPwd", "DP_ModifyConfig", "DP_AlarmPush", "DP_DeleteAlarmInfo"};

    /** An account of the cloud (the FunSDK data's "accounts"), or null. */
    private static JSONObject account(String name) {
        JSONObject accounts = FunSDK.data().getJSONObject("accounts");
        return name == null || accounts == null ? null : accounts.getJSONObject(name);
    }

    private static boolean owns(String user, String devId) {
        JSONObject account = account(user);
        return account != null && devId != null && account.getJSONObject("devices").containsKey(devId);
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
