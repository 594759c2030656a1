/*
 * Declares the call-control surface: opening the IoT layer with an engine, user manager, listener
 * and endpoint resolver, placing calls to one device or to all, feeding audio and video frames per
 * channel, binding render surfaces, switching audio capture and playback, and closing channels or
 * every call.
 */
package com.brivaro.iot.api;

import android.util.Size;
import android.view.Surface;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.EndpointResolver;
import com.brivaro.icvss.core.module.user.UserManager;

public interface CallApi {

    void setSurface(int iChannelId, int width, Surface _surface);

    void closeChannel(int iChannelId);

    void audioRecordEnable(boolean on);

    void audioPlayEnable(boolean on);

    void openIOT(ICVSSEngineImpl engine, UserManager userManager, IOTListener iotListener, EndpointResolver dataSource);

    void call(int devType, final String uid, int height, int width);

    void callAll(int height, int width);

    void changeSound(int level);

    void closeAllCall();

    void sendAudioData(int channelId, byte[] data, int sampleRate);

    void sendVideoData(int channelId, byte[] data, int width);

    int getCallCount();

    Size getVideoSize(String bid);

    void capture(String bid, int width, int height);

}
