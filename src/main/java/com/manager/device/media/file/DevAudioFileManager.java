/*
 * Uploads a PCM alarm sound to a device in 32 KB chunks, and sends OpSpecifyAudio commands that
 * list or play the device's custom sounds, all under one FunSDK callback id. uploadAudioFileToDev
 * stores the bytes and starts the transfer. Replies arrive in OnFunSDKResult, where message 5152
 * triggers the first chunk and each 5153 reply triggers the next one from the echoed offset until
 * the last chunk ends the upload. Command replies arrive as 5131 and are routed by their Cmd
 * field. The one shared instance holds the state of a single upload, and every reply is also
 * forwarded raw to the listener.
 */
package com.manager.device.media.file;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.OPFileBean;
import com.lib.sdk.bean.OpSpecifyAudioBean;
import com.lib.sdk.bean.VoiceReplyBean;

import java.nio.ByteBuffer;
import java.util.List;

public class DevAudioFileManager implements IFunSDKResult, DevAudioFileManagerInterface {

    private static DevAudioFileManager instance = null;

    /**
     *  本地报警音频文件导入
     */
    public static final int LOCAL_ALARM_AUDIO_FILE_IMPORT   = 0x07;

    /**
     * Id returned by FunSDK.GetId; it is passed to every SDK call so that their replies come back
     * to OnFunSDKResult.
     */
    private int sdkId;

    /**
     * Percentage taken from the last offset the device echoed. For example, 32768 of 70000 bytes
     * gives 32768 * 100 / 70000 = 46.
     */
    private int uploadProgress;
    private String fileName;
    private int fileSize;
    /**
     * Holds the whole file after flip(), and its position advances with each chunk read.
     * sendFileChunk locks on it, so uploadAudioFileToDev must have set it before any chunk is
     * sent.
     */
    private ByteBuffer dataBuffer;

    /**
     * The single listener; it may be null, and every callback checks for that.
     */
    private OnDevAudioFileManagerListener listener;

    /**
     * Receives parsed upload and command results and, through the inherited OnFunSDKResult, every
     * raw SDK message after this class has handled it.
     */
    public interface OnDevAudioFileManagerListener extends IFunSDKResult {

        /** 初始化结果
         * @param success
         * @param callBackId 如果失败，失败码
         */
        void onInitResult(boolean success, int callBackId);

        /** 开始上传结果回调
         * @param success
         * @param callBackId 如果失败，失败码
         */
        void onUploadStartResult(boolean success, int callBackId);

        /** 上传数据进度回调
         * @param success
         * @param progress
         * @param callBackId 如果失败，失败码
         */
        void onUploadDataProgressResult(boolean success, int progress, int callBackId);

        /** 上传结束回调
         */
        void onUploadEndResult();

        /**
         * @param success
         * @param list 设备上的自定义音频列表
         */
        void onGetAudioListResult(boolean success, List<VoiceReplyBean> list, int callBackId);

        /**
         * @param success
         * @param callBackId 如果失败，失败码
         */
        void onPlayDevVoiceResult(boolean success, int callBackId);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnDevAudioFileManagerListener(OnDevAudioFileManagerListener listener) {
        this.listener = listener;
    }

    public OnDevAudioFileManagerListener getOnDevAudioFileManagerListener() {
        return listener;
    }

    private DevAudioFileManager() {
        // Registers this object as the SDK result receiver, so replies to calls made with sdkId
        // reach OnFunSDKResult.
        sdkId = FunSDK.GetId(sdkId, this);
    }

    /**
     * Lazily created on the first call and shared by all callers, so they also share one listener
     * and one upload state.
     */
    public static DevAudioFileManager getInstance() {
        if (instance == null) {
            instance = new DevAudioFileManager();
        }

        return instance;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Handles upload and command replies first, then always forwards the message to the
        // listener. A msg.arg1 below 0 means failure and is passed on as the error code.
        switch (msg.what) {

            // 开始上传文件回调
            case 5152:
            {
                if (this.listener != null) {
                    boolean ret = false;
                    if (msg.arg1 >= 0) {
                        ret = true;
                    }
                    this.listener.onInitResult(ret, msg.arg1);
                }
                
                // Only a successful start sends the first chunk, from offset 0. On failure nothing
                // is sent and the upload stops there.
                if (msg.arg1 >= 0) {
                    // 发送第一块数据
                    sendFileChunk(this.fileName, 0);
                }
            }
                break;
            
            // 发送文件数据回调
            case 5153:
            {
                // Skipped when fileSize is 0 to avoid dividing by zero. A seq of -1 gives -100 /
                // fileSize, which truncates to 0 for files over 100 bytes.
                if (this.fileSize > 0){
                    this.uploadProgress = ex.seq * 100 / this.fileSize;
                }
                
                if (msg.arg1 >= 0) {
                    // sendFileChunk passes -1 as the offset for the last chunk, so this branch
                    // ends the upload without sending more.
                    if (ex.seq == -1) {
                        // -1 文件传输完成
                        if (this.listener != null) {
                            this.listener.onUploadEndResult();
                        }
                        
                    } else {
                        // ex.seq is the offset after the previous chunk and becomes the start of
                        // the next one; the bytes themselves come from dataBuffer's own position.
                        sendFileChunk(this.fileName, ex.seq);

                        if (this.listener != null) {
                            this.listener.onUploadDataProgressResult(true, this.uploadProgress, msg.arg1);
                        }
                    }
                    
                } else {
                    // A failed chunk reports the progress reached so far and sends nothing more.
                    if (this.listener != null) {
                        this.listener.onUploadDataProgressResult(false, this.uploadProgress, msg.arg1);
                    }
                }
            }
                break;

            // 文件传输结束回调
            case 5154:
            {
                if (this.listener != null) {
                    this.listener.onUploadEndResult();
                }
            }
                break;

            // 指令回调 OpSpecifyAudio
            case 5131:
            {
                // Only replies to the OpSpecifyAudio command are parsed. The payload is JSON whose
                // Cmd field tells a list reply from a play reply.
                if ("OpSpecifyAudio".equals(ex.str)) {
                    String json = G.ToStringJson(ex.pData);
                    JSONObject jsonObject = json == null ? null : JSON.parseObject(json);
                    if (jsonObject != null && jsonObject.containsKey("Cmd")){
                        String cmd = jsonObject.getString("Cmd");
                        if ("GetSpecifyAudioList".equals(cmd)) {
                            if (msg.arg1 >= 0){
                                if (jsonObject.containsKey("CustomAudioList")){
                                    String str_audio_list = jsonObject.getString("CustomAudioList");
                                    if (str_audio_list != null){
                                        // The CustomAudioList array is parsed into VoiceReplyBean
                                        // items and reported with code 0.
                                        List<VoiceReplyBean> list = JSON.parseArray(str_audio_list, VoiceReplyBean.class);
                                        if (this.listener != null) {
                                            this.listener.onGetAudioListResult(true, list, 0);
                                        }
                                    } else {
                                        // When the list key is missing or null, msg.arg1 is
                                        // non-negative yet still passed as the failure code; a
                                        // negative code goes to the last branch.
                                        if (this.listener != null) {
                                            this.listener.onGetAudioListResult(false, null, msg.arg1);
                                        }
                                    }
                                }  else {
                                    if (this.listener != null) {
                                        this.listener.onGetAudioListResult(false, null, msg.arg1);
                                    }
                                }
                            } else {
                                if (this.listener != null) {
                                    this.listener.onGetAudioListResult(false, null, msg.arg1);
                                }
                            }

                        }else if ("PlaySpecifyAudio".equals(cmd)){
                            if (this.listener != null){
                                // Success is simply a non-negative msg.arg1, and that code is
                                // passed either way.
                                this.listener.onPlayDevVoiceResult(msg.arg1 >= 0, msg.arg1);
                            }
                        }
                    }
                }
                break;
            }

            default:
                break;
        }

        if (this.listener != null) {
            this.listener.OnFunSDKResult(msg, ex);
        }

        return 0;
    }
    
    /**
     * Reads up to 32 KB from dataBuffer's current position and sends it tagged with the offset
     * where it ends. When that offset reaches fileSize, the chunk is flagged last (1) and tagged
     * -1. With 70000 bytes the tags go 32768, then 65536, and the final 4464 bytes reach 70000 and
     * are sent as last with -1.
     */
    private void sendFileChunk(String szFileName, int seq) {
        synchronized (this.dataBuffer) {
            int nValidSize = 32 * 1024;
            // Clips the final chunk to the bytes that are left, so get() never reads past
            // fileSize.
            if (this.dataBuffer.position() + nValidSize > this.fileSize) nValidSize = this.fileSize - this.dataBuffer.position();
            byte[] data = new byte[nValidSize];
            this.dataBuffer.get(data, 0, data.length);
            // The offset is computed from seq, not from the buffer position. It stays correct only
            // while seq equals the number of bytes already read.
            int nSeq = seq + data.length;
            FunSDK.DevFileDataTransfer(sdkId, szFileName, data, nSeq >= this.fileSize ? 1 : 0, 60000, nSeq >= this.fileSize ? -1 : nSeq);
        }
    }

    @Override
    public boolean getAudioFileList(String devId) {
        if (devId == null){
            return false;
        }
        
        OpSpecifyAudioBean optBean = new OpSpecifyAudioBean();
        optBean.setCmd("GetSpecifyAudioList");

        JSONObject json = new JSONObject();
        json.put("Name", "OpSpecifyAudio");
        json.put("SessionID", "0x08");
        json.put("OpSpecifyAudio", optBean);

        String jsonStr = JSON.toJSONString(json);
        // Sends the JSON bytes as a general device command named OpSpecifyAudio; OnFunSDKResult
        // matches the reply by that name.
        int ret = FunSDK.DevCmdGeneral(this.sdkId, devId, 3020, "OpSpecifyAudio", -1, 5000, jsonStr.getBytes(), 1024, 0);
        return ret >= 0;
    }

    @Override
    public boolean uploadAudioFileToDev(String szFileName, int number, byte[] audioBuffer, int bufLength) {
        // Rejects null input and a non-positive number or length. Only the first bufLength bytes
        // of audioBuffer are uploaded.
        if (szFileName == null || audioBuffer == null || number <= 0 || bufLength <= 0){
            return false;
        }
        this.fileName = szFileName;
        this.dataBuffer = ByteBuffer.allocate(bufLength);
        this.dataBuffer.put(audioBuffer, 0, bufLength);
        // flip() sets the position to 0 and the limit to bufLength, so chunk reads start at the
        // first byte.
        this.dataBuffer.flip();
        // These fields replace the state of any earlier upload.
        this.fileSize = bufLength;

        OPFileBean fileBean = new OPFileBean();
        fileBean.setFileType(1);
        // The request reports half the byte count, so 16000 bytes are sent as 8000. The
        // device-side name is fixed, while szFileName names the transfer in the SDK calls.
        fileBean.setFileSize((int)(bufLength/2));
        fileBean.setFileName("customAlarmVoice.pcm");
        fileBean.setFileNumber(number);
        fileBean.setAction("Send");
        fileBean.setFilePurpose(LOCAL_ALARM_AUDIO_FILE_IMPORT);

        OPFileBean.Parameter parameter = fileBean.getParameter();
        OPFileBean.Parameter.AudioFormat audioFormat = new OPFileBean.Parameter.AudioFormat();
        audioFormat.setBitRate(320);
        audioFormat.setSampleBit(16);
        audioFormat.setSampleRate(8000);
        parameter.setAudioFormat(audioFormat);
        parameter.setChannel(new int[]{0});

        JSONObject json = new JSONObject();
        json.put("OPFile", fileBean);
        String jsonStr = JSON.toJSONString(json);
        // This only starts the transfer. Reply 5152 reports whether it began and then triggers the
        // first chunk.
        int ret = FunSDK.DevStartFileTransfer(this.sdkId, szFileName, jsonStr, 5000, 0);

        return ret >= 0;
    }

    @Override
    public boolean playDevVoice(String devId, int number){
        if (number <= 0 || devId == null){
            return false;
        }
        
        OpSpecifyAudioBean op = new OpSpecifyAudioBean();
        op.setCmd("PlaySpecifyAudio");
        op.setNumber(number);

        JSONObject json = new JSONObject();
        json.put("Name", "OpSpecifyAudio");
        json.put("SessionID", "0x08");
        json.put("OpSpecifyAudio", op);

        String jsonStr = JSON.toJSONString(json);
        int ret = FunSDK.DevCmdGeneral(this.sdkId, devId, 3020, "OpSpecifyAudio", -1, 5000, jsonStr.getBytes(), 1024, 0);
        return ret >= 0;
    }
}
