/*
 * Entry point for gateway sub-device work. Static helpers post product-manual and sub-device-list
 * requests through NetManager and parse QR code text into key/value maps, while instance methods
 * drive scanning and binding. startScan resets the shared controller's timers, starts a 20-second
 * countdown that ticks every second, and schedules a poll task that sends the same request every 3
 * seconds; stopScan hands off to the controller's stop. One addSubDevice overload binds a scanned
 * device through the controller's binder, the other binds from a parameter map through a
 * BindSession and a task. The scanner and subBinder fields are created lazily and reused.
 */
package com.jd.smartcloudmobilesdk.gateway;

import app.gateway.bind.BindSession;
import app.sdk.internal.gateway.DeviceScanner;
import app.gateway.bind.GatewayBinder;
import app.gateway.bind.ScanController;
import app.gateway.bind.ScanCountDownTimer;
import app.gateway.bind.ScanDeviceListener;
import app.gateway.bind.ScanPollTask;
import app.gateway.bind.SubDeviceBindTask;
import app.sdk.internal.gateway.SubDeviceBinder;
import app.net.callback.ApiConstants;
import app.wifi.HashUtils;
import app.wifi.PayloadDecoder;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayManager
{
    /**
     * One shared generator supplies the random part of every app_rand value built in startScan and
     * in the map-based addSubDevice.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Created lazily by the map-based addSubDevice and reused by later calls, each of which
     * overwrites its callback.
     */
    public BindSession subBinder;
    /**
     * Created lazily by startScan or the scan-based addSubDevice; those two methods and stopScan
     * share this one controller, so a new scan replaces the previous scan's timers.
     */
    public ScanController scanner;

    /**
     * Posts the product id to the product-manual endpoint; the result arrives only through the
     * callback.
     */
    public static void getProductManual(String productId, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("product_id", productId);
        NetManager.post(ApiConstants.PRODUCT_MANUAL, map, callback);
    }

    public static void getSubDevices(String feedId, ResponseCallback callback)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("feed_id", feedId);
        NetManager.post(ApiConstants.SUB_DEVICES, map, callback);
    }

    /**
     * Returns an empty map for null or empty input and for unrecognised formats. Two shapes are
     * handled: text starting with b=, split on -- into token and feed_id, and a download URL whose
     * query starts with a one-letter key. That query is URL-decoded, run through PayloadDecoder
     * and cut at fixed positions, where the first 6 characters usually become product_uuid. Any
     * exception during decoding or slicing is caught and printed, and the map built so far is
     * returned.
     */
    public static Map<String, String> parseQRCode(String data)
    {
        Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(data))
        {
            try
            {
                String attr = "";
                String value = "";

                if (data.startsWith("b="))
                {
                    // Example: b=AB--CD gives token AB and feed_id CD, and parts after the second
                    // are ignored; with no -- the split has one element and the empty map is
                    // returned.
                    String[] strList = data.substring(2).split("--");
                    if (strList.length >= 2)
                    {
                        result.put("token", strList[0]);
                        attr = "feed_id";
                        value = strList[1];
                    } else
                    {
                        return result;
                    }

                } else if (data.contains("smart.example/download?"))
                {
                    // Splits on ?, so strList[1] is the query up to any second question mark; a
                    // URL ending in ? yields a single element and an empty map.
                    String[] strList = data.split("[?]");
                    if (strList.length >= 2 && strList[1] != null)
                    {
                        if (strList[1].startsWith("a="))
                        {
                            // Each branch skips the two-character key= prefix, URL-decodes the
                            // rest as UTF-8, decodes it with PayloadDecoder and builds the String
                            // with the platform default charset.
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));
                            // For a= and c=, the first 6 decoded characters become product_uuid
                            // and everything after them becomes device_type; a decoded string
                            // shorter than 6 characters throws here, and the map stays empty.
                            String product_uuid = decodeStr.substring(0, 6);
                            result.put("product_uuid", product_uuid);
                            attr = "device_type";
                            value = decodeStr.substring(6);

                        } else if (strList[1].startsWith("b="))
                        {
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            byte[] decodeBytes = PayloadDecoder.decode(urlStr);
                            String decodeStr = new String(decodeBytes);
                            // b=, d=, t=, x= and any unlisted key keep only the first 6 decoded
                            // characters, stored as product_uuid.
                            attr = "product_uuid";
                            value = decodeStr.substring(0, 6);

                        } else if (strList[1].startsWith("c="))
                        {
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));
                            String product_uuid = decodeStr.substring(0, 6);
                            result.put("product_uuid", product_uuid);
                            attr = "device_type";
                            value = decodeStr.substring(6);

                        } else if (strList[1].startsWith("d="))
                        {
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));
                            attr = "product_uuid";
                            value = decodeStr.substring(0, 6);

                        } else if (strList[1].startsWith("f="))
                        {
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));

                            // Anything from the first $$$ onward is dropped before slicing.
                            if (decodeStr.contains("$$$"))
                            {
                                decodeStr = decodeStr.split("\\$\\$\\$")[0];
                            }

                            // Fixed layout after trimming: characters 0 to 5 are product_uuid, 6
                            // to 37 a 32-character token, and 38 onward device_id; a string
                            // shorter than 38 throws at the token slice, before anything is put,
                            // so the map stays empty.
                            String product_uuid = decodeStr.substring(0, 6);
                            String token = decodeStr.substring(6, 38);
                            result.put("product_uuid", product_uuid);
                            result.put("token", token);
                            attr = "device_id";
                            value = decodeStr.substring(38);

                        } else if (strList[1].startsWith("g="))
                        {
                            // g= and y= also take 6 characters as product_uuid, then store the
                            // remainder as device_mac or device_id respectively.
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));
                            String product_uuid = decodeStr.substring(0, 6);
                            result.put("product_uuid", product_uuid);
                            attr = "device_mac";
                            value = decodeStr.substring(6);

                        } else if (strList[1].startsWith("t="))
                        {
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));
                            attr = "product_uuid";
                            value = decodeStr.substring(0, 6);

                        } else if (strList[1].startsWith("x="))
                        {
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));
                            attr = "product_uuid";
                            value = decodeStr.substring(0, 6);


                        } else if (strList[1].startsWith("y="))
                        {
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));
                            String product_uuid = decodeStr.substring(0, 6);
                            result.put("product_uuid", product_uuid);
                            attr = "device_id";
                            value = decodeStr.substring(6);

                        } else if (strList[1].startsWith("z="))
                        {
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));
                            // The payload is split at its first comma into feed_id and url; with
                            // no comma, pos is -1, substring throws, and nothing is added.
                            int pos = decodeStr.indexOf(",");
                            result.put("feed_id", decodeStr.substring(0, pos));
                            attr = "url";
                            value = decodeStr.substring(pos + 1);

                        } else
                        {
                            String urlStr = URLDecoder.decode(strList[1].substring(2), "UTF-8");
                            String decodeStr = new String(PayloadDecoder.decode(urlStr));
                            attr = "product_uuid";
                            value = decodeStr.substring(0, 6);
                        }
                    } else
                    {
                        return result;
                    }
                } else
                {
                    return result;
                }

                // Every recognised branch ends here by adding its main attribute; the early
                // returns above skip this step.
                result.put(attr, value);

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 添加子设备
     */
    public void addSubDevice(GatewayDevice gatewayDevice1,GatewayScanDevice gatewayScanDevice, GatewayBindCallback bindCallback)
    {
        // Reuses the controller created by startScan when one exists, so binding goes through that
        // controller's binder.
        if (scanner == null)
        {
            scanner = new ScanController();
        }

        GatewayBinder controller = scanner;
        if (gatewayDevice1 != null)
        {
            // Sets protocol 1 on the gateway's sub-device before binding; the map-based overload
            // does not do this.
            gatewayDevice1.getSubDevice().setProtocol(1);
        }

        SubDeviceBinder binder = controller.binder;
        // The callback is stored on the shared binder, so a later call replaces the one registered
        // here.
        binder.callback = bindCallback;
        binder.bind(gatewayDevice1,gatewayScanDevice);
    }

    /**
     * 开始扫描一段时间，通过回调的方式返回设备列表和时间
     */
    public void startScan(GatewayDevice gatewayDevice, GatewayScanCallback scanCallback)
    {
        if (scanner == null)
        {
            scanner = new ScanController();
        }

        ScanController controller = scanner;
        // With a null gatewayDevice nothing happens: no timer is reset and the callback is not
        // stored.
        if (gatewayDevice != null)
        {
            // 扫描倒计时 20 秒，每秒回调一次
            long scanMillis = 20000;
            // Cancelling the earlier countdown and poll timer first keeps a repeated startScan
            // from leaving the old ones running alongside the new ones.
            if (controller.countDownTimer != null)
            {
                controller.countDownTimer.cancel();
            }
            if (controller.deviceScanner != null && controller.deviceScanner.timer != null)
            {
                controller.deviceScanner.timer.cancel();
                controller.deviceScanner.timer = null;
            }
            (controller.countDownTimer = new ScanCountDownTimer(controller, scanMillis, 1000L, scanMillis)).start();
            controller.scanCallback = scanCallback;
            // The scanner is built with status 1, which is read back below into the request's
            // status field.
            DeviceScanner deviceScanner = new DeviceScanner(gatewayDevice.getProduct_uuid(), 1);
            controller.deviceScanner = deviceScanner;
            ScanDeviceListener listener = new ScanDeviceListener(controller, gatewayDevice);
            // Each scan polls on a new timer; the previous scan's timer was cancelled above.
            if (deviceScanner.timer == null)
            {
                deviceScanner.timer = new Timer();
            }
            deviceScanner.stopped = false;

            String time = "" + System.currentTimeMillis();
            String random = "" + RANDOM.nextLong() + RANDOM.nextLong();
            // app_rand is the first 32 characters of a hash of the current time in milliseconds
            // joined with two random longs; the same value goes into the request's idt object and,
            // separately, to the poll task.
            String appRand = HashUtils.hash(time + random).substring(0, 32);
            int status = deviceScanner.status;
            String productUuid = deviceScanner.productUuid;
            JSONObject idt = new JSONObject();
            try
            {
                idt.put("app_rand", appRand);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            HashMap<String, Object> request = new HashMap<>();
            request.put("cmd", 2);
            request.put("status", status);
            request.put("productuuid", productUuid);
            request.put("idt", idt);
            // The request carries cmd 2, the scanner's status, the product uuid and an idt object
            // holding only app_rand; it is built once, so every poll sends identical text.
            String requestStr = new JSONObject(request).toString();
            // 每 3 秒发送一次扫描请求
            deviceScanner.timer.schedule(new ScanPollTask(deviceScanner, requestStr, appRand, listener), 0L, 3000L);
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan()
    {
        // Does nothing if neither a scan nor a scan-based bind has created the controller;
        // otherwise it passes true to the controller's stop.
        if (scanner != null)
        {
            scanner.stop(true);
        }
    }

    /**
     * 添加子设备
     */
    public void addSubDevice(GatewayDevice gatewayDevice2,Map<String,String> params, GatewayBindCallback bindCallback)
    {
        // The callback is stored even when gatewayDevice2 or params is null; in that case no
        // request is sent and this method does not invoke the callback.
        if (subBinder == null)
        {
            subBinder = new BindSession();
        }

        BindSession session = subBinder;
        session.bindCallback = bindCallback;
        if (gatewayDevice2 != null && params != null)
        {
            String time = "" + System.currentTimeMillis();
            String random = "" + RANDOM.nextLong() + RANDOM.nextLong();
            // Uses the same app_rand recipe as startScan, but status here is fixed at 1 instead of
            // being read from a scanner.
            String appRand = HashUtils.hash(time + random).substring(0, 32);
            String product_uuid = gatewayDevice2.getProduct_uuid();
            JSONObject idt = new JSONObject();
            try
            {
                idt.put("app_rand", appRand);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            HashMap<String, Object> request = new HashMap<>();
            request.put("cmd", 2);
            request.put("status", 1);
            request.put("productuuid", product_uuid);
            request.put("idt", idt);
            String requestStr = new JSONObject(request).toString();
            // The replaceAll turns every \/ in the JSON text into /, and the task gets the
            // session, the same app_rand, the gateway and the params.
            new SubDeviceBindTask(session, appRand, gatewayDevice2, params).execute(new String[]{requestStr.replaceAll("\\\\/", "/")});
        }
    }
}
