/*
 * Wraps a PlayWindow pause as a RunnableRest task; run ignores its thread argument.
 */
package com.lorreno.opensdk.media.dev

import com.lorreno.common.play.PlayWindow
import com.lorreno.opensdk.media.RunnableRest

class PausePlayRunnable(private val isAsync: Boolean,
                        private val window: PlayWindow) : RunnableRest() {
    override fun run(thread: Long) {
        // isAsync is fixed at construction and selects pauseAsync or pause.
        if (isAsync) {
            window.pauseAsync()
        } else {
            window.pause()
        }
    }
}
