/*
 * Holds the URL of a device's H5 control page.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

/** The device's H5 control page. */
public class ResultH5 implements Serializable {
    /**
     * Public as well as reachable through getUrl and setUrl.
     */
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
