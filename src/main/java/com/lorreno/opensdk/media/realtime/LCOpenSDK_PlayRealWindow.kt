/*
 * Drives live playback in one view container by pairing a PlayWindow render surface with a
 * PlayRealProxy that owns the stream. initPlayWindow must run first: it builds the window,
 * attaches an LCMediaPlayListener to it and registers the proxy as that listener's observer, so
 * playback events flow from window to listener to proxy. Stream, audio, record, snapshot and PTZ
 * calls go to the proxy, while zoom, pan and render calls go to the window; before init most of
 * them log an error and return false, null or a default. uninitPlayWindow queues the window
 * teardown, detaches observers and reports usage statistics.
 */
package com.lorreno.opensdk.media.realtime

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
import com.lorreno.opensdk.data.UserEnvironmentData
import com.lorreno.opensdk.data.InternetUtil
import com.lorreno.opensdk.media.LCMediaPlayListener
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal
import com.lorreno.opensdk.media.PTZControllerInfo
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.realtime.listener.IPlayRealWindow
import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener

/**
 * @description: 视频直播播放类
 */
class LCOpenSDK_PlayRealWindow : IPlayRealWindow {
    /**
     * Created only in initPlayWindow; every proxy-forwarding method tests it for null to detect a
     * missing init.
     */
    private var playRealProxy: PlayRealProxy? = null
    /**
     * Render surface, also created in initPlayWindow; the zoom, pan, render and recording-state
     * methods check this field rather than the proxy.
     */
    private var mPlayWin: PlayWindow? = null
    private var mPlayListener: LCMediaPlayListener? = null
    /**
     * Time of the last drag sample that doSTranslate took as a new baseline; it is reset only on
     * such a sample, so each drag window lasts 300 ms from the baseline, not from the previous
     * call.
     */
    private var mCurrentTime: Long = 0

    /**
     * Last touch point seen by doTranslate; the next call measures its movement from here.
     */
    private var preX = 0f
    private var preY = 0f

    /**
     * 初始化播放窗口
     * @param context  应用程序上下文
     * @param views  播放view容器
     * @param index  同一个win中surfaceview的索引值
     * @param isUseSurfaceView 是否使用SurfaceView  但依然采用glesv2的画面显示方式。
     */
    override fun initPlayWindow(
        context: Context,
        views: ViewGroup,
        index: Int,
        isUseSurfaceView: Boolean
    ) {
        // Begin time is stored as epoch milliseconds in text form; uninitPlayWindow sets the end
        // time on the same singleton.
        val statisticsData: InterfaceStatisticsData =
            InterfaceStatisticsData.getInstance()
        statisticsData.setBeginTime(System.currentTimeMillis().toString())
        // The listener is set on the window and the proxy is then added as its observer, so
        // callbacks raised by the window reach the proxy; index picks the surface within the
        // window.
        mPlayWin = PlayWindow(context, views, isUseSurfaceView)
        mPlayListener = LCMediaPlayListener()
        mPlayWin!!.setListener(mPlayListener)
        playRealProxy = PlayRealProxy(mPlayWin!!, index)
        mPlayListener!!.addObserver(playRealProxy)
        val loginMgr = LoginManager.getInstance()
        loginMgr.configCPacket()
        val internetUtil = InternetUtil.getInstance()
        // Environment data is queued for reporting only if the network is up at this moment;
        // nothing here retries it later.
        if (internetUtil.isNetworkAvailable) {
            RunnableRest.ReportDataList.getInstance().saveData(UserEnvironmentData.getInstance())
        }
    }

    /**
     * 获取当前设备是否是P2P状态
     *
     * @return 是P2P状态返回true,不是P2P状态返回false
     */
    override fun isP2P(): Boolean {
        // Returns false before init instead of throwing.
        if (playRealProxy != null) {
            return playRealProxy!!.isP2P()
        }
        return false
    }

    /**
     * 设置获得码流回调
     *
     * @param streamType 码流类型
     */
    override fun setStreamCallback(streamType: Int) {
        // The stream callback is set on the window itself, not on the proxy.
        if (mPlayWin != null) {
            mPlayWin!!.setStreamCallback(streamType)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 实时播放回调监听接口
     * @param listener
     */
    override fun setPlayRealListener(listener: LCOpenSDK_PlayRealListener) {
        if (playRealProxy != null) {
            playRealProxy!!.setPlayListener(listener)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 窗口触摸回调监听接口
     */
    override fun setTouchListener(listener: LCOpenSDK_TouchListener?) {
        if (playRealProxy != null) {
            playRealProxy!!.setOnTouchListener(listener)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 返回播放窗口当前的播放状态
     * @return String 播放状态
     */
    override val playState: String get() {
        // A null result covers both a missing proxy and a proxy that reports no state; either way
        // the caller gets "STOPPED" and an error is logged.
        val playState = playRealProxy?.playState
        if (null != playState) {
            return playState
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            return "STOPPED"
        }
    }

    /**
     * 采用rtsp的方式请求设备视频的播放
     * @param deviceID 设备的Id
     * @param channelID 通道号
     * @param bateMode  码流类型
     */
    @Deprecated("此接口不再维护，建议使用传参为LCOpenSDK_ParamReal的接口")
    override fun playRtspReal(
        token: String,
        deviceID: String,
        decryptKey: String,
        channelID: Int,
        bateMode: Int,
        isOpt: Boolean
    ) {
        if (playRealProxy != null) {
            // The deprecated call packs its loose arguments into LCOpenSDK_ParamReal in the order
            // token, deviceID, channelID, decryptKey, bateMode, isOpt; the other constructor slots
            // get the fixed values "", true, -1 and "".
            val paramReal: LCOpenSDK_ParamReal =
                LCOpenSDK_ParamReal(
                    token,
                    deviceID,
                    channelID,
                    decryptKey,
                    "",
                    bateMode,
                    isOpt,
                    true,
                    -1,
                    ""
                )

            // The label "playRtspReal" goes to the proxy with the request; the parameter-object
            // overload passes a different label.
            playRealProxy!!.playRtspReal(
                paramReal,
                "playRtspReal"
            )
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 采用rtsp的方式请求设备视频的播放
     * @param paramReal rtsp播放参数
     */
    override fun playRtspReal(paramReal: LCOpenSDK_ParamReal) {
        Logger.d(TAG, "playRtspReal!")
        if (playRealProxy != null) {
            playRealProxy!!.playRtspReal(paramReal, "playRtspReal_V3.10.0")
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 停止播放
     * @param isKeepLastFrame 是否保持视频的最后一帧
     */
    override fun stopRtspReal(isKeepLastFrame: Boolean) {
        if (playRealProxy != null) {
            playRealProxy!!.stopRtspReal(isKeepLastFrame)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * get device id
     * @return device id
     */
    override fun getDeviceId(): String? {
        // Returns null before init and, unlike most methods here, logs nothing.
        return playRealProxy?.getDeviceId()
    }

    /**
     * get channel id
     * @return channel id
     */
    override fun getChannelId(): Int? {
        return playRealProxy?.getChannelId()
    }

    /**
     * 开始播放视频的音频
     */
    override fun playAudio(): Boolean {
        // false is returned both when the proxy is missing and when the proxy reports failure, so
        // callers cannot tell the two apart.
        var result = false
        if (playRealProxy != null) {
            result = playRealProxy!!.playAudio()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
        return result
    }

    /**
     * 停止播放视频的音频
     */
    override fun stopAudio(): Boolean {
        var result = false
        if (playRealProxy != null) {
            result = playRealProxy!!.stopAudio()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
        return result
    }

    /**
     * 播放实时流时，即时关闭音频播放，停止音频线程
     */
    override fun stopAudioEx() {
        if (playRealProxy != null) {
            playRealProxy!!.stopAudioEx()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 截图
     * @param filePath 截图后的保存路径
     */
    override fun snapShot(filePath: String): Boolean {
        var result = false
        if (playRealProxy != null) {
            // The snapshot path is passed to the proxy unchanged, and its result is returned as
            // is.
            result = playRealProxy!!.snapShot(filePath)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
        return result
    }

    /**
     * 开始录像
     *
     * @param filePath 播放录象要保存文件的完整目录(包括文件名)
     * @param recordType 录像存储类型，0:本地,1:中心
     */
    override fun startRecord(filePath: String, recordType: Int, spaceRemain: Long): Boolean {
        var result = false
        if (playRealProxy != null) {
            // Per the doc, recordType 0 means local and 1 means center; spaceRemain is forwarded
            // unchanged.
            result = playRealProxy!!.startRecord(filePath, recordType, spaceRemain)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
        return result
    }

    /**
     * 停止录像
     */
    override fun stopRecord(): Boolean {
        var result = false
        if (playRealProxy != null) {
            result = playRealProxy!!.stopRecord()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
        return result
    }

    /**
     * 清空播放窗口
     */
    override fun uninitPlayWindow() {
        if (mPlayWin != null) {
            // The window is copied into a local that the task captures, and the task runs the
            // teardown in place of a direct call; the task key is the window handle followed by
            // "PlayWindow".
            val callback: PlayWindow? = mPlayWin
            RunnableRest.addTask(object :
                RunnableRest() {
                override fun run(index: Long) {
                    callback!!.uninit()
                }
            }, mPlayWin!!.getHandle().toString() + "PlayWindow", 0, 0)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
        // Removing every observer detaches the proxy from the listener, so later window callbacks
        // no longer reach it.
        mPlayListener?.deleteObservers()
        val statisticsData: InterfaceStatisticsData =
            InterfaceStatisticsData.getInstance()
        statisticsData.setEndTime(System.currentTimeMillis().toString())
        val map: Map<String, Int> =
            InterfaceStatisticsData.getInstance().getMap()
        // Statistics are submitted only when the singleton's map holds at least one entry.
        if (!map.isEmpty()) {
            val reportData = RunnableRest.ReportDataList.getInstance()
            val statisticsData2: InterfaceStatisticsData =
                InterfaceStatisticsData.getInstance()
            reportData.saveData(statisticsData2)
        }
    }

    /**
     * 清除子view
     */
    fun releaseSubView() {
        if (mPlayWin != null) {
            mPlayWin!!.releaseSubView()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 放大或缩小预览画面
     *
     * @param scale 放大倍数
     */
    fun doScale(scale: Float) {
        if (mPlayWin != null) {
            // 最小值为初始窗口大小
            if (mPlayWin!!.getScale() * scale <= 1) {
                // 设置最小窗口时还原位置
                mPlayWin!!.setIdentity()
                return
            }
            mPlayWin!!.onEZooming(scale)
            mPlayWin!!.onTranslateEnd()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 获取播放窗口的缩放比率值
     */
    fun getScale(): Float {
        // Before init this returns 0f, which differs from the identity factor of 1.
        if (mPlayWin != null) {
            return mPlayWin!!.getScale()
        }
        return 0f
    }

    /**
     * 可移动预览画面
     *
     * @param dx 移动的x坐标
     * @param dy 移动的y坐标
     */
    fun doTranslate(dx: Float, dy: Float) {
        if (null != mPlayWin) {
            val currentTime: Long = System.currentTimeMillis()
            // The first sample after more than 300 ms only records the baseline and returns, so a
            // new gesture never jumps by the distance from the previous one.
            if (currentTime > mCurrentTime + 300) {
                preX = dx
                preY = dy
                mCurrentTime = currentTime
                return
            }
            // The pixel movement is scaled by 2 over the surface size, so a drag across the whole
            // surface equals 2 units. Example: width 1000 and a 250 px move give 0.5.
            var value1 = (dx - preX) * 2 / mPlayWin!!.getSurfaceWidth() // 比例
            var value2 = (dy - preY) * 2 / mPlayWin!!.getSurfaceHeight() // 比例
            // The y delta is negated, so the screen's downward-growing axis maps to the opposite
            // sign in the window's translate.
            value2 = -value2
            val scale = mPlayWin!!.getScale()
            val tX = mPlayWin!!.getTranslateX()
            val tY = mPlayWin!!.getTranslateY()
            // The total offset is limited to ±(scale − 1). Example: with scale 2, tX 0.8 and
            // value1 0.5, the sum 1.3 exceeds 1, so value1 becomes 0.2 and the offset stops at
            // 1.0; with tX −0.8 and value1 −0.5 it becomes −0.2. At scale 1 the limit is 0, so
            // there is no pan.
            if (Math.abs(tX + value1) > scale - 1) {
                value1 = if (tX + value1 > 0) scale - 1 - tX else 1 - scale - tX
            }
            if (Math.abs(tY + value2) > scale - 1) {
                value2 = if (tY + value2 > 0) scale - 1 - tY else 1 - scale - tY
            }
            // The clamped values are relative deltas, as the clamp adds them to the current
            // offset; the baseline then moves to this point.
            mPlayWin!!.onTranslating(value1, value2)
            preX = dx
            preY = dy
        }
    }

    /**
     * 设置后台渲染的预览画面颜色RGBA
     * @param r
     * @param g
     * @param b
     * @param alpha
     */
    fun setCleanScreenColor(r: Int, g: Int, b: Int, alpha: Int) {
        if (mPlayWin != null) {
            // The color is applied with the window's own handle, and the render is then shown so
            // the color becomes visible.
            mPlayWin!!.setCleanScreenColor(r, g, b, alpha, mPlayWin!!.getHandle())
            mPlayWin!!.showPlayRander()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 判断是否在录像
     *
     * @return 录像状态
     */
    fun isRecording(): Boolean {
        if (mPlayWin != null) {
            // Recording state is read from the window, not from the proxy that started the
            // recording.
            return mPlayWin!!.isRecording()
        }
        Logger.e(TAG, "PlayWindow is not initialization")
        return false
    }

    /**
     * 开始超清倍数操作，用于超大图显示或电子放大
     */
    fun doEZoomBegin() {
        if (mPlayWin != null) {
            // Begin, zooming and end calls are passed straight to the window with no clamp, unlike
            // doScale.
            mPlayWin!!.onEZoomBegin()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 超清倍数图像Zoom操作
     *
     * @param scale
     */
    fun doEZooming(scale: Float) {
        if (mPlayWin != null) {
            mPlayWin!!.onEZooming(scale)
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 停止超清倍数操作
     */
    fun doEZoomEnd() {
        if (mPlayWin != null) {
            mPlayWin!!.onEZoomEnd()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 图像移动开始
     */
    fun doTranslateBegin(): Boolean {
        if (mPlayWin != null) {
            // Returns the window's result, or false before init.
            return mPlayWin!!.onTranslateBegin()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
        return false
    }

    /**
     * 图像移动
     *
     * @param x
     * @param y
     */
    fun doTranslating(x: Float, y: Float) {
        if (mPlayWin != null) {
            // x and y reach the window unchanged, without the scaling and clamping that
            // doTranslate applies.
            mPlayWin!!.onTranslating(x, y)
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 图像移动结束
     */
    fun doTranslateEnd(): Boolean {
        if (mPlayWin != null) {
            return mPlayWin!!.onTranslateEnd()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
        return false
    }

    /**
     * 显示播放画面
     */
    fun showPlayRander() {
        if (mPlayWin != null) {
            mPlayWin!!.showPlayRander()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 隐藏播放画面
     */
    fun hidePlayRander() {
        if (mPlayWin != null) {
            mPlayWin!!.hidePlayRander()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * set sEnhance mode
     *
     *
     * @param mode
     */
    fun setSEnhanceMode(mode: Int): Boolean {
        if (mPlayWin != null) {
            // Only modes −1 to 4 inclusive reach the window; any other value is logged and returns
            // false.
            if (mode < -1 || mode > 4) {
                Logger.e(TAG, "mode Invalid parameter")
            } else {
                return mPlayWin!!.setSEnhanceMode(mode)
            }
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
        return false
    }

    fun controlMovePTZ(req: PTZControllerInfo) {
        // PTZ requests go to the proxy; the log tag is written as a literal equal to TAG.
        if (this.playRealProxy != null) this.playRealProxy!!.controlMovePTZ(req) else Logger.e(
            "LCOpenSDK_PlayRealWindow",
            "PlayWindow is not initialization"
        )
    }

    override fun addToPlayGroup(groupId: Long, isGroupBase: Boolean) {
        // The handle is 0L when the window or its handle is null, and the group is joined with
        // that value anyway.
        val handle = if (null == mPlayWin?.handle) 0L else mPlayWin?.getHandle()
        PlayManager.addToPlayGroup(groupId, isGroupBase, handle!!)
        Logger.e(
            TAG,
            "addToPlayGroup groupId: $groupId  isGroupBase:$isGroupBase  handle:$handle"
        )
    }

    override fun setRenderPrivateData(b: Boolean) {
        // Every call logs the flag before the null check.
        Logger.e(TAG, "setRenderPrivateData b:$b")
        if (mPlayWin != null) {
            mPlayWin!!.setRenderPrivateData(b)
        } else {
            Logger.e(TAG, "PlayWindow 对象为null")
        }
    }

    override fun pauseAsync() {
        // Pause and resume pass true to the proxy and do nothing, with no log, before init.
        playRealProxy?.pause(true)
    }

    override fun resumeAsync() {
        playRealProxy?.resume(true)
    }

    companion object {
        private const val TAG: String = "LCOpenSDK_PlayRealWindow"

        /**
         * Runs once when the class is first loaded, before any instance exists; SdkLoader.init
         * comes before the log setup.
         */
        init {
            SdkLoader.init()
            // When no context is available, cacheDir is null and no log file is set.
            val context: Context? = ClientEnvironment.getContext()
            val cacheDir = context?.externalCacheDir
            if (cacheDir != null) {
                // The log goes under the external cache directory, with a 10 MB limit (10 * 1024 *
                // 1024 bytes). No log file is set when externalCacheDir is null, for example when
                // external storage is unavailable.
                Logger.setLogFile(
                    cacheDir.getPath() + "/Logs/LCOpenSDK.log",
                    10 * 1024 * 1024,
                    1
                )
            }
        }

        private fun saveTerminalId(context: Context, terminalId: String) {
            // The terminal id is kept under the key "terminalId" in the private preferences file
            // "SHARED_InitInfo"; commit writes at once, and its boolean result is not checked.
            val visitTimes = context.getSharedPreferences("SHARED_InitInfo", Context.MODE_PRIVATE)
            val editor = visitTimes.edit()
            editor.putString("terminalId", terminalId)
            editor.commit()
        }

        /**
         * get terminal id
         * @return string
         */
        private fun getTerminalId(context: Context): String? {
            // Returns "" when no id has been saved yet.
            val SP = context.getSharedPreferences("SHARED_InitInfo", Context.MODE_PRIVATE)
            return SP.getString("terminalId", "")
        }
    }
}
