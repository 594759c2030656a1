/*
 * Decodes a fisheye description sent by a device into one of several SDK frame structs, chosen by
 * alarm id, and passes it with a derived video mode to a single listener. Callers get the shared
 * instance through getInstance, which replaces the stored listener on every call, so
 * fishEyeCorrect notifies only the most recent caller. Before notifying, a hardware or software
 * frame also updates the device type if it is still 0 and sends that change to FunSDK. For most
 * ids, logFrameBytes writes the raw bytes to the debug log.
 */
package com.manager.device.fisheye;

import android.util.Log;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.struct.MultiLensParam;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;

/**
 * <p>Describe:魚眼校正流程</p>
 */
public class FishEyeCorrectManager {

    /**
     * Created lazily by getInstance with double-checked locking and shared by every caller.
     */
    private static FishEyeCorrectManager instance;
    /**
     * The only listener that gets notified; each call to getInstance or
     * setOnFishEyeCorrectListener overwrites it.
     */
    private OnFishEyeCorrectListener listener;

    /**
     * video mode
     */
    public static final int V_MODE_NORMAL = 0;
    public static final int V_MODE_SW_180 = 1;
    public static final int V_MODE_SW_360 = 2;
    public static final int V_MODE_HW = 3;
    /**
     * fishEyeCorrect picks one of these modes from the decoded frame's class and passes it to
     * onFishFrame; if no class matches, the mode stays V_MODE_NORMAL.
     */
    public static final int V_MODE_DISTORTION = 4;          //预览的时候带有独立的mode
    public static final int V_MODE_TWO_LENSES_IN_ONE = 5;   //双目

    private FishEyeCorrectManager() {

    }

    /**
     * Returns the single instance and always installs the given listener on it, even a null one,
     * replacing any earlier listener.
     */
    public static FishEyeCorrectManager getInstance(OnFishEyeCorrectListener listener) {
        if (instance == null) {
            synchronized (FishEyeCorrectManager.class) {
                if (instance == null) {
                    instance = new FishEyeCorrectManager();
                }
            }
        }
        if (instance != null) {
            instance.setOnFishEyeCorrectListener(listener);
        }
        return instance;
    }


    /**
     * 获取当前魚眼幀
     */
    public void fishEyeCorrect(String sn, byte[] data, int alarmId) {
        SDK_FishEyeFrame fisheyeFrame = null;
        int vmode = V_MODE_NORMAL;
        // Only ids 3, 4, 5, 10 and 14 carry a frame; any other id returns without notifying.
        if (alarmId != 3 &&
                alarmId != 4 &&
                alarmId != 5 &&
                alarmId != 10 &&
                alarmId != 14) {
            return;
        }
        // the first 8 bytes are a header, the frame struct follows
        if (data != null && data.length > 8) {
            if (alarmId == 3) { // 硬鱼眼
                logFrameBytes(data);
                fisheyeFrame = new SDK_FishEyeFrameHW();
                // A 40-byte payload, for example, gives a 32-byte copy taken from offset 8, which
                // G.BytesToObj then fills into the struct.
                byte[] temp = new byte[data.length - 8];
                System.arraycopy(data, 8, temp, 0, temp.length);
                G.BytesToObj(fisheyeFrame, temp);
            } else if (alarmId == 4) { // 软鱼眼
                logFrameBytes(data);
                fisheyeFrame = new SDK_FishEyeFrameSW();
                byte[] temp = new byte[data.length - 8];
                System.arraycopy(data, 8, temp, 0, temp.length);
                G.BytesToObj(fisheyeFrame, temp);
            } else if (alarmId == 5) {
                logFrameBytes(data);
                // If DeviceManager reports the device as one that must not be dewarped, no frame
                // is built and the listener is not called.
                if (!DeviceManager.getInstance().isDontDewarpDevice(sn)) {
                    fisheyeFrame = new SDK_FishEyeFrameCM();
                    byte[] temp = new byte[data.length - 8];
                    System.arraycopy(data, 8, temp, 0, temp.length);
                    G.BytesToObj(fisheyeFrame, temp);
                }
            } else if (alarmId == 10) {
                // Unlike the other ids, this payload is not logged, and because no mode branch
                // below matches MultiLensParam, the listener receives it with V_MODE_NORMAL.
                fisheyeFrame = new MultiLensParam();
                byte[] temp = new byte[data.length - 8];
                System.arraycopy(data, 8, temp, 0, temp.length);
                G.BytesToObj(fisheyeFrame, temp);
            } else if (alarmId == 14) {
                logFrameBytes(data);
                fisheyeFrame = new SDK_TwoLensesInOne();
                byte[] temp = new byte[data.length - 8];
                System.arraycopy(data, 8, temp, 0, temp.length);
                G.BytesToObj(fisheyeFrame, temp);
            }
        }
        // The frame is null when the id matched no branch, the data had 8 bytes or fewer, or the
        // dewarp check skipped it.
        if (fisheyeFrame != null) {
            XMDevInfo dev = DevDataCenter.getInstance().getDevInfo(sn);
            // The device type is rewritten only while it is still 0: a software frame (id 4) sets
            // it to 17 and a hardware frame (id 3) sets it to 10, and the updated device info is
            // then sent to FunSDK.
            if (dev != null && dev.getDevType() == 0) {
                if (alarmId == 4) {
                    dev.setDevType(17);
                    FunSDK.SysChangeDevInfo(0, G.ObjToBytes(dev.getSdbDevInfo()), "", "", 0);
                } else if (alarmId == 3) {
                    dev.setDevType(10);
                    FunSDK.SysChangeDevInfo(0, G.ObjToBytes(dev.getSdbDevInfo()), "", "", 0);
                }
            }

            if (fisheyeFrame instanceof SDK_FishEyeFrameSW) {
                byte type = ((SDK_FishEyeFrameSW) fisheyeFrame).st_1_lensType;
                // Lens types 1 and 2 give V_MODE_SW_360 and lens types 3 and 6 give V_MODE_SW_180;
                // any other lens type keeps V_MODE_NORMAL.
                boolean is360VR = type == 1 || type == 2;
                if (is360VR) {
                    vmode = V_MODE_SW_360;
                }

                boolean is180VR = type == 3 || type == 6;
                if (is180VR) {
                    vmode = V_MODE_SW_180;
                }
            } else if (fisheyeFrame instanceof SDK_FishEyeFrameHW) {
                vmode = V_MODE_HW;
            } else if (fisheyeFrame instanceof SDK_FishEyeFrameCM) {
                vmode = V_MODE_DISTORTION;
            } else if (fisheyeFrame instanceof SDK_TwoLensesInOne) {
                vmode = V_MODE_TWO_LENSES_IN_ONE;
            }
            // Runs on the caller's thread, so a listener must already have been set through
            // getInstance or setOnFishEyeCorrectListener.
            listener.onFishFrame(fisheyeFrame, vmode);
        }
    }

    public void setOnFishEyeCorrectListener(OnFishEyeCorrectListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a string of two-digit hex bytes separated by spaces and logs it under the tag "test";
     * for example, the bytes 0x0A and 0xFF become "0a ff ".
     */
    private void logFrameBytes(byte[] data) {
        String logstr = "";
        for (int i = 0; i < data.length; i++) {
            logstr += String.format("%02x ", data[i] & 0xFF);
        }
        Log.d("test", "--> Frame : " + logstr);
    }

    /**
     * Receives each decoded frame together with one of the V_MODE_* values.
     */
    public interface OnFishEyeCorrectListener {
        /**
         * 获取当前魚眼幀
         */
        void onFishFrame(SDK_FishEyeFrame fisheyeFrame, int vmode);
    }
}
