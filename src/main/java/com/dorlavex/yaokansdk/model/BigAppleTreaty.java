/*
 * Builds download and delete command strings from one object. Both getDownloadCode and getDelCode
 * serialize every field with Gson and differ only in the prefix, 51 or 54. Codelib_type and code
 * are set through setters, while device_type and rid come from the two-argument constructor or
 * from setType and setRid.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.Gson;

public class BigAppleTreaty {
    public static final String TYPE_DEL_ALL = "aa";
    public static final String TYPE_DEL_SINGLE = "01";

    /**
     * The capital letter is kept in the JSON key Codelib_type, because Gson uses the field name
     * verbatim.
     */
    private String Codelib_type;
    private String code;

    public String getCodelib_type() {
        return Codelib_type;
    }

    public void setCodelib_type(String codelib_type) {
        Codelib_type = codelib_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BigAppleTreaty(){

    }

    public BigAppleTreaty(String device_type, String rid){
        this.device_type = device_type;
        this.rid = rid;
    }

    /**
     * These fields are declared below the constructors but are still serialized. getType and
     * setType read this field, so the JSON key is device_type, not type.
     */
    private String device_type;
    private String rid;

    public String getType() {
        return device_type;
    }

    public void setType(String type) {
        this.device_type = type;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDownloadCode(){
        return "51" + new Gson().toJson(this);
    }

    public String getDelCode(){
        // Gson omits null fields, so an object built with the two-argument constructor and no
        // setter calls yields only device_type and rid after the prefix.
        return "54" + new Gson().toJson(this);
    }

}
