/*
 * Describes one tracked object: a UUID buffer, up to 32 type codes of which nObjectTypeNum are
 * valid, and a bounding box the constructor allocates.
 */
package com.company.NetSDK;

import java.io.Serializable;

/*
 * 单个追踪目标信息
 */
public class NET_VIDEO_TRACK_OBJECT_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
	public byte[] szObjectUUID = new byte[128]; //追踪目标UUID
	public int nObjectTypeNum; //目标类型个数
	public int[] emObjectType = new int[32]; //目标类型,参照EM_NET_MULTITRACK_OBJECT_TYPE
	public NET_RECT stuBoundingBox; //包围盒
	
	public NET_VIDEO_TRACK_OBJECT_INFO() {
		this.stuBoundingBox = new NET_RECT();
	}
}
