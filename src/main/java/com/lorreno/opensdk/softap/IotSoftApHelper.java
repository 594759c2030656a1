/*
 * Runs soft-AP network setup for an IoT module. startConfigWifi records a start event and starts a
 * 60-second countdown. It then passes the SSID and password to OpenApiManager.setIotNetworkInfo on
 * a ThreadPool worker, addressed to the Wi-Fi gateway IP. The caller's Handler gets message what 1
 * on success, or what 2 with an Exception on failure or timeout, and each ending is also reported
 * to BuryPointManager. The singleton's timer and stored handler are shared across calls, so a new
 * start restarts the countdown, and disconnect cancels it so no timeout report follows.
 */
package com.lorreno.opensdk.softap;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import com.lorreno.common.log.Logger;
import com.lorreno.common.net.BusinessException;
import com.lorreno.common.net.LCBusinessHandler;
import com.lorreno.common.net.OpenApiManager;
import com.lorreno.common.net.ThreadPool;
import com.lorreno.opensdk.burypoint.BuryPointManager;
import com.lorreno.opensdk.data.BuryPointData;
import com.lorreno.opensdk.data.ConfigDefines;
import com.lorreno.opensdk.utils.NetWorkUtil;

/**
 * [公用接口] Iot模组配网方法
 */
public class IotSoftApHelper
{
    private static final String TAG = "IotSoftApHelper";
    /**
     * Timeout window of 60 * 1000 = 60000 ms, used as the timer's total duration; the timer ticks
     * every 1000 ms but onTick does nothing.
     */
    private static final int CONFIG_TIMEOUT_MS = 60 * 1000;
    private static IotSoftApHelper instance;
    /**
     * Handler saved by the latest startConfigWifi call; only the timeout path reads it, while the
     * worker task uses the handler parameter it captured.
     */
    private Handler callbackHandler;

    // 配网超时定时器
    private CountDownTimer timeoutTimer = new CountDownTimer(CONFIG_TIMEOUT_MS, 1000)
    {
        // Reached when 60 s pass with no cancel from the worker or from disconnect; the failure is
        // recorded with fail description "time_out" before what 2 is posted.
        @Override
        public void onFinish()
        {
            Logger.i(TAG, "CountDownTimer onFinish");

            disconnect();

            // When the stored handler is null, nothing is recorded or posted, though the countdown
            // is still cancelled; the recorded duration is now minus the begin time set at start,
            // and the begin time is then reset to now.
            if (null != callbackHandler)
            {
                // 配网超时，配网失败
                BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().setEventId(ConfigDefines.ConfigMode.IotSoftAp.name())
                                                                             .setStep(ConfigDefines.ConfigStep.End.name())
                                                                             .setResult(ConfigDefines.ResultState.failure.name())
                                                                             .setFailDesc("time_out")
                                                                             .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                                                                             .setBeginTime(System.currentTimeMillis()));

                callbackHandler.obtainMessage(2, new Exception("config network timeout")).sendToTarget();
            }
        }

        @Override
        public void onTick(long l)
        {
        }
    };

    /**
     * Lazily creates the one shared instance on the first call and returns that instance
     * afterwards.
     */
    public static IotSoftApHelper getInstance()
    {
        if (instance == null)
        {
            instance = new IotSoftApHelper();
        }
        return instance;
    }

    private IotSoftApHelper()
    {
    }

    /**
     * iot模组配网
     *
     * @param context 上下文
     * @param ssid    wifi名称
     * @param pwd     wifi密码
     * @param handler 配网结果回调
     */
    public void startConfigWifi(final Context context, final String ssid, final String pwd, final LCBusinessHandler handler, String deviceId,
                                String pid)
    {
        Logger.i(TAG, "startIotApConfigWifi mContext:" + context + ",ssid:" + ssid + ",pwd:***" + ",handle:" + handler);
        // A null context returns before any event, timer start or callback, so the handler never
        // hears from this call.
        if (null == context)
        {
            return;
        }
        // iot配网开始，传递埋点信息
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().reset()
                                                                     .setEventId(ConfigDefines.ConfigMode.IotSoftAp.name()).setDid(deviceId)
                                                                     .setPid(pid).setStep(ConfigDefines.ConfigStep.Start.name())
                                                                     .setBeginTime(System.currentTimeMillis()));

        // 启动超时定时器，定时器超时则认为配网失败
        callbackHandler = handler;
        // Cancelling before start makes a repeated call begin a fresh 60-second window.
        timeoutTimer.cancel();
        timeoutTimer.start();

        // The gateway IP is read on the calling thread before the task is queued; it is the
        // address passed to setIotNetworkInfo.
        final String gatewayIp = NetWorkUtil.getGatewayIp(context);
        ThreadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The current Wi-Fi name is only logged and is not sent anywhere.
                    String wifi = NetWorkUtil.getCurrentWifiName(context);
                    Logger.i(TAG, "startIotApConfigWifi setIotNetworkInfo ip:" + gatewayIp
                                          + ",wifi:" + wifi);
                    // Blocking call on the pool thread: if it returns normally the flow counts as
                    // success, and if it throws BusinessException it counts as failure.
                    OpenApiManager.setIotNetworkInfo(gatewayIp, ssid, pwd, "5");
                    timeoutTimer.cancel();

                    // 配网完成，传递埋点信息
                    BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().setEventId(ConfigDefines.ConfigMode.IotSoftAp.name())
                                                                                 .setStep(ConfigDefines.ConfigStep.End.name())
                                                                                 .setResult(ConfigDefines.ResultState.success.name())
                                                                                 .addDealTime(System.currentTimeMillis() - BuryPointData
                                                                                 .getInstance().getBeginTime())
                                                                                 .setBeginTime(System.currentTimeMillis()));

                    // Message what 1 is success. The timeout timer was cancelled above, so no
                    // timeout failure follows this success.
                    handler.obtainMessage(1).sendToTarget();

                }
                catch (BusinessException e)
                {
                    // Cancelled first so a timeout report cannot follow this failure; the caller
                    // gets what 2 with a generic Exception rather than the caught one, and the
                    // failure is recorded as config_wifi_exception.
                    timeoutTimer.cancel();
                    e.printStackTrace();

                    // 配网完成，传递埋点信息
                    BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance().setEventId(ConfigDefines.ConfigMode.IotSoftAp.name())
                                                                                 .setStep(ConfigDefines.ConfigStep.End.name())
                                                                                 .setResult(ConfigDefines.ResultState.failure.name())
                                                                                 .setFailDesc("config_wifi_exception")
                                                                                 .addDealTime(System.currentTimeMillis() - BuryPointData
                                                                                 .getInstance().getBeginTime())
                                                                                 .setBeginTime(System.currentTimeMillis()));

                    handler.obtainMessage(2, new Exception("iot apconfig error")).sendToTarget();
                }
            }
        });
    }

    /**
     * 断开连接
     */
    public void disconnect()
    {
        // Only cancels the countdown; it sends no message and leaves the stored handler in place.
        Logger.i(TAG, "disconnect");
        if (null != timeoutTimer)
        {
            timeoutTimer.cancel();
        }
    }
}
