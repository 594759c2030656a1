/*
 * Singleton that asks a firmware server about devices through Retrofit, caches each result by UUID
 * and passes it to every registered listener. checkAllDevFirmware posts the UUID list as JSON;
 * each response is URL-decoded, parsed as an array or a single object, cached and broadcast.
 * checkInProgress allows one request at a time. The callbacks clear it, and all but the array path
 * then call checkNextPending, which sends one queued UUID at a time. checkDevFirmware answers only
 * from the cache, and release empties all state so the next getInstance builds a new manager.
 */
package com.manager.devfirmware;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.sdk.bean.DevFirmwareInfoBean;
import com.lib.sdk.bean.StringUtils;
import com.manager.devfirmware.serverinteraction.DevFirmwareCheckServerInterface;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 用于进行设备固件版本检查的辅助类
 */
public class DevFirmwareCheckManager {
    /**
     * Created on the first getInstance call and set back to null by release.
     */
    private static DevFirmwareCheckManager instance = null;
    private DevFirmwareCheckServerInterface serverInterface;
    /**
     * Bounded to 200 entries; the callbacks and checkNextPending hold this queue's monitor while
     * they change checkInProgress.
     */
    private Queue<String> pendingUuids;
    private boolean checkInProgress;

    /**
     * Keyed by listener hashCode, so registering the same listener twice keeps one entry, and two
     * listeners with equal hash codes replace each other.
     */
    private HashMap<Integer, OnDevFirmwareCheckResultListener> listeners;
    private HashMap<String, DevFirmwareInfoBean> firmwareInfos;

    private DevFirmwareCheckManager() {
        pendingUuids = new LinkedBlockingDeque<>(200);
        listeners = new HashMap<>();
        firmwareInfos = new HashMap<>();
        //创建服务器接口
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://upgrade.example/").build();
        serverInterface = retrofit.create(DevFirmwareCheckServerInterface.class);
    }

    /**
     * Each call adds a non-null listener, so listeners build up in the singleton until
     * removeListener or release.
     */
    public static DevFirmwareCheckManager getInstance(OnDevFirmwareCheckResultListener listener) {
        if (instance == null) {
            instance = new DevFirmwareCheckManager();
        }
        instance.setOnDevFirmwareCheckResultListener(listener);
        return instance;
    }

    /**
     * 发送网络请求检查所有设备的固件版本信息
     *
     * @param uuidArray 设备UUID
     * @return 始终为 false
     */
    public boolean checkAllDevFirmware(String[] uuidArray) {
        // Refuses when no listener is registered, since results only go out through listeners, or
        // while another request runs. The flag is set before enqueueing, so a second call during
        // the request is refused.
        if (uuidArray == null || this.listeners == null || this.listeners.isEmpty() ||
                this.serverInterface == null || this.checkInProgress) {
            return false;
        }
        this.checkInProgress = true;
        try {
            String jsonInput = JSON.toJSONString(uuidArray);
            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(mediaType, jsonInput);
            serverInterface.checkAllDevFirmware(body).enqueue(createResponseCallback());
        } catch (Exception e) {
            e.printStackTrace();
            this.checkInProgress = false;
        }
        return false;
    }

    /**
     * 返回已缓存的指定设备固件版本信息
     *
     * @param uuid 设备UUID
     * @return 是否有回调
     */
    public boolean checkDevFirmware(String uuid) {
        if (this.serverInterface == null) {
            return false;
        }
        // Never goes to the network: it reports a UUID only when it is already cached and returns
        // whether cached info exists. An uncached UUID returns false without notifying.
        if (!StringUtils.isStringNULL(uuid) && this.listeners != null && !this.listeners.isEmpty()) {
            if (this.firmwareInfos.containsKey(uuid)) {
                notifyListeners(uuid, this.firmwareInfos.get(uuid));
                return this.firmwareInfos.get(uuid) != null;
            }
        }
        return false;
    }

    /**
     * 清理所有内存资源
     */
    public void release() {
        // Because instance becomes null, the next getInstance builds a new manager; anyone still
        // holding this one finds no listeners, so checkAllDevFirmware refuses.
        this.checkInProgress = false;
        this.listeners.clear();
        instance = null;
        this.firmwareInfos.clear();
        synchronized (this.pendingUuids) {
            this.pendingUuids.clear();
        }
    }

    /**
     * Listeners are told with null info, the same signal checkNextPending sends when a request
     * cannot be sent.
     */
    public void removeFirmwareInfo(String uuid) {
        if (this.firmwareInfos != null && this.firmwareInfos.containsKey(uuid)) {
            this.firmwareInfos.remove(uuid);
            this.notifyListeners(uuid, null);
        }
    }

    /**
     * Removes by hashCode, and only when this listener is currently registered.
     */
    public void removeListener(OnDevFirmwareCheckResultListener listener) {
        if (this.listeners != null && this.listeners.containsValue(listener)) {
            this.listeners.remove(listener.hashCode());
        }
    }

    public void setOnDevFirmwareCheckResultListener(OnDevFirmwareCheckResultListener listener) {
        if (listener != null) {
            this.listeners.put(listener.hashCode(), listener);
        }
    }

    /**
     * A new callback is made for each request, and both methods run their work while holding the
     * pendingUuids lock.
     */
    private Callback<ResponseBody> createResponseCallback() {
        return new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                synchronized (pendingUuids) {
                    checkInProgress = false;
                    checkNextPending();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                synchronized (pendingUuids) {
                    try {
                        // The body is URL-decoded as UTF-8 before parsing; "%5B%5D" decodes to
                        // "[]", which parses as an empty array, so nothing is cached.
                        ResponseBody bodyResult = response != null ? response.body() : null;
                        String result = bodyResult != null ?
                                URLDecoder.decode(bodyResult.string(), "UTF-8") : null;
                        if (result != null) {
                            Object object = JSON.parse(result);
                            if (object == null) {
                                checkInProgress = false;
                                checkNextPending();
                                return;
                            }
                            // Each array entry is cached under its UUID and broadcast; the flag is
                            // cleared and the method returns without taking the next queued UUID.
                            if (object instanceof JSONArray) {
                                ArrayList<DevFirmwareInfoBean> infos =
                                        (ArrayList<DevFirmwareInfoBean>) JSON.parseArray(result, DevFirmwareInfoBean.class);
                                if (infos != null) {
                                    for (DevFirmwareInfoBean info : infos) {
                                        DevFirmwareCheckManager.this.firmwareInfos.put(info.getUuid(), info);
                                        DevFirmwareCheckManager.this.notifyListeners(info.getUuid(), info);
                                    }
                                }
                                checkInProgress = false;
                                return;
                            }
                            // A bare string or number holds no firmware info, so it is skipped and
                            // the queue moves on.
                            if (!(object instanceof JSONObject)) {
                                checkInProgress = false;
                                checkNextPending();
                                return;
                            }
                            DevFirmwareInfoBean info = JSON.parseObject(result, DevFirmwareInfoBean.class);
                            if (info != null) {
                                DevFirmwareCheckManager.this.firmwareInfos.put(info.getUuid(), info);
                                DevFirmwareCheckManager.this.notifyListeners(info.getUuid(), info);
                            }
                            checkInProgress = false;
                            checkNextPending();
                            return;
                        }
                        checkInProgress = false;
                        checkNextPending();
                        return;
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                    // Reached only after an error reading or parsing the body. The flag is cleared so
                    // later checks are not blocked.
                    checkInProgress = false;
                    checkNextPending();
                }
            }
        };
    }

    /**
     * 从待检查队列中取出一个UUID并发起查询
     */
    private void checkNextPending() {
        // Checks under the lock that the queue is not empty and no request is running, so each
        // call sends at most one. With [A, B] queued and nothing running, A is sent and B waits
        // for A's callback.
        synchronized (this.pendingUuids) {
            if (!this.pendingUuids.isEmpty() && !this.checkInProgress) {
                this.checkInProgress = true;
                String uuid = this.pendingUuids.poll();
                try {
                    this.serverInterface.checkDevFirmware(uuid).enqueue(createResponseCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyListeners(uuid, null);
                    this.checkInProgress = false;
                }
            }
        }
    }

    /**
     * Walks the HashMap, so listeners are called in no fixed order, on whichever thread runs the
     * caller.
     */
    private void notifyListeners(String uuid, DevFirmwareInfoBean info) {
        if (this.listeners != null) {
            for (Map.Entry<Integer, OnDevFirmwareCheckResultListener> listener : listeners.entrySet()) {
                OnDevFirmwareCheckResultListener itemListener = listener.getValue();
                if (itemListener != null) {
                    itemListener.onCheckDevFirmwareResult(uuid, info);
                }
            }
        }
    }

    /**
     * info is null when a request for that UUID could not be sent or its cached entry was removed.
     */
    public interface OnDevFirmwareCheckResultListener {
        void onCheckDevFirmwareResult(String uuid, DevFirmwareInfoBean info);
    }
}
