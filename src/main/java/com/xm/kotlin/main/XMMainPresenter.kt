package com.xm.kotlin.main

import com.manager.base.BaseManager
import com.xm.kotlin.base.XMBasePresenter

/**
 * The main screen's presenter: the tabs need no manager.
 */
class XMMainPresenter : XMBasePresenter<BaseManager>() {
    override fun createManager(): BaseManager? = null
}
