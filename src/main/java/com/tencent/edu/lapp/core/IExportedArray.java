package com.tencent.edu.lapp.core;

import org.json.JSONArray;

/**
 * Indexed container passed across the bridge. In the implementations here, getters taking defValue
 * return it when the slot is absent or unconvertible. The container getters may return null.
 */
public interface IExportedArray {

	// write

	void add(boolean b);

	void add(int i);

	void add(double d);

	void add(String s);

	void add(IFunction fun);

	void add(IExportedArray array);

	void add(IExportedMap map);

	// read

	Object get(int i);

	boolean getBoolean(int i, boolean defValue);

	double getDouble(int i, double defValue);

	IExportedArray getExportedArray(int i);

	IExportedMap getExportedMap(int i);

	float getFloat(int i, float defValue);

	IFunction getFunction(int i);

	int getInt(int i, int defValue);

	long getLong(int i, long defValue);

	String getString(int i, String defValue);

	int length();

	// general

	JSONArray toJSONArray();
	
}
