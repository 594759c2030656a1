/*
 * Keeps analytics log batches in a local SQLite table so they can be uploaded later. A batch is
 * inserted as pending (isUpLoaded 0), read back at most six rows at a time by getLogData, flagged
 * uploaded (1) by setIsUpLoad, and finally removed by cleanLogData; getDBCount reports how many
 * rows are still pending. The single helper instance gets its Context from the running Application
 * rather than from callers.
 */
package com.lorreno.opensdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorreno.common.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SQLite数据库帮助类
 *
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "LCOpenSDK_SQLiteOpenHelper";
    private static final String DB_NAME = "log_cache.db";
    private static final String TABLE_NAME = "t_log_cache";
    /**
     * log_id autoincrements, so ascending log_id is insertion order, which both getLogData and
     * setIsUpLoad use to pick the same oldest rows; modify_time holds milliseconds since the
     * epoch.
     */
    private static final String TABLE_CREATE_SQL = "create table " +
            TABLE_NAME + "(" +
            "log_id integer " +
            "primary key " +
            "autoincrement, " +
            "log_content text, " +
            "modify_time integer, " +
            "isUpLoaded integer)";

    private static final String[] TABLE_COLUMNS = {
            "log_id",
            "log_content",
            "modify_time",
            "isUpLoaded"
    };
    private static volatile DBHelper dbHelper = null;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * The Application is looked up by reflection on every call, but only the first call that finds
     * no instance uses it; if the lookup throws, the exception is printed and the helper is built
     * with a null Context.
     */
    public static DBHelper getInstance() {
        Context context = null;
        try {
            // 通过反射获取当前Application作为Context
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            context = (Context) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == dbHelper) {
            synchronized (DBHelper.class) {
                if (null == dbHelper) {
                    dbHelper = new DBHelper(context);
                }
            }
        }

        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE_SQL);
    }

    /**
     * The database is version 1, so no upgrade steps run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int saveDataToDB(String logContent) {
        Logger.d(TAG, "========> saveLogData to DataBase =========");
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("log_content", logContent);
        values.put("isUpLoaded", 0x0000);
        values.put("modify_time", System.currentTimeMillis());

        long insertResult = db.insert(TABLE_NAME, null, values);
        db.close();

        // SQLiteDatabase.insert returns -1 on error, so this yields 1 for a stored row and 0 for a
        // failed insert.
        return insertResult != -1 ? 0x0001 : 0x0000;
    }

    public List<String> getLogData() throws JSONException {
        Logger.d(TAG, "========> getLogData from DataBase =========");
        List<String> dataList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, "isUpLoaded = ?", new String[]{"0"}, null, null, "log_id");

        int count = 0;
        while (cursor.moveToNext()) {
            // The counter is pre-incremented, so rows one to six are read and the seventh triggers
            // the break; with eight pending rows, only the six lowest log_ids contribute.
            if (++count > 6) {
                Logger.d(TAG, "========> getLogData from DataBase: has reached the limits =========");
                break;
            }

            String tempStr = cursor.getString(cursor.getColumnIndex("log_content"));
            // Each row holds a JSON array text, and its elements are flattened into one list: two
            // rows of three items return six strings. A row that is not a JSON array throws
            // JSONException out of this method.
            JSONArray objectArray = new JSONArray(tempStr);

            for (int i = 0; i < objectArray.length(); i++) {
                dataList.add(objectArray.getString(i));
            }
        }

        cursor.close();
        db.close();
        return dataList;
    }

    public void cleanLogData() {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes only rows already flagged uploaded; pending rows stay, whatever their age.
        int delCount = db.delete(TABLE_NAME, "isUpLoaded = ?", new String[]{"1"});
        Logger.d(TAG, "========> cleanLogData from DataBase =========" + ", delCount = " + delCount);
        db.close();
    }

    public int getDBCount() {
        int totalCount = 0;

        SQLiteDatabase db = getReadableDatabase();
        String sql = "select count(1) from " + TABLE_NAME + " where isUpLoaded=?";
        Cursor cursor = db.rawQuery(sql, new String[]{"0"});

        // An empty cursor leaves the count at 0.
        if (cursor.moveToFirst()) {
            totalCount = cursor.getInt(0);
        }
        Logger.d(TAG, "========> getCount from DataBase =========" + ", totalCount = " + totalCount);
        cursor.close();

        return totalCount;
    }

    /**
     * Marks as uploaded only the first 6 pending rows by log_id, the same rows getLogData returned.
     */
    public int setIsUpLoad() {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isUpLoaded", 0x0001);

        int setUpLoadCount = db.update(TABLE_NAME, values, "log_id in (select log_id from " + TABLE_NAME
                + " where isUpLoaded = ? order by log_id limit 6)", new String[]{"0"});

        Logger.d(TAG, "========> setIsUpLoad to DataBase =========" + ", setUpLoadCount = " + setUpLoadCount);
        return setUpLoadCount;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }
}
