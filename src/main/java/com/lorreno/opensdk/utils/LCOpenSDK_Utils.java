/*
 * Static helpers for the open SDK. They decrypt device pictures and play tokens with Decrypter,
 * switch SDK and NetSDK logging on and off, choose where raw streams are saved, and decide whether
 * P2P is tried first for a stream. The picture decryptors build a key from the device password or
 * ID; the two newer ones also get the device's login password, from the server or from a decrypted
 * play token, and pass it as an extra key. SdkLoader.init runs in the static initializer, so it
 * has run before any of these methods executes.
 */
package com.lorreno.opensdk.utils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.LOG_SET_PRINT_INFO;
import com.lorreno.common.crypt.Decrypter;
import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.common.talk.TalkerParam;
import com.lorreno.opensdk.SdkLoader;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.LCOpenSDK_Strore;

import java.security.NoSuchAlgorithmException;

public class LCOpenSDK_Utils
{
    private static final String LOG_TAG = "LCopen_LCOpenSDK_Utils";
    
    /**
     * Stream kinds; toString gives the numeric code rather than the name, so TYPE_TALK prints "2".
     */
    public enum StreamType {
        TYPE_REAL(0), TYPE_PLAYBACK_LOCAL(1), TYPE_TALK(2), TYPE_DOWNLOAD(3);
        private int value;

        StreamType(int v) {
            value = v;
        }
        
        public String toString()
        {
            return String.valueOf(value);
        }
    }
    
    static {
        // Runs once when the class is first loaded, before any static method here can run.
        SdkLoader.init();
    }
    
    /**
     * 是否保存原始流
     * @param flag 保存原始流标志 true：保存 false：不保存
     * @param type 保存类型
     */
    public static void setSaveStreamFlag(boolean flag, StreamType type)
    {
        // Talk streams set TalkerParam's save directory and every other type sets PlayerParam's;
        // with flag false nothing is called.
        if(true == flag)
        {
            if(StreamType.TYPE_TALK == type)
            {
                TalkerParam.setStreamSaveDirectory("/sdcard/data/");
            } else
            {
                PlayerParam.setStreamSaveDirectory("/sdcard/data/");
            }
        }
    }
    
    /**
     * 不推荐使用，兼容老的用户解密逻辑
     * 解密二进制图片数据
     * @param picByte 二进制图片数据
     * @param picLen 数据长度
     * @param deviceId 设备ID
     * @param deviceLoginPwd 设备登录密码
     * @param decBuff 解密后的二进制数据
     * @param decLen 解密后的二进制数据长度
     * @return 解密结果，2 表示解密失败
     */
    @Deprecated
    public static int decryptPic(byte[] picByte, int picLen, String deviceId,
                                 String deviceLoginPwd, byte[] decBuff, int[] decLen)
    {
        // The key is the password, or the device ID when the password is null or empty, turned
        // into lowercase MD5 hex; if MD5 is unavailable the raw value stays as the key, and this
        // overload passes "" as the extra password.
        String keyTemp = deviceLoginPwd;
        if (deviceLoginPwd == null || deviceLoginPwd.equals(""))
        {
            keyTemp = deviceId;
        }
        try
        {
            keyTemp = MD5Utils.getMD5(keyTemp).toLowerCase();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        
        Decrypter decryptTemp = new Decrypter();
        // Each call builds a fresh Decrypter initialised with 0, so no decryption state carries
        // between calls.
        decryptTemp.initDecrypter(0);
        return decryptTemp.decryptDataWithoutHead(picByte, picLen, keyTemp, deviceId, "",
                decBuff, decLen);
    }
    
    /**
     * 解密二进制图片数据
     * @param token      用户token参数
     * @param picByte    二进制图片数据
     * @param picLen     数据长度
     * @param deviceId   设备ID
     * @param deviceLoginPwd 设备登录密码
     * @param decBuff    解密后的二进制数据
     * @param decLen     解密后的二进制数据长度
     * @return 解密结果，2 表示解密失败
     */
    public static int decryptPic(String token, byte[] picByte, int picLen, String deviceId,
            String deviceLoginPwd, byte[] decBuff, int[] decLen)
    {
        // Makes a network request through getDeviceStatus on every call, so the method blocks; the
        // Device is used only for devLoginPassword, passed as the extra key argument or as "" when
        // null.
        Device deviceInfo = LCOpenSDK_DeviceInfo_Util.getDeviceStatus(token, deviceId);
        
        String keyTemp = deviceId;
        if (deviceLoginPwd != null && !deviceLoginPwd.equals(""))
        {
            keyTemp = deviceLoginPwd;
        }
        try
        {
            // The key is the lowercase MD5 hex of keyTemp, which is deviceId when the password
            // is empty or null.
            keyTemp = MD5Utils.getMD5(keyTemp).toLowerCase();
        }
        catch (NoSuchAlgorithmException e)
        {
            // If MD5 is unavailable, keyTemp stays as the raw password or device ID.
            e.printStackTrace();
        }
        
        Decrypter decryptTemp = new Decrypter();
        decryptTemp.initDecrypter(0);
        
        String pwdParam2 = "";
        if(deviceInfo.getDevLoginPassword() != null)
        	pwdParam2 = deviceInfo.getDevLoginPassword();
        
        int retCode = decryptTemp.decryptDataWithoutHead(picByte, picLen, keyTemp, deviceId,
        		pwdParam2, decBuff, decLen);

        //当解密失败，并且一次密码等于新特征码时直接再解一次
        if (2 == retCode && deviceLoginPwd != null && deviceLoginPwd.equals(deviceInfo.getDevLoginPassword())
                && deviceLoginPwd.length() > 0)
        {
            // The second attempt happens only when the first returned 2 and the caller's non-empty
            // password equals the server's devLoginPassword; its result replaces the first.
            Logger.d(LOG_TAG, "decryptDataWithoutHead failed, reDecypt");
            // 用旧方法再次解密
            retCode = decryptTemp.decryptDataWithoutHead(picByte, picLen, keyTemp, deviceId,
                    deviceLoginPwd, decBuff, decLen);
        }
        return retCode;
    }
    
    /**
     * 解密二进制图片数据
     * @param playToken  API接口的回放播放凭证
     * @param token      用户token参数
     * @param picByte    二进制图片数据
     * @param picLen     数据长度
     * @param deviceId   设备ID
     * @param deviceLoginPwd 设备登录密码
     * @param decBuff    解密后的二进制数据
     * @param decLen     解密后的二进制数据长度
     * @return 解密结果，2 表示解密失败
     */
    public static int decryptPic(String playToken, String token, byte[] picByte, int picLen, String deviceId,
            String deviceLoginPwd, byte[] decBuff, int[] decLen)
    {
        // Device source order: decode the play token with the key from LCOpenSDK_Strore when both
        // are non-empty; otherwise, or when decoding returns null, fall back to the server lookup.
        Device deviceInfo = null;
        
        String keyTemp = deviceId;
        if (playToken != null && playToken.length() > 0)
        {
            String key = LCOpenSDK_Strore.getInstance().getKey();
            if (key != null && key.length() > 0)
            {
                deviceInfo = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(playToken, deviceId, key);
            }
        }
        
        if (deviceInfo == null)
        {
            Logger.d(LOG_TAG, "PlayBack routing new optimize...");
            // getDeviceStatus never returns null, so deviceInfo is non-null from here on.
            deviceInfo = LCOpenSDK_DeviceInfo_Util.getDeviceStatus(token, deviceId);
        }
        
        // Same key derivation as the other overloads: the password if non-empty, otherwise the
        // device ID, then lowercase MD5 hex.
        if (deviceLoginPwd != null && !deviceLoginPwd.equals(""))
        {
            keyTemp = deviceLoginPwd;
        }
        try
        {
            keyTemp = MD5Utils.getMD5(keyTemp).toLowerCase();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        
        Decrypter decryptTemp = new Decrypter();
        decryptTemp.initDecrypter(0);
        
        String pwdParam2 = "";
        if(deviceInfo.getDevLoginPassword() != null)
        	pwdParam2 = deviceInfo.getDevLoginPassword();
        
        int retCode = decryptTemp.decryptDataWithoutHead(picByte, picLen, keyTemp, deviceId,
                pwdParam2, decBuff, decLen);
        
        //当解密失败，并且一次密码等于新特征码时直接再解一次
        if (2 == retCode && deviceLoginPwd != null && deviceLoginPwd.equals(deviceInfo.getDevLoginPassword())
                && deviceLoginPwd.length() > 0)
        {
            // Same retry rule as the token-only overload: only after a return of 2 and when the
            // caller's non-empty password equals the Device's login password.
            Logger.d(LOG_TAG, "decryptDataWithoutHead failed, reDecypt");
            // 用旧方法再次解密
            retCode = decryptTemp.decryptDataWithoutHead(picByte, picLen, keyTemp, deviceId,
                    deviceLoginPwd, decBuff, decLen);
        }
        return retCode;
    }
    
    /**
     * 解密接口playToken
     * @param encryptInfo 需要解密的信息
     * @param encryptInfoLen 信息长度
     * @param deviceId 设备ID（此处跟算法绑定使用）
     * @param deviceIdLen ID长度
     * @param deviceKey 设备key
     * @param deviceKeyLen key信息长度
     * @param decBuff 解密后的二进制数据
     * @param decLen 解密后的二进制数据长度
     * @return 解密结果
     */
    public static int decryptPlayToken(String encryptInfo, int encryptInfoLen, String deviceId,
            int deviceIdLen, String deviceKey, int deviceKeyLen, byte[] decBuff, int[] decLen)
    {
        // A fresh Decrypter is built per call; decBuff and decLen are passed through, and the
        // return value comes straight from decryptDeviceInfoData.
        Decrypter decryptTemp = new Decrypter();
        decryptTemp.initDecrypter(0);
        return decryptTemp.decryptDeviceInfoData(encryptInfo, encryptInfoLen, deviceId,
                deviceIdLen, deviceKey, deviceKeyLen, decBuff, decLen);
    }
    
    /**
     * 启用SDK进度打印
     * @param flag 打开/关闭日志打印 true表示打开，false表示关闭
     */
    public static void enableLogPrint(boolean flag)
    {
        // Turning logging on sets LogUtils to its level 6 and opens NetSDK logging with print
        // strategy 1; turning it off lowers the LogUtils levels and closes NetSDK logging.
        if(flag)
        {
            LogUtils.OpenLog();
            // 初始化LOG模块
            LOG_SET_PRINT_INFO setLog = new LOG_SET_PRINT_INFO();
            setLog.nPrintStrategy = 1;
            setLog.bSetPrintStrategy = true;
            INetSDK.LogOpen(setLog);
        }
        else
        {
            LogUtils.CloseLog();
            INetSDK.LogClose();
        }
    }
    
    /**
     * 设置日志输出级别
     * @param level 级别
     */
    public static void setLogLevel(int level)
    {
        // Only HttpProxyRequest's level changes; Logger levels stay as enableLogPrint left them.
        LogUtils.setLogLevel(level);
    }
    
    /**
     * 当前是否是优先走p2p方式取流
     * @param businessType 业务类型
     * @param transferStrategy 透传方式
     * @return true：优先走P2P方式取流；false：其他方式取流
     */
    public static boolean isPriorityP2P(int businessType, int transferStrategy)
    {
        boolean ret;
        // For business type 0 the condition reduces to transferStrategy being neither 3 nor 4, so
        // 2 gives true, 3 gives false and 7 gives true; type 2 never prefers P2P, and every other
        // type always does.
        switch(businessType){
            case 0:
                ret = (transferStrategy == 0 || transferStrategy == 1 || transferStrategy == 2 ||
                        (transferStrategy != 3 && transferStrategy != 4));
                break;
            case 2:
                ret = false;
                break;
            default:
                ret = true;
                break;
        }
        
        return ret;
    }
}
