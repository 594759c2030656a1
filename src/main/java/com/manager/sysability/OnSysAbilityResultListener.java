/*
 * Callback types for ability results: a typed result with its thread flag, a cloud-support yes/no,
 * and a list of device ids.
 */
package com.manager.sysability;

import java.util.List;

/** Results of SysAbilityManager: one device's abilities (a map, a bean or a yes/no), or all devices'. */
public interface OnSysAbilityResultListener<T> {
    void onSupportResult(T result, boolean isCallbackMainThread);

    interface OnHasDevSupportCloudListener {
        void onHasDevSupportCloud(boolean hasDevSupportCloud);
    }

    interface OnAllPellaNiaResultListener {
        void onUpdateAllPellaNiaResult(List<String> devIds);
    }
}
