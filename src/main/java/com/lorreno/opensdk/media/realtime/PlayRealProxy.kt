/*
 * Drives live playback for one play window: playRtspReal records the request and queues a worker
 * that resolves a stream address, builds a PlayerParam and starts the window. The worker tries a
 * play-token route, a device-status lookup, P2P, an optimized stream address and an assist-stream
 * address, in that order. Player events arrive through update and are moved onto the main thread
 * before reaching the listener. Failed results may queue a retry without P2P or one of two replay
 * workers, chosen by the stored request's platform and the result code; otherwise they become
 * onPlayFail calls. mRealParameter, realPlayData, p2pTag and hasGetP2PPortSuccess are the state
 * the workers and the result handler share.
 */
package com.lorreno.opensdk.media.realtime

import android.os.Looper
import android.text.TextUtils
import com.lorreno.common.crypt.Encrypter
import com.lorreno.common.log.Logger
import com.lorreno.common.login.LoginManager
import com.lorreno.common.play.PlayManager
import com.lorreno.common.play.PlayWindow
import com.lorreno.common.play.PlayerParam
import com.lorreno.opensdk.base.BasePlayProxy
import com.lorreno.opensdk.base.event.ConnectInfoConfigEvent
import com.lorreno.opensdk.base.event.IVSInfoEvent
import com.lorreno.opensdk.base.event.PlayBeganEvent
import com.lorreno.opensdk.base.event.PlayerResultEvent
import com.lorreno.opensdk.base.event.ProgressStatusEvent
import com.lorreno.opensdk.base.event.ReceiveDataEvent
import com.lorreno.opensdk.base.event.RecordStopEvent
import com.lorreno.opensdk.base.event.ResolutionChangedEvent
import com.lorreno.opensdk.base.event.StreamCallbackEvent
import com.lorreno.opensdk.base.event.StreamLogInfoEvent
import com.lorreno.opensdk.data.AudioSampleCfg
import com.lorreno.opensdk.data.Call
import com.lorreno.opensdk.data.InternetUtil
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.data.RealPlayData
import com.lorreno.opensdk.media.Device
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal
import com.lorreno.opensdk.media.LCOpenSDK_Strore
import com.lorreno.opensdk.media.LoginListener
import com.lorreno.opensdk.media.ModifyPTZControllerInfo
import com.lorreno.opensdk.media.PTZControllerInfo
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.VideoSampleCfg
import com.lorreno.opensdk.media.realtime.listener.LCOpenSDK_PlayRealListener
import com.lorreno.opensdk.runnable.StopAsyncRunnable
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util
import com.lorreno.opensdk.utils.MD5Utils
import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * 实时播放代理类
 */
class PlayRealProxy(playWindow: PlayWindow, winID: Int) :
    BasePlayProxy<LCOpenSDK_PlayRealListener>(playWindow, winID), IPlayRealProxy, Observer {

    /**
     * Set by the Easy4ip branch of PlayRealRunnableEx when a P2P address was obtained.
     * RePlayEasy4ipRunnable fails with code "4" unless it is true, and clears it after asking for
     * a NetSDK handle, so each replay needs a fresh P2P lookup.
     */
    private var hasGetP2PPortSuccess: Boolean = false

    /**
     * Written by PlayRealRunnableEx: true only when the resolved encryptMode is 3, which happens
     * when the device abilities contain TCM.
     */
    private var isTCM: Boolean = false

    /**
     * Subscribed only by RePlayEasy4ipRunnable for the request's device ID. onPlayFail and
     * stopRtspReal unsubscribe it and null it, so a disconnect after a stop or failure is not
     * reported twice.
     */
    private var loginObserver: LoginListener.ILoginObserver? = null


    /**
     * The last request, kept so a failed play can be retried or replayed. playRtspReal creates it,
     * PlayRealRunnableEx fills in the platform, and the assist-stream fallback and
     * RePlayLorrenoRunnable set it back to null. While it is null, onPlayerResult skips the P2P
     * retry and both replays and goes straight to the failure codes.
     */
    private var mRealParameter: RealPlayParameter? = null
    //是否为P2P回放
    private  var p2pTag: Boolean = false
    /**
     * Observer callback for player events. Events delivered on a worker thread are posted to the
     * handler, so switchMainThread always runs on the main looper.
     */
    override fun update(o: Observable, arg: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            switchMainThread(arg)
        } else {
            handler.post {
                switchMainThread(arg)
            }

        }
    }

    /**
     * 获取保密上报类
     */
    private var realPlayData: RealPlayData? = null

    /**
     * Reflects whether the current session played the P2P address; PlayRealRunnableEx sets the
     * flag from hasAssistStream just before starting the window.
     */
    override fun isP2P(): Boolean {
        return p2pTag
    }

    /**
     * Maps each event type to one listener call. With no listener set, every event is dropped,
     * including PlayerResultEvent, so retries and replays also depend on a listener being present.
     */
    private fun switchMainThread(arg: Any) {
        if (playListener == null) return
        // Result events go through onPlayerResult, which may retry instead of reporting a failure.
        if (arg is PlayerResultEvent) {
            val playerResultEvent = arg
            val context = playerResultEvent.context
            val code = playerResultEvent.code
            onPlayerResult(context, code, playerResultEvent.resultSource)
        } else if (arg is ResolutionChangedEvent) {
            playListener!!.onResolutionChanged(winID, arg.width, arg.height)
        }  else if (arg is PlayBeganEvent) {
            // The first frame marks the session PLAYING and completes the report record before the
            // listener hears of it.
            playState = "PLAYING"
            onPlayerResultSuccessForReport()
            playListener!!.onPlayBegin(winID, arg.context)
        }  else if (arg is RecordStopEvent) {
            playListener!!.onRecordStop(winID, arg.context, arg.error)
        } else if (arg is ReceiveDataEvent) {
            playListener!!.onReceiveData(winID, arg.context, arg.len)
        } else if (arg is StreamCallbackEvent) {
            playListener!!.onStreamCallback(winID, arg.context, arg.data, arg.len)
        } else if (arg is IVSInfoEvent) {
            // Reads the last bracketed pair after PtzLimitStatus as horizontal,vertical. For
            // example "PtzLimitStatus[1, -1]" loses its spaces, splits into "1" and "-1", and
            // produces onIVSInfo(winID, 2) and then onIVSInfo(winID, 0). Values other than 1 and
            // -1, or a pair that does not have exactly two parts, produce no call.
            val info = arg.ivsInfo
            try {
                if (info != null&&info.contains("PtzLimitStatus")) {
                    // Without brackets, lastIndexOf gives -1 and substring throws. Only
                    // NullPointerException and ArrayIndexOutOfBoundsException are caught here.
                    val substring = info.substring(info.lastIndexOf("[") + 1, info.lastIndexOf("]"))
                    val strings = substring.replace(" ","").split(",").toTypedArray()
                    if (strings.size == 2) {
                        val horizontal = strings[0]
                        val vertical = strings[1]
                        // Horizontal "1" is sent as 2 and "-1" is sent as 3.
                        if (horizontal == "1" || horizontal == "-1") {
                            if (horizontal == "1") {
                                playListener!!.onIVSInfo(
                                    winID,
                                    2
                                )
                            } else {
                                playListener!!.onIVSInfo(
                                    winID,
                                    3
                                )
                            }
                        }
                        // Vertical "1" is sent as 1 and "-1" is sent as 0, after any horizontal
                        // call.
                        if (vertical == "1" || vertical == "-1") {
                            if (vertical == "1") {
                                playListener!!.onIVSInfo(
                                    winID,
                                    1
                                )
                            } else {
                                playListener!!.onIVSInfo(
                                    winID,
                                    0
                                )
                            }
                        }
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }catch (e: ArrayIndexOutOfBoundsException) {
                e.printStackTrace()
            }
        } else if (arg is ProgressStatusEvent) {
            playListener!!.onProgressStatus(winID, arg.context, arg.logMessage)
        } else if (arg is StreamLogInfoEvent) {
            playListener!!.onStreamLogInfo(winID, arg.context, arg.logMessage)
        } else if (arg is ConnectInfoConfigEvent) {
            playListener!!.onConnectInfoConfig(winID, arg.context,arg.requestId, arg.ip, arg.localPort, arg.remotePort)
        }
    }



    /**
     * Completes the report record started by playRtspReal and saves it. consume is end minus begin
     * in milliseconds; for example, begin "1000" and end "1350" give "350". Nothing is saved when
     * playRtspReal has not run.
     */
    private  fun onPlayerResultSuccessForReport() {
        Logger.d(TAG, "========>onPlayerResultSuccessForReport")
        if (realPlayData != null) {
            realPlayData!!.endTime = System.currentTimeMillis().toString()
            realPlayData!!.code = "Success"
            realPlayData!!.consume =
                java.lang.Long.valueOf(realPlayData!!.endTime.toLong() - realPlayData!!.beginTime.toLong())
                    .toString()

            //Query total pre-play time and resource switching time
            val playWindow = weakPlayWindow?.get()
            // The two cost figures are read from the native player by window handle. They stay
            // unset when the window has been collected.
            if (playWindow != null) {
                realPlayData!!.linkCatchUpCost = PlayManager.getLinkCatchUpCost(playWindow.handle)
                realPlayData!!.streamSourceSwitchCost =
                    PlayManager.getStreamSourceSwitchCost(playWindow.handle)
            }
            //Save data action
            RunnableRest.ReportDataList.getInstance().saveData(realPlayData)
        }
    }

    /**
     * The checks run in priority order: a P2P retry, then a Lorreno replay, then an Easy4ip
     * replay, and only then a reported failure. When the window is already gone, nothing is
     * reported.
     */
    private fun onPlayerResult(context: String, code: String, resultSource: Int) {
        // resultSource picks the error family: 0 is labelled as RTSP, 3 as NetSDK, 5 as network
        // and 99 as open platform, as the messages passed to onPlayFail show.
        Logger.d(TAG, "onPlayerResult code:$code  resultSource:$resultSource")
        // No window means no retry and no report.
        val playWindow = weakPlayWindow.get() ?: return

        // The retry reuses the stored request with priorityP2P false, so the new worker skips the
        // P2P address and goes to the stream-address lookup. isSupportVideoTalk takes its default
        // of false here.
        if (isP2PMax(code, resultSource) && mRealParameter != null) {
            // Retry without P2P
            RunnableRest.addTask(
                PlayRealRunnableEx(
                    this, playWindow,
                    mRealParameter!!.token,
                    mRealParameter!!.deviceID,
                    mRealParameter!!.decryptKey,
                    mRealParameter!!.channelID,
                    mRealParameter!!.bateMode,
                    mRealParameter!!.isOpt,
                    false,
                    mRealParameter!!.playToken,
                    mRealParameter!!.isOpenAudio,
                    mRealParameter!!.imageSize,
                    mRealParameter!!.productId,
                    mRealParameter!!.isTlsEnable
                ),
                playWindow.handle.toString() + "PlayWindow", 1, 0
            )
        } else if (isReplayWithLorreno(code)) {
            // Stopping first also replaces mContext and hides the render. The replay worker reads
            // mContext when it runs, so the replay carries the new context. The render is then
            // shown again for the replay.
            stopRtspReal(false)
            playWindow.showPlayRander()
            RunnableRest.addTask(
                RePlayLorrenoRunnable(this, playWindow),
                playWindow.handle.toString() + "PlayWindow",
                1,
                0
            )
        } else if (isReplayWithEasy4ip(code)) {
            // This path does not stop the current session first, unlike the RePlayLorrenoRunnable
            // path.
            playWindow.showPlayRander()
            RunnableRest.addTask(
                RePlayEasy4ipRunnable(this, playWindow),
                playWindow.handle.toString() + "PlayWindow",
                1,
                0
            )
        } else {
            // Source 0 and source 5 report only the listed codes; any other code from those
            // sources produces no callback. Sources other than 0, 3, 5 and 99 are ignored.
            when (resultSource) {
                0 -> if (code == "-1" || code == "99"
                    || code == "0" || code == "1"
                    || code == "3" || code == "7"
                    || code == "12" || code == "101"
                ) {
                    onPlayFail(code, "rtsp协议错误", resultSource)
                }
                // For NetSDK results the reported code comes from LoginManager's error number for
                // the device, not from the player code. An empty ID is used when there is no
                // stored request.
                3 -> onPlayFail(
                    LoginManager.getInstance().getErrNo(if (mRealParameter == null || mRealParameter!!.deviceID == null) "" else mRealParameter!!.deviceID).toString(),
                    "NetSDK错误", resultSource
                )
                5 -> if (code == "-1" || code == "400000" || code == "401000"
                    || code == "403000" || code == "404000"
                    || code == "408000" || code == "500000"
                    || code == "503000" || code == "503001"
                    || code == "503006" || code == "503007"
                    || code == "504000" || code == "1000000"
                    || code == "1000005"
                ) {
                    onPlayFail(code, "网络异常", resultSource)
                }
                // Every open-platform code is reported, including the synthetic "0" that the
                // Easy4ip branch posts when its platform is not 0 or 1.
                99 -> onPlayFail(code, "开放平台错误", resultSource)
            }
        }
    }

    /**
     * A P2P session that fails with RTSP code 3 or 99, or network code 401000 or 503007, qualifies
     * for a retry without P2P. Because p2pTag must be true, a session that already played the
     * assist address does not qualify.
     */
    private fun isP2PMax(code: String, resultSource: Int): Boolean {
        return isP2P() && ((resultSource == 0 && (code == "3" || code == "99"))
                || (resultSource == 5 && (code == "401000" || code == "503007")))
    }

    /**
     * Platforms 2, 3 and 4 replay through the Lorreno path, and only for codes 3 and 99.
     */
    private fun isReplayWithLorreno(code: Any): Boolean {
        // Checked only after isP2PMax fails. The platform is the one PlayRealRunnableEx copied
        // from the device, so it is 0 until that worker reaches that step.
        return if (mRealParameter != null) {
            (mRealParameter!!.platForm == 2 || mRealParameter!!.platForm == 3 || mRealParameter!!.platForm == 4)
                    && (code == "3" || code == "99")
        } else false
    }

    /**
     * Platforms 0 and 1 replay through the Easy4ip path for every code except "4" and "1000".
     */
    private fun isReplayWithEasy4ip(code: Any): Boolean {
        // Because this matches almost any code, a platform 0 or 1 session whose result passes the
        // earlier checks is replayed instead of reported. For example, code "3" from a non-P2P
        // session on platform 1 goes here.
        return if (mRealParameter != null) {
            (mRealParameter!!.platForm == 0  || mRealParameter!!.platForm == 1) &&
                    !(code == "4" || code == "1000")
        } else false
    }

    /**
     * Dropping the login observer first stops a NetSDK disconnect from producing a second failure
     * for the same session.
     */
    override fun onPlayFail(code: String, msg: String, type: Int) {
        if (loginObserver != null) {
            LoginListener.getInstance().unSubscribe(loginObserver)
            loginObserver = null
        }
        playState = "STOPPED"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val playListener: LCOpenSDK_PlayRealListener? = playListener
            if (playListener != null) {
                playListener.onPlayFail(winID, code, msg, type)
            }
        } else {
            // The listener is read again when the post runs, so a listener replaced in between
            // receives the call.
            handler.post {  val playListener: LCOpenSDK_PlayRealListener? = playListener
                if(playListener!=null){
                    playListener.onPlayFail(winID, code, msg, type)
                } }

        }
    }

    /**
     * Called by PlayRealRunnableEx before any network work, so the UI can show loading while
     * addresses are resolved.
     */
    override fun onPlayLoading() {
        playState = "LOADING"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playListener?.onPlayLoading(winID)
        } else {
            handler.post { playListener?.onPlayLoading(winID) }
        }
    }

    /**
     * Returns without changing state when the window is gone. Otherwise the session is marked
     * STOPPED, mContext is replaced so later PlayerParams carry the new value, and the stop is
     * queued under the same window key as the play tasks.
     */
    override fun stopRtspReal(isKeepLastFrame: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return
        playState = "STOPPED"
        mContext = generateContext()
        if (loginObserver != null) {
            LoginListener.getInstance().unSubscribe(loginObserver)
            loginObserver = null
        }
        RunnableRest.addTask(
            StopAsyncRunnable(playWindow, isKeepLastFrame),
            playWindow.handle.toString() + "PlayWindow", 2, 0
        )
        // With isKeepLastFrame true the render stays visible, so the last decoded frame remains on
        // screen.
        if (!isKeepLastFrame) {
            playWindow.hidePlayRander()
        }
    }

    /**
     * 设备ID
     */
    override fun getDeviceId(): String? {
        // Null until playRtspReal has stored a report record.
        return if (realPlayData != null) {
            realPlayData!!.did
        } else null
    }

    /**
     * 通道ID
     *
     */
    override fun getChannelId(): Int {
        // Requires playRtspReal to have run; before that realPlayData is null and the !! throws
        // NullPointerException.
        return realPlayData?.cid!!
    }
    /**
     * @param paramReal    请求参数
     * @param interfaceName 接口名称，用于调用统计
     */
    override fun playRtspReal(paramReal: LCOpenSDK_ParamReal, interfaceName: String) {
        // Nothing is recorded or queued when the window has already been collected.
        val playWindow = weakPlayWindow.get() ?: return

        //Calls statistics
        InterfaceStatisticsData.getInstance().setCalls(Call(interfaceName))
        // platForm is not set here. The worker fills it in after the device lookup, and the replay
        // checks depend on it.
        mRealParameter = RealPlayParameter()
            .setToken(paramReal.accessToken)
            .setDeviceID(paramReal.deviceID)
            .setDecryptKey(paramReal.psk)
            .setChannelID(paramReal.channelId)
            .setBateMode(paramReal.bateMode)
            .setIsOpt(paramReal.isOpt)
            .setPlayToken(paramReal.playToken)
            .setOpenAudio(paramReal.isOpenAudio)
            .setImageSize(paramReal.imageSize)
            .setProductId(paramReal.productId)
            .setTlsEnable(paramReal.isTlsEnable)

        // A fresh context per play request; the worker copies mContext into the PlayerParam when
        // it starts the window.
        mContext = generateContext()
        playWindow.showPlayRander()
        //初始化上报数据
        val realPlayData = RealPlayData()
        realPlayData.beginTime = System.currentTimeMillis().toString()
        realPlayData.cid = paramReal.channelId
        realPlayData.did = paramReal.deviceID
        realPlayData.clientNetworkType = InternetUtil.getInstance().clientNetworkType
        realPlayData.mobileVersion = InternetUtil.getInstance().mobileVersion
        this.realPlayData = realPlayData
        Logger.d(TAG, "playRtspReal ==== params:$mRealParameter")
        // Whether the first attempt prefers P2P comes from RunnableRest.isSupportP2P. The P2P
        // retry in onPlayerResult always passes false instead.
        RunnableRest.addTask(
            PlayRealRunnableEx(
                this, playWindow,
                paramReal.accessToken,
                paramReal.deviceID,
                paramReal.psk,
                paramReal.channelId,
                paramReal.bateMode,
                paramReal.isOpt,
                RunnableRest.isSupportP2P,
                paramReal.playToken,
                paramReal.isOpenAudio,
                paramReal.imageSize,
                paramReal.productId,
                paramReal.isTlsEnable,
                paramReal.isSupportVideoTalk
            ),
            playWindow.handle.toString() + "PlayWindow", 1, 0
        )
    }

    override fun setPlayListener(playListener: LCOpenSDK_PlayRealListener) {
        this.playListener = playListener
    }

    /**
     * streamAddr is stored only after a worker starts the window, so before that the PTZ action
     * receives null.
     */
    fun controlMovePTZ(ptzControllerInfo: PTZControllerInfo) {
        val playWindow = weakPlayWindow.get() ?: return
        RunnableRest.addTask(object : RunnableRest() {
            override fun run(playHandle: Long) {
                val control = ModifyPTZControllerInfo()
                control.actionPTZControl(realPlayData?.streamAddr, ptzControllerInfo)
            }
        }, playWindow.handle.toString() + "PlayWindow", 1, 0)
    }

    /**
     * The pause task runs pause or pauseAsync on the window.
     * It is queued with priority 5.
     */
    fun pause(isAsync: Boolean) {
        val playWindow = weakPlayWindow.get() ?: return
        InterfaceStatisticsData.getInstance().setCalls(if (isAsync) Call("pauseAsync") else Call("pause"))
        RunnableRest.addTask(
            object : RunnableRest() {
                override fun run(playHandle: Long) {
                    if (isAsync) {
                        playWindow.pauseAsync()
                    } else {
                        playWindow.pause()
                    }
                }
            },
            playWindow.handle.toString() + "PlayWindow", 5, 0
        )
    }

    /**
     * 播放暂停之后，恢复播放
     */
    fun resume(isAsync: Boolean) {
        // Queued under the same window key as pause, with 4 as the third argument where pause uses
        // 5.
        val playWindow = weakPlayWindow.get() ?: return
        InterfaceStatisticsData.getInstance().setCalls(if (isAsync) Call("resumeAsync") else Call("resume"))
        RunnableRest.addTask(
            object : RunnableRest() {
                override fun run(playHandle: Long) {
                    if (isAsync) {
                        playWindow.resumeAsync()
                    } else {
                        playWindow.resume()
                    }
                }
            },
            playWindow.handle.toString() + "PlayWindow", 4, 0
        )
    }

    /**
     * Worker for one live-play attempt. It reports loading, resolves a device description, picks
     * encryption and link type, tries P2P, falls back to a stream address, derives the decrypt key
     * from the platform, then builds a PlayerParam and starts the window. Each failure writes the
     * report record and calls onPlayFail with type 99.
     */
    private class PlayRealRunnableEx (private val realProxy: PlayRealProxy, playWindow: PlayWindow,
                                               val token: String,
                                               val deviceID: String, var decryptKey: String,
                                               val channelID: Int, val bateMode: Int, val isOpt: Boolean,
                                               var priorityP2P: Boolean, val playToken: String?,
                                               val isOpenAudio: Boolean, private val imageSize: Int, private var productId: String, val tlsEnable: Boolean,val isSupportVideoTalk: Boolean? = false): RunnableRest() {

        /**
         * Held weakly so a queued task does not keep a closed window alive; run returns at once if
         * it is gone.
         */
        private val weak: WeakReference<PlayWindow> = WeakReference(playWindow)


        override  fun run(playHandle: Long) {
            Logger.i(TAG, "==== optimaze getStream begain time : priorityP2P:$priorityP2P")
            val playWindow = weak.get() ?: return
            var mGetStreamDevice: Device? = null
            var playAddress: String? = null
            var hasAssistStream = true
            var audioSampleCfg: AudioSampleCfg? = null
            var videoSampleCfg: VideoSampleCfg? = null
            // Video talk adds fixed audio and video sample configs and turns off both P2P and the
            // assist stream, so the session always ends up on an MTS address.
            if (isSupportVideoTalk == true){
              audioSampleCfg = AudioSampleCfg()
               videoSampleCfg = VideoSampleCfg(240,320,2,2,15,true)
                priorityP2P = false
                hasAssistStream = false
            }
            realProxy.onPlayLoading()
            // The play-token route runs only when the token is non-empty, checkPlayTokenKey passes
            // and the stored key is non-empty. Otherwise the device stays null and getDeviceStatus
            // is used below.
            if (playToken != null && playToken.isNotEmpty()) {
                Logger.d(TAG,"PlayTokenToObject playToken is not null")
                if (RunnableRest.checkPlayTokenKey()) {
                    val mKey = LCOpenSDK_Strore.getInstance().key
                    if (mKey != null && mKey.isNotEmpty()) {
                        mGetStreamDevice = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(playToken, deviceID, mKey)
                    }
                }
            }
            Logger.d(TAG,"PlayTokenToObject device:$mGetStreamDevice")
             // The token gives no stream request, so channel, request type "real" and stream ID
             // (the bateMode) are filled in here. Later abilities override the encrypt field:
             // HSEncrypt sets "1", RTSV1 or RTSV2 sets "2", and TCM sets "3". For example,
             // HSEncrypt+RTSV2+TCM ends with type RTSV1, encrypt "3" and isEncrypt true.
             if (mGetStreamDevice != null) {
                    Logger.d(TAG,"playReal routing new optimize...")
                    mGetStreamDevice.streamInfo.channelId = "" + channelID.toString()
                    mGetStreamDevice.streamInfo.requestType = "real"
                    mGetStreamDevice.streamInfo.streamId = "" + bateMode.toString()
                    if (mGetStreamDevice.ability.contains("HSEncrypt")) {
                        mGetStreamDevice.streamInfo.encrypt = "1"
                        mGetStreamDevice.isEncrypt = true
                    } else {
                        mGetStreamDevice.isEncrypt = false
                    }
                    if (mGetStreamDevice.ability.contains("RTSV1")) {
                        mGetStreamDevice.streamInfo.type = "RTSV1"
                        mGetStreamDevice.streamInfo.encrypt = "2"
                    } else if (mGetStreamDevice.ability.contains("RTSV2")) {
                        mGetStreamDevice.streamInfo.type = "RTSV1"
                        mGetStreamDevice.streamInfo.encrypt = "2"
                    }
                    if (mGetStreamDevice.ability.contains("TCM")) {
                        mGetStreamDevice.streamInfo.encrypt = "3"
                    }
                } else {
                     // With isOpt the lookup also asks for a stream; for example channel 0,
                     // bateMode 1 gives "/real/0/1". Without isOpt the flag is empty.
                     val reqFlag = if (isOpt) "/real/" + channelID + "/" + bateMode else ""
                     mGetStreamDevice = getDeviceStatus(token, deviceID,  reqFlag)
                    // After each blocking call the task checks its break point and, when it is
                    // set, returns with no callback and no report.
                    if (RunnableRest.getBreakPoint(playHandle)) return
                    // A failed lookup closes the report record with the error code and elapsed
                    // time, saves it, and reports the failure as an open-platform error.
                    if (mErrorCode != "0") {
                        Logger.e(TAG, "playRtspReal get DeviceInfo failed ")
                        realProxy.realPlayData?.endTime = System.currentTimeMillis().toString()
                        realProxy.realPlayData?.code = mErrorCode
                        realProxy.realPlayData?.consume = ((realProxy.realPlayData?.endTime ?: "0").toLong() -
                                (realProxy.realPlayData?.beginTime ?: "0").toLong()).toString()
                        val playWindow1 = realProxy?.weakPlayWindow?.get()
                        playWindow1?.let {
                            realProxy.realPlayData!!.linkCatchUpCost = PlayManager.getLinkCatchUpCost(playWindow1.handle)
                            realProxy.realPlayData!!.streamSourceSwitchCost = PlayManager.getStreamSourceSwitchCost(playWindow1.handle)
                        }
                        RunnableRest.ReportDataList.getInstance().saveData(realProxy.realPlayData)
                        realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                        return
                    }
                }
                // Past this point the device is known to be non-null: either the token route gave
                // one or the lookup succeeded.
                mGetStreamDevice!!
                Logger.d(TAG,"device.ability: " + mGetStreamDevice.ability)
                mGetStreamDevice.productId = productId
                mGetStreamDevice.isTlsEnable = tlsEnable
                // Encryption mode: 0 by default, 1 for an encrypting or Easy4ip device, and 3
                // whenever TCM is present, which overrides 1.
                var encryptMode = 0
                realProxy.realPlayData?.encryptMode = 0
                if (mGetStreamDevice.isEncrypt || mGetStreamDevice.isEasy4ipDevice) {
                    realProxy.realPlayData?.encryptMode = 1
                    encryptMode = 1
                }
                if (mGetStreamDevice.ability.contains("TCM")) {
                    realProxy.realPlayData?.encryptMode = 3
                    encryptMode = 3
                }
                realProxy.isTCM = encryptMode == 3
                // Link type: "second" when the device has TSVS and is not an NVR. For RTSV1/RTSV2
                // devices without TSVO, this is recomputed from TSV1/TSV2; for example RTSV1+TSV2
                // gives "second" even on an NVR, and RTSV1 alone gives "first".
                var type = "first"
                if (mGetStreamDevice.ability.contains("TSVS") && mGetStreamDevice.deviceCatalog != "NVR") {
                    type = "second"
                }
                Logger.d(TAG,"444444inkType: $type  $priorityP2P")
                if (mGetStreamDevice.ability.contains("RTSV1") || mGetStreamDevice.ability.contains("RTSV2")) {
                    if (!mGetStreamDevice.ability.contains("TSVO")) {
                        if (mGetStreamDevice.hasOneOfAbilitys("TSV1", "TSV2")) {
                            type = "second"
                        } else {
                            type = "first"
                        }
                    }
                }
                // Storing the platform here lets onPlayerResult choose a replay path for this
                // session later.
                if (realProxy.mRealParameter != null)
                    realProxy.mRealParameter!!.setPlatForm(mGetStreamDevice.platForm)
                if (priorityP2P) {
                    Logger.e(TAG,"PlayRealRunnableEx p2p start")
                    // For Easy4ip devices the P2P lookup only records success. A synthetic result
                    // with code "0" and source 99 is then pushed through onPlayerResult; on
                    // platform 0 or 1 this queues RePlayEasy4ipRunnable, otherwise it is reported
                    // as an open-platform failure with code "0". This branch always sets p2pTag
                    // true, because video talk turns priorityP2P off.
                    if (mGetStreamDevice.isEasy4ipDevice) {
                        if (getEasy4ipP2PPlayAddress(token, deviceID, channelID, bateMode, mGetStreamDevice) != null) {
                            realProxy.hasGetP2PPortSuccess = true
                        }
                        realProxy.p2pTag = hasAssistStream
                        realProxy.onPlayerResult("", "0",99)
                        return
                    } else {
                        // The RTS flag is 1 for RTSV1/RTSV2 devices; a null address falls through
                        // to the stream-address lookup below.
                        playAddress = getP2PPlayAddress(token, deviceID, channelID, encryptMode, bateMode, if (mGetStreamDevice.ability.contains("RTSV1")||mGetStreamDevice.ability.contains("RTSV2")) 1 else 0, mGetStreamDevice, type, imageSize)
                    }

                }
                if (RunnableRest.getBreakPoint(playHandle)) return

                Logger.d(TAG,"rtspAddress: $playAddress,isEasy4ipDevice:${mGetStreamDevice.isEasy4ipDevice}")
                // Fallback when P2P was skipped or gave no address. Easy4ip devices never take it;
                // with no address they reach the final onPlayFail.
                if (playAddress == null && !mGetStreamDevice.isEasy4ipDevice) {
                    // With a stream address from the device description, the optimized route
                    // builds the URL directly and marks the report as optimized.
                    if(mGetStreamDevice.streamInfo != null) {
                        realProxy.realPlayData?.isOptimize = true
                        Logger.d(TAG,"streamInfo = " + mGetStreamDevice.streamInfo.toString())
                        Logger.d(TAG,"getDeviceStatus, streamAddrs: " + mGetStreamDevice.streamInfo.streamAddr
                                +", platform: " + mGetStreamDevice.platForm
                                +", channelId: " + mGetStreamDevice.streamInfo.channelId)
                        playAddress =
                            getRtspUrl(mGetStreamDevice,
                                token,
                                deviceID,
                                realProxy.createServerParam(mGetStreamDevice.streamInfo.streamAddr),
                                type,
                                imageSize
                            )
                    } else {
                        realProxy.realPlayData?.isOptimize = false
                        // Clearing the stored request here means a later failure of this session
                        // is reported directly, without a retry or replay.
                        realProxy.mRealParameter = null

                        // Builds the assist-stream request from abilities. For example channel 0,
                        // bateMode 1 on an encrypting RTSV2 TCM device gives
                        // "/real/0/1/encrypt/RTSV1/TCM/assistStream".
                        var reqFlag: String? = "/real/" + channelID + "/" + bateMode
                        if (mGetStreamDevice.isEncrypt) {
                            reqFlag += "/encrypt"
                        }
                        if (mGetStreamDevice.ability.contains("RTSV1") || mGetStreamDevice.ability.contains("RTSV2")) {
                            reqFlag += "/RTSV1"
                        }
                        if (mGetStreamDevice.ability.contains("TCM")) {
                            reqFlag += "/TCM"
                        }
                    playAddress =  getPlayAddress(mGetStreamDevice,reqFlag + "/assistStream",token,deviceID,false,type,imageSize,mGetStreamDevice.productId)

                    }
                    Logger.e(TAG,"PlayRealRunnableEx MTS end:$playAddress")

                    if (RunnableRest.getBreakPoint(playHandle)) return

                    // An empty address with no error code is reported as "-999", so the listener
                    // never receives "0" for a failure here.
                    if (mErrorCode != "0" || TextUtils.isEmpty(playAddress)) {
                        Logger.e(TAG,"playRtspReal get play address failed")
                         realProxy.realPlayData?.endTime = System.currentTimeMillis().toString()
                        realProxy.realPlayData?.code = mErrorCode
                        realProxy.realPlayData?.consume = ((realProxy.realPlayData?.endTime ?: "0").toLong() -
                                (realProxy.realPlayData?.beginTime ?: "0").toLong()).toString()
                        realProxy.realPlayData?.streamType = "MTS"
                        realProxy.realPlayData?.isPrivate = mGetStreamDevice.ability.contains("RTSV1") || mGetStreamDevice.ability.contains("RTSV2")
                        val window = realProxy.weakPlayWindow?.get()
                        window?.let {
                            realProxy.realPlayData!!.linkCatchUpCost = PlayManager.getLinkCatchUpCost(window.handle)
                            realProxy.realPlayData!!.streamSourceSwitchCost = PlayManager.getStreamSourceSwitchCost(window.handle)
                        }
                        //Save data action
                        RunnableRest.ReportDataList.getInstance().saveData(realProxy.realPlayData)

                        realProxy.onPlayFail(if (TextUtils.isEmpty(playAddress) && mErrorCode == "0") "-999" else mErrorCode, mErrorMsg, 99)
                        return
                    } else {
                        // A non-P2P address was obtained, so the session is recorded as MTS and
                        // p2pTag ends up false.
                        hasAssistStream = false
                    }
                }
                Logger.d(TAG,"rtspAddress: $playAddress,device.platForm:${mGetStreamDevice.platForm}")
                if (playAddress != null) {
                    // Platform 2 keys are the lowercase MD5 hex of the given key, passed through
                    // computeSecretKey into a 1024-byte buffer. keyInt[0] is then read as the
                    // number of bytes to keep. If computeSecretKey returns false the task ends
                    // without any callback.
                    if (mGetStreamDevice.platForm == 2) {
                        try {
                            val secretKey = MD5Utils.getMD5(decryptKey).lowercase(Locale.getDefault())
                            val encrypter = Encrypter()
                            encrypter.initEncrypter(0)
                            val keyLen = 1024
                            val bytesSecretKey = ByteArray(keyLen)
                            val keyInt = IntArray(1)
                            keyInt[0] = keyLen
                            if (!encrypter.computeSecretKey(secretKey, bytesSecretKey, keyInt)) {
                                Logger.e(TAG,"computeSecretKey failed")
                                return
                            } else {
                                encrypter.destroyEncrypter()
                                val realDeCode = ByteArray(keyInt[0])
                                System.arraycopy(bytesSecretKey, 0, realDeCode, 0, keyInt[0])
                                decryptKey = String(realDeCode)
                            }
                        } catch (e: NoSuchAlgorithmException) {
                            e.printStackTrace()
                        }
                    } else if (mGetStreamDevice.platForm == 3 || mGetStreamDevice.platForm == 4) {
                        if (mGetStreamDevice.encryptMode == 1) {
                            try {
                                decryptKey = MD5Utils.getMD5(decryptKey).lowercase(Locale.getDefault())
                            } catch (e: NoSuchAlgorithmException) {
                                e.printStackTrace()
                            }

                        } else {
                            decryptKey = deviceID
                        }
                    }
                    val hasRTS = if (mGetStreamDevice.ability.contains("RTSV1")
                        || mGetStreamDevice.ability.contains("RTSV2")
                    ) 1 else 0
                    val uri = getOptionalP2PUri(
                        hasRTS,
                        type,
                        channelID,
                        bateMode,
                        encryptMode,
                        imageSize
                    )
                    // RTS devices get the full parameter set with the device's login and salt. The
                    // "second" type passes 1 and "deviceID+channelID", for example "ABC+2", where
                    // "first" passes 0 and "". Non-RTS devices send login credentials only for the
                    // P2P address.
                    val param: PlayerParam
                    if (mGetStreamDevice.ability.contains("RTSV1") || mGetStreamDevice.ability.contains("RTSV2")) {
                        realProxy.realPlayData?.isPrivate = true
                        if ("second" == type) {
                            if(hasAssistStream){
                                realProxy.realPlayData?.streamType = "P2P"
                            }else{
                                realProxy.realPlayData?.streamType = "MTS"
                            }
                            param = PlayerParam(
                                false,
                                playAddress,
                                mGetStreamDevice.devLoginName,
                                mGetStreamDevice.devLoginPassword,
                                encryptMode,
                                decryptKey,
                                0.0,
                                deviceID,
                                "",
                                1,
                                "$deviceID+$channelID",
                                tlsEnable,
                                uri,
                                false,
                                mGetStreamDevice.salt,audioSampleCfg,videoSampleCfg
                            )
                        } else {
                            if(hasAssistStream){
                                realProxy.realPlayData?.streamType = "P2P"
                            }else{
                                realProxy.realPlayData?.streamType = "MTS"
                            }
                            param = PlayerParam(
                                false,
                                playAddress,
                                mGetStreamDevice.devLoginName,
                                mGetStreamDevice.devLoginPassword,
                                encryptMode,
                                decryptKey,
                                0.0,
                                deviceID,
                                "",
                                0,
                                "",
                                tlsEnable,
                                uri,
                                false,
                                mGetStreamDevice.salt,audioSampleCfg,videoSampleCfg
                            )
                        }
                    } else {
                        realProxy.realPlayData?.isPrivate = false
                        if (hasAssistStream) {
                            realProxy.realPlayData?.streamType = "P2P"
                            param =  PlayerParam(false, playAddress, mGetStreamDevice.devLoginName, mGetStreamDevice.devLoginPassword, encryptMode,decryptKey, 0.0, uri, false)
                        } else {
                            realProxy.realPlayData?.streamType = "MTS"
                            param = PlayerParam(false, playAddress, encryptMode, decryptKey, 0.0, uri, false)
                        }

                    }
                    // Recording whether the P2P address was used lets isP2PMax decide on a retry
                    // without P2P if this session fails.
                    realProxy.p2pTag = hasAssistStream
                    realProxy.realPlayData?.streamAddr = mGetStreamDevice.streamInfo?.streamAddr
                    // The context set here is the one current when the worker runs, which may
                    // differ from the one set when the task was queued if stopRtspReal ran in
                    // between.
                    param.setContext(realProxy.mContext)
                    Logger.d(TAG,"streamType:${realProxy.realPlayData?.streamType}")
                    // Audio is started only after playAsync has been issued, and only when the
                    // request asked for it.
                    playWindow.playAsync(param.toJsonString())
                    if (isOpenAudio) {
                        playWindow.playAudio()
                    }
                } else {
                    realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                }
            }
        }



    /**
     * Replays through a plain stream-address lookup using the stored request. The link type is
     * always "first" and the device ID is always the decrypt key. The window is started
     * synchronously with play.
     */
    private class RePlayLorrenoRunnable(private val realProxy: PlayRealProxy, playWindow: PlayWindow) : RunnableRest() {
        private val weak: WeakReference<PlayWindow> = WeakReference(playWindow)

        override        fun run(playHandle: Long) {
            val playWindow = weak.get() ?: return
            // Without a stored request there is nothing to replay, so the failure is reported with
            // the current error fields.
            if (realProxy.mRealParameter == null) {
                realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                return
            }

            // An empty request flag asks only for device status; the stream request is built
            // separately below.
            val mGetStreamDevice = getDeviceStatus(realProxy.mRealParameter!!.token, realProxy.mRealParameter!!.deviceID, "")
            if (RunnableRest.getBreakPoint(playHandle)) return
            if (mErrorCode != "0") {
                realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                return
            }
            // Same ability-driven flag as the worker's fallback, but without "/assistStream". For
            // example channel 1, bateMode 0 on a TCM device gives "/real/1/0/TCM".
            var reqFlag: String? = "/real/" + realProxy.mRealParameter!!.channelID + "/" + realProxy.mRealParameter!!.bateMode
            if (mGetStreamDevice.isEncrypt) {
                reqFlag += "/encrypt"
            }
            if (mGetStreamDevice.ability.contains("RTSV1") || mGetStreamDevice.ability.contains("RTSV2")) {
                reqFlag += "/RTSV1"
            }
            if (mGetStreamDevice.ability.contains("TCM")) {
                reqFlag += "/TCM"
            }
            mGetStreamDevice.isTlsEnable =
                realProxy.mRealParameter != null && realProxy.mRealParameter!!.isTlsEnable
            // imageSize -1 is passed to the address lookup, while the URI below uses the stored
            // imageSize.
            val rtspAddress = getPlayAddress(
                mGetStreamDevice,
                reqFlag, realProxy.mRealParameter!!.token, realProxy.mRealParameter!!.deviceID, false, "first", -1,mGetStreamDevice.productId
            )
            if (RunnableRest.getBreakPoint(playHandle)) return

            if (rtspAddress != null) {
                // Encryption is 1 for an encrypting device and 3 for TCM; unlike the live worker,
                // Easy4ip status does not raise it to 1.
                var encrypt = if (mGetStreamDevice.isEncrypt) 1 else 0
                if (mGetStreamDevice.ability.contains("TCM")) {
                    encrypt = 3
                }
                val hasRTS = if (mGetStreamDevice.ability.contains("RTSV1")
                    || mGetStreamDevice.ability.contains("RTSV2")
                ) 1 else 0
                val uri = getOptionalP2PUri(
                    hasRTS, "first",
                    realProxy.mRealParameter!!.channelID,
                    realProxy.mRealParameter!!.bateMode,
                    encrypt,
                    realProxy.mRealParameter!!.imageSize
                )
                val param: PlayerParam
                // Playback abilities PBSV1/PBSV2 also select the full parameter set here, with
                // empty login fields.
                param = if (mGetStreamDevice.ability.contains("PBSV1") ||
                        mGetStreamDevice.ability.contains("RTSV1") ||
                        mGetStreamDevice.ability.contains("PBSV2") ||
                        mGetStreamDevice.ability.contains("RTSV2")
                ) {
                    PlayerParam(
                        false, rtspAddress, "", "", encrypt, realProxy.mRealParameter!!.deviceID, 0.0, realProxy.mRealParameter!!.deviceID, "", 0, "", realProxy.mRealParameter!!.isTlsEnable, uri, false, mGetStreamDevice.salt
                    )
                } else {
                    PlayerParam(
                        false, rtspAddress, encrypt, realProxy.mRealParameter!!.deviceID, 0.0, uri, false
                    )
                }
                param.setContext(realProxy.mContext)
                realProxy.realPlayData?.streamAddr = mGetStreamDevice.streamInfo?.streamAddr
                Logger.d(TAG,"RePlayLorrenoRunnable")
                playWindow.play(param.toJsonString())
            } else {
                realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
            }
            // Once an address lookup completes, with or without an address, the stored request is
            // cleared, so a second failure is reported instead of replayed again.
            realProxy.mRealParameter = null
        }
    }

    /**
     * Replays an Easy4ip device over NetSDK after a successful P2P lookup. It gets a NetSDK
     * handle, starts the window with channel and bateMode, and watches for disconnects through a
     * login observer.
     */
    private class RePlayEasy4ipRunnable(private val realProxy: PlayRealProxy, playWindow: PlayWindow) : RunnableRest() {
        private val weak: WeakReference<PlayWindow> = WeakReference(playWindow)


        override fun run(playHandle: Long) {
            val playWindow = weak.get() ?: return
            // Both preconditions fail with code "4", which isReplayWithEasy4ip excludes, but this
            // failure goes straight to onPlayFail rather than through onPlayerResult.
            if (realProxy.mRealParameter == null) {
                Logger.e(TAG," RePlayEasy4ipRunnable, Replay failed:[The videoParameter is null]")
                realProxy.onPlayFail("4", mErrorMsg, 99)
                return
            }
            if (!realProxy.hasGetP2PPortSuccess) {
                Logger.e(TAG," RePlayEasy4ipRunnable, Replay failed:[Get p2p Port failed]")
                realProxy.onPlayFail("4", mErrorMsg, 99)
                return
            }

            // The returned device is not used; the call only refreshes mErrorCode, which gates the
            // NetSDK step.
            getDeviceStatus(realProxy.mRealParameter!!.token, realProxy.mRealParameter!!.deviceID,"")

            if (RunnableRest.getBreakPoint(playHandle)) return

            if (mErrorCode != "0") {
                realProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                return
            }
            // A zero handle means no NetSDK session and is reported as code "3". The P2P flag is
            // cleared before that check, so any later replay needs a new P2P lookup.
            val netsdk =  getNetsdk(realProxy.mRealParameter!!.token, realProxy.mRealParameter!!.deviceID, 0)
            realProxy.hasGetP2PPortSuccess = false
            if (netsdk != 0L) {
                val param = PlayerParam(realProxy.mRealParameter!!.channelID, realProxy.mRealParameter!!.bateMode, netsdk)
                param.setContext(realProxy.mContext)
                // A non-zero return from play is reported as code "4".
                if (playWindow.play(param.toJsonString()) != 0) {
                    Logger.e(TAG,"RePlayEasy4ipRunnable, real rePlay failed")
                    realProxy.onPlayFail("4", mErrorMsg, 99)
                }
                // A disconnect of this device ends the session with code "4". onPlayFail then
                // unsubscribes this observer, so only one such report is made.
                realProxy.loginObserver = object : LoginListener.ILoginObserver {
                    override fun onNetSDKDisconnect(deviceSn: String) {
                        realProxy.onPlayFail("4", mErrorMsg, 99)
                    }

                    override fun onLoginResult(type: Int, deviceSn: String, code: Int) {

                    }
                }
                LoginListener.getInstance().subscribe(realProxy.loginObserver, realProxy.mRealParameter!!.deviceID)
            } else {
                realProxy.onPlayFail("3", mErrorMsg, 99)
            }
        }
    }



    /**
     * TAG is shared by the proxy and its nested workers for all log lines.
     */
    companion object {
        private const val TAG = "LCOpenSDK_PlayRealProxy"
    }
}
