/*
 * Restarts playback for an LCOpenSDK_PlayWindow over an RTSP address. It fetches the device
 * status, builds a path from the play type and the device's encryption flag and ability string,
 * and asks getPlayAddress for an address. It then calls play with a PlayerParam as JSON. Once the
 * status code is "0" and the second break-point check passes, the window's video parameters are
 * cleared whatever the address result. A failed status or a null address is reported through the
 * window listener with mErrorCode and 99.
 */
package com.lorreno.opensdk.runnable;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.RunnableRest;

import java.lang.ref.WeakReference;

public class RePlayLorrenoRunnable extends RunnableRest
{
    private WeakReference<LCOpenSDK_PlayWindow> windowRef;
    private static final String logTag = "RePlayLorrenoRunnable";

    public RePlayLorrenoRunnable(LCOpenSDK_PlayWindow playWindow)
    {
        this.windowRef = new WeakReference<LCOpenSDK_PlayWindow>(playWindow);
    }

    @Override
    public void run(long startTimeStamp)
    {
        final LCOpenSDK_PlayWindow playWindow = windowRef.get();
        if(playWindow == null) {
            return;
        }
        Device device = getDeviceStatus(playWindow.getVideoParameter().getToken(),
                playWindow.getVideoParameter().getDeviceID(), "");
        if (getBreakPoint(startTimeStamp)) {
            return;
        }
        Logger.e(logTag, "RePlayEasy4ipRunnable mErrorCode:"+mErrorCode);
        if (mErrorCode.equals("0")) {
            String rtspAddress;
            String url;
            Logger.e(logTag, "RePlayEasy4ipRunnable getPlayType:"+playWindow.getVideoParameter().getPlayType());
            // The live path is /real/<channel>/<stream mode> plus optional suffixes. For example,
            // channel 0 and mode 1 on an encrypted device with RTSV2 gives
            // /real/0/1/encrypt/RTSV1.
            if (playWindow.getVideoParameter().getPlayType() == 1) {
                url = "/real/" + playWindow.getVideoParameter().getChannelID() + "/" +
                        playWindow.getVideoParameter().getBateMode();
                if (device.isEncrypt()) {
                    url += "/encrypt";
                }
                // RTSV1 and RTSV2 both add the same /RTSV1 suffix. contains matches any substring
                // of the ability string.
                if(device.getAbility().contains("RTSV1") || device.getAbility().contains("RTSV2")){
                    url += "/RTSV1";
                }
                if (device.getAbility().contains("TCM")) {
                    url += "/TCM";
                }
            } else if (playWindow.getVideoParameter().getPlayType() == 3) {
                // Both times are divided by 1000 and joined with a dash. A start of 3000 and an
                // end of 9000 give /playback/<channel>/3-9.
                String time = "" + playWindow.getVideoParameter().getStartTime() / 1000 + "-" + playWindow.getVideoParameter().getEndTime() / 1000;
                url = "/playback/" + playWindow.getVideoParameter().getChannelID() + "/" + time;
                if (device.isEncrypt()) {
                    url += "/encrypt";
                }
                if(device.getAbility().contains("PBSV1") || device.getAbility().contains("PBSV2")){
                    url += "/PBSV1";
                }
                if (device.getAbility().contains("TCM")) {
                    url += "/TCM";
                }
            } else { //vod录像点播
                // Any other play type addresses the recording by its file ID instead of by channel
                // and time.
                url = "/playback/" +  playWindow.getVideoParameter().getFileId();
                if (device.isEncrypt()) {
                    url += "/encrypt";
                }
                if(device.getAbility().contains("PBSV1") || device.getAbility().contains("PBSV2")){
                    url += "/PBSV1";
                }
                if (device.getAbility().contains("TCM")) {
                    url += "/TCM";
                }
            }
            // Beyond the device, path, token, device ID and product ID, the arguments false,
            // "first" and -1 are fixed. A null result means no address was obtained.
            rtspAddress = getPlayAddress(device, url, playWindow.getVideoParameter().getToken(),
                    playWindow.getVideoParameter().getDeviceID(), false, "first", -1,
                    device.getProductId());

            // Checked again after the address request, so an interrupted task starts no play and
            // keeps its video parameters.
            if (getBreakPoint(startTimeStamp)) {
                return;
            }
            Logger.e(logTag, "RePlayEasy4ipRunnable rtspAddress:"+rtspAddress);
            if (rtspAddress != null) {
                // The flag is 0 for a plain device and 1 for an encrypted one. If the device has
                // TCM, the flag is 3 regardless of encryption.
                int encryptFlag = device.isEncrypt() ? 1:0;
                if (device.getAbility().contains("TCM")) {
                    encryptFlag = 3;
                }
                PlayerParam param;
                // Devices with any of these four abilities use the long constructor, which also
                // carries the device ID twice and the salt. The first argument is true for every
                // play type except live (1).
                if(device.getAbility().contains("PBSV1")
                        || device.getAbility().contains("RTSV1")
                        || device.getAbility().contains("PBSV2")
                        || device.getAbility().contains("RTSV2")){
                    param = new PlayerParam(playWindow.getVideoParameter().getPlayType() != 1,
                            rtspAddress,"","",encryptFlag,
                            playWindow.getVideoParameter().getDeviceID(),0.0,playWindow.getVideoParameter().getDeviceID(),
                            "",0,"",false, device.getSalt());
                } else  {
                    param  = new PlayerParam(playWindow.getVideoParameter().getPlayType() != 1,
                            rtspAddress,encryptFlag,
                            playWindow.getVideoParameter().getDeviceID(),0.0);
                }
                param.setContext(playWindow.getCustomContext());
                playWindow.getPlayWindow().play(param.toJsonString());
            } else {
                playWindow.getWindowListener().onPlayerResult(playWindow.getIndex(), mErrorCode, 99);
            }
            // Cleared after every attempt that reached this point, even when no address came back.
            // A later replay therefore needs new parameters set.
            playWindow.setVideoParameter(null);
        } else {
            playWindow.getWindowListener().onPlayerResult(playWindow.getIndex(), mErrorCode, 99);
        }

    }
}
