// Stand-in for the FunSDK native library (the device, cloud and player engine of the XM camera
// SDK). It keeps the simulated cameras of a data file (system property "funsdk.data", default
// stubs/funsdk.json: each device's user, password, channels, video size and configs; the cloud
// accounts, each with its password and its devices' names), the local credentials the app saves,
// and the players it opens; it answers every request through
// IFunSDKResult.OnFunSDKResult on the main looper with the message ids the managers handle.
package com.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FunSDK {
    private static final String TAG = "FunSDK";
    /** Error codes the managers branch on. */
    public static final int EE_DEV_PASSWORD_ERROR = -11301;
    public static final int EE_DEV_NOT_FOUND = -11307;
    public static final int EE_CFG_NOT_EXIST = -11406;
    public static final int EE_HANDLE_INVALID = -99992;
    public static final int EE_NO_RECORD = -11502;
    public static final int EE_TIMEOUT = -100000;
    /** Talk replies (TalkManager). */
    public static final int MSG_START_TALK = 5541;
    public static final int MSG_STOP_TALK = 5542;
    /** Wake-up reply (IDRWake). */
    public static final int MSG_DEV_WAKE_UP = 5543;

    private static final Map<Integer, IFunSDKResult> users = new HashMap<>();
    private static final Map<Integer, Player> players = new HashMap<>();
    private static final Map<String, String[]> localPwd = new HashMap<>();
    private static final Map<Integer, Talk> talks = new HashMap<>();
    private static final java.util.List<byte[]> localDevices = new java.util.ArrayList<>();
    private static JSONObject data;
    private static int nextId = 1;
    private static Handler handler;

    // ---------------------------------------------------------------- users and replies

    public static synchronized int RegUser(IFunSDKResult user) {
        int id = nextId++;
        users.put(id, user);
        return id;
    }

    /** Returns the old handle while it is still registered to the same user, else registers. */
    public static synchronized int GetId(int oldId, IFunSDKResult user) {
        if (users.get(oldId) == user) {
            return oldId;
        }
        return RegUser(user);
    }

    public static synchronized void UnRegUser(int user) {
        users.remove(user);
    }

    public static void reply(int user, int what, int arg1, int arg2, int seq, String str, byte[] pData, int arg3) {
        replyDelayed(0, user, what, arg1, arg2, seq, str, pData, arg3);
    }

    static synchronized void replyDelayed(long delay, int user, int what, int arg1, int arg2, int seq,
                                          String str, byte[] pData, int arg3) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(() -> {
            IFunSDKResult target;
            synchronized (FunSDK.class) {
                target = users.get(user);
            }
            if (target == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            MsgContent ex = new MsgContent();
            ex.seq = seq;
            ex.str = str;
            ex.pData = pData;
            ex.arg3 = arg3;
            target.OnFunSDKResult(msg, ex);
        }, delay);
    }

    // ---------------------------------------------------------------- devices

    /** The simulated devices and accounts of the data file. */
    public static synchronized JSONObject data() {
        if (data == null) {
            try {
                File f = new File(System.getProperty("funsdk.data", "stubs/funsdk.json"));
                data = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                        com.alibaba.fastjson.parser.Feature.OrderedField);
            } catch (Exception e) {
                Log.w(TAG, "no device data: " + e);
                data = new JSONObject();
            }
        }
        return data;
    }

    static synchronized JSONObject device(String devId) {
        JSONObject devices = data().getJSONObject("devices");
        return devices == null || devId == null ? null : devices.getJSONObject(devId);
    }

    /** Logs in with the local credentials (default admin and an empty password): 0 or an error. */
    public static synchronized int checkLogin(String devId) {
        JSONObject dev = device(devId);
        if (dev == null) {
            return EE_DEV_NOT_FOUND;
        }
        String[] local = localPwd.get(devId);
        String user = local != null ? local[0] : "admin";
        String pwd = local != null ? local[1] : "";
        if (!dev.getString("user").equals(user) || !dev.getString("pwd").equals(pwd)) {
            return EE_DEV_PASSWORD_ERROR;
        }
        return 0;
    }

    private static JSONObject configs(String devId) {
        JSONObject dev = device(devId);
        JSONObject cfg = dev.getJSONObject("config");
        if (cfg == null) {
            cfg = new JSONObject();
            dev.put("config", cfg);
        }
        return cfg;
    }

    public static synchronized int DevSetLocalPwd(String devId, String user, String pwd) {
        String[] old = localPwd.get(devId);
        localPwd.put(devId, new String[]{user, pwd, old != null ? old[2] : ""});
        return 0;
    }

    public static synchronized int DevSetDevInfoToLocal(String devId, String user, String pwd, String token) {
        localPwd.put(devId, new String[]{user, pwd, token == null ? "" : token});
        return 0;
    }

    public static synchronized String DevGetLocalPwd(String devId) {
        String[] v = localPwd.get(devId);
        return v != null ? v[1] : "";
    }

    public static synchronized String DevGetLocalUserName(String devId) {
        String[] v = localPwd.get(devId);
        return v != null ? v[0] : "admin";
    }

    public static synchronized String DevGetLocalEncToken(String devId) {
        String[] v = localPwd.get(devId);
        return v != null ? v[2] : "";
    }

    public static String DevMD5Encrypt(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }

    public static int GetDevChannelCount(String devId) {
        JSONObject dev = device(devId);
        return dev != null && dev.containsKey("chn") ? dev.getIntValue("chn") : 1;
    }

    public static void DevGetChnName(int user, String devId, String userName, String pwd, int seq) {
        int ret = checkLogin(devId);
        int n = ret < 0 ? 0 : GetDevChannelCount(devId);
        reply(user, 5100, ret, 0, seq, devId, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array(), n);
    }

    /**
     * Does nothing and returns 0, while the SDK's logout ends the device session; here every
     * request runs checkLogin against the local credentials itself, so later calls behave the same
     * after a logout.
     */
    public static int DevLogout(int user, String devId, int seq) {
        return 0;
    }

    /** Reads a config of the device: reply 5128 with {"Name":name, name:value}. */
    public static int DevGetConfigByJson(int user, String devId, String name, int bufSize, int chn, int timeout, int seq) {
        return answerConfig(user, 5128, devId, name, null, seq);
    }

    /** Writes a config of the device (JSON {"Name":name, name:value}): reply 5129. */
    public static int DevSetConfigByJson(int user, String devId, String name, String json, int chn, int timeout, int seq) {
        return answerConfig(user, 5129, devId, name, json, seq);
    }

    /**
     * A command: the device applies a payload that carries a value under the command's name and
     * answers with what it holds under that name; reply 5131.
     */
    public static int DevCmdGeneral(int user, String devId, int cmdId, String name, int chn, int timeout,
                                    byte[] data, int bufSize, int seq) {
        String json = data == null ? null : new String(data, StandardCharsets.UTF_8).trim();
        if ("OpSpecifyAudio".equals(name)) {
            return specifyAudio(user, devId, JSON.parseObject(json).getJSONObject(name), seq);
        }
        if ("OPSCalendar".equals(name) && checkLogin(devId) >= 0) {
            JSONObject q = JSON.parseObject(json).getJSONObject(name);
            long mask = 0;
            for (Object day : recordDays(devId, ToTimeType(new int[]{q.getIntValue("Year"), q.getIntValue("Month"), 1, 0, 0, 0}))
                    .getJSONArray("dates")) {
                mask |= 1L << (Integer.parseInt(((String) day).substring(8)) - 1);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("Name", name);
            answer.put(name, java.util.Collections.singletonMap("Mask", mask));
            reply(user, 5131, 0, 0, seq, name, answer.toJSONString().getBytes(StandardCharsets.UTF_8), 0);
            return 0;
        }
        return answerConfig(user, 5131, devId, name, json, seq);
    }

    /** Config on a device not yet logged in: get (0) or set (1), replied as 5128 / 5129. */
    public static int DevConfigJsonNotLoginPtl(int user, String devId, String name, String json, int cmdId,
                                               int chn, int x, int timeout, int y, int set) {
        return answerConfig(user, set == 1 ? 5129 : 5128, devId, name, json, 0);
    }

    private static synchronized int answerConfig(int user, int what, String devId, String name, String json, int seq) {
        int ret = checkLogin(devId);
        if (ret < 0) {
            reply(user, what, ret, 0, seq, name, null, 0);
            return 0;
        }
        JSONObject cfg = configs(devId);
        if (json != null && !json.isEmpty()) {
            JSONObject in = JSON.parseObject(json);
            String key = in.containsKey("Name") ? in.getString("Name") : name;
            if (in.containsKey(key)) {
                cfg.put(name, in.get(key));
            }
        }
        if (!cfg.containsKey(name)) {
            reply(user, what, EE_CFG_NOT_EXIST, 0, seq, name, null, 0);
            return 0;
        }
        JSONObject out = new JSONObject(true);
        out.put("Name", name);
        out.put("Ret", 100);
        out.put(name, cfg.get(name));
        reply(user, what, 0, 0, seq, name, out.toJSONString().getBytes(StandardCharsets.UTF_8), 0);
        return 0;
    }

    /** Turns the device's head: 1 when sent. */
    public static synchronized int DevPTZControl(int user, String devId, int chn, int cmd, int stop, int speed, int seq) {
        int ret = checkLogin(devId);
        if (ret < 0) {
            return ret;
        }
        JSONObject dev = device(devId);
        JSONObject ptz = dev.getJSONObject("ptz");
        if (ptz == null) {
            ptz = new JSONObject();
            dev.put("ptz", ptz);
        }
        ptz.put("cmd", cmd);
        ptz.put("moving", stop == 0);
        return 1;
    }

    // ---------------------------------------------------------------- players

    static class Player {
        int user;
        String devId;
        int chn;
        int width;
        int height;
        boolean paused;
        int volume;
        int speed;
        long begin;
        long time;
        long end;
        Object view;
        String recordPath;
        long recordStart;
        final Map<Integer, Integer> attrs = new HashMap<>();
    }

    /** Opens the live stream of a device channel: a play handle; then 5516, 5517, 5508 each second. */
    public static int MediaRealPlay(int user, String devId, int chn, int streamType, Object view, int seq) {
        return open(user, devId, chn, streamType, view, seq, 5501, System.currentTimeMillis(), 0, false);
    }

    /**
     * Plays the device's record from start to end (seconds, ToTimeType): a play handle; then 5511,
     * 5516, 5517, 5508 with the play time, and 5509 at the end.
     */
    public static int MediaNetRecordPlayByTime(int user, String devId, int start, int end, Object view, int seq) {
        return playRecord(user, devId, start, end, view, seq);
    }

    /** Plays the cloud copy of the device's records, as MediaNetRecordPlayByTime. */
    public static int MediaCloudRecordPlayByTime(int user, String devId, int start, int end, Object view, int seq) {
        return playRecord(user, devId, start, end, view, seq);
    }

    private static int playRecord(int user, String devId, int start, int end, Object view, int seq) {
        long[] range = firstRecord(devId, start * 1000L, end * 1000L);
        if (range == null) {
            int handle;
            synchronized (FunSDK.class) {
                handle = nextId++;
            }
            replyDelayed(100, user, 5511, checkLogin(devId) < 0 ? checkLogin(devId) : EE_NO_RECORD, 0, seq, devId, null, 0);
            return handle;
        }
        return open(user, devId, 0, 0, view, seq, 5511, range[0], range[1], false);
    }

    /** The device's records ("records": [[start, end], ...] local times) within [from, to), in ms. */
    private static synchronized java.util.List<long[]> records(String devId, long from, long to) {
        java.util.List<long[]> out = new java.util.ArrayList<>();
        JSONObject dev = device(devId);
        if (dev == null || dev.getJSONArray("records") == null) {
            return out;
        }
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Object o : dev.getJSONArray("records")) {
            try {
                com.alibaba.fastjson.JSONArray r = (com.alibaba.fastjson.JSONArray) o;
                long s = Math.max(from, f.parse(r.getString(0)).getTime());
                long e = Math.min(to, f.parse(r.getString(1)).getTime());
                if (s < e) {
                    out.add(new long[]{s, e});
                }
            } catch (java.text.ParseException e) {
                Log.w(TAG, "bad record " + o);
            }
        }
        return out;
    }

    private static long[] firstRecord(String devId, long from, long to) {
        java.util.List<long[]> list = records(devId, from, to);
        return list.isEmpty() ? null : new long[]{list.get(0)[0], list.get(list.size() - 1)[1]};
    }

    /**
     * The record flags of a time range (a day): reply 5102 with one nibble per 5 minutes, the low
     * nibble of byte i for slot 2i and the high nibble for slot 2i+1 (1 = recorded).
     */
    public static int DevFindFileFlagByTime(int user, String devId, int chn, int start, int end, int seq) {
        int ret = checkLogin(devId);
        if (ret < 0) {
            reply(user, 5102, ret, 0, seq, devId, null, 0);
            return ret;
        }
        long from = start * 1000L;
        byte[] flags = new byte[(int) Math.max(1, (end - start) / 600L)];
        for (long[] r : records(devId, from, end * 1000L)) {
            for (long slot = (r[0] - from) / 300000L; slot * 300000L + from < r[1] && slot / 2 < flags.length; slot++) {
                flags[(int) (slot / 2)] |= (slot % 2 == 0) ? 0x01 : 0x10;
            }
        }
        reply(user, 5102, 0, flags.length, seq, devId, flags, 0);
        return 0;
    }

    /** Ends a device picture search; the stand-in's searches answer at once. */
    public static int StopDevSearchPic(int user, String devId, int seq) {
        return 0;
    }

    /** The device's record files between start and end (ToTimeType): {"fileNum", "files": [...]}. */
    public static synchronized JSONObject recordFiles(String devId, int start, int end) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        com.alibaba.fastjson.JSONArray files = new com.alibaba.fastjson.JSONArray();
        for (long[] r : records(devId, start * 1000L, end * 1000L)) {
            JSONObject file = new JSONObject(true);
            file.put("name", devId + "_" + r[0] / 1000 + ".h264");
            file.put("startTime", f.format(new java.util.Date(r[0])));
            file.put("endTime", f.format(new java.util.Date(r[1])));
            file.put("size", (int) ((r[1] - r[0]) / 1000 * 64));
            files.add(file);
        }
        JSONObject out = new JSONObject(true);
        out.put("fileNum", files.size());
        out.put("files", files);
        return out;
    }

    /** The days ("yyyy-MM-dd") of the month of time (ToTimeType) that have records: {"dates": [...]}. */
    public static synchronized JSONObject recordDays(String devId, int time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000L);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long from = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (long[] r : records(devId, from, c.getTimeInMillis())) {
            days.add(f.format(new java.util.Date(r[0])));
        }
        JSONObject out = new JSONObject();
        out.put("dates", days);
        return out;
    }

    /** A file search (H264_DVR_FINDINFO): reply 5101 with arg1 files and pData the H264_DVR_FILE_DATA records. */
    public static int DevFindFile(int user, String devId, byte[] findInfo, int count, int timeout, int seq) {
        int ret = checkLogin(devId);
        if (ret < 0) {
            reply(user, 5101, ret, 0, seq, devId, null, 0);
            return ret;
        }
        com.lib.sdk.struct.H264_DVR_FINDINFO find = new com.lib.sdk.struct.H264_DVR_FINDINFO();
        com.basic.G.BytesToObj(find, findInfo);
        java.util.List<com.lib.sdk.struct.H264_DVR_FILE_DATA> list = new java.util.ArrayList<>();
        if (find.st_1_nFileType == 0) {
            try {
                com.lib.sdk.bean.cloudmedia.CloudMediaFilesBean files = new com.lib.sdk.bean.cloudmedia.CloudMediaFilesBean();
                files.parseJson(recordFiles(devId, time(find.st_2_startTime), time(find.st_3_endTime)).toJSONString());
                list = files.cloudMediaInfoToH264FileData();
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int n = Math.min(count, list.size());
        for (int i = 0; i < n; i++) {
            byte[] b = com.basic.G.ObjToBytes(list.get(i));
            out.write(b, 0, b.length);
        }
        reply(user, 5101, n, 0, seq, devId, out.toByteArray(), 0);
        return 1;
    }

    private static int time(com.lib.sdk.struct.SDK_SYSTEM_TIME t) {
        return ToTimeType(new int[]{t.st_0_year, t.st_1_month, t.st_2_day, t.st_3_hour, t.st_4_minute, t.st_5_second});
    }

    /** Moves a playback to seconds after its first record. */
    public static synchronized void MediaSeekToTime(int handle, int time, int flag, int seq) {
        Player p = players.get(handle);
        if (p != null) {
            p.time = p.begin + time * 1000L;
        }
    }

    private static synchronized int open(int user, String devId, int chn, int streamType, Object view, int seq,
                                         int startMsg, long time, long end, boolean local) {
        int handle = nextId++;
        int ret = local ? 0 : checkLogin(devId);
        if (ret < 0) {
            replyDelayed(100, user, startMsg, ret, 0, seq, devId, null, 0);
            return handle;
        }
        Player p = new Player();
        p.user = user;
        p.devId = devId;
        p.chn = chn;
        p.view = view;
        p.begin = time;
        p.time = time;
        p.end = end;
        p.speed = 1;
        JSONObject dev = device(devId);
        int[] size = dev != null && dev.containsKey("video") ? dev.getObject("video", int[].class) : new int[]{1280, 720};
        p.width = streamType == 0 ? size[0] : size[0] / 2;
        p.height = streamType == 0 ? size[1] : size[1] / 2;
        players.put(handle, p);
        replyDelayed(100, user, startMsg, 0, 0, seq, devId, null, 0);
        replyDelayed(200, user, 5516, 0, 0, seq, devId, null, 0);
        replyDelayed(400, user, 5517, 0, 0, seq, devId, null, 0);
        handler.postDelayed(() -> tick(handle), 1000);
        return handle;
    }

    private static synchronized void tick(int handle) {
        Player p = players.get(handle);
        if (p == null) {
            return;
        }
        if (!p.paused) {
            p.time += 1000L * p.speed;
            if (p.end > 0 && p.time >= p.end) {
                reply(p.user, 5509, 0, 0, 0, p.devId, null, 0);
                players.remove(handle);
                return;
            }
            int kbps = p.width * p.height / 1000;
            reply(p.user, 5508, 0, 0, 0, kbps + "KB/S;time=" + p.time, null, 0);
        }
        handler.postDelayed(() -> tick(handle), 1000);
    }

    public static synchronized int MediaSetPlayView(int handle, Object view, int x) {
        Player p = players.get(handle);
        if (p == null) {
            return EE_HANDLE_INVALID;
        }
        p.view = view;
        return 0;
    }

    public static synchronized void MediaStop(int handle) {
        players.remove(handle);
    }

    public static synchronized void MediaPause(int handle, int pause, int seq) {
        Player p = players.get(handle);
        if (p != null) {
            p.paused = pause == 1;
        }
    }

    public static synchronized void MediaSetSound(int handle, int volume, int seq) {
        Player p = players.get(handle);
        if (p != null) {
            p.volume = volume;
        }
    }

    public static synchronized void MediaSetPlaySpeed(int handle, int speed, int seq) {
        Player p = players.get(handle);
        if (p != null) {
            p.speed = Math.max(1, speed);
        }
    }

    public static synchronized void SetIntAttr(int handle, int attr, int value) {
        Player p = players.get(handle);
        if (p != null) {
            p.attrs.put(attr, value);
            if (attr == 10020) {
                p.user = value;
            } else if (attr == 10012) {
                p.volume = value;
            }
        }
    }

    public static synchronized int GetIntAttr(int handle, int attr) {
        Player p = players.get(handle);
        if (p == null) {
            return EE_HANDLE_INVALID;
        }
        if (attr == 10021) {
            return p.user;
        }
        Integer v = p.attrs.get(attr);
        return v == null ? 0 : v;
    }

    /** Attribute 10008: the video width and height, two little-endian ints. */
    public static synchronized int GetAttr(int handle, int attr, byte[] out) {
        Player p = players.get(handle);
        if (p == null || attr != 10008 || out.length < 8) {
            return EE_HANDLE_INVALID;
        }
        ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).putInt(p.width).putInt(p.height);
        return 0;
    }

    /** Writes the current frame as a JPEG at path; reply 5507 with the path. */
    public static void MediaSnapImage(int handle, String path, int seq) {
        Player p;
        synchronized (FunSDK.class) {
            p = players.get(handle);
        }
        if (p == null) {
            return;
        }
        int ret = writeFrame(p, path);
        reply(p.user, 5507, ret, 0, seq, path, null, 0);
    }

    private static int writeFrame(Player p, String path) {
        Bitmap frame = Bitmap.createBitmap(p.width, p.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(p.height / 12f);
        canvas.drawText(p.devId + " " + new java.util.Date(p.time), 20, p.height / 2f, paint);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "snapshot " + path + ": " + e);
            return -1;
        }
    }

    /**
     * Records the stream to path until MediaStopRecord; the file holds the stand-in's stream as
     * JSON (device, channel, size, first and last frame time); reply 5506 with the path.
     */
    public static synchronized void MediaStartRecord(int handle, String path, int seq) {
        Player p = players.get(handle);
        if (p != null) {
            p.recordPath = path;
            p.recordStart = p.time;
        }
    }

    public static void MediaStopRecord(int handle, int seq) {
        Player p;
        synchronized (FunSDK.class) {
            p = players.get(handle);
        }
        if (p == null || p.recordPath == null) {
            return;
        }
        JSONObject rec = new JSONObject(true);
        rec.put("devId", p.devId);
        rec.put("chn", p.chn);
        rec.put("video", new int[]{p.width, p.height});
        rec.put("start", p.recordStart);
        rec.put("end", Math.max(p.time, p.recordStart + 1000));
        int ret = 0;
        try {
            File file = new File(p.recordPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), rec.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            ret = -1;
        }
        reply(p.user, 5506, ret, 0, seq, p.recordPath, null, 0);
        p.recordPath = null;
    }

    /** Writes the first frame of a file MediaStopRecord wrote as a JPEG at picPath: 0, or -1. */
    public static int GetMediaThumbnail(String videoPath, String picPath) {
        try {
            JSONObject rec = JSON.parseObject(new String(Files.readAllBytes(new File(videoPath).toPath()),
                    StandardCharsets.UTF_8));
            Player p = new Player();
            p.devId = rec.getString("devId");
            int[] size = rec.getObject("video", int[].class);
            p.width = size[0];
            p.height = size[1];
            p.time = rec.getLongValue("start");
            return writeFrame(p, picPath);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Plays a file MediaStopRecord wrote: a play handle; the stream messages as a record playback. */
    public static int MediaLocRecordPlay(int user, String file, Object view, int seq) {
        JSONObject rec;
        try {
            rec = JSON.parseObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            replyDelayed(100, user, 5501, EE_CFG_NOT_EXIST, 0, seq, file, null, 0);
            return 0;
        }
        int handle = open(user, rec.getString("devId"), rec.getIntValue("chn"), 0, view, seq, 5501,
                rec.getLongValue("start"), rec.getLongValue("end"), true);
        synchronized (FunSDK.class) {
            Player p = players.get(handle);
            if (p != null) {
                int[] size = rec.getObject("video", int[].class);
                p.width = size[0];
                p.height = size[1];
            }
        }
        return handle;
    }

    // ---------------------------------------------------------------- downloads

    /**
     * Downloads the cloud copy of the device's records from start to end (ToTimeType) to file, as
     * MediaStopRecord writes a record: a download handle; 5116 started, 5118 progress (arg1 total,
     * arg2 done), 5117 done (arg1 1), or arg1 < 0 when there is no record.
     */
    public static int MediaCloudRecordDownload(int user, String devId, int chn, String streamType, int start,
                                               int end, String file, int seq) {
        return download(user, devId, chn, start, end, file, seq);
    }

    /** Downloads a record of the device by its file record (H264_DVR_FILE_DATA), as MediaCloudRecordDownload. */
    public static int DevDowonLoadByFile(int user, String devId, byte[] record, String file, int seq) {
        com.lib.sdk.struct.H264_DVR_FILE_DATA f = new com.lib.sdk.struct.H264_DVR_FILE_DATA();
        com.basic.G.BytesToObj(f, record);
        return download(user, devId, f.st_0_ch, time(f.st_3_beginTime), time(f.st_4_endTime), file, seq);
    }

    /** Downloads the device's records of a time range (H264_DVR_FINDINFO), as MediaCloudRecordDownload. */
    public static int DevDowonLoadByTime(int user, String devId, byte[] range, String file, int seq) {
        com.lib.sdk.struct.H264_DVR_FINDINFO f = new com.lib.sdk.struct.H264_DVR_FINDINFO();
        com.basic.G.BytesToObj(f, range);
        return download(user, devId, f.st_0_nChannelN, time(f.st_2_startTime), time(f.st_3_endTime), file, seq);
    }

    private static int download(int user, String devId, int chn, int start, int end, String file, int seq) {
        long[] range = firstRecord(devId, start * 1000L, end * 1000L);
        int handle;
        synchronized (FunSDK.class) {
            handle = nextId++;
        }
        if (range == null) {
            reply(user, 5116, EE_NO_RECORD, 0, seq, file, null, 0);
            return handle;
        }
        JSONObject rec = new JSONObject(true);
        rec.put("devId", devId);
        rec.put("chn", chn);
        rec.put("video", device(devId).containsKey("video") ? device(devId).get("video") : new int[]{1280, 720});
        rec.put("start", range[0]);
        rec.put("end", range[1]);
        byte[] bytes = rec.toJSONString().getBytes(StandardCharsets.UTF_8);
        try {
            File out = new File(file);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            Files.write(out.toPath(), bytes);
        } catch (java.io.IOException e) {
            reply(user, 5116, EE_HANDLE_INVALID, 0, seq, file, null, 0);
            return handle;
        }
        reply(user, 5116, 0, 0, seq, file, null, 0);
        reply(user, 5118, bytes.length, bytes.length, seq, file, null, 0);
        reply(user, 5117, 1, 0, seq, file, null, 0);
        return handle;
    }

    /**
     * Empty in this stub, while the SDK's call stops the download of that handle; here download
     * has already written the file and queued 5116, 5118 and 5117 before it returns, so those
     * replies still arrive.
     */
    public static void DevStopDownLoad(int handle) {
    }

    // ---------------------------------------------------------------- talk

    static class Talk {
        int user;
        String devId;
        int speakerType;
        long bytes;
    }

    /** Opens the talk channel to a device: a talk handle; reply MSG_START_TALK with the result. */
    public static synchronized int DevStartTalk(int user, String devId, int chn, int doubleDirection, int seq) {
        int ret = checkLogin(devId);
        int handle = ret < 0 ? 0 : nextId++;
        if (handle != 0) {
            Talk t = new Talk();
            t.user = user;
            t.devId = devId;
            talks.put(handle, t);
        }
        reply(user, MSG_START_TALK, ret, 0, seq, devId, null, 0);
        return handle;
    }

    /** Audio (PCM) for the device's speaker: the byte count it played. */
    public static synchronized int DevSendTalkData(int handle, byte[] pcm, int len) {
        Talk t = talks.get(handle);
        if (t == null) {
            return EE_HANDLE_INVALID;
        }
        // The PCM is only counted in t.bytes and its bytes are never read, whereas the SDK sends
        // them to the device's speaker; any len is taken as given.
        t.bytes += len;
        return len;
    }

    public static synchronized void DevSetTalkSpeakerType(int handle, int type) {
        Talk t = talks.get(handle);
        if (t != null) {
            t.speakerType = type;
        }
    }

    public static synchronized void DevStopTalk(int handle) {
        Talk t = talks.remove(handle);
        if (t != null) {
            reply(t.user, MSG_STOP_TALK, 0, 0, 0, t.devId, null, 0);
        }
    }

    // ---------------------------------------------------------------- video talk

    /** Video talk handles: the user and the device's talk record (data() device entry "avTalk"). */
    private static final Map<Integer, Object[]> avTalks = new HashMap<>();

    /**
     * Starts a video talk with the stream config of json (EncodeCameraBean): a handle, 0 on
     * failure; reply 5556. The device keeps the talk as "avTalk": the config, the video frames and
     * audio bytes it took.
     */
    public static synchronized int DevStartAVTalk(int user, String devId, String json, int timeout, int seq) {
        int ret = checkLogin(devId);
        int handle = ret < 0 ? 0 : nextId++;
        if (handle != 0) {
            JSONObject talk = new JSONObject();
            talk.put("config", JSON.parseObject(json));
            talk.put("videoFrames", 0);
            talk.put("audioBytes", 0L);
            device(devId).put("avTalk", talk);
            avTalks.put(handle, new Object[]{user, talk});
        }
        reply(user, 5556, ret, 0, seq, devId, null, 0);
        return handle;
    }

    /**
     * A packet of the talk (json: type 1 video, 2 audio). A video frame is taken only as I420 of
     * the configured size; returns the length taken or an error.
     */
    public static synchronized int DevSendAVTalkData(int handle, String json, byte[] data, int len) {
        Object[] t = avTalks.get(handle);
        if (t == null) {
            return EE_HANDLE_INVALID;
        }
        JSONObject talk = (JSONObject) t[1];
        if (JSON.parseObject(json).getIntValue("type") == 2) {
            talk.put("audioBytes", talk.getLongValue("audioBytes") + len);
            return len;
        }
        JSONObject video = talk.getJSONObject("config").getJSONObject("videoinfo");
        if (len != video.getIntValue("dstwidth") * video.getIntValue("dstheight") * 3 / 2) {
            return -1; // not a frame of the configured size
        }
        talk.put("videoFrames", talk.getIntValue("videoFrames") + 1);
        return len;
    }

    /** A talk command (JSON "command", optional "info" with a new video size): reply 5559. */
    public static synchronized int DevControlAVTalk(int handle, String cmd, int seq) {
        Object[] t = avTalks.get(handle);
        if (t == null) {
            return EE_HANDLE_INVALID;
        }
        JSONObject info = JSON.parseObject(cmd).getJSONObject("info");
        if (info != null) {
            ((JSONObject) t[1]).getJSONObject("config").getJSONObject("videoinfo").putAll(info);
        }
        reply((Integer) t[0], 5559, 0, 0, seq, cmd, null, 0);
        return 0;
    }

    public static synchronized void DevStopAVTalkData(int handle) {
        Object[] t = avTalks.remove(handle);
        if (t != null) {
            reply((Integer) t[0], 5558, 0, 0, 0, null, null, 0);
        }
    }

    // ---------------------------------------------------------------- custom audio files

    private static final Map<String, JSONObject> fileTransfers = new HashMap<>();

    /** Starts sending a file (OPFile JSON) to a device: reply 5152. */
    public static synchronized int DevStartFileTransfer(int user, String devId, String json, int timeout, int seq) {
        int ret = checkLogin(devId);
        if (ret >= 0) {
            JSONObject file = JSON.parseObject(json).getJSONObject("OPFile");
            file.put("data", new java.io.ByteArrayOutputStream());
            fileTransfers.put(devId, file);
        }
        reply(user, 5152, ret, 0, seq, devId, null, 0);
        return ret;
    }

    /** A chunk of the file (last = 1 ends it, the file joins the device's audio list): reply 5153. */
    public static synchronized int DevFileDataTransfer(int user, String devId, byte[] chunk, int last, int timeout, int seq) {
        JSONObject file = fileTransfers.get(devId);
        if (file == null) {
            reply(user, 5153, EE_HANDLE_INVALID, 0, seq, devId, null, 0);
            return EE_HANDLE_INVALID;
        }
        java.io.ByteArrayOutputStream out = (java.io.ByteArrayOutputStream) file.get("data");
        out.write(chunk, 0, chunk.length);
        if (last == 1) {
            fileTransfers.remove(devId);
            JSONObject audio = new JSONObject(true);
            audio.put("Number", file.getIntValue("FileNumber"));
            audio.put("FileName", file.getString("FileName"));
            audio.put("Size", out.size());
            JSONObject dev = device(devId);
            com.alibaba.fastjson.JSONArray list = dev.getJSONArray("audioFiles");
            if (list == null) {
                dev.put("audioFiles", list = new com.alibaba.fastjson.JSONArray());
            }
            list.removeIf(a -> ((JSONObject) a).getIntValue("Number") == audio.getIntValue("Number"));
            list.add(audio);
        }
        reply(user, 5153, 0, 0, seq, devId, null, 0);
        return 0;
    }

    /** OpSpecifyAudio: GetSpecifyAudioList answers the device's audio files; PlaySpecifyAudio plays one. */
    private static synchronized int specifyAudio(int user, String devId, JSONObject op, int seq) {
        String cmd = op.getString("Cmd");
        JSONObject out = new JSONObject(true);
        out.put("Name", "OpSpecifyAudio");
        out.put("Cmd", cmd);
        int ret = checkLogin(devId);
        com.alibaba.fastjson.JSONArray list = ret < 0 ? null : device(devId).getJSONArray("audioFiles");
        if ("GetSpecifyAudioList".equals(cmd) && ret >= 0) {
            out.put("CustomAudioList", list == null ? new com.alibaba.fastjson.JSONArray() : list);
        } else if (ret >= 0 && (list == null
                || list.stream().noneMatch(a -> ((JSONObject) a).getIntValue("Number") == op.getIntValue("Number")))) {
            ret = EE_CFG_NOT_EXIST;
        }
        reply(user, 5131, ret, 0, seq, "OpSpecifyAudio", out.toJSONString().getBytes(StandardCharsets.UTF_8), 0);
        return 0;
    }

    // ---------------------------------------------------------------- LAN, Wi-Fi, upgrade

    /** LAN search: reply 5126 with each device's network record (SDK_CONFIG_NET_COMMON_V2). */
    public static synchronized int DevSearchDevice(int user, int timeout, int seq) {
        JSONObject devices = data().getJSONObject("devices");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int n = 0;
        for (String devId : devices == null ? java.util.Collections.<String>emptySet() : devices.keySet()) {
            com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2 rec = new com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2();
            com.basic.G.SetValue(rec.st_14_sSn, devId);
            com.basic.G.SetValue(rec.st_00_HostName, devices.getJSONObject(devId).getString("name"));
            rec.st_01_HostIP.setIp((byte) 127, (byte) 0, (byte) 0, (byte) 1);
            rec.st_05_TCPPort = 34567;
            rec.st_15_DeviceType = devices.getJSONObject(devId).getIntValue("type");
            out.write(com.basic.G.ObjToBytes(rec), 0, com.basic.G.sizeOf(rec));
            n++;
        }
        for (Map.Entry<String, byte[]> cached : lanCache.entrySet()) {
            if (devices == null || !devices.containsKey(cached.getKey())) {
                out.write(cached.getValue(), 0, cached.getValue().length);
                n++;
            }
        }
        reply(user, 5126, 0, n, seq, null, out.toByteArray(), 0);
        return 0;
    }

    private static final Map<String, byte[]> lanCache = new java.util.LinkedHashMap<>();

    /** Devices on the LAN that the app learnt of otherwise (BLE Wi-Fi config): LAN search reports them too. */
    public static synchronized int AddLANDevsToCache(byte[] data, int count) {
        int size = com.basic.G.sizeOf(new com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2());
        for (int i = 0; i < count && (i + 1) * size <= data.length; i++) {
            com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2 rec = new com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2();
            byte[] bytes = java.util.Arrays.copyOfRange(data, i * size, (i + 1) * size);
            com.basic.G.BytesToObj(rec, bytes);
            lanCache.put(com.basic.G.ToString(rec.st_14_sSn), bytes);
        }
        return 0;
    }

    /** Wi-Fi config through the device's AP: no device in AP mode answers before the timeout. */
    public static int DevStartAPConfig(int user, int type, String ssid, String info, String dhcp, String gateway,
                                       int x, int y, String mac, int timeout) {
        replyDelayed(Math.max(timeout, 0), user, 5106, EE_TIMEOUT, 0, 0, ssid, null, 0);
        return 0;
    }

    /**
     * Empty, while the SDK's call stops the AP config; the EE_TIMEOUT reply that DevStartAPConfig
     * queued still arrives once its timeout has passed.
     */
    public static void DevStopAPConfig() {
    }

    /** Router config of a logged-in device: reply 5127. */
    public static int DevStartWifiConfigByAPLogin(int user, String devId, String userName, String pwd, int seq) {
        reply(user, 5127, checkLogin(devId) < 0 ? checkLogin(devId) : EE_TIMEOUT, 0, seq, devId, null, 0);
        return 0;
    }

    /** Firmware check: reply 5125 with 1 and the version when the device has a newer one ("newFirmware"). */
    public static synchronized int DevCheckUpgradeAllNet(int user, String devId, int seq) {
        JSONObject dev = device(devId);
        String fw = dev == null ? null : dev.getString("newFirmware");
        reply(user, 5125, dev == null ? EE_DEV_NOT_FOUND : fw == null ? 0 : 1, 0, seq, fw, null, 0);
        return 0;
    }

    /** Upgrade to the new firmware: 5119 download 100 %, 5121 upgrade 100 %, then the device runs it. */
    public static synchronized int DevStartUpgrade(int user, String devId, int type, int seq) {
        JSONObject dev = device(devId);
        if (dev == null || dev.getString("newFirmware") == null) {
            reply(user, 5120, EE_CFG_NOT_EXIST, 0, seq, devId, null, 0);
            return 0;
        }
        configs(devId).getJSONObject("SystemInfo").put("SoftWareVersion", dev.remove("newFirmware"));
        reply(user, 5119, 100, 0, seq, devId, null, 0);
        reply(user, 5121, 100, 0, seq, devId, null, 0);
        return 0;
    }

    public static int DevStartUpgradeByFile(int user, String devId, String file, int seq) {
        // Only checks that the file exists: its bytes are never read and the device's
        // SoftWareVersion stays as it was, whereas the SDK upgrades the device from that file; a
        // missing file gives 5120 with EE_CFG_NOT_EXIST.
        boolean exists = new File(file).isFile();
        reply(user, exists ? 5121 : 5120, exists ? 100 : EE_CFG_NOT_EXIST, 0, seq, devId, null, 0);
        return 0;
    }

    /**
     * Returns 0 and does nothing, while the SDK's call stops an upgrade; DevStartUpgrade has
     * already set the new version and queued 5119 and 5121, so both still arrive.
     */
    public static int DevStopUpgrade(int user, String devId, int seq) {
        return 0;
    }

    /** Serial port operations (arg3 = op 5 open, 6 close, 7 read, 8 write): reply 5122 echoing the data. */
    public static int DevOption(int user, String devId, int op, byte[] data, int len, int type, int x, int timeout,
                                String s, int seq) {
        reply(user, 5122, checkLogin(devId), 0, seq, devId, data, op);
        return 0;
    }

    /** Changes a device record of the account: reply 5005. */
    public static int SysChangeDevInfo(int user, byte[] devInfo, String userName, String pwd, int seq) {
        // Answers success and echoes devInfo back without storing it, so SysGetDevList still lists
        // the account's devices as the data file has them, unlike the SDK, which changes the
        // record on the account server.
        reply(user, 5005, 0, 0, seq, null, devInfo, 0);
        return 0;
    }

    /** Keeps a device record (SDBDeviceInfo bytes) in the SDK's local list. */
    public static synchronized void AddDevInfoToDataCenter(byte[] devInfo, int x, int y, String s) {
        localDevices.add(devInfo);
    }

    /** The random user the device reported (Base64 of "user:<name> pwd:<password>"). */
    public static String DecDevRandomUserInfo(String devId, String info) {
        try {
            return new String(android.util.Base64.decode(info, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Wakes a sleeping (battery) device: reply MSG_DEV_WAKE_UP when it is awake. */
    public static synchronized int DevWakeUp(int user, String devId, int seq) {
        JSONObject dev = device(devId);
        if (dev == null) {
            reply(user, MSG_DEV_WAKE_UP, EE_DEV_NOT_FOUND, 0, seq, devId, null, 0);
            return EE_DEV_NOT_FOUND;
        }
        boolean sleeping = dev.getBooleanValue("sleeping");
        dev.put("sleeping", false);
        if (sleeping) {
            pushStateChange(devId);
        }
        replyDelayed(sleeping ? 300 : 0, user, MSG_DEV_WAKE_UP, 0, 0, seq, devId, null, 0);
        return 0;
    }

    /** Puts a battery device to sleep (no reply): 0, or EE_DEV_NOT_FOUND. */
    public static synchronized int DevSleep(int user, String devId, int seq) {
        JSONObject dev = device(devId);
        if (dev == null) {
            return EE_DEV_NOT_FOUND;
        }
        if (!dev.getBooleanValue("sleeping")) {
            dev.put("sleeping", true);
            pushStateChange(devId);
        }
        return 0;
    }

    /** True while the app is in the foreground. */
    public static boolean IsActive() {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        android.app.ActivityManager.getMyMemoryState(info);
        return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** A device's state of a type; type 8 (sleep): 1 awake, 2 asleep, 0 unknown device. */
    public static synchronized int GetDevState(String devId, int type) {
        JSONObject dev = device(devId);
        return dev == null ? 0 : dev.getBooleanValue("sleeping") ? 2 : 1;
    }

    // ---------------------------------------------------------------- MQTT state push

    /** The account logged in (EFUN_ATTR.LOGIN_USER_ID, set by SysGetDevList), 0 when none. */
    static int loginUserId;
    private static final Map<Integer, java.util.Set<String>> statusSubscribers = new HashMap<>();
    private static final Map<String, String> servers = new HashMap<>();

    public static int GetFunIntAttr(int attr) {
        // Gives 0 for every attribute other than LOGIN_USER_ID, unlike the SDK, which also reports
        // its other attributes.
        return attr == EFUN_ATTR.LOGIN_USER_ID ? loginUserId : 0;
    }

    public static synchronized int SysSetServerIPPort(String name, String ip, int port) {
        servers.put(name, ip + ":" + port);
        return 0;
    }

    /** Connects the user to the push server: reply 8921. */
    public static synchronized int MQTTInit(int user, String clientId, int heartbeat, int seq) {
        statusSubscribers.put(user, new java.util.HashSet<>());
        reply(user, 8921, 0, 0, seq, clientId, null, 0);
        return 0;
    }

    public static synchronized int MQTTUnInit(int user, int seq) {
        reply(user, 8930, statusSubscribers.remove(user) != null ? 0 : EE_HANDLE_INVALID, 0, seq, null, null, 0);
        return 0;
    }

    /**
     * {"SubscribeInfo": topic, "Sn": [devId...]}: on topic "status" each device's sleep state is
     * pushed now (8929) and again when it changes.
     */
    public static synchronized int SubscribeInfoFromServer(int user, String json, int seq) {
        JSONObject sub = JSON.parseObject(json);
        java.util.Set<String> sns = statusSubscribers.get(user);
        if (sns == null) {
            return EE_HANDLE_INVALID;
        }
        if ("status".equals(sub.getString("SubscribeInfo"))) {
            for (Object sn : sub.getJSONArray("Sn")) {
                sns.add((String) sn);
                pushState(user, (String) sn);
            }
        }
        return 0;
    }

    public static synchronized int UnSubscribeInfoFromServer(int user, String json, int seq) {
        java.util.Set<String> sns = statusSubscribers.get(user);
        JSONObject sub = JSON.parseObject(json);
        if (sns != null && "status".equals(sub.getString("SubscribeInfo"))) {
            sns.removeAll(sub.getJSONArray("Sn").toJavaList(String.class));
        }
        return 0;
    }

    private static void pushState(int user, String devId) {
        JSONObject dev = device(devId);
        if (dev == null) {
            return;
        }
        JSONObject prop = new JSONObject(true);
        prop.put("propCode", "sleepState");
        prop.put("propValue", dev.getBooleanValue("sleeping") ? "DeepSleep" : "WakeUp");
        JSONObject msg = new JSONObject(true);
        msg.put("sn", devId);
        msg.put("props", new com.alibaba.fastjson.JSONArray(java.util.Collections.singletonList(prop)));
        byte[] data = msg.toJSONString().getBytes(StandardCharsets.UTF_8);
        reply(user, 8929, data.length, 0, 0, "status", data, 0);
    }

    /** Told each wake-up and sleep of a device (its id, "WakeUp" or "DeepSleep"), as the websocket push server stand-in is. */
    public static final java.util.List<java.util.function.BiConsumer<String, String>> stateListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A device woke or slept: its "stateHistory" ([time, state], local times) gets it, and the push subscribers. */
    private static void pushStateChange(String devId) {
        String state = device(devId).getBooleanValue("sleeping") ? "DeepSleep" : "WakeUp";
        com.alibaba.fastjson.JSONArray history = device(devId).getJSONArray("stateHistory");
        if (history == null) {
            device(devId).put("stateHistory", history = new com.alibaba.fastjson.JSONArray());
        }
        history.add(new com.alibaba.fastjson.JSONArray().fluentAdd(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date())).fluentAdd(state));
        for (java.util.function.BiConsumer<String, String> listener : stateListeners) {
            listener.accept(devId, state);
        }
        for (Map.Entry<Integer, java.util.Set<String>> e : statusSubscribers.entrySet()) {
            if (e.getValue().contains(devId)) {
                pushState(e.getKey(), devId);
            }
        }
    }

    // ---------------------------------------------------------------- account server

    /** The phone area codes of the data file ("areaCodes"): reply 5081 with them as a JSON array. */
    public static synchronized int SysGetPhoneSupportAreaCode(int user, int seq) {
        com.alibaba.fastjson.JSONArray codes = data().getJSONArray("areaCodes");
        reply(user, 5081, codes == null ? EE_CFG_NOT_EXIST : codes.size(), 0, seq,
                codes == null ? null : codes.toJSONString(), null, 0);
        return 0;
    }

    // ---------------------------------------------------------------- device uploads

    /**
     * Starts the device's own uploads (OPTUpData): reply 5135, then each of the device's reports
     * ("reports" of the data file) as 5137 with the report JSON.
     */
    public static synchronized int DevGeneralStartUploadData(int user, String devId, String json, int x, int type, int seq) {
        int ret = checkLogin(devId);
        reply(user, 5135, ret, 0, seq, devId, null, 0);
        com.alibaba.fastjson.JSONArray reports = ret < 0 ? null : device(devId).getJSONArray("reports");
        for (int i = 0; reports != null && i < reports.size(); i++) {
            replyDelayed(100L * (i + 1), user, 5137, 0, 0, seq, devId,
                    reports.getJSONObject(i).toJSONString().getBytes(StandardCharsets.UTF_8), 0);
        }
        return 0;
    }

    /**
     * Does nothing, so the 5137 reports that DevGeneralStartUploadData queued 100 ms apart still
     * reach the user after this call, whereas the SDK's stop ends the device's uploads.
     */
    public static int DevGeneralStopUploadData(int user, String devId, String json, int x, int type, int seq) {
        return 0;
    }

    // ---------------------------------------------------------------- misc

    /** Seconds of a local date and time {year, month, day, hour, minute, second}. */
    public static int ToTimeType(int[] t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t[0], t[1] - 1, t[2], t[3], t[4], t[5]);
        return (int) (c.getTimeInMillis() / 1000);
    }

    /** The display text of a key; the key is its own text. */
    public static String TS(String key) {
        return key;
    }

    public static void Log(String text) {
        Log.i(TAG, text);
    }

    /** AES-128/ECB of text with a 16-character key, PKCS5-padded when bPadding; null on failure. */
    public static byte[] AesEcb128PKCS5RetBinary(String text, String key, boolean bPadding) {
        return aesEcb(javax.crypto.Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key, bPadding);
    }

    /** The text of AES-128/ECB data decrypted with a 16-character key; null on failure. */
    public static String BinaryDataDecAesEcb128PKCS5(byte[] data, String key, boolean bPadding) {
        byte[] plain = aesEcb(javax.crypto.Cipher.DECRYPT_MODE, data, key, bPadding);
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] aesEcb(int mode, byte[] data, String key, boolean padding) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(
                    padding ? "AES/ECB/PKCS5Padding" : "AES/ECB/NoPadding");
            cipher.init(mode, new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            if (!padding && mode == javax.crypto.Cipher.ENCRYPT_MODE && data.length % 16 != 0) {
                data = java.util.Arrays.copyOf(data, (data.length / 16 + 1) * 16);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- accounts (cloud)

    /** Account login failed: no such account or a wrong password. */
    public static final int EE_ACCOUNT_PASSWORD_ERROR = -604011;

    /**
     * Logs in to an account of the data file ("accounts": name -> pwd and devices, id -> name) and
     * answers 5000 with arg1 = the device count and pData = one SDBDeviceInfo record a device, or
     * arg1 = EE_ACCOUNT_PASSWORD_ERROR.
     */
    public static synchronized int SysGetDevList(int user, String userName, String pwd, int seq) {
        JSONObject accounts = data().getJSONObject("accounts");
        JSONObject account = accounts == null || userName == null ? null : accounts.getJSONObject(userName);
        if (account == null || !account.getString("pwd").equals(pwd)) {
            reply(user, 5000, EE_ACCOUNT_PASSWORD_ERROR, 0, seq, userName, null, 0);
            return 0;
        }
        loginUserId = Math.abs(userName.hashCode()) + 1;
        JSONObject devices = account.getJSONObject("devices");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (String devId : devices.keySet()) {
            com.lib.sdk.struct.SDBDeviceInfo info = new com.lib.sdk.struct.SDBDeviceInfo();
            com.basic.G.SetValue(info.st_0_Devmac, devId);
            com.basic.G.SetValue(info.st_1_Devname, devices.getString(devId));
            info.st_7_nType = device(devId) == null ? 0 : device(devId).getIntValue("type");
            byte[] record = com.basic.G.ObjToBytes(info);
            out.write(record, 0, record.length);
        }
        reply(user, 5000, devices.size(), 0, seq, userName, out.toByteArray(), 0);
        return 0;
    }

    /** Answers 5009 with str = devId and arg1 = 1 (online) for a device of the data file, else 0. */
    public static synchronized int SysGetDevState(int user, String devId, int seq) {
        reply(user, 5009, device(devId) != null ? 1 : 0, 0, seq, devId, null, 0);
        return 0;
    }

    /** A device's login for the share cloud: Base64 of {"devId","user","pwd","port"}. */
    public static String EncDevInfo(String devId, String user, String pwd, int port) {
        JSONObject info = new JSONObject();
        info.put("devId", devId);
        info.put("user", user);
        info.put("pwd", pwd);
        info.put("port", port);
        return java.util.Base64.getEncoder().encodeToString(info.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- cloud capability server

    /** A device's abilities (its "caps" in the data) that start with one of the asked names. */
    private static JSONObject capsReply(String devId, com.alibaba.fastjson.JSONArray asked) {
        JSONObject dev = device(devId);
        JSONObject all = dev == null || dev.getJSONObject("caps") == null ? new JSONObject() : dev.getJSONObject("caps");
        JSONObject caps = new JSONObject();
        for (String name : all.keySet()) {
            for (int i = 0; asked != null && i < asked.size(); i++) {
                if (name.startsWith(asked.getString(i))) {
                    caps.put(name, all.get(name));
                }
            }
        }
        return new JSONObject().fluentPut("sn", devId).fluentPut("caps", caps);
    }

    /** One device's abilities: reply 5089 (pData the device id, str its abilities). */
    public static synchronized int SysGetDevCapabilitySet(int user, String json, int seq) {
        JSONObject req = JSON.parseObject(json);
        String devId = req.getString("sn");
        boolean known = device(devId) != null;
        reply(user, 5089, known ? 0 : -99992, 0, seq, known ? capsReply(devId, req.getJSONArray("caps")).toJSONString() : null,
                (devId + "\0").getBytes(StandardCharsets.UTF_8), 0);
        return 0;
    }

    /** Many devices' abilities: reply 5092 with {"capsList":[...]}. */
    public static synchronized int SysBatchGetDevCapabilitySet(int user, String json, int seq) {
        JSONObject req = JSON.parseObject(json);
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        com.alibaba.fastjson.JSONArray sns = req.getJSONArray("snList");
        for (int i = 0; i < sns.size(); i++) {
            list.add(capsReply(sns.getJSONObject(i).getString("sn"), req.getJSONArray("caps")));
        }
        reply(user, 5092, 0, 0, seq, new JSONObject().fluentPut("capsList", list).toJSONString(), null, 0);
        return 0;
    }
}
