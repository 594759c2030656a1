/*
 * Combines detection settings for helmet, clothes, vest and pants with two alarm timing values;
 * the constructor creates all four part objects, so none of them is null on a new instance.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 工装穿戴异常
 */
public class NET_WORK_CLOTHES_DESCRIPTION implements Serializable {
    private static final long serialVersionUID = 1L;
	public NET_WORK_HELMET stuWorkHelmet;    //工作头盔配置
	public NET_WORK_CLOTHES stuWorkClothes;  //工作服配置
	public NET_WORK_VEST stuWorkVest;        //工作背心配置
	public NET_WORK_PANTS stuWorkPants;      //工作裤配置
	public int nAlarmRepeatTime;   //报警重复时间
	public int nAlarmTime;         //存储时间
	
	public NET_WORK_CLOTHES_DESCRIPTION() {
		this.stuWorkHelmet = new NET_WORK_HELMET();
		this.stuWorkClothes = new NET_WORK_CLOTHES();
		this.stuWorkVest = new NET_WORK_VEST();
		this.stuWorkPants = new NET_WORK_PANTS();
	}
	
}
