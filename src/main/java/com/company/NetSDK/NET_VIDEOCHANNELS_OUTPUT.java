/*
 * Lists VGA and CVBS output channel masks in two 128-entry int arrays; each count field tells how
 * many entries hold valid masks.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_VIDEOCHANNELS_OUTPUT implements Serializable {
    private static final long serialVersionUID = 1L;
	public int[] nVGA = new int[128];           // VGA通道掩码，按位表示,输出不存在处置0
	public int nVGACount;                       // 有效VGA个数
	public int[] nTV= new int[128];             // CVBS通道掩码，按位表示，输出不存在处置0
	public int nTVCount;                        // 有效CVBS个数
}
