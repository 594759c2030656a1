/*
 * Shows and hides a registered group of views together, and hides them again after a delay unless
 * auto-hide is off. When auto-hide is enabled, show() makes every view visible and schedules a
 * one-shot java.util.Timer task. That task runs on the timer's own thread, so it only posts a
 * message to the handler, which hides the views and calls the listener on its looper's thread.
 * Every method that reschedules cancels the old timer first, so at most one countdown is pending.
 */
package com.xm.ui.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AutoHideManager {

    private Timer hideTimer;
    private OnAutoHideListener listener;
    /**
     * Countdown in milliseconds, 15 s by default; setShowTimes replaces it.
     */
    private int delayMillis = 15000;
    private boolean autoHideEnabled = true;// 是否自动消失

    private ArrayList<View> views = new ArrayList<View>();

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * this manager, which must be the UI thread for the view changes to be allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
            if (listener != null) {
                listener.onHide();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Duplicates are skipped, so each view is shown and hidden once per pass.
     */
    public void addView(View v) {
        if (!views.contains(v)) {
            views.add(v);
        }
    }

    /**
     * 取消隐藏计时器
     */
    public void cancel() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // The listener hears of the hide before the views go GONE, and the pending countdown is
        // then stopped so it cannot fire a second onHide.
        if (listener != null) {
            listener.onHide();
        }
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * @return 视图组是否可见
     */
    public boolean isVisible() {
        // Only the first registered view is checked, standing for the whole group; an empty list
        // reports not visible.
        return views.size() == 0 ? false : views.get(0).getVisibility() == View.VISIBLE;
    }

    public void removeView(View v) {
        if (views.contains(v)) {
            views.remove(v);
        }
    }

    // 是否自动消失
    public void setAutoHide(boolean autoHide) {
        // Passing false only clears the flag, so a countdown already scheduled still fires;
        // cancel() stops it. Passing true starts a fresh countdown even while the views are
        // hidden.
        autoHideEnabled = autoHide;
        if (autoHide) {
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, delayMillis);
        }
    }
    // 增加一个隐藏消失的回调
    public void setOnAutoHideListener(OnAutoHideListener listener) {
        this.listener = listener;
    }
    public void setShowTimes(int times) {
        // Times is in seconds, so 5 gives 5000 ms; an enabled manager restarts its countdown with
        // the new delay at once.
        delayMillis = 1000 * times;
        if (autoHideEnabled) {
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, delayMillis);
        }
    }

    public void show() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // The old timer is always cancelled above, so with auto-hide off the views stay shown
        // until hide() is called.
        if (autoHideEnabled) {
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, delayMillis);

        }
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public static interface OnAutoHideListener {

        public void onHide();

    }


}
