// Stand-in for the vendored LitePal library: base class of the stored models (save, update,
// delete by row id).
package com.dorlavex.litepal.crud;

import android.content.ContentValues;

import com.dorlavex.litepal.LitePal;
import com.dorlavex.litepal.tablemanager.Connector;

import java.lang.reflect.Field;

public class LitePalSupport {
    private transient long baseObjId;

    public void assignId(long id) {
        baseObjId = id;
        for (Field f : LitePal.columns(getClass())) {
            if (!f.getName().equalsIgnoreCase("id")) continue;
            try {
                if (f.getType() == int.class) f.setInt(this, (int) id); else f.setLong(this, id);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        if (isSaved()) return update(baseObjId) > 0;
        long id = Connector.getDatabase().insert(LitePal.table(getClass()), null, values());
        if (id > 0) assignId(id);
        return id > 0;
    }

    /**
     * Every column is written, nulls and default values included, whereas real LitePal's
     * update(id) skips fields left at their default values unless setToDefault names them.
     */
    public int update(long id) {
        return Connector.getDatabase().update(LitePal.table(getClass()), values(), "id = ?", new String[]{String.valueOf(id)});
    }

    public int delete() {
        int n = Connector.getDatabase().delete(LitePal.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    private ContentValues values() {
        ContentValues v = new ContentValues();
        for (Field f : LitePal.columns(getClass())) {
            if (f.getName().equalsIgnoreCase("id")) continue;
            try {
                Object o = f.get(this);
                if (o == null) v.putNull(f.getName());
                else if (o instanceof Boolean) v.put(f.getName(), (Boolean) o ? 1 : 0);
                else if (o instanceof Double || o instanceof Float) v.put(f.getName(), ((Number) o).doubleValue());
                else if (o instanceof Number) v.put(f.getName(), ((Number) o).longValue());
                else v.put(f.getName(), o.toString());
            } catch (IllegalAccessException ignored) {
            }
        }
        return v;
    }
}
