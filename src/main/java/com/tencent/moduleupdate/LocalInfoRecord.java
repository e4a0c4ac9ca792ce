package com.tencent.moduleupdate;

import java.util.HashMap;
import java.util.Map;

/**
 * Local record of one module: name, version, size, where its files are and whether the last update finished.
 */
public class LocalInfoRecord implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String mModuleNameString = "";
	private String mModuleVersionString = "";
	private String mModuleMD5String = "";
	private String mRelativePathString = "";
	private int mModuleSize;
	private int mFileType;
	private int mFileNumber;
	private boolean mIsUpdateOver;
	private Map<String, LocalFileInfo> mFileInfosMap = new HashMap<String, LocalFileInfo>();

	public String getModuleNameString() {
		return mModuleNameString;
	}

	public void setModuleNameString(String value) {
		mModuleNameString = value;
	}

	public String getModuleVersionString() {
		return mModuleVersionString;
	}

	public void setModuleVersionString(String value) {
		mModuleVersionString = value;
	}

	public String getModuleMD5String() {
		return mModuleMD5String;
	}

	public void setModuleMD5String(String value) {
		mModuleMD5String = value;
	}

	public String getRelativePathString() {
		return mRelativePathString;
	}

	public void setRelativePathString(String value) {
		mRelativePathString = value;
	}

	public int getModuleSize() {
		return mModuleSize;
	}

	public void setModuleSize(int value) {
		mModuleSize = value;
	}

	public int getFileType() {
		return mFileType;
	}

	public void setFileType(int value) {
		mFileType = value;
	}

	public int getFileNumber() {
		return mFileNumber;
	}

	public void setFileNumber(int value) {
		mFileNumber = value;
	}

	public boolean getIsUpdateOver() {
		return mIsUpdateOver;
	}

	public void setIsUpdateOver(boolean value) {
		mIsUpdateOver = value;
	}

	public Map<String, LocalFileInfo> getFileInfosMap() {
		return mFileInfosMap;
	}

	public void setFileInfosMap(Map<String, LocalFileInfo> value) {
		mFileInfosMap = value;
	}
}
