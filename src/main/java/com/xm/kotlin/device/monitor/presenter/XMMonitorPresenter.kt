/*
 * Connects the monitor screen to the device SDK's live-view player. initMonitorPlayer creates a
 * MonitorManager on the shared DeviceManager for the presenter's devId and registers this
 * presenter as its media listener. After that, start, pause, stop and destroy calls are forwarded
 * to that player. Player callbacks come back here: a state change goes to the view, and a failure
 * with error -11301 opens a password prompt whose resend callback starts the monitor again.
 */
package com.xm.kotlin.device.monitor.presenter

import android.view.View
import android.view.ViewGroup

import com.lib.MsgContent
import com.manager.db.DevDataCenter
import com.manager.device.DeviceManager
import com.manager.device.config.PwdErrorManager
import com.manager.device.media.MediaManager
import com.manager.device.media.attribute.PlayerAttribute
import com.manager.device.media.monitor.MonitorManager
import com.xm.kotlin.base.XMBasePresenter
import com.xm.kotlin.device.monitor.contract.XMMonitorContract
import com.xm.ui.dialog.XMPromptDlg

class XMMonitorPresenter(private val monitorView: XMMonitorContract.IXMMonitorView) :
    XMBasePresenter<DeviceManager>(), XMMonitorContract.IXMMonitorPresenter, MediaManager.OnMediaManagerListener {

    /**
     * Null until initMonitorPlayer runs, and every forwarding method dereferences it with !!, so
     * calling them earlier throws.
     */
    private var monitorManager: MonitorManager? = null

    override fun destroyMonitor() {
        monitorManager!!.destroyPlay()
    }

    override fun initMonitorPlayer(surfaceView: ViewGroup) {
        monitorManager = manager!!.createMonitorPlayer(surfaceView, devId)
        monitorManager!!.setOnMediaManagerListener(this)
    }

    /**
     * Only the -11301 case gets a response; any other failure is ignored, and the view is not told
     * about it.
     */
    override fun onFailed(attribute: PlayerAttribute<*>, msgId: Int, errorId: Int) {

        if (errorId == -11301) { //密码错误
            val devInfo = DevDataCenter.getInstance().getDevInfo(devId)
            // devInfo is dereferenced with !!, so the device must already be known to
            // DevDataCenter when this error arrives.
            val sdbDevInfo = devInfo!!.sdbDevInfo
            XMPromptDlg.onShowPasswordErrorDialog(monitorView.activity, sdbDevInfo, msgId,
                object : PwdErrorManager.OnRepeatSendMsgListener {
                    override fun onSendMsg(seq: Int) {
                        // The retry reuses the existing player through startMonitor rather than
                        // building a new one.
                        startMonitor()
                    }
                })
        }
    }

    /**
     * The state value is forwarded unchanged, and the activity uses it only to close its wait
     * dialog.
     */
    override fun onMediaPlayState(attribute: PlayerAttribute<*>, state: Int) {
        monitorView.onPlayState(state)
    }

    override fun onPlayStateClick(view: View) {
    }

    override fun onShowRateAndTime(
        attribute: PlayerAttribute<*>,
        isShowTime: Boolean,
        time: String,
        rate: Long
    ) {
    }

    override fun onVideoBufferEnd(attribute: PlayerAttribute<*>, ex: MsgContent) {

    }

    override fun pauseMonitor() {
        monitorManager!!.pausePlay()
    }

    override fun startMonitor() {
        monitorManager!!.startMonitor()
    }

    override fun stopMonitor() {
        monitorManager!!.stopPlay()
    }

    override fun createManager(): DeviceManager {
        return DeviceManager.getInstance()
    }

}
