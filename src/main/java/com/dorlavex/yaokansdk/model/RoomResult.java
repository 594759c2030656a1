/*
 * Holds a device's room report: message type, device id and the room data, which stays a raw
 * string here for the reader to parse.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Room data a device reports (updata).
 */
public class RoomResult {
    private String type;
    private String did;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
