/*
 * Holds a user account profile that fastjson maps to and from JSON. The JSONField names bind the
 * keys id, username, mail, company, phone and authorizes to fields whose names differ. The nested
 * OtherInfo carries two flags under authorizes.
 */
package com.manager.db;

import com.alibaba.fastjson.annotation.JSONField;

public class XMUserInfo {
	@JSONField(name = "id")
	private String userId;
	@JSONField(name = "username")
	private String userName;
	@JSONField(name = "mail")
	private String email;
	@JSONField(name = "company")
	private String company;
	@JSONField(name = "phone")
	private String phoneNo;
	/**
	 * serialize = false keeps sex out of generated JSON; deserialization is left at its default.
	 */
	@JSONField(serialize = false)
	private int sex;
	@JSONField(name = "authorizes")
	private OtherInfo otherInfo;

	public String getCompany() {
		return company;
	}

	public String getEmail() {
		return email;
	}

	public OtherInfo getOtherInfo() {
		return otherInfo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public int getSex() {
		return sex;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setOtherInfo(OtherInfo otherInfo) {
		this.otherInfo = otherInfo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Has no JSONField annotations, so wxpms and wxbind map to JSON keys of the same names.
	 */
	public static class OtherInfo {
		private boolean wxpms;
		private boolean wxbind;

		public boolean isWxbind() {
			return wxbind;
		}

		public boolean isWxpms() {
			return wxpms;
		}

		public void setWxbind(boolean wxbind) {
			this.wxbind = wxbind;
		}

		public void setWxpms(boolean wxpms) {
			this.wxpms = wxpms;
		}

	}
}
