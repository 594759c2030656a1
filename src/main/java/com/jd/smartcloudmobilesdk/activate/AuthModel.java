/*
 * Serializable token set whose three string getters map a null field to "", so reads through
 * getters never yield null while direct reads of the public fields still can.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.io.Serializable;

public class AuthModel implements Serializable {

    public String token_type;
    public String refresh_token;
    public String access_token;
    public long expire_in;

    public String getToken_type() {
        // Example: before setToken_type is called, this returns "" while the field stays null;
        // setting null again restores that state.
        return token_type == null ? "" : token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token == null ? "" : refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getAccess_token() {
        return access_token == null ? "" : access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpire_in() {
        return expire_in;
    }

    public void setExpire_in(long expire_in) {
        this.expire_in = expire_in;
    }
}
