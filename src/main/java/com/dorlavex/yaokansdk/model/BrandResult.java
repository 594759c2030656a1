/*
 * Gson target for a brand list; each Brand pairs a numeric bid with a display name, and the list
 * stays null if the reply has no result field.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Brands of one device type.
 */
public class BrandResult {
    @Expose
    private int total;
    @Expose
    private List<Brand> result;

    public List<Brand> getResult() {
        return result;
    }

    public static class Brand {
        @Expose
        private int bid;
        @Expose
        private String name;

        public int getBid() {
            return bid;
        }

        public String getName() {
            return name;
        }
    }
}
