/*
 * Handles the server reply to a sub-device activation that ScanDeviceCmdTask requests through
 * binder.requestActive. A success reply is parsed with Gson into success_list and fail_list. A
 * non-empty success list takes priority: each item is tagged with the shared c_idt object and
 * handed to binder.activateSucceed. Otherwise the first failed entry decides between
 * onAlreadyBound and notifyFailure. Non-success replies and malformed JSON are reported through
 * notifyFailure.
 */
package app.gateway.bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.gateway.ActiveFailed;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveResponseCallback extends ResponseCallback {

    public final GatewayBinder binder;

    public final GatewayScanDevice scanDevice;

    public final GatewayDevice gateway;

    public ActiveResponseCallback(GatewayBinder binder, GatewayScanDevice scanDevice, GatewayDevice gateway) {
        this.binder = binder;
        this.scanDevice = scanDevice;
        this.gateway = gateway;
    }

    @Override
    public void onFailure(String errMsg) {
        // A transport failure is posted on the binder's handler only when both handler and
        // listener are set; otherwise it is dropped.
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

                Gson gson = new Gson();
                // optString yields "" for an absent list, and Gson returns null for empty input,
                // so the null checks below cover missing lists.
                List<ActiveFailed> activeFailedList = gson.fromJson(failList, new TypeToken<List<ActiveFailed>>() {
                }.getType());
                List<ActiveSucceed> activeSucceedList = gson.fromJson(successList, new TypeToken<List<ActiveSucceed>>() {
                }.getType());

                // The success path wins even when fail_list is also non-empty.
                if (activeSucceedList != null && !activeSucceedList.isEmpty()) {
                    JSONObject c_idt = dataObj.optJSONObject("c_idt");

                    // Every success item receives the same c_idt object, which is null when the
                    // key is absent.
                    for (ActiveSucceed enrollsucceed : activeSucceedList) {
                        enrollsucceed.setC_idt(c_idt);
                    }
                    // The feed id comes from the first success entry only.
                    scanDevice.setFeedid(activeSucceedList.get(0).getFeed_id());

                    binder.activateSucceed(gateway, scanDevice, activeSucceedList);
                } else if (activeFailedList != null && !activeFailedList.isEmpty()) {

                    scanDevice.setFeedid(activeFailedList.get(0).getFeed_id());

                    // Only the first failure is consulted: 2042 goes to onAlreadyBound, while 1005
                    // and every other code take the same notifyFailure path.
                    if ("2042".equals(activeFailedList.get(0).getError_code())) {
                        binder.onAlreadyBound(scanDevice);
                    } else if ("1005".equals(activeFailedList.get(0).getError_code())) {
                        binder.notifyFailure(scanDevice, binder.buildFailError(activeFailedList.get(0)));
                    } else {
                        binder.notifyFailure(scanDevice, binder.buildFailError(activeFailedList.get(0)));
                    }

                } else {
                    // Both lists empty or absent is reported as a failure with buildError("").
                    binder.notifyFailure(scanDevice, binder.buildError(""));
                }

            } else {
                JSONObject errorObj = new JSONObject(result).optJSONObject("error");
                // Absent errorCode or errorInfo keys become empty strings.
                String errorCode = errorObj.optString("errorCode");
                String errorInfo = errorObj.optString("errorInfo");
                binder.notifyFailure(scanDevice, new GatewayBindError(errorCode, errorInfo));
            }
        } catch (JSONException e) {
            // Malformed JSON is reported as a failure with buildError("").
            e.printStackTrace();
            binder.notifyFailure(scanDevice, binder.buildError(""));
        }
    }
}
