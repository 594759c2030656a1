/*
 * Completes a Gson parse of a remote with a second pass over the raw JSON and keeps the result as
 * a LitePal row. parseJs must run after the typed parse, because it branches on be_rc_type that
 * the typed parse sets. For type 7 the table goes to airCmdString and initAirCmd, so rebuilding
 * that type's keys after a reload means calling initAirCmd again. The key list lives only in
 * memory; getRcCmd filters it for display, while getRcCmdAll returns it whole. Fields without
 * @Expose are left out by a Gson instance that honours that annotation.
 */
package com.dorlavex.yaokansdk.model;

import com.dorlavex.litepal.crud.LitePalSupport;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A remote control the user keeps, stored by uuid: catalogue data (rid, type, brand, models), the
 * device (mac) it is sent through, RF data, the learned-remote id and its keys. An air conditioner
 * (type 7) keeps its command table as JSON in airCmdString.
 */
public class RemoteCtrl extends LitePalSupport {
    private long id;
    private String uuid;
    @Expose
    private String rid;
    @Expose
    private String name;
    @Expose
    private String place;
    /**
     * Normalized JSON text of the Operators object, set only by parseJs.
     */
    private String provider;
    @Expose
    private String rmodel;
    @Expose
    private String be_rmodel;
    @Expose
    private int be_rc_type;
    @Expose
    private int bid;
    @Expose
    private String mac;
    @Expose
    private String rf;
    @Expose
    private String rf_body;
    @Expose
    private int rc_command_type;
    @Expose
    @SerializedName("study_id")
    private String studyId;
    private String device_id;
    @Expose
    private String air_status_index;
    /**
     * Raw JSON of the rc_command object for an air conditioner; initAirCmd parses it back into
     * keys.
     */
    private String airCmdString;
    /**
     * transient keeps Gson from reading or writing it, so only parseJs, initAirCmd or setRcCmd
     * fill it.
     */
    private transient List<RcCmd> rcCmd;

    /**
     * Completes a remote parsed from JSON with what the typed parse leaves out: the key table
     * under data.rc_command (kept as JSON for an air conditioner, as keys otherwise) and the
     * provider. Returns null when there is no remote.
     */
    public static RemoteCtrl parseJs(RemoteCtrl ctrl, JSONObject js) {
        // A null ctrl means the typed parse gave nothing, so there is nothing to complete.
        if (ctrl == null) return null;
        JSONObject data = js == null ? null : js.optJSONObject("data");
        // A null js, or one without a data object, returns ctrl unchanged.
        if (data == null) return ctrl;
        JSONObject provider = data.optJSONObject("provider");
        // Round-trips through Operators so only the fields that class declares are kept, then
        // stores them as a string.
        if (provider != null) ctrl.provider = new Gson().toJson(new Gson().fromJson(provider.toString(), Operators.class));
        JSONObject commands = data.optJSONObject("rc_command");
        // Without rc_command the key list keeps whatever value it had before, possibly null.
        if (commands == null) return ctrl;
        if (ctrl.be_rc_type == 7) {
            // The table is kept as text so initAirCmd can rebuild the keys from it later.
            ctrl.airCmdString = commands.toString();
            ctrl.initAirCmd();
            return ctrl;
        }
        List<RcCmd> list = new ArrayList<>();
        for (Iterator<String> keys = commands.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Entries that are not JSON objects still yield a key, named after the key itself with
            // stand_key and order_no 0.
            JSONObject item = commands.optJSONObject(key);
            RcCmd cmd = new RcCmd();
            cmd.setValue(key);
            // E.g. key "power" with {"name":"Power","order_no":1} gives value "power", name
            // "Power", stand_key 0 and order_no 1.
            cmd.setName(item == null ? key : item.optString("name", key));
            cmd.setStand_key(item == null ? 0 : item.optInt("stand_key"));
            cmd.setOrder_no(item == null ? 0 : item.optInt("order_no"));
            list.add(cmd);
        }
        // Replaces any earlier list; the new keys carry no uuid or rid.
        ctrl.rcCmd = list;
        return ctrl;
    }

    /** Builds the key list of an air conditioner from its command table. */
    public void initAirCmd() {
        // Each key's name is its value, with stand_key and order_no left at 0, since the entries
        // behind each key are not read here.
        List<RcCmd> list = new ArrayList<>();
        try {
            for (Iterator<String> keys = new JSONObject(airCmdString).keys(); keys.hasNext(); ) {
                RcCmd cmd = new RcCmd();
                cmd.setValue(keys.next());
                cmd.setName(cmd.getValue());
                list.add(cmd);
            }
        } catch (Exception e) {
            // no command table
        }
        // Assigned even after a parse failure, so after this call rcCmd is a list, empty if
        // airCmdString did not parse, never null.
        rcCmd = list;
    }

    public boolean isRf() {
        // Only the exact string "1" counts; null, "0" or any other text gives false.
        return "1".equals(rf);
    }

    /** The keys the user presses; the "_r" variants of toggling keys are left out. */
    public List<RcCmd> getRcCmd() {
        // Null passes through, so a caller can tell keys that were never loaded from an empty
        // list.
        if (rcCmd == null) return null;
        List<RcCmd> keys = new ArrayList<>();
        for (RcCmd cmd : rcCmd) {
            // Keys with a null value are kept; e.g. power, mode, mode_r gives power and mode.
            if (cmd.getValue() == null || !cmd.getValue().endsWith("_r")) keys.add(cmd);
        }
        return keys;
    }

    public List<RcCmd> getRcCmdAll() {
        // The unfiltered list, including "_r" keys, and the same instance that is stored, so
        // changes to it also show in getRcCmd.
        return rcCmd;
    }

    public void setRcCmd(List<RcCmd> rcCmd) {
        this.rcCmd = rcCmd;
    }

    public long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public String getProvider() {
        return provider;
    }

    public String getRmodel() {
        return rmodel;
    }

    public String getBe_rmodel() {
        return be_rmodel;
    }

    public int getBe_rc_type() {
        return be_rc_type;
    }

    public void setBe_rc_type(int be_rc_type) {
        this.be_rc_type = be_rc_type;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRf() {
        return rf;
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    public String getRf_body() {
        return rf_body;
    }

    public int getRc_command_type() {
        return rc_command_type;
    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getAir_status_index() {
        return air_status_index;
    }

    public String getAirCmdString() {
        return airCmdString;
    }
}
