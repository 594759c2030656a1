/*
 * Entries are added with addDownload, then the whole queue is started or stopped; it extends
 * IBaseManager.
 */
package com.manager.device.media.download;

import com.manager.base.IBaseManager;
import com.manager.db.DownloadInfo;

/** A queue of record downloads run one at a time. */
public interface DownloadInterface extends IBaseManager {
    void addDownload(DownloadInfo downloadInfo);

    void startDownload();

    void stopDownload();
}
