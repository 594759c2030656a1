/*
 * Shows a device clock or an elapsed count that ticks on its own: startTimer creates a one-thread
 * scheduler that advances devSysTime every PERIOD ms and posts a runnable that renders it on the
 * UI thread. SHOW_DATE adds 1000 per tick and formats the value as epoch milliseconds, while
 * SHOW_TIMES adds 1 and passes the value to TimeUtils.formatTimes. The timer stops when the view
 * is detached or stops being visible.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimeTextView extends TextView {
	private TimeUpdater updateTask;
	private ScheduledExecutorService scheduler;
	/**
	 * Reset to phone time whenever the view stops being visible, so a later startTimer resumes
	 * from phone time unless setDevSysTime is called first.
	 */
	private long devSysTime = System.currentTimeMillis(); // 当前显示的设备系统时间
	private int showTimeFormat = SHOW_DATE;

	public static final int PERIOD = 1000;
	public static final int SHOW_TIMES = 1;
	public static final int SHOW_DATE = 0;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取当前显示的设备系统时间
	 * 
	 * @return 设备系统时间
	 */
	public long getDevSysTime() {
		return devSysTime;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (visibility != VISIBLE) {
			stopTimer();
			devSysTime = System.currentTimeMillis();
		}
	}

	/**
	 * 设置设备系统时间
	 * 
	 * @param devTime 设备系统时间
	 */
	public void setDevSysTime(long devTime) {
		synchronized (this) {
			devSysTime = devTime;
		}

	}

	/**
	 * <p>
	 * 显示格式; 0 -- 日期; 1 -- 秒数;
	 * </p>
	 */
	public void setShowTimeFormat(int showTimeFormat) {
		this.showTimeFormat = showTimeFormat;
	}

	/**
	 * 开始计时器
	 */
	public void startTimer() {
		synchronized (this) {
			// Shuts down any running scheduler first, so a restart never leaves two tickers
			// running.
			if (updateTask != null && scheduler != null) {
				scheduler.shutdown();
				scheduler = null;
				updateTask = null;

			}
			updateTask = new TimeUpdater();
			scheduler = Executors.newScheduledThreadPool(1);
			// The first tick comes one PERIOD after starting, so the text is not updated at once.
			scheduler.scheduleAtFixedRate(updateTask, PERIOD, PERIOD,
					TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 结束计时器
	 */
	public void stopTimer() {
		synchronized (this) {
			if (updateTask != null && scheduler != null) {
				scheduler.shutdown();
				scheduler = null;
				updateTask = null;
			}
		}
	}

	class TimeUpdater implements Runnable {

		@Override
		public void run() {
			synchronized (this) {
				if (showTimeFormat == SHOW_DATE) {
					devSysTime += 1000;
				} else if (showTimeFormat == SHOW_TIMES) {
					devSysTime += 1;
				}

				TimeTextView.this.post(new Runnable() {

					@Override
					public void run() {
						if (showTimeFormat == SHOW_DATE) {
							final SimpleDateFormat fmtDev = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							TimeTextView.this.setText(fmtDev.format(new Date(
									devSysTime)));
						} else if (showTimeFormat == SHOW_TIMES) {
							// The long is cast to int, so in this mode the value must fit the int
							// range.
							TimeTextView.this.setText(TimeUtils
									.formatTimes((int) devSysTime));
						}

					}
				});

			}
		}

	}

}
