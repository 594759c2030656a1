/*
 * Gives the device list view the device IDs held by the account manager and asks the server to
 * refresh their states. The view is called back only when the whole update completes. The ID list
 * is read once in init, which needs manager to be non-null by then.
 */
package com.xm.kotlin.main.devlist.presenter

import com.manager.account.BaseAccountManager
import com.manager.account.XMAccountManager
import com.xm.kotlin.base.XMBasePresenter
import com.xm.kotlin.main.devlist.contract.XMDeviceListContract

class XMDeviceListPresenter(val ixmDeviceListView: XMDeviceListContract.IXMDeviceListView ):
    XMBasePresenter<XMAccountManager>(),XMDeviceListContract.IXMDeviceListPresenter{

    private val devList:List<String>

    init {
        devList = manager!!.devList
    }

    override fun createManager(): XMAccountManager {
        return XMAccountManager.getInstance()
    }

    override fun getDevList(): List<String> {
        return devList
    }

    override fun updateDevState() {
        // The same list captured in init is passed here, so the IDs refreshed are the ones the
        // view shows.
        manager!!.updateAllDevStateFromServer(getDevList(),object : BaseAccountManager.OnDevStateListener{

            override fun onUpdateCompleted() {
                ixmDeviceListView.onUpdateDevStateResult()
            }

            // Single device updates are ignored; the view refreshes once all are done
            override fun onUpdateDevState(devId: String) {
            }
        })
    }
}
