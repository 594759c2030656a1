/*
 * Runs play-window tasks one at a time per queue key and gives them the open-API and P2P calls
 * they need. addTask stamps each task from one global counter, records the task's queue and
 * remembers the newest stop or uninit stamp for each key. A running task compares its own stamp
 * against that stamp through getBreakPoint. The protected helpers send requests with a fixed
 * timeout. Each helper leaves mErrorCode and mErrorMsg describing its own call ("0" and empty on
 * success), so callers read them right after it returns.
 */
package com.lorreno.opensdk.media;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.ServerParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A task of a play window's queue, with the open-API calls the tasks make. Each window has its
 * own queue (key handle + "PlayWindow"), run in order on one thread; ops: 0 uninit, 1 play,
 * 2 stop, 3 seek, 4 resume, 5 pause. A stop or uninit supersedes the tasks queued before it:
 * getBreakPoint tells a running task so after each blocking call.
 */
public abstract class RunnableRest {
    private static final String TAG = "RunnableRest";
    /**
     * Passed as the timeout of every open-API request below; 60 * 1000 = 60000.
     */
    private static final int TIMEOUT = 60 * 1000;
    /**
     * Shared by all queues, so stamps grow across every window and a later addTask always gets a
     * larger stamp; getBreakPoint relies on that order.
     */
    private static final AtomicLong STAMPS = new AtomicLong();
    /**
     * One single-thread executor per queue key, created on first use and kept. Tasks of one key
     * run strictly in submission order, while different keys run in parallel.
     */
    private static final Map<String, ExecutorService> QUEUES = new ConcurrentHashMap<>();
    /**
     * Maps the stamp of each queued or running task to its queue key. The entry is removed when
     * the task ends, after which getBreakPoint for that stamp returns false.
     */
    private static final Map<Long, String> TASK_QUEUES = new ConcurrentHashMap<>();
    /**
     * Per queue key, the stamp of the most recently added stop (2) or uninit (0).
     */
    private static final Map<String, Long> LAST_STOPS = new ConcurrentHashMap<>();

    /** Whether plays try the device's P2P tunnel first. */
    public static boolean isSupportP2P = true;

    /**
     * Holds the result of this task's last helper call: "0" with an empty message on success.
     * Otherwise it holds the API's code, the HTTP status, -999 for a missing server, address or
     * port context, or -1000 for a thrown exception.
     */
    protected String mErrorCode = "0";
    protected String mErrorMsg = "";

    /**
     * Called on the queue's thread with the stamp addTask gave it. Implementations pass the stamp
     * to getBreakPoint after blocking calls to learn whether a later stop superseded them.
     */
    public abstract void run(long taskStamp);

    public static void addTask(RunnableRest task, String queueKey, int op, int reserved) {
        long stamp = STAMPS.incrementAndGet();
        // The stop's own stamp is recorded before it is queued, so every task already waiting on
        // this key sees the break point at once, while the stop itself and later tasks do not.
        // Example: play gets 7 and stop gets 8; getBreakPoint(7) is true since 8 > 7, and
        // getBreakPoint(8) is false.
        if (op == 0 || op == 2) {
            LAST_STOPS.put(queueKey, stamp);
        }
        // Recorded before execute, so the task's first getBreakPoint call already finds its key.
        TASK_QUEUES.put(stamp, queueKey);
        QUEUES.computeIfAbsent(queueKey, k -> Executors.newSingleThreadExecutor()).execute(() -> {
            // RuntimeExceptions are caught and logged so that one failing task doesn't stop the
            // queue, and the next task for the key still runs.
            try {
                task.run(stamp);
            } catch (RuntimeException e) {
                Logger.e(TAG, "task failed: " + e);
            } finally {
                // Removed in finally, so the map holds only queued or running tasks whatever the
                // outcome.
                TASK_QUEUES.remove(stamp);
            }
        });
    }

    /** True when a stop or uninit was queued after the task with this stamp. */
    public static boolean getBreakPoint(long taskStamp) {
        // A finished or unknown stamp has no key and yields false.
        String key = TASK_QUEUES.get(taskStamp);
        Long stop = key == null ? null : LAST_STOPS.get(key);
        return stop != null && stop > taskStamp;
    }

    /** The reports of plays and calls, kept until they are uploaded. */
    public static class ReportDataList {
        private static final ReportDataList INSTANCE = new ReportDataList();
        private final List<Object> data = new ArrayList<>();

        public static ReportDataList getInstance() {
            return INSTANCE;
        }

        /**
         * Guarded by the instance lock; null reports are skipped, so the list never holds null.
         */
        public synchronized void saveData(Object report) {
            if (report != null) {
                data.add(report);
            }
        }
    }

    /** Play tokens can be decrypted only once their key is kept. */
    public static boolean checkPlayTokenKey() {
        String key = LCOpenSDK_Strore.getInstance().getKey();
        return key != null && !key.isEmpty();
    }

    /** A server config (the token the stream servers take) must be given before devices are added. */
    public static boolean checkServerConfig(String serverConfig) {
        return serverConfig != null && !serverConfig.isEmpty();
    }

    /** Logs in to a stream server with the token of the server config; true on success. */
    protected boolean loginStream(ServerParam server, String token) {
        LoginStream request = new LoginStream();
        request.requestData.token = token;
        return call(server, request);
    }

    /** Moves the device's PTZ as the request says, through the given server; true on success. */
    protected boolean controlMovePTZ(ServerParam server, PTZControllerInfo request) {
        return call(server, request);
    }

    /**
     * Shared by the calls addressed to a server. A null server fails at once with -999 and sends
     * nothing, a thrown exception becomes -1000, and otherwise succeeded judges the response.
     */
    private boolean call(ServerParam server, com.lorreno.opensdk.api.client.BaseRequest request) {
        if (server == null) {
            mErrorCode = "-999";
            mErrorMsg = "no server";
            return false;
        }
        try {
            return succeeded(LCOpenSDK_Api.request(server, request, TIMEOUT));
        } catch (Exception e) {
            failed(e);
            return false;
        }
    }

    /** Takes the result of a call: true if it succeeded, else mErrorCode and mErrorMsg tell why. */
    private boolean succeeded(BaseResponse response) {
        // Checked in order: a non-HTTP-200 status wins and carries the description, e.g. status
        // 401 gives mErrorCode "401". A 200 whose API return code isn't "0" carries the API's own
        // code and message.
        if (response.getCode() != 200) {
            mErrorCode = String.valueOf(response.getCode());
            mErrorMsg = response.getDesc();
        } else if (!"0".equals(response.getApiRetCode())) {
            mErrorCode = response.getApiRetCode();
            mErrorMsg = response.getApiRetMsg();
        } else {
            // Reset on success, so a code left from an earlier failed call on this task isn't
            // mistaken for this call's result.
            mErrorCode = "0";
            mErrorMsg = "";
            return true;
        }
        Logger.w(TAG, "open API error " + mErrorCode + ": " + mErrorMsg);
        return false;
    }

    private void failed(Exception e) {
        mErrorCode = "-1000";
        mErrorMsg = e.toString();
        Logger.e(TAG, "open API call failed: " + e);
    }

    /** The device's login, ports, encryption and abilities. */
    protected Device getDeviceStatus(String token, String deviceId, String reqFlag) {
        // Returned even on failure, with its fields at their defaults; callers check mErrorCode,
        // as getNetsdk does, to tell a filled device from an empty one.
        Device device = new Device();
        DeviceInfo request = new DeviceInfo();
        request.data.token = token;
        request.data.deviceId = deviceId;
        try {
            // Uses the request overload without a ServerParam, unlike call.
            DeviceInfo.Response response = (DeviceInfo.Response) LCOpenSDK_Api.request(request, TIMEOUT);
            if (succeeded(response)) {
                DeviceInfo.ResponseData d = response.data;
                device.setAbility(d.ability);
                // Encryption is inferred from the ability text containing "HSEncrypt". A null
                // ability throws here and is reported as -1000 by the catch.
                device.setEncrypt(d.ability.contains("HSEncrypt"));
                device.setEncryptMode(d.encryptMode);
                device.setPlatForm(d.platForm);
                device.setDevLoginName(d.devLoginName);
                device.setDevLoginPassword(d.devLoginPassword);
                device.setRtspPort(d.rtspPort);
                device.setP2pPort(d.p2pPort);
                device.setHttpPort(d.httpPort);
                device.setPort(d.port);
            }
        } catch (Exception e) {
            failed(e);
        }
        return device;
    }

    /** The stream address of path (such as "/real/0/1") on the device; null on failure. */
    protected String getPlayAddress(Device device, String path, String token, String deviceId, boolean tls,
                                    String linkType, int imageSize, String productId) {
        GetRtspUrl request = new GetRtspUrl();
        request.requestData.streamId = path;
        request.requestData.productId = productId;
        // A null server makes address use the request overload without a ServerParam.
        return address(null, request, token, deviceId, imageSize, tls);
    }

    /** The address of the stream a play token granted, from the stream server it names. */
    protected String getRtspUrl(Device device, String token, String deviceId, ServerParam server, String linkType,
                                int imageSize) {
        GetRtspUrl request = new GetRtspUrl();
        // getStreamInfo must not return null. Every field of the stream info is copied into the
        // request, while the product id comes from the device itself.
        DeviceInfo.ResponseData.StreamInfo info = device.getStreamInfo();
        GetRtspUrl.RequestData d = request.requestData;
        d.windowNum = info.windowNum;
        d.deviceType = info.deviceType;
        d.skipAuth = info.skipAuth;
        d.rtspToken = info.rtspToken;
        d.project = info.project;
        d.requestType = info.requestType;
        d.encrypt = info.encrypt;
        d.type = info.type;
        d.recordId = info.recordId;
        d.owner = info.owner;
        d.duration = info.duration;
        d.endTime = info.endTime;
        d.streamId = info.streamId;
        d.channelId = info.channelId;
        d.ownerType = info.ownerType;
        d.startTime = info.startTime;
        d.timeLimit = info.timeLimit;
        d.videoLimit = info.videoLimit;
        d.productId = device.getProductId();
        // With no server nothing is sent and mErrorCode keeps whatever value it had, whereas call
        // sets -999 for the same case.
        return server == null ? null : address(server, request, token, deviceId, imageSize, device.isTlsEnable());
    }

    /**
     * Fills token, device and image size for both callers; the tls flag picks tlsUrl over url in
     * the response.
     */
    private String address(ServerParam server, GetRtspUrl request, String token, String deviceId, int imageSize,
                           boolean tls) {
        request.requestData.token = token;
        request.requestData.deviceId = deviceId;
        request.requestData.imageSize = imageSize;
        try {
            GetRtspUrl.Response response = (GetRtspUrl.Response) (server == null
                    ? LCOpenSDK_Api.request(request, TIMEOUT) : LCOpenSDK_Api.request(server, request, TIMEOUT));
            if (succeeded(response)) {
                String url = tls ? response.data.tlsUrl : response.data.url;
                // A successful call with no address still fails, and is reported as -999 "empty
                // address".
                if (url != null && !url.isEmpty()) {
                    return url;
                }
                mErrorCode = "-999";
                mErrorMsg = "empty address";
            }
        } catch (Exception e) {
            failed(e);
        }
        return null;
    }

    /** The path of a live stream for the player's P2P link. */
    protected String getOptionalP2PUri(int hasRTS, String linkType, int channel, int streamMode, int encrypt,
                                       int imageSize) {
        // Example: hasRTS 1, linkType "p2p", channel 0, streamMode 1, encrypt 0, imageSize 2 gives
        // "/real/0/1/RTSV1?link=p2p&encrypt=0&imageSize=2". Any hasRTS other than 1 omits the
        // RTSV1 segment.
        return "/real/" + channel + "/" + streamMode + (hasRTS == 1 ? "/RTSV1" : "") + "?link=" + linkType
                + "&encrypt=" + encrypt + "&imageSize=" + imageSize;
    }

    /** The address of a live stream through the device's P2P tunnel; null on failure. */
    protected String getP2PPlayAddress(String token, String deviceId, int channel, int encrypt, int streamMode,
                                       int isPrivate, Device device, String linkType, int imageSize) {
        return p2pAddress(device, deviceId, "/real/" + channel + "/" + streamMode);
    }

    /** The address of a device record (by file) through the P2P tunnel. */
    protected String getP2PPlayAddress(String token, String deviceId, int platform, String fileId, int isPrivate,
                                       Device device) {
        // fileId is appended as given, e.g. "abc" gives /playback/abc.
        return p2pAddress(device, deviceId, "/playback/" + fileId);
    }

    /** The address of a device record (by time, seconds) through the P2P tunnel. */
    protected String getP2PPlayAddress(String token, String deviceId, int channel, boolean encrypt, boolean assist,
                                       int streamMode, String startTime, String endTime, int isPrivate, Device device) {
        // Start and end are joined with a hyphen as passed, e.g. "100" and "200" on channel 1 give
        // /playback/1/100-200.
        return p2pAddress(device, deviceId, "/playback/" + channel + "/" + startTime + "-" + endTime);
    }

    /**
     * Builds the same path as the live getP2PPlayAddress; whether the device counts as Easy4ip is
     * read from device inside p2pPort.
     */
    protected String getEasy4ipP2PPlayAddress(String token, String deviceId, int channel, int streamMode, Device device) {
        return p2pAddress(device, deviceId, "/real/" + channel + "/" + streamMode);
    }

    /** The same for a device record by time (Easy4ip devices). */
    protected String getEasy4ipP2PPlayAddress(String token, String deviceId, int channel, String startTime,
                                              String endTime, Device device) {
        return p2pAddress(device, deviceId, "/playback/" + channel + "/" + startTime + "-" + endTime);
    }

    /** Open-API request for the play URL of a cloud record. */
    static class CloudPlayUrl extends com.lorreno.opensdk.api.client.BaseRequest {
        /**
         * These fields become the JSON body of getCloudRecordPlayUrl in build.
         */
        public static class RequestData {
            public String token = "";
            public String deviceId = "";
            public int channelId;
            public String recordRegionId = "";
            public int recordType;
            public String productId = "";
        }

        public static class Response extends BaseResponse {
            public String url = "";

            @Override
            public void parseData(JSONObject object) {
                // optString yields "" when "url" is absent, so a successful response without it
                // makes getCloudPlayAddress return "" rather than null.
                url = object.optString("url");
            }
        }

        final RequestData data = new RequestData();

        @Override
        public boolean build(int id) {
            return buildApi("getCloudRecordPlayUrl", com.lorreno.opensdk.api.utils.CommonUtils.toJson(data), id, "F");
        }

        @Override
        public BaseResponse createResponse() {
            return new Response();
        }
    }

    /** The play URL of a cloud record; null on failure. */
    protected String getCloudPlayAddress(String token, String deviceId, int channel, String regionId, int recordType,
                                         String productId) {
        CloudPlayUrl request = new CloudPlayUrl();
        request.data.token = token;
        request.data.deviceId = deviceId;
        request.data.channelId = channel;
        request.data.recordRegionId = regionId;
        request.data.recordType = recordType;
        // A null product id is sent as an empty string.
        request.data.productId = productId == null ? "" : productId;
        try {
            CloudPlayUrl.Response response = (CloudPlayUrl.Response) LCOpenSDK_Api.request(request, TIMEOUT);
            return succeeded(response) ? response.url : null;
        } catch (Exception e) {
            failed(e);
            return null;
        }
    }

    /** The open API's address for cloud-record slices, plain or over TLS. */
    protected String getCloudRecordDomain(String token) {
        // Both domains take the host from LCOpenSDK_Api_Impl and differ only in scheme; the token
        // doesn't enter the result.
        return "http://" + com.lorreno.opensdk.api.LCOpenSDK_Api_Impl.getHost();
    }

    protected String getCloudRecordEncryptDomain(String token) {
        return "https://" + com.lorreno.opensdk.api.LCOpenSDK_Api_Impl.getHost();
    }

    private String p2pAddress(Device device, String deviceId, String path) {
        long port = p2pPort(device, deviceId);
        return port == 0 ? null : "rtsp://127.0.0.1:" + port + path;
    }

    /** Adds the device to the P2P login manager; the local port of its tunnel, 0 on failure. */
    private long p2pPort(Device device, String deviceId) {
        try {
            // Describes the device to the login manager, including its login name and password,
            // with Type 0 for Easy4ip devices and 1 otherwise.
            JSONObject d = new JSONObject().put("Sn", deviceId).put("Type", device.isEasy4ipDevice() ? 0 : 1)
                    .put("Port", device.getPort()).put("User", device.getDevLoginName())
                    .put("Pwd", device.getDevLoginPassword()).put("Pid", device.getProductId());
            // Registered as a one-element JSON array before the port is asked for.
            LoginManager.getInstance().addDevices(new JSONArray().put(d).toString());
            // put changes d in place, so the port query always sends Type 1, even for a device
            // registered with Type 0.
            long port = LoginManager.getInstance().getP2PPort(d.put("Type", 1).toString(), 1);
            if (port == 0) {
                // The login manager's error number for the device becomes mErrorCode.
                mErrorCode = String.valueOf(LoginManager.getInstance().getErrNo(deviceId));
                mErrorMsg = "no P2P port";
            }
            return port;
        } catch (JSONException e) {
            failed(e);
            return 0;
        }
    }

    /** Logs the device in through the P2P login manager; the local port of its tunnel, 0 on failure. */
    protected long getNetsdk(String token, String deviceId, int reserved) {
        // Fetches the device's login fields from the open API first, and tries the tunnel only if
        // that call left mErrorCode at "0".
        Device device = getDeviceStatus(token, deviceId, "");
        return "0".equals(mErrorCode) ? p2pPort(device, deviceId) : 0;
    }
}
