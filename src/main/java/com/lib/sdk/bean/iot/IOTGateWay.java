/*
 * Holds a gateway device record for fastjson with its device ID, name and enable flag. The type,
 * maker, model, connection and protocol fields are typed as Object. Annotations pin every accessor
 * to its capitalized JSON key.
 */
package com.lib.sdk.bean.iot;

import com.alibaba.fastjson.annotation.JSONField;

public class IOTGateWay {
    /**
     * Each Object field keeps whatever type the parser produced for its key, such as a number or a
     * string, so code reading it must check the runtime type before casting. A missing key leaves
     * null, not 0.
     */
    private Object ConType;
    private String DevID;
    private Object MainType;
    private Object Manu;
    private Object Model;
    private String Name;
    private Object ProType;
    private Object SubType;
    /**
     * A missing Enable key leaves false, the primitive default.
     */
    private boolean Enable;

    @JSONField(name = "ConType")
    public Object getConType() {
        return ConType;
    }

    @JSONField(name = "DevID")
    public String getDevID() {
        return DevID;
    }

    @JSONField(name = "MainType")
    public Object getMainType() {
        return MainType;
    }

    @JSONField(name = "Manu")
    public Object getManu() {
        return Manu;
    }

    @JSONField(name = "Model")
    public Object getModel() {
        return Model;
    }

    @JSONField(name = "Name")
    public String getName() {
        return Name;
    }

    @JSONField(name = "ProType")
    public Object getProType() {
        return ProType;
    }

    @JSONField(name = "SubType")
    public Object getSubType() {
        return SubType;
    }

    @JSONField(name = "Enable")
    public boolean isEnable() {
        return Enable;
    }

    @JSONField(name = "ConType")
    public void setConType(Object conType) {
        ConType = conType;
    }

    @JSONField(name = "DevID")
    public void setDevID(String devID) {
        DevID = devID;
    }

    @JSONField(name = "Enable")
    public void setEnable(boolean enable) {
        Enable = enable;
    }

    @JSONField(name = "MainType")
    public void setMainType(Object mainType) {
        MainType = mainType;
    }

    @JSONField(name = "Manu")
    public void setManu(Object manu) {
        Manu = manu;
    }

    @JSONField(name = "Model")
    public void setModel(Object model) {
        Model = model;
    }

    @JSONField(name = "Name")
    public void setName(String name) {
        Name = name;
    }

    @JSONField(name = "ProType")
    public void setProType(Object proType) {
        ProType = proType;
    }

    @JSONField(name = "SubType")
    public void setSubType(Object subType) {
        SubType = subType;
    }
}
