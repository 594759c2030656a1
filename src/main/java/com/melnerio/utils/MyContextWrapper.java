/*
 * Wraps a Context so that each two-argument receiver registration is logged before it is passed to
 * the base context. The log shows the receiver and every action in its filter. Unregistering is
 * logged and delegated the same way.
 */
package com.melnerio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class MyContextWrapper extends ContextWrapper {

    private static final String TAG = "MyContextWrapper";

    public MyContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Log.d(TAG, "-------注册平台包名:" + receiver + "开始-------");
        printAction(filter, 0);
        Log.d(TAG, "-------注册平台包名: " + receiver + "结束-------");
        // Logging happens first, so the actions are logged even if registration then fails.
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        Log.d(TAG, "Unregistering receiver: " + receiver);
        super.unregisterReceiver(receiver);

    }

    /**
     * Logs the action at index z and recurses with z + 1. For a filter with two actions, indices 0
     * and 1 are logged and the call for index 2 throws. Any exception ends the walk silently.
     */
    private void printAction(IntentFilter filter, int z) {
        try {
            Log.d(TAG, "-------注册的广播行为: " + filter.getAction(z));
            printAction(filter, z + 1);
        } catch (Exception e) {
            // 索引越界时结束递归
        }
    }
}
