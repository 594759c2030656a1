/*
 * Wraps a PlayWindow seek by the stored seekSeconds as a RunnableRest task; run ignores its thread
 * argument.
 */
package com.lorreno.opensdk.media.dev

import com.lorreno.common.play.PlayWindow
import com.lorreno.opensdk.media.RunnableRest

class SeekPlayRunnable(private val isAsync: Boolean,
                      private val window: PlayWindow,
                      private val seekSeconds: Long) : RunnableRest() {
    override fun run(thread: Long) {
        // isAsync selects seekAsync or seek, and both get the same offset.
        if (isAsync) {
            window.seekAsync(seekSeconds)
        } else {
            window.seek(seekSeconds)
        }
    }
}
