/*
 * Process-wide singleton holding the session id, app id, token and user id for the client, plus
 * the platform and SDK version strings; setters return this so values can be set in one chain.
 */
package com.lorreno.opensdk.data;

/**
 * 用户数据类
 */

public class ClientInfo {
    private static volatile ClientInfo instance;
    private String sessionId;
    private String appId;
    private String token;
    private String userId;
    private String platform;
    private String sdkVersion;

    /**
     * Platform is fixed here and has no setter; the SDK version starts with a default that
     * setSdkVersion may overwrite. The other fields stay null until set.
     */
    private ClientInfo() {
        platform = "Android";
        sdkVersion = "V3.12.07";
    }

    /**
     * Double-checked lazy creation; the volatile field makes the built object visible to other
     * threads.
     */
    public static ClientInfo getInstance() {
        if (null == instance) {
            synchronized (ClientInfo.class) {
                if (null == instance) {
                    instance = new ClientInfo();
                }
            }
        }

        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ClientInfo setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public ClientInfo setAppId(String appId) {
        this.appId = appId;

        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ClientInfo setUserId(String userId) {
        this.userId = userId;

        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public ClientInfo setToken(String token) {
        this.token = token;

        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public ClientInfo setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;

        return this;
    }
}
