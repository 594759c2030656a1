/*
 * Hosts the live-view screen. onCreate sizes the surface container to 16:9 and has the presenter
 * build the player on it. The lifecycle then drives playback: onResume shows a wait dialog and
 * starts the monitor, onPause stops it and onDestroy releases it. The first play-state callback
 * closes the wait dialog.
 */
package com.xm.kotlin.device.monitor.view

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import com.xm.kotlin.base.XMBaseActivity
import com.xm.kotlin.device.monitor.contract.XMMonitorContract
import com.xm.kotlin.device.monitor.presenter.XMMonitorPresenter
import com.xm.ui.widget.XTitleBar

import demo.xm.com.libxmfunsdk.R

class XMMonitorActivity : XMBaseActivity<XMMonitorPresenter>(), XMMonitorContract.IXMMonitorView {

    private var titleBar: XTitleBar<*>? = null
    private var surfaceContainer: ViewGroup? = null

    private fun setupPlayer() {
        val layoutParams: ViewGroup.LayoutParams? = surfaceContainer!!.layoutParams
        // The height is derived from the screen width with integer math, e.g. 1080 * 9 / 16 = 607
        // pixels. If the container has no layout params, its height is left unchanged.
        layoutParams?.let {
            it.height = screenWidth * 9 / 16
        }
        // This has to run in onCreate, before onResume calls startMonitor, which relies on the
        // player created here.
        presenter!!.initMonitorPlayer(surfaceContainer!!)
        titleBar!!.setTitleText(presenter!!.devId)
    }

    private fun initViews() {
        titleBar = findViewById(R.id.xb_monitor_title)
        surfaceContainer = findViewById(R.id.fl_monitor_surface)
        titleBar!!.setLeftClick(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.funsdk_xm_activity_monitor)
        initViews()
        setupPlayer()
    }

    override fun createPresenter(): XMMonitorPresenter {
        return XMMonitorPresenter(this)
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.destroyMonitor()
    }

    override fun onPause() {
        super.onPause()
        presenter!!.stopMonitor()
    }

    /**
     * The wait dialog closes for any state value, because the value itself is not inspected.
     */
    override fun onPlayState(playState: Int) {
        hideWaitDialog()
    }

    override fun onResume() {
        super.onResume()
        showWaitDialog()
        presenter!!.startMonitor()
    }

    override fun onStop() {
        super.onStop()
    }


}
