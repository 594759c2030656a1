/*
 * Holds the fields for a phone sign-up request, which UserManager.CreateAccountByPhone encodes to
 * MessagePack. It carries the same device, app and SIM fields as the email variant, but phone and
 * smsAuthCode take the place of email. Jackson takes the keys from the getter names.
 */
package com.garrato.bridge.bean;

public class AccountRegisterPhoneInfo
{
	private String phone;
	
	/**
	 * Sent as a string, so leading zeros in the code survive encoding.
	 */
	private String smsAuthCode;
	
	private String password;
	
	private String imei;
	
	private String appVer;
	
	private String appLang;
	
	private String appToken;
	
	private String phoneBrand;
	
	/**
	 * This is an int, so it is 0 when never set and is encoded as 0 rather than left out.
	 */
	private int phoneType;
	
	/**
	 * Any String field left unset stays null and is written as an explicit null under Jackson's
	 * default settings.
	 */
	private String phoneOsVer;
	
	private String simOperatorName;// SIM运营商名字
	
	private String simCountryIso;// SIM卡生成国家代码, 中国 CN,韩国 KR
	
	/**
	 * Renaming any getter changes the key this bean produces in the encoded request.
	 */
	private String simSerialNo;// SIM卡序列号
	
	/**
	 * Here the getter comes before the setter, unlike most pairs below; the order has no effect on
	 * encoding.
	 */
	public String getPhone()
	{
		return phone;
	}
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	public String getSmsAuthCode()
	{
		return smsAuthCode;
	}
	
	public void setSmsAuthCode(String smsAuthCode)
	{
		this.smsAuthCode = smsAuthCode;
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
