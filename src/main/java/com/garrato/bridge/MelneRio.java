/*
 * Holds one process-wide entry object and a shared worker pool, and builds a new manager object on
 * every getter call. Native SDK initialization runs once, the first time getInstance or
 * getExecutor is called, and uses whatever the setters have stored by then. So setAppId,
 * setPartnerId and setLogPath must run before either of them, because later changes never reach
 * the SDK.
 */
package com.garrato.bridge;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MelneRio {

    private static String LOG_PATH = "";
    private static String PARTNER_ID = "";
    private static String APP_ID = "lan-test-1";

    static {
        // Set when this class initializes, before any of its methods reach the native library.
        System.setProperty("jna.nosys", "false");
    }


    /**
     * 设置app id
     */
    public static void setAppId(String appId) {
        APP_ID = appId;
    }

    /**
     * 设置日志路径
     */
    public static void setLogPath(String logPath) {
        LOG_PATH = logPath;
    }

    /**
     * 设置合作方id
     */
    public static void setPartnerId(String partnerId) {
        PARTNER_ID = partnerId;
    }

    /**
     * 配置appId
     * @param appId 业主应用id，同app id
     */
    public static void configAppId(String appId) {
        // Calls the native library directly and does not trigger the one-time SDK initialization.
        WlinkBridegeLibrary.INSTANCE.ConfigAppId(appId);
    }


    public static MelneRio getInstance() {
        return MelneRio.InitGuard.instance;
    }

    public static ExecutorService getExecutor() {
        return MelneRio.InitGuard.executor;
    }

    private MelneRio() {

    }

    public AppManager getAppManager() {
        return new AppManager();
    }

    public UserManager getUserManager() {
        return new UserManager();
    }

    public ServiceManager getServiceManager() {
        return new ServiceManager();
    }

    public FeatureManager getFeatureManager() {
        return new FeatureManager();
    }

    public HouseManager getHouseManager() {
        return new HouseManager();
    }

    public ScheduleManager getScheduleManager() {
        return new ScheduleManager();
    }

    public GatewayService getGatewayService() {
        return new GatewayService();
    }


    private static class InitGuard {
        static MelneRio instance = new MelneRio();
        /**
         * Ten fixed threads plus a 50-slot queue: with all ten busy and 50 tasks waiting, the next
         * submission is rejected with RejectedExecutionException under the default policy.
         */
        static ExecutorService executor = new ThreadPoolExecutor(10, 10, 60, TimeUnit.SECONDS, // 超时等待时间
                new ArrayBlockingQueue<>(50));

        static {
            WlinkBridegeLibrary.INSTANCE.WlinkSdkInitNew(APP_ID, PARTNER_ID, LOG_PATH);
        }
    }

}
