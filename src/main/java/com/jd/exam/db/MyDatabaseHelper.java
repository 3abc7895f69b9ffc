/*
 * Builds the app's SQLite schema the first time the database is opened, creating six tables inside
 * one transaction. On a version change it runs an empty transaction and only logs the old and new
 * version numbers, so existing tables and rows stay as they were. Subclasses of BaseDao are handed
 * an instance of this helper to reach the database.
 */
package com.jd.exam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jd.exam.utils.MyLogUtils;

/**
 * 对SqliteopenHelp进行包装
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The name, cursor factory and version are passed straight to SQLiteOpenHelper; raising
     * version above the stored one makes the next open call onUpgrade.
     */
    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * {@link #getWritableDatabase()}
     * 只有在数据库第一次建立的时候才能够进入到oncreate
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All CREATE statements share one transaction, so if any of them throws, none of the
        // tables is committed.
        db.beginTransaction();
        try {
            /**
             * 市级定位表
             */
            db.execSQL("CREATE TABLE LOCALCITY (pc_pid INTEGER PRIMARY KEY AUTOINCREMENT, province_id  CHAR(10),city_id  CHAR(10),city_name  CHAR(10))");


            /**
             * 省级定位表
             */
            db.execSQL("CREATE TABLE LOCALPROVINCE (productId INTEGER PRIMARY KEY AUTOINCREMENT, province_id  CHAR(10),province_name CHAR(10))");


            /**
             * 省级考试数量表
             */
            db.execSQL("CREATE TABLE PROVINCES (p_id INTEGER PRIMARY KEY AUTOINCREMENT, province_id INT(10),province_name CHAR(10),province_exam_num CHAR(10))");


/**
 * 存储每个省对应的历届考试id的表
 *
 */
            db.execSQL("CREATE TABLE PROVINCEIDEXAMID (pe_id INTEGER PRIMARY KEY AUTOINCREMENT, province_id  CHAR(10),examination_id CHAR(10))");

            /**
             * 省级所有历届考试名称的表
             */
            db.execSQL("CREATE TABLE TRUEEXAMBYPROVINCE (truexamp_id INTEGER PRIMARY KEY AUTOINCREMENT, examination_id  CHAR(10),examination_name  CHAR(20),examination_use_num  CHAR(10),examination_time  CHAR(10),examination_quarter  CHAR(10),examination_user  CHAR(10),examination_type  CHAR(10),examination_average_score  CHAR(10),did_num CHAR(10))");

            /**
             * 自制表缓存
             */
            db.execSQL("CREATE TABLE EXERCISEBOOK (ID INTEGER PRIMARY KEY AUTOINCREMENT, test_id  CHAR(10),status  CHAR(4),test_name  CHAR(4),test_question_num  CHAR(4),test_time  CHAR(4),test_start_time  CHAR(4),test_end_time  CHAR(4),publish_time  CHAR(4),authorname  CHAR(10))");
            // Reached only when every statement succeeded; without this call endTransaction rolls
            // all of them back.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            // The exception is logged and not rethrown, so opening still completes while the
            // rolled-back tables are absent.
            e.printStackTrace();
            MyLogUtils.i("数据库存在建表失败的项!");
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            // No statements run before success is marked, so an upgrade changes neither schema nor
            // data.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // For example, an upgrade from version 1 to 2 logs both numbers under the tag INFO.
        Log.i("INFO", "版本从" + oldVersion + "更新到" + newVersion);
    }
}
