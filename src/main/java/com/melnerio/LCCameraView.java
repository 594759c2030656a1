/*
 * Embeds a camera SDK play window in a FrameLayout so a React Native screen can show one device's
 * live video, play back and download its recordings, take snapshots and run two-way talk. Public
 * methods called from JavaScript start or stop SDK work. The inner listener classes receive the
 * SDK's asynchronous results and send them back to JavaScript as view events keyed by this view's
 * id. The device credentials passed to play are kept in fields and reused by switchDefinition and
 * startTalk, so play has to run before either of them. Talk state is shared with other code
 * through the static Config.talkStatus string.
 */
package com.melnerio;

import android.Manifest;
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lorreno.opensdk.api.InitParams;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit;
import com.lorreno.opensdk.listener.LCOpenSDK_DownloadListener;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;
import com.lorreno.opensdk.media.LCOpenSDK_Download;
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord;
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal;
import com.lorreno.opensdk.media.LCOpenSDK_ParamTalk;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.LCOpenSDK_Talk;
import com.melnerio.utils.Config;
import com.melnerio.utils.DateUtil;
import com.melnerio.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class LCCameraView extends FrameLayout {

  private final static double PTZ_SPEED = 1;
  private final static int    YUNTAI_CONTROL = 1;
  public static final String TAG = "LCCameraView";
  protected static final String AUDIO_TALK_ERROR = "-1000";       //对讲异常

  /**
   * Window index handed to initPlayWindow; the play window is bound to the layout container under
   * this index.
   */
  protected static final int MediaMain = 0;
  protected static final int MediaAssist = 1;
  /**
   * Sent as the downloadVideoResult code when a download succeeds; failures send -1.
   */
  protected static final int retOK = 0;
  protected static final int retNG = -1;

  private static final int  PERMISSION_REQUEST_CODE = 1;
  private static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

  private int                             bateMode = 0;
  /**
   * Kept as text and parsed with Integer.parseInt on every play, so a non-numeric channel makes
   * play throw NumberFormatException.
   */
  private String                          mChannelId = "0";
  private String                          mDeviceId = "";
  private String                          mToken = "";
  /**
   * Holds the sn argument of play; startTalk and switchDefinition reuse it as the play token.
   */
  private String                          mPlayToken = "";
  private String                          mDevType = "";
  private Context                         context;
  private ViewGroup                       videoContainer;
  private LCOpenSDK_EventListener         listener;                  // 播放窗口事件监听
  private LCOpenSDK_PlayWindow            playWindow = new LCOpenSDK_PlayWindow();
  private int                             videoPlayState;                //视频播放状态
  /**
   * A Handler built without a Looper binds to the looper of the thread that constructs the view;
   * SDK callbacks post through it so JavaScript events and audio calls run on that thread.
   */
  private Handler                         mHander = new Handler();
  /**
   * Only the ReactContext constructor assigns this; snapshot and copyFileToGallery read it, so
   * views made through the other constructors leave it null.
   */
  private ReactContext                    mReactContext;

  private int                             snapshotSoundId;               //截取快照声音
  private SoundPool                       soundPool;                     //声音池

  private FrameLayout layout_video_container;

  private boolean                         isShared = false;

  private boolean                         isLandscape = false;

  public LCCameraView(Context context) {
    super(context);
    this.context = context;
    init(context);
  }

  public LCCameraView(Context context, AttributeSet attrs) {
    super(context);
    init(context);
  }

  /**
   * getContext returns the context passed to super, so mReactContext ends up as the same object as
   * context.
   */
  public LCCameraView(ReactContext context) {
    super(context);
    this.context=context;
    this.mReactContext= (ReactContext) getContext();
    init(context);
  }

  /**
   * Inflates the layout into this view, binds the play window to its video container and attaches
   * the event listener before touch handling is enabled. The SoundPool allows at most two streams
   * at once.
   */
  private void init(Context context) {
    listener = new MyBaseWindowListener();
    soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    videoContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_lc_camera, this).findViewById(R.id.layout_video_container);
    playWindow.initPlayWindow(context, (ViewGroup) findViewById(R.id.layout_video_container), MediaMain, true);
    playWindow.setWindowListener(listener);
    playWindow.openTouchListener();
  }



  /**
   * 直播
   */
  public void play(String token,String deviceId, String channelId,String sn,String bateMode,String devType, boolean mCall) {
    // Stores every argument so that switchDefinition can replay the same device with another
    // stream mode and startTalk can reuse the token, device id, play token and call flag.
    mToken = token;
    mDeviceId = deviceId;
    mChannelId = channelId;
    mPlayToken = sn;
    mDevType = devType;
    this.mCall = mCall;

    // isPlaying starts as true, so even the first call runs stop before the new stream is
    // requested.
    if (isPlaying) stop();

    String subAccessToken =  mToken;
    String deviceId1 = mDeviceId;
    int channelId1 = Integer.parseInt(mChannelId);
    // The device id is passed again as the psk argument of the stream parameters.
    String psk = mDeviceId;
    String playToken =  mPlayToken;
    int bateMode1 = Integer.parseInt(bateMode);
    int imageSize = -1;
    String msg = "deviceId: " + deviceId1 + " channelId: " + channelId1 + " psk: " + psk + " bateMode: " + bateMode1 + " imageSize: " + imageSize;
    Log.i(TAG, "LCOpenSDK_ParamReal ---- " + msg );
    LCOpenSDK_ParamReal mParamReal = new LCOpenSDK_ParamReal(subAccessToken, deviceId1, channelId1, psk, playToken, bateMode1, true, true, imageSize);
    playWindow.playRtspReal(mParamReal);
  }

  /**
   * isPlaying is cleared before it is passed on, so stopRtspReal always receives false here. Audio
   * is stopped first, but only if setSoundOn had turned it on.
   */
  public void stop() {
    isPlaying = false;
    if (isOpenSound) {
    playWindow.stopAudio();
    isOpenSound = false;
    }
    playWindow.stopRtspReal(isPlaying);
  }

  /**
   * Stores the start time so that onPlayerTime can turn player time into progress and
   * getDownloadVideoPath can name files after it. If either time fails to parse, that stamp stays
   * 0 and playback is still requested.
   */
  public void playBack(String token,String deviceId, String channelId,String recordId,String sn,String mStartTime,String mStopTime) {
    this.mStartTime = mStartTime;
    long startTime = 0,stopTime = 0;
    try {
      startTime = Long.parseLong(DateUtil.dateToStamp(mStartTime));
      stopTime = Long.parseLong(DateUtil.dateToStamp(mStopTime));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    LCOpenSDK_ParamDeviceRecord paramRemoteRecord = new LCOpenSDK_ParamDeviceRecord(
      token,deviceId, Integer.parseInt(channelId),
      deviceId, sn, recordId,startTime,stopTime, 0 ,0,
      true, "", false, false);
    playWindow.playRtspPlayback(paramRemoteRecord);
  }

  public void stopBack() {
    playWindow.stopRtspPlayback(false);
  }

  public void playPause() {
    playWindow.pauseAsync();
  }

  public void playResume() {
    playWindow.resumeAsync();
  }

  private boolean isOpenSound = false;
  /**
   * 声音开关
   */
  public void setSoundOn(boolean open) {
    // isOpenSound changes only when the SDK returns 0, so a failed call leaves the flag matching
    // the real audio state that stop relies on.
    if (open) {
      int ret = playWindow.playAudio();
      if (ret == 0) {
        isOpenSound = true;
        Log.i(TAG, "playAudio: " );
      }
    } else {
      int ret = playWindow.stopAudio();
      if (ret == 0) {
        isOpenSound = false;
        Log.i(TAG, "stopAudio: " );
      }
    }

  }

  /**
   * 判断云服务器是中国还是海外
   */
  public void setIsChina(boolean isChina) {
    // Only switches which of two API hosts the SDK uses; unlike setServerAddress, it does not
    // initialise the SDK.
    if (isChina) {
      LCOpenSDK_Api.setHost("openapi.lorreno.cn:443");
    } else {
      //海外
      LCOpenSDK_Api.setHost("openapi.easy4ip.com:443");
    }
  }


  /**
   * 远程对讲
   */
  private boolean mCall = false;
  /**
   * Works as a toggle guarded by Config.talkStatus: talk starts only when the status is closed and
   * the request is on, and stops only when it is open and the request is off. Any other
   * combination is ignored. The status turns open only when AudioTalkerListener reports success,
   * and stopTalk sets it back to closed.
   */
  public void setSpeakOn(boolean microSoundState) {
    Log.i(TAG, "setSpeakOn: " + Config.talkStatus);

    switch (Config.talkStatus) {
      case "talk_close":
        if (microSoundState) {
          startTalk();
        }
        break;
      case "talk_open":
        if (!microSoundState) {
          //挂断
          stopTalk();
        }
        break;
      default:
        break;
    }
  }
  /**
   * 远程对讲
   */
  public void startTalk() {
    Log.i(TAG, "startTalk: " );
    LCOpenSDK_Talk.setListener(new AudioTalkerListener());
    LCOpenSDK_ParamTalk mParamTalk = new LCOpenSDK_ParamTalk(mToken, mDeviceId, -1, mDeviceId, mPlayToken, true, mCall ? "call":"talk", "", false);
    LCOpenSDK_Talk.playTalk(mParamTalk);
  }


  /**
   * 快进或后退
   */
  public void playSeek(int progress) {
    playWindow.seek(progress);
  }

  /**
   * Initialises the SDK with the chosen host and the given key. Any Throwable from initialisation
   * is printed and swallowed, and the device-init singleton is fetched afterwards either way.
   */
  public void setServerAddress(boolean isChina, String key) {
    String host = isChina ? "openapi.lorreno.cn:443" : "openapi.easy4ip.com:443";
    InitParams initParams = new InitParams(this.getContext(), host, key);
    try {
      LCOpenSDK_Api.initOpenApi(initParams);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    LCOpenSDK_DeviceInit.getInstance();
  }

  /**
   * The listener is removed after stopping so that later talk results no longer post events.
   * Resetting the status lets the next setSpeakOn(true) start talk again.
   */
  public void stopTalk() {
    Log.i(TAG, "stopTalk: " );
    LCOpenSDK_Talk.stopTalk();
    LCOpenSDK_Talk.setListener(null);
    Config.talkStatus = "talk_close";
    isOpenSound = true;
  }


  /**
   * 快照
   */
  public void snapshot() {
    // Snapshots go into a folder per device under FileUtil's snapshot path, named by the current
    // time. On SDK result 0 the shutter sound plays, the JPEG is decoded and handed to FileUtil
    // for the gallery, and screenShot reports 0 only if that save succeeds; every other path
    // reports -1.
    snapshotSoundId = soundPool.load(mReactContext, R.raw.snapshot, 1);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsss");
    String time = sdf.format(System.currentTimeMillis());
    String dirPath = FileUtil.getSnapshotPath() + "/" + mDeviceId;
    File file = new File(dirPath);
    if (!file.exists()) {
      file.mkdirs();
    }
    String path = dirPath + "/" + time + ".jpg";
    int ret = playWindow.snapShot(path);
    if (ret==0) {
      if (soundPool != null) {
        soundPool.play(snapshotSoundId,1,1, 0,0,1);
      }
      Bitmap bitmap = BitmapFactory.decodeFile(path);
      if (FileUtil.saveImageToGallery(context, bitmap)){
        onReceiveScreenShotNativeEvent(0);
      }else {
        onReceiveScreenShotNativeEvent(-1);
      }
    } else {
      onReceiveScreenShotNativeEvent(-1);
    }
  }
  /**
   * Starts true. stop clears it and onPlayBegan sets it again; switchDefinition acts only while it
   * is true.
   */
  private boolean isPlaying = true;
  /**
   * 切换清晰度
   */
  public void switchDefinition(String definition) {
    if (isPlaying) {
      if (Integer.parseInt(definition) == 0) {
        play(mToken, mDeviceId, mChannelId,mPlayToken,"1",mDevType, mCall);
      }else if (Integer.parseInt(definition) == 1) {
        play(mToken, mDeviceId, mChannelId,mPlayToken,"0",mDevType, mCall);
      }
    }
  }

  /**
   * 保存视频
   */
  private String                          downloadPath = "";
  /**
   * The listener is set before the download starts. The file is named after mStartTime from the
   * last playBack call. reqTag 0 is the same tag the listener passes to stopDownload(0) once the
   * download completes.
   */
  public void downloadVideo(String token,String deviceId,String channelId,String recordId,String sn) {
    Log.i(TAG, "downloadVideo: ");
    LCOpenSDK_Download.setListener(new MyDownloadVideoListener());
    downloadPath = getDownloadVideoPath();
    int reqTag = 0;
    long startTime = 0;
    float speed = 2f;
    String uuid = deviceId;
    String security = "";
    boolean isSplit = false;
    int seq = 1;
    String downloadToken =  sn;
    String deviceId1 = deviceId;
    String fileId = recordId;
    Log.i(TAG, "deviceId: " + deviceId);
    Log.i(TAG, "path: " + downloadPath);
    Log.i(TAG, "recordId: " + recordId);
    LCOpenSDK_Download.startDeviceDownload(reqTag, token, downloadToken, deviceId1, downloadPath, fileId, uuid,
      startTime, seq, speed, security, isSplit,Integer.parseInt(channelId));
  }
  /**
   * Receives download progress and state from the SDK and turns the final state into a
   * downloadVideoResult event.
   */
  class MyDownloadVideoListener extends LCOpenSDK_DownloadListener {

    @Override
    public void onDownloadReceiveData(int i, int i1) {
      Log.i(TAG, "onDownloadReceiveData: " + i + "------------"+i1);
      super.onDownloadReceiveData(i, i1);
    }

    @Override
    public void onDownloadState(int i, String type, int data) {
      Log.i(TAG, "onDownloadState: index ="+i+"，type = "+data+",code = "+type);
      if (data == 0 && type.equals("4") || data==5&&type.equals("1000")) {//视频开始下载
        Log.i(TAG, "onDownloadState: 开始下载");
      }
      if (data == 0 && type.equals("5") || data==5&&type.equals("2000")) {//视频下载成功
        LCOpenSDK_Download.stopDownload(0);
        Log.i(TAG, "onDownloadState:下载完成 ");
        onDownloadVideoResult(retOK);
        copyFileToGallery(new File(downloadPath),downloadPath);
      }
      if ((data == 0 && (type.equals("0") || type.equals("1") || type.equals("3") ||
        type.equals("-1") || type.equals("99") || type.equals("7") || type.equals("12") ||
        type.equals("101"))) || (data == 5 && (
        type.equals("-1") ||
        type.equals("400000") ||
        type.equals("401000") ||
        type.equals("403000") ||
        type.equals("404000") ||
        type.equals("408000") ||
        type.equals("500000") ||
        type.equals("503000") ||
        type.equals("503001") ||
        type.equals("503006") ||
        type.equals("503007") ||
        type.equals("504000") ||
        type.equals("1000000") ||
        type.equals("1000005")

      )) || data==99) {//视频下载失败
        onDownloadVideoResult(-1);
        Log.i(TAG, "onDownloadState: 下载出错");
      }
    }
  }



  /**
   * Empty until playBack sets it; onPlayerTime skips progress while it is empty, and download
   * names use it as given.
   */
  private String                          mStartTime = "";
  /**
   * From Android Q on, the file goes in the app's external "video" directory; before that it goes
   * in the root of external storage. With an empty mStartTime the name becomes "cloud_.mp4".
   * createFilePath then makes any missing parent directories.
   */
  public String getDownloadVideoPath() {
    String dir;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      dir = getContext().getExternalFilesDir("video").getAbsolutePath();
    }else{
      dir = Environment.getExternalStorageDirectory().getPath();//获取根目录
    }
    downloadPath = dir+"/cloud_"+mStartTime+".mp4";
    Log.i(TAG, "getDownloadVideoPath: "+downloadPath);
    createFilePath(null,downloadPath);
    return downloadPath;
  }
  /**
   * This creates each directory in the path, one segment per call. For "/a/b/c.mp4", "/a" and
   * "/a/b" are made. "c.mp4" has no slash, so no file or directory is made for it.
   */
  public static boolean createFilePath(File rootDir, String dir) {
    Log.i(TAG, "createFilePath: "+dir);
    String subDir;
    int index = dir.indexOf("/");
    if (index == -1) {
      return false;
    }
    // For an absolute path the root becomes "/" and the leading slash is dropped, so the first
    // segment is made relative to it.
    if (index == 0) {
      rootDir = new File("/");
      dir = dir.substring(index + 1, dir.length());
      index = dir.indexOf("/");
    }
    subDir = dir.substring(0, index);
    File file;
    if (rootDir == null) {
      file = new File(subDir);
    } else {
      file = new File(rootDir.getPath() + "/" + subDir);
    }
    if (!file.exists()) {
      if (!file.mkdir()) {
        return false;
      }
    }
    // Whatever follows this segment is handled by a recursive call that uses this segment as its
    // root; a trailing slash stops the recursion because the index is then the last position. The
    // recursive result is not used, so the return value reflects only this call's segment.
    if (index < dir.length() - 1) {
      String newDir = dir.substring(index + 1, dir.length());
      createFilePath(file, newDir);
    }
    return true;
  }
  /**
   * From API 29 the entry goes into a subfolder of Movies and is marked pending while its bytes
   * are written, then unmarked at the end; older versions just insert an entry. The full download
   * path is used as both title and display name.
   */
  private void copyFileToGallery(File file,String name) {
    ContentResolver localContentResolver = mReactContext.getContentResolver();
    ContentValues localContentValues = new ContentValues();
    Uri mUri;//媒体库的流，可以通过它往媒体库插入文件
    if (Build.VERSION.SDK_INT >= 29) {
      localContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/karma");
      localContentValues.put(MediaStore.Video.Media.TITLE, name);
      localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, name);
      localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
      localContentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis()/1000);
      localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
      localContentValues.put(MediaStore.Video.Media.IS_PENDING, 1);
      mUri = localContentResolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), localContentValues);

    } else {
      localContentValues.put(MediaStore.Video.Media.TITLE, name);
      localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, name);
      localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
      localContentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis()/1000);
      mUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
    }
    try {
      //通过ContentProvider打开媒体库文件，返回文件描述符
      ParcelFileDescriptor descriptor = localContentResolver.openFileDescriptor(mUri, "w");
      //ParcelFileDescriptor的文件描述符
      FileOutputStream fos = new FileOutputStream(descriptor.getFileDescriptor());
      //创建一个文件读入流，读取自己传进来的文件
      FileInputStream fis = new FileInputStream(file);
      // Copies in 8 KB chunks until read returns -1. Any exception is printed and the pending flag
      // is still cleared afterwards.
      byte[] buf = new byte[8192];
      int len = 0;
      while ((len = fis.read(buf)) > 0) {
        fos.write(buf, 0, len);//开始写入
      }
      fos.close();
      fis.close();
      descriptor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (Build.VERSION.SDK_INT >= 29) {
      localContentValues.clear();
      localContentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
      localContentResolver.update(mUri, localContentValues, null, null);
    }
  }

  /**
   * Every event method builds a map with a single "code" and sends it through RCTEventEmitter
   * under this view's id; JavaScript has to listen for the exact event name used.
   */
  public void onDownloadVideoResult(int code) {
    WritableMap event = Arguments.createMap();
    event.putInt("code", code);
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
      getId(),
      "downloadVideoResult",
      event);
  }

  public void onReceiveScreenShotNativeEvent(int code) {
    WritableMap event = Arguments.createMap();
    event.putInt("code", code);
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
      getId(),
      "screenShot",
      event);
  }

  /**
   * Sends 1 when onPlayerResult reports a failure and 2 when a stream has begun.
   */
  public void onReceiveConnectStatusEvent(int code) {
    WritableMap event = Arguments.createMap();
    event.putInt("code", code);
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
      getId(),
      "connectStatus",
      event);
  }

  /**
   * Sends the seconds elapsed since the playback start time, as computed in onPlayerTime.
   */
  public void onReceiveReplayPogressEvent(int code) {
    WritableMap event = Arguments.createMap();
    event.putInt("code", code);
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
      getId(),
      "replayProgress",
      event);
  }

  /**
   * Sends 1 when talk fails to open and 2 when it opens.
   */
  public void onReceiveInitSpeakerNativeEvent(int code) {
    WritableMap event = Arguments.createMap();
    event.putInt("code", code);
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
      getId(),
      "initSpeakerStatus",
      event);
  }


  /**
   * 基本窗口事件监听类 派生于LCOpenSDK_EventListener
   */
  class MyBaseWindowListener extends LCOpenSDK_EventListener {

    @Override
    public void onPlayerResult(int index, String type, int data) {
      Log.i(TAG, "index = " + index + ",code = " + type + ",type =" + data);

      if ((data == 5 && (TextUtils.equals(type, "1000") || TextUtils.equals(type, "0"))) || (data == 0 && TextUtils.equals(type, "4"))) {
        Log.i(TAG, "onPlayerResult: " );

      } else if (TextUtils.equals(mDevType,"DHEM01") && TextUtils.equals(type, "4000") && data == 5) {
        Log.i(TAG, "onPlayerResult: " );

      } else {
        if (mHander != null) {
          mHander.post(new Runnable() {
            @Override
            public void run() {
              Log.i(TAG, "失败: ");
              onReceiveConnectStatusEvent(1);
            }
          });

        }

      }
    }

    @Override
    public boolean onSlipBegin(int i, Direction direction, float v, float v1) {
      return true;
    }

    @Override
    public void onSlipping(int i, Direction direction, float v, float v1, float v2, float v3) {

    }

    @Override
    public void onSlipEnd(int i, Direction direction, float v, float v1) {

    }

    /**
     * Marks the view as playing, so that switchDefinition works and the next play stops this
     * stream first. Turns audio on for every stream that starts and reports connection code 2.
     */
    @Override
    public void onPlayBegan(int index) {
      isPlaying = true;
      if (mHander != null) {
        mHander.post(new Runnable() {
          @Override
          public void run() {
            setSoundOn(true);
            onReceiveConnectStatusEvent(2);
          }
        });
      }
    }

    @Override
    public void onWindowDBClick(int i, float v, float v1) {

    }

    @Override
    public void onWindowLongPressBegin(int i, Direction direction, float v, float v1) {

    }

    @Override
    public void onWindowLongPressEnd(int i) {

    }

    @Override
    public void onZooming(int index, float scale) {

    }

    @Override
    public void onZoomEnd(int i, ZoomType zoomType) {

    }

    /**
     * Appends each chunk of raw stream data to a .ts file in the root of external storage, opening
     * and closing the file on every call; nothing here truncates it, so data from earlier sessions
     * stays.
     */
    @Override
    public void onStreamCallback(int index, byte[] sessionStream, int length) {
        try {
          String path = Environment.getExternalStorageDirectory().getPath()+"/streamCallback.ts";
          FileOutputStream fos = new FileOutputStream(path, true);
          fos.write(sessionStream);
          fos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    @Override
    public void onPlayerTime(int index, long time) {
      super.onPlayerTime(index, time);
      try {
        if (TextUtils.isEmpty( mStartTime)) {
          return;
        }
        // Division happens before subtraction, so the millisecond start stamp is turned into
        // seconds before being taken from time. For example, a stamp of 1000000 gives 1000, and a
        // time of 1030 reports 30.
        long randomTime = time - Long.parseLong(DateUtil.dateToStamp(mStartTime)) / 1000;
        onReceiveReplayPogressEvent(Integer.parseInt(randomTime+""));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

  }


  class AudioTalkerListener extends LCOpenSDK_TalkerListener {

    @Override
    public void onTalkPlayReady() {
      Log.i(TAG, "onTalkPlayReady: ");

    }
    @Override
    public void onTalkResult(String code, int type) {
      Log.i(TAG, "onTalkResult: error" + code + "type:" + type);
      if (type == 99 || code.equals(AUDIO_TALK_ERROR)||code.equals("0")||code.equals("1")||code.equals("3")||code.equals("7")) {
        if (mHander != null) {
          mHander.post(new Runnable() {
            @Override
            public void run() {
              onReceiveInitSpeakerNativeEvent(1);
              stopTalk();
              Log.i(TAG, "提示对讲打开失败");
            }
          });

        }

      } else if(code.equals("4")) {
        if (mHander != null){
          mHander.post(new Runnable() {
            @Override
            public void run() {
              onReceiveInitSpeakerNativeEvent(2);
              Log.i(TAG, "对讲打开成功");
            }
          });
        }
        // Set right away rather than inside the posted task, so a setSpeakOn call that follows
        // immediately already sees talk as open.
        Config.talkStatus = "talk_open";
      }
    }

  }

}
