/*
 * Relays request lifecycle events to a ResponseCallback on the given Looper's thread, so other
 * threads need only post a Message.
 */
package app.net.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

public class CallbackHandler extends Handler {
    public ResponseCallback callback;

    public CallbackHandler(Looper looper, ResponseCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 0 starts and 1 finishes; 2 and 3 cast obj to String for success or failure; other
        // codes are ignored.
        switch (msg.what) {
            case 0:
                callback.onStart();
                break;
            case 1:
                callback.onFinish();
                break;
            case 2:
                callback.onSuccess((String) msg.obj);
                break;
            case 3:
                callback.onFailure((String) msg.obj);
                break;
        }
    }
}
