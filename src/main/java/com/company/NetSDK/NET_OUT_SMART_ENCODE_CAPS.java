/*
 * Holds up to four smart-encode capability entries and a count of how many are valid. The
 * count-taking constructor allocates that many entries, and toString prints only the counted ones.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_SMART_ENCODE_CAPS implements Serializable {
	private static final long serialVersionUID = 1L;
	public SMART_ENCODE_CAPS_INFO []stSmartEncodeCaps = new SMART_ENCODE_CAPS_INFO[4];                        // 帧类型能力集
	public int nSmartEncodeCapsNum; // 帧类型能力个数
    

	public NET_OUT_SMART_ENCODE_CAPS() {

		for( int i = 0; i < nSmartEncodeCapsNum; i++){
			stSmartEncodeCaps[i] = new SMART_ENCODE_CAPS_INFO();;
		}
		
	}
	/**
	 * The count must be from 0 to 4 because the array is fixed at four. A count of 5 throws
	 * ArrayIndexOutOfBoundsException when i reaches 4, and a negative count allocates nothing.
	 */
	public NET_OUT_SMART_ENCODE_CAPS(int nSmartEncodeCapsCount) {

		this.nSmartEncodeCapsNum = nSmartEncodeCapsCount;
		for( int i = 0; i < nSmartEncodeCapsNum; i++){
			stSmartEncodeCaps[i] = new SMART_ENCODE_CAPS_INFO();;
		}
		
	}
	
    @Override
    public String toString() {
        String stSmartEncodeCapsStr = "[";
        // Walks only the first nSmartEncodeCapsNum slots and skips null ones. With a count of 2,
        // the result is "[" then entry 0 and entry 1 with no separator between them, then "]".
        for( int i = 0 ;i < nSmartEncodeCapsNum ;i++ )
        {
            if( stSmartEncodeCaps[i]!=null )
            {
            	stSmartEncodeCapsStr += stSmartEncodeCaps[i].toString();
            }
        }
        stSmartEncodeCapsStr += "]";
        return "NET_OUT_SMART_ENCODE_CAPS{" +
                "nSmartEncodeCapsNum=" + nSmartEncodeCapsNum +
                ", stSmartEncodeCaps=" + stSmartEncodeCapsStr +
                '}';
    }
}
