/*
 * Plain holder for a house record: string id and name, an int isActive flag, and gw-prefixed id,
 * type and int state fields.
 */
package com.garrato.bridge.bean;

public class HouseInfo
{	
	private String houseId;
	
	private String houseName;
	
	/**
	 * This is an int rather than a boolean, so it defaults to 0 when unset.
	 */
	private int isActive;
	
	private String gwId;
	
	private String gwType;
	
	/**
	 * Also an int, so it reads 0 until it is set.
	 */
	private int gwState;
    
	
	public String getHouseId() {
		return houseId;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public String getHouseName() {
		return houseName;
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	/**
	 * Jackson maps getIsActive to the property name isActive.
	 */
	public int getIsActive() {
		return isActive;
	}
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	public String getGwId() {
		return gwId;
	}
	public void setGwId(String gwId) {
		this.gwId = gwId;
	}
	public String getGwType() {
		return gwType;
	}
	public void setGwType(String gwType) {
		this.gwType = gwType;
	}
	public int getGwState() {
		return gwState;
	}
	public void setGwState(int gwState) {
		this.gwState = gwState;
	}
	
}
