/*
 * Thermal camera capability set: bit-field ints for modes, ROI modes and colorization, plus RANGE
 * and NET_FFCPERIOD_RANGE bounds. The constructor allocates all six nested range objects, so none
 * of them starts as null.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_THERMO_GETCAPS implements Serializable {
	private static final long serialVersionUID = 1L;
    /**
     * Test single bits with a mask. For example, a value of 5 (binary 101) has bits 0 and 2 set,
     * so (dwModes & (1 << 2)) != 0 is true; a value of 0 means the field is not valid.
     */
    public int                                  dwModes;                // 模式，<位域> 0-无效，必须判断，位域集合：位0-安防,1-巡检,2-自定义
    public int                                  dwROIModes;             // ROI模式,<位域> 0-无效，必须判断，位域集合：位0-调整大小,1-热到可见,2-可见到热
    public RANGE                                stBrightness;           // 亮度范围
    public RANGE                                stSharpness;            // 锐度范围
    public int                                  dwColorization;         // 图像转彩,<位域> 0-无效，必须判断，位域集合：位0-退出,1-白热,2-黑热,3-铁虹,4-医疗,5-北极,6-彩虹
    public RANGE                                stEZoom;                // 电子放大范围,无效则判断值0
    public RANGE                                stThermographyGamma;    // 红外场景Gamma范围,无效则判断值0
    public NET_FFCPERIOD_RANGE                  stFFCPeriod;            // FFC周期范围,必须判断stFFCPeriod.nMin的值
    public RANGE                                stSmartOptimizer;       // 红外智能优化等级范围,无效则判断值0
    
    public NET_OUT_THERMO_GETCAPS() {
    	stBrightness = new RANGE();;
        stSharpness = new RANGE();
        stEZoom = new RANGE();
        stThermographyGamma =new RANGE();
        stSmartOptimizer = new RANGE();
        stFFCPeriod = new NET_FFCPERIOD_RANGE();
    };
}
