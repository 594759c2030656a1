/*
 * Keeps a cache of capability beans, one per device id, filled from FunSDK capability requests,
 * and answers capability questions from that cache or by sending a new request. Single-device
 * requests go out with a seq, which is either a listener's hash code, -1 or 0, and batch requests
 * use seq 0. OnFunSDKResult receives the replies, parses them into the shared map and keeps an
 * atomic count of cached devices that report xmc.service.support. It then hands the result to any
 * listener stored under that seq. getInstance builds the singleton or re-registers it with FunSDK,
 * and release clears everything and unregisters. Most query methods stop early unless
 * DevDataCenter reports an account login, and the channel helpers work out cloud state from
 * underscore-separated per-channel strings.
 */
package com.manager.sysability;

import android.content.Context;
import android.os.Message;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SysPellaNiaInfoBean;
import com.manager.db.DevDataCenter;
import com.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only one instance lives at a time, reached through getInstance. It registers itself with FunSDK
 * as the result receiver, so the replies to the requests it sends come back to OnFunSDKResult on
 * this object.
 */
public class SysAbilityManager implements IFunSDKResult {

    /**
     * Set to null by release, so the next getInstance builds a new object with fresh maps and a
     * new FunSDK registration.
     */
    private static SysAbilityManager instance;

    /**
     * Handle returned by FunSDK.GetId and passed with every request so the replies reach this
     * object; release sets it to -1 after unregistering.
     */
    private int sdkUserId;
    /**
     * 回调事件集合
     */
    private Map<Integer, OnSysAbilityResultListener> resultListeners;
    /**
     * 设备能力信息集合
     */
    private Map<String, SysPellaNiaInfoBean> pellaNiaInfos;
    /**
     * 应用包名
     */
    private String packageName;
    /**
     * 设备是否有支持云服务的设备更新的回调
     */
    private OnSysAbilityResultListener.OnHasDevSupportCloudListener hasDevSupportCloudListener;
    /**
     * 获取所有设备支持能力接口同步的回调
     */
    private OnSysAbilityResultListener.OnAllPellaNiaResultListener allPellaNiaResultListener;
    /**
     * 需要刷新流量状态的设备
     */
    private HashMap<String, Boolean> needRefreshFlowStates = new HashMap<>();
    /**
     * 原子统计支持云服务的设备数量
     */
    private AtomicInteger cloudSupportCount = new AtomicInteger();

    /**
     * Creates the device cache and the seq-to-listener map, then registers with FunSDK. On first
     * construction the handle passed to GetId is the field's default of 0.
     */
    private SysAbilityManager() {
        pellaNiaInfos = new HashMap<>();
        resultListeners = new HashMap<>();

        this.sdkUserId = FunSDK.GetId(this.sdkUserId, this);
    }

    /**
     * Holds the class lock, so two threads can't each build an instance. An existing instance
     * calls init again, passing its current handle back to GetId. After release, instance is null
     * and a brand-new object is built.
     */
    public static SysAbilityManager getInstance() {
        synchronized (SysAbilityManager.class) {
            if (instance == null) {
                instance = new SysAbilityManager();
            } else {
                instance.init();
            }
            return instance;
        }
    }

    /**
     * Registers again with FunSDK using the current handle and stores the id that comes back, so
     * later requests and replies use it.
     */
    public void init() {
        this.sdkUserId = FunSDK.GetId(this.sdkUserId, this);
    }

    public void setOnHasDevSupportCloudListener(OnSysAbilityResultListener.OnHasDevSupportCloudListener hasDevSupportCloudListener) {
        this.hasDevSupportCloudListener = hasDevSupportCloudListener;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * removeAllData runs first, while hasDevSupportCloudListener is still set, so that listener
     * hears a final false before it is dropped. Pending listeners are discarded and
     * resultListeners becomes null, so further requests should go through a fresh getInstance,
     * which builds a new object because instance is null.
     */
    public void release() {
        removeAllData();
        if (resultListeners != null) {
            resultListeners.clear();
            resultListeners = null;
        }
        if (hasDevSupportCloudListener != null)
            hasDevSupportCloudListener = null;
        instance = null;
        // Unregistered after the maps are cleared; -1 then marks the handle as released.
        FunSDK.UnRegUser(sdkUserId);
        sdkUserId = -1;
    }

    /**
     * Parses a batch reply of the form {capsList:[{sn:..., ...}, ...]} into the cache and returns
     * the device ids it updated, in reply order. Null or empty text, a body without capsList, or
     * malformed JSON all give an empty list, and entries without sn are skipped. Example: entry A
     * was already cached as supporting xmc.service.support and entry B is new and supports it, so
     * the method returns [A, B] and cloudSupportCount rises by exactly one.
     */
    private List<String> parseCapsList(String caps) {
        if (StringUtils.isStringNULL(caps)) {
            return new ArrayList<>();
        }
        // If the cache has been nulled it is rebuilt as an ArrayMap, so the loop below can store
        // into it.
        if (null == pellaNiaInfos) {
            pellaNiaInfos = new ArrayMap<>();
        }
        try {
            JSONObject jObj = JSON.parseObject(caps);
            if (null == jObj) {
                return new ArrayList<>();
            }

            List<String> resultSns = new ArrayList<>();

            JSONArray capsArray;
            // The assignment inside the condition fetches the array and also rejects a null
            // capsList value.
            if (jObj.containsKey("capsList") && null != (capsArray = jObj.getJSONArray("capsList"))) {
                for (int i = 0; i < capsArray.size(); i++) {
                    JSONObject configSupport = capsArray.getJSONObject(i);
                    if (null != configSupport && configSupport.containsKey("sn")) {
                        String devId = configSupport.getString("sn");
                        SysPellaNiaInfoBean sysBean;
                        // isFirst stays true unless the device was already cached as supporting
                        // xmc.service.support, so a device that has already been counted isn't
                        // counted again when its refreshed entry still supports it.
                        boolean isFirst = true;
                        if (pellaNiaInfos.containsKey(devId)) {
                            sysBean = pellaNiaInfos.get(devId);
                            if (null != sysBean && sysBean.isConfigSupport("xmc.service.support")) {
                                isFirst = false;
                            }
                        } else {
                            sysBean = new SysPellaNiaInfoBean(devId);
                            pellaNiaInfos.put(devId, sysBean);
                        }
                        // The single entry is turned back into a JSON string and given to the
                        // bean's own parser, the same entry point that single-device replies use.
                        sysBean.parseJson(configSupport.toJSONString());
                        resultSns.add(devId);
                        if (isFirst) {
                            if (sysBean.isConfigSupport("xmc.service.support")) {
                                cloudSupportCount.incrementAndGet();
                            }
                        }
                    }
                }

                return resultSns;
            }
        } catch (JSONException e) {
            // Any parse error drops the whole reply. Beans already updated by earlier entries keep
            // their new values.
            e.printStackTrace();
            return new ArrayList<>();
        }

        return new ArrayList<>();
    }

    /**
     * Refreshes capabilities for every device in DevDataCenter's list, using batch requests of at
     * most 20 ids that each ask for xmc.service. Each device gets a cache bean first, created if
     * missing. Example: 45 devices are sent as batches of 20, 20 and 5. Replies arrive later as
     * 5092 and reach the listener stored here. Without an account login the method returns before
     * storing that listener.
     */
    public void updateAllPellaNia(Context context, OnSysAbilityResultListener.OnAllPellaNiaResultListener l) {
        if (!DevDataCenter.getInstance().isLoginByAccount()) {
            LogUtils.debugInfo("[APP_CAPS->]", "Access to cloud service-related functions requires account login.");
            return;
        }
        allPellaNiaResultListener = l;

        List<String> devIds = DevDataCenter.getInstance().getDevList();
        if (null == devIds || null == pellaNiaInfos) {
            return;
        }

        List<SysPellaNiaInfoBean> beans = new ArrayList<>();
        SysPellaNiaInfoBean sysPellaNiaInfoBean;
        for (String devId : devIds) {
            // Only the map access is locked; the batch send happens outside the lock.
            synchronized (pellaNiaInfos) {
                if (!pellaNiaInfos.containsKey(devId)) {
                    sysPellaNiaInfoBean = new SysPellaNiaInfoBean(devId);
                    pellaNiaInfos.put(devId, sysPellaNiaInfoBean);
                } else {
                    sysPellaNiaInfoBean = pellaNiaInfos.get(devId);
                }

                beans.add(sysPellaNiaInfoBean);
            }

            // The list is cleared after each send, so the size check matches at every 20th bean.
            if (beans.size() == 20) {
                String json = buildDevListJson(beans);
                LogUtils.debugInfo("[APP_CAPS->]", "send:20");
                // Batch requests use seq 0, so their replies arrive as 5092 and go only to
                // allPellaNiaResultListener.
                FunSDK.SysBatchGetDevCapabilitySet(sdkUserId, json, 0);
                beans.clear();
            }
        }
        // Sends the remainder. Nothing is sent here when the device count is zero or a multiple of
        // 20.
        if (!beans.isEmpty()) {
            String json = buildDevListJson(beans);
            LogUtils.debugInfo("[APP_CAPS->]", "send:" + beans.size());
            FunSDK.SysBatchGetDevCapabilitySet(sdkUserId, json, 0);
        }
    }

    /**
     * Empties the cache and resets the cloud count to zero, then tells the cloud listener, which
     * therefore always receives false from this method.
     */
    public void removeAllData() {
        if (pellaNiaInfos != null) {
            synchronized (pellaNiaInfos) {
                pellaNiaInfos.clear();
            }
        }
        if (null != cloudSupportCount) {
            cloudSupportCount.set(0);
        }
        if (null != hasDevSupportCloudListener) {
            hasDevSupportCloudListener.onHasDevSupportCloud(hasDevSupportCloud());
        }
    }

    /**
     * The cloud count is lowered only when the removed bean reported xmc.service.support, matching
     * the increments in the reply paths, so the count follows the cached supporting devices. An
     * unknown id changes nothing, but the listener is still told the current state.
     */
    public void removeData(String devId) {
        if (pellaNiaInfos != null) {
            synchronized (pellaNiaInfos) {
                if (pellaNiaInfos.containsKey(devId)) {
                    SysPellaNiaInfoBean sysBean = pellaNiaInfos.get(devId);
                    if (null != sysBean && sysBean.isConfigSupport("xmc.service.support")) {
                        cloudSupportCount.decrementAndGet();
                    }
                    pellaNiaInfos.remove(devId);
                }
            }
        }
        if (null != hasDevSupportCloudListener) {
            hasDevSupportCloudListener.onHasDevSupportCloud(hasDevSupportCloud());
        }
    }

    /**
     * Asks only for the xmc.service capability of one device with seq -1, so no listener is
     * attached. The 5089 reply then just updates the bean and the cloud count and notifies the
     * cloud listener. packageName is set on the bean before it builds the request body.
     */
    public void updatePellaNia(Context context, String devId) {
        if (!DevDataCenter.getInstance().isLoginByAccount()) {
            LogUtils.debugInfo("[APP_CAPS->]", "Access to cloud service-related functions requires account login.");
            return;
        }
        if (null == pellaNiaInfos) {
            return;
        }
        synchronized (pellaNiaInfos) {
            SysPellaNiaInfoBean sysPellaNiaInfoBean = null;
            if (pellaNiaInfos.containsKey(devId)) {
                sysPellaNiaInfoBean = pellaNiaInfos.get(devId);
            }
            if (null == sysPellaNiaInfoBean) {
                sysPellaNiaInfoBean = new SysPellaNiaInfoBean(devId);
                pellaNiaInfos.put(devId, sysPellaNiaInfoBean);
            }
            sysPellaNiaInfoBean.setPackageName(packageName);
            FunSDK.SysGetDevCapabilitySet(sdkUserId, sysPellaNiaInfoBean.getSendJson(context, "xmc.service"), -1);
        }
    }

    /**
     * When a bean is cached it is delivered at once with the main-thread flag false, and the
     * server is asked again if isRequest is set. A device not yet cached forces a request and gets
     * a new empty bean, so its callback hears only from the reply or from the send-failure path in
     * requestPellaNia. Without an account login there is no callback at all, and a null cache or
     * any exception delivers a null map.
     */
    public void getSysPellaNiaInfos(Context context, String devId, boolean isRequest, OnSysAbilityResultListener<SysPellaNiaInfoBean> callback, String... capsType) {
        try {
            if (!DevDataCenter.getInstance().isLoginByAccount()) {
                LogUtils.debugInfo("[APP_CAPS->]", "Access to cloud service-related functions requires account login.");
                return;
            }
            if (null == pellaNiaInfos) {
                deliverMapResult(callback, null, false);
                return;
            }
            synchronized (pellaNiaInfos) {
                SysPellaNiaInfoBean sysPellaNiaInfoBean = null;
                if (pellaNiaInfos.containsKey(devId)) {
                    sysPellaNiaInfoBean = pellaNiaInfos.get(devId);
                    deliverObjectResult(callback, sysPellaNiaInfoBean, false);
                }
                if (null == sysPellaNiaInfoBean) {
                    isRequest = true;
                    sysPellaNiaInfoBean = new SysPellaNiaInfoBean(devId);
                    pellaNiaInfos.put(devId, sysPellaNiaInfoBean);
                }

                if (isRequest) {
                    requestPellaNia(context, callback, sysPellaNiaInfoBean, capsType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            deliverMapResult(callback, null, false);
        }
    }

    /**
     * 检查设备支持能力
     *
     * @param context     上下文
     * @param devId       设备id
     * @param caps        需要检查的能力值
     * @param isRequest   是否直接从服务器获取到最新的数据
     */
    public boolean isSupport(Context context, String devId, String caps,
                             boolean isRequest, OnSysAbilityResultListener<Boolean> onSysAbilityResultListener) {
        // result holds only the cached answer. It stays false when the device isn't cached, even
        // though a request then goes out, so the server's answer reaches the caller only through
        // the listener.
        boolean result = false;
        try {
            if (!DevDataCenter.getInstance().isLoginByAccount()) {
                deliverObjectResult(onSysAbilityResultListener, false, false);
                LogUtils.debugInfo("[APP_CAPS->]", "Access to cloud service-related functions requires account login.");
                return false;
            }
            SysPellaNiaInfoBean bean = null;
            if (null != pellaNiaInfos) {
                synchronized (pellaNiaInfos) {
                    // If the key is present but holds null, nothing is delivered here, and with
                    // isRequest false the listener then gets no result at all.
                    if (pellaNiaInfos.containsKey(devId)) {
                        bean = pellaNiaInfos.get(devId);
                        if (null != bean) {
                            result = bean.isConfigSupport(caps, false);
                            deliverObjectResult(onSysAbilityResultListener, result, false);
                        }
                    } else {
                        isRequest = true;
                    }

                    if (isRequest) {
                        if (null == bean) {
                            bean = new SysPellaNiaInfoBean(devId);
                            pellaNiaInfos.put(devId, bean);
                        }

                        // When the reply arrives the same listener is told again through
                        // deliverBeanResult. For a Boolean listener that passes the bean's overall
                        // isConfigSupport() rather than the single caps check made above.
                        requestPellaNia(context, onSysAbilityResultListener, bean, caps);
                    }
                    return result;
                }
            } else {
                // With no cache, the answer is false and no request is sent.
                deliverObjectResult(onSysAbilityResultListener, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deliverObjectResult(onSysAbilityResultListener, false, false);
        }

        return false;
    }

    /**
     * 检查设备一般性支持能力
     */
    public void isSupports(Context context, String devId,
                           boolean isRequest,
                           OnSysAbilityResultListener<Map<String, Object>> onSysAbilityResultListener,
                           String... capsType) {
        // Follows the same steps as isSupport, but the results are the bean's whole config map:
        // the cached map first when present, then the reply's map once a request goes out. The
        // login, no-cache and error cases deliver an empty map rather than null.
        try {
            if (!DevDataCenter.getInstance().isLoginByAccount()) {
                // Before login, this listener receives an empty map.
                deliverMapResult(onSysAbilityResultListener, new HashMap<String, Object>(), false);
                LogUtils.debugInfo("[APP_CAPS->]", "Access to cloud service-related functions requires account login.");
                return;
            }
            SysPellaNiaInfoBean bean = null;
            if (null != pellaNiaInfos) {
                synchronized (pellaNiaInfos) {
                    if (pellaNiaInfos.containsKey(devId)) {
                        bean = pellaNiaInfos.get(devId);
                        if (null != bean) {
                            deliverMapResult(onSysAbilityResultListener, bean.getConfigSupports(), false);
                        }
                    } else {
                        isRequest = true;
                    }

                    if (isRequest) {
                        if (null == bean) {
                            bean = new SysPellaNiaInfoBean(devId);
                            pellaNiaInfos.put(devId, bean);
                        }
                        requestPellaNia(context, onSysAbilityResultListener, bean, capsType);
                    }
                }
            } else {
                deliverMapResult(onSysAbilityResultListener, new HashMap<String, Object>(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deliverMapResult(onSysAbilityResultListener, new HashMap<String, Object>(), false);
        }
    }

    /**
     * 主动获取一般性能力支持
     */
    public void isSupportsRefreshFromService(Context context, String devId,
                                             OnSysAbilityResultListener<Map<String, Object>> onSysAbilityResultListener,
                                             String... capsType) {
        // Always sends a request, creating the bean if needed, and delivers nothing from the
        // cache. Unlike isSupports, the no-login case returns without calling the listener.
        try {
            if (!DevDataCenter.getInstance().isLoginByAccount()) {
                LogUtils.debugInfo("[APP_CAPS->]", "Access to cloud service-related functions requires account login.");
                return;
            }

            if (null == pellaNiaInfos) {
                deliverMapResult(onSysAbilityResultListener, new HashMap<String, Object>(), false);
                return;
            }

            synchronized (pellaNiaInfos) {
                SysPellaNiaInfoBean bean = null;
                if (pellaNiaInfos.containsKey(devId)) {
                    bean = pellaNiaInfos.get(devId);
                }

                if (null == bean) {
                    bean = new SysPellaNiaInfoBean(devId);
                    pellaNiaInfos.put(devId, bean);
                }
                requestPellaNia(context, onSysAbilityResultListener, bean, capsType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deliverMapResult(onSysAbilityResultListener, new HashMap<String, Object>(), false);
        }
    }

    /**
     * Handles two reply codes and returns 0 for everything else. For 5089, pData carries the
     * device id and str carries the capability JSON; for 5092, str carries the batch capsList
     * body.
     */
    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        switch (message.what) {
            case 5089://回调设备能力单个更新
                try {
                    String devId = G.ToString(msgContent.pData);
                    // The seq echoed back is the listener hashCode registered in
                    // requestPellaNia, which the reply takes out; requests sent with seq -1 or 0
                    // find no listener and only update the cache.
                    OnSysAbilityResultListener listener = resultListeners.remove(msgContent.seq);
                    // A failed reply still uses up the stored listener, which gets a null map with
                    // the main-thread flag true. The cache and the cloud count are left unchanged.
                    if (message.arg1 < 0) {
                        deliverMapResult(listener, null, true);
                        return 0;
                    }

                    if (null == pellaNiaInfos) {
                        return 0;
                    }

                    synchronized (pellaNiaInfos) {
                        SysPellaNiaInfoBean sysPellaNiaInfoBean;
                        boolean isFirst = true;
                        if (pellaNiaInfos.containsKey(devId)) {
                            sysPellaNiaInfoBean = pellaNiaInfos.get(devId);
                            // The device counts as new when its cached bean is null or didn't yet
                            // support xmc.service.support, so the count rises only when the bean
                            // changes to supported. Example: cached false and reply true adds one;
                            // cached true and reply true leaves the count as it was.
                            isFirst = null == sysPellaNiaInfoBean || !sysPellaNiaInfoBean.isConfigSupport("xmc.service.support");
                        } else {
                            sysPellaNiaInfoBean = new SysPellaNiaInfoBean(devId);
                            pellaNiaInfos.put(devId, sysPellaNiaInfoBean);
                        }

                        // The bean is updated before delivery, so both the listener and the cloud
                        // check below see the reply's values.
                        sysPellaNiaInfoBean.parseJson(msgContent.str);

                        if (isFirst) {
                            if (sysPellaNiaInfoBean.isConfigSupport("xmc.service.support")) {
                                cloudSupportCount.incrementAndGet();
                            }
                        }

                        // The result shape depends on the listener's declared type, and the
                        // main-thread flag is true.
                        deliverBeanResult(listener, sysPellaNiaInfoBean);
                        if (null != hasDevSupportCloudListener) {
                            hasDevSupportCloudListener.onHasDevSupportCloud(hasDevSupportCloud());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5092: {//回调设备能力批量更新
                // Batch failures are dropped without notifying allPellaNiaResultListener.
                if (message.arg1 < 0) {
                    return 0;
                }
                // parseCapsList updates the cache and the cloud count. Only
                // allPellaNiaResultListener hears about it here, with the ids that were parsed,
                // and a body that can't be parsed gives it an empty list.
                List<String> devIds = parseCapsList(msgContent.str);
                LogUtils.debugInfo("[APP_CAPS->]", "receive:" + devIds.size());
                if (null != allPellaNiaResultListener) {
                    allPellaNiaResultListener.onUpdateAllPellaNiaResult(devIds);
                }
                break;
            }
        }
        return 0;
    }

    /**
     * 需要刷新设备流量状态
     */
    public void addNeedRefreshFlowState(String sn) {
        // Marks the device, so isNeedRefreshFlowState reports true until
        // removeNeedRefreshFlowState drops it. This class only ever stores true, and the flags
        // survive removeAllData and release.
        if (null != needRefreshFlowStates) {
            needRefreshFlowStates.put(sn, true);
        }
    }

    /**
     * 是否需要刷新设备流量状态
     */
    public boolean isNeedRefreshFlowState(String sn) {
        // A device that was never marked reads as false.
        if (null != needRefreshFlowStates && needRefreshFlowStates.containsKey(sn)) {
            return needRefreshFlowStates.get(sn);
        }

        return false;
    }

    /**
     * 移除需要刷新设备流量状态
     */
    public void removeNeedRefreshFlowState(String sn) {
        // Removing a device that isn't present does nothing.
        if (null != needRefreshFlowStates && needRefreshFlowStates.containsKey(sn)) {
            needRefreshFlowStates.remove(sn);
        }
    }

    /**
     * 根据设备流量状态判断是否可以预览
     */
    public boolean isCanMonitor(String sn) {
        // A device with no cached bean may be previewed. A cached device may be previewed only
        // when its local flow state is 0 or 1, so any other value, for example 2, returns false.
        if (null != pellaNiaInfos) {
            SysPellaNiaInfoBean bean = pellaNiaInfos.get(sn);
            if (null != bean) {
                int flowState = bean.getLocalFlowState();
                if (flowState == 1 || flowState == 0)
                    return true;
                return false;
            }
        }
        return true;
    }

    /**
     * True when at least one cached device has been counted as supporting xmc.service.support.
     * removeAllData, removeData and single-device replies pass this value to the cloud listener.
     */
    public boolean hasDevSupportCloud() {
        if (null != cloudSupportCount) {
            synchronized (cloudSupportCount) {
                return cloudSupportCount.get() > 0;
            }
        }

        return false;
    }

    /**
     * Returns the cached bean without sending any request. The result is null when there is no
     * account login, the device isn't cached, or the cache is gone.
     */
    public SysPellaNiaInfoBean getSysPellaNiaFromLocal(String sn) {
        if (!DevDataCenter.getInstance().isLoginByAccount()) {
            LogUtils.debugInfo("[APP_CAPS->]", "Access to cloud service-related functions requires account login.");
            return null;
        }

        if (null != pellaNiaInfos) {
            synchronized (pellaNiaInfos) {
                return pellaNiaInfos.get(sn);
            }
        }

        return null;
    }

    /**
     * Works out one state code from a capability map. Per-channel data takes priority when support
     * is true and both channel strings split into the same number of parts; otherwise the three
     * flags decide. Example: support true, normal false and enable true gives 2; support true,
     * normal false and enable false gives 3; support false gives 0 whatever the others say.
     * Missing keys read as false, and the casts expect Boolean values.
     */
    public int getDevCloudStorageState(Map<String, Object> config) {
        boolean isCloudSupport = false;
        if (config.containsKey("xmc.css.vid.support")) {
            isCloudSupport = (boolean) config.get("xmc.css.vid.support");
        }
        boolean isCloudDevEnable = false;
        if (config.containsKey("xmc.css.vid.enable")) {
            isCloudDevEnable = (boolean) config.get("xmc.css.vid.enable");
        }
        boolean isCloudNormal = false;
        if (config.containsKey("xmc.css.vid.normal")) {
            isCloudNormal = (boolean) config.get("xmc.css.vid.normal");
        }

        // Each list is split on underscores into one element per channel, and index i in both
        // lists describes the same channel; for example "true_false" pairs with "500_0".
        String[] enableChannels = null;
        if (config.containsKey("xmc.css.vid.enable.channels")) {
            Object o = config.get("xmc.css.vid.enable.channels");
            if (o instanceof String) {
                String string = (String) o;
                if (string != null) {
                    enableChannels = string.split("_");
                }
            }
        }

        String[] expirationTimeChannels = null;
        if (config.containsKey("xmc.css.vid.expirationtime.channels")) {
            Object o = config.get("xmc.css.vid.expirationtime.channels");
            if (o instanceof String) {
                String string = (String) o;
                if (string != null) {
                    expirationTimeChannels = string.split("_");
                }
            }
        }

        // When the channel counts differ, the flag-based code below is used instead of the
        // per-channel one.
        if (isCloudSupport && enableChannels != null && expirationTimeChannels != null) {
            if (enableChannels.length == expirationTimeChannels.length) {
                return checkDevChnCloudState(enableChannels, expirationTimeChannels);
            }
        }

        // 0:不支持云服务 1:有云服务 2:到期 3:未购买
        return isCloudSupport ? (isCloudNormal ? 1 : (isCloudDevEnable ? 2 : 3)) : 0;
    }

    /**
     * Returns 0 when either array is missing or the counts differ. Otherwise it starts at 3 and
     * scans the channels. A channel counts only when its enabled entry is exactly the string true
     * and its expiration in seconds is positive. The first counted channel whose expiration is
     * still in the future returns 1; a counted channel that has already expired sets 2 and the
     * scan goes on. Example at 1000 seconds now, with enabled [true, true] and expirations [500,
     * 2000]: channel 0 sets 2, channel 1 sets 1 and stops the scan.
     */
    public int checkDevChnCloudState(String[] enableChannels, String[] expirationTimeChannels) {
        int state = 0;
        try {
            if (enableChannels == null || expirationTimeChannels == null) {
                return state;
            }

            if (enableChannels.length != expirationTimeChannels.length) {
                return state;
            }

            state = 3;
            for (int i = 0; i < expirationTimeChannels.length; i++) {
                // A non-numeric entry throws, the catch below handles it, and the state reached so
                // far is returned, for example 3 if no channel had counted yet.
                long expirationTimeChannel = Long.parseLong(expirationTimeChannels[i]);
                if (expirationTimeChannel > 0 && "true".equals(enableChannels[i])) {
                    if (expirationTimeChannel > System.currentTimeMillis() / 1000) {
                        state = 1;
                        break;
                    } else {
                        state = 2;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * True only when the cached bean has support set to true and both per-channel keys are
     * present. Their contents aren't checked, so expired channel data still counts. An exception,
     * such as a support value that isn't a Boolean, gives false.
     */
    public boolean isDevChnCloud(Context context, String sn) {
        try {
            if (null == pellaNiaInfos) {
                return false;
            }

            synchronized (pellaNiaInfos) {
                if (pellaNiaInfos.containsKey(sn)) {
                    SysPellaNiaInfoBean bean = pellaNiaInfos.get(sn);
                    if (null != bean) {
                        Map<String, Object> configs = bean.getConfigSupports();
                        boolean isCloudSupport = false;
                        if (configs.containsKey("xmc.css.vid.support")) {
                            isCloudSupport = (boolean) configs.get("xmc.css.vid.support");
                        }

                        boolean hasChnCloud = isCloudSupport && configs.containsKey("xmc.css.vid.enable.channels")
                                && configs.containsKey("xmc.css.vid.expirationtime.channels");

                        if (hasChnCloud) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取可以正常使用通道列表
     */
    public List<Integer> getNormalUseChnList(Context context, String sn) {
        // Returns the indexes of the channels that are enabled and not yet expired, using the same
        // rule as checkDevChnCloudState. Example at 1000 seconds now: enabled true_false_true with
        // expirations 2000_2000_500 gives [0]. It returns null, not an empty list, when nothing is
        // cached, a key is missing or isn't a String, the counts differ, or an entry fails to
        // parse. An empty list means channel data exists but no channel is usable.
        try {
            if (null == pellaNiaInfos) {
                return null;
            }

            synchronized (pellaNiaInfos) {
                if (pellaNiaInfos.containsKey(sn)) {
                    SysPellaNiaInfoBean bean = pellaNiaInfos.get(sn);
                    if (null != bean) {
                        Map<String, Object> configs = bean.getConfigSupports();
                        String[] enableChannels = null;
                        if (configs.containsKey("xmc.css.vid.enable.channels")) {
                            Object o = configs.get("xmc.css.vid.enable.channels");
                            if (o instanceof String) {
                                String string = (String) o;
                                if (string != null) {
                                    enableChannels = string.split("_");
                                }
                            }
                        }

                        String[] expirationTimeChannels = null;
                        if (configs.containsKey("xmc.css.vid.expirationtime.channels")) {
                            Object o = configs.get("xmc.css.vid.expirationtime.channels");
                            if (o instanceof String) {
                                String string = (String) o;
                                if (string != null) {
                                    expirationTimeChannels = string.split("_");
                                }
                            }
                        }

                        if (enableChannels != null && expirationTimeChannels != null) {
                            if (enableChannels.length == expirationTimeChannels.length) {
                                List<Integer> chns = new ArrayList<>();
                                try {
                                    for (int i = 0; i < expirationTimeChannels.length; i++) {
                                        long expirationTimeChannel = Long.parseLong(expirationTimeChannels[i]);
                                        if (expirationTimeChannel > 0 && "true".equals(enableChannels[i])) {
                                            if (expirationTimeChannel > System.currentTimeMillis() / 1000) {
                                                chns.add(i);
                                            }
                                        }
                                    }

                                    return chns;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Ignores a null listener. Only the first generic interface of the listener's runtime class is
     * read, so a class that doesn't declare the typed interface first gets the map shape.
     */
    private void deliverBeanResult(OnSysAbilityResultListener l, SysPellaNiaInfoBean bean) {
        if (l == null) {
            return;
        }

        // Picks the result shape from the listener's declared type argument: Boolean gets the
        // bean's overall support flag, SysPellaNiaInfoBean gets the bean itself, anything else
        // gets the config map.
        Type[] type = l.getClass().getGenericInterfaces();
        if (type.length > 0) {
            try {
                if (type[0] instanceof ParameterizedType) {
                    Type stringType = ((ParameterizedType) type[0]).getActualTypeArguments()[0];
                    if (stringType != null) {
                        if (stringType == Boolean.class) {
                            deliverObjectResult(l, bean.isConfigSupport(), true);
                            return;
                        } else if (stringType == SysPellaNiaInfoBean.class) {
                            deliverObjectResult(l, bean, true);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        deliverMapResult(l, bean.getConfigSupports(), true);
    }

    /**
     * Does nothing for a null listener. The main-thread flag is passed through for the listener to
     * act on.
     */
    private void deliverMapResult(OnSysAbilityResultListener l, Map<String, Object> configs, boolean isCallbackMainThread) {
        if (l == null) {
            return;
        }

        l.onSupportResult(configs, isCallbackMainThread);
    }

    private void deliverObjectResult(OnSysAbilityResultListener l, Object t, boolean isCallbackMainThread) {
        if (l == null) {
            return;
        }

        l.onSupportResult(t, isCallbackMainThread);
    }

    /**
     * 通过所有的设备对象创建一个设备列表字符串Json
     */
    private String buildDevListJson(List<SysPellaNiaInfoBean> abilityInfos) {
        // Builds the batch body: ver 2, caps [xmc.service], appType when a package name is set,
        // and an snList entry with tp and sn for each bean. A null bean still adds an empty
        // object, so the array keeps one slot per input. A null list or any exception returns an
        // empty string.
        if (abilityInfos == null) {
            return "";
        }

        JSONObject sysPellaNiaJson = new JSONObject();
        try {
            sysPellaNiaJson.put("ver", 2);
            sysPellaNiaJson.put("caps", new String[]{"xmc.service"});
            if (!StringUtils.isStringNULL(packageName)) {
                sysPellaNiaJson.put("appType", packageName);
            }
            JSONArray snListArray = new JSONArray();
            JSONObject snListObject;
            for (SysPellaNiaInfoBean sysPellaNiaInfoBean : abilityInfos) {
                snListObject = new JSONObject();
                if (null != sysPellaNiaInfoBean) {
                    snListObject.put("tp", sysPellaNiaInfoBean.getDevType());
                    snListObject.put("sn", sysPellaNiaInfoBean.getDevId());

                    HashMap<String, Object> configSupports = (HashMap<String, Object>) sysPellaNiaInfoBean.getConfigSupports();
                    if (null != configSupports) {
                        configSupports.put("xmc.service", false);
                        configSupports.put("devId", sysPellaNiaInfoBean.getDevId());
                    }
                }
                snListArray.add(snListObject);
            }

            sysPellaNiaJson.put("snList", snListArray);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        System.out.println("sysPellaNia:" + sysPellaNiaJson.toString());
        return sysPellaNiaJson.toString();
    }

    /**
     * 获取并且发送向服务端请求设备具备的能力
     */
    private void requestPellaNia(Context context, OnSysAbilityResultListener<?> onSysAbilityResultListener,
                                   SysPellaNiaInfoBean sysPellaNiaInfoBean, String... capsType) {
        // Stores the listener under its hash code, which is also sent as the seq, then sends the
        // single-device request; the 5089 handler removes the listener by that seq. If the
        // listener, bean or context is null nothing is sent and the listener never hears back. A
        // negative send result removes the entry and answers at once: an empty map for a
        // HashMap-typed listener, false for a Boolean one, and a null map otherwise.
        if (null == onSysAbilityResultListener || null == sysPellaNiaInfoBean || null == context) {
            return;
        }
        // Two listeners with equal hash codes share one key, and the later one replaces the
        // earlier.
        int sn = onSysAbilityResultListener.hashCode();
        // The reply, or a failed send, removes the entry; release() clears any still waiting.
        resultListeners.put(sn, onSysAbilityResultListener);
        sysPellaNiaInfoBean.setPackageName(packageName);
        if (FunSDK.SysGetDevCapabilitySet(sdkUserId,
                sysPellaNiaInfoBean.getSendJson(context, capsType), sn) < 0) {
            // 请求发送失败时按回调的泛型类型返回默认结果
            resultListeners.remove(sn);
            Type[] genType = onSysAbilityResultListener.getClass().getGenericInterfaces();
            if (genType.length > 0) {
                try {
                    if (genType[0] instanceof ParameterizedType) {
                        Type parent = genType[0];
                        Type stringType = ((ParameterizedType) parent).getActualTypeArguments()[0];
                        if (stringType != null) {
                            if (stringType == HashMap.class) {
                                deliverMapResult(onSysAbilityResultListener, new HashMap<String,
                                        Object>(), true);
                                return;
                            } else if (stringType == Boolean.class) {
                                deliverObjectResult(onSysAbilityResultListener, false, true);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            deliverMapResult(onSysAbilityResultListener, null, true);
        }
    }
}
