/*
 * Exposes two deprecated static lookups of a device identifier, one reading a stored record
 * through UtdidStore and one asking the UtdidManager instance, each replacing a missing or empty
 * value with a fixed placeholder.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.common.utils.StringUtils2;

public class UTDevice {
    @Deprecated
    public static String getUtdid(final Context context) {
        return loadUtdid(context);
    }

    @Deprecated
    public static String getUtdidForUpdate(final Context context) {
        return loadUtdidForUpdate(context);
    }

    // Falls back to an all-'f' placeholder when no stored utdid is available
    private static String loadUtdid(final Context context){
        final UtdidRecord record = UtdidStore.getRecord(context);
        // The null record is tested first, so getUtdid is never called on null.
        if( record == null || StringUtils2.isEmpty( record.getUtdid() ) )
            return "ffffffffffffffffffffffff";
        return record.getUtdid();
    }

    private static String loadUtdidForUpdate(final Context context){
        final String utdid = UtdidManager.getInstance(context).getUtdid();
        // Same placeholder as loadUtdid, so callers never receive null or empty.
        return (utdid == null || StringUtils2.isEmpty(utdid) ) ?
                "ffffffffffffffffffffffff" : utdid;
    }

}
