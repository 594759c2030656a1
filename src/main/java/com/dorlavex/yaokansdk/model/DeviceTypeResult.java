/*
 * Gson target for the device-type list; each entry pairs a numeric tid with a name, and the static
 * nested class has only getters, so entries are read-only once parsed.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Device types the catalogue knows (TV, set-top box, air conditioner, ...).
 */
public class DeviceTypeResult {
    @Expose
    private List<DeviceType> result;

    public List<DeviceType> getResult() {
        return result;
    }

    public static class DeviceType {
        @Expose
        private int tid;
        @Expose
        private String name;

        public int getTid() {
            return tid;
        }

        public String getName() {
            return name;
        }
    }
}
