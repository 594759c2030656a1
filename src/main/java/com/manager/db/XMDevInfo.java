/*
 * Holds one device's identity, network address, login credentials, type, cloud and online state,
 * and the SDK info beans cached for it. Three loaders fill it from different sources: a LAN search
 * result, a stored SDBDeviceInfo record, or a share record. The LAN and share loaders build a
 * fresh SDBDeviceInfo and copy the fields into it, while the stored-record loader keeps the passed
 * object itself. setDevName and setDevUserName write through to the held SDBDeviceInfo so both
 * stay in step. getDevPassword fills an empty password lazily from FunSDK's local store.
 */
package com.manager.db;

import android.text.TextUtils;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.SystemInfoExBean;
import com.lib.sdk.bean.share.OtherShareDevUserBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.utils.XUtils;

public class XMDevInfo {

	private String devId;
	private String devName;
	private String mac;

	private String devIp;
	private int devPort;

	private String pid;
	private String cloudCryNum;
	private int cloudExpired;
	private String devUserName = "admin";
	private String devPassword = "";

	private int devType;
	private String devToken; // 设备的Token
	private SDBDeviceInfo sdbDevInfo;
	private SystemInfoBean systemInfoBean;
	private SystemInfoExBean systemInfoExBean;
	private SystemFunctionBean systemFunctionBean;

	private DevStateInfo devStateInfo;

	/**
	 * Values for devState, which starts as OFF_LINE; setDevState stores any int without checking
	 * it against these.
	 */
	public static final int OFF_LINE = 0;
	public static final int ON_LINE = 1;

	public static final int SLEEP = 2;
	public static final int WAKE_UP = 3;

	public static final int WAKE = 4;
	public static final int SLEEP_UNWAKE = 5; // 休眠并处于不可唤醒状态
	public static final int PREPARE_SLEEP = 6; // 处于即将准备休眠的阶段
	private int devState = OFF_LINE;
	private int devMasterCtrlState; //设备强制控制状态

	/**
	 * Values for cloudState, which stays CLOUD_GET_STATE until setCloudState is called.
	 */
	public static final int CLOUD_GET_STATE = 0;
	public static final int CLOUD_NOT_SUPPORT = 1;
	public static final int CLOUD_NOT_OPEND = 2;
	public static final int CLOUD_NORMAL = 3;
	public static final int CLOUD_EXPIRED = 4;
	private int cloudState = CLOUD_GET_STATE;

	public static final int NOT_SUPPORT = -1;

	/**
	 * Stays NOT_SUPPORT until setChipOEMId is called.
	 */
	private int chipOEMId = NOT_SUPPORT;

	private int tempDevLevel = -1;

	public int getChipOEMId() {
		return chipOEMId;
	}

	public String getCloudCryNum() {
		return cloudCryNum;
	}

	public int getCloudExpired() {
		return cloudExpired;
	}

	public int getCloudState() {
		return cloudState;
	}

	public String getDevId() {
		return devId;
	}

	public String getDevIp() {
		return devIp;
	}

	public int getDevMasterCtrlState() {
		return devMasterCtrlState;
	}

	public String getDevName() {
		return devName;
	}

	/**
	 * When the field is empty and devId is set, the locally saved password is read from FunSDK and
	 * cached in the field, so later calls skip the lookup; if the lookup also gives an empty
	 * value, the next call tries again.
	 */
	public String getDevPassword() {
		if(TextUtils.isEmpty(devPassword)) {
			if(!StringUtils.isStringNULL(devId)) {
				devPassword = FunSDK.DevGetLocalPwd(devId);
			}
		}
		return devPassword;
	}

	public int getDevPort() {
		return devPort;
	}

	public int getDevState() {
		return devState;
	}

	public DevStateInfo getDevStateInfo() {
		return devStateInfo;
	}

	public String getDevToken() {
		return devToken;
	}

	public int getDevType() {
		return devType;
	}

	public String getDevUserName() {
		return devUserName;
	}

	public String getIpPort() {
		if (null != sdbDevInfo) {
			return String.format("%s:%d", G.ToString(sdbDevInfo.st_2_Devip), sdbDevInfo.st_6_nDMZTcpPort);
		}
		return null;
	}

	public String getMac() {
		return mac;
	}

	public OtherShareDevUserBean getOtherShareDevUserBean() {
		return null != sdbDevInfo ? sdbDevInfo.getOtherShareDevUserBean() : null;
	}

	public String getPid() {
		return pid;
	}

	public SDBDeviceInfo getSdbDevInfo() {
		return sdbDevInfo;
	}

	public SystemFunctionBean getSystemFunctionBean() {
		return systemFunctionBean;
	}

	public SystemInfoBean getSystemInfoBean() {
		return systemInfoBean;
	}

	public SystemInfoExBean getSystemInfoExBean() {
		return systemInfoExBean;
	}

	public int getTempDevLevel() {
		return tempDevLevel;
	}

	/**
	 * True when the held SDBDeviceInfo carries share data, as attached by shareDevInfoToXMDevInfo
	 * or already present on a record passed to sdbDevInfoToXMDevInfo.
	 */
	public boolean isShareDev() {
		return null != getOtherShareDevUserBean();
	}

	/**
	 * A null argument leaves the object unchanged. The serial number is written into st_0_Devmac,
	 * the same field sdbDevInfoToXMDevInfo reads devId back from, and any earlier sdbDevInfo is
	 * replaced.
	 */
	public void lanDevInfoToXMDevInfo(SDK_CONFIG_NET_COMMON_V2 devInfo) {
		if (null == devInfo)
			return;

		this.devId = G.ToString(devInfo.st_14_sSn);
		this.devIp = devInfo.st_01_HostIP.getIp();
		this.devName = G.ToString(devInfo.st_00_HostName);

		// Credentials are reset rather than kept, so earlier login data is discarded;
		// getDevPassword later fills the password from the local store.
		this.devUserName = "admin";
		this.devPassword = "";
		this.devType = devInfo.st_15_DeviceType;
		this.pid = G.ToString(devInfo.st_20_sPid);
		this.mac = G.ToString(devInfo.st_13_sMac);

		// 初始化sdbDevInfo
		sdbDevInfo = new SDBDeviceInfo();
		// 设置SN
		G.SetValue(sdbDevInfo.st_0_Devmac, devId);
		// 设置设备名称
		G.SetValue(sdbDevInfo.st_1_Devname, devName);
		// 设置设备IP
		G.SetValue(sdbDevInfo.st_2_Devip, devIp);
		// 设置用户名
		G.SetValue(sdbDevInfo.st_4_loginName, devUserName);
		// 设置用户密码
		G.SetValue(sdbDevInfo.st_5_loginPsw, devPassword);
		// 设置端口
		sdbDevInfo.st_6_nDMZTcpPort = devInfo.st_05_TCPPort;
		// 设置类型
		sdbDevInfo.st_7_nType = devInfo.st_15_DeviceType;

	}

	/**
	 * Keeps devInfo itself as sdbDevInfo, so later setDevName and setDevUserName calls write into
	 * the caller's object.
	 */
	public void sdbDevInfoToXMDevInfo(SDBDeviceInfo devInfo) {
		if (null == devInfo)
			return;

		this.devId = G.ToString(devInfo.st_0_Devmac);
		this.devIp = G.ToString(devInfo.st_2_Devip);
		// An empty stored login name keeps the current devUserName, which defaults to "admin".
		String tempDevUserName = G.ToString(devInfo.st_4_loginName);
		if(!TextUtils.isEmpty(tempDevUserName)) {
			this.devUserName = tempDevUserName;
		}
		//登录密码为空也要加载进来
		this.devPassword = G.ToString(devInfo.st_5_loginPsw);
		this.devType = devInfo.st_7_nType;
		String tempDevName = G.ToString(devInfo.st_1_Devname);
		// A blank stored name is replaced by the device ID and written back into the record, so ID
		// "ABC123" with no name gives devName "ABC123" on both sides.
		if(StringUtils.isStringNULL(tempDevName)) {
			this.devName = this.devId;
			G.SetValue(devInfo.st_1_Devname, this.devName);
		} else {
			this.devName = tempDevName;
		}

		// Token and pid overwrite only when non-blank, so earlier values survive a record that
		// lacks them.
		if (!StringUtils.isStringNULL(devInfo.getDevToken())) {
			setDevToken(devInfo.getDevToken());
		}
		if (!StringUtils.isStringNULL(devInfo.getPid())) {
			// A type of 0 becomes 21 when DevDataCenter reports this pid as a low-power device; a
			// nonzero type is kept.
			setPid(devInfo.getPid());
			//低功耗设备处理设备类型
			if(this.devType == 0 && DevDataCenter.getInstance().isLowPowerDevByPid(devInfo.getPid())) {
				this.devType = 21;
			}
		}

		this.sdbDevInfo = devInfo;
	}

	public void setChipOEMId(int chipOEMId) {
		this.chipOEMId = chipOEMId;
	}

	public void setCloudCryNum(String cloudCryNum) {
		this.cloudCryNum = cloudCryNum;
	}

	public void setCloudExpired(int cloudExpired) {
		this.cloudExpired = cloudExpired;
	}

	public void setCloudState(int cloudState) {
		this.cloudState = cloudState;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public void setDevIp(String devIp) {
		this.devIp = devIp;
	}

	public void setDevMasterCtrlState(int devMasterCtrlState) {
		this.devMasterCtrlState = devMasterCtrlState;
	}

	/**
	 * Encodes the name as UTF-8 into the held record; with no record, only the field changes.
	 */
	public void setDevName(String devName) {
		this.devName = devName;
		if (null != sdbDevInfo)
			G.SetValue(sdbDevInfo.st_1_Devname, devName, "UTF-8");
	}

	public void setDevPassword(String devPassword) {
		this.devPassword = devPassword;
	}

	public void setDevPort(int devPort) {
		this.devPort = devPort;
	}

	public void setDevState(int devState) {
		this.devState = devState;
	}

	public void setDevStateInfo(DevStateInfo devStateInfo) {
		this.devStateInfo = devStateInfo;
	}

	public void setDevToken(String devToken) {
		this.devToken = devToken;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	/**
	 * Empty names are ignored so the current name stays; otherwise the held record is updated too.
	 */
	public void setDevUserName(String devUserName) {
		if (TextUtils.isEmpty(devUserName)) {
			return;
		}
		this.devUserName = devUserName;
		if (null != sdbDevInfo)
			G.SetValue(sdbDevInfo.st_4_loginName, devUserName);
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSystemFunctionBean(SystemFunctionBean systemFunctionBean) {
		this.systemFunctionBean = systemFunctionBean;
	}

	public void setSystemInfoBean(SystemInfoBean systemInfoBean) {
		this.systemInfoBean = systemInfoBean;
	}

	public void setSystemInfoExBean(SystemInfoExBean systemInfoExBean) {
		this.systemInfoExBean = systemInfoExBean;
	}

	public void setTempDevLevel(int tempDevLevel) {
		this.tempDevLevel = tempDevLevel;
	}

	/**
	 * Fills the object from a share record, then lets locally saved credentials override it, saves
	 * back any that are missing, and registers the device with FunSDK. A null argument leaves the
	 * object unchanged.
	 */
	public void shareDevInfoToXMDevInfo(OtherShareDevUserBean otherShareDevInfo) {
		if (null == otherShareDevInfo)
			return;
		this.devId = otherShareDevInfo.getDevId();
		this.devName = otherShareDevInfo.getDevName();
		// An empty login name falls back to "admin".
		this.devUserName = TextUtils.isEmpty(otherShareDevInfo.getLoginName()) ? "admin" : otherShareDevInfo.getLoginName();
		this.devPassword = otherShareDevInfo.getPassword();
		this.devToken = otherShareDevInfo.getDeviceToken("AdminToken");

		// The type may arrive as an Integer or a String; "5" gives 5, while a non-numeric string
		// leaves devType unchanged.
		if (otherShareDevInfo.getDevType() instanceof Integer) {
			this.devType = (int) otherShareDevInfo.getDevType();
		} else if (otherShareDevInfo.getDevType() instanceof String) {
			String str = (String) otherShareDevInfo.getDevType();
			if (XUtils.isInteger(str)) {
				this.devType = Integer.parseInt(str);
			}
		}

		// The share record gives no IP, so the SDBDeviceInfo built next gets whatever devIp this
		// object already held.
		this.pid = otherShareDevInfo.getPid();

		// 初始化sdbDevInfo
		this.sdbDevInfo = new SDBDeviceInfo();
		// 设置SN
		G.SetValue(sdbDevInfo.st_0_Devmac, this.devId);
		// 设置设备名称
		G.SetValue(sdbDevInfo.st_1_Devname, this.devName);
		// 设置设备IP
		G.SetValue(sdbDevInfo.st_2_Devip, this.devIp);
		// 设置PID
		sdbDevInfo.setPid(this.pid);
		// 设置Token
		sdbDevInfo.setDevToken(this.devToken);
		// 设置类型
		sdbDevInfo.st_7_nType = this.devType;
		// 设置分享信息
		sdbDevInfo.setOtherShareDevUserBean(otherShareDevInfo);
		// 读取本地保存的登录信息，用户名或密码缺失时重新保存
		String pwd = FunSDK.DevGetLocalPwd(this.devId);
		// Locally saved user name and password take priority over the share record. If either is
		// missing, the current pair is saved, so a saved password with no saved user name stores
		// that password with the share record's name.
		String userName = FunSDK.DevGetLocalUserName(devId);
		boolean pwdChange = false;
		if(!TextUtils.isEmpty(userName)) {
			this.devUserName = userName;
		} else {
			pwdChange = true;
		}
		if(!TextUtils.isEmpty(pwd)) {
			this.devPassword = pwd;
		} else {
			pwdChange = true;
		}
		if(pwdChange) {
			FunSDK.DevSetLocalPwd(devId, this.devUserName, this.devPassword);
		}
		// 设置用户名
		G.SetValue(sdbDevInfo.st_4_loginName, this.devUserName);
		// 设置用户密码
		G.SetValue(sdbDevInfo.st_5_loginPsw, this.devPassword);

		// Runs only after the login fields in sdbDevInfo are final, because the record is
		// serialized here into FunSDK's data center.
		FunSDK.DevSetDevInfoToLocal(this.devId, this.devUserName, this.devPassword, this.devToken);
		FunSDK.AddDevInfoToDataCenter(G.ObjToBytes(sdbDevInfo), 0, 0, "");
	}

	@Override
	public String toString() {
		// Gives lines of label and value for SN, IP and type, with the labels passed through
		// FunSDK.TS.
		return FunSDK.TS("SN") + ":" + devId + "\n" + FunSDK.TS("IP") + ":" + devIp + "\n" + FunSDK.TS("DevType") + ":" + devType + "";
	}

}
