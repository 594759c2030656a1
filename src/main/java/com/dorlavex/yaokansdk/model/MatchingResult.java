/*
 * Gson target for the candidate list: total is the count the reply reports and result the array of
 * candidates, which stays null when the reply omits it.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * Remotes that may fit the user's device.
 */
public class MatchingResult {
    @Expose
    private int total;
    @Expose
    private MatchingData[] result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public MatchingData[] getResult() {
        return result;
    }

    public void setResult(MatchingData[] result) {
        this.result = result;
    }
}
