/*
 * Runs the device SDK from one singleton. The static initialize call sets up storage, the network
 * receiver, the Wi-Fi helper and foreground tracking. init then fetches the cloud HOST and PORT on
 * a background thread, and most request methods refuse to run until that succeeds. Cloud queries
 * run on new threads through imp and report back through onBBC, which passes results to the
 * registered listeners and also drives the pairing flows (soft AP, hot point, smart config, param
 * config). Those flows share flags, CountDownTimers and SoftApConfig state held in fields here.
 * Devices, remotes and their commands live in LitePal tables, and device commands go out through
 * the WANManager singleton.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.dorlavex.litepal.LitePal;
import com.dorlavex.litepal.tablemanager.Connector;
import com.melnerio.NetStateChangeObserver;
import com.dorlavex.yaokansdk.callback.YaokanSDKListener;
import com.dorlavex.yaokansdk.esptouch.EsptouchTask;
import com.dorlavex.yaokansdk.esptouch.IEsptouchListener;
import com.dorlavex.yaokansdk.esptouch.IEsptouchResult;
import com.dorlavex.yaokansdk.esptouch.util.ByteUtil;
import com.dorlavex.yaokansdk.esptouch.util.TouchNetUtil;
import com.dorlavex.yaokansdk.model.AirOrder;
import com.dorlavex.yaokansdk.model.AirPowerResult;
import com.dorlavex.yaokansdk.model.AliPList;
import com.dorlavex.yaokansdk.model.AliasListResult;
import com.dorlavex.yaokansdk.model.ApReturn;
import com.dorlavex.yaokansdk.model.Area;
import com.dorlavex.yaokansdk.model.AreaResult;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.BigAppleStudy;
import com.dorlavex.yaokansdk.model.BigAppleTreaty;
import com.dorlavex.yaokansdk.model.BrandResult;
import com.dorlavex.yaokansdk.model.CrashLog;
import com.dorlavex.yaokansdk.model.CreateGfskResult;
import com.dorlavex.yaokansdk.model.DeviceTypeResult;
import com.dorlavex.yaokansdk.model.DidResult;
import com.dorlavex.yaokansdk.model.GfskMacResult;
import com.dorlavex.yaokansdk.model.HardRcStatus;
import com.dorlavex.yaokansdk.model.HotPointConfigResult;
import com.dorlavex.yaokansdk.model.InitR;
import com.dorlavex.yaokansdk.model.JsonDevice;
import com.dorlavex.yaokansdk.model.KeyStatus;
import com.dorlavex.yaokansdk.model.KeyValue;
import com.dorlavex.yaokansdk.model.MatchingData;
import com.dorlavex.yaokansdk.model.MatchingResult;
import com.lorreno.opensdk.utils.NetWorkUtil.NetworkType;
import com.dorlavex.yaokansdk.model.OperatorResult;
import com.dorlavex.yaokansdk.model.Operators;
import com.dorlavex.yaokansdk.model.Order;
import com.dorlavex.yaokansdk.model.RcCmd;
import com.dorlavex.yaokansdk.model.ReceiveMode;
import com.dorlavex.yaokansdk.model.ReceiveModeResult;
import com.dorlavex.yaokansdk.model.RemoteCtrl;
import com.dorlavex.yaokansdk.model.RfModels;
import com.dorlavex.yaokansdk.model.Room;
import com.dorlavex.yaokansdk.model.SmartConfigResult;
import com.dorlavex.yaokansdk.model.SoftApConfig;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.SoftApRegister;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.dorlavex.yaokansdk.model.Swing;
import com.dorlavex.yaokansdk.model.WhereBean;
import com.dorlavex.yaokansdk.model.WifiBean;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.netlib.NetThread;
import com.dorlavex.yaokansdk.utils.AppFrontBackHelper;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.dorlavex.yaokansdk.utils.EasyWifi;
import com.dorlavex.yaokansdk.utils.JsonUtil;
import com.dorlavex.yaokansdk.utils.Logger;
import com.dorlavex.yaokansdk.utils.WifiSupport;
import com.dorlavex.yk.YKTools;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.util.CharsetUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：接口集合类
 */

public class Yaokan implements NetStateChangeObserver,EasyWifi.WifiConnectCallback {

    public static final String TAG = Yaokan.class.getName();
    public static final String SDK_VERSION="6.0.0";
    public static final String RELEASE_DATA="2021.03.11_1620";

    /**
     * Set by initialize and again by init. Used to start WanService and activities, reach Wi-Fi
     * services and open SharedPreferences, so it must be non-null before those paths run.
     */
    private static Application app;
    /**
     * A CopyOnWriteArrayList lets onBBC loop over a snapshot from worker threads while listeners
     * are added or removed on other threads, without a ConcurrentModificationException.
     */
    List<YaokanSDKListener> sdkListenerList = new CopyOnWriteArrayList<>();  //监听器集合
    /**
     * Created eagerly when the class loads, so instance() hands back this same object on every
     * call.
     */
    private static final Yaokan mInstance = new Yaokan();  //声明唯一实例

    /**
     * Static and overwritten by each init call, so the last call's credentials win for the whole
     * process.
     */
    public static String APP_ID = "";  //AppId
    public static String APP_SECRET = "";  //AppSecret
    /**
     * Static guard that makes initialize do its registrations once per process; later calls return
     * at once, even with a different Application.
     */
    private static boolean isInitial = false;  //是否执行过initialize方法
    public boolean isVibrate = true;

    /**
     * Empty and 0 until init's response fills them. getRegisterCode returns "" while HOST is
     * empty, and getMUrl builds the cloud URL from both.
     */
    static String HOST = "";
    static int PORT = 0;
    /**
     * Created by initialize. On Android Q and later, the pairing flows join networks through it
     * instead of WifiSupport.addNetWork.
     */
    private static EasyWifi easyWifi;
    /**
     * Flipped by the front/back listener in initialize. It records whether any activity of the app
     * is in the foreground.
     */
    static boolean IS_FRONT = true;


    /**
     * The MAC and did of the device most recently registered by a pairing flow. Timeouts reset
     * both to "" through setConfigMac.
     */
    private String configMac = "";
    private String configDid = "";

    public Application getApp() {
        return app;
    }

    public void setVibrate(boolean vibrate) {
        isVibrate = vibrate;
    }

    public static void initialize(Application mApp) {

        // Returns early on repeat calls so receivers and the lifecycle helper are not registered
        // twice.
        if (isInitial) return;
        isInitial = true;
        app = mApp;

        //注册网络监听广播
        NetStateChangeReceiver.registerReceiver(app);
        // LitePal and Hawk are set up here, before any database or key-value call elsewhere;
        // init's Connector.getDatabase depends on LitePal being initialized, so initialize has to
        // run before init.
        LitePal.initialize(mApp);
        Hawk.init(mApp).build();
        LANManager.instanceLANManager(mApp);
        //wifi组件
        easyWifi = EasyWifi.initialize(app);
        AppFrontBackHelper helper = new AppFrontBackHelper();
        //注册监听每个activity的生命周期,便于了解应用程序前后台状态
        helper.register(mApp, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                IS_FRONT=true;
                Logger.e(TAG,"FRONT");
                if (WANManager.instanceWANManager() != null)
                    WANManager.instanceWANManager().connect();
            }

            @Override
            public void onBack() {
                IS_FRONT=false;
                Logger.e(TAG,"BACK");

                if (WANManager.instanceWANManager() != null)
                    WANManager.instanceWANManager().disconnect();
            }
        });


    }

    /**
     * Reads an asset line by line and joins the lines with no separator, so a file holding "{" and
     * "}" on two lines yields "{}". A missing file or any read error gives "".
     */
    private static String getJsonFile(Context context, String fileName) {
        InputStreamReader inputReader;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            StringBuffer Result = new StringBuffer();
            while ((line = bufReader.readLine()) != null)
                Result.append(line);
            inputReader.close();
            bufReader.close();
            return Result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public Yaokan() {

    }

    public synchronized static Yaokan instance() {
        // Returns the eagerly built singleton; the synchronized modifier guards nothing that
        // changes.
        return mInstance;
    }

    /**
     * 是否已启动并且已经与远程服务器建立长连接
     */
    public boolean isConnectedToYkCloud() {
        // instanceWANManager() returns null until a WANManager has been created, and that counts
        // as not connected.
        if (WANManager.instanceWANManager() == null) return false;
        return WANManager.instanceWANManager().isConnect();
    }


    /**
     * 需要在Aplication的onTerminate()方法中调用，完成资源释放
     */
    public void onTerminate(Application app) {
        // Undoes the registrations made by initialize and startService and stops WanService. A
        // null app skips all of it.
        if (app != null) {
            NetStateChangeReceiver.unRegisterReceiver(app);
            NetStateChangeReceiver.unRegisterObserver(this);
            app.stopService(new Intent(app, WanService.class));
        }
    }

    public void onDestroy(Application app) {
        // Stops WanService and then ends the whole process with exit status 1, so nothing after
        // this call runs.
        if (app != null) {
            app.stopService(new Intent(app, WanService.class));
            System.exit(1);
        }
    }

    public boolean inputYkDeviceToDB(YkDevice device) {
        boolean isSuccess = false;

        // Both did and mac must be non-empty; otherwise nothing is written and false is returned.
        if (device != null && !TextUtils.isEmpty(device.getDid()) && !TextUtils.isEmpty(device.getMac())) {

            // The count is taken before the insert, so only the first device stored in an empty
            // table starts WanService. Later devices rely on the service already running.
            if (LitePal.count(YkDevice.class) == 0) {
                //第一次需要
                startService();
            }

            // mac is the lookup key. A stored device with the same mac keeps its row id and gets
            // the new version, model, did, name and lan flag copied over.
            YkDevice oldDevice = LitePal.where("mac = ?", device.getMac()).findFirst(YkDevice.class);
            if (oldDevice != null) {

                oldDevice.setVersion(device.getVersion());
                oldDevice.setModel(device.getModel());
                oldDevice.setDid(device.getDid());
                oldDevice.setName(device.getName());
                oldDevice.setLan(device.isLan());

                // update returns the number of affected rows, so 0 leaves isSuccess false.
                if (oldDevice.update(oldDevice.getId()) > 0)
                    isSuccess = true;
            } else

                isSuccess = device.save();
        }

        return isSuccess;
    }

    public void inputYkDevicesToDB(List<YkDevice> devices) {
        // Each device goes through inputYkDeviceToDB on its own. The status query then covers the
        // whole list, including devices that failed validation.
        if (devices != null && devices.size() > 0) {
            for (YkDevice device : devices) {
                inputYkDeviceToDB(device);
            }
            if (WANManager.instanceWANManager() != null) {
                WANManager.instanceWANManager().queryStatus(devices);
            }
        }
    }


    /**
     * 添加事件监听，推荐在onCreate()里执行
     * 确保listener不会因重复重加，而出现多次回调
     * 请在onDestroy中执行removeSdkListener方法
     */

    public void addSdkListener(YaokanSDKListener listener) {
        if (listener == null) return;
        // Duplicates are dropped so a listener added twice does not get every onBBC message twice.
        if (sdkListenerList.contains(listener)) return;
        sdkListenerList.add(listener);
    }

    /**
     * 注销事件监听，推荐在onDestroy()里执行
     */
    public void removeSdkListener(YaokanSDKListener listener) {
        // A null listener is ignored, and removing one that was never added has no effect.
        if (listener == null) return;
        sdkListenerList.remove(listener);
    }

    public void removeAllSdkListener() {
        // After this, onBBC only reaches the explicit listener argument.
        sdkListenerList.clear();
    }


    /**
     * Set by softApConfig and softApConfigSwitch. While it is true, onBBC takes WiFiStatus
     * messages for the pairing flow instead of passing them to listeners.
     */
    boolean isApConfig = false;


    /**
     * Holds the running soft-AP pairing: the device AP name (model), the activity for UI-thread
     * work, the did, the home network ssid and password, and the pk and d_type the device reports.
     * An empty pk means the device has not answered yet.
     */
    private SoftApConfig softApConfig = new SoftApConfig();
    /**
     * Holds the hot point pairing: the did fetched from the cloud plus the pk and d_type taken
     * from the case 88 WiFiStatus message.
     */
    private SoftApConfig hotPoint = new SoftApConfig();


    public void stopSoftApConfig() {
        // Cancels the soft-AP timer, lowers the flag and clears the shared config, so no later
        // timer tick or WiFiStatus message acts on the old run.
        if (apCountDownTimer != null) apCountDownTimer.cancel();
        isApConfig = false;
        softApConfig.clear();
    }

    public String getSsid(Context context) {
        // Strips the quotes the system adds around the SSID, e.g. "\"HomeNet\"" becomes HomeNet.
        // Unlike getCurrentWifiSSID, it does not check for a null context or connection info.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;

    }

    String getConfigMac() {
        return configMac;
    }

    String getConfigDid() {
        return configDid;
    }

    public void setConfigMac(String configMac, String did) {
        // Written when a device registers (onBBC cases 2 and 88) and reset to "" by the soft-AP
        // and smart config timeouts.
        this.configMac = configMac;
        this.configDid = did;
    }

    public boolean isDeviceOnline(String mac) {
        // Resolves the mac to a did through the WANManager and asks it whether that did is online.
        // Without a did or a manager the answer is false.
        String did = getDid(mac);
        if (!TextUtils.isEmpty(did) && WANManager.instanceWANManager() != null) {
            return WANManager.instanceWANManager().isOnline(did);
        } else return false;

    }

    public boolean isApConfig() {
        return isApConfig;
    }

    public static String getCurrentWifiSSID(Context context) {
        String current_ssid = "";
        // A null context gives "". So does connection info the system returns as null.
        if (context != null) {
            WifiManager wifiManager = (WifiManager)context. getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo==null)return "";
            current_ssid = wifiInfo.getSSID();
            // Strips the surrounding quotes only when both ends are quotes, e.g. "\"YKK-1234\""
            // becomes YKK-1234, while an unquoted name is returned as it is.
            if (current_ssid.length() > 0)
                if (current_ssid.substring(0, 1).equals("\"") &&
                        current_ssid.substring(current_ssid.length() - 1).equals("\""))
                    current_ssid = current_ssid.substring(1, current_ssid.length() - 1);

        }
        return current_ssid;
    }

    String getRegisterCode(String did, String ssid, String pwd) {
        String msg = "";
        // Returns "" until init has filled HOST, so callers get nothing to send before the cloud
        // address is known.
        if (!TextUtils.isEmpty(HOST)) {
            // The port goes in as a string, with an empty last field. The JSON is encoded by
            // YKTools with the argument 5 and prefixed with the literal 42.
            SoftApRegister softApRegister = new SoftApRegister(HOST, "" + PORT, ssid, pwd, did, "");
            String result = new Gson().toJson(softApRegister);
            Logger.e("getRegisterCode");
            if (TextUtils.isEmpty(result)) return "";
            YKTools ykTools = new YKTools();
            msg = "42" + ykTools.encode(5, result);
        }
        return msg;
    }

    /**
     * One timer is created on first use and restarted on later runs, so repeated paramConfig calls
     * share a single 90 second window.
     */
    CountDownTimer paramCount;

    public String getParamDid() {
        return paramDid;
    }

    public void stopParamConfig() {
        // Clearing paramDid and cancelling the timer is all that stopping does; a DID request
        // already in flight still completes and emits its message.
        paramDid = "";
        if (paramCount != null) {
            paramCount.cancel();
        }
    }

    public void paramConfig(final String ssid, final String pwd) {
        // Gets or creates the WANManager for getMUrl(). Without a live connection it connects
        // first and defers paramGetDid to the connected callback, so the did subscription happens
        // on a connected manager.
        final WANManager manager = WANManager.instanceWANManager(app, getMUrl());
        if (!manager.isConnect()) {
            manager.connect();
            manager.setOnConnectedListener(new WANManager.OnConnectedListener() {
                @Override
                public void onConnected() {
                    paramGetDid(manager, ssid, pwd);
                }
            });
        } else {
            paramGetDid(manager, ssid, pwd);
        }


    }

    /**
     * The did of the running param config. getParamDid exposes it, and stopParamConfig resets it
     * to "".
     */
    String paramDid = "";

    private void paramGetDid(final WANManager manager, final String ssid, final String pwd) {
        // ParamConfigStart goes out with no message before the timer starts or the DID is fetched.
        onBBC(MsgType.ParamConfigStart, null, null);
        // With 90000 ms and a 3000 ms interval the ticks do nothing, so only onFinish matters. It
        // fires about 90 seconds after the last start or restart.
        if (paramCount == null) {
            paramCount = new CountDownTimer(90000, 3000) {

                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    SoftApConfigResult result = new SoftApConfigResult();
                    // A timeout is reported as ParamConfigResult with error code -8 and result
                    // false, and then stopParamConfig resets the state.
                    result.setErrCode(-8);
                    result.setResult(false);
                    result.setMac("配网超时");
                    onBBC(MsgType.ParamConfigResult, new YkMessage(-1, "配网超时", result), null);
                    stopParamConfig();
                }
            }.start();
        } else {
            paramCount.cancel();
            paramCount.start();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "开始配网");
                HotPointConfigResult result = new HotPointConfigResult();
                Log.e(TAG, "获取DID");
                // imp.getDid runs on this worker thread, so the caller's thread, often the UI
                // thread, does not wait on the cloud.
                BaseR<DidResult> getDid = imp.getDid();
                if (getDid == null || getDid.getData() == null || TextUtils.isEmpty(getDid.getData().getDid())) {
                    Log.e(TAG, "DID获取失败");
                    result.setErrCode(-7);
                    result.setMsg("DID获取失败");
                    // A failed DID fetch is reported under MsgType.HotPointConfigResult with error
                    // code -7. The 90 second timer is left running.
                    onBBC(MsgType.HotPointConfigResult, new YkMessage(-1, "DID获取失败", result), null);
                    return;
                }
                final String did = getDid.getData().getDid();
                Log.e(TAG, "获得DID：" + did);
                paramDid = did;
                // The did is subscribed on the manager before GetConfigParam is emitted. The
                // registration code built by getRegisterCode travels as that message's data.
                manager.subDid(paramDid);
                onBBC(MsgType.GetConfigParam, new YkMessage(0, "获取成功", getRegisterCode(did, ssid, pwd)), null);
            }
        }).start();
    }

    public void softApConfig(final Activity context, final String ssid, final String pwd, final String model) {
        // The config is cleared and given the new model and activity before the isApConfig check.
        // A second call during a run therefore replaces the target AP and activity of the active
        // run and then returns.
        if (softApConfig != null) {
            softApConfig.clear();
            softApConfig.setModel(model);
            softApConfig.setActivity(context);
        }
        if (isApConfig) return;
        isApConfig = true;

        if (apCountDownTimer != null) apCountDownTimer.cancel();
        {
            // 90 seconds in 5 second ticks, about 18 ticks. Each tick reads the SSID the phone is
            // currently on and decides the next step from it.
            apCountDownTimer = new CountDownTimer(90000L, 5000L) {
                @Override
                public void onTick(long l) {
                    String currentSsid = getCurrentWifiSSID(context);
                    Logger.e("check wifi:" + currentSsid + "   " + l);
                    // Ticks are skipped while more than 45000 ms remain, roughly the first nine.
                    // That gives the DID fetch and the AP join time before any check runs.
                    if (l > 45000L) return;
                    if (!TextUtils.isEmpty(currentSsid) && currentSsid.contains("YKK-")) {
                        // Connected to a YKK- AP with no pk yet: a new NettyTcpClient opens on the
                        // activity's UI thread on every such tick until the device answers. A
                        // missing or finishing activity skips the attempt.
                        if (TextUtils.isEmpty(softApConfig.getPk())) {
                            if (softApConfig.getActivity() == null || softApConfig.getActivity().isFinishing())
                                return;
                            softApConfig.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nettyTcpClient = new NettyTcpClient(softApConfig);
                                    nettyTcpClient.connect();
                                }
                            });
                        }

                    } else if (!TextUtils.isEmpty(currentSsid) && !TextUtils.isEmpty(softApConfig.getPk())) {
                        // The phone has left the device AP and the pk is known, so the did's
                        // status is polled each tick, presumably until the device appears online.
                        Logger.e("queryStatus did:" + softApConfig.getDid());
                        WANManager.instanceWANManager().queryStatus(softApConfig.getDid());
                    }

                }

                @Override
                public void onFinish() {
                    // The timeout clears the registered MAC and did, lowers the flag and reports
                    // SoftApConfigResult with code 1002 and the result serialized as the message
                    // text. stopSoftApConfig then clears the config.
                    setConfigMac("", "");
                    isApConfig = false;
                    SoftApConfigResult result = new SoftApConfigResult();
                    result.setResult(false);
                    result.setMac("配网超时");
                    result.setErrCode(1);
                    onBBC(MsgType.SoftApConfigResult, new YkMessage(1002, new Gson().toJson(result)), null);
                    stopSoftApConfig();
                }
            };
            apCountDownTimer.start();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // SoftApConfigStart is emitted from the worker thread, so listeners see it on a
                // background thread.
                onBBC(MsgType.SoftApConfigStart, null, null);

                Log.e(TAG, "开始配网");
                SoftApConfigResult result = new SoftApConfigResult();
                Log.e(TAG, "获取DID");
                BaseR<DidResult> getDid = imp.getDid();
                // The flag is checked after the slow DID fetch, so a stopSoftApConfig call made
                // during the fetch abandons the run without an error message.
                if (!isApConfig) return;
                if (getDid == null || getDid.getData() == null || TextUtils.isEmpty(getDid.getData().getDid())) {
                    Log.e(TAG, "DID获取失败");
                    result.setErrCode(-7);
                    result.setMsg("DID获取失败");
                    onBBC(MsgType.SoftApConfigResult, new YkMessage(-1, "DID获取失败", result), null);
                    isApConfig = false;
                    return;
                }
                final String did = getDid.getData().getDid();
                softApConfig.setDid(did);


                Log.e(TAG, "获得DID：" + did);
                // The home network ssid and password are stored for onBBC case 2, which rejoins
                // that network after the device registers.
                softApConfig.setSsid(ssid);
                softApConfig.setPsw(pwd);

                {
                    Log.e(TAG, "连接热点");

                    // The device AP, named by model, is joined as an open network. A saved
                    // configuration is reused when WifiSupport.isExsits finds one; otherwise a new
                    // no-password configuration is created.
                    WifiConfiguration wifiConfiguration= WifiSupport.isExsits(model, context,false);
                    if(wifiConfiguration==null){
                        Log.e(TAG, "连接热点    1");
                        WifiConfiguration wifiConfig = WifiSupport.createWifiConfig( model, "", WifiSupport.WifiCipherType.WIFICIPHER_NOPASS);
                        Log.e(TAG, "连接热点    2");
                        // On Android Q and later the join goes through easyWifi.connectWifi2;
                        // earlier versions add the network through WifiSupport.addNetWork.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            easyWifi.connectWifi2(wifiConfig,"");
                        }else {
                            WifiSupport.addNetWork(wifiConfig, context);
                        }
                    }
                    else {
                        Log.e(TAG, "连接热点    3");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            easyWifi.connectWifi2(wifiConfiguration,"");
                        }
                        else {
                            WifiSupport.addNetWork(wifiConfiguration, context);
                        }
                    }

                }
            }
        }).start();
    }

    //udp发消息
    public void sendMessage(String message) {
        // Sends one UDP broadcast with Netty. Each call builds its own event loop group and
        // bootstrap and shuts them down in finally, so a channel exists only for the length of one
        // send.
        EventLoopGroup group = null;
        Bootstrap bootstrap = null;
        try {
            group = new NioEventLoopGroup();
            bootstrap = new Bootstrap();
            bootstrap.group(group)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .channel(NioDatagramChannel.class)
                    .handler(new CLientHandler());

            // The local port comes from the system property yaokan.hotpoint.local.port, default
            // 9090. A port already bound makes bind throw, and the exception is only logged.
            Channel ch = bootstrap.bind(Integer.getInteger("yaokan.hotpoint.local.port", 9090)).sync().channel();

            // The text is sent as UTF-8 to the host in yaokan.broadcast.host and the port in
            // yaokan.hotpoint.device.port (default 2525), each falling back to its built-in
            // default. sync waits until the write completes.
            ch.writeAndFlush(new DatagramPacket(Unpooled.copiedBuffer(message, CharsetUtil.UTF_8), new InetSocketAddress(System.getProperty("yaokan.broadcast.host", "192.168.43.255"), Integer.getInteger("yaokan.hotpoint.device.port", 2525)))).sync();
            ch.closeFuture();
        } catch (Exception e) {
            Logger.e(TAG + "!!Exception!", e.toString());
        } finally {
            // Shutting the group down in finally ends the channel even when bind or write throws,
            // so no event loop threads are left behind by a failed send.
            if (group != null)
                group.shutdownGracefully();
        }
    }

    public static class CLientHandler extends SimpleChannelInboundHandler<DatagramPacket> {


        @Override
        protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
            // Replies that arrive while the send's group is still alive are decoded as UTF-8 and
            // only logged.
            String rev = packet.content().toString(CharsetUtil.UTF_8);
            Logger.e(TAG + "???", rev);
        }
    }

    /**
     * The event loop group of the hot point UDP receiver. finishHotPointConfig shuts it down,
     * which closes the channel and lets receiveUDP return.
     */
    EventLoopGroup reGroup;

    public void receiveUDP() {
        try {
            Bootstrap bootstrap = new Bootstrap();
            reGroup = new NioEventLoopGroup();
            // Binds a broadcast-enabled UDP channel with UdpServerHandler on the port from
            // yaokan.hotpoint.port, default 5600.
            bootstrap.group(reGroup)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .handler(new UdpServerHandler());

            // await on closeFuture blocks the calling thread until the channel closes, which is
            // why hotPointConfig runs this on its own thread. The listener runs at close time, so
            // the success or failure log describes how the channel closed.
            bootstrap.bind(Integer.getInteger("yaokan.hotpoint.port", 5600)).sync().channel().closeFuture().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        Logger.e(Yaokan.TAG, "Lan开启成功");
                        LogU.i(MsgType.Lan.name(),"开启成功");
                    } else {
                        Logger.e(Yaokan.TAG, "Lan开启失败");
                        LogU.i(MsgType.Lan.name(),"开启失败");
                    }
                }
            }).await();


        } catch (Exception e) {
            // A bind failure, such as the port already in use, ends up here: it is logged as a LAN
            // start failure and the method returns.
            Logger.e(TAG + "Lan开启失败!!!", e.toString());
            LogU.i(MsgType.Lan.name(),"开启失败");
        }
    }



    public YkDevice getYkDevice(String mac) {
        return DBUtils.getYkDevice(mac);
    }

    public void publishDown(String did, String code) {
        // No null check on the manager here, unlike most WANManager calls in this class.
        WANManager.instanceWANManager().publishDown(did, code);

    }

    public void rfOsmV2(final String randomNo, final int btp, final int bid, final int ctn, final String deviceNo) {
        // Like every cloud request below, this refuses to run before init has succeeded and
        // reports NotInit instead.
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Every cloud request below shares this branching. A null response reports
                // nothing. Data present sends the typed message carrying the data. No data with a
                // non-zero code, -2 included, sends the typed message with the error. No data with
                // code 0 falls to the last branch and reports MsgType.Other.
                BaseR<CreateGfskResult> createGfskResultBaseR = imp.rfOsmV2(randomNo, btp, bid, ctn, deviceNo);
                if (createGfskResultBaseR != null && createGfskResultBaseR.getData() != null) {
                    YkMessage message = new YkMessage(createGfskResultBaseR.getErrorCode(), createGfskResultBaseR.getMessage());
                    message.setData(createGfskResultBaseR.getData());
                    onBBC(MsgType.CreateGfskResult, message, null);
                } else if (createGfskResultBaseR != null && createGfskResultBaseR.getErrorCode() != 0) {

                    onBBC(MsgType.CreateGfskResult, new YkMessage(createGfskResultBaseR.getErrorCode(), createGfskResultBaseR.getMessage()), null);
                } else if (createGfskResultBaseR != null && createGfskResultBaseR.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(createGfskResultBaseR.getErrorCode(), createGfskResultBaseR.getMessage()), null);
                }
            }
        });
        thread.start();


    }

    public void getProduceMac(final String deviceNo, final int ctn, final int bid) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Same branching as rfOsmV2, under ProduceMacResult.
                BaseR<GfskMacResult> result = imp.getProduceMac(deviceNo, ctn, bid);
                if (result != null && result.getData() != null) {
                    YkMessage message = new YkMessage(result.getErrorCode(), result.getMessage());
                    message.setData(result.getData());
                    onBBC(MsgType.ProduceMacResult, message, null);
                } else if (result != null && result.getErrorCode() != 0) {

                    onBBC(MsgType.ProduceMacResult, new YkMessage(result.getErrorCode(), result.getMessage()), null);
                } else if (result != null && result.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(result.getErrorCode(), result.getMessage()), null);
                }
            }
        });
        thread.start();
    }

    public void getGfskModels(final int ctn, final int bid) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Same branching as rfOsmV2. Results with data are reported as RfModels.
                BaseR<List<RfModels>> result = imp.getModels(ctn, bid);
                if (result != null && result.getData() != null) {
                    YkMessage message = new YkMessage(result.getErrorCode(), result.getMessage());
                    message.setData(result.getData());
                    onBBC(MsgType.RfModels, message, null);
                } else if (result != null && result.getErrorCode() != 0) {

                    onBBC(MsgType.RfModels, new YkMessage(result.getErrorCode(), result.getMessage()), null);
                } else if (result != null && result.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(result.getErrorCode(), result.getMessage()), null);
                }
            }
        });
        thread.start();

    }

    /**
     * Guards hotPointConfig against re-entry and, with isApConfig, routes WiFiStatus messages in
     * onBBC to the pairing code.
     */
    boolean isHotPoint = false;

    public void stopHotPointConfig() {
        // Stopping does the same cleanup as a finished run: the UDP receiver shuts down, the flag
        // drops and the timer is cancelled.
        finishHotPointConfig();
    }

    public void hotPointConfig() {
        // A second call during a run is ignored, so only one receiver and one DID request exist at
        // a time.
        if (isHotPoint) return;
        onBBC(MsgType.HotPointStart, null, null);

        isHotPoint = true;
        // hotPoint is cleared before the DID thread starts, so the timer does not register with a
        // did from an earlier run.
        hotPoint.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // receiveUDP blocks until finishHotPointConfig shuts reGroup down, so it needs its
                // own thread.
                receiveUDP();
            }
        }).start();

        if (count == null) {
            // 60 seconds in 3 second ticks. Reusing the timer on a later run restarts the full 60
            // seconds.
            count = new CountDownTimer(60000L, 3000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Nothing is sent until the DID thread stores a did. After that, each tick
                    // broadcasts the encoded registration through sendMessage, at most about 20
                    // times in the 60 seconds.
                    if (!TextUtils.isEmpty(hotPoint.getDid())) {
                        // Only HOST, the port as a string and the did go into this registration;
                        // the home network credentials are not part of it.
                        String result = new Gson().toJson(new SoftApRegister(HOST, "" + PORT, hotPoint.getDid()));
                        Log.e(TAG, "register" + result);
                        YKTools ykTools = new YKTools();
                        String msg = "42" + ykTools.encode(5, result);
                        sendMessage(msg);
                    }
                }

                @Override
                public void onFinish() {
                    SoftApConfigResult result = new SoftApConfigResult();
                    result.setErrCode(-8);
                    result.setResult(false);
                    result.setMac("配网超时");
                    // A timeout reports HotPointConfigResult with error code -8 and then runs the
                    // same cleanup as a stop.
                    onBBC(MsgType.HotPointConfigResult, new YkMessage(-1, "配网超时", result), null);
                    finishHotPointConfig();
                }
            }.start();
        } else {
            count.cancel();
            count.start();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "开始配网");
                HotPointConfigResult result = new HotPointConfigResult();
                Log.e(TAG, "获取DID");
                // A failed DID fetch reports code -7 and ends the run at once, so the timer does
                // not wait out its full 60 seconds.
                BaseR<DidResult> getDid = imp.getDid();
                if (getDid == null || getDid.getData() == null || TextUtils.isEmpty(getDid.getData().getDid())) {
                    Log.e(TAG, "DID获取失败");
                    result.setErrCode(-7);
                    result.setMsg("DID获取失败");
                    onBBC(MsgType.HotPointConfigResult, new YkMessage(-1, "DID获取失败", result), null);
                    finishHotPointConfig();
                    return;
                }
                final String did = getDid.getData().getDid();
                Log.e(TAG, "获得DID：" + did);
                // Storing the did is what arms the registration broadcasts in the timer's onTick.
                hotPoint.setDid(did);

            }
        }).start();

    }

    /**
     * count times the hot point run; apCountDownTimer times whichever soft-AP variant is running,
     * and the two variants replace each other's timer.
     */
    CountDownTimer count;
    CountDownTimer apCountDownTimer;

    private void finishHotPointConfig() {
        // Shutting the group down closes the UDP channel, which releases the thread blocked in
        // receiveUDP.
        if (reGroup != null)
            reGroup.shutdownGracefully();
        isHotPoint = false;
        if (count != null) {
            count.cancel();
        }
    }

    public void softApConfigSwitch(final Activity context, final String ssid, final String pwd, final String model) {
        // Runs the switch variant without clearing saved Wi-Fi entries.
        softApConfigSwitch(context, ssid, pwd, model, false);
    }

    public void softApConfigSwitch(final Activity context, final String ssid, final String pwd, final String model, final boolean isClearWifi) {
        // As in softApConfig, the config is cleared and given the new model and activity before
        // the re-entry guard.
        if (softApConfig != null) {
            softApConfig.clear();
            softApConfig.setModel(model);
            softApConfig.setActivity(context);
        }
        if (isApConfig) return;
        isApConfig = true;

        if (apCountDownTimer != null) apCountDownTimer.cancel();
        {
            // Twice the softApConfig window: 180 seconds with 5 second ticks. The phone leaves the
            // home network for the device AP and comes back within this run.
            apCountDownTimer = new CountDownTimer(180000L, 5000L) {
                @Override
                public void onTick(long l) {
                    String currentSsid = getCurrentWifiSSID(context);
                    Logger.e("check wifi:" + currentSsid + "   " + l);
                    // Ticks are skipped while more than 160000 ms remain, roughly the first four
                    // (about 20 seconds).
                    if (l > 160000L) return;
                    // The branch order matters. On any non-YKK- network, the "unknown ssid" text
                    // included, with no pk yet, the app is asked through SwitchWifi to move the
                    // phone onto the device AP. The later branches only apply once the phone is on
                    // the AP or the pk is known.
                    if (!TextUtils.isEmpty(currentSsid) && !currentSsid.contains("YKK-") && TextUtils.isEmpty(softApConfig.getPk())) {
                        onBBC(MsgType.SwitchWifi, new YkMessage(0,"",null), null);
                    } else if (!TextUtils.isEmpty(currentSsid) && currentSsid.contains("YKK-")) {
                        // On the device AP with no pk, the TCP client starts on the UI thread. The
                        // return stops this tick from also trying to rejoin the home network.
                        if (TextUtils.isEmpty(softApConfig.getPk())) {
                            if (softApConfig.getActivity() == null || softApConfig.getActivity().isFinishing())
                                return;
                            softApConfig.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nettyTcpClient = new NettyTcpClient(softApConfig);
                                    nettyTcpClient.connect();

                                }
                            });
                            return;
                        }
                        {
                            // On the device AP with the pk known, the phone rejoins the home
                            // network as WPA with the stored password. isClearWifi is passed
                            // through to WifiSupport.isExsits.
                            WifiConfiguration wifiConfiguration = WifiSupport.isExsits(softApConfig.getSsid(), app, isClearWifi);

                            if (wifiConfiguration == null) {
                                WifiConfiguration wifiConfig = WifiSupport.createWifiConfig(softApConfig.getSsid(),
                                        softApConfig.getPsw(), WifiSupport.WifiCipherType.WIFICIPHER_WPA);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    easyWifi.connectWifi2(wifiConfig, softApConfig.getPsw());
                                } else {
                                    WifiSupport.addNetWork(wifiConfig, app);

                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    easyWifi.connectWifi2(wifiConfiguration, softApConfig.getPsw());
                                } else {
                                    WifiSupport.addNetWork(wifiConfiguration, app);
                                }
                            }

                        }


                    } else if (!TextUtils.isEmpty(currentSsid) && currentSsid.contains("unknown ssid") && !TextUtils.isEmpty(softApConfig.getPk())) {

                        {
                            // When the system reports "unknown ssid" after the pk has arrived, the
                            // home network join is retried the same way as in the branch above.
                            WifiConfiguration wifiConfiguration = WifiSupport.isExsits(softApConfig.getSsid(), app, isClearWifi);

                            if (wifiConfiguration == null) {
                                WifiConfiguration wifiConfig = WifiSupport.createWifiConfig(softApConfig.getSsid(),
                                        softApConfig.getPsw(), WifiSupport.WifiCipherType.WIFICIPHER_WPA);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    easyWifi.connectWifi2(wifiConfig, softApConfig.getPsw());
                                } else {
                                    WifiSupport.addNetWork(wifiConfig, app);

                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    easyWifi.connectWifi2(wifiConfiguration, softApConfig.getPsw());
                                } else {
                                    WifiSupport.addNetWork(wifiConfiguration, app);
                                }
                            }

                        }


                    } else if (!TextUtils.isEmpty(currentSsid) && !TextUtils.isEmpty(softApConfig.getPk())) {
                        // On some other named network with the pk known, the did's status is
                        // polled each tick.
                        Logger.e("queryStatus did:" + softApConfig.getDid());
                        WANManager.instanceWANManager().queryStatus(softApConfig.getDid());

                    }

                }

                @Override
                public void onFinish() {
                    // The timeout report matches softApConfig: code 1002 with the serialized
                    // result, then the state is cleared.
                    setConfigMac("", "");
                    isApConfig = false;
                    SoftApConfigResult result = new SoftApConfigResult();
                    result.setResult(false);
                    result.setMac("配网超时");
                    result.setErrCode(1);
                    onBBC(MsgType.SoftApConfigResult, new YkMessage(1002, new Gson().toJson(result)), null);
                    stopSoftApConfig();
                }
            };
            apCountDownTimer.start();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                onBBC(MsgType.SoftApConfigStart, null, null);

                Log.e(TAG, "开始配网");
                SoftApConfigResult result = new SoftApConfigResult();
                Log.e(TAG, "获取DID");
                BaseR<DidResult> getDid = imp.getDid();
                // A stop during the DID fetch abandons the run here without a message.
                if (!isApConfig) return;
                if (getDid == null || getDid.getData() == null || TextUtils.isEmpty(getDid.getData().getDid())) {
                    Log.e(TAG, "DID获取失败");
                    result.setErrCode(-7);
                    result.setMsg("DID获取失败");
                    // Unlike softApConfig, this failure is sent with an empty message text; the -7
                    // code is in the result object.
                    onBBC(MsgType.SoftApConfigResult, new YkMessage(-1, "", result), null);
                    isApConfig = false;
                    return;
                }
                final String did = getDid.getData().getDid();
                softApConfig.setDid(did);


                Log.e(TAG, "获得DID：" + did);
                softApConfig.setSsid(ssid);
                softApConfig.setPsw(pwd);

                {
                    Log.e(TAG, "连接热点");
                    // Joins the device AP named by model as an open network. isClearWifi is handed
                    // to WifiSupport.isExsits as in the timer.
                    WifiConfiguration wifiConfiguration = WifiSupport.isExsits(model, context, isClearWifi);
                    if (wifiConfiguration == null) {
                        Log.e(TAG, "连接热点    1");
                        WifiConfiguration wifiConfig = WifiSupport.createWifiConfig(model, "", WifiSupport.WifiCipherType.WIFICIPHER_NOPASS);
                        Log.e(TAG, "连接热点    2");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            easyWifi.connectWifi2(wifiConfig, "");
                        } else {
                            WifiSupport.addNetWork(wifiConfig, context);
                        }
                    } else {
                        Log.e(TAG, "连接热点    3");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            easyWifi.connectWifi2(wifiConfiguration, "");
                        } else {
                            WifiSupport.addNetWork(wifiConfiguration, context);
                        }
                    }

                }
            }
        }).start();
    }

    /**
     * @description 连接设备开启的WiFi热点
     */
    public static boolean connectToSocketWifi(WifiManager wifiManager, String ssid) {
        // Adds an open network with the quoted SSID and enables it with disableOthers true, so the
        // phone leaves its current network for this one.
        Log.e(TAG, "要連接的socket wifi====>" + ssid);

        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = "\"" + ssid + "\"";
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // The first attempt sets an empty quoted WEP key. When addNetwork returns -1, a second
        // open configuration without any WEP key is tried.
        wifiConfig.wepKeys[0] = "\"\"";

        int netId1 = wifiManager.addNetwork(wifiConfig);
        if (netId1 != -1) {
            wifiManager.enableNetwork(netId1, true);
            Log.e(TAG, "連接設備成功");
            return true;
        } else {
            Log.e(TAG, "第一次連接失敗，嘗試第二次。");
            wifiConfig = new WifiConfiguration();
            wifiConfig.SSID = "\"" + ssid + "\"";
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

            // If the second addNetwork also returns -1, the method gives up and returns false;
            // nothing is enabled.
            int netId2 = wifiManager.addNetwork(wifiConfig);
            if (netId2 != -1) {
                wifiManager.enableNetwork(netId2, true);
                Log.e(TAG, "連接設備成功");
                return true;
            } else {
                Log.e(TAG, "連接設備失敗");
                return false;
            }
        }
    }

    /**
     * The TCP link to a device on its AP. The timers and onBBC case 0 replace this field with a
     * new client, and case 2 disconnects the current one.
     */
    NettyTcpClient nettyTcpClient;

    /**
     * The running smart config task, kept so stopSmartConfig and the timeout can interrupt it.
     */
    EsptouchTask mEsptouchTask;
    CountDownTimer countDownTimer;

    /**
     * Static, so the re-entry guard of smartConfig covers the whole process.
     */
    public static boolean isSmartConfig = false;

    public void stopSmartConfig() {
        // Interrupts the task. The flag is only reset when a timer exists, and CancelSmartConfig
        // goes out to listeners in every case.
        if (mEsptouchTask != null)
            mEsptouchTask.interrupt();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            isSmartConfig = false;
        }
        onBBC(MsgType.CancelSmartConfig, null, null);
    }

    public void smartConfig(final Context context, final String pwd) {
        // A second call while a run is active is ignored.
        if (isSmartConfig) return;
        isSmartConfig = true;

        if (countDownTimer == null) {
            // 90 seconds in 1 second ticks. Ticks only log; onFinish interrupts the task and
            // reports SmartConfigResult with code 1002.
            countDownTimer = new CountDownTimer(90000, 1000) {
                @Override
                public void onTick(long l) {
                    Logger.e("onTick:" + l);
                }

                @Override
                public void onFinish() {
                    setConfigMac("", "");
                    isSmartConfig = false;
                    if (mEsptouchTask!=null) mEsptouchTask.interrupt();
                    SmartConfigResult result = new SmartConfigResult();
                    result.setResult(false);
                    result.setMac("配网超时");
                    result.setErrcode(1);
                    onBBC(MsgType.SmartConfigResult, new YkMessage(1002, new Gson().toJson(result)), null);
                }
            }.start();
        } else {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // LANManager state is reset before the broadcast starts. StartSmartConfig is then
                // sent from this worker thread.
                if (LANManager.instanceLANManager(app) != null)
                    LANManager.instanceLANManager(app).reset();
                onBBC(MsgType.StartSmartConfig, null, null);
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                final SmartConfigResult result = new SmartConfigResult();

                // WifiInfo.getFrequency exists from API 21 on, so older devices skip the band
                // check. A frequency in MHz strictly between 4900 and 5900, such as 5180, ends the
                // run with a not-supported error, while 2437 passes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int freq = wifiInfo.getFrequency();
                    if (freq > 4900 && freq < 5900) {

                        result.setResult(false);
                        result.setMac("不支持5G");
                        result.setErrcode(1);
                        LogU.i(MsgType.SmartConfigResult.name(),"不支持5G");
                        countDownTimer.cancel();
                        isSmartConfig = false;
                        onBBC(MsgType.SmartConfigResult, new YkMessage(-1, new Gson().toJson(result)), null);
                        return;
                    }
                }
                // The SSID is unquoted the same way as in getSsid before it is turned into bytes.
                String ssid = wifiInfo.getSSID();
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                String bssid = wifiInfo.getBSSID();
                // Without a BSSID there is nothing to target, so the timer is cancelled, the flag
                // lowered and an error reported with code -1.
                if (TextUtils.isEmpty(bssid)) {
                    result.setResult(false);
                    result.setMac("BSSID获取失败");
                    result.setErrcode(1);
                    LogU.i(MsgType.SmartConfigResult.name(),"BSSID获取失败");
                    countDownTimer.cancel();
                    isSmartConfig = false;
                    onBBC(MsgType.SmartConfigResult, new YkMessage(-1, new Gson().toJson(result)), null);

                    return;
                }
                LogU.i(MsgType.StartSmartConfig.name(),ssid+"&"+ bssid);

                // SSID, BSSID and password all go to the task as bytes, and the listener below is
                // attached before execution starts.
                mEsptouchTask = new EsptouchTask(ByteUtil.getBytesByString(ssid), TouchNetUtil.parseBssid2bytes(bssid),
                        ByteUtil.getBytesByString(pwd), context);
                mEsptouchTask.setPackageBroadcast(true);
                mEsptouchTask.setEsptouchListener(new IEsptouchListener() {
                    @Override
                    public void onEsptouchResultAdded(IEsptouchResult esptouchResult) {
                        // Each result the task adds is recorded as soon as it arrives. The MAC is
                        // uppercased with colons removed, e.g. aa:bb:cc becomes AABBCC, and passed
                        // to the LANManager.
                        result.setResult(esptouchResult.isSuc());
                        String ip = esptouchResult.getInetAddress().getHostAddress();
                        result.setIp(ip);
                        result.setMac(esptouchResult.getBssid().toUpperCase().replaceAll(":", ""));
                        if (LANManager.instanceLANManager() != null)
                            LANManager.instanceLANManager().putSc(result.getMac());
                    }
                });
                Log.e("YKK", "开始配网");
                // Runs on this worker thread until the task returns its list.
                List<IEsptouchResult> list = mEsptouchTask.executeForResults(5);

                // A null list is reported as the configuration port being in use: the timer is
                // cancelled, the flag lowered, and the result goes out both serialized and as
                // data.
                if (list == null) {
                    result.setResult(false);
                    result.setMac("配网端口被占用");
                    result.setErrcode(1);
                    LogU.i(MsgType.SmartConfigResult.name(),"配网端口被占用");
                    countDownTimer.cancel();
                    isSmartConfig = false;
                    onBBC(MsgType.SmartConfigResult, new YkMessage(-1, new Gson().toJson(result), result), null);

                    return;
                }
                for (IEsptouchResult tResult : list) {
                    // Cancelled entries are skipped. A successful one overwrites the shared result
                    // with its IP and raw BSSID, and its uppercased BSSID is passed to the
                    // LANManager.
                    if (!tResult.isCancelled()) {
                        result.setResult(tResult.isSuc());
                        if (tResult.isSuc()) {
                            //配网成功
                            String ip = tResult.getInetAddress().getHostAddress();
                            result.setIp(ip);
                            result.setMac(tResult.getBssid());
                            if (LANManager.instanceLANManager() != null)
                                LANManager.instanceLANManager().putSc(result.getMac().toUpperCase());


                        }
                    }

                }

            }
        }).start();
    }

    /**
     * @param msgType
     * @param msg
     * @param listener 公共回调函数，这里用于处理app层不需要关注的数据
     */
    public void onBBC(MsgType msgType, YkMessage msg, YaokanSDKListener listener) {
        // The dispatch point for everything the SDK reports. While a soft-AP or hot point run is
        // active, WiFiStatus messages are consumed by the pairing logic below and never reach
        // listeners. ConfigTake is dropped. Everything else goes to every registered listener,
        // then to the DeviceOnline bookkeeping, the crash log for non-zero codes, and finally the
        // explicit listener argument.
        if (msg != null)
            Logger.e("onBBC " + msgType + msg.toString());
        else
            Logger.e("onBBC " + msgType);
        // The code of the WiFiStatus message selects the pairing step. Codes -1 and 1 and any
        // unlisted code do nothing, but the message is still consumed.
        if ((isApConfig||isHotPoint) && msgType == MsgType.WiFiStatus) {
            int code = msg.getCode();
            switch (code) {
                case -1:
                    break;
                case 0:
                    // Code 0 only matters to the soft-AP flow, so a hot point run alone returns
                    // here.
                    if (!isApConfig) return;
                    // A 1000 ms debounce. Messages at 0, 0.5 and 1.6 seconds connect on the first
                    // and third. Every message with data moves lastWfiTime, so a burst keeps
                    // pushing the next connect back. Returning early on an empty config skips that
                    // update.
                    long cur = System.currentTimeMillis();
                    if (msg.getCode() == 0 && msg.getData() != null) {
                        if (cur - lastWfiTime > 1000 && !TextUtils.isEmpty(((WifiBean) msg.getData()).getWifiName())) {
                            if (softApConfig.isEmpty()) {

                                return;
                            }
                            // The TCP connect waits 2 seconds on a Timer thread and then runs on
                            // the activity's UI thread. A missing or finishing activity skips it.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (softApConfig.getActivity() == null || softApConfig.getActivity().isFinishing())
                                        return;
                                    softApConfig.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            nettyTcpClient = new NettyTcpClient(softApConfig);
                                            nettyTcpClient.connect();
                                        }
                                    });
                                }
                            }, 2000);

                        }
                        lastWfiTime = cur;
                    }
                    break;
                case 1:
                    break;
                case 2:

                    // Code 2 carries the device's registration reply, recognized by the text
                    // containing "mac". On Android Q and later, the Wi-Fi callback that kept the
                    // phone on the device AP is unregistered first.
                    if (msg.getMsg().contains("mac")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            easyWifi.unregisterNetworkCallback();
                        }
                        // Listeners get SendToDevice as soon as the reply is parsed. The rest only
                        // runs when the parsed reply has a MAC.
                        ApReturn ar = new Gson().fromJson(msg.getMsg(), ApReturn.class);
                        onBBC(MsgType.SendToDevice, new YkMessage(), null);
                        Log.e(TAG, "获得注册信息");
                        if (ar != null && !TextUtils.isEmpty(ar.getMac())) {
                            // Setting pk switches the timer ticks from connecting to the AP to
                            // polling status or rejoining the home network.
                            softApConfig.setPk(ar.getPk());
                            softApConfig.setD_type(ar.getD_type());
                            // The TCP link to the device is closed because the device now has what
                            // it needs.
                            if (nettyTcpClient != null) {
                                nettyTcpClient.disconnect();
                                Log.e(TAG, "断开TCP");

                            }

                            {
                                YkDevice device = new YkDevice();
                                device.setModel(ar.getD_type());
                                device.setMac(ar.getMac());
                                device.setDid(softApConfig.getDid());
                                YkDevice device1 = new YkDevice();
                                device1.setDid(softApConfig.getDid());
                                device1.setMac(ar.getMac());
                                device1.setName("YKK");
                                device1.setName(ar.getD_type());
                                // The device is stored by mac with the fetched did and the
                                // reported d_type as its name, and passed to the WANManager under
                                // that did.
                                instance().inputYkDeviceToDB(device1);
                                if (WANManager.instanceWANManager() != null) {
                                    Log.e(TAG, "订阅");
                                    WANManager.instanceWANManager().putDevice(softApConfig.getDid(), device1);

                                }
                            }
                            // configMac and configDid now name the freshly paired device.
                            setConfigMac(ar.getMac(), softApConfig.getDid());
                            Log.e(TAG, "连接WI-FI");
                            WifiConfiguration wifiConfiguration = WifiSupport.isExsits(softApConfig.getSsid(), app);
                            if (wifiConfiguration == null) {
                                WifiConfiguration wifiConfig = WifiSupport.createWifiConfig(softApConfig.getSsid(),
                                        softApConfig.getPsw(), WifiSupport.WifiCipherType.WIFICIPHER_WPA);
                                // On versions before Q the home network is added back through
                                // WifiSupport here. On Q and later the switch variant's timer does
                                // the rejoin.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    WifiSupport.addNetWork(wifiConfig, app);
                                }
                            } else {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    WifiSupport.addNetWork(wifiConfiguration, app);
                                }
                            }
                        }
                    }

                    break;
                case 3:
                    // Code 3 means the phone is off the device AP. While no pk has arrived, the AP
                    // named by model is joined again as an open network.
                    String ssid = softApConfig.getModel();
                    if (TextUtils.isEmpty(softApConfig.getPk())) {
                        {
                            WifiConfiguration wifiConfiguration = WifiSupport.isExsits(ssid, app);
                            if (wifiConfiguration == null) {

                                WifiConfiguration wifiConfig = WifiSupport.createWifiConfig(ssid,
                                        "", WifiSupport.WifiCipherType.WIFICIPHER_NOPASS);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    easyWifi.connectWifi2(wifiConfig,"");
                                } else {
                                    WifiSupport.addNetWork(wifiConfig, app);
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    easyWifi.connectWifi2(wifiConfiguration,"");
                                } else {
                                    WifiSupport.addNetWork(wifiConfiguration, app);
                                }
                            }

                        }
                    }
                    break;
                case 88:
                    // Code 88 carries the hot point registration reply. pk and d_type are stored
                    // on hotPoint, and the device is saved offline with d_type as its name.
                    ApReturn ar = new Gson().fromJson(msg.getMsg(), ApReturn.class);
                    hotPoint.setPk(ar.getPk());
                    hotPoint.setD_type(ar.getD_type());
                    {
                        YkDevice device = new YkDevice();
                        device.setDid(hotPoint.getDid());
                        device.setMac(ar.getMac());
                        device.setName("YKK");
                        device.setName(ar.getD_type());
                        device.setOnline(false);
                        instance().inputYkDeviceToDB(device);
                        if (WANManager.instanceWANManager() != null) {
                            // The device is subscribed under the did fetched for this hot point
                            // run, then recorded as the configured MAC and did.
                            WANManager.instanceWANManager().subDid(hotPoint.getDid(),device);
                            Log.e(TAG, "订阅");

                        }
                    }

                    setConfigMac(ar.getMac(), hotPoint.getDid());
                    // A registered device ends the hot point run: the UDP receiver shuts down and
                    // the timer is cancelled.
                    finishHotPointConfig();
                    break;
                default:
                    break;

            }

            // Returning here keeps WiFiStatus away from listeners for the whole pairing run.
            return;
        } else if (msgType == MsgType.ConfigTake) {
            return;
        }
        // Null entries are skipped; each listener sees the message on whatever thread called
        // onBBC.
        if (sdkListenerList.size() > 0) {
            for (YaokanSDKListener a : sdkListenerList) {

                if (a != null) {
                    a.onReceiveMsg(msgType, msg);
                }
            }
        }

        /**
         * 设备上线之后
         * 把信息传入Yaokan存放，如果需要时需要通过getDeviceList()获取
         */
        if (msgType == MsgType.DeviceOnline && msg != null && msg.getData() != null && msg.getData() instanceof YkDevice) {
            // A device that comes online is stored in the WANManager by did and subscribed through
            // subDid2, so getDeviceList includes it afterwards.
            YkDevice device = (YkDevice) msg.getData();
            if (WANManager.instanceWANManager() != null)
                WANManager.instanceWANManager().putDevice(device.getDid(), device);
            if (WANManager.instanceWANManager() != null)
               {
                    WANManager.instanceWANManager().subDid2(device.getDid(),device);
                }


        }
        // Any message with a non-zero code is also written to the CrashLog table under "Other",
        // after listeners have already seen it.
        if (msg != null && msg.getCode() != 0) {


            DBUtils.saveCrashLog("Other", msg.toString());

        }
        // The explicit listener runs last, after the shared listeners and the bookkeeping.
        if (listener != null)
            listener.onReceiveMsg(msgType, msg);


    }

    /**
     * Time of the last code 0 WiFiStatus with data, used by the 1 second debounce in onBBC.
     */
    long lastWfiTime;

    public void clearCrashLog() {
        // Empties the CrashLog table that onBBC, exportRcString and inputRcString write to.
        LitePal.deleteAll(CrashLog.class);
    }

    public String getErrorLog() {
        // All crash log rows as one JSON array, oldest to newest as LitePal returns them.
        return new Gson().toJson(LitePal.findAll(CrashLog.class));
    }

    public String getLastErrorLog() {
        // An empty table gives "" rather than a JSON null.
        if (LitePal.count(CrashLog.class) > 0)
            return new Gson().toJson(LitePal.findLast(CrashLog.class));
        else return "";
    }

    String getMUrl() {
        // Joins the scheme ssl, HOST and PORT. Before init succeeds this gives a URL with an empty
        // host and port 0.
        return "ssl://" + HOST + ":" + PORT;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Set only after init's response gives a non-empty HOST and a non-zero PORT. The cloud request
     * methods check it before starting their threads.
     */
    boolean isInit = false;
    /**
     * The NetThread run between onConfigResume and onConfigPause.
     */
    private NetThread netThread = null;

    public Yaokan init(final Application application, final String appId, final String appSecret) {
        // Missing arguments throw at once, on the calling thread, before any state changes.
        if (application == null)
            throw new RuntimeException("Context不能为空");
        if (TextUtils.isEmpty(appId))
            throw new RuntimeException("appId不能为空");
        if (TextUtils.isEmpty(appSecret))
            throw new RuntimeException("appSecret不能为空");
        // Opens or creates the LitePal database. This needs initialize to have run first.
        Connector.getDatabase();
        APP_ID = appId;
        APP_SECRET = appSecret;

        // imp is replaced on every init call, so requests started afterwards use the new instance.
        imp = new YkanIRInterfaceImpl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The init request runs on its own thread, so init returns this at once and its
                // outcome arrives later as an Init message.
                BaseR<InitR> r = imp.init(appId);
                if (r != null && r.getData() != null) {
                    PORT = r.getData().getPort();
                    HOST = r.getData().getHost();

                    // A response without a usable host or port is reported as code -4, and isInit
                    // stays false.
                    if (TextUtils.isEmpty(HOST) || PORT == 0) {

                        onBBC(MsgType.Init, new YkMessage(-4, "数据请求错误"), null);
                        return;
                    }



                    // WanService only starts here when devices are already stored; otherwise
                    // inputYkDeviceToDB starts it when the first device is saved.
                    if (hasYkDevice()) {
                        startService();
                    }


                    // From here on the request methods below no longer report NotInit.
                    isInit = true;

                    onBBC(MsgType.Init, new YkMessage(0, ""), null);
                } else if (r != null && r.getErrorCode() != 0) {

                    // A response without data but with an error code passes that code and text
                    // through as the Init message.
                    onBBC(MsgType.Init, new YkMessage(r.getErrorCode(), r.getMessage()), null);
                } else if (r != null && r.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(r.getErrorCode(), r.getMessage()), null);
                }
            }
        }).start();
        // app is set after the init thread starts, right before init returns.
        app = application;


        return this;
    }

    private boolean hasYkDevice() {
        // An empty or null device table counts as having no devices.
        List<YkDevice> dList = Yaokan.instance().exportDeviceListFromDB();
        return !(dList == null || dList.size() == 0);
    }

    public void createCtrl(boolean isRf) {
        // Opens the selection screen by class name, so it fails at runtime if that activity is not
        // in the app. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from an Application
        // context.
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("isRf", isRf);
        intent.setClassName(app, "com.dorlavex.yaokanui.SelectDeviceActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    public void toUiSdkRcDetail(String uuid){
        // Opens the remote detail screen for the given uuid, the same way createCtrl starts its
        // activity.
        Intent intent = new Intent();
        intent.putExtra("uuid", uuid);
        intent.setClassName(app, "com.dorlavex.yaokanui.RcActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);

    }

    /**
     * The cloud API client created by init. Until init runs it is null, and the request methods
     * rely on their isInit check to avoid calling it.
     */
    YkanIRInterfaceImpl imp;

    public void remoteInfo(final String bid, final int tid) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Same branching as rfOsmV2, reported as RemoteInfo.
                BaseR<RemoteCtrl> remote = imp.remoteInfo(bid, tid);
                if (remote != null && remote.getData() != null) {
                    YkMessage message = new YkMessage(remote.getErrorCode(), remote.getMessage());
                    message.setData(remote.getData());
                    onBBC(MsgType.RemoteInfo, message, null);
                } else if (remote != null && remote.getErrorCode() != 0) {

                    onBBC(MsgType.RemoteInfo, new YkMessage(remote.getErrorCode(), remote.getMessage()), null);
                } else if (remote != null && remote.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(remote.getErrorCode(), remote.getMessage()), null);
                }
            }
        });
        thread.start();
    }

    public void powerQuery(final String idAmac, final String tType, final long sTime, final long eTime) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        List<AirPowerResult> airPowerResults = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Same branching as rfOsmV2, reported as AirPowerResult for the given id and time
                // range.
                BaseR<List<AirPowerResult>> remote = imp.powerQuery(idAmac, tType, sTime, eTime);
                if (remote != null && remote.getData() != null) {
                    YkMessage message = new YkMessage(remote.getErrorCode(), remote.getMessage());
                    message.setData(remote.getData());
                    onBBC(MsgType.AirPowerResult, message, null);
                } else if (remote != null && remote.getErrorCode() != 0) {

                    onBBC(MsgType.AirPowerResult, new YkMessage(remote.getErrorCode(), remote.getMessage()), null);
                } else if (remote != null && remote.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(remote.getErrorCode(), remote.getMessage()), null);
                }
            }
        });
        thread.start();
    }

    public void aliceList(final int bid) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The response maps keys to KeyValue objects. All their value arrays are flattened
                // into one list of strings, in the map's iteration order.
                BaseR<HashMap<String, KeyValue>> hashMapBaseR = imp.getAliceList(bid);
                if (hashMapBaseR != null && hashMapBaseR.getData() != null) {

                    List<String> alice = new ArrayList<>();
                    try {
                        HashMap<String, KeyValue> map = hashMapBaseR.getData();
                        if (map != null && map.size() > 0) {
                            Set<Map.Entry<String, KeyValue>> aliceMaps = map.entrySet();
                            List<Map.Entry<String, KeyValue>> entries = new ArrayList<>(aliceMaps);
                            for (Map.Entry<String, KeyValue> a : entries) {
                                String[] ali = a.getValue().getValue();
                                for (String item : ali) {
                                    alice.add(item);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }

                    YkMessage message = new YkMessage(hashMapBaseR.getErrorCode(), hashMapBaseR.getMessage());
                    message.setData(alice);
                    onBBC(MsgType.AliceList, message, null);

                } else if (hashMapBaseR != null && hashMapBaseR.getErrorCode() != 0) {
                    onBBC(MsgType.AliceList, new YkMessage(hashMapBaseR.getErrorCode(), hashMapBaseR.getMessage()), null);
                } else if (hashMapBaseR != null && hashMapBaseR.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(hashMapBaseR.getErrorCode(), hashMapBaseR.getMessage()), null);
                }

            }
        });
        thread.start();
    }

    public void placeList() {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<List<Room>> placeVO = imp.getPlaceList();
                if (placeVO != null && placeVO.getData() != null) {
                    YkMessage message = new YkMessage(placeVO.getErrorCode(), placeVO.getMessage());
                    message.setData(placeVO.getData());
                    onBBC(MsgType.PlaceList, message, null);

                } else if (placeVO != null && placeVO.getErrorCode() != 0) {
                    onBBC(MsgType.PlaceList, new YkMessage(placeVO.getErrorCode(), placeVO.getMessage()), null);
                } else if (placeVO != null && placeVO.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(placeVO.getErrorCode(), placeVO.getMessage()), null);
                }
            }
        });
        thread.start();
    }


    public void aliceListV2(final int bid, final String wk) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<AliasListResult> remote = imp.aliasListV2(bid, wk);
                if (remote != null && remote.getData() != null) {
                    AliasListResult aliasListResult = remote.getData();
                    // Unlike the other requests, a response whose alias list is empty sends
                    // nothing at all.
                    if (aliasListResult != null && aliasListResult.getValue() != null && aliasListResult.getValue().size() > 0) {
                        YkMessage message = new YkMessage(remote.getErrorCode(), remote.getMessage());
                        message.setData(aliasListResult.getValue());
                        onBBC(MsgType.AliceListV2, message, null);
                    }

                } else if (remote != null && remote.getErrorCode() != 0) {
                    onBBC(MsgType.AliceListV2, new YkMessage(remote.getErrorCode(), remote.getMessage()), null);
                } else if (remote != null && remote.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(remote.getErrorCode(), remote.getMessage()), null);
                }
            }
        }).start();

    }

    public void placeListV2(final String wk) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same branching as rfOsmV2 for the place list filtered by wk, reported as
                // PlaceListV2.
                BaseR<List<AliPList>> placeVO = imp.getPlaceList(wk);
                if (placeVO != null && placeVO.getData() != null) {
                    YkMessage message = new YkMessage(placeVO.getErrorCode(), placeVO.getMessage());
                    message.setData(placeVO.getData());
                    onBBC(MsgType.PlaceListV2, message, null);
                } else if (placeVO != null && placeVO.getErrorCode() != 0) {
                    onBBC(MsgType.PlaceListV2, new YkMessage(placeVO.getErrorCode(), placeVO.getMessage()), null);
                } else if (placeVO != null && placeVO.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(placeVO.getErrorCode(), placeVO.getMessage()), null);
                }
            }
        });
        thread.start();
    }


    public void getProtocolBrand() {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same branching as rfOsmV2, reported as ProtocolBrand.
                BaseR<List<ReceiveModeResult.ResultBean>> placeVO = imp.getProtocolBrand();
                if (placeVO != null && placeVO.getData() != null) {
                    YkMessage message = new YkMessage(placeVO.getErrorCode(), placeVO.getMessage());
                    message.setData(placeVO.getData());
                    onBBC(MsgType.ProtocolBrand, message, null);
                } else if (placeVO != null && placeVO.getErrorCode() != 0) {
                    onBBC(MsgType.ProtocolBrand, new YkMessage(placeVO.getErrorCode(), placeVO.getMessage()), null);
                } else if (placeVO != null && placeVO.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(placeVO.getErrorCode(), placeVO.getMessage()), null);
                }
            }
        });
        thread.start();
    }




    public void getMatchingResult(final int bid, final int ctcid) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The matches are copied into a fresh list that becomes the message data, reported
                // as Matching.
                BaseR<MatchingResult> results = imp.getMatchingResult(bid, ctcid);
                if (results != null && results.getData() != null) {
                    YkMessage message = new YkMessage(results.getErrorCode(), results.getMessage());
                    List<MatchingData> data = new ArrayList<>();
                    for (MatchingData a : results.getData().getResult()) {
                        data.add(a);
                    }
                    message.setData(data);
                    onBBC(MsgType.Matching, message, null);

                } else if (results != null && results.getErrorCode() != 0) {
                    onBBC(MsgType.Matching, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                } else if (results != null && results.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                }
            }
        });
        thread.start();
    }

    public void getRfMatchingResult(final String code, final int cutp, final int ctcid) {
        // Same as the four-argument version with an empty tMac.
        getRfMatchingResult(code, cutp, ctcid, "");

    }

    public void queryMpeStatus(String did,String rfcacheA,String rfcacheB,int type) {
        // The type is sent as its decimal string. Nothing happens when no WANManager exists.
        if (WANManager.instanceWANManager() != null) {
            WANManager.instanceWANManager().mpeStatusQuery(did,rfcacheA, rfcacheB, ""+type);
        }

    }


    public void getRfMatchingResult(final String code, final int cutp, final int ctcid, final String tMac) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same branching as rfOsmV2, with the matched remote reported as RemoteInfo.
                BaseR<RemoteCtrl> results = imp.getRemoteMatched(code, cutp, ctcid, tMac);
                if (results != null && results.getData() != null) {
                    YkMessage message = new YkMessage(results.getErrorCode(), results.getMessage());

                    message.setData(results.getData());
                    onBBC(MsgType.RemoteInfo, message, null);

                } else if (results != null && results.getErrorCode() != 0) {
                    onBBC(MsgType.RemoteInfo, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                } else if (results != null && results.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                }
            }
        });
        thread.start();
    }

    public void getMatchingResult(final int bid, final int bcid, final int prcId) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The three-argument match is reported as SecondMatching, so listeners can tell it
                // apart from the first match.
                BaseR<MatchingResult> results = imp.getMatchingResult(bid, bcid, prcId);
                if (results != null && results.getData() != null) {
                    YkMessage message = new YkMessage(results.getErrorCode(), results.getMessage());
                    List<MatchingData> data = new ArrayList<>();
                    for (MatchingData a : results.getData().getResult()) {
                        data.add(a);
                    }
                    message.setData(data);
                    onBBC(MsgType.SecondMatching, message, null);

                } else if (results != null && results.getErrorCode() != 0) {
                    onBBC(MsgType.SecondMatching, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                } else if (results != null && results.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                }
            }
        });
        thread.start();
    }


    public void getProvidersByAreaId(final int areaId) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The area id is sent as a string, and the matching operators are copied into the
                // message data.
                BaseR<OperatorResult> results = imp.getProvidersByAreaId("" + areaId);
                if (results != null && results.getData() != null) {
                    YkMessage message = new YkMessage(results.getErrorCode(), results.getMessage());
                    List<Operators> data = new ArrayList<>();
                    for (Operators a : results.getData().getResult()) {
                        data.add(a);
                    }
                    message.setData(data);
                    onBBC(MsgType.Provider, message, null);
                } else if (results != null && results.getErrorCode() != 0) {
                    onBBC(MsgType.Provider, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                } else if (results != null && results.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                }
            }
        });
        thread.start();
    }

    public void getArea(final int areaId) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BaseR<AreaResult> results = imp.getAreas(areaId);
                if (results != null && results.getData() != null) {
                    YkMessage message = new YkMessage(results.getErrorCode(), results.getMessage());
                    List<Area> data = new ArrayList<>();
                    for (Area a : results.getData().getResult()) {
                        data.add(a);
                    }
                    message.setData(data);
                    // The same call serves two levels: areaId 0 tags the reply Province and any
                    // other id tags it City, both on success and on error.
                    onBBC(areaId == 0 ? MsgType.Province : MsgType.City, message, null);
                } else if (results != null && results.getErrorCode() != 0) {
                    onBBC(areaId == 0 ? MsgType.Province : MsgType.City, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                } else if (results != null && results.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                }
            }
        });
        thread.start();

    }

    public void getDeviceType() {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same branching as rfOsmV2, reported as Types.
                BaseR<DeviceTypeResult> results = imp.getDeviceType();
                if (results != null && results.getData() != null) {
                    YkMessage message = new YkMessage(results.getErrorCode(), results.getMessage());
                    message.setData(results.getData());
                    onBBC(MsgType.Types, message, null);
                } else if (results != null && results.getErrorCode() != 0) {
                    onBBC(MsgType.Types, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                } else if (results != null && results.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                }
            }
        });
        thread.start();
    }

    public void getBrandsByType(final int ctcId) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same branching as rfOsmV2, reported as Brands.
                BaseR<BrandResult> results = imp.getBrandsByType(ctcId);
                if (results != null && results.getData() != null) {
                    YkMessage message = new YkMessage(results.getErrorCode(), results.getMessage());
                    message.setData(results.getData());
                    onBBC(MsgType.Brands, message, null);
                } else if (results != null && results.getErrorCode() != 0) {
                    onBBC(MsgType.Brands, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                } else if (results != null && results.getErrorCode() != -2) {
                    onBBC(MsgType.Other, new YkMessage(results.getErrorCode(), results.getMessage()), null);
                }
            }
        });
        thread.start();
    }

    public RemoteCtrl getRcDataByUUID(String uuid) {
        // Loads the remote by uuid and attaches its RcCmd rows ordered by stand_key descending.
        // be_rc_type 7 also gets initAirCmd. An unknown uuid returns null.
        RemoteCtrl remoteCtrl = LitePal.where("uuid = ?", uuid).findFirst(RemoteCtrl.class);
        if (remoteCtrl != null) {
            remoteCtrl.setRcCmd(LitePal.where("uuid = ?", uuid).order("stand_key desc").find(RcCmd.class));
            if (remoteCtrl.getBe_rc_type() == 7) {
                remoteCtrl.initAirCmd();
            }
        }
        return remoteCtrl;
    }

    boolean hasRidRc(String bidOrStudyId) {
        // An empty table answers false without a query. Otherwise a remote whose rid or studyId
        // equals the argument counts as a match.
        if (LitePal.count(RemoteCtrl.class) == 0) return false;

        RemoteCtrl remoteCtrl = LitePal.where("rid = ?", bidOrStudyId).findFirst(RemoteCtrl.class);
        if (remoteCtrl != null) return true;
        remoteCtrl = LitePal.where("studyId = ?", bidOrStudyId).findFirst(RemoteCtrl.class);
        if (remoteCtrl != null) return true;
        return false;
    }

    public List<RemoteCtrl> getRcList() {
        // Remotes only, without their command rows; getRcDetailList loads the commands.
        List<RemoteCtrl> list = LitePal.findAll(RemoteCtrl.class);
        return list;
    }

    public List<RemoteCtrl> getRcList(String mac) {
        // Remotes bound to one device MAC, without their command rows.
        List<RemoteCtrl> list = LitePal.where("mac = ?", mac).find(RemoteCtrl.class);
        return list;
    }

    public List<RemoteCtrl> getRcDetailList() {
        // Runs getRcDataByUUID for each remote, so every entry costs extra queries but carries its
        // commands and air data.
        List<RemoteCtrl> remotes = new ArrayList<>();
        List<RemoteCtrl> list = getRcList();
        if (list != null && list.size() > 0) {
            for (RemoteCtrl item : list) {
                RemoteCtrl remote = getRcDataByUUID(item.getUuid());
                remotes.add(remote);
            }
        }
        return remotes;
    }

    public void sendAirCmd(String did, String mac, Swing swing, boolean open) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            onBBC(MsgType.EmptyRid, new YkMessage(0, "Rid is empty"), null);
            return;
        }
        // A null swing sends nothing.
        if(swing==null) return;
        // Sends a six-field code where * leaves a field unchanged. Swing.Ver with open true gives
        // *_*_*_u1_*_*, any other swing closed gives *_*_*_*_l0_*. It is sent as type 7.
        sendCmd(did, mac,swing==Swing.Ver?"*_*_*_"+(open?"u1":"u0")+"_*_*":"*_*_*_*_"+(open?"l1":"l0")+"_*", 7);

    }

    public void sendAirCmd(String did, String mac, AirOrder airOrder) {
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            onBBC(MsgType.EmptyRid, new YkMessage(0, "Rid is empty"), null);
            return;
        }

        String code = "";
        // An empty temperature leaves its field empty.
        String temp = TextUtils.isEmpty(airOrder.getTemp()) ? "" : airOrder.getTemp();
        if (airOrder != null) {
            String M = "";
            // Mode, speed and the two swing settings each map to a short token, and unknown values
            // leave their field empty.
            switch (airOrder.getMode()) {
                /**
                 制冷	r*
                 制热	h*
                 除湿	d*
                 送风	w*
                 智能	a*
                 */
                case "cold":
                    M = "r";
                    break;
                case "hot":
                    M = "h";
                    break;
                case "dry":
                    M = "d";
                    break;
                case "wind":
                    M = "w";
                    break;
                case "auto":
                    M = "a";
                    break;

            }
            String S = "";
            switch (airOrder.getSpeed()) {
                case "0":
                    S = "s0";
                    break;
                case "1":
                    S = "s1";
                    break;
                case "2":
                    S = "s2";
                    break;
                case "3":
                    S = "s3";
                    break;
            }

            String U = "";
            switch (airOrder.getVer()) {
                case "verticalOn":
                    U = "u1";
                    break;
                case "verticalOff":
                    U = "u0";
                    break;
            }
            String L = "";
            switch (airOrder.getHor()) {
                case "horizontalOn":
                    L = "l1";
                    break;
                case "horizontalOff":
                    L = "l0";
                    break;
            }
            // Fields are joined by underscores and end in p0. cold, speed 2, temperature 26,
            // verticalOn and horizontalOff give r_s2_26_u1_l0_p0.
            code= M+"_"+S+"_"+temp+"_"+U+"_"+L+"_p0";

        }
        sendCmd(did, mac,code, 7);

    }

    private void sendCmd(String did, String mac, String code, int type) {
        // No init, did or mac checks here; the public callers do them before calling.
        Order order = new Order(mac, code, type);

        WANManager.instanceWANManager().sendOrder(did, order);
    }

    @Deprecated
    public void sendCmd(String did, String mac, String rcValue, int type, String studyId) {

        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            onBBC(MsgType.EmptyRid, new YkMessage(0, "Rid is empty"), null);
            return;
        }
        // This older form always carries the studyId. The six-argument version drops it when
        // keyIndex is null.
        Order order = new Order(mac, rcValue, type, studyId);
        WANManager.instanceWANManager().sendOrder(did, order);
    }

    public void sendCmd(String did, String mac, String rcValue, int type, String studyId, String keyIndex) {

        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            onBBC(MsgType.EmptyRid, new YkMessage(0, "Rid is empty"), null);
            return;
        }
        // With either studyId or keyIndex missing, the plain Order without them is sent.
        if (studyId == null || keyIndex == null) {
            sendCmd(did, mac, rcValue, type);
            return;
        }
        Order order = new Order(mac, rcValue, type, studyId, keyIndex);
        WANManager.instanceWANManager().sendOrder(did, order);
    }

    private void startService() {
        // The observer is registered before the service starts, so network changes during startup
        // reach onNetDisconnected.
        netRegitster();
        Intent intent = new Intent(app, WanService.class);
        app.startService(intent);
    }

    void netRegitster() {
        NetStateChangeReceiver.registerObserver(this);
    }

    public List<YkDevice> getDeviceList() {
        // Both before init and without a WANManager, a new empty list comes back rather than null.
        if (!isInit) {

            return new ArrayList<>();
        }
        if (WANManager.instanceWANManager() == null)
            return new ArrayList<>();
        else
            return WANManager.instanceWANManager().getWanDevices();
    }

    public void loadDevices(List<YkDevice> deviceList) {
        if (!isInit) {
            Logger.e("SDK未初始化");

            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return;
        }
        // Asking for device status needs a live cloud connection; without one the request is only
        // logged and dropped.
        if (WANManager.instanceWANManager() == null) {
            Logger.e("远程链接未建立");
            return;
        } else {
            if (!WANManager.instanceWANManager().isConnect()) {
                Logger.e("远程链接未连接");
                return;
            }
            WANManager.instanceWANManager().queryStatus(deviceList);
        }

    }


    /**
     * 获取当前APP内的设备列表
     */

    public List<YkDevice> exportDeviceListFromDB() {
        // Every stored device row; no filtering by online state.
        return LitePal.findAll(YkDevice.class);

    }

    public String exportDeviceListStringFromDB() {

        // Only did, mac, name and rf are exported, one JsonDevice per row. An empty table gives
        // "".
        List<YkDevice> devices = exportDeviceListFromDB();
        String result = "";
        if (devices != null && devices.size() > 0) {
            List<JsonDevice> deviceList = new ArrayList<>();

            for (YkDevice item : devices) {
                JsonDevice device = new JsonDevice(item.getDid(), item.getMac(), item.getName(), item.getRf());
                deviceList.add(device);
            }
            result = new Gson().toJson(deviceList);
        }
        return result;
    }


    public void inputYkDevicesToDB(String deviceList) {
        // The text is parsed as a JSON array of YkDevice and then stored and queried like the list
        // overload.
        List<YkDevice> ykDevices = JsonUtil.parseObjecta(deviceList, new TypeToken<List<YkDevice>>() {
        }.getType());
        inputYkDevicesToDB(ykDevices);


    }




    public void resetApple(String mac, String did) {
        // Both mac and did are required; each missing value has its own message type.
        if (TextUtils.isEmpty(mac)) {
            onBBC(MsgType.EmptyMac, new YkMessage(0, "Mac is empty"), null);
            return;
        }
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }

        // The device is dropped from the WANManager before Driver is asked to run init for it.
        if (WANManager.instanceWANManager() != null) {
            WANManager.instanceWANManager().delDevice(mac);
        }
        Driver driver = new Driver(mac, did);
        driver.init();
    }

    public void apReset(String mac, String did) {
        if (TextUtils.isEmpty(mac)) {
            onBBC(MsgType.EmptyMac, new YkMessage(0, "Mac is empty"), null);
            return;
        }
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }

        // Same checks and removal as resetApple, then Driver runs reset.
        if (WANManager.instanceWANManager() != null) {
            WANManager.instanceWANManager().delDevice(mac);
        }
        Driver driver2 = new Driver(mac, did);
        driver2.reset();
    }


    public void test(String did) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        // Driver is built from the did alone here and in the device commands below.
        new Driver(did).lightTest();
    }

    public void deviceInfo(String did) {
        // Unlike test, no empty-did check is done before building the Driver.
        new Driver(did).deviceInfo();
    }

    public void checkDeviceVersion(String did) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        new Driver(did).checkVersion();
    }

    public void setVoice(String did, String voice) {
        new Driver(did).setVoice(voice);
    }

    public void enableMic(String did) {
        new Driver(did).enableMic();
    }

    public void disableMic(String did) {
        new Driver(did).disableMic();
    }

    public void setKeepAlive(String did, String times) {
        new Driver(did).setKeepAlive(times);
    }

    public void setReceiveMode(String did, ReceiveModeResult.ResultBean resultBean) {
        // The selected receive mode is published to the topic down/ plus the did with the literal
        // prefix 61. Its code is saved in Hawk under S_RECEIVE_MODE plus the uppercased MAC, when
        // the WANManager knows a MAC for the did.
        ReceiveMode receiveMode = new ReceiveMode(resultBean.getData(), resultBean.getCode());
        WANManager.instanceWANManager().publishMessage("down/" + did, "61" + new Gson().toJson(receiveMode));
        String mac = WANManager.instanceWANManager().getMac(did);
        if (!TextUtils.isEmpty(mac)) {
            Hawk.put("S_RECEIVE_MODE" + mac.toUpperCase(), resultBean.getCode());
        }


    }

    public void lightOn(String did) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        new Driver(did).light(true);
    }

    public void lightOff(String did) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        new Driver(did).light(false);
    }

    public void updateDevice(String did) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        new Driver(did).update();
    }

    public void updateVoice(String did) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        new Driver(did).updateVoice();
    }

    public void deleteRemoteByMac(String mac) {
        // Deletes each remote bound to the MAC together with its command rows, matching both by
        // the remote's uuid.
        List<RemoteCtrl> remoteCtrlList = LitePal.where("mac = ?", mac).find(RemoteCtrl.class);
        if (remoteCtrlList != null && remoteCtrlList.size() > 0) {
            for (RemoteCtrl remoteCtrl : remoteCtrlList) {
                LitePal.deleteAll(RemoteCtrl.class, "uuid = ?", remoteCtrl.getUuid());
                LitePal.deleteAll(RcCmd.class, "uuid = ?", remoteCtrl.getUuid());
            }
        }
    }

    public void study(String did, RemoteCtrl remoteCtrl,String oid) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        // The remote and key are handed to the WANManager before the study code is published. The
        // publish itself does not check for a missing manager.
        if (WANManager.instanceWANManager() != null) {
            WANManager.instanceWANManager().setRemoteCtrl(remoteCtrl);
            WANManager.instanceWANManager().setKey(oid);
        }
        // The study code is built from the remote's rid, its be_rc_type as text and the key id
        // oid.
        BigAppleStudy bigAppleStudy = new BigAppleStudy(remoteCtrl.getRid(), remoteCtrl.getBe_rc_type() + "", oid);
        String code = bigAppleStudy.getStudyCode();
        WANManager.instanceWANManager().publishDown(did, code);
    }

    public void stopStudyRf(String did,RemoteCtrl remoteCtrl) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        // The bid of the remote goes to Driver to stop RF learning.
        new Driver(did).rfStop(remoteCtrl.getBid());
    }


    public void studyRf(String did, RemoteCtrl remoteCtrl, String oid) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        if (WANManager.instanceWANManager() != null) {
            WANManager.instanceWANManager().setRemoteCtrl(remoteCtrl);
            WANManager.instanceWANManager().setKey(oid);
        }
        // Same bookkeeping as study, but the remote's rf_body goes to Driver for RF learning.
        new Driver(did).rfStudyV2(remoteCtrl.getRf_body());
    }

    public void stopStudy(String did) {
        if (TextUtils.isEmpty(did)) {
            onBBC(MsgType.EmptyDid, new YkMessage(0, "Did is empty"), null);
            return;
        }
        new Driver(did).stopStudy();
    }

    public void deleteDevice(String mac) {
        // The device leaves the WANManager first and is then deleted from the table by MAC. Its
        // remotes stay stored.
        if (WANManager.instanceWANManager() != null) {
            WANManager.instanceWANManager().delDevice(mac);
        }
        LitePal.deleteAll(YkDevice.class, "mac =?", mac);
    }

    public void deleteAllDevice(String did) {

        // Publishes a delete code with an empty rid and the code aa to the did. Nothing is sent
        // when no WANManager exists.
        if (WANManager.instanceWANManager() != null) {
           BigAppleTreaty bigAppleTreaty = new BigAppleTreaty();
           bigAppleTreaty.setRid("");
           bigAppleTreaty.setCode("aa");
           WANManager.instanceWANManager().publishDown(did, bigAppleTreaty.getDelCode());
       }
    }

    public void deleteAllRcDevice() {
        // Clears every remote and every command row. Devices are kept.
        LitePal.deleteAll(RemoteCtrl.class);
        LitePal.deleteAll(RcCmd.class);

    }

    @Deprecated
    private void deleteRc(String rid) {

        // Deletes by rid from three tables, including KeyStatus, which deleteRcByUUID does not
        // touch.
        LitePal.deleteAll(RemoteCtrl.class, "rid =?", rid);
        LitePal.deleteAll(RcCmd.class, "rid =?", rid);
        LitePal.deleteAll(KeyStatus.class, "rid =?", rid);
    }

    public void deleteRcByUUID(String uuid) {
        // Deletes the remote and its commands linked by uuid.
        LitePal.deleteAll(RemoteCtrl.class, "uuid =?", uuid);
        LitePal.deleteAll(RcCmd.class, "uuid =?", uuid);

    }

    public RemoteCtrl saveRc(RemoteCtrl remoteControl) {
        // Every save gets a new 32-character id: a random UUID with its four dashes removed.
        // Saving the same object twice therefore stores it under two uuids.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        remoteControl.setUuid(uuid);
        // The size check looks at getRcCmd, but the rows saved come from getRcCmdAll. Each row
        // gets the remote's uuid so getRcDataByUUID can find it.
        if (remoteControl.getRcCmd() != null && remoteControl.getRcCmd().size() > 0) {
            for (RcCmd item : remoteControl.getRcCmdAll()) {
                item.setUuid(remoteControl.getUuid());
                item.save();
            }

        }
        // The air status index goes to SharedPreferences file ykk under the uuid. commit writes it
        // synchronously before the remote row is saved.
        if (!TextUtils.isEmpty(remoteControl.getAir_status_index()))
            app.getSharedPreferences("ykk", Context.MODE_PRIVATE).edit().putString(remoteControl.getUuid(), remoteControl.getAir_status_index()).commit();
        remoteControl.save();

        return remoteControl;
    }

    public String exportRcString(String uuid) {
        String result = "";

        if (!TextUtils.isEmpty(uuid)) {
            try {

                // An unknown uuid makes the remote null, so the first put throws. The catch below
                // logs it and "" is returned.
                RemoteCtrl remoteCtrl = getRcDataByUUID(uuid);

                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", remoteCtrl.getName());
                if (!TextUtils.isEmpty(remoteCtrl.getProvider())) {
                    JSONObject provider = new JSONObject();
                    // The provider is stored as JSON text and re-read to export only its id, name,
                    // bid, v and areaId.
                    Operators operators = new Gson().fromJson(remoteCtrl.getProvider(), Operators.class);
                    provider.put("operatorId", operators.getId());
                    provider.put("operatorName", operators.getName());
                    provider.put("bid", operators.getBid());
                    provider.put("v", operators.getV());
                    provider.put("areaId", operators.getAreaId());

                    jsonObject.put("provider", provider);
                }

                jsonObject.put("rid", remoteCtrl.getRid());
                jsonObject.put("place", remoteCtrl.getPlace());
                jsonObject.put("rmodel", remoteCtrl.getRmodel());
                jsonObject.put("be_rmodel", remoteCtrl.getBe_rmodel());
                jsonObject.put("be_rc_type", remoteCtrl.getBe_rc_type());
                jsonObject.put("bid", remoteCtrl.getBid());

                jsonObject.put("mac", remoteCtrl.getMac());
                jsonObject.put("rf", remoteCtrl.getRf());
                jsonObject.put("rf_body", remoteCtrl.getRf_body());
                // The room name is written as the fixed text 客厅 rather than taken from the remote,
                // and an empty studyId is exported as "0".
                jsonObject.put("roomName", "客厅");
                jsonObject.put("rc_command_type", remoteCtrl.getRc_command_type());
               jsonObject.put("study_id", TextUtils.isEmpty(remoteCtrl.getStudyId())?"0":remoteCtrl.getStudyId());
                // be_rc_type 7 exports its stored air command JSON as is. Other types build
                // rc_command keyed by each command's value, so two commands sharing a value leave
                // only the later one.
                if (remoteCtrl.getBe_rc_type() == 7) {
                    if (!TextUtils.isEmpty(remoteCtrl.getAir_status_index()))
                        jsonObject.put("air_status_index", remoteCtrl.getAir_status_index());

                    if (!TextUtils.isEmpty(remoteCtrl.getAirCmdString())) {
                        jsonObject.putOpt("rc_command", new JSONObject(remoteCtrl.getAirCmdString()));
                    }
                } else {
                    if (remoteCtrl.getRcCmd() != null && remoteCtrl.getRcCmd().size() > 0) {
                        JSONObject rc_command = new JSONObject();
                        for (RcCmd item : remoteCtrl.getRcCmdAll()) {

                            JSONObject rcCmd = new JSONObject();
                            rcCmd.put("name", item.getName());
                            rcCmd.put("value", item.getValue());
                            rcCmd.put("stand_key", item.getStand_key());
                            rcCmd.put("order_no", item.getOrder_no());
                            rc_command.put(item.getValue(), rcCmd);


                        }
                        jsonObject.put("rc_command", rc_command);
                    }

                }

                jsonArray.put(jsonObject);
                // The single remote is still wrapped in a one-element array, the same shape as the
                // full export, so inputRcString can read it back.
                result = jsonArray.toString();

            } catch (Exception e) {
                // Any JSON or parsing error is logged and the method returns "".
                Log.e(TAG, "exportRcString:" + e.getMessage());
            }
        } else {
            Log.e(TAG, "uuid为空");
        }


        return result;
    }

    public String exportRcString(RemoteCtrl remote) {
        // Looks the remote up again by its uuid, so only stored remotes export anything.
        return exportRcString(remote.getUuid());
    }


    public String exportRcString() {

        String result = "";
        try {
            // Exports every stored remote in one array. Unlike the single-remote export, place is
            // not written. Remotes with no commands are left out.
            List<RemoteCtrl> remoteCtrlList = getRcList();
            JSONArray jsonArray = new JSONArray();
            if (remoteCtrlList != null && remoteCtrlList.size() > 0)
                for (RemoteCtrl remoteCtrl : remoteCtrlList) {


                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", remoteCtrl.getName());
                    if (!TextUtils.isEmpty(remoteCtrl.getProvider())) {
                        JSONObject provider = new JSONObject();
                        Operators operators = new Gson().fromJson(remoteCtrl.getProvider(), Operators.class);
                        provider.put("operatorId", operators.getId());
                        provider.put("operatorName", operators.getName());
                        provider.put("bid", operators.getBid());
                        provider.put("v", operators.getV());
                        provider.put("areaId", operators.getAreaId());

                        jsonObject.put("provider", provider);
                    }

                    jsonObject.put("rid", remoteCtrl.getRid());
                    jsonObject.put("rmodel", remoteCtrl.getRmodel());
                    jsonObject.put("be_rmodel", remoteCtrl.getBe_rmodel());
                    jsonObject.put("be_rc_type", remoteCtrl.getBe_rc_type());
                    jsonObject.put("bid", remoteCtrl.getBid());

                    jsonObject.put("mac", remoteCtrl.getMac());
                    jsonObject.put("rf", remoteCtrl.getRf());
                    jsonObject.put("rf_body", remoteCtrl.getRf_body());
                    jsonObject.put("roomName", "客厅");
                    jsonObject.put("rc_command_type", remoteCtrl.getRc_command_type());
                    jsonObject.put("study_id", TextUtils.isEmpty(remoteCtrl.getStudyId())?"0":remoteCtrl.getStudyId());
                    if (remoteCtrl.getBe_rc_type() == 7) {
                        if (!TextUtils.isEmpty(remoteCtrl.getAir_status_index()))
                            jsonObject.put("air_status_index", remoteCtrl.getAir_status_index());

                        // an air conditioner without commands is left out of the export
                        if (TextUtils.isEmpty(remoteCtrl.getAirCmdString())) {
                            continue;
                        }
                        jsonObject.putOpt("rc_command", new JSONObject(remoteCtrl.getAirCmdString()));
                    } else {
                        // Non-air remotes are reloaded by uuid to get their command rows, because
                        // getRcList returns remotes without them.
                        RemoteCtrl remote = getRcDataByUUID(remoteCtrl.getUuid());
                        if (remote.getRcCmd() != null && remote.getRcCmd().size() > 0) {
                            JSONObject rc_command = new JSONObject();
                            for (RcCmd item : remote.getRcCmdAll()) {
                                JSONObject rcCmd = new JSONObject();
                                rcCmd.put("name", item.getName());
                                rcCmd.put("value", item.getValue());
                                rcCmd.put("stand_key", item.getStand_key());
                                rcCmd.put("order_no", item.getOrder_no());
                                rc_command.put(item.getValue(), rcCmd);
                            }
                            jsonObject.put("rc_command", rc_command);
                        } else {
                            Logger.e("!!!!null");
                            continue;
                        }

                    }

                    jsonArray.put(jsonObject);
                }
            // An empty table yields "[]", while an exception yields "".
            result =jsonArray.toString();

        } catch (Exception e) {
            // Export errors go to the CrashLog table rather than to a listener.
            DBUtils.saveCrashLog("exportRcString",e.getMessage());
        }

        return result;
    }


    public void updateRc(RemoteCtrl remoteCtrl) {
        // Updates the existing row found by id. Command rows are not touched.
        remoteCtrl.update(remoteCtrl.getId());
    }

    public List<RemoteCtrl> inputRcString(String jsonData) {

        List<RemoteCtrl> remoteCtrls = new ArrayList<>();
        try {

            // The same text is parsed twice: by Gson into RemoteCtrl objects and as a JSONArray.
            // Entry i of each is paired by index, with the raw object wrapped under data for
            // RemoteCtrl.parseJs.
            List<RemoteCtrl> remoteCtrlList = JsonUtil.parseObjecta(jsonData, new TypeToken<List<RemoteCtrl>>() {
            }.getType());
            JSONArray jsonArray = new JSONArray(jsonData);
            if (jsonArray != null && jsonArray.length() > 0 && remoteCtrlList != null && remoteCtrlList.size() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = jsonArray.getJSONObject(i);
                    JSONObject parseJs = new JSONObject();
                    parseJs.put("data", js);
                    // Each imported remote goes through saveRc, so it gets a new uuid and its
                    // commands are stored under it.
                    remoteCtrls.add(saveRc(RemoteCtrl.parseJs(remoteCtrlList.get(i), parseJs)));

                }
            }

        } catch (JSONException | JsonSyntaxException e) {
            // Bad JSON is reported as InputRcError and logged. The list returned holds the remotes
            // saved before the error.
            Yaokan.instance().onBBC(MsgType.InputRcError, new YkMessage(-1, e.getMessage()), null);
            DBUtils.saveCrashLog("inputRcString",e.getMessage());
        }

        return remoteCtrls;
    }


    /**
     * When the network drops, every device the WANManager knows is marked as not on the LAN and
     * offline, and each one is announced to listeners as DeviceOffline.
     */
    @Override
    public void onNetDisconnected() {
        //网络断开
        if (WANManager.instanceWANManager() != null) {

            List<YkDevice> list = WANManager.instanceWANManager().getWanDevices();
            if (list != null) {
                for (YkDevice a : list) {
                    a.setLan(false);
                    a.setOnline(false);
                    onBBC(MsgType.DeviceOffline, new YkMessage(0, "", a), null);
                }
            }
        }
    }

    public boolean isNeedDownloadDevice(String mac) {

        // Devices whose stored name contains 1014, 1013 or DS16A answer true. A device that is not
        // stored answers false.
        YkDevice device = LitePal.where("mac = ?", mac).findFirst(YkDevice.class);
        return device != null && !TextUtils.isEmpty(device.getName()) && (device.getName().contains("1014") || device.getName().contains("1013") || device.getName().contains("DS16A"));
    }

    public String getDid(String mac) {

        // An empty MAC or a missing WANManager gives "".
        if (TextUtils.isEmpty(mac)) return "";
        if (WANManager.instanceWANManager() != null) {
            return WANManager.instanceWANManager().getDid(mac);
        }
        return "";
    }

    public void setRoomMsg(String did, WhereBean whereBean) {

        // The room data goes out as JSON with the literal prefix 58.
        WANManager.instanceWANManager().publishDown(did, "58" + new Gson().toJson(whereBean));
    }

    public RemoteCtrl uploadRfAndSave(final String mac, final RemoteCtrl rc) {

        // Before init it reports NotInit and returns null instead of the remote.
        if (!isInit) {
            onBBC(MsgType.NotInit, new YkMessage(0, "SDK not initialized"), null);
            return null;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload sends the Base64 of "{}". The line breaks that Base64.DEFAULT adds
                // are removed before sending.
                BaseR<StudyResult> r = imp.uploadLearnRemote(mac, rc, Base64.encodeToString("{}".getBytes(), Base64.DEFAULT).replaceAll("\n", ""), "");

                // On success the remote gets the MAC and the study id from the reply and is saved,
                // which gives it its uuid. Failure reports RfUploadFail with the reply's message
                // when there is one.
                if (r != null && r.getData() != null) {
                    rc.setMac(mac);
                    rc.setStudyId(r.getData().getId());
                    saveRc(rc);

                    onBBC(MsgType.RfUploadSuccess, new YkMessage(0, "", rc), null);
                } else {
                    onBBC(MsgType.RfUploadFail, new YkMessage(0, r == null ? "" : r.getMessage()), null);
                }

            }
        });
        thread.start();
        // Returns before the upload finishes, so the caller gets the remote without its studyId or
        // uuid; RfUploadSuccess carries the saved one.
        return rc;
    }

    public void downloadCodeToDevice(String did, String rid, int type) {
        // The download code is built from rid and the type as text, with no codelib_type set.
        BigAppleTreaty bigAppleTreaty = new BigAppleTreaty();
        bigAppleTreaty.setRid(rid);
        bigAppleTreaty.setType(type + "");
        WANManager.instanceWANManager().publishDown(did, bigAppleTreaty.getDownloadCode());
    }

    public void downloadRFCodeToDevice(String did, String rid, int type) {
        BigAppleTreaty bigAppleTreaty = new BigAppleTreaty();
        bigAppleTreaty.setRid(rid);
        // The same download code as downloadCodeToDevice, plus codelib_type 03.
        bigAppleTreaty.setCodelib_type("03");
        bigAppleTreaty.setType(type + "");
        WANManager.instanceWANManager().publishDown(did, bigAppleTreaty.getDownloadCode());
    }

    public void deviceCtrlList(String did, String rid, int little_fx) {
        // The request goes out as JSON with the literal prefix 53.
        HardRcStatus hardRcStatus = new HardRcStatus(rid, little_fx);
        String result = new Gson().toJson(hardRcStatus);
        WANManager.instanceWANManager().publishDown(did, "53" + result);
    }

    public void deleteDeviceCode(String did, String rid) {

        // A delete code with code 01 for one rid. deleteDeviceRc builds the same code.
        BigAppleTreaty bigAppleTreaty = new BigAppleTreaty();
        bigAppleTreaty.setRid(rid);
        bigAppleTreaty.setCode("01");
        WANManager.instanceWANManager().publishDown(did, bigAppleTreaty.getDelCode());
    }

    public String getNameByRid(String bid) {
        RemoteCtrl remoteCtrl = LitePal.where("rid = ?", bid).findFirst(RemoteCtrl.class);
        // Returns place and name joined with no separator, or "" when no remote has that rid.
        return remoteCtrl == null ? "" :(remoteCtrl.getPlace()+ remoteCtrl.getName());
    }

    public String getNameByStudyId(String studyId) {
        RemoteCtrl remoteCtrl = LitePal.where("studyId = ?", studyId).findFirst(RemoteCtrl.class);
        // Same lookup as getNameByRid, matched on studyId.
        return remoteCtrl == null ? "" :(remoteCtrl.getPlace()+ remoteCtrl.getName());
    }

    public void deleteDeviceRc(String did, String rid) {
        // Builds the same delete code as deleteDeviceCode.
        BigAppleTreaty bigAppleTreaty = new BigAppleTreaty();
        bigAppleTreaty.setRid(rid);
        bigAppleTreaty.setCode("01");
        WANManager.instanceWANManager().publishDown(did, bigAppleTreaty.getDelCode());
    }

   public void onConfigResume() {
        // A thread left over from a resume without a pause is told to quit before a new one
        // starts, so only one NetThread runs.
        if (netThread != null) {
            Log.e(TAG, "netThread should be null!");
            netThread.submitQuit();
        }
        netThread = new NetThread(app);
        netThread.start();
    }

   public void onConfigPause() {
        // Pairs with onConfigResume: the thread is told to quit and the field cleared. Pausing
        // twice only logs.
        if (netThread == null) {
            Log.e(TAG, "netThread should not be null!");
            return;
        }
        netThread.submitQuit();
        netThread = null;
    }



    public boolean isNeedToDownload(RemoteCtrl remoteCtrl) {
        // RF remotes and be_rc_type 1, 2, 6 and 7 count as needing a download to the device; any
        // other type answers false.
        return remoteCtrl.isRf() || remoteCtrl.getBe_rc_type() == 1 || remoteCtrl.getBe_rc_type() == 2 || remoteCtrl.getBe_rc_type() == 6 || remoteCtrl.getBe_rc_type() == 7;
    }

    /**
     * A fixed hex string used twice by bindBedDevice: as the receive-mode data and as the start of
     * the bind message.
     */
    final String PRO_ = "0066EC1D70801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C1FF8211062120F0A9F6C2929C00802531800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1050C00F000230008A183F7F";
    final String BED_ = "15FFAA010100";

    public void bindBedDevice(String mac, String targetDid, int index) {
        String s = "";
        // Index 45 becomes 002D and 46 becomes 002E, the index as four hex digits. Any other index
        // leaves the suffix empty.
        switch (index) {
            case 45:
                s = "002D";
                break;
            case 46:
                s = "002E";
                break;
        }
        // The bind message joins PRO_, BED_, the MAC, PREFIX, XY_PRE and the index suffix in that
        // order.
        String msg = PRO_ + BED_ + mac + PREFIX + XY_PRE + s;
        Logger.e(msg);

        // The receive mode is set on the target device first, with the literal prefix 61 and code
        // 03.
        ReceiveMode receiveMode = new ReceiveMode(PRO_, "03");
        WANManager.instanceWANManager().publishMessage("down/" + targetDid, "61" + new Gson().toJson(receiveMode));
        // The timer waits about 600 ms and only then publishes the encoded bind message with the
        // literal prefix 10. Its 300 ms ticks do nothing.
        new CountDownTimer(600, 300) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                WANManager.instanceWANManager().publishDown(targetDid, "10" + new YKTools().encode(5, msg));

            }
        }.start();
    }

    /**
     * PREFIX and XY_PRE are fixed segments placed between the MAC and the index suffix in
     * bindBedDevice.
     */
    private static final String PREFIX = "AAAAAAAAAAAA";
    private static final String XY_PRE = "3000";


    /**
     * EasyWifi reports join success and failure here; both only log, and the pairing flows do not
     * react to them.
     */
    @Override
    public void onSuccess(Network network) {
        Log.e(TAG,"连接成功");

    }

    @Override
    public void onFailure() {
        Log.e(TAG,"连接失败");

    }
    public boolean isRfType(int type) {
        // Types 21 to 25, 38, 41 and 42 are reported as RF; every other value is not.
        return type == 21 || type == 22 || type == 23 || type == 24 || type == 25 || type == 38 || type == 41 || type == 42;
    }

    /**
     * Network reconnection is ignored here. The front/back listener in initialize drives
     * reconnecting.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {

    }
}
