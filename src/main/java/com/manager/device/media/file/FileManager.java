/*
 * Searches for recorded files on a device or in cloud storage and deletes cloud videos in batches,
 * reporting results to an OnFileSearchListener. Searches and deletes go to the SDK under funSdkId,
 * and OnFunSDKResult turns the replies into lists of T or delete outcomes. The cloud calls do not
 * call init themselves, so init must run before them; the device file searches call it on each
 * use. A deletion sends one batch at once and queues the rest in a static deque shared by every
 * instance; each queued batch is sent when the previous one succeeds.
 */
package com.manager.device.media.file;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.cloud.CloudDirectory;
import com.lib.sdk.bean.cloudmedia.CloudMediaFilesBean;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.base.BaseManager;
import com.manager.db.SearchFileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FileManager<T> extends BaseManager implements IFunSDKResult, FileManagerInterface {
    /**
     * Static, so batches queued by any FileManager instance are sent by whichever instance
     * receives the next successful delete reply.
     */
    private static Deque<String> pendingDeleteBatches = new LinkedList();
    private int funSdkId;
    /**
     * Maps devId.hashCode() to devId. Deletes pass that hash as seq, so a delete reply's seq finds
     * the device id again.
     */
    private HashMap<Integer, String> pendingFileNames = new HashMap();
    private OnFileSearchListener listener;
    private String shortVideoQueryTag = "MSG_SHORT_VIDEO_QUERY_REQ";
    /**
     * A new list replaces this one on each search reply. The casts to T are unchecked, so a
     * mismatched T fails only where elements are read.
     */
    private List<T> searchResults;

    /**
     * onDeleteResult receives the device id, whether the delete succeeded, and the error code (0
     * on success).
     */
    public interface OnFileSearchListener<T> {
        void onSearchResult(List<T> list);

        void onDeleteResult(String str, boolean z, int i);
    }

    public FileManager(OnFileSearchListener<T> listener) {
        this.listener = listener;
    }

    public int OnFunSDKResult(Message msg, MsgContent ex) {
        switch (msg.what) {
            // Device file search reply: msg.arg1 is the record count and pData holds the records
            // packed, so that many empty objects are filled by G.BytesToObj. A count of 0 gives an
            // empty list, and a negative one gives null.
            case 5101:
                if (msg.arg1 >= 0) {
                    this.searchResults = new ArrayList();
                    H264_DVR_FILE_DATA[] code = new H264_DVR_FILE_DATA[msg.arg1];
                    for (int i = 0; i < code.length; i++) {
                        code[i] = new H264_DVR_FILE_DATA();
                    }
                    G.BytesToObj((Object[]) code, ex.pData);
                    for (Object t : code) {
                        this.searchResults.add((T) t);
                    }
                    if (this.listener != null) {
                        this.listener.onSearchResult(this.searchResults);
                        break;
                    }
                } else if (this.listener != null) {
                    this.listener.onSearchResult(null);
                    break;
                }
                break;
            case 6012:
                String fileName = this.pendingFileNames.get(Integer.valueOf(ex.seq));
                // A failed batch clears every queued batch, so none of them is sent and the
                // failure is reported once.
                if (msg.arg1 < 0) {
                    if (pendingDeleteBatches != null) {
                        pendingDeleteBatches.clear();
                    }
                    if (this.listener != null) {
                        this.listener.onDeleteResult(fileName, false, msg.arg1);
                        break;
                    }
                } else if (pendingDeleteBatches == null || pendingDeleteBatches.isEmpty()) {
                    if (this.listener != null) {
                        this.listener.onDeleteResult(fileName, true, 0);
                        break;
                    }
                } else {
                    // 继续删除下一批
                    MpsClient.DeleteMediaFile(this.funSdkId, fileName, "VIDEO", pendingDeleteBatches.peek(), ex.seq);
                    pendingDeleteBatches.remove();
                    break;
                }
                break;
            // Cloud media search reply: the JSON in ex.str is parsed and converted. A negative
            // code or a parse exception gives null, and zero files gives an empty list.
            case 6203:
                try {
                    if (msg.arg1 < 0) {
                        if (this.listener != null) {
                            this.listener.onSearchResult(null);
                        }
                        break;
                    }
                    this.searchResults = new ArrayList();
                    CloudMediaFilesBean cloudMediaFilesBean = new CloudMediaFilesBean();
                    cloudMediaFilesBean.parseJson(ex.str);
                    if (cloudMediaFilesBean.getFileNum() > 0) {
                        this.searchResults.addAll((Collection<? extends T>) cloudMediaFilesBean.cloudMediaInfoToH264FileData());
                    }
                    if (this.listener != null) {
                        this.listener.onSearchResult(this.searchResults);
                        break;
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (this.listener != null) {
                        this.listener.onSearchResult(null);
                        break;
                    }
                }
                break;
        }
        return 0;
    }

    /**
     * Registers this object for SDK replies and keeps the id. It always returns false, so the
     * return value carries no result.
     */
    public boolean init() {
        this.funSdkId = FunSDK.GetId(this.funSdkId, this);
        return false;
    }

    /**
     * A funSdkId of 0 means nothing is registered, so a second call does nothing.
     */
    public void unInit() {
        if (this.funSdkId != 0) {
            FunSDK.UnRegUser(this.funSdkId);
            this.funSdkId = 0;
        }
    }

    public boolean searchRecordByCloud(String devId, SearchFileInfo searchFileInfo) {
        boolean isSearching = false;
        if (!(devId == null || searchFileInfo == null)) {
            // The search reply handlers never read this entry.
            this.pendingFileNames.put(Integer.valueOf(devId.hashCode()), devId);

            // Field numbers 1, 2, 5, 11, 12 and 13 are the java.util.Calendar constants YEAR,
            // MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND. MONTH is zero-based, hence the
            // + 1, so March (2) becomes 3.
            int[] start = new int[]{searchFileInfo.getStartTime().get(1), searchFileInfo.getStartTime().get(2) + 1,
                    searchFileInfo.getStartTime().get(5), searchFileInfo.getStartTime().get(11), searchFileInfo.getStartTime().get(12),
                    searchFileInfo.getStartTime().get(13)};
            int[] end = new int[]{searchFileInfo.getEndTime().get(1), searchFileInfo.getEndTime().get(2) + 1,
                    searchFileInfo.getEndTime().get(5), searchFileInfo.getEndTime().get(11), searchFileInfo.getEndTime().get(12),
                    searchFileInfo.getEndTime().get(13)};

            // True means the call returned 0 or more; the files arrive later as a reply to
            // OnFunSDKResult.
            if (CloudDirectory.SearchMediaByTime(this.funSdkId, devId, searchFileInfo.getChnId(),
                    "", FunSDK.ToTimeType(start), FunSDK.ToTimeType(end),
                    0) >= 0) {
                isSearching = true;
            }
        }
        return isSearching;
    }

    public boolean searchRecordByShortVideo(String devId, SearchFileInfo searchFileInfo) {
        boolean isSearching = false;
        if (!(devId == null || searchFileInfo == null)) {
            this.pendingFileNames.put(Integer.valueOf(devId.hashCode()), devId);

            int[] start = new int[]{searchFileInfo.getStartTime().get(1), searchFileInfo.getStartTime().get(2) + 1,
                    searchFileInfo.getStartTime().get(5), searchFileInfo.getStartTime().get(11), searchFileInfo.getStartTime().get(12),
                    searchFileInfo.getStartTime().get(13)};
            int[] end = new int[]{searchFileInfo.getEndTime().get(1), searchFileInfo.getEndTime().get(2) + 1,
                    searchFileInfo.getEndTime().get(5), searchFileInfo.getEndTime().get(11), searchFileInfo.getEndTime().get(12),
                    searchFileInfo.getEndTime().get(13)};
            // Same time range as searchRecordByCloud, but sent through the V2 search with
            // shortVideoQueryTag.
            if (CloudDirectory.SearchMediaByTimeV2(this.funSdkId, devId, searchFileInfo.getChnId(),
                    "", FunSDK.ToTimeType(start),
                    FunSDK.ToTimeType(end), this.shortVideoQueryTag, 0, 0) >= 0) {
                isSearching = true;
            }
        }
        return isSearching;
    }

    /**
     * Splits the names into groups of 50, each name followed by ";". With 120 names, names 0–49
     * and 50–99 are queued and names 100–119 are sent at once. With exactly 50 names nothing is
     * queued. It always returns false; the outcome arrives through onDeleteResult.
     */
    public boolean deleteRecordByCloud(String devId, String... fileNames) {
        if (!(fileNames == null || devId == null)) {
            this.pendingFileNames.put(Integer.valueOf(devId.hashCode()), devId);
            // 每50个文件一批，其余批次排队等待上一批删除完成
            StringBuffer files = new StringBuffer();
            for (int i = 0; i < fileNames.length; i++) {
                if (i > 0 && i % 50 == 0) {
                    pendingDeleteBatches.add(files.toString());
                    files = new StringBuffer();
                }

                files.append(fileNames[i]);
                files.append(";");
            }
            // The last group goes out now with devId.hashCode() as seq. The queued groups follow
            // from the delete replies, so the last group is deleted first. An empty name list
            // sends nothing and gets no callback.
            if (files.length() > 0) {
                MpsClient.DeleteMediaFile(this.funSdkId, devId, "VIDEO", files.toString(), devId.hashCode());
            }
        }
        return false;
    }

    public boolean searchPictureByFile(String mDevId, SearchFileInfo searchFileInfo) {
        return searchPictureByFile(mDevId, searchFileInfo, 2000);
    }

    /**
     * Calls init first. The result is true when DevFindFile returns non-zero, and the records
     * arrive as reply 5101. count caps how many records are requested.
     */
    public boolean searchPictureByFile(String mDevId, SearchFileInfo searchFileInfo, int count) {
        boolean ret = false;
        if (!(mDevId == null || searchFileInfo == null)) {
            this.pendingFileNames.put(Integer.valueOf(mDevId.hashCode()), mDevId);
            init();
            if (FunSDK.DevFindFile(this.funSdkId, mDevId, G.ObjToBytes(searchFileInfo.getPictureFileInfo()), count, 10000, 0) != 0) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean searchRecordByFile(String mDevId, SearchFileInfo searchFileInfo) {
        return searchRecordByFile(mDevId, searchFileInfo, 2000);
    }

    /**
     * Same as searchPictureByFile, but sends the record query from getRecordFileInfo().
     */
    public boolean searchRecordByFile(String mDevId, SearchFileInfo searchFileInfo, int count) {
        boolean ret = false;
        if (!(mDevId == null || searchFileInfo == null)) {
            this.pendingFileNames.put(Integer.valueOf(mDevId.hashCode()), mDevId);
            init();
            if (FunSDK.DevFindFile(this.funSdkId, mDevId, G.ObjToBytes(searchFileInfo.getRecordFileInfo()), count, 10000, 0) != 0) {
                ret = true;
            }
        }
        return ret;
    }
}
