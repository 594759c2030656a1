/*
 * Holds the SDK's per-process identity data in two kinds of storage. Caller-set account values
 * (app key, user name, token, tgt, pin, channel) sit in plain instance fields. App and device
 * facts read from the platform are cached in static fields of WifiUtils: signature fingerprint,
 * package digest, package name, version, app name and device UUID. Each fact is recomputed only
 * while its cached value is still empty, or -1 for the version code. The digest, package name, app
 * name and UUID lookups read the context that JDSmartSDK.init stores. The validation flag's
 * storage key is derived from the app key, so setAppKey must run before isValidated or
 * setValidated.
 */
package com.jd.smartcloudmobilesdk.init;

import sdk.core.impl.data.DeviceDataUtils;
import app.wifi.HashUtils;
import app.wifi.MacAddressFetcher;
import app.wifi.WifiUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.utils.JLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

/**
 * 管理SDK的相关数据信息
 */
public class AppManager {

    /** SDK key */
    public String appKey;
    /** 用户名 */
    public String userName;
    /** token */
    public String accessToken;
    /** 用户tgt */
    public String userTgt;
    /** 用户pin */
    public String userPin;
    /** app渠道号 */
    public String channel;
    /** 经过认证 */
    public boolean validated;

    /**
     * Returns the one shared instance. The nested holder class is initialized, and the instance
     * built, on the first call, and the JVM initializes that class only once even when first calls
     * come from several threads.
     */
    public static AppManager getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {

        public static final AppManager instance = new AppManager();
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
        JLog.o("setAppKey appKey = " + this.appKey);
    }

    public String getAppKey() {
        // Each getter maps an unset (null) field to an empty string, so callers and the hash
        // inputs below never receive null. The field itself stays null.
        return appKey != null ? appKey : "";
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName != null ? userName : "";
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        JLog.o("setAccessToken accessToken ");
    }

    public String getAccessToken() {
        return accessToken != null ? accessToken : "";
    }

    public void setUserTgt(String userTgt) {
        this.userTgt = userTgt;
    }

    public String getUserTgt() {
        return userTgt != null ? userTgt : "";
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public String getUserPin() {
        return userPin != null ? userPin : "";
    }

    /**
     * 返回签名证书的SHA1指纹（大写十六进制）
     */
    public String getAppSignature() {
        // A non-empty cached fingerprint is returned at once, while an empty or null one makes the
        // lookup run again.
        if (!TextUtils.isEmpty(WifiUtils.appSignature)) {
            return WifiUtils.appSignature;
        }
        try {
            PackageInfo info = WifiUtils.getPackageInfo2(64);
            if (info != null) {
                Signature[] signatures = info.signatures;
                // Only the first signer certificate is fingerprinted.
                byte[] signatureBytes = signatures[0].toByteArray();
                ByteArrayInputStream stream = new ByteArrayInputStream(signatureBytes);
                X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X509")
                        .generateCertificate(stream);
                byte[] fingerprint = MessageDigest.getInstance("SHA1").digest(certificate.getEncoded());
                String hex;
                if (fingerprint == null) {
                    hex = "";
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < fingerprint.length; i++) {
                        // Each byte becomes two hex digits, high nibble first, then low nibble.
                        // Masking with 0xff keeps a negative byte in range, so byte -93 (0xA3)
                        // gives indexes 10 and 3, which is "A3". A 20-byte SHA-1 digest therefore
                        // yields 40 characters.
                        builder.append("0123456789ABCDEF".charAt((fingerprint[i] & 0xff) >> 4));
                        builder.append("0123456789ABCDEF".charAt(fingerprint[i] & 0xf));
                    }
                    hex = builder.toString().trim().toUpperCase(Locale.US);
                }
                // The cache is written only when package info was found. If that info is null, or
                // an exception is thrown earlier, the cache keeps its old value and the method
                // returns that value or "".
                WifiUtils.appSignature = hex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String signature = WifiUtils.appSignature;
        return signature != null ? signature : "";
    }

    /**
     * 返回安装包的SHA-256摘要
     */
    public String getAppDigest() {
        if (!TextUtils.isEmpty(WifiUtils.appDigest)) {
            return WifiUtils.appDigest;
        }
        Context context = JDSmartSDK.getInstance().getContext();
        if (context != null) {
            File file = new File(context.getPackageResourcePath());
            String fileDigest;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                FileInputStream stream = new FileInputStream(file);
                FileChannel channel = stream.getChannel();
                // The whole installed package file is mapped read-only and fed to the digest in a
                // single update, and the stream and channel are closed afterwards.
                messageDigest.update(channel.map(FileChannel.MapMode.READ_ONLY, 0L, file.length()));
                stream.close();
                channel.close();
                // The digest is read as a positive number and printed in base 16, so leading zero
                // digits are dropped. A digest starting 0x0A gives text starting "A", and the
                // result can be shorter than 64 characters. On failure null is cached, which the
                // empty check treats as unset, so the next call tries again.
                fileDigest = new BigInteger(1, messageDigest.digest()).toString(16).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
                fileDigest = null;
            }
            WifiUtils.appDigest = fileDigest;
        }
        String digest = WifiUtils.appDigest;
        return digest != null ? digest : "";
    }

    public String getPackageName() {
        // The name is cached after the first successful lookup. With no context the cache stays
        // empty, "" is returned, and the next call retries.
        if (!TextUtils.isEmpty(WifiUtils.packageName)) {
            return WifiUtils.packageName;
        }
        Context context = JDSmartSDK.getInstance().getContext();
        if (context != null) {
            WifiUtils.packageName = context.getPackageName();
        }
        String packageName = WifiUtils.packageName;
        return packageName != null ? packageName : "";
    }

    public int getVersionCode() {
        int versionCode = WifiUtils.versionCode;
        // -1 marks an uncached version code. When package info is unavailable the field keeps -1,
        // and that value is returned.
        if (versionCode == -1) {
            PackageInfo info = WifiUtils.getPackageInfo2(16384);
            if (info != null) {
                WifiUtils.versionCode = info.versionCode;
            }
            versionCode = WifiUtils.versionCode;
        }
        return versionCode;
    }

    public String getVersionName() {
        if (!TextUtils.isEmpty(WifiUtils.versionName)) {
            return WifiUtils.versionName;
        }
        PackageInfo info = WifiUtils.getPackageInfo2(16384);
        if (info != null) {
            WifiUtils.versionName = info.versionName;
        }
        String versionName = WifiUtils.versionName;
        return versionName != null ? versionName : "";
    }

    public String getAppName() {
        if (!TextUtils.isEmpty(WifiUtils.appName)) {
            return WifiUtils.appName;
        }
        Context context = JDSmartSDK.getInstance().getContext();
        PackageInfo info = WifiUtils.getPackageInfo2(16384);
        // The name is resolved from the label resource id through the context's resources, so it
        // needs both the context and the package info. Without them "" is returned and later calls
        // retry.
        if (context != null && info != null) {
            WifiUtils.appName = context.getResources().getString(info.applicationInfo.labelRes);
        }
        String appName = WifiUtils.appName;
        return appName != null ? appName : "";
    }

    public String getAuthIdentity(String appId) {
        // Hashes package name, app id, app key and app id again, in that order, then uppercases
        // the result. For package "p", app id "a" and key "k", the hash input is "paka". A null
        // appId is concatenated as the text "null".
        return HashUtils.hash(getPackageName() + appId + getAppKey() + appId).toUpperCase();
    }

    public String getAuthSignature(String appId) {
        // Uses the same layout as getAuthIdentity with the signature fingerprint in place of the
        // package name. An unresolved fingerprint adds "" to the input.
        return HashUtils.hash(getAppSignature() + appId + getAppKey() + appId).toUpperCase();
    }

    /**
     * 设备UUID：设备号与MAC地址拼接而成，生成后持久化保存
     */
    public  String getDeviceUUID(){
        // Looks in three places in turn: the in-memory cache, then the persisted "device_uuid"
        // value, then a fresh value built from the telephony device id and the Wi-Fi MAC.
        if (!TextUtils.isEmpty(WifiUtils.deviceUUID)) {
            return WifiUtils.deviceUUID;
        }
        // 读取已保存的设备UUID
        if (TextUtils.isEmpty(WifiUtils.deviceUUID)) {
            String savedUUID = DeviceDataUtils.getValue(JDSmartSDK.getInstance().getContext(), null, "device_uuid", null);
            // A saved value is adopted only when WifiUtils.hasSecondSegment accepts it. Otherwise
            // a new value is built below.
            if (WifiUtils.hasSecondSegment(savedUUID)) {
                WifiUtils.deviceUUID = savedUUID;
            }
        }
        String uuid = WifiUtils.deviceUUID;
        if (TextUtils.isEmpty(uuid)) {
            String deviceId = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) JDSmartSDK.getInstance().getContext()
                        .getSystemService("phone");
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null id, or an exception during the lookup, leaves the id as "". Dashes are
            // stripped from a non-empty id, so "35-12" becomes "3512".
            if (deviceId == null) {
                deviceId = "";
            }
            if (!TextUtils.isEmpty(deviceId)) {
                deviceId = deviceId.trim().replaceAll("-", "");
            }

            String mac = "";
            try {
                WifiManager wifiManager = (WifiManager) JDSmartSDK.getInstance().getContext()
                        .getApplicationContext().getSystemService("wifi");
                if (wifiManager != null) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    // From API level 23 the MAC comes from WifiUtils.getWlanMacAddress instead of
                    // the connection info.
                    if (Build.VERSION.SDK_INT >= 23) {
                        mac = WifiUtils.getWlanMacAddress();
                    } else {
                        mac = connectionInfo.getMacAddress();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mac == null) {
                mac = "";
            }
            // The first-pass value is stored here, and the value read back after the wait below
            // comes from this same field.
            WifiUtils.macAddress = mac;

            if (TextUtils.isEmpty(mac)) {
                WifiUtils.MacCallback callback = WifiUtils.macListener;
                // When no MAC is known yet, the connection info is queried again under the
                // WifiUtils class lock. A null address starts a MacAddressFetcher thread that is
                // handed macListener. A found address, a missing WifiManager or an exception goes
                // to the listener directly.
                synchronized (WifiUtils.class) {
                    try {
                        WifiManager wifiManager = (WifiManager) JDSmartSDK.getInstance().getContext()
                                .getApplicationContext().getSystemService("wifi");
                        if (wifiManager == null) {
                            callback.onMac(null);
                        } else {
                            String address = wifiManager.getConnectionInfo().getMacAddress();
                            if (address == null) {
                                // 后台线程获取MAC地址，完成后回调
                                new MacAddressFetcher(wifiManager, new Object(), callback).start();
                            } else {
                                callback.onMac(address);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onMac(null);
                    }
                }
                // 等待MAC地址获取完成
                synchronized (WifiUtils.macListener) {
                    try {
                        // The wait is skipped when WifiUtils.connected is already true. Otherwise
                        // the thread blocks on the listener's monitor until it is notified, and an
                        // interrupt simply ends the wait.
                        if (!WifiUtils.connected) {
                            WifiUtils.macListener.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mac = WifiUtils.macAddress;
                if (mac == null) {
                    mac = "";
                }
            }
            if (!TextUtils.isEmpty(mac)) {
                // Removes dashes, dots and colons, so "AA:BB:CC" becomes "AABBCC".
                mac = mac.trim().replaceAll("-|\\.|:", "");
            }

            StringBuilder builder = new StringBuilder();
            // Id and MAC are joined with a dash only when an id is present. Id "3512" and MAC
            // "AABB" give "3512-AABB", a missing id gives "AABB", and both missing give "".
            if (!TextUtils.isEmpty(deviceId)) {
                builder.append(deviceId);
                builder.append("-");
            }
            if (!TextUtils.isEmpty(mac)) {
                builder.append(mac);
            }
            uuid = builder.toString();
            if (WifiUtils.hasSecondSegment(uuid)) {
                DeviceDataUtils.putValue(JDSmartSDK.getInstance().getContext(), null, "device_uuid", uuid);
            }
        }
        WifiUtils.deviceUUID = uuid;
        return uuid != null ? uuid : "";
    }

    /**
     * 设置渠道
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        // An unset channel falls back to a fixed default rather than "".
        return channel != null ? channel : "jd";
    }

    public boolean isValidated() {
        // Storage is read only while the flag is false, and once true the flag is never reset in
        // this method. The storage key is hashed from the app key, so each app key keeps its own
        // flag.
        if (!validated) {
            validated = DeviceDataUtils.getValue(JDSmartSDK.getInstance().getContext(), HashUtils.hash(getAppKey() + "validated"), HashUtils.hash("validated"), Boolean.FALSE).booleanValue();
        }
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
        // Writes memory and storage together under the same app-key-derived key, so a later
        // process reads the value back through isValidated.
        DeviceDataUtils.putValue(JDSmartSDK.getInstance().getContext(), HashUtils.hash(getAppKey() + "validated"), HashUtils.hash("validated"), Boolean.valueOf(validated));
    }
}
