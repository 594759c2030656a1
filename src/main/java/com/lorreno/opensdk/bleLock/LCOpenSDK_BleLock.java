package com.lorreno.opensdk.bleLock;

import android.content.Context;
import android.os.Handler;

/**
 * 开锁门锁调用类
 */

public class LCOpenSDK_BleLock {
    /**
     * All entry points share one lazily created helper, so a lock connection, bind, login and open
     * all run on the same helper until disconnect.
     */
    private static final String TAG = "LCOpenSDK_BleLock";
    private static BleLockHelper bleLockHelper;

    /**
     * 蓝牙门锁作为wifi门锁初始连接
     * @param context  context
     * @param appId    appId
     * @param appSecret appSecret
     * @param mac    标识符
     * @param allowBind 是否允许绑定
     * @param newToken 新的Token
     * @param handler 回调
     */
    public static synchronized void startBleLockConnect(Context context, String appId, String appSecret, String mac, boolean allowBind, String newToken, Handler handler) {
        // Created on first use; later calls reuse the same helper and whatever state it holds from
        // earlier calls.
        if (null == bleLockHelper) {
            bleLockHelper = new BleLockHelper();
        }

        bleLockHelper.startBleLockConnect(context, appId, appSecret, mac, allowBind, newToken, handler);
    }

    /**
     * 第一次使用蓝牙开锁时绑定
     *
     * @param context    context
     * @param appId      appId
     * @param appSecret  appSecret
     * @param mac        标识符
     * @param handler    回调
     */
    public static synchronized void startBleLockBind(Context context, String appId, String appSecret, String mac, Handler handler) {
        if (null == bleLockHelper) {
            bleLockHelper = new BleLockHelper();
        }

        // The bind, login and open paths each pass a fixed operation tag string that tells the
        // shared helper which write to perform.
        bleLockHelper.startBleLockBind(context, appId, appSecret, mac, handler, "WRITE_TYPE_SET_DEVICE_LOCK_BIND");
    }

    /**
     * 登录门锁
     *
     * @param context   context
     * @param appId     appId
     * @param appSecret appSecret
     * @param mac       标识符
     * @param handler   回调
     */
    public static synchronized void startBleLockLogin(Context context, String appId, String appSecret, String mac, Handler handler) {
        if (null == bleLockHelper) {
            bleLockHelper = new BleLockHelper();
        }

        bleLockHelper.startBleLockLogin(context, appId, appSecret, mac, handler, "WRITE_TYPE_SET_DEVICE_LOCK_LOGIN");
    }


    /**
     * 开锁
     *
     * @param context   context
     * @param appId     appId
     * @param appSecret appSecret
     * @param mac       标识符
     * @param authToken authToken
     * @param handler   回调
     */
    public static synchronized void startBleLockOpen(Context context, String appId, String appSecret, String mac, String authToken, Handler handler) {
        if (null == bleLockHelper) {
            bleLockHelper = new BleLockHelper();
        }

        bleLockHelper.startBleLockOpen(context, appId, appSecret, mac, authToken, handler, "WRITE_TYPE_SET_DEVICE_LOCK_OPEN");
    }


    /**
     * 断开门锁连接
     */
    public static void startBleLockDisConnect() {
        if (null != bleLockHelper) {
            bleLockHelper.stop();
            // Clearing the reference makes the next start call build a fresh helper instead of
            // reusing the stopped one.
            bleLockHelper = null;
        }
    }

}
