/*
 * Keeps the last fisheye frame struct seen for each device serial number in memory and mirrors the
 * whole map to a JSON file. init records the file path and app version, then loads the file on a
 * background thread, accepting it only if its stored app version equals the current one.
 * setFishFrame stores a changed frame and starts another thread that waits for that load to finish
 * before rewriting the file, so a save cannot overwrite entries that have not been loaded yet.
 * Loads and saves hold the map's monitor while they run. Software, hardware and two-lens frames
 * are serialized with their fields.
 */
package com.manager.device.fisheye;

import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;
import com.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FishEyeParamsCache {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FishEyeParamsCache sInstance;

    /**
     * Keyed by serial number; the map object itself serves as the lock for loading and saving.
     */
    private Map<String, SDK_FishEyeFrame> frames;
    private String filePath = null;
    /**
     * Written into every saved file and compared on load, so a file from a different version is
     * discarded.
     */
    private String appVersion = null;
    /**
     * Declared volatile so that save threads started later see the load thread set by init; it
     * stays null until init runs.
     */
    private volatile Thread loadThread = null;

    private FishEyeParamsCache() {
        frames = new HashMap<String, SDK_FishEyeFrame>();
    }

    public static FishEyeParamsCache getInstance() {
        if (sInstance == null) {
            sInstance = new FishEyeParamsCache();
        }
        return sInstance;
    }

    /**
     * Removes the entry and rewrites the file synchronously on the calling thread.
     */
    public void delete(String sn) {
        frames.remove(sn);
        saveToFile();
    }

    public SDK_FishEyeFrame getFishFrame(String sn) {
        if (sn == null) {
            return null;
        }
        return frames.get(sn);
    }

    /**
     * Sets filePath and appVersion, which later saves write with. Because loading is asynchronous,
     * getFishFrame may return null for cached devices until the load finishes.
     */
    public void init(String filePath, String nowAppVersion) {
        this.filePath = filePath;
        this.appVersion = nowAppVersion;
        Thread t = new Thread() {

            @Override
            public void run() {
                loadFromFile();
            }
        };
        loadThread = t;
        t.start();
    }

    public void setFishFrame(String sn, SDK_FishEyeFrame frame) {
        SDK_FishEyeFrame oldFrame = getFishFrame(sn);
        // An equal frame skips both the put and the file write; equality here is whatever
        // SDK_FishEyeFrame.equals defines.
        if (oldFrame == null || !oldFrame.equals(frame)) {
            // Put is made under the frames lock, as saves and loads iterate the map under it.
            synchronized (frames) {
                frames.put(sn, frame);
            }
            Thread t = new Thread() {
                @Override
                public void run() {
                    // Waiting for the initial load keeps this save from writing a file that lacks
                    // entries still being read; an interrupt only prints the stack trace and the
                    // save goes ahead anyway.
                    Thread load = loadThread;
                    if (load != null) {
                        try {
                            load.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    saveToFile();
                }
            };
            t.start();
        }
    }

    private void loadFromFile() {
        synchronized (frames) {
            try {
                // Any read or parse failure, such as a missing file or JSON without "appver", is
                // caught and leaves the map unchanged.
                String data = new String(FileUtils.readSDFile(this.filePath));
                JSONObject jobj = new JSONObject(data);
                String saveAppVersion = jobj.getString("appver");
                // A version mismatch ignores the whole file; its entries are then replaced when
                // the next save rewrites the file with the current version.
                if (saveAppVersion.equals(this.appVersion)) {// 检测程序版本
                    JSONArray arrFrames = jobj.getJSONArray("frames");
                    for (int i = 0; i < arrFrames.length(); i++) {
                        JSONObject jfish = arrFrames.getJSONObject(i);
                        String sn = jfish.optString("sn");
                        SDK_FishEyeFrame frame = jsonToFrame(jfish);
                        // Entries with an empty serial or an unrecognised type are skipped, and a
                        // serial already in the map is overwritten by the value from the file.
                        if (sn.length() > 0 && frame != null) {
                            frames.put(sn, frame);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the entire file from the map each time rather than appending; entries whose
     * serialization failed are left out.
     */
    private void saveToFile() {
        synchronized (frames) {
            try {
                Set<String> sns = frames.keySet();
                JSONArray arrFish = new JSONArray();
                for (String sn : sns) {
                    JSONObject jfish = frameToJson(sn, frames.get(sn));
                    if (jfish != null) {
                        arrFish.put(jfish);
                    }
                }
                JSONObject jobj = new JSONObject();
                jobj.put("appver", this.appVersion);
                jobj.put("frames", arrFish);
                FileUtils.writeSDFile(this.filePath, jobj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private JSONObject frameToJson(String sn, SDK_FishEyeFrame frame) {
        try {
            JSONObject jfish = new JSONObject();
            jfish.put("sn", sn);
            // jsonToFrame switches on the "type" written here (2 for software, 1 for hardware, 3
            // for two-lens). Any other frame class produces an object with only "sn", for which
            // jsonToFrame returns null because getInt("type") throws.
            if (frame instanceof SDK_FishEyeFrameSW) {
                SDK_FishEyeFrameSW swFrame = (SDK_FishEyeFrameSW) frame;
                jfish.put("type", 2);
                jfish.put("st_0_version", swFrame.st_0_version);
                jfish.put("st_1_lensType", swFrame.st_1_lensType);
                jfish.put("st_2_centerOffsetX", swFrame.st_2_centerOffsetX);
                jfish.put("st_3_centerOffsetY", swFrame.st_3_centerOffsetY);
                jfish.put("st_4_radius", swFrame.st_4_radius);
                jfish.put("st_5_imageWidth", swFrame.st_5_imageWidth);
                jfish.put("st_6_imageHeight", swFrame.st_6_imageHeight);
                jfish.put("st_7_viewAngle", swFrame.st_7_viewAngle);
                jfish.put("st_8_viewMode", swFrame.st_8_viewMode);
            } else if (frame instanceof SDK_FishEyeFrameHW) {
                SDK_FishEyeFrameHW hwFrame = (SDK_FishEyeFrameHW) frame;
                jfish.put("type", 1);
                jfish.put("st_0_secene", hwFrame.st_0_secene);
            } else if (frame instanceof SDK_TwoLensesInOne) {
                SDK_TwoLensesInOne twoLens = (SDK_TwoLensesInOne) frame;
                jfish.put("type", 3);
                jfish.put("spliceDirection", twoLens.st_0_spliceDirection);
                jfish.put("videoWidth", twoLens.getWidth());
                jfish.put("videoHeight", twoLens.getHeight());
            }
            return jfish;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private SDK_FishEyeFrame jsonToFrame(JSONObject jfish) {
        try {
            int type = jfish.getInt("type");
            if (type == 1) { // 硬鱼眼
                SDK_FishEyeFrameHW frame = new SDK_FishEyeFrameHW();
                // The stored values came from byte and short fields, so these narrowing casts
                // restore them unchanged.
                frame.st_0_secene = (byte) jfish.getInt("st_0_secene");
                return frame;
            } else if (type == 2) { // 软鱼眼
                SDK_FishEyeFrameSW frame = new SDK_FishEyeFrameSW();
                frame.st_0_version = (byte) jfish.getInt("st_0_version");
                frame.st_1_lensType = (byte) jfish.getInt("st_1_lensType");
                frame.st_2_centerOffsetX = (short) jfish.getInt("st_2_centerOffsetX");
                frame.st_3_centerOffsetY = (short) jfish.getInt("st_3_centerOffsetY");
                frame.st_4_radius = (short) jfish.getInt("st_4_radius");
                frame.st_5_imageWidth = (short) jfish.getInt("st_5_imageWidth");
                frame.st_6_imageHeight = (short) jfish.getInt("st_6_imageHeight");
                frame.st_7_viewAngle = (byte) jfish.getInt("st_7_viewAngle");
                frame.st_8_viewMode = (byte) jfish.getInt("st_8_viewMode");
                return frame;
            }  else if (type == 3) {
                SDK_TwoLensesInOne frame = new SDK_TwoLensesInOne();
                // Only the splice direction and size are restored from the file; no other two-lens
                // field is read back.
                frame.st_0_spliceDirection = (byte)jfish.getInt("spliceDirection");
                frame.setWidth(jfish.getInt("videoWidth"));
                frame.setHeight(jfish.getInt("videoHeight"));
                return frame;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
