/*
 * Holds one smoke-alarm event as a serializable set of public fields: scalar event data, nested
 * info objects created at declaration, and fixed-size buffers. Both constructors make sure the
 * object arrays have no null slots. Each fills all 16 target slots, and the sized constructor also
 * creates one image-info element per requested image. Of the count fields, only nImageInfoNum is
 * tied to an array length, and only at construction; nObjectCount and nSmokeColorNum are plain
 * fields.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 烟雾报警事件(转报警上传) */
public class DEV_EVENT_SMOKE_INFO implements Serializable {
	/**
	 * Fixed at 1, so the serialized form keeps the same version ID when fields change, instead of
	 * the computed default changing with them.
	 */
	private static final long serialVersionUID = 1L;
	
	public int 				nChannelID;                                      // 通道号
	/**
	 * The name is kept as a 128-byte raw buffer with no charset stored alongside it, so turning it
	 * into a String needs a charset chosen by the reader.
	 */
	public byte[] 			szName = new byte[128];                          // 事件名称
	public int 				nEventID;                                        // 事件ID
	public byte 			bEventAction;                                    // 报警动作, 0-脉冲,1-开始,2-停止
	public NET_TIME_EX 		UTC = new NET_TIME_EX();                         // 事件发生的时间戳
	public double 			PTS;                                             // 事件发生的时间戳(可精确到微秒)
	public SDK_MSG_OBJECT 	stuObject = new SDK_MSG_OBJECT();                // 目标物体
	public int 				nOccurrenceCount;                                // 事件发生次数
	public int 				nSource;                                         // 0-旧版本，未指定输出端； 1-音频输出
	public int 				dwSnapFlagMask;                                  // 在图片中对应的标志，与CFG_SNAP_MODE中的dwSnapModes 一一对应，用来识别不同的抓拍模式
	public SDK_EVENT_FILE_INFO stuFileInfo = new SDK_EVENT_FILE_INFO();      // 文件信息
	public EVENT_INTELLI_COMM_INFO stuIntelliCommInfo = new EVENT_INTELLI_COMM_INFO(); // 智能事件公共信息
	public int 				emTriggerType;                                   // 触发源类型, 枚举值：EM_ANALYSE_EVENT_TYPE 0x0001视频波动报警 0x0002 PIR报警  0x0003 电子围栏 0x0004智能低电平
	public byte 			byImageIndex;                                    // 详细图片信息描述对应的图片ID
	public PTZ_SPACE_UNIT   stuPtzPosition = new PTZ_SPACE_UNIT();           // 电子围栏中触发报警时的云台位置信息
	public boolean 			bSceneImage;                                     // 触发视频波动报警时，该字段有效，表示视频波动报警时布防状态更新带下来的图片
	public SCENE_IMAGE_INFO_EX stuSceneImage = new SCENE_IMAGE_INFO_EX();    // 场景图片信息
	public int              emCaptureProcess;                                // 抓拍过程，参考EM_LPR_CAPTURE_PROCESS
	public int              nMark;                                           // 表示设备是否已更正数据，参照EVENT_COMM_INFO里面标注
	public int              nFrameSequence;                                  // 帧序号
	public SDK_MSG_OBJECT   stuVehicle = new SDK_MSG_OBJECT();               // 当事件类型是车辆检测事件，该参数才有效，表示车辆的信息，成员的有效性根据实际情况确定，目前设备是否支持参考能力集
	public DEV_EVENT_TRAFFIC_TRAFFICCAR_INFO stTrafficCar = new DEV_EVENT_TRAFFIC_TRAFFICCAR_INFO(); // 车辆的详细信息，该参数根据事件类型判断字段的有效性
	public EVENT_COMM_INFO  stuCommInfo = new EVENT_COMM_INFO();             // 通用事件附加信息
	public NET_GPS_INFO_EX  stuGPS = new NET_GPS_INFO_EX();                  // GPS坐标信息
	public int              nImageInfoNum;                                   // pstuImageInfo的实际个数
	public NET_IMAGE_INFO_EX2[] pstuImageInfo;                                // 详细图片信息
	public int				nCurChannelVFOV;                                 // 当前通道垂直视场角(度)分子
	public int				nCurChannelHFOV;                                 // 当前通道水平视场角(度)分子
	public int              nRuleID;                                         // 规则编号
	public int              nObjectCount;                                    // 烟雾类型个数
	/**
	 * Always 16 slots, each filled with a fresh object by both constructors; nothing here keeps
	 * nObjectCount within 16.
	 */
	public SDK_MSG_OBJECT_EX2[] stuObjects = new SDK_MSG_OBJECT_EX2[16];      //烟雾目标信息
	/**
	 * Same 16-slot size as stuObjects, which its comment pairs one-to-one; every entry starts at 0
	 * until set.
	 */
	public int[] 				emSmokeColor = new int[16];                        //烟雾颜色类型，与烟雾类型一一对应，枚举值：EM_SMOKE_COLOR
	public int 					nSmokeColorNum;									 // 烟雾颜色个数
	
	public DEV_EVENT_SMOKE_INFO(){
		super();
		this.nImageInfoNum = 0;
		// A zero-length array rather than null, so a loop over pstuImageInfo does nothing instead
		// of throwing NullPointerException.
		this.pstuImageInfo = new NET_IMAGE_INFO_EX2[this.nImageInfoNum];
		// Object arrays start with null elements; this loop gives each of the 16 target slots its
		// own instance.
		for(int i = 0;i < 16; i++)
			this.stuObjects[i] = new SDK_MSG_OBJECT_EX2();
	}
	
	/**
	 * Sizes pstuImageInfo to the given count. For example, 3 gives nImageInfoNum 3 and a length-3
	 * array of three new NET_IMAGE_INFO_EX2 objects. A negative count throws
	 * NegativeArraySizeException at the allocation.
	 */
	public DEV_EVENT_SMOKE_INFO(int nImageInfoNum){
		this.nImageInfoNum = nImageInfoNum;
		this.pstuImageInfo = new NET_IMAGE_INFO_EX2[this.nImageInfoNum];
		for(int i = 0;i < 16; i++)
			this.stuObjects[i] = new SDK_MSG_OBJECT_EX2();
		// Runs after the count is stored, so it fills exactly nImageInfoNum slots; with 0 it does
		// nothing.
		for(int i = 0;i < this.nImageInfoNum; i++)
			this.pstuImageInfo[i] = new NET_IMAGE_INFO_EX2();
	}
}
