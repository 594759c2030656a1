/*
 * Controls waking and sleeping of one low-power device for a playback screen, tied to that
 * screen's lifecycle. The constructor decides whether the device is managed at all through
 * lowPowerDevice and active. When it is, the constructor cancels any queued sleep, optionally
 * listens for home-key and screen-off broadcasts, and registers on the EventBus. Wake requests go
 * through WakeCallbackRelay, which counts failures, retries once after a second and forwards the
 * result. Battery readings pass through BatteryLevelRelay, which also republishes and caches them.
 * Sleep requests go to IDRSleepService with an action code, and onDestroy or clear() undoes the
 * registrations.
 */
package com.manager.device.idr;

import android.app.Activity;
import android.app.BackgroundServiceStartNotAllowedException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.idr.SDStorage;
import com.manager.db.DevDataCenter;
import com.utils.LogUtils;
import com.xm.ui.widget.idr.IDRWakeWaitView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * IDR睡眠设备管理类
 */
public final class IDRManager {
    
    public static final String IS_ACTIVITY_DESTROY_SLEEP_DEV = "is_activity_destroy_sleep_dev";
    /**
     * 当前唤醒的设备
     */
    private IDRWake wake;
    
    /**
     * 低功耗设备获取设备电池信息
     */
    private IDRDevBatteryManager batteryManager;
    /**
     * Kept across calls, so registering a new listener only swaps the target inside the relay
     * instead of handing the battery manager a new object.
     */
    private BatteryLevelRelay batteryListener;
    
    /**
     * 获取设备的Sd卡信息
     */
    private SDStorage sdStorage;
    /**
     * Last callback passed to requestStorageSize.
     */
    private IDRManagerCallBack callBack;
    /**
     * Pending one-second delayed wake retry; it is disposed before a new one is scheduled and in
     * clear().
     */
    private Disposable retryDisposable;
    private IDRWakeWaitView waitView;
    private String sn;


    /**
     * 是否已激活，未激活时，默认关闭
     */
    private boolean active = false;
    /**
     * 是否是IDR设备
     */
    private boolean lowPowerDevice = false;
    
    /**
     * 视频是否已显示界面
     */
    private boolean resumed = false;
    
    /**
     * 唤醒失败次数
     */
    private int wakeFailCount = 0;
    /**
     * 唤醒回调转发
     */
    private WakeCallbackRelay wakeCallback;
    /**
     * 是否已注册监听器
     */
    private boolean receiverRegistered = false;

    /**
     * 是否在弹出Home键时 发送休眠请求
     */
    private boolean homeSendSleep = true;


    /**
     * Returns -2 when battery listening was never started, otherwise the battery manager's last
     * stored status.
     */
    public int getLastStorageStatus(){
        if (batteryManager==null){
            return -2;
        }
        return batteryManager.getLastStorageStatus();
    }

    /**
     * Same as the three-argument form, with home-key and screen-off broadcast handling turned on.
     */
    public IDRManager(Context context, String sn) {
        this(context,sn,true);
    }
    
    /**
     * 构造函数
     *
     * @param context 用于获取WiFi信息及注册广播
     * @param sn      设备序列号
     */
    public IDRManager(Context context ,String sn,boolean receiveHomeSendSleep) {
        // Either early return leaves lowPowerDevice and active false, so every later wake method
        // just reports onSuccess(true) and returns false.
        if (context == null || StringUtils.isStringNULL(sn))
            return;

        if(!DevDataCenter.getInstance().isLowPowerDev(sn))
            return;

        this.sn = sn;
        this.lowPowerDevice = true;

        // If the connected SSID, lowercased with quotes removed, starts with the prefix below, the
        // constructor stops with lowPowerDevice true but active false. In that case no wake is
        // attempted, and neither the receiver nor the EventBus subscription is registered.
        WifiManager wifiManager = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String ssid = info.getSSID();
                // getSSID wraps the name in double quotes for UTF-8 networks, hence the quote
                // removal before the prefix test.
                ssid = ssid.toLowerCase().replace("\"", "");
                if (ssid.startsWith("xmjp_idr_")) {
                    return;
                }
            }
        }

        /**IDR类设备，在内存中记录当前播放的设备, 播放期间，保持激活状态*/
        IdrDefine.addToPlayDevices(this.sn);


        this.active = true;
        // Held weakly so the manager does not keep the screen's context alive; later uses check
        // get() for null.
        contextRef = new WeakReference<>(context);
        wakeCallback = new WakeCallbackRelay();
        
        /** 需要唤醒IDR设置，取消队列中的休眠设置 */
        dequeueSleep();
        
        // receiverRegistered records the registration so that clear() unregisters only what was
        // registered.
        if (receiveHomeSendSleep) {
            /** 监听系统广播 */
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // From API 33 the flagged overload is used, and the receiver is marked exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.registerReceiver(homeReceiver, filter, Context.RECEIVER_EXPORTED);
            else
                context.registerReceiver(homeReceiver, filter);


            receiverRegistered = true;
        }


        /** 注册事件监听 */
        EventBus.getDefault().register(this);
    }

    /**
     * 添加至休眠队列
     */
    public static void addToSleepQueue(Context context, String sn) {
        // Starts the sleep service with action code 500, the same code enqueueSleep sends.
        if (TextUtils.isEmpty(sn))
            return;


        IDRSleepService.start(context,sn,500);
    }

    /**
     * 从休眠队列移除
     */
    public static final void removeFromSleepQueue(Context context,String sn) {
        if (TextUtils.isEmpty(sn))
            return;

        // Code 501 matches dequeueSleep, which the constructor and onResume use to cancel a queued
        // sleep.
        IDRSleepService.start(context,sn,501);
    }

    public static final boolean isUnWakeUp(String sn) {
        if (TextUtils.isEmpty(sn))
            return false;

        // Queries SDK state type 8 for the serial; only the value 3 counts as true here.
        int nRet = FunSDK.GetDevState(sn, 8);
        LogUtils.debugInfo("[APP_IDR]->",  sn +"是否可唤醒状态"+nRet);
        if (nRet == 3) return true;
        return false;
    }

    public static boolean isWake(String sn) {
        if (TextUtils.isEmpty(sn))
            return false;
        int nRet = FunSDK.GetDevState(sn, 8);
        // Reads the same state type as isUnWakeUp but treats only the value 1 as awake; any other
        // value, or an empty serial, gives false.
        if (nRet == 1) return true;
        return false;
    }

    /**
     * 立即设备休眠
     */
    public static void sleepNow(Context context, String sn) {
        if (TextUtils.isEmpty(sn))
            return;
        // Code 502 is also what onDestroy sends when the destroy is triggered by the activity.
        IDRSleepService.start(context,sn,502);
    }

    /**
     * 在界面初始化时调用，进行设备唤醒
     *
     * @return false , 未进行任何操作，true, 进行了唤醒操作，回调在 callback方法中
     */
    public boolean onCreate(IDRManagerCallBack callback) {
        // Wakes without first checking the device state; onRestart takes the state-checking path
        // instead.
        return wakeUpNow(callback);
    }

    /**
     * 初始化必要变量
     */
    public void initWakeUp(){

        // An existing wake object is reused, so only its state is reset to 10001.
        if (wake == null) {//初始化唤醒对象
            wake = new IDRWake(sn);
        }

        wake.setState(10001);
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onResume() {
        // Marks the screen as visible; WakeCallbackRelay.onSuccess and the home-key receiver both
        // read this flag.
        resumed = true;
        /** IDR类设备，在内存中记录当前播放的设备, 播放期间，保持激活状态*/
        IdrDefine.addToPlayDevices(sn);

        /** 需要唤醒IDR设置，取消队列中的休眠设置 */
        dequeueSleep();
        
    }
    
    public void onStop() {
        resumed = false;
    }
    
    public void onDestroy(boolean isActivityDestroyTriger) {
        // clear() runs before the active check, so listeners and registrations are released even
        // for an inactive manager.
        clear();
        IdrDefine.exitPlayDevices(sn);
        if (!active)
            return;
        
        // An activity-triggered destroy sends code 502 at once, like sleepNow; otherwise code 500
        // is queued through enqueueSleep.
        if (isActivityDestroyTriger) {
            if (contextRef.get() != null) {
                IDRSleepService.start(contextRef.get(),sn,502);
            }
        } else {
            enqueueSleep();
        }
    }
    
    public boolean onRestart(IDRManagerCallBack callback) {
        // Inactive or non-low-power devices are reported as already usable with onSuccess(true),
        // and false is returned.
        if (!lowPowerDevice || !active) {
            callback.onSuccess(true);
            return false;
        }
        if (contextRef.get() != null) {
            dequeueSleep();
        }
        // Unlike onCreate, this path lets the wake object check the device state before waking.
        return wakeUpAfterStateCheck(callback);
    }
    
    public void removeSleepDelay() {
        if (!lowPowerDevice || !active)
            return;
        
        if(contextRef == null || contextRef.get() == null)
            return;

        dequeueSleep();
    }

    /**
     * 再次进行监听 设备电量
     */
    public void reReceiveBatteryInfo(IDRDevBatteryManager.OnBatteryLevelListener listener) {
        if (!lowPowerDevice) return;

        if (batteryManager == null)
            batteryManager = new IDRDevBatteryManager(sn);

        if (batteryListener == null) {
            batteryListener = new BatteryLevelRelay();
        }
        // Receiving is restarted before the new listener is set, whereas receiveBatteryInfo sets
        // the listener first and then starts receiving.
        batteryManager.restartReceive();
        batteryListener.setListener(listener);
        batteryManager.setOnBatteryLevelListener(batteryListener);
    }

    /**
     * 进行 监听 设备 电量
     */
    public void receiveBatteryInfo(IDRDevBatteryManager.OnBatteryLevelListener listener) {
        if (!lowPowerDevice) return;

        if (batteryManager == null)
            batteryManager = new IDRDevBatteryManager(sn);

        if (batteryListener == null) {
            batteryListener = new BatteryLevelRelay();
        }
        // The caller's listener is wrapped by the relay, which adds EventBus posting and power
        // caching around it.
        batteryListener.setListener(listener);
        batteryManager.setOnBatteryLevelListener(batteryListener);
        batteryManager.startReceive();
    }

    /**
     * 取消 监听 设备 电量
     */
    public void cancelBatteryInfo() {
        // Only stops receiving; the relay keeps its listener until clear().
        if (!lowPowerDevice) return;
        if (batteryManager == null)
            return;

        batteryManager.stopReceive();
    }

    /**
     * 请求获取 sd 卡信息
     */
    public boolean requestStorageSize(IDRManagerCallBack callback) {
        if (!lowPowerDevice)
            return false;

        // Stored in a field and then passed on, so the SDStorage request always gets the latest
        // callback.
        this.callBack = callback;

        if (sdStorage == null)
            sdStorage = new SDStorage(sn);

        return sdStorage.requestGetSD(callBack);
    }

    /**
     * 获取设备序列号
     */
    public String getSN() {
        return sn;
    }

    /**
     * 返回当前设备的唤醒状态
     */
    public int getWakeUpState() {
        // 10003 is returned while no wake object exists, that is, before any wake or initWakeUp
        // call.
        if (wake == null)
            return 10003;
        return wake.getState();
    }
    
    /**
     * 用户手动停止唤醒时，需要调用
     */
    public void stopWakeUp() {
        if (wake != null) {
            wake.stopWakeUp();
        }
    }
    
    /**
     * 变量销毁
     */
    public void clear() {
        // 解注册事件监听
        EventBus.getDefault().unregister(this);

        // Each helper is created on demand and may still be null if its feature was never used.
        if (sdStorage != null) {
            sdStorage.onDestroy();
        }
        if (batteryListener != null) {
            batteryListener.clearListener();
        }
        if (batteryManager != null) {
            batteryManager.onDestroy();
        }

        if (wake != null) {
            wake.onDestroy();
        }

        // Guarded by receiverRegistered, so a second clear() or a manager built with
        // receiveHomeSendSleep false does not unregister.
        if (receiverRegistered) {
            if (contextRef.get() != null) {
                contextRef.get().unregisterReceiver(homeReceiver);
            }
            receiverRegistered = false;
        }

        // Cancels a pending one-second retry so it cannot start a wake after teardown.
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
        }

        // With the caller's callback dropped, late results that reach the relay are ignored.
        if (wakeCallback != null) {
            wakeCallback.clearCallback();
            wakeCallback = null;
        }

        if (waitView != null) {
            waitView.destroy();
            waitView = null;
        }
    }

    /**
     * 被动休眠 sub - callBack 回调
     */
    @Subscribe
    public void receiverSleepMsg(IDRStateResult msg) {

        // Any exception, for example from a null message or serial, is caught and printed instead
        // of reaching the EventBus.
        try {
            if (!msg.getSN().equals(sn))
                return;//和当前控制的不是同一个设备 ，不处理

           if (wake != null) {
                // Copies the posted state onto the wake object so that getWakeUpState reflects it.
                wake.setState(msg.getState());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When false, the home-key and screen-off receiver still receives broadcasts but no longer
     * queues a sleep.
     */
    public void setHomeSendSleep(boolean homeSendSleep) {
        this.homeSendSleep = homeSendSleep;
    }

    /**实现唤醒设备相关回调*/
    private final class WakeCallbackRelay implements IDRManagerCallBack {
        /**
         * Caller's callback; it is null after a final success or error, and then each relay method
         * does nothing.
         */
        private IDRManagerCallBack callback;

        public void setCallback(IDRManagerCallBack callback) {
            this.callback = callback;
        }

        private void clearCallback() {
            callback = null;
        }

        @Override
        public void onError(Message msg, MsgContent ex) {
            if (callback == null)
                return;

            // Error ids -11301 and -11318 are forwarded directly, without counting a failure or
            // clearing the callback, so later results still reach the caller.
            int errorId = msg.arg1;
            if (errorId == -11301 || errorId == -11318) {
                callback.onError(msg, ex);
            } else {
                // Any other error counts toward wakeFailCount. The first failure schedules one
                // retry after a second; the second (count 2) forwards the error and clears the
                // callback. wakeUpNow and wakeUpAfterStateCheck reset the count when a wake
                // starts, but the retry path does not.
                wakeFailCount += 1;
                if (wakeFailCount >= 2) {
                    callback.onError(msg, ex);
                    clearCallback();
                } else {
                    if (retryDisposable != null && !retryDisposable.isDisposed()) {
                        retryDisposable.dispose();
                    }
                    // The retry runs on the main thread; if the wake object does not start it, the
                    // original error is forwarded and the callback cleared.
                    retryDisposable = Observable.just(0)
                            .delay(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) {
                                    boolean success = wakeUpWithCallback(callback);
                                    if (!success) {
                                        callback.onError(msg, ex);
                                        clearCallback();
                                    }
                                }
                            });
                }
            }
        }

        @Override
        public void onStartWakeUp() {
            if (callback != null)
                callback.onStartWakeUp();
        }

        @Override
        public void onFail(int msgId) {
            if (callback == null)
                return;
            callback.onFail(msgId);
        }

        @Override
        public void onSuccess(Object object) {
            if (callback == null)
                return;
            // The caller receives the resumed flag, true if the screen is visible and false
            // otherwise; either way the callback is cleared, so success is delivered once.
            if (resumed) {
                callback.onSuccess(true);
                clearCallback();
            } else {
                callback.onSuccess(false);
                clearCallback();
            }
        }
    }
    
    /**
     * 唤醒成功后，不做任何处理
     *
     * @return true 已进行唤醒操作
     * false 未进行任何操作
     */
    private boolean wakeUpNow(IDRManagerCallBack callback) {
        if (!lowPowerDevice || !active) {
            callback.onSuccess(true);
            return false;
        }
        
        if (wake == null) {
            wake = new IDRWake(sn);
        }

        // The relay's target is set before waking so that results from the wake object reach this
        // caller.
        wakeCallback.setCallback(callback);
        boolean success = wake.wakeUp(wakeCallback);
        if (success) {
            // When a wake starts, the failure count restarts at zero, and the caller, not the
            // relay, gets onStartWakeUp.
            wakeFailCount = 0;
            callback.onStartWakeUp();
        }
        return success;
    }
    
    /**
     * 唤醒前，需要判断设备状态
     *
     * @return true 已进行唤醒操作
     * false 未进行任何操作
     */
    private boolean wakeUpAfterStateCheck(IDRManagerCallBack callback) {
        if (!lowPowerDevice || !active) {
            callback.onSuccess(true);
            return false;
        }
        
        if (wake == null) {
            wake = new IDRWake(sn);
        }

        wakeCallback.setCallback(callback);
        boolean success = wake.wakeUpDevNeedCheckDevState(wakeCallback);
        if (success) {
            wakeFailCount = 0;
            callback.onStartWakeUp();
        }

        return success;
    }
    
    /**
     * 重试唤醒，不重置失败次数
     *
     * @return true 已进行唤醒操作
     * false 未进行任何操作
     */
    private boolean wakeUpWithCallback(IDRManagerCallBack callback) {
        // Used only for the delayed retry: it neither resets wakeFailCount nor calls
        // onStartWakeUp.
        if (!lowPowerDevice || !active) {
            callback.onSuccess(true);
            return false;
        }
        
        if (wake == null) {
            wake = new IDRWake(sn);
        }
        wakeCallback.setCallback(callback);
        return wake.wakeUp(wakeCallback);
    }

    public final void showWait(Activity activity) {
        // The wait view is created once, with the first activity passed, and reused afterwards;
        // clear() destroys it.
        if (waitView == null) {
            waitView = new IDRWakeWaitView(activity);
        }
        waitView.show();
    }

    public final void dismissWait() {
        if (waitView == null) {
            return;
        }
        waitView.dismiss();
    }
    
    /**
     * 加入休眠队列，延时休眠
     */
    private void enqueueSleep() {
        if (!lowPowerDevice)
            return;

        if (contextRef.get() != null) {
            IDRSleepService.start(contextRef.get(),sn,500);
        }
    }
    
    /**
     * 从休眠队列移出
     */
    private void dequeueSleep() {
        if (!lowPowerDevice)
            return;
        // contextRef is still null when the constructor stopped at the SSID check with
        // lowPowerDevice already true, and onResume can reach this method in that state.
        if (contextRef != null && contextRef.get() != null) {
            IDRSleepService.start(contextRef.get(),sn,501);
        }
    }

    private final class BatteryLevelRelay
            implements IDRDevBatteryManager.OnBatteryLevelListener {

        private IDRDevBatteryManager.OnBatteryLevelListener listener;

        public void setListener(IDRDevBatteryManager.OnBatteryLevelListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBatteryLevel(int storeStatus, int electable, int status, int value) {
            if (!lowPowerDevice) return;

            // Each reading is posted as a BatteryStorageResult, with status stored as its level,
            // before the caller's listener sees it.
            EventBus.getDefault().post(new BatteryStorageResult(storeStatus,electable,status));

            if (listener != null) {
                listener.onBatteryLevel(storeStatus, electable, status, value);
            }

            /** 缓存电量 */
            if (contextRef != null && contextRef.get() != null
                     && electable >= 0 && electable < 3) {
                // Only battery values 0, 1 and 2 are cached together with the raw value; for
                // example, electable 3 or -1 is posted and forwarded but not cached.
                IdrDefine.putPower(contextRef.get(), sn, electable, value);
            }
        }

        public void clearListener() {
            listener = null;
        }
    }


    /**
     * Set only on the path where the manager becomes active; it stays null after an early
     * constructor return.
     */
    private WeakReference<Context> contextRef;


    /**
     * 主页键 监听
     */
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A wake state of 10004 makes the receiver ignore every broadcast.
            if (wake!=null&&wake.getState() == 10004){
                LogUtils.debugInfo("[APP_IDR]->", "IDR Already Sleep->"+sn);
                return;
            }
            LogUtils.debugInfo("[APP_IDR]->",  "receive home "+resumed);
            String action = intent.getAction();
            LogUtils.debugInfo("[APP_IDR]->",  "receive home1  "+action);
            switch (action){
                // Control falls through to the screen-off branch in three cases: the reason is
                // recentapps; it is homekey and the screen is resumed; or it is another reason,
                // FunSDK.IsActive() is false and the screen is resumed.
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    String reason = intent.getStringExtra("reason");
                    LogUtils.debugInfo("[APP_IDR]->",  "receive home2  "+reason);
                    if (!"recentapps".equals(reason)) {
                        if(!"homekey".equals(reason) && FunSDK.IsActive()){
                            return;
                        }
                        if (!resumed){
                            return;
                        }
                    }
                case Intent.ACTION_SCREEN_OFF:
                    LogUtils.debugInfo("[APP_IDR]->",  "handle addToSleepQueue");
                    if (contextRef.get() != null) {
                        if (!homeSendSleep) {
                            // 不发送休眠
                            return;
                        }
                        // From API 31, starting the service from the background can throw
                        // BackgroundServiceStartNotAllowedException; it is caught and only logged,
                        // so no sleep is queued.
                        if (Build.VERSION.SDK_INT >= 31) {
                            try {
                                enqueueSleep();
                            } catch (BackgroundServiceStartNotAllowedException e) {
                                LogUtils.debugInfo("[APP_IDR]->",  "app is backGround and not allowed start forgeGroundService");
                            }
                        } else {
                            enqueueSleep();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

}
