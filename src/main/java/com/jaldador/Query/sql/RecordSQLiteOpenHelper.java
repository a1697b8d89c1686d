/*
 * Keeps one shared SQLite helper for the records.db database, handed out through a lazily created
 * singleton. The helper creates the records table the first time the database is opened.
 */
package com.jaldador.Query.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 记录的SQLiteOpenHelper
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static String name = "records.db";//数据库名字
    private static Integer version = 2;//表结构版本
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile RecordSQLiteOpenHelper uniqueInstance;

    private RecordSQLiteOpenHelper(Context context, String name,
                                  int version) {
        super(context, name, null, version);
    }

    /**
     * Only the Context from the first call is used. Later calls return the same helper whatever
     * Context they pass.
     */
    public static RecordSQLiteOpenHelper getInstance(Context context) {
        if (null == uniqueInstance) {
            synchronized (RecordSQLiteOpenHelper.class) {
                if (null == uniqueInstance) {
                    uniqueInstance = new RecordSQLiteOpenHelper(context, name,version);
                }
            }
        }
        return uniqueInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each row gets an auto-incremented id plus one name column.
        db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
