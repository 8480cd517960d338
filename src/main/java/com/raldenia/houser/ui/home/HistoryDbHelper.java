/*
 * Opens the local SQLite search-history database and, the first time it is opened, creates a
 * records table in which each row holds an auto-increment id, a searched name and the city it was
 * searched in.
 */
package com.raldenia.houser.ui.home;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {

    private static String dbName = "temp.db";
    private static Integer dbVersion = 1;

    public HistoryDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /**创建表，records为表名
         * 表里面主要内容为：id、name与city
         * id：自增长，整形，主键
         * name:字符串
         * city:字符串
         */
        String sql = "create table records(id integer primary key autoincrement,name varchar(200),city varchar(200))";
        // Runs only when the database file does not exist yet; the history queries alias id to _id
        // so a CursorAdapter can use the rows.
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
