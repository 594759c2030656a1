/*
 * Builds the Device objects that the decryption helpers in LCOpenSDK_Utils use to choose keys.
 * getDeviceStatus asks the server through LCOpenSDK_Api for a device's login credentials, ports
 * and ability string, and leaves an error code in the static mErrorCode. PlayTokenToObject
 * decrypts a play token locally with LCOpenSDK_Utils.decryptPlayToken and parses the resulting
 * JSON into a Device that carries stream info. The first method always returns a Device, which may
 * be unfilled; the second returns null when decoding or parsing fails.
 */
package com.lorreno.opensdk.utils;

import android.util.Log;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.DeviceInfo;

import org.json.JSONObject;

public class LCOpenSDK_DeviceInfo_Util
{
    
    private static final String TAG = "Lcopen_DeviceInfo_Util";
    
    /**
     * Result of the last getDeviceStatus call: "0" on success, otherwise the API business code,
     * the HTTP status as text, or "-1000" when an exception is thrown. It is shared by all
     * callers, and each call overwrites it.
     */
    static String mErrorCode;
    
    /**
     * Request timeout in milliseconds passed to LCOpenSDK_Api.request, 60000.
     */
    private static final int DMS_TIMEOUT = 60 * 1000; // 60s
    
    public static Device getDeviceStatus(String token, String deviceId)
    {
        // This Device is returned even when the request fails, so a caller cannot tell failure
        // from the Device alone; mErrorCode holds the reason.
        Device device = new Device();
        mErrorCode = "0";
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.data.token = token;
        deviceInfo.data.deviceId = deviceId;
        
        DeviceInfo.Response response;
        try
        {
            response = (DeviceInfo.Response) LCOpenSDK_Api.request(deviceInfo, DMS_TIMEOUT);
            // Two layers of status are checked, the HTTP code 200 first and then the API return
            // code "0"; for example an HTTP 500 leaves mErrorCode as "500", while an HTTP 200 with
            // a non-"0" business code leaves that business code.
            if (response.getCode() == 200)
            {
                if (response.getApiRetCode().equals("0"))
                {
                    // The encrypt flag is set only when ability contains the substring
                    // "HSEncrypt"; the setters below read response.data directly, so a null data
                    // throws there and the catch sets "-1000".
                    if (response.data != null && response.data.ability.contains("HSEncrypt"))
                    {
                        device.setEncrypt(true);
                    }
                    device.setEncryptMode(response.data.encryptMode);
                    device.setPlatForm(response.data.platForm);
                    device.setDevLoginName(response.data.devLoginName);
                    device.setDevLoginPassword(response.data.devLoginPassword);
                    device.setRtspPort(response.data.rtspPort);
                    device.setP2pPort(response.data.p2pPort);
                    device.setHttpPort(response.data.httpPort);
                    device.setPort(response.data.port);
                    device.setAbility(response.data.ability);
                    Logger.d(TAG, "(DeviceEncrypt)Request True, Encrypt ："
                            + device.isEncrypt() + ", Mode : "
                            + response.data.encryptMode);
                }
                else
                {
                    Logger.w(TAG, "(DeviceEncrypt)Business Code : "
                            + response.getApiRetCode() + ", Msg ："
                            + response.getApiRetMsg() + ", ！NO_Encrypt！");
                    mErrorCode = response.getApiRetCode();
                }
            }
            else
            {
                Logger.e(TAG, "(DeviceEncrypt)HTTP Code : "
                        + response.getCode() + ", Msg ："
                        + response.getDesc() + ", ！NO_Encrypt！");
                mErrorCode = String.valueOf(response.getCode());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mErrorCode = "-1000";
            Logger.e(TAG, " mErrorCode : -1000  getDeviceStatus  Exception  : "
                    + e.toString());
        }
        return device;
    }
    
    public static Device PlayTokenToObject(String playToken, String deviceId,
            String key)
    {
        Device device = new Device();
        // 500000-byte output buffer; element 0 of resultBufferLen holds that capacity before the
        // call and is read afterwards as the number of bytes to decode as UTF-8.
        byte[] resultBuffer = new byte[500000];
        int[] resultBufferLen = new int[1];
        int resultBufferLength = 500000;
        resultBufferLen[0] = resultBufferLength;
        
        // The lengths passed are String.length() character counts of the token, device ID and key.
        LCOpenSDK_Utils.decryptPlayToken(playToken, playToken.length(), deviceId,
                deviceId.length(), key, key.length(), resultBuffer, resultBufferLen);
        String res;
        
        try
        {
            res = new String(resultBuffer, 0, resultBufferLen[0], "utf-8");
            Logger.d(TAG, "PlayTokenToObject res length = " + res.length());
            
            JSONObject deviceBody = new JSONObject(res);
            Logger.d(TAG, "deviceBody keys = " + deviceBody.names());
            // Only a body with a streamInfo key yields a Device; without it the method falls
            // through to return null.
            if (deviceBody.has("streamInfo"))
            {
                JSONObject streamInfo = deviceBody.getJSONObject("streamInfo");
                Logger.d(TAG, "streamInfoBody keys = " + streamInfo.names());
                
                // These five keys are required: getInt and getString throw JSONException when a
                // key is missing, and the catch turns that into a null result.
                device.setPlatForm(deviceBody.getInt("platForm"));
                device.setDevLoginName(deviceBody.getString("devLoginName"));
                device.setDevLoginPassword(deviceBody.getString("devLoginPassword"));
                device.setAbility(deviceBody.getString("ability"));
                device.setEncryptMode(deviceBody.getInt("encryptMode"));
                // The following keys are optional and each is set only when present; streamPort is
                // parsed from a string, so "9100" becomes 9100, and a non-numeric value throws
                // NumberFormatException, which also yields null.
                if (deviceBody.has("salt"))
                {
                    device.setSalt(deviceBody.getString("salt"));
                }
                if (deviceBody.has("streamPort"))
                {
                    device.setStreamPort(Integer.parseInt(deviceBody.getString("streamPort")));
                }
                if (deviceBody.has("deviceCatalog"))
                {
                    device.setDeviceCatalog(deviceBody.getString("deviceCatalog"));
                }
                if (deviceBody.has("productId"))
                {
                    device.setProductId(deviceBody.getString("productId"));
                }
                if (deviceBody.has("p2pPort"))
                {
                    device.setP2pPort(deviceBody.getInt("p2pPort"));
                }
                
                DeviceInfo.ResponseData.StreamInfo streamInfoTemp = new DeviceInfo.ResponseData.StreamInfo();
                // assistStream is always "true" here whatever the JSON holds; every other
                // streamInfo field except project is required in the same way as the fields above.
                streamInfoTemp.assistStream = "true";
                streamInfoTemp.videoLimit = streamInfo.getInt("videoLimit");
                streamInfoTemp.deviceType = streamInfo.getString("deviceType");
                streamInfoTemp.skipAuth = streamInfo.getString("skipAuth");
                streamInfoTemp.rtspToken = streamInfo.getString("rtspToken");
                streamInfoTemp.timeLimit = streamInfo.getBoolean("timeLimit");
                streamInfoTemp.requestType = streamInfo.getString("requestType");
                streamInfoTemp.encrypt = streamInfo.getString("encrypt");
                streamInfoTemp.type = streamInfo.getString("type");
                streamInfoTemp.endTime = streamInfo.getString("endTime");
                streamInfoTemp.owner = streamInfo.getString("owner");
                streamInfoTemp.duration = streamInfo.getString("duration");
                streamInfoTemp.windowNum = streamInfo.getString("windowNum");
                streamInfoTemp.recordId = streamInfo.getString("recordId");
                streamInfoTemp.startTime = streamInfo.getString("startTime");
                streamInfoTemp.ownerType = streamInfo.getString("ownerType");
                // channelId is read as an int and stored as text, so 3 becomes "3".
                streamInfoTemp.channelId = String.valueOf(streamInfo.getInt("channelId"));
                streamInfoTemp.streamId = streamInfo.getString("streamId");
                streamInfoTemp.streamAddr = streamInfo.getString("streamAddr");
                // project defaults to "" and is overwritten only when the key exists.
                streamInfoTemp.project = "";
                if (streamInfo.has("project"))
                {
                    streamInfoTemp.project = streamInfo.getString("project");
                }
                
                device.setStreamInfo(streamInfoTemp);
                
                return device;
            }
        }
        catch (Exception e)
        {
            // Any failure while decoding or parsing is logged here and leads to the null return
            // below.
            e.printStackTrace();
            Log.e(TAG, "PlayTokenToObject JSONException: " + Log.getStackTraceString(e));
        }
        return null;
    }
    
}
