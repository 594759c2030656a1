/*
 * Holds the manager made by the subclass's createManager() at construction, an optional device id,
 * and the fragment-set lifecycle state.
 */
package com.xm.kotlin.base

import com.manager.base.BaseManager

abstract class XMBasePresenter <T: BaseManager>{

    /**
     * 创建管理类的对象实例---需子类进行实现
     */
    abstract fun createManager(): T?

    protected var manager: T? = createManager()
    var devId : String ?= null

    /**
     * 当前生命周期
     */
    enum class LIFE_CYCLE {
        CREATE,
        START,
        STOP,
        DESTROY
    }

    lateinit var lifeCycle : LIFE_CYCLE

}
