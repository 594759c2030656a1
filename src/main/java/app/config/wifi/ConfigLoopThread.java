package app.config.wifi;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

/**
 * Repeats the one-step send until the task is cancelled or stopped; each pass sends the
 * same payload again, with no pause between passes.
 */
public class ConfigLoopThread extends Thread {
    public final SendTask task;

    @Override
    public void run() {
        while (true) {
            SendTask task = this.task;
            // Both flags are read fresh on every pass, so setting either one from another thread
            // ends the loop after the current send.
            if (!task.cancelled && !task.stopped) {
                WifiConfigFlow configFlow = task.owner;
                String tag = configFlow.tag;
                JDSmartConfig.getInstance().oneStepConfig(this.task.payload);
                String tagAfterSend = this.task.owner.tag;
            } else {
                return;
            }
        }
    }

    public ConfigLoopThread(SendTask task) {
        this.task = task;
    }
}
