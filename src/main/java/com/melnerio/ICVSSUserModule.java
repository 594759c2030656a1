/*
 * Lazily makes one module holding one SDK user instance for the process; each getInstance call
 * hands that instance the listener it is given.
 */
package com.melnerio;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.api.ICVSSUserInstance;

/**
 * Holds the app's one ICVSS SDK instance. The last caller of getInstance becomes the SDK's
 * listener.
 */
public class ICVSSUserModule {
    private static ICVSSUserModule instance;

    private final ICVSSUserInstance icvss = new ICVSSUserInstance();

    public static synchronized ICVSSUserModule getInstance(ICVSSListener listener) {
        if (instance == null) {
            instance = new ICVSSUserModule();
        }
        // Runs on every call, not only on creation, so the latest listener replaces the previous
        // one.
        instance.icvss.setListener(listener);
        return instance;
    }

    public ICVSSUserInstance getIcvss() {
        return icvss;
    }
}
