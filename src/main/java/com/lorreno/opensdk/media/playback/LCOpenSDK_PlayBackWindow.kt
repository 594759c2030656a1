/*
 * Plays recorded video from either cloud storage or a device through one shared PlayWindow, using
 * a cloud proxy and a device proxy that are both built on that window. initPlayWindow must run
 * first: it creates the window, its listener and both proxies, and nearly every other method logs
 * an error or returns a default until it has. playRecordStream picks the proxy from the
 * parameter's subclass, attaches only that proxy to the listener and records the choice in type,
 * which deviceId, channelId and setReplay read. Audio, snapshot, local recording and speed always
 * go to the cloud proxy, while stop, pause, resume and seek go to both. Zoom and pan helpers drive
 * the window directly, and uninitPlayWindow queues the window's teardown and reports the collected
 * statistics.
 */
package com.lorreno.opensdk.media.playback

import android.content.Context
import android.view.ViewGroup
import com.lorreno.common.log.Logger
import com.lorreno.common.login.LoginManager
import com.lorreno.common.play.PlayManager
import com.lorreno.common.play.PlayWindow
import com.lorreno.opensdk.SdkLoader
import com.lorreno.opensdk.api.client.ClientEnvironment
import com.lorreno.opensdk.base.LCOpenSDK_TouchListener
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.data.InternetUtil
import com.lorreno.opensdk.data.UserEnvironmentData
import com.lorreno.opensdk.media.LCMediaPlayListener
import com.lorreno.opensdk.media.LCOpenSDK_ParamCloudRecord
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord
import com.lorreno.opensdk.media.LCOpenSDK_ParamRecord
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.cloud.PlayCloudProxy
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener
import com.lorreno.opensdk.media.dev.PlayDevProxy
import com.lorreno.opensdk.media.playback.listener.IPlayBackWindow

class LCOpenSDK_PlayBackWindow : IPlayBackWindow {
    /**
     * Source of the current playback: 0 after a cloud record is started, 1 after a device record.
     * It starts at 0, so before any playback the getters that read it consult the cloud proxy.
     */
    private var type: Int = 0
    /**
     * Both proxies wrap the same mPlayWin and index and stay null until initPlayWindow runs.
     */
    private var playCloudProxy: PlayCloudProxy? = null
    private var playDevProxy: PlayDevProxy? = null
    private var mPlayWin: PlayWindow? = null
    private var mPlayListener: LCMediaPlayListener? = null
    /**
     * Time of the doTranslate call that last reset the drag anchor; it is not updated on the calls
     * that move the picture.
     */
    private var mCurrentTime: Long = 0
    /**
     * Pointer position from the previous doTranslate call, used to work out the step of the next
     * one.
     */
    private var preX: Float = 0.toFloat()
    private var preY: Float = 0.toFloat()

    companion object {
        private val TAG = "LCOpenSDK_PlayBackWindow"

        // Runs once per class load. The log file is set only when the client context and its
        // external cache directory exist, with a 10 MB size (1024 * 1024 * 10) and the value 1 as
        // the last argument.
        init {
            SdkLoader.init()
            if (ClientEnvironment.getContext()?.getExternalCacheDir() != null) {
                Logger.setLogFile(
                    ClientEnvironment.getContext()
                        .getExternalCacheDir()!!.getPath() + "/Logs/LCOpenSDK.log",
                    1024 * 1024 * 10, 1
                )

            }
        }

        // commit writes synchronously and its success result is discarded.
        private fun saveTerminalId(context: Context, terminalId: String) {
            context.getSharedPreferences("SHARED_InitInfo", Context.MODE_PRIVATE).edit().putString(
                "terminalId",
                terminalId
            )
                .commit()
        }

        // Returns an empty string when no terminal id has been stored.
        private fun getTerminalId(context: Context): String? {
            return context.getSharedPreferences(
                "SHARED_InitInfo",
                Context.MODE_PRIVATE
            ).getString("terminalId", "")
        }
    }


    /**
     * The listener is attached to the window before the proxies are built, so both proxies work on
     * a window that already reports to it. User environment data is queued for reporting only when
     * the network is available.
     */
    override fun initPlayWindow(
        context: Context,
        views: ViewGroup, index: Int, isUseSurfaceView: Boolean
    ) {
        InterfaceStatisticsData.getInstance().setBeginTime(System.currentTimeMillis().toString())
        mPlayWin = PlayWindow(context, views, isUseSurfaceView)
        mPlayListener = LCMediaPlayListener()
        mPlayWin!!.setListener(mPlayListener!!)
        playCloudProxy = PlayCloudProxy(mPlayWin!!, index)
        playDevProxy = PlayDevProxy(mPlayWin!!, index)
        LoginManager.getInstance().configCPacket()
        if (InternetUtil.getInstance().isNetworkAvailable) {
            RunnableRest.ReportDataList.getInstance().saveData(UserEnvironmentData.getInstance())
        }
    }

    override fun setStreamCallback(streamType: Int) {
        if (mPlayWin != null) {
            this.mPlayWin!!.setStreamCallback(streamType)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * Both proxies get the same listener, so callbacks arrive whichever source is playing; before
     * init the error is logged once for each missing proxy.
     */
    override fun setPlayBackListener(listener: LCOpenSDK_PlayBackListener) {
        if (playDevProxy != null) {
            playDevProxy!!.setPlayListener(listener)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }

        if (playCloudProxy != null) {
            playCloudProxy!!.setPlayListener(listener)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * Only the device proxy is asked, even while a cloud record plays; false before init.
     */
    override val isP2P: Boolean
        get() = if (playDevProxy != null) {
            playDevProxy!!.isP2P()
        } else {
            false
        }

    override fun setTouchListener(listener: LCOpenSDK_TouchListener?) {
        if (playDevProxy != null) {
            playDevProxy!!.setOnTouchListener(listener)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }

        if (playCloudProxy != null) {
            playCloudProxy!!.setOnTouchListener(listener)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * Returns "STOPPED" and logs the init message both before init and when the cloud proxy
     * reports a null state.
     */
    override val playState: String
        get() {
            if (playCloudProxy != null) {
                val playState = playCloudProxy!!.playState
                if (playState != null) {
                    return playState
                }
            }
            Logger.e(TAG, "please first realization initPlayWindow() method")

            return "STOPPED"
        }

    /**
     * A parameter that is neither a cloud nor a device record is only logged and nothing plays.
     */
    override fun playRecordStream(paramRecord: LCOpenSDK_ParamRecord) {
        if (paramRecord is LCOpenSDK_ParamCloudRecord) {
            if (playCloudProxy != null) {
                // The device proxy is detached before the cloud proxy is attached, so events from
                // the shared window reach only the proxy that is playing.
                if (playDevProxy != null && mPlayListener != null) {
                    mPlayListener!!.deleteObserver(playDevProxy)
                }
                if (mPlayListener != null) {
                    mPlayListener!!.addObserver(playCloudProxy)
                }
                // Set before playback starts so deviceId and channelId read from the cloud proxy
                // from now on.
                type = 0
                playCloudProxy!!.playCloud(paramRecord, "playCloud_V3.10.0")
            } else {
                Logger.e(TAG, "please first realization initPlayWindow() method")
            }
        } else if (paramRecord is LCOpenSDK_ParamDeviceRecord) {
            if (playDevProxy != null) {
                // Mirror of the cloud branch: detach the cloud proxy, attach the device proxy,
                // then mark type 1.
                if (playCloudProxy != null && mPlayListener != null) {
                    mPlayListener!!.deleteObserver(playCloudProxy)
                }
                if (mPlayListener != null) {
                    mPlayListener!!.addObserver(playDevProxy)
                }
                type = 1
                playDevProxy!!.playDevRecord(paramRecord, "playRtspPlayback_V3.10.0")
            } else {
                Logger.e(TAG, "please first realization initPlayWindow() method")
            }
        } else {
            Logger.e(TAG, "paramRecord is invalid")
        }
    }

    /**
     * Both proxies are stopped whatever type says, so stopping is correct without knowing which
     * one plays.
     */
    override fun stopRecordStream(isKeepLastFrame: Boolean) {
        if (playCloudProxy != null) {
            playCloudProxy!!.stopCloud(isKeepLastFrame)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }

        if (playDevProxy != null) {
            playDevProxy!!.stopDevRecord(isKeepLastFrame)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }


    /**
     * Speed is forwarded only to the cloud proxy; device playback gets no call here.
     */
    override fun setPlaySpeed(playSpeed: Float) {
        if (playCloudProxy != null) {
            playCloudProxy!!.setPlaySpeed(playSpeed)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * Both proxies are called with true; unlike most methods, nothing is logged before init.
     */
    override fun pauseAsync() {
        if (playCloudProxy != null) {
            playCloudProxy!!.pause(true)
        }

        if (playDevProxy != null) {
            playDevProxy!!.pause(true)
        }
    }

    override fun resumeAsync() {
        if (playCloudProxy != null) {
            playCloudProxy!!.resume(true)
        }
        if (playDevProxy != null) {
            playDevProxy!!.resume(true)
        }
    }

    /**
     * The same number of seconds is passed unchanged to both proxies.
     */
    override fun seek(seekSeconds: Long) {
        if (playCloudProxy != null) {
            playCloudProxy!!.seek(seekSeconds, true)
        }
        if (playDevProxy != null) {
            playDevProxy!!.seek(seekSeconds, true)
        }
    }

    /**
     * Audio control goes only through the cloud proxy, also while a device record plays.
     */
    override fun playAudio(): Boolean {
        return if (playCloudProxy != null) {
            playCloudProxy!!.playAudio()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun stopAudio(): Boolean {
        return if (playCloudProxy != null) {
            playCloudProxy!!.stopAudio()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun stopAudioEx() {
        if (playCloudProxy != null) {
            playCloudProxy!!.stopAudioEx()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * Snapshots and local recording are handled only by the cloud proxy; false before init.
     */
    override fun snapShot(filePath: String): Boolean {
        return if (playCloudProxy != null) {
            playCloudProxy!!.snapShot(filePath)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun startRecord(filePath: String, recordType: Int, spaceRemain: Long): Boolean {
        return if (playCloudProxy != null) {
            playCloudProxy!!.startRecord(filePath, recordType, spaceRemain)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun stopRecord(): Boolean {
        return if (playCloudProxy != null) {
            playCloudProxy!!.stopRecord()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    /**
     * Window teardown is queued as a RunnableRest task named from the window handle plus
     * "PlayWindow", while listener observers are cleared at once. The fields are not cleared, so
     * later calls still reach the old window and proxies.
     */
    override fun uninitPlayWindow() {
        val win = mPlayWin
        if (win != null) {
            RunnableRest.addTask(object : RunnableRest() {
                override fun run(ulRuntime: Long) {
                    win.uninit()
                }
            }, win.handle.toString() + "PlayWindow", 0, 0)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }

        if (mPlayListener != null) {
            mPlayListener!!.deleteObservers()
        }
        // The end time is always set, but the statistics are queued only when their map holds
        // entries.
        InterfaceStatisticsData.getInstance().setEndTime(System.currentTimeMillis().toString())
        if (!InterfaceStatisticsData.getInstance().map.isEmpty()) {
            RunnableRest.ReportDataList.getInstance().saveData(InterfaceStatisticsData.getInstance())
        }
    }

    fun releaseSubView() {
        if (mPlayWin != null) {
            mPlayWin!!.releaseSubView()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * v multiplies the current scale. At scale 1.5, v 0.6 gives 0.9, which is at most 1, so the
     * view is reset to identity; v 2 gives 3, so the window zooms by v and ends the translation.
     */
    fun doScale(v: Float) {
        if (mPlayWin != null) {
            val temp = mPlayWin!!.scale * v
            if (temp <= 1) {
                mPlayWin!!.setIdentity()
            } else {
                mPlayWin!!.onEZooming(v)
                mPlayWin!!.onTranslateEnd()
            }

        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * Returns 0 rather than 1 when no window exists, and logs nothing.
     */
    fun getScale(): Float {
        if (mPlayWin != null) {
            return mPlayWin!!.scale
        }
        return 0f

    }

    /**
     * Turns pointer movement in pixels into a step in the window's translate units, where the full
     * surface width or height spans 2. The Y sign is flipped because screen Y grows downward.
     * Before init nothing happens and nothing is logged.
     */
    fun doTranslate(item_x: Float, item_y: Float) {
        if (mPlayWin != null) {
            val current = System.currentTimeMillis()
            // a gap of more than 300 ms starts a new drag from this point
            if (current > mCurrentTime + 300) {
                mCurrentTime = current
                preX = item_x
                preY = item_y
                return
            }
            var xStep = 2 * (item_x - preX) / mPlayWin!!.surfaceWidth
            var yStep = 2 * -(item_y - preY) / mPlayWin!!.surfaceHeight
            val mScale = mPlayWin!!.scale

            val tempX = mPlayWin!!.translateX + xStep
            // Keeps the translation within plus or minus (scale - 1). At scale 2 with translateX
            // 0.8, a 200 px move on a 1000 px surface gives a step of 0.4 and tempX 1.2, so the
            // step is cut to 0.2 and translateX ends at 1.0. At scale 1 the limit is 0 and no
            // panning happens.
            if (Math.abs(tempX) > mScale - 1) {
                xStep = if (tempX > 0) {
                    mScale - 1 - mPlayWin!!.translateX
                } else {
                    1 - mScale - mPlayWin!!.translateX
                }
            }
            val tempY = mPlayWin!!.translateY + yStep
            if (Math.abs(tempY) > mScale - 1) {
                yStep = if (tempY > 0) {
                    mScale - 1 - mPlayWin!!.translateY
                } else {
                    1 - mScale - mPlayWin!!.translateY
                }

            }
            mPlayWin!!.onTranslating(xStep, yStep)
            // The anchor moves on every applied step, so each call pans only by the movement since
            // the previous call.
            preX = item_x
            preY = item_y

        }
    }

    /**
     * The colour is applied to the window's own handle and the renderer is shown again so the
     * colour appears.
     */
    fun setCleanScreenColor(red: Int, green: Int, blue: Int, botoomColorRatio: Int) {
        if (mPlayWin != null) {
            mPlayWin!!.setCleanScreenColor(red, green, blue, botoomColorRatio, mPlayWin!!.handle)
            mPlayWin!!.showPlayRander()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    val isRecording: Boolean
        get() {
            if (mPlayWin != null) {
                return mPlayWin!!.isRecording
            } else {
                Logger.e(TAG, "PlayWindow is not initialization")
                return false
            }
        }

    fun doEZoomBegin() {
        if (mPlayWin != null) {
            mPlayWin!!.onEZoomBegin()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    fun doEZooming(scale: Float) {
        if (mPlayWin != null) {
            mPlayWin!!.onEZooming(scale)
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    fun doEZoomEnd() {
        if (mPlayWin != null) {
            mPlayWin!!.onEZoomEnd()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * Returns the window's own result, or false before init.
     */
    fun doTranslateBegin(): Boolean {
        return if (mPlayWin != null) {
            mPlayWin!!.onTranslateBegin()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
            false
        }
    }

    fun doTranslating(x: Float, y: Float) {
        if (mPlayWin != null) {
            mPlayWin!!.onTranslating(x, y)
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    fun doTranslateEnd(): Boolean {
        return if (mPlayWin != null) {
            mPlayWin!!.onTranslateEnd()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
            false
        }
    }

    fun showPlayRander() {
        if (mPlayWin != null) {
            mPlayWin!!.showPlayRander()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    fun hidePlayRander() {
        if (mPlayWin != null) {
            mPlayWin!!.hidePlayRander()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * Accepts modes -1 to 4 inclusive; a value outside that range returns false without calling
     * the window.
     */
    fun setSEnhanceMode(mode: Int): Boolean {
        if (mPlayWin != null) {
            if (mode < -1 || mode > 4) {
                Logger.e(TAG, "mode Invalid parameter")
                return false
            }

            return mPlayWin!!.setSEnhanceMode(mode)
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
            return false
        }
    }

    /**
     * Reads from the proxy chosen by type; null before init.
     */
    override val deviceId: String?
        get() {
            if (type == 0) {
                return if (playCloudProxy != null) {
                    playCloudProxy!!.getDeviceId()
                } else null
            } else {
                return if (playDevProxy != null) {
                    playDevProxy!!.getDeviceId()
                } else null
            }

        }

    override val channelId: Int?
        get() {
            if (type == 0) {
                return if (playCloudProxy != null) {
                    playCloudProxy!!.getChannelId()
                } else null
            } else {
                return if (playDevProxy != null) {
                    playDevProxy!!.getChannelId()
                } else null
            }
        }

    /**
     * With no window, handle 0 is passed and PlayManager is still called.
     */
    override fun addToPlayGroup(groupId: Long, isGroupBase: Boolean) {
        var handle = if (mPlayWin == null)
            null
        else
            mPlayWin!!.handle
        if (handle == null) {
            handle = 0L
        }
        PlayManager.addToPlayGroup(groupId, isGroupBase, handle)
        Logger.e(
            TAG,
            "addToPlayGroup groupId: $groupId  isGroupBase:$isGroupBase  handle:$handle"
        )
    }

    override fun setRenderPrivateData(b: Boolean) {
        Logger.e(TAG, "setRenderPrivateData b:" + b)
        if (mPlayWin != null) {
            mPlayWin!!.setRenderPrivateData(b)
        } else {
            Logger.e(TAG, "PlayWindow 对象为null")
        }
    }

    /**
     * Forwards only to the proxy matching type, and does nothing without logging if that proxy is
     * null.
     */
    fun setReplay(b: Boolean) {
        if (type == 0) {
            if (playCloudProxy != null) {
                playCloudProxy!!.setReplay(b)
            }


        } else {
            if (playDevProxy != null) {
                playDevProxy!!.setReplay(b)
            }
        }
    }
}
