package com.manager.account;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cloud account: logs in, keeps the account's device list (each device in DevDataCenter) and
 * refreshes the devices' online states.
 */
public class XMAccountManager extends BaseAccountManager implements IFunSDKResult {
    /** Reply of SysGetDevList: arg1 is the device count (or an error), pData the SDBDeviceInfo records. */
    public static final int MSG_SYS_GET_DEV_INFO_BY_USER = 5000;
    /** Reply of SysGetDevState: str is the device id, arg1 its state (XMDevInfo.ON_LINE / OFF_LINE). */
    public static final int MSG_SYS_GET_DEV_STATE = 5009;
    private static XMAccountManager instance;
    private final int userId;
    private final List<String> devList = new ArrayList<>();
    private final Set<String> stateRequests = new HashSet<>();
    private OnAccountManagerListener loginListener;
    private OnDevStateListener devStateListener;

    private XMAccountManager() {
        userId = FunSDK.RegUser(this);
    }

    public static synchronized XMAccountManager getInstance() {
        if (instance == null) {
            instance = new XMAccountManager();
        }
        return instance;
    }

    public List<String> getDevList() {
        return devList;
    }

    public void login(String userName, String pwd, int loginType, OnAccountManagerListener listener) {
        loginListener = listener;
        FunSDK.SysGetDevList(userId, userName, pwd, loginType);
    }

    public void updateAllDevStateFromServer(List<String> devIds, OnDevStateListener listener) {
        devStateListener = listener;
        stateRequests.addAll(devIds);
        if (stateRequests.isEmpty()) {
            listener.onUpdateCompleted();
        }
        for (String devId : devIds) {
            FunSDK.SysGetDevState(userId, devId, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == MSG_SYS_GET_DEV_INFO_BY_USER && loginListener != null) {
            loginListener.onFunSDKResult(msg, ex);
            if (msg.arg1 < 0) {
                loginListener.onFailed(msg.what, msg.arg1);
                return 0;
            }
            SDBDeviceInfo[] infos = new SDBDeviceInfo[msg.arg1];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = new SDBDeviceInfo();
            }
            G.BytesToObj(infos, ex.pData);
            devList.clear();
            for (SDBDeviceInfo info : infos) {
                XMDevInfo devInfo = new XMDevInfo();
                devInfo.sdbDevInfoToXMDevInfo(info);
                DevDataCenter.getInstance().addDev(devInfo);
                devList.add(devInfo.getDevId());
            }
            loginListener.onSuccess(msg.what);
        } else if (msg.what == MSG_SYS_GET_DEV_STATE && devStateListener != null) {
            XMDevInfo devInfo = DevDataCenter.getInstance().getDevInfo(ex.str);
            if (devInfo != null) {
                devInfo.setDevState(msg.arg1);
            }
            stateRequests.remove(ex.str);
            devStateListener.onUpdateDevState(ex.str);
            if (stateRequests.isEmpty()) {
                devStateListener.onUpdateCompleted();
            }
        }
        return 0;
    }

    @Override
    public void unInit() {
        FunSDK.UnRegUser(userId);
        instance = null;
    }
}
