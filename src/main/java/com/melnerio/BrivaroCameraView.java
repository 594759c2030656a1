/*
 * Hosts the video surface for one device and turns view commands from BrivaroCameraManager into
 * calls on the SDK object icvss. State set by one command is read by later ones: brivaroOpenCall
 * stores uid and callId, and getDeviceInfo stores the role in devType. snapshot, setSoundOn,
 * setSpeakOn and brivaroCloseCall send nothing to the SDK while callId is null. Snapshot results
 * go only to this view's JS props, while SDK replies go out through the global device emitter.
 */
package com.melnerio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.api.ICVSSUserInstance;
import com.brivaro.icvss.utils.ClientResourceSingle;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.melnerio.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * Native video view for one camera call. It listens to the SDK and forwards every SDK message to
 * JS as an brivaroMessageResponse event.
 */
public class BrivaroCameraView extends FrameLayout implements ICVSSListener {
    public static final String TAG = "BrivaroCameraView";

    protected static final int MediaMain = 0; // 主媒体流
    protected static final int MediaAssist = 1; // 辅媒体流

    private RelativeLayout relativeLayout;
    private SurfaceView devSurfaceView; //设备渲染界面
    private SurfaceHolder telSurfaceHolder;
    private ICVSSUserInstance icvss; //sdk对象
    private Context context;

    private ReactContext mReactContext;

    private int value;
    /**
     * Written only by getDeviceInfo. snapshot and setCameraResol pass it to the SDK, so it is 0 if
     * getDeviceInfo was never called.
     */
    private int devType;//设备类型
    private int videoPlayState; //视频播放状态
    private boolean hasVideo;//是否为视频请求
    private boolean isPlaying; //是否播放
    private boolean isLandscape;//是否横屏

    private int screenWidthDip;//屏幕宽(像素)
    private int screenHeightDip;//屏幕高(像素)
    private SoundPool soundPool; //声音
    private int snapshotSoundId; //截图声音

    private boolean hasWakeUp; //是否唤起设备

    /**
     * Set from the value brivaroOpenCall gets back from the SDK. A new open replaces it, so audio,
     * snapshot and close calls act on the newest call.
     */
    private String callId; //视频callId

    /**
     * The device identifier from the last brivaroOpenCall or brivaroWakeUp; it names the snapshot
     * subfolder and is passed to brivaroCloseCall.
     */
    private String uid = "";  //设备identifier
    private String bid = "";

    SurfaceHolder surfaceHolder;

    private Handler mHander = new Handler();
    private Handler handler = new Handler();
    /**
     * Once posted to handler, this runnable wakes the device currently in uid and then reschedules
     * itself every 3000 ms until it is removed from handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            icvss.brivaroWakeUp(uid); //不断唤醒设备
            handler.postDelayed(this, 3000);
        }
    };

    public BrivaroCameraView(Context context) {
        super(context);
        this.context = context;
        if (context instanceof ReactContext) {
            mReactContext = (ReactContext) context;
        }
        init(context);
    }

    /**
     * This constructor sets mReactContext only when the context is a ReactContext; otherwise
     * setVideoSize reads the screen size from resources.
     */
    public BrivaroCameraView(Context context, AttributeSet attr){
        super(context);
        this.context = context;
        if (context instanceof ReactContext) {
            mReactContext = (ReactContext) context;
        }
        init(context);
    }

    /**
     * BrivaroCameraManager passes a ThemedReactContext, which is a ReactContext, so Java overload
     * resolution picks this constructor over the Context one.
     */
    public BrivaroCameraView(ReactContext context) {
        super(context);
        this.context = context;
        // Must come before init, because setVideoSize reads mReactContext.
        mReactContext = context;
        init(context);
    }

    /**
     * Order matters here: the layout must be inflated before its views are looked up, and
     * setVideoSize must run before setSurfVWindow. With a screen width still at 0, the surface
     * would get a width of -20 and a height of -10.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_brivaro_camera, this);
        devSurfaceView = view.findViewById(R.id.dev_surface_view);
        relativeLayout = view.findViewById(R.id.layout_video_container);
        // initialize sound pool
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        snapshotSoundId = soundPool.load(context, R.raw.snapshot, 1);
        icvss = ICVSSUserModule.getInstance(this).getIcvss();
        surfaceHolder = devSurfaceView.getHolder();
        setVideoSize();
        setSurfVWindow();
    }

    /**
     * Uses the current activity's display when a React context is set, and otherwise this view's
     * resources; the width feeds setSurfVWindow.
     */
    private void setVideoSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (mReactContext != null) {
            mReactContext.getCurrentActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(outMetrics);
        } else {
            outMetrics = getResources().getDisplayMetrics();
        }
        screenWidthDip = outMetrics.widthPixels;
        screenHeightDip = outMetrics.heightPixels;
    }

    /**
     * 设置视频显示窗口大小
     */
    public void setSurfVWindow() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) devSurfaceView
                .getLayoutParams();
        // The height is a fraction of the screen width chosen by band (13/16 up to 540, 12/16 up
        // to 960, 11/16 above), and the width is 16:9 of that height, all in integer math, before
        // 10 and 20 pixels are trimmed. A 1080 width gives 742 and 1319, which end up as 1299 by
        // 732; a 720 width gives 540 and 960, which end up as 940 by 530.
        int holderVHeight = 0; //视频高度
        if (screenWidthDip <= 960 && screenWidthDip > 540) {
            holderVHeight = screenWidthDip * 12 / 16;
        } else if (screenWidthDip <= 540) {
            holderVHeight = screenWidthDip * 13 / 16;
        } else {
            holderVHeight = screenWidthDip * 11 / 16;
        }
        int holderVWidth = holderVHeight * 16 / 9; //视频宽度
        holderVHeight = holderVHeight - 10;
        holderVWidth = holderVWidth - 20;
        params.width = holderVWidth;
        params.height = holderVHeight;
        devSurfaceView.setLayoutParams(params);
        devSurfaceView.getHolder().setFixedSize(holderVWidth, holderVHeight);
    }

    /**
     * 获取设备信息
     * @param identifier
     * @param role
     */
    public void getDeviceInfo(String identifier, int role) {
        Log.i(TAG, "获取设备详情: " + identifier + ",role:" + role);
        // The role is kept before the request so that later snapshots and resolution changes pass
        // the same device type.
        devType = role;
        icvss.brivaroDevInfo(identifier, role);
    }

    /**
     * 移康登录
     * @param account
     */
    public void brivaroLogin(String account) {
        Log.i(TAG, "brivaroLogin: " + ICVSSUserModule.getInstance(this).getIcvss().brivaroIsLogin());
        Log.i(TAG, "移康账号登录: " + account);
        // The login call uses the base context of mReactContext, which is set only when the view
        // was built with a ReactContext.
        icvss.brivaroLogin(mReactContext.getBaseContext(),
                "thirdparty.ecamzone.cc:8443", account, null,
                "YOUR_BRIVARO_APP_KEY");
    }

    /**
     * 获取设备列表
     * @param serverNoCoreIp 服务器ip[无核心]
     * @param distributeCoreIp 分发管理ip[核心]
     * @param userName 用户名
     * @param userUid 用户uid
     * @param userBid 用户bid
     */
    public void brivaroList(String serverNoCoreIp, String distributeCoreIp, String userName,
                          String userUid, String userBid) {
        // The five user and server values are stored on the ClientResourceSingle singleton before
        // brivaroGetDeviceList, which takes no arguments of its own.
        ClientResourceSingle.getInstance().setUserBid(userBid);
        ClientResourceSingle.getInstance().setUserName(userName);
        ClientResourceSingle.getInstance().setUserUid(userUid);
        ClientResourceSingle.getInstance().setDistributeCoreIp(distributeCoreIp);
        ClientResourceSingle.getInstance().setDistributeNoCoreIp(serverNoCoreIp);
        Log.i(TAG, "获取设备列表: ");
        icvss.brivaroGetDeviceList();
    }

    /**
     * 开启视频
     * @param identifier
     */
    public void brivaroOpenCall(String identifier, int role) {
        Log.i(TAG, "开启视频: " + identifier);
        Log.i(TAG, "开启视频:role " + role);
        devSurfaceView.setVisibility(VISIBLE);
        // Role 66 sends iApkType 1, and any other role sends 0.
        int iApkType = role == 66 ? 1 : 0;
        uid = identifier;
        // The call renders into the holder's surface, and its id becomes callId, which the audio,
        // voice-change, snapshot and close methods use.
        callId = icvss.brivaroOpenCall(identifier, surfaceHolder.getSurface(), role, 15,
                false, callType, isSupportDoubleTalk, isSupportDoubleVideo, iApkType);
        Log.i(TAG, "surfaceCreated: " + callId);
    }

    /**
     * 设备唤醒
     * @param identifier
     */
    public void brivaroWakeUp(String identifier) {
        Log.i(TAG, "唤起设备: " + identifier);
        uid = identifier;
        icvss.brivaroWakeUp(identifier);
    }

    /**
     * 变声
     * @param changeSound
     */
    public void brivaroChangeSound(Boolean changeSound) {
        Log.i(TAG, "变声: " + changeSound);
        if (changeSound) {
            icvss.brivaroChangeSound(callId, 1);
        } else {
            icvss.brivaroChangeSound(callId, 0);
        }
    }

    /**
     * 设置分辨率
     * @param identifier
     * @param resolution
     */
    public void setCameraResol(String identifier, int resolution) {
        Log.i(TAG, "设置分辨率: " + resolution);
        icvss.setCameraResol(identifier, resolution);
        // Resolution 0 or 1 reopens the call with the stored uid and devType, not with the
        // identifier argument; any other value only reaches setCameraResol on the SDK.
        if (resolution == 0) {
            brivaroOpenCall(uid, devType);
        } else if (resolution == 1) {
            brivaroOpenCall(uid, devType);
        }
    }

    /**
     * 截图
     * @param cRole
     * @param sRole
     */
    public void snapshot(int cRole, int sRole) {
        Log.i(TAG, "截图: ");
        // Without an open call there is nothing to capture, so no file, sound or screenShot event
        // is produced.
        if (callId == null) {
            return ;
        }
        // Captures go into a folder per device under the snapshot path, and the folder is created
        // on first use.
        String path = FileUtil.getSnapshotPath() + "/" + uid;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmsss");
        // The file is named by the timestamp, so two captures in the same second share one path.
        String timePart = simpleDateFormat.format(System.currentTimeMillis());
        String fileName = timePart + ".jpg";
        icvss.brivaroSnapCapture(callId, devType, path + "/" + fileName, 1760, 992);
        soundPool.play(snapshotSoundId, 1, 1, 0, 0, 1.0f);
        //通知系统去扫描刚才保存的图片文件到媒体库
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String filePath = path + "/" + fileName;
                // 0 when the capture was written, -1 when the call had no picture to take.
                onReceiveScreenShotNativeEvent(new File(filePath).exists() ? 0 : -1);
                // A failed MediaStore insert is only printed, so the scan below still runs.
                try {
                    MediaStore.Images.Media.insertImage(mReactContext.getContentResolver(),
                            filePath, fileName, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On KitKat and later the file is scanned and the completed scan's Uri is
                // broadcast. Older versions broadcast ACTION_MEDIA_MOUNTED for the parent of the
                // device folder, which is the snapshot path itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //通知图库更新
                    MediaScannerConnection.scanFile(mReactContext, new String[] {
                            filePath
                    }, null, new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            mReactContext.sendBroadcast(mediaScanIntent);
                        }
                    });
                } else {
                    // 扫描sd卡
                    File scanFile = new File(file.getParent());
                    mReactContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.fromFile(scanFile.getAbsoluteFile())));
                }
            }
        }, 3000);

    }

    /**
     * 设置声音开关
     * @param isSoundOn
     */
    public void setSoundOn(boolean isSoundOn) {
        Log.i(TAG, "开启、关闭声音: " + isSoundOn);
        // A prop value that arrives while no call is open is dropped, and brivaroOpenCall does not
        // apply it later.
        if (callId == null) {
            return;
        }
        if (isSoundOn) {
            icvss.brivaroAudioPlayEnable(true, callId);
        } else {
            icvss.brivaroAudioPlayEnable(false, callId);
        }

    }

    /**
     * 设置对讲
     * @param isSpeakOn
     */
    public void setSpeakOn(boolean isSpeakOn) {
        Log.i(TAG, "打开、关闭对讲: " + isSpeakOn);
        // Talking turns recording on and playback off. Stopping turns recording off and turns
        // playback back on unless isMuteFlag is set.
        if (isSpeakOn) {
            if (callId != null) {
                icvss.brivaroAudioRecordEnable(true, callId);
                icvss.brivaroAudioPlayEnable(false, callId);
            }
        } else {
            if (callId != null) {
                icvss.brivaroAudioRecordEnable(false, callId);
                if (isMuteFlag) {
                    icvss.brivaroAudioPlayEnable(false, callId);
                } else {
                    icvss.brivaroAudioPlayEnable(true, callId);
                }
            }
        }
    }

    /**
     * 关闭视频
     */
    public void brivaroCloseCall() {
        Log.i(TAG, "关闭视频: " + callId);
        if (callId != null) {
            icvss.brivaroCloseCall(uid, callId);
            devSurfaceView.setVisibility(GONE);
        }
    }

    /**
     * Sent only to this view, by its React tag; BrivaroCameraManager maps screenShot to the JS
     * prop onScreenshotResult.
     */
    public void onReceiveScreenShotNativeEvent(int code) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", code);
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "screenShot", writableMap);
    }

    /**
     * Emits through the global device event emitter instead of to this view, so every JS listener
     * for eventName receives it, whichever view is mounted.
     */
    private void sendNative2JsEvent(ReactContext reactContext, String eventName,
                                    @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @Override
    public void onMessageResponse(JSONObject result) {
        Log.i(TAG, "onMeaasgeResponse: " + result.toString());
        // The org.json object is reparsed from its string form into a fastjson object, which is
        // then given to JsonUtil.convertJsonToMap; the map is sent under the result key.
        com.alibaba.fastjson.JSONObject test = com.alibaba.fastjson.JSONObject.parseObject(result.toString());
        WritableMap event = Arguments.createMap();
        event.putMap("result", JsonUtil.convertJsonToMap(test));
        sendNative2JsEvent(mReactContext, "brivaroMessageResponse", event);
    }

    @Override
    public void onDisconnect(int reason) {

    }

    @Override
    public void onPingPong(int i) {

    }

    /**
     * Passed to brivaroOpenCall. These are read only there, or not at all.
     */
    private int callType = 0;
    private boolean isSupportDoubleTalk = true; // 是否支持双向对讲
    private boolean isSupportDoubleVideo = false; // 是否支持双路视频
    private boolean isDoubleTalk = false;
    private boolean openPhoneCamera = true; //是否开启手机摄像头
    /**
     * Starts false; setSpeakOn reads it to decide whether playback resumes when talk stops.
     */
    private boolean isMuteFlag = false;
    private int snapSizeW = 960;
    private int snapSizeH = 1280;
}
