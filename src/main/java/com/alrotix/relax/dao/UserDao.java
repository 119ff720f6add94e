/*
 * Singleton access layer for the two tables DBHelper creates. It offers existence checks, inserts
 * that skip duplicates, list queries that map rows into Data or ServerAddressBean, and deletes on
 * housinfo. Each public operation opens the database lazily through getReadDb and ends with
 * closeDb, so no handle stays open between calls. Inserts rely on this: the existence check closes
 * the handle and the insert reopens it.
 */
package com.alrotix.relax.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrotix.relax.main.roblist.bean.ServerAddressBean;

import java.util.ArrayList;

/**
 * 数据库访问类，提供插入、查询、删除数据的方法
 */
public class UserDao {
    private DBHelper dbHelper;

    /**
     * Built with the first Context passed to getInstance; later calls ignore their argument.
     */
    private static UserDao instance = null;
    private SQLiteDatabase readDb;


    /**
     * Private, so instances come only from getInstance.
     */
    private UserDao(Context context) {
        dbHelper = new DBHelper(context);
    }


    public static UserDao getInstance(Context context) {
        if (UserDao.instance == null) {
            UserDao.instance = new UserDao(context);
        }
        return UserDao.instance;
    }

    /**
     * 获取读数据库
     */
    public SQLiteDatabase getReadDb() {
        if (readDb == null) {
            // getReadableDatabase normally returns a writable database, which lets the insert and
            // delete methods run execSQL on this handle.
            readDb = dbHelper.getReadableDatabase();
        }
        return readDb;
    }

    public void closeDb() {
        if (readDb != null) {
            // A failure to close is ignored and the field is cleared anyway, so the next getReadDb
            // opens a fresh handle.
            try {
                readDb.close();
            } catch (Exception e) {
            }
        }
        readDb = null;
    }

    /**
     * 判断指定国家id是否存在
     */
    public boolean isInHistory(String userName) {
        // Compares the argument with country_id; returns true if any row matches and false if none
        // does.
        boolean result = false;
        Cursor cursor = getReadDb().rawQuery(
                "select * from housinfo"+
                        " where country_id = ?", new String[] { userName });
        while (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        // Closes the shared handle, so any SQLiteDatabase a caller got from getReadDb earlier is
        // closed too.
        closeDb();
        return result;
    }

    /**
     * 判断指定展示名称是否存在
     */
    public boolean isInDisplayName(String displayname) {
        boolean result = false;
        Cursor cursor = getReadDb().rawQuery(
                "select * from serviceinfo"+
                        " where display_name = ?", new String[] { displayname });
        while (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        closeDb();
        return result;
    }




    /**
     * 插入国家数据
     *
     * @param country_id 国家id
     * @param country 国家
     * @param city_id 城市id
     * @param city  城市名称
     */
    public void addCountrydata(String country_id,String country,String city_id,String city) {
        // A duplicate country_id is skipped silently; for example, a second call with "6" inserts
        // nothing.
        if (!isInHistory(country_id)){
            getReadDb()
                    .execSQL("insert into housinfo(country_id, country,city_id,city) values(?, ?,?,?)",
                            new String[] { country_id, country, city_id, city });
            closeDb();
        }

    }


    /**
     * 插入展示名称的数据
     *
     * @param display_name 展示名称
     * @param value 值
     * @param id  id
     */
    public void addDisplayname(String display_name,String value,String id) {
        // Same check-then-insert, here on display_name for serviceinfo.
        if (!isInDisplayName(display_name)){
            getReadDb()
                    .execSQL("insert into serviceinfo(display_name, value,id) values(?,?,?)",
                            new String[] { display_name, value, id });
            closeDb();
        }

    }



    /**
     * 查询所有国家记录
     */
    public ArrayList<Data> queryUserList() {
        Cursor cursor = getReadDb()
                .rawQuery("select * from housinfo", null);
        ArrayList<Data> userList = new ArrayList<Data>();
        while (cursor.moveToNext()) {

            // Columns are found by name, so their order in the table does not matter.
            String country_id = cursor.getString(cursor.getColumnIndex("country_id"));
            String country = cursor.getString(cursor.getColumnIndex("country"));
            String city_id = cursor.getString(cursor.getColumnIndex("city_id"));
            String city = cursor.getString(cursor.getColumnIndex("city"));


            Data data = new Data(country_id, country,city_id, city);
            userList.add(data);
        }
        cursor.close();
        closeDb();
        return userList;
    }

    /**
     * 查询所有服务地址记录
     */
    public ArrayList<ServerAddressBean> queryServerAddressList() {
        Cursor cursor = getReadDb()
                .rawQuery("select * from serviceinfo", null);
        ArrayList<ServerAddressBean> userList = new ArrayList<ServerAddressBean>();
        while (cursor.moveToNext()) {

            String display_name = cursor.getString(cursor.getColumnIndex("display_name"));
            String value = cursor.getString(cursor.getColumnIndex("value"));
            String id = cursor.getString(cursor.getColumnIndex("id"));

            // Arguments go in as display_name, id, value, not in column order; keep this in step
            // with ServerAddressBean's constructor.
            ServerAddressBean data = new ServerAddressBean(display_name, id,value);
            userList.add(data);
        }
        cursor.close();
        closeDb();
        return userList;
    }

    /**
     * 根据关键字删除记录
     *
     * @param housname 关键字
     */
    public void deleteByKeyWord(String housname) {
        // Removes every row with that country_id; if none matches, the table is unchanged.
        getReadDb()
                .execSQL("delete from housinfo where country_id = ?",
                        new String[] { housname });
        closeDb();
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        // Clears housinfo only; serviceinfo is left untouched.
        getReadDb().execSQL("delete from housinfo");
        closeDb();
    }

}
