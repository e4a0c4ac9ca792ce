/*
 * An ordered list of mixed values: booleans, numbers, strings, functions, nested arrays and nested
 * maps. Typed getters pass the stored value and the caller's default to the shared Argument
 * converters. Getters for booleans, numbers and strings read through the bounds-checked opt. The
 * array, map and function getters read the list directly, so an out-of-range index throws
 * IndexOutOfBoundsException instead of yielding null. toJSONArray recurses into nested values to
 * build plain JSON.
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import java.util.ArrayList;

import org.json.JSONArray;

class ExportedArray implements IExportedArray {

    private final ArrayList<Object> items = new ArrayList<Object>();

    public ExportedArray() {
    }

    /**
     * Untyped append that accepts any object, including null. It is not part of the interface,
     * unlike the typed add overloads below.
     */
    public void add(Object item) {
        items.add(item);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    /**
     * Returns null instead of throwing when the index is outside 0..size-1. For example, index 3
     * on a three-item list gives null, and that null reaches the Argument converter together with
     * the caller's default.
     */
    private Object opt(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public boolean getBoolean(int index, boolean defaultValue) {
        return Argument.toBoolean(opt(index), defaultValue);
    }

    @Override
    public double getDouble(int index, double defaultValue) {
        return Argument.toDouble(opt(index), defaultValue);
    }

    @Override
    public IExportedArray getExportedArray(int index) {
        // Reads with no bounds check, so a bad index raises IndexOutOfBoundsException.
        return Argument.toExportedArray(items.get(index));
    }

    @Override
    public IExportedMap getExportedMap(int index) {
        return Argument.toExportedMap(items.get(index));
    }

    @Override
    public float getFloat(int index, float defaultValue) {
        return Argument.toFloat(opt(index), defaultValue);
    }

    @Override
    public IFunction getFunction(int index) {
        return Argument.toFunction(items.get(index));
    }

    @Override
    public int getInt(int index, int defaultValue) {
        return Argument.toInteger(opt(index), defaultValue);
    }

    @Override
    public long getLong(int index, long defaultValue) {
        return Argument.toLong(opt(index), defaultValue);
    }

    @Override
    public String getString(int index, String defaultValue) {
        return Argument.toString(opt(index), defaultValue);
    }

    @Override
    public int length() {
        return items.size();
    }

    @Override
    public JSONArray toJSONArray() {
        JSONArray json = new JSONArray();
        // Nested maps and arrays become JSON objects and arrays, and functions are written as
        // their id. Every other value, including null, is put unchanged, so the output order
        // matches the list order.
        for (Object value : items) {
            if (value != null && value instanceof IExportedMap) {
                json.put(((IExportedMap) value).toJSONObject());
            } else if (value != null && value instanceof IExportedArray) {
                json.put(((IExportedArray) value).toJSONArray());
            } else if (value != null && value instanceof IFunction) {
                json.put(((IFunction) value).getId());
            } else {
                json.put(value);
            }
        }

        return json;
    }

    @Override
    public String toString() {
        // Rebuilds the whole JSON tree on every call.
        return toJSONArray().toString();
    }

    @Override
    public void add(boolean value) {
        items.add(value);
    }

    @Override
    public void add(double value) {
        items.add(value);
    }

    @Override
    public void add(int value) {
        items.add(value);
    }

    @Override
    public void add(String value) {
        items.add(value);
    }

    @Override
    public void add(IFunction value) {
        items.add(value);
    }

    @Override
    public void add(IExportedArray value) {
        items.add(value);
    }

    @Override
    public void add(IExportedMap value) {
        items.add(value);
    }
}
