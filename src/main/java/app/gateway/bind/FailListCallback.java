/*
 * Decides the bind outcome for one scanned sub-device from the fail_list of a success reply. The
 * first entry of a non-empty list chooses between binder.onAlreadyBound and binder.notifyFailure,
 * and a missing or empty list counts as already bound. Non-success replies and malformed JSON
 * become notifyFailure. Transport failures are posted to FailNotifier on the binder's handler.
 */
package app.gateway.bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.gateway.ActiveFailed;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FailListCallback extends ResponseCallback {

    public final GatewayBinder binder;
    public final GatewayScanDevice scanDevice;

    public FailListCallback(GatewayBinder binder, GatewayScanDevice scanDevice) {
        this.binder = binder;
        this.scanDevice = scanDevice;
    }

    @Override
    public void onFailure(String errMsg) {
        // Both handler and listener must be set, or the failure is dropped.
        if (binder.handler != null && binder.listener != null) {
            binder.handler.post(new FailNotifier(binder, errMsg));
        }
    }

    @Override
    public void onSuccess(String result) {
        try {
            if (CommonUtil.isSuccess(result)) {
                JSONObject dataObj = new JSONObject(result).optJSONObject("result");
                String failList = dataObj.optString("fail_list");
                String successList = dataObj.optString("success_list");

                Type listType = new TypeToken<List<ActiveFailed>>() {
                }.getType();
                // An absent fail_list gives "" from optString, which Gson turns into null, so the
                // reply falls through to the already-bound branch.
                List<ActiveFailed> activeFailedList = new Gson().fromJson(failList, listType);

                if (activeFailedList != null && !activeFailedList.isEmpty()) {
                    // Code 2042 is handled the same way as an empty list; 1005 and all other codes
                    // report the first entry through buildFailError.
                    if ("2042".equals(activeFailedList.get(0).getError_code())) {
                        binder.onAlreadyBound(scanDevice);
                    } else if ("1005".equals(activeFailedList.get(0).getError_code())) {
                        binder.notifyFailure(scanDevice, binder.buildFailError(activeFailedList.get(0)));
                    } else {
                        binder.notifyFailure(scanDevice, binder.buildFailError(activeFailedList.get(0)));
                    }

                } else {
                    // Having no failures counts as already bound here, whereas
                    // ActiveResponseCallback reports empty lists as a failure.
                    binder.onAlreadyBound(scanDevice);
                }

            } else {
                // A missing "error" object throws a JSONException, which the catch below reports
                // as a failure.
                JSONObject errorObj = new JSONObject(result).getJSONObject("error");
                String errorCode = errorObj.optString("errorCode");
                String errorInfo = errorObj.optString("errorInfo");
                binder.notifyFailure(scanDevice, new GatewayBindError(errorCode, errorInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON, including a missing "error" object, is reported as buildError("").
            binder.notifyFailure(scanDevice, binder.buildError(""));
        }
    }
}
