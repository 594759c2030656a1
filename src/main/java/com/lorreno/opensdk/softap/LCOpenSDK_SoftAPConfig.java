/*
 * Configures a device's Wi-Fi over SoftAP through INetSDK. It can fetch the list of networks the
 * device can see, and it can push a chosen SSID, password and encryption type to the device. Each
 * public entry point returns at once and does its blocking SDK work on a new thread. Results come
 * back through the caller's Handler: config results use what MSG_WHAT with a code in arg1, and
 * list results use HMC_SUCCESS with a List of WlanInfo or HMC_EXCEPTION. The isSc flag picks the
 * path. One path calls the device directly by IP with no login. The other logs in as admin and
 * then reads, edits and writes the device's WLan configuration, or scans with one of two query
 * APIs. Each step also reports Start, Scan or End events to BuryPointManager, and elapsed times
 * are measured from BuryPointData's begin time.
 */
package com.lorreno.opensdk.softap;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_DEV_WIFI_LIST;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_IN_SET_DEV_WIFI;
import com.company.NetSDK.NET_IN_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_OUT_GET_DEV_WIFI_LIST;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_SET_DEV_WIFI;
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.company.NetSDK.SDKDEV_NETINTERFACE_INFO;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.lorreno.common.log.Logger;
import com.lorreno.common.softap.SoftAPConfig;
import com.lorreno.opensdk.burypoint.BuryPointManager;
import com.lorreno.opensdk.data.BuryPointData;
import com.lorreno.opensdk.data.Call;
import com.lorreno.opensdk.data.ConfigData;
import com.lorreno.opensdk.data.ConfigDefines;
import com.lorreno.opensdk.data.InterfaceStatisticsData;
import com.lorreno.opensdk.data.InternetUtil;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.searchwifi.WifiEncryptionUtil;
import com.lorreno.opensdk.searchwifi.WlanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members; the private constructor below stops instances from being created, so
 * all state here is shared across callers.
 */
public class LCOpenSDK_SoftAPConfig {

    private static final String TAG = "LCOpenSDK_SoftAPConfig";

    private LCOpenSDK_SoftAPConfig() {
    }

    /**
     * Written on the caller's thread by cancel() and the start methods, and read by the worker
     * threads, so volatile makes a cancel visible to a worker that is already running.
     */
    private static volatile boolean cancelled;

    /**
     * Placed in arg1 of a MSG_WHAT message when setup succeeds; the failure paths of the
     * non-deprecated start method place -1 there instead.
     */
    private final static int DEFAULT_CODE = 0;
    /**
     * The what value of every config-result message posted by both start methods; callers tell
     * success from failure by arg1 alone.
     */
    public static final int MSG_WHAT = Integer.MAX_VALUE;
    /**
     * What value of a list result; msg.obj is a List of WlanInfo, which may be empty if every
     * entry the device returned had a blank SSID.
     */
    public static final int HMC_SUCCESS = 1;
    /**
     * What value of a failed list query; no obj is attached.
     */
    public static final int HMC_EXCEPTION = 2;

    /**
     * Returns at once, and the chosen helper posts the outcome to the handler from its own thread.
     * The password is used only by the login path; the direct path ignores it.
     */
    public static void getSoftApWifiList(final String ip, final String password,
                                         final boolean isSc, final Handler handler) {
        Logger.d(TAG, "getSoftApWifiList  hasSc: " + isSc);
        if (isSc) {
            getWifiListDirect(ip, handler);
        } else {
            getWifiListByLogin(ip, password, handler);
        }
    }

    /**
     * Equal to 3; when login fails, getWifiListByLogin posts the literal 3 as its what, so that
     * message arrives with this same number.
     */
    public static final int HMC_BATCH_MIDDLE_RESULT = 3;

    /**
     * Starts setup and returns at once. The timeout bounds SetDevWifiInfo or SetNewDevConfig, but
     * the config read in getWlanConfig always uses its own fixed 5000 ms. The did and pid values
     * are used only for the bury-point events. The encryption value is passed to the device
     * unchanged.
     */
    public static void startSoftAPConfig(final String ssid, final String password,
                                         final int encryption, final String devIp,
                                         final String devicePwd, final boolean isSc,
                                         final Handler handler, final int timeout, final String did, final String pid) {
        InterfaceStatisticsData.getInstance().setCalls(new Call("softAPConfig"));
        // Cleared before the worker starts, so a cancel() from an earlier run does not mute this
        // one; a cancel() made after this line mutes this run.
        cancelled = false;
        // The begin time set here is the one each End event below subtracts from current time to
        // get its deal time.
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                .setDid(did)
                .setPid(pid)
                .setStep(ConfigDefines.ConfigStep.Start.name())
                .setBeginTime(System.currentTimeMillis()));
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                // Direct path: the device is reached by IP on port 37777 with no login, and a
                // single SDK call carries SSID, key and encryption.
                if (isSc) {
                    NET_IN_SET_DEV_WIFI stuSSm_In;
                    NET_OUT_SET_DEV_WIFI stuSSm_Out;
                    stuSSm_In = new NET_IN_SET_DEV_WIFI();
                    stuSSm_Out = new NET_OUT_SET_DEV_WIFI();// create Device Struct

                    // 对结构体参数赋值
                    if (devIp != null) {
                        // Copies bytes in the platform default charset into a fixed-size field.
                        // The IP's byte length must fit szDevIP, or arraycopy throws on the worker
                        // thread.
                        System.arraycopy(devIp.getBytes(), 0, stuSSm_In.szDevIP, 0,
                                devIp.getBytes().length);
                    }
                    stuSSm_In.nPort = 37777;
                    System.arraycopy(ssid.getBytes(), 0, stuSSm_In.szSSID, 0,
                            ssid.getBytes().length);
                    System.arraycopy(password.getBytes(), 0, stuSSm_In.szWPAKeys, 0,
                            password.getBytes().length);
                    stuSSm_In.nEncryption = encryption;
                    Logger.d(TAG, "startSoftAPConfig nEncryption : " +
                            stuSSm_In.nEncryption + " szWPAKeys:" + "******" + "SSID:"
                            + ssid + " ,ip:" + devIp);
                    stuSSm_In.nConnectedFlag = 1;
                    // Blocks this worker thread for up to the caller's timeout.
                    boolean bRet = INetSDK.SetDevWifiInfo(stuSSm_In, stuSSm_Out, timeout);
                    Logger.i(TAG, "startSoftAPConfig bRet: " + bRet);
                    // End is recorded as success or failure from bRet, and the handler below
                    // receives DEFAULT_CODE or -1 accordingly.
                    BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                            .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                            .setDid(did)
                            .setPid(pid)
                            .setStep(ConfigDefines.ConfigStep.End.name())
                            .setResult(bRet ? ConfigDefines.ResultState.success.name() : ConfigDefines.ResultState.failure.name())
                            .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                            .setBeginTime(System.currentTimeMillis()));
                    // cancelled is static and is set back to false when a new config starts.
                    // After cancel(), results of the current config are dropped instead of posted.
                    if (!cancelled && null != handler) {
                        Message msg = handler.obtainMessage(MSG_WHAT);
                        msg.arg1 = bRet ? DEFAULT_CODE : -1;
                        msg.sendToTarget();
                    }
                    // Runs after the message is posted, whether bRet was true or false; it only
                    // logs the masked SDK error, and the return value is dropped.
                    getLastErrorCode();

                    // Ends the worker, so the direct path never reaches the login-based code
                    // below.
                    return;
                }
                // Starts empty and is filled by ParseData inside getWlanConfig with the device's
                // current WLan settings, which are then edited and written back.
                CFG_NETAPP_WLAN struct = new CFG_NETAPP_WLAN();
                long lLoginId = 0;
                // A 0 id here makes getWlanConfig fail, and then -1 is posted.
                lLoginId = loginDevice(devIp, devicePwd);

                // 获取无线配置
                boolean bGetWlanConfig = getWlanConfig(lLoginId, -1, "WLan", 1024 * 1024, struct);
                // The device config is read through a 1 MiB buffer on channel -1. The else branch
                // at the bottom handles a failed login, read or parse together, and it records no
                // End event.
                if (bGetWlanConfig) {
                    // 设置结构体成员的长度; a WPA key may take up to 63 bytes, more than 32
                    struct.stuWlanInfo[0].szSSID = new byte[36];
                    // For example a 10-byte password gets a 32-byte array whose last 22 bytes are
                    // zero, and a 40-byte password gets exactly 40 bytes.
                    struct.stuWlanInfo[0].szKeys[0] = new byte[Math.max(32, password.getBytes().length)];

                    System.arraycopy(ssid.getBytes(), 0, struct.stuWlanInfo[0].szSSID, 0,
                            ssid.getBytes().length);
                    System.arraycopy(password.getBytes(), 0, struct.stuWlanInfo[0].szKeys[0], 0,
                            password.getBytes().length);

                    // Only the first entry of stuWlanInfo is changed. Every other field parsed
                    // from the device keeps its value, so the rest of the device's WLan settings
                    // are written back as read.
                    struct.stuWlanInfo[0].nEncryption = encryption;
                    struct.stuWlanInfo[0].bEnable = true;
                    struct.stuWlanInfo[0].bConnectEnable = true;
                    struct.stuWlanInfo[0].nKeyID = 0;
                    struct.stuWlanInfo[0].bKeyFlag = false;
                    struct.stuWlanInfo[0].bLinkEnable = false;
                    // Both DNS slots get fresh 40-byte zeroed arrays before the two fixed resolver
                    // addresses are copied into them.
                    struct.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];
                    struct.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];
                    System.arraycopy("8.8.8.8".getBytes(), 0,
                            struct.stuWlanInfo[0].stuNetwork.szDnsServers[0],
                            0, "8.8.8.8".getBytes().length);
                    System.arraycopy("8.8.4.4".getBytes(), 0,
                            struct.stuWlanInfo[0].stuNetwork.szDnsServers[1],
                            0, "8.8.4.4".getBytes().length);

                    // Passed to SetNewDevConfig as out slots; their values are not read afterwards
                    // in this method.
                    Integer error = new Integer(0);
                    Integer restart = new Integer(0);
                    // The same 1 MiB size is passed to PacketData, which fills this buffer, and to
                    // SetNewDevConfig, which sends it.
                    char[] bBuffer = new char[1024 * 1024];

                    for (int i = 0; i < 1024 * 1024; i++) {
                        bBuffer[i] = 0;
                    }
                    // Packs the edited struct into the text form the device expects under the
                    // "WLan" command. If this fails, nothing is sent to the device.
                    boolean bPackage = INetSDK.PacketData("WLan", struct, bBuffer, 1024 * 1024);
                    Logger.i(TAG, "startSoftAPConfig PacketData：" + bPackage);
                    if (!bPackage) {
                        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                                .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                                .setDid(did)
                                .setPid(pid)
                                .setStep(ConfigDefines.ConfigStep.End.name())
                                .setResult(ConfigDefines.ResultState.failure.name())
                                .setFailDesc("packetdata_error")
                                .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                                .setBeginTime(System.currentTimeMillis()));
                        // Unlike the other result posts, this one does not check cancelled, so a
                        // packing failure reaches the handler even after cancel().
                        Message msg = handler.obtainMessage(MSG_WHAT);
                        msg.arg1 = -1;
                        msg.sendToTarget();
                        return;
                    }

                    // Writes the packed config to channel -1 and blocks for up to the caller's
                    // timeout. The login id from loginDevice is used here as well as in the read.
                    boolean bSetNewDevConfig = INetSDK.SetNewDevConfig(lLoginId, "WLan", -1, bBuffer, 1024 * 1024L, error, restart, timeout);
                    BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                            .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                            .setDid(did)
                            .setPid(pid)
                            .setStep(ConfigDefines.ConfigStep.End.name())
                            .setResult(bSetNewDevConfig ? ConfigDefines.ResultState.success.name() : ConfigDefines.ResultState.failure.name())
                            .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                            .setBeginTime(System.currentTimeMillis()));
                    Logger.i(TAG, "startSoftAPConfig SetNewDevConfig：" + bSetNewDevConfig);
                    if (!cancelled && null != handler) {
                        Message msg = handler.obtainMessage(MSG_WHAT);
                        msg.arg1 = bSetNewDevConfig ? DEFAULT_CODE : -1;
                        msg.sendToTarget();
                    }
                } else if (!cancelled && null != handler) {
                    Message msg = handler.obtainMessage(MSG_WHAT);
                    msg.arg1 = -1;
                    msg.sendToTarget();
                }
            }
        };
        // The named thread runs the worker; the method returns before any SDK call is made.
        new Thread(worker, "openSDK_startSoftAPConfig").start();
    }

    /**
     * Suppresses later messages on the MSG_WHAT paths that check cancelled, until the next config
     * starts. Work already running is not stopped.
     */
    public static void cancel() {
        cancelled = true;
    }

    /**
     * Logs in with user name "admin" on port 37777 and returns the SDK login id. Callers here
     * treat 0 as a failed login. The IP and password must fit the fixed-size fields of the input
     * struct.
     */
    private static long loginDevice(final String ip, final String devicePwd) {
        // 1、 登录设备
        long lLoginId = 0;
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY pstInParam;
        NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY PstOutParam;
        pstInParam = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        System.arraycopy(ip.getBytes(), 0, pstInParam.szIP, 0, ip.getBytes().length);
        pstInParam.nPort = 37777;
        System.arraycopy("admin".getBytes(), 0, pstInParam.szUserName, 0, "admin".getBytes().length);
        System.arraycopy(devicePwd.getBytes(), 0, pstInParam.szPassword, 0,
                devicePwd.getBytes().length);
        pstInParam.emSpecCap = 0;
        PstOutParam = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();
        lLoginId = INetSDK.LoginWithHighLevelSecurity(pstInParam, PstOutParam);
        return lLoginId;
    }

    /**
     * Returns true only when GetNewDevConfig reads the command's config within 5000 ms and
     * ParseData then fills object from it; any other outcome returns false, so a failed read and a
     * failed parse look the same to the caller.
     */
    private static boolean getWlanConfig(long lLoginId, int nChannelId,
                                         String command, int buffsize, CFG_NETAPP_WLAN object) {
        // 2、 获取无线配置
        Integer error = new Integer(0);
        char[] OutBuffer = new char[buffsize];
        boolean ret = INetSDK.GetNewDevConfig(lLoginId, command, nChannelId, OutBuffer, buffsize,
                error, 5000);
        Logger.i(TAG, "getNewDevConfig ret：" + ret);
        if (ret) {
            // 3、解析无线配置
            boolean bParse = INetSDK.ParseData(command, OutBuffer, object, null);
            // Prints the ParseData result, although the label is the same as the GetNewDevConfig
            // log line above.
            Logger.i(TAG, "getNewDevConfig ret：" + bParse);
            if (bParse) {
                return true;
            }
        }
        return false;

    }

    // 登录获取wifi列表
    private static void getWifiListByLogin(final String ip, final String password,
                                           final Handler handler) {
        // Clears the result and failure description and sets a fresh begin time, so the End event
        // of this query measures from here and does not carry old values.
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                .setStep(ConfigDefines.ConfigStep.Start.name())
                .setResult("")
                .addDealTime(0)
                .setFailDesc("")
                .setBeginTime(System.currentTimeMillis()));
        Thread thrad =
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // 登录设备
                        long lLoginId = loginDevice(ip, password);
                        // Only a failed login posts what 3 rather than HMC_EXCEPTION, so the
                        // caller can tell a login failure from a failed scan.
                        if (lLoginId == 0) {
                            BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                                    .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                                    .setStep(ConfigDefines.ConfigStep.End.name())
                                    .setResult(ConfigDefines.ResultState.failure.name())
                                    .setFailDesc("getSoftApWifiListNoSc_error")
                                    .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                                    .setBeginTime(System.currentTimeMillis()));
                            // 登录设备失败
                            handler.obtainMessage(3).sendToTarget();
                            return;
                        }

                        // The product definition decides which scan API the device supports. If
                        // the query itself fails, isV3 stays false and the older scan is used.
                        SDK_PRODUCTION_DEFNITION versionInfoOut = new SDK_PRODUCTION_DEFNITION();
                        boolean result = INetSDK.QueryProductionDefinition(lLoginId,
                                versionInfoOut,
                                5000);
                        Logger.d(TAG, "result : " + result);
                        boolean isV3 = false;
                        // 局域网内无线功能 2:v3.0 新版本
                        if (result && versionInfoOut.emWlanScanAndConfig == 2) {
                            isV3 = true;
                        }
                        Logger.d(TAG, "isV3 : " + isV3);
                        if (isV3) {
                            scanWifiListThird(lLoginId, handler);
                        } else {
                            scanWifiListSecond(lLoginId, handler);
                        }

                        // 登出设备
                        if (0 != lLoginId) {
                            INetSDK.Logout(lLoginId);
                        }

                    }
                };
        thrad.start();

    }

    /**
     * Older scan: GetDevConfig with command 88 fills the list struct, which the SDK takes wrapped
     * in a one-element Object array. The call is given a 20-second timeout.
     */
    private static void scanWifiListSecond(long lLoginId, Handler handler) {
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                .setStep(ConfigDefines.ConfigStep.Scan.name())
                .setBeginTime(System.currentTimeMillis()));
        SDKDEV_WLAN_DEVICE_LIST_EX wlanDeviceList = new SDKDEV_WLAN_DEVICE_LIST_EX();
        Object[] devConfigs = new Object[1];
        devConfigs[0] = wlanDeviceList;
        boolean bGetConfig = INetSDK.GetDevConfig(lLoginId,
                88, 0, devConfigs, new Integer(-1), 20000);
        if (bGetConfig) {
            // The device-reported count bounds the loop. It is a byte, so lstWlanDev is read only
            // up to that many entries.
            byte bWlanDevCount = wlanDeviceList.bWlanDevCount;
            List<WlanInfo> listData = new ArrayList<WlanInfo>();
            for (int j = 0; j < bWlanDevCount; j++) {
                int nEncry = WifiEncryptionUtil.toEncryptionV1(wlanDeviceList.lstWlanDev[j].byAuthMode,
                        wlanDeviceList.lstWlanDev[j].byEncrAlgr);
                Logger.d(TAG, "byAuthMode : " + wlanDeviceList.lstWlanDev[j].byAuthMode
                        + " byEncrAlgr : " + wlanDeviceList.lstWlanDev[j].byEncrAlgr +
                        " encry : " + nEncry);
                // trim() removes every char at or below U+0020, which includes the NUL padding of
                // the fixed byte field. For example "Lab" followed by 29 zero bytes becomes "Lab".
                String ssidName = new String(wlanDeviceList.lstWlanDev[j].szSSID)
                        .trim();

                // Entries whose SSID is blank after trimming are left out, so the list may be
                // shorter than the count or empty.
                if (TextUtils.isEmpty(ssidName)) {
                    continue;
                }
                WlanInfo wlanInfo = new WlanInfo();
                // Shifts RSSI by 100 to get the quality value; for example -55 becomes 45.
                wlanInfo.setWlanQuality(wlanDeviceList.lstWlanDev[j].nRSSIQuality + 100);
                wlanInfo.setWlanSSID(ssidName);
                wlanInfo.setWlanEncry(nEncry);
                wlanInfo.setWlanAuthMode(wlanDeviceList.lstWlanDev[j].byAuthMode);
                wlanInfo.setWlanEncrAlgr(wlanDeviceList.lstWlanDev[j].byEncrAlgr);
                listData.add(wlanInfo);
            }
            BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                    .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                    .setStep(ConfigDefines.ConfigStep.End.name())
                    .setResult(ConfigDefines.ResultState.success.name())
                    .setBeginTime(System.currentTimeMillis()));
            // Posted even when listData is empty; an empty list still counts as success.
            handler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();
        } else {
            BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                    .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                    .setStep(ConfigDefines.ConfigStep.End.name())
                    .setResult(ConfigDefines.ResultState.failure.name())
                    .setFailDesc("secondscan_error")
                    .setBeginTime(System.currentTimeMillis()));
            handler.obtainMessage(HMC_EXCEPTION).sendToTarget();
        }
    }

    /**
     * Newer scan. It first looks for an interface named wlan0 in up to 64 interface records, then
     * asks the device for its access point list, naming that interface if found.
     */
    private static void scanWifiListThird(long lLoginId, Handler handler) {
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                .setStep(ConfigDefines.ConfigStep.Scan.name())
                .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                .setBeginTime(System.currentTimeMillis()));
        SDKDEV_NETINTERFACE_INFO[] infos = new SDKDEV_NETINTERFACE_INFO[64];
        for (int i = 0; i < 64; i++) {
            infos[i] = new SDKDEV_NETINTERFACE_INFO();
        }
        Integer nRetuLen = new Integer(0);
        boolean bQueryDevStateEx = INetSDK.QueryDevStateEx(lLoginId, 69, infos, 5000, nRetuLen);
        Logger.d(TAG, "QueryDevStateEx:" + bQueryDevStateEx);
        boolean hasWlan0 = false;
        if (bQueryDevStateEx) {
            // Only the first nRetuLen records are checked, which is the count the SDK reports
            // back. The match ignores case and stops at the first hit.
            for (int i = 0; i < nRetuLen; i++) {
                String szName = new String(infos[i].szName).trim();
                Logger.d(TAG, "name:" + szName);
                if ("wlan0".equalsIgnoreCase(szName)) {
                    hasWlan0 = true;
                    break;
                }
            }
        }
        NET_IN_WLAN_ACCESSPOINT wlanAccessPointIn = new NET_IN_WLAN_ACCESSPOINT();
        // Leaves the SSID field zero-filled. The name field gets "wlan0" only when that interface
        // was found and otherwise also stays zero-filled.
        System.arraycopy("".getBytes(), 0, wlanAccessPointIn.szSSID, 0,
                "".getBytes().length);
        System.arraycopy(hasWlan0 ? "wlan0".getBytes() : "".getBytes(), 0, wlanAccessPointIn.szName, 0,
                (hasWlan0 ? "wlan0".getBytes() : "".getBytes()).length);
        NET_OUT_WLAN_ACCESSPOINT wlanAccessPointOut = new NET_OUT_WLAN_ACCESSPOINT();
        // Queries the access point list with type 25 and a 20-second timeout. A failed interface
        // lookup above does not stop this query.
        boolean bWifiList = INetSDK.QueryDevInfo(lLoginId, 25, wlanAccessPointIn, wlanAccessPointOut, null, 20000);
        Logger.d(TAG, "QueryDevInfo:" + bWifiList);
        if (bWifiList) {
            int bWlanDevCount = wlanAccessPointOut.nCount;
            List<WlanInfo> listData = new ArrayList<WlanInfo>();
            for (int j = 0; j < bWlanDevCount; j++) {
                // Uses the V2 mapping because this API reports auth mode and algorithm as int
                // fields, unlike the byte fields of the other two scans.
                int nEncry = WifiEncryptionUtil.toEncryptionV2(wlanAccessPointOut.stuInfo[j].nAuthMode, wlanAccessPointOut.stuInfo[j].nEncrAlgr);
                String ssidName = new String(wlanAccessPointOut.stuInfo[j].szSSID).trim();
                Logger.d(TAG, "ssidName : " + ssidName + " nAuthMode : " + wlanAccessPointOut.stuInfo[j].nAuthMode
                        + " nEncrAlgr : " + wlanAccessPointOut.stuInfo[j].nEncrAlgr + " encry : " + nEncry);
                if (TextUtils.isEmpty(ssidName)) {
                    continue;
                }
                WlanInfo wlanInfo = new WlanInfo();
                // Strength is stored as the device reports it, with no +100 offset as in the other
                // two scans.
                wlanInfo.setWlanQuality(wlanAccessPointOut.stuInfo[j].nStrength);
                wlanInfo.setWlanSSID(ssidName);
                wlanInfo.setWlanEncry(nEncry);
                wlanInfo.setWlanAuthMode(wlanAccessPointOut.stuInfo[j].nAuthMode);
                wlanInfo.setWlanEncrAlgr(wlanAccessPointOut.stuInfo[j].nEncrAlgr);
                listData.add(wlanInfo);
            }
            BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                    .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                    .setStep(ConfigDefines.ConfigStep.End.name())
                    .setResult(ConfigDefines.ResultState.success.name())
                    .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                    .setBeginTime(System.currentTimeMillis()));
            handler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();
        } else {
            BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                    .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                    .setStep(ConfigDefines.ConfigStep.End.name())
                    .setResult(ConfigDefines.ResultState.failure.name())
                    .setFailDesc("thirdscan_error")
                    .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                    .setBeginTime(System.currentTimeMillis()));
            handler.obtainMessage(HMC_EXCEPTION).sendToTarget();
        }
    }

    // 获取Wifi方法
    private static void getWifiListDirect(final String ip, final Handler handler) {
        // Direct list query: no login is made. The device is addressed by IP on port 37777, and
        // the result is posted from a new thread.
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                .setStep(ConfigDefines.ConfigStep.Start.name())
                .setResult("")
                .addDealTime(0)
                .setFailDesc("")
                .setBeginTime(System.currentTimeMillis()));
        Thread thrad =
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        NET_IN_GET_DEV_WIFI_LIST netIn = new NET_IN_GET_DEV_WIFI_LIST();
                        NET_OUT_GET_DEV_WIFI_LIST netOut = new NET_OUT_GET_DEV_WIFI_LIST();

                        netIn.nPort = 37777;
                        // 设备ip地址
                        if (ip != null) {
                            System.arraycopy(ip.getBytes(), 0, netIn.szDevIP, 0,
                                    ip.getBytes().length);
                        }
                        Logger.d(TAG, "getSoftApWifiList4Sc ip : " + ip);

                        // 获取wifi列表，失败时再试一次
                        boolean bRet = INetSDK.GetDevWifiListInfo(netIn, netOut, 20000);
                        // The single retry uses a shorter 10-second timeout, so a device that
                        // never answers can hold this thread for about 30 seconds before
                        // HMC_EXCEPTION is posted.
                        if (!bRet) {
                            bRet = INetSDK.GetDevWifiListInfo(netIn, netOut, 10 * 1000);
                        }
                        Logger.d(TAG, "getSoftApWifiList4Sc bRet : " + bRet);
                        if (bRet) {
                            int bWlanDevCount = netOut.nWlanDevCount;
                            List<WlanInfo> listData = new ArrayList<WlanInfo>();
                            for (int j = 0; j < bWlanDevCount; j++) {
                                // Maps auth mode and algorithm with the V3 table, which is the
                                // mapping this direct API's fields use; the other two scans use V1
                                // and V2.
                                int encry = WifiEncryptionUtil.toEncryptionV3(netOut.stuWlanDev[j].byAuthMode, netOut.stuWlanDev[j].byEncrAlgr);
                                String ssidName = new String(netOut.stuWlanDev[j].szSSID)
                                        .trim();
                                Logger.d(TAG, "ssid :" + ssidName + " byAuthMode : " + netOut.stuWlanDev[j].byAuthMode
                                        + ""
                                        + " byEncrAlgr : " + netOut.stuWlanDev[j].byEncrAlgr + " encry : " + encry);
                                if (TextUtils.isEmpty(ssidName)) {
                                    continue;
                                }
                                WlanInfo wlanInfo = new WlanInfo();
                                // Same +100 offset as the older scan; for example -70 becomes 30.
                                wlanInfo.setWlanQuality(netOut.stuWlanDev[j].nRSSIQuality + 100);
                                wlanInfo.setWlanSSID(ssidName);
                                wlanInfo.setWlanEncry(encry);
                                wlanInfo.setWlanAuthMode(netOut.stuWlanDev[j].byAuthMode);
                                wlanInfo.setWlanEncrAlgr(netOut.stuWlanDev[j].byEncrAlgr);
                                listData.add(wlanInfo);
                            }
                            BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                                    .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                                    .setStep(ConfigDefines.ConfigStep.End.name())
                                    .setResult(ConfigDefines.ResultState.success.name())
                                    .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                                    .setBeginTime(System.currentTimeMillis()));
                            Logger.d(TAG, "listData : " + listData.size());
                            handler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();
                        } else {
                            // Logs the SDK's last error before the failure event is recorded; the
                            // code is not passed to the handler.
                            getLastErrorCode();
                            BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                                    .setEventId(ConfigDefines.ConfigMode.SoftAPWiFi.name())
                                    .setStep(ConfigDefines.ConfigStep.End.name())
                                    .setResult(ConfigDefines.ResultState.failure.name())
                                    .setFailDesc("GetDevWifiListInfo_error")
                                    .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                                    .setBeginTime(System.currentTimeMillis()));
                            handler.obtainMessage(HMC_EXCEPTION).sendToTarget();
                        }
                    }
                };
        thrad.start();
    }

    /**
     * Clears the sign bit of the SDK error before logging. For example 0x80000002 becomes 2, and a
     * non-negative code passes through unchanged.
     */
    private static int getLastErrorCode() {
        int lastErrorCode = INetSDK.GetLastError() & 0x7fffffff;
        Logger.e(TAG, "error:" + lastErrorCode);
        return lastErrorCode;
    }

    /**
     * Older entry point. It takes a device id instead of an IP and hands all the work to
     * SoftAPConfig.startSoftAPConfig on a new thread. It records its timing in ConfigData rather
     * than through bury points.
     */
    @Deprecated
    public static void startSoftAPConfig(final String wifiName, final String wifiPwd,
                                         final String deviceId, final String devicePwd,
                                         final boolean isSC, final Handler handler, final int timeout) {
        InterfaceStatisticsData.getInstance().setCalls(new Call("softAPConfig"));
        cancelled = false;
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                // Resets the shared ConfigData singleton before filling it, so fields from an
                // earlier run do not leak into this record.
                ConfigData.getInstance().resetConfigData()
                        .setBeginTime(String.valueOf(System.currentTimeMillis()))
                        .setConfigMode("SoftAP")
                        .setDid(deviceId)
                        .setClientNetwork(InternetUtil.getInstance().getClientNetworkType())
                        .setMobileVersion(InternetUtil.getInstance().getMobileVersion());
                Logger.e(TAG, "startSoftAPConfig: wifiName=" + wifiName
                        + ", wifiPwd=" + "******"
                        + ", deviceId=" + deviceId
                        + ", devicePwd=" + "******"
                        + ", isSC=" + isSC
                        + ", timeout=" + timeout);
                // Blocks until the common module returns an int code; 0 means success and is
                // posted unchanged in arg1.
                int retValue = SoftAPConfig.startSoftAPConfig(wifiName, wifiPwd, deviceId, devicePwd, isSC, timeout);
                // When cancelled or given no handler, the run is neither posted nor recorded, so
                // ConfigData keeps only its begin fields.
                if (!cancelled && null != handler) {
                    Message msg = handler.obtainMessage(MSG_WHAT);
                    msg.arg1 = retValue;
                    msg.sendToTarget();
                    // For example 0 becomes "Success" and -3 becomes "-3".
                    String code = 0 == retValue ? "Success" : String.valueOf(retValue);
                    ConfigData.getInstance().setEndTime(String.valueOf(System.currentTimeMillis()))
                            .setCode(code);
                    // Both times are stored as strings and parsed back to compute the elapsed
                    // time; for example a begin of 1000 and an end of 4500 give "3500".
                    long current = Long.parseLong(ConfigData.getInstance().getEndTime()) - Long.parseLong(ConfigData.getInstance().getBeginTime());
                    ConfigData.getInstance().setConsume(String.valueOf(current));
                    // Hands the filled ConfigData singleton to ReportDataList after the handler
                    // has already been messaged.
                    RunnableRest.ReportDataList.getInstance().saveData(ConfigData.getInstance());
                }
            }
        };
        new Thread(worker, "openSDK_startSoftAPConfig").start();
    }
}
