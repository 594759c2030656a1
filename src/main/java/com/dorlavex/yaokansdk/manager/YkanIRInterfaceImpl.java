/*
 * Calls a remote HTTP service and turns each JSON reply into a typed BaseR result. Each public
 * method picks an action name and appends it to the v1 URL prefix (the v3 prefix for aliasListV2).
 * It builds "key=value" strings and sends them through the shared HttpUtil as a GET or a POST. It
 * then parses the returned text with JsonUtil, using a Gson TypeToken for the generic result type.
 * When parsing or post-processing throws, most methods return a fresh BaseR with error code -2 and
 * a message made of the action name followed by the exception message. The two RemoteCtrl lookups
 * also re-read the raw reply with org.json, and the three-argument getMatchingResult reuses
 * getRemoteMatched.
 */
package com.dorlavex.yaokansdk.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.dorlavex.yaokansdk.model.AirPowerResult;
import com.dorlavex.yaokansdk.model.AliPList;
import com.dorlavex.yaokansdk.model.AliasListResult;
import com.dorlavex.yaokansdk.model.AreaResult;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.BrandResult;
import com.dorlavex.yaokansdk.model.CreateGfskResult;
import com.dorlavex.yaokansdk.model.DeviceTypeResult;
import com.dorlavex.yaokansdk.model.DidResult;
import com.dorlavex.yaokansdk.model.GfskMacResult;
import com.dorlavex.yaokansdk.model.InitR;
import com.dorlavex.yaokansdk.model.KeyValue;
import com.dorlavex.yaokansdk.model.MatchingData;
import com.dorlavex.yaokansdk.model.MatchingResult;
import com.dorlavex.yaokansdk.model.OperatorResult;
import com.dorlavex.yaokansdk.model.RcMatch;
import com.dorlavex.yaokansdk.model.RcMatchResult;
import com.dorlavex.yaokansdk.model.ReceiveModeResult;
import com.dorlavex.yaokansdk.model.RemoteCtrl;
import com.dorlavex.yaokansdk.model.RfModels;
import com.dorlavex.yaokansdk.model.Room;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.dorlavex.yaokansdk.utils.JsonUtil;
import com.dorlavex.yaokansdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class YkanIRInterfaceImpl {

    /**
     * Android log tag for the Log.e call in every catch block below; those catch blocks log the
     * exception message under this tag before building the error result.
     */
    private final String TAG = "YKk";
    private final static String NOT_SET_LISTENER = "you have not didSet YKanHttpListener!";
    /**
     * Created once in the constructor and shared by every request method, so all calls on one
     * instance go through the same HttpUtil.
     */
    private HttpUtil httpUtil;

    /**
     * Both URL prefixes below are built from this value during field initialization. Assigning a
     * new domain after construction would not change either prefix.
     */
    private String domain = "ykc.dorlavex.com";

    /**
     * Ends with a slash, so getPostUrl only concatenates the action name with no separator of its
     * own.
     */
    private String url_prefix = "https://" + domain + "/api/v1/";

    /**
     * Used only through the two-argument getPostUrl overload, which only aliasListV2 calls.
     */
    private String url_prefix3 = "https://" + domain + "/api/v3/";


    /**
     * Resolves an action such as "types" to the v1 prefix plus that name. The result serves as the
     * address for both GET and POST requests, despite the method's name.
     */
    private String getPostUrl(String action) {
        return url_prefix + action;
    }

    /**
     * Only the choice of overload matters here: v is not read, so passing any int selects the v3
     * prefix.
     */
    private String getPostUrl(String action, int v) {
        return url_prefix3 + action;
    }

    public YkanIRInterfaceImpl() {
        httpUtil = new HttpUtil();
    }

    /**
     * Sends flag as the appId field of a POST to the init action. As in the other methods, the
     * HTTP call sits before the try, so only exceptions thrown while parsing become an error
     * result.
     */
    public BaseR<InitR> init(String flag) {
        BaseR<InitR> r;
        String action = "init";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("appId=" + flag);
        String data = httpUtil.postMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<InitR>>() {
            }.getType());
        } catch (Exception e) {
            // Error path shared by the methods below: the message is the action name directly
            // followed by the exception text, with no separator, and the error code is -2.
            Log.e(TAG, e.getMessage());
            r = new BaseR<InitR>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * The only request here that passes null instead of a parameter list to HttpUtil.
     */
    public BaseR<DeviceTypeResult> getDeviceType() {
        BaseR<DeviceTypeResult> r;
        String action = "types";
        String url = getPostUrl(action);
        String data = httpUtil.getMethod(url, null, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<DeviceTypeResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<DeviceTypeResult>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * The int codeType is sent as the tid field in its decimal text form.
     */
    public BaseR<BrandResult> getBrandsByType(int codeType) {
        BaseR<BrandResult> r;
        String action = "brands";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("tid=" + codeType);

        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<BrandResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * The string argument is appended unchanged as areaId, with no encoding applied here.
     */
    public BaseR<OperatorResult> getProvidersByAreaId(String arealId) {
        BaseR<OperatorResult> r;
        String action = "operators";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("areaId=" + arealId);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<OperatorResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * Requires a non-null ctrl with a non-empty studyId. Otherwise it returns error -2 without any
     * network call, and the message names which check failed. A studyId of "0" selects the
     * uploadLearnRemote action with the full field set; any other studyId selects editLearnRemote
     * with only three fields.
     */
    public BaseR<StudyResult> uploadLearnRemote(String mac, RemoteCtrl ctrl, String studyCode, String code) {
        if (ctrl == null || TextUtils.isEmpty(ctrl.getStudyId())) {
            BaseR<StudyResult> r = new BaseR<>();
            String msg = ctrl == null ? "遥控器为空" : "studyID为空";
            r.setMessage(msg);
            r.setErrorCode(-2);
            return r;
        }
        BaseR<StudyResult> r;
        // Calling equals here cannot meet a null studyId, because the guard above has already
        // returned for null or empty values.
        String action =   ctrl.getStudyId().equals("0")?"uploadLearnRemote" : "editLearnRemote";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        if (ctrl.getStudyId().equals("0")) {
            f.add("bid=" + ctrl.getBid());
            // Inside this branch studyId is "0", so the id field is sent as "0".
            f.add("id=" + (TextUtils.isEmpty(ctrl.getStudyId()) ? "0" : ctrl.getStudyId()));
            // The mac stored on ctrl wins; the mac parameter is used only when ctrl's own mac is
            // empty or null.
            f.add("mac=" + (TextUtils.isEmpty(ctrl.getMac()) ? mac : ctrl.getMac()));
            f.add("model=" + (ctrl.getBe_rmodel()));
            f.add("rc_command=" + studyCode);
            f.add("rid=" + ctrl.getRid());
            f.add("tid=" + ctrl.getBe_rc_type());
            f.add("fun_code=" + code);
            // Both branches send rc_command and fun_code. The values of studyCode and code are
            // appended as given.
            f.add("ui=0");
        } else {
            f.add("rc_command=" + studyCode);
            // For an edit, the studyId is sent in the rid field, not ctrl.getRid().
            f.add("rid=" + ctrl.getStudyId());
            f.add("fun_code=" + code);
        }
        String data = httpUtil.postMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<StudyResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * The parentId is sent under the same areaId key that getProvidersByAreaId uses, here as an
     * int.
     */
    public BaseR<AreaResult> getAreas(int parentId) {
        BaseR<AreaResult> r;
        String action = "areas";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("areaId=" + parentId);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<AreaResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * Two-argument match through the match1 action. This overload takes no model id.
     */
    public BaseR<MatchingResult> getMatchingResult(int code, int bid) {
        BaseR<MatchingResult> r;
        String action = "match1";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("tid=" + code);
        f.add("bid=" + bid);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<MatchingResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * For code 7 the result is built from the remotes listing; any other code queries match2 with
     * modelId sent as gid. When code is 7 and the listing returns null, no data or a total of 0 or
     * less, r stays null and the method returns null, so callers must check for null as well as
     * the error code.
     */
    public BaseR<MatchingResult> getMatchingResult(int code, int bid, int modelId) {
        BaseR<MatchingResult> r = null;
        try {
            if (code == 7) {
                BaseR<RcMatchResult> rcM = getRemoteMatched(code, bid);
                if (rcM != null && rcM.getData() != null && rcM.getData().getTotal() > 0) {
                    r = new BaseR<>();
                    MatchingResult result = new MatchingResult();
                    result.setTotal(rcM.getData().getTotal());
                    // The array size comes from the reported total, not from the list length. With
                    // a total of 3 and two entries, slot 2 stays null. With more entries than the
                    // total, the write past the end throws and is turned into error -2.
                    MatchingData[] datas = new MatchingData[result.getTotal()];
                    int next = 0;
                    for (RcMatch data : rcM.getData().getResult()) {
                        MatchingData data1 = new MatchingData();
                        // Only the rc_id and order_no of each RcMatch are carried over into the
                        // MatchingData entries.
                        data1.setRid(data.getRc_id());
                        data1.setOrderNo(data.getOrder_no());
                        datas[next++] = data1;
                    }
                    result.setResult(datas);
                    r.setData(result);
                }
            } else {
                String action = "match2";
                String url = getPostUrl(action);
                List<String> f = new ArrayList<>();
                f.add("tid=" + code);
                f.add("bid=" + bid);
                f.add("gid=" + modelId);
                String data = httpUtil.getMethod(url, f, action);
                r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<MatchingResult>>() {
                }.getType());
            }
        } catch (Exception e) {
            // The catch covers the HTTP call too in this method, unlike the others, because the
            // request is made inside the try.
            Log.e(TAG, e.getMessage());

            r = new BaseR<>();
            // A fixed prefix is used because the action variable exists only inside the else
            // branch.
            String msg = "getMatchingResult" + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * Lists remotes for a bid and tid pair. The three-argument getMatchingResult uses this for
     * code 7.
     */
    public BaseR<RcMatchResult> getRemoteMatched(int code, int bid) {
        BaseR<RcMatchResult> r;
        String action = "remotes";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("bid=" + bid);
        f.add("tid=" + code);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<RcMatchResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * After the typed parse, the raw reply is parsed again as a JSONObject. The typed data and
     * that object both go to RemoteCtrl.parseJs. If the raw parse fails, res stays null, is still
     * passed on, and only a Logger line records it.
     */
    public BaseR<RemoteCtrl> getRemoteMatched(String mac, int code, int bid, String deviceId) {
        BaseR<RemoteCtrl> r;
        String action = "rfMatch";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("mac=" + mac);
        f.add("bid=" + bid);
        f.add("tid=" + code);
        f.add("deviceId=" + deviceId);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<RemoteCtrl>>() {
            }.getType());
            JSONObject res = null;
            try {
                res = new JSONObject(data);
            } catch (JSONException e) {
                Logger.e("json error:" + e.getMessage());
            }
            // Whatever parseJs returns, including null, replaces the typed data in r.
            RemoteCtrl ctrl = RemoteCtrl.parseJs(r.getData(), res);
            if (ctrl != null) {
                // These fields copy the request inputs onto the returned controller (rf is fixed
                // to "1"), so the caller gets them back with the reply; a null ctrl skips this.
                ctrl.setRf("1");
                ctrl.setBe_rc_type(code);
                ctrl.setDevice_id(deviceId);
                ctrl.setBid(bid);
            }
            r.setData(ctrl);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }


    /**
     * Sends an empty parameter list rather than null, unlike getDeviceType.
     */
    public BaseR<DidResult> getDid() {
        BaseR<DidResult> r;
        String action = "did";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();

        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<DidResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * The data is parsed as a HashMap from string keys to KeyValue entries. aliasListV2 uses the
     * same action name on the v3 prefix.
     */
    public BaseR<HashMap<String, KeyValue>> getAliceList(int code) {
        BaseR<HashMap<String, KeyValue>> r;
        String action = "aliasList";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("tid=" + code);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<HashMap<String, KeyValue>>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * Same placeList action as the voiceModel overload below, but with no parameters and parsed as
     * a list of Room.
     */
    public BaseR<List<Room>> getPlaceList() {
        BaseR<List<Room>> r;
        String action = "placeList";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();

        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<List<Room>>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * The bid argument is sent under the tid key. The reply goes through the same parseJs step as
     * the rfMatch lookup, but no extra fields are set afterwards.
     */
    public BaseR<RemoteCtrl> remoteInfo(String rid, int bid) {
        BaseR<RemoteCtrl> r;
        String action = "remoteCmds";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("rid=" + rid);
        f.add("tid=" + bid);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<RemoteCtrl>>() {
            }.getType());
            JSONObject res = null;
            try {
                res = new JSONObject(data);
            } catch (JSONException e) {
                Logger.e("json error:" + e.getMessage());
            }
            // A JSONObject failure only logs, so parseJs can receive null for res here too.
            RemoteCtrl ctrl = RemoteCtrl.parseJs(r.getData(), res);
            r.setData(ctrl);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * Both long timestamps are sent as decimal text in timeBegin and timeEnd. unit and did are
     * passed through unchanged.
     */
    public BaseR<List<AirPowerResult>> powerQuery(String did, String unit, long start, long end) {
        BaseR<List<AirPowerResult>> r;
        String action = "powerQuery";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("did=" + did);
        f.add("unit=" + unit);
        f.add("timeBegin=" + start);
        f.add("timeEnd=" + end);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<List<AirPowerResult>>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    //获得语音口令文本
    public BaseR<List<String>> getVoiceOrderList(String tid, String voiceModel) {
        // Both arguments are strings here, so tid is sent exactly as the caller formats it.
        BaseR<List<String>> r;
        String action = "voiceCommands";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("tid=" + tid);
        f.add("voiceModel=" + voiceModel);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<List<String>>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * Shares the aliasList action name with getAliceList. This is the only call on the v3 prefix,
     * it adds voiceModel, and it parses into AliasListResult.
     */
    public BaseR<AliasListResult> aliasListV2(int typeId, String voiceModel) {
        BaseR<AliasListResult> r;
        String action = "aliasList";
        String url = getPostUrl(action, 3);
        List<String> f = new ArrayList<>();
        f.add("tid=" + typeId);
        f.add("voiceModel=" + voiceModel);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<AliasListResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    //按语音平台获取空间列表
    public BaseR<List<AliPList>> getPlaceList(String voiceModel) {
        // Same action as the no-argument getPlaceList, but filtered by voiceModel and parsed into
        // AliPList entries.
        BaseR<List<AliPList>> r;
        String action = "placeList";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("voiceModel=" + voiceModel);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<List<AliPList>>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }


    /**
     * The raw reply text is stored under the "rf_pro" key with Hawk and logged before parsing. It
     * is stored even when parsing fails afterwards.
     */
    public BaseR<List<ReceiveModeResult.ResultBean>> getProtocolBrand() {
        BaseR<List<ReceiveModeResult.ResultBean>> r;
        String action = "rfProtocolBrand";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();

        String data = httpUtil.getMethod(url, f, action);
        Hawk.put("rf_pro", data);
        Logger.e(data);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<List<ReceiveModeResult.ResultBean>>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * The id argument is sent as mac, bId as tid and n as num.
     */
    public BaseR<GfskMacResult> getProduceMac(String id, int bId, int n) {
        BaseR<GfskMacResult> r;
        String action = "produceMac";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("mac=" + id);
        f.add("tid=" + bId);
        f.add("num=" + n);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<GfskMacResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }


    /**
     * One of the three POST requests in this class, along with init and the learn upload/edit.
     * Note that bId goes to tid and did goes to bid.
     */
    public BaseR<CreateGfskResult> rfOsmV2(String mac, int bId, int did, int n, String deviceId) {
        BaseR<CreateGfskResult> r;
        String action = "rfosmV2";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("mac=" + mac);
        f.add("tid=" + bId);
        f.add("bid=" + did);
        f.add("num=" + n);
        f.add("deviceId=" + deviceId);
        String data = httpUtil.postMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<CreateGfskResult>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }

    /**
     * Argument names and keys are crossed: did is sent as tid and bId as bid, in the same way as
     * rfosmV2.
     */
    public BaseR<List<RfModels>> getModels(int did, int bId) {
        BaseR<List<RfModels>> r;
        String action = "rfModels";
        String url = getPostUrl(action);
        List<String> f = new ArrayList<>();
        f.add("bid=" + bId);
        f.add("tid=" + did);
        String data = httpUtil.getMethod(url, f, action);
        try {
            r = JsonUtil.parseObjecta(data, new TypeToken<BaseR<List<RfModels>>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            r = new BaseR<>();
            String msg = action + e.getMessage();
            r.setMessage(msg);
            r.setErrorCode(-2);
        }
        return r;
    }


}
