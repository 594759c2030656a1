/*
 * Reads the binder's listener only when run, so the call goes to whichever listener is set at that
 * moment.
 */
package app.gateway.bind;

/** Reports a failed bind request to the binder's listener; posted to the binder's handler. */
public class FailNotifier implements Runnable {
    public final GatewayBinder binder;
    public final String msg;

    public FailNotifier(GatewayBinder binder, String msg) {
        this.binder = binder;
        this.msg = msg;
    }

    @Override
    public void run() {
        binder.listener.onFailure(msg);
    }
}
