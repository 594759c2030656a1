/*
 * Serializable holder pairing an integer code with a list of strings; the list is stored and
 * returned as the same reference, with no copying.
 */
package com.lorreno.opensdk.data;

import java.io.Serializable;
import java.util.List;

public class BleInfoList implements Serializable, Cloneable {
    private int code;
    private List<String> items;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
