package com.lorreno.opensdk.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Observers of the P2P login manager's device events, each for one device. */
public class LoginListener {
    private static final LoginListener INSTANCE = new LoginListener();
    private final Map<ILoginObserver, String> observers = new ConcurrentHashMap<>();

    public interface ILoginObserver {
        void onNetSDKDisconnect(String deviceId);

        void onLoginResult(int resultCode, String deviceId, int errorCode);
    }

    public static LoginListener getInstance() {
        return INSTANCE;
    }

    public void subscribe(ILoginObserver observer, String deviceId) {
        observers.put(observer, deviceId);
    }

    public void unSubscribe(ILoginObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }
}
