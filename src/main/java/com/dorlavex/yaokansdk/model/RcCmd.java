/*
 * LitePal row for one key of a remote; RemoteCtrl.parseJs and initAirCmd create these rows from a
 * command table without setting uuid or rid.
 */
package com.dorlavex.yaokansdk.model;

import com.dorlavex.litepal.crud.LitePalSupport;

/**
 * One key of a stored remote, bound to the remote by uuid: its name, key value, standard-key flag
 * and order.
 */
public class RcCmd extends LitePalSupport {
    private long id;
    private String uuid;
    private String rid;
    private String name;
    /**
     * The key's name within the command table; RemoteCtrl.getRcCmd hides entries whose value ends
     * in "_r".
     */
    private String value;
    /**
     * Stays 0 when the command entry has no stand_key or is not a JSON object.
     */
    private int stand_key;
    private int order_no;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStand_key() {
        return stand_key;
    }

    public void setStand_key(int stand_key) {
        this.stand_key = stand_key;
    }

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }
}
