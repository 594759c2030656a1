/*
 * Pairs an encoded payload with the WifiConfigFlow that built it, plus a cancelled flag that the
 * send loop checks before each pass.
 */
package app.config.wifi;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

public class SendTask extends AsyncTask<Void, Void, Void> {
    public final WifiConfigFlow owner;
    public final byte[] payload;
    public boolean cancelled;

    public SendTask(WifiConfigFlow owner, byte[] payload) {
        this.owner = owner;
        this.payload = payload;
    }
}
