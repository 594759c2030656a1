/*
 * Command holder whose shorter constructors delegate to the five-argument one, passing null for
 * what they omit; e.g. new Order(mac, "power", 2) leaves studyId and keyIndex null, which marks a
 * key that is not learned.
 */
package com.dorlavex.yaokansdk.model;

/**
 * A key press to send through a device: the remote's MAC (or rid), the key value, the remote
 * type and, for learned keys, the study id and key index.
 */
public class Order {
    private String mac;
    private String code;
    private int type;
    private String studyId;
    private String keyIndex;

    public Order(String mac, String code, int type) {
        this(mac, code, type, null, null);
    }

    public Order(String mac, String code, int type, String studyId) {
        this(mac, code, type, studyId, null);
    }

    public Order(String mac, String code, int type, String studyId, String keyIndex) {
        this.mac = mac;
        this.code = code;
        this.type = type;
        this.studyId = studyId;
        this.keyIndex = keyIndex;
    }
}
