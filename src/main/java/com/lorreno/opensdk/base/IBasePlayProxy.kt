/*
 * Declares the window operations that BasePlayProxy forwards: touch wiring, snapshot, recording,
 * audio, zoom and pan. Each Boolean result reports success.
 */
package com.lorreno.opensdk.base

import android.view.View

interface IBasePlayProxy {
    fun setOnCustomTouchListener(listener: View.OnTouchListener?)

    fun setOnTouchListener(listener: LCOpenSDK_TouchListener?)

    fun snapShot(filePath: String): Boolean

    fun startRecord(filePath: String, recordType: Int, spaceRemain: Long): Boolean

    fun stopRecord(): Boolean

    fun playAudio(): Boolean

    fun stopAudio(): Boolean

    fun stopAudioEx()

    fun doScale(scale: Float)

    fun getScale(): Float

    fun doTranslateEnd(): Boolean

    fun doTranslateBegin(): Boolean

    fun doTranslate(dx: Float, dy: Float)

    /**
     * BasePlayProxy leaves these two methods unimplemented, so concrete subclasses must supply
     * them.
     */
    fun onPlayFail(code:String, msg:String, type:Int)
    fun onPlayLoading()

}
