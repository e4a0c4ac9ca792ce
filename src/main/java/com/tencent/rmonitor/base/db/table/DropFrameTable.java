package com.tencent.rmonitor.base.db.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.rmonitor.base.db.BaseDBParam;
import com.tencent.rmonitor.base.db.BaseTable;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

import kotlin.jvm.functions.Function0;

/**
 * Dropped-frame records, one per plugin and scene measure, kept until they are reported.
 */
public class DropFrameTable extends BaseTable {

    public static final String TABLE_NAME = "drop_frame";

    private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, plugin_name TEXT, scene TEXT, content TEXT,"
            + " status INTEGER, occur_time INTEGER)";

    private final BaseDBParam param;
    private final String pluginName;
    private final DropFrameResultMeta meta;

    public DropFrameTable(BaseDBParam param, String pluginName, DropFrameResultMeta meta) {
        super(TABLE_NAME, CREATE_SQL);
        this.param = param;
        this.pluginName = pluginName;
        this.meta = meta;
    }

    @Override
    public long insert(SQLiteDatabase db, Function0<Integer> status) {
        ContentValues values = new ContentValues();
        values.put("plugin_name", pluginName);
        values.put("scene", meta.scene);
        values.put("content", meta.toJSONObject().toString());
        values.put("status", status.invoke());
        values.put("occur_time", System.currentTimeMillis());
        return db.insert(TABLE_NAME, null, values);
    }
}
