/*
 * LitePal row remembering, per remote rid and key name, which form of a toggling key was sent
 * last; it is written through setters and read back by id and open.
 */
package com.dorlavex.yaokansdk.model;

import com.dorlavex.litepal.crud.LitePalSupport;

/**
 * Whether a toggling key of a remote was last sent plain ("1") or reversed ("0").
 */
public class KeyStatus extends LitePalSupport {
    private long id;
    private String rid;
    private String key;
    private String open;

    public long getId() {
        return id;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
