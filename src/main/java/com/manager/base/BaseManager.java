/*
 * Base for managers: keeps an initialized flag for subclasses, reported by isInit.
 */
package com.manager.base;

public abstract class BaseManager implements IBaseManager {

    protected boolean initialized;

    public boolean isInit() {
        return initialized;
    }
}
