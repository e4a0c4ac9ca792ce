/*
 * Stores and reads single values in the app's private SharedPreferences file, which is named after
 * the package, through one shared instance. init must run before any get, save or remove, because
 * each of those uses the preferences that init sets. Values are routed by the simple class name of
 * the passed object. String, Integer, Boolean, Float and Long map to the matching typed preference
 * calls. Anything else is written and read as a Gson JSON string.
 */
package com.tencent.upgrade.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class PreferencesManager {
    private static final String STRING_TYPE = "String";
    private static final String INTEGER_TYPE = "Integer";
    private static final String BOOLEAN_TYPE = "Boolean";
    private static final String FLOAT_TYPE = "Float";
    private static final String LONG_TYPE = "Long";

    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;
    private Object cachedValue;

    public static PreferencesManager instance;

    private PreferencesManager() {

    }

    /**
     * Reads the JSON string stored under key and parses it into the class of defaultValue. A null
     * parse result falls back to defaultValue. Malformed JSON returns null rather than the
     * default.
     */
    private Object loadObjectFromJson(String key, Object defaultValue) {
        String json = preferences.getString(key, "");
        Gson gson = new Gson();
        try {
            Object entity = gson.fromJson(json, defaultValue.getClass());
            return entity == null ? defaultValue : entity;
        } catch (IllegalStateException | JsonSyntaxException e) {
            return null;
        }
    }

    public static PreferencesManager getInstance() {
        if (instance == null) {
            synchronized (PreferencesManager.class) {
                if (instance == null) {
                    instance = new PreferencesManager();
                }
            }
        }
        return instance;
    }

    /**
     * The default object sets both the type that is read and the fallback value. For example,
     * getParam("count", 0) boxes the 0 to Integer and so calls getInt. A null default returns null
     * without reading anything.
     */
    public Object getParam(String key, Object object) {
        if (object == null) {
            return null;
        }
        String type = object.getClass().getSimpleName();
        if (STRING_TYPE.equals(type)) {
            return preferences.getString(key, (String) object);
        } else if (INTEGER_TYPE.equals(type)) {
            return preferences.getInt(key, (Integer) object);
        } else if (BOOLEAN_TYPE.equals(type)) {
            return preferences.getBoolean(key, (Boolean) object);
        } else if (FLOAT_TYPE.equals(type)) {
            return preferences.getFloat(key, (Float) object);
        } else if (LONG_TYPE.equals(type)) {
            return preferences.getLong(key, (Long) object);
        } else {
            return loadObjectFromJson(key, object);
        }
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Creates the editor on first use and commits synchronously. The method is synchronized so
     * that concurrent calls sharing the one editor do not interleave their edits.
     */
    public synchronized void remove(String key) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.remove(key);
        editor.commit();
    }

    /**
     * Uses the same simple-name dispatch as getParam and commits synchronously before returning. A
     * null object throws NullPointerException at getClass. Any other type must implement
     * Serializable or an IllegalArgumentException is thrown, even though the stored form is Gson
     * JSON and not Java serialization.
     */
    public synchronized void saveParam(String key, Object object) {
        if (editor == null) {
            editor = preferences.edit();
        }
        String type = object.getClass().getSimpleName();
        if (STRING_TYPE.equals(type)) {
            editor.putString(key, (String) object);
        } else if (INTEGER_TYPE.equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if (BOOLEAN_TYPE.equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if (FLOAT_TYPE.equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if (LONG_TYPE.equals(type)) {
            editor.putLong(key, (Long) object);
        } else {
            if (!(object instanceof Serializable)) {
                throw new IllegalArgumentException(object.getClass().getName()
                        + " 必须实现Serializable接口!");
            }
            Gson gson = new Gson();
            String json = gson.toJson(object);
            editor.putString(key, json);
        }
        editor.commit();
    }

}
