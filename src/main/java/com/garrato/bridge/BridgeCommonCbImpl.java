/*
 * Wraps a CommonCallback for one native code-only reply and then frees itself.
 */
package com.garrato.bridge;

/**
 * One-shot wrapper handed to the native side for a code-only reply; released after that reply.
 */
class BridgeCommonCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.CommonCb {
    private CommonCallback cb;

    BridgeCommonCbImpl(CommonCallback cb) {
        this.cb = cb;
    }

    /**
     * The callback runs first, then deleteSelf; deleteSelf runs whether or not cb is set, and a
     * null cb drops the code.
     */
    @Override
    public void apply(int code) {
        if (cb != null) {
            cb.handle(code);
        }
        deleteSelf();
    }
}
