/*
 * total is read as given and is not checked against the size of result; result is null when
 * missing.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Areas below one parent area.
 */
public class AreaResult {
    @Expose
    private int total;
    @Expose
    private List<Area> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Area> getResult() {
        return result;
    }

    public void setResult(List<Area> result) {
        this.result = result;
    }
}
