package com.manager;

/**
 * The SDK's settings for its screens: whether they style the status bar themselves.
 */
public class XMFunSDKManager {
    public static final XMFunSDKManager instance = new XMFunSDKManager();
    private final boolean xmStatusBar = true;
    private String appUuid, appKey, appSecret;
    private int appMovecard;

    public static XMFunSDKManager getInstance() {
        return instance;
    }

    /** The app's cloud credentials, sent with each cloud request. */
    public void initXMCloudPlatform(String appUuid, String appKey, String appSecret, int appMovecard) {
        this.appUuid = appUuid;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.appMovecard = appMovecard;
    }

    public String getAppUuid() {
        return appUuid;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public int getAppMovecard() {
        return appMovecard;
    }

    public boolean isXMStatusBar() {
        return xmStatusBar;
    }
}
