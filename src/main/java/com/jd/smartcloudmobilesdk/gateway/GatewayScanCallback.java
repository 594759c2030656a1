package com.jd.smartcloudmobilesdk.gateway;

import java.util.List;

/**
 * Only onScanResult must be overridden. The error and tick hooks do nothing unless a subclass
 * overrides them.
 */
public abstract class GatewayScanCallback
{
    /**
     * 扫描结果回调
     * @param gatewayDeviceList 返回扫描到的设备列表
     */
    public abstract void onScanResult(List<GatewayScanDevice> gatewayDeviceList);

    /**
     * 扫描错误回调
     * @param code  错误码
     * @param msg   错误信息
     */
    public void onError(int code,String msg)
    {
    };

    /**
     * 每秒更新扫描剩余时间
     * @param leftMillis      剩余毫秒数
     * @param countMillis     总计毫秒数
     */
    public void onTimerTick(long leftMillis,long countMillis)
    {

    };
}
