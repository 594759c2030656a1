/*
 * Mutable state for one SoftAP run, filled step by step through setters and reset with clear
 * between runs. isEmpty checks only did and ssid, so a run counts as ready once both are set; the
 * password, pk and type are not checked.
 */
package com.dorlavex.yaokansdk.model;

import android.app.Activity;
import android.text.TextUtils;

/**
 * State of one SoftAP configuration run: the activity it reports on, the home network, the device
 * hotspot (model), the device id given by the cloud and what the device answered (pk, type).
 */
public class SoftApConfig {
    /**
     * Holds a strong reference to the activity until it is replaced; clear does not drop it.
     */
    private Activity activity;
    private String ssid;
    private String psw;
    private String did;
    private String model;
    private String pk;
    private String d_type;
    private String uid;

    /** Forgets the run's data; the activity and model are set again by the next run. */
    public void clear() {
        // The chained assignment nulls all five at once; activity, model and uid are kept, so the
        // next run reuses them unless they are set again.
        ssid = psw = did = pk = d_type = null;
    }

    /** True until a device id and the home network are known. */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats null and "" alike, so an empty ssid counts as missing.
        return TextUtils.isEmpty(did) || TextUtils.isEmpty(ssid);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setD_type(String d_type) {
        this.d_type = d_type;
    }

    public String getUid() {
        return uid;
    }
}
