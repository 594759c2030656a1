/*
 * Lets the messaging library find the Play services it checks for on the JVM host. The signature
 * verifier accepts a package only when its first signature equals GOOGLE_KEY, so only the packages
 * install registers pass, and install has to run before the library checks. getToken first checks
 * whether the GMS package is installed, then answers from the app's own shared preferences, so
 * every FirebaseMessaging instance sees the same token.
 */
package com.melnerio.example;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.GoogleSignatureVerifier;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's Play Store and Play-services app and Google's messaging servers, which the JVM host
 * lacks. {@link #install} registers the two packages in Robolectric's package manager, signed with
 * the host's own key in place of Google's; FirebaseMessaging's token is made here for this app
 * install (a random id kept in the app's own preferences) and fails, as on a phone, while no
 * Play-services package is there.
 */
public class ShadowPlayServices {
    static final String GMS = "com.google.android.gms";
    /**
     * Made from a random value when the class loads, so it differs on every run. It is shared by
     * both installed packages and the verifier.
     */
    static final Signature GOOGLE_KEY = new Signature(UUID.randomUUID().toString().replace("-", ""));

    /** The phone's Play Store and Play-services app, at the version that the app's library needs. */
    public static void install(Context context) {
        for (String name : new String[] {"com.android.vending", GMS}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.signatures = new Signature[] {GOOGLE_KEY};
            info.setLongVersionCode(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            shadowOf(context.getPackageManager()).installPackage(info);
        }
    }

    @Implements(GoogleSignatureVerifier.class)
    public static class SignatureVerifier {
        /** The library's check that a package is signed with Google's key. */
        @Implementation
        public static boolean zzb(PackageInfo info, boolean allowTestKeys) {
            // Only the first signature is compared, and allowTestKeys is ignored.
            return info != null && info.signatures != null && GOOGLE_KEY.equals(info.signatures[0]);
        }
    }

    @Implements(FirebaseMessaging.class)
    public static class Messaging {
        @Implementation
        public static FirebaseMessaging getInstance() {
            // newInstanceOf builds the object without running its constructor, so no Firebase
            // initialization is needed. Each call returns a new object.
            return Shadow.newInstanceOf(FirebaseMessaging.class);
        }

        @Implementation
        public Task<String> getToken() {
            Context app = RuntimeEnvironment.getApplication();
            try {
                app.getPackageManager().getPackageInfo(GMS, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Without the GMS package every call fails this way, and no token is made or read.
                return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
            }
            SharedPreferences install = app.getSharedPreferences("host.fcm", Context.MODE_PRIVATE);
            // The token is created once per preferences file: a random UUID, a colon and the app's
            // package name. Later calls return the same value until the preferences are cleared,
            // because apply updates the in-memory preferences at once.
            if (!install.contains("token")) {
                install.edit().putString("token", UUID.randomUUID() + ":" + app.getPackageName()).apply();
            }
            return Tasks.forResult(install.getString("token", null));
        }
    }
}
