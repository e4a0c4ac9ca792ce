package com.tencent.moduleupdate;

/**
 * One file of a module: its names and version.
 */
public class LocalFileInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String mFileNamesString = "";
	private String mFileVersionString = "";

	public String getFileNamesString() {
		return mFileNamesString;
	}

	public void setFileNamesString(String value) {
		mFileNamesString = value;
	}

	public String getFileVersionString() {
		return mFileVersionString;
	}

	public void setFileVersionString(String value) {
		mFileVersionString = value;
	}
}
