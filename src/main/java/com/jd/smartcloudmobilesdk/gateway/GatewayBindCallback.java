package com.jd.smartcloudmobilesdk.gateway;

/**
 * Any of the three callbacks can end a bind attempt. onFailure carries no device and reports a
 * failure of the whole process.
 */
public interface GatewayBindCallback
{
    /**
     * 子设备绑定成功回调
     * @param gatewayDevice 子设备详细信息
     */
    void onSuccess(GatewayScanDevice gatewayDevice);

    /**
     * 子设备绑定失败回调
     * @param gatewayDevice 子设备详细信息
     * @param gatewayBindError 绑定错误详细信息
     */
    void onError(GatewayScanDevice gatewayDevice, GatewayBindError gatewayBindError);

    /**
     * 绑定过程失败回调
     */
    void onFailure(String msg);
}
