/*
 * A Timer task that runs one scan with the scanner's tryCount and hands the list to the callback
 * on the timer thread. stopped is checked only when a run begins, so a scan already underway still
 * reports.
 */
package app.config.wifi;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanCallback;

import java.util.TimerTask;

/** One round of the repeated Wi-Fi device scan; ends itself once the scanner is stopped. */
public class ScanTimerTask extends TimerTask {
    public final WiFiScanner scanner;
    public final String command;
    public final WiFiScanCallback callback;

    public ScanTimerTask(WiFiScanner scanner, String command, WiFiScanCallback callback) {
        this.scanner = scanner;
        this.command = command;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (scanner.stopped) {
            cancel();
            return;
        }
        callback.onScanResult(scanner.scan(command, scanner.tryCount));
    }
}
