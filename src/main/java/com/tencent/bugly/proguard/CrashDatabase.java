package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The crash reporter's database: crashes, user info, and named blobs of an id. Each operation
 * reports its result to its callback when one is given.
 */
public final class CrashDatabase extends SQLiteOpenHelper {
   private static CrashDatabase instance;
   private final Context context;

   private CrashDatabase(Context context) {
      super(context, "crash_report.db", null, 1);
      this.context = context;
   }

   /**
    * The database of the app that context belongs to.
    */
   public static synchronized CrashDatabase getInstance(Context context) {
      Context app = context.getApplicationContext();
      if(instance == null || instance.context != app) {
         instance = new CrashDatabase(app);
      }
      return instance;
   }

   @Override
   public final void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE crash (_id INTEGER PRIMARY KEY AUTOINCREMENT, _tm INTEGER, _dt TEXT)");
      db.execSQL("CREATE TABLE user_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, _up INTEGER, _dt BLOB)");
      db.execSQL("CREATE TABLE named_data (_id INTEGER, _nm TEXT, _dt BLOB, PRIMARY KEY (_id, _nm))");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   /**
    * Inserts values into table on a thread of its own.
    */
   public final void replaceInBackground(String table, ContentValues values, DbCallback callback) {
      DbTask task = new DbTask(this, 1, callback);
      task.setInsertArgs(table, values);
      task.start();
   }

   /**
    * The callback hears the number of rows; null on failure.
    */
   public final Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, DbCallback callback) {
      Cursor cursor = null;
      try {
         cursor = this.getWritableDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
      } catch (Exception e) {
         CrashReportLog.logThrowable(e);
      }
      if(callback != null) {
         callback.onResult(cursor == null ? -1 : cursor.getCount());
      }
      return cursor;
   }

   /**
    * Inserts values into table, replacing the row of the same key; the new row id, -1 on failure.
    */
   public static long replace(CrashDatabase store, String table, ContentValues values, DbCallback callback) {
      long id = -1;
      try {
         id = store.getWritableDatabase().replace(table, null, values);
      } catch (Exception e) {
         CrashReportLog.logThrowable(e);
      }
      if(callback != null) {
         callback.onResult(id);
      }
      return id;
   }

   /**
    * Deletes the rows of table that whereClause selects; the number deleted, -1 on failure.
    */
   public static int delete(CrashDatabase store, String table, String whereClause, String[] whereArgs, DbCallback callback) {
      int count = -1;
      try {
         count = store.getWritableDatabase().delete(table, whereClause, whereArgs);
      } catch (Exception e) {
         CrashReportLog.logThrowable(e);
      }
      if(callback != null) {
         callback.onResult(count);
      }
      return count;
   }

   public static long putNamedData(CrashDatabase store, int id, String name, byte[] data, DbCallback callback) {
      ContentValues values = new ContentValues();
      values.put("_id", id);
      values.put("_nm", name);
      values.put("_dt", data);
      return replace(store, "named_data", values, callback);
   }

   public static int deleteNamedData(CrashDatabase store, int id, DbCallback callback) {
      return delete(store, "named_data", "_id = ?", new String[] {String.valueOf(id)}, callback);
   }

   public static int deleteNamedData(CrashDatabase store, int id, String name, DbCallback callback) {
      return delete(store, "named_data", "_id = ? AND _nm = ?", new String[] {String.valueOf(id), name}, callback);
   }
}
