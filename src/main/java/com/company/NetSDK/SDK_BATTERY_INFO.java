/*
 * Holds battery status: a charging flag, voltage as a float, percent as an int, and two int state
 * codes defined by the named enum types.
 */
package com.company.NetSDK;

import java.io.Serializable;

//电池信息
public class SDK_BATTERY_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bCharging;      //是否正在充电      
    public float fVoltage;         //电压   
    public int nPercent;           //百分比 
    public int emExistState;       //电池存在状态，参见 SCADA_NET_BATTERY_EXIST_STATE
    public int emState;            //电池状态，参见 SCADA_BATTERY_STATE
}
