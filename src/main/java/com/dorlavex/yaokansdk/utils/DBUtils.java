/*
 * Persists SDK records through LitePal: devices keyed by mac, remote controls keyed by rid, air
 * power readings keyed by mac, key toggle state per rid and key, and learned commands looked up by
 * uuid or rid. Each save method looks for an existing row by its key. If it finds one, it copies
 * fields onto that row and updates it by its id; otherwise it saves the incoming object as a new
 * row. The *ListString methods clear a table, parse a JSON array with Gson and feed each item
 * through the single-item save path. The get*ListString methods serialize a whole table back to
 * JSON.
 */
package com.dorlavex.yaokansdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlavex.litepal.LitePal;
import com.dorlavex.yaokansdk.model.AirPower;
import com.dorlavex.yaokansdk.model.KeyStatus;
import com.dorlavex.yaokansdk.model.RcCmd;
import com.dorlavex.yaokansdk.model.RemoteCtrl;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkRemoteControl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class DBUtils {

    /**
     * Sets studyId on every RemoteCtrl row whose uuid matches; no row is created when none match.
     */
    public static void updateRcRid(String uuid, String studyId) {
        ContentValues value = new ContentValues();
        value.put("studyId", studyId);
        LitePal.updateAll(RemoteCtrl.class, value, "uuid = ?", uuid);
    }

    /**
     * True when at least one RcCmd row has this rid and exactly this value; isContainR below does
     * the same match on uuid instead.
     */
    public static boolean isContainRByRid(String rid, String value) {
        List<RcCmd> res = LitePal.where("rid = ? and value = ?", rid, value).find(RcCmd.class);
        if (res.size() > 0)
            return true;
        return false;
    }

    public static boolean isContainR(String uuid, String value) {
        List<RcCmd> res = LitePal.where("uuid = ? and value = ?", uuid, value).find(RcCmd.class);
        if (res.size() > 0)
            return true;
        return false;
    }

    /**
     * Removes only the first RcCmd for this uuid whose value is the given value plus "_r", leaving
     * the plain value and any further duplicates in place.
     */
    public static void deleteReverseKey(String uuid, String value) {
        RcCmd rcClass = LitePal.where("uuid = ? and value = ?", uuid, value + "_r").findFirst(RcCmd.class);
        if (rcClass != null) {
            rcClass.delete();
        }
    }

    // Alternates between the key and its "_r" variant on each call, storing the state per rid and key.
    public static String getLastKey(String rid, String value) {
        // Example for rid "A" and key "power": the first call finds no row, stores open "1" and
        // returns "power". The second sees "1", returns "power_r" and stores "0". The third sees
        // "0", returns "power" and stores "1" again.
        KeyStatus mKeyStatus = LitePal.where("rid = ? and key = ?", rid, value).findFirst(KeyStatus.class);
        if (mKeyStatus == null) {
            mKeyStatus = new KeyStatus();
            mKeyStatus.setRid(rid);
            mKeyStatus.setKey(value);
            mKeyStatus.setOpen("1");
            mKeyStatus.save();
            return value;
        } else {
            if ("1".equals(mKeyStatus.getOpen())) {
                value += "_r";
                mKeyStatus.setOpen("0");
            } else
                mKeyStatus.setOpen("1");
            mKeyStatus.update(mKeyStatus.getId());
            return value;
        }
    }

    /**
     * Writes only to logcat under tag "Yaokan"; nothing is stored.
     */
    public static void saveCrashLog(String m, String log) {
        Log.e("Yaokan", m + " " + log);
    }

    // Gzips the string and returns the result Base64-encoded.
    static String compress(String str) {
        // Null and empty input come back unchanged rather than as an encoded empty gzip stream.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the gzip stream writes its trailer into out, so out is read only after
                // this finally block.
                if (gzip != null)
                    gzip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Base64.DEFAULT wraps its output into lines, so the result can contain newline
        // characters.
        return new String(Base64.encode(out.toByteArray(), Base64.DEFAULT));
    }

    public static void saveAirPower(AirPower airPower) {
        // Records without a mac are ignored, since mac is the lookup key.
        if (airPower == null || TextUtils.isEmpty(airPower.getMac())) {
            return;
        }
        // getAirPower never returns null. A non-empty mac on the result means a stored row was
        // found; an empty one means a fresh object that is filled in and saved.
        AirPower air = getAirPower(airPower.getMac());
        if (!TextUtils.isEmpty(air.getMac())) {
            air.setPower(airPower.getPower());
            air.setPowerCon(airPower.getPowerCon());
            air.update(air.getId());
        } else {
            air.setMac(airPower.getMac());
            air.setPower(airPower.getPower());
            air.setPowerCon(airPower.getPowerCon());
            air.save();
        }
    }

    /**
     * Returns the first row for the mac, or a new unsaved AirPower when mac is empty or no row
     * matches.
     */
    public static AirPower getAirPower(String mac) {
        AirPower classes = null;
        if (!TextUtils.isEmpty(mac)) {
            List<AirPower> result = LitePal.where("mac = ?", mac).find(AirPower.class);
            if (result != null && result.size() > 0)
                classes = result.get(0);
        }
        return classes == null ? new AirPower() : classes;
    }

    public static void saveDevice(YkDevice device) {
        YkDevice classes = null;
        // The count check skips the mac query when the table is empty; with no match, the caller's
        // own object is inserted.
        if (LitePal.count(YkDevice.class) != 0) {
            classes = LitePal.where("mac = ?", device.getMac()).findFirst(YkDevice.class);
        }
        if (classes != null) {
            classes.setDid(device.getDid());
            classes.setModel(device.getModel());
            classes.setName(device.getName());
            // Updates the stored row matched by mac, using that row's own id.
            classes.update(classes.getId());
        } else
            device.save();
    }

    public static YkDevice getYkDevice(String mac) {
        // Returns null when no device has this mac.
        YkDevice classes = LitePal.where("mac = ?", mac).findFirst(YkDevice.class);
        return classes;
    }

    /**
     * Matches by rid. When a row is found, the nine descriptive fields are overwritten from the
     * incoming object; otherwise the incoming object is inserted.
     */
    public static void saveRemoteControl(YkRemoteControl ykRemoteControl) {
        YkRemoteControl classes = null;
        if (LitePal.count(YkRemoteControl.class) != 0)
            classes = LitePal.where("rid = ?", ykRemoteControl.getRid()).findFirst(YkRemoteControl.class);
        if (classes != null) {
            classes.setBid(ykRemoteControl.getBid());
            classes.setBrand(ykRemoteControl.getBrand());
            classes.setBeRmodel(ykRemoteControl.getBeRmodel());
            classes.setDid(ykRemoteControl.getDid());
            classes.setMac(ykRemoteControl.getMac());
            classes.setTid(ykRemoteControl.getTid());
            classes.setName(ykRemoteControl.getName());
            classes.setRmodel(ykRemoteControl.getRmodel());
            classes.setType(ykRemoteControl.getType());
            // As in saveDevice, the update uses the id of the row found by rid.
            classes.update(classes.getId());
        } else
            ykRemoteControl.save();
    }

    public static void saveDeviceList(List<YkDevice> list) {
        for (YkDevice device : list) {
            saveDevice(device);
        }
    }

    public static void saveRemoteControlList(List<YkRemoteControl> list) {
        for (YkRemoteControl model : list) {
            saveRemoteControl(model);
        }
    }

    public static void saveDeviceListString(String list) {
        // The table is emptied before parsing, so afterward it holds only the devices in the
        // string. A repeated mac in the string updates the row inserted earlier instead of adding
        // another.
        deleteData(YkDevice.class);
        ArrayList<YkDevice> model = parseObject(list,
                new TypeToken<List<YkDevice>>() {
                }.getType());
        saveDeviceList(model);
    }

    public static void saveRemoteControlListString(String list) {
        // Same replace-all order as saveDeviceListString, with rid as the key that merges repeated
        // entries.
        deleteData(YkRemoteControl.class);
        ArrayList<YkRemoteControl> model = parseObject(list,
                new TypeToken<List<YkRemoteControl>>() {
                }.getType());
        saveRemoteControlList(model);
    }

    /**
     * Raw List of every stored YkDevice, read straight from LitePal.
     */
    public static List getDeviceList() {
        return getList(YkDevice.class);
    }

    public static List getRemoteControlList() {
        return getList(YkRemoteControl.class);
    }

    public static String getDeviceListString() {
        return getListString(YkDevice.class);
    }

    public static String getRemoteControlListString() {
        return getListString(YkRemoteControl.class);
    }

    /**
     * Reads an asset as text, joining lines with no separator, so line breaks are lost. Any
     * failure, such as a missing file, is printed and yields an empty string.
     */
    public static String getAssetString(Context context, String file) {
        String assetString = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context
                    .getAssets().open(file));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer result = new StringBuffer();
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            inputReader.close();
            bufReader.close();
            assetString = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assetString;
    }

    private static String getListString(Class cls) {
        // Plain Gson writes every field, whereas parseObject reads only @Expose fields, so fields
        // without that annotation appear in this output but are skipped when it is parsed back.
        return new Gson().toJson(LitePal.findAll(cls));
    }

    private static int deleteData(Class cls) {
        return LitePal.deleteAll(cls);
    }

    private static <T> List<T> getList(Class<T> cls) {
        return LitePal.findAll(cls);
    }

    private static <T> T parseObject(String js, Type type)
            throws JsonSyntaxException {
        // Before each create, the shared builder is set to skip fields without Gson's @Expose
        // annotation. Gson builds a List type as an ArrayList, which is what the *ListString
        // callers assign the result to.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(js, type);
    }

    /**
     * Shared by every parseObject call.
     */
    private static GsonBuilder gsonBuilder = new GsonBuilder();
}
