/*
 * Holds the table and column name constants for the two SQLite tables, msg_queue and cache_data,
 * so the schema SQL in the database handler and any query code share the same strings. Both entry
 * classes inherit the _id key name from BaseColumns.
 */
package com.tencent.edu.datamgr.database;

public class CourseContract {

    public interface BaseColumns {
        /**
         * Primary key column name; the handler declares it INTEGER PRIMARY KEY AUTOINCREMENT in
         * both tables.
         */
        String ID = "_id";
    }

    /* Inner class that defines the table contents */
    public static class MsgEntity implements BaseColumns {
        public static final String TABLE_NAME = "msg_queue";

        public static final String UIN = "uin";  // 需要操作的用户uin
        public static final String CMD = "cmd";  // 消息请求的cmd号
        public static final String AUTH = "auth";  // 请求的鉴权方式
        public static final String PB_STYLE = "pb_style";  // Pb风格
        public static final String DATA = "data";  // 请求的data数据，存为BLOB类型
        public static final String VERSION = "version";  // 版本
        public static final String TOKEN = "token";  // 唯一token
        public static final String EXTRA = "extra";  // 额外字段
        public static final String TRY_LEFT = "try_left";  // 剩余重试次数
    }

    /* Inner class that defines the table contents */
    public static class CacheData implements BaseColumns {
        public static final String TABLE_NAME = "cache_data";

        public static final String KEY = "key";  // 缓存数据的key值
        public static final String TOKEN = "token";  // 唯一token
        public static final String VERSION = "version";  // 版本
        public static final String EXTRA = "extra";  // 额外字段

        /**
         * Four generic payload columns, each created as BLOB by the handler; what they hold is
         * decided by whoever writes the row.
         */
        public static final String DATA1 = "data1";
        public static final String DATA2 = "data2";
        public static final String DATA3 = "data3";
        public static final String DATA4 = "data4";
    }
}
