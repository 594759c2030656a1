// Stand-in for the SDK's vendored LitePal database library (com.dorlavex.litepal), not served by
// any registry: one SQLite table per model class, one column per plain field, values bound as
// parameters.
package com.dorlavex.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlavex.litepal.crud.LitePalSupport;
import com.dorlavex.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    static Context context;
    private static final Set<String> tables = new HashSet<>();

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int count(Class<?> cls) {
        try (Cursor c = Connector.getDatabase().rawQuery("SELECT COUNT(*) FROM " + table(cls), null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return query(cls, null, null, null, null);
    }

    public static <T> T findLast(Class<T> cls) {
        List<T> list = query(cls, null, null, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        return Connector.getDatabase().delete(table(cls), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> cls, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(table(cls), values, clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The persisted fields: non-static, non-transient fields of plain types, id included. */
    public static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Only String and primitive or boxed numbers and booleans get a column; real LitePal also
     * stores Date and byte[] fields, which this stub silently skips.
     */
    static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == float.class || t == Double.class || t == Float.class) return "REAL";
        return null;
    }

    public static synchronized String table(Class<?> cls) {
        String name = cls.getSimpleName().toLowerCase();
        if (tables.add(name)) {
            // The table is created on first use from the class's current fields and never altered
            // after that, whereas real LitePal creates and upgrades tables from the mapping and
            // version in litepal.xml.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) {
                if (!f.getName().equalsIgnoreCase("id")) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            Connector.getDatabase().execSQL(sql.append(")").toString());
        }
        return name;
    }

    static <T> List<T> query(Class<T> cls, String where, String[] args, String order, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = Connector.getDatabase().query(table(cls), null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                T item = cls.getDeclaredConstructor().newInstance();
                for (Field f : columns(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(item, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(item, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(item, c.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(item, c.getInt(i) != 0);
                    else if (t == float.class || t == Float.class) f.set(item, c.getFloat(i));
                    else f.set(item, c.getDouble(i));
                }
                if (item instanceof LitePalSupport) ((LitePalSupport) item).assignId(c.getLong(c.getColumnIndexOrThrow("id")));
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
