/*
 * Static helpers that register P2P devices with the native LoginManager and look up P2P ports.
 * addDevices checks the server config and fetches the play-token key. It then decrypts each
 * device's play token into a Device, builds a JSON array of login entries, logs in to up to two
 * stream addresses, and passes the array to LoginManager.addDevices. getP2PPort builds one such
 * JSON entry from an LCOpenSDK_P2PPortInfo and asks LoginManager for the port. The static
 * initializer calls SdkLoader.init the first time the class is used.
 */
package com.lorreno.opensdk.media;

import android.text.TextUtils;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.SdkLoader;
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util;
import com.lorreno.opensdk.utils.LCOpenSDK_Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LCOpenSDK_LoginManager {

    static {
        SdkLoader.init();
    }

    public static final String tag = "LCOpenSDK_LoginManager";
    public static boolean isFirst = false;

    /**
     * Returns -2 if the server config check fails, 0 if the key is empty or building the entries
     * throws, 1 if LoginManager accepts the array, and -1 if it rejects it.
     */
    public static int addDevices(String serverCfg, List<LCOpenSDK_P2PDeviceInfo> deviceList) {
        if (!RunnableRest.checkServerConfig(serverCfg)) {
            Logger.e(tag, "get serverConfig failed");
            return -2;
        }

        String key = LCOpenSDK_Strore.getInstance().getKey();
        if (key.length() == 0) {
            Logger.e(tag, "get playToken key failed");
            return 0;
        }

        JSONArray deviceinfoArray = new JSONArray();
        // An empty list skips the loop and still calls LoginManager.addDevices with "[]".
        if (deviceList.size() > 0) {
            try {
                HashSet<String> streamAddrSet = new HashSet<String>();
                for (int i = 0; i < deviceList.size(); i++) {
                    LCOpenSDK_P2PDeviceInfo info = deviceList.get(i);
                    // Devices with an empty token, or whose token fails to decrypt, are skipped,
                    // and the rest are still registered.
                    if (!TextUtils.isEmpty(info.playToken)) {
                        Device device = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(info.playToken, info.did, key);
                        if (device == null) {
                            Logger.e(tag, "decrypt playToken failed");
                            continue;
                        }

                        // Platform 0 or 1 maps to Type 0 and any other value to Type 1; for
                        // example, platForm 2 gives Type 1.
                        int type = (device.platForm == 1 || device.platForm == 0) ? 0 : 1;
                        JSONObject obj = new JSONObject();
                        obj.put("Sn", info.did);
                        obj.put("Type", type);
                        obj.put("Port", device.p2pPort);
                        obj.put("User", device.getDevLoginName());
                        obj.put("Pwd", device.getDevLoginPassword());
                        obj.put("Pid", device.getProductId());

                        deviceinfoArray.put(obj);

                        // Collects at most two distinct addresses, because a duplicate does not
                        // grow the set; for example, addresses A, A, B, C give {A, B}.
                        if (streamAddrSet.size() < 2) {
                            streamAddrSet.add(device.streamInfo.streamAddr);
                        }
                    }

                }

                // The stream login runs before LoginManager.addDevices; if anything in the loop
                // throws, the method returns 0 and no device is registered, including those
                // already built.
                if (streamAddrSet.size() > 0)
                    loginStream(streamAddrSet, serverCfg);
            } catch (Exception e) {
                Logger.e(tag, "parase playToken failed, error info below: ");
                e.printStackTrace();
                return 0;
            }
        }

        boolean ret = LoginManager.getInstance().addDevices(deviceinfoArray.toString());
        if (ret) {
            Logger.e(tag, "devices：" + deviceinfoArray.length());
            return 1;
        } else {
            return -1;
        }
    }

    public static long getP2PPort(LCOpenSDK_P2PPortInfo info, int codeType) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Sn", info.Sn);
            // Always sends Type 1; the Type field of info is not read here.
            obj.put("Type", 1);
            obj.put("Port", info.Port);
            obj.put("User", info.User);
            obj.put("Pwd", info.Pwd);
            obj.put("Pid", info.Pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LoginManager.getInstance().getP2PPort(obj.toString(), codeType);
    }

    /**
     * Returns null if any input is null, or if turning the decoded bytes into a String throws.
     */
    private static String decryptPlayToken(String playToken, String playTokenKey, String playTokenKey2) {
        if (playToken == null || playTokenKey == null || playTokenKey2 == null) {
            return null;
        }

        String retToken = null;
        byte[] data = new byte[500000];
        // length[0] goes in as the buffer capacity of 500000 and is read back as the number of
        // bytes to decode.
        int[] length = new int[1];
        length[0] = 500000;

        LCOpenSDK_Utils.decryptPlayToken(playToken, playToken.length(), playTokenKey, playTokenKey.length(), playTokenKey2, playTokenKey2.length(), data, length);
        try {
            retToken = new String(data, 0, length[0], "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retToken;
    }

    /**
     * Entries that are empty or do not split on ":" into exactly two parts are skipped; for
     * example, "host:9000" resolves "host". One of the host's resolved addresses is chosen at
     * random and stored under the original key in a local map. An unknown host ends the whole
     * loop.
     */
    private void resolveHostAddresses0(HashSet<String> addrs) {
        if (addrs.isEmpty())
            return;

        HashMap<String, String> ipMap = new HashMap();
        try {
            String key;
            Iterator keyItr = addrs.iterator();

            while (keyItr.hasNext()) {
                key = (String) keyItr.next();
                if (TextUtils.isEmpty(key))
                    continue;
                String[] keys = key.split(":");
                if (keys.length != 2)
                    continue;
                String realAddr = keys[0];

                InetAddress[] addresses = InetAddress.getAllByName(realAddr);
                int index = (int) (Math.random() * addresses.length);
                String ip = addresses[index].getHostAddress();
                ipMap.put(key, ip);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Builds a new ModifyLoginStream for each call and passes it the address set and the server
     * config.
     */
    public static void loginStream(HashSet<String> streamAddrSet, String serverCfg) {
        ModifyLoginStream modifyLoginStream = new ModifyLoginStream();
        modifyLoginStream.actionLoginStream(streamAddrSet, serverCfg);
    }

}
