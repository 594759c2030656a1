/*
 * Video layouts a fisheye stream can be shown in; FishEyeParams maps frame data to them and uses
 * them to pick a matching render view.
 */
package com.manager.device.fisheye;

public enum FishEyeVidType {
    UNSTEED, 
    GENERAL_VIDEO,          //通用视频（非环视）
    GENERAL_180VR,          //180度展平通用视频（非环视）
    GENERAL_360VR,          //360度通用视频（非环视）
    GENERAL_DISTORTION,     //通用环视矫正视频（矫正）
    FISHEYE_180VR,          //180度环视视频（新矫正）
    FISHEYE_360VR,          //360度环视视频（新矫正）
    FISHEYE_4SQUARE,        //环视四边形显示 
    
    NO_DEWARP, SINGLE_PIP, PIP_TWO_IN_ONE, TWO_LENSES_IN_ONE
}
