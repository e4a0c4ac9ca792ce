package com.tencent.edu.lapp.core;

import org.json.JSONObject;

/**
 * Keyed container passed across the bridge. In the implementations here, typed getters return
 * defValue for a missing key, so has() is the only way to tell a missing key from a stored
 * default.
 */
public interface IExportedMap {

	// write

	void put(String key, boolean value);

	void put(String key, int value);

	void put(String key, double value);

	void put(String key, String value);
	
	void put(String key, IFunction function);
	
	void put(String key, IExportedArray array);
	
	void put(String key, IExportedMap map);
	
	// read

	Object get(String key);
	
	boolean getBoolean(String key, boolean defValue);
	
	double getDouble(String key, double defValue);
	
	IExportedArray getExportedArray(String key);
	
	IExportedMap getExportedMap(String key);
	
	float getFloat(String key, float defValue);

	IFunction getFunction(String key);

	int getInt(String key, int defValue);

	long getLong(String key, long defValue);

	String getString(String key, String defValue);
	
	boolean has(String key);

	// general

	JSONObject toJSONObject();
	
}
