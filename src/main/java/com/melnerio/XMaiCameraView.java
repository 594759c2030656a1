/*
 * A React Native camera view that wraps a device SDK's live monitor player and record (playback)
 * player inside an inflated layout, and reports their state to JavaScript as view events. play()
 * and playBack() create or reuse a player bound to playView, register this view as its listener,
 * and start streaming. SDK callbacks such as onMediaPlayState and onFailed then send connection
 * codes through onReceiveConnectStatusEvent. Talk, sound, PTZ, definition switching and live
 * snapshots all act on the monitor player, so play() must run before any of them can reach a
 * device. Talk state is tracked in talkStatus across setSpeakOn, startTalk, stopTalk and
 * onStartTalkResult.
 */
package com.melnerio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lib.MsgContent;
import com.lib.sdk.bean.ElectCapacityBean;
import com.lib.sdk.bean.PtzCtrlInfoBean;
import com.lib.sdk.bean.WifiRouteInfo;
import com.manager.device.DeviceManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.TalkManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.manager.device.media.playback.RecordManager;
import com.utils.TimeUtils;
import com.melnerio.utils.FileUtil;
import com.xm.linke.face.FaceFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements the SDK's YUV, monitor view, talk and record listener interfaces, so one instance
 * receives the callbacks of both players. Most of those callbacks only log or do nothing.
 */
public class XMaiCameraView extends LinearLayout implements MediaManager.OnMediaManagerYUVListener,
        DevMonitorContract.IDevMonitorView,TalkManager.OnTalkListener,
        MediaManager.OnRecordManagerListener {

    public static final String TAG = "XMaiCameraView";

    private static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private static final int PERMISSION_REQUEST_CODE = 1;

    private Handler mHander = new Handler();

    //回放
    private LinearLayout playWndLayout;

    private int videoPlayState;

    //判断正常还是全屏
    private boolean isLandscape;

    private ViewGroup videoContainer;

    private FrameLayout layout_video_container;

    LinearLayout playView;
    private ViewGroup wndLayout;

    //监控播放视图
    private MonitorManager mediaManager;
    //回放视图
    private RecordManager recordManager;

    private int bateMode = 0;
    protected static final int MediaMain = 0x00;//高清
    protected static final int MediaAssist = 0x01;//流畅


    private String mChannelId = "0";
    /**
     * Set by both play() and playBack(). Snapshots use it as the subfolder name, so a capture
     * lands in the folder of whichever device was started last.
     */
    private String mDeviceId = "";
    private String mToken = "";
    private String mPlayToken = "";
    /**
     * getDownloadVideoPath builds the download file name from this value.
     */
    private String mStartTime="";

    private static final double PTZ_SPEED = 1;
    private static final int YUNTAI_CONTROL = 1;

    /**
     * Written by getDownloadVideoPath and read only for logging in downloadVideo.
     */
    private String downloadPath = "";


    /**
     * Three-state guard for two-way talk. setSpeakOn reads it, while startTalk, stopTalk and
     * onStartTalkResult write it.
     */
    private AudioTalkStatus talkStatus = AudioTalkStatus.talk_close;
    private enum AudioTalkStatus {
        talk_close,
        talk_opening,
        talk_open
    }
    protected static final String AUDIO_TALK_ERROR = "-1000";

    /**
     * ok
     */
    protected static final int retOK = 0;

    /**
     * ng
     */
    protected static final int retNG = -1;

    /**
     * Holds the user's last sound choice so that onVideoRateResult can apply it again. It starts
     * true and changes only when setSoundOn finds a monitor player.
     */
    private boolean isOpenSound = true;

    private int snapshotSoundId;

    private Context context;

    /**
     * Created in init with room for two simultaneous streams on the music stream. Both snapshot
     * methods load the shutter sound into it.
     */
    private SoundPool soundPool;


    public void setIsChina(boolean isChina) {
    }

    /*****************flag*****************/
    private boolean isPlaying = false;
    private boolean isPlayingBack = false;
    private boolean isShared = false;

    @Override
    public void onLoginResult(boolean isSuccess, int errCode) {
        Log.i(TAG, "onLoginResult: "+isSuccess);
    }

    @Override
    public void onUpdateFaceFrameView(FaceFeature[] faceDetected, int captureW, int captureH) {

    }

    @Override
    public void onResultYUVData(PlayerAttribute playerAttribute, int i, int i1, byte[] bytes) {
        Log.i(TAG, "onResultYUVData: "+i);
    }

    @Override
    public void onPlayStateClick(View view) {

    }

    @Override
    public void onElectCapacityResult(ElectCapacityBean capacityBean) {

    }

    @Override
    public void onPlayState(int channel, int state, int value) {
        Log.i(TAG, "onPlayState: "+state);
    }

    @Override
    public void onFailed(PlayerAttribute playerAttribute, int i, int i1) {
        Log.i(TAG, "onFailed: "+i);
        // Any player failure is reported to JavaScript as connect failed (code 1), whatever the
        // error values are.
        onReceiveConnectStatusEvent(1);
    }

    @Override
    public void onVoiceOperateResult(int i, int i1) {

    }


    @Override
    public void onWiFiSignalLevelResult(WifiRouteInfo wifiRouteInfo) {

    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute playerAttribute, MsgContent msgContent) {

    }

    @Override
    public void onVideoRateResult(String s) {
        Log.i(TAG, "onVideoRateResult: "+s);
        // Sound is switched on when a rate result arrives, unless the user has turned it off.
        if (isOpenSound) {
            mediaManager.openVoiceBySound();
        }
    }

    @Override
    public void onLightCtrlResult(String s) {

    }

    @Override
    public void onMediaPlayState(PlayerAttribute playerAttribute, int i) {
        Log.i(TAG, "onMediaPlayState: "+i);
        // Only state 0 counts as the stream having started and sends code 2. Other states are just
        // logged.
        if (i == 0) {
            onReceiveConnectStatusEvent(2);
        }
    }

    @Override
    public void onStartTalkResult(int i) {
        Log.i(TAG, "onStartTalkResult: "+i);
        // The initSpeakerStatus event with code 2 is sent only on success. A failure sends no
        // event and just resets the state so talk can be retried.
        if (i == 0) {
            onReceiveInitSpeakerNativeEvent(2);
            talkStatus = AudioTalkStatus.talk_open;
        } else {
            talkStatus = AudioTalkStatus.talk_close;
        }
    }

    @Override
    public void onStopTalkResult(int i) {
        Log.i(TAG, "onStopTalkResult: "+i);
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute playerAttribute, boolean b, String s, long l) {

    }

    @Override
    public void onFeedResult(boolean success, byte[] data, String result) {

    }

    @Override
    public void onTalkDisconnect() {

    }

    @Override
    public void searchResult(PlayerAttribute playerAttribute, Object o) {

    }

    /**
     * The emitters cast getContext() to ReactContext, so this view must be constructed with a
     * React context.
     */
    public XMaiCameraView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        //图片声音
        this.context = context;
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        //输入播放窗口
        inflate(context, R.layout.layout_xm_camera, this);
        // This is the container that both players draw into. play() and playBack() hand it to the
        // SDK.
        playView = findViewById(R.id.layoutPlayWnd);
    }


    /**
     * Each emitter below puts one int under the key "code" and sends it as a direct event to this
     * view's id. JavaScript receives it on the component under the given event name.
     */
    public void onDownloadVideoResult(int downloadRet) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", downloadRet);
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "downloadVideoResult", writableMap);
    }

    public void onReceiveScreenShotNativeEvent(int code) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", code);
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "screenShot", writableMap);
    }

    public void onReceiveConnectStatusEvent(int code) {
        // code 0: connecting, 1: connect failed, 2: connect success
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", code);
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "connectStatus", writableMap);
    }

    public void onReceiveReplayPogressEvent(int progress) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", progress);
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "replayProgress", writableMap);
    }

    public void onReceiveInitSpeakerNativeEvent(int code) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", code);
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "initSpeakerStatus", writableMap);
    }

    public void setServerAddress(boolean isChina, String serverAdd) {
    }

    //开始视频实况流
    public void play(String deviceId,String basic,String token) {

        // Recorded before the player check, so later snapshots and PTZ logging refer to this
        // device.
        mDeviceId = deviceId;

        // The monitor player is created on the first call and again for another device; the
        // same device reuses it.
        if (!isPlaying || !deviceId.equals(mediaManager.getDevId())) {
            if (mediaManager != null) {
                mediaManager.stopPlay();
            }
            String pwd = "";
            // 设置设备的本地用户名和密码
            DeviceManager.getInstance().setLocalDevUserPwd(
                    mDeviceId, "admin", pwd);

            /**
             * 创建视频实时预览播放器。提供MonitorManager 接口
             * {@link com.manager.device.media.monitor.MonitorManager},
             * 提供设备视频实时预览/对讲音频功能。
             */
            mediaManager = DeviceManager.getInstance().createMonitorPlayer(playView, mDeviceId);
        }
        //释放视频播放资源,停止视频播放
        mediaManager.stopPlay();
        // Connecting (code 0) is sent after any earlier stream has stopped and before
        // startMonitor. JavaScript then sees 0 followed by 2 from onMediaPlayState or 1 from
        // onFailed.
        onReceiveConnectStatusEvent(0);

        /**
         * 设置播放监听。
         */
        mediaManager.setOnMediaManagerListener(this);
        //设置通话监听
        mediaManager.setTalkListener(this);

        /**
         * 开始播放监控。
         */
        mediaManager.startMonitor();
        // This flag is never cleared in this class, so stop() followed by play() of the same
        // device reuses its player.
        isPlaying = true;
    }

    /**
     * Does nothing before the first play(). It stops the stream but keeps the player.
     */
    public void stop() {
        if(mediaManager != null) {
            //停止正在播放视频
            mediaManager.stopPlay();
        }
    }

    //回放
    public void playBack(String deviceId,String beginTime,String endTime) {
        // Shares mDeviceId with live play, so a later snapshot() of the live player is saved under
        // this device's folder.
        mDeviceId = deviceId;
        this.beginTime = beginTime;
        // The record player is created on the first call and again for another device; the
        // same device reuses it.
        if (!isPlayingBack || !deviceId.equals(recordManager.getDevId())) {
            if (recordManager != null) {
                recordManager.stopPlay();
            }
            recordManager = DeviceManager.getInstance().createRecordPlayer(playView,
                    deviceId, 1);
        }
        // The record player reports through the same callbacks as the monitor player, so playback
        // also produces codes 2 or 1 after this 0.
        onReceiveConnectStatusEvent(0);
        recordManager.setOnMediaManagerListener(this);//视频播放回调
        // Stopping first ends any range still playing before the new range starts on the reused
        // player.
        recordManager.stopPlay();//停止播放
        //格式化为yyyy-mm-dd hh:mm:ss
        Calendar beginTimeParse = TimeUtils.getNormalFormatCalender(beginTime);

        // beginTime must parse in TimeUtils' normal format. The end is set to 23:59:59 of the same
        // day, so a begin of 08:15:00 plays until the last second of that day.
        Calendar calendar =Calendar.getInstance();
        calendar.setTime( beginTimeParse.getTime());
        //设置结束时间为当天最后一秒
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);

        recordManager.startPlay(beginTimeParse, calendar);//开始播放
        isPlayingBack = true;
    }


    //回放
    public void playSeek(int num) {
    }

    private String beginTime = "";

    /**
     * Stops only the record stream. The record player stays in place for reuse by playBack().
     */
    public void stopBack() {
        recordManager.stopPlay();
    }

    //暂停播放
    public void playPause() {
        // Acts only on the live monitor player, not on playback.
        if (mediaManager != null) {
            mediaManager.pausePlay();
        }
    }


    //恢复播放
    public void playResume() {
        if (mediaManager != null) {
            mediaManager.rePlay();
        }
    }

    //声音播放
    public void setSoundOn(boolean isOpen) {
        // Before play() creates a monitor player, neither branch does anything, so isOpenSound
        // keeps its previous value.
        if (isOpen) {
            if (mediaManager != null) {
                mediaManager.openVoiceBySound();
                isOpenSound = true;
                Log.i(TAG, "playAudio: ");
            }
        } else {
            if (mediaManager != null) {
                mediaManager.closeVoiceBySound();
                isOpenSound = false;
                Log.i(TAG, "stopAudio: ");
            }
        }
    }

    //对讲
    public void setSpeakOn(boolean isOpen) {
        // Only a closed talk can be opened, and only an open talk can be closed. While
        // talk_opening, both requests are ignored until onStartTalkResult reports a result.
        switch (talkStatus) {
            case talk_close:
                if (isOpen) {
                    startTalk();
                }
                break;
            case talk_open:
                if (!isOpen) {
                    stopTalk();
                }
                break;
            default:
                break;
        }
    }

    //开始对讲
    public void startTalk() {
        // Assumes play() has already created mediaManager.
        Log.i(TAG, "startTalk: ");
        // The state moves to talk_open only in onStartTalkResult with result 0. On failure it
        // returns to talk_close, so setSpeakOn can try again.
        talkStatus = AudioTalkStatus.talk_opening;
        mediaManager.startTalkByDoubleDirection(getContext(), true);
        mediaManager.getTalkManager().setSpeakerType(0);
    }

    //停止对讲
    public void stopTalk() {
        // Moves to talk_close immediately instead of waiting for onStopTalkResult, which only
        // logs. This lets setSpeakOn(true) reopen talk right away.
        talkStatus = AudioTalkStatus.talk_close;
        mediaManager.destroyTalk();
        Log.i(TAG, "stopTalk: ");
    }

    //截图
    public void snapshot() {
        // Does nothing before play() creates the monitor player, and in that case no screenShot
        // event is sent.
        if (mediaManager != null) {
            // The shutter sample is loaded again on every call, and the newest id replaces the
            // stored one.
            snapshotSoundId = soundPool.load(context, R.raw.snapshot, 1);

            // 设置时间格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsss");
            // 获取当前时间
            sdf.format(System.currentTimeMillis());
            // Captures go to a folder per device under the snapshot path, created together with
            // any missing parents.
            String filePath =  FileUtil.getSnapshotPath() + "/" + mDeviceId;
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (soundPool != null) {
                soundPool.play(
                        snapshotSoundId,
                        1.0f,
                        1.0f,
                        0,//后两个参数优先级和是否循环
                        0,
                        1.0f);
            }

            // capture returns the saved file's path, which the delayed task below decodes.
            String fileName =  mediaManager.capture(filePath);
            Log.i(TAG, "snapshot: "+fileName);
            // The decode and gallery save run 200 ms later on a Handler tied to the calling
            // thread's looper, so the screenShot event is also sent from that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                                Bitmap bmp = BitmapFactory.decodeFile(fileName);
                    boolean isSave = FileUtil.saveImageToGallery(context,bmp);
                    // Code 0 means the gallery save succeeded; any other outcome sends -1.
                    if(isSave) {
                        onReceiveScreenShotNativeEvent(0);
                    }else {
                        onReceiveScreenShotNativeEvent(-1);
                    }
                }
            },200);
        }
    }

    /**
     * Same flow as snapshot(), but captures from the record player. It does nothing until
     * playBack() has created one.
     */
    public void snapReplayShot() {
        if (recordManager != null) {
            snapshotSoundId = soundPool.load(context, R.raw.snapshot, 1);

            // 设置时间格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsss");
            // 获取当前时间
            sdf.format(System.currentTimeMillis());
            String filePath =  FileUtil.getSnapshotPath() + "/" + mDeviceId;
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (soundPool != null) {
                soundPool.play(
                        snapshotSoundId,
                        1.0f,
                        1.0f,
                        0,//后两个参数优先级和是否循环
                        0,
                        1.0f);
            }

            String fileName =  recordManager.capture(filePath);
            Log.i(TAG, "snapshot: "+fileName);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = BitmapFactory.decodeFile(fileName);
                    boolean isSave = FileUtil.saveImageToGallery(context,bmp);
                    if(isSave) {
                        onReceiveScreenShotNativeEvent(0);
                    }else {
                        onReceiveScreenShotNativeEvent(-1);
                    }
                }
            },200);
        }
    }

    //切换清晰度
    public void switchDefinition(int operatetion) {
        // The new stream type takes effect by stopping and restarting the monitor. No connecting
        // event is sent here, though onMediaPlayState can still send code 2. Requires play() to
        // have run first.
        mediaManager.setStreamType(operatetion);
        mediaManager.stopPlay();
        mediaManager.startMonitor();
    }

    @Override
    public void deleteVideoResult(String id, boolean success, int index) {
    }

    //下载回放视频
    public void downloadVideo(String token, String path,String beginTime,String recordType, String endTime) {
        // Only logs its arguments, and the token is masked so its value never reaches the log.
        Log.i(TAG, "downloadVideo: ");
        Log.i(TAG, "token: "+(token == null ? "null" : "***"));
        Log.i(TAG, "deviceId: "+path);
        Log.i(TAG, "path: "+downloadPath);
        Log.i(TAG, "recordId: "+recordType);
    }


    //对设备进行云台控制
    public void controlPTZDirection(boolean isDown, int bitDirection) {
        //开始向某个方向转

        Log.i(TAG, "controlPTZDirection: ");
        Log.i(TAG, "start: "+isDown);
        Log.i(TAG, "direction: "+bitDirection);

        // The command targets the current monitor player's device on channel 0. isDown true starts
        // movement toward bitDirection, and false sends the stop flag for it.
        PtzCtrlInfoBean ptzCtrlInfoBean= new PtzCtrlInfoBean();
        ptzCtrlInfoBean.setDevId(mediaManager.getDevId());
        ptzCtrlInfoBean.setPtzCommandId(bitDirection);
        ptzCtrlInfoBean.setStop(!isDown);
        ptzCtrlInfoBean.setChnId(0);

        //无回调函数时，回调传null
        DeviceManager.getInstance().devPTZControl(ptzCtrlInfoBean,null);

    }

    /**
     * On API level Q and later, the app-specific external "video" folder is used; older levels use
     * the external storage root. The name is "cloud_" plus mStartTime plus ".mp4", and the full
     * path is also stored in downloadPath.
     */
    public String getDownloadVideoPath() {
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = getContext().getExternalFilesDir("video").getAbsolutePath();
        } else {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        String apkFileName = path + "/cloud_" + mStartTime + ".mp4";
        downloadPath = apkFileName;
        Log.i(TAG, "getDownloadVideoPath: "+downloadPath);
        createFilePath(null, apkFileName);
        return apkFileName;
    }

    /**
     * Builds a path one folder at a time by recursion. Each call takes the text up to the next
     * slash, makes that folder under file (or on its own when file is null), then recurses on the
     * rest. The part after the final slash is never created. Example: with file null and
     * "a/b/c.mp4", it makes a, then a/b, and the call on "c.mp4" returns false at the first check.
     * The result reflects only the first folder.
     */
    public static boolean createFilePath(File file, String path) {
        Log.i(TAG, "createFilePath: "+path);
        int firstPos = path.indexOf("/");
        if (firstPos == -1) {
            return false;
        }
        // A leading slash is dropped so the first segment is a folder name rather than an empty
        // string.
        if (firstPos == 0) {
            path = path.substring(firstPos + 1, path.length());
            firstPos = path.indexOf("/");
        }
        String currentPath = path.substring(0, firstPos);
        File f;
        if (file != null) {
            f = new File(file.getPath() + "/" + currentPath);
        } else {
            f = new File(currentPath);
        }
        if (!f.exists()) {
            if (!f.mkdir()) {
                return false;
            }
        }
        // Recursion continues only while text follows the slash, so "a/" stops after creating a.
        if (firstPos < path.length() - 1) {
            path = path.substring(firstPos + 1, path.length());
            createFilePath(f, path);
        }
        return true;
    }

    /**
     * Copies a video file into the shared MediaStore video collection. On Q and later, the row is
     * inserted with IS_PENDING set to 1 under a subfolder of Movies, then the flag is cleared
     * after the copy so other apps see only the finished file. Earlier levels insert into
     * EXTERNAL_CONTENT_URI with no pending flag.
     */
    private void copyFileToGallery(File file, String displayName) {
        ContentResolver localContentResolver = getContext().getContentResolver();
        ContentValues localContentValues = new ContentValues();
        Uri localContentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            localContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + "karma");
            localContentValues.put(MediaStore.Video.Media.TITLE, displayName);
            localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
            localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            localContentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            localContentValues.put(MediaStore.Video.Media.IS_PENDING, 1);

            localContentUri = localContentResolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), localContentValues);
        } else {
            localContentValues.put(MediaStore.Video.Media.TITLE, displayName);
            localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
            localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            localContentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            localContentUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
        }

        try {
            ParcelFileDescriptor localParcelFileDescriptor = localContentResolver.openFileDescriptor(localContentUri, "w");
            FileOutputStream localFileOutputStream = new FileOutputStream(localParcelFileDescriptor.getFileDescriptor());
            FileInputStream localFileInputStream = new FileInputStream(file);

            // Copies in 8 KB chunks until read reports no more bytes.
            byte[] buffer = new byte[8192];
            while (true) {
                int count = localFileInputStream.read(buffer);
                if (count <= 0) {
                    break;
                }
                localFileOutputStream.write(buffer, 0, count);
            }
            localFileOutputStream.close();
            localFileInputStream.close();
            localParcelFileDescriptor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            localContentValues.clear();
            localContentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            localContentResolver.update(localContentUri, localContentValues, null, null);
        }
    }

}
