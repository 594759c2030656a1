/*
 * Gson target pairing a model's display name with its code string; both fields have setters, so it
 * can also be built by hand.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * An RF remote model.
 */
public class RfModels {
    @Expose
    private String name;
    @Expose
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
