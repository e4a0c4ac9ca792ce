/*
 * Keeps one JSON configuration for the log SDK. Its text and an is-JSON flag are persisted through
 * Sp, and the parsed JSONObject is cached in a volatile static field. saveJsonConfig and
 * removeJsonConfig update both the cache and Sp under the class monitor. getJsonObject lazily
 * reparses from Sp using double-checked locking on that same monitor. Saved changes reach existing
 * loggers only after reConfigFromJson, which sets TinyConfig.enabled and copies each matching
 * entry onto that Logger's LogConfig.
 */
package com.tencent.tinylogsdk.config;

import android.text.TextUtils;

import com.tencent.tinylogsdk.TinyLog;
import com.tencent.tinylogsdk.file.FileLogConfig;
import com.tencent.tinylogsdk.log.LogConfig;
import com.tencent.tinylogsdk.log.LogInterface;
import com.tencent.tinylogsdk.log.Logger;
import com.tencent.tinylogsdk.util.Sp;
import com.tencent.tinylogsdk.util.Tools;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConfig {

    // 缓存的Json对象，在使用tinylog的时候，只会从这个对象中读取配置，写配置的时候，也会写到这个对象和Sp中
    volatile private static JSONObject cachedJsonObject = null;

    /**
     * 删除所有Sp中的tinylog的json配置
     */
    public static synchronized void removeJsonConfig() {
        // Clearing the flag stops getJsonObject from reparsing after the cache is nulled below. A
        // getJsonObject call waiting on the lock then sees false and returns null.
        Sp.putBoolean(ConfigItem.keyIsJsonConfig, false);
        Sp.putString(ConfigItem.keyTinylogConfig, "");
        cachedJsonObject = null;
    }

    /**
     * 把json配置写入Sp中，如果为空，则无视。
     *
     * @param json 整个配置信息的json字符串
     */
    public static void saveJsonConfig(String json) {
        synchronized (JsonConfig.class) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    // Parsing happens before any assignment, so invalid JSON throws and leaves
                    // both the previous cache and Sp unchanged.
                    cachedJsonObject = new JSONObject(json);
                    Sp.putBoolean(ConfigItem.keyIsJsonConfig, true);
                    Sp.putString(ConfigItem.keyTinylogConfig, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 取得json对象，从Sp中取得，会先把json的String转换为json对象，使用缓存保持json转化后的对象
     *
     * @return json对象
     */
    public static JSONObject getJsonObject() {
        // This is the lock-free fast path, and the volatile read makes an object published by
        // another thread visible here.
        if (cachedJsonObject == null) {
            //如果是正在使用json配置，则从Sp中读取
            synchronized (JsonConfig.class) {
                // The re-check under the lock keeps two threads from both parsing. The flag check
                // keeps removed text from being read back.
                if (isJsonConfig() && cachedJsonObject == null) {
                    String json = Sp.getString(ConfigItem.keyTinylogConfig, "");
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            cachedJsonObject = new JSONObject(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return cachedJsonObject;
    }

    /**
     * 判断当前是否是使用文件配置，sp中是否有保存json文件，如果有，则是文件配置
     *
     * @return true，正在使用json文件配置
     */
    public static boolean isJsonConfig() {
        return Sp.getBoolean(ConfigItem.keyIsJsonConfig, false);
    }

    /**
     * 判断tinylog是否启动，通过采用json配置的话，会有一个`TinylogEnable`的key，来决定当前是否启动TinyLog，
     * 这里会统一读取数据，默认返回值为`true`，启动。删除了配置文件[removeJsonConfig]，或没有这个key的情况，
     * 会返回true
     *
     * @return true表示tinylog可用，false表示tinylog不可用
     */
    public static boolean isTinyLogEnable() {
        JSONObject jsonObject = getJsonObject();
        if (jsonObject != null) {
            try {
                // getBoolean throws when the key is missing or the value is neither a boolean nor
                // the string true or false in any case. Each of those cases yields true, so
                // "FALSE" gives false and 0 gives true.
                return jsonObject.getBoolean(ConfigItem.keyTinylogEnable);
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    /**
     * 重新使用配置文件来配置Logger
     * 把当前TinyLog框架已经创建的所有Logger进行重新使用json内的配置来配置一遍
     * removeJsonConfig和saveJsonConfig之后，需要重新执行一下reConfigFromJson，来使改动生效
     */
    public static void reConfigFromJson() {
        // The global switch is set before the early return, so it takes effect even when no logger
        // exists yet.
        TinyConfig.enabled = isTinyLogEnable();

        Map<String, LogInterface> loggerMap = TinyLog.getLoggers();
        if (loggerMap == null || loggerMap.size() == 0) {
            return;
        }

        for (Map.Entry<String, LogInterface> entry : loggerMap.entrySet()) {
            LogInterface logger = entry.getValue();
            reConfigFromJson(logger);
        }
    }

    /**
     * 使用json配置项重新配置一遍Logger
     *
     * @param logger Logger
     */
    public static void reConfigFromJson(LogInterface logger) {
        if (logger == null) {
            return;
        }

        JSONObject jsonObject = JsonConfig.getJsonObject();
        if (jsonObject != null) {
            try {
                JSONArray loggers = jsonObject.getJSONArray(ConfigItem.LogConfigItem.keyLoggers);
                int count = loggers.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = loggers.getJSONObject(i);
                    String key = item.getString(ConfigItem.LogConfigItem.keyLoggerKey);
                    // Only the first entry whose key matches is applied, and later duplicates are
                    // ignored. A matching entry is skipped when the logger is not a Logger. An
                    // exception from any entry, such as one missing its key, ends the scan for
                    // this logger.
                    if (TextUtils.equals(key, logger.getKey()) && logger instanceof Logger) {
                        applyConfig(((Logger) logger).getConfig(), item);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void applyConfig(LogConfig config, JSONObject itemJsonConfig) {
        try {
            // Each call passes the field's current value as its last argument. All assignments
            // share one try, so an exception partway keeps the fields already set and skips the
            // rest.
            config.enabled = Tools.getJsonValue(itemJsonConfig, ConfigItem.LogConfigItem.keyEnable, config.enabled);
            config.withBorder = Tools.getJsonValue(itemJsonConfig, ConfigItem.LogConfigItem.keyWithBorder, config.withBorder);
            config.logLevel = Tools.getJsonValue(itemJsonConfig, ConfigItem.LogConfigItem.keyLogLevel, config.logLevel);
            config.maxLogLength = Tools.getJsonValue(itemJsonConfig, ConfigItem.LogConfigItem.keyMaxLogLength, config.maxLogLength);
            config.withStackTrace = Tools.getJsonValue(itemJsonConfig, ConfigItem.LogConfigItem.keyWithStackTrace, config.withStackTrace);
            config.withThread = Tools.getJsonValue(itemJsonConfig, ConfigItem.LogConfigItem.keyWithThread, config.withThread);
            // These three fields exist only on FileLogConfig.
            if (config instanceof FileLogConfig) {
                ((FileLogConfig) config).crypt = Tools.getJsonValue(itemJsonConfig, ConfigItem.LogConfigItem.keyCrypt, ((FileLogConfig) config).crypt);
                ((FileLogConfig) config).compress = Tools.getJsonValue(itemJsonConfig, ConfigItem.LogConfigItem.keyCompress, ((FileLogConfig) config).compress);
                ((FileLogConfig) config).outOfTime = Tools.getJsonValue(itemJsonConfig, ConfigItem.LogConfigItem.keyOutOfTime, ((FileLogConfig) config).outOfTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
