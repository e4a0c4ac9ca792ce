package com.tencent.moduleupdate;

import java.util.HashMap;
import java.util.Map;

/**
 * The saved module configuration: versions of the app, SDK and data file, and the record of each module by name.
 */
public class LocalConfigDesc implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String mDatFileVersionString = "";
	private String mAppVersionString = "";
	private String mAppBuildString = "";
	private String mSDKVersionString = "";
	private String mModuleDirectoryString = "";
	private Map<String, LocalInfoRecord> mModuleDescMap = new HashMap<String, LocalInfoRecord>();

	public String getDatFileVersionString() {
		return mDatFileVersionString;
	}

	public void setDatFileVersionString(String value) {
		mDatFileVersionString = value;
	}

	public String getAppVersionString() {
		return mAppVersionString;
	}

	public void setAppVersionString(String value) {
		mAppVersionString = value;
	}

	public String getAppBuildString() {
		return mAppBuildString;
	}

	public void setAppBuildString(String value) {
		mAppBuildString = value;
	}

	public String getsDKVersionString() {
		return mSDKVersionString;
	}

	public void setsDKVersionString(String value) {
		mSDKVersionString = value;
	}

	public Map<String, LocalInfoRecord> getModuleDescMap() {
		return mModuleDescMap;
	}

	public void setModuleDescMap(Map<String, LocalInfoRecord> value) {
		mModuleDescMap = value;
	}

	/**
	 * Forgets the versions and all module records.
	 */
	/** Where the module files are stored. */
	public String getModuleDirectoryString() {
		return mModuleDirectoryString;
	}

	public void setModuleDirectoryString(String value) {
		mModuleDirectoryString = value;
	}

	public void clear() {
		mDatFileVersionString = "";
		mAppVersionString = "";
		mAppBuildString = "";
		mSDKVersionString = "";
		mModuleDescMap.clear();
	}
}
