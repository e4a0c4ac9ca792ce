package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IExportedArray backed directly by an org.json JSONArray. toJSONArray returns that same instance,
 * so changes show through both.
 */
public class JSONExportedArray implements IExportedArray {
	private final JSONArray array;

	public JSONExportedArray() {
		this.array = new JSONArray();
	}
	
	/**
	 * The given array is kept without copying.
	 */
	public JSONExportedArray(JSONArray array) {
		this.array = array;
	}
	
	
	@Override
	public void add(boolean b) {
		this.array.put(b);
	}

	@Override
	public void add(int i) {
		this.array.put(i);
	}

	@Override
	public void add(double d) {
		// JSONArray.put(double) throws JSONException for NaN or infinite values. The exception is
		// logged and the value is not added.
		try {
			this.array.put(d);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void add(String s) {
		this.array.put(s);
	}

	@Override
	public void add(IFunction fun) {
		this.array.put(fun);
	}

	@Override
	public void add(IExportedArray array) {
		// Nested containers are stored as their backing JSON objects, not copies. A null argument
		// throws NullPointerException.
		this.array.put(array.toJSONArray());
	}

	@Override
	public void add(IExportedMap map) {
		this.array.put(map.toJSONObject());
	}

	@Override
	public Object get(int i) {
		return array.opt(i);
	}

	@Override
	public boolean getBoolean(int i, boolean defValue) {
		return array.optBoolean(i, defValue);
	}

	@Override
	public double getDouble(int i, double defValue) {
		return array.optDouble(i, defValue);
	}

	@Override
	public IExportedArray getExportedArray(int i) {
		JSONArray arr = array.optJSONArray(i);
		return arr != null ? new JSONExportedArray(arr) : null;
	}

	@Override
	public IExportedMap getExportedMap(int i) {
		JSONObject obj = array.optJSONObject(i);
		return obj != null ? new JSONExportedMap(obj) : null;
	}

	@Override
	public float getFloat(int i, float defValue) {
		// Read as double and narrowed to float, so precision can be lost.
		return (float) array.optDouble(i, defValue);
	}

	@Override
	public IFunction getFunction(int i) {
		return Argument.toFunction(array.opt(i));
	}

	@Override
	public int getInt(int i, int defValue) {
		return array.optInt(i, defValue);
	}

	@Override
	public long getLong(int i, long defValue) {
		return array.optLong(i, defValue);
	}

	@Override
	public String getString(int i, String defValue) {
		return array.optString(i, defValue);
	}

	@Override
	public int length() {
		// Counts only the backing array's elements.
		return array.length();
	}

	@Override
	public JSONArray toJSONArray() {
		return this.array;
	}
	
	@Override
	public String toString() {
		return array.toString();
	}
}
