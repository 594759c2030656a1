/*
 * Keeps one process-wide registry that maps each observer to a single device id and passes
 * login-manager events on to the matching observers. subscribe records or replaces an observer's
 * device, and unSubscribe drops the observer. Both event methods go through forDevice, which calls
 * only the observers whose stored id equals the event's id.
 */
package com.lorreno.opensdk.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Observers of the P2P login manager's device events, each for one device: the login manager
 * reports its events here, and each goes to the observers subscribed for that device.
 */
public class LoginListener {
    private static final LoginListener INSTANCE = new LoginListener();
    /**
     * Keyed by observer, so an observer watches one device at a time, and subscribing it again
     * moves it to the new device. ConcurrentHashMap rejects null keys and values, so subscribe
     * throws on a null observer or a null device id.
     */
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

    public void onNetSDKDisconnect(String deviceId) {
        forDevice(deviceId, o -> o.onNetSDKDisconnect(deviceId));
    }

    public void onLoginResult(int resultCode, String deviceId, int errorCode) {
        forDevice(deviceId, o -> o.onLoginResult(resultCode, deviceId, errorCode));
    }

    private void forDevice(String deviceId, Consumer<ILoginObserver> event) {
        observers.forEach((observer, device) -> {
            // The stored device is never null, so a null deviceId matches nobody. Iterating the
            // concurrent map still works if observers subscribe or leave during the callbacks.
            if (device.equals(deviceId)) {
                event.accept(observer);
            }
        });
    }
}
