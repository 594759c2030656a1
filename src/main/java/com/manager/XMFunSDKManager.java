package com.manager;

/**
 * The SDK's settings for its screens: whether they style the status bar themselves.
 */
public class XMFunSDKManager {
    public static final XMFunSDKManager instance = new XMFunSDKManager();
    private final boolean xmStatusBar = true;

    public static XMFunSDKManager getInstance() {
        return instance;
    }

    public boolean isXMStatusBar() {
        return xmStatusBar;
    }
}
