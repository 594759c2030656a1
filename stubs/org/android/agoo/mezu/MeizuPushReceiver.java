package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the Meizu push channel's receiver (library not served): a plain receiver that takes the broadcast. */
public class MeizuPushReceiver extends BroadcastReceiver {
    /**
     * Every broadcast is dropped here, whereas the push library's receiver acts on the Meizu push
     * broadcasts it receives.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
