/*
 * Base for per-device requests whose answers come through FunSDK. The constructor registers the
 * object with FunSDK for an id, and onDestroy drops the callback and gives that id back through
 * UnRegUser.
 */
package com.lib.sdk.bean.idr;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.manager.device.idr.IDRManagerCallBack;

/**
 * A request to one device whose answer comes back through FunSDK to OnFunSDKResult. It is in
 * flight while it holds a callback; the subclass drops the callback once the answer is handed on.
 */
public abstract class BaseRequest implements IFunSDKResult {
    protected final String mSN;
    protected int mID;
    protected IDRManagerCallBack mIDRManagerCallBack;

    public BaseRequest(String sn) {
        mSN = sn;
        // mID still holds its default 0 when it is passed in. The returned id is the one onDestroy
        // later hands to UnRegUser.
        mID = FunSDK.GetId(mID, this);
    }

    public boolean isSending() {
        return mIDRManagerCallBack != null;
    }

    public void onDestroy() {
        mIDRManagerCallBack = null;
        FunSDK.UnRegUser(mID);
    }
}
