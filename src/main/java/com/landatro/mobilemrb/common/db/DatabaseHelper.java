/*
 * Keeps one SQLiteOpenHelper for the app database, built by init from the application context so
 * the static instance keeps no Activity alive.
 */
package com.landatro.mobilemrb.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用本地数据库（每次页面恢复时确保已打开）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mobilemrb.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized and null-checked, so repeated calls, e.g. on every resume, create the helper
     * only once.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
    }

    /**
     * Creates no tables, so a fresh database file starts empty.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Runs only when DB_VERSION rises above the stored version, and changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
