/*
 * Runs one video player inside a container view. It builds the rendering SurfaceView that fits the
 * current fish-eye video type, lays a RelativeLayout on top holding tips text, a play button and a
 * loading spinner, and binds an SDK play handle to that surface. SDK results arrive in
 * OnFunSDKResult, which turns message ids into play states and listener callbacks; setPlayState
 * then decides which overlay views show and runs the timed buffering progress text. Fish-eye
 * frames are cached in FishEyeParamsCache under device id plus channel and turned into
 * FishEyeParams. When new params no longer fit the current surface class, the surface is rebuilt
 * and the play handle is bound to it again. Teardown grows in scope from stopPlay to destroyPlay
 * to release.
 */
package com.manager.device.media;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.decoder.DecoderManaer;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.ATTR_WITH_HEITH;
import com.lib.sdk.struct.MultiLensParam;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;
import com.manager.db.DevDataCenter;
import com.manager.device.fisheye.FishEyeCorrectManager;
import com.manager.device.fisheye.FishEyeParams;
import com.manager.device.fisheye.FishEyeParamsCache;
import com.manager.device.fisheye.FishEyeVidType;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.utils.FileUtils;
import com.utils.LogUtils;
import com.utils.MediaUtils;
import com.vatics.dewarp.FecCenter;
import com.vatics.dewarp.GL2JNIView;
import com.video.opengl.GLSurfaceView20;
import com.video.opengl.OnPlayViewTouchListener;
import com.xm.UIUtils;
import com.xm.ui.media.MultiWinView;
import com.xm.ui.widget.SwitchFishEyeView;
import com.xmgl.vrsoft.VRSoftGLView;

import demo.xm.com.libxmfunsdk.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 播放管理基础类
 *
 * @param <T>
 * @param <I>
 */
public abstract class MediaManager<T extends PlayerAttribute, I extends MediaManager.OnMediaManagerListener>
        implements MediaManagerInterface, IFunSDKResult, FishEyeCorrectManager.OnFishEyeCorrectListener {
    /**
     * Candidate values for playMode; setPlayMode stores whatever int it is given without checking
     * it against these.
     */
    public static final int PLAY_MONITOR = 0;
    public static final int PLAY_DEV_PLAYBACK = 1;
    public static final int PLAY_CLOUD_PLAYBACK = 2;

    /**
     * setVideoFlip maps each of these four values to a pair of GLSurfaceView20 flags: 0 sets
     * neither, 1 sets only the 90-degree flag, 2 sets only the vertical flag, and 3 sets both.
     */
    public static final int HORIZONTAL_FLIP_TYPE_NORMAL = 0;
    public static final int HORIZONTAL_FLIP_TYPE_90 = 1;
    public static final int HORIZONTAL_FLIP_TYPE_180 = 2;
    public static final int HORIZONTAL_FLIP_TYPE_270 = 3;
    public static final int VERTICAL_FLIP_TYPE_NORMAL = 0;
    public static final int VERTICAL_FLIP_TYPE_FLIP = 1;//竖直反转
    /**
     * Parent view that receives the surface, the overlay and any extend view; when it is null,
     * most UI-building methods return early and do nothing.
     */
    protected ViewGroup playContainer;
    /**
     * Registration id from FunSDK.RegUser(this), which routes SDK results to OnFunSDKResult; it is
     * also set on each bound play handle as int attribute 10020 and is unregistered in release.
     */
    protected int userHandle;
    /**
     * Its concrete class follows the fish-eye type: GLSurfaceView20 for general video,
     * VRSoftGLView for the VR, distortion and two-lens types, GL2JNIView for the rest. Many
     * setters act only on one subclass and silently do nothing on the others.
     */
    protected SurfaceView surfaceView;
    /**
     * Rebuilt by createFunInPlayView after every new surface, so it is always added after the
     * surface, which sits at child index 0, and therefore draws above it.
     */
    protected RelativeLayout overlayLayout;
    protected TextView tipsText;
    protected ImageView playButton;
    /**
     * 显示播放按钮?
     */
    protected boolean btnPlayVisible = true;

    /**
     * Visible only while buffering, waking or connecting, and never while playStateTipsEnabled or
     * notShowAnyUI is set.
     */
    protected ProgressBar loadingBar;
    /**
     * 鱼眼切换图标
     */
    protected SwitchFishEyeView fishCtrlView;
    /**
     * Holds the play handle, play state, video size and scale, record flag and temporary file
     * paths; most methods read it without a null check.
     */
    protected T playerAttr;
    protected I mediaListener;
    /**
     * Params currently applied to the surface. equals() comparisons against it skip redundant
     * work, and destroyPlay resets it to GENERAL_VIDEO.
     */
    protected FishEyeParams fishEyeParams;
    /**
     * When false, onFishFrame still caches and reports frames but does not apply them to the
     * surface.
     */
    private boolean needCorrectFishEye = true;
    /**
     * Declared as Object because it holds either an OnPlayViewTouchListener or a
     * VRSoftGLView.OnVRSoftZoomListener; createSurfaceForType gives it to each new surface whose
     * class matches.
     */
    private Object zoomListener;
    /**
     * Remembered so a freshly built GLSurfaceView20 gets the same flip through setVideoFlip.
     */
    private int videoFlip;
    /**
     * Monitor shared by startRecord and stopRecord around the record flag and the SDK record
     * calls.
     */
    private byte[] recordLock = new byte[1];
    protected int playMode = 0;
    /**
     * Progress executor, task, percent and label belong together: startProgress creates them, and
     * stopProgress shuts the executor down and resets the percent and label.
     */
    private ScheduledExecutorService progressExecutor;
    private ProgressTask progressTask;
    private int progressPercent;
    private String progressLabel;
    /**
     * Record timing executor and counter; timingCount is the number of whole seconds reported so
     * far to clipTimingListener.
     */
    private ScheduledExecutorService recordTimingExecutor;
    private RecordTimingTask recordTimingTask;
    private int timingCount;
    private OnRecordClipTimingListener clipTimingListener;
    /**
     * When true, a snapshot result whose path ends in .jpg is also saved through MediaUtils.
     */
    private boolean saveImageToAlbum;
    private GestureDetectorCompat gestureDetector;
    /**
     * Taken from a MultiWinView container; general-video surfaces wrap it in gestureDetector, and
     * VRSoftGLView surfaces receive it directly.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * Set by invalidateSurface and cleared by createSurfaceForType. While it is set,
     * getSurfaceView and applyFishEyeParams rebuild the surface instead of reusing it.
     */
    private boolean surfaceInvalid;
    private OnFrameInfoListener frameInfoListener;
    private OnPlayViewTouchListener playViewTouchListener;
    private ViewGroup extendView;
    /**
     * bigButtonSize is in dp and is read only when createFunInPlayView builds the play button;
     * setBigBtnCfg keeps it between 60 and 82.
     */
    private boolean bigButtonEnabled = false;
    private int bigButtonSize = 72;
    private boolean notShowAnyUI;
    /**
     * Tips text and spinner are alternatives: setTipsVisible acts only when this is true, and
     * setProgressBarVisible acts only when it is false.
     */
    private boolean playStateTipsEnabled;
    /**
     * These three settings are remembered so createSurfaceForType can apply them again to each new
     * surface.
     */
    private boolean touchable = true;
    private boolean zOrderOnTop = false;
    private boolean zOrderMediaOverlay = false;

    /**
     * Registers with the SDK and builds the overlay, but creates no surface; the first
     * getSurfaceView call builds it. In a MultiWinView container, splice direction 1 sizes the
     * surface to exactly the new width and height, and every other case aspect-fits it through
     * refreshVideoSize.
     */
    public MediaManager(ViewGroup playView, T playerAttr) {
        this.playContainer = playView;
        this.playerAttr = playerAttr;
        userHandle = FunSDK.RegUser(this);
        fishEyeParams = new FishEyeParams(FishEyeVidType.GENERAL_VIDEO);
        createFunInPlayView();
        if (playView instanceof MultiWinView) {
            ((MultiWinView) playView).setOnLayoutChangeListener(new MultiWinView.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(int width, int height) {
                    if (fishEyeParams.getSpliceDirection() == 1) {
                        MediaManager.this.changeVideoSize(width, height);
                    } else {
                        refreshVideoSize();
                    }
                }
            });
            // The window's gesture listener is kept so each surface built later can forward
            // touches to it.
            gestureListener = ((MultiWinView) playView).getWndGestureDetector();
        }
    }

    /**
     * Same as the other constructor, except the starting fish-eye type is given and every
     * MultiWinView layout change aspect-fits through refreshVideoSize, whatever the splice
     * direction.
     */
    public MediaManager(ViewGroup playView, FishEyeVidType vidType, T playerAttr) {
        this.playContainer = playView;
        this.playerAttr = playerAttr;
        userHandle = FunSDK.RegUser(this);
        fishEyeParams = new FishEyeParams(vidType);
        createFunInPlayView();
        if (playView instanceof MultiWinView) {
            ((MultiWinView) playView).setOnLayoutChangeListener(new MultiWinView.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(int width, int height) {
                    refreshVideoSize();
                }
            });
            gestureListener = ((MultiWinView) playView).getWndGestureDetector();
        }
    }


    /**
     * Acts only when both the task and the executor exist. It shuts down the executor so no more
     * ticks are scheduled and resets the second counter to zero.
     */
    private void stopRecordTiming() {
        if (recordTimingTask != null && recordTimingExecutor != null) {
            recordTimingExecutor.shutdown();
            recordTimingExecutor = null;
            recordTimingExecutor = null;
            timingCount = 0;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (mediaListener != null) {
            if (mediaListener instanceof MediaManager.OnMediaManagerExListener) {
                ((MediaManager.OnMediaManagerExListener) mediaListener).OnFunSDKResult(playerAttr, msg, msgContent);
            }
            if (msg.arg1 < 0) {
                mediaListener.onFailed(playerAttr, msg.what, msg.arg1);
            }
        }
        switch (msg.what) {
            // An arg2 of -210009 is reported as a failure with arg2 as the error code. A negative
            // arg1 stops playback first, so the listener sees state 4 before the failure.
            case 5501: {
                if (msg.arg2 == -210009) {
                    if (mediaListener != null) {
                        mediaListener.onFailed(playerAttr, msg.what, msg.arg2);
                    }
                }
                if (msg.arg1 < 0) {
                    stopPlay();
                    if (mediaListener != null) {
                        mediaListener.onFailed(playerAttr, msg.what, msg.arg1);
                    }
                }
                break;
            }
            case 5503:
                // arg2 equal to 2 moves to state 1, the state pausePlay also sets, which shows the
                // play button.
                if (msg.arg2 == 2) {
                    setPlayState(1);
                }
                break;
            case 5533:
                // Raw data goes to at most one listener; the media interface is checked first, so
                // a listener that implements both record and media interfaces gets only the media
                // callback.
                if (mediaListener instanceof OnMediaOriginalDataListener) {
                    ((OnMediaOriginalDataListener) mediaListener).onOrignalData(playerAttr, msg.arg2, msgContent.arg3, msgContent.pData, msg.arg1, msgContent.str);
                } else if (mediaListener instanceof OnRecordOriginalDataListener) {
                    ((OnRecordOriginalDataListener) mediaListener).onOrignalData(playerAttr, msg.arg2, msgContent.arg3, msgContent.pData, msg.arg1, msgContent.str);
                }
                break;
            case 5524:
                // arg2 carries the width and msgContent.arg3 the height of the YUV buffer in
                // pData.
                if (mediaListener instanceof OnMediaManagerYUVListener) {
                    ((OnMediaManagerYUVListener) mediaListener).onResultYUVData(playerAttr, msg.arg2, msgContent.arg3, msgContent.pData);
                }
                break;
            case 5526:
            case 5548:
                // 鱼眼矫正
                FishEyeCorrectManager.getInstance(this).fishEyeCorrect(playerAttr.getDevId(), msgContent.pData, msg.arg2);
                break;
            case 5517: {
                // Reads 8 bytes of attribute 10008 into an ATTR_WITH_HEITH through G.BytesToObj. A
                // zero width or height breaks out before any resizing and before onVideoBufferEnd.
                // Example: 1920 by 1080 gives a video scale of 1920 / 1080 ≈ 1.78.
                setPlayState(0);
                byte[] byte_data = new byte[8];
                ATTR_WITH_HEITH stuAttr = new ATTR_WITH_HEITH();
                FunSDK.GetAttr(playerAttr.getPlayHandle(), 10008, byte_data);
                G.BytesToObj(stuAttr, byte_data);
                if (stuAttr.st_0_width == 0 || stuAttr.st_1_height == 0) {
                    break;
                }
                playerAttr.setVideoWidth(stuAttr.st_0_width);
                playerAttr.setVideoHeight(stuAttr.st_1_height);
                playerAttr.setVideoScale(((float) stuAttr.st_0_width / (float) stuAttr.st_1_height));
                SDK_FishEyeFrame fishEyeFrame = FishEyeParamsCache.getInstance().
                        getFishFrame(playerAttr.getDevId() + playerAttr.getChnnel());
                // A cached two-lens frame is kept only when its splice direction fits the stream
                // shape: scale at most 1 with direction 0, or at least 1 with direction 1, and a
                // scale of exactly 1 passes either way. Example: 3840 by 1080 is about 3.56 with
                // direction 0, so the cache is cleared and a plain frame with lens type 0 is
                // applied.
                if (fishEyeFrame instanceof SDK_TwoLensesInOne) {
                    if ((playerAttr.getVideoScale() <= 1 && ((SDK_TwoLensesInOne) fishEyeFrame).st_0_spliceDirection == 0) ||
                            ((playerAttr.getVideoScale() >= 1) && ((SDK_TwoLensesInOne) fishEyeFrame).st_0_spliceDirection == 1)) {
                        SDK_TwoLensesInOne twoLensesInOne = new SDK_TwoLensesInOne();
                        twoLensesInOne.setWidth(playerAttr.getVideoWidth());
                        twoLensesInOne.setHeight(playerAttr.getVideoHeight());
                        twoLensesInOne.st_0_spliceDirection = ((SDK_TwoLensesInOne) fishEyeFrame).st_0_spliceDirection;
                        // Passes videoMode 5, so onFishFrame records two-lens mode while it
                        // rebuilds the draw params from the new size.
                        onFishFrame(twoLensesInOne, 5);// 双目
                    } else {
                        SDK_FishEyeFrameSW fishEyeParamFactory = new SDK_FishEyeFrameSW();
                        fishEyeParamFactory.st_1_lensType = 0;
                        FishEyeParamsCache.getInstance().setFishFrame(playerAttr.getDevId() +
                                playerAttr.getChnnel(), null);
                        applyFishFrame(fishEyeParamFactory);
                    }
                }
                // Runs after the new width, height and scale are stored, so the aspect-fit uses
                // the real stream size.
                refreshVideoSize();
                if (mediaListener != null) {
                    mediaListener.onVideoBufferEnd(playerAttr, msgContent);
                }
                break;
            }
            // Ids 5509 to 5516 map straight to states: 5509 stops playback, 5513 gives 8, 5514
            // gives 7 and 5516 gives 2, and 7 and 2 both start the buffering progress.
            case 5509:
                stopPlay();
                break;
            case 5513:
                setPlayState(8);
                break;
            case 5514:
                setPlayState(7);
                break;
            case 5516:
                setPlayState(2);
                break;
            case 5525:
                // State 15 goes straight to the listener without passing through setPlayState, so
                // playerAttr keeps its old play state.
                if (mediaListener != null) {
                    mediaListener.onMediaPlayState(playerAttr, 15);
                }
                break;
            case 5506: {
                // msgContent.str holds the saved file path, and the media-scanner broadcast makes
                // it visible to other apps before state 18 is reported.
                if (surfaceView != null && surfaceView.getContext() != null) {
                    surfaceView.getContext().sendBroadcast(new
                            Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.parse("file://" + msgContent.str)));
                }
                if (mediaListener != null) {
                    mediaListener.onMediaPlayState(playerAttr, 18);
                }
            }
            break;
            case 5507:
                // A seq of -1 ends handling at once, with no album save and no state 19 callback.
                if (msgContent.seq == -1) {
                    return 0;
                }
                if (saveImageToAlbum && msgContent.str != null
                        && msgContent.str.endsWith(".jpg") && surfaceView != null) {
                    MediaUtils.getInstance(surfaceView.getContext()).saveImage(msgContent.str);
                }
                if (mediaListener != null) {
                    mediaListener.onMediaPlayState(playerAttr, 19);
                }
                break;
            case 5508: {
                // Error -11301 stops playback and reports the failure, then returns without
                // parsing the rate string.
                if (msg.arg1 == -11301) {
                    stopPlay();
                    if (mediaListener != null) {
                        mediaListener.onFailed(playerAttr, msg.what, msg.arg1);
                    }
                    return 0;
                }
                // 码流速率与时间
                String[] split = msgContent.str.split(";");
                if (split.length >= 2) {
                    String rate = split[0];
                    boolean isFish = FishEyeParamsCache.getInstance().
                            getFishFrame(playerAttr.getDevId() + playerAttr.getChnnel()) != null;
                    String time = split[1].substring(split[1].indexOf("=") + 1);
                    if (mediaListener != null) {
                        mediaListener.onShowRateAndTime(playerAttr, isFish, rate, Long.parseLong(time));
                    }
                }
                break;
            }
            default:
                break;
        }
        return 0;
    }

    @Override
    public void addExtendView(ViewGroup extendView) {
        if (playContainer == null) {
            return;
        }
        if (this.extendView != extendView) {
            this.extendView = extendView;
            playContainer.addView(extendView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public String capture(String picPath) {
        // 检测播放Handle句柄
        if (playerAttr == null || playerAttr.getPlayHandle() == 0) {
            return null;
        }
        if (playerAttr.getPlayState() == 2) {
            return null;
        }
        String date = (new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date())) + System.currentTimeMillis();
        SDK_FishEyeFrame fishEyeFrame = FishEyeParamsCache.getInstance().
                getFishFrame(playerAttr.getDevId() + playerAttr.getChnnel());
        if (fishEyeFrame != null) {
            // This local FishEyeParams is built from the cached frame only to choose the
            // extension; it hides the field of the same name and does not change it.
            FishEyeParams fishEyeParams = new FishEyeParams(fishEyeFrame);
            if (fishEyeParams.getVidType() == FishEyeVidType.FISHEYE_180VR ||
                    fishEyeParams.getVidType() == FishEyeVidType.FISHEYE_360VR) {
                picPath = picPath + File.separator
                        + date + ".fyuv";
            } else {
                picPath = picPath + File.separator
                        + date + ".jpg";
            }
        } else {
            picPath = picPath + File.separator
                    + date + ".jpg";
        }
        picPath = FileUtils.filePathFormat(picPath);
        // Stored on playerAttr before the snapshot request, so whatever handles the result can
        // find the same path.
        playerAttr.setTempSaveImagePath(picPath);
        FunSDK.MediaSnapImage(playerAttr.getPlayHandle(), picPath, 0);
        return picPath;
    }

    /**
     * Keeps the given width and derives the height; for example, width 1080 at a scale of 16/9
     * gives a height of 607. Scales of zero or below are ignored.
     */
    public void changeVideoRatio(float videoScale, int nWidth) {
        if (videoScale > 0) {
            int nHeight = (int) (nWidth / videoScale);
            changeVideoSize(nWidth, nHeight);
        }
    }

    public void changeVideoSize(int nWidth, int nHeight) {
        // Edits the surface's existing layout params, which exist because createSurfaceForType
        // adds the surface with params.
        if (surfaceView != null) {
            ViewGroup.LayoutParams lps = surfaceView.getLayoutParams();
            lps.width = nWidth;
            lps.height = nHeight;
            surfaceView.setLayoutParams(lps);
            surfaceView.requestLayout();
        }
    }

    @Override
    public void closeFishCtrl() {
        if (fishCtrlView != null) {
            fishCtrlView.touchOutSideHidden();
        }
    }

    /**
     * Volume 0 mutes the stream; openVoiceBySound uses 100.
     */
    @Override
    public void closeVoiceBySound() {
        if (playerAttr != null) {
            playerAttr.setSound(false);
        }
        FunSDK.MediaSetSound(playerAttr.getPlayHandle(), 0, 0);
    }

    /**
     * 创建在播放View上的控件
     */
    public void createFunInPlayView() {
        if (playContainer == null) {
            LogUtils.debugInfo("[APP_UI_ERROR]->", "createFunInPlayView error,playView is Null");
            return;
        }
        if (overlayLayout != null) {
            playContainer.removeView(overlayLayout);
        }
        overlayLayout = new RelativeLayout(playContainer.getContext());
        tipsText = new TextView(playContainer.getContext());
        tipsText.setBackgroundResource(R.color.wnd_cover_gray);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setVisibility(View.GONE);
        playButton = new ImageView(playContainer.getContext());
        playButton.setImageResource(R.drawable.icon_play);
        playButton.setVisibility(View.GONE);
        // Clicks are only forwarded; starting playback again is left to the listener.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    mediaListener.onPlayStateClick(v);
                }
            }
        });
        loadingBar = new ProgressBar(playContainer.getContext());
        loadingBar.setIndeterminateDrawable(playContainer.getContext().getResources()
                .getDrawable(R.drawable.progressbar_circle));
        loadingBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams tipsParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams bigButtonParam = new RelativeLayout.LayoutParams(UIUtils.dp2px(playContainer.getContext(), bigButtonSize),
                UIUtils.dp2px(playContainer.getContext(), bigButtonSize));
        bigButtonParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayLayout.addView(tipsText, tipsParam);
        overlayLayout.addView(playButton, bigButtonEnabled ? bigButtonParam : tipsParam);
        overlayLayout.addView(loadingBar, tipsParam);
        // Added last, so it sits above the surface at index 0 and above any earlier children.
        playContainer.addView(overlayLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroyPlay() {
        stopPlay();
        invalidateSurface();
        if (playContainer != null) {
            playContainer.removeAllViews();
        }
        surfaceView = null;
        fishEyeParams = new FishEyeParams(FishEyeVidType.GENERAL_VIDEO);
        extendView = null;
    }

    @Override
    public int getChnId() {
        return playerAttr != null ? playerAttr.getChnnel() : 0;
    }

    @Override
    public String getDevId() {
        return playerAttr != null ? playerAttr.getDevId() : null;
    }

    @Override
    public int getDevType() {
        if (playerAttr != null) {
            return DevDataCenter.getInstance().getDevType(playerAttr.getDevId());
        }
        return 0;
    }

    /**
     * Returns 1.0 when the surface is not a VRSoftGLView, which is also the result when no surface
     * exists.
     */
    public float getLogicZoom(double nX, double nY) {
        if (surfaceView != null && surfaceView instanceof VRSoftGLView) {
            return ((VRSoftGLView) surfaceView).getLogicZoom(nX, nY);
        }
        return 1.0f;
    }

    @Override
    public int getMount() {
        if (surfaceView instanceof VRSoftGLView) {
            return ((VRSoftGLView) surfaceView).getCameraMount();
        }
        return 0;
    }

    @Override
    public int getPlayHandle() {
        return playerAttr != null ? playerAttr.getPlayHandle() : 0;
    }

    @Override
    public int getPlayState() {
        return playerAttr != null ? playerAttr.getPlayState() : -1;
    }

    @Override
    public int getShape() {
        if (surfaceView instanceof VRSoftGLView) {
            return ((VRSoftGLView) surfaceView).getShape();
        }
        return 0;
    }

    @Override
    public int getStreamType() {
        return playerAttr != null ? playerAttr.getStreamType() : 0;
    }

    @Override
    public SurfaceView getSurfaceView() {
        if (surfaceView == null || surfaceInvalid) {
            updateSurfaceForMode();
        }
        return surfaceView;
    }

    /**
     * 获取当前是双目哪个画面
     */
    @Override
    public int getTwoLensesScreen() {
        if (surfaceView != null && surfaceView instanceof VRSoftGLView) {
            return ((VRSoftGLView) surfaceView).getTwoLensesScreen();
        }
        return -1;
    }

    public int getVRSoftShapeType() {
        if (surfaceView instanceof VRSoftGLView) {
            return ((VRSoftGLView) surfaceView).getType();
        }
        return -1;
    }

    @Override
    public int getVideoMode() {
        return playerAttr != null ? playerAttr.getVideoMode() : 0;
    }

    public float getVideoScale() {
        // Width divided by height, as last set by message 5517, onFishFrame or the two-lens
        // surface setup.
        return playerAttr.getVideoScale();
    }

    @Override
    public void hideFishCtrlLayout() {
        if (fishCtrlView != null) {
            if (getVideoMode() == 1) {
                fishCtrlView.hidden180VR();
            } else if (getVideoMode() == 2) {
                fishCtrlView.hidden360VR();
            }
        }
    }

    /**
     * 初始化鱼眼切换布局
     */
    @Override
    public void initFishCtrlLayout() {
        if (playContainer == null) {
            LogUtils.debugInfo("[APP_UI_ERROR]->", "initFishCtrlLayout error,playView is Null");
            return;
        }
        if (overlayLayout == null) {
            return;
        }
        if (!(surfaceView instanceof VRSoftGLView)) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fishCtrlView = new SwitchFishEyeView(playContainer.getContext(), (VRSoftGLView) surfaceView);
        overlayLayout.addView(fishCtrlView, params);

        if (playerAttr != null) {
            // Mode 1 sets up the 180-degree controls and mode 2 the 360-degree ones; other modes
            // add the panel without setting it up.
            if (playerAttr.getVideoMode() == 1) {
                fishCtrlView.init180VR(false);
            } else if (playerAttr.getVideoMode() == 2) {
                fishCtrlView.init360VR();
            }
        }

        ((VRSoftGLView) surfaceView).setmDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                closeFishCtrl();
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // 双目模式下双击切换单画面/双画面
                    if (playerAttr.getVideoMode() == 5) {
                        if (((VRSoftGLView) surfaceView).getTwoLensesScreen() == 0) {
                            if (e.getX() <= surfaceView.getWidth() / 2.0f) {
                                ((VRSoftGLView) surfaceView).setTwoLensesScreen(1);
                            } else {
                                ((VRSoftGLView) surfaceView).setTwoLensesScreen(2);
                            }
                        } else {
                            ((VRSoftGLView) surfaceView).setTwoLensesScreen(0);
                        }
                    }
                }
                // Returning false leaves the event unconsumed for other handlers.
                return false;
            }
        });
    }

    @Override
    public boolean isDoorBellWallMode() {
        if (surfaceView instanceof VRSoftGLView) {
            return ((VRSoftGLView) surfaceView).isDoorBellWallMode();
        }

        return false;
    }

    @Override
    public boolean isFishCtrlLayoutShow() {
        return fishCtrlView != null && fishCtrlView.getVisibility() == View.VISIBLE;
    }

    public boolean isNeedCorrectFishEye() {
        return needCorrectFishEye;
    }

    public boolean isNotShowAnyUIEnable() {
        return notShowAnyUI;
    }

    @Override
    public boolean isRecord() {
        return playerAttr.isRecord();
    }

    public boolean isUHD() {
        // Compares the pixel count against 2,073,600. Exactly 1920 by 1080 is not UHD, and 2560 by
        // 1440 is.
        if (playerAttr.getVideoWidth() * playerAttr.getVideoHeight() > 1920 * 1080) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isVideoFullScreen() {
        return playerAttr.isVideoFullScreen();
    }

    public void offsetSwitchFishEyeView(int offsetX, int offsetY) {
        offsetSwitchFishEyeView(offsetX, offsetY, 150);
    }

    @Override
    public void onFishFrame(SDK_FishEyeFrame frame, int videoMode) {
        if (videoMode != 0) {
            playerAttr.setVideoMode(videoMode);
        }
        if (frame != null) {
            if (!(frame instanceof MultiLensParam)) {
                SDK_FishEyeFrame fishEyeFrame = FishEyeParamsCache.getInstance().
                        getFishFrame(playerAttr.getDevId() + playerAttr.getChnnel());
                if (frame instanceof SDK_TwoLensesInOne) {//双目
                    // The frame's size replaces the stored one only when both are known and they
                    // differ, and the scale is then recomputed from whatever size is stored.
                    if (playerAttr.getVideoWidth() > 0 && ((SDK_TwoLensesInOne) frame).getWidth() > 0
                            && ((SDK_TwoLensesInOne) frame).getWidth() != playerAttr.getVideoWidth()) {
                        playerAttr.setVideoWidth(((SDK_TwoLensesInOne) frame).getWidth());
                    }
                    if (playerAttr.getVideoHeight() > 0 && ((SDK_TwoLensesInOne) frame).getHeight() > 0
                            && ((SDK_TwoLensesInOne) frame).getHeight() != playerAttr.getVideoHeight()) {
                        playerAttr.setVideoHeight(((SDK_TwoLensesInOne) frame).getHeight());
                    }
                    playerAttr.setVideoScale((float) playerAttr.getVideoWidth() / playerAttr.getVideoHeight());
                    // Direction -1 clears the cache and applies the frame directly, skipping the
                    // two-lens draw setup and the caching below.
                    if (((SDK_TwoLensesInOne) frame).st_0_spliceDirection == -1) {
                        FishEyeParamsCache.getInstance().setFishFrame(playerAttr.getDevId() +
                                playerAttr.getChnnel(), null);
                        if (isNeedCorrectFishEye()) {
                            applyFishFrame(frame);
                        }
                        if (frameInfoListener != null) {
                            frameInfoListener.onFrameInfo(playerAttr, frame);
                        }
                        return;
                    }
                    // A frame is processed again when it differs from the cached one, and it is
                    // always processed when this manager is not a MonitorManager, even if it is
                    // unchanged.
                    if (fishEyeFrame == null || !fishEyeFrame.equals(frame) || !(this instanceof MonitorManager)) {
                        // Zero sizes in the frame are filled from playerAttr so the draw params
                        // below never use 0.
                        if (((SDK_TwoLensesInOne) frame).getWidth() == 0) {
                            ((SDK_TwoLensesInOne) frame).setWidth(playerAttr.getVideoWidth());
                        }
                        if (((SDK_TwoLensesInOne) frame).getHeight() == 0) {
                            ((SDK_TwoLensesInOne) frame).setHeight(playerAttr.getVideoHeight());
                        }
                        if (isNeedCorrectFishEye()) {
                            applyFishFrame(frame);
                        }
                        // 鱼眼帧数据转换成参数
                        FishEyeParams fishEyeParams = new FishEyeParams(frame);
                        if (surfaceView != null) {
                            if (this.fishEyeParams.getVidType() != fishEyeParams.getVidType()
                                    || this.fishEyeParams.getSpliceDirection() != fishEyeParams.getSpliceDirection()) {
                                playerAttr.setVideoMode(5);
                                int videoWidth = ((SDK_TwoLensesInOne) frame).getWidth();
                                int videoHeight = ((SDK_TwoLensesInOne) frame).getHeight();
                                // Direction 0 uses draw mode 1 with (w/2, h/2, h/2, w, h/2); for
                                // example, 3840 by 1080 gives 1920, 540, 540, 3840, 540. Direction
                                // 1 uses draw mode 4 with (w/2, h/2, h/2, w/2, h); for example,
                                // 1920 by 2160 gives 960, 1080, 1080, 960, 2160.
                                if (((SDK_TwoLensesInOne) frame).st_0_spliceDirection == 0) {
                                    ((VRSoftGLView) surfaceView).setTwoLensesDrawMode(1);
                                    ((VRSoftGLView) surfaceView).setParams(videoWidth / 2, videoHeight / 2,
                                            videoHeight / 2, videoWidth, videoHeight / 2);
                                } else if (((SDK_TwoLensesInOne) frame).st_0_spliceDirection == 1) {
                                    ((VRSoftGLView) surfaceView).setTwoLensesDrawMode(4);
                                    ((VRSoftGLView) surfaceView).setParams(videoWidth / 2, videoHeight / 2,
                                            videoHeight / 2, videoWidth / 2, videoHeight);
                                }
                                LogUtils.debugInfo("[APP_FISH_EYE->]",
                                        "双目矫正:" + "[videoWidth:" + videoWidth + "][videoHeight:"
                                                + videoHeight + "][direction:" + ((SDK_TwoLensesInOne) frame).st_0_spliceDirection);
                            }
                        }
                        // 缓存设备鱼眼帧
                        FishEyeParamsCache.getInstance().setFishFrame(playerAttr.getDevId() +
                                playerAttr.getChnnel(), frame);
                    }
                } else {
                    // Single-lens frames are cached only when changed but applied every time.
                    // applyParamsIfChanged drops the repeats that equal the current params.
                    if (fishEyeFrame == null || !fishEyeFrame.equals(frame)) {
                        FishEyeParamsCache.getInstance().setFishFrame(playerAttr.getDevId() +
                                playerAttr.getChnnel(), frame);
                    }
                    if (isNeedCorrectFishEye()) {
                        applyFishFrame(frame);
                    }
                }
            }
            if (frameInfoListener != null) {
                frameInfoListener.onFrameInfo(playerAttr, frame);
            }
        }
    }

    @Override
    public void openVoiceBySound() {
        if (playerAttr != null) {
            playerAttr.setSound(true);
        }
        FunSDK.MediaSetSound(playerAttr.getPlayHandle(), 100, 0);
    }

    @Override
    public void pausePlay() {
        // 检测播放Handle句柄
        if (playerAttr == null || playerAttr.getPlayHandle() == 0) {
            return;
        }
        // 暂停播放
        FunSDK.MediaPause(playerAttr.getPlayHandle(), 1, 0);
        setPlayState(1);
    }

    @Override
    public void reDraw() {
        if (surfaceView instanceof GLSurfaceView20) {
            ((GLSurfaceView20) surfaceView).ReDraw();
        }
    }

    @Override
    public void rePlay() {
        // 检测播放Handle句柄
        if (playerAttr == null || playerAttr.getPlayHandle() == 0) {
            return;
        }
        // 恢复播放
        FunSDK.MediaPause(playerAttr.getPlayHandle(), 0, 0);
        setPlayState(0);
    }

    @Override
    public void release() {
        if (playerAttr != null) {
            FunSDK.UnRegUser(userHandle);
        }
        destroyPlay();
        mediaListener = null;
    }

    @Override
    public void removeExtendView(ViewGroup extendView) {
        if (playContainer == null) {
            return;
        }
        if (this.extendView != null) {
            playContainer.removeView(extendView);
            this.extendView = null;
        }
    }

    @Override
    public void saveImageToSysAlbum(boolean trueSave) {
        saveImageToAlbum = trueSave;
    }

    /**
     * 配置大播放按钮
     */
    public void setBigBtnCfg(boolean bigBtnCfg) {
        setBigBtnCfg(bigBtnCfg, 0);
    }

    public void setBtnPlayVisible(boolean visible) {
        // Hides the button now. Afterwards it shows only when this flag is true and setPlayState
        // asks for it.
        btnPlayVisible = visible;
        setPlayButtonVisible(false);
    }

    @Override
    public MediaManager setChnId(int chnId) {
        if (playerAttr != null) {
            playerAttr.setChnnel(chnId);
        }
        return this;
    }

    @Override
    public void setDevId(String devId) {
        if (playerAttr != null) {
            playerAttr.setDevId(devId);
        }
    }

    @Override
    public void setDoorBellWallMode(boolean enable) {
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setDoorBellWallMode(enable);
        }
    }

    public void setFecParam(int centerX, int centerY, int redius, int xTurn, int yTurn) {
        if (surfaceView != null && surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setParams(centerX, centerY, redius, xTurn, yTurn);
        }
    }

    @Override
    public void setHardDecode(boolean hard) {
        DecoderManaer.SetEnableHDec(hard);
    }

    /**
     * 重新设置大播放按钮
     *
     * @param size
     */
    public void setIvPlayStateButtonSize(int size) {
        if (playContainer != null && playButton != null) {
            RelativeLayout.LayoutParams bigButtonParam = new RelativeLayout.LayoutParams(UIUtils.dp2px
                    (playContainer.getContext(), size),
                    UIUtils.dp2px(playContainer.getContext(), size));
            setBigBtnCfg(true, size);
            bigButtonParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (overlayLayout != null && playButton != null) {
                overlayLayout.removeView(playButton);
                overlayLayout.addView(playButton, bigButtonParam);
            }
        }
    }

    public void setLogicZoom(double nLeft, double nTop, double nRight, double nBottom) {
        if (surfaceView != null && surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setLogicZoom(nLeft, nTop, nRight, nBottom);
        }
    }

    @Override
    public void setMount(int nMount) {
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setCameraMount(nMount);
        }
    }

    public void setNeedCorrectFishEye(boolean needCorrectFishEye) {
        this.needCorrectFishEye = needCorrectFishEye;
    }

    public void setNotShowAnyUIEnable(boolean notShowAnyUIEnable) {
        this.notShowAnyUI = notShowAnyUIEnable;
    }

    @Override
    public void setOnFrameInfoListener(OnFrameInfoListener listener) {
        this.frameInfoListener = listener;
    }

    public void setOnMediaManagerListener(I listener) {
        mediaListener = listener;
    }

    public void setOnPlayViewTouchListener(OnPlayViewTouchListener listener) {
        this.playViewTouchListener = listener;
    }

    public void setOnRecordClipTimingListener(OnRecordClipTimingListener listener) {
        clipTimingListener = listener;
    }

    // 传入OnPlayViewTouchListener或VRSoftGLView.OnVRSoftZoomListener
    public void setOnZoomListener(Object listener) {
        zoomListener = listener;
        if (surfaceView != null) {
            if (surfaceView instanceof GLSurfaceView20) {
                ((GLSurfaceView20) surfaceView).setOnPlayViewTouchListener((OnPlayViewTouchListener) listener);
            } else if (surfaceView instanceof VRSoftGLView) {
                ((VRSoftGLView) surfaceView).setOnZoomListener((VRSoftGLView.OnVRSoftZoomListener) listener);
            }
        }
    }

    /**
     * 绑定播放句柄并在播放前配置播放属性
     */
    @Override
    public int setPlayHandleAndPlay(int playHandle) {
        if (playHandle != 0) {
            playerAttr.setPlayHandle(playHandle);
            // 设置播放view
            int nRet = FunSDK.MediaSetPlayView(playHandle, surfaceView, 0);
            if (nRet < 0) {
                FunSDK.MediaStop(playHandle);
                ensureSurface();
            } else {
                // Attribute 10015 is set to 1 here, and applyParamsIfChanged sets it to 0 and back
                // to 1 around a surface swap.
                FunSDK.SetIntAttr(playHandle, 10020, userHandle);
                FunSDK.SetIntAttr(playHandle, 10015, 1);
                FunSDK.SetIntAttr(playHandle, 10012, 100);
                FunSDK.GetIntAttr(playHandle, 10021);
                setPlayState(0);
            }
        }
        return 0;
    }

    @Override
    public void setPlayMode(int modeEnummodel) {
        playMode = modeEnummodel;
    }

    /**
     * A request for the current state returns at once, so listeners never get a repeat. States 1,
     * 4, 5, 11, 13 and 14 show the play button. States 2 and 7 show tips and spinner with the
     * buffering label, 24 does the same with the wake-up label, and 28 shows tips only. Unlisted
     * states are stored without any UI change.
     */
    public void setPlayState(int playState) {
        System.out.println("playState:" + playState);
        if (playerAttr.getPlayState() == playState) {
            return;
        }
        switch (playState) {
            case 0:
                stopProgress();
                setTipsVisible(false);
                setProgressBarVisible(false);
                setPlayButtonVisible(false);
                break;
            case 1:
            case 4:
            case 5:
            case 11:
            case 13:
            case 14:
                stopProgress();
                setTipsVisible(false);
                setProgressBarVisible(false);
                setPlayButtonVisible(true);
                break;
            case 2:
            case 7:
                setTipsVisible(true);
                setProgressBarVisible(true);
                setPlayButtonVisible(false);
                startProgress(getStringById(R.string.libfunsdk_device_video_buffer_waiting));
                break;
            case 24: {
                setTipsVisible(true);
                setProgressBarVisible(true);
                setPlayButtonVisible(false);
                startProgress(getStringById(R.string.libfunsdk_device_wake_up));
                break;
            }
            case 28:
                setTipsVisible(true);
                setPlayButtonVisible(false);
                startProgress(getStringById(R.string.libfunsdk_device_connect_media_waiting));
                break;
            // Stops the progress and sets the can't-play text without changing the visibility of
            // tips or spinner.
            case 6: {
                stopProgress();
                setPlayButtonVisible(false);
                if (tipsText != null) {
                    tipsText.setText(R.string.libfunsdk_state_can_not_play);
                }
                break;
            }
            // State 8 is reported but not stored, so playerAttr keeps its previous state and
            // repeated 8s keep reaching the listener.
            case 8:
                if (mediaListener != null) {
                    mediaListener.onMediaPlayState(playerAttr, playState);
                }
                return;
            default:
                break;
        }
        // Stored before the callback, so a listener that reads getPlayState sees the new value.
        playerAttr.setPlayState(playState);
        if (mediaListener != null) {
            mediaListener.onMediaPlayState(playerAttr, playState);
        }
    }

    @Override
    public void setPlayStateTipsEnable(boolean enable) {
        playStateTipsEnabled = enable;
    }

    @Override
    public void setScale(float scaleRatio) {
        if (surfaceView instanceof GLSurfaceView20) {
            ((GLSurfaceView20) surfaceView).setScale(scaleRatio);
        }
    }

    @Override
    public void setScaleLevel(int scaleLevel) {
        if (surfaceView instanceof GLSurfaceView20) {
            ((GLSurfaceView20) surfaceView).setScaleLevel(scaleLevel);
        }
    }

    @Override
    public void setShape(int shape) {
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setShape(shape);
        }
    }

    @Override
    public MediaManager setStreamType(int type) {
        if (playerAttr != null) {
            playerAttr.setStreamType(type);
        }
        return this;
    }

    @Override
    public void setTouchable(boolean touchable) {
        // Stored, so createSurfaceForType applies it again to any surface built later.
        this.touchable = touchable;
        if (surfaceView != null) {
            if (surfaceView instanceof VRSoftGLView) {
                ((VRSoftGLView) surfaceView).setTouchable(touchable);
            } else if (surfaceView instanceof GLSurfaceView20) {
                ((GLSurfaceView20) surfaceView).setTouchable(touchable);
            }
        }
    }
    @Override
    public void setTwoLensesDrawMode(int mode) {
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setTwoLensesDrawMode(mode);
        }
    }
    @Override
    public void setTwoLensesScreen(int screen) {
        if (surfaceView != null && surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setTwoLensesScreen(screen);
        }
    }
    public void setVRSoftGLViewTouchEvent(MotionEvent event) {
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).onTouchEvent(event);
        }
    }

    public void setVRSoftShapeType(int type) {
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setType(type);
        }
    }

    public void setVRSoftTouchListener(View.OnTouchListener listener) {
        if (surfaceView != null && surfaceView instanceof VRSoftGLView) {
            surfaceView.setOnTouchListener(listener);
        }
    }

    @Override
    public void setVideoFlip(int mode) {
        videoFlip = mode;
        if (surfaceView instanceof GLSurfaceView20) {
            GLSurfaceView20 glsSurfaceView20 = (GLSurfaceView20) surfaceView;
            switch (mode) {
                case HORIZONTAL_FLIP_TYPE_NORMAL:
                    glsSurfaceView20.set90DegreeFlip(false);
                    glsSurfaceView20.setVerticalFlip(false);
                    break;
                case HORIZONTAL_FLIP_TYPE_90:
                    glsSurfaceView20.set90DegreeFlip(true);
                    glsSurfaceView20.setVerticalFlip(false);
                    break;
                case HORIZONTAL_FLIP_TYPE_180:
                    glsSurfaceView20.set90DegreeFlip(false);
                    glsSurfaceView20.setVerticalFlip(true);
                    break;
                case HORIZONTAL_FLIP_TYPE_270:
                    glsSurfaceView20.set90DegreeFlip(true);
                    glsSurfaceView20.setVerticalFlip(true);
                    break;
            }
        }
    }

    @Override
    public void setVideoFullScreen(boolean fullScreen) {
        playerAttr.setVideoFullScreen(fullScreen);
        refreshVideoSize();
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        // createSurfaceForType applies the stored z-order flags again only when it builds a
        // GLSurfaceView20.
        this.zOrderMediaOverlay = isMediaOverlay;
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(isMediaOverlay);
        }
    }
    @Override
    public void setZOrderOnTop(boolean onTop) {
        this.zOrderOnTop = onTop;
        if (surfaceView != null) {
            surfaceView.setZOrderOnTop(onTop);
        }
    }

    @Override
    public void showFishCtrlLayout() {
        if (fishCtrlView != null) {
            if (getVideoMode() == 1) {
                fishCtrlView.show180VR();
            } else if (getVideoMode() == 2) {
                fishCtrlView.show360VR();
            }
        }
    }

    @Override
    public boolean startRecord(String path) {
        if (playerAttr == null) {
            return false;
        }
        if (playerAttr.getPlayState() != 0) {
            return false;
        }
        if (playerAttr.isRecord()) {
            return false;
        }
        synchronized (recordLock) {
            // 设置录像状态
            playerAttr.setRecord(true);
            // 开始录像
            String date = (new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date()));
            String filePath = path + File.separator
                    + date + ".mp4";
            playerAttr.setTempSaveVideoPath(filePath);
            FunSDK.MediaStartRecord(
                    playerAttr.getPlayHandle(),
                    playerAttr.getTempSaveVideoPath(), 0);
            // Timing starts only if a clip timing listener is already set when recording begins.
            if (clipTimingListener != null) {
                startRecordTiming();
            }
            return true;
        }
    }

    @Override
    public void stopPlay() {
        stopRecord();
        if (playerAttr != null && playerAttr.getPlayHandle() != 0) {
            FunSDK.MediaStop(playerAttr.getPlayHandle());
            playerAttr.setPlayHandle(0);
            playerAttr.setRecord(false);
        }
        setPlayState(4);
    }

    @Override
    public void stopPlayFakeSleepWake() {
        stopRecord();
        if (playerAttr == null || playerAttr.getPlayHandle() == 0) {
            return;
        }
        FunSDK.MediaStop(playerAttr.getPlayHandle());
        playerAttr.setPlayHandle(0);
        playerAttr.setRecord(false);
    }

    @Override
    public String stopRecord() {
        stopRecordTiming();
        if (playerAttr == null) {
            return null;
        }
        if (playerAttr.isRecord()) {
            synchronized (recordLock) {
                FunSDK.MediaStopRecord(playerAttr.getPlayHandle(), 0);
                playerAttr.setRecord(false);
            }
            return playerAttr.getTempSaveVideoPath();
        } else {
            return null;
        }
    }

    @Override
    public void swapPlayHandle(final MediaManager mediaManager, int delayedTimes) {
        if (mediaManager == null) {
            return;
        }
        try {
            final int mediaHandle = mediaManager.getPlayHandle();
            final int thisHandle = getPlayHandle();
            GLSurfaceView20 glSurfaceView20 = new GLSurfaceView20(surfaceView.getContext());
            ((ViewGroup) mediaManager.getSurfaceView().getRootView()).addView(glSurfaceView20);
            glSurfaceView20.setVisibility(View.GONE);
            FunSDK.MediaSetPlayView(mediaHandle, glSurfaceView20, 0);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A zero handle on either side is ignored by setPlayHandleAndPlay, so swapping
                    // with an idle manager rebinds only one side.
                    mediaManager.setPlayHandleAndPlay(thisHandle);
                    setPlayHandleAndPlay(mediaHandle);
                }
            }, delayedTimes);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateSurfaceForMode() {
        // For monitoring, a cached two-lens frame forces mode 5 and its params before the surface
        // type is chosen, and it fills in width and height only when they are still 0.
        if (this instanceof MonitorManager) {
            SDK_FishEyeFrame fishEyeFrame = FishEyeParamsCache.getInstance().
                    getFishFrame(playerAttr.getDevId() + playerAttr.getChnnel());
            if (fishEyeFrame instanceof SDK_TwoLensesInOne) {
                playerAttr.setVideoMode(5);
                this.fishEyeParams = new FishEyeParams(fishEyeFrame);
                if (playerAttr.getVideoWidth() == 0) {
                    playerAttr.setVideoWidth(((SDK_TwoLensesInOne) fishEyeFrame).getWidth());
                }
                if (playerAttr.getVideoHeight() == 0) {
                    playerAttr.setVideoHeight(((SDK_TwoLensesInOne) fishEyeFrame).getHeight());
                }
            }
        }
        // An UNSTEED type or splice direction -1 falls back to a plain general-video surface
        // without the fish-eye control panel.
        if (fishEyeParams != null && fishEyeParams.getVidType() != FishEyeVidType.UNSTEED
                && fishEyeParams.getSpliceDirection() != -1) {
            createSurfaceForType(fishEyeParams.getVidType());
            initFishCtrlLayout();
        } else {
            createSurfaceForType(FishEyeVidType.GENERAL_VIDEO);
        }
    }

    private void startRecordTiming() {
        // Stops any earlier timer first. The first tick comes after 1 s and then one every second,
        // and the counter restarts at 0.
        stopRecordTiming();
        recordTimingTask = new RecordTimingTask();
        recordTimingExecutor = Executors.newScheduledThreadPool(10);
        recordTimingExecutor.scheduleAtFixedRate(recordTimingTask, 1000, 1000, TimeUnit.MILLISECONDS);
        timingCount = 0;
    }

    /**
     * Aspect-fits the video inside the container. Example: a 1080 by 1920 container (0.5625) with
     * a 16/9 video sets height to 1080 / 1.78 = 607, and a 2000 by 1000 container (2.0) sets width
     * to 1000 × 1.78 = 1777. A container not yet laid out has size 0, so the call returns.
     */
    public void changeVideoRatio(float videoScale) {
        if (playContainer == null) {
            return;
        }

        if (videoScale <= 0) {
            return;
        }

        int nWidth = playContainer.getWidth();
        int nHeight = playContainer.getHeight();
        if (nWidth == 0 || nHeight == 0) {
            return;
        }
        float containerScale = (float) nWidth / (float) nHeight;
        if (containerScale > videoScale) {
            nWidth = (int) (nHeight * videoScale);
        } else {
            nHeight = (int) (nWidth / videoScale);
        }
        changeVideoSize(nWidth, nHeight);
    }

    protected void invalidateSurface() {
        // The flag is set before the cleanup, so the next surface request rebuilds even though
        // surfaceView is still non-null.
        surfaceInvalid = true;
        cleanUpSurface();
    }

    protected void ensureSurface() {
        // Unlike getSurfaceView, this ignores surfaceInvalid and builds only when there is no
        // surface at all.
        if (surfaceView == null) {
            updateSurfaceForMode();
        }
    }

    /**
     * 重新设置弹出式鱼眼切换layout坐标位置
     *
     * @param aimX
     * @param aimY
     */
    public void offsetSwitchFishEyeView(int aimX, int aimY, int duration) {
        if (fishCtrlView != null) {
            // 设置动画最长不超过3秒
            duration = Math.min(Math.abs(duration), 3000);
            // 平移动画
            fishCtrlView.animate().translationX(aimX).translationY(-aimY).setDuration(duration).start();
        }
    }

    /**
     * 配置大播放按钮
     */
    public void setBigBtnCfg(boolean bigBtnCfg, int bigBtnSize) {
        bigButtonEnabled = bigBtnCfg;
        // Clamps to 60 to 82 dp; for example, 100 becomes 82 and 0 becomes 60.
        bigBtnSize = Math.max(60, bigBtnSize);// 最小SIZE不能小于60
        bigBtnSize = Math.min(bigBtnSize, 82);// 最大不能超过82
        this.bigButtonSize = bigBtnSize;
    }

    //--- Layout helper methods ---
    private void refreshVideoSize() {
        if (surfaceView == null) {
            return;
        }
        if (playerAttr.isVideoFullScreen()) {
            ViewGroup.LayoutParams lps = surfaceView.getLayoutParams();
            if (lps != null) {
                lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lps.height = ViewGroup.LayoutParams.MATCH_PARENT;
                surfaceView.setLayoutParams(lps);
                surfaceView.requestLayout();
            }
        } else {
            changeVideoRatio(playerAttr.getVideoScale());
        }
    }

    protected void cleanUpSurface() {
        // Each GL surface class releases its own resources; a plain SurfaceView is left untouched.
        if (surfaceView != null) {
            if (surfaceView instanceof GL2JNIView) {
                ((GL2JNIView) surfaceView).cleanUp();
            } else if (surfaceView instanceof VRSoftGLView) {
                ((VRSoftGLView) surfaceView).cleanUp();
            } else if (surfaceView instanceof GLSurfaceView20) {
                ((GLSurfaceView20) surfaceView).cleanUp();
            }
        }
    }

    protected void applyFishFrame(SDK_FishEyeFrame frame) {
        // Any exception while building or applying params is printed and swallowed, so a bad frame
        // leaves the previous params in place.
        try {
            applyParamsIfChanged(new FishEyeParams(frame));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyFishEyeParams(FishEyeParams params) {
        // A missing or invalidated surface is rebuilt for the new type; otherwise the existing
        // surface is only reconfigured.
        if (playContainer == null) {
            return;
        }
        if (!fishEyeParams.equals(params)) {
            this.fishEyeParams = params;
            if (surfaceView == null || surfaceInvalid) {
                updateSurfaceForMode();
            } else {
                applyFecParams(params);
            }
        }
    }

    /**
     * Returns true only when the params changed and a surface and a player attribute exist.
     */
    private boolean applyParamsIfChanged(FishEyeParams params) {
        if (fishEyeParams != null && fishEyeParams.equals(params)) {
            return false;
        }
        if (playerAttr == null || surfaceView == null) {
            return false;
        }
        // When the current surface class cannot draw the new type, 10015 is set to 0 and the
        // surface is invalidated first, so applyFishEyeParams takes the rebuild path. The handle
        // is then bound to the new surface and 10015 is set back to 1.
        if (!params.isSurfaceViewMatched(surfaceView)) {
            FunSDK.SetIntAttr(playerAttr.getPlayHandle(), 10015, 0);
            invalidateSurface();
            applyFishEyeParams(params);
            FunSDK.MediaSetPlayView(playerAttr.getPlayHandle(), surfaceView, 0);
            FunSDK.SetIntAttr(playerAttr.getPlayHandle(), 10015, 1);
        } else {
            applyFishEyeParams(params);
        }
        return true;
    }

    /**
     * Cleans up and detaches the old surface, builds one of the class needed for the type, and
     * inserts it at child index 0 below everything else. The overlay is then rebuilt, and the
     * remembered touch and z-order settings are applied again.
     */
    private void createSurfaceForType(FishEyeVidType vidType) {
        if (playContainer == null) {
            return;
        }
        // 更新移除之前的SurfaceView;
        if (surfaceView != null || surfaceInvalid) {
            cleanUpSurface();
            // 移除之前的SurfaceView;
            playContainer.removeView(surfaceView);
            surfaceView = null;
        }
        surfaceInvalid = false;
        if (vidType == FishEyeVidType.GENERAL_VIDEO) {
            surfaceView = new GLSurfaceView20(playContainer.getContext());
            if (gestureListener != null) {
                gestureDetector = new GestureDetectorCompat(playContainer.getContext(), gestureListener);
            }
            ((GLSurfaceView20) surfaceView).setOnPlayViewTouchListener(playViewTouchListener);
            ((GLSurfaceView20) surfaceView).setGestureListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Feeds touches to the container's gesture detector but returns false, so the
                    // surface's own touch handling still runs.
                    if (gestureDetector != null) {
                        gestureDetector.onTouchEvent(event);
                    }
                    return false;
                }
            });
            if (zoomListener != null && zoomListener instanceof OnPlayViewTouchListener) {
                ((GLSurfaceView20) surfaceView).setOnPlayViewTouchListener((OnPlayViewTouchListener) zoomListener);
            }
            setVideoFlip(videoFlip);
        } else if (vidType == FishEyeVidType.GENERAL_180VR
                || vidType == FishEyeVidType.GENERAL_360VR) {
            surfaceView = new VRSoftGLView(playContainer.getContext());
            ((VRSoftGLView) surfaceView).setmGestureListener(gestureListener);
            // The VR types rely on applyFecParams to set the view type (1 or 0) and the dewarp
            // params from the current fish-eye params.
            applyFecParams(fishEyeParams);
            if (zoomListener != null && zoomListener instanceof VRSoftGLView.OnVRSoftZoomListener) {
                ((VRSoftGLView) surfaceView).setOnZoomListener((VRSoftGLView.OnVRSoftZoomListener) zoomListener);
            }
        } else if (vidType == FishEyeVidType.GENERAL_DISTORTION) {
            surfaceView = new VRSoftGLView(playContainer.getContext());
            ((VRSoftGLView) surfaceView).setType(3);
            ((VRSoftGLView) surfaceView).setmGestureListener(gestureListener);
            if (zoomListener != null && zoomListener instanceof VRSoftGLView.OnVRSoftZoomListener) {
                ((VRSoftGLView) surfaceView).setOnZoomListener((VRSoftGLView.OnVRSoftZoomListener) zoomListener);
            }
        } else if (vidType == FishEyeVidType.SINGLE_PIP) {
            surfaceView = new VRSoftGLView(playContainer.getContext());
            ((VRSoftGLView) surfaceView).setmGestureListener(gestureListener);
            if (zoomListener != null && zoomListener instanceof VRSoftGLView.OnVRSoftZoomListener) {
                ((VRSoftGLView) surfaceView).setOnZoomListener((VRSoftGLView.OnVRSoftZoomListener) zoomListener);
            }
        } else if (vidType == FishEyeVidType.TWO_LENSES_IN_ONE) {
            surfaceView = new VRSoftGLView(playContainer.getContext());
            // Sizes still unknown are taken from the params, so the scale and the draw params
            // below are built from real dimensions.
            if (playerAttr.getVideoWidth() == 0) {
                playerAttr.setVideoWidth(fishEyeParams.getImageWidth());
            }
            if (playerAttr.getVideoHeight() == 0) {
                playerAttr.setVideoHeight(fishEyeParams.getImageHeight());
            }
            playerAttr.setVideoScale((float) playerAttr.getVideoWidth() / playerAttr.getVideoHeight());

            ((VRSoftGLView) surfaceView).setType(24);
            ((VRSoftGLView) surfaceView).setmGestureListener(gestureListener);
            if (fishEyeParams.getSpliceDirection() == 0) {
                ((VRSoftGLView) surfaceView).setTwoLensesDrawMode(1);
                ((VRSoftGLView) surfaceView).setParams(playerAttr.getVideoWidth() / 2,
                        playerAttr.getVideoHeight() / 2,
                        playerAttr.getVideoHeight() / 2, playerAttr.getVideoWidth(), playerAttr.getVideoHeight() / 2);
            } else if (fishEyeParams.getSpliceDirection() == 1) {
                ((VRSoftGLView) surfaceView).setTwoLensesDrawMode(4);
                ((VRSoftGLView) surfaceView).setParams(playerAttr.getVideoWidth() / 2,
                        playerAttr.getVideoHeight() / 2,
                        playerAttr.getVideoHeight() / 2, playerAttr.getVideoWidth() / 2, playerAttr.getVideoHeight());
            }
            LogUtils.debugInfo("[APP_FISH_EYE->]",
                    "双目初始化:" + "[videoWidth:" + playerAttr.getVideoWidth() + "][videoHeight:"
                            + playerAttr.getVideoHeight() + "][direction:" + fishEyeParams.getSpliceDirection());
            if (zoomListener != null && zoomListener instanceof VRSoftGLView.OnVRSoftZoomListener) {
                ((VRSoftGLView) surfaceView).setOnZoomListener((VRSoftGLView.OnVRSoftZoomListener) zoomListener);
            }
        } else if (vidType == FishEyeVidType.PIP_TWO_IN_ONE) {
            surfaceView = new VRSoftGLView(playContainer.getContext());
            ((VRSoftGLView) surfaceView).setType(24);
            ((VRSoftGLView) surfaceView).setmGestureListener(gestureListener);
            if (zoomListener != null && zoomListener instanceof VRSoftGLView.OnVRSoftZoomListener) {
                ((VRSoftGLView) surfaceView).setOnZoomListener((VRSoftGLView.OnVRSoftZoomListener) zoomListener);
            }
        } else {
            surfaceView = new GL2JNIView(playContainer.getContext());
            applyFecParams(fishEyeParams);
        }
        // Removes the first leftover SurfaceView child before the new surface is added, so the
        // container holds only one surface.
        for (int i = 0; i < playContainer.getChildCount(); i++) {
            if (playContainer.getChildAt(i) instanceof SurfaceView) {
                playContainer.removeView(playContainer.getChildAt(i));
                break;
            }
        }
        // Each known container type gets params that fill the parent and center the view; other
        // containers use their default params.
        if (playContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            playContainer.addView(surfaceView, 0, params);
        } else if (playContainer instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            playContainer.addView(surfaceView, 0, params);
        } else if (playContainer instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            playContainer.addView(surfaceView, 0, params);
        } else {
            playContainer.addView(surfaceView, 0);
        }
        // A new overlay is built after the surface is added, so the tips, play button and spinner
        // sit above the new surface.
        createFunInPlayView();
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setTouchable(touchable);
        } else if (surfaceView instanceof GLSurfaceView20) {
            ((GLSurfaceView20) surfaceView).setTouchable(touchable);
            ((GLSurfaceView20) surfaceView).setZOrderOnTop(zOrderOnTop);
            ((GLSurfaceView20) surfaceView).setZOrderMediaOverlay(zOrderMediaOverlay);
        }
    }

    /**
     * Returns true when the surface is a GL2JNIView or VRSoftGLView, and false for GLSurfaceView20
     * or no surface. A FecCenter is built only when the params carry an offset, otherwise null is
     * passed.
     */
    private boolean applyFecParams(FishEyeParams params) {
        if (surfaceView instanceof GL2JNIView) {
            final FecCenter fecCenter = params.hasOffset() ?
                    new FecCenter(params.imageWidth, params.imageHeight, params.xCenter, params.yCenter, params.radius) : null;
            if (params.getVidType() == FishEyeVidType.GENERAL_180VR) {
                ((GL2JNIView) surfaceView).setFecParams(GL2JNIView.FecType.GENERAL_180VR, fecCenter);
            } else if (params.getVidType() == FishEyeVidType.GENERAL_360VR) {
                ((GL2JNIView) surfaceView).setFecParams(GL2JNIView.FecType.GENERAL_360VR, fecCenter);
            } else if (params.getVidType() == FishEyeVidType.FISHEYE_360VR
                    || params.getVidType() == FishEyeVidType.FISHEYE_180VR) {
                ((GL2JNIView) surfaceView).setFecParams(GL2JNIView.FecType.FISHEYE_360VR, fecCenter);
            } else {
                ((GL2JNIView) surfaceView).setFecParams(GL2JNIView.FecType.NO_DEWARP, fecCenter);
            }
            return true;
        } else if (surfaceView instanceof VRSoftGLView) {
            final FecCenter fecCenter = params.hasOffset() ?
                    new FecCenter(params.imageWidth, params.imageHeight, params.xCenter, params.yCenter, params.radius) : null;
            if (params.getVidType() == FishEyeVidType.GENERAL_180VR) {
                ((VRSoftGLView) surfaceView).setType(1);
                ((VRSoftGLView) surfaceView).setFecParams(GL2JNIView.FecType.GENERAL_180VR, fecCenter);
            } else if (params.getVidType() == FishEyeVidType.GENERAL_360VR) {
                ((VRSoftGLView) surfaceView).setType(0);
                ((VRSoftGLView) surfaceView).setFecParams(GL2JNIView.FecType.GENERAL_360VR, fecCenter);
            } else if (params.getVidType() == FishEyeVidType.GENERAL_DISTORTION) {
                ((VRSoftGLView) surfaceView).setType(3);
            } else if (params.getVidType() == FishEyeVidType.TWO_LENSES_IN_ONE) {
                // Same two-lens draw params as in onFishFrame, but taken from the params' image
                // size rather than from playerAttr.
                int videoWidth = params.getImageWidth();
                int videoHeight = params.getImageHeight();
                if (params.getSpliceDirection() == 0) {
                    ((VRSoftGLView) surfaceView).setTwoLensesDrawMode(1);
                    ((VRSoftGLView) surfaceView).setParams(videoWidth / 2, videoHeight / 2, videoHeight / 2, videoWidth, videoHeight / 2);
                } else if (params.getSpliceDirection() == 1) {
                    ((VRSoftGLView) surfaceView).setTwoLensesDrawMode(4);
                    ((VRSoftGLView) surfaceView).setParams(videoWidth / 2, videoHeight / 2, videoHeight / 2, videoWidth / 2, videoHeight);
                }
                LogUtils.debugInfo("[APP_FISH_EYE->]",
                        "双目布局更正:" + "[videoWidth:" + videoWidth + "][videoHeight:"
                                + videoHeight + "][direction:" + params.getSpliceDirection());
            }
            return true;
        }
        return false;
    }

    //--- Progress and tips helper methods ---
    private void setProgressBarVisible(boolean visible) {
        // The spinner is suppressed whenever text tips are enabled, and visibility is changed only
        // when it actually differs.
        if (playStateTipsEnabled || notShowAnyUI) {
            return;
        }
        if (loadingBar != null
                && (visible != (loadingBar.getVisibility() == View.VISIBLE))) {
            loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 控制大播放按钮的显示和隐藏
     *
     * @param visible
     */
    private void setPlayButtonVisible(boolean visible) {
        // The button shows only when btnPlayVisible and the request are both true; any other
        // combination hides it.
        if (notShowAnyUI) {
            return;
        }
        if (playButton != null) {
            boolean btnVisiableTmp = false;
            if (btnPlayVisible && visible) {
                btnVisiableTmp = true;
            }
            playButton.setVisibility(btnVisiableTmp ? View.VISIBLE : View.GONE);
        }
    }

    private String getStringById(int resId) {
        // Returns an empty label when there is no container.
        if (playContainer != null) {
            return playContainer.getContext().getString(resId);
        }
        return "";
    }

    private void setTipsVisible(boolean visible) {
        // Tips show only when enabled and UI is not suppressed; requestLayout runs only on a real
        // visibility change.
        if (!playStateTipsEnabled || notShowAnyUI) {
            return;
        }
        if (tipsText != null
                && (visible != (tipsText.getVisibility() == View.VISIBLE))) {
            tipsText.setVisibility(visible ? View.VISIBLE : View.GONE);
            tipsText.requestLayout();
        }
    }

    private void refreshProgressText() {
        // Example: a label of "Loading " with percent 42 shows "Loading 42%".
        if (tipsText != null) {
            tipsText.setText(progressLabel + progressPercent + "%");
        }
    }

    private void startProgress(String progress) {
        // The same label again is ignored, so repeated buffering states do not restart the count.
        // A new label stops the old progress first. The first tick runs at once, then one every
        // 500 ms.
        if (StringUtils.contrast(this.progressLabel, progress)) {
            return;
        }
        stopProgress();
        this.progressLabel = progress;
        progressTask = new ProgressTask();
        progressExecutor = Executors.newScheduledThreadPool(10);
        progressExecutor.scheduleAtFixedRate(progressTask, 0, 500, TimeUnit.MILLISECONDS);
    }

    private void stopProgress() {
        if (progressTask != null && progressExecutor != null) {
            progressExecutor.shutdown();
            progressExecutor = null;
            progressTask = null;
        }
        // The label and percent are reset even when no task was running, so the same label can
        // start again later.
        this.progressLabel = "";
        this.progressPercent = 0;
    }

    /**
     * Base callbacks every listener gets: failures, play-state changes, play-button clicks, the
     * rate and time from message 5508, and the end of buffering from message 5517.
     */
    public interface OnMediaManagerListener {
        void onFailed(PlayerAttribute playerAttr, int msgId, int errorId);
        void onMediaPlayState(PlayerAttribute playerAttr, int playState);
        void onPlayStateClick(View v);
        void onShowRateAndTime(PlayerAttribute playerAttr, boolean isFish, String rate, long time);
        void onVideoBufferEnd(PlayerAttribute playerAttr, MsgContent msgContent);
    }

    public interface OnRecordManagerListener extends OnMediaManagerListener {
        void deleteVideoResult(String recordName, boolean success, int msg);
        void searchResult(PlayerAttribute playerAttr, Object result);
    }

    public interface OnMediaManagerExListener extends OnMediaManagerListener {
        /**
         * Receives every SDK message, unfiltered, before the built-in handling runs.
         */
        void OnFunSDKResult(PlayerAttribute playerAttr, Message msg, MsgContent msgContent);
    }

    public interface OnSaveRealStreamDataListener extends OnMediaManagerListener {
        void onSaveFileSize(int fileSize);

        void onStartSave();
    }

    /**
     * 通用的设备码流数据回调接口
     */
    public interface OnMediaManagerYUVListener extends OnMediaManagerListener {
        void onResultYUVData(PlayerAttribute playerAttr, int width,
                             int height, byte[] data);
    }

    /**
     * Called for message 5533 only when the listener does not also implement
     * OnMediaOriginalDataListener.
     */
    public interface OnRecordOriginalDataListener extends OnRecordManagerListener {
        void onOrignalData(PlayerAttribute playerAttr, int mediaType, int frameType,
                           byte[] lpData, int length, String timeStamp);
    }

    public interface OnMediaOriginalDataListener extends OnMediaManagerListener {
        void onOrignalData(PlayerAttribute playerAttr, int mediaType, int frameType,
                           byte[] lpData, int length, String timeStamp);
    }

    /**
     * Seconds count from 1 and rise by one each second while recording.
     */
    public interface OnRecordClipTimingListener {
        void onTiming(int seconds);
    }

    /**
     * Runs on the executor thread and posts to the main thread, so timingCount is incremented and
     * the listener called only on the main thread.
     */
    class RecordTimingTask implements Runnable {
        @Override
        public void run() {
            // 切到主线程回调录像计时
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    if (clipTimingListener != null) {
                        clipTimingListener.onTiming(++timingCount);
                    }
                }
            });
        }
    }

    /**
     * Each tick adds 2 percent on the main thread. After 45 ticks, about 22.5 s, the text reads
     * 90%; the next tick reaches 92 and stops the progress, leaving the text at 90%.
     */
    class ProgressTask implements Runnable {
        @Override
        public void run() {
            // 切到主线程刷新进度
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    // A post queued before stopProgress can run after it; finding no task, it
                    // hides the tips, spinner and play button.
                    if (progressTask == null) {
                        setTipsVisible(false);
                        setProgressBarVisible(false);
                        setPlayButtonVisible(false);
                    } else {
                        progressPercent += 2;
                        if (progressPercent <= 90) {
                            // 显示进度
                            refreshProgressText();
                        } else {
                            stopProgress();
                        }
                    }
                }
            });
        }
    }

    public interface OnFrameInfoListener {
        /**
         * Receives every non-null frame passed to onFishFrame, including MultiLensParam frames
         * that are never applied.
         */
        void onFrameInfo(PlayerAttribute mAttributeBean, SDK_FishEyeFrame frame);
    }
}
