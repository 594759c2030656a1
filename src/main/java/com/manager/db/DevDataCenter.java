package com.manager.db;

import com.lib.EFUN_ATTR;
import com.lib.FunSDK;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.SystemInfoExBean;
import com.manager.device.DeviceManager;
import com.manager.device.DeviceManager.OnDevManagerListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The devices the app knows and what it has read from each (SystemInfo, SystemFunction,
 * SystemInfoEx). A value not read yet is asked from the device; the answer goes to the listener.
 */
public class DevDataCenter {
    /** Type of the battery (low-power) devices. */
    public static final int LOW_POWER_DEV_TYPE = 21;
    private static DevDataCenter instance;
    private final Map<String, XMDevInfo> devices = new HashMap<>();
    private final TreeMap<Integer, Boolean> hasRecordFile = new TreeMap<>();
    private String accessToken;

    public interface OnDevDataCenterListener {
    }

    public static synchronized DevDataCenter getInstance() {
        if (instance == null) {
            instance = new DevDataCenter();
        }
        return instance;
    }

    public static DevDataCenter getInstance(OnDevDataCenterListener listener) {
        return getInstance();
    }

    /** The cloud token of the account logged in, sent with each cloud request. */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** True while an account (not only a device) is logged in. */
    public boolean isLoginByAccount() {
        return FunSDK.GetFunIntAttr(EFUN_ATTR.LOGIN_USER_ID) > 0;
    }

    public synchronized XMDevInfo getDevInfo(String devId) {
        return devices.get(devId);
    }

    public synchronized void addDev(XMDevInfo devInfo) {
        devices.put(devInfo.getDevId(), devInfo);
    }

    public synchronized java.util.List<String> getDevList() {
        return new java.util.ArrayList<>(devices.keySet());
    }

    public synchronized boolean isDevExist(String devId) {
        return devices.containsKey(devId);
    }

    public int getDevType(String devId) {
        XMDevInfo info = getDevInfo(devId);
        return info != null ? info.getDevType() : 0;
    }

    public boolean isLowPowerDev(String devId) {
        return getDevType(devId) == LOW_POWER_DEV_TYPE;
    }

    /** A product is low-power when a known device of that product is. */
    public synchronized boolean isLowPowerDevByPid(String pid) {
        for (XMDevInfo info : devices.values()) {
            if (pid != null && pid.equals(info.getPid()) && info.getDevType() == LOW_POWER_DEV_TYPE) {
                return true;
            }
        }
        return false;
    }

    public void setSystemInfo(String devId, SystemInfoBean bean) {
        XMDevInfo info = getDevInfo(devId);
        if (info != null) {
            info.setSystemInfoBean(bean);
        }
    }

    public void setSystemFunction(String devId, SystemFunctionBean bean) {
        XMDevInfo info = getDevInfo(devId);
        if (info != null) {
            info.setSystemFunctionBean(bean);
        }
    }

    public void setSystemExInfo(String devId, SystemInfoExBean bean) {
        XMDevInfo info = getDevInfo(devId);
        if (info != null) {
            info.setSystemInfoExBean(bean);
        }
    }

    /** The abilities known, or asked from the device when not read yet. */
    public SystemFunctionBean getSystemFunction(String devId, OnDevManagerListener<SystemFunctionBean> listener) {
        XMDevInfo info = getDevInfo(devId);
        SystemFunctionBean bean = info != null ? info.getSystemFunctionBean() : null;
        if (bean != null) {
            if (listener != null) {
                listener.onSuccess(devId, DeviceManager.OPERA_GET_CONFIG_DEV, bean);
            }
        } else {
            DeviceManager.getInstance().getConfigFromDev(devId, listener, "SystemFunction");
        }
        return bean;
    }

    /** Ability values by path (group, ability); false and asked from the device when not read yet. */
    public boolean getSystemFunctionItemValue(String devId, OnDevManagerListener listener, String... path) {
        XMDevInfo info = getDevInfo(devId);
        Object value = info != null ? info.getSystemFunctionBean() : null;
        if (value == null) {
            DeviceManager.getInstance().getConfigFromDev(devId, listener, "SystemFunction", path);
            return false;
        }
        try {
            for (String name : path) {
                Field f = value.getClass().getField(name);
                value = f.get(value);
            }
        } catch (ReflectiveOperationException e) {
            return false;
        }
        return Boolean.TRUE.equals(value);
    }

    private Object systemInfo(String devId, OnDevManagerListener listener, String getter) {
        XMDevInfo info = getDevInfo(devId);
        SystemInfoBean bean = info != null ? info.getSystemInfoBean() : null;
        if (bean == null) {
            if (listener != null) {
                DeviceManager.getInstance().getConfigFromDev(devId, listener, "SystemInfo", getter);
            }
            return null;
        }
        try {
            return SystemInfoBean.class.getMethod(getter).invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(getter, e);
        }
    }

    private int systemInfoInt(String devId, OnDevManagerListener listener, String getter) {
        Object value = systemInfo(devId, listener, getter);
        return value == null ? -1 : (Integer) value;
    }

    public String getDeviceModel(String devId, OnDevManagerListener listener) {
        return (String) systemInfo(devId, listener, "getDeviceModel");
    }

    public String getHardWare(String devId, OnDevManagerListener listener) {
        return (String) systemInfo(devId, listener, "getHardWare");
    }

    public String getHardWareVersion(String devId, OnDevManagerListener listener) {
        return (String) systemInfo(devId, listener, "getHardWareVersion");
    }

    public String getSoftWareVersion(String devId, OnDevManagerListener listener) {
        return (String) systemInfo(devId, listener, "getSoftWareVersion");
    }

    public String getEncryptVersion(String devId, OnDevManagerListener listener) {
        return (String) systemInfo(devId, listener, "getEncryptVersion");
    }

    public String getBuildTime(String devId, OnDevManagerListener listener) {
        return (String) systemInfo(devId, listener, "getBuildTime");
    }

    public String getUpdataTime(String devId, OnDevManagerListener listener) {
        return (String) systemInfo(devId, listener, "getUpdataTime");
    }

    public String getDeviceRunTime(String devId, OnDevManagerListener listener) {
        return (String) systemInfo(devId, listener, "getDeviceRunTime");
    }

    public String getSerialNo(String devId) {
        return (String) systemInfo(devId, null, "getSerialNo");
    }

    public int getNetConnectMode(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getNetConnectMode");
    }

    public int getVideoInChannel(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getVideoInChannel");
    }

    public int getAudioInChannel(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getAudioInChannel");
    }

    public int getTalkInChannel(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getTalkInChannel");
    }

    public int getAlarmInChannel(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getAlarmInChannel");
    }

    public int getAlarmOutChannel(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getAlarmOutChannel");
    }

    public int getVideoOutChannel(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getVideoOutChannel");
    }

    public int getTalkOutChannel(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getTalkOutChannel");
    }

    public int getCombineSwitch(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getCombineSwitch");
    }

    public int getDigChannel(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getDigChannel");
    }

    public int getExtraChannel(String devId, OnDevManagerListener listener) {
        return systemInfoInt(devId, listener, "getExtraChannel");
    }

    /** The MCU version (SystemInfoEx), asked from the device when not read yet. */
    public String getMcuVersion(String devId, OnDevManagerListener listener) {
        XMDevInfo info = getDevInfo(devId);
        SystemInfoExBean bean = info != null ? info.getSystemInfoExBean() : null;
        if (bean == null) {
            DeviceManager.getInstance().getConfigFromDev(devId, listener, "SystemInfoEx", "getMcuVersion");
            return null;
        }
        return bean.getMcuVersion();
    }

    /** The encryption chip's OEM id is asked from the device each time. */
    public int getEncyptChipInfo(String devId, OnDevManagerListener listener) {
        DeviceManager.getInstance().getConfigFromDev(devId, listener, "EncyptChipInfo");
        return 0;
    }

    public synchronized void setHasRecordFile(int slot, boolean has) {
        hasRecordFile.put(slot, has);
    }

    public synchronized TreeMap<Integer, Boolean> getHasRecordFile() {
        return hasRecordFile;
    }
}
