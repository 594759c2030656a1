/*
 * Holds the fields for an email sign-up request, which UserManager.CreateAccountByEmail encodes to
 * MessagePack. Jackson takes the property names from the public getters, so each field is written
 * under keys such as email or appVer.
 */
package com.garrato.bridge.bean;

public class AccountRegisterEmailInfo
{
	private String email;
	
	private String password;
	
	private String imei;
	
	private String appVer;
	
	private String appLang;
	
	private String appToken;
	
	private String phoneBrand;
	
	/**
	 * This is an int, so an unset value is 0 and goes out as 0 rather than being absent.
	 */
	private int phoneType;
	
	/**
	 * String fields that are never set stay null, and Jackson's default settings write them as
	 * explicit nulls.
	 */
	private String phoneOsVer;
	
	private String simOperatorName;// SIM运营商名字
	
	private String simCountryIso;// SIM卡生成国家代码, 中国 CN,韩国 KR
	
	/**
	 * Renaming a getter below changes the key this bean produces in the encoded request.
	 */
	private String simSerialNo;// SIM卡序列号
	
	/**
	 * Setters come before getters here; only the method names matter to Jackson, not their order.
	 */
	public void setEmail(String email)
	{
		this.email = email;
	}
	
	public String getEmail()
	{
		return email;
	}
	
	public void setPassword(String password)
	{
		this.password = password;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public void setImei(String imei)
	{
		this.imei = imei;
	}
	
	public String getImei()
	{
		return imei;
	}
	
	public void setAppVer(String appVer)
	{
		this.appVer = appVer;
	}
	
	public String getAppVer()
	{
		return appVer;
	}
	
	public void setAppLang(String appLang)
	{
		this.appLang = appLang;
	}
	
	public String getAppLang()
	{
		return appLang;
	}
	
	public void setAppToken(String appToken)
	{
		this.appToken = appToken;
	}
	
	public String getAppToken()
	{
		return appToken;
	}
	
	public void setPhoneBrand(String phoneBrand)
	{
		this.phoneBrand = phoneBrand;
	}
	
	public String getPhoneBrand()
	{
		return phoneBrand;
	}
	
	public void setPhoneType(int phoneType)
	{
		this.phoneType = phoneType;
	}
	
	public int getPhoneType()
	{
		return phoneType;
	}
	
	public void setPhoneOsVer(String phoneOsVer)
	{
		this.phoneOsVer = phoneOsVer;
	}
	
	public String getPhoneOsVer()
	{
		return phoneOsVer;
	}
	
	public void setSimOperatorName(String simOperatorName)
	{
		this.simOperatorName = simOperatorName;
	}
	
	public String getSimOperatorName()
	{
		return simOperatorName;
	}
	
	public void setSimCountryIso(String simCountryIso)
	{
		this.simCountryIso = simCountryIso;
	}
	
	public String getSimCountryIso()
	{
		return simCountryIso;
	}
	
	public void setSimSerialNo(String simSerialNo)
	{
		this.simSerialNo = simSerialNo;
	}
	
	public String getSimSerialNo()
	{
		return simSerialNo;
	}
}
