/*
 * Entry point that stores the application context, chooses the server, sets the app key and starts
 * validation. AppManager reads the context back through getInstance().getContext().
 */
package com.jd.smartcloudmobilesdk.init;

import sdk.core.impl.data.DeviceDataUtils;
import sdk.core.impl.data.ValidateTask;

import android.content.Context;

import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.Objects;

public class JDSmartSDK {
    public Context context;
    public static JDSmartSDK instance;

    public static JDSmartSDK getInstance() {
        if (instance == null) {
            synchronized (JDSmartSDK.class) {
                if (instance == null) {
                    instance = new JDSmartSDK();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化接口
     *
     * @param server  测试或正式环境
     */
    public void init(Context context, String appKey, int server) {
        Objects.requireNonNull(context, "context == null");
        // Keeps the application context rather than the object passed in.
        this.context = context.getApplicationContext();
        setServer(server);
        // The app key is set first because the stored validation flag is keyed by it. When
        // Constant.IS_INNER is set the SDK marks itself validated; otherwise ValidateTask runs
        // only if no validation is recorded.
        AppManager.getInstance().setAppKey(appKey);
        if (Constant.IS_INNER) {
            AppManager.getInstance().setValidated(true);
        } else if (!AppManager.getInstance().isValidated()) {
            DeviceDataUtils.execute(new ValidateTask());
        }
    }


    /**
     * 初始化接口
     */
    public void init(Context context, String appKey) {
        init(context, appKey, Constant.SERVER_ADDRESS);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 释放SDK资源链接
     */
    public void release() {
        context = null;
        // Clearing the static field makes the next getInstance build a fresh object with no
        // context. AppManager's instance and its fields stay untouched.
        instance = null;
    }

    /**
     * 设置log 是否显示
     */
    public void setDebug(boolean isDebug) {
        JLog.setOpenDebug(isDebug);
    }

    /**
     * 设置服务器地址
     */
    public void setServer(int type) {
        Constant.SERVER_ADDRESS = type;
    }

    /**
     * 返回sdk版本号
     */
    public String getVersion() {
        return "1.5.7";
    }
}
