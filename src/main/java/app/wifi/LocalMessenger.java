/*
 * Wraps a Context to send broadcasts that only this app's own receivers get.
 */
package app.wifi;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the SDK's broadcasts to this app only. One shared instance, made under LOCK.
 */
public class LocalMessenger {
    public static final Object LOCK = new Object();
    public static LocalMessenger instance;

    public final Context context;

    public LocalMessenger(Context context) {
        this.context = context;
    }

    public void sendBroadcast(Intent intent) {
        // setPackage pins the intent to this package and also changes the caller's intent object.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
