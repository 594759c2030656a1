package com.company.NetSDK;

import java.io.Serializable;

public class NET_RECORD_STATE_DETAIL implements Serializable{
	private static final long serialVersionUID = 1L;
	 	/**
	 	 * Each flag covers one stream: true means it is recording, false means it is not.
	 	 */
	 	public boolean                                              bMainStream;       // 主码流录像状态, 可取值 0:未录像, 1:正在录像
	    public boolean                                              bExtraStream1;     // 子码流一录像状态, 可取值 0:未录像, 1:正在录像
	    public boolean                                              bExtraStream2;     // 子码流二录像状态, 可取值 0:未录像, 1:正在录像
	    public boolean                                              bExtraStream3;     // 子码流三录像状态, 可取值 0:未录像, 1:正在录像
	    
	    public NET_RECORD_STATE_DETAIL()
	    {
	    };

}
