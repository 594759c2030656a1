/*
 * Holds one text field, mcuVersion, with a getter and setter; it is null until set.
 */
package com.lib.sdk.bean;

/** Device command SystemInfoEx. */
public class SystemInfoExBean {
    private String mcuVersion;

    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }
}
