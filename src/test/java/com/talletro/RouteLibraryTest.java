/*
 * Exercises the route library against RouteCloudServer, an HTTPS server that knows only gateway
 * gw-42, and against a RouteLanGateway on loopback. Before each test, the server starts, the
 * JVM-wide default SSLContext is swapped for one that trusts it, and the controller is pointed at
 * its host. After each test, the default is restored and the server stopped, since the default
 * context is global and would otherwise carry into later tests. Requests take three paths: the
 * asynchronous controller with a listener, the synchronous HttpPostUtil stream request, and the
 * LAN controller.
 */
package com.talletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talletro.cloud.RouteCloudServer;
import com.talletro.gateway.RouteLanGateway;
import com.talletro.lanlibrary.LanController;
import com.talletro.routelibrary.common.ErrorCode;
import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.controller.RouteLibraryController;
import com.talletro.routelibrary.controller.TaskResultListener;
import com.talletro.routelibrary.http.HttpPostUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class RouteLibraryTest {
    /**
     * Only gw-42 is known; any other gwID gets the error answer checked below.
     */
    private final RouteCloudServer cloud = new RouteCloudServer(Set.of("gw-42"));
    private String host;
    private SSLContext systemDefault;

    @Before
    public void startCloud() throws Exception {
        // start returns the host and port that the tests use to build https URLs and to compare
        // with the answer.
        host = cloud.start();
        systemDefault = SSLContext.getDefault();
        SSLContext.setDefault(cloud.clientContext());
        // Points the controller at the test server's host, which the first test finds echoed back
        // in the answer.
        RouteLibraryController.setLibraryPath(host);
    }

    @After
    public void stopCloud() {
        SSLContext.setDefault(systemDefault);
        cloud.stop();
    }

    /**
     * Sends one V3_SERVER request and keeps both threads moving until a listener method fires.
     * Each round idles Robolectric's main looper by 10 ms, so callbacks posted to the main thread
     * run, and a real sleep lets the network work progress. After at most 500 rounds, it asserts
     * exactly one callback, so a missing or duplicate answer fails.
     */
    private String request() throws Exception {
        List<String> got = new ArrayList<>();
        RouteLibraryController.getInstance().doRequest(RuntimeEnvironment.getApplication(),
                RouteApiType.V3_SERVER, new HashMap<>(), new TaskResultListener() {
                    public void OnSuccess(RouteApiType apiType, String result) {
                        got.add(apiType + " " + result);
                    }

                    public void OnFail(RouteApiType apiType, ErrorCode errorCode) {
                        got.add(apiType + " fail " + errorCode);
                    }
                });
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(1, got.size());
        return got.get(0);
    }

    @Test
    public void routeRequestIsAnsweredByTheCloudThroughTheListener() throws Exception {
        String got = request();
        // The success text is the api type, a space and the server's JSON, which is parsed after
        // that prefix.
        assertTrue(got, got.startsWith("V3_SERVER {"));
        JSONObject answer = new JSONObject(got.substring("V3_SERVER ".length()));
        assertEquals(host, answer.getString("server"));
        assertEquals("https://" + host + "/v3/server", answer.getString("URL"));

        cloud.stop(); // nothing answers on that port now
        // With no server, the listener gets OnFail with NETWORK_ERROR rather than the test seeing
        // an exception.
        assertEquals("V3_SERVER fail NETWORK_ERROR", request());
    }

    @Test
    public void streamRequestOfAnUnknownGatewayGetsTheErrorAnswer() throws Exception {
        HashMap<String, String> known = new HashMap<>();
        known.put("gwID", "gw-42");
        known.put("cmd", "state");
        // The synchronous call returns the raw answer; the server echoes the sent parameters under
        // request.
        JSONObject ok = new JSONObject(HttpPostUtil.executeStreamRequest("https://" + host + "/v3/gw", known));
        assertEquals("state", ok.getJSONObject("request").getString("cmd"));

        HashMap<String, String> unknown = new HashMap<>();
        unknown.put("gwID", "gw-7");
        JSONObject error = new JSONObject(HttpPostUtil.executeStreamRequest("https://" + host + "/v3/gw", unknown));
        // All three values come back as strings, including status 0 and error code 1125.
        assertEquals("ERROR_SYS_USERNAME_OR_PWD", error.getString("retCode"));
        assertEquals("0", error.getString("status"));
        assertEquals("1125", error.getString("error_code"));
    }

    @Test
    public void lanRequestIsAnsweredByTheGatewayItNames() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("ip", "127.0.0.1");
        params.put("gwID", "gw-42");
        // try-with-resources closes the gateway even when an assertion fails, so it does not
        // outlive the test.
        try (RouteLanGateway gateway = new RouteLanGateway("gw-42")) {
            // The request is sent to the ip parameter. The gateway answers with the api type in
            // cmd and with status 1 as a number.
            JSONObject ok = new JSONObject(LanController.executeRequest(RouteApiType.V3_SERVER, params));
            assertEquals("V3_SERVER", ok.getString("cmd"));
            assertEquals(1, ok.getInt("status"));
            // The same gateway answers a different gwID with error code 1125, so it replies only
            // for the id it was made with.
            params.put("gwID", "gw-7");
            JSONObject other = new JSONObject(LanController.executeRequest(RouteApiType.V3_SERVER, params));
            assertEquals("1125", other.getString("error_code"));
        }
    }

    @Test
    public void streamRequestSendsQuotesIntactAndSurvivesAnAnswerWithoutRetCode() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("gwID", "gw-42");
        // Quotes and a backslash must survive encoding and come back unchanged in the echoed
        // request.
        params.put("name", "say \"hi\" \\o/");
        JSONObject ok = new JSONObject(HttpPostUtil.executeStreamRequest("https://" + host + "/v3/gw", params));
        assertEquals("say \"hi\" \\o/", ok.getJSONObject("request").getString("name"));
        // /v3/server answers without a retCode; the result still parses and carries error_code
        // -10.
        JSONObject noRetCode = new JSONObject(HttpPostUtil.executeStreamRequest("https://" + host + "/v3/server", params));
        assertEquals("-10", noRetCode.getString("error_code"));
        // With no parameters at all, the answer has status 0.
        JSONObject empty = new JSONObject(HttpPostUtil.executeStreamRequest("https://" + host + "/v3/gw", new HashMap<>()));
        assertEquals("0", empty.getString("status"));
    }
}
