/*
 * Holds the fixed target of one scan, a product uuid and a status, plus the timer that polls for
 * it.
 */
package app.sdk.internal.gateway;

import java.util.Timer;

/** State of one gateway sub-device scan: what it scans for and its polling timer. */
public class DeviceScanner {
    public final String productUuid;
    public final int status;
    /**
     * Volatile so a stop set on one thread is seen by the timer's thread.
     */
    public volatile boolean stopped;
    public Timer timer;

    public DeviceScanner(String productUuid, int status) {
        this.productUuid = productUuid;
        this.status = status;
    }
}
