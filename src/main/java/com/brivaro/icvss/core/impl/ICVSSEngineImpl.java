/*
 * Runs the SDK's work in order on one daemon thread and hands out server messages. onMessage
 * parses each text frame on that thread, lets every module see it in the order they were added,
 * then gives it to the listener. report builds call-event messages for the same listener.
 * Cancellation works through NamedTask's flag, which is checked just before a task runs.
 */
package com.brivaro.icvss.core.impl;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.core.iface.ProtocolModule;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.Endpoint;
import com.brivaro.icvss.websocket.WSClient;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's engine: one thread runs its tasks in order, and each server message is handed to the
 * protocol modules on it, then to the listener (transport signalling stays inside the SDK).
 */
public class ICVSSEngineImpl implements EndpointResolver {
    private static final String TAG = "engine";

    /**
     * One daemon thread, so tasks never overlap, run in the order they were posted, and do not
     * keep the process alive.
     */
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "icvss-engine");
        t.setDaemon(true);
        return t;
    });
    /**
     * Copy-on-write lets modules be added during a dispatch; a module added then first sees the
     * next message.
     */
    private final List<ProtocolModule> modules = new CopyOnWriteArrayList<>();
    private final UserManager userManager = new UserManager(this);
    /**
     * Volatile and read once per use, so setting or clearing it from another thread takes effect
     * for the next message.
     */
    private volatile ICVSSListener listener;

    public ICVSSEngineImpl() {
        // UserManager goes first, so login and device list state is already updated when later
        // modules handle the same message.
        modules.add(userManager);
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public void setListener(ICVSSListener listener) {
        this.listener = listener;
    }

    public void addModule(ProtocolModule module) {
        modules.add(module);
    }

    public void post(NamedTask task) {
        thread.execute(() -> run(task));
    }

    /**
     * Returns the task itself: calling cancel on it before the delay ends makes run skip it, but a
     * task already running is not stopped.
     */
    public TimerTask postDelayed(NamedTask task, int delayMs) {
        thread.schedule(() -> run(task), delayMs, TimeUnit.MILLISECONDS);
        return task;
    }

    private void run(NamedTask task) {
        if (task.isCancelled()) {
            return;
        }
        try {
            task.run();
        } catch (RuntimeException e) {
            ELog.e(TAG, "task ", task.name(), " failed: ", e);
        }
    }

    /** A text frame from a server socket. */
    public void onMessage(WSClient socket, String text) {
        post(new NamedTask() {
            @Override
            public void run() {
                IncomingMessage msg = new IncomingMessage();
                try {
                    msg.json = new JSONObject(text);
                } catch (JSONException e) {
                    ELog.w(TAG, "not a JSON message: ", text);
                    return;
                }
                msg.method = msg.json.optString("method");
                msg.socket = socket;
                for (ProtocolModule module : modules) {
                    module.handleMethod(msg);
                }
                // matches needs the whole method to be one of the four words, so "punch" stays
                // inside the SDK but "punch_ack" still reaches the listener.
                if (listener != null && !msg.method.matches("punch|turn|lan|relay")) {
                    listener.onMessageResponse(msg.json);
                }
            }

            @Override
            public String name() {
                return "dispatch";
            }
        });
    }

    /** The server socket is gone. */
    public void onDisconnect(int reason) {
        // Not posted: the listener hears this on the calling thread, possibly before messages
        // still waiting in the queue.
        ICVSSListener l = listener;
        if (l != null) {
            l.onDisconnect(reason);
        }
    }

    /** Tells the listener what the SDK itself did: an event name and its fields. */
    public void report(String event, Object... fields) {
        ICVSSListener l = listener;
        if (l == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("method", "call").put("event", event);
            // Fields come as name, value pairs; with an odd count the last one is dropped, e.g.
            // five fields give two keys.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                json.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            // On a JSON error nothing is reported at all.
            return;
        }
        l.onMessageResponse(json);
    }

    @Override
    public Endpoint resolve(Buddy buddy) {
        WSClient client = userManager.getWSClient();
        // No buddy, or no server socket before the first login, means no endpoint.
        if (buddy == null || client == null) {
            return null;
        }
        Endpoint endpoint = new Endpoint();
        endpoint.from = userManager.getUid();
        endpoint.to = buddy.getUid();
        endpoint.channel = client;
        return endpoint;
    }
}
