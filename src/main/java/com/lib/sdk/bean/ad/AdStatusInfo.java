/*
 * Holds an ad status record as plain fields: four ints, a package string and a string list, each
 * exposed by a getter and a setter with no checks.
 */
package com.lib.sdk.bean.ad;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdStatusInfo {
    private int ade;

    private int cee;
    /**
     * The explicit name equals the field name, so the JSON key is spk either way.
     */
    @JSONField(name = "spk")
    private List<String> spk;

    private String  pkg;

    private int vvt;

    private int xmc;


    public int getAde() {
        return ade;
    }

    public int getCee() {
        return cee;
    }

    public String getPkg() {
        return pkg;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up here; null if it was never
     * set.
     */
    public List<String> getSpk() {
        return spk;
    }

    public int getVvt() {
        return vvt;
    }

    public int getXmc() {
        return xmc;
    }

    public void setAde(int ade) {
        this.ade = ade;
    }

    public void setCee(int cee) {
        this.cee = cee;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSpk(List<String> spk) {
        this.spk = spk;
    }

    public void setVvt(int vvt) {
        this.vvt = vvt;
    }

    public void setXmc(int xmc) {
        this.xmc = xmc;
    }
}
