/*
 * Lets an app list the Wi-Fi networks that a device in soft-AP setup can see, and hand the device
 * the credentials of one of them, through the INetSDK native calls. Each public method starts its
 * own background thread, runs blocking SDK calls there, and reports back by posting a Message
 * (what is one of the HMC_ codes) to the caller's Handler. Paths that log in go through
 * loginDevice and call INetSDK.Logout when the handle is nonzero. Scan paths turn SDK records into
 * WlanInfo lists. Connect paths either send the Wi-Fi details directly or rewrite the device's
 * "WLan" config through fetchWlanConfig, PacketData and SetNewDevConfig, recording start and end
 * events on the BuryPointData instance.
 */
package com.lorreno.opensdk.searchwifi;

import android.os.Handler;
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
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.company.NetSDK.SDKDEV_NETINTERFACE_INFO;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.burypoint.BuryPointManager;
import com.lorreno.opensdk.data.BuryPointData;
import com.lorreno.opensdk.data.ConfigDefines;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi连接管理类
 * 可获取softap配网时设备的可用wifi列表及连接设备可用wifi
 */
public class LCOpenSDK_SearchWiFi {
    /** 执行成功 */
    public static final int HMC_SUCCESS = 0x01;
    /** 执行异常 */
    public static final int HMC_EXCEPTION = 0x02;
    /** 批量结果 */
    public static final int HMC_BATCH_MIDDLE_RESULT = 0x03;
    /** 未设置 */
    private final static int UNSET_VALUE = 0;

    /**
     * 获取softap配网设备的wifi列表
     * @param ip 设备ip地址
     * @param password 设备登陆密码
     * @param handler 回调handler <br/>
     *                如果接口执行成功，对应的Message中，what为HMC_SUCCESS，obj为List<@WlanInfo>字段 <br/>
     *                如果接口执行异常，对应的Message中，what为HMC_EXCEPTION <br/>
     *                如果设备登录失败，对应的Message中，what为HMC_BATCH_MIDDLE_RESULT
     */
    public static void getSoftApWifiList(final String ip, final String password, final Handler handler) {

        // The path depends only on the password. A null or empty password queries the device by IP
        // without logging in; any other password logs in as admin and scans. Both paths return at
        // once because the work runs on a new thread.
        if (TextUtils.isEmpty(password)) {
            queryWifiList(ip , handler);
        } else {
            scanWifiList(ip, password, handler);
        }
    }

    /**
     * Logs in, picks one of two scan routines from the device's product definition, then logs out.
     * A failed login posts HMC_BATCH_MIDDLE_RESULT and nothing else, so each call yields one
     * message unless an exception ends the thread.
     */
    private static void scanWifiList(final String ip, final String password, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // loginDevice blocks this worker thread until the SDK answers; a return equal to
                // UNSET_VALUE (0) is treated as a failed login.
                long loginHandle = loginDevice(ip ,password);
                boolean isV3 = false;
                if (loginHandle != UNSET_VALUE) {
                    SDK_PRODUCTION_DEFNITION productDefinition = new SDK_PRODUCTION_DEFNITION();
                    boolean result = INetSDK.QueryProductionDefinition(loginHandle, productDefinition, 5000);
                    Logger.d("LCOpenSDK_SearchWiFi", "result : " + result );
                    // isV3 is set only when the query succeeds and emWlanScanAndConfig equals 2; a
                    // failed query or any other value falls back to scanWlanDevConfig.
                    if (result && productDefinition.emWlanScanAndConfig == 2) {
                        isV3 = true;
                    }
                    Logger.d("LCOpenSDK_SearchWiFi", "isV3 : " + isV3 );
                    if (isV3) {
                        scanWlanAccessPoints(loginHandle, handler);
                    } else {
                        scanWlanDevConfig(loginHandle, handler);
                    }
                } else {
                    handler.obtainMessage(HMC_BATCH_MIDDLE_RESULT).sendToTarget();
                }
                // Logout runs after the chosen scan routine has already posted its message, so the
                // handler can see the result before the session is closed.
                if (loginHandle != UNSET_VALUE) INetSDK.Logout(loginHandle);
            }
        }.start();
    }

    /**
     * Fills the login request with the IP, port 37777, user name "admin" and the given password,
     * then returns the handle from the blocking LoginWithHighLevelSecurity call unchanged. Strings
     * are encoded with the default charset into fixed byte arrays. If a string's bytes are longer
     * than the target array, System.arraycopy throws IndexOutOfBoundsException, and a null ip or
     * password throws NullPointerException; either one ends the calling thread without a handler
     * message.
     */
    private static long loginDevice(final String ip, final String password) {
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY msgIn = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        // 参数配置
        System.arraycopy(ip.getBytes(), 0, msgIn.szIP, 0, ip.getBytes().length);
        msgIn.nPort = 37777;
        String name = "admin";
        System.arraycopy(name.getBytes(), 0, msgIn.szUserName, 0, name.getBytes().length);
        System.arraycopy(password.getBytes(), 0, msgIn.szPassword, 0, password.getBytes().length);
        msgIn.emSpecCap = 0;

        NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY msgOut = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();
        // 登录接口, 同步接口，会阻塞
        long lLoginID = INetSDK.LoginWithHighLevelSecurity(msgIn, msgOut);
        return lLoginID;
    }
    
    /**
     * Reads the device's wireless list through GetDevConfig with the value 88 into one
     * SDKDEV_WLAN_DEVICE_LIST_EX, waiting up to 20000 ms. It then posts either HMC_SUCCESS with a
     * List<WlanInfo> or HMC_EXCEPTION.
     */
    private static void scanWlanDevConfig(long loginHandle, final Handler handler) {
        SDKDEV_WLAN_DEVICE_LIST_EX wlanDevList = new SDKDEV_WLAN_DEVICE_LIST_EX();
        boolean result = INetSDK.GetDevConfig(loginHandle, 88, 0, new Object[]{wlanDevList}, new Integer(-1), 20000);
        Logger.d("LCOpenSDK_SearchWiFi", "secondScan GetDevConfig : " + result );
        if(result) {
            // bWlanDevCount is a Java byte, so a stored value above 127 reads as negative and the
            // loop then runs zero times.
            byte count = wlanDevList.bWlanDevCount;
            List<WlanInfo> listData = new ArrayList<WlanInfo>();
            for(int i = 0; i < count; i++) {
                int encry = WifiEncryptionUtil.toEncryptionV1(wlanDevList.lstWlanDev[i].byAuthMode, wlanDevList.lstWlanDev[i].byEncrAlgr);
                Logger.d("LCOpenSDK_SearchWiFi", "byAuthMode : " + wlanDevList.lstWlanDev[i].byAuthMode + " " +
                            "byEncrAlgr : " + wlanDevList.lstWlanDev[i].byEncrAlgr + " encry : " + encry);
                // The SSID bytes are decoded with the default charset and trimmed, which strips
                // trailing NUL padding as well as spaces. Entries whose name is then empty are
                // skipped, so the list can be shorter than count.
                String ssidName = (new String(wlanDevList.lstWlanDev[i].szSSID)).trim();
                if(!TextUtils.isEmpty(ssidName)) {
                    WlanInfo bean = new WlanInfo();
                    // Quality is the RSSI value plus 100; for example, an nRSSIQuality of -65 is
                    // stored as 35.
                    bean.setWlanQuality(wlanDevList.lstWlanDev[i].nRSSIQuality + 100);
                    bean.setWlanSSID(ssidName);
                    bean.setWlanEncry(encry);
                    bean.setWlanAuthMode(wlanDevList.lstWlanDev[i].byAuthMode);
                    bean.setWlanEncrAlgr(wlanDevList.lstWlanDev[i].byEncrAlgr);
                    listData.add(bean);
                }
            }
            // When the call succeeds but no entry has a non-empty SSID, an empty list is still
            // posted as HMC_SUCCESS.
            handler.obtainMessage(HMC_SUCCESS,listData).sendToTarget();
        } else {
            handler.obtainMessage(HMC_EXCEPTION).sendToTarget();
        }
    }

    /**
     * First looks for an interface named wlan0 among the device's network interfaces. It then asks
     * QueryDevInfo with the value 25 for access points and posts the converted list, or
     * HMC_EXCEPTION if that query fails.
     */
    private static void scanWlanAccessPoints(long loginHandle, final Handler handler) {
        // QueryDevStateEx writes into objects the caller supplies, so all 64 slots are constructed
        // before the call.
        SDKDEV_NETINTERFACE_INFO[] devNetInterface = new SDKDEV_NETINTERFACE_INFO[64];
        for(int i=0; i<64; i++)
        {
            devNetInterface[i] = new SDKDEV_NETINTERFACE_INFO();
        }
        Integer retLen = new Integer(0);
        boolean checkResult = INetSDK.QueryDevStateEx(loginHandle, 69, devNetInterface, 5000, retLen);
        boolean checkWlan = false;
        Logger.d("LCOpenSDK_SearchWiFi", "QueryDevStateEx : " + checkResult );
        if (checkResult) {
            // Only the first retLen entries, as reported by the query, are checked. The search
            // stops at the first name equal to wlan0, ignoring case.
            for(int i=0;i<retLen;i++){
                String name = new String(devNetInterface[i].szName).trim();
                Logger.d("LCOpenSDK_SearchWiFi", "name:" + name );
                if ("wlan0".equalsIgnoreCase(name)) {
                    checkWlan = true;
                    break;
                }
            }
        }

        // The request carries an empty SSID, while connectWifi4Hidden puts the wanted SSID here.
        // It names the interface only when wlan0 was found above; otherwise szName is left empty.
        NET_IN_WLAN_ACCESSPOINT in = new NET_IN_WLAN_ACCESSPOINT();
        // szSSID置为空字符串
        String ssidName = "";
        System.arraycopy(ssidName.getBytes(), 0, in.szSSID, 0, ssidName.getBytes().length);
        String wlanName = checkWlan ? "wlan0" : "";
        System.arraycopy(wlanName.getBytes(), 0, in.szName, 0, wlanName.getBytes().length);
        NET_OUT_WLAN_ACCESSPOINT out = new NET_OUT_WLAN_ACCESSPOINT();
        boolean result = INetSDK.QueryDevInfo(loginHandle,  25, in, out, null, 20000);
        Logger.d("LCOpenSDK_SearchWiFi", "QueryDevInfo : " + result );
        if (result) {
            int count = out.nCount;
            List<WlanInfo> listData = new ArrayList<WlanInfo>();
            // Encryption is converted with toEncryptionV2, the same converter connectWifi4Hidden
            // uses for its lookup, so both give codes from one mapping.
            for(int i = 0; i < count; i++) {
                int encry = WifiEncryptionUtil.toEncryptionV2(out.stuInfo[i].nAuthMode, out.stuInfo[i].nEncrAlgr);
                ssidName = (new String(out.stuInfo[i].szSSID)).trim();
                Logger.d("LCOpenSDK_SearchWiFi", "ssidName : " + ssidName +
                        " nAuthMode : " + out.stuInfo[i].nAuthMode +
                        " nEncrAlgr : " + out.stuInfo[i].nEncrAlgr+
                        " encry : " + encry);
                if(!TextUtils.isEmpty(ssidName)) {
                    WlanInfo bean = new WlanInfo();
                    // nStrength is stored as it is, without the +100 offset the other two scan
                    // routines add.
                    bean.setWlanQuality(out.stuInfo[i].nStrength);
                    bean.setWlanSSID(ssidName);
                    bean.setWlanEncry(encry);
                    bean.setWlanAuthMode(out.stuInfo[i].nAuthMode);
                    bean.setWlanEncrAlgr(out.stuInfo[i].nEncrAlgr);
                    listData.add(bean);
                }
            }
            handler.obtainMessage(HMC_SUCCESS,listData).sendToTarget();
        } else {
            handler.obtainMessage(HMC_EXCEPTION).sendToTarget();
        }
    }

    /**
     * Asks the SDK for the device's Wi-Fi list by IP and port 37777 without a login session, so no
     * Logout is needed here. It posts HMC_SUCCESS with a list or HMC_EXCEPTION.
     */
    private static void queryWifiList(final String ip, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                NET_IN_GET_DEV_WIFI_LIST in = new NET_IN_GET_DEV_WIFI_LIST();
                NET_OUT_GET_DEV_WIFI_LIST out = new NET_OUT_GET_DEV_WIFI_LIST();
                in.nPort = 37777;
                // A null ip leaves szDevIP at its default contents instead of throwing.
                if (ip != null) System.arraycopy(ip.getBytes(), 0, in.szDevIP, 0, ip.getBytes().length);
                Logger.d("LCOpenSDK_SearchWiFi", "ip : " + ip);
                // The first attempt waits up to 20000 ms and a failure triggers one retry of up to
                // 10000 ms, so the worst case before a message is about 30 seconds.
                boolean bRet = INetSDK.GetDevWifiListInfo(in, out, 20000);
                if (!bRet) {
                    // 失败后再重试一次
                    bRet = INetSDK.GetDevWifiListInfo(in, out, 10000);
                }
                Logger.d("LCOpenSDK_SearchWiFi", "bRet : " + bRet);
                if (bRet) {
                    int nNum = out.nWlanDevCount;
                    List<WlanInfo> listData = new ArrayList<WlanInfo>();
                    for (int i = 0; i < nNum; ++i) {
                        // This path converts with toEncryptionV3, while the logged-in scans use V1
                        // and V2, so each record type has its own mapping.
                        int encry = WifiEncryptionUtil.toEncryptionV3(out.stuWlanDev[i].byAuthMode, out.stuWlanDev[i].byEncrAlgr);
                        
                        String ssidName = (new String(out.stuWlanDev[i].szSSID)).trim();
                        Logger.d("LCOpenSDK_SearchWiFi", "ssid :" + ssidName + " " +
                                "byAuthMode : " + out.stuWlanDev[i].byAuthMode + " " +
                                "byEncrAlgr : " + out.stuWlanDev[i].byEncrAlgr + " " +
                                "encry : " + encry);
                        
                        if(!TextUtils.isEmpty(ssidName)) {
                            WlanInfo bean = new WlanInfo();
                            // Same +100 quality offset as scanWlanDevConfig; for example, -40 is
                            // stored as 60.
                            bean.setWlanQuality(out.stuWlanDev[i].nRSSIQuality+100);
                            bean.setWlanSSID(ssidName);
                            bean.setWlanEncry(encry);
                            bean.setWlanAuthMode(out.stuWlanDev[i].byAuthMode);
                            bean.setWlanEncrAlgr(out.stuWlanDev[i].byEncrAlgr);
                            listData.add(bean);
                        }
                    }
                    Logger.d("LCOpenSDK_SearchWiFi", "listData : " + listData.size());
                    handler.obtainMessage(HMC_SUCCESS, listData).sendToTarget();
                } else {
                    // The error is read right after the failed retry, so the logged code belongs
                    // to that last attempt.
                    LCOpenSDK_SearchWiFi.logLastError();
                    handler.obtainMessage(HMC_EXCEPTION).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 连接设备可用wifi
     * @param ip 设备ip地址
     * @param devPasswd 设备登陆密码，为空时直接下发wifi信息
     * @param wlanInfo 连接的设备wifi信息
     * @param wlanPassword 连接wifi的密码
     * @param handler 回调handler <br/>
     *                对应的Message中，what为HMC_SUCCESS，obj为boolean字段
     *                为true表示成功，为false表示失败
     * @param deviceId 设备id，用于埋点
     * @param productId 产品id，用于埋点
     */
    public static void connectWifi(final String ip, final String devPasswd, final WlanInfo wlanInfo, final String wlanPassword,
                                    final Handler handler, String deviceId, String productId) {
        // connectWifi4Hidden always takes the login route, whatever the password.
        if (TextUtils.isEmpty(devPasswd)) {
            // 当设备密码为空时，采用SetDevWifiInfo接口
            connectWifiDirect(ip, wlanInfo, wlanPassword, handler, deviceId, productId);
        } else {
            // 当设备密码不为空时，采用GetNew/SetNewDevConfig接口
            connectWifiWithConfig(ip, devPasswd, wlanInfo, wlanPassword, handler, deviceId, productId);
        }
    }

    /**
     * Sends SSID, encryption code and password in one SetDevWifiInfo call with a 20000 ms wait.
     * The outcome is posted as HMC_SUCCESS with a Boolean in obj, so callers must read obj, not
     * what, to detect failure.
     */
    private static void connectWifiDirect(final String ip, final WlanInfo wlanInfo, final String wlanPassword, final Handler handler, String deviceId, String productId) {
        // The Start event resets the shared BuryPointData and records the begin time. The End
        // event later adds the current time minus that begin time as the deal time.
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                .reset()
                .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                .setDid(deviceId)
                .setPid(productId)
                .setStep(ConfigDefines.ConfigStep.Start.name())
                .setBeginTime(System.currentTimeMillis()));
        new Thread() {
            @Override
            public void run() {
                super.run();
                NET_IN_SET_DEV_WIFI in = new NET_IN_SET_DEV_WIFI();
                NET_OUT_SET_DEV_WIFI out = new NET_OUT_SET_DEV_WIFI();
                // ip
                if (ip != null) System.arraycopy(ip.getBytes(), 0, in.szDevIP, 0, ip.getBytes().length);
                in.nPort = 37777;

                // wlanInfo
                String value = wlanInfo.getWlanSSID();
                System.arraycopy(value.getBytes(), 0, in.szSSID, 0, value.getBytes().length);
                // The encryption code is reused unchanged from the WlanInfo the caller passes in,
                // as produced by one of the scan converters.
                in.nEncryption = wlanInfo.getWlanEncry();

                Logger.d("LCOpenSDK_SearchWiFi", "connectWifi4Sc nEncryption : " + in.nEncryption);

                value = wlanPassword;
                // Codes 4 to 12 inclusive put the password into szWPAKeys, any other code into
                // szKeys[0]. For example, a code of 7 fills szWPAKeys and a code of 2 fills
                // szKeys[0].
                if (in.nEncryption >= 4 && in.nEncryption <= 12) {
                    System.arraycopy(value.getBytes(), 0, in.szWPAKeys, 0, value.getBytes().length);
                } else {
                    System.arraycopy(value.getBytes(), 0, in.szKeys[0], 0, value.getBytes().length);
                }
                in.nConnectedFlag = 1;
                boolean result = INetSDK.SetDevWifiInfo(in, out, 20000);
                Logger.d("LCOpenSDK_SearchWiFi", "connectWifi4Sc SetDevWifiInfo : " + result );
                // The End event records success or failure, with an empty failure description on
                // success; the trailing setBeginTime restarts the clock for any later event.
                BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                        .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                        .setStep(ConfigDefines.ConfigStep.End.name())
                        .setResult((result ? ConfigDefines.ResultState.success : ConfigDefines.ResultState.failure).name())
                        .setFailDesc(result ? "" : "SetDevWifiInfo_error")
                        .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                        .setBeginTime(System.currentTimeMillis()));
                if (result) {
                    handler.obtainMessage(HMC_SUCCESS, true).sendToTarget();
                } else {
                    LCOpenSDK_SearchWiFi.logLastError();
                    // A failure still uses HMC_SUCCESS as what; only the false in obj tells it
                    // apart.
                    handler.obtainMessage(HMC_SUCCESS, false).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Logs in, reads the current WLan config, and replaces the SSID, key, encryption and flags of
     * the first WLan entry. It then packs the config back to text and writes it with
     * SetNewDevConfig. Each of the three possible failures (read, pack, write) posts HMC_SUCCESS
     * with false, records an End event with its own description and logs out.
     */
    private static void connectWifiWithConfig(final String ip, final String pass, final WlanInfo wlanInfo, final String wlanPassword,
                                               final Handler handler, String deviceId, String productId) {
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                .reset()
                .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                .setDid(deviceId)
                .setPid(productId)
                .setStep(ConfigDefines.ConfigStep.Start.name())
                .setBeginTime(System.currentTimeMillis()));
        new Thread() {
            @Override
            public void run() {
                super.run();
                CFG_NETAPP_WLAN netInfo = new CFG_NETAPP_WLAN();
                long loginHandle = loginDevice(ip , pass);
                // Channel -1 and a buffer of 1048576 chars (1024 × 1024) are used for the read. On
                // success, netInfo holds the device's current WLan entries.
                boolean result = fetchWlanConfig(loginHandle, -1, "WLan", 1048576, netInfo, "");
                if(!result){
                    BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                            .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                            .setStep(ConfigDefines.ConfigStep.End.name())
                            .setResult(ConfigDefines.ResultState.failure.name())
                            .setFailDesc("getNewDevConfig_error")
                            .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                            .setBeginTime(System.currentTimeMillis()));
                    Boolean flag = false;
                    handler.obtainMessage(HMC_SUCCESS, flag).sendToTarget();
                    if (loginHandle != UNSET_VALUE) INetSDK.Logout(loginHandle);
                    return;
                }
                // Fresh zeroed arrays replace the old SSID and first key before copying, so when
                // the new value is shorter, no bytes of the old value remain after it. Values
                // longer than 36 or 32 bytes make arraycopy throw.
                netInfo.stuWlanInfo[0].szSSID = new byte[36];
                netInfo.stuWlanInfo[0].szKeys[0] = new byte[32];

                // wlanInfo
                String value = wlanInfo.getWlanSSID();
                System.arraycopy(value.getBytes(), 0, netInfo.stuWlanInfo[0].szSSID, 0, value.getBytes().length);
                value = wlanPassword;
                System.arraycopy(value.getBytes(), 0, netInfo.stuWlanInfo[0].szKeys[0], 0, value.getBytes().length);
                // The encryption code comes from the caller's WlanInfo; connectWifi4Hidden instead
                // looks it up on the device or uses 12.
                netInfo.stuWlanInfo[0].nEncryption = wlanInfo.getWlanEncry();
                netInfo.stuWlanInfo[0].bEnable = true;
                netInfo.stuWlanInfo[0].bConnectEnable = true;
                netInfo.stuWlanInfo[0].nKeyID = 0;
                netInfo.stuWlanInfo[0].bKeyFlag = false;
                // Only entry 0 is changed: enabled, connect-enabled, key index 0, with bKeyFlag
                // and bLinkEnable off. Other entries keep what the device returned.
                netInfo.stuWlanInfo[0].bLinkEnable = false;

                // Only logs the interface name of every entry; nothing is changed.
                for (int i = 0; i < netInfo.stuWlanInfo.length; i++) {
                    Logger.d("LCOpenSDK_SearchWiFi", "szWlanName : " + new String(netInfo.stuWlanInfo[i].szWlanName).trim());
                }

                // Two fixed DNS server addresses replace the first entry's DNS list, each copied
                // into a new 40-byte array.
                netInfo.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];
                netInfo.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];
                System.arraycopy("8.8.8.8".getBytes(), 0, netInfo.stuWlanInfo[0].stuNetwork.szDnsServers[0], 0,
                        "8.8.8.8".getBytes().length);
                System.arraycopy("8.8.4.4".getBytes(), 0, netInfo.stuWlanInfo[0].stuNetwork.szDnsServers[1], 0,
                        "8.8.4.4".getBytes().length);

                Integer error = new Integer(0);
                Integer restart = new Integer(0);
                // The zero-filled 1024 × 1024 char buffer receives the packed text. The same
                // length, 1048576, goes to PacketData and, as a long, to SetNewDevConfig.
                char bInfo[] = new char[1024 * 1024];
                for (int j = 0; j < 1024 * 1024; j++)
                    bInfo[j] = 0;
                boolean dataResult = INetSDK.PacketData("WLan", netInfo, bInfo, 1024 * 1024);
                Logger.d("LCOpenSDK_SearchWiFi", "INetSDK.PacketData : " + dataResult );

                if(!dataResult){
                    handler.obtainMessage(HMC_SUCCESS, false).sendToTarget();
                    BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                            .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                            .setStep(ConfigDefines.ConfigStep.End.name())
                            .setResult(ConfigDefines.ResultState.failure.name())
                            .setFailDesc("packetdata_error")
                            .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                            .setBeginTime(System.currentTimeMillis()));
                    if (loginHandle != UNSET_VALUE) INetSDK.Logout(loginHandle);
                    return;
                }

                // The write uses the same name "WLan" and channel -1 as the read, with a 10000 ms
                // wait. error and restart are passed in but not read afterwards.
                boolean setResult = INetSDK.SetNewDevConfig(loginHandle, "WLan" , -1,
                        bInfo, 1024 * 1024L,error,restart,10000);
                Logger.d("LCOpenSDK_SearchWiFi", "INetSDK.SetNewDevConfig : " + setResult );

                BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                        .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                        .setStep(ConfigDefines.ConfigStep.End.name())
                        .setResult((setResult ? ConfigDefines.ResultState.success : ConfigDefines.ResultState.failure).name())
                        .setFailDesc(setResult ? "" : "SetDevWifiInfo_error")
                        .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                        .setBeginTime(System.currentTimeMillis()));
                // The result is posted before Logout, so the handler can act while the session is
                // still being closed.
                handler.obtainMessage(HMC_SUCCESS, setResult).sendToTarget();
                if (loginHandle != UNSET_VALUE) INetSDK.Logout(loginHandle);
            }
        }.start();
    }

    /**
     * 打印SDK最近一次的错误码
     * @return 错误码
     */
    private static int logLastError()
    {
        int lastError = INetSDK.GetLastError();
        // Clearing the sign bit turns a code such as 0x80000017 into 0x17 (23); non-negative codes
        // pass through unchanged. Both callers ignore the returned value.
        lastError &= (0x7fffffff);
        Logger.e("LCOpenSDK_SearchWiFi","error:"+lastError);
        return lastError;
    }
    /**
     * 取新配置表wifi配置
     * @param loginHandle 请求登录句柄
     * @param channel 请求查询通道号
     * @param config 配置项名称
     * @param buffSize 配置信息的内存缓存区大小
     * @param result 配置信息
     * @return 执行是否成功
     */
    private static boolean fetchWlanConfig(long loginHandle, int channel, String config,
                                           int buffSize, CFG_NETAPP_WLAN result, String encode) {
        // Reads the named config as text into a char buffer of buffSize with GetNewDevConfig (5000
        // ms wait), then parses it into result with ParseData. Returns true only when both steps
        // succeed.
        Integer error = new Integer(0);
        char bInfo[] = new char[buffSize];
        boolean isSuc = INetSDK.GetNewDevConfig(loginHandle, config, channel, bInfo,
                bInfo.length, error, 5000);
        Logger.d("LCOpenSDK_SearchWiFi", "GetNewDevConfig : " + isSuc );

        if(!isSuc)
        {
            return false;
        }

        // The parse reads the same config name that was fetched, so the text and the target object
        // must match; both callers pass "WLan" with a CFG_NETAPP_WLAN.
        boolean isSuc1 = INetSDK.ParseData(config, bInfo, result, null);
        Logger.d("LCOpenSDK_SearchWiFi", "GetNewDevConfig ParseData : " + isSuc1 );
        if (!isSuc1) {
            return false;
        }
        return true;
    }

    /**
     * 连接设备可用WiFi-隐藏热点
     * @param ip 设备ip地址
     * @param pass 设备登陆密码
     * @param wlanInfo 连接的设备wifi信息
     * @param wlanPassword 连接wifi的密码
     * @param handler 回调handler <br/>
     *                对应的Message中，what为HMC_SUCCESS，obj为boolean字段
     *                     为true表示成功，为false表示失败
     * @param deviceId 设备id，用于埋点
     * @param productId 产品id，用于埋点
     */
    public static void connectWifi4Hidden(final String ip, final String pass, final WlanInfo wlanInfo,
                                          final String wlanPassword, final Handler handler, String deviceId, String productId) {
        // Unlike connectWifiWithConfig, the encryption code is not taken from wlanInfo. It is
        // looked up on the device by SSID when emWlanScanAndConfig is 2; otherwise the default 12
        // is used.
        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                .reset()
                .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                .setDid(deviceId)
                .setPid(productId)
                .setStep(ConfigDefines.ConfigStep.Start.name())
                .setBeginTime(System.currentTimeMillis()));
        new Thread() {
            @Override
            public void run() {
                super.run();
                CFG_NETAPP_WLAN netInfo = new CFG_NETAPP_WLAN();
                long loginHandle = loginDevice(ip , pass);
                SDK_PRODUCTION_DEFNITION productDefinition = new SDK_PRODUCTION_DEFNITION();
                // Same product-definition test as scanWifiList; a failed query leaves isV3 false.
                boolean result = INetSDK.QueryProductionDefinition(loginHandle, productDefinition, 5000);
                Logger.d("LCOpenSDK_SearchWiFi", "result : " + result );
                boolean isV3 = false;
                if (result && productDefinition.emWlanScanAndConfig == 2) {
                    isV3 = true;
                }
                Logger.d("LCOpenSDK_SearchWiFi", "isV3 : " + isV3 );
                // 查询不到热点加密方式时使用的默认值
                int wlanEncry = 12;
                if (isV3) {
                    NET_IN_WLAN_ACCESSPOINT in = new NET_IN_WLAN_ACCESSPOINT();
                    // wlanInfo
                    String value = wlanInfo.getWlanSSID();
                    System.arraycopy(value.getBytes(), 0, in.szSSID, 0, value.getBytes().length);
                    NET_OUT_WLAN_ACCESSPOINT out = new NET_OUT_WLAN_ACCESSPOINT();
                    // The request carries the chosen SSID and no interface name, with a 5000 ms
                    // wait instead of the scan's 20000 ms.
                    result = INetSDK.QueryDevInfo(loginHandle,  25, in, out, new Integer(0), 5000);
                    if (result) {
                        Logger.d("LCOpenSDK_SearchWiFi", "out.stuInfo : " + out.stuInfo);
                        if (out.nCount > 0 && out.stuInfo != null && out.stuInfo.length > 0) {
                            // Only the first returned entry is used, even if the device reports
                            // several.
                            NET_WLAN_ACCESSPOINT_INFO accessPointInfo = out.stuInfo[0];
                            wlanEncry = WifiEncryptionUtil.toEncryptionV2(accessPointInfo.nAuthMode, accessPointInfo.nEncrAlgr);
                            Logger.d("LCOpenSDK_SearchWiFi", "nAuthMode : " + accessPointInfo.nAuthMode +
                                                         " nEncrAlgr: " + accessPointInfo.nEncrAlgr );
                        }
                    }
                }
                Logger.d("LCOpenSDK_SearchWiFi", "wlanEncry : " + wlanEncry );
                // From here the steps match connectWifiWithConfig, with wlanEncry in place of the
                // caller's code; a write failure is recorded as SetNewDevConfig_error.
                result = fetchWlanConfig(loginHandle, -1, "WLan", 1048576, netInfo, "");
                if (result) {
                    // New zeroed arrays for SSID (36 bytes) and first key (32 bytes) keep old
                    // bytes from trailing a shorter value; longer input makes arraycopy throw.
                    netInfo.stuWlanInfo[0].szSSID = new byte[36];
                    netInfo.stuWlanInfo[0].szKeys[0] = new byte[32];
                    // wlanInfo
                    String value = wlanInfo.getWlanSSID();
                    System.arraycopy(value.getBytes(), 0, netInfo.stuWlanInfo[0].szSSID, 0, value.getBytes().length);
                    value = wlanPassword;
                    System.arraycopy(value.getBytes(), 0, netInfo.stuWlanInfo[0].szKeys[0], 0, value.getBytes().length);
                    netInfo.stuWlanInfo[0].nEncryption = wlanEncry;
                    netInfo.stuWlanInfo[0].bEnable = true;
                    netInfo.stuWlanInfo[0].bConnectEnable = true;
                    netInfo.stuWlanInfo[0].nKeyID = 0;
                    netInfo.stuWlanInfo[0].bKeyFlag = false;
                    netInfo.stuWlanInfo[0].bLinkEnable = false;

                    for (int i = 0; i < netInfo.stuWlanInfo.length; i++) {
                        Logger.d("LCOpenSDK_SearchWiFi", "szWlanName : " + new String(netInfo.stuWlanInfo[i].szWlanName).trim());
                    }

                    netInfo.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];
                    netInfo.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];
                    System.arraycopy("8.8.8.8".getBytes(), 0, netInfo.stuWlanInfo[0].stuNetwork.szDnsServers[0], 0,
                            "8.8.8.8".getBytes().length);
                    System.arraycopy("8.8.4.4".getBytes(), 0, netInfo.stuWlanInfo[0].stuNetwork.szDnsServers[1], 0,
                            "8.8.4.4".getBytes().length);

                    Integer error = new Integer(0);
                    Integer restart = new Integer(0);
                    // Same 1024 × 1024 zero-filled buffer and length for packing and writing as in
                    // connectWifiWithConfig.
                    char bInfo[] = new char[1024 * 1024];
                    for (int j = 0; j < 1024 * 1024; j++)
                        bInfo[j] = 0;
                    boolean dataResult = INetSDK.PacketData("WLan" , netInfo, bInfo, 1024 * 1024);
                    Logger.d("LCOpenSDK_SearchWiFi", "connectWifi4Hidden PacketData : " + dataResult );
                    if(!dataResult)
                    {
                        BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                                .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                                .setStep(ConfigDefines.ConfigStep.End.name())
                                .setResult(ConfigDefines.ResultState.failure.name())
                                .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                                .setFailDesc("packetdata_error")
                                .setBeginTime(System.currentTimeMillis()));
                        handler.obtainMessage(HMC_SUCCESS, false).sendToTarget();
                        if (loginHandle != UNSET_VALUE) INetSDK.Logout(loginHandle);
                        // This branch logs out itself because return skips the shared Logout at
                        // the end.
                        return;
                    }
                    boolean setResult = INetSDK.SetNewDevConfig(loginHandle, "WLan" , -1,
                            bInfo, 1024 * 1024L,error,restart, 10000);
                    Logger.d("LCOpenSDK_SearchWiFi", "connectWifi4Hidden SetNewDevConfig : " + setResult );

                    BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                            .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                            .setStep(ConfigDefines.ConfigStep.End.name())
                            .setResult((setResult ? ConfigDefines.ResultState.success : ConfigDefines.ResultState.failure).name())
                            .setFailDesc(setResult ? "" : "SetNewDevConfig_error")
                            .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                            .setBeginTime(System.currentTimeMillis()));

                    // On success obj is true, on a failed write false, with what always
                    // HMC_SUCCESS.
                    handler.obtainMessage(HMC_SUCCESS, setResult).sendToTarget();
                } else {
                    // A failed config read posts false with the getNewDevConfig_error description
                    // and then falls through to the shared Logout below.
                    BuryPointManager.getInstance().callBackBuryData(BuryPointData.getInstance()
                            .setEventId(ConfigDefines.ConfigMode.SoftAP.name())
                            .setStep(ConfigDefines.ConfigStep.End.name())
                            .setResult(ConfigDefines.ResultState.failure.name())
                            .setFailDesc("getNewDevConfig_error")
                            .addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime())
                            .setBeginTime(System.currentTimeMillis()));
                    handler.obtainMessage(HMC_SUCCESS, false).sendToTarget();
                }
                // Reached after a success, a failed write or a failed read; only the
                // packing-failure branch returns early.
                if (loginHandle != UNSET_VALUE) INetSDK.Logout(loginHandle);
            }
        }.start();
    }
}
