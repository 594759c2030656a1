/*
 * Turns raw text messages from devices into typed SDK events. parseMsg drops a message repeated
 * within a second, picks a handler by substring checks on the text, parses it with Gson and hands
 * the result to Yaokan.instance().onBBC. For learned-code results it uploads the code using the
 * key and RemoteCtrl set earlier through setKey and setRemoteCtrl, then clears the RemoteCtrl. The
 * two notify methods turn device online and offline changes into events, and an online change can
 * also finish a pending network configuration.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.dorlavex.yaokansdk.Contants;
import com.dorlavex.yaokansdk.R;
import com.dorlavex.yaokansdk.callback.DeviceCallBack;
import com.dorlavex.yaokansdk.callback.YaokanSDKListener;
import com.dorlavex.yaokansdk.model.AirPower;
import com.dorlavex.yaokansdk.model.AirStatus;
import com.dorlavex.yaokansdk.model.AppleStudyResult;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.BigAppleCtrlList;
import com.dorlavex.yaokansdk.model.BindRFResult;
import com.dorlavex.yaokansdk.model.CheckVersionResult;
import com.dorlavex.yaokansdk.model.CtrlStatus;
import com.dorlavex.yaokansdk.model.CtrlSynStatus;
import com.dorlavex.yaokansdk.model.CtrlSynStatusStatus;
import com.dorlavex.yaokansdk.model.DeviceResult;
import com.dorlavex.yaokansdk.model.DownloadResult;
import com.dorlavex.yaokansdk.model.GfskStatus;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.LanDevice;
import com.dorlavex.yaokansdk.model.MpeBindResult;
import com.dorlavex.yaokansdk.model.MpeStatusReport;
import com.dorlavex.yaokansdk.model.ProgressResult;
import com.dorlavex.yaokansdk.model.RemoteCtrl;
import com.dorlavex.yaokansdk.model.RoomResult;
import com.dorlavex.yaokansdk.model.SetKeepAliveResult;
import com.dorlavex.yaokansdk.model.SetVoiceResult;
import com.dorlavex.yaokansdk.model.SmartConfigResult;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.dorlavex.yaokansdk.model.UpdateKeyMsg;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.dorlavex.yaokansdk.utils.Logger;
import com.dorlavex.yk.YKTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseManager {
    /**
     * Name of the key being learned; it goes into the upload payload and the StudySuccess message,
     * and parseMsg never clears it.
     */
    String key;
    /**
     * Remote that the next learned code is uploaded for; parseMsg sets it to null after each
     * upload attempt, so each setRemoteCtrl call covers one study result.
     */
    RemoteCtrl remoteCtrl;
    Application ctx;
    List<DeviceCallBack> callBacks = new ArrayList<>();
    /**
     * Passed to onBBC only for status, MPE, registration-error and AirStatus events; the other
     * events pass null.
     */
    YaokanSDKListener sdkListener;
    Gson gson = new Gson();

    /**
     * Used only by the study branch of parseMsg to upload a learned code and get back its id.
     */
    YkanIRInterfaceImpl irInterface = new YkanIRInterfaceImpl();

    public BaseManager() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRemoteCtrl(RemoteCtrl remoteCtrl) {
        this.remoteCtrl = remoteCtrl;
    }

    /**
     * Handles one message: mac names the sender, topic is used only in the log tag, msg is the
     * payload. An empty msg or mac does nothing. Branches are tested in order and the first
     * substring match wins, so a payload that matches two checks is handled only by the earlier
     * one.
     */
    void parseMsg(String mac, String topic, String msg) {
            String suffix = topic + "_" + mac;
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(mac) ) {
                // A 16-character mac is mapped through the WAN manager when an instance exists;
                // any other mac, or any mac when there is no instance, is used unchanged as mac2
                // in every event.
                String mac2 = mac.length() == 16 && WANManager.instanceWANManager() != null ? WANManager.instanceWANManager().getMac(mac) : mac;
                // Removing CR and LF makes the dedup comparison and the substring checks see the
                // same single-line text whatever line endings the device sent.
                String content = msg.replaceAll("\r", "").replaceAll("\n", "");
                long time = System.currentTimeMillis();

                // the same message repeated within a second is ignored
                if (!Contants.lastString.equals(content) || time - Contants.lastTime >= 1000) {
                    // Contants.lastString and lastTime are static, so this dedup is shared by
                    // every manager instance and every device: the same text from two devices
                    // within a second is handled only once.
                    Logger.e(suffix, content);
                    Contants.lastTime = time;
                    Contants.lastString = content;

                    // downloadrid is tested before every other type, so such a payload never
                    // reaches the later checks.
                    if (!content.contains("\"type\":\"downloadrid\"")) {
                        if (content.contains("\"type\":\"delrid\"")) {
                            // A delrid reply is parsed as a DeviceResult, tagged with the resolved
                            // mac and forwarded as DelAppleCtrl together with its JSON.
                            DeviceResult result = this.gson.fromJson(content, DeviceResult.class);
                            if (result != null) {
                                result.setMac(mac2);
                                Yaokan.instance().onBBC(MsgType.DelAppleCtrl, new YkMessage(0, (new Gson()).toJson(result), result, mac2), null);
                            }
                        } else {
                            BigAppleCtrlList appleCtrlList;
                            if (content.contains("\"type\":\"readrid\"")) {
                                // Each data row is an Object array. Gson reads JSON numbers inside
                                // Object arrays as Double, which is why element 2 is cast to
                                // Double before intValue.
                                appleCtrlList = this.gson.fromJson(content, BigAppleCtrlList.class);
                                if (appleCtrlList != null) {
                                    appleCtrlList.setMac(mac2);
                                    List tmpArray = new ArrayList();
                                    if (appleCtrlList.getData() != null && appleCtrlList.getData().length > 0) {
                                        for(int k = 0; k < appleCtrlList.getData().length; ++k) {
                                            Object[] subData = appleCtrlList.getData()[k];
                                            // Rows shorter than 4 elements are skipped; only
                                            // element 0 (as the id) and element 2 (as an int) are
                                            // used.
                                            if (subData != null && subData.length >= 4) {
                                                CtrlStatus ctrlStatus = new CtrlStatus((String)subData[0], ((Double)subData[2]).intValue());
                                                // Duplicate rows are dropped using
                                                // CtrlStatus.equals, so the list keeps the first
                                                // occurrence in row order.
                                                if (!tmpArray.contains(ctrlStatus)) {
                                                    tmpArray.add(ctrlStatus);
                                                }
                                            }
                                        }
                                    }

                                    // An AppleCtrlList event is sent even when no rows qualify;
                                    // the list is then empty.
                                    Yaokan.instance().onBBC(MsgType.AppleCtrlList, new YkMessage(0, "", tmpArray, mac2), null);
                                }
                            } else if (content.contains("\"type\":\"ir_mode\"")) {
                                // An ir_mode reply becomes a BindRFResult event. The delrid and
                                // readrid branches also skip a null parse, but the voice_time and
                                // set_volume branches below forward whatever Gson returns.
                                BindRFResult result = this.gson.fromJson(content, BindRFResult.class);
                                if (result != null) {
                                    result.setMac(mac2);
                                    Yaokan.instance().onBBC(MsgType.BindRFResult, new YkMessage(0, (new Gson()).toJson(result), result), null);
                                }
                            } else if (content.contains("\"type\":\"voice_time\"")) {
                                SetKeepAliveResult result = this.gson.fromJson(content, SetKeepAliveResult.class);
                                Yaokan.instance().onBBC(MsgType.SetKeepAliveResult, new YkMessage(0, content, result), null);
                            } else if (content.contains("\"type\":\"set_volume\"")) {
                                SetVoiceResult result = this.gson.fromJson(content, SetVoiceResult.class);
                                Yaokan.instance().onBBC(MsgType.setVoiceResult, new YkMessage(0, content, result), null);
                            } else if (content.contains("\"type\":\"report_status\"")) {
                                CtrlSynStatus ctrlSynStatus = this.gson.fromJson(content, CtrlSynStatus.class);
                                // A status report counts only if it names a rc_id that the SDK
                                // already holds (hasRidRc) and carries at least one status entry;
                                // otherwise nothing is sent.
                                if (ctrlSynStatus != null && !TextUtils.isEmpty(ctrlSynStatus.getRc_id()) && Yaokan.instance().hasRidRc(ctrlSynStatus.getRc_id()) && ctrlSynStatus.getStatus() != null && ctrlSynStatus.getStatus().length > 0) {
                                    AirStatus airStatus = null;
                                    String ac_status_str = "";
                                    boolean isOpen = false;

                                    // Entries are scanned in order, so a later power entry
                                    // overrides an earlier one and the last non-empty ac_status
                                    // wins. Only the exact text "1" means open.
                                    for(int i = 0; i < ctrlSynStatus.getStatus().length; ++i) {
                                        CtrlSynStatusStatus ctrlSynStatusStatus = ctrlSynStatus.getStatus()[i];
                                        if ("power".equals(ctrlSynStatusStatus.getKey())) {
                                            isOpen = "1".equals(ctrlSynStatusStatus.getStatus());
                                        }

                                        if ("ac_status".equals(ctrlSynStatusStatus.getKey()) && !TextUtils.isEmpty(ctrlSynStatusStatus.getStatus())) {
                                            ac_status_str = ctrlSynStatusStatus.getStatus();
                                        }
                                    }

                                    if (!TextUtils.isEmpty(ac_status_str)) {
                                        // short status codes are expanded to readable values
                                        String[] ac_status_array = ac_status_str.split("_");
                                        // Example: "h_s2_26_u1_l0" becomes
                                        // ["hot","2","26","verticalOn","horizontalOff"]. Codes
                                        // that are not in a switch are kept as they are.
                                        if (ac_status_array.length > 0 && !TextUtils.isEmpty(ac_status_array[0])) {
                                            switch(ac_status_array[0]) {
                                                case "a":
                                                    ac_status_array[0] = "auto";
                                                    break;
                                                case "h":
                                                    ac_status_array[0] = "hot";
                                                    break;
                                                case "r":
                                                    ac_status_array[0] = "cold";
                                                    break;
                                                case "d":
                                                    ac_status_array[0] = "dry";
                                                    break;
                                                case "w":
                                                    ac_status_array[0] = "wind";
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        // The second field is a speed code; only s0 to s3 are
                                        // rewritten, to their digit.
                                        if (ac_status_array.length > 1 && !TextUtils.isEmpty(ac_status_array[1])) {

                                            switch(ac_status_array[1]) {
                                                case "s0":
                                                    ac_status_array[1] = "0";
                                                    break;
                                                case "s1":
                                                    ac_status_array[1] = "1";
                                                    break;
                                                case "s2":
                                                    ac_status_array[1] = "2";
                                                    break;
                                                case "s3":
                                                    ac_status_array[1] = "3";
                                            }
                                        }

                                        // Index 2 is never rewritten, so that field passes through
                                        // as the device sent it.
                                        if (ac_status_array.length > 3 && !TextUtils.isEmpty(ac_status_array[3])) {
                                                switch(ac_status_array[3]) {
                                                    case "u0":
                                                        ac_status_array[3] = "verticalOff";
                                                        break;
                                                    case "u1":
                                                        ac_status_array[3] = "verticalOn";
                                                }
                                        }

                                        // Fields past index 4 are passed on untouched in the
                                        // array.
                                        if (ac_status_array.length > 4 && !TextUtils.isEmpty(ac_status_array[4])) {
                                                switch(ac_status_array[4]) {
                                                    case "l0":
                                                        ac_status_array[4] = "horizontalOff";
                                                        break;
                                                    case "l1":
                                                        ac_status_array[4] = "horizontalOn";
                                                }
                                        }

                                        // The AirStatus carries the whole rewritten array, the
                                        // power flag and the rc_id, and goes to sdkListener as
                                        // well.
                                        airStatus = new AirStatus();
                                        airStatus.setOpen(isOpen);
                                        airStatus.setStatus(ac_status_array);
                                        airStatus.setRid(ctrlSynStatus.getRc_id());
                                        Yaokan.instance().onBBC(MsgType.CtrlStatus, new YkMessage(0, "", airStatus), this.sdkListener);
                                    } else {
                                        // Without an ac_status entry the event still reports power
                                        // and rc_id, but no status array is set.
                                        airStatus = new AirStatus();
                                        airStatus.setOpen(isOpen);
                                        airStatus.setRid(ctrlSynStatus.getRc_id());
                                        Yaokan.instance().onBBC(MsgType.CtrlStatus, new YkMessage(0, "", airStatus), this.sdkListener);
                                    }
                                }
                            } else if (content.contains("{") && content.contains("MPE_BIND_RESULT")) {
                                // MPE bind and status payloads are recognised by their marker text
                                // rather than a type field, and are forwarded to sdkListener.
                                MpeBindResult mpeBindResult = this.gson.fromJson(content, MpeBindResult.class);
                                Yaokan.instance().onBBC(MsgType.MpeBindResult, new YkMessage(0, "", mpeBindResult), this.sdkListener);
                            } else if (content.contains("{") && content.contains("MPE_STATUS_REPORT")) {
                                MpeStatusReport mpeStatusReport = this.gson.fromJson(content, MpeStatusReport.class);
                                Yaokan.instance().onBBC(MsgType.MpeStatusReport, new YkMessage(0, "", mpeStatusReport), this.sdkListener);
                            } else if (content.contains("{") && content.contains("powerCon")) {
                                // Power-consumption payloads are only stored through DBUtils under
                                // the resolved mac; no event is sent.
                                AirPower airPower = this.gson.fromJson(content, AirPower.class);
                                airPower.setMac(mac2);
                                DBUtils.saveAirPower(airPower);
                            } else if (content.contains("{") && content.contains("otaversion")) {
                                CheckVersionResult checkVersionResult = this.gson.fromJson(content, CheckVersionResult.class);
                                // Only this exact otaversion text is treated as a failure; any
                                // other value, including an empty one, goes out as otaVersion.
                                if (checkVersionResult != null && "get ota version fail".equals(checkVersionResult.getOtaversion())) {
                                    Yaokan.instance().onBBC(MsgType.getOtaVersionFail, new YkMessage(0, (new Gson()).toJson(checkVersionResult), checkVersionResult, mac2), null);
                                } else {
                                    Yaokan.instance().onBBC(MsgType.otaVersion, new YkMessage(0, (new Gson()).toJson(checkVersionResult), checkVersionResult, mac2), null);
                                }
                            } else if (content.contains("{") && content.contains("zhuce data ok")) {
                                // registration confirmed, nothing to report
                            } else {
                                // A registration error becomes a failed SmartConfigResult with
                                // errcode -5, and the YkMessage uses the same code. Its mac field
                                // holds the marker HARD_REGISTER_ERROR, not a device mac.
                                if (content.contains("{") && content.contains("zhuce data error")) {
                                    SmartConfigResult result = new SmartConfigResult();
                                    result.setErrcode(-5);
                                    result.setMac("HARD_REGISTER_ERROR");
                                    result.setResult(false);
                                    Yaokan.instance().onBBC(MsgType.SmartConfigResult, new YkMessage(-5, (new Gson()).toJson(result), result), this.sdkListener);
                                } else if (!content.contains("\"type\":\"IR\"") && !content.contains("\"type\":\"433\"") && !content.contains("\"type\":\"315\"") && !content.contains("\"type\":\"OTHER\"")) {
                                    DownloadResult downloadResult;
                                    // The download text is checked in order: start, then sucess,
                                    // then fail, then progress. A value containing two of these
                                    // words takes the first match.
                                    if (content.contains("{") && content.contains("download")) {
                                        downloadResult = (new Gson()).fromJson(content, DownloadResult.class);
                                        if (downloadResult != null && !TextUtils.isEmpty(downloadResult.getDownload())) {
                                            if (downloadResult.getDownload().contains("start")) {
                                                Yaokan.instance().onBBC(MsgType.UpdateStart, new YkMessage(0, "download start", new ProgressResult(mac2, "0%"), mac2), null);
                                            } else if (downloadResult.getDownload().contains("sucess")) {
                                                Yaokan.instance().onBBC(MsgType.UpdateSuc, new YkMessage(0, "download suc", new ProgressResult(mac2, "100%"), mac2), null);
                                            } else if (downloadResult.getDownload().contains("fail")) {
                                                Yaokan.instance().onBBC(MsgType.UpdateFail, new YkMessage(0, "download fail", new ProgressResult(mac2, "0%"), mac2), null);
                                            } else if (downloadResult.getDownload().contains("progress")) {
                                                // A progress value must split on ':' into exactly
                                                // two parts; for example "progress:45%" reports
                                                // "45%". Any other shape sends nothing.
                                                String progress = downloadResult.getDownload();
                                                if (!TextUtils.isEmpty(progress)) {
                                                    String[] array = progress.split(":");
                                                    if (array != null && array.length == 2) {
                                                        Yaokan.instance().onBBC(MsgType.UpdateProgress, new YkMessage(0, "download progress", new ProgressResult(mac2, array[1]), mac2), null);
                                                    }
                                                }
                                            }
                                        }
                                    } else if (content.contains("\"type\":\"updata\"")) {
                                        // An updata payload is parsed into a RoomResult and
                                        // forwarded as RoomUpdate with the resolved mac.
                                        RoomResult result = new Gson().fromJson(content,RoomResult.class);
                                        Yaokan.instance().onBBC(MsgType.RoomUpdate, new YkMessage(0, "", result, mac2), null);
                                    } else if (!content.contains("{")) {
                                        // Text with no '{' is taken as encoded and run through
                                        // YKTools.decode with mode 5; the decoded text is then
                                        // classified the same way, by substring.
                                        String rawCode = (new YKTools()).decode(5, content).trim();
                                        if (!TextUtils.isEmpty(rawCode)) {
                                            if (rawCode.contains("\"type\":\"3\"")) {
                                                // A decoded payload whose type is "3" becomes a
                                                // GfskStatus event. This check comes before the
                                                // hardware-info check.
                                                GfskStatus gfskStatus = this.gson.fromJson(rawCode, GfskStatus.class);
                                                Yaokan.instance().onBBC(MsgType.GfskStatus, new YkMessage(0, "", gfskStatus), null);
                                            } else if (!TextUtils.isEmpty(rawCode) && rawCode.contains("mac") && rawCode.contains("ip") && rawCode.contains("signal")) {
                                                Logger.e(rawCode);
                                                // Decoded text mentioning mac, ip and signal is
                                                // parsed as HardInfo. A missing led defaults to "01"
                                                // before the event is sent.
                                                HardInfo hardInfo = (new Gson()).fromJson(rawCode, HardInfo.class);
                                                if (TextUtils.isEmpty(hardInfo.getLed())) {
                                                    hardInfo.setLed("01");
                                                }

                                                // Hawk keys add the upper-cased device mac to a
                                                // fixed prefix, so later lookups must also use the
                                                // upper-cased mac. Name and voice model are stored
                                                // before the DeviceInfo event is sent.
                                                Hawk.put("S_RECEIVE_MODE" + hardInfo.getMac().toUpperCase(), hardInfo.getName());
                                                if (TextUtils.isEmpty(hardInfo.getVoiceModel())) {
                                                    // A missing voice model is stored as "qyv1", so the
                                                    // VOICE_VERSION key is always written for a reported
                                                    // device.
                                                    Hawk.put("VOICE_VERSION" + hardInfo.getMac().toUpperCase(), "qyv1");
                                                } else {
                                                    Hawk.put("VOICE_VERSION" + hardInfo.getMac().toUpperCase(), hardInfo.getVoiceModel());
                                                }

                                                Yaokan.instance().onBBC(MsgType.DeviceInfo, new YkMessage(0, (new Gson()).toJson(hardInfo), hardInfo, mac2), null);
                                            }
                                        }
                                    }
                                } else {
                                    // A learned-code result. A null parse or empty data reports
                                    // StudyError -1. The codes in this branch are: -2 decode
                                    // empty, -3 key empty, -4 RemoteCtrl null, -5 exception, -6
                                    // upload returned no data.
                                    AppleStudyResult appleStudyResult = (new Gson()).fromJson(content, AppleStudyResult.class);
                                    if (appleStudyResult != null && !TextUtils.isEmpty(appleStudyResult.getData())) {
                                        String encode = "";
                                        String arg = "";
                                        String json;
                                        // For OTHER, the whole data field is decoded, and the
                                        // upload type (json) and encode are fixed to "10" and
                                        // "02".
                                        if ("OTHER".equals(appleStudyResult.getType())) {
                                            arg = (new YKTools()).decode(5, appleStudyResult.getData());
                                            arg = arg.trim();

                                            // strip trailing zeros
                                            int k;
                                            // Scans from the end to find the last non-'0'
                                            // character and cuts there; for example "A1B2C000"
                                            // becomes "A1B2C". If every character is '0' the loop
                                            // ends without a match and the text is left unchanged.
                                            for(k = arg.length(); k > 0; --k) {
                                                if (arg.charAt(k - 1) != '0') {
                                                    arg = arg.substring(0, k);
                                                    break;
                                                }
                                            }

                                            // Odd-length text is padded with one '0' to whole hex
                                            // bytes; for example "A1B2C" becomes "A1B2C0".
                                            if (arg.length() % 2 == 1) {
                                                arg = arg + "0";
                                            }

                                            // A leading "0600" is dropped before counting. Both
                                            // branches then count the bytes, format the count as
                                            // two upper-case hex digits (3 bytes gives "03"), and
                                            // put a fixed header and that count in front of the
                                            // code.
                                            if (arg.startsWith("0600")) {
                                                arg = arg.substring(4);
                                                // A count above 255 bytes gives three or more hex
                                                // digits, because only a single digit is padded.
                                                String hex = Integer.toHexString(arg.length() / 2).toUpperCase();
                                                if (hex.length() == 1) {
                                                    hex = "0" + hex;
                                                }

                                                arg = "0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F" + hex + arg;
                                            } else {
                                                String hex = Integer.toHexString(arg.length() / 2).toUpperCase();
                                                if (hex.length() == 1) {
                                                    hex = "0" + hex;
                                                }

                                                arg = "0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F" + hex + arg;
                                            }
                                            json = "10";
                                            encode = "02";
                                        } else {
                                            // For other types the first two characters of data are
                                            // the encode value, and the rest is decoded below.
                                            encode = appleStudyResult.getData().substring(0, 2);
                                            if (!"315".equals(appleStudyResult.getType()) && !"433".equals(appleStudyResult.getType())) {
                                                json = "";
                                            } else {
                                                String code;
                                                // For 315 and 433, encode 03 or 05 maps to 01, 04 or
                                                // 06 maps to 02, and other values stay as they are.
                                                // json keeps the unmapped value. Example: "05" gives
                                                // json "05" and encode "01".
                                                if ("03".equals(encode) || "05".equals(encode)) {
                                                    code = "01";
                                                } else if ("04".equals(encode) || "06".equals(encode)) {
                                                    code = "02";
                                                } else {
                                                    code = encode;
                                                }

                                                json = encode;
                                                // For a remote whose bid is 3168, json is "1608"
                                                // when the mapped code is "01" and "1708" otherwise,
                                                // instead of the raw encode.
                                                if (this.remoteCtrl != null && this.remoteCtrl.getBid() == 3168) {
                                                    if ("01".equals(code)) {
                                                        json = "1608";
                                                    } else {
                                                        json = "1708";
                                                    }
                                                }
                                                encode = code;
                                            }

                                            // For IR, json equals the first two characters of
                                            // data, and encode is not remapped.
                                            if ("IR".equals(appleStudyResult.getType())) {
                                                json = encode;
                                            }

                                            // Only the part after the two-character encode prefix
                                            // is decoded.
                                            String src = appleStudyResult.getData().substring(2);
                                            arg = (new YKTools()).decode(5, src);
                                        }

                                        // An empty decode result reports StudyError -2. Trimming
                                        // happens only after this check, so text made only of
                                        // spaces passes it.
                                        if (!TextUtils.isEmpty(arg)) {
                                            arg = arg.trim();
                                            // Both a RemoteCtrl and a key are needed. If
                                            // RemoteCtrl is null, -4 is reported before any key
                                            // check, so a missing key gives -3 only when a
                                            // RemoteCtrl is set.
                                            if (this.remoteCtrl != null && !TextUtils.isEmpty(this.key)) {
                                                try {
                                                    JSONObject params = new JSONObject();
                                                    params.put("key", this.key);
                                                    // encode must parse as an integer, so "02" becomes
                                                    // 2. A non-numeric value throws, and the catch below
                                                    // reports StudyError -5.
                                                    params.put("encode", Integer.valueOf(encode));
                                                    params.put("src", (new YKTools()).encode(6, arg));
                                                    JSONObject object = new JSONObject();
                                                    object.put(this.key, params);

                                                    // A 16-character mac is replaced by the mac of the
                                                    // matching WAN device when one is found; the new
                                                    // value is also used in the events below and in the
                                                    // catch.
                                                    if (mac2.length() == 16) {
                                                        YkDevice dev = WANManager.instanceWANManager().getWanDevices(mac2);
                                                        if (dev != null && !TextUtils.isEmpty(dev.getMac())) {
                                                            mac2 = dev.getMac();
                                                        }
                                                    }

                                                    // The payload is {key: {key, encode, src}} as JSON,
                                                    // Base64-encoded with default flags and with the
                                                    // inserted newlines removed, then uploaded with json
                                                    // as the type argument.
                                                    BaseR<StudyResult> result = this.irInterface.uploadLearnRemote(mac2, this.remoteCtrl, Base64.encodeToString(object.toString().getBytes(), 0).replaceAll("\n", ""), json);
                                                    if (result != null && result.getData() != null) {
                                                        // When json is "01" or "02" the remote's rid is left
                                                        // alone and not persisted; for any other type the
                                                        // returned id becomes the rid and the remote is
                                                        // updated.
                                                        if (!"01".equals(json) && !"02".equals(json)) {
                                                            this.remoteCtrl.setRid(result.getData().getId());
                                                            this.remoteCtrl.update(this.remoteCtrl.getId());
                                                        }
                                                        // Whatever the type, the returned id is stored as
                                                        // the study id and in the DB, published on
                                                        // cache/update with the key, and reported as
                                                        // StudySuccess. Any reverse entry for this key is
                                                        // then deleted.
                                                        this.remoteCtrl.setStudyId(result.getData().getId());

                                                        DBUtils.updateRcRid(this.remoteCtrl.getUuid(), result.getData().getId());
                                                        WANManager.instanceWANManager().publishMessage("cache/update", (new Gson()).toJson(new UpdateKeyMsg(result.getData().getId(), this.key)));
                                                        Yaokan.instance().onBBC(MsgType.StudySuccess, new YkMessage(0, this.key, this.remoteCtrl, mac2), null);
                                                        if (DBUtils.isContainR(this.remoteCtrl.getUuid(), this.key)) {
                                                            DBUtils.deleteReverseKey(this.remoteCtrl.getUuid(), this.key);
                                                        }
                                                    } else {
                                                        // A result without data is logged to the crash log
                                                        // with the mac, the payload and the type, then
                                                        // reported as StudyError -6.
                                                        DBUtils.saveCrashLog("Study", mac2 + " " + object.toString() + " " + json);
                                                        Yaokan.instance().onBBC(MsgType.StudyError, new YkMessage(-6, "upload fail", null, mac2), null);
                                                    }
                                                } catch (Exception e) {
                                                    // Any failure in building, uploading or storing is
                                                    // logged and reported as StudyError -5 with the
                                                    // exception message.
                                                    Logger.e(e.getMessage());
                                                    DBUtils.saveCrashLog("Study", e.getMessage());
                                                    Yaokan.instance().onBBC(MsgType.StudyError, new YkMessage(-5, e.getMessage(), null, mac2), null);
                                                }

                                                // Cleared on success and on failure alike, so a
                                                // second study result without a new setRemoteCtrl
                                                // call gets StudyError -4.
                                                this.remoteCtrl = null;
                                            } else if (this.remoteCtrl == null) {
                                                Yaokan.instance().onBBC(MsgType.StudyError, new YkMessage(-4, "RemoteCtrl is null", null, mac2), null);
                                            } else if (TextUtils.isEmpty(this.key)) {
                                                Yaokan.instance().onBBC(MsgType.StudyError, new YkMessage(-3, "key is empty", null, mac2), null);
                                            }
                                        } else {
                                            Yaokan.instance().onBBC(MsgType.StudyError, new YkMessage(-2, "decode error", null, mac2), null);
                                        }
                                    } else {
                                        Yaokan.instance().onBBC(MsgType.StudyError, new YkMessage(-1, "study result is null", null, mac2), null);
                                    }
                                }
                            }
                        }
                    } else {
                        // A downloadrid reply is parsed as a DeviceResult, tagged with the
                        // resolved mac and forwarded as DownloadCode with its JSON.
                        DeviceResult result = this.gson.fromJson(content, DeviceResult.class);
                        if (result != null) {
                            result.setMac(mac2);
                            Yaokan.instance().onBBC(MsgType.DownloadCode, new YkMessage(0, (new Gson()).toJson(result), result, mac2), null);
                        }
                    }
                } else {
                    // A suppressed repeat still moves lastTime forward, so text repeated less than
                    // a second apart stays suppressed. For example, copies at 0, 600 and 1200 ms:
                    // only the first is handled.
                    Contants.lastTime = time;
                    Logger.e(suffix, "return :" + content);
                }
            }

    }

    public void setSdkListener(YaokanSDKListener listener) {
        this.sdkListener = listener;
    }

    /**
     * Sends a DeviceInfo event built from an empty HardInfo; it uses the two-argument YkMessage,
     * so no mac is attached.
     */
    public void t() {
        HardInfo hardInfo = new HardInfo();
        Yaokan.instance().onBBC(MsgType.DeviceInfo, new YkMessage(0, (new Gson()).toJson(hardInfo)), null);
    }

    /**
     * A LAN device going offline is reported only when the WAN manager has no device with its did;
     * a LAN device coming online sends nothing here.
     */
    public void notify(LanDevice device, boolean online) {
        YkDevice device2 = device.transToDevice();
        if (!online && WANManager.instanceWANManager(this.ctx, Yaokan.instance().getMUrl()).getWanDevices(device.getDid()) == null) {
            Yaokan.instance().onBBC(MsgType.DeviceOffline, new YkMessage(0, "", device2), null);
        }

    }

    /**
     * Sends DeviceOnline or DeviceOffline for the device. An online device whose mac equals the
     * pending config mac first gets a configuration result.
     */
    public void notify(YkDevice device, boolean online) {
        if (online) {
            // When getConfigMac is empty no device can match, so only DeviceOnline is sent.
            if (online && Yaokan.instance() != null && !TextUtils.isEmpty(Yaokan.instance().getConfigMac()) && Yaokan.instance().getConfigMac().equals(device.getMac())) {
                Log.e("YKK", "配网成功回调4");
                // Soft AP configuration subscribes the pending did on the WAN manager and reports
                // a SoftApConfigResult. Smart config instead saves the device to the DB and
                // reports a SmartConfigResult with errcode 0. Each then stops its own
                // configuration mode.
                if (Yaokan.instance().isApConfig()) {
                    SoftApConfigResult result = new SoftApConfigResult();
                    WANManager.instanceWANManager().subDid(Yaokan.instance().getConfigDid());
                    result.setResult(true);
                    result.setDid(Yaokan.instance().getConfigDid());
                    result.setMac(Yaokan.instance().getConfigMac());
                    result.setMsg(this.ctx.getResources().getString(R.string.config_suc));
                    Yaokan.instance().onBBC(MsgType.SoftApConfigResult, new YkMessage(0, (new Gson()).toJson(result), result), null);
                    Yaokan.instance().stopSoftApConfig();
                } else {
                    SmartConfigResult result = new SmartConfigResult();
                    result.setErrcode(0);
                    result.setMac(device.getMac());
                    result.setDid(device.getDid());
                    result.setResult(true);
                    Yaokan.instance().inputYkDeviceToDB(device);
                    Yaokan.instance().onBBC(MsgType.SmartConfigResult, new YkMessage(0, (new Gson()).toJson(result), result), null);
                    Yaokan.instance().stopSmartConfig();
                }

                // Clearing the pending config mac means later online events for the same device
                // send only DeviceOnline, with no second configuration result.
                Yaokan.instance().setConfigMac("", "");
            }

            // Sent after any configuration result, so listeners get the config outcome before the
            // online event.
            Yaokan.instance().onBBC(MsgType.DeviceOnline, new YkMessage(0, "", device), null);
        } else {
            Yaokan.instance().onBBC(MsgType.DeviceOffline, new YkMessage(0, "", device), null);
        }

    }
}
