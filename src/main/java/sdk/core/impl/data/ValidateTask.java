/*
 * run sends the app key, the package name, and an identity and a signature derived from that key
 * to the validate URL through NetManager. onSuccess receives the raw body, and
 * CommonUtil.isSuccess decides the outcome. A failed request or a non-success body leaves the
 * validated state as it was.
 */
package sdk.core.impl.data;

import app.net.callback.ApiConstants;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.util.HashMap;

/**
 * Asks the cloud to validate the app key with the app's identity and signature; only a success
 * reply marks the SDK validated.
 */
public class ValidateTask implements Runnable {
    @Override
    public void run() {
        AppManager manager = AppManager.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_key", manager.getAppKey());
        params.put("package_name", manager.getPackageName());
        // The identity and the signature are both computed from the same key that is sent as
        // app_key.
        params.put("identity", manager.getAuthIdentity(manager.getAppKey()));
        params.put("signature", manager.getAuthSignature(manager.getAppKey()));
        NetManager.post(ApiConstants.APP_VALIDATE_URL, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (CommonUtil.isSuccess(result)) {
                    manager.setValidated(true);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
