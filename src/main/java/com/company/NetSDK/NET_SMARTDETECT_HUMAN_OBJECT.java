/*
 * Detected human object: an id and a NET_RECT allocated in the constructor, which lets toString
 * call stuRect.toString without a null check.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_SMARTDETECT_HUMAN_OBJECT implements Serializable {
	private static final long serialVersionUID = 1L;
	public int                        nHumanID;            // 人体ID,目前无用
    public NET_RECT                   stuRect;             // 人体矩形块,人体在大图中的归一化信息
    
    public NET_SMARTDETECT_HUMAN_OBJECT() {
    	this.stuRect = new NET_RECT();
    }

    @Override
    public String toString() {
        return "NET_SMARTDETECT_HUMAN_OBJECT{" +
                "nHumanID=" + nHumanID +
                ", stuRect=" + stuRect.toString() +
                '}';
    }
};
