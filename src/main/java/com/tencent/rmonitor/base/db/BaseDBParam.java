/*
 * Holds the parts of a database query (database, table, where, order, group and limit), each
 * defaulting to an empty string, and compares them field by field.
 */
package com.tencent.rmonitor.base.db;

import android.text.TextUtils;

public class BaseDBParam {

    public String dbName = "";

    public String tableName = "";

    public String whereClause = "";

    public String orderBy = "";

    public String groupBy = "";

    public String limit = "";

    /**
     * TextUtils.equals makes two null fields equal, while null and an empty string differ.
     * instanceof lets a subclass instance equal a base instance with the same six fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseDBParam)) {
            return false;
        }
        BaseDBParam other = (BaseDBParam) o;
        if (!TextUtils.equals(dbName, other.dbName)) {
            return false;
        }
        if (!TextUtils.equals(tableName, other.tableName)) {
            return false;
        }
        if (!TextUtils.equals(whereClause, other.whereClause)) {
            return false;
        }
        if (!TextUtils.equals(orderBy, other.orderBy)) {
            return false;
        }
        if (!TextUtils.equals(groupBy, other.groupBy)) {
            return false;
        }
        if (!TextUtils.equals(limit, other.limit)) {
            return false;
        }

        return true;
    }
}
