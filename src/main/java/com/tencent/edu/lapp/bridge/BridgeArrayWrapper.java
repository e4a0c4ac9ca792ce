package com.tencent.edu.lapp.bridge;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import org.json.JSONArray;

/**
 * Read-only view over an exported array whose functions are stored as int ids and invoked through
 * the shared invoker. Nested arrays and maps are wrapped again so their function lookups use the
 * same invoker.
 */
public class BridgeArrayWrapper implements IExportedArray {
    private final IExportedArray wrapped;
    private final IFunction invoker;
    private final int length;
    private final IFunction tailFunction;

    public BridgeArrayWrapper(IExportedArray arr,
                              IFunction invoker,
                              IFunction tailFunction) {
        this.wrapped = arr;
        this.invoker = invoker;
        this.tailFunction = tailFunction;
        // The optional tail function takes one extra slot after the wrapped elements. For example,
        // 3 elements plus a tail function report length 4.
        int length = wrapped.length();
        if (tailFunction != null) {
            length += 1;
        }
        this.length = length;
    }

    /**
     * All add overloads throw UnsupportedOperationException because this view is read-only.
     */
    @Override
    public void add(boolean b) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(int i) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(double d) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(String s) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(IFunction fun) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(IExportedArray array) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(IExportedMap map) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public Object get(int i) {
        return wrapped.get(i);
    }

    @Override
    public boolean getBoolean(int i, boolean defValue) {
        return wrapped.getBoolean(i, defValue);
    }

    @Override
    public double getDouble(int i, double defValue) {
        return wrapped.getDouble(i, defValue);
    }

    @Override
    public IExportedArray getExportedArray(int i) {
        IExportedArray arr = wrapped.getExportedArray(i);
        // Nested arrays get no tail function, so their length equals the wrapped length.
        return arr != null ? new BridgeArrayWrapper(arr, invoker, null) : null;
    }

    @Override
    public IExportedMap getExportedMap(int i) {
        IExportedMap map = wrapped.getExportedMap(i);
        return map != null ? new BridgeMapWrapper(map, invoker) : null;
    }

    @Override
    public float getFloat(int i, float defValue) {
        return wrapped.getFloat(i, defValue);
    }

    @Override
    public IFunction getFunction(int i) {
        // The index equal to the wrapped length returns the tail function, which is null when none
        // was given. Any other index reads an int id, -1 when absent or not an int, and always
        // returns a new wrapper. Only this getter sees the tail slot.
        return i == wrapped.length() ? tailFunction : new FunctionWrapper(wrapped.getInt(i, -1), invoker);
    }

    @Override
    public int getInt(int i, int defValue) {
        return wrapped.getInt(i, defValue);
    }

    @Override
    public long getLong(int i, long defValue) {
        return wrapped.getLong(i, defValue);
    }

    @Override
    public String getString(int i, String defValue) {
        return wrapped.getString(i, defValue);
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public JSONArray toJSONArray() {
        // The JSON form holds only the wrapped elements and leaves out the tail function.
        return wrapped.toJSONArray();
    }

    @Override
    public String toString() {
        return toJSONArray().toString();
    }
}
