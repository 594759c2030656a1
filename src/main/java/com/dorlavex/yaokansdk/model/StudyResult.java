/*
 * Holds the id the cloud returns for a learned remote.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * Id the cloud gives a learned remote.
 */
public class StudyResult {
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
