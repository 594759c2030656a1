/*
 * startSetDevToRouterByQrCode reads the current Wi-Fi connection and the screen's intent, then
 * asks DeviceManager for the QR bitmap with this presenter as the listener. It starts the wait
 * only when a bitmap comes back. DeviceManager's results then arrive in onDevWiFiSetResult and
 * onDevWiFiSetState and are passed to the view. stopSetDevToRouterByQrCode ends the wait.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.utils.XUtils;
import com.xm.activity.base.XMBasePresenter;
import com.xm.activity.device.router.contract.SetDevToRouterByQrCodeContract;

/**
 * Presenter of the router screen: builds the QR code that tells a device the phone's Wi-Fi (its
 * name, the password the screen was opened with as "pwd", the phone's address), then waits for
 * the device that scanned it to come online and reports it.
 */
public class SetDevToRouterByQrCodePresenter extends XMBasePresenter<DeviceManager> implements
        SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodePresenter, DeviceManager.OnDevWiFiSetListener {
    private final SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodeView view;

    public SetDevToRouterByQrCodePresenter(SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodeView view) {
        this.view = view;
    }

    @Override
    protected DeviceManager getManager() {
        return DeviceManager.getInstance();
    }

    @Override
    public Bitmap startSetDevToRouterByQrCode() {
        Context context = view.getContext();
        WifiInfo wifi = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // getSSID wraps a network name in double quotes, so the quoted name home becomes just
        // home.
        String ssid = wifi.getSSID().replace("\"", "");
        // Only an Activity context has an intent to read; any other context gives no password.
        String pwd = context instanceof Activity ? ((Activity) context).getIntent().getStringExtra("pwd") : null;
        // A missing password becomes an empty string. The flag after it is 0 when the password is
        // null or empty and 1 otherwise. formatIpAddress reads the int low byte first, so
        // 0x0100A8C0 gives 192.168.0.1.
        Bitmap bitmap = manager.initDevToRouterByQrCode(ssid, pwd == null ? "" : pwd, TextUtils.isEmpty(pwd) ? 0 : 1,
                XUtils.getWiFiMacAddress(), Formatter.formatIpAddress(wifi.getIpAddress()), this);
        // If the bitmap is null, the wait is not started and null is returned to the caller.
        if (bitmap != null) {
            manager.startDevToRouterByQrCode();
        }
        return bitmap;
    }

    @Override
    public void stopSetDevToRouterByQrCode() {
        manager.stopDevToRouterByQrCode();
    }

    @Override
    public void onDevWiFiSetResult(XMDevInfo device) {
        view.onSetDevTouRouterResult(device != null, device);
    }

    @Override
    public void onDevWiFiSetState(int state) {
        // Only negative states end the attempt with a failure; zero and positive states do not
        // reach the view.
        if (state < 0) {
            view.onSetDevTouRouterResult(false, null);
        }
    }
}
