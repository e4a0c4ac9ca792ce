/*
 * Gathers constants shared across the library: key strings, two underscore-prefixed suffixes meant
 * to be appended to another key, numeric limits, default values, and an enum with two default
 * configurations. There is no state or behavior, so every member is simply read. For example,
 * CACHE_TIMEOUT_MS evaluates to 300 * 1000 = 300000 milliseconds, and PRIORITY_LEVEL takes the
 * value of android.util.Log.ERROR.
 */
package com.tencent.qmethod.pandoraex.api;

import android.util.Log;

/**
 * 一些常量信息
 */
public class Constant {
    /**
     * Carries no fields or methods, so what each choice selects is decided wholly by the code that
     * switches on it.
     */
    public enum DefaultConfig {
        /**
         * 默认配置
         */
        DEFAULT_CONFIG,
        /**
         * Declared second, so its ordinal() is 1 and DEFAULT_CONFIG's is 0; reordering the
         * constants changes those ordinals for any code that stores or compares them.
         */
        DEFAULT_CONFIG_WITH_HIGH_FREQ
    }

    public static final String INDEX = "index";

    /**
     * 查询时候的key
     */
    public static final String QUERY = "query";
    /**
     * true的字符串形式
     */
    public static final String VALUE_TRUE = "1";
    /**
     * false的字符串形式
     */
    public static final String VALUE_FALSE = "0";

    /**
     * 默认的模块名称
     */
    public static final String DEFAULT_MODULE = "default_module";
    /**
     * DEFAULT_MODULE's value "default_module" is the same literal that ConstantModel seeds into
     * MODULE_API_MAP with an empty set, so looking up that constant there returns an empty set
     * rather than null.
     */
    public static final String KEY_MODULE = "key_module";


    /**
     * 记录的是系统API
     */
    public static final String KEY_SYSTEM_API = "key_system_api";

    /**
     * 调用的线程是否为前台线程的key
     */
    public static final String KEY_IS_FOREGROUND = "is_foreground";

    /**
     * 是否为系统API的调用标记的key值
     */
    public static final String KEY_IS_SYSTEM_API_CALL = "key_is_system_api_call";
    /**
     * 调用堆栈的key
     */
    public static final String KEY_STACK_STRING = "key_stack_string";

    /**
     * 调用次数的key
     */
    public static final String KEY_COUNT = "key_count";
    /**
     * key后缀，用于记录最后一次调用API时的时间戳
     */
    public static final String KEY_LAST_CACHE_TIME = "_last_cache_time";
    /**
     * key后缀，用于记录最后一次调用API时的网络状态
     */
    public static final String KEY_NETWORK_STATE = "_network_state";

    /**
     * 调用系统API的提示语
     */
    public static final String CALL_SYSTEM_API_PREFIX = "call system api:";

    /**
     * 最大的存储条数
     */
    public static final int MAX_ENTRY_COUNT = 25;

    /**
     * 用于缓存调用检测INFO的最大时长,默认 5 分钟.
     */
    public static final int CACHE_TIMEOUT_MS = 300 * 1000;

    /**
     * 线程池初始化线程池尺寸
     */
    public static final int THREAD_POOL_SIZE = 4;

    /**
     * log最大长度
     */
    public static final int MAX_NAME_LENGTH = 16;

    /**
     * Log a message with level PRIORITY_LEVEL
     */
    public static final int PRIORITY_LEVEL = Log.ERROR;

    /**
     * 不传 boolean flags.
     */
    public static final int NO_FLAGS = 0;

    public static final String ANDROID_ID = "android_id";

    /**
     * MAC地址默认值
     */
    public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";


    /**
     * These four values equal the simple names of java.lang.Integer, String, Boolean and Long, so
     * they compare equal to getSimpleName() of those classes.
     */
    public final static String TYPE_INTEGER = "Integer";
    public final static String TYPE_STRING = "String";
    public final static String TYPE_BOOLEAN = "Boolean";
    public final static String TYPE_LONG = "Long";

    public final static String KEY_SCAN_RESULT_FLAG = "scanResultFlag";

    public static final String KEY_IDENTIFICATION = "identification";

    /**
     * 首次安装的时间
     */
    public static final String KEY_FIRST_INSTALL_TIME = "firstinstalltime";

    /**
     * privacy policy
     */
    public static final String KEY_PRIVACY_POLICY_STATE = "privacypolicy_state";

    public static final String KEY_VERSION = "version";

}
