/*
 * Manager lifecycle contract: init returns false unless overridden; unInit is required.
 */
package com.manager.base;

public interface IBaseManager {

    default boolean init(){
        return false;
    }

    void unInit();

}
