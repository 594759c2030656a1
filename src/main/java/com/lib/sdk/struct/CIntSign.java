/*
 * Gives each new instance an id from a static counter that is incremented under the class lock, so
 * the first id is 1.
 */
package com.lib.sdk.struct;

public class CIntSign {
    public static int s_id;
    private int _id = CreateId();

    public static synchronized int CreateId() {
        int nextId;
        synchronized (CIntSign.class) {
            nextId = s_id + 1;
            s_id = nextId;
        }
        return nextId;
    }

    public int GetSignId() {
        return this._id;
    }
}
