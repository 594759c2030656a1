/*
 * Holds the download word as a string; with no setter, only reflective parsing fills it.
 */
package com.dorlavex.yaokansdk.model;

/**
 * A firmware download progress word from a device.
 */
public class DownloadResult {
    private String download;

    public String getDownload() {
        return download;
    }
}
