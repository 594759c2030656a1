package com.garrato.bridge;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A static strong-reference set keeps native callback wrappers from being garbage collected while
 * native code still holds them.
 */
class NativeCallbackBase {

    /**
     * The set is synchronized, since wrappers are added from executor threads and
     * removed from native callback threads.
     */
    private static Set<NativeCallbackBase> CallbackSet = Collections.synchronizedSet(new HashSet<>());

    protected NativeCallbackBase() {
        System.out.println("NativeCallbackBase CallbackSet size:" + CallbackSet.size());
        CallbackSet.add(this);
    }

    protected final void deleteSelf() {
        System.out.println("deleteSelf CallbackSet size:" + CallbackSet.size());
        // After removal only native code may still point at this object, so it must not be invoked
        // again.
        CallbackSet.remove(this);
    }
}
