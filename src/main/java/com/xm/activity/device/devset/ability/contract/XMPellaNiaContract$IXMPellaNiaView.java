package com.xm.activity.device.devset.ability.contract;

import android.app.Activity;

public interface XMPellaNiaContract$IXMPellaNiaView {
    Activity getActivity();

    /**
     * Called once the ability query finishes; the list is only redrawn when it succeeded.
     */
    void onUpdatePellaNiaResult(boolean bIsSuccess);
}
