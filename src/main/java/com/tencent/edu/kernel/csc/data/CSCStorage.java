/*
 * Keeps downloaded configuration sets in a single SQLite database. An index table maps each config
 * id to its current version and an update_from marker. Each id and version pair gets its own
 * key–value table of blobs. A one-row table records the version code at which local configs were
 * last merged. The constructor opens the database and creates the fixed tables, and
 * updateConfigVersion must run before saveNewConfig for the same id and version because only it
 * creates the key–value table. Every public method first checks isDbReady, so after close or a
 * failed open each returns a default or does nothing.
 */
package com.tencent.edu.kernel.csc.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.common.storage.Storage;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.config.CSCInfo;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSCStorage {

    private static final String DB_NAME = "csc_storage.db";

    private static final String TABLE_CSC = "tbl_csc";
    /**
     * Prefix of the per-config tables; getKvTableName appends id and version, so id "news" at
     * version 7 uses tbl_csc_kv_for_news_7.
     */
    private static final String TABLE_KV_PREFIX = "tbl_csc_kv_for_";
    /**
     * Holds at most one row through the methods here, because setLocalCSCMerged deletes all rows
     * before inserting the current version code.
     */
    private static final String TABLE_MERGE_INFO = "tbl_csc_merge_info";

    /**
     * Set once by close and never cleared, so the instance cannot be reopened.
     */
    private boolean closed = false;
    /**
     * Null when the open returned nothing or after close; isDbReady checks both this field and
     * closed.
     */
    private SQLiteDatabase database;

    /**
     * Opens the database at the app's database path, whose directory getDbPath creates first, then
     * creates the index and merge-info tables if they are missing.
     */
    public CSCStorage() {
        database = Storage.openDB(getDbPath());
        createTables();
    }

    /**
     * Creates the key–value table for one id and version. Keys are the primary key, so
     * putKvEntry's replace overwrites an existing key. An existing table is kept with its rows,
     * and a failed create is only logged.
     */
    private void createKvTable(String id, int version) {
        if (!isDbReady()) {
            return;
        }

        //tbl_csc_kv_for_id_version
        String tableName = getKvTableName(id, version);
        LogUtils.i("CSCStorage", "Will Create KV-Table: %s", tableName);

        if (Storage.tableExist(database, tableName)) {
            return;
        }

        String createSql = String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY, %s BLOB)", tableName,
                KvColumns.KEY, KvColumns.VALUE);

        try {
            database.execSQL(createSql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates each fixed table only when it is absent, so reopening an existing database keeps its
     * rows. The column order id, version, update_from matters because the readers fetch columns by
     * position 0, 1 and 2.
     */
    private void createTables() {
        if (!isDbReady()) {
            return;
        }

        if (!Storage.tableExist(database, TABLE_CSC)) {
            String createSql = String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY, %s INTEGER, %s INTEGER)", TABLE_CSC,
                    CscColumns.ID, CscColumns.VERSION, CscColumns.UPDATE_FROM);

            try {
                database.execSQL(createSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (!Storage.tableExist(database, TABLE_MERGE_INFO)) {
            String createSql = String.format("CREATE TABLE %s (%s INTEGER)", TABLE_MERGE_INFO,
                    MergeInfoColumns.VERSION_CODE);

            try {
                database.execSQL(createSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the parent directory of the database file if needed before returning the path that
     * the constructor passes to Storage.openDB.
     */
    private String getDbPath() {
        Context context = AppRunTime.getInstance().getApplication();
        ensureDbDirectory(context);
        return context.getDatabasePath(DB_NAME).getPath();
    }

    /**
     * Plain concatenation, e.g. id "a" and version 12 give "tbl_csc_kv_for_a_12".
     */
    private String getKvTableName(String id, int version) {
        return TABLE_KV_PREFIX + id + "_" + version;
    }

    /**
     * Removes configs whose update_from is set and whose version exceeds the given version code.
     * Their key–value tables are dropped and their index rows deleted inside one transaction.
     */
    private void dropStaleTables(int versionCode) {
        if (!isDbReady()) {
            return;
        }

        String querySql = String.format("SELECT * FROM %s", TABLE_CSC);

        Cursor cursor = null;
        try {
            // If the cursor is null, the early return still runs finally, which ends the
            // transaction without marking it successful.
            database.beginTransaction();
            cursor = database.rawQuery(querySql, null);

            if (null == cursor) {
                return;
            }
            List<String> needRemoveCSC = new ArrayList<>();
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                int version = cursor.getInt(1);
                int updateFromVersion = cursor.getInt(2);

                // Rows written with fromLocalVer false carry UNSET_UPDATE_FROM and are never
                // dropped here. With versionCode 50, a row with update_from 40 and version 60 is
                // removed, while one with version 50 stays.
                if (updateFromVersion != CscColumns.UNSET_UPDATE_FROM && version > versionCode) {
                    //Version is larger than version code. So drop the table and delete config row.
                    dropKvTable(id, version);
                    needRemoveCSC.add(id);
                }
            }

            // Index rows are deleted only after the cursor over that same table has been read to
            // the end.
            for (String id : needRemoveCSC) {
                deleteConfigRow(id);
            }

            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            // Ending without setTransactionSuccessful, as after an SQLException, rolls back the
            // drops and deletes.
            database.endTransaction();
        }
    }

    private boolean isDbReady() {
        return closed ? false : database != null;
    }

    private void ensureDbDirectory(Context context) {
        File databaseFile = context.getDatabasePath(DB_NAME);
        File dir = new File(databaseFile.getParent());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Removes only the index row for one id; its key–value table is handled separately by
     * dropKvTable.
     */
    private void deleteConfigRow(String id) {
        if (!isDbReady()) {
            return;
        }

        String deleteKvSql = String.format("DELETE FROM %s WHERE %s=?", TABLE_CSC, CscColumns.ID);
        try {
            database.execSQL(deleteKvSql, new Object[]{id});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * IF EXISTS makes dropping a table that was never created a no-op, such as version 0 returned
     * by getConfigVersion for an unknown id.
     */
    private void dropKvTable(String id, int version) {
        if (!isDbReady()) {
            return;
        }

        String tableName = getKvTableName(id, version);
        String dropSql = String.format("DROP TABLE IF EXISTS %s", tableName);
        LogUtils.i("CSCStorage", "Will Remove KV-Table: %s", tableName);

        try {
            database.execSQL(dropSql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the row for key, or overwrites it because key is the table's primary key.
     */
    private void putKvEntry(String tableName, String key, byte[] content) {
        if (!isDbReady()) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(KvColumns.KEY, key);
            values.put(KvColumns.VALUE, content);
            database.replace(tableName, null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A second call returns early; afterwards every method sees isDbReady as false.
     */
    public void close() {
        if (closed) {
            return;
        }

        closed = true;
        if (null != database) {
            database.close();
            database = null;
        }
    }

    /**
     * Returns 0 when the id has no row, when the query fails or when the database is not ready.
     */
    public int getConfigVersion(String id) {
        if (!isDbReady()) {
            return 0;
        }

        int version = 0;
        String querySql = String.format("SELECT %s FROM %s WHERE %s=?", CscColumns.VERSION, TABLE_CSC,
                CscColumns.ID);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(querySql, new String[]{id});
            if (null != cursor && cursor.moveToNext()) {
                version = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return version;
    }

    /**
     * Returns null when the database is not ready, when the table for id and version does not
     * exist or when the key has no row.
     */
    public byte[] getValue(String id, int version, String key) {
        if (!isDbReady()) {
            return null;
        }

        String tableName = getKvTableName(id, version);
        if (!Storage.tableExist(database, tableName)) {
            return null;
        }

        byte[] value = null;
        String querySql = String.format("SELECT %s FROM %s WHERE %s=?", KvColumns.VALUE, tableName, KvColumns.KEY);

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(querySql, new String[]{key});

            if (null != cursor && cursor.moveToNext()) {
                value = cursor.getBlob(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return value;
    }

    /**
     * Maps every indexed id to its stored version, reading both by column position. The map is
     * empty when the database is not ready or the table has no rows.
     */
    public Map<String, Integer> getVersionList() {
        Map<String, Integer> data = new HashMap();
        if (!isDbReady()) {
            return data;
        }

        String querySql = String.format("SELECT * FROM %s", TABLE_CSC);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(querySql, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    data.put(cursor.getString(0), cursor.getInt(1));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns true when the database is not ready, when no merge row exists or when the stored
     * version code differs from VersionUtils.getVersionCode().
     */
    public boolean isNeedMergeLocalCSC() {
        if (!isDbReady()) {
            return true;
        }

        int versionCode = VersionUtils.getVersionCode();

        boolean need = true;
        String querySql = String.format("SELECT * FROM %s", TABLE_MERGE_INFO);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(querySql, null);
            // Only the first row is read, which matches the single row that setLocalCSCMerged
            // writes.
            if (null != cursor && cursor.moveToNext()) {
                need = false;

                int curVersionCode = cursor.getInt(0);
                LogUtils.i("CSCStorage", "PreMerge: versionCode=%d, mergeVersionCode=%d", versionCode, curVersionCode);

                if (curVersionCode != versionCode) {
                    need = true;
                }

                // A stored code above the current one, e.g. stored 120 with current 110, also runs
                // dropStaleTables(110) before returning true.
                if (curVersionCode > versionCode) {
                    //delete csc config version that large than version code
                    dropStaleTables(versionCode);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return need;
    }

    /**
     * Adds one CSCInfo per index row, keyed by the id the CSCInfo reports. Entries with the same
     * key are overwritten and other entries are left in place.
     */
    public void loadAllConfigInfo(Map<String, CSCInfo> configList) {
        if (!isDbReady()) {
            return;
        }

        String querySql = String.format("SELECT * FROM %s", TABLE_CSC);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(querySql, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);

                    CSCInfo info = new CSCInfo(id);
                    info.setVersion(cursor.getInt(1));

                    configList.put(info.getCSCId(), info);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Writes every entry of data into the key–value table for id and version in one transaction.
     * It does not create the table, so updateConfigVersion must run first for that id and version.
     */
    public void saveNewConfig(String id, int version, Map<String, byte[]> data) {
        if (!isDbReady()) {
            return;
        }

        String tableName = getKvTableName(id, version);
        LogUtils.i("CSCStorage", "Save New Config To: %s, KV-Count=%d.", tableName, data.size());

        try {
            database.beginTransaction();

            for (String key : data.keySet()) {
                putKvEntry(tableName, key, data.get(key));
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // endTransaction is wrapped separately so that a failure there is only logged.
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears old rows and stores the current version code in one transaction, so
     * isNeedMergeLocalCSC later reads exactly that code.
     */
    public void setLocalCSCMerged() {
        if (!isDbReady()) {
            return;
        }

        try {
            database.beginTransaction();

            String cleanSql = String.format("DELETE FROM %s", TABLE_MERGE_INFO);
            database.execSQL(cleanSql);

            int versionCode = VersionUtils.getVersionCode();
            ContentValues values = new ContentValues();
            values.put(MergeInfoColumns.VERSION_CODE, versionCode);
            database.insert(TABLE_MERGE_INFO, null, values);

            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                EduLog.dumpStack(e);
            }
        }
    }

    /**
     * Switches id to a new version by dropping the table of the stored version, creating an empty
     * table for the new one, then replacing the index row. If the stored version equals the new
     * one, the table is dropped and recreated empty. Returns false only when the database is
     * unavailable or the replace throws.
     */
    public boolean updateConfigVersion(String id, int version, boolean fromLocalVer) {
        if (!isDbReady()) {
            return false;
        }

        int oldVer = getConfigVersion(id);

        //1. Drop the old kv-table
        dropKvTable(id, oldVer);

        //2. Create a new kv-table
        createKvTable(id, version);

        //3. Replace the version to database
        int updateVersion = fromLocalVer ? VersionUtils.getVersionCode() : CscColumns.UNSET_UPDATE_FROM;

        try {
            LogUtils.i("CSCStorage", "Replace New Version. id=%s, version=%d, fromAssets=%s", id, version,
                    String.valueOf(fromLocalVer));

            // update_from holds the current version code, e.g. 110, when fromLocalVer is true, and
            // -1 otherwise. dropStaleTables only considers rows where it is not -1.
            ContentValues values = new ContentValues();
            values.put(CscColumns.ID, id);
            values.put(CscColumns.VERSION, version);
            values.put(CscColumns.UPDATE_FROM, updateVersion);

            if (null != database) {
                database.replace(TABLE_CSC, null, values);
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns every entry of the table for id and version as a string, decoding each blob with the
     * platform default charset. A "version" entry holding the version number is added first, so a
     * stored key named "version" replaces it. Returns null when the database is not ready, the
     * table is missing or the query fails.
     */
    public HashMap<String, String> getValue(String id, int version) {
        if (!isDbReady()) {
            return null;
        }
        String tableName = getKvTableName(id, version);
        if (!Storage.tableExist(database, tableName)) {
            return null;
        }
        String sql = String.format("SELECT * FROM %s", tableName);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            if (null == cursor) {
                LogUtils.i("CSCStorage", "cursor null");
                return null;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("version", String.valueOf(version));
            while (cursor.moveToNext()) {
                map.put(cursor.getString(cursor.getColumnIndex(KvColumns.KEY)), new String(cursor.getBlob(cursor.getColumnIndex(KvColumns.VALUE))));
            }
            return map;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    private static class MergeInfoColumns {
        public static final String VERSION_CODE = "version_code";
    }

    private static class KvColumns {
        public static final String KEY = "key";
        public static final String VALUE = "value";
    }

    private static class CscColumns {
        public static final String ID = "id";
        public static final String VERSION = "version";
        public static final String UPDATE_FROM = "update_from";

        /**
         * Marks index rows that were not written from the local copy.
         */
        public static final int UNSET_UPDATE_FROM = -1;
    }

}
