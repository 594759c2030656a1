/*
 * Keeps per-user lock credentials in private SharedPreferences and turns lock answers into Handler
 * messages. Tokens are stored as Base64 under "token_" + uid, and digests as text under "digest_"
 * + uid. sessionKey reads the token back for both BleCommandFactory's encryption and
 * decryptResponse, and handleResponse reports the decrypted bytes.
 */
package com.lorreno.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The BLE lock's data on the phone: each user's login token and token digest (kept in the app's
 * preferences), the serial number a lock advertises, and the lock's answers: decrypted under
 * the user's login token, they are [command, result] (0 = done) and reach the handler as
 * message 1 (the command) or 2 (the result code).
 */
public class BleDataManager {
    /**
     * Created once from the first context passed; the constructor keeps only the application
     * context's preferences, so an activity isn't retained.
     */
    private static BleDataManager instance;
    private final SharedPreferences prefs;

    private BleDataManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("lc_ble_lock", Context.MODE_PRIVATE);
    }

    public static synchronized BleDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleDataManager(context);
        }
        return instance;
    }

    public void saveLoginToken(String uid, byte[] token) {
        // apply writes to disk asynchronously, but later reads through the same preferences
        // already see the new value.
        prefs.edit().putString("token_" + uid, Base64.encodeToString(token, Base64.NO_WRAP)).apply();
    }

    public void saveTokenDigest(String uid, String digest) {
        prefs.edit().putString("digest_" + uid, digest).apply();
    }

    /** The user's IV: the text of the token digest; null before a digest is saved. */
    public byte[] getIv(String uid) {
        String digest = prefs.getString("digest_" + uid, null);
        // Example: digest "abcd" gives its four ASCII bytes; no hashing or padding is done here.
        return digest == null ? null : digest.getBytes(StandardCharsets.US_ASCII);
    }

    /** The key of the user's encrypted commands and answers: the login token, else the app's key. */
    byte[] sessionKey(String uid) {
        String token = prefs.getString("token_" + uid, null);
        // Without a saved token, every user shares the app key from BleKeyProvider.
        return token == null ? BleKeyProvider.getKey() : Base64.decode(token, Base64.NO_WRAP);
    }

    /** The serial number in a lock's manufacturer data (ASCII, zero-padded). */
    public String parseDeviceSn(byte[] adData) {
        // Scans up to the first zero byte or the end, e.g. {'S','N','1',0,0} gives "SN1".
        int n = 0;
        while (n < adData.length && adData[n] != 0) {
            n++;
        }
        return new String(adData, 0, n, StandardCharsets.US_ASCII);
    }

    public byte[] decryptResponse(String uid, byte[] data) {
        try {
            return CipherUtils.decrypt(sessionKey(uid), data);
        } catch (Exception e) {
            return null;
        }
    }

    public void handleResponse(byte[] data, Handler handler, String mac) {
        // Example: {0x10, 0} sends message 1 with 16, {0x10, 3} sends message 2 with 3, and null
        // or a single byte sends message 2 with 1002.
        if (data == null || data.length < 2) {
            handler.obtainMessage(2, 1002).sendToTarget();
        } else if (data[1] == 0) {
            handler.obtainMessage(1, data[0] & 0xff).sendToTarget();
        } else {
            handler.obtainMessage(2, data[1] & 0xff).sendToTarget();
        }
    }
}
