/*
 * Gson target for RF protocol choices; each ResultBean holds a display name plus the data and code
 * pair that make up its frame, readable through getters only, with result null when absent.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * RF protocol brands and the receive-mode frame of each.
 */
public class ReceiveModeResult {
    @Expose
    private List<ResultBean> result;

    public static class ResultBean {
        @Expose
        private String name;
        @Expose
        private String data;
        @Expose
        private String code;

        public String getName() {
            return name;
        }

        public String getData() {
            return data;
        }

        public String getCode() {
            return code;
        }
    }
}
