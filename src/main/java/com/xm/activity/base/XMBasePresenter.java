/*
 * Holds state shared by presenters: the manager taken once from the subclass at construction, the
 * current device id, the channel id (0 by default), and the lifecycle stage set by the owning
 * view.
 */
package com.xm.activity.base;

import com.manager.base.BaseManager;

public abstract class XMBasePresenter<T extends BaseManager> {
    protected LIFE_CYCLE lifeCycle;
    protected T manager;
    private String devId;
    private int chnId = 0;

    public XMBasePresenter() {
        // getManager runs in the superclass constructor, before subclass field initializers, so it
        // must not depend on them.
        manager = getManager();
    }

    public int getChnId() {
        return chnId;
    }

    public String getDevId() {
        return devId;
    }

    public LIFE_CYCLE getLifeCycle() {
        return lifeCycle;
    }

    public boolean isNotListener() {
        // Only STOP and DESTROY count as not listening; a null stage, before any set, counts as
        // listening.
        return (lifeCycle == LIFE_CYCLE.STOP || lifeCycle == LIFE_CYCLE.DESTROY);
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setLifeCycle(LIFE_CYCLE lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    protected abstract T getManager();

    public enum LIFE_CYCLE {
        CREATE,
        START,
        STOP,
        DESTROY,
    }
}
