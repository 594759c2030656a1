package app.wifi;

import android.net.wifi.WifiManager;

// Turns Wi-Fi on to read the MAC address, polling up to 60 times, then turns it off again if it was off before
public final class MacAddressFetcher extends Thread {
    public final WifiManager wifiManager;
    public final Object lock;
    public final WifiUtils.MacCallback callback;

    public MacAddressFetcher(WifiManager wifiManager, Object lock, WifiUtils.MacCallback callback) {
        this.wifiManager = wifiManager;
        this.lock = lock;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Wi-Fi is disabled afterwards only if it was off before.
        boolean wasEnabled = wifiManager.isWifiEnabled();
        wifiManager.setWifiEnabled(true);
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();
        int attempts = 0;
        while (macAddress == null) {
            // With a 500 ms wait per attempt, 60 attempts give up after about 30 seconds.
            if (attempts >= 60) break;
            synchronized (lock) {
                try {
                    // The wait may end early if another thread calls notify on the same lock.
                    lock.wait(500);
                    macAddress = wifiManager.getConnectionInfo().getMacAddress();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            attempts++;
        }

        if (!wasEnabled) wifiManager.setWifiEnabled(false);
        if (callback != null) {
            // macAddress is null if no address appeared before the attempts ran out.
            callback.onMac(macAddress);
        }
    }
}
