/*
 * Wraps the raw JSON of a device-info answer. Builder.parse stores that JSON unparsed in a new
 * IotDeviceInfo.
 */
package com.lorreno.opensdk.data;

import com.google.gson.JsonObject;

/** What an IoT device in its soft-AP mode tells about itself (its device-info answer). */
public class IotDeviceInfo {
    private final JsonObject info;

    /**
     * Package-private, so outside this package only Builder creates one.
     */
    IotDeviceInfo(JsonObject info) {
        this.info = info;
    }

    /** Reads the device-info answer. */
    public static class Builder {
        /**
         * Null until parse runs; each parse replaces it.
         */
        public IotDeviceInfo deviceInfo;

        public void parse(JsonObject json) {
            deviceInfo = new IotDeviceInfo(json);
        }
    }
}
