/*
 * Drives playback of a local media file through a weakly held PlayWindow and forwards the player's
 * events to one LCOpenSDK_PlayLocalListener. Commands such as play, stop, pause, resume and seek
 * update the playState string and then call into the window, some directly and some through a
 * RunnableRest task. Player events arrive through Observer.update and are moved to the main
 * thread. They are then either turned into a failure callback or passed straight to the listener
 * with this proxy's winID. Once the window has been collected, every command does nothing.
 */
package com.lorreno.opensdk.media.local

import android.os.Looper
import com.lorreno.common.play.PlayWindow
import com.lorreno.common.play.PlayerParam
import com.lorreno.opensdk.base.BasePlayProxy
import com.lorreno.opensdk.base.event.ConnectInfoConfigEvent
import com.lorreno.opensdk.base.event.PlayBeganEvent
import com.lorreno.opensdk.base.event.PlayFinishedEvent
import com.lorreno.opensdk.base.event.PlayerResultEvent
import com.lorreno.opensdk.base.event.PlayerTimeEvent
import com.lorreno.opensdk.base.event.ProgressStatusEvent
import com.lorreno.opensdk.base.event.ReceiveDataEvent
import com.lorreno.opensdk.base.event.RecordStopEvent
import com.lorreno.opensdk.base.event.ResolutionChangedEvent
import com.lorreno.opensdk.base.event.StreamCallbackEvent
import com.lorreno.opensdk.base.event.StreamLogInfoEvent
import com.lorreno.opensdk.data.Call
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.local.listener.LCOpenSDK_PlayLocalListener
import java.util.Observable
import java.util.Observer

/**
 * Acts as the Observer of the player's events, so events reach it only through update, and the
 * winID it was built with tags every listener callback.
 */
class PlayLocalProxy( playWindow: PlayWindow,winID:Int): BasePlayProxy<LCOpenSDK_PlayLocalListener>(playWindow,winID), IPlayLocalProxy, Observer {
      companion object {
          private val TAG = "LCOpenSDK_PlayLocalProxy"
      }

    /**
     * Both arguments are asserted non-null, so passing null throws NullPointerException instead of
     * being ignored.
     */
    override fun seek(seekSeconds: Long?, isAsync: Boolean?) {
        seekPlay(seekSeconds!!,isAsync!!)
    }
    // Player events are always delivered to the listener on the main thread.
    override fun update(o: Observable, arg: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switchMainThread(arg)
        } else {
            this.handler.post({ switchMainThread(arg) })
        }
    }
    /**
     * Runs on the main thread. PlayerResultEvent goes through onPlayerResult, and every other
     * listed event type is passed to the matching listener method. An event of any other type is
     * dropped.
     */
    private fun switchMainThread(o: Any) {
        // With no listener set, every event is discarded, including results that would otherwise
        // report a failure.
        if (this.playListener == null) {
            return
        }
        if (o is PlayerResultEvent) {
            val event:PlayerResultEvent=o as PlayerResultEvent

            val context: String=event.getContext()
            val code:String=event.getCode()
            val resultSource: Int=event.getResultSource()
            this.onPlayerResult(context,code,resultSource)
        } else {
            val playListener:LCOpenSDK_PlayLocalListener?
            if (o is ResolutionChangedEvent) {

                playListener= this.playListener
                playListener?.onResolutionChanged(this.winID, (o as ResolutionChangedEvent).getWidth(), (o as ResolutionChangedEvent).getHeight())
            } else if (o is PlayBeganEvent) {
                // PlayBeganEvent is the only event here that changes playState; the others just
                // forward their fields.
                this.playState = "PLAYING"
                val playListener:LCOpenSDK_PlayLocalListener?= this.playListener
                playListener?.onPlayBegin(this.winID, (o as PlayBeganEvent).getContext())
            }
            else if (o is RecordStopEvent) {
                val playListener:LCOpenSDK_PlayLocalListener?= this.playListener
                playListener?.onRecordStop(this.winID, (o as RecordStopEvent).getContext(), (o as RecordStopEvent).getError())
            }

            else if (o is ReceiveDataEvent) {
                val playListener:LCOpenSDK_PlayLocalListener?= this.playListener
                playListener?.onReceiveData(this.winID, (o as ReceiveDataEvent).getContext(), (o as ReceiveDataEvent).getLen())
            }

            else if (o is StreamCallbackEvent) {
                val playListener:LCOpenSDK_PlayLocalListener?= this.playListener
                playListener?.onStreamCallback(this.winID, (o as StreamCallbackEvent).getContext(), (o as StreamCallbackEvent).getData(), (o as StreamCallbackEvent).getLen())
            }

            else if (o is ProgressStatusEvent) {
                val playListener:LCOpenSDK_PlayLocalListener?= this.playListener
                playListener?.onProgressStatus(this.winID, (o as ProgressStatusEvent).getContext(), (o as ProgressStatusEvent).getLogMessage())
            }

            else if (o is StreamLogInfoEvent) {
                val playListener:LCOpenSDK_PlayLocalListener?= this.playListener
                playListener?.onStreamLogInfo(this.winID, (o as StreamLogInfoEvent).getContext(), (o as StreamLogInfoEvent).getLogMessage())
            }

            else if (o is PlayFinishedEvent) {
                val playListener= this.playListener
                playListener?.onPlayFinished(this.winID, (o as PlayFinishedEvent).getContext())
            }

            else if (o is ConnectInfoConfigEvent) {
                val playListener:LCOpenSDK_PlayLocalListener?= this.playListener
                playListener?.onConnectInfoConfig(this.winID, (o as ConnectInfoConfigEvent).getContext(), (o as ConnectInfoConfigEvent).getRequestId(), (o as ConnectInfoConfigEvent).getIp(), (o as ConnectInfoConfigEvent).getLocalPort(), (o as ConnectInfoConfigEvent).getRemotePort())
            }
            else if (o is PlayerTimeEvent) {
                val playListener:LCOpenSDK_PlayLocalListener?= this.playListener
                playListener?.onPlayTime(this.winID, (o as PlayerTimeEvent).getContext(), (o as PlayerTimeEvent).getPlayTime())
            }
        }
    }

    /**
     * Only one result becomes a callback: source 2 with code "-1" is reported as a failure with a
     * fixed message. Any other result, or a result that arrives after the window has been
     * collected, produces no callback.
     */
    private fun onPlayerResult(context:String, code:String, resultSource:Int) {
        val playWindow: PlayWindow? = this.weakPlayWindow.get()
        if (playWindow != null) {
            if (2 == resultSource && "-1" == code) {
                this.onPlayFail(code, "文件错误", resultSource)
            }

        }
    }

    /**
     * playState is set at once on the calling thread, but the listener is told on the main thread,
     * either in place or through a handler post.
     */
    override fun onPlayFail(code: String, msg: String, type: Int ) {
        this.playState = "STOPPED"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val playListener: LCOpenSDK_PlayLocalListener? = this.playListener
            playListener?.onPlayFail(this.winID, code, msg, type)
        } else {
            this.handler.post({
                val playListener: LCOpenSDK_PlayLocalListener? = this.playListener
                playListener?.onPlayFail(this.winID, code, msg, type)
            })
        }
    }

    /**
     * Follows the same pattern as onPlayFail: the state is set first and the main-thread notice
     * comes after.
     */
    override fun onPlayLoading() {
        this.playState = "LOADING"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val playListener: LCOpenSDK_PlayLocalListener? = this.playListener
            playListener?.onPlayLoading(this.winID)
        } else {
            this.handler.post({
                val playListener: LCOpenSDK_PlayLocalListener? = this.playListener
                playListener?.onPlayLoading(this.winID)
            })
        }
    }

    /**
     * If the window is gone the call is silently ignored and no loading state is shown.
     */
    override fun playFile(filePath: String) {
        val playWindow: PlayWindow? = this.weakPlayWindow.get()
        if (playWindow != null) {
            // Loading is reported before the play request, so the listener sees loading before any
            // began or fail event.
            this.onPlayLoading()
            // A fresh context is generated for every file played and is sent inside the request
            // parameters.
            this.mContext = this.generateContext()
            playWindow.showPlayRander()
            InterfaceStatisticsData.getInstance().setCalls(Call("playFile"))
            // The player receives the path and context as the JSON form of PlayerParam, not as
            // separate arguments.
            val param= PlayerParam(filePath)
            param.setContext(this.mContext)
            playWindow.play(param.toJsonString())
        }
    }

    /**
     * The flag picks how playback stops. With true, the window is stopped through stopAsyncEx and
     * the renderer stays visible. With false, playback stops and the renderer is hidden.
     */
    override fun stopFilePlay(isKeepLastFrame:Boolean) {
        val playWindow: PlayWindow? = this.weakPlayWindow.get()
        if (playWindow != null) {
            this.playState="STOPPED"
            if(isKeepLastFrame){
                playWindow.stopAsyncEx(isKeepLastFrame)
            }else{
                playWindow.stop()
                playWindow.hidePlayRander()
            }

        }
    }
    /**
     * The call does not pause directly; it queues a RunnableRest task keyed by the window handle
     * plus "PlayWindow". The window is captured strongly, so it stays reachable until the task
     * runs.
     */
    override fun pause(isAsync: Boolean) {
          val playWindow= this.weakPlayWindow.get()
          if (playWindow != null ) {
              // playState becomes "PAUSE" when the task is queued, before the window has actually
              // paused.
              this.playState="PAUSE"
              InterfaceStatisticsData.getInstance().setCalls(Call(if(isAsync) "pauseAsync" else "pause"))
              RunnableRest.addTask(object : RunnableRest(){
                  override fun run(handle: Long) {
                      if(isAsync){
                          playWindow?.pauseAsync()
                      }else{
                          playWindow?.pause()
                      }

                  }
              }, playWindow?.handle.toString() +"PlayWindow", 5, 0)
          }
      }

     /**
      * Mirrors pause but queues with 4 instead of 5 under the same key. It records the call
      * without changing playState.
      */
     override fun resume(isAsync: Boolean) {
        val playWindow= this.weakPlayWindow.get()
        if (playWindow != null ) {
            InterfaceStatisticsData.getInstance().setCalls(Call(if(isAsync) "resumeAsync" else "resume"))
            RunnableRest.addTask(object : RunnableRest(){
                override fun run(handle: Long) {
                    if(isAsync){
                        playWindow?.resumeAsync()
                    }else{
                        playWindow?.resume()
                    }
                }
            }, playWindow?.handle.toString() +"PlayWindow", 4, 0)
        }
    }

    /**
     * Replaces any earlier listener. Events already posted to the handler are delivered to
     * whichever listener is set when they run.
     */
    override fun setPlayListener(playListener: LCOpenSDK_PlayLocalListener) {
        this.playListener = playListener
    }

    /**
     * Queued like pause and resume under the same window key, with 3 as the numeric argument.
     * isAsync picks between seekAsync and seek on the window.
     */
    private fun seekPlay(seekSeconds:Long,isAsync: Boolean){
        val playWindow= this.weakPlayWindow.get()
        if (playWindow != null ) {
            // The statistics entry is "seekAsync" whatever isAsync is, so the two seek modes are
            // counted together.
            InterfaceStatisticsData.getInstance().setCalls(Call("seekAsync"))
            RunnableRest.addTask(object : RunnableRest(){
                override fun run(handle: Long) {
                    if(isAsync){
                        playWindow?.seekAsync(seekSeconds)
                    }else{
                        playWindow?.seek(seekSeconds)
                    }
                }
            }, playWindow?.handle.toString() +"PlayWindow", 3, 0)
        }
    }
}
