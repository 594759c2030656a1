/*
 * Fetches a device's storage configuration and formats its remaining space for display.
 * requestGetSD stores a callback and issues an asynchronous StorageInfo config request; the reply
 * arrives in OnFunSDKResult, which parses it into StorageInfo objects, caches them, reports
 * success or failure to that callback, then clears it. getSize is a static helper that sums
 * partition sizes from such a list into a percentage or a unit-suffixed string.
 */
package com.lib.sdk.bean.idr;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.manager.device.idr.IDRManagerCallBack;

import java.text.DecimalFormat;
import java.util.List;

public class SDStorage extends  BaseRequest{
    private List<StorageInfo> mStorageInfos;

    public SDStorage(String id) {
        super(id);
    }
    
    /**
     * 获取SD卡剩余等数据
     * @param storageInfos 存储信息
     * @param isPercentage 是否显示百分比，剩余存储百分比
     * */
    public static String getSize(List<StorageInfo> storageInfos, boolean isPercentage) {
        // Only the first storage entry is read, so the list must not be empty.
        StorageInfo storageInfo = storageInfos.get(0);
        long totalSize = 0;
        long tempTatal = 0;
        // Stops at whichever is smaller, PartNumber or the real partition count; sizes come as hex
        // strings.
        for (int j = 0; j < storageInfo.PartNumber
                && j < storageInfo.Partition.size(); j++) {
            tempTatal += G.getLongFromHex(storageInfo.Partition.get(j).RemainSpace);
            totalSize += G.getLongFromHex(storageInfo.Partition.get(j).TotalSpace);
        }
        if(isPercentage){
            // Example: remaining 512 of total 1024 gives "50.0%"; results above 100 are capped.
            double percentage = tempTatal * 100.0 / totalSize;
            percentage = percentage > 100 ? 100 : percentage;
            return new DecimalFormat("#0.0").format(percentage) + "%";
        }else{
            DecimalFormat sizeFormat = new DecimalFormat("#.00");
            // The sum is treated as megabytes: 512 gives "512.00M", 2048 gives "2.00G".
            if (tempTatal == 0) {
                return "0.00K";
            } else if (tempTatal < 1) {
                return sizeFormat.format(tempTatal * 1024.0) + "K";
            } else if (tempTatal < 1024) {
                return sizeFormat.format((double) tempTatal) + "M";
            } else if (tempTatal < 1048576) {
                return sizeFormat.format(tempTatal / 1024.0) + "G";
            } else if (tempTatal < 1073741824) {
                return sizeFormat.format(tempTatal / 1048576.0) + "T";
            } else {
                return sizeFormat.format(tempTatal / 1073741824.0) + "P";
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if(null == mIDRManagerCallBack){
            return 0;
        }else {
            // Every outcome clears the callback afterwards, so each request notifies it once.
            if(msg.arg1 < 0 || null == msgContent.pData || msgContent.pData.length == 0){
                mIDRManagerCallBack.onError(msg, msgContent);
                mIDRManagerCallBack = null;
                return 0;
            }

            String jsonStr = G.ToString(msgContent.pData);
            if(TextUtils.isEmpty(jsonStr)){
                mIDRManagerCallBack.onFail(-1);
                mIDRManagerCallBack = null;
                return 0;
            }
            try{
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                // The reply must hold a "StorageInfo" array; parse errors report onFail(-1).
                mStorageInfos = JSON.parseArray(jsonObject.getString("StorageInfo"), StorageInfo.class);
                mIDRManagerCallBack.onSuccess(mStorageInfos);
            }catch (Exception e){
                e.printStackTrace();
                mIDRManagerCallBack.onFail(-1);
            }
            mIDRManagerCallBack = null;
        }
        return 0;
    }

    /**
     * 判断不能重复请求。
     */
    public boolean requestGetSD(IDRManagerCallBack iCallBack){
        // Returns false without sending while isSending() reports a request in flight.
        if(isSending()){
            return false;
        }
        this.mIDRManagerCallBack = iCallBack;
        FunSDK.DevGetConfigByJson(mID, mSN, "StorageInfo", 1024, -1, 5000, 0);
        return true;
    }

}
