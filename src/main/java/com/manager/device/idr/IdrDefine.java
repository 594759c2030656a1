/*
 * App-wide, static record of battery devices. The set of devices being played is guarded by the
 * class lock. Each device's charge state and power value are stored in the "idr_power" preferences
 * under the keys sn_electable and sn_value.
 */
package com.manager.device.idr;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** What the app keeps of its battery (IDR) devices: those being played (kept awake) and their last power. */
public final class IdrDefine {
    private static final Set<String> playDevices = new HashSet<>();

    public static synchronized void addToPlayDevices(String sn) {
        // The set ignores a serial number that is already present.
        playDevices.add(sn);
    }

    public static synchronized void exitPlayDevices(String sn) {
        playDevices.remove(sn);
    }

    /** Caches a device's charge state (electable 0-2) and its power value. */
    public static void putPower(Context context, String sn, int electable, int value) {
        // apply writes to disk in the background, after this call returns.
        context.getSharedPreferences("idr_power", Context.MODE_PRIVATE).edit()
                .putInt(sn + "_electable", electable).putInt(sn + "_value", value).apply();
    }
}
