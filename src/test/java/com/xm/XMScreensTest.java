/*
 * Drives the XM sample screens through JsHost's line script, as a user would, and asserts on the
 * text the host and the player print. The host and System.out both write into one byte buffer,
 * which run clears before each script so it returns only that script's output. Login screens lead
 * to the device list and from there to device screens; monitor tests also read the saved config
 * from FunSDK.data(). The router pairing test starts XMPairingServer and scans QR codes from shown
 * and closed screens with XMQrCamera. Widget and date-picker tests build their views directly in a
 * bare Activity.
 */
package com.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.FunSDK;
import com.melnerio.example.JsHost;
import com.xm.activity.device.router.view.SetDevToRouterByQrCodeActivity;
import com.xm.ui.dialog.DatePickBottomDialog;
import com.xm.ui.media.MultiWinLayout;
import com.xm.ui.widget.ImgBtnColorBK;
import com.xm.ui.widget.NumberPicker;
import com.xm.ui.widget.SimpleProgressBar;
import com.xm.ui.widget.XMEditText;
import com.xm.ui.widget.XMSeekBar;
import com.xm.ui.widget.dialog.SpotsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import demo.xm.com.libxmfunsdk.R;
import xmcloud.XMPairingServer;
import xmcloud.XMQrCamera;

/** The XM sample screens, driven through the example host as a user would. */
@RunWith(RobolectricTestRunner.class)
public class XMScreensTest {
    /**
     * Kotlin login screen class name; login() sends it to the host's start command.
     */
    private static final String KOTLIN_LOGIN = "com.xm.kotlin.account.login.view.XMLoginActivity";
    private static final PrintStream STDOUT = System.out;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private JsHost host;

    @Before
    public void start() throws Exception {
        // Autoflush makes every println reach the buffer at once, so polling the buffer sees
        // output as soon as it is written.
        host = new JsHost(new PrintStream(bytes, true));
        host.start();
        // the player prints its states on the standard output
        System.setOut(new PrintStream(bytes, true));
    }

    @After
    public void restore() {
        System.setOut(STDOUT);
    }

    /**
     * Clears the buffer, runs each line as a host script command in order, and returns everything
     * printed during them.
     */
    private String run(String... lines) throws Exception {
        bytes.reset();
        for (String line : lines) {
            host.run(line);
        }
        return bytes.toString();
    }

    /**
     * Types the demo user and the given password, taps login, waits 300 ms, then prints the
     * screen's texts and state for assertions.
     */
    private String login(String screen, String pwd) throws Exception {
        return run("start " + screen, "type et_input demo", "type et_pwd " + pwd, "click login_page_btn_login",
                "wait 300", "texts", "print");
    }

    private static void assertHas(String out, String part) {
        // The whole output is the failure message, so a failed check shows what was actually
        // printed.
        assertTrue(out, out.contains(part));
    }

    @Test
    public void loginOpensTheMainScreenOrShowsTheError() throws Exception {
        String failed = login(KOTLIN_LOGIN, "wrong");
        // A wrong password shows the failure toast with its error code.
        assertHas(failed, "toast Login failed:-604011");
        assertFalse(failed, failed.contains("dialog ")); // the wait dialog is gone, so the user can retry
        // The other login screen, given the right password, opens the Kotlin main screen.
        assertHas(login("com.xm.activity.account.login.view.XMLoginActivity", "demo123"),
                "activity com.xm.kotlin.main.XMMainActivity");
    }

    @Test
    public void mainScreenListsTheAccountsDevicesWithTheirState() throws Exception {
        // Each device row shows its name, its id and an online-state line; only xm0009 shows 0.
        assertHas(login(KOTLIN_LOGIN, "demo123"), "texts [Back, Devices, Front door, xm0001, 在线状态:1, "
                + "Garden, xm0002, 在线状态:1, Porch, xm0003, 在线状态:1, Garage, xm0009, 在线状态:0, Devices, Media, Cloud, Me]");
    }

    @Test
    public void monitorPlaysCapturesAndRetriesAfterAPasswordError() throws Exception {
        run("start com.xm.activity.device.monitor.view.XMMonitorActivity {\"devId\":\"xm0001\"}");
        awaitOutput("playState:0");
        // Capture opens a dialog whose image view holds a 640x360 picture.
        assertHas(run("click btn_capture", "wait 500", "print"), "dialog [][iv_test=640x360]");
        XMSeekBar zoom = host.activity.findViewById(R.id.xm_seekbar);
        zoom.setProgress(5); // zoom 2.0: the second lens; back to 0.4: the first lens
        zoom.setProgress(1);
        // After the zoom moves up and back, the saved OPSensorSwitch config must select sensor 0.
        assertEquals(0, FunSDK.data().getJSONObject("devices").getJSONObject("xm0001").getJSONObject("config")
                .getJSONArray("OPSensorSwitch").getJSONObject(0).getIntValue("sensor"));
        run("start com.xm.kotlin.device.monitor.view.XMMonitorActivity {\"devId\":\"xm0001\"}");
        awaitOutput("playState:0");

        login(KOTLIN_LOGIN, "demo123"); // the account's devices join the data center
        // xm0002 needs a password the data doesn't give, so after 1.5 s it has not played and a
        // password dialog is showing.
        String out = run("start com.xm.activity.device.monitor.view.XMMonitorActivity {\"devId\":\"xm0002\"}", "wait 1500");
        assertTrue(out, !out.contains("playState:0"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editInputPass)).setText("8xq2");
        // Entering the password and tapping OK retries the play, which then reaches state 0.
        dialog.findViewById(R.id.btnDigOk).performClick();
        awaitOutput("playState:0");
    }

    /** Lets the screen run until the output shows the text (at most 20 s). */
    private void awaitOutput(String part) throws Exception {
        // 100 rounds of 200 ms; the final assertHas fails with the full output if the text never
        // appeared.
        for (int i = 0; i < 100 && !bytes.toString().contains(part); i++) {
            host.waitFor(200);
        }
        assertHas(bytes.toString(), part);
    }

    @Test
    public void aDeviceRowOpensItsAbilitiesSortedByName() throws Exception {
        login(KOTLIN_LOGIN, "demo123");
        // Each ability is followed by its group and a true or false flag, with the abilities
        // sorted by name.
        assertHas(run("click lsi_dev_info", "wait 300", "texts"), "texts [Back, Abilities, BlindDetect, AlarmFunction, "
                + "true, DoubleStream, EncodeFunction, true, LossDetect, AlarmFunction, false");
    }

    /** A router screen that was shown and closed. */
    private static View closedRouterScreen() {
        ActivityController<SetDevToRouterByQrCodeActivity> screen = Robolectric.buildActivity(
                SetDevToRouterByQrCodeActivity.class, new Intent().putExtra("pwd", "home-wifi-pass")).setup();
        // The activity goes through setup, then pause, stop and destroy; its decor view is
        // returned so a camera can scan a screen that is no longer shown.
        return screen.pause().stop().destroy().get().getWindow().getDecorView();
    }

    @Test
    public void aCameraThatReadsTheQrCodeJoinsTheRouterAndTheScreenReportsIt() throws Exception {
        XMPairingServer pairing = new XMPairingServer();
        // The pairing server is stopped in finally, so a failed assertion does not leave it
        // running for later tests.
        pairing.start();
        try {
            run("wifi home");
            XMQrCamera attic = new XMQrCamera("xm0007", "Attic").router("home", "home-wifi-pass");
            // scan returns true when the camera reads a code from the view; the two seconds after
            // that must bring no toast from the closed screen.
            assertTrue(attic.scan(closedRouterScreen()));
            assertFalse(run("wait 2000", "print").contains("toast")); // a closed screen asks no more
            View closed = closedRouterScreen();
            run("start " + SetDevToRouterByQrCodeActivity.class.getName() + " {\"pwd\":\"home-wifi-pass\"}");
            View shown = host.activity.getWindow().getDecorView();
            assertTrue(attic.scan(closed)); // nor when a newer screen asks at once
            // A camera given a different password fails to join, and no toast follows.
            assertFalse(new XMQrCamera("xm0006", "Hall").router("home", "other-pass").scan(shown));
            assertFalse(run("wait 2000", "print").contains("toast"));
            // A camera given the shown screen's network and password joins, and the screen reports
            // it in a toast within 2.5 s.
            assertTrue(new XMQrCamera("xm0005", "Kitchen").router("home", "home-wifi-pass").scan(shown));
            assertHas(run("wait 2500", "print"), "toast The device joined the router");
        } finally {
            pairing.stop();
        }
    }

    @Test
    public void widgetsBuiltInCodeWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleProgressBar bar = new SimpleProgressBar(activity);
        bar.setPbColorId(Color.BLUE);
        bar.draw(new Canvas(Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888)));
        SpotsDialog spots = new SpotsDialog(activity);
        spots.show("Saving");
        assertEquals("Saving", ((TextView) spots.findViewById(R.id.title)).getText().toString());
        XMEditText edit = new XMEditText(activity);
        edit.setEditText("Front door");
        assertEquals("Front door", edit.getEditText());
        new ImgBtnColorBK(activity).setNoPressColor(Color.RED);
        // setViewCount returns one entry per requested window, so three windows give an array of
        // length 3.
        assertEquals(3, new MultiWinLayout(activity).setViewCount(3).length);
    }

    @Test
    public void aDatePickerPresetToFebruaryOffersOnlyItsDays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar february = Calendar.getInstance();
        // Next year's February; its day count, 28 or 29, is read from the same Calendar below.
        february.set(february.get(Calendar.YEAR) + 1, Calendar.FEBRUARY, 1);
        DatePickBottomDialog picker = new DatePickBottomDialog();
        // The month is passed as 2 here, while the Calendar used for the day count is set with
        // Calendar.FEBRUARY.
        picker.setTimes(february.get(Calendar.YEAR), 2, 10);
        picker.show(activity.getFragmentManager(), "date");
        // The fragment transaction runs now, so getDialog returns the shown dialog before its
        // views are read.
        activity.getFragmentManager().executePendingTransactions();
        NumberPicker days = picker.getDialog().findViewById(R.id.numpicker_d);
        // The day picker's maximum is one less than the month's days; 28 days give 27 and 29 give
        // 28.
        assertEquals(february.getActualMaximum(Calendar.DAY_OF_MONTH) - 1, days.getMaxValue());
    }
}
