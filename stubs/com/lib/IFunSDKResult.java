// Stand-in for the FunSDK native library's callback type: every FunSDK reply reaches its user
// through this interface (on the main looper).
package com.lib;

import android.os.Message;

public interface IFunSDKResult {
    int OnFunSDKResult(Message msg, MsgContent ex);
}
