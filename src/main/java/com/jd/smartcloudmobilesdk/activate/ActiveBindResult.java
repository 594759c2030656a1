/*
 * Serializable holder for one ActiveResult, one AuthModel and one BindModel in public fields; each
 * is null until set, so callers check it before reading nested values.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.io.Serializable;

public class ActiveBindResult implements Serializable {

    public ActiveResult activate;
    public AuthModel auth;
    public BindModel bind;

    public ActiveResult getActivate() {
        return activate;
    }

    public void setActivate(ActiveResult activate) {
        this.activate = activate;
    }

    public AuthModel getAuth() {
        return auth;
    }

    public void setAuth(AuthModel auth) {
        this.auth = auth;
    }

    public BindModel getBind() {
        return bind;
    }

    public void setBind(BindModel bind) {
        this.bind = bind;
    }
}
