/*
 * Declares a view and presenter contract for device monitoring, with no code of its own.
 * IDevMonitorView receives results: login, feeding, battery capacity, light control, Wi-Fi signal,
 * face frames, video rate and play state. IDevMonitorPresenter holds the operations the view
 * calls, and most of them are keyed by a channel id. The view also supplies its Android context
 * through getContext.
 */
package com.melnerio;

import android.content.Context;
import android.view.ViewGroup;

import com.lib.sdk.bean.ElectCapacityBean;
import com.lib.sdk.bean.WifiRouteInfo;
import com.xm.linke.face.FaceFeature;

public class DevMonitorContract {
    public interface IDevMonitorView
    {
        void onLoginResult(boolean success, int errId);
        void onFeedResult(boolean success, byte [] data, String text);
        void onElectCapacityResult(ElectCapacityBean data);
        void onLightCtrlResult(String text);
        void onWiFiSignalLevelResult(WifiRouteInfo info);
        /**
         * Face features arrive together with the stream's width and height, so the receiver can
         * scale them to its own view.
         */
        void onUpdateFaceFrameView(FaceFeature[] features, int streamWidth, int streamHeight);
        void onVideoRateResult(String vRate);
        void onPlayState(int chnId, int state, int msgId);
        Context getContext();
    }

    public interface IDevMonitorPresenter
    {
        void setChannelId(int chnId);
        void initMonitor(int chnId, ViewGroup vg);
        void destroyMonitor(int chnId);
        /**
         * Two overloads: one also passes a device id and password, the other passes only the
         * channel.
         */
        void startMonitor(int chnId, String devId, String devPwd);
        void startMonitor(int chnId);
        void stopMonitor(int chnId);
        void startDoubleIntercom(int chnId);
        void startSingleIntercomAndSpeak(int chnId);
        void stopSingleIntercomAndHear(int chnId);
        void stopIntercom(int chnId);
        void startRecord(int chnId);
        void stopRecord(int chnId);
        void setVideoFlip(int chnId);
        void setVideoFullScreen(int chnId, boolean isFullScreen);
        void addPreset(int chnId, int ptzPreset);
        void turnToPreset(int chnId, int ptzPreset);
        /**
         * Takes no channel id, unlike most presenter operations.
         */
        void setRealTimeEnable(boolean enable);
        void setSpeakerType(int chnId, int type);
        void openVoice(int chnId);
        void closeVoice(int chnId);
        boolean isRecording(int chnId);
        boolean isTalking(int chnId);
        int getStreamType(int chnId);
        int getPlayState(int chnId);
        boolean isVideoFullScreen(int chnId);
        void devicePTZControl(int chnId, int cmd, boolean carryStop);
        void capture(int chnId);
        void capturePicFromDevAndSave(int chnId);
        int changeStream(int chnId);
        void getLightCtrlConfig();
        boolean isSupportLightCtrl();
        boolean isOnlyVertically();
        boolean isOnlyHorizontal();
        void loginDev();
        void feeding(int chnId);
    }
}
