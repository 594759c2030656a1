/*
 * Carries a bind code, a mac and a list of RF code entries. Gson maps these from JSON using the
 * annotations, and the object travels between Android components as a Parcelable. Parcel transfer
 * writes bindCode, then mac, then the list, and each RfCodesBean writes key, name, funCode and
 * rfCode. The matching reading constructors must consume values in exactly that order. The CREATOR
 * objects let the framework rebuild both types from a Parcel.
 */
package com.dorlavex.yaokansdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GfskMacResult implements Parcelable {
    @Expose
    @SerializedName("reset_gfsk")
    private String  bindCode;
    @Expose
    @SerializedName("mac")
    private String mac;
    @Expose
    @SerializedName("rfCodes")
    private List<RfCodesBean> rfCodes;

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String resetGfsk) {
        this.bindCode = resetGfsk;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<RfCodesBean> getRfCodes() {
        return rfCodes;
    }

    public void setRfCodes(List<RfCodesBean> rfCodes) {
        this.rfCodes = rfCodes;
    }

    public static class RfCodesBean implements Parcelable {
        @Expose
        @SerializedName("key")
        private String key;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("funCode")
        private String funCode;
        @Expose
        @SerializedName("rfCode")
        private String rfCode;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFunCode() {
            return funCode;
        }

        public void setFunCode(String funCode) {
            this.funCode = funCode;
        }

        public String getRfCode() {
            return rfCode;
        }

        public void setRfCode(String rfCode) {
            this.rfCode = rfCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the reads in RfCodesBean(Parcel). A new field has to be
            // added at the same position in both places, or every later value is read into the
            // wrong field.
            dest.writeString(this.key);
            dest.writeString(this.name);
            dest.writeString(this.funCode);
            dest.writeString(this.rfCode);
        }

        public RfCodesBean() {
        }

        /**
         * Reads the four strings in the order writeToParcel wrote them.
         */
        protected RfCodesBean(Parcel in) {
            this.key = in.readString();
            this.name = in.readString();
            this.funCode = in.readString();
            this.rfCode = in.readString();
        }

        /**
         * Parcel looks for a public static final field named CREATOR, so this name and these
         * modifiers are required.
         */
        public static final Creator<RfCodesBean> CREATOR = new Creator<RfCodesBean>() {
            @Override
            public RfCodesBean createFromParcel(Parcel source) {
                return new RfCodesBean(source);
            }

            @Override
            public RfCodesBean[] newArray(int size) {
                return new RfCodesBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bindCode);
        dest.writeString(this.mac);
        // writeList writes each RfCodesBean as a Parcelable value. A null list is written as a
        // count of -1, and the reading constructor still creates an ArrayList, so a null rfCodes
        // comes back as an empty list.
        dest.writeList(this.rfCodes);
    }

    public GfskMacResult() {
    }

    protected GfskMacResult(Parcel in) {
        this.bindCode = in.readString();
        this.mac = in.readString();
        // readList appends into an existing list, so the list must be created before the call.
        this.rfCodes = new ArrayList<RfCodesBean>();
        // The RfCodesBean class loader lets the Parcel find RfCodesBean.CREATOR for each element.
        in.readList(this.rfCodes, RfCodesBean.class.getClassLoader());
    }

    /**
     * Used to rebuild a GfskMacResult through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<GfskMacResult> CREATOR = new Parcelable.Creator<GfskMacResult>() {
        @Override
        public GfskMacResult createFromParcel(Parcel source) {
            return new GfskMacResult(source);
        }

        @Override
        public GfskMacResult[] newArray(int size) {
            return new GfskMacResult[size];
        }
    };
}
