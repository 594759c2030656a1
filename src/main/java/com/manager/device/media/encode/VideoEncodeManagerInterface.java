/*
 * Declares the camera and talk contract: a camera is opened, its lens can be switched, and a video
 * talk is started that previews on a TextureView with a chosen rate, optional GPU filtering and
 * hardware or software encoding. Audio recording is started and stopped separately, supported
 * sizes are queried per frame rate, and release frees everything.
 */
package com.manager.device.media.encode;

import android.util.Size;
import android.view.TextureView;

import com.lib.sdk.bean.encode.EncodeCameraBean;

public interface VideoEncodeManagerInterface {

    void openCamera();
    void closeCamera();

    /**
     * @param type 前置/后置镜头
     */
    void changeCameraLensType(int type);

    boolean isCameraRecording();

    String createControlCommand(String data);

    boolean startVideoTalk(TextureView textureView, EncodeCameraBean encodeCameraBean, int previewRate,
                           boolean isUseGPUImageFilterTool, boolean isEncodeByHardware);
    /**
     * @param devId 设备id
     * @param inputType 对讲方式
     */
    void controlDevAvTalk(String devId, int inputType);
    
    void stopVideoTalk();

    Size[] getSupportVideoSizeList(int frameRate);

    AudioEncodeManager getAudioEncodeManager();

    void startAudioRecord();

    void stopAudioRecord();

    void release();
}
