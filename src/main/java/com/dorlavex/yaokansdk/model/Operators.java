/*
 * Describes an operator entry: name, id, bid, v and areaId. Gson reads it from JSON under the keys
 * operatorName, operatorId, bid, v and areaId, and getJson writes it back with org.json under the
 * same keys. It travels between Android components as a Parcelable whose write and read order must
 * match.
 */
package com.dorlavex.yaokansdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Operators implements Parcelable {

	@Expose
	@SerializedName("operatorName")
	private String name;
	@Expose
	@SerializedName("operatorId")
	private String id;
	@Expose
	@SerializedName("bid")
	private int bid;
	@Expose
	@SerializedName("v")
	private int v;
	@Expose
	@SerializedName("areaId")
	private int areaId;

	/**
	 * Uses the same keys as the SerializedName annotations, so the output can be read back into
	 * this class by Gson. Changing a key in one place without the other breaks that round trip.
	 */
	public String getJson(){
		JSONObject jsonObject = new JSONObject();
		// The keys are non-null constants and the ints are always finite, so put has nothing to
		// reject here; the catch only satisfies the checked exception.
		try {
			// org.json's put with a null value removes the key, so a null id gives no operatorId
			// key at all rather than a null entry.
			jsonObject.put("operatorId",id);
			jsonObject.put("operatorName",name);
			jsonObject.put("bid",bid);
			jsonObject.put("v",v);
			jsonObject.put("areaId",areaId);
		} catch (JSONException e) {
		}
		return jsonObject.toString();
	}

	public int getV() {
		return v;
	}

	public void setV(int v) {
		this.v = v;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order name, id, bid, v, areaId must match the reads in the Parcel constructor,
		// or the ints and strings land in the wrong fields.
		dest.writeString(this.name);
		dest.writeString(this.id);
		dest.writeInt(this.bid);
		dest.writeInt(this.v);
		dest.writeInt(this.areaId);
	}

	public Operators() {
	}

	protected Operators(Parcel in) {
		this.name = in.readString();
		this.id = in.readString();
		this.bid = in.readInt();
		this.v = in.readInt();
		this.areaId = in.readInt();
	}

	/**
	 * Parcel finds this public static final CREATOR by name to rebuild Operators through the
	 * protected constructor.
	 */
	public static final Parcelable.Creator<Operators> CREATOR = new Parcelable.Creator<Operators>() {
		@Override
		public Operators createFromParcel(Parcel source) {
			return new Operators(source);
		}

		@Override
		public Operators[] newArray(int size) {
			return new Operators[size];
		}
	};
}
