package com.tencent.edu.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.edu.utils.EduLog;

/**
 * Base of the app's SQLite databases: subclasses create and upgrade their schema; the table access
 * goes to the writable database. name may be a bare file name (in the app's database directory) or
 * an absolute path.
 */
public abstract class AbsDatabaseManager extends SQLiteOpenHelper implements DatabaseHandler {
    private static final String TAG = "AbsDatabaseManager";

    public AbsDatabaseManager(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected abstract void onDatabaseCreate(SQLiteDatabase db);

    protected abstract void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    public final void onCreate(SQLiteDatabase db) {
        onDatabaseCreate(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onDatabaseUpgrade(db, oldVersion, newVersion);
    }

    /**
     * The writable database, opened (and created or upgraded) on first use.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * ALTER TABLE ... ADD COLUMN; the names come from the schema code, not from input.
     */
    protected void addTableColumn(SQLiteDatabase db, String table, String column, String type) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    @Override
    public long optUpdate(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            long result = db.update(table, values, whereClause, whereArgs);
            if (result <= 0) {
                result = db.insert(table, null, values) < 0 ? -1 : 1;
            }
            db.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            EduLog.e(TAG, "optUpdate " + table + " failed: " + e.getMessage());
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return getDatabase().delete(table, whereClause, whereArgs);
    }
}
