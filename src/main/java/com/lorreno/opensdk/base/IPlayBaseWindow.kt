/*
 * Declares a play window's lifecycle: setting it up inside a given ViewGroup at an index, tearing
 * it down, and asynchronous pause and resume. It also declares capture and audio calls matching
 * IBasePlayProxy, plus play-group, stream-callback and private-data rendering settings.
 */
package com.lorreno.opensdk.base

import android.content.Context
import android.view.ViewGroup

interface IPlayBaseWindow {

    fun uninitPlayWindow()

    fun initPlayWindow(
        context: Context,
        views: ViewGroup,
        index: Int,
        isUseSurfaceView: Boolean
    )


    fun resumeAsync()

    fun pauseAsync()


    fun snapShot(filePath: String): Boolean


    fun startRecord(filePath: String, recordType: Int, spaceRemain: Long): Boolean

    fun stopRecord(): Boolean

    fun playAudio(): Boolean

    fun stopAudio(): Boolean

    fun stopAudioEx()


    fun setStreamCallback(streamType: Int)


    val playState: String?

    fun addToPlayGroup(groupId: Long, isGroupBase: Boolean)

    fun setTouchListener(listener: LCOpenSDK_TouchListener?)

    fun setRenderPrivateData(needRenderPrivateData: Boolean)
}
