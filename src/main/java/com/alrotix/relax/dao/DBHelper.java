/*
 * Opens the SQLite database eca.db at schema version 1. When the file is first created, it builds
 * the housinfo table for country and city rows and the serviceinfo table for display name, value
 * and id rows.
 */
package com.alrotix.relax.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String  DB_NAME = "eca.db";
    /**
     * UserDao reads these columns by name.
     */
    public String sql_create = "create table housinfo(_id integer primary key autoincrement,country_id text, country text, city_id text, city text)";
    public String sql_create1 = "create table serviceinfo(_id integer primary key autoincrement,display_name text, value text, id text)";
    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sql_create);
        db.execSQL(sql_create1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
