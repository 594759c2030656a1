/*
 * Holds five checkbox flags choosing which object kinds are selected; each is false on a new
 * instance, so nothing is selected until set.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_VSP_GAVI_NOTIFY_OBJECT implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bFaceChecked;            // 人脸是否勾选
    public boolean bImageChecked;           // 图片全景是否勾选
    public boolean bPersonChecked;          // 人是否勾选
    public boolean bMotorVehicleChecked;    // 机动车是否勾选
    public boolean bNonMotorVehicleChecked; // 非机动车是否勾选
}
