/*
 * value is a list of alias strings, null when the JSON has no value key.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Voice aliases of a device type.
 */
public class AliasListResult {
    @Expose
    private List<String> value;

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
