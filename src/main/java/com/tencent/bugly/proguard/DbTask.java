/*
 * Runs one database operation on its own thread, chosen by the integer code given to the
 * constructor. The caller builds the task, sets the arguments that code needs through the matching
 * setter, then starts the thread, and run passes those arguments and the callback to
 * CrashDatabase. The setters write into shared fields, and both setInsertArgs and setDeleteArgs
 * set table.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.database.Cursor;

final class DbTask extends Thread {
    private String[] selectionArgs;
    private String[] columns;
    private int operation;
    private ContentValues contentValues;
    private String table;
    private int id;
    private byte[] data;
    private String selection;
    private String groupBy;
    private String having;
    private String orderBy;
    private String limit;
    private String name;
    private String whereClause;
    private String[] whereArgs;
    private boolean distinct;
    private DbCallback callback;
    private CrashDatabase store;

    /**
     * operation picks the case taken in run; store and callback are passed on by every case.
     */
    public DbTask(CrashDatabase store, int operation, DbCallback callback) {
        this.store = store;
        this.operation = operation;
        this.callback = callback;
    }

    /**
     * These fields are read only by code 3, and each one is handed unchanged to store.query.
     */
    public final void setQueryArgs(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        this.distinct = distinct;
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.having = having;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    /**
     * Read by code 1.
     */
    public final void setInsertArgs(String table, ContentValues contentValues) {
        this.table = table;
        this.contentValues = contentValues;
    }

    /**
     * Read by code 2.
     */
    public final void setDeleteArgs(String table, String whereClause, String[] whereArgs) {
        this.table = table;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    /**
     * Read by codes 4, 5 and 6: code 4 uses id, name and data, code 5 only id, and code 6 id and
     * name.
     */
    public final void setWriteArgs(int id, String name, byte[] data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }

    @Override
    public final void run() {
        // A code outside 1 to 6 matches no case, so run returns without touching the database or
        // the callback.
        switch(this.operation) {
            case 1:
                CrashDatabase.replace(this.store, this.table, this.contentValues, this.callback);
                break;
            case 2:
                CrashDatabase.delete(this.store, this.table, this.whereClause, this.whereArgs, this.callback);
                break;
            case 3:
                Cursor cursor;
                // The returned cursor is closed here and never kept, so results of code 3 leave
                // this task only through the callback given to query; a null cursor is skipped.
                if ((cursor = this.store.query(this.distinct, this.table, this.columns, this.selection, this.selectionArgs, this.groupBy, this.having, this.orderBy, this.limit, this.callback)) != null) {
                    cursor.close();
                }
                break;
            case 4:
                CrashDatabase.putNamedData(this.store, this.id, this.name, this.data, this.callback);
                break;
            case 5:
                CrashDatabase.deleteNamedData(this.store, this.id, this.callback);
                break;
            // Unlike code 5, this also passes name, so it calls the deleteNamedData overload that
            // takes a name.
            case 6:
                CrashDatabase.deleteNamedData(this.store, this.id, this.name, this.callback);
        }

    }
}
