/*
 * Has no state of its own; native code calls whichever method fits the result.
 */
package com.brivaro.icvss.jni;

/** Native transport callback: the connection is up, or failed with a code. */
public interface NativeLanListener {

    void onSuccess();

    void onError(int code);
}
