/*
 * Gives each test a fresh local cloud and an initialised SDK, plus helpers for waiting on
 * asynchronous replies. Before every test it installs a certificate from the test key store as the
 * app's signature, starts CloudServer, points ApiConstants.BASE_URL at it and only then calls
 * JDSmartSDK.init, so the SDK's first requests already reach that cloud. After every test the
 * cloud is stopped and the SDK released. await and Reply let tests block on callbacks while still
 * running the Robolectric main looper.
 */
package com.jd.smartcloudmobilesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.net.callback.ApiConstants;
import cloud.CloudServer;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

/** Starts the stand-in cloud on loopback and initialises the SDK against it. */
public abstract class CloudTestBase {
    /**
     * Created anew for every test in startCloud, so devices and other cloud state never carry over
     * between tests.
     */
    protected CloudServer cloud;
    /** The app's signing certificate: the one of the long-connection test key. */
    protected byte[] certificate;

    @Before
    public void startCloud() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(getClass().getResourceAsStream("/cloud/live.p12"), "changeit".toCharArray());
        // Uses the certificate of the key store's first alias; its encoded bytes are what
        // AppManager later hashes into the app signature.
        certificate = keyStore.getCertificate(keyStore.aliases().nextElement()).getEncoded();
        // Replacing the package's signatures makes the SDK read this certificate as the app's
        // signing certificate under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature(certificate)};
        cloud = new CloudServer();
        // BASE_URL is static, so it has to be set to the address returned by start() before init,
        // which can send requests straight away.
        ApiConstants.BASE_URL = cloud.start();
        JDSmartSDK.getInstance().init(RuntimeEnvironment.getApplication(), "app-key-1");
    }

    @After
    public void stopCloud() {
        cloud.stop();
        // Releasing the singleton lets the next test's init start over with that test's cloud.
        JDSmartSDK.getInstance().release();
    }

    /** Runs the main looper until done, or fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Each pass idles the main looper, so callbacks posted to the main thread run while
            // the condition is being polled.
            shadowOf(Looper.getMainLooper()).idle();
            // The deadline is checked after idling, so at least one looper pass happens even when
            // the condition is slow to become true.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // await declares no checked exceptions, so an interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    /** A callback that keeps the reply; result() waits for it. */
    public static class Reply extends ResponseCallback {
        /**
         * Volatile because the callbacks may run on threads other than the test thread that polls
         * these fields.
         */
        public volatile String success;
        public volatile String failure;
        public volatile boolean finished;

        @Override
        public void onSuccess(String result) {
            success = result;
        }

        @Override
        public void onFailure(String msg) {
            failure = msg;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        /**
         * Waits on finished rather than success, so a call that ends through onFailure still
         * returns instead of waiting out the 10 s limit; failure is kept but never read here.
         */
        public JSONObject result() throws Exception {
            await(() -> finished);
            return new JSONObject(success);
        }
    }
}
