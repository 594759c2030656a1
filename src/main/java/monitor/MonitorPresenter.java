/*
 * Runs two live-view players for one device, a main and a sub player, and switches the device
 * between two lens sensors as the user zooms. initMonitorPlayer must run before capture,
 * changeStream, start, stop, pause or destroy, since those use the players without null checks,
 * and setDevId must come first so the players get the device id and sensorManager exists. The main
 * player's frame info reports the active sensor into sensorMain, and setScale compares the zoom
 * with threshold to choose sensorState, calling SensorManager.switchSensor when it changes.
 * Play-state callbacks from both players are forwarded to the view.
 */
package monitor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lib.MsgContent;
import com.lib.sdk.bean.SensorInfoBean;
import com.lib.sdk.struct.MultiLensParam;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.manager.db.DevDataCenter;
import com.manager.device.DeviceManager;
import com.manager.device.config.PwdErrorManager;
import com.manager.device.config.SensorManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.utils.PathUtils;
import com.video.opengl.OnPlayViewTouchListener;
import com.xm.activity.base.XMBasePresenter;
import com.xm.activity.device.monitor.contract.XMMonitorContract;
import com.xm.ui.dialog.XMPromptDlg;

import java.io.File;
import java.util.ArrayList;

public class MonitorPresenter extends XMBasePresenter<DeviceManager> implements
        XMMonitorContract.IXMMonitorPresenter, MediaManager.OnMediaManagerListener, MediaManager.OnFrameInfoListener, SensorManager.OnSensorChangeListener {
    /**
     * Only this player gets the frame-info and touch listeners, so it alone drives sensor and zoom
     * handling.
     */
    private MonitorManager mainMonitor;
    private MonitorManager subMonitor;

    private XMMonitorContract.IXMMonitorView view;
    private SensorManager sensorManager;
    /**
     * Last zoom passed to setScale, starting at 0; onFrameInfo and setScale both derive the player
     * scale from it.
     */
    private float scale;
    private int sensorMain;
    /**
     * Stays -1 until the first multi-lens frame arrives, then holds the sensor the presenter
     * wants, set to 0 or 1 by setScale.
     */
    private int sensorState = -1;
    private boolean overThreshold = false;

    /**
     * Shared by both players, the frame filter in onFrameInfo and every SensorManager call.
     */
    private int streamType = 1;

    /**
     * Zoom level that divides sensor 0, below it, from sensor 1, at or above it.
     */
    private float threshold = 1.6f;

    public MonitorPresenter(XMMonitorContract.IXMMonitorView view) {
        this.view = view;
    }

    @Override
    protected DeviceManager getManager() {
        return DeviceManager.getInstance();
    }

    @Override
    public void capture() {
        mainMonitor.capture(PathUtils.getAndroidPath(view.getActivity()) + File.separator);
    }

    @Override
    public void changeStream() {
        // Only the main player is restarted with the other stream type; the sub player keeps its
        // own.
        mainMonitor.stopPlay();
        // Toggle between stream types 0 and 1
        mainMonitor.setStreamType((mainMonitor.getStreamType() == 0 ? 1 : 0));
        mainMonitor.startMonitor();
    }

    @Override
    public void destroyMonitor() {
        mainMonitor.destroyPlay();
        subMonitor.destroyPlay();
    }

    @Override
    public void hideFishCtrlShow() {
        if (mainMonitor != null) {
            mainMonitor.closeFishCtrl();
        }
    }

    @Override
    public void initMonitorPlayer(ViewGroup mainPlayerParent, ViewGroup subPlayerParent) {
        // Both players bind to getDevId(), so setDevId must already have run.
        mainMonitor = manager.createMonitorPlayer(mainPlayerParent, getDevId());
        mainMonitor.setPlayStateTipsEnable(true);
        mainMonitor.setStreamType(streamType);
        mainMonitor.setOnMediaManagerListener(this);
        mainMonitor.setOnFrameInfoListener(this);
        // The touch callbacks are empty, so gestures trigger no presenter-side action.
        mainMonitor.setOnPlayViewTouchListener(new OnPlayViewTouchListener() {
            @Override
            public void onScale(float aFloat, float aFloat1, View view, MotionEvent motionEvent) {

            }

            @Override
            public void onTrans(float v, float v1) {

            }


            @Override
            public void onBoundary(boolean b, boolean b1) {

            }
        });

        // The sub player has no frame-info listener, so onFrameInfo only receives main-player
        // frames.
        subMonitor = manager.createMonitorPlayer(subPlayerParent, getDevId());
        subMonitor.setStreamType(streamType);
        subMonitor.setOnMediaManagerListener(this);
    }

    @Override
    public boolean isFishCtrlShow() {
        if (mainMonitor != null) {
            return mainMonitor.isFishCtrlLayoutShow();
        }
        return false;
    }

    @Override
    public void onFailed(PlayerAttribute playerAttribute, int msgId, int error) {
        // Only error -11301 is handled, by a password dialog whose retry calls startMonitor,
        // restarting just the main player; other errors are ignored.
        if (error == -11301) {
            SDBDeviceInfo deviceInfo = DevDataCenter.getInstance().getDevInfo(getDevId()).getSdbDevInfo();
            XMPromptDlg.onShowPasswordErrorDialog(view.getActivity(), deviceInfo, msgId, new PwdErrorManager.OnRepeatSendMsgListener() {
                @Override
                public void onSendMsg(int msgId) {
                    startMonitor();
                }
            });
        }
    }

    @Override
    public void onFrameInfo(PlayerAttribute playerAttribute, SDK_FishEyeFrame fishEyeFrame) {
        // Frames from another stream type are ignored.
        if (playerAttribute.getStreamType() == streamType) {
            if (fishEyeFrame instanceof MultiLensParam) {
                sensorMain = ((MultiLensParam) fishEyeFrame).st_1_sensorMain;
                // On the first frame the reported sensor is adopted and the view gets sensorMain *
                // threshold, e.g. sensor 1 gives 1.6 and sensor 0 gives 0; this local scale
                // shadows the field, which keeps its value.
                if (sensorState == -1) {
                    sensorState = sensorMain;

                    float scale = sensorMain * threshold;
                    if (this.view != null) {
                        this.view.onVideoScaleResult(scale);
                    }
                } else if (sensorMain == sensorState) {
                    // Later frames apply the zoom only when the device reports the sensor the
                    // presenter expects, e.g. a stored scale of 2.0 gives 2.0 % 1.6 + 1 = 1.4.
                    mainMonitor.setScale(scale % threshold + 1);
                }
            }
        }
    }

    @Override
    public void onMediaPlayState(PlayerAttribute playerAttribute, int playState) {
        view.onPlayState(playState);
        // 19: picture captured, 0: playing
        if (playState == 19) {
            if (view != null) {
                view.onCaptureResult(playerAttribute.getTempSaveImagePath());
            }
        } else if (playState == 0) {

            // Once playing, the sensor is queried for the player's device; onGetSensorResult
            // receives the answer and does nothing with it.
            sensorManager.getSensor(playerAttribute.getDevId(), streamType, -1);
        }
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute playerAttribute, boolean b, String s, long l) {

    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute playerAttribute, MsgContent msgContent) {

    }

    @Override
    public void pauseMonitor() {
        mainMonitor.pausePlay();
        subMonitor.pausePlay();
    }

    @Override
    public void onPlayStateClick(View view) {

    }

    @Override
    public void setDevId(String devId) {
        super.setDevId(devId);
        sensorManager = SensorManager.getInstance(this);
    }

    @Override
    public void setScale(float scale) {
        // Equal values take neither branch. Example: rising from 1.2 to 1.8 while sensorState is 0
        // sets it to 1 and switches; dropping back to 1.0 sets it to 0 and switches again.
        if (scale > this.scale) {
            this.scale = scale;
            if (scale >= threshold) {
                if (sensorState != 1) {
                    sensorState = 1;
                    sensorManager.switchSensor(getDevId(), sensorState, streamType, -1);
                    overThreshold = false;
                }
            } else {
                overThreshold = true;
            }
        } else if (scale < this.scale) {
            this.scale = scale;
            if (scale < threshold) {
                if (sensorState != 0) {
                    sensorState = 0;
                    sensorManager.switchSensor(getDevId(), sensorState, streamType, -1);
                    overThreshold = false;

                }
            } else {
                overThreshold = true;
            }
        }
        // When the frame-reported sensor matches, the player scale is remapped into 1 to 2.6, e.g.
        // 1.8 gives 0.2 + 1 = 1.2, and switchSensor is sent again.
        if (sensorMain == sensorState) {
            mainMonitor.setScale(this.scale % threshold + 1.0f);
            sensorManager.switchSensor(getDevId(), sensorState, streamType, -1);
        }
    }

    @Override
    public void startMonitor() {
        mainMonitor.startMonitor();
    }

    @Override
    public void stopMonitor() {

        // Both players stop, unlike startMonitor, which starts only the main player.
        mainMonitor.stopPlay();
        subMonitor.stopPlay();
    }

    @Override
    public void onInitSensor(String devId, ArrayList<Float> levels) {

    }

    @Override
    public void onSetSensorResult(String devId, boolean result) {
    }

    @Override
    public void onSetScaleResult(String devId, float scale, boolean result) {
    }

    @Override
    public void onGetSensorResult(String devId, int sensorMain, SensorInfoBean sensorInfo) {
    }

}
