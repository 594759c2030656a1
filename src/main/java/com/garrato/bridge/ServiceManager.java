/*
 * Sends service messages to the native bridge and decodes its replies. Outgoing beans or lists are
 * encoded to MessagePack with the instance's mapper and passed as a wrapped buffer together with
 * their byte length. SvcAttrReport does this on the caller's thread and returns the native code,
 * while the six request methods do it on the shared pool and answer through a wrapper created for
 * each call. Each wrapper reads the device id and len bytes from native memory, decodes them into
 * the caller's bean type, invokes the caller's callback and then calls deleteSelf. The two
 * registration wrappers never call deleteSelf and serve repeated callbacks.
 */
package com.garrato.bridge;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jna.Pointer;
import com.garrato.bridge.bean.AttrReadRequestInfo;
import com.garrato.bridge.bean.AttrReadResponseInfo;
import com.garrato.bridge.bean.AttrReportInfo;
import com.garrato.bridge.bean.AttrWriteRequestInfo;
import com.garrato.bridge.bean.AttrWriteResponseInfo;
import com.garrato.bridge.bean.CmdRequestInfo;
import com.garrato.bridge.bean.CmdResponseInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.msgpack.jackson.dataformat.MessagePackFactory;

/**
 * Thin wrapper that serializes beans to MessagePack for the native bridge and turns native
 * callbacks back into beans. Instances are created by MelneRio.getServiceManager.
 */
public class ServiceManager {
    /**
     * Reading INSTANCE loads the native library if the interface has not been initialized yet.
     */
    private WlinkBridegeLibrary bridge = WlinkBridegeLibrary.INSTANCE;

    /**
     * Shared by every call and callback of this instance, across executor threads and native
     * callback threads; a configured Jackson ObjectMapper supports concurrent use.
     */
    private ObjectMapper mapper = new ObjectMapper(new MessagePackFactory());

    /**
     * Shared pool owned by MelneRio; obtaining it the first time also triggers native SDK
     * initialization through MelneRio's holder class, so the current app id, partner id and log
     * path values are used then.
     */
    private ExecutorService executor = MelneRio.getExecutor();


    ServiceManager() {
    }

    /**
     * Returns the native status code unchanged; the wrapper never calls deleteSelf, so it can fire
     * for every report.
     */
    public int RegisterSvcAttrReportCb(AttrReportCallback cb) {
        return bridge.RegisterSvcAttrReportCb(new AttrReportCbImpl(cb));
    }

    /**
     * Same pattern as RegisterSvcAttrReportCb, but incoming data is decoded as a list of
     * CmdRequestInfo.
     */
    public int RegisterSvcCmdRequestCb(CmdRequestCallback cb) {
        return bridge.RegisterSvcCmdRequestCb(new CmdRequestCbImpl(cb));
    }

    /**
     * Runs synchronously on the caller's thread. Returns the native result, or -1 when the list
     * cannot be encoded; -1 is distinct from the WlinkErrCode constants, so an encoding failure
     * can be told apart from a native error.
     */
    public int SvcAttrReport(String devId, List<AttrReportInfo> attributes) {
        int result = 0;
        try {
            byte[] data = mapper.writeValueAsBytes(attributes);
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // The length passed is the encoded byte count, e.g. a 37-byte payload sends 37, not
            // the number of list items.
            result = bridge.SvcAttrReport(devId, buffer, data.length);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Returns at once and cb runs later on the thread the native side calls back on. If encoding
     * fails, only a stack trace is printed and cb is not called; if the pool is full, execute
     * throws RejectedExecutionException to this caller.
     */
    public void SvcCmdRequest(String devId, CmdRequestInfo reqInfo, CmdResCallback cb) {
        executor.execute(() -> {
            try {
                byte[] data = mapper.writeValueAsBytes(reqInfo);
                ByteBuffer buffer = ByteBuffer.wrap(data);
                // A fresh CmdResCbImpl is built per request, so concurrent requests never share a
                // wrapper.
                bridge.SvcCmdRequest(devId, buffer, data.length, new CmdResCbImpl(cb));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Like SvcCmdRequest, but the whole list is encoded as one MessagePack array and a list is
     * expected back.
     */
    public void SvcMultipleCmdRequest(String devId, List<CmdRequestInfo> reqInfos, MultipleCmdResCallback cb) {
        executor.execute(() -> {
            try {
                byte[] data = mapper.writeValueAsBytes(reqInfos);
                ByteBuffer buffer = ByteBuffer.wrap(data);
                bridge.SvcMultipleCmdRequest(devId, buffer, data.length, new MultiCmdResCbImpl(cb));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        });
    }

    public void SvcReadAttribute(String devId, AttrReadRequestInfo reqInfo, ReadAttrResCallback cb) {
        executor.execute(() -> {
            try {
                byte[] data = mapper.writeValueAsBytes(reqInfo);
                ByteBuffer buffer = ByteBuffer.wrap(data);
                bridge.SvcReadAttribute(devId, buffer, data.length, new AttrReadResCbImpl(cb));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Batch read; on a decode failure its callback gets an empty list rather than null.
     */
    public void SvcReadMultipleAttribute(String devId, List<AttrReadRequestInfo> reqInfos, ReadMultipleAttrResCallback cb) {
        executor.execute(() -> {
            try {
                byte[] data = mapper.writeValueAsBytes(reqInfos);
                ByteBuffer buffer = ByteBuffer.wrap(data);
                bridge.SvcReadMultipleAttribute(devId, buffer, data.length, new MultiAttrReadResCbImpl(cb));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Single write, with the same threading and failure behavior as SvcCmdRequest.
     */
    public void SvcWriteAttrrite(String devId, AttrWriteRequestInfo reqInfo, WriteAttrResCallback cb) {
        executor.execute(() -> {
            try {
                byte[] data = mapper.writeValueAsBytes(reqInfo);
                ByteBuffer buffer = ByteBuffer.wrap(data);
                bridge.SvcWriteAttrrite(devId, buffer, data.length, new AttrWriteResCbImpl(cb));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        });

    }

    public void SvcWriteMultipleAttrrite(String devId, List<AttrWriteRequestInfo> reqInfos, WriteMultipleAttrResCallback cb) {
        executor.execute(() -> {
            try {
                byte[] data = mapper.writeValueAsBytes(reqInfos);
                ByteBuffer buffer = ByteBuffer.wrap(data);
                bridge.SvcWriteMultipleAttrrite(devId, buffer, data.length, new MultiAttrWriteResCbImpl(cb));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Long-lived wrapper for incoming cmd requests: it never calls deleteSelf, so it stays usable
     * for every request. A decode failure hands the callback null, not an empty list.
     */
    private class CmdRequestCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.SvcCmdRequestCb {

        private CmdRequestCallback cb;

        CmdRequestCbImpl(CmdRequestCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer devId, Pointer data, int len) {
            if (cb != null) {
                // Reads a NUL-terminated C string from native memory before decoding, so the id is
                // also available in the failure branch.
                String devIdStr = devId.getString(0L);
                try {
                    // Copies exactly len bytes, starting at offset 0, out of native memory into a
                    // Java array.
                    byte[] dataBytes = data.getByteArray(0, len);
                    // The TypeReference keeps the element type that List.class would lose to
                    // erasure, so items decode as CmdRequestInfo rather than as maps.
                    List<CmdRequestInfo> infos = mapper.readValue(dataBytes, new TypeReference<List<CmdRequestInfo>>() {
                    });
                    cb.handle(devIdStr, infos);
                } catch (IOException e) {
                    cb.handle(devIdStr, null);
                }
            } else {
                // With no callback, nothing else happens and the native call returns normally.
                System.out.println("cb is null");
            }

        }
    }

    /**
     * Implements the generic SvcResponseCb shape; like CmdRequestCbImpl, it is never deleted and
     * passes null on a decode failure.
     */
    private class AttrReportCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.SvcResponseCb {
        private AttrReportCallback cb;

        AttrReportCbImpl(AttrReportCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer devId, Pointer data, int len) {
            if (cb != null) {
                String devIdStr = devId.getString(0L);
                try {
                    byte[] dataBytes = data.getByteArray(0, len);
                    List<AttrReportInfo> infos = mapper.readValue(dataBytes, new TypeReference<List<AttrReportInfo>>() {
                    });
                    cb.handle(devIdStr, infos);
                } catch (IOException e) {
                    cb.handle(devIdStr, null);
                }
            } else {
                System.out.println("cb is null");
            }
        }
    }

    /**
     * One-shot wrapper for a batch write reply; deleteSelf runs after the callback, and also when
     * cb is null.
     */
    private class MultiAttrWriteResCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.SvcResponseCb {
        private WriteMultipleAttrResCallback cb;

        MultiAttrWriteResCbImpl(WriteMultipleAttrResCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer devId, Pointer data, int len) {
            if (cb != null) {
                String devIdStr = devId.getString(0L);
                try {
                    byte[] dataBytes = data.getByteArray(0, len);
                    List<AttrWriteResponseInfo> infos = mapper.readValue(dataBytes, new TypeReference<List<AttrWriteResponseInfo>>() {
                    });
                    this.cb.handle(devIdStr, infos);
                } catch (IOException e) {
                    // Batch replies fall back to an empty list, so callers can iterate without a
                    // null check.
                    this.cb.handle(devIdStr, new ArrayList<>());
                }
            }

            deleteSelf();
        }
    }

    /**
     * Single write reply; null signals a decode failure, and deleteSelf runs afterwards.
     */
    private class AttrWriteResCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.SvcResponseCb {
        private WriteAttrResCallback cb;

        AttrWriteResCbImpl(WriteAttrResCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer devId, Pointer data, int len) {
            if (cb != null) {
                String devIdStr = devId.getString(0L);
                try {
                    byte[] dataBytes = data.getByteArray(0, len);
                    AttrWriteResponseInfo info = mapper.readValue(dataBytes, AttrWriteResponseInfo.class);
                    this.cb.handle(devIdStr, info);
                } catch (IOException e) {
                    this.cb.handle(devIdStr, null);
                }
            }
            deleteSelf();
        }
    }

    private class MultiAttrReadResCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.SvcResponseCb {
        private ReadMultipleAttrResCallback cb;

        MultiAttrReadResCbImpl(ReadMultipleAttrResCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer devId, Pointer data, int len) {
            if (cb != null) {
                String devIdStr = devId.getString(0L);
                try {
                    byte[] dataBytes = data.getByteArray(0, len);
                    List<AttrReadResponseInfo> infos = mapper.readValue(dataBytes, new TypeReference<List<AttrReadResponseInfo>>() {
                    });
                    this.cb.handle(devIdStr, infos);
                } catch (IOException e) {
                    this.cb.handle(devIdStr, new ArrayList<>());
                }
            }
            deleteSelf();
        }
    }

    /**
     * Single read reply; cb gets null when the bytes do not decode as one AttrReadResponseInfo,
     * for example when an array arrives instead of a map.
     */
    private class AttrReadResCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.SvcResponseCb {
        private ReadAttrResCallback cb;

        AttrReadResCbImpl(ReadAttrResCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer devId, Pointer data, int len) {
            if (cb != null) {
                String devIdStr = devId.getString(0L);
                try {
                    byte[] dataBytes = data.getByteArray(0, len);
                    AttrReadResponseInfo info = mapper.readValue(dataBytes, AttrReadResponseInfo.class);
                    this.cb.handle(devIdStr, info);
                } catch (IOException e) {
                    this.cb.handle(devIdStr, null);
                }
            }
            deleteSelf();
        }
    }

    /**
     * Batch cmd reply with two layers of handling: the inner catch covers decode errors, and the
     * outer one covers any other throwable, including one thrown by cb.handle.
     */
    private class MultiCmdResCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.SvcResponseCb {

        private MultipleCmdResCallback cb;

        MultiCmdResCbImpl(MultipleCmdResCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer devId, Pointer data, int len) {
            if (cb != null) {
                String devIdStr = devId.getString(0L);
                try {
                    try {
                        byte[] dataBytes = data.getByteArray(0, len);
                        List<CmdResponseInfo> infos = mapper.readValue(dataBytes, new TypeReference<List<CmdResponseInfo>>() {
                        });
                        this.cb.handle(devIdStr, infos);
                    } catch (IOException e) {
                        this.cb.handle(devIdStr, new ArrayList<>());
                        System.out.println("catch:" + devIdStr);
                    }
                } catch (Throwable e) {
                    // Any unexpected failure still answers the caller before propagating
                    this.cb.handle(devIdStr, new ArrayList<>());
                    System.out.println("finally:" + devIdStr);
                    // Rethrowing leaves the method here, so deleteSelf below runs only on the
                    // normal path; if cb.handle itself threw, cb has by now received two answers.
                    throw e;
                }
            }
            deleteSelf();
        }
    }

    /**
     * Single cmd reply with the same two-layer handling as MultiCmdResCbImpl, but null marks a
     * failed reply instead of an empty list.
     */
    private class CmdResCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.SvcResponseCb {
        private CmdResCallback cb;

        CmdResCbImpl(CmdResCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(Pointer devId, Pointer data, int len) {
            if (cb != null) {
                String devIdStr = devId.getString(0L);
                try {
                    try {
                        byte[] dataBytes = data.getByteArray(0, len);
                        CmdResponseInfo info = mapper.readValue(dataBytes, CmdResponseInfo.class);
                        this.cb.handle(devIdStr, info);
                    } catch (IOException e) {
                        this.cb.handle(devIdStr, null);
                        System.out.println("catch:" + devIdStr);
                    }
                } catch (Throwable e) {
                    // Any unexpected failure still answers the caller before propagating
                    this.cb.handle(devIdStr, null);
                    System.out.println("finally:" + devIdStr);
                    throw e;
                }
            }

            // Reached after a decoded reply, after a decode failure, and when cb is null.
            deleteSelf();
        }
    }

    /**
     * cmdInfos is null when the incoming bytes could not be decoded.
     */
    public interface CmdRequestCallback {
        void handle(String devId, List<CmdRequestInfo> cmdInfos);
    }

    public interface AttrReportCallback {
        void handle(String devId, List<AttrReportInfo> reportInfos);
    }

    /**
     * infos is an empty list when the reply could not be decoded.
     */
    public interface WriteMultipleAttrResCallback {
        void handle(String devId, List<AttrWriteResponseInfo> infos);
    }

    public interface WriteAttrResCallback {
        void handle(String devId, AttrWriteResponseInfo info);
    }

    public interface ReadMultipleAttrResCallback {
        void handle(String devId, List<AttrReadResponseInfo> infos);
    }

    public interface ReadAttrResCallback {
        void handle(String devId, AttrReadResponseInfo info);
    }

    /**
     * infos is an empty list when decoding failed or an unexpected error occurred.
     */
    public interface MultipleCmdResCallback {
        void handle(String devId, List<CmdResponseInfo> infos);
    }

    /**
     * info is null when the reply could not be decoded.
     */
    public interface CmdResCallback {
        void handle(String devId, CmdResponseInfo info);
    }

}
