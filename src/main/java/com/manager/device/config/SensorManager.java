/*
 * Sends sensor-related configuration commands to a device and hands the replies to one shared
 * listener. Each request method finds the device's DevConfigManager for keyId, builds a config
 * name with getFullName, and wraps a JSON payload and an anonymous callback in a DevConfigInfo. It
 * then queues that object with setDevCmd. The getSensorFL callback parses the focal-length and
 * offset lists and caches them per device, and getOffsetX and getOffsetY later read those caches.
 * All callers share the single instance from getInstance, and release clears its listener.
 */
package com.manager.device.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPScaleTimesSwitch;
import com.lib.sdk.bean.OPSensorSwitch;
import com.lib.sdk.bean.SensorInfoBean;
import com.lib.sdk.bean.StringUtils;
import com.manager.device.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SensorManager implements ISensorManager {

    /**
     * Used to look up a device's config manager whenever devConfigManagers has no entry for the
     * keyId.
     */
    private DeviceManager deviceManager = DeviceManager.getInstance();
    private HashMap<String, DevConfigManager> devConfigManagers = new HashMap<>();
    /**
     * Per-device lists parsed from the SensorFL field of a getSensorFL reply, keyed by the id the
     * reply carries; once an entry exists, getSensorFL answers from it and sends no new query for
     * that id.
     */
    private HashMap<String, ArrayList<Float>> sensorFLs = new HashMap<>();
    /**
     * OffsetX and OffsetY lists from the same reply, stored only when the reply contains those
     * fields; nothing here clears them.
     */
    private HashMap<String, ArrayList<Float>> offsetXs = new HashMap<>();
    private HashMap<String, ArrayList<Float>> offsetYs = new HashMap<>();


    /**
     * Appends an index to a config name unless it is -1: ("OPSensorGet", 2) gives
     * "OPSensorGet.[2]", while ("OPSensorGet", -1) gives "OPSensorGet" unchanged.
     */
    public String getFullName(String name,int number){
        if(number == -1){
            return name;
        }else{
            return name + ".[" + number + "]";
        }
    }


    @Override
    public ArrayList<Float> getOffsetX(String keyId) {
        if(offsetXs != null && offsetXs.containsKey(keyId)){
            return offsetXs.get(keyId);
        }
        return null;
    }

    @Override
    public ArrayList<Float> getOffsetY(String keyId) {
        if(offsetYs != null && offsetYs.containsKey(keyId)){
            return offsetYs.get(keyId);
        }
        return null;
    }

    /**
     * Asks the device for one channel's sensor information; when the asynchronous reply parses to
     * a non-empty SensorInfoBean list, its first entry goes to onGetSensorResult with the channel
     * as the type argument.
     */
    @Override
    public void getSensor(String keyId,int ipcType,int channel) {
        // A manager stored in devConfigManagers for keyId wins, otherwise DeviceManager supplies
        // it; each request method below starts with the same lookup.
        DevConfigManager devConfigManager = null;
        if(!devConfigManagers.containsKey(keyId)){
            devConfigManager = deviceManager.getDevConfigManager(keyId);
        }else{
            devConfigManager = devConfigManagers.get(keyId);
        }
        // With channel -1 the request name has no index suffix.
        String fullName = getFullName("OPSensorGet",channel);
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<String>() {
            @Override
            public void onSuccess(String id, int msgID, String msgObj) {

                if(!StringUtils.isStringNULL(msgObj)){
                    HandleConfigData info = new HandleConfigData<>();
                    // When getDataObj returns false the reply is dropped and the listener hears
                    // nothing.
                    if(info.getDataObj(msgObj,SensorInfoBean.class)){
                        ArrayList<SensorInfoBean> sensorInfoBeans = (ArrayList<SensorInfoBean>) info.getObj();
                        if(sensorInfoBeans != null && !sensorInfoBeans.isEmpty()){
                            // Only the first entry of the reply is used; an empty list is
                            // ignored.
                            SensorInfoBean sensorInfoBean = sensorInfoBeans.get(0);
                            // listener is read when the reply arrives, not when the request was
                            // made, so after release or a later getInstance call the result goes
                            // to the current listener or nowhere.
                            if(sensorInfoBean != null && listener != null){
                                listener.onGetSensorResult(id,channel,sensorInfoBean);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailed(String id, int msgID, String msgObj, int errorID) {
                // A failure is only printed; the listener gets no call, so a caller waiting on
                // onGetSensorResult hears nothing.
                System.out.println("switchSensor:onFailed:" + errorID);
            }
        });
        devConfigInfo.setJsonName(fullName);
        JSONObject jsonObject = new JSONObject();
        // The payload is a one-element array holding {"StreamType": ipcType}, which getSendData
        // wraps under fullName.
        jsonObject.put("StreamType",ipcType);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(jsonObject);
        devConfigInfo.setJsonData(HandleConfigData.getSendData(fullName,"0x00000001",jsonArray));
        devConfigInfo.setCmdId(3034);
        devConfigManager.setDevCmd(devConfigInfo);
    }

    /**
     * Delivers a device's SensorFL list through onInitSensor, from the cache when present,
     * otherwise by querying the device and caching the reply.
     */
    @Override
    public void getSensorFL(String keyId,int ipcType) {
        // On a cache hit the listener is called synchronously inside this call and no command is
        // sent; with no listener set, the call does nothing.
        if(sensorFLs != null && sensorFLs.containsKey(keyId)){
            if(listener != null){
                listener.onInitSensor(keyId,sensorFLs.get(keyId));
            }
            return;
        }
        DevConfigManager devConfigManager = null;
        if(!devConfigManagers.containsKey(keyId)){
            devConfigManager = deviceManager.getDevConfigManager(keyId);
        }else{
            devConfigManager = devConfigManagers.get(keyId);
        }
        // Here the index is ipcType, so ipcType -1 requests plain "OPSensorFLGet".
        String fullName = getFullName("OPSensorFLGet",ipcType);
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<String>() {
            @Override
            public void onSuccess(String id, int msgID, String msgObj) {

                if(!StringUtils.isStringNULL(msgObj)){
                    JSONObject json = JSON.parseObject(msgObj);
                    // The reply must hold an array under the same full name, e.g.
                    // {"OPSensorFLGet.[0]":[{"SensorFL":[...],"OffsetX":[...]}]}; only its first
                    // object is read.
                    if(json != null && json.containsKey(fullName)){
                        JSONArray jsonArray = json.getJSONArray(fullName);
                        if(jsonArray != null && !jsonArray.isEmpty()){
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Without SensorFL nothing is cached and onInitSensor is not called,
                            // even if offsets are present.
                            if(jsonObject != null && jsonObject.containsKey("SensorFL")){
                                ArrayList<Float> floats = (ArrayList<Float>) JSON.parseArray(jsonObject.getString("SensorFL"), Float.class);
                                // Cached under the callback's id; later calls find it only if that
                                // id equals the keyId they pass.
                                sensorFLs.put(id,floats);
                                if(jsonObject.containsKey("OffsetX")){
                                    ArrayList<Float> floats1 = (ArrayList<Float>) JSON.parseArray(jsonObject.getString("OffsetX"), Float.class);
                                    offsetXs.put(id,floats1);
                                }
                                if(jsonObject.containsKey("OffsetY")){
                                    ArrayList<Float> floats1 = (ArrayList<Float>) JSON.parseArray(jsonObject.getString("OffsetY"), Float.class);
                                    offsetYs.put(id,floats1);
                                }
                                if(listener != null){
                                    // The listener is told only after all three lists are stored,
                                    // so getOffsetX and getOffsetY already answer inside
                                    // onInitSensor.
                                    listener.onInitSensor(id,floats);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailed(String id, int msgID, String msgObj, int errorID) {
                System.out.println("switchSensor:onFailed:" + errorID);
            }
        });
        devConfigInfo.setJsonName(fullName);
        // Unlike the other requests, this payload is built by hand as {"Name": fullName,
        // "SessionID": "0x00000001"} with no data array.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Name",fullName);
        jsonObject.put("SessionID","0x00000001");
        devConfigInfo.setJsonData(jsonObject.toString());
        devConfigInfo.setCmdId(3034);
        devConfigManager.setDevCmd(devConfigInfo);
    }


    /**
     * Only detaches the listener; the cached lists and the instance remain, and replies still in
     * flight still fill the caches.
     */
    @Override
    public void release() {
        listener = null;
    }

    /**
     * Sends a Times value under the OPSensorSwitch name indexed by ipcType; the outcome is only
     * printed and never reported to the listener.
     */
    @Override
    public void setScale(String keyId,float times,int ipcType) {
        DevConfigManager devConfigManager = null;
        if(!devConfigManagers.containsKey(keyId)){
            devConfigManager = deviceManager.getDevConfigManager(keyId);
        }else{
            devConfigManager = devConfigManagers.get(keyId);
        }
        String fullName = getFullName("OPSensorSwitch",ipcType);
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<Object>() {
            @Override
            public void onFailed(String id,int msgID, String msgObj, int errorID) {
                System.out.println("setScale:onFailed:" + errorID);
            }

            @Override
            public void onSuccess(String id, int msgID, Object msgObj) {
                System.out.println("setScale:onSuccess");
            }
        });
        devConfigInfo.setJsonName(fullName);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Times",times);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(jsonObject);
        devConfigInfo.setJsonData(HandleConfigData.getSendData(fullName,"0x00000001",jsonArray));
        devConfigInfo.setCmdId(3032);
        devConfigManager.setDevCmd(devConfigInfo);
    }

    /**
     * Sends times as TimesOri, times1 as Times and videoMix as StreamSync under OPScaleTimesSwitch
     * indexed by sensorType; onSetScaleResult gets times1 with true on success and false on
     * failure.
     */
    @Override
    public void setScaleTimesSwitch(String keyId,int ipcType,float times,float times1,int sensorType,int videoMix) {
        DevConfigManager devConfigManager = null;
        if(!devConfigManagers.containsKey(keyId)){
            devConfigManager = deviceManager.getDevConfigManager(keyId);
        }else{
            devConfigManager = devConfigManagers.get(keyId);
        }
        String fullName = getFullName("OPScaleTimesSwitch",sensorType);
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<Object>() {
            @Override
            public void onFailed(String id,int msgID, String msgObj, int errorID) {
                System.out.println("setScaleTimesSwitch:onFailed:" + errorID);
                if(listener != null){
                    listener.onSetScaleResult(id,times1,false);
                }
            }

            @Override
            public void onSuccess(String id,int msgID, Object msgObj) {
                System.out.println("setScaleTimesSwitch:onSuccess");
                if(listener != null){
                    listener.onSetScaleResult(id,times1,true);
                }
            }
        });
        devConfigInfo.setJsonName(fullName);
        OPScaleTimesSwitch opss = new OPScaleTimesSwitch();
        opss.setStreamType(ipcType);
        opss.setTimesOri(times);
        opss.setTimes(times1);
        opss.setStreamSync(videoMix);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(opss);
        devConfigInfo.setJsonData(HandleConfigData.getSendData(fullName,"0x00000001",jsonArray));
        devConfigInfo.setCmdId(3032);
        devConfigManager.setDevCmd(devConfigInfo);
    }


    /**
     * Created lazily by getInstance and never reset, so every caller shares the caches above.
     */
    private static SensorManager instance;

    /**
     * One listener serves all requests in flight; replies to earlier calls go to whichever
     * listener is set when they arrive.
     */
    private OnSensorChangeListener listener;

    private SensorManager(){}

    /**
     * Each call replaces the listener, even with null, so the last caller receives every callback;
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized SensorManager getInstance(OnSensorChangeListener sensorChangeListener){
        if(instance == null){
            instance = new SensorManager();
        }
        instance.setListener(sensorChangeListener);
        return instance;
    }

    private void setListener(OnSensorChangeListener sensorChangeListener){
        this.listener = sensorChangeListener;
    }

    /**
     * Sends Sensor = sensorType and StreamType = ipcType under OPSensorSwitch indexed by videoMix,
     * and reports success or failure through onSetSensorResult.
     */
    @Override
    public void switchSensor(String keyId,int sensorType, int ipcType, int videoMix) {

        DevConfigManager devConfigManager = null;
        if(!devConfigManagers.containsKey(keyId)){
            devConfigManager = deviceManager.getDevConfigManager(keyId);
        }else{
            devConfigManager = devConfigManagers.get(keyId);
        }
        String fullName = getFullName("OPSensorSwitch",videoMix);
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<Object>() {
            @Override
            public void onFailed(String id,int msgID, String msgObj, int errorID) {
                System.out.println("switchSensor:onFailed:" + errorID);
                if(listener != null){
                    listener.onSetSensorResult(id,false);
                }
            }

            @Override
            public void onSuccess(String id,int msgID, Object msgObj) {
                System.out.println("switchSensor:onSuccess");
                if(listener != null){
                    listener.onSetSensorResult(id,true);
                }
            }
        });
        devConfigInfo.setJsonName(fullName);
        OPSensorSwitch opss = new OPSensorSwitch();
        opss.setSensor(sensorType);
        opss.setStreamType(ipcType);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(opss);
        devConfigInfo.setJsonData(HandleConfigData.getSendData(fullName,"0x00000001",jsonArray));
        devConfigInfo.setCmdId(3032);
        devConfigManager.setDevCmd(devConfigInfo);

    }

    /**
     * onInitSensor runs either inside getSensorFL on a cache hit or later when the device replies;
     * the other three are called only from reply callbacks.
     */
    public interface OnSensorChangeListener{
        void onInitSensor(String keyId,ArrayList<Float> scales);

        void onSetSensorResult(String keyId,boolean result);

        void onSetScaleResult(String keyId,float scale,boolean result);

        void onGetSensorResult(String keyId,int type,SensorInfoBean sensorInfoBean);
    }
}
