/*
 * Plays back a cloud recording in one play window and passes the player's events on to a playback
 * listener. playCloud stores the parameters, starts a report record and queues PlayCloudRunnableEx
 * on the window's task queue. That runnable gets device details from the play token or a
 * device-status request, then fetches the cloud play address, builds a PlayerParam and starts the
 * window. Player events reach update as an Observer and are forwarded on the main thread, and the
 * first successful start of a playback completes and saves the report record. Stop, pause, resume
 * and seek are queued under the same key, the window handle plus "PlayWindow", while the isSeek
 * and isResume flags keep the starts they cause from being reported.
 */
package com.lorreno.opensdk.media.cloud

import android.os.Looper
import android.text.TextUtils
import com.lorreno.common.log.Logger
import com.lorreno.common.play.PlayManager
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
import com.lorreno.opensdk.data.CloudRecordData
import com.lorreno.opensdk.data.InternetUtil
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.media.Device
import com.lorreno.opensdk.media.LCOpenSDK_ParamCloudRecord
import com.lorreno.opensdk.media.LCOpenSDK_Strore
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.cloud.listener.IPlayCloudProxy
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer

/**
 * winID is passed as the first argument of every listener callback, so one listener can serve
 * several windows and still tell them apart.
 */
class PlayCloudProxy(
        playWindow: PlayWindow,
        winID: Int
) : BasePlayProxy<LCOpenSDK_PlayBackListener>(playWindow, winID), IPlayCloudProxy, Observer {

    /**
     * Report record for the current playback. playCloud replaces it, and either the success report
     * or a failure path in the runnable completes it. getDeviceId and getChannelId also read from
     * it.
     */
    private var cloudRecordData: CloudRecordData? = null
    /**
     * Kept so the runnable can read productId and isReplay. Its isReplay value is carried into the
     * parameter built by the next playCloud.
     */
    private var cloudPlayParameter: CloudPlayParameter? = null
    /**
     * Set by seek and resume respectively. Both are cleared by playCloud and after a success
     * report.
     */
    private var isSeek = false
    private var isResume = false
    /**
     * Set by the runnable to true when the prepared playback uses encryption mode 3, which the
     * device's ability string selects when it contains "TCM".
     */
    private var isTCM: Boolean = false

    /**
     * The Observable may notify on any thread. Events are handled at once on the main thread and
     * posted through handler from any other thread, so listener callbacks always run on the main
     * thread.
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

    private fun switchMainThread(arg: Any) {
        // With no listener set, every event is dropped, including PlayBeganEvent, so no success
        // report is saved and playState is not changed.
        if (playListener == null) return
        when (arg) {
            is PlayerResultEvent -> {
                // Result events are not failures in themselves: onPlayerResult filters them by
                // source and code before it reports one.
                val context: String = arg.context
                val code: String = arg.code
                val resultSource = arg.resultSource
                onPlayerResult(context, code, resultSource)
            }
            is ResolutionChangedEvent -> {
                playListener?.onResolutionChanged(winID, arg.width, arg.height)
            }
            is PlayBeganEvent -> {
                // The report is saved before playState becomes PLAYING and before the listener
                // hears of the start.
                onPlayerResultSuccessForReport()
                playState = "PLAYING"
                playListener?.onPlayBegin(winID, arg.context)
            }
            is RecordStopEvent -> {
                playListener?.onRecordStop(winID, arg.context, arg.error)
            }
            is ReceiveDataEvent -> {
                playListener?.onReceiveData(winID, arg.context, arg.len)
            }
            is StreamCallbackEvent -> {
                playListener?.onStreamCallback(winID, arg.context, arg.data, arg.len)
            }
            is ProgressStatusEvent -> {
                playListener?.onProgressStatus(winID, arg.context, arg.logMessage)
            }
            is StreamLogInfoEvent -> {
                playListener?.onStreamLogInfo(winID, arg.context, arg.logMessage)
            }
            is ConnectInfoConfigEvent -> {
                playListener?.onConnectInfoConfig(winID, arg.context, arg.requestId, arg.ip, arg.localPort, arg.remotePort)
            }
            is PlayFinishedEvent -> {
                playListener?.onPlayFinished(winID, arg.context)
            }
            is PlayerTimeEvent -> {
                playListener?.onPlayTime(winID, arg.context, arg.playTime)
            }
        }
    }

    /**
     * 播放成功之后，露点上报需要的数据，在回调成功之后插入内存，如果是seek的部分，不需要在进行另外一次的录点上报
     */
    private fun onPlayerResultSuccessForReport() {
        Logger.d("logitem", "========>onPlayerResultSuccessForReport")
        // Only the first successful start after playCloud is reported. Starts that follow a seek
        // or resume are skipped so one playback is not recorded twice. The flags are cleared on
        // the reporting path and whenever playCloud starts a new playback.
        if (null == cloudRecordData || isSeek || isResume) return
        cloudRecordData?.endTime = System.currentTimeMillis().toString()
        cloudRecordData?.code = "Success"
        // Consume is the elapsed time in milliseconds: with beginTime "1000" and endTime "3500" it
        // is stored as "2500". endTime was set on the line above, and playCloud set beginTime.
        cloudRecordData?.setConsume((cloudRecordData?.endTime?.toLong()!! - cloudRecordData?.beginTime?.toLong()!!).toString())
        val window = weakPlayWindow?.get()
        window?.run {
            // Both costs are read from PlayManager by window handle. If the window has already
            // been collected they are left unset and the record is saved without them.
            cloudRecordData?.setLinkCatchUpCost(PlayManager.getLinkCatchUpCost(handle))
            cloudRecordData?.setStreamSourceSwitchCost(PlayManager.getStreamSourceSwitchCost(handle))
        }
        RunnableRest.ReportDataList.getInstance().saveData(cloudRecordData)
        isSeek = false
        isResume = false
    }

    /**
     * 播放失败的错误回调
     *
     * @param context  直播上下文
     * @param code     错误码
     * @param p_source 错误来源
     */
    private fun onPlayerResult(context: String, code: String, p_source: Int) {
        Logger.d(TAG, "onPlayerResult code:$code,resultSource:$p_source")
        // Source 99 is also the source the runnable passes for its own failures. For source 1,
        // only the listed codes become failures, so source 1 with code "5" is only logged, as is a
        // result from any other source.
        if (p_source == 99) {//开放平台错误 99
            onPlayFail(code, "开放平台错误", p_source)
        } else if (p_source == 1) {// hls播放器错误
            if (code == "0" || code == "4" || code == "7" || code == "11"
                    || code == "13" || code == "15" || code == "14") {
                onPlayFail(code, "hls错误", p_source)
            }
        }
    }

    /**
     * playState changes at once on the calling thread, but the listener is called on the main
     * thread. The runnable calls this from its worker thread, so that path posts.
     */
    override fun onPlayFail(code: String, msg: String, type: Int) {
        playState = "STOPPED"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playListener?.onPlayFail(winID, code, msg, type)
        } else {
            handler.post {
                playListener?.onPlayFail(winID, code, msg, type)
            }
        }
    }

    /**
     * Called by the runnable as its first step, before any network request, so the listener sees
     * loading even if device lookup later fails.
     */
    override fun onPlayLoading() {
        playState = "LOADING"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playListener?.onPlayLoading(winID)
        } else {
            handler.post {
                playListener?.onPlayLoading(winID)
            }
        }
    }

    /**
     * If the window has been collected, nothing happens. Otherwise the stop is queued, but the
     * render view is hidden at once unless the last frame is kept. mContext is replaced before the
     * stop task is queued.
     */
    override fun stopCloud(isKeepLastFrame: Boolean) {
        val window = weakPlayWindow?.get()
        window?.run {
            playState = "STOPPED"
            mContext = generateContext()
            RunnableRest.addTask(object : RunnableRest() {
                override fun run(thread: Long) {
                    stopAsyncEx(isKeepLastFrame)
                }
            }, handle.toString() + "PlayWindow", 2, 0)

            // Hiding happens on the calling thread, ahead of the queued stop.
            if (!isKeepLastFrame) {
                hidePlayRander()
            }

        }
    }

    /**
     * playState becomes PAUSE as soon as the task is queued, not when the window actually pauses.
     * The call is recorded in interface statistics under its sync or async name.
     */
    override fun pause(isAsync: Boolean) {
        val window = weakPlayWindow?.get()
        window?.run {
            playState = "PAUSE"
            val interfaceName = if (isAsync) {
                "pauseAsync"
            } else {
                "pause"
            }
            InterfaceStatisticsData.getInstance().calls = Call(interfaceName)
            RunnableRest.addTask(object : RunnableRest() {
                override fun run(thread: Long) {
                    if (isAsync) {
                        pauseAsync()
                    } else {
                        pause()
                    }
                }
            }, handle.toString() + "PlayWindow", 5, 0)
        }

    }

    /**
     * Unlike pause, resume and seek, this is not queued: inside run the receiver is the
     * PlayWindow, so this.setPlaySpeed calls the window's method directly on the calling thread.
     */
    override fun setPlaySpeed(playSpeed: Float) {
        val window = weakPlayWindow?.get()
        window?.run {
            InterfaceStatisticsData.getInstance().calls = Call("setPlaySpeed")
            this.setPlaySpeed(playSpeed)
        }
    }

    override fun resume(isAsync: Boolean) {
        val window = weakPlayWindow?.get()
        window?.run {
            // Qualified because inside run the receiver is the PlayWindow. Setting it means the
            // next began event is not reported as a new playback.
            this@PlayCloudProxy.isResume = true
            val interfaceName = if (isAsync) {
                "resumeAsync"
            } else {
                "resume"
            }
            InterfaceStatisticsData.getInstance().calls = Call(interfaceName)
            RunnableRest.addTask(object : RunnableRest() {
                override fun run(thread: Long) {
                    if (isAsync) {
                        resumeAsync()
                    } else {
                        resume()
                    }
                }
            }, handle.toString() + "PlayWindow", 4, 0)
        }
    }

    override fun seek(seekSeconds: Long, isAsync: Boolean) {
        val window = weakPlayWindow?.get()
        window?.run {
            InterfaceStatisticsData.getInstance().calls = Call("seekAsync")
            // Marks the next began event as caused by the seek, so it is not saved as another
            // playback report.
            isSeek = true
            RunnableRest.addTask(object : RunnableRest() {
                override fun run(thread: Long) {
                    if (isAsync) {
                        seekAsync(seekSeconds)
                    } else {
                        seek(seekSeconds)
                    }
                }
            }, handle.toString() + "PlayWindow", 3, 0)
        }
    }

    override fun playCloud(paramCloudRecord: LCOpenSDK_ParamCloudRecord, interfaceName: String) {
        val window = weakPlayWindow?.get()
        window?.run {
            InterfaceStatisticsData.getInstance().calls = Call(interfaceName)
            // Read before the parameter is replaced, so a flag set through setReplay carries into
            // this playback. For example, setReplay(true) followed by playCloud makes the runnable
            // use decryptKey as the password for a TCM device.
            val isReplay = cloudPlayParameter?.isReplay == true
            this@PlayCloudProxy.cloudPlayParameter = CloudPlayParameter()
                    .setToken(paramCloudRecord.accessToken)
                    .setDeviceID(paramCloudRecord.deviceID)
                    .setChannelID(paramCloudRecord.channelId)
                    .setDecryptKey(paramCloudRecord.psk)
                    .setRecordRegionId(paramCloudRecord.recordRegionId)
                    .setRecordType(paramCloudRecord.recordType)
                    .setStartTime(paramCloudRecord.offsetTime.toLong())
                    .setTimeout(paramCloudRecord.timeout)
                    .setProductId(paramCloudRecord.productId)
                    .setReplay(isReplay)
                    .setPlayToken(paramCloudRecord.playToken)
            // The runnable copies this context into PlayerParam.context, which ties the player's
            // events to this playback.
            mContext = generateContext()
            showPlayRander()
            //录点上报
            cloudRecordData = CloudRecordData()
            // Cleared here so that the first began event of this playback is reported even if an
            // earlier seek or resume never reached a report.
            this@PlayCloudProxy.isSeek = false
            this@PlayCloudProxy.isResume = false
            cloudRecordData!!.beginTime = System.currentTimeMillis().toString()
            cloudRecordData!!.did = paramCloudRecord.deviceID
            cloudRecordData!!.cid = paramCloudRecord.channelId
            cloudRecordData!!.recordId = paramCloudRecord.recordRegionId
            cloudRecordData!!.clientNetworkType = InternetUtil.getInstance().clientNetworkType
            cloudRecordData!!.mobileVersion = InternetUtil.getInstance().mobileVersion

            // The runnable takes the proxy itself and the window. It holds the window only weakly,
            // and reads cloudRecordData and cloudPlayParameter from the proxy when it runs.
            RunnableRest.addTask(PlayCloudRunnableEx(this@PlayCloudProxy, this,
                    paramCloudRecord.accessToken,
                    paramCloudRecord.deviceID,
                    paramCloudRecord.channelId,
                    paramCloudRecord.psk,
                    paramCloudRecord.recordRegionId,
                    paramCloudRecord.recordType,
                    paramCloudRecord.offsetTime,
                    paramCloudRecord.timeout,
                    paramCloudRecord.playToken), handle.toString() + "PlayWindow", 1, 0)
        }
    }

    override fun setPlayListener(playListener: LCOpenSDK_PlayBackListener) {
        this.playListener = playListener
    }

    /**
     * This has no effect before the first playCloud because the parameter is still null; after
     * that, the value carries forward into later playCloud calls.
     */
    fun setReplay(replay: Boolean) {
        cloudPlayParameter?.setReplay(replay)
    }

    /**
     * Both values come from the report record, so they are null until playCloud has run on a live
     * window.
     */
    override fun getDeviceId(): String? {
        return cloudRecordData?.did
    }

    override fun getChannelId(): Int? {
        return cloudRecordData?.cid
    }


    /**
     * Runs on the window's task queue. It resolves device details, gets the cloud play address and
     * starts the window, and on failure it completes the proxy's report record and calls
     * onPlayFail with source 99.
     */
    private class PlayCloudRunnableEx(
            private val cloudProxy: PlayCloudProxy,
            playWindow: PlayWindow,
            val token: String,
            val deviceID: String,
            val channelID: Int,
            var decryptKey: String,
            val recordRegionId: String,
            val recordType: Int,
            var startTime: Int,
            val timeout: Int,
            var playToken: String?
    ) : RunnableRest() {

        private val weak = WeakReference(playWindow)

        override fun run(thread: Long) {
            // If the window has been collected, the task ends without calling the listener or
            // saving a report.
            val window = weak.get() ?: return
            cloudProxy.onPlayLoading()
            var deviceInfo: Device? = null
            // Device details are parsed locally only when the play token is non-empty,
            // checkPlayTokenKey passes and the stored key is non-empty. In every other case
            // deviceInfo stays null and the network lookup below is used.
            if (!playToken.isNullOrEmpty() && checkPlayTokenKey()) {
                val key = LCOpenSDK_Strore.getInstance().key
                if (!key.isNullOrEmpty()) {
                    deviceInfo = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(playToken, deviceID, key)
                }
            }
            if (deviceInfo != null) {
                Logger.d(TAG, "PlayCloud routing new optimize...")
                val ability = deviceInfo.ability
                // On the token path, the encryption flag is derived solely from whether the
                // ability string contains "HSEncrypt".
                val isExistEncry = ability.contains("HSEncrypt")
                deviceInfo.isEncrypt = isExistEncry
            } else {
                deviceInfo = getDeviceStatus(token, deviceID, "")
                // Checked after each blocking request, so a task stopped in the meantime returns
                // without saving a report or calling the listener.
                if (RunnableRest.getBreakPoint(thread)) return
                if (mErrorCode != "0") {
                    Logger.e(TAG, "PlayCloudRunnableEx get DeviceInfo failed")
                    cloudProxy.cloudRecordData?.endTime = System.currentTimeMillis().toString()
                    cloudProxy.cloudRecordData?.code = mErrorCode
                    // A missing time parses as 0, so the consume value is still a number.
                    val endTime = java.lang.Long.parseLong(cloudProxy.cloudRecordData?.endTime ?: "0")
                    val beginTime = java.lang.Long.parseLong(cloudProxy.cloudRecordData?.beginTime ?: "0")
                    cloudProxy.cloudRecordData?.setConsume(java.lang.Long.toString(endTime - beginTime))
                    val window: PlayWindow? = cloudProxy.weakPlayWindow?.get()
                    window?.run {
                        cloudProxy.cloudRecordData?.setLinkCatchUpCost(PlayManager.getLinkCatchUpCost(handle))
                        cloudProxy.cloudRecordData?.setStreamSourceSwitchCost(PlayManager.getStreamSourceSwitchCost(handle))
                    }
                    RunnableRest.ReportDataList.getInstance().saveData(cloudProxy.cloudRecordData)
                    cloudProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                    return
                }
            }
            // The productId given to playCloud replaces whatever the device lookup returned, both
            // in the address request and in PlayerParam.
            deviceInfo?.productId = cloudProxy.cloudPlayParameter?.productId
            val cloudPlayAddress = getCloudPlayAddress(token, deviceID, channelID, recordRegionId, recordType, deviceInfo?.productId)
            if (RunnableRest.getBreakPoint(thread)) return
            if (mErrorCode != "0" || TextUtils.isEmpty(cloudPlayAddress)) {
                Logger.e(TAG, "PlayCloudRunnableEx get cloud play address failed")
                cloudProxy.cloudRecordData?.endTime = System.currentTimeMillis().toString()
                cloudProxy.cloudRecordData?.code = mErrorCode
                val endTime = java.lang.Long.parseLong(cloudProxy.cloudRecordData?.endTime ?: "0")
                val beginTime = java.lang.Long.parseLong(cloudProxy.cloudRecordData?.beginTime ?: "0")
                cloudProxy.cloudRecordData?.setConsume(java.lang.Long.toString(endTime - beginTime))
                val window: PlayWindow? = cloudProxy.weakPlayWindow?.get()
                window?.run {
                    cloudProxy.cloudRecordData?.setLinkCatchUpCost(PlayManager.getLinkCatchUpCost(handle))
                    cloudProxy.cloudRecordData?.setStreamSourceSwitchCost(PlayManager.getStreamSourceSwitchCost(handle))
                }
                RunnableRest.ReportDataList.getInstance().saveData(cloudProxy.cloudRecordData)
                // An empty address with error code "0" is reported as "-999", so the listener
                // never receives a success code for a failure.
                if (TextUtils.isEmpty(cloudPlayAddress) && mErrorCode == "0")
                    cloudProxy.onPlayFail("-999", mErrorMsg, 99)
                else
                    cloudProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
                return
            }
            if (cloudPlayAddress != null) {
                // An https address uses the encrypted record domain, and any other address uses
                // the plain one.
                val delegateHost: String = if (cloudPlayAddress.startsWith("https")) {
                    getCloudRecordEncryptDomain(token)
                } else {
                    getCloudRecordDomain(token)
                }

                val slicePrefix = "$delegateHost/openapi/generateDavUrlByPath?deviceId=$deviceID&channelId=$channelID&token=$token&productId=${deviceInfo?.productId}"
                // The token is masked only in the log; slicePrefix itself passes the real token to
                // the player.
                Logger.e(TAG, " slicePrefix :: " + slicePrefix.replace("token=$token", "token=***"))
                var pwd = deviceInfo?.devLoginPassword
                //加密模式
                var isEncrypt = 0     //是否加密 0-不加密，1-加密
                // The mode starts at 0 and becomes 1 for an encrypted or Easy4ip device; TCM
                // ability then overrides it. An ability string of "HSEncrypt,TCM" therefore ends
                // with mode 3.
                if (deviceInfo?.isEncrypt == true || deviceInfo?.isEasy4ipDevice == true) {
                    cloudProxy.cloudRecordData?.encryptMode = 1.toString()
                    isEncrypt = 1
                }
                if (deviceInfo?.ability?.contains("TCM") == true) {
                    cloudProxy.cloudRecordData?.encryptMode = 3.toString()
                    isEncrypt = 3
                    // In TCM mode the password is decryptKey for a replay and the device login
                    // password otherwise; outside TCM mode it is always the device login password.
                    pwd = if (cloudProxy.cloudPlayParameter?.isReplay == true) //当重播标志位时，取自定义密码播放，其他情况取标签绑定密码
                        decryptKey
                    else
                        deviceInfo?.devLoginPassword
                }
                cloudProxy.isTCM = isEncrypt == 3
                val playerParam = PlayerParam(cloudPlayAddress,
                        slicePrefix,
                        decryptKey,
                        isEncrypt,
                        startTime,
                        timeout,
                        0,
                        deviceInfo?.devLoginName, pwd,
                        deviceID, deviceInfo?.productId)
                // 拼接context
                playerParam.context = cloudProxy.mContext
                Logger.d(TAG, "PlayCloudRunnableEx params ready, encryptMode:$isEncrypt")
                // The window is started with the parameters serialised to a JSON string, on this
                // task's thread. Success is later reported through the PlayBeganEvent that update
                // receives.
                window.play(playerParam.toJsonString())
            } else {
                Logger.e(TAG, " cloudPlayAddress is null...")
                cloudProxy.onPlayFail(mErrorCode, mErrorMsg, 99)
            }
            return
        }
    }

    companion object {
        private const val TAG = "LCOpenSDK_PlayCloudProxy"
    }
}
