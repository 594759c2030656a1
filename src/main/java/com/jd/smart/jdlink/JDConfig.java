/*
 * Java bridge to native configuration code, where each native method is paired with a wrapper that
 * catches every Throwable, including UnsatisfiedLinkError when no native binding exists, and
 * returns a fallback instead. The long returned by init is a handle that callers pass back into
 * startWifiConfig, loop and release, so initWrapper yields 0 when init throws and callers can test
 * for that before passing the handle on. getInstance returns the instance built when
 * JDConfigHolder is first initialised, which the JVM does once even under concurrent access.
 */
package com.jd.smart.jdlink;

public class JDConfig {

    public static JDConfig getInstance() {
        return JDConfigHolder.INSTANCE;
    }

    /**
     * Starts as a callback whose methods ignore every call; being public, it can be replaced with
     * a real handler.
     */
    public CallbackHandler handler = new CallbackHandler() {
        @Override
        public void onConfigProcessCallBack(int state, int percent) {

        }

        @Override
        public void onConfigNotifyCallBack(int code, String data) {

        }

        @Override
        public void onConfigLogCallBack(int level, String logStr) {

        }

    };

    public native String getVersion();

    public String getVersionWrapper() {
        String version;
        try {
            version = getVersion();
        } catch (Throwable e) {
            // Fallback when getVersion throws, so callers get "" instead of an exception.
            version = "";
        }
        return version;
    }

    public native long init(int networkMode, int syncId);

    public long initWrapper(int networkMode, int syncId) {
        long instance;
        try {
            instance = init(networkMode, syncId);
        } catch (Throwable e) {
            instance = 0;
        }
        return instance;
    }

    public native void startWifiConfig(
            long instance,
            String ssid,
            int ssidLen,
            String pwd,
            int pwdLen,
            String authcode,
            int authcodeLen,
            byte[] randomArray
    );

    public void startWifiConfigWrapper(
            long instance,
            String ssid,
            int ssidLen,
            String pwd,
            int pwdLen,
            String authcode,
            int authcodeLen,
            byte[] randomArray
    ) {
        try {
            startWifiConfig(instance, ssid, ssidLen, pwd, pwdLen, authcode, authcodeLen, randomArray);
        } catch (Throwable e) {
        }
    }

    public native void loop(long instance);

    public void loopWrapper(long instance) {
        try {
            loop(instance);
        } catch (Throwable e) {

        }
    }

    public native void release(long instance);

    public void releaseWrapper(long instance) {
        try {
            release(instance);
        } catch (Throwable e) {

        }
    }


    public JDConfig() {
    }

    public static class JDConfigHolder {
        public static final JDConfig INSTANCE = new JDConfig();
    }
}
