/*
 * Declares searches for pictures and recordings stored on a device, with an optional count of
 * results, and for cloud recordings and short videos, plus deletion of cloud files by name.
 */
package com.manager.device.media.file;

import com.manager.db.SearchFileInfo;

public interface FileManagerInterface {

    // 设备文件搜素

    boolean searchPictureByFile(String mDevId, SearchFileInfo searchFileInfo);

    boolean searchRecordByFile(String mDevId, SearchFileInfo searchFileInfo);

    boolean searchPictureByFile(String mDevId, SearchFileInfo searchFileInfo, int count);

    boolean searchRecordByFile(String mDevId, SearchFileInfo searchFileInfo, int count);

    // 云文件录像搜索

    boolean searchRecordByCloud(String devNo, SearchFileInfo searchFileInfo);

    boolean searchRecordByShortVideo(String devId, SearchFileInfo fileInfo);

    boolean deleteRecordByCloud(String devNo, String... fileNames);
}
