/*
 * Reads network state through Android's ConnectivityManager and WifiManager: the kind of active
 * network, whether one is available, and the Wi-Fi gateway address and SSID. It also matches error
 * codes against a fixed set of authentication failures. It provides a HostnameVerifier that defers
 * to the platform default captured at class load. All methods are static and keep no state besides
 * the two fields set at load time.
 */
package com.lorreno.opensdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NetWorkUtil {

	// 鉴权失败的错误码
	private static int[] errorCodesInt = new int[] { 10001, 10003, 10005, 10015 };

	/**
	 * Captured once when the class loads, so a default verifier set later is not picked up.
	 */
	private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * No manager, or no active network that is available, gives NETWORK_NO; Wi-Fi gives
	 * NETWORK_WIFI; mobile is graded by subtype; any other transport gives NETWORK_UNKNOWN.
	 */
	public static NetworkType getNetworkType(Context context) {

		NetworkType netType = NetworkType.NETWORK_NO;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connMgr) {
			return netType;
		}

		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					netType = NetworkType.NETWORK_WIFI;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					int subType = info.getSubtype();
					switch (subType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						netType = NetworkType.NETWORK_2G;
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						netType = NetworkType.NETWORK_2G;
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						netType = NetworkType.NETWORK_2G;
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						netType = NetworkType.NETWORK_2G;
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						netType = NetworkType.NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						netType = NetworkType.NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						netType = NetworkType.NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						netType = NetworkType.NETWORK_2G;
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						netType = NetworkType.NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						netType = NetworkType.NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						netType = NetworkType.NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						netType = NetworkType.NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						netType = NetworkType.NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						netType = NetworkType.NETWORK_4G;
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						netType = NetworkType.NETWORK_3G;
						break;
					// Subtypes not listed above fall back to the subtype name: TD-SCDMA, WCDMA or
					// CDMA2000, in any letter case, count as 3G, and any other name counts as
					// unknown; a null name would throw here.
					default:
						// 三种3G制式
						String subTypeName = info.getSubtypeName();
						if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA")
								|| subTypeName.equalsIgnoreCase("CDMA2000")) {
							netType = NetworkType.NETWORK_3G;
						} else {
							netType = NetworkType.NETWORK_UNKNOWN;
						}
						break;
					}

				} else {
					netType = NetworkType.NETWORK_UNKNOWN;
				}
			}
		}
		return netType;
	}

	/**
	 * Returns the raw ConnectivityManager type constant of the active, available network, or -1
	 * when there is none or no manager.
	 */
	public static int getNetWorkType(Context context) {

		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connMgr) {
			return netType;
		}

		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable()) {
				return info.getType();
			}
		}

		return netType;
	}

	public enum NetworkType {
		NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
	}

	public static boolean isConnected(Context context) {

		boolean isConnected = false;
		// A null context or manager returns false; true needs an active network whose isAvailable
		// is true.
		if (context == null) {
			return false;
		}

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return false;
		}

		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable()) {
				isConnected = true;
			}
		}

		return isConnected;
	}

	public static String getGatewayIp(Context context) {
		String ipAddress = "";

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reads the gateway from the DHCP info and returns "" when DhcpInfo is null; the
		// WifiManager itself is not null-checked.
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		if (dhcpInfo != null) {
			// DhcpInfo中的gateway是一个int型的变量，通过long2ip将其转化为字符串IP地址
			ipAddress = long2ip(dhcpInfo.gateway);
		}

		return ipAddress;
	}

	public static String getCurrentWifiName(Context context) {
		String wifiName = "";

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			// getSSID is returned as Android reports it, which can include surrounding double
			// quotes, and "" is returned when there is no connection info.
			wifiName = wifiInfo.getSSID();
		}

		return wifiName;
	}

	protected static String long2ip(long ip) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf((int) (ip & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));
		return sb.toString();
	}

	public static boolean isAuthFailed(int errorCode) {
		boolean isFailed = false;

		for (int i : errorCodesInt) {
			if (errorCode == i) {
				isFailed = true;
				break;
			}
		}

		return isFailed;
	}

	public static HostnameVerifier getHostnameVerifier() {
		// Builds a new verifier on each call; it returns the platform verifier's answer, or false
		// if that verifier throws.
		HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
			@Override
			public boolean verify(String host, SSLSession sess) {
				boolean isValid = false;
				try {
					isValid = PLATFORM_HOSTNAME_VERIFIER.verify(host, sess);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return isValid;
			}
		};

		return HOSTNAME_VERIFIER;

	}

}
