package com.tencent.edu.utils.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Table access of one app database.
 */
public interface DatabaseHandler {
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                 String having, String orderBy);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                 String having, String orderBy, String limit);

    long insert(String table, String nullColumnHack, ContentValues values);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    /**
     * Updates the matching rows, or inserts the values when no row matches. Returns the number of
     * rows updated, or 1 for an insert (-1 when it failed).
     */
    long optUpdate(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);

    void close();
}
