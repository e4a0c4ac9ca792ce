/*
 * Mutable record for one cache entry; SettingsDatabase stores and reads back only its data bytes.
 */
package com.tencent.edu.framework.settings;

public class CacheData {
	public static final String VERSION = "version";

	public String key;
	public long expiry;
	public String label;
	public long date;
	public String extra1;
	public byte[] data;
}
