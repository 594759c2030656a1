/*
 * Holds the codes for one key: kn, a source code read from the JSON key src, a short code from the
 * key short, and an int order, plus a learnCode. Gson maps the annotated fields. Parcel transfer
 * writes and reads kn, srcCode, shortCode and order in that order.
 */
package com.dorlavex.yaokansdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyCode implements Parcelable {
    @Expose
    private String kn;
    @Expose
    @SerializedName("src")
    private String srcCode;
    @Expose
    @SerializedName("short")
    private String shortCode;
    @Expose
    private int order;

    private String learnCode;

    public String getLearnCode() {
        return learnCode;
    }

    public void setLearnCode(String learnCode) {
        this.learnCode = learnCode;
    }

    public String getKn() {
        return kn;
    }

    public void setKn(String kn) {
        this.kn = kn;
    }

    public String getSrcCode() {
        return srcCode;
    }

    public void setSrcCode(String srcCode) {
        this.srcCode = srcCode;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        // learnCode is left out of this text, so two objects differing only in learnCode print the
        // same.
        return "KeyCode [kn=" + kn + ", srcCode=" + srcCode + ", shortCode=" + shortCode + ", order=" + order + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the private Parcel constructor. order is written as an int, so it
        // reads back as 0 only if it was 0.
        dest.writeString(this.kn);
        dest.writeString(this.srcCode);
        dest.writeString(this.shortCode);
        dest.writeInt(this.order);
    }

    public KeyCode() {
    }

    /**
     * Because this constructor is private, only CREATOR can rebuild a KeyCode from a Parcel, and
     * subclasses cannot chain to it.
     */
    private KeyCode(Parcel in) {
        this.kn = in.readString();
        this.srcCode = in.readString();
        this.shortCode = in.readString();
        this.order = in.readInt();
    }

    /**
     * Rebuilds each KeyCode through the private constructor; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<KeyCode> CREATOR = new Parcelable.Creator<KeyCode>() {
        @Override
        public KeyCode createFromParcel(Parcel source) {
            return new KeyCode(source);
        }

        @Override
        public KeyCode[] newArray(int size) {
            return new KeyCode[size];
        }
    };
}
