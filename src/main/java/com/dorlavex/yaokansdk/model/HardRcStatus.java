/*
 * Holds a start room string, a size kept as a string, and a code preset to 01 that both
 * constructors leave unchanged.
 */
package com.dorlavex.yaokansdk.model;

public class HardRcStatus {
    private String start_room;
    private String size;
    private String code = "01";

    public HardRcStatus() {
    }

    public HardRcStatus(String start_room, int size) {
        this.start_room = start_room;
        // Concatenation turns the int into its decimal text, e.g. 12 becomes "12", and a negative
        // value keeps its minus sign.
        this.size = size + "";
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * getRoom and setRoom read and write start_room, so the accessor name differs from the field
     * that a name-based mapper would see.
     */
    public String getRoom() {
        return this.start_room;
    }

    public void setRoom(String start_room) {
        this.start_room = start_room;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
