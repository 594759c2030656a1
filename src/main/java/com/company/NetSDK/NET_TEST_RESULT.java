/*
 * Holds a static-discharge device's self-test report: an int-coded result and three measured
 * static values for the hand, left foot and right foot.
 */
package com.company.NetSDK;

import java.io.Serializable;

//静电释放仪自检回中心信息
public class NET_TEST_RESULT implements Serializable {
    private static final long serialVersionUID = 1L;
    public int emEsdResult;              //释放结果(0-未知，1-成功，2-失败)
    public int nHandValue;               //人手静电值
    public int nLeftFootValue;           //左脚静电值
    public int nRightFootValue;          //右脚静电值
}
