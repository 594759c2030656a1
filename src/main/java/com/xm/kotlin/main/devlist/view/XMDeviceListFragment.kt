/*
 * Hosts the device list screen. It inflates the layout and binds an XMDeviceListAdapter to the
 * presenter's device IDs. It then keeps a loading dialog up while the presenter refreshes device
 * states from the server. When the presenter reports completion, the dialog is hidden and all rows
 * are rebound. Tapping a row stores its device ID on the presenter and opens XMPellaNiaActivity.
 */
package com.xm.kotlin.main.devlist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xm.kotlin.base.XMBaseFragment
import com.xm.activity.device.devset.ability.view.XMPellaNiaActivity
import com.xm.kotlin.main.devlist.adapter.XMDeviceListAdapter
import com.xm.kotlin.main.devlist.contract.XMDeviceListContract
import com.xm.kotlin.main.devlist.presenter.XMDeviceListPresenter

import demo.xm.com.libxmfunsdk.R

class XMDeviceListFragment : XMBaseFragment<XMDeviceListPresenter>(), XMDeviceListContract.IXMDeviceListView {
    private var recyclerView: RecyclerView? = null
    private var adapter: XMDeviceListAdapter? = null

    private fun initList() {
        adapter = XMDeviceListAdapter(this)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = adapter
        // This must come before the first layout pass, since the adapter's list is null until set.
        adapter!!.setData(presenter!!.getDevList())

        // The dialog stays up until onUpdateDevStateResult hides it.
        showLoadingDlg()
        presenter!!.updateDevState()
    }

    private fun findRecyclerView() {
        recyclerView = rootLayout!!.findViewById(R.id.rv_dev_list)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootLayout is assigned before findRecyclerView and initList run, because both
        // dereference it.
        rootLayout = inflater.inflate(R.layout.funsdk_xm_fragment_dev_list, null)
        findRecyclerView()
        initList()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDevItemClick(view: View, devId: String, position: Int) {
        // The chosen ID is stored on the presenter before the activity starts.
        presenter!!.devId = devId
        turnToActivity(XMPellaNiaActivity::class.java)
    }

    override fun onUpdateDevStateResult() {
        hideLoadingDlg()
        // Rebinding every row makes each one read its devState again.
        adapter!!.notifyDataSetChanged()
    }

    override fun createPresenter(): XMDeviceListPresenter {
        return XMDeviceListPresenter(this)
    }

}
