/*
 * Singleton record of one network-configuration attempt, filled through chained setters and turned
 * into JSON-shaped text by toString. The event name is fixed at construction with no setter, and
 * resetConfigData clears the other fields between attempts.
 */
package com.lorreno.opensdk.data;

/**
 * 配网数据
 */

public class ConfigData {
    private static volatile ConfigData configData;
    private String event;

    private String did;
    private String configMode;
    private String code;
    private String beginTime;
    private String endTime;
    private String consume;
    private String step;
    private String mobileVersion;
    private String clientNetwork;

    private ConfigData() {
        event = "deviceDistributeNetwork";
        // Before the first reset, beginTime reads "0" and every other field except event is null;
        // after resetConfigData, beginTime is the empty string.
        beginTime = "0";
    }

    /**
     * Same double-checked lazy creation as the other data singletons; the volatile field publishes
     * the object to other threads.
     */
    public static ConfigData getInstance() {
        if (null == configData) {
            synchronized (ConfigData.class) {
                if (null == configData) {
                    configData = new ConfigData();
                }
            }
        }

        return configData;
    }

    public String getDid() {
        return did;
    }

    public ConfigData setDid(String did) {
        this.did = did;

        return this;
    }

    public String getConfigMode() {
        return configMode;
    }

    public ConfigData setConfigMode(String configMode) {
        this.configMode = configMode;

        return this;
    }

    public String getCode() {
        return code;
    }

    public ConfigData setCode(String code) {
        this.code = code;

        return this;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public ConfigData setBeginTime(String beginTime) {
        this.beginTime = beginTime;

        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public ConfigData setEndTime(String endTime) {
        this.endTime = endTime;

        return this;
    }

    public String getConsume() {
        return consume;
    }

    public ConfigData setConsume(String consume) {
        this.consume = consume;

        return this;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public ConfigData setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;

        return this;
    }

    public String getClientNetwork() {
        return clientNetwork;
    }

    public ConfigData setClientNetwork(String clientNetwork) {
        this.clientNetwork = clientNetwork;

        return this;
    }

    public String getStep() {
        return step;
    }

    public ConfigData setStep(String step) {
        this.step = step;

        return this;
    }

    /**
     * Empties every field except event, but sets step to null rather than to an empty string;
     * returns this so new values can be chained on.
     */
    public ConfigData resetConfigData() {
        setBeginTime("");
        setEndTime("");
        setConsume("");
        setConfigMode("");
        setCode("");
        setDid("");
        setMobileVersion("");
        setClientNetwork("");
        setStep(null);

        return this;
    }

    @Override
    public String toString() {
        // Builds the object text by hand: every value, timing fields included, is written as a
        // quoted string, and a null field appears as "null" in quotes. After
        // resetConfigData().setDid("d1"), the output starts {"event":"deviceDistributeNetwork",
        // "did":"d1", "configMode":"" and contains "step":"null".
        return "{" +
                "\"event\":" + "\"" + event + "\"" +
                ", \"did\":" + "\"" + did + "\"" +
                ", \"configMode\":" + "\"" + configMode + "\"" +
                ", \"code\":" + "\"" + code + "\"" +
                ", \"beginTime\":" + "\"" + beginTime + "\"" +
                ", \"endTime\":" + "\"" + endTime + "\"" +
                ", \"consume\":" + "\"" + consume + "\"" +
                ", \"step\":" + "\"" + step + "\"" +
                ", \"mobileVersion\":" + "\"" + mobileVersion + "\"" +
                ", \"clientNetwork\":" + "\"" + clientNetwork + "\"" +
                '}';
    }
}
