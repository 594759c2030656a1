/*
 * Holds a single flag with a getter and setter; like any boolean field it is false until set.
 */
package com.lib.sdk.bean;

/** Command OPDefaultConfig: which configs go back to their defaults. */
public class DefaultConfigBean {
    private boolean allConfig;

    public boolean isAllConfig() {
        return allConfig;
    }

    public void setAllConfig(boolean allConfig) {
        this.allConfig = allConfig;
    }
}
