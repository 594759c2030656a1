/*
 * Plays a live view of one device in a single-window layout. onCreate sizes the window to 16:9 and
 * hands it, with an extra surface, to the presenter. Each resume schedules startMonitor on the
 * main looper after a delay, and pause or destroy cancels that pending start before stopping or
 * destroying the monitor. The seek bar controls video scale in both directions: a user move calls
 * setScale, and onVideoScaleResult moves the bar back with showingDeviceScale set so the change is
 * not echoed. Capture results come back through onCaptureResult and are shown in a dialog.
 */
package com.xm.activity.device.monitor.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.xm.activity.base.XMBaseActivity;
import com.xm.activity.device.devset.ability.view.XMPellaNiaActivity;
import com.xm.activity.device.monitor.contract.XMMonitorContract;
import com.xm.ui.dialog.XMPromptDlg;
import com.xm.ui.media.MultiWinLayout;
import com.xm.ui.media.image.XMVrImageView;
import com.xm.ui.widget.XMSeekBar;
import com.xm.ui.widget.XTitleBar;

import demo.xm.com.libxmfunsdk.R;

import monitor.MonitorPresenter;

public class XMMonitorActivity extends XMBaseActivity<MonitorPresenter> implements XMMonitorContract.IXMMonitorView {
    private ViewGroup extraSurface;
    private XTitleBar titleBar;
    private XMSeekBar xmSeekBar;
    private MultiWinLayout winLayout;
    /**
     * True only while onVideoScaleResult sets the bar, so the seek bar listener can tell device
     * updates apart from user moves.
     */
    private boolean showingDeviceScale;
    /**
     * One Runnable instance is posted and removed, so removeCallbacks cancels exactly the pending
     * start and nothing else.
     */
    private final Handler startHandler = new Handler(Looper.getMainLooper());
    private final Runnable startMonitorTask = new Runnable() {
        public void run() {
            presenter.startMonitor();
        }
    };

    /**
     * Every callback returns false or does nothing, except double tap, which hides the fisheye
     * controls when they are showing.
     */
    class MonitorWndListener implements MultiWinLayout.OnMultiWndKeyListener {
        MonitorWndListener() {
        }

        public boolean onTouchEvent(int nWndIndex, MotionEvent event) {
            return false;
        }

        public boolean onSingleTapUp(int nWndIndex, MotionEvent event, boolean bIsDoubleTap) {
            return false;
        }

        public boolean onSingleTapConfirmed(int nWndIndex, MotionEvent event, boolean bIsDoubleTap) {
            return false;
        }

        public boolean onSelectedWnd(int nPreWnd, MotionEvent event, boolean bIsDoubleTap) {
            return false;
        }

        public void onLongPress(View v, MotionEvent event) {
        }

        public boolean onKey(int keyCode, KeyEvent event, boolean bIsDoubleTap) {
            return false;
        }

        public void onFling(View v, MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        }

        public boolean onDoubleTap(View v, MotionEvent e) {
            if (presenter.isFishCtrlShow()) {
                presenter.hideFishCtrlShow();
            }
            return false;
        }

        public boolean isDisableToChangeWndSize(int nCurWndIndex) {
            return false;
        }

        public boolean onSingleWnd(int nWndIndex, MotionEvent event, boolean bIsDoublePress) {
            return false;
        }
    }

    class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        ScaleSeekBarListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each seek bar step stands for a video scale of 0.4; a step set from the device's
            // own scale is not sent back.
            if (!showingDeviceScale) {
                presenter.setScale(seekBar.getProgress() * 0.4f);
            }
            // The indicator shows the raw step rather than the scale: step 5 shows "5" while the
            // scale sent is 2.0.
            xmSeekBar.getSeekBar().moveIndicator(progress + "");
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class SeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        SeekBarLayoutListener() {
        }

        public void onGlobalLayout() {
            // This listener is never removed, so it resets the indicator to position 0 in a
            // transparent colour on every layout pass of the seek bar.
            xmSeekBar.getSeekBar().showIndicator(0, getResources().getColor(R.color.transparent));
        }
    }

    public void onCapture(View view) {
        presenter.capture();
    }

    public void onCaptureResult(final String imagePath) {
        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so the
        // dialog is built on the UI thread whichever thread reports the capture.
        runOnUiThread(new Runnable() {
            public void run() {
                View view = LayoutInflater.from(XMMonitorActivity.this).inflate(R.layout.funsdk_view_test, null);
                XMVrImageView imageView = view.findViewById(R.id.iv_test);
                imageView.setImagePath(imagePath);
                imageView.setHasGestureOperate(true);
                XMPromptDlg.onShow(XMMonitorActivity.this, view);
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_monitor);
        initView();
        initPlayer();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending start first keeps startMonitor from running after the monitor has
        // been destroyed.
        startHandler.removeCallbacks(startMonitorTask);
        presenter.destroyMonitor();
    }

    public void onExtraSensor1(View view) {
        presenter.changeStream();
    }

    public void onExtraSensor2(View view) {
    }

    public void onGetPellaNia(View view) {
        // Opens the ability list screen for the same flow.
        turnToActivity(XMPellaNiaActivity.class);
    }

    protected void onPause() {
        super.onPause();
        // A pause inside the start delay cancels the start, so stopMonitor is never followed by a
        // late startMonitor.
        startHandler.removeCallbacks(startMonitorTask);
        presenter.stopMonitor();
    }

    public void onPlayState(int ret) {
        // The wait dialog is hidden for any ret, not only when playback succeeds.
        hideWaitDialog();
    }

    protected void onResume() {
        super.onResume();
        // Start is delayed 500 ms after resume, presumably so the surface is ready; a pause within
        // that window cancels the pending start.
        startHandler.postDelayed(startMonitorTask, 500);
    }

    protected void onStop() {
        super.onStop();
    }

    public void onVideoScaleResult(float nScale) {
        showingDeviceScale = true;
        // The scale is mapped back to a step by dividing by 0.4 and truncating: 2.0 gives 5, but
        // 1.0 gives 2.5, which truncates to 2, a scale of 0.8.
        xmSeekBar.setProgress((int) (nScale / 0.4f));
        showingDeviceScale = false;
    }

    private void initPlayer() {
        ViewGroup.LayoutParams params = winLayout.getLayoutParams();
        if (params != null) {
            // 16:9 surface across the full screen width
            params.height = (screenWidth * 9) / 16;
        }
        // Window 0 is the only window, because initView set the view count to 1, and it must exist
        // before this call.
        presenter.initMonitorPlayer(winLayout.getWnd(0), extraSurface);
        // The title shows the device id the presenter is working with.
        titleBar.setTitleText(presenter.getDevId());
    }

    private void initView() {
        titleBar = findViewById(R.id.xb_monitor_title);
        winLayout = findViewById(R.id.fl_monitor_surface);
        winLayout.setOnMultiWndListener(new MonitorWndListener());
        // Only one window is created, which is what initPlayer's getWnd(0) relies on.
        winLayout.setViewCount(1);
        extraSurface = findViewById(R.id.fl_extra_surface);
        titleBar.setLeftClick(this);
        this.xmSeekBar = findViewById(R.id.xm_seekbar);
        this.xmSeekBar.getSeekBar().setOnSeekBarChangeListener(new ScaleSeekBarListener());
        // The layout listener places the indicator once the seek bar has a size.
        this.xmSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new SeekBarLayoutListener());
    }

    public MonitorPresenter getPresenter() {
        return new MonitorPresenter(this);
    }

    public Activity getActivity() {
        return this;
    }
}
