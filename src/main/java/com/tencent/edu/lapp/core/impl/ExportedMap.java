/*
 * A string-keyed map of mixed values that keeps keys in the order they were first inserted. Typed
 * getters hand the raw value, or null for an absent key, to the Argument converters together with
 * the caller's default. has tells an absent key apart from a key mapped to null. toJSONObject
 * walks the entries in insertion order, converts nested maps and arrays recursively and writes
 * functions as their id. A JSONException on one entry is printed and only that entry is lost, so
 * the other keys still appear in the result.
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ExportedMap implements IExportedMap {
    /**
     * A LinkedHashMap keeps the order of first insertion. Putting an existing key again replaces
     * its value but leaves the key in its original position.
     */
    private final LinkedHashMap<String, Object> entries = new LinkedHashMap<String, Object>();

    public ExportedMap() {
    }

    @Override
    public Object get(String key) {
        // Returns null both for a missing key and for a key stored with null. Use has to tell
        // these apart.
        return entries.get(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return Argument.toBoolean(entries.get(key), defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return Argument.toDouble(entries.get(key), defaultValue);
    }

    @Override
    public IExportedArray getExportedArray(String key) {
        return Argument.toExportedArray(entries.get(key));
    }

    @Override
    public IExportedMap getExportedMap(String key) {
        return Argument.toExportedMap(entries.get(key));
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return Argument.toFloat(entries.get(key), defaultValue);
    }

    @Override
    public IFunction getFunction(String key) {
        return Argument.toFunction(entries.get(key));
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return Argument.toInteger(entries.get(key), defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return Argument.toLong(entries.get(key), defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return Argument.toString(entries.get(key), defaultValue);
    }

    @Override
    public boolean has(String key) {
        // Returns true even when the stored value is null.
        return entries.containsKey(key);
    }

    /**
     * Untyped put that accepts any object. It is not part of the interface, unlike the typed put
     * overloads below.
     */
    public void put(String key, Object value) {
        entries.put(key, value);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (String key : entries.keySet()) {
            // The try block sits inside the loop, so a failing entry does not stop the remaining
            // entries from being serialized.
            try {
                Object value = entries.get(key);
                if (value != null && value instanceof IExportedMap) {
                    json.put(key, ((IExportedMap) value).toJSONObject());
                } else if (value != null && value instanceof IExportedArray) {
                    json.put(key, ((IExportedArray) value).toJSONArray());
                } else if (value != null && value instanceof IFunction) {
                    json.put(key, ((IFunction) value).getId());
                } else {
                    // Plain values, including null, go straight to JSONObject.put.
                    json.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    @Override
    public String toString() {
        // Rebuilds the JSON tree on every call.
        return toJSONObject().toString();
    }

    @Override
    public void put(String key, boolean value) {
        entries.put(key, value);
    }

    @Override
    public void put(String key, double value) {
        entries.put(key, value);
    }

    @Override
    public void put(String key, int value) {
        entries.put(key, value);
    }

    @Override
    public void put(String key, String value) {
        entries.put(key, value);
    }

    @Override
    public void put(String key, IFunction value) {
        entries.put(key, value);
    }

    @Override
    public void put(String key, IExportedArray value) {
        entries.put(key, value);
    }

    @Override
    public void put(String key, IExportedMap value) {
        entries.put(key, value);
    }
}
