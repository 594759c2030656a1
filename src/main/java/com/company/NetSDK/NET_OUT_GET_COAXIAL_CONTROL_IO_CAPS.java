/*
 * Reports which coaxial-control outputs the device supports, with one boolean each for black
 * light, super light, speaker, white-blue light, intelligent light, full-colour light and
 * intelligent speaker. All of them start false, so a result that was never filled reads as no
 * support.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS implements Serializable {
    private static final long serialVersionUID = 1L;

    public  boolean                                          bSupportControlLight;	        ///< 是否支持控制黑光灯
    public  boolean                                           bSupportControlSuperLight;		///< 是否支持控制超强光
    public  boolean                                           bSupportControlSpeaker;			///< 是否支持控制扬声器
    public  boolean                                           bSupportControlWhiteBlueLight;	///< 是否支持控制白蓝光灯
    public  boolean                                           bSupportControlIntelliLight;	///< 是否支持控制智能光灯
    public  boolean                                           bSupportControlFullcolorLight;	///< 是否支持控制全彩光灯
    public  boolean                                           bSupportControlIntelliSpeaker;	///< 是否支持控制智能扬声器
}
