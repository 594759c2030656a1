/*
 * Gson target for the fitting-remote list: the reported total and the RcMatch entries; result
 * stays null if the reply lacks it, so readers check before iterating.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Remotes that fit a brand and type.
 */
public class RcMatchResult {
    @Expose
    private int total;
    @Expose
    private List<RcMatch> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RcMatch> getResult() {
        return result;
    }

    public void setResult(List<RcMatch> result) {
        this.result = result;
    }
}
