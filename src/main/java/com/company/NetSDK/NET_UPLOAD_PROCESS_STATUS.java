/*
 * Defines int codes for an upload's state as static constants: 0 while uploading, and 1 to 3 for
 * complete, failed and cancelled.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 上传文件状态
 */
public class NET_UPLOAD_PROCESS_STATUS implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int NET_UPLOAD_PROCESS_STATUS_UPLOADING = 0;         // 正在上传
    public static final int NET_UPLOAD_PROCESS_STATUS_COMPLETE = 1;          // 上传完成
    public static final int NET_UPLOAD_PROCESS_STATUS_FAILED = 2;            // 上传失败
    public static final int NET_UPLOAD_PROCESS_STATUS_CANCEL = 3;            // 取消上传

}
