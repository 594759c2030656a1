/*
 * Runs queued device media downloads one at a time through FunSDK and reports each item's state to
 * a listener. addDownload queues items, startDownload starts the first, and SDK callbacks in
 * OnFunSDKResult update the current item, notify the listener and, on finish or failure, start the
 * next queued item. The queue, the current item, the SDK handle and the busy flag are shared by
 * these calls. The constructor calls init, which registers the SDK id that every download call
 * passes.
 */
package com.manager.device.media.download;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.manager.base.BaseManager;
import com.manager.db.DownloadInfo;

import java.util.Calendar;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class DownloadManager extends BaseManager implements IFunSDKResult,
		DownloadInterface {
	/**
	 * Item states set on DownloadInfo, numbered 0 to 6 in order; COMPLETE_ALL is set on the last
	 * item once the queue is empty.
	 */
	public static final int DOWNLOAD_STATE_UNINT = 0;
	public static final int DOWNLOAD_STATE_START = DOWNLOAD_STATE_UNINT + 1;
	public static final int DOWNLOAD_STATE_PROGRESS = DOWNLOAD_STATE_START + 1;
	public static final int DOWNLOAD_STATE_COMPLETE = DOWNLOAD_STATE_PROGRESS + 1;
	public static final int DOWNLOAD_STATE_STOP = DOWNLOAD_STATE_COMPLETE + 1;
	public static final int DOWNLOAD_STATE_FAILED = DOWNLOAD_STATE_STOP + 1;
	public static final int DOWNLOAD_STATE_COMPLETE_ALL = DOWNLOAD_STATE_FAILED + 1;

	/**
	 * Builds a new manager on each call, so every caller gets its own queue and SDK id.
	 */
	public static DownloadManager getInstance(
			OnDownloadListener downloadListener) {
		return new DownloadManager(downloadListener);
	}

	private OnDownloadListener downloadListener;
	/**
	 * Handle returned by the SDK start call for the running item; a 0 from that call means it did
	 * not start, and stopDownload passes this handle back.
	 */
	private int downloadHandle;
	/**
	 * Id under which this object receives SDK callbacks; 0 means not registered.
	 */
	private int sdkId;
	private Queue<DownloadInfo> downloadQueue;
	/**
	 * Item most recently started; it stays set after it ends so the listener can be given its
	 * final state.
	 */
	private DownloadInfo currentDownload;
	/**
	 * True from a successful start until the item ends or is stopped, and keeps startDownload from
	 * starting a second item.
	 */
	private boolean isDownloading;

	private DownloadManager(OnDownloadListener downloadListener) {
		super();
		this.downloadListener = downloadListener;
		this.init();
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// A negative arg1 fails the current item for any message. While more items wait, the
		// listener is told of the failed item before the next item is started, and again afterwards.
		if (msg.arg1 < 0) {
			endCurrentDownload(DOWNLOAD_STATE_FAILED);
			notifyListener();
			return 0;
		}
		switch (msg.what) {
		case 5116: // download started
			currentDownload.setDownloadState(DOWNLOAD_STATE_START);
			break;
		case 5118: // download progress
			if (msg.arg1 > 0) {
				// The value is arg2 over arg1 as a percent: arg1 200 and arg2 50 give 50/200*100 =
				// 25. The arg1 > 0 check keeps a zero divisor out.
				int result = (int) ((((float) msg.arg2) / msg.arg1) * 100);
				currentDownload.setDownloadProgress(result);
				currentDownload.setDownloadState(DOWNLOAD_STATE_PROGRESS);
			}
			break;
		case 5117: // download finished
			// On this message arg1 of 0 means failure and any positive value success; both end the
			// item and start the next.
			if (msg.arg1 == 0) { // 失败
				endCurrentDownload(DOWNLOAD_STATE_FAILED);
			} else {// 成功
				endCurrentDownload(DOWNLOAD_STATE_COMPLETE);
			}
			break;
		case 5530: // download stopped
			currentDownload.setDownloadState(DOWNLOAD_STATE_STOP);
			break;
		default:
			break;
		}
		// When an item ends with none waiting, startNextDownload has already set it to
		// COMPLETE_ALL, so this call reports that state instead of COMPLETE or FAILED.
		notifyListener();
		return 0;
	}

	@Override
	public void addDownload(DownloadInfo downloadInfo) {
		// Locks the queue shared with startNextDownload. Queuing starts nothing; startDownload
		// must be called.
		synchronized (downloadQueue) {
			if (downloadInfo != null) {
				downloadQueue.offer(downloadInfo);
			}
		}
	}

	@Override
	public boolean init() {
		// Registers this object for SDK callbacks. The queue is created only if absent, so a
		// repeat init keeps queued items.
		sdkId = FunSDK.GetId(sdkId, this);
		if (downloadQueue == null) {
			downloadQueue = new LinkedBlockingDeque<DownloadInfo>();
		}
		return true;
	}

	@Override
	public void startDownload() {
		synchronized (downloadQueue) {
			// Does nothing while an item runs; callbacks move the queue on from there.
			if (!isDownloading) {
				startNextDownload();
			}
		}
	}

	@Override
	public void stopDownload() {
		if (isDownloading) {
			// Only the running item is stopped. The queue is kept, and the next item waits until
			// startDownload is called again.
			FunSDK.DevStopDownLoad(downloadHandle);
			isDownloading = false;
		}
	}

	@Override
	public void unInit() {
		// Unregisters once; resetting sdkId to 0 makes later calls do nothing.
		if (sdkId != 0) {
			FunSDK.UnRegUser(sdkId);
			sdkId = 0;
		}
	}

	/**
	 * 下载监听
	 * 
	 */
	public interface OnDownloadListener {
		void onDownload(DownloadInfo downloadInfo);
	}

	/**
	 * Ends the current item in the given state and starts the next; while more items wait, the
	 * listener is told of the ended item first.
	 */
	private void endCurrentDownload(int state) {
		currentDownload.setDownloadState(state);
		isDownloading = false;
		if (!downloadQueue.isEmpty()) {
			notifyListener();
		}
		startNextDownload();
	}

	/**
	 * 向UI通知下载状态
	 */
	private void notifyListener() {
		if (downloadListener != null) {
			downloadListener.onDownload(currentDownload);
		}
	}

	/**
	 * 下一项
	 */
	private boolean startNextDownload() {
		synchronized (downloadQueue) {
			// An empty queue ends the run: the current item, if any, is marked COMPLETE_ALL and
			// nothing starts.
			if (downloadQueue.isEmpty()) {
				if (currentDownload != null) {
					currentDownload.setDownloadState(DOWNLOAD_STATE_COMPLETE_ALL);
				}
				return false;
			}
			// The item leaves the queue here, so an unknown type or a failed start drops it
			// and moves on to the next.
			DownloadInfo downloadInfo = downloadQueue.poll();
			if (downloadInfo == null) {
				return false;
			}
			// 0: by file, 1: cloud record, 2: by time
			if (downloadInfo.getDownloadType() == 0) {
				if (downloadByFile(downloadInfo)) {
					return true;
				}
			} else if (downloadInfo.getDownloadType() == 1) {
				if (downloadMediaCloudRecord(downloadInfo)) {
					return true;
				}
			} else if (downloadInfo.getDownloadType() == 2) {
				if (downloadByTime(downloadInfo)) {
					return true;
				}
			}
			// Each failed start recurses while this thread still holds the queue lock, which it
			// may re-enter.
			return startNextDownload();
		}
	}

	private boolean downloadMediaCloudRecord(DownloadInfo downloadInfo) {
		if (downloadInfo != null) {
			Calendar startTimeCalendar = downloadInfo.getStartTime();
			Calendar endTimeCalendar = downloadInfo.getEndTime();
			// Stream type 0 selects "Main"; any other value selects "Sub".
			String type = downloadInfo.getStreamType() == 0 ? "Main" : "Sub";
			// Calendar months count from 0, hence the +1 before the fields go to ToTimeType in
			// year-to-second order.
			int startTimeType = FunSDK
					.ToTimeType(new int[] {
							startTimeCalendar.get(Calendar.YEAR),
							startTimeCalendar.get(Calendar.MONTH) + 1,
							startTimeCalendar.get(Calendar.DAY_OF_MONTH),
							startTimeCalendar.get(Calendar.HOUR_OF_DAY),
							startTimeCalendar.get(Calendar.MINUTE),
							startTimeCalendar.get(Calendar.SECOND) });
			int endTimeType = FunSDK
					.ToTimeType(new int[] { endTimeCalendar.get(Calendar.YEAR),
							endTimeCalendar.get(Calendar.MONTH) + 1,
							endTimeCalendar.get(Calendar.DAY_OF_MONTH),
							endTimeCalendar.get(Calendar.HOUR_OF_DAY),
							endTimeCalendar.get(Calendar.MINUTE),
							endTimeCalendar.get(Calendar.SECOND) });
			downloadHandle = FunSDK.MediaCloudRecordDownload(sdkId,
					downloadInfo.getDevId(), downloadInfo.getChnId(), type,
					startTimeType, endTimeType,
					downloadInfo.getSaveFileName(), downloadInfo.getSeq());
			// A zero handle leaves currentDownload and isDownloading unchanged, so
			// startNextDownload tries the next item.
			if (downloadHandle != 0) {
				currentDownload = downloadInfo;
				isDownloading = true;
				return true;
			}
		}
		return false;
	}

	private boolean downloadByFile(DownloadInfo downloadInfo) {
		if (downloadInfo != null) {
			// The item's object goes to the SDK as bytes; success and failure are handled as for
			// cloud records.
			downloadHandle = FunSDK.DevDowonLoadByFile(sdkId,
					downloadInfo.getDevId(),
					G.ObjToBytes(downloadInfo.getObj()),
					downloadInfo.getSaveFileName(), downloadInfo.getSeq());
			if (downloadHandle != 0) {
				currentDownload = downloadInfo;
				isDownloading = true;
				return true;
			}
		}
		return false;
	}

	private boolean downloadByTime(DownloadInfo downloadInfo) {
		if (downloadInfo != null) {
			// Same as downloadByFile, but through the time-based SDK call.
			downloadHandle = FunSDK.DevDowonLoadByTime(sdkId,
					downloadInfo.getDevId(),
					G.ObjToBytes(downloadInfo.getObj()),
					downloadInfo.getSaveFileName(), downloadInfo.getSeq());
			if (downloadHandle != 0) {
				currentDownload = downloadInfo;
				isDownloading = true;
				return true;
			}
		}
		return false;
	}

}
