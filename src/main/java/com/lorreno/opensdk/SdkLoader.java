/*
 * Loads native libraries, initializes the client environment with version info and logs the SDK
 * version, all once when the class initializes; the empty init() exists only to trigger that.
 */
package com.lorreno.opensdk;

import android.util.Log;

import com.lorreno.opensdk.api.client.ClientEnvironment;

public class SdkLoader {
    public static final String VERSION = "V3.12.07";

    static
    {
        // One try covers all four loads, so a failure skips the remaining loads, yet the
        // environment setup below still runs.
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("LorrenoSDK");
            System.loadLibrary( "GMCrypto");
            System.loadLibrary( "ImouLog");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        ClientEnvironment.init();
        ClientEnvironment.setVersionInfo("1.5", VERSION, "1.5");

        String strNameVersion = "LCOpenSDKInfo";
        String strValueVersion = "SDKVersion : " + VERSION + "|| SVNVersion : " + "Version";
        Log.i(strNameVersion, "=============================================");
        Log.i(strNameVersion, strValueVersion);
        Log.i(strNameVersion, "=============================================");
    }

    public static void init() {
        // calling this only triggers the static initializer above
    }
}
