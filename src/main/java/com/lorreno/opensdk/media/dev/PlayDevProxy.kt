/*
 * Plays recordings stored on a device into a PlayWindow, either by record file id or by time
 * range, and passes player events back to a LCOpenSDK_PlayBackListener on the main looper.
 * playDevRecord saves the request, starts a new DeviceRecordData report and queues a
 * DeviceInfoPlayTask. That task resolves a Device, from a play token or a network lookup, and
 * queues either PlaybackByFileTask or PlaybackByTimeTask, which pick a P2P or MTS address, derive
 * the decryption key and start the window. Stop, pause, resume and seek are queued through
 * RunnableRest under the same per-window key. Player results arrive as Observable events through
 * update; a failed P2P play re-runs the whole chain with forceMts set, and a started play writes
 * the success report. The fields devicePlayParameter, deviceRecordData, p2pTag and the seek and
 * resume flags are shared by the caller, the queued tasks and the main-looper event handling.
 */
package com.lorreno.opensdk.media.dev

import android.os.Looper
import com.lorreno.common.crypt.Encrypter
import com.lorreno.common.log.Logger
import com.lorreno.common.login.LoginManager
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
import com.lorreno.opensdk.data.DeviceRecordData
import com.lorreno.opensdk.data.InterfaceStatisticsData
import com.lorreno.opensdk.data.InternetUtil
import com.lorreno.opensdk.media.Device
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord
import com.lorreno.opensdk.media.LCOpenSDK_Strore
import com.lorreno.opensdk.media.RunnableRest
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener
import com.lorreno.opensdk.media.dev.listener.IPlayDevProxy
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util
import com.lorreno.opensdk.utils.MD5Utils
import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * One proxy serves one window id. It is an Observer, so player events reach it through update, and
 * it implements IPlayDevProxy for the device record playback calls.
 */
class PlayDevProxy(playWindow: PlayWindow, winID: Int) : BasePlayProxy<LCOpenSDK_PlayBackListener>(playWindow, winID), IPlayDevProxy, Observer {

    companion object {
        private const val LOG_TAG = "LCOpenSDK_PlayDevProxy"
    }

    /**
     * Set to true by PlaybackByTimeTask only when the Easy4ip lookup returns an address; no code
     * in this class sets it back to false.
     */
    private var hasGetP2PPortSuccess = false
    /**
     * Both playback tasks write this as platform == 3, a value they choose when the device ability
     * contains "TCM".
     */
    private var isTCM = false
    /**
     * Snapshot of the last playDevRecord request. It supplies productId and the TLS flag to the
     * tasks and the arguments for the MTS retry in handlePlayerResult. The MTS path without
     * streamInfo sets it to null, which turns off that retry and makes setReplay a no-op.
     */
    private var devicePlayParameter: DevicePlayParameter? = null
    /**
     * Set by seek and cleared by playDevRecord or after a success report; while it is true,
     * reportPlaySuccess writes nothing.
     */
    private var isSeeking = false
    /**
     * Plays the same role as isSeeking, but is set by resume.
     */
    private var isResuming = false
    /**
     * One report record per playDevRecord call, stamped with its begin time. The tasks fill in
     * timings, error code, stream type and encryption mode, and the record is saved either on a
     * task failure or in reportPlaySuccess.
     */
    private var deviceRecordData: DeviceRecordData? = null
    /**
     * True when the last started play used a P2P address. isP2P exposes it, and
     * shouldFallbackToP2P requires it before retrying over MTS.
     */
    private var p2pTag = false

    /**
     * Replaces the listener. handleEvent drops events that arrive while no listener is set.
     */
    override fun setPlayListener(playListener: LCOpenSDK_PlayBackListener) {
        this.playListener = playListener
    }

    /**
     * Marks the proxy STOPPED at once on the calling thread. The failure then reaches the listener
     * directly when already on the main looper, or through handler from any other thread.
     * resultSource is passed through unchanged; the tasks here use 99 for their own lookup
     * failures.
     */
    override fun onPlayFail(errorCode: String, errorMsg: String, resultSource: Int) {
        playState = "STOPPED"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.playListener?.onPlayFail(this.winID, errorCode, errorMsg, resultSource)
        } else {
            handler.post(object : Runnable {
                override fun run() {
                    this@PlayDevProxy.playListener?.onPlayFail(this@PlayDevProxy.winID, errorCode, errorMsg, resultSource)
                }
            })
        }
    }

    /**
     * Follows the same delivery rule as onPlayFail: the state becomes LOADING at once, and the
     * callback runs inline on the main looper or is posted to handler.
     */
    override fun onPlayLoading() {
        playState = "LOADING"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val listener = this.playListener
            listener?.onPlayLoading(this.winID)
        } else {
            handler.post(object : Runnable {
                override fun run() {
                    // The listener is read when the posted runnable runs, so a listener set in
                    // between receives the call.
                    val listener = this@PlayDevProxy.playListener
                    listener?.onPlayLoading(this@PlayDevProxy.winID)
                }
            })
        }
    }

    /**
     * Inner class, so it reads the proxy's current deviceRecordData and weakPlayWindow. It
     * resolves the Device for the request and hands off to a file or time playback task. It serves
     * both the first play and the MTS retry, which differ only in forceMts.
     */
    private inner class DeviceInfoPlayTask(
        deviceProxy: PlayDevProxy,
        window: PlayWindow,
        val token: String,
        val deviceId: String,
        val channelId: Int,
        var decryptKey: String,
        val fileId: String,
        val startTime: Long,
        val endTime: Long,
        val offsetTime: Int,
        val definitionMode: Int,
        val isOpt: Boolean,
        val playToken: String?,
        val forceMts: Boolean
    ) : RunnableRest() {

        /**
         * Holds the window weakly so a queued task does not keep a released window alive; run
         * exits without a callback if the window was collected.
         */
        private val weakWindow: WeakReference<PlayWindow> = WeakReference(window)
        private val deviceProxy = deviceProxy

        /**
         * implicitParam is only passed to RunnableRest.getBreakPoint. That check follows the
         * network lookup, so a cancelled task stops before it touches the report or the listener.
         */
        override fun run(implicitParam: Long) {
            val window = weakWindow.get() ?: return
            var deviceInfo: Device? = null
            // The play token path skips the network call. It needs a non-empty token, a passing
            // RunnableRest.checkPlayTokenKey and a non-empty key from LCOpenSDK_Strore. If any of
            // these fails, deviceInfo stays null and getDeviceStatus is used instead.
            if (!playToken.isNullOrEmpty() && RunnableRest.checkPlayTokenKey()) {
                val encryptKey = LCOpenSDK_Strore.getInstance().getKey()
                if (!encryptKey.isNullOrEmpty()) {
                    deviceInfo = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(playToken, deviceId, encryptKey)
                }
            }
            if (deviceInfo != null) {
                Logger.d(LOG_TAG, "PlayBack routing new optimize...")
                // A device decoded from the token has no request details, so the channel, the
                // definition mode as streamId, and the start and end millisecond times are written
                // into its streamInfo as strings. For example, channelId 3 and definitionMode 1
                // become "3" and "1".
                deviceInfo.streamInfo.channelId = (channelId.toString())
                deviceInfo.streamInfo.streamId = (definitionMode.toString())
                deviceInfo.streamInfo.startTime = (startTime.toString())
                deviceInfo.streamInfo.endTime = (endTime.toString())
            } else {
                // Blocking device status lookup. Its outcome is read from mErrorCode and
                // mErrorMsg, where "0" means success.
                deviceInfo = getDeviceStatus(token, deviceId, "")
                if (RunnableRest.getBreakPoint(implicitParam)) {
                    return
                }
                if (this.mErrorCode != "0") {
                    Logger.e(LOG_TAG, "PlayBackRunnableEx get DeviceInfo failed")
                    // Builds the failure report. endTime is now, and consume is endTime minus
                    // beginTime in milliseconds: beginTime "1000" and endTime "3500" give "2500".
                    // A missing value counts as "0". The two cost figures come from PlayManager
                    // only while the proxy's window still exists.
                    deviceRecordData?.endTime = System.currentTimeMillis().toString()
                    deviceRecordData?.code = this.mErrorCode
                    val final_end = deviceRecordData?.endTime?: "0"
                    val final_start = deviceRecordData?.beginTime ?: "0"
                    val final_consume = final_end.toLong() - final_start.toLong()
                    deviceRecordData?.consume = final_consume.toString()
                    val playWindow: PlayWindow? = this@PlayDevProxy.weakPlayWindow?.get()
                    if (playWindow != null) {
                        deviceRecordData?.linkCatchUpCost = PlayManager.getLinkCatchUpCost(playWindow.getHandle())
                        deviceRecordData?.streamSourceSwitchCost = PlayManager.getStreamSourceSwitchCost(playWindow.getHandle())
                    }
                    // The report is saved before the listener hears of the failure, and 99 is used
                    // as the resultSource.
                    RunnableRest.ReportDataList.getInstance().saveData(deviceRecordData)
                    this@PlayDevProxy.onPlayFail(this.mErrorCode, this.mErrorMsg, 99)
                    return
                }
            }
            // The request's productId and TLS flag replace what the device lookup returned. With
            // no saved request, productId is null and TLS is off.
            deviceInfo!!.productId = deviceProxy.devicePlayParameter?.productId
            deviceInfo?.isTlsEnable = deviceProxy.devicePlayParameter?.isTlsEnable ?: false
            // Chooses the task. A device that is not Easy4ip, with no record or a record without
            // the multi flag, is played by file id. An Easy4ip device or a multi-flag request is
            // played by time range, so multiFlag true with a fileId still goes to
            // PlaybackByTimeTask.
            if (deviceInfo?.isEasy4ipDevice == false &&
                (deviceProxy.deviceRecordData == null || deviceProxy.deviceRecordData?.isMultiFlag == false)
            ) {
                val runnable = PlaybackByFileTask(
                    deviceProxy,
                    deviceRecordData,
                    window,
                    this.token,
                    this.deviceId,
                    this.decryptKey,
                    this.channelId,
                    this.fileId,
                    this.offsetTime.toDouble(),
                    this.isOpt,
                    this.forceMts,
                    playToken,
                    deviceInfo,
                    startTime,
                    endTime
                )
                // Queued under the per-window key that every other task of this proxy also uses.
                RunnableRest.addTask(runnable, window.getHandle().toString() + "PlayWindow", 1, 0)
            } else {
                val runnable = PlaybackByTimeTask(
                    deviceProxy,
                    deviceRecordData,
                    window,
                    this.token,
                    this.deviceId,
                    this.decryptKey,
                    this.channelId,
                    this.startTime,
                    this.endTime,
                    this.definitionMode,
                    this.isOpt,
                    this.forceMts,
                    playToken,
                    deviceInfo
                )
                RunnableRest.addTask(runnable, window.getHandle().toString() + "PlayWindow", 1, 0)
            }
        }
    }

    /**
     * Plays one recording chosen by fileId, or by channel and time range when fileId is empty, and
     * hands offsetTime to the player. It is a nested class, not an inner one, so it reaches the
     * proxy only through proxy and keeps the deviceRecordData it was constructed with.
     */
    private class PlaybackByFileTask(
        val proxy: PlayDevProxy,
        val deviceRecordData: DeviceRecordData?,
        window: PlayWindow,
        val token: String,
        val deviceId: String,
        var decryptKey: String,
        var channelId: Int,
        val fileId: String,
        var offsetTime: Double,
        val isOpt: Boolean,
        var forceMts: Boolean,
        var playToken: String?,
        var device: Device,
        val startTime: Long,
        val endTime: Long
    ) : RunnableRest() {

        private val weakWindow: WeakReference<PlayWindow> = WeakReference(window)

        /**
         * Turns the device's streamInfo into a record-id playback request and sets the encryption
         * fields from the ability value. Later checks win: "PBSV1" or "PBSV2" give type "PBSV1"
         * and encrypt "2", and an ability containing both "HSEncrypt" and "TCM" ends with encrypt
         * "3" while isEncrypt stays true.
         */
        private fun initFileStreamInfo() {
            Logger.d(LOG_TAG, "PlayBackByFile initStreamInfo")
            if (this.device.streamInfo == null) return
            this.device?.streamInfo?.requestType = "playbackByRecordId"
            this.device?.streamInfo?.recordId = this.fileId
            device?.streamInfo?.channelId = (channelId.toString())
            if (this.device!!.getAbility().contains("HSEncrypt")) {
                this.device?.streamInfo?.encrypt = "1"
                this.device?.isEncrypt = true
            } else {
                this.device?.isEncrypt = false
            }
            if (this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2")) {
                this.device?.streamInfo?.type = "PBSV1"
                this.device?.streamInfo?.encrypt = "2"
            }
            if (this.device!!.getAbility().contains("TCM")) {
                this.device?.streamInfo?.encrypt = "3"
            }
        }

        /**
         * Steps in order: fill the report fields, make sure a Device is prepared, choose the
         * platform value, try P2P unless forceMts, fall back to an MTS address, derive the key and
         * start the window. Each failure before the key step saves the report and calls
         * onPlayFail.
         */
        override fun run(implicitParam: Long) {
            val window = weakWindow.get() ?: return
            // recordType and recordId name what was played in the report; here that is the file
            // id.
            deviceRecordData?.recordType = "file"
            deviceRecordData?.recordId = this.fileId
            Logger.d(LOG_TAG, "PlayBackByFile device:" + this.device)
            var rtspAddress: String? = null
            if (this.device != null) {
                if (this.device!!.streamInfo != null) {
                    initFileStreamInfo()
                }
            } else {
                // Uses the same play-token shortcut as DeviceInfoPlayTask when no device was
                // supplied. A device built from the token gets the full initFileStreamInfo, while
                // one from getDeviceStatus only gets its channelId.
                if (playToken != null && playToken!!.isNotEmpty() && RunnableRest.checkPlayTokenKey()) {
                    val encryptKey = LCOpenSDK_Strore.getInstance().getKey()
                    if (encryptKey != null && encryptKey.isNotEmpty()) {
                        this.device = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(playToken, deviceId, encryptKey)
                    }
                }
                if (this.device != null) {
                    initFileStreamInfo()
                } else {
                    // With isOpt set, "/playback/" plus the file id is sent with the lookup;
                    // otherwise an empty string is sent.
                    this.device = getDeviceStatus(
                        this.token,
                        this.deviceId,
                        if (this.isOpt) ("/playback/" + this.fileId) else ""
                    )
                    if (RunnableRest.getBreakPoint(implicitParam)) {
                        return
                    }
                    if (this.mErrorCode != "0") {
                        Logger.e(LOG_TAG, "PlayBackByFileRunnable get DeviceInfo failed")
                        deviceRecordData?.endTime = System.currentTimeMillis().toString()
                        deviceRecordData?.code = this.mErrorCode
                        val final_end = deviceRecordData?.endTime?: "0"
                        val final_start = deviceRecordData?.beginTime ?: "0"
                        val final_consume = final_end.toLong() - final_start.toLong()
                        deviceRecordData?.consume = final_consume.toString()
                        val playWindow: PlayWindow? = proxy.weakPlayWindow?.get()
                        if (playWindow != null) {
                            deviceRecordData?.linkCatchUpCost = PlayManager.getLinkCatchUpCost(playWindow.getHandle())
                            deviceRecordData?.streamSourceSwitchCost = PlayManager.getStreamSourceSwitchCost(playWindow.getHandle())
                        }
                        RunnableRest.ReportDataList.getInstance().saveData(deviceRecordData)
                        // Reports the failure the same way DeviceInfoPlayTask does, with
                        // resultSource 99.
                        proxy.onPlayFail(this.mErrorCode, this.mErrorMsg, 99)
                        return
                    }
                    if (this.device!!.streamInfo != null) {
                        this.device?.streamInfo?.channelId = (channelId.toString())
                    }
                }
            }


            // The report's encryptMode mirrors platform: "0" by default, "1" for an encrypted or
            // Easy4ip device, and "3" for TCM. TCM is checked last, so it overrides "1".
            deviceRecordData?.encryptMode = 0.toString()
            var platform = 0
            if (this.device!!.isEncrypt() || this.device!!.isEasy4ipDevice()) {
                deviceRecordData?.encryptMode = 1.toString()
                platform = 1
            }

            if (this.device!!.getAbility().contains("TCM")) {
                deviceRecordData?.encryptMode = 3.toString()
                platform = 3
            }
            // Written on the shared proxy before any address is fetched, so isTCM reflects this
            // attempt even if the attempt later fails.
            proxy.isTCM = platform == 3
            // TLS comes only from the saved request, replacing the device's own value.
            this.device?.setTlsEnable(proxy.devicePlayParameter?.isTlsEnable ?: false)
            var isP2p = false
            Logger.d(LOG_TAG, "PlayBackByFileRunnable forceMts:$forceMts")
            // With forceMts false, the P2P address is tried first. The private argument is 1 for
            // PBSV1 or PBSV2 devices and 0 otherwise, and a null result falls through to MTS
            // below.
            if (!forceMts) {
                val is_private = (this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2"))
                val p2pPort = getP2PPlayAddress(this.token, this.deviceId, platform, this.fileId, if (is_private) 1 else 0, this.device!!)
                rtspAddress = p2pPort
            }
            // Checked after the P2P lookup, so a cancelled task neither falls back to MTS nor
            // reports anything.
            if (RunnableRest.getBreakPoint(implicitParam)) {
                return
            }
            Logger.d(LOG_TAG, "PlayBackByFileRunnable rtspAddress:$rtspAddress  ,platForm${this.device!!.getPlatForm()}")
            // MTS fallback. A device with streamInfo calls getRtspUrl with server parameters built
            // from streamAddr, and the report is marked optimized. Without streamInfo, a path is
            // built and passed to getPlayAddress.
            if (rtspAddress == null) {
                if (this.device!!.streamInfo != null) {
                    deviceRecordData?.setOptimize(true)
                    rtspAddress = getRtspUrl(this.device!!, this.token, this.deviceId, proxy.createServerParam(this.device!!.streamInfo!!.streamAddr!!), "first", -1)
                } else {
                    deviceRecordData?.setOptimize(false)
                    // Once this is cleared, later player errors on this play cannot trigger the
                    // MTS retry, and the TLS and productId values are gone for any later task.
                    proxy.devicePlayParameter = null
                    // Path examples: fileId "abc" on an encrypted TCM device gives
                    // "/playback/abc/encrypt/TCM". With an empty fileId and channel 2, the path is
                    // "/playback/2/" plus start and end in yyyy_MM_dd_HH_mm_ss form, in the
                    // default time zone, joined by "-".
                    var address = if (android.text.TextUtils.isEmpty(this.fileId)) {
                        val simpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
                        val start = simpleDateFormat.format(Date(startTime))
                        val end = simpleDateFormat.format(Date(endTime))
                        "/playback/$channelId/$start-$end"
                    } else {
                        "/playback/${this.fileId}"
                    }
                    if (this.device!!.isEncrypt()) {
                        address += "/encrypt"
                    }
                    if (this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2")) {
                        address += "/PBSV1"
                    }
                    if (this.device!!.getAbility().contains("TCM")) {
                        address += "/TCM"
                    }
                    rtspAddress = getPlayAddress(this.device!!, address, this.token, this.deviceId, false, "first", -1, this.device!!.getProductId())
                }
                if (RunnableRest.getBreakPoint(implicitParam)) {
                    return
                }
                // Fails when the server reported an error or when the address came back empty. If
                // the address is empty and mErrorCode is "0", the listener gets "-999", so an
                // empty address never appears as code "0"; otherwise the server code is passed on.
                if (this.mErrorCode != "0" || android.text.TextUtils.isEmpty(rtspAddress)) {
                    Logger.e(LOG_TAG, "PlayBackByFileRunnable get playBack address failed")
                    deviceRecordData?.endTime = System.currentTimeMillis().toString()
                    deviceRecordData?.code = this.mErrorCode
                    val final_end = deviceRecordData?.endTime?: "0"
                    val final_start = deviceRecordData?.beginTime?: "0"
                    val final_consume = final_end.toLong() - final_start.toLong()
                    deviceRecordData?.consume = final_consume.toString()
                    deviceRecordData?.setPrivate(this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2"))
                    // Only the MTS fallback reaches this point, so the failure report is tagged
                    // MTS.
                    deviceRecordData?.streamType = "MTS"
                    val playWindow: PlayWindow? = proxy.weakPlayWindow?.get()
                    if (playWindow != null) {
                        deviceRecordData?.linkCatchUpCost = PlayManager.getLinkCatchUpCost(playWindow.getHandle())
                        deviceRecordData?.streamSourceSwitchCost = PlayManager.getStreamSourceSwitchCost(playWindow.getHandle())
                    }
                    RunnableRest.ReportDataList.getInstance().saveData(deviceRecordData)
                    proxy.onPlayFail(if (android.text.TextUtils.isEmpty(rtspAddress) && (this.mErrorCode == "0")) "-999" else this.mErrorCode, this.mErrorMsg, 99)
                    return
                }
            } else {
                // Reaching this branch means the P2P lookup returned an address. That choice sets
                // the P2P stream type and the player parameters below.
                isP2p = true
            }

            if (rtspAddress != null) {
                // Key derivation depends on the device's getPlatForm value, not on the local
                // platform variable. For 2, the lowercase MD5 hex of decryptKey is passed to
                // Encrypter.computeSecretKey.
                if (this.device!!.getPlatForm() == 2) {
                    try {
                        val md5DecryptKey = MD5Utils.getMD5(decryptKey)
                        val lowerCase = md5DecryptKey.lowercase(Locale.getDefault())
                        val encrypter = Encrypter()
                        encrypter.initEncrypter(0)
                        // computeSecretKey gets a 1024-byte buffer, and i_size serves as both
                        // input and output: 1024 goes in, the real key length comes out, and only
                        // that many bytes become the new key string.
                        val newMd5Key = ByteArray(1024)
                        val i_size = IntArray(1)
                        i_size[0] = 1024
                        if (encrypter.computeSecretKey(lowerCase, newMd5Key, i_size)) {
                            encrypter.destroyEncrypter()
                            val key_b = ByteArray(i_size[0])
                            System.arraycopy(newMd5Key, 0, key_b, 0, i_size[0])
                            decryptKey = String(key_b)
                        } else {
                            // Returns before the window is started, so this task gives the
                            // listener neither a failure nor a start.
                            Logger.e("key", "computeSecretKey failed")
                            return
                        }
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    }
                } else if (this.device!!.getPlatForm() == 3 || this.device!!.getPlatForm() == 4) {
                    if (this.device!!.getEncryptMode() == 1) {
                        try {
                            val newMd5Key = MD5Utils.getMD5(decryptKey)
                            val decryptKeyNew = newMd5Key.lowercase(Locale.getDefault())
                            decryptKey = decryptKeyNew
                        } catch (e: NoSuchAlgorithmException) {
                            e.printStackTrace()
                        }
                    } else {
                        // For example, a device with getPlatForm 4 and encryption mode 0 decrypts
                        // with its device id, and the request's psk is not used.
                        decryptKey = deviceId
                    }
                }

                val playerParam: PlayerParam
                // PBSV1 and PBSV2 devices get the long PlayerParam, with login name, password,
                // device id, TLS flag and salt, for both P2P and MTS. The two branches differ only
                // in the stream type written to the report.
                if (this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2")) {
                    deviceRecordData?.setPrivate(true)
                    if (isP2p) {
                        deviceRecordData?.streamType = "P2P"
                        playerParam = PlayerParam(true, rtspAddress, this.device!!.getDevLoginName(), this.device!!.getDevLoginPassword(), platform, decryptKey, offsetTime.toDouble(),
                            this.deviceId, "", 0, "", this.device!!.isTlsEnable(), this.device!!.getSalt())
                    } else {
                        deviceRecordData?.streamType = "MTS"
                        playerParam = PlayerParam(true, rtspAddress, this.device!!.getDevLoginName(), this.device!!.getDevLoginPassword(), platform, decryptKey, offsetTime.toDouble(),
                            this.deviceId, "", 0, "", this.device!!.isTlsEnable(), this.device!!.getSalt())
                    }
                } else {
                    deviceRecordData?.setPrivate(false)
                    // For other devices, the P2P parameters still carry the device login, while
                    // MTS sends only the address, platform, key and offset.
                    if (isP2p) {
                        deviceRecordData?.streamType = "P2P"
                        playerParam = PlayerParam(true, rtspAddress, this.device!!.getDevLoginName(), this.device!!.getDevLoginPassword(), platform, decryptKey, offsetTime.toDouble())
                    } else {
                        deviceRecordData?.streamType = "MTS"
                        playerParam = PlayerParam(true, rtspAddress, platform, decryptKey, offsetTime.toDouble())
                    }
                }

                // mContext comes from the last playDevRecord or stopDevRecord call, so the player
                // is tagged with that session.
                playerParam.setContext(proxy.mContext)
                // p2pTag is set before the play starts, so a PlayerResultEvent for this play sees
                // the right value in shouldFallbackToP2P.
                proxy.p2pTag = isP2p
                Logger.d(LOG_TAG, "playerparam created, isP2p:$isP2p")
                // The file task starts the window with playAsync, while the time task uses play.
                window.playAsync(playerParam.toJsonString())
            } else {
                proxy.onPlayFail(this.mErrorCode, this.mErrorMsg, 99)
            }
        }
    }

    /**
     * Plays the channel's recordings between startTime and endTime at definitionMode. Its
     * structure matches PlaybackByFileTask, with an added Easy4ip P2P lookup and a player offset
     * of 0.0 in every branch.
     */
    private class PlaybackByTimeTask(
        val proxy: PlayDevProxy,
        val deviceRecordData: DeviceRecordData?,
        window: PlayWindow,
        val token: String,
        val deviceId: String,
        var decryptKey: String,
        val channelId: Int,
        val startTime: Long,
        val endTime: Long,
        val definitionMode: Int,
        val isOpt: Boolean,
        val forceMts: Boolean,
        val playToken: String?,
        var device: Device
    ) : RunnableRest() {

        private val weakWindow: WeakReference<PlayWindow> = WeakReference(window)

        /**
         * Receives start and end already formatted as yyyy_MM_dd_HH_mm_ss and writes them, with
         * streamId and channelId, into a time playback request. The encryption fields follow the
         * same ability order as initFileStreamInfo.
         */
        private fun initTimeStreamInfo(startTime: String, endTime: String) {
            Logger.d(LOG_TAG, "PlayBackByTime initStreamInfo")
            if (this.device.streamInfo == null) return
            this.device?.streamInfo?.requestType = "playbackByTime"
            this.device?.streamInfo?.startTime = startTime
            this.device?.streamInfo?.endTime = endTime
            this.device?.streamInfo?.streamId = (definitionMode.toString())
            device?.streamInfo?.channelId = (channelId.toString())
            if (this.device!!.getAbility().contains("HSEncrypt")) {
                this.device?.streamInfo?.encrypt = "1"
                this.device?.isEncrypt = true
            } else {
                this.device?.isEncrypt = false
            }
            if (this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2")) {
                this.device?.streamInfo?.type = "PBSV1"
                this.device?.streamInfo?.encrypt = "2"
            }
            if (this.device!!.getAbility().contains("TCM")) {
                this.device?.streamInfo?.encrypt = "3"
            }
        }

        override fun run(implicitParam: Long) {
            // Both ends are formatted with the default locale and time zone. The same strings feed
            // the report recordId, the stream request, the lookup path and the P2P calls.
            val simpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
            val startDate = simpleDateFormat.format(Date(this.startTime))
            val endDate = simpleDateFormat.format(Date(this.endTime))
            var rtspAddress: String? = null
            val window = weakWindow.get() ?: return
            deviceRecordData?.recordType = "time"
            deviceRecordData?.recordId = "$startDate-$endDate"
            Logger.d(LOG_TAG, "PlayBackByTime  startTime:" + this.startTime + "  start:" + startDate + " device:" + this.device)
            if (this.device != null) {
                if (this.device!!.streamInfo != null) {
                    initTimeStreamInfo(startDate, endDate)
                }
            } else {
                if (playToken != null && playToken!!.isNotEmpty() && RunnableRest.checkPlayTokenKey()) {
                    val encryptKey = LCOpenSDK_Strore.getInstance().getKey()
                    if (encryptKey != null && encryptKey.isNotEmpty()) {
                        this.device = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(playToken, deviceId, encryptKey)
                    }
                }
                if (this.device != null) {
                    initTimeStreamInfo(startDate, endDate)
                } else {
                    // With isOpt, "/playback/" plus the channel and the joined time range is sent
                    // with the lookup. A device from getDeviceStatus only gets its streamId set
                    // here, not the full initTimeStreamInfo.
                    this.device = getDeviceStatus(this.token, this.deviceId, if (this.isOpt) "/playback/$channelId/$startDate-$endDate" else "")
                    if (RunnableRest.getBreakPoint(implicitParam)) {
                        return
                    }
                    if (this.mErrorCode != "0") {
                        Logger.e(LOG_TAG, "PlayBackByTimeRunnable get DeviceInfo failed")
                        deviceRecordData?.endTime = System.currentTimeMillis().toString()
                        deviceRecordData?.code = this.mErrorCode
                        val final_end = deviceRecordData?.endTime?: "0"
                        val final_start = deviceRecordData?.beginTime ?: "0"
                        val final_consume = final_end.toLong() - final_start.toLong()
                        deviceRecordData?.consume = final_consume.toString()
                        val playWindow: PlayWindow? = proxy.weakPlayWindow?.get()
                        if (playWindow != null) {
                            deviceRecordData?.linkCatchUpCost = PlayManager.getLinkCatchUpCost(playWindow.getHandle())
                            deviceRecordData?.streamSourceSwitchCost = PlayManager.getStreamSourceSwitchCost(playWindow.getHandle())
                        }
                        RunnableRest.ReportDataList.getInstance().saveData(deviceRecordData)
                        proxy.onPlayFail(this.mErrorCode, this.mErrorMsg, 99)
                        return
                    }
                    if (this.device!!.streamInfo != null) {
                        this.device?.streamInfo?.streamId = (definitionMode.toString())
                    }
                }
            }

            // Uses the same platform selection as the file task: 0, then 1 for encrypted or
            // Easy4ip devices, then 3 for TCM.
            deviceRecordData?.encryptMode = (0.toString())

            var platform = 0
            if (this.device!!.isEncrypt() || this.device!!.isEasy4ipDevice()) {
                deviceRecordData?.encryptMode = 1.toString()
                platform = 1
            }

            if (this.device!!.getAbility().contains("TCM")) {
                deviceRecordData?.encryptMode = 3.toString()
                platform = 3
            }
            proxy.isTCM = platform == 3
            this.device?.setTlsEnable(proxy.devicePlayParameter?.isTlsEnable ?: false)
            var isp2p = false
            Logger.d(LOG_TAG, "PlayBackByTime forceMts:" + this.forceMts)
            if (!this.forceMts) {
                // An Easy4ip lookup sets rtspAddress and records whether it succeeded. The MTS
                // branch below is skipped for Easy4ip devices, so in that case the code goes
                // straight to the else branch and is marked as P2P.
                if (this.device!!.isEasy4ipDevice()) {
                    // The Easy4ip lookup takes the channel and the formatted times, but none of
                    // the encryption, definition or private arguments that the other P2P call
                    // gets.
                    val easy4ip = getEasy4ipP2PPlayAddress(this.token, this.deviceId, this.channelId, startDate, endDate, this.device!!)
                    if (easy4ip != null) {
                        rtspAddress = easy4ip
                        proxy.hasGetP2PPortSuccess = true
                    }
                } else {
                    val is_private = (this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2"))
                    // The non-Easy4ip P2P lookup gets the encryption flag, definitionMode, the
                    // time strings, and 1 for PBSV1 or PBSV2 devices.
                    val p2pPort = getP2PPlayAddress(this.token, this.deviceId, this.channelId, this.device!!.isEncrypt(), false, this.definitionMode, startDate, endDate, if (is_private) 1 else 0, this.device!!)
                    rtspAddress = p2pPort
                }
            }


            if (RunnableRest.getBreakPoint(implicitParam)) {
                return
            }
            Logger.d(LOG_TAG, "PlayBackByTime rtspAddress00000:$rtspAddress   ,platForm${this.device!!.getPlatForm()}")
            // For an Easy4ip device the MTS branch is skipped, so isp2p is set; if the lookup
            // failed, rtspAddress is still null and the final check below reports a failure
            // through onPlayFail.
            if (rtspAddress == null && !this.device!!.isEasy4ipDevice()) {
                // Same MTS fallback as the file task, but the built path always uses channel and
                // time range; channel 2 on a PBSV2 device gives "/playback/2/", the time range,
                // then "/PBSV1".
                if (this.device!!.streamInfo != null) {
                    deviceRecordData?.setOptimize(true)
                    rtspAddress = getRtspUrl(this.device!!, this.token, this.deviceId, proxy.createServerParam(this.device!!.streamInfo!!.streamAddr!!), "first", -1)
                } else {
                    deviceRecordData?.setOptimize(false)
                    proxy.devicePlayParameter = null
                    var address = "/playback/$channelId/$startDate-$endDate"
                    if (this.device!!.isEncrypt()) {
                        address += "/encrypt"
                    }
                    if (this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2")) {
                        address += "/PBSV1"
                    }
                    if (this.device!!.getAbility().contains("TCM")) {
                        address += "/TCM"
                    }
                    rtspAddress = getPlayAddress(this.device!!, address, this.token, this.deviceId, false, "first", -1, this.device!!.getProductId())
                }


                if (RunnableRest.getBreakPoint(implicitParam)) {
                    return
                }
                // Same failure rule as the file task: an empty address with mErrorCode "0" reaches
                // the listener as "-999".
                if (this.mErrorCode != "0" || android.text.TextUtils.isEmpty(rtspAddress)) {
                    Logger.e(LOG_TAG, "PlayBackByTimeRunnable get play address failed")
                    deviceRecordData?.endTime = System.currentTimeMillis().toString()
                    deviceRecordData?.code = this.mErrorCode
                    val final_end = deviceRecordData?.endTime?: "0"
                    val final_start = deviceRecordData?.beginTime ?: "0"
                    val final_consume = final_end.toLong() - final_start.toLong()
                    deviceRecordData?.consume = final_consume.toString()
                    deviceRecordData?.setPrivate(this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2"))
                    deviceRecordData?.streamType = "MTS"
                    val playWindow: PlayWindow? = proxy.weakPlayWindow?.get()
                    if (playWindow != null) {
                        deviceRecordData?.linkCatchUpCost = PlayManager.getLinkCatchUpCost(playWindow.getHandle())
                        deviceRecordData?.streamSourceSwitchCost = PlayManager.getStreamSourceSwitchCost(playWindow.getHandle())
                    }
                    RunnableRest.ReportDataList.getInstance().saveData(deviceRecordData)
                    proxy.onPlayFail(if (android.text.TextUtils.isEmpty(rtspAddress) && (this.mErrorCode == "0")) "-999" else this.mErrorCode, this.mErrorMsg, 99)
                    return
                }
            } else {
                isp2p = true
            }

            Logger.d(LOG_TAG, "PlayBackByTime rtspAddress11111:$rtspAddress   ,platForm${this.device!!.getPlatForm()}")
            if (rtspAddress != null) {
                // Same key derivation as the file task: MD5 plus computeSecretKey for getPlatForm
                // 2, and MD5 or the device id for 3 and 4.
                if (this.device!!.getPlatForm() == 2) {
                    try {
                        val md5DecryptKey = MD5Utils.getMD5(decryptKey)
                        val lowerCase = md5DecryptKey.lowercase(Locale.getDefault())
                        val encrypter = Encrypter()
                        encrypter.initEncrypter(0)
                        val newMd5Key = ByteArray(1024)
                        val i_size = IntArray(1)
                        i_size[0] = 1024
                        if (encrypter.computeSecretKey(lowerCase, newMd5Key, i_size)) {
                            encrypter.destroyEncrypter()
                            val key_b = ByteArray(i_size[0])
                            System.arraycopy(newMd5Key, 0, key_b, 0, i_size[0])
                            decryptKey = String(key_b)
                        } else {
                            Logger.e("key", "computeSecretKey failed")
                            return
                        }
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    }
                } else if (this.device!!.getPlatForm() == 3 || this.device!!.getPlatForm() == 4) {
                    if (this.device!!.getEncryptMode() == 1) {
                        try {
                            val newMd5Key = MD5Utils.getMD5(decryptKey)
                            val decryptKeyNew = newMd5Key.lowercase(Locale.getDefault())
                            decryptKey = decryptKeyNew
                        } catch (e: NoSuchAlgorithmException) {
                            e.printStackTrace()
                        }
                    } else {
                        decryptKey = this.deviceId
                    }
                }

                val playerParam: PlayerParam
                if (this.device!!.getAbility().contains("PBSV1") || this.device!!.getAbility().contains("PBSV2")) {
                    deviceRecordData?.setPrivate(true)
                    if (isp2p) {
                        deviceRecordData?.streamType = "P2P"
                        playerParam = PlayerParam(true, rtspAddress, this.device!!.getDevLoginName(), this.device!!.getDevLoginPassword(), platform, decryptKey, 0.0, this.deviceId, "", 0, "", this.device!!.isTlsEnable(), this.device!!.getSalt())
                    } else {
                        deviceRecordData?.streamType = "MTS"
                        playerParam = PlayerParam(true, rtspAddress, this.device!!.getDevLoginName(), this.device!!.getDevLoginPassword(), platform, decryptKey, 0.0, this.deviceId, "", 0, "", this.device!!.isTlsEnable(), this.device!!.getSalt())
                    }
                } else {
                    deviceRecordData?.setPrivate(false)
                    if (isp2p) {
                        deviceRecordData?.streamType = "P2P"
                        playerParam = PlayerParam(true, rtspAddress, this.device!!.getDevLoginName(), this.device!!.getDevLoginPassword(), platform, decryptKey, 0.0)
                    } else {
                        deviceRecordData?.streamType = "MTS"
                        playerParam = PlayerParam(true, rtspAddress, platform, decryptKey, 0.0)
                    }
                }

                proxy.p2pTag = isp2p
                playerParam.setContext(proxy.mContext)
                Logger.d(LOG_TAG, "isP2p:" + isp2p)
                // Starts the window with play rather than playAsync; p2pTag is already set, so
                // result events see it.
                window.play(playerParam.toJsonString())
            } else {
                proxy.onPlayFail(this.mErrorCode, this.mErrorMsg, 99)
            }
        }
    }

    /**
     * Starts a new playback and does nothing when the window is gone. Otherwise it records the
     * call name, saves the request for a later retry, creates a new context, shows the render view
     * and starts a new report stamped with the current time. It then queues the device lookup with
     * forceMts false.
     */
    override fun playDevRecord(paramDeviceRecord: LCOpenSDK_ParamDeviceRecord, interfaceName: String) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            val mCall = Call(interfaceName)
            InterfaceStatisticsData.getInstance().setCalls(mCall)
            devicePlayParameter = DevicePlayParameter()
                .setToken(paramDeviceRecord.accessToken)
                .setDeviceID(paramDeviceRecord.deviceID)
                .setDecryptKey(paramDeviceRecord.psk)
                .setChannelID(paramDeviceRecord.channelId)
                .setFileId(paramDeviceRecord.fileId)
                .setStartTime(paramDeviceRecord.startTime)
                .setEndTime(paramDeviceRecord.endTime)
                .setOffsetTime(paramDeviceRecord.offsetTime)
                .setDefinitionMode(paramDeviceRecord.definitionMode)
                .setOpt(paramDeviceRecord.isOpt)
                .setPlayToken(paramDeviceRecord.playToken)
                .setProductId(paramDeviceRecord.productId)
                .setTlsEnable(paramDeviceRecord.tlsEnable)

            // Each request gets a new context; stopDevRecord also renews it.
            mContext = generateContext()
            playWindow.showPlayRander()

            // DeviceInfoPlayTask reads this field when it runs, not when it is queued, and hands
            // that record to the playback task it creates.
            deviceRecordData = DeviceRecordData().apply {
                beginTime = System.currentTimeMillis().toString()
                did = paramDeviceRecord.deviceID
                cid = paramDeviceRecord.channelId
                setMultiFlag(paramDeviceRecord.multiFlag)
                clientNetworkType = InternetUtil.getInstance().getClientNetworkType()
                mobileVersion = InternetUtil.getInstance().getMobileVersion()
            }
            // Clearing both flags lets the first PlayBeganEvent of this request write the success
            // report.
            isSeeking = false
            isResuming = false

            val runnable = DeviceInfoPlayTask(
                this,
                playWindow,
                paramDeviceRecord.accessToken,
                paramDeviceRecord.deviceID,
                paramDeviceRecord.channelId,
                paramDeviceRecord.psk,
                paramDeviceRecord.fileId,
                paramDeviceRecord.startTime,
                paramDeviceRecord.endTime,
                paramDeviceRecord.offsetTime,
                paramDeviceRecord.definitionMode,
                paramDeviceRecord.isOpt,
                paramDeviceRecord.playToken,
                false
            )
            // The key is the window handle plus "PlayWindow". Every task this proxy queues uses
            // that key, with a different numeric argument for each kind of operation.
            RunnableRest.addTask(runnable, playWindow.getHandle().toString() + "PlayWindow", 1, 0)
        }
    }

    /**
     * Stops the window from the queue; like the play tasks, it holds the window weakly.
     */
    private inner class StopDevRecordTask(window: PlayWindow, isKeepLastFrame: Boolean) : RunnableRest() {
        private val weakPlayWindow: WeakReference<PlayWindow> = WeakReference(window)
        private var isKeepLastFrame = false

        init {
            this.isKeepLastFrame = isKeepLastFrame
        }

        override fun run(implicitParam: Long) {
            val playWindow = weakPlayWindow.get()
            if (playWindow != null) {
                playWindow.stop(this.isKeepLastFrame)
            }
        }
    }

    /**
     * Sets STOPPED and renews mContext at once on the caller's thread, then queues the stop.
     * Unless the last frame is kept, the render view is hidden right away, which can be before the
     * queued stop runs.
     */
    override fun stopDevRecord(isKeepLastFrame: Boolean) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            playState = "STOPPED"
            mContext = generateContext()
            val runnable = StopDevRecordTask(playWindow, isKeepLastFrame)
            RunnableRest.addTask(runnable, playWindow.getHandle().toString() + "PlayWindow", 2, 0)
            if (!isKeepLastFrame) {
                playWindow.hidePlayRander()
            }
        }
    }

    /**
     * Reports the transport of the last started play, not whether anything is playing now.
     */
    override fun isP2P(): Boolean {
        return p2pTag
    }

    /**
     * The state becomes PAUSE at once, before the queued pause runs. The recorded call name
     * separates the async and sync forms.
     */
    override fun pause(isAsync: Boolean) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            this.playState = "PAUSE"
            val mCall = Call(if (isAsync) "pauseAsync" else "pause")
            InterfaceStatisticsData.getInstance().setCalls(mCall)
            val runnable = PauseTask(isAsync, playWindow)
            RunnableRest.addTask(runnable, playWindow.getHandle().toString() + "PlayWindow", 5, 0)
        }
    }

    /**
     * Calls pauseAsync or pause depending on the flag; nothing happens if the window is gone.
     */
    private inner class PauseTask(isAsync: Boolean, window: PlayWindow) : RunnableRest() {
        private val isAsync: Boolean = isAsync
        private val weakPlayWindow: WeakReference<PlayWindow> = WeakReference<PlayWindow>(window)

        override fun run(implicitParam: Long) {
            Logger.d(LOG_TAG, "setPlayRate: playWindow$isAsync")
            val playWindow2 = weakPlayWindow.get()
            if (playWindow2 != null) {
                if (isAsync) {
                    Logger.d(LOG_TAG, "pause: async")
                    playWindow2.pauseAsync()
                } else {
                    Logger.d(LOG_TAG, "pause: sync")
                    playWindow2.pause()
                }
            }
        }
    }

    /**
     * Leaves playState unchanged and sets isResuming, so the PlayBeganEvent that follows writes no
     * second success report; the state returns to PLAYING on that event.
     */
    override fun resume(isAsync: Boolean) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            isResuming = true
            val mCall = Call(if (isAsync) "resumeAsync" else "resume")
            InterfaceStatisticsData.getInstance().setCalls(mCall)
            val runnable = ResumeTask(isAsync, playWindow)
            RunnableRest.addTask(runnable, playWindow.getHandle().toString() + "PlayWindow", 4, 0)
        }
    }

    private inner class ResumeTask(isAsync: Boolean, window: PlayWindow) : RunnableRest() {
        private val isAsync: Boolean = isAsync
        private val weakPlayWindow: WeakReference<PlayWindow> = WeakReference<PlayWindow>(window)

        override fun run(implicitParam: Long) {
            Logger.d(LOG_TAG, "setPlayRate: playWindow$isAsync")
            val playWindow2 = weakPlayWindow.get()
            if (playWindow2 != null) {
                if (isAsync) {
                    Logger.d(LOG_TAG, "resume: async")
                    playWindow2.resumeAsync()
                } else {
                    Logger.d(LOG_TAG, "resume: sync")
                    playWindow2.resume()
                }
            }
        }
    }

    /**
     * Unlike the other controls, speed is applied directly on the caller's thread without queuing.
     */
    override fun setPlaySpeed(playSpeed: Float) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            val mCall = Call("setPlaySpeed")
            InterfaceStatisticsData.getInstance().setCalls(mCall)
            playWindow.setPlaySpeed(playSpeed)
        }
    }

    /**
     * Records "seekAsync" for both forms, sets isSeeking so the next start is not reported, and
     * queues the seek. seekSeconds reaches the window unchanged.
     */
    override fun seek(seekSeconds: Long, isAsync: Boolean) {
        val playWindow = weakPlayWindow.get()
        if (playWindow != null) {
            val mCall = Call("seekAsync")
            InterfaceStatisticsData.getInstance().setCalls(mCall)
            // Set before the task is queued, so a PlayBeganEvent from the current play that
            // arrives first is already kept out of the report.
            this.isSeeking = true
            val runnable = SeekTask(isAsync, playWindow, seekSeconds)
            RunnableRest.addTask(runnable, playWindow.getHandle().toString() + "PlayWindow", 3, 0)
        }
    }

    private inner class SeekTask(isAsync: Boolean, window: PlayWindow, seekSeconds: Long) : RunnableRest() {
        private val isAsync: Boolean = isAsync
        private val weakPlayWindow: WeakReference<PlayWindow> = WeakReference<PlayWindow>(window)
        private val seekSeconds: Long = seekSeconds

        override fun run(implicitParam: Long) {
            Logger.d(LOG_TAG, "seek: playWindow$isAsync")
            val playWindow2 = weakPlayWindow.get()
            if (playWindow2 != null) {
                if (isAsync) {
                    Logger.d(LOG_TAG, "seek: async")
                    playWindow2.seekAsync(this.seekSeconds)
                } else {
                    Logger.d(LOG_TAG, "seek: sync")
                    playWindow2.seek(this.seekSeconds)
                }
            }
        }
    }

    /**
     * Observer callback. Events may arrive on any thread; they are handled directly on the main
     * looper or posted to handler.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (Looper.myLooper() === Looper.getMainLooper()) {
            handleEvent(arg)
        } else {
            handler!!.post(object : Runnable {
                override fun run() {
                    handleEvent(arg)
                }
            })
        }
    }

    /**
     * Drops every event while no listener is set and ignores types not listed below. Each event is
     * forwarded with this proxy's winID, and no context check is made here.
     */
    private fun handleEvent(arg: Any?) {
        val playListener = this.playListener ?: return
        when (arg) {
            is PlayerResultEvent -> {
                val context = arg.getContext()
                val code = arg.getCode()
                handlePlayerResult(context, code, arg.getResultSource())
            }
            is ResolutionChangedEvent -> {
                playListener.onResolutionChanged(
                    this.winID,
                    arg.getWidth(),
                    arg.getHeight()
                )
            }
            is PlayBeganEvent -> {
                this.playState = "PLAYING"
                // The success report is written before the listener's onPlayBegin runs.
                reportPlaySuccess()
                playListener.onPlayBegin(this.winID, arg.getContext())
            }
            is PlayFinishedEvent -> {
                playListener.onPlayFinished(this.winID, arg.getContext())
            }
            is ProgressStatusEvent -> {
                playListener.onProgressStatus(
                    this.winID,
                    arg.getContext(),
                    arg.getLogMessage()
                )
            }
            is RecordStopEvent -> {
                playListener.onRecordStop(this.winID, arg.getContext(), arg.getError())
            }
            is ReceiveDataEvent -> {
                playListener.onReceiveData(this.winID, arg.getContext(), arg.getLen())
            }
            is StreamCallbackEvent -> {
                playListener.onStreamCallback(
                    this.winID,
                    arg.getContext(),
                    arg.getData(),
                    arg.getLen()
                )
            }
            is StreamLogInfoEvent -> {
                playListener.onStreamLogInfo(
                    this.winID,
                    arg.getContext(),
                    arg.getLogMessage()
                )
            }
            is ConnectInfoConfigEvent -> {
                playListener.onConnectInfoConfig(
                    this.winID,
                    arg.getContext(),
                    arg.getRequestId(),
                    arg.getIp(),
                    arg.getLocalPort(),
                    arg.getRemotePort()
                )
            }
            is PlayerTimeEvent -> {
                playListener.onPlayTime(this.winID, arg.getContext(), arg.getPlayTime())
            }
        }
    }

    /**
     * Writes the success report for the current record: endTime is now, code is "Success", and
     * consume is endTime minus beginTime ("1000" and "3500" give "2500"). The cost figures are
     * added while the window exists. Nothing is written when there is no record or a seek or
     * resume is pending.
     */
    private fun reportPlaySuccess() {
        Logger.d("logitem", "========>onPlayerResultSuccessForReport")
        if (deviceRecordData == null) {
            return
        }
        if (isSeeking || isResuming) {
            return
        }
        this.deviceRecordData?.endTime = (System.currentTimeMillis().toString())
        this.deviceRecordData?.code = ("Success")
        val final_end = this.deviceRecordData!!.endTime
        val final_start = this.deviceRecordData!!.beginTime
        val final_consume = final_end.toLong() - final_start.toLong()
        this.deviceRecordData?.consume = final_consume.toString()
        var ppw: PlayWindow? = null
        if (this.weakPlayWindow != null) {
            ppw = this.weakPlayWindow?.get()
        }
        if (ppw != null) {
            this.deviceRecordData?.linkCatchUpCost = PlayManager.getLinkCatchUpCost(ppw.getHandle())
            this.deviceRecordData?.streamSourceSwitchCost = PlayManager.getStreamSourceSwitchCost(ppw.getHandle())
        }
        // Saved into the shared RunnableRest.ReportDataList. deviceRecordData is not cleared, so a
        // later start with no seek or resume pending saves the same record again with new times.
        RunnableRest.ReportDataList.getInstance().saveData(this.deviceRecordData)
        // The flags are cleared after a report is saved and whenever playDevRecord starts a new
        // playback. A seek that happens before the first PlayBeganEvent therefore suppresses the
        // report for that first start as well.
        this.isSeeking = false
        this.isResuming = false
    }

    /**
     * Despite the name, true means the running play was P2P and failed with a code that triggers a
     * retry over MTS. With p2pTag true, source 0 with "99" and source 5 with "503007" give true,
     * and source 5 with "3" gives false. Any code gives false when p2pTag is false.
     */
    private fun shouldFallbackToP2P(code: String?, resultSource: Int): Boolean {
        val needFallback = (resultSource == 0 && (code == "3" || code == "99"))
        val needFallbackMklink = (resultSource == 5 && (code == "401000" || code == "503007"))
        return isP2P() && (needFallback || needFallbackMklink)
    }

    /**
     * A qualifying P2P failure re-runs DeviceInfoPlayTask with forceMts true instead of failing. A
     * successful retry sets p2pTag false, so a later failure goes to onPlayFail. Without a saved
     * request, control falls through to the mapping below.
     */
    private fun handlePlayerResult(context: String, code: String, resultSource: Int) {
        Logger.d(LOG_TAG, "onPlayerResult code:$code,resultSource:$resultSource")
        val ppw = weakPlayWindow.get() ?: return
        if (shouldFallbackToP2P(code, resultSource) && devicePlayParameter != null) {
            RunnableRest.addTask(
                DeviceInfoPlayTask(
                    this,
                    ppw,
                    devicePlayParameter!!.token,
                    devicePlayParameter!!.deviceID,
                    devicePlayParameter!!.channelID,
                    devicePlayParameter!!.decryptKey,
                    devicePlayParameter!!.fileId,
                    devicePlayParameter!!.startTime,
                    devicePlayParameter!!.endTime,
                    devicePlayParameter!!.offsetTime,
                    devicePlayParameter!!.definitionMode,
                    devicePlayParameter!!.isOpt,
                    devicePlayParameter!!.playToken,
                    true
                ),
                ppw.getHandle().toString() + "PlayWindow",
                1,
                0
            )
            // Returning here skips onPlayFail, so the listener sees no failure for the P2P
            // attempt, only the retry's outcome.
            return
        }
        // Sources 0 and 5 fail only on the listed codes; other codes from them, and sources other
        // than 0, 3, 5 and 99, give no callback. Source 0 with "2" is ignored, while source 0 with
        // "7" fails with the RTSP message.
        when (resultSource) {
            0 -> {
                when (code) {
                    "-1", "99", "0", "1", "3", "7", "12", "101" -> onPlayFail(code, "rtsp协议错误", resultSource)
                }
            }
            3 -> {
                // For source 3, the player code is ignored and LoginManager's error number for the
                // requested device id is reported. An empty id is used when no request is saved.
                onPlayFail(LoginManager.getInstance().getErrNo(devicePlayParameter?.deviceID ?: "").toString(), "NetSDK错误", resultSource)
            }
            5 -> {
                when (code) {
                    "-1", "400000", "401000", "403000", "404000", "408000", "500000", "503000", "503001",
                    "503006", "503007", "504000", "1000000", "1000005" -> onPlayFail(code, "网络异常", resultSource)
                }
            }
            99 -> {
                // Every code from source 99 is passed through as a failure.
                onPlayFail(code, "开放平台错误", resultSource)
            }
        }
    }

    /**
     * Forwards to the saved request. It has no effect before playDevRecord or after the MTS path
     * cleared the request.
     */
    fun setReplay(replay: Boolean){
        devicePlayParameter?.setReplay(replay)
    }

    /**
     * Device and channel come from the current report record, so both are null until the first
     * playDevRecord and then follow the latest request.
     */
    override fun getDeviceId(): String? {
        return deviceRecordData?.did
    }

    override fun getChannelId(): Int?{
        return deviceRecordData?.cid
    }
}
