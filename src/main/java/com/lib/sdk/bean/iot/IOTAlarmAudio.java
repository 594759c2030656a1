/*
 * Describes one alarm sound entry that travels two ways: fastjson maps it to and from JSON through
 * annotated accessors, and Android passes it between components as a Parcelable. Both routes carry
 * the same five fields, and the parcel code must keep a single fixed field order.
 */
package com.lib.sdk.bean.iot;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class IOTAlarmAudio implements Parcelable {
    private boolean isUsing;
    private String text;
    private String id;
    private int value;
    private String url;

    public IOTAlarmAudio() {
    }

    @JSONField(name = "id")
    public String getId() {
        return id;
    }

    @JSONField(name = "text")
    public String getText() {
        return text;
    }

    @JSONField(name = "url")
    public String getUrl() {
        return url;
    }

    @JSONField(name = "value")
    public int getValue() {
        return value;
    }

    @JSONField(name = "isUsing")
    public boolean isUsing() {
        return isUsing;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "text")
    public void setText(String text) {
        this.text = text;
    }

    @JSONField(name = "url")
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The explicit name ties this setter to the same isUsing key as isUsing(). The bean name
     * derived from setUsing alone would be using.
     */
    @JSONField(name = "isUsing")
    public void setUsing(boolean using) {
        isUsing = using;
    }

    @JSONField(name = "value")
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order isUsing, text, id, value, url, and the Parcel constructor reads in
        // exactly this order. A field added or moved here must change there too, or every later
        // value is read misaligned.
        dest.writeByte((byte) (this.isUsing ? 1 : 0));
        dest.writeString(this.text);
        dest.writeString(this.id);
        dest.writeInt(this.value);
        dest.writeString(this.url);
    }

    protected IOTAlarmAudio(Parcel in) {
        // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        this.isUsing = in.readByte() != 0;
        this.text = in.readString();
        this.id = in.readString();
        this.value = in.readInt();
        this.url = in.readString();
    }

    public static final Creator<IOTAlarmAudio> CREATOR = new Creator<IOTAlarmAudio>() {
        @Override
        public IOTAlarmAudio createFromParcel(Parcel source) {
            return new IOTAlarmAudio(source);
        }

        @Override
        public IOTAlarmAudio[] newArray(int size) {
            return new IOTAlarmAudio[size];
        }
    };
}
