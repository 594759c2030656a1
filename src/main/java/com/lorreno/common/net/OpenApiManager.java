package com.lorreno.common.net;

import com.google.gson.JsonObject;
import com.lorreno.opensdk.burypoint.LCOpenSDK_BuryPoint;
import com.lorreno.opensdk.data.IotDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class OpenApiManager
{
	private static int TIME_OUT = 45 * 1000;

	private static int DMS_TIME_OUT = 45 * 1000;

	/**
	 * iot TC服务接口
	 */
	public static class IOT
	{
		/**
		 * These public mutable fields are read when regserverConf runs, so changing them affects
		 * later calls.
		 */
		public static String IOT_REG_CLOUD_HOST = "reg.cloud.example";

		public static int IOT_REG_CLOUD_PORT = 10001;

		private static String VERSION = "/v1";

		/**
		 * The port and path are fixed here, and only the part before the colon is filled in by the
		 * caller.
		 */
		private static String THING_HOST = "%s:13015/things";

		private static String PREFIX = "http://";

		public static String GET_IOTDEVICEINFO_BYHOTSPORT = PREFIX + THING_HOST + VERSION
				+ "/deviceinfo/get";

		public static String REGSERVER_CONF = PREFIX + THING_HOST + VERSION
				+ "/dcs/cloud/regserver/conf";

		public static String WIRELESS_WIFI_SET = PREFIX + THING_HOST + VERSION + "/wireless/wifi/set";

		/**
		 * These two values are plain method names with no format slot, unlike the URL templates
		 * above.
		 */
		public static String BIND_DEVICE = "iot.manager.BindDevice";

		public static String GET_DEVICEINFO_FORBIND = "iot.manager.GetDeviceInfoForBind";

		public static String KEEPALIVE = PREFIX + THING_HOST + VERSION + "/dcs/keepalive";

		public static String DEVICE_LOGIN = PREFIX + THING_HOST + VERSION + "/dcs/login";
	}

	/**
	 * 获取设备信息
	 * @param hostsport
	 * @return
	 * @throws BusinessException 
	 */
	public static IotDeviceInfo getIotDeviceInfoByHotsPort(String hostsport) throws BusinessException
	{
		// Passing null makes executeIot post an empty JSON object.
		JsonObject result = OpenHttpSend.executeIot(null,
				String.format(IOT.GET_IOTDEVICEINFO_BYHOTSPORT, hostsport), TIME_OUT);
		IotDeviceInfo.Builder builder = new IotDeviceInfo.Builder();
		// The builder fills its deviceInfo field from the reply, and that field is returned.
		builder.parse(result);
		return builder.deviceInfo;
	}

	public static void regserverConf(String deviceToken) throws BusinessException
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the registration host and port to the device; put autoboxes the port to an
		// Integer.
		params.put("addr", IOT.IOT_REG_CLOUD_HOST);
		params.put("port", IOT.IOT_REG_CLOUD_PORT);
		OpenHttpSend.executeIot(params, String.format(IOT.REGSERVER_CONF, deviceToken), TIME_OUT);
	}

	public static void setIotNetworkInfo(String deviceToken, String wifiName, String password,
			String encrypt) throws BusinessException
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("SSID", wifiName);
		params.put("BSSID", wifiName);
		params.put("encryption", encrypt);
		// Each Wi-Fi request carries the request id taken from the bury-point tracker.
		params.put("requestID", LCOpenSDK_BuryPoint.getRequestid());
		params.put("password", password);
		OpenHttpSend.executeIot(params, String.format(IOT.WIRELESS_WIFI_SET, deviceToken), TIME_OUT);
	}
}
