package com.lorreno.opensdk.bluetooth;

/**
 * IOT配网库的接口类 <p> 主要用来返回配网的结果
 *
 */
public interface IotNetSetingInterface {

    /**
     * Reason codes passed to onFailure; callers compare against these exact values.
     */
    int TIME_OUT = 1;
    int CONNECT_FAILURE = 2;

    /**
     * 配置成功接口
     */
    void onSuccess();

    /**
     * 配置失败接口
     * @param reason : 失败的原因
     *                 TIME_OUT ：超时
     *                 CONNECT_FAILURE ：配置失败
     */
    void onFailure(int reason);
}
