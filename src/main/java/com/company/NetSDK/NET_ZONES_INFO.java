/*
 * Describes one zone by index, a 128-byte name buffer, and an int saying whether partial arming is
 * supported.
 */
package com.company.NetSDK;

import java.io.Serializable;

/*
 * 设备, 区域信息选项
 */
public class NET_ZONES_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public int nIndex;                                  // 编号
    public byte[] szName = new byte[128];               // 名称
    public int nSupPartial;                             // 是否支持局部布防
}
