/*
 * Forwards snapshot, recording, audio, zoom and pan calls to a PlayWindow held through a weak
 * reference, and turns the window's integer status into a Boolean where 0 means success.
 * Construction installs a CustomGestureDetector, built with this proxy, as the window's touch
 * listener. Every forwarding method reads the weak reference once into a local and does nothing,
 * or returns false or 0, when the window is gone. doTranslate keeps the previous touch point and a
 * timestamp between calls to turn positions into clamped pan steps. createServerParam parses
 * stream addresses for subclasses.
 */
package com.lorreno.opensdk.base

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.lorreno.common.log.Logger
import com.lorreno.common.play.PlayWindow
import com.lorreno.opensdk.api.client.ServerParam
import com.lorreno.opensdk.base.gesture.CustomGestureDetector
import com.lorreno.opensdk.data.Call
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.media.RunnableRest

import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * T fixes the callback type that playListener holds, and subclasses store it through
 * setPlayListener.
 */
abstract class BasePlayProxy<T : BasePlayCallback>(playWindow: PlayWindow, winID: Int) :
    IBasePlayProxy {
    companion object {
        private const val TAG = "BasePlayProxy"
    }

    protected var winID: Int = 0
    @JvmField
    internal var playState: String? = "STOPPED"
    protected var mContext: String? = null
    protected var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Held weakly so the proxy does not keep the window alive; reading it into a local keeps the
     * window reachable for the rest of that call.
     */
    protected var weakPlayWindow: WeakReference<PlayWindow>
    private val customGestureDetector: CustomGestureDetector
    /**
     * mCurrentTime, preX and preY carry state between doTranslate calls.
     */
    private var mCurrentTime: Long = 0
    private var preX = 0f
    private var preY = 0f
    internal var playListener: T? = null

    /**
     * Uses epoch milliseconds, so two calls within the same millisecond return the same string.
     */
    protected fun generateContext(): String {
        return System.currentTimeMillis().toString()
    }

    abstract fun setPlayListener(playListener: T)

    /**
     * The detector becomes the window's touch listener here and stays so until
     * setOnCustomTouchListener replaces it.
     */
    init {
        this.winID = winID
        weakPlayWindow = WeakReference(playWindow)
        customGestureDetector = CustomGestureDetector(winID, this)
        playWindow.setOnTouchListener(customGestureDetector)
    }

    /**
     * Replaces the gesture detector installed in init as the window's touch listener.
     */
    override fun setOnCustomTouchListener(listener: View.OnTouchListener?) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            playWindow.setOnTouchListener(listener)
        }
    }

    /**
     * Keeps the detector attached to the window and only changes the listener it reports to.
     */
    override fun setOnTouchListener(listener: LCOpenSDK_TouchListener?) {
        customGestureDetector.touchListener = listener
    }




    /**
     * The call is counted in the statistics even when the window is gone and false is returned.
     */
    override fun snapShot(filePath: String): Boolean {

        InterfaceStatisticsData.getInstance().setCalls(
            Call("snapShot")
        )

        val playWindow = weakPlayWindow.get()
        var result = false
        if (playWindow != null) {
            val state = playWindow.snapPic(filePath)
            result = state == 0
        }
        return result
    }

    override fun startRecord(filePath: String, recordType: Int, spaceRemain: Long): Boolean {
        InterfaceStatisticsData.getInstance().setCalls(
            Call("startRecord")
        )

        val playWindow = weakPlayWindow.get()
        var result = false
        if (playWindow != null) {
            val state = playWindow.startRecord(filePath, recordType, spaceRemain)
            result = state == 0
        } else {
            Logger.e(TAG, "wrong playState-----------------")
        }

        return result
    }

    /**
     * Unlike startRecord, this call is not counted in InterfaceStatisticsData.
     */
    override fun stopRecord(): Boolean {
        val playWindow = weakPlayWindow.get()
        var result = false
        if (playWindow != null) {
            val state = playWindow.stopRecord()
            result = state == 0
        } else {
            Logger.e(TAG, "PlayWindow is Recycled--------------")
        }
        return result
    }

    override fun playAudio(): Boolean {
        val playWindow = weakPlayWindow.get()
        var result = false
        if (playWindow != null) {
            val state = playWindow.playAudio()
            result = state == 0
        } else {
            Logger.e(TAG, "PlayWindow is Recycled-----------------")
        }
        return result
    }

    override fun stopAudio(): Boolean {
        val playWindow = weakPlayWindow.get()
        var result = false
        if (playWindow != null) {
            val state = playWindow.stopAudio()
            result = state == 0
        } else {
            Logger.e(TAG, "PlayWindow is Recycled----------------")
        }
        return result
    }

    /**
     * Queues stopAudio through RunnableRest instead of calling it directly, keyed by the window
     * handle plus "PlayWindow". stopAudio's status is discarded, and the task captures the window
     * strongly until it runs.
     */
    override fun stopAudioEx() {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            class stopAudioTask : RunnableRest() {
                override fun run(thread: Long) {
                    playWindow.stopAudio()
                }
            }

            RunnableRest.addTask(
                stopAudioTask(), playWindow.handle.toString() + "PlayWindow",
                1, 0
            )
        } else {
            Logger.e(TAG, "PlayWindow is Recycled----------------")
        }
    }

    /**
     * scale is a factor applied to the current scale. For example, at a current scale of 2.0 a
     * factor of 0.4 gives 0.8, which is ≤ 1, so the window resets to identity instead of zooming
     * below its original size.
     */
    override fun doScale(scale: Float) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            val dCurrentScale = playWindow.scale * scale
            if (dCurrentScale <= 1) {
                playWindow.setIdentity()
                return
            }
            playWindow.onEZooming(scale)
            playWindow.onTranslateEnd()
        } else {
            Logger.e(TAG, "PlayWindow is Recycled----------------")
        }
    }

    /**
     * Returns 0 when the window is gone.
     */
    override fun getScale(): Float {
        val playWindow = weakPlayWindow.get()
        var scale = 0f
        if (playWindow != null) {
            scale = playWindow.scale
        }
        return scale
    }

    override fun doTranslateEnd(): Boolean {
        var result = false
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            result = playWindow.onTranslateEnd()
        } else {
            Logger.e(TAG, "PlayWindow is Recycled----------------")
        }
        return result
    }

    override fun doTranslateBegin(): Boolean {
        var result = false
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            result = playWindow.onTranslateBegin()
        } else {
            Logger.e(TAG, "PlayWindow is Recycled----------------")
        }
        return result
    }

    /**
     * dx and dy are pointer positions, and each call moves the image by the difference from the
     * previous position.
     */
    override fun doTranslate(dx: Float, dy: Float) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            val currentTime = System.currentTimeMillis()
            if (currentTime > mCurrentTime + 300) {
                //距上次移动超过300毫秒时只记录起点，不移动图像
                preX = dx
                preY = dy
                mCurrentTime = currentTime
                return
            }
            // The delta is doubled and divided by the surface size, so a drag across the full
            // width gives a translation of 2. The sign of y is flipped, so moving down gives a
            // negative y translation.
            var fx = dx - preX
            var fy = dy - preY
            fx *= 2f
            fy *= -2f
            var fTranslateX = fx / playWindow.surfaceWidth
            var fTranslateY = fy / playWindow.surfaceHeight
            val iScale = playWindow.scale
            val xTrans = playWindow.translateX
            val yTrans = playWindow.translateY
            val xTransfer = xTrans + fTranslateX
            val yTransfer = yTrans + fTranslateY
            // Keeps the resulting translation within ±(scale − 1). For example, at scale 2 with
            // translateX 0.8 and a step of 0.5, the total would be 1.3, so the step is cut to 0.2.
            // At scale 1 the bound is 0, so any pan is pulled back to the centre.
            if (abs(xTransfer) > iScale - 1) {
                if (xTransfer > 0) {
                    fTranslateX = iScale - 1 - xTrans
                } else {
                    fTranslateX = 1 - iScale - xTrans
                }
            }
            if (abs(yTransfer) > iScale - 1) {
                if (yTransfer > 0) {
                    fTranslateY = iScale - 1 - yTrans
                } else {
                    fTranslateY = 1 - iScale - yTrans
                }
            }
            playWindow.onTranslating(fTranslateX, fTranslateY)
            // Stores the current point so the next call measures its delta from here.
            preX = dx
            preY = dy
        } else {
            Logger.e(TAG, "PlayWindow is Recycled----------------")
        }
    }

    /**
     * 根据passServer直播接口返回的地址，生成 ServerParam
     *
     * @param streamAddrs String(例如 http://127.0.0.1:80)
     * @return 地址格式无效时返回 null
     */
    protected fun createServerParam(streamAddrs: String): ServerParam? {
        if (TextUtils.isEmpty(streamAddrs)) {
            return null
        }
        val arr = streamAddrs.split(":".toRegex()).toTypedArray()
        val parameter = ServerParam()
        // A bare host gets http on port 80.
        if (arr.size == 1) {
            parameter.setHost(arr[0])
            parameter.setPort(80)
            parameter.setProtoType("http")
            Logger.d(TAG, "createServerParam length == 1, parameter: $parameter")

        } else if (arr.size == 3) {
            // In the three-part form the first part is the protocol, the second is the host with
            // any leading "//" removed, and the third is the port. A non-numeric port makes toInt
            // throw NumberFormatException, which is not caught here.
            var tempString = arr[1]
            if (tempString.startsWith("//")) {
                tempString = tempString.substring(2)
                arr[1] = tempString
            }
            parameter.setHost(arr[1])
            val port = arr[2].toInt()
            parameter.setPort(port)
            parameter.setProtoType(arr[0])
            Logger.d(TAG, "createServerParam length == 3, parameter: $parameter")
        } else if (arr.size == 2) {
            if (arr[0].startsWith("http")) {
                var tempString = arr[1]
                if (tempString.startsWith("//")) {
                    tempString = tempString.substring(2)
                    arr[1] = tempString
                }
                parameter.setHost(arr[1])
                parameter.setProtoType(arr[0])
                if (arr[0].equals("http", ignoreCase = true)) {
                    parameter.setPort(80)
                } else if (arr[0].equals("https", ignoreCase = true)) {
                    parameter.setPort(443)
                } else {
                    Logger.e(TAG, "invalid proto type")
                    return null
                }
            } else {
                // In the host:port form, https is chosen when the whole string ends in "443". This
                // covers both "h:443" and "h:8443".
                parameter.setHost(arr[0])
                val port = arr[1].toInt()
                parameter.setPort(port)
                var proto: String = "http"
                if (streamAddrs.endsWith("443")) {
                    proto = "https"
                }
                parameter.setProtoType(proto)
            }
            Logger.d(TAG, "createServerParam length == 2, parameter: $parameter")
        } else {
            Logger.e(TAG, "the format of streamAddrs returned by pass-server is invalid")
            return null
        }
        return parameter
    }
}
