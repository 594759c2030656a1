/*
 * Plays local recording files in a window. `initPlayWindow` builds a `PlayWindow`, attaches an
 * `LCMediaPlayListener` to it and registers a `PlayLocalProxy` as an observer of that listener, so
 * window events reach the proxy. Playback, audio, snapshot, recording and seek calls then go to
 * the proxy, while zoom, pan and render calls go straight to the window. Until `initPlayWindow`
 * has run, most calls only log and return false or "STOPPED", and a few do nothing at all.
 * `uninitPlayWindow` queues the window teardown, detaches observers and saves interface
 * statistics.
 */
package com.lorreno.opensdk.media.local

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
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.local.listener.IPlayLocalWindow
import com.lorreno.opensdk.media.local.listener.LCOpenSDK_PlayLocalListener

/**
 * @desc 本地文件播放操作类
 */
class LCOpenSDK_PlayLocalWindow : IPlayLocalWindow {
    companion object {
        /**
         * Log tag for most messages in this class; `addToPlayGroup` writes the same string as a
         * literal instead.
         */
        private const val TAG = "LCOpenSDK_PlayRealWindow"

        /**
         * Stores the id under "terminalId" in the private preferences file "SHARED_InitInfo".
         * `commit` writes synchronously and blocks the calling thread until it is done.
         */
        private fun saveTerminalId(context: Context, terminalId: String) {
            context.getSharedPreferences("SHARED_InitInfo", 0).edit().putString("terminalId", terminalId)
                    .commit()
        }

        /**
         * Reads back the value stored by `saveTerminalId` from the same file and key, with an
         * empty-string default when nothing is stored.
         */
        private fun getTerminalId(context: Context): String? {
            return context.getSharedPreferences("SHARED_InitInfo", 0).getString("terminalId", "")
        }

        /**
         * Runs once, when the class is first used. The log file is set only if a context with an
         * external cache directory is already present in ClientEnvironment, with a 10485760-byte
         * (10 MiB) size limit.
         */
        init {
            // Runs in the companion initializer, so it happens before the first instance of this
            // class is created.
            SdkLoader.init()
            if (ClientEnvironment.getContext()?.externalCacheDir != null) {
                //日志的路径
                Logger.setLogFile(ClientEnvironment.getContext().externalCacheDir!!.path + "/Logs/LCOpenSDK.log",
                        10485760, 1)
            }
        }
    }

    /**
     * Stays null until `initPlayWindow` runs. Most playback methods test it as their "initialized"
     * check.
     */
    private var playLocalProxy: PlayLocalProxy? = null
    /**
     * The window created in `initPlayWindow`. Zoom, pan, render and recording-state methods check
     * it instead of the proxy.
     */
    private var mPlayWin: PlayWindow? = null
    private var mPlayListener: LCMediaPlayListener? = null
    /**
     * Last raw touch position seen by `doTranslate`. The next call measures its movement from
     * here.
     */
    private var preX = 0.0f
    private var preY = 0.0f

    /**
     * Time in ms when `doTranslate` last took a new baseline. It changes only on that reset, not
     * on every move.
     */
    private var mCurrentTime: Long = 0


    /**
     * 从本地播放文件初始化
     * @param context 上下文
     * @param views SurfaceView载体，画布
     * @param index 窗口序号
     * @param isUseSurfaceView 是否使用SurfaceView进行播放
     */
    override fun initPlayWindow(context: Context,
                                views: ViewGroup, index: Int, isUseSurfaceView: Boolean) {
        // The begin time is kept as a millisecond string; `uninitPlayWindow` later sets the
        // matching end time.
        val interfaceStatisticsData = InterfaceStatisticsData.getInstance()
        interfaceStatisticsData.setBeginTime(System.currentTimeMillis().toString())
        //绑定播放窗口
        mPlayWin = PlayWindow(context, views, isUseSurfaceView)

        //监听sdk回调事件
        mPlayListener = LCMediaPlayListener()
        // The listener is bound to the window before the proxy exists. Only after `addObserver` do
        // its events reach the proxy.
        mPlayWin!!.setListener(mPlayListener)

        //播放窗口代理
        playLocalProxy = PlayLocalProxy(mPlayWin!!, index)
        mPlayListener!!.addObserver(playLocalProxy)//本地回调
        LoginManager.getInstance().configCPacket()
        val internetUtil = InternetUtil.getInstance()
        // The environment report is queued only when the network is available; otherwise nothing
        // is saved for this init.
        if (internetUtil.isNetworkAvailable) {//网络可用
            //上报数据
            RunnableRest.ReportDataList.getInstance().saveData(UserEnvironmentData.getInstance())
        }
    }

    /**
     * 设置流媒体类型
     * @param streamType 流类型
     */
    override fun setStreamCallback(streamType: Int) {
        if (mPlayWin != null) {
            // Goes to the window directly, so it needs `initPlayWindow` but not a play listener.
            mPlayWin!!.setStreamCallback(streamType)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 本方法用于设置本地录像或本地回放时的播放状态改变事件监听器
     */
    override fun setPlayLocalListener(listener: LCOpenSDK_PlayLocalListener) {
        if (playLocalProxy != null) {
            // A listener passed before `initPlayWindow` is dropped with only a log line. It must
            // be set again after init.
            playLocalProxy!!.setPlayListener(listener)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 本地回放功能
     *
     * @param filePath 录像文件完全路径
     */
    override fun playFile(filePath: String) {
        if (playLocalProxy != null) {
            // Forwards the path unchanged; whether the file exists is left to the proxy.
            playLocalProxy!!.playFile(filePath)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 停止本地回放功能
     *
     * @param isKeepLastFrame 是否保留最后一帧画面
     */
    override fun stopFilePlay(isKeepLastFrame: Boolean) {
        if (playLocalProxy != null) {
            playLocalProxy!!.stopFilePlay(isKeepLastFrame)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 本方法用于设置播放界面的触摸功能监听器
     *
     * @param listener 触摸功能监听器
     * 给播放窗口绑定触摸事件，用来控制视频的缩放及拖动
     */
    override fun setTouchListener(listener: LCOpenSDK_TouchListener?) {
        if (playLocalProxy != null) {
            playLocalProxy!!.setOnTouchListener(listener)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 切换分组
     */
    override fun addToPlayGroup(groupId: Long, isGroupBase: Boolean) {
        //获取播放器句柄
        val handle = if (null == mPlayWin?.handle) java.lang.Long.valueOf(0) else mPlayWin?.handle
        // The handle falls back to 0 when there is no window or its handle is null, so
        // `PlayManager` is called even before init.
        PlayManager.addToPlayGroup(groupId, isGroupBase, handle!!)
        // Logged at error level with a literal tag on every call.
        Logger.e("LCOpenSDK_PlayRealWindow", "addToPlayGroup groupId: $groupId  isGroupBase:$isGroupBase  handle:$handle")
    }

    /**
     * 是否渲染私有数据
     *
     * @param b true:渲染 false:不渲染
     */
    override fun setRenderPrivateData(b: Boolean) {
        // Logs every call before the null check, so the message appears even when a window exists.
        Logger.e(TAG, "setRenderPrivateData b:" + b)
        if (null != mPlayWin) {
            mPlayWin?.setRenderPrivateData(b)
        } else {
            Logger.e(TAG, "PlayWindow 对象为null")
        }
    }

    /**
     * Returns the proxy's state when it is non-null. A missing proxy or a null state both log the
     * init hint and yield "STOPPED".
     */
    override val playState: String get() {
        if (playLocalProxy != null) {
            var str = playLocalProxy!!.playState
            if (str != null) {
                return str
            }
        }
        Logger.e(TAG, "please first realization initPlayWindow() method")
        return "STOPPED"
    }

    override fun playAudio(): Boolean {
        // Before init this returns false, the same value a failed proxy call would give.
        return if (playLocalProxy != null) {
            playLocalProxy!!.playAudio()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun stopAudio(): Boolean {
        return if (playLocalProxy != null) {
            playLocalProxy!!.stopAudio()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    /**
     * Unlike `stopAudio`, there is no result, so failure is not reported to the caller.
     */
    override fun stopAudioEx() {
        if (playLocalProxy != null) {
            playLocalProxy!!.stopAudioEx()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    override fun pauseAsync() {
        // With no proxy this silently does nothing, with no log; `resumeAsync` and `seek` behave
        // the same way.
        if (playLocalProxy != null) {
            playLocalProxy!!.pause(true)
        }
    }

    override fun resumeAsync() {
        if (playLocalProxy != null) {
            playLocalProxy!!.resume(true)
        }
    }

    override fun snapShot(filePath: String): Boolean {
        return if (playLocalProxy != null) {
            playLocalProxy!!.snapShot(filePath)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun startRecord(filePath: String, recordType: Int, spaceRemain: Long): Boolean {
        // All three arguments pass to the proxy unchanged; no limit on `spaceRemain` is applied
        // here.
        return if (playLocalProxy != null) {
            playLocalProxy!!.startRecord(filePath, recordType, spaceRemain)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    override fun stopRecord(): Boolean {
        return if (playLocalProxy != null) {
            playLocalProxy!!.stopRecord()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
            false
        }
    }

    /**
     * 本方法用于退出播放窗口
     */
    override fun uninitPlayWindow() {
        // Captured in a local so the queued task keeps this window even if the field is later
        // reassigned.
        val playWin = mPlayWin
        if (playWin != null) {
            // Teardown runs as a queued task keyed by the window handle plus "PlayWindow". The
            // fields are not cleared afterwards, so later calls still reach the old window and
            // proxy.
            RunnableRest.addTask(object : RunnableRest() {
                public override fun run(param: Long) {
                    playWin.uninit()
                }
            }, playWin.handle.toString() + "PlayWindow", 0, 0)
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
        if (mPlayListener != null) {
            // Removes the proxy as an observer, so window events no longer reach it.
            mPlayListener!!.deleteObservers()
        }
        val interfaceStatisticsData = InterfaceStatisticsData.getInstance()
        interfaceStatisticsData.setEndTime(System.currentTimeMillis().toString())
        val map = InterfaceStatisticsData.getInstance().map
        // Statistics are saved only when their map holds entries.
        if (!map.isEmpty()) {
            RunnableRest.ReportDataList.getInstance().saveData(InterfaceStatisticsData.getInstance())
        }
    }


    /**
     * 释放渲染资源
     */
    fun releaseSubView() {
        if (mPlayWin != null) {
            mPlayWin!!.releaseSubView()
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    fun doScale(scale: Float) {
        if (mPlayWin != null) {
            // The resulting scale is tested first. For example, a current scale of 2.0 with scale
            // 0.4 gives 0.8, so the view resets to identity; scale 1.5 gives 3.0, so it zooms by
            // 1.5 and then ends translation.
            if (scale * mPlayWin!!.scale <= 1) {
                mPlayWin!!.setIdentity()
            } else {
                mPlayWin!!.onEZooming(scale)
                mPlayWin!!.onTranslateEnd()
            }
        } else {
            Logger.e(TAG, "please first realization initPlayWindow() method")
        }
    }

    /**
     * 获取当前的缩放比例
     */
    fun getScale(): Float {
        // Returns 0.0 before init, not the unzoomed value.
        return if (mPlayWin != null) mPlayWin!!.scale else 0.0f
    }

    /**
     * 平移 (多次调用)
     * @param dx x轴移动距离 不能超出视频本身宽高 surfaceView长度在x轴方向
     * @param dy y轴移动距离 不能超出视频本身宽高 surfaceView宽度在y轴方向
     */
    fun doTranslate(dx: Float, dy: Float) {
        if (mPlayWin != null) {
            val currentTimeMillis = System.currentTimeMillis()
            // A call more than 300 ms after the last reset only takes a new baseline and does not
            // move the view. This also happens partway through a long drag.
            if (currentTimeMillis > mCurrentTime + 300) {
                preX = dx
                preY = dy
                mCurrentTime = currentTimeMillis
            } else {
                // Pixel movement becomes normalized units where the surface spans 2. With a width
                // of 1000 and a 250 px move, `deltaX` is 0.5. The y sign is flipped because screen
                // y runs the opposite way.
                var deltaX = (dx - preX) * 2.0f / mPlayWin!!.surfaceWidth
                var deltaY = 2.0f * -(dy - preY) / mPlayWin!!.surfaceHeight
                val scale = mPlayWin!!.scale
                val translateX = mPlayWin!!.translateX
                val translateY = mPlayWin!!.translateY
                // 平移量限制在缩放后画面的边界内
                val maxOffset = scale - 1
                val newX = translateX + deltaX
                if (Math.abs(newX) > maxOffset) {
                    deltaX = if (newX > 0) maxOffset - translateX else 1 - scale - translateX
                }
                val newY = translateY + deltaY
                if (Math.abs(newY) > maxOffset) {
                    deltaY = if (newY > 0) maxOffset - translateY else 1 - scale - translateY
                }
                mPlayWin!!.onTranslating(deltaX, deltaY)
                // The baseline advances, so the next call applies only the new movement.
                preX = dx
                preY = dy
            }
        }
    }

    /**
     * 设置播放渲染控件背景及清屏
     *
     * @param r 红色分量
     * @param g 绿色分量
     * @param b 蓝色分量
     * @param alpha 透明度
     */
    fun setCleanScreenColor(r: Int, g: Int, b: Int, alpha: Int) {
        if (mPlayWin != null) {
            // Passes the window's own handle, then shows the render so the new color is visible.
            mPlayWin!!.setCleanScreenColor(r, g, b, alpha, mPlayWin!!.handle)
            mPlayWin!!.showPlayRander()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 判断是否录制中
     */
    fun isRecording(): Boolean {
        return if (mPlayWin != null) {
            mPlayWin!!.isRecording
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
            false
        }
    }

    /**
     * 开始缩放
     */
    fun doEZoomBegin(): Unit {
        if (mPlayWin != null) {
            mPlayWin!!.onEZoomBegin()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 正在缩放
     *
     * @param scale 缩放比例
     */
    fun doEZooming(scale: Float): Unit {
        if (mPlayWin != null) {
            mPlayWin!!.onEZooming(scale)
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 缩放结束
     *
     */
    fun doEZoomEnd(): Unit {
        if (mPlayWin != null) {
            mPlayWin!!.onEZoomEnd()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 平移开始
     *
     */
    fun doTranslateBegin(): Boolean {
        // Returns the window's own result, and false before init.
        return if (mPlayWin != null) {
            mPlayWin!!.onTranslateBegin()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
            false
        }
    }

    /**
     * 平移中
     *
     * @param x x轴平移量
     * @param y y轴平移量
     */
    fun doTranslating(x: Float, y: Float): Unit {
        if (mPlayWin != null) {
            // Unlike `doTranslate`, the values go through with no conversion, throttling or
            // clamping.
            mPlayWin!!.onTranslating(x, y)
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 平移结束
     */
    fun doTranslateEnd(): Boolean {
        return if (mPlayWin != null) {
            mPlayWin!!.onTranslateEnd()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
            false
        }
    }

    /**
     * 显示渲染
     *
     */
    fun showPlayRander(): Unit {
        if (mPlayWin != null) {
            mPlayWin!!.showPlayRander()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    /**
     * 隐藏渲染
     *
     */
    fun hidePlayRander(): Unit {
        if (mPlayWin != null) {
            mPlayWin!!.hidePlayRander()
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
        }
    }

    fun setSEnhanceMode(mode: Int): Boolean {
        return if (mPlayWin != null) {
            // Only modes -1 through 4 inclusive reach the window. Any other value returns false
            // without a call.
            if (mode >= -1 && mode <= 4) {
                mPlayWin!!.setSEnhanceMode(mode)
            } else {
                Logger.e(TAG, "mode Invalid parameter")
                false
            }
        } else {
            Logger.e(TAG, "PlayWindow is not initialization")
            false
        }
    }

    override fun seek(seekSeconds: Long) {
        if (playLocalProxy != null) {
            // Passes true, as `pauseAsync` and `resumeAsync` do.
            playLocalProxy!!.seek(seekSeconds, true)
        }
    }
}
