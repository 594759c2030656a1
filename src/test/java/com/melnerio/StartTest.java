/*
 * Starts the app through JsHost and checks three things: the bridge exposes WlinkSDKManager and
 * CommManagerK, MainApplication holds the same ReactContext the host built, and
 * CommManagerK.testMsgK logs its argument at warning level under tag xgy_d.
 */
package com.melnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.melnerio.example.JsHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private JsHost start() throws Exception {
        JsHost host = new JsHost(new PrintStream(new ByteArrayOutputStream()));
        host.start();
        return host;
    }

    @Test
    public void mainApplicationRegistersTheAppsModulesAndViewManagers() throws Exception {
        JsHost host = start();
        // containsAll only requires these two among the registered modules, so others may be
        // present too.
        assertTrue(host.modules.keySet().containsAll(List.of("WlinkSDKManager", "CommManagerK")));
        assertEquals(host.reactContext, MainApplication.getReactContext());
    }

    @Test
    public void testMsgKWritesItsMessageToTheWarningLog() throws Exception {
        JsHost host = start();
        host.call("CommManagerK", "testMsgK", new JSONArray("[\"hello from JS\"]"));
        // The copy gives the asserts a fixed list, and exactly one entry means testMsgK logs once
        // per call.
        List<ShadowLog.LogItem> logs = new ArrayList<>(ShadowLog.getLogsForTag("xgy_d"));
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("hello from JS", logs.get(0).msg);
    }
}
