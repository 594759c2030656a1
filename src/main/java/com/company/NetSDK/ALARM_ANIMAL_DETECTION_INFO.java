/*
 * Holds one animal-detection alarm as public fields with no behaviour: rule, action, timing,
 * channel and event identity, plus nested scene-image and statistics objects. Every array and
 * nested object is created along with the instance, so a freshly built object has no null members.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 动物侦测报警信息(DH_ALARM_ANIMAL_DETECTION)
 *
 */
public class ALARM_ANIMAL_DETECTION_INFO implements Serializable  {
	private static final long serialVersionUID = 1L;
	
	public int   nRuleID;               // 规则号 [1, 64]
    /**
     * Kept as raw bytes in a 128-byte buffer allocated per instance, so any text must be decoded
     * by whoever reads it.
     */
    public byte[] szName=new byte[128];         // 事件名称
    public int   nAction;               // 事件动作，0:脉冲，触发一次，1:开始，持续性事件开始，2:停止，持续性事件结束
    public NET_TIME_EX stuTime = new NET_TIME_EX();     // 事件发生时间，暂时仅 Action==0时有效，精确到毫秒，UTC时间
    public int   nEventID;              // 事件编号，用于唯一标识事件，保证开始事件和停止事件具有相同的编号。从0开始，歩长为1，循环累加
    public int   nChannelID;            // 通道号 [0, NET_MAX_CHANNEL_NUM]
    public double dbPTS;                // 事件发生的时间戳
    public NET_ANIMAL_SCENE_IMAGE_INFO stuSceneImage = new NET_ANIMAL_SCENE_IMAGE_INFO();      // 报警环境信息
    public NET_ANIMAL_OBJECTS_STATISTICS stuObjectsStatistics = new NET_ANIMAL_OBJECTS_STATISTICS();        // 动物相关统计信息
   public int    nSequence;
    public int     emClassType;                      // 输出动物类别,参考 NET_ANIMAL_CATEGORY_TYPE
    public int     emDetectionSceneType;            // 检测场景使能状态
}
