/*
 * Restarts playback for an LCOpenSDK_PlayWindow through a P2P port. It checks that the window
 * still exists, has video parameters and has a fetched P2P port. It then queries device status,
 * gets a port with getNetsdk and calls play with a PlayerParam as JSON. Play type 1 plays live
 * with the stream mode from the parameters, and play type 3 plays a time range. After play starts,
 * a login observer is subscribed so that a NetSDK disconnect for the device reports result "4".
 * Other failures report "4" or "3" with 99 through the window, or the status error code through
 * the window listener.
 */
package com.lorreno.opensdk.runnable;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.LoginListener;
import com.lorreno.opensdk.media.RunnableRest;

import java.lang.ref.WeakReference;

public class RePlayEasy4ipRunnable extends RunnableRest
{
    private static final String logTag = "RePlayEasy4ipRunnable";
    /**
     * The window is held weakly. The anonymous observers below read this reference again instead
     * of using the captured window.
     */
    private WeakReference<LCOpenSDK_PlayWindow> windowRef;

    public RePlayEasy4ipRunnable(LCOpenSDK_PlayWindow playWindow)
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
        if(playWindow.getVideoParameter() == null){
            Logger.e(logTag, " RePlayEasy4ipRunnable, Replay failed:[The videoParameter is null]");
            playWindow.onPlayerResult("4", 99);
            return;
        }
        // A P2P port must have been obtained earlier. Otherwise the task reports "4" and stops.
        if (!playWindow.hasGetP2pPortSuccess()) {
            Logger.e(logTag, " RePlayEasy4ipRunnable, Replay failed:[Get p2p Port failed]");
            playWindow.onPlayerResult("4", 99);
            return;
        }
        // Queries device status. The branch below then reads the inherited mErrorCode, where "0"
        // counts as success.
        getDeviceStatus(playWindow.getVideoParameter().getToken(), playWindow.getVideoParameter().getDeviceID(), "");
        // If getBreakPoint returns true for the task's start timestamp, the task returns without
        // calling any callback.
        if (getBreakPoint(startTimeStamp)) {
            return;
        }
        if (mErrorCode.equals("0")) {
            long p2pPort;
            // play type 1: real-time play, 3: playback by time range
            if (playWindow.getVideoParameter().getPlayType() == 1) {
                p2pPort = getNetsdk(playWindow.getVideoParameter().getToken(), playWindow.getVideoParameter().getDeviceID(), 0);
                // The port flag is cleared as soon as a port has been fetched, whether or not the
                // port is usable. A later replay therefore fails the check above unless a new port
                // is obtained first.
                playWindow.setHasGetP2PPortSuccess(false);
                // A port value of 0 means none was obtained and is reported as result "3".
                if (p2pPort != 0L) {
                    PlayerParam param = new PlayerParam(playWindow.getVideoParameter().getChannelID(), playWindow.getVideoParameter().getBateMode(), p2pPort);
                    param.setContext(playWindow.getCustomContext());
                    // play returns 0 on success. Any other value reports "4", but the disconnect
                    // observer below is still registered.
                    boolean playResult = (playWindow.getPlayWindow().play(param.toJsonString()) == 0);
                    if(!playResult){
                        Logger.e(logTag, "RePlayEasy4ipRunnable, real rePlay failed");
                        playWindow.onPlayerResult("4", 99);
                    }
                    // Only onNetSDKDisconnect acts; it reports "4" to the window if the window
                    // still exists. Login results are ignored.
                    playWindow.setLoginObserver(new LoginListener.ILoginObserver() {
                        @Override
                        public void onNetSDKDisconnect(String deviceId) {
                            LCOpenSDK_PlayWindow playWindow = windowRef.get();
                            if(playWindow == null){
                                return;
                            }
                            playWindow.onPlayerResult("4", 99);
                        }

                        @Override
                        public void onLoginResult(int resultCode, String deviceId, int errorCode) {

                        }
                    });
                    // The observer is subscribed under this device ID.
                    LoginListener.getInstance().subscribe(playWindow.getLoginObserver(), playWindow.getVideoParameter().getDeviceID());
                } else {
                    playWindow.onPlayerResult("3", 99);
                }
            } else if (playWindow.getVideoParameter().getPlayType() == 3) {
                p2pPort = getNetsdk(playWindow.getVideoParameter().getToken(),  playWindow.getVideoParameter().getDeviceID(), 0);
                playWindow.setHasGetP2PPortSuccess(false);
                if (p2pPort != 0L) {
                    // Playback uses a fixed stream mode of 1. The start and end times are divided
                    // by 1000, so 90000 and 180000 become 90 and 180.
                    PlayerParam param = new PlayerParam(playWindow.getVideoParameter().getChannelID(), 1,p2pPort,
                            playWindow.getVideoParameter().getStartTime() / 1000,
                            playWindow.getVideoParameter().getEndTime() / 1000, 0);
                    param.setContext(playWindow.getCustomContext());
                    // Unlike the live branch, the return value of play is not checked here.
                    playWindow.getPlayWindow().play(param.toJsonString());
                    playWindow.setLoginObserver(new LoginListener.ILoginObserver() {
                        @Override
                        public void onNetSDKDisconnect(String deviceId) {
                            LCOpenSDK_PlayWindow playWindow = windowRef.get();
                            if(playWindow == null){
                                return;
                            }
                            playWindow.onPlayerResult("4", 99);
                        }

                        @Override
                        public void onLoginResult(int resultCode, String deviceId, int errorCode) {

                        }
                    });
                    LoginListener.getInstance().subscribe(playWindow.getLoginObserver(), playWindow.getVideoParameter().getDeviceID());
                } else {
                    playWindow.onPlayerResult("3", 99);
                }
            }

        } else {
            // The non-zero status code is passed to the window listener together with the window's
            // index.
            playWindow.getWindowListener().onPlayerResult(playWindow.getIndex(), mErrorCode, 99);
        }
    }
}
