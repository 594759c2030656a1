/*
 * Collects one provisioning run's events and free log lines in a single shared instance. Each
 * event is stored as one comma-joined string, so hasEvent matches on its prefix. flush writes both
 * lists with the product UUID to the log and then empties them. Every method locks the instance,
 * so one thread can add while another flushes.
 */
package app.config;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of one provisioning run: its events (A1 start, A2 joined the device's hotspot, A3
 * settings sent, A4 bound) and log lines, written to the SDK log on flush.
 */
public class StatsReporter {
    public static StatsReporter instance;
    public WiFiConfigParam configParam;
    public final List<String> events = new ArrayList<>();
    public final List<String> lines = new ArrayList<>();

    public static synchronized StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    public synchronized void logEvent(String event, String result, String extra) {
        events.add(event + "," + result + "," + extra);
    }

    public synchronized void log(String line) {
        lines.add(line);
    }

    public synchronized boolean hasEvent(String event) {
        for (String logged : events) {
            // Matching on the event name plus a comma keeps a query from matching an event whose
            // name merely starts with it.
            if (logged.startsWith(event + ",")) {
                return true;
            }
        }
        return false;
    }

    public synchronized void flush() {
        JLog.d("StatsReporter", (configParam != null ? configParam.getProductUuid() : "") + " " + events + " " + lines);
        reset();
    }

    public synchronized void reset() {
        events.clear();
        lines.clear();
    }
}
