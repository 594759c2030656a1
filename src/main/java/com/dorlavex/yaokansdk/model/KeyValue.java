/*
 * Gson target for one key's alias list; the array stays null when the reply has none.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * Aliases of one key.
 */
public class KeyValue {
    @Expose
    private String[] value;

    public String[] getValue() {
        return value;
    }

    public void setValue(String[] value) {
        this.value = value;
    }
}
