/*
 * Exposes the native gateway library to Java callers. Each public method queues one native call on
 * the shared executor and returns before that call starts. The call is handed a wrapper object
 * that the library calls back. Wrappers turn native C strings and MessagePack buffers into Java
 * values and forward them to the caller's callback. Every wrapper adds itself to
 * NativeCallbackBase's static set when it is built. Of the wrappers defined here, only the
 * scene-query one removes itself, after its single reply; the notice wrappers stay registered for
 * later pushes.
 */
package com.garrato.bridge;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jna.Pointer;
import com.garrato.bridge.bean.V6SceneInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class GatewayService {

    /**
     * Caller-side listeners, one per native push or reply kind; the inner wrapper classes below
     * adapt each one to the matching WlinkBridegeLibrary callback type.
     */
    public interface PushLoginCrowdyCallback {
        public void handle(String str);
    }

    public interface NoticeHouseDelCallback {
        public void handle(String houseId, String ownerNickName, String houseName);
    }

    public interface NoticeRemoveFromHouseCallback {
        public void handle(String houseId, String userId);
    }

    public interface NoticeNewJoinToAdminCallback {
        public void handle(String houseName, String houseId, String newUserId);
    }

    public interface NoticeJoinSuccessCallback {
        public void handle(String houseName, String hostName);
    }

    public interface NoticeInviteUserCallback {
        public void handle(String houseId, String houseName, String hostNickName);
    }

    public interface NoticeNewUserToAllCallback {
        public void handle(String houseId, String houseName, String memberId, int isJoin, String name);
    }

    /**
     * Receives the decoded MessagePack array, or null when decoding fails.
     */
    public interface NoticeMessageCallback {
        public void handle(List<Object> list);
    }

    /**
     * Gets the native message type with the decoded array; on a decode failure it gets type 0 and
     * a null list instead.
     */
    public interface NoticeMessageNewCallback {
        public void handle(int msgType, List<Object> list);
    }

    /**
     * errCode comes straight from native code; the list is empty, not null, when the payload can't
     * be decoded.
     */
    public interface V6SceneQueryCallback {
        public void handle(int errCode, List<V6SceneInfo> list);
    }

    /**
     * Shared singleton binding to the native library; every method here calls through it.
     */
    private WlinkBridegeLibrary bridge;
    /**
     * Decodes MessagePack, not JSON, because it is built over MessagePackFactory; the non-static
     * inner wrappers read it through their enclosing instance.
     */
    private ObjectMapper mapper;
    /**
     * Executor from MelneRio that runs every native call, so callers never block on the library.
     * Callbacks run on whatever thread the native library calls them from, not on the caller's
     * thread.
     */
    private ExecutorService executor;

    /**
     * Package-private, so only code in this package creates instances.
     */
    GatewayService() {
        this.bridge = WlinkBridegeLibrary.INSTANCE;
        this.mapper = new ObjectMapper(new MessagePackFactory());
        this.executor = MelneRio.getExecutor();
    }

    /**
     * Returns at once and yields no result itself; the outcome is only reported to callback,
     * wrapped in BridgeCommonCbImpl, once native code replies.
     */
    public void LoginAndBindGatewayLan(String account, String password, String gatewayMac, String version, CommonCallback callback) {
        executor.execute(() -> bridge.LoginAndBindGatewayLan(account, password, gatewayMac, version, new BridgeCommonCbImpl(callback)));
    }

    public void LogoutGatewayLan(String gatewayId, CommonCallback callback) {
        executor.execute(() -> bridge.LogoutGatewayLan(gatewayId, new BridgeCommonCbImpl(callback)));
    }

    public void LogoutGateway(String gatewayId, CommonCallback callback) {
        executor.execute(() -> bridge.LogoutGateway(gatewayId, new BridgeCommonCbImpl(callback)));
    }

    /**
     * The uuid goes to native code as given; nothing is checked on the Java side.
     */
    public void DeleteDevice(String uuid, CommonCallback callback) {
        executor.execute(() -> bridge.DeleteDevice(uuid, new BridgeCommonCbImpl(callback)));
    }

    /**
     * All seven strings are passed to native code unchanged and in this order, with no validation
     * on the Java side.
     */
    public void CombineMasterAndSubGateway(String masterName, String masterMac, String subName, String subMac, String account, String password, String version, CommonCallback callback) {
        executor.execute(() -> bridge.CombineMasterAndSubGateway(masterName, masterMac, subName, subMac, account, password, version, new BridgeCommonCbImpl(callback)));
    }

    public void ActivateScene(String uuid, CommonCallback callback) {
        executor.execute(() -> bridge.ActivateScene(uuid, new BridgeCommonCbImpl(callback)));
    }

    /**
     * The reply wrapper decodes the native MessagePack buffer into V6SceneInfo objects. It then
     * removes itself from the callback set after that single reply.
     */
    public void QueryV6SceneList(V6SceneQueryCallback callback) {
        executor.execute(() -> bridge.QueryV6SceneList(new QueryV6SceneCbImpl(callback)));
    }

    public void ExecuteV6Scene(String sceneName, CommonCallback callback) {
        executor.execute(() -> bridge.ExecuteV6Scene(sceneName, new BridgeCommonCbImpl(callback)));
    }

    /**
     * Registration also runs on the executor, so a push can only arrive after this queued task has
     * run. The wrapper does not remove itself, so it stays reachable for repeated pushes.
     */
    public void RegisterPushLoginCrowdyCb(PushLoginCrowdyCallback callback) {
        executor.execute(() -> bridge.RegisterPushLoginCrowdyCb(new PushLoginCrowdyCbImpl(callback)));
    }

    public void RegisterNoticeHouseDelCb(NoticeHouseDelCallback callback) {
        executor.execute(() -> bridge.RegisterNoticeHouseDelCb(new NoticeHouseDelCbImpl(callback)));
    }

    public void RegisterNoticeRemoveFromHouseCb(NoticeRemoveFromHouseCallback callback) {
        executor.execute(() -> bridge.RegisterNoticeRemoveFromHouseCb(new NoticeRemoveFromHouseCbImpl(callback)));
    }

    public void RegisterNoticeNewJoinToAdminCb(NoticeNewJoinToAdminCallback callback) {
        executor.execute(() -> bridge.RegisterNoticeNewJoinToAdminCb(new NoticeNewJoinToAdminCbImpl(callback)));
    }

    public void RegisterNoticeJoinSuccessCb(NoticeJoinSuccessCallback callback) {
        executor.execute(() -> bridge.RegisterNoticeJoinSuccessCb(new NoticeJoinSuccessCbImpl(callback)));
    }

    public void RegisterNoticeInviteUserCb(NoticeInviteUserCallback callback) {
        executor.execute(() -> bridge.RegisterNoticeInviteUserCb(new NoticeInviteUserCbImpl(callback)));
    }

    public void RegisterNoticeNewUserToAllCb(NoticeNewUserToAllCallback callback) {
        executor.execute(() -> bridge.RegisterNoticeNewUserToAllCb(new NoticeNewUserToAllCbImpl(callback)));
    }

    /**
     * Each delivered message is decoded as a generic MessagePack array; Jackson picks a map, list,
     * string or number for each element.
     */
    public void RegisterNoticeMessageCb(NoticeMessageCallback callback) {
        executor.execute(() -> bridge.RegisterNoticeMessageCb(new NoticeMessageCbImpl(callback)));
    }

    public void RegisterNoticeMessageNewCb(NoticeMessageNewCallback callback) {
        executor.execute(() -> bridge.RegisterNoticeMessageNewCb(new NoticeMessageNewCbImpl(callback)));
    }

    private class PushLoginCrowdyCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.PushLoginCrowdyCb {
        private PushLoginCrowdyCallback cb;

        PushLoginCrowdyCbImpl(PushLoginCrowdyCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer outer) {
            // getString(0) copies the NUL-terminated native string at offset 0 into a Java String,
            // so the listener holds no reference to native memory.
            String res = outer.getString(0);
            cb.handle(res);
        }
    }

    private class NoticeHouseDelCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.NoticeHouseDelCb {
        private NoticeHouseDelCallback cb;

        NoticeHouseDelCbImpl(NoticeHouseDelCallback cb) {
            this.cb = cb;
        }

        /**
         * Each pointer is read as a C string in parameter order before forwarding, so the callback
         * receives plain Java strings.
         */
        @Override
        public void apply(Pointer houseId, Pointer ownerName, Pointer houseName) {
            String houseId_ = houseId.getString(0);
            String ownerName_ = ownerName.getString(0);
            String houseName_ = houseName.getString(0);
            cb.handle(houseId_, ownerName_, houseName_);
        }
    }

    private class NoticeRemoveFromHouseCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.NoticeRemoveFromHouseCb {
        private NoticeRemoveFromHouseCallback cb;

        NoticeRemoveFromHouseCbImpl(NoticeRemoveFromHouseCallback cb) {
            this.cb = cb;
        }

        /**
         * The native arguments are forwarded in order: the first becomes houseId and the second
         * becomes userId of the caller's callback.
         */
        @Override
        public void apply(Pointer name, Pointer mac) {
            String name_ = name.getString(0);
            String mac_ = mac.getString(0);
            cb.handle(name_, mac_);
        }
    }

    private class NoticeNewJoinToAdminCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.NoticeNewJoinToAdminCb {
        private NoticeNewJoinToAdminCallback cb;

        NoticeNewJoinToAdminCbImpl(NoticeNewJoinToAdminCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer houseName, Pointer houseId, Pointer newUserId) {
            String houseName_ = houseName.getString(0);
            String houseId_ = houseId.getString(0);
            String newUserId_ = newUserId.getString(0);
            cb.handle(houseName_, houseId_, newUserId_);
        }
    }

    private class NoticeJoinSuccessCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.NoticeJoinSuccessCb {
        private NoticeJoinSuccessCallback cb;

        NoticeJoinSuccessCbImpl(NoticeJoinSuccessCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer houseName, Pointer hostName) {
            String houseName_ = houseName.getString(0);
            String hostName_ = hostName.getString(0);
            cb.handle(houseName_, hostName_);
        }
    }

    private class NoticeInviteUserCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.NoticeInviteUserCb {
        private NoticeInviteUserCallback cb;

        NoticeInviteUserCbImpl(NoticeInviteUserCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer houseId, Pointer houseName, Pointer hostName) {
            String houseId_ = houseId.getString(0);
            String houseName_ = houseName.getString(0);
            String hostName_ = hostName.getString(0);
            cb.handle(houseId_, houseName_, hostName_);
        }
    }

    private class NoticeNewUserToAllCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.NoticeNewUserToAllCb {
        private NoticeNewUserToAllCallback cb;

        NoticeNewUserToAllCbImpl(NoticeNewUserToAllCallback cb) {
            this.cb = cb;
        }

        /**
         * isJoin is passed through as the raw int from native code; only the four pointers are
         * converted to strings.
         */
        @Override
        public void apply(Pointer houseId, Pointer houseName, Pointer memberId, int isJoin, Pointer name) {
            String houseId_ = houseId.getString(0);
            String houseName_ = houseName.getString(0);
            String memberId_ = memberId.getString(0);
            String name_ = name.getString(0);
            cb.handle(houseId_, houseName_, memberId_, isJoin, name_);
        }
    }

    private class NoticeMessageCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.NoticeMessageCb {
        private NoticeMessageCallback cb;

        NoticeMessageCbImpl(NoticeMessageCallback cb) {
            this.cb = cb;
        }

        /**
         * Copies exactly len bytes, since the data is a binary MessagePack payload rather than a
         * NUL-terminated string. When cb is null, nothing is read at all.
         */
        @Override
        public void apply(Pointer data, int len) {
            if (cb != null) {
                byte[] res = data.getByteArray(0, len);
                try {
                    // The anonymous TypeReference subclass keeps the List<Object> generic type at
                    // runtime, so Jackson decodes the top-level array as a list.
                    List<Object> list = mapper.readValue(res, new TypeReference<List<Object>>() {
                    });
                    cb.handle(list);
                } catch (IOException e) {
                    // A decode failure is reported as a null list, so listeners must check for
                    // null; the exception itself is dropped.
                    cb.handle(null);
                }
            }
        }
    }

    private class NoticeMessageNewCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.NoticeMessageNewCb {
        private NoticeMessageNewCallback cb;

        NoticeMessageNewCbImpl(NoticeMessageNewCallback cb) {
            this.cb = cb;
        }

        /**
         * msgType is a plain int and needs no conversion; only the len-byte buffer is decoded.
         */
        @Override
        public void apply(int msgType, Pointer data, int len) {
            if (cb != null) {
                byte[] res = data.getByteArray(0, len);
                try {
                    List<Object> list = mapper.readValue(res, new TypeReference<List<Object>>() {
                    });
                    cb.handle(msgType, list);
                } catch (IOException e) {
                    // On failure the real msgType is not forwarded: the listener sees 0 and null.
                    cb.handle(0, null);
                }
            }
        }
    }

    private class QueryV6SceneCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.QueryV6SceneListCb {
        private V6SceneQueryCallback cb;

        QueryV6SceneCbImpl(V6SceneQueryCallback cb) {
            this.cb = cb;
        }

        /**
         * Unlike the notice wrappers, this one serves a single query reply.
         */
        @Override
        public void apply(int errCode, Pointer data, int len) {
            if (cb != null) {
                // For example, len 40 copies bytes 0 through 39 of the native buffer before
                // decoding.
                byte[] res = data.getByteArray(0, len);
                try {
                    List<V6SceneInfo> list = mapper.readValue(res, new TypeReference<List<V6SceneInfo>>() {
                    });
                    cb.handle(errCode, list);
                } catch (IOException e) {
                    // A decode failure keeps the native errCode but swaps in an empty list, so
                    // listeners never get null here.
                    cb.handle(errCode, new ArrayList<>());
                }
            }
            // Runs even when cb is null, so the wrapper always leaves the static callback set
            // after its one reply and can then be garbage-collected.
            deleteSelf();
        }
    }

}
