/*
 * Gson target for an area's operators: total is the count the reply gives and result the parsed
 * Operators entries, left null when absent.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Set-top box operators of an area.
 */
public class OperatorResult {
    @Expose
    private int total;
    @Expose
    private List<Operators> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Operators> getResult() {
        return result;
    }

    public void setResult(List<Operators> result) {
        this.result = result;
    }
}
