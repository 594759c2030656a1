/*
 * Runs a two-way audio and video talk session with a device: it starts the talk through FunSDK,
 * opens a Camera2 camera, and pushes YUV camera frames and recorded audio to the talk handle, each
 * with a small JSON header. The calls run in this order. The constructor registers this object for
 * FunSDK results, and startVideoTalk selects the camera, negotiates the size and frame rate into
 * the encode bean, then starts the talk. A successful 5556 result opens the camera, and onOpened
 * builds the ImageReader and the capture session. avTalkHandle gates all sending and control.
 * portrait and previewSize together decide when width and height are swapped in reports, commands
 * and frame conversion.
 */
package com.manager.device.media.encode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.AudioFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Message;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.encode.EncodeAudioBean;
import com.lib.sdk.bean.encode.EncodeCameraBean;
import com.lib.sdk.bean.encode.EncodeVideoBean;
import com.utils.ImageYuvUtils;
import com.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：视频编码(实现视频推流功能)
 */
public class VideoEncodeManager implements
        AudioEncodeManager.OnAudioEncodeListener, VideoEncodeManagerInterface, IFunSDKResult {

    /**
     * Zero means no talk is running. It is set by startVideoTalk and cleared by stopVideoTalk, and
     * every send or control path checks it before calling FunSDK.
     */
    private int avTalkHandle; //对讲句柄

    //======================== FunSDK ==================================

    private Context context;
    /**
     * Starts at 0, is filled by FunSDK.GetId in the constructor, and is passed to DevStartAVTalk
     * so results reach OnFunSDKResult. release unregisters it and zeroes it.
     */
    private int funSdkId;

    /**
     * Taken from the encode bean in applyEncodeConfig. It is read only when ensureAudioEncoder
     * first builds the encoder, so an encoder that already exists keeps its old settings.
     */
    private EncodeAudioBean audioEncodeBean;
    private String deviceId;

    //======================== Camera2 ==================================

    private int frameCount;
    /**
     * Set by startVideoTalk. When previewSize's orientation disagrees with it (portrait but wider
     * than high, or landscape but higher than wide), sizes are reported and sent swapped and
     * frames are converted with sensorOrientation.
     */
    private boolean portrait;

    //摄像头管理器
    private CameraManager cameraManager;
    //开放给上层 回调
    private OnVideoEncodeListener listener;
    //摄像头绑定的view
    private TextureView textureView;
    //imageReader
    private ImageReader imageReader;

    //摄像头对象
    private CameraDevice cameraDevice;
    //预览会话
    private CameraCaptureSession captureSession;
    //预览请求构建
    private CaptureRequest.Builder captureRequestBuilder;

    //摄像头ID
    private String cameraId;
    /**
     * Holds the LENS_FACING value last passed to selectCamera, stored even when no camera matched
     * it.
     */
    private int lensType;
    /**
     * SENSOR_ORIENTATION of the selected camera. It is passed to ImageYuvUtils instead of 0 when
     * the orientations disagree.
     */
    private int sensorOrientation;

    /**
     * MediaRecorder output sizes of the selected camera, refreshed each time the camera is
     * selected or switched.
     */
    private Size[] supportedSizes;  //支持的尺寸
    /**
     * Target size fed to chooseBestSize. It is replaced by the bean's srcwidth and srcheight only
     * when both are positive.
     */
    private Size sourceSize = new Size(864, 480);
    /**
     * Size actually used for the ImageReader and the preview buffer, and reported to the listener.
     * initCameraSize, applyEncodeConfig and changeCameraLensType overwrite it.
     */
    private Size previewSize = new Size(864, 480);
    /**
     * Target number of frames sent per second. It is replaced by the bean's fps when that is
     * positive, and is combined with sendInterval to pick the capture frame rate range.
     */
    private int fps = 8;

    /**
     * Created lazily by ensureAudioEncoder, from startAudioRecord.
     */
    private AudioEncodeManager audioEncodeManager; //音频录制编码对象

    /**
     * Of the three device events, only onOpened starts streaming. onDisconnected and onError both
     * close the device and clear the field, but only a disconnect notifies the listener.
     */
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            cameraDevice.close();
            VideoEncodeManager.this.cameraDevice = null;
            if (listener != null) {
                listener.onCameraCloseResult();
            }
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            // An error closes the device without any listener callback.
            cameraDevice.close();
            VideoEncodeManager.this.cameraDevice = null;
        }

        @Override
        public void onOpened(CameraDevice cameraDevice) {
            // The device must be stored before setupImageReader and startPreviewSession run,
            // because startPreviewSession reads both cameraDevice and imageReader.
            VideoEncodeManager.this.cameraDevice = cameraDevice;
            setupImageReader();
            startPreviewSession();

            if (listener != null) {
                listener.onCameraOpenResult();
            }
        }
    };

    /**
     * Recomputed for every frame from frameIndex and sendInterval.
     */
    private boolean sendFrameFlag = true;
    /**
     * Only one frame in every sendInterval is sent. For example, 16 captured fps with interval 2
     * sends 8. It is reset to 2 on each camera open, and may be raised by applyFpsRange or by the
     * one-second measurement.
     */
    private int sendInterval = 2; // 发送间隔 采集帧率/该参数 = 实际发送帧率
    /**
     * Counts every image acquired, sent or not. A frame is sent when this count is a multiple of
     * sendInterval.
     */
    private long frameIndex = 0;

    /**
     * Time of the first frame in the one-second measurement; 0 means the measurement has not
     * started.
     */
    private long startTime = 0;
    /**
     * Set once the one-second measurement has run, so sendInterval is tuned at most once per
     * camera open.
     */
    private boolean intervalAdjusted = false;

    //==================================================================
    //                      接口
    //==================================================================

    public interface OnVideoEncodeListener extends IFunSDKResult {

        //预览结果
        void onStartCameraResult(boolean result, int width, int height, int fps);
        //关闭视频对讲结果
        void onStopCameraResult(boolean result);
        //摄像头录制到的数据
        void onCameraDataResult(byte[] buffer, int type, int dataLength);
        //打开摄像头的回调
        default void onCameraOpenResult() {}
        /**
         * These default methods do nothing, so a listener need implement only the three result
         * methods. In this class onCameraCloseResult is called only on disconnect.
         */
        default void onCameraCloseResult() {}
    }

    //视频数据
    public static final int CAMERA_DATA_TYPE_YUV = 0;
    public static final int CAMERA_DATA_TYPE_H264 = 1;

    //主动发送数据
    public static final int SEND_DATA_VIDEO = 1;
    /**
     * These values go into the "type" field of the JSON header sent with each DevSendAVTalkData
     * call: 1 for camera frames, 2 for audio.
     */
    public static final int SEND_DATA_AUDIO = 2;

    //==================================================================
    //                      回调
    //==================================================================

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A few message ids are handled here, then every message, handled or not, is still
        // forwarded to the listener.
        switch (msg.what) {
            //对讲控制结果
            case 5559: {
                // A failed control command is resent with seq+1 while seq is below 2. A command
                // first sent with seq 0 is therefore tried at most three times (seq 0, 1 and 2).
                if (msg.arg1 < 0) {
                    if (msgContent.seq < 2) {
                        controlDevAvTalk(msgContent.str, msgContent.seq + 1);
                    }
                }
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "DEV_CONTROL_AV_TALK CODE: [" + msg.arg1 + "]");
                break;
            }

            //停止视频对讲结果
            case 5558: {
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "停止视频对讲:" + msg.arg1);
                if (listener != null) {
                    listener.onStopCameraResult(msg.arg1 < 0 ? false : true);
                }
                break;
            }
            //开始视频对讲结果
            case 5556: {
                // On success the camera is opened only if selectCamera found a camera and the
                // CAMERA permission is granted. The listener's result reflects msg.arg1 alone, not
                // whether the camera opened.
                if (msg.arg1 >= 0) {
                    try {
                        if (cameraId != null) {
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                cameraManager.openCamera(cameraId, cameraStateCallback, null);
                                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "打开摄像头");
                            } else {
                                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "打开摄像头失败，没有权限");
                            }
                        }
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "视频对讲初始化失败:" + msg.arg1);
                }
                if (listener != null) {
                    // With mismatched orientation the dimensions are reported swapped. For
                    // example, portrait with a 864x480 preview reports width 480 and height 864.
                    if ((portrait && previewSize.getWidth() > previewSize.getHeight())
                            || (!portrait && previewSize.getWidth() < previewSize.getHeight())) {
                        listener.onStartCameraResult(msg.arg1 < 0 ? false : true, previewSize.getHeight(),
                                previewSize.getWidth(),
                                fps);
                    } else {
                        listener.onStartCameraResult(msg.arg1 < 0 ? false : true, previewSize.getWidth(),
                                previewSize.getHeight(),
                                fps);
                    }
                }
                break;
            }

            //media 和 主连接 关闭
            case 5103:
            // For these ids the whole talk is torn down and a successful stop is reported. The
            // message is still forwarded to the listener below.
            case 5114:
            case 5513:
                stopVideoTalk();
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "主链接/媒体链接已经断开");
                if (listener != null) {
                    listener.onStopCameraResult(true);
                }
                break;

            default:
                break;
        }

        if (null != listener) {
            listener.OnFunSDKResult(msg, msgContent);
        }

        return 0;
    }

    /**
     * @param context  context
     * @param listener listener
     */
    public VideoEncodeManager(Context context, OnVideoEncodeListener listener, String devId) {
        if (cameraManager == null) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        this.context = context;
        this.listener = listener;
        this.deviceId = devId;
        // GetId returns the id under which FunSDK routes results to this object's OnFunSDKResult.
        funSdkId = FunSDK.GetId(funSdkId, this);
    }

    //==================================================================
    //                      设置参数
    //==================================================================

    /**
     * 切换镜头
     */
    @Override
    public void changeCameraLensType(int lensType) {
        // The current reader and device are closed first, then the camera is reselected. The size
        // is re-chosen from sourceSize, the device is told the new resolution with a
        // switching_resolution command at seq 0, and the camera is reopened. If no camera matches
        // lensType, cameraId keeps the previous camera.
        closeCamera();
        try {
            selectCamera(lensType);
            supportedSizes = cameraManager.getCameraCharacteristics(cameraId).get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(MediaRecorder.class);
            previewSize = chooseBestSize(sourceSize, supportedSizes);
            if ((portrait && previewSize.getWidth() > previewSize.getHeight())
                    || (!portrait && previewSize.getWidth() < previewSize.getHeight())) {
                // Swapped as in the other orientation checks. For example, portrait with an
                // 864x480 preview sends srcwidth 480 and srcheight 864.
                String cmd = buildControlCommand("switching_resolution", previewSize.getHeight(), previewSize.getWidth());
                controlDevAvTalk(cmd, 0);
            } else {
                String cmd = buildControlCommand("switching_resolution", previewSize.getWidth(), previewSize.getHeight());
                controlDevAvTalk(cmd, 0);
            }
            if (cameraId != null) {
                openCamera();
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭摄像头
     */
    @Override
    public void closeCamera() {
        // Each step checks for null first, so repeated calls do nothing further. Clearing
        // captureRequestBuilder makes applyFpsRange return false until a new session builds one.
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        captureRequestBuilder = null;
    }

    /**
     * 设备对讲控制
     */
    @Override
    public void controlDevAvTalk(String cmd, int seq) {
        // Commands issued before startVideoTalk or after stopVideoTalk are dropped without any
        // error.
        if (avTalkHandle != 0) {
            FunSDK.DevControlAVTalk(avTalkHandle, cmd, seq);
        }
    }

    /**
     * 创建控制命令
     */
    @Override
    public String createControlCommand(String cmd) {
        // Passing -1 sizes makes buildControlCommand leave out the info object, so the result
        // holds only the command field.
        return buildControlCommand(cmd, -1, -1);
    }

    /**
     * 获取音频编码对象
     */
    @Override
    public AudioEncodeManager getAudioEncodeManager() {
        return audioEncodeManager;
    }

    /**
     * 获取支持视频尺寸列表
     * 与这个摄像头支持的 视频编码格式，以及 对应的视频编码格式支持的尺寸大小有关
     */
    @Override
    public Size[] getSupportVideoSizeList(int currentCameraId) {
        try {
            // As a side effect this switches the selected camera (cameraId, lensType,
            // sensorOrientation). It returns an empty array if the characteristics cannot be read.
            selectCamera(currentCameraId);
            supportedSizes = cameraManager.getCameraCharacteristics(cameraId).get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(MediaRecorder.class);
            return supportedSizes;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return new Size[]{};
    }

    /**
     * 初始化摄像头尺寸
     */
    public void initCameraSize(int currentWidth, int currentHeight) {
        // Sets the size without checking it against the camera's supported sizes.
        // applyEncodeConfig and changeCameraLensType later replace it.
        previewSize = new Size(currentWidth, currentHeight);
    }

    /**
     * 是否在进行对讲
     */
    @Override
    public boolean isCameraRecording() {
        // Reports only whether a talk handle is held, not whether the camera is open.
        return avTalkHandle != 0;
    }

    /**
     * 音频数据返回的回调
     *
     * @param data   data
     * @param length length
     */
    @Override
    public void onAudioDataResult(byte[] data, int length) {
        // Audio is dropped while no talk runs. Each header carries the wall-clock time in
        // milliseconds as a string and type 2.
        if (avTalkHandle != 0) {
            HashMap<String, Object> sendData = new HashMap<>();
            sendData.put("timestamp", String.valueOf(System.currentTimeMillis()));
            sendData.put("type", SEND_DATA_AUDIO);
            FunSDK.DevSendAVTalkData(avTalkHandle, new Gson().toJson(sendData), data, length);
        }
    }

    //==================================================================
    //                      手动打开摄像头
    //==================================================================

    /**
     * 打开摄像头
     */
    @SuppressLint("MissingPermission")
    @Override
    public void openCamera() {
        try {
            // Does nothing without the CAMERA permission. cameraId must already be chosen by
            // selectCamera.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                cameraManager.openCamera(cameraId, cameraStateCallback, null);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    //==================================================================
    //                      关闭监听
    //==================================================================

    /**
     * 摧毁监听
     */
    @Override
    public void release() {
        // Unregistering first stops further FunSDK results from arriving during teardown. Once
        // cameraManager is cleared, startVideoTalk returns false.
        if (funSdkId != 0) {
            FunSDK.UnRegUser(funSdkId);
            funSdkId = 0;
        }

        stopVideoTalk();

        if (audioEncodeManager != null) {
            audioEncodeManager.release();
        }

        cameraManager = null;
        context = null;
        listener = null;
    }

    /**
     * 开始录音
     */
    @Override
    public void startAudioRecord() {
        // The lazily built encoder gets audio settings only if applyEncodeConfig already ran and
        // supplied audioEncodeBean.
        if (audioEncodeManager == null) {
            ensureAudioEncoder();
        }
        audioEncodeManager.startAudioRecord();
    }

    //==================================================================
    //                      视频对讲
    //==================================================================


    /**
     * 开始视频对讲
     *
     * @param encodeCameraBean encodeCameraBean
     */
    @Override
    public boolean startVideoTalk(TextureView textureView, final EncodeCameraBean encodeCameraBean,
                                  int currentLensType, boolean portrait, boolean isWnsCloud) {
        try {
            // These checks return false before any field is changed.
            if (textureView == null) {
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "textureView is null");
                return false;
            }

            if (encodeCameraBean == null) {
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "encodeCameraBean is null");
                return false;
            }

            if (cameraManager == null) {
                LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "cameraManager is null");
                return false;
            }

            LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "[cameraLensType] is " + currentLensType);

            this.portrait = portrait;

            this.textureView = textureView;

            // With isWnsCloud set, camera selection and size negotiation are skipped: the bean is
            // sent as given, and previewSize and fps keep their earlier values. If cameraId was
            // never set, a successful start does not open a camera.
            if (!isWnsCloud) {
                selectCamera(currentLensType);
                applyEncodeConfig(encodeCameraBean, portrait);
            }

            // The bean is serialized after applyEncodeConfig has rewritten its sizes, so the
            // device learns the negotiated resolution. The start result arrives later as message
            // 5556, and true is returned whatever handle comes back.
            avTalkHandle = FunSDK.DevStartAVTalk(funSdkId, deviceId, new Gson().toJson(encodeCameraBean), 5000, 0);
            return true;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 停止音频录制
     */
    @Override
    public void stopAudioRecord() {
        if (audioEncodeManager != null) {
            audioEncodeManager.stopAudioRecord();
        }
    }

    /**
     * 停止视频对讲
     */
    @Override
    public void stopVideoTalk() {
        // The camera and audio are stopped before the handle is released, so no new data is sent
        // to a stopped talk.
        closeCamera();
        stopAudioRecord();
        if (avTalkHandle != 0) {
            FunSDK.DevStopAVTalkData(avTalkHandle);
            avTalkHandle = 0;
        }
    }

    //==================================================================
    //                      私有函数
    //==================================================================

    /**
     * 设置摄像头的fps
     */
    private boolean applyFpsRange() throws CameraAccessException {
        // Works only once captureRequestBuilder exists and returns false otherwise. Only
        // manufacturers whose name contains sony or xperia have their available ranges scanned.
        // All others get a fixed range of fps*sendInterval.
        Range<Integer> bestRange = null;
        if (captureRequestBuilder != null) {
            Range<Integer>[] ranges = cameraManager
                    .getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

            String phoneModel = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
            if (phoneModel.contains("sony") || phoneModel.contains("xperia")) {
                LogUtils.debugInfo("[VideoEncodeFPSRange]", "current mobile model is Sony phone!");
                // The scan runs from the end of the list and takes the first fixed range (lower
                // equals upper) it finds.
                for (int i = ranges.length - 1; i >= 0; i--) {
                    Range<Integer> range = ranges[i];
                    //静态fps
                    if (range.getLower().equals(range.getUpper())) {
                        bestRange = ranges[i];
                        // For example, a fixed 30 fps range with fps 8 gives ceil(30/8) = 4, so
                        // roughly 7.5 frames per second are sent.
                        sendInterval = (int) Math.ceil((double) ranges[i].getUpper() / (double) (fps * 1.0));
                        LogUtils.debugInfo("[VideoEncodeFPSRange]", "current find maxStaticRange,  range lower:"
                                + ranges[i].getLower() + "  range upper : " + ranges[i].getUpper());
                        break;
                    }
                }
            }
            if (bestRange != null) {
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, bestRange);
            } else {
                // For example, fps 8 with the default interval 2 requests a fixed 16 to 16 fps
                // range.
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                        Range.create(fps * sendInterval, fps * sendInterval));
            }
            LogUtils.debugInfo("[VideoEncodeFPSRange]", "needSendInterval :[" + sendInterval + "]");
            return true;
        }
        return false;
    }

    /**
     * 初始化音频编码参数
     */
    private void ensureAudioEncoder() {
        // A bit depth of 8 selects 8-bit PCM and any other value selects 16-bit. Registering this
        // object routes recorded audio to onAudioDataResult.
        if (audioEncodeManager == null) {
            audioEncodeManager = new AudioEncodeManager(context);
            if (audioEncodeBean != null) {
                audioEncodeManager.initAudio(audioEncodeBean.getSampleRate(),
                        audioEncodeBean.getBit() == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
                        2);
            }
            audioEncodeManager.setOnAudioEncodeListener(this);
        }
    }

    /**
     * 设置 YUVImageReader数据回调
     */
    private void setupImageReader() {
        // 重置帧率统计
        sendFrameFlag = true;
        // Each camera open restarts frame skipping and the one-second measurement from interval 2.
        sendInterval = 2;
        frameIndex = 0;
        startTime = 0;
        intervalAdjusted = false;
        frameCount = 0; // 1s内回调的帧数

        // The reader matches previewSize in YUV_420_888 and holds two images. acquireLatestImage
        // skips older queued images, and try-with-resources closes each one so the reader keeps
        // free buffers.
        imageReader = ImageReader.newInstance(previewSize.getWidth(),
                previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
        imageReader.setOnImageAvailableListener(reader -> {
            try (Image image = reader.acquireLatestImage()) {
                //这里拿到的就是YUV的数据了
                if (image != null) {

                    // 1s计时并调整丢帧间隔
                    if (!intervalAdjusted) {
                        // During the first second frames are counted. After that, if the count
                        // exceeds fps*sendInterval by more than 1, the interval becomes
                        // ceil(frameCount/fps). For example, with fps 8, interval 2 and 30 frames:
                        // 30 - 16 = 14, so the interval becomes ceil(3.75) = 4. A slower camera
                        // never lowers the interval.
                        if (startTime == 0) startTime = System.currentTimeMillis();
                        if ((System.currentTimeMillis() - startTime) > 1000) {
                            if (frameCount - fps * sendInterval > 1) {
                                sendInterval = (int) Math.ceil((double) frameCount / (double) (fps * 1.0));
                                LogUtils.debugInfo("[VideoEncodeFPSRange]", "current needSendInterval changed to " + sendInterval);
                            } else {
                                LogUtils.debugInfo("[VideoEncodeFPSRange]", "current needSendInterval is correct, no need change");
                            }
                            intervalAdjusted = true;
                        } else {
                            frameCount++;
                        }
                    }

                    // 根据 sendInterval 跳帧
                    sendFrameFlag = frameIndex % sendInterval == 0;
                    if (sendFrameFlag) {
                        sendFrameFlag = false;

                        byte[] data;
                        // Mismatched orientation passes sensorOrientation to the conversion,
                        // otherwise 0.
                        if ((portrait && previewSize.getWidth() > previewSize.getHeight())
                                || (!portrait && previewSize.getWidth() < previewSize.getHeight())) {
                            data = ImageYuvUtils.getBytesFromImageAsType(image, 0, sensorOrientation);
                        } else {
                            data = ImageYuvUtils.getBytesFromImageAsType(image, 0, 0);
                        }

                        // The frame is converted before the handle check, and is discarded if no
                        // talk is running.
                        if (avTalkHandle != 0) {
                            long delay = System.currentTimeMillis();
                            HashMap<String, Object> sendData = new HashMap<>();
                            sendData.put("timestamp", String.valueOf(delay));
                            sendData.put("type", SEND_DATA_VIDEO);
                            FunSDK.DevSendAVTalkData(avTalkHandle, new Gson().toJson(sendData),
                                    data, data.length);
                        }
                    }

                    // 帧序号递增
                    frameIndex++;
                }
            } catch (Exception e) {
                // The exception is caught inside the listener, so one failing frame is logged and
                // the following frames are still handled.
                e.printStackTrace();
            }
        }, null);
    }

    /**
     * If the characteristics cannot be read, sensorOrientation keeps its previous value.
     */
    private void readSensorOrientation() {
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            // 相机影像方向
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择摄像头
     */
    private void selectCamera(int currentCameraId) throws CameraAccessException {
        // The first camera whose LENS_FACING equals the argument wins, and its orientation is read
        // at once. If none matches, cameraId is left unchanged.
        lensType = currentCameraId;
        for (String item : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(item);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing == currentCameraId) {
                cameraId = item;
                readSensorOrientation();
                break;
            }
        }
    }

    /**
     * 开始预览会话
     */
    private void startPreviewSession() {
        // Needs imageReader and cameraDevice already set, which onOpened ensures. The frame rate
        // range is applied before the targets are added. The reader surface is always a target.
        // The preview surface is added only when the TextureView already has a SurfaceTexture;
        // otherwise frames still stream without an on-screen preview.
        try {
            List<Surface> surfaceList = new ArrayList<>();
            Surface encoderSurface = imageReader.getSurface();
            captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            applyFpsRange();
            captureRequestBuilder.addTarget(encoderSurface);
            surfaceList.add(encoderSurface);

            if (textureView != null) {
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                if (surfaceTexture != null) {
                    // The preview buffer is sized to previewSize so that both outputs use the same
                    // size.
                    surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                    Surface previewSurface = new Surface(surfaceTexture);
                    captureRequestBuilder.addTarget(previewSurface);
                    surfaceList.add(previewSurface);
                }
            }

            cameraDevice.createCaptureSession(surfaceList, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                    // If the camera was closed before configuration finished, the new session is
                    // not used.
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = cameraCaptureSession;
                    try {
                        // The request takes the builder's state at this moment and runs with no
                        // capture callback or handler.
                        captureSession.setRepeatingRequest(captureRequestBuilder.build(), null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {

                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择合适的尺寸
     */
    private void applyEncodeConfig(EncodeCameraBean encodeCameraBean, boolean portrait) throws CameraAccessException {
        // The bean is rewritten in place so the JSON sent to the device matches what the camera
        // will deliver. cameraId must be set. If videoinfo is null, nothing changes,
        // audioEncodeBean included.
        supportedSizes = cameraManager.getCameraCharacteristics(cameraId).get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(MediaRecorder.class);
        EncodeVideoBean encodeVideoBean = encodeCameraBean.getVideoinfo();
        if (encodeVideoBean != null) {
            if (encodeVideoBean.getSrcwidth() > 0 && encodeVideoBean.getSrcheight() > 0) {
                sourceSize = new Size(encodeVideoBean.getSrcwidth(), encodeVideoBean.getSrcheight());
            }
            // sourceSize stays 864x480 unless the bean supplied both a positive width and a
            // positive height.
            previewSize = chooseBestSize(sourceSize, supportedSizes);
            if ((portrait && previewSize.getWidth() > previewSize.getHeight())
                    || (!portrait && previewSize.getWidth() < previewSize.getHeight())) {
                // For example, portrait with an 864x480 choice writes 480 as width and 864 as
                // height for both the source and destination fields.
                encodeVideoBean.setSrcwidth(previewSize.getHeight());
                encodeVideoBean.setSrcheight(previewSize.getWidth());
                encodeVideoBean.setDstwidth(previewSize.getHeight());
                encodeVideoBean.setDstheight(previewSize.getWidth());
            } else {
                encodeVideoBean.setSrcwidth(previewSize.getWidth());
                encodeVideoBean.setSrcheight(previewSize.getHeight());
                encodeVideoBean.setDstwidth(previewSize.getWidth());
                encodeVideoBean.setDstheight(previewSize.getHeight());
            }
            if (encodeVideoBean.getFps() > 0) {
                fps = encodeVideoBean.getFps();
            }
            audioEncodeBean = encodeCameraBean.getAudioinfo();
        }
    }

    /**
     * With positive sizes, the command object also gets an info object whose source and
     * destination width and height are both set to the given values. Otherwise it holds only the
     * command.
     */
    private String buildControlCommand(String command, int width, int height) {
        JSONObject cmdObject = new JSONObject();
        cmdObject.put("command", command);
        if (width > 0 && height > 0) {
            JSONObject infoObject = new JSONObject();
            infoObject.put("srcwidth", width);
            infoObject.put("srcheight", height);
            infoObject.put("dstwidth", width);
            infoObject.put("dstheight", height);
            cmdObject.put("info", infoObject);
        }
        return cmdObject.toJSONString();
    }

    /**
     * Only sizes with an area no larger than the target are considered. An exact or transposed
     * match returns at once. If no size is small enough, the target itself is returned even if the
     * camera does not list it.
     */
    private Size chooseBestSize(Size target, Size[] available) {
        Size best = target;
        List<Size> sizes = new ArrayList<>();
        double targetHW = target.getWidth() / (double) (target.getHeight() * 1.0);
        double targetWH = target.getHeight() / (double) (target.getWidth() * 1.0);
        long minSize = (long) target.getWidth() * target.getHeight();
        for (Size size : available) {
            if ((long) size.getWidth() * size.getHeight() <= minSize) {
                if (size.getWidth() == target.getWidth() && size.getHeight() == target.getHeight()) {
                    return size;
                } else if (size.getWidth() == target.getHeight() && size.getHeight() == target.getWidth()) {
                    return size;
                }
                // Without aspect-ratio candidates, the result is the last small-enough size in
                // list order.
                best = size;
                double d = size.getWidth() / (double) (size.getHeight() * 1.0);
                // A size is a candidate when its width/height ratio lies within 0.6 to 1.15 times
                // the target ratio or its inverse. For target 864x480 (1.8), that window is 1.08
                // to 2.07, so 640x480 (1.33) and 720x480 (1.5) qualify.
                if (targetHW * 0.6 <= d && d <= targetHW * 1.15) {
                    sizes.add(size);
                } else if (targetWH * 0.6 <= d && d <= targetWH * 1.15) {
                    sizes.add(size);
                }
            }
        }
        if (!sizes.isEmpty()) {
            // best is cleared here but is always set again, because the first candidate's score is
            // below Double.MAX_VALUE.
            best = null;
            double mh = Double.MAX_VALUE;
            double mr = Double.MAX_VALUE;
            for (Size size : sizes) {
                double d = size.getWidth() / (double) (size.getHeight() * 1.0);
                // The score is the absolute sum of the height and width differences. In the
                // example, 720x480 scores 144 and beats 640x480 at 224.
                double hw = Math.abs((size.getHeight() - target.getHeight()) + (size.getWidth() - target.getWidth()));
                // Each candidate's ratio is compared with the target ratio of its own orientation:
                // landscape candidates with the landscape ratio and portrait candidates with the
                // portrait ratio. This distance only breaks ties between equal size scores.
                double r = targetHW >= targetWH
                        ? (d > 1 ? Math.abs(targetHW - d) : Math.abs(targetWH - d))
                        : (d > 1 ? Math.abs(targetWH - d) : Math.abs(targetHW - d));
                if (hw < mh) {
                    LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "w:" + size.getWidth() + " h:" + size.getHeight());
                    best = size;
                    mr = r;
                    mh = hw;
                } else if (hw == mh && r < mr) {
                    LogUtils.debugInfo("[APP_VIDEO_ENCODE]->", "w:" + size.getWidth() + " h:" + size.getHeight());
                    best = size;
                    mr = r;
                }
            }
        }
        return best;
    }
}
