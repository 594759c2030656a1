/*
 * Builds device command strings and publishes each through WANManager.publishDown, addressed by
 * did. Simple operations send a fixed four-character command as is. Payload operations put a
 * two-character header before a body run through YKTools.encode(5, ...); that body is a JSON
 * model, a signature string, or a fixed prefix with a 00 or 01 suffix. getQueryCode is static and
 * only returns a string. Every instance method ends in send, so calls may come in any order.
 */
package com.dorlavex.yaokansdk.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.model.HardDeleteRc;
import com.dorlavex.yaokansdk.model.HardDownloadRc;
import com.dorlavex.yaokansdk.model.HardSendCode;
import com.dorlavex.yk.YKTools;

class Driver {
    /**
     * These are sent raw. Paired commands end in 01 to start or switch on and in 00 to stop or
     * switch off, as in the study and light pairs.
     */
    static final String INIT = "2002";
    static final String RESET = "2003";
    static final String END_STUDY_CODE_IR = "1100";
    static final String END_STUDY_CODE_433 = "1200";
    static final String STUDY_CODE_IR = "1101";
    static final String STUDY_CODE_433 = "1201";
    static final String LIGHT_OPEN = "1901";
    static final String LIGHT_CLOSE = "1900";
    static final String DEVICE_INFO = "2301";
    static final String CHECK_VERSION = "2101";
    static final String OTA_UPDATE = "2102";
    static final String VOICE_INFO = "4301";
    static final String VOICE_OTA_UPDATE = "4302";
    public static final String LIGHT_TEST = "1902";

    /**
     * Two-character headers placed before an encoded body.
     */
    private static String HEAD_REGISTER = "50";
    private static String HEAD_DOWNLOAD_RC = "51";
    private static String HEAD_SEND_CODE = "52";
    private static String HEAD_READ_RC_STATUS = "53";
    private static String HEAD_DELETE_RC = "54";
    private static String head = "07";


    /**
     * rfStudy and rfStop append 01 or 00 to these before encoding, and getQueryCode always starts
     * from YK_PRO.
     */
    public static final String YBL_PRO = "0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F";
    public static final String YK_PRO = "0066EC1D70801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C1FF8211062120F0A9F6C2929C00802531800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1050C00F000230008A183F7F";
    public static final String YLT_PRO = "0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F";
    private String did;
    private String mac;

    public Driver(String mac, String did) {
        this.mac = mac;
        this.did = did;
    }

    public Driver(String did) {
        this.did = did;
    }


    /**
     * Appends to YK_PRO the decimal count (length - 1) * 6 + 13, then FFFE, 010, length unpadded,
     * 00, values and 0401. It encodes the result, strips CR and LF, and prefixes 08 for type "23"
     * or 07 otherwise. For length 2 and type "23" the count is 19, so the text is YK_PRO +
     * "19FFFE010200" + values + "0401" and the result starts with 08; length 12 would give 01012.
     */
    public static String getQueryCode(int length, String values, String type) {
        String h = "";
        switch (type) {
            case "23":
                h = "08";
                break;
            default:
                h = "07";
                break;
        }

        int m = 13;
        String model = YK_PRO;
        StringBuffer order = new StringBuffer();
        order.append(model);
        order.append(((length - 1) * 6) + m);
        order.append("FFFE");
        order.append("010");
        order.append(length);
        order.append("00");
        order.append(values);
        order.append("0401");
        String code = new YKTools().encode(5, order.toString());
        code = code.replaceAll("\r", "").replaceAll("\n", "");
        return h + code;
    }

    public void checkVersion() {
        send(CHECK_VERSION);
    }

    public void update() {
        send(OTA_UPDATE);
    }

    public void init() {
        send(INIT);
    }

    public void reset() {
        send(RESET);
    }

    public void study() {
        send(STUDY_CODE_IR);
    }

    /**
     * Models 3066 and 3145 use YLT_PRO and 3175 uses YBL_PRO, sent under header 15 with suffix 01;
     * any other model sends the plain STUDY_CODE_433.
     */
    public void rfStudy(int model) {
        switch (model) {
            case 3066:
            case 3145:
                send("15" + new YKTools().encode(5, YLT_PRO + "01"));
                break;
            case 3175:
                send("15" + new YKTools().encode(5, YBL_PRO + "01"));
                break;
            default:
                send(STUDY_CODE_433);
                break;
        }
    }

    public void rfStudyV2(String preCmd) {
        // null and "" both fall back to STUDY_CODE_433; otherwise the caller's prefix gets
        // rfStudy's 01 suffix and header 15.
        if (!TextUtils.isEmpty(preCmd)) {
            send("15" + new YKTools().encode(5, preCmd + "01"));
        } else {
            send(STUDY_CODE_433);
        }
    }

    /**
     * Mirrors rfStudy with suffix 00, so stopping with the same model sends the matching stop
     * command.
     */
    public void rfStop(int model) {
        switch (model) {
            case 3066:
            case 3145:
                send("15" + new YKTools().encode(5, YLT_PRO + "00"));
                break;
            case 3175:
                send("15" + new YKTools().encode(5, YBL_PRO + "00"));
                break;
            default:
                send(END_STUDY_CODE_433);
                break;
        }

    }

    public void stopStudy() {
        send(END_STUDY_CODE_IR);
    }

    public void register() {
        String signature = "appId=" + Yaokan.APP_ID + "&appSecret=" + Yaokan.APP_SECRET;
        send(HEAD_REGISTER + new YKTools().encode(5, signature));
    }

    public void downCtrl(String code) {
        send(HEAD_DOWNLOAD_RC + new YKTools().encode(5, code));
    }

    public void light(boolean lightOpen) {
        send(lightOpen ? LIGHT_OPEN : LIGHT_CLOSE);
    }

    public void lightTest() {
        send(LIGHT_TEST);
    }

    /**
     * All commands go through here, and only did addresses the message.
     */
    void send(String content) {
        WANManager.instanceWANManager().publishDown(this.did, content);
    }

    public void deviceInfo() {
        send(DEVICE_INFO);
    }

    public void downloadRc(String rcId, String status) {
        String message = new Gson().toJson(new HardDownloadRc(rcId, status));
        send(HEAD_DOWNLOAD_RC + new YKTools().encode(5, message));
    }

    public void sendCode(String codeId, int sn) {
        // sn travels as a decimal string, e.g. 7 becomes "7".
        String message = new Gson().toJson(new HardSendCode(codeId, "" + sn));
        send(HEAD_SEND_CODE + new YKTools().encode(5, message));
    }

    public void deleteRc(String id) {
        String message = new Gson().toJson(new HardDeleteRc(id, "01"));
        send(HEAD_DELETE_RC + new YKTools().encode(5, message));
    }

    public void voiceInfo() {
        send(VOICE_INFO);
    }

    public void updateVoice() {
        send(VOICE_OTA_UPDATE);
    }

    public void setVoice(String sn) {
        // The voice, mic and keep-alive commands append their argument raw, without encoding; for
        // example setVoice("3") sends "443".
        send("44" + sn);
    }

    public void enableMic() {
        send("4701");
    }

    public void disableMic() {
        send("4700");
    }

    public void setKeepAlive(String keepAlive) {
        send("46" + keepAlive);
    }

}
