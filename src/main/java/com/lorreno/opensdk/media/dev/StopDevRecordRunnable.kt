/*
 * Wraps a PlayWindow stop as a RunnableRest task; run always calls stopAsyncEx with
 * isKeepLastFrame and never a synchronous stop.
 */
package com.lorreno.opensdk.media.dev

import com.lorreno.common.play.PlayWindow
import com.lorreno.opensdk.media.RunnableRest

class StopDevRecordRunnable(private val window: PlayWindow,
                            private val isKeepLastFrame: Boolean) : RunnableRest() {

    override fun run(thread: Long) {
        window.stopAsyncEx(isKeepLastFrame)
    }

}
