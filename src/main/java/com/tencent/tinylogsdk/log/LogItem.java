package com.tencent.tinylogsdk.log;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.tinylogsdk.config.TinyConfig;
import com.tencent.tinylogsdk.util.FastTimeFormat;
import com.tencent.tinylogsdk.util.Tools;

/**
 * A log item represents an Log in the log file.
 */
public class LogItem implements Parcelable {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String DATE_PATTERN = "yyyyMMdd";
    /**
     * Bundle keys shared by toBundle and fromBundle. Renaming one breaks items sent from
     * RelyLogger to ServiceLogger.
     */
    private static final String KEY_LOG_LEVEL = "log_level";
    private static final String KEY_TAG = "tag";
    private static final String KEY_MSG = "msg";
    private static final String KEY_UID = "uid";
    private static final String KEY_PID = "pid";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_DATE = "date";
    private static final String KEY_TIME = "time";

    /**
     * Epoch milliseconds taken from System.currentTimeMillis at creation.
     */
    private long time;
    /**
     * Filled lazily by date(). It may arrive null through a bundle or parcel, in which case it is
     * recomputed.
     */
    private String date;
    private String packageName;
    private int pid;
    private int uid;
    private String tag;
    private int logLevel;
    private String msg;

    /**
     * Caches a time instance to accelerate processing
     */
    private FastTimeFormat.Time timeCache;

    public LogItem(int logLevel, String tag, String msg) {
        // Captures the time at construction. Package name, pid and uid are read from TinyConfig at
        // that same moment.
        this.setFields(System.currentTimeMillis(), logLevel, tag, msg);
    }

    /**
     * Resolves the time of this item, falling back to the current time on failure.
     *
     * @return The time field.
     */
    private FastTimeFormat.Time resolveTime() {
        // Resolved once. If Tools.getTime throws for the stored time, the current time is used, so
        // the printed time can differ from time().
        if (this.timeCache == null) {
            try {
                timeCache = Tools.getTime(time);
            } catch (Exception e) {
                timeCache = Tools.getTime(System.currentTimeMillis());
            }
        }
        return timeCache;
    }

    /**
     * Sets necessary fields.
     *
     * @param time     time of log to be setted
     * @param logLevel log level of log to be setted
     * @param tag      log tag of log to be setted.
     * @param msg      message of log to be setted.
     */
    private void setFields(long time, int logLevel, String tag, String msg) {
        this.time = time;
        this.logLevel = logLevel;
        this.tag = tag;
        this.msg = msg;

        this.packageName = TinyConfig.packageName;
        this.pid = TinyConfig.processId;
        this.uid = TinyConfig.userId;
    }


    /**
     * Restores a log item from a bundle. Returns null if the bundle is null or
     * lacks the tag or message.
     *
     * @param bundle          log to be converted.
     */
    public static LogItem fromBundle(Bundle bundle) {
        // Only tag and msg are required. Other missing keys read as 0 or null through the Bundle
        // getters.
        if (bundle == null || !bundle.containsKey(KEY_TAG) || !bundle.containsKey(KEY_MSG)) {
            return null;
        }
        // This constructor skips setFields, so process fields come only from the bundle, not from
        // this process's TinyConfig.
        LogItem item = new LogItem();
        item.time = bundle.getLong(KEY_TIME);
        item.logLevel = bundle.getInt(KEY_LOG_LEVEL);
        item.tag = bundle.getString(KEY_TAG);
        item.msg = bundle.getString(KEY_MSG);
        item.uid = bundle.getInt(KEY_UID);
        item.pid = bundle.getInt(KEY_PID);
        item.packageName = bundle.getString(KEY_PACKAGE_NAME);
        item.date = bundle.getString(KEY_DATE);
        return item;

    }

    /**
     * Formats the time of this item as a date string and caches it.
     *
     * @return String representation of date.
     */
    public String date() {
        // An empty date is recomputed as well as a null one.
        if (TextUtils.isEmpty(this.date)) {
            this.date = this.resolveTime().toDate();
        }
        return this.date;
    }

    /**
     * accesser log level
     *
     * @return int The log level.
     */
    public int logLevel() {
        return logLevel;
    }

    /**
     * Accesser for log message.
     *
     * @return String The log message.
     */
    public String msg() {
        return msg;
    }

    /**
     * Accesser for tag
     *
     * @return String The log tag.
     */
    public String tag() {
        return tag;
    }

    /**
     * Accesser for time
     *
     * @return long Return the time when this item is created.
     */
    public long time() {
        return time;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_TIME, time);
        bundle.putInt(KEY_LOG_LEVEL, logLevel);
        bundle.putString(KEY_TAG, tag);
        bundle.putString(KEY_MSG, msg);
        bundle.putInt(KEY_UID, uid);
        bundle.putInt(KEY_PID, pid);
        bundle.putString(KEY_PACKAGE_NAME, packageName);
        bundle.putString(KEY_DATE, date);
        return bundle;
    }

    @Override
    public String toString() {
        // Produces one newline-terminated line: short level, time, uid-pid, package, then tag:msg.
        return LogLevel.getShortLevelName(logLevel) + " /"
                + this.resolveTime().toTime() + " "
                + uid + "-" + pid + " " + packageName + " " + tag + ":" + msg + "\n";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field, or every later field is
        // misread.
        dest.writeLong(this.time);
        dest.writeString(this.date);
        dest.writeString(this.packageName);
        dest.writeInt(this.pid);
        dest.writeInt(this.uid);
        dest.writeString(this.tag);
        dest.writeInt(this.logLevel);
        dest.writeString(this.msg);
    }

    private LogItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected LogItem(Parcel in) {
        this.time = in.readLong();
        this.date = in.readString();
        this.packageName = in.readString();
        this.pid = in.readInt();
        this.uid = in.readInt();
        this.tag = in.readString();
        this.logLevel = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<LogItem> CREATOR = new Creator<LogItem>() {
        @Override
        public LogItem createFromParcel(Parcel source) {
            return new LogItem(source);
        }

        @Override
        public LogItem[] newArray(int size) {
            return new LogItem[size];
        }
    };
}
