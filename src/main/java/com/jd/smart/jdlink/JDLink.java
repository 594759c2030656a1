/*
 * Four native methods with no catching wrappers, so native failures reach the caller; JDLinkHolder
 * keeps one shared instance.
 */
package com.jd.smart.jdlink;

public class JDLink {

    public native String joylink2_get_version();

    public native void joylink2_log_switch(int on);

    public native int joylink2_onestep_config(byte[] data, int timeout);

    public native String joylink2_cmd_exec(String request);

    public static final class JDLinkHolder {
        public static final JDLink INSTANCE = new JDLink();
    }
}
