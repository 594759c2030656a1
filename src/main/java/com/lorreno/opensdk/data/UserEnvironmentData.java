/*
 * Singleton describing the app and phone environment, filled through chained setters and rendered
 * by toString as JSON-shaped text whose event field is fixed to userEnvironment.
 */
package com.lorreno.opensdk.data;

/**
 * 用户信息类
 */

public class UserEnvironmentData {
    private static volatile UserEnvironmentData userEnvironmentData;
    private String event;
    private String appName;
    private String appVersion;
    private String appSoloId;
    private String mobileVersion;
    private String time;

    /**
     * Only event gets a value here, and it has no setter; the other fields stay null until set.
     */
    private UserEnvironmentData() {
        event = "userEnvironment";
    }

    /**
     * Double-checked lazy creation; volatile makes the finished object visible across threads.
     */
    public static UserEnvironmentData getInstance() {
        if (null == userEnvironmentData) {
            synchronized (UserEnvironmentData.class) {
                if (null == userEnvironmentData) {
                    userEnvironmentData = new UserEnvironmentData();
                }
            }
        }

        return userEnvironmentData;
    }

    public String getAppName() {
        return appName;
    }

    public UserEnvironmentData setAppName(String appName) {
        this.appName = appName;

        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public UserEnvironmentData setAppVersion(String appVersion) {
        this.appVersion = appVersion;

        return this;
    }

    public String getAppSoloId() {
        return appSoloId;
    }

    public UserEnvironmentData setAppSoloId(String appSoloId) {
        this.appSoloId = appSoloId;

        return this;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public UserEnvironmentData setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;

        return this;
    }

    public String getTime() {
        return time;
    }

    public UserEnvironmentData setTime(String time) {
        this.time = time;

        return this;
    }

    @Override
    public String toString() {
        // Every field is written as a quoted string, so an unset one appears as "null" in quotes:
        // with only appName set to "demo", the text begins {"event":"userEnvironment",
        // "appName":"demo", "appVersion":"null".
        return "{" +
                "\"event\":" + "\"" + event + "\"" +
                ", \"appName\":" + "\"" + appName + "\"" +
                ", \"appVersion\":" + "\"" + appVersion + "\"" +
                ", \"appSoloId\":" + "\"" + appSoloId + "\"" +
                ", \"mobileVersion\":" + "\"" + mobileVersion + "\"" +
                ", \"time\":" + "\"" + time + "\"" +
                '}';
    }
}
