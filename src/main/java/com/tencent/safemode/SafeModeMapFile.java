/*
 * Keeps a string-keyed map in memory and persists it as one Java-serialized object in a file. The
 * path constructor loads the file at once, and any failure leaves an empty map. Callers then read
 * typed values with defaults, chain put calls, and call commit to write the whole map back;
 * nothing reaches disk otherwise. Getters parse toString, so a value stored as an Integer can be
 * read back with getString or getLong.
 */
package com.tencent.safemode;

import android.text.TextUtils;

import com.tencent.base.util.DataUtils;
import com.tencent.base.util.FileUtils;
import com.tencent.base.util.Maps;
import com.tencent.wns.debug.WnsTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

public class SafeModeMapFile {
    private static final String TAG = "SafeModeMapFile";
    private Map<String, Object> data;
    private String path;

    /**
     * Without a path, nothing is ever loaded and commit only traces an error.
     */
    public SafeModeMapFile() {
        this.data = Maps.newHashMap();
    }

    /**
     * The finally block guarantees a non-null map even when load throws midway or readObject
     * returns null, so the getters and putters never see null.
     */
    private void init() {
        try {
            this.load();
        } catch (Exception e) {
            SafeModeLog.trace(WnsTracer.ERROR, "SafeModeMapFile", "load file failed , path=" + this.path, e);
        } finally {
            if (this.data == null) {
                this.data = Maps.newHashMap();
            }

        }

    }

    /**
     * A missing path, a missing file or an unreadable file only traces and keeps the current map.
     * Other exceptions propagate to init.
     */
    private synchronized void load() throws Exception {
        if (TextUtils.isEmpty(this.path)) {
            SafeModeLog.trace(WnsTracer.ERROR, "SafeModeMapFile", "load file failed, path is null , path=" + this.path, null);
        } else {
            File file = new File(this.path);
            if (!file.exists()) {
                SafeModeLog.trace(WnsTracer.DEBUG, "SafeModeMapFile", "load file failed, file is not exist , path=" + this.path, null);
            } else if (!file.canRead()) {
                SafeModeLog.trace(WnsTracer.DEBUG, "SafeModeMapFile", "load file failed, file is not readable , path=" + this.path, null);
            } else {
                ObjectInputStream stream = null;
                FileInputStream fis = null;

                try {
                    fis = new FileInputStream(file);
                    stream = new ObjectInputStream(fis);
                    // If the stored object is not a Map, this cast throws ClassCastException,
                    // which init catches.
                    this.data = (Map)stream.readObject();
                } catch (StreamCorruptedException e) {
                    // Not a serialized map: start over with an empty one and drop the file
                    this.data = Maps.newHashMap();
                    // The recovered map holds this single entry, so isEmpty reports false after a
                    // corrupt file was discarded.
                    this.data.put("persist-type", "bundle");
                    DataUtils.closeDataObject(stream);
                    FileUtils.deleteFile(file);
                } finally {
                    DataUtils.closeDataObject(stream);
                    DataUtils.closeDataObject(fis);
                }

                // Also reached after the corrupt-file recovery, so this trace does not mean the
                // file's contents were read.
                SafeModeLog.trace(WnsTracer.INFO, "SafeModeMapFile", "load file succ , path=" + this.path, null);
            }
        }

    }

    /**
     * Creates the file when absent, then overwrites it with the whole map. A partial write is
     * never merged with older contents.
     */
    private synchronized void save() throws Exception {
        if (this.path == null) {
            SafeModeLog.trace(WnsTracer.ERROR, "SafeModeMapFile", "save file failed, path is null , path=" + this.path, null);
        } else {
            File file = new File(this.path);
            if (!file.exists()) {
                SafeModeLog.trace(WnsTracer.DEBUG, "SafeModeMapFile", "  file is not exist create one , path=" + this.path, null);
                file.createNewFile();
            }

            if (!file.canWrite()) {
                SafeModeLog.trace(WnsTracer.DEBUG, "SafeModeMapFile", "save file failed, file is not writeable , path=" + this.path, null);
            } else {
                ObjectOutputStream stream = null;

                try {
                    stream = new ObjectOutputStream(new FileOutputStream(file));
                    stream.writeObject(this.data);
                } finally {
                    DataUtils.closeDataObject(stream);
                }

                SafeModeLog.trace(WnsTracer.INFO, "SafeModeMapFile", "save file succ , path=" + this.path, null);
            }
        }

    }

    /**
     * Empties only the in-memory map; the file keeps its old contents until commit.
     */
    public SafeModeMapFile clear() {
        this.data.clear();
        return this;
    }

    /**
     * Failures are traced and swallowed, so callers cannot tell whether the write succeeded.
     */
    public void commit() {
        try {
            this.save();
        } catch (Exception e) {
            SafeModeLog.trace(WnsTracer.ERROR, "SafeModeMapFile", "save file failed , path=" + this.path, e);
        }

    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = this.data.get(key);
        // Boolean.parseBoolean accepts only "true" in any case. Any other non-null value, such as
        // Integer 1, yields false rather than defValue.
        return value != null ? Boolean.parseBoolean(value.toString()) : defValue;
    }

    /**
     * Values that do not parse fall back to defValue. For example, "abc", or a Long of 3000000000
     * that is beyond int range, both return defValue.
     */
    public int getInt(String key, int defValue) {
        Object value = this.data.get(key);
        if (value != null) {
            try {
                return Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
            }
        }

        return defValue;
    }

    public long getLong(String key, long defValue) {
        Object value = this.data.get(key);
        if (value != null) {
            try {
                return Long.parseLong(value.toString());
            } catch (NumberFormatException e) {
            }
        }

        return defValue;
    }

    public String getString(String key, String defValue) {
        Object value = this.data.get(key);
        return value != null ? value.toString() : defValue;
    }

    public boolean isEmpty() {
        return this.data == null ? true : this.data.isEmpty();
    }

    public SafeModeMapFile putBoolean(String key, boolean value) {
        this.data.put(key, value);
        return this;
    }

    public SafeModeMapFile putInt(String key, int value) {
        this.data.put(key, value);
        return this;
    }

    public SafeModeMapFile putLong(String key, long value) {
        this.data.put(key, value);
        return this;
    }

    public SafeModeMapFile putString(String key, String value) {
        this.data.put(key, value);
        return this;
    }

    /**
     * Loads synchronously on the calling thread, so construction performs file I/O.
     */
    public SafeModeMapFile(String path) {
        this.path = path;
        this.init();
    }
}
