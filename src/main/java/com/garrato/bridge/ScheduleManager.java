/*
 * Creates, queries, updates and deletes scheduled tasks through the native library, queuing each
 * call on the shared executor. Create and update first encode the trigger and actuator lists as
 * MessagePack, then pass each buffer with its byte length. Replies come back through wrappers that
 * join NativeCallbackBase's set and remove themselves after their single reply. The modify wrapper
 * forwards an error code and a task id string; the query wrapper also decodes both lists.
 */
package com.garrato.bridge;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jna.Pointer;
import com.garrato.bridge.bean.ActuatorInfo;
import com.garrato.bridge.bean.TriggerInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class ScheduleManager {

    public interface TaskModifyCallback {
        public void handle(int errCode, String msg);
    }

    public interface TaskQueryCallback {
        public void handle(int errCode, String taskId, String taskName, int enable, List<TriggerInfo> triggers, List<ActuatorInfo> actuators);
    }

    private WlinkBridegeLibrary bridge;
    private ObjectMapper mapper;
    private ExecutorService executor;

    ScheduleManager() {
        this.bridge = WlinkBridegeLibrary.INSTANCE;
        // MessagePack codec used both to encode lists sent to native code and to decode the lists
        // in query replies.
        this.mapper = new ObjectMapper(new MessagePackFactory());
        this.executor = MelneRio.getExecutor();
    }


    /**
     * The callback is wrapped only after both lists encode. If either encoding fails, the stack
     * trace is printed, the native call is skipped and callback is never invoked.
     */
    public void ScheCreateTask(int taskType, List<TriggerInfo> triggers, List<ActuatorInfo> actuators, TaskModifyCallback callback) {
        executor.execute(() -> {
            try {
                byte[] triggersData = mapper.writeValueAsBytes(triggers);
                byte[] actuatorsData = mapper.writeValueAsBytes(actuators);
                // ByteBuffer.wrap shares the byte array rather than copying it. The separate
                // length arguments tell native code how many bytes are valid; for example, a
                // 12-byte encoding is passed with length 12.
                ByteBuffer triggerData = ByteBuffer.wrap(triggersData);
                ByteBuffer actuatorData = ByteBuffer.wrap(actuatorsData);
                bridge.ScheCreateTask(taskType, triggerData, triggersData.length, actuatorData, actuatorsData.length,
                        new ModifyTaskResCbImpl(callback));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        });
    }

    public void ScheQueryTask(String taskId, TaskQueryCallback callback) {
        executor.execute(() -> bridge.ScheQueryTask(taskId, new QueryTaskResCbImpl(callback)));
    }

    /**
     * Follows the same encoding path as creation, plus the task id, name and enable flag, which
     * pass through unchanged.
     */
    public void ScheUpdateTask(String taskId, String name, int enable, List<TriggerInfo> triggers, List<ActuatorInfo> actuators, TaskModifyCallback callback) {
        executor.execute(() -> {
            try {
                byte[] triggersData = mapper.writeValueAsBytes(triggers);
                byte[] actuatorsData = mapper.writeValueAsBytes(actuators);
                ByteBuffer triggerData = ByteBuffer.wrap(triggersData);
                ByteBuffer actuatorData = ByteBuffer.wrap(actuatorsData);
                bridge.ScheUpdateTask(taskId, name, enable, triggerData, triggersData.length,
                        actuatorData, actuatorsData.length, new ModifyTaskResCbImpl(callback));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Deletion reuses the modify wrapper, so its result arrives as an error code and a task id
     * string.
     */
    public void ScheDeleteTask(String taskId, TaskModifyCallback callback) {
        executor.execute(() -> bridge.ScheDeleteTask(taskId, new ModifyTaskResCbImpl(callback)));
    }

    /**
     * Static because it needs no mapper. It converts the task id pointer and removes itself
     * afterwards, even when there is no listener.
     */
    private static class ModifyTaskResCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.ScheModifyTaskResCb {
        private TaskModifyCallback cb;

        ModifyTaskResCbImpl(TaskModifyCallback cb) {
            this.cb = cb;
        }

        @Override
        public void apply(int errCode, Pointer taskId) {
            if (cb != null) {
                cb.handle(errCode, taskId.getString(0));
            }
            deleteSelf();
        }
    }


    /**
     * Non-static so it can use the enclosing manager's mapper.
     */
    private class QueryTaskResCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.ScheQueryTaskResCb {
        private TaskQueryCallback cb;

        QueryTaskResCbImpl(TaskQueryCallback cb) {
            this.cb = cb;
        }


        @Override
        public void apply(int errCode, Pointer taskId, Pointer name, int enable, Pointer triggers, int triggersLen, Pointer actuators, int actuatorsLen) {
            if (cb != null) {
                String taskId_ = taskId.getString(0);
                String name_ = name.getString(0);
                // Each buffer is copied using its own length before either decode starts; for
                // example, triggersLen 20 copies 20 bytes.
                byte[] triggerData = triggers.getByteArray(0, triggersLen);
                byte[] actuatorData = actuators.getByteArray(0, actuatorsLen);
                // The two lists decode independently. If one fails it stays null while the other
                // may still succeed, and the listener is called either way with the native
                // errCode.
                List<TriggerInfo> list = null;
                try {
                    list = mapper.readValue(triggerData, new TypeReference<List<TriggerInfo>>() {
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                List<ActuatorInfo> list1 = null;
                try {
                    list1 = mapper.readValue(actuatorData, new TypeReference<List<ActuatorInfo>>() {
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cb.handle(errCode, taskId_, name_, enable, list, list1);
            }
            // Called after the listener returns, and also when cb is null, so this one-shot
            // wrapper is dropped from the static set.
            deleteSelf();
        }


    }
}
