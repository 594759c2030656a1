package app.wifi;

import android.os.Message;
import android.os.Process;

import app.config.wifi.ConfigLoopThread;
import app.config.wifi.SendTask;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

/**
 * Runs a SendTask in rounds until its stopped flag is set, then posts code 1 to the task's
 * handler.
 */
public class AsyncTaskThread extends Thread {
    public final AsyncTask task;
    public final Object[] params;

    public AsyncTaskThread(AsyncTask task, Object[] params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The message is obtained once before the loop and sent only after it ends.
        Message message = task.c.obtainMessage();
        // Throws ClassCastException unless the task is a SendTask.
        SendTask sendTask = (SendTask) task;
        // Starts a send round every 20 seconds until the task is stopped
        while (!sendTask.stopped) {
            try {
                String name = sendTask.owner.tag;
                // Each 20-second round is 10 seconds with cancelled false, then 10 seconds with
                // it true, which ends that round's send loop.
                sendTask.cancelled = false;
                new ConfigLoopThread(sendTask).start();
                Thread.sleep(10000L);
                sendTask.cancelled = true;
                String nameAfterSend = sendTask.owner.tag;
                Thread.sleep(10000L);
            } catch (Throwable e) {
                String name = sendTask.owner.tag;
            }
        }
        message.obj = null;
        message.what = 1;
        task.c.sendMessageDelayed(message, 0L);
    }
}
