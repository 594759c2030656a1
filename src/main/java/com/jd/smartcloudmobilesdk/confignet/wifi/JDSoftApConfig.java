/*
 * Runs a soft-AP pairing flow. start() scans for a device hotspot and connects the phone to it,
 * then hands the home WiFi credentials to an ApScanner over that network. Afterwards it returns to
 * the home network and either finishes or, for activate type 1, posts a bind request. Scan
 * results, connectivity callbacks and state broadcasts all feed connectToAp and disconnectAp,
 * which share running, scanPending, currentSsid, targetSsid and configState under the instance
 * lock. Handler messages 1, 2 and 3 are the scan, the 20 s scan timeout and the delayed bind, and
 * stop() unregisters everything start() registered.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import app.config.StatsReporter;
import app.config.wifi.ApScanner;
import app.config.wifi.ConfigFlow;
import app.config.wifi.SoftApBindCallback;
import app.config.wifi.WifiConnectionHelper;
import app.net.callback.ApiConstants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Extends ConfigFlow, which supplies configParam, notifyConnectAp, finishConfig and cleanupFlow
 * used below.
 */
public class JDSoftApConfig extends ConfigFlow {
    public WifiConnectionHelper wifiHelper;
    public SoftApNetworkCallback networkCallback;
    /**
     * Set only on API 29 and above, when a scan finds the hotspot and a specifier-based network
     * request is made; stop() unregisters and clears it together with networkCallback.
     */
    public SoftApNetworkCallback specifierCallback;
    public ScanResultReceiver scanReceiver;

    /**
     * Created in the constructor; all timed messages and the reposted network-callback work run on
     * it.
     */
    public Handler handler;
    /**
     * True between start() and stop(); scheduleMessage, resultCallback and the scan receiver
     * ignore work while it is false.
     */
    public boolean running;
    public boolean bound;
    /**
     * True while still looking for the hotspot; cleared when a matching scan result arrives or the
     * scan timeout (message 2) fires, and clearing it stops further rescans.
     */
    public boolean scanPending;
    /**
     * SSID of the device hotspot: first the product's soft-AP name, then replaced by the scanned
     * SSID, or by the current SSID when the helper recognises it as a soft AP.
     */
    public String targetSsid;
    /**
     * Set when the scan timeout fires before the phone is on the hotspot, so the later connection
     * is logged as manual instead of auto.
     */
    public boolean manualConnect;
    /**
     * Last SSID read on a connect event; disconnectAp compares it to decide which network was
     * left, then clears it.
     */
    public String currentSsid;
    public Context context;
    /**
     * IDLE at start, SOCKET once on the hotspot with the scanner running, then SUCCESS or FAILURE
     * from resultCallback or disconnectAp.
     */
    public ConfigState configState;

    /**
     * Posts the message after delayMillis only while running; otherwise it drops any pending copy
     * of that message, so timers requested after stop() never fire.
     */
    public final void scheduleMessage(int message, long delayMillis) {
        if (handler != null && running) {
            handler.sendEmptyMessageDelayed(message, delayMillis);
            return;
        }
        if (handler != null) {
            handler.removeMessages(message);
        }
    }
    /**
     * Guarded by running, so a second call does nothing. Below API 22, connection changes come
     * from NETWORK_STATE_CHANGED broadcasts; from API 22 on they come from a callback registered
     * for WiFi transport.
     */
    @Override
    public void start() {
        if (running) {
            return;
        }
        
        running = true;
        
        scanPending = true;
        manualConnect = false;
        configState = ConfigState.IDLE;
        // Initial target; a null configParam leaves it empty until a scan result supplies one.
        targetSsid = configParam != null ? configParam.getSoftApName() : "";
        
        wifiHelper = new WifiConnectionHelper(context, configParam);
        
        // stop() nulls the receiver, so each start() after a stop() creates a new one.
        if (scanReceiver == null) {
            scanReceiver = new ScanResultReceiver();
        }
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        
        if (Build.VERSION.SDK_INT >= 22) {
            networkCallback = new SoftApNetworkCallback();
            Context helperContext = wifiHelper.context;
            if (helperContext != null && Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager) helperContext.getSystemService("connectivity");
                if (connectivityManager != null) {
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(1).build(), networkCallback);
                }
            }
        } else {
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        }
        
        if (context != null) {
            context.registerReceiver(scanReceiver, intentFilter);
        }
        
        // Message 1 starts a scan at once; message 2 is the 20000 ms timeout that ends scanning
        // and, if the phone is not on the hotspot, reports a failed connect.
        scheduleMessage(1, 0);
        scheduleMessage(2, 20000);
        
        StatsReporter statsReporter = StatsReporter.getInstance();
        statsReporter.configParam = configParam;
        
        String token = configParam != null ? configParam.getToken() : "";
        // Event A1 records "1" when the product carries a non-empty token, else "0".
        String hasToken = !TextUtils.isEmpty(token) ? "1" : "0";
        StatsReporter.getInstance().logEvent("A1", hasToken, "");
    }

    @Override
    public void stop() {
        // Flags are cleared first so the scan receiver and resultCallback ignore events that are
        // still in flight.
        running = false;
        scanPending = false;
        manualConnect = false;
        
        if (wifiHelper != null && wifiHelper.scanner != null) {
            wifiHelper.scanner.stop();
        }
        // Drops every queued message and every posted Runnable, including reposted
        // network-callback work.
        handler.removeCallbacksAndMessages(null);
        
        StatsReporter statsReporter = StatsReporter.getInstance();
        // If event A4 was never logged the collected stats are flushed, otherwise they are reset;
        // then the config param and the static instance are both cleared.
        if (!statsReporter.hasEvent("A4")) {
            statsReporter.flush();
        } else {
            statsReporter.reset();
        }
        statsReporter.configParam = null;
        StatsReporter.instance = null;
        
        // Nulling the receiver after unregistering keeps a repeated stop() from unregistering it
        // twice.
        if (context != null && scanReceiver != null) {
            context.unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
        
        // Unregisters both network callbacks through the helper; either may already be null, for
        // example specifierCallback below API 29.
        if (wifiHelper != null) {
            wifiHelper.unregisterNetwork(networkCallback);
            wifiHelper.unregisterNetwork(specifierCallback);
            
            specifierCallback = null;
            networkCallback = null;
        }
        
        // 调用父类的cleanup方法
        cleanupFlow();
    }

    /**
     * Done means the scanner reported success or has made at least 4 attempts; for example,
     * attempts == 4 with state FAILURE still counts as done.
     */
    public final boolean isConfigDone() {
        return configState == ConfigState.SUCCESS || (wifiHelper.scanner != null && wifiHelper.scanner.attempts >= 4);
    }

    /**
     * Handles a WiFi connection; network is null when the event comes from a broadcast. Runs under
     * the instance lock, like disconnectAp and the scan receiver, so the SSIDs and the state
     * change together.
     */
    public static void connectToAp(JDSoftApConfig jdSoftApConfig, Network network) {
        synchronized (jdSoftApConfig) {
            if (jdSoftApConfig.wifiHelper != null) {
                jdSoftApConfig.currentSsid = jdSoftApConfig.wifiHelper.getCurrentSsid();
                // If the helper recognises the connected SSID as a device hotspot, that SSID
                // becomes the target even when it differs from the scanned or configured name.
                if (jdSoftApConfig.wifiHelper.isSoftApSsid(jdSoftApConfig.currentSsid)) {
                    jdSoftApConfig.targetSsid = jdSoftApConfig.currentSsid;
                }
            }
            
            if (jdSoftApConfig.currentSsid != null && jdSoftApConfig.currentSsid.equals(jdSoftApConfig.targetSsid)) {
                String currentSsid = jdSoftApConfig.currentSsid;
                
                // Enters SOCKET only from IDLE or FAILURE, so repeated connect events for the same
                // hotspot do not restart the scanner; A2 is logged only for the first connect,
                // from IDLE.
                if (jdSoftApConfig.configState != ConfigState.SOCKET && jdSoftApConfig.configState != ConfigState.SUCCESS) {
                    if (jdSoftApConfig.configState == ConfigState.IDLE) {
                        StatsReporter.getInstance().logEvent("A2", "1", "");
                    }

                    jdSoftApConfig.configState = ConfigState.SOCKET;
                    
                    if (jdSoftApConfig.wifiHelper != null) {
                        ApScanner scanner = jdSoftApConfig.wifiHelper.scanner;
                        if (scanner != null) {
                            // Stores the network and binds the receive and send sockets to it
                            // before the scanner starts.
                            scanner.network = network;
                            scanner.bindSocket(network, scanner.receiveSocket);
                            scanner.bindSocket(network, scanner.sendSocket);
                        }
                        
                        // 把家庭WiFi信息交给扫描器并启动
                        WifiConnectionHelper wifiHelper = jdSoftApConfig.wifiHelper;
                        ApScanner.ResultCallback resultCallback = jdSoftApConfig.resultCallback;
                        if (wifiHelper.scanner != null) {
                            WiFiConfigParam helperParam = wifiHelper.configParam;
                            if (helperParam != null) {
                                String wifiSSID = helperParam.getWifiSSID();
                                String wifiPwd = wifiHelper.configParam.getWifiPwd();
                                // Null credentials are passed to the scanner as empty strings.
                                wifiHelper.scanner.wifiSsid = wifiSSID == null ? "" : wifiSSID;
                                wifiHelper.scanner.wifiPwd = wifiPwd == null ? "" : wifiPwd;
                                // Only activate type 1 also gets the gateway URL and the product
                                // token.
                                if (wifiHelper.configParam.getDeviceActivateType() == 1) {
                                    String url = wifiHelper.configParam.getUrl();
                                    String token = wifiHelper.configParam.getToken();
                                    ApScanner activateScanner = wifiHelper.scanner;
                                    activateScanner.url = url;
                                    activateScanner.token = token;
                                }
                                ApScanner startScanner = wifiHelper.scanner;
                                startScanner.callback = resultCallback;
                                // Resets attempts, retries and response so that isConfigDone and
                                // the result start from zero for this connection.
                                startScanner.attempts = 0;
                                startScanner.retries = 0;
                                startScanner.response = null;
                                startScanner.start();
                            }
                        }
                    }
                    
                    jdSoftApConfig.notifyConnectAp(true, jdSoftApConfig.targetSsid);
                    
                    // Shows whether the scan timeout had already flagged a manual connect, and is
                    // logged with the wall-clock time.
                    String connectLog = jdSoftApConfig.manualConnect ? "connect:manual " : "connect:auto ";
                    
                    StatsReporter.getInstance().log(connectLog + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
                }
            } else {
                // Back on the home SSID. Activate type 1 is skipped here because resultCallback
                // schedules a bind request for it instead.
                if (jdSoftApConfig.currentSsid != null && jdSoftApConfig.currentSsid.equals(jdSoftApConfig.configParam.getWifiSSID())) {
                    String currentSsid = jdSoftApConfig.currentSsid;
                    
                    // 已回到家庭WiFi：非云端激活的设备在配置完成后结束配网
                    WiFiConfigParam configParam = jdSoftApConfig.configParam;
                    if (!(configParam != null && configParam.getDeviceActivateType() == 1) && jdSoftApConfig.isConfigDone()) {
                        jdSoftApConfig.finishConfig();
                    }
                }
            }
        }
    }

    /**
     * Handles loss of the current network. Leaving the home network only clears currentSsid.
     * Leaving the hotspot reports success if isConfigDone holds, otherwise marks FAILURE, and then
     * stops the scanner. An empty currentSsid means no tracked connection, so the call does
     * nothing.
     */
    public static void disconnectAp(JDSoftApConfig jdSoftApConfig) {
        synchronized (jdSoftApConfig) {
            if (!TextUtils.isEmpty(jdSoftApConfig.currentSsid)) {
                if (jdSoftApConfig.currentSsid.equals(jdSoftApConfig.configParam.getWifiSSID())) {
                    String currentSsid = jdSoftApConfig.currentSsid;
                } else if (jdSoftApConfig.currentSsid.equals(jdSoftApConfig.targetSsid)) {
                    String currentSsid = jdSoftApConfig.currentSsid;
                    
                    if (jdSoftApConfig.isConfigDone()) {
                        // resultCallback acts only while the state is SOCKET. Attempts that
                        // reached 4 while still in SOCKET therefore turn into SUCCESS here, while
                        // a state that is already SUCCESS makes this call a no-op.
                        jdSoftApConfig.resultCallback.onResult(true);
                    } else {
                        jdSoftApConfig.configState = ConfigState.FAILURE;
                    }
                    if (jdSoftApConfig.wifiHelper != null && jdSoftApConfig.wifiHelper.scanner != null) {
                        jdSoftApConfig.wifiHelper.scanner.stop();
                    }
                    
                    StatsReporter.getInstance().log("disconnectAp " + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
                }
                // Cleared in every non-empty case, so a second disconnect event for the same
                // network is ignored.
                jdSoftApConfig.currentSsid = null;
            }
        }
    }

    /**
     * Handler callback for the three timed messages; returning false also lets the Handler's own
     * handleMessage run.
     */
    private boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Results arrive through ScanResultReceiver, which requeues this message every 3 s
                // until the hotspot is found.
                if (wifiHelper != null && wifiHelper.wifiManager != null) {
                    wifiHelper.wifiManager.startScan();
                }
                break;
                
            // Scan timeout. It logs scan:false only if nothing was found and stops further
            // rescans. If the phone is neither on the target nor done, it flags a manual connect
            // and reports a failed AP connection.
            case 2:
                if (running && scanPending) {
                    StatsReporter.getInstance().log("scan:false");
                }
                
                scanPending = false;
                handler.removeMessages(1);
                
                String currentSsid = wifiHelper != null ? wifiHelper.getCurrentSsid() : "";
                if (!currentSsid.equals(targetSsid) && !isConfigDone()) {
                    manualConnect = true;
                    notifyConnectAp(false, targetSsid);
                }
                break;
                
            // Bind request, scheduled 3 s after a result for activate type 1. It posts {"token":
            // ...} to the token URL, and SoftApBindCallback handles the reply.
            case 3:
                String token = configParam != null ? configParam.getToken() : "";
                SoftApBindCallback bindCallback = new SoftApBindCallback(this);
                
                JSONObject requestBody = new JSONObject();
                try {
                    requestBody.put("token", token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                NetManager.post(ApiConstants.TOKEN_URL, requestBody.toString(), bindCallback);
                break;
        }
        
        return false;
    }

    /**
     * Receives the scanner's outcome. It acts only while running and in SOCKET, so only one
     * outcome per connection is applied.
     */
    public ApScanner.ResultCallback resultCallback = new ApScanner.ResultCallback() {
        @Override
        public void onResult(boolean success) {
            if (!running || configState != ConfigState.SOCKET) {
                return;
            }

            // 更新配置状态，根据success参数设置成功或失败
            configState = success ? ConfigState.SUCCESS : ConfigState.FAILURE;
            
            WifiConnectionHelper wifiHelper = JDSoftApConfig.this.wifiHelper;
            String targetSsid = configParam.getWifiSSID();
            // 尝试重新连接目标WiFi网络
            List<WifiConfiguration> configuredNetworks = wifiHelper.wifiManager.getConfiguredNetworks();
            Iterator<WifiConfiguration> iterator = configuredNetworks == null ? null : configuredNetworks.iterator();
            while (iterator != null && iterator.hasNext()) {
                WifiConfiguration next = iterator.next();
                if (("\"" + targetSsid + "\"").equals(next.SSID)) {
                    wifiHelper.wifiManager.enableNetwork(next.networkId, true);
                    break;
                }
            }

            String modeNetwork = configParam.getWifiSSID();
            
            // 检查设备激活类型
            boolean isCloudActivate = configParam != null && configParam.getDeviceActivateType() == 1;
            // Activate type 1 schedules the bind request (message 3) 3 s later and logs A3 as 1 or
            // 0 by success. Other types finish once isConfigDone holds.
            if (isCloudActivate) {
                // 延迟3秒后执行绑定操作
                JDSoftApConfig.this.scheduleMessage(3, 3000);
                String bindResult = success ? "1" : "0";
                StatsReporter.getInstance().logEvent("A3", bindResult, "");
                return;
            }

            // 如果配置完成，则完成配置
            if (JDSoftApConfig.this.isConfigDone()) {
                JDSoftApConfig.this.finishConfig();
            }
        }
    }; // End resultCallback
    /**
     * Handles scan results and, below API 22 only, network state changes.
     */
    public class ScanResultReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                synchronized (JDSoftApConfig.this) {
                    // Ignored once the hotspot has been found or the timeout has fired.
                    if (JDSoftApConfig.this.running && JDSoftApConfig.this.scanPending) {
                        if (JDSoftApConfig.this.wifiHelper != null) {
                            List<ScanResult> scanResults = JDSoftApConfig.this.wifiHelper.wifiManager.getScanResults();

                            ScanResult targetDevice = null;
                            if (scanResults != null) {
                                for (ScanResult scanResult : scanResults) {
                                    // Takes the first result that the helper recognises as a
                                    // soft-AP SSID.
                                    if (JDSoftApConfig.this.wifiHelper.isSoftApSsid(scanResult.SSID)) {
                                        targetDevice = scanResult;
                                        break;
                                    }
                                }
                            }

                            if (targetDevice != null) {
                                String deviceSsid = targetDevice.SSID;
                                
                                StatsReporter.getInstance().log("scan:true");
                                
                                JDSoftApConfig.this.scanPending = false;
                                JDSoftApConfig.this.targetSsid = targetDevice.SSID;

                                WifiConnectionHelper wifiHelper = JDSoftApConfig.this.wifiHelper;
                                // 检查Android版本是否支持网络指定连接（Android 10及以上）
                                boolean canConnectToTarget = Build.VERSION.SDK_INT >= 29;

                                if (canConnectToTarget) {
                                    specifierCallback = JDSoftApConfig.this.new SoftApNetworkCallback();
                                    String ssid = JDSoftApConfig.this.targetSsid;
                                    if (wifiHelper.context != null && Build.VERSION.SDK_INT >= 29) {
                                        WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                                                .setSsid(ssid).build();
                                        NetworkRequest request = new NetworkRequest.Builder().addTransportType(1)
                                                .addCapability(14).removeCapability(12)
                                                .setNetworkSpecifier(specifier).build();
                                        ConnectivityManager connectivityManager = (ConnectivityManager) wifiHelper.context.getSystemService("connectivity");
                                        if (connectivityManager != null) {
                                            connectivityManager.requestNetwork(request, specifierCallback);
                                        }
                                    }
                                } else {
                                    String ssid = JDSoftApConfig.this.targetSsid;
                                    WifiConfiguration existingConfig = null;
                                    if (wifiHelper.wifiManager != null && ssid != null && wifiHelper.wifiManager.getConfiguredNetworks() != null) {
                                        for (WifiConfiguration configuration : wifiHelper.wifiManager.getConfiguredNetworks()) {
                                            // Saved entries may hold the SSID bare or in quotes,
                                            // so both forms are matched.
                                            if (ssid.equals(configuration.SSID)
                                                    || ("\"" + ssid + "\"").equals(configuration.SSID)) {
                                                existingConfig = configuration;
                                                break;
                                            }
                                        }
                                    }

                                    // 已保存的网络无法删除时沿用它，否则新建一个开放网络配置
                                    int networkId;
                                    // A matching saved entry is reused only when it cannot be
                                    // removed. For example, saved id 7 with removeNetwork
                                    // returning false connects to 7, while a successful removal,
                                    // or no match at all, adds the fresh config built below.
                                    if (existingConfig != null
                                            && (wifiHelper.wifiManager == null || !wifiHelper.wifiManager.removeNetwork(existingConfig.networkId))) {
                                        networkId = existingConfig.networkId;
                                    } else {
                                        WifiConfiguration newConfig = new WifiConfiguration();
                                        newConfig.allowedAuthAlgorithms.clear();
                                        newConfig.allowedGroupCiphers.clear();
                                        newConfig.allowedKeyManagement.clear();
                                        newConfig.allowedPairwiseCiphers.clear();
                                        newConfig.allowedProtocols.clear();
                                        newConfig.SSID = "\"" + ssid + "\"";
                                        newConfig.wepKeys[0] = "";
                                        newConfig.allowedKeyManagement.set(0);
                                        newConfig.wepTxKeyIndex = 0;
                                        networkId = wifiHelper.wifiManager.addNetwork(newConfig);
                                    }

                                    // Both calls always run. If either fails, the pending timeout
                                    // is replaced by one 5 s from now, so the failed-connect
                                    // report comes sooner.
                                    boolean enabled = wifiHelper.wifiManager.enableNetwork(networkId, true);
                                    boolean reconnected = wifiHelper.wifiManager.reconnect();
                                    boolean connectResult = enabled && reconnected;
                                    if (!connectResult) {
                                        JDSoftApConfig.this.handler.removeMessages(2);
                                        JDSoftApConfig.this.scheduleMessage(2, 5000);
                                    }
                                }

                                // Cancels any queued rescan now that the hotspot is known.
                                JDSoftApConfig.this.handler.removeMessages(1);
                            } else {
                                // No hotspot yet, so it rescans in 3 s; scanPending stays true
                                // until the timeout.
                                JDSoftApConfig.this.scheduleMessage(1, 3000);
                            }
                        }

                    }

                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Registered only below API 22; CONNECTED passes a null network to connectToAp.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State state = networkInfo != null ? networkInfo.getState() : null;

                if (state == NetworkInfo.State.CONNECTED) {
                    JDSoftApConfig.connectToAp(JDSoftApConfig.this, null);
                } else if (state == NetworkInfo.State.DISCONNECTED) {
                    JDSoftApConfig.disconnectAp(JDSoftApConfig.this);
                }
            }

        }
    }
    /**
     * Used both for the general WiFi registration and for the specifier request. Events are
     * reposted to the handler so that connectToAp and disconnectAp run on its thread.
     */
    public class SoftApNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override // android.net.ConnectivityManager.NetworkCallback
        public void onAvailable(Network network) {
            super.onAvailable(network);
            network.toString();
            
            WifiConnectionHelper wifiHelper = JDSoftApConfig.this.wifiHelper;
            // Ignores networks that the helper does not treat as WiFi transport.
            if (wifiHelper == null || !wifiHelper.isWifiTransport(network)) {
                return;
            }

            SoftApNetworkCallback self = this;
            JDSoftApConfig.this.handler.post(new Runnable() {
                public void run() {
                    self.bindNetwork(network);
                }
            });

        }

        /**
         * Any lost network triggers disconnectAp, which decides from currentSsid which network was
         * left.
         */
        public void onLost(Network network) {
            super.onLost(network);
            network.toString();
            JDSoftApConfig.this.handler.post(new Runnable() {
                public void run() {
                    JDSoftApConfig.disconnectAp(JDSoftApConfig.this);
                }
            });
        }

        public void onUnavailable() {
            super.onUnavailable();
        }

        private void bindNetwork(Network network) {
            JDSoftApConfig.connectToAp(JDSoftApConfig.this, network);
        }
    }
    /**
     * Handler(Callback) binds to the constructing thread's looper, so construct on a thread that
     * has one; the context comes from the SDK singleton.
     */
    public JDSoftApConfig() {
        handler = new Handler(this::handleMessage);
        context = JDSmartSDK.getInstance().getContext();
    }

    public enum ConfigState {
        IDLE,
        SOCKET,
        SUCCESS,
        FAILURE
    }
}
