package com.tencent.rmonitor.base.meta;

import android.app.Application;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.rmonitor.base.db.BaseDBParam;
import com.tencent.rmonitor.base.db.DBHelper;

/**
 * What the monitor knows of the app it runs in; set when the monitor starts.
 */
public class BaseInfo {

    public static volatile Application app;

    public static volatile UserMeta userMeta;

    public static volatile DBHelper dbHelper;

    private static final String DB_NAME = "rmonitor_db";

    /**
     * The database the monitor's records go to.
     */
    public static BaseDBParam makeBaseDBParam() {
        BaseDBParam param = new BaseDBParam();
        param.dbName = DB_NAME;
        return param;
    }
}
