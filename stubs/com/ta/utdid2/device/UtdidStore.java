package com.ta.utdid2.device;

import android.content.Context;

/** Stand-in for the utdid library's record store: reads the record through the served jar's store. */
public class UtdidStore {
    public static UtdidRecord getRecord(Context context) {
        a record = b.b(context);
        return record == null ? null : new UtdidRecord(record);
    }
}
