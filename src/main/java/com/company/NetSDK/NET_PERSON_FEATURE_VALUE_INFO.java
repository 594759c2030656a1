/*
 * Locates feature data by a length and an offset; for example, an offset of 100 with a length of
 * 50 covers bytes 100 through 149.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_PERSON_FEATURE_VALUE_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
    public int                                       nLength;                    // 图片特征信息长度
    public int                                       nOffset;                    // 图片特征信息偏移
    
    public NET_PERSON_FEATURE_VALUE_INFO()
    {
    }
}
