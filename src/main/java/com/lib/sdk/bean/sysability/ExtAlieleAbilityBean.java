/*
 * Plain bean carrying connection settings: two integer ports plus five strings for a password, an
 * IP, a device number and two server values. Unlike the smartanalyze beans it has no JSONField key
 * names and is not Serializable, so each value is read and written only through its getter and
 * setter.
 */
package com.lib.sdk.bean.sysability;

public class ExtAlieleAbilityBean {
    /**
     * Ports are kept as int with no range check, and unset ports read as 0.
     */
    private int sCsPort;
    private int sUdpPort;
    /**
     * String fields start as null until their setter is called.
     */
    private String szConnPass;
    private String szCsIP;
    private String szDeviceNO;
    private String szServerDn;
    private String szServerNo;

    public int getSCsPort() {
        return this.sCsPort;
    }

    public int getSUdpPort() {
        return this.sUdpPort;
    }

    public String getSzConnPass() {
        return this.szConnPass;
    }

    public String getSzCsIP() {
        return this.szCsIP;
    }

    public String getSzDeviceNO() {
        return this.szDeviceNO;
    }

    public String getSzServerDn() {
        return this.szServerDn;
    }

    public String getSzServerNo() {
        return this.szServerNo;
    }

    /**
     * Setters store the value exactly as given, with no validation or trimming.
     */
    public void setSCsPort(int sCsPort) {
        this.sCsPort = sCsPort;
    }

    public void setSUdpPort(int sUdpPort) {
        this.sUdpPort = sUdpPort;
    }

    public void setSzConnPass(String szConnPass) {
        this.szConnPass = szConnPass;
    }

    public void setSzCsIP(String szCsIP) {
        this.szCsIP = szCsIP;
    }

    public void setSzDeviceNO(String szDeviceNO) {
        this.szDeviceNO = szDeviceNO;
    }

    public void setSzServerDn(String szServerDn) {
        this.szServerDn = szServerDn;
    }

    public void setSzServerNo(String szServerNo) {
        this.szServerNo = szServerNo;
    }
}
