/*
 * Carries a device serial number, a state code and a delay in milliseconds, logging the serial
 * number and state when constructed. All three fields can be changed later through setters, which
 * do not log.
 */
package com.manager.device.idr;

import com.utils.LogUtils;

public class IDRStateResult {

    /**
     * The two-argument constructor keeps this default of 5 * 1000 = 5000 ms.
     */
    private int delayUpdateDevStateTimes	= 5 * 1000;
    private String sn;
    private int state;

    /**
     * @param sn 远程设备SN
     * @param state 设备状态
     *
     */
    public IDRStateResult(String sn , int state) {
        this.sn 		= sn;
        this.state 		= state;
        // Logs under tag "[APP_IDR]->" as sn_IDRStateResult_state, e.g. sn "A1", state 2 gives
        // "A1_IDRStateResult_2".
        LogUtils.debugInfo("[APP_IDR]->",sn + "_IDRStateResult_" + state);
    }

    /**
     * @param sn    远程设备SN
     * @param state 设备状态
     *
     * @param delayUpdateDevStateTimes 延时返回时长
     */
    public IDRStateResult(String sn, int state, int delayUpdateDevStateTimes) {
        this.sn = sn;
        this.state = state;
        // Stored as given, with no range check on zero or negative values.
        this.delayUpdateDevStateTimes = delayUpdateDevStateTimes;
        LogUtils.debugInfo("[APP_IDR]->", sn + "_IDRStateResult_" + state);
    }

    public int getDelayUpdateDevStateTimes() {
        return delayUpdateDevStateTimes;
    }

    public String getSN() {
        return  sn;
    }

    public int getState() {
        return state;
    }

    public void setDelayUpdateDevStateTimes(int delayUpdateDevStateTimes) {
        this.delayUpdateDevStateTimes = delayUpdateDevStateTimes;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }

    public void setState(int state) {
        this.state = state;
    }
}
