/*
 * LitePal model, so extending LitePalSupport lets each logged error save itself as a row in the
 * local database.
 */
package com.dorlavex.yaokansdk.model;

import com.dorlavex.litepal.crud.LitePalSupport;

/**
 * A stored error: where it happened, what was logged and when.
 */
public class CrashLog extends LitePalSupport {
    private long id;
    private String type;
    private String log;
    private long time;
}
