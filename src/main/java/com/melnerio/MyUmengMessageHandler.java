/*
 * Hooks Umeng push notifications so an app-supplied MessageCallback sees each notification message
 * before Umeng's default handling. One shared instance is obtained through getInstance, and
 * setCallback must be called on it before any notification arrives.
 */
package com.melnerio;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class MyUmengMessageHandler extends UmengMessageHandler {

    private static final String TAG = "MyUmengMessageHandler";
    private static MyUmengMessageHandler umengMessageHandler;

    private Context context;
    private Handler handler;
    private MessageCallback callback;

    /**
     * Private so instances come only from getInstance; the handler is bound to the main looper of
     * the given context.
     */
    private MyUmengMessageHandler(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static MyUmengMessageHandler getInstance(Context context) {
        synchronized (MyUmengMessageHandler.class) {
            if (umengMessageHandler == null) {
                synchronized (MyUmengMessageHandler.class) {
                    umengMessageHandler = new MyUmengMessageHandler(context);
                }
            }
        }
        return umengMessageHandler;
    }

    /**
     * 先把通知消息交给回调，再按默认方式处理
     */
    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        callback.getMsg(msg);
        super.dealWithNotificationMessage(context, msg);
    }

    public interface MessageCallback {
        void getMsg(UMessage uMessage);
    }
}
