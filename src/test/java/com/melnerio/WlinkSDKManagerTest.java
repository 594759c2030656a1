/*
 * Tests WlinkSDKManager through JsHost. Every call goes through call(), which sends the method
 * with JSON args and then scans the host's printed output, from where the call began, for the
 * "callback WlinkSDKManager.<method>" line that records how its promise settled. Each test starts
 * a new host and calls init with one temp log directory shared by the whole class, so log() reads
 * a file that keeps growing. The helpers create accounts, parse houses out of queryV6SceneList and
 * look for emitted events by name and text.
 */
package com.melnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnerio.example.JsHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The gateway bridge through WlinkSDKManager, the bridge's managers and the native WlinkSdk
 * stand-in. The native state lives as long as the JVM, so each test uses its own accounts and
 * gateways.
 */
@RunWith(RobolectricTestRunner.class)
public class WlinkSDKManagerTest {

    /**
     * Static, so init gets the same directory in every test and log() keeps reading one file.
     */
    private static Path logDir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private JsHost host;

    @Before
    public void start() throws Exception {
        if (logDir == null) {
            logDir = Files.createTempDirectory("wlink");
        }
        host = new JsHost(new PrintStream(out, true));
        host.start();
        call("init", "app-test", "partner-test", logDir.toString());
    }

    /** Calls a method with JSON args and returns how its promise settled: "resolve [..]" or "reject [..]". */
    private String call(String method, Object... args) throws Exception {
        // Recording the output length first limits the scan to output after this call, so an
        // earlier answer to the same method is never taken.
        int from = out.size();
        host.call("WlinkSDKManager", method, new JSONArray(args));
        String prefix = "callback WlinkSDKManager." + method + " ";
        // Up to 300 rounds of 10 ms, about three seconds, re-reading all new output each round;
        // the first matching line wins.
        for (int i = 0; i < 300; i++) {
            for (String line : out.toString().substring(from).split("\n")) {
                if (line.startsWith(prefix)) {
                    return line.substring(prefix.length());
                }
            }
            host.waitFor(10);
        }
        throw new AssertionError("no answer to " + method);
    }

    private Object json(String text) throws Exception {
        // Wrapping the text in an array lets one parser return an object, an array or a plain
        // value, so args reach the bridge as JSON structures rather than strings.
        return new JSONArray("[" + text + "]").get(0);
    }

    private boolean event(String name, String text) {
        // Matches on the event name plus a substring anywhere in its printed payload, across all
        // events since this host started.
        return host.events.stream().anyMatch(e -> e.startsWith("event emit [" + name + ",") && e.contains(text));
    }

    private String log() throws Exception {
        return new String(Files.readAllBytes(logDir.resolve("wlinksdk.log")));
    }

    private void account(String email, String password) throws Exception {
        call("createAccountByEmail", json("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"));
        assertEquals("resolve [0]", call("loginAccount", email, password));
    }

    /** The house of a LAN gateway as queryV6SceneList lists it. */
    private String houseEntry(String mac) throws Exception {
        // The entry is taken as the innermost brace group that contains envId equal to the gateway
        // id, so it holds no nested maps.
        Matcher m = Pattern.compile("\\{[^{}]*envId=" + mac + "[^{}]*\\}").matcher(call("queryV6SceneList"));
        assertTrue(m.find());
        return m.group();
    }

    private String houseOf(String mac) throws Exception {
        // House ids print as h followed by digits.
        Matcher id = Pattern.compile("houseId=(h\\d+)").matcher(houseEntry(mac));
        assertTrue(id.find());
        return id.group(1);
    }

    @Test
    public void initStartsTheSdkWithItsConfigAndLogsToTheLogPath() throws Exception {
        // init wrote its ids to wlinksdk.log under the given path.
        assertTrue(log().contains("init appId=app-test partnerId=partner-test"));
        call("configAppId", "app-2");
        assertTrue(log().contains("config appId=app-2"));
    }

    @Test
    public void accountRegistersLogsInAndKeepsItsProfile() throws Exception {
        account("g2@example.com", "pw1");
        // A successful login emits PushLoginCrowdy with the email.
        assertTrue(event("PushLoginCrowdy", "g2@example.com"));
        // Registering the same email again rejects with -20002 and this message. A wrong password
        // at login, or a wrong old password when changing it, rejects with -20002 as well.
        assertEquals("reject [-20002, WlinkSdk error -20002]",
                call("createAccountByEmail", json("{\"email\":\"g2@example.com\",\"password\":\"x\"}")));
        assertTrue(call("loginAccount", "g2@example.com", "wrong").startsWith("reject [-20002"));
        call("updateAccountNickName", "Gee");
        assertTrue(call("queryAccountInfo").contains("nickName=Gee"));
        assertTrue(call("modifyAccountPasswd", "pw2", "wrong").startsWith("reject [-20002"));
        // The new password comes first and the old one second.
        assertEquals("resolve [0]", call("modifyAccountPasswd", "pw2", "pw1"));
        assertEquals("resolve [0]", call("loginAccount", "g2@example.com", "pw2"));
    }

    @Test
    public void smsCodeGatesPhoneRegistrationAndPasswordReset() throws Exception {
        assertEquals("resolve [0]", call("sendSms", "5550100"));
        // sendSms writes the six-digit code to the log, which is the only place the test can read
        // it.
        Matcher m = Pattern.compile("sms to 5550100: code (\\d{6})").matcher(log());
        assertTrue(m.find());
        String code = m.group(1);
        String info = "{\"phone\":\"5550100\",\"password\":\"pw\",\"smsAuthCode\":\"%s\"}";
        // Appending a digit makes the code wrong.
        assertTrue(call("createAccountByPhone", json(String.format(info, code + "9"))).startsWith("reject [-20002"));
        assertEquals("resolve [0]", call("createAccountByPhone", json(String.format(info, code))));
        // The same code still works for the reset after registration, so registering does not use
        // it up.
        assertEquals("resolve [0]", call("retrievePasswdBySms", "pw3", "5550100", code));
        assertEquals("resolve [0]", call("loginAccount", "5550100", "pw3"));
    }

    @Test
    public void lanGatewayLoginBindsAHouseAndCombiningMergesTheSubGateway() throws Exception {
        account("g3@example.com", "pw");
        // Binding a LAN gateway checks the account password. Success emits NoticeJoinSuccess with
        // a house name built from the gateway id.
        assertTrue(call("loginAndBindGatewayLan", "g3@example.com", "bad", "G3:01", "1.0").startsWith("reject [-20002"));
        assertEquals("resolve [0]", call("loginAndBindGatewayLan", "g3@example.com", "pw", "G3:01", "1.0"));
        assertTrue(event("NoticeJoinSuccess", "houseName=Home G3:01"));
        String house = houseOf("G3:01");
        call("createAccountByEmail", json("{\"email\":\"g3b@example.com\",\"password\":\"pw\"}"));
        // A second account binding the same gateway joins the existing house, and the admin is
        // notified with that house id and a new user id starting with u.
        call("loginAndBindGatewayLan", "g3b@example.com", "pw", "G3:01", "1.0");
        assertTrue(event("NoticeNewJoinToAdmin", "houseName=Home G3:01") && event("NoticeNewJoinToAdmin", "houseId=" + house)
                && event("NoticeNewJoinToAdmin", "newUserId=u"));
        call("loginAndBindGatewayLan", "g3@example.com", "pw", "G3:02", "1.0");
        String sub = houseOf("G3:02");
        // Combining makes G3:02 a sub-gateway of G3:01: G3:02's own house is deleted and
        // disappears from the scene list.
        assertEquals("resolve [0]", call("combineMasterAndSubGateway", "m", "G3:01", "s", "G3:02", "g3@example.com", "pw", "1.0"));
        assertTrue(event("NoticeHouseDel", "houseId=" + sub));
        assertTrue(!call("queryV6SceneList").contains("G3:02"));
        // Logging out the same gateway twice fails the second time.
        assertEquals("resolve [0]", call("logoutGatewayLan", "G3:01"));
        assertTrue(call("logoutGatewayLan", "G3:01").startsWith("reject [-20002"));
    }

    @Test
    public void deleteDeviceDropsItsAttributes() throws Exception {
        String attr = "{\"svcId\":\"light\",\"attrId\":\"level\",\"attrValue\":40,\"endpoint\":1}";
        // A write needs no login or gateway, and it creates the device's attribute.
        call("svcWriteAttrrite", "dimmer-g3", json(attr));
        assertEquals("resolve [0]", call("deleteDevice", "dimmer-g3"));
        // After deletion, a read resolves with status -20002 inside its result rather than
        // rejecting.
        assertTrue(call("svcReadAttribute", "dimmer-g3", json(attr)).contains("status=-20002"));
        assertTrue(call("deleteDevice", "dimmer-g3").startsWith("reject [-20002"));
        // An empty id rejects with -20001, while an unknown one gives -20002.
        assertTrue(call("deleteDevice", "").startsWith("reject [-20001"));
    }

    @Test
    public void scenesOfTheGatewayAreListedAndRun() throws Exception {
        account("g4@example.com", "pw");
        call("loginAndBindGatewayLan", "g4@example.com", "pw", "G4:01", "1.0");
        // A new LAN gateway's house lists the scenes home and away.
        assertTrue(houseEntry("G4:01").contains("sceneList=[home, away]"));
        assertEquals("resolve [0]", call("executeV6Scene", "away"));
        // Running a scene emits a message and reports the attribute current with the scene's name
        // as its value.
        assertTrue(event("NoticeMessage", "away]"));
        assertTrue(event("SvcAttrReport", "attrId=current, attrValue=away"));
        // An unknown scene name is rejected, while activateScene runs a listed one.
        assertTrue(call("executeV6Scene", "party").startsWith("reject [-20002"));
        assertEquals("resolve [0]", call("activateScene", "home"));
    }

    @Test
    public void attributesAreWrittenReportedReadAndCommanded() throws Exception {
        String onOff = "{\"svcId\":\"light\",\"attrId\":\"onOff\",\"attrValue\":1,\"endpoint\":2}";
        // A write resolves with a status for its attribute and also triggers an SvcAttrReport for
        // the device.
        assertTrue(call("svcWriteAttrrite", "lamp-g5", json(onOff)).contains("status=0"));
        assertTrue(event("SvcAttrReport", "devId=lamp-g5"));
        // A multiple read returns one entry per request, in order: onOff with the written value 1,
        // then color, which was never written, with -20002.
        assertTrue(call("svcReadMultipleAttribute", "lamp-g5", json("[" + onOff + ",{\"svcId\":\"light\",\"attrId\":\"color\",\"endpoint\":2}]"))
                .matches("resolve \\[\\[\\{.*attrValue=1.0, status=0.0}, \\{.*status=-20002.0}]]"));
        // An empty device id gives status -20001 inside the result for writes, but a rejection for
        // svcAttrReport.
        assertTrue(call("svcWriteAttrrite", "", json(onOff)).contains("status=-20001"));
        // commands to a device the app reports for come back to the app
        assertEquals("resolve [0]", call("svcAttrReport", "app-g5", json("[" + onOff + "]")));
        assertTrue(call("svcAttrReport", "", json("[" + onOff + "]")).startsWith("reject [-20001"));
        String cmd = "{\"svcId\":\"light\",\"cmdId\":\"onOff\",\"cmdValue\":0,\"endpoint\":2}";
        // A command to the device the app reported for comes back with its value as content and is
        // emitted as SvcCmdRequest.
        assertTrue(call("svcCmdRequest", "app-g5", json(cmd)).contains("content=0.0"));
        assertTrue(event("SvcCmdRequest", "devId=app-g5"));
    }

    @Test
    public void schedulesAreCreatedQueriedUpdatedAndDeleted() throws Exception {
        String trig = "[{\"time\":\"07:30\",\"repeat\":31}]";
        String act = "[{\"devId\":\"lamp\",\"svcId\":\"light\",\"cmdId\":\"onOff\",\"cmdValue\":1,\"endpoint\":1}]";
        // The task id is whatever sits inside the resolve brackets.
        String id = call("scheCreateTask", 1, json(trig), json(act)).replaceAll("resolve \\[(.*)]", "$1");
        assertTrue(call("scheQueryTask", id).contains("time=07:30"));
        // The update args are the id, a name, enable 0, new triggers and the same actions.
        call("scheUpdateTask", id, "wake", 0, json("[{\"time\":\"08:00\",\"repeat\":96}]"), json(act));
        String task = call("scheQueryTask", id);
        assertTrue(task.contains("time=08:00") && task.contains("taskName=wake") && task.contains("enable=0.0"));
        // Delete resolves with the deleted id, after which the task can no longer be queried.
        assertEquals("resolve [" + id + "]", call("scheDeleteTask", id));
        assertTrue(call("scheQueryTask", id).startsWith("reject [-20002"));
    }

    @Test
    public void activeHouseSwitchesOnlyToAHouseOfTheLoggedInAccount() throws Exception {
        account("g7@example.com", "pw");
        call("loginAndBindGatewayLan", "g7@example.com", "pw", "G7:01", "1.0");
        // Switching to a house of the logged-in account succeeds, while an unknown id rejects.
        assertEquals("resolve [0]", call("toggleActiveHouse", houseOf("G7:01")));
        assertTrue(call("toggleActiveHouse", "h999").startsWith("reject [-20002"));
        // Pulls the user id out of the account info text.
        String user = call("queryAccountInfo").replaceAll(".*userId=(u\\d+).*", "$1");
        assertEquals("resolve [0]", call("logoutGateway", user));
        // After logoutGateway for that user, even the account's own house is refused, with -20005.
        assertTrue(call("toggleActiveHouse", houseOf("G7:01")).startsWith("reject [-20005"));
    }
}
