/*
 * Base Handler for results. The no-argument constructor binds it to the main looper, so messages
 * are handled on the UI thread; the other constructor takes any looper.
 */
package com.lorreno.common.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorreno.common.log.Logger;

/** The handler business results are posted to; a subclass may react to an authorisation error. */
public abstract class BaseHandler extends Handler {

    public BaseHandler() {
        super(Looper.getMainLooper());
    }

    public BaseHandler(Looper looper) {
        super(looper);
    }

    /** An authorisation error (what and obj of the message tell which); logged here. */
    public void authError(Message msg) {
        // Only logs here; a subclass overrides this method to act on the error.
        Logger.w("BaseHandler", "auth error: " + msg.what + " " + msg.obj);
    }
}
