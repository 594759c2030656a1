// Stand-in for the vendored LitePal library: opens the one database file the models live in.
package com.dorlavex.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;

import com.dorlavex.litepal.LitePal;

public class Connector {
    private static SQLiteDatabase db;

    public static synchronized SQLiteDatabase getDatabase() {
        if (db == null || !db.isOpen()) {
            // The file name is fixed here, whereas real LitePal takes it from litepal.xml.
            db = LitePal.getContext().openOrCreateDatabase("yaokan.db", 0, null);
        }
        return db;
    }
}
