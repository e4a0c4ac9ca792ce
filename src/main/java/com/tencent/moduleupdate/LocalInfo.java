package com.tencent.moduleupdate;

/**
 * Device, app and server values that update requests and reports carry.
 */
public class LocalInfo {

	private String mRequestURLString = "";
	private String mRequestHostString = "";
	private String mRequestPortsString = "";
	private String mSrvPathString = "";
	private String mAppVersionNameString = "";
	private String mAppVersionCodeString = "";
	private String mAppVersionBuildString = "";
	private String mAppIDString = "";
	private String mSdkVersionString = "";
	private String mImeiString = "";
	private String mImsiString = "";
	private String mMacString = "";
	private String mNumofcpucoreString = "";
	private String mCpufreqString = "";
	private String mCpuarchString = "";
	private String mMarketIDString = "";
	private String mRandnum = "";
	private String mModelString = "";
	private String mSysverString = "";
	private String mQqString = "";
	private String mDeviceIDString = "";
	private String mGuidString = "";
	private String mPlatformString = "";
	private String mSdtformString = "";
	private String mOSTypeString = "";
	private String mOsVersion = "";
	private String mPTypeString = "";
	private String mDeviceTypeString = "";
	private String mCGIVersionString = "";
	private String mFileStoragePathString = "";

	public String getRequestURLString() {
		return mRequestURLString;
	}

	public void setRequestURLString(String value) {
		mRequestURLString = value;
	}

	public String getRequestHostString() {
		return mRequestHostString;
	}

	public void setRequestHostString(String value) {
		mRequestHostString = value;
	}

	public String getRequestPortsString() {
		return mRequestPortsString;
	}

	public void setRequestPortsString(String value) {
		mRequestPortsString = value;
	}

	public String getSrvPathString() {
		return mSrvPathString;
	}

	public void setSrvPathString(String value) {
		mSrvPathString = value;
	}

	public String getAppVersionNameString() {
		return mAppVersionNameString;
	}

	public void setAppVersionNameString(String value) {
		mAppVersionNameString = value;
	}

	public String getAppVersionCodeString() {
		return mAppVersionCodeString;
	}

	public void setAppVersionCodeString(String value) {
		mAppVersionCodeString = value;
	}

	public String getAppVersionBuildString() {
		return mAppVersionBuildString;
	}

	public void setAppVersionBuildString(String value) {
		mAppVersionBuildString = value;
	}

	public String getAppIDString() {
		return mAppIDString;
	}

	public void setAppIDString(String value) {
		mAppIDString = value;
	}

	public String getSdkVersionString() {
		return mSdkVersionString;
	}

	public void setSdkVersionString(String value) {
		mSdkVersionString = value;
	}

	public String getImeiString() {
		return mImeiString;
	}

	public void setImeiString(String value) {
		mImeiString = value;
	}

	public String getImsiString() {
		return mImsiString;
	}

	public void setImsiString(String value) {
		mImsiString = value;
	}

	public String getMacString() {
		return mMacString;
	}

	public void setMacString(String value) {
		mMacString = value;
	}

	public String getNumofcpucoreString() {
		return mNumofcpucoreString;
	}

	public void setNumofcpucoreString(String value) {
		mNumofcpucoreString = value;
	}

	public String getCpufreqString() {
		return mCpufreqString;
	}

	public void setCpufreqString(String value) {
		mCpufreqString = value;
	}

	public String getCpuarchString() {
		return mCpuarchString;
	}

	public void setCpuarchString(String value) {
		mCpuarchString = value;
	}

	public String getMarketIDString() {
		return mMarketIDString;
	}

	public void setMarketIDString(String value) {
		mMarketIDString = value;
	}

	public String getRandnum() {
		return mRandnum;
	}

	public void setRandnum(String value) {
		mRandnum = value;
	}

	public String getModelString() {
		return mModelString;
	}

	public void setModelString(String value) {
		mModelString = value;
	}

	public String getSysverString() {
		return mSysverString;
	}

	public void setSysverString(String value) {
		mSysverString = value;
	}

	public String getQqString() {
		return mQqString;
	}

	public void setQqString(String value) {
		mQqString = value;
	}

	public String getDeviceIDString() {
		return mDeviceIDString;
	}

	public void setDeviceIDString(String value) {
		mDeviceIDString = value;
	}

	public String getGuidString() {
		return mGuidString;
	}

	public void setGuidString(String value) {
		mGuidString = value;
	}

	public String getPlatformString() {
		return mPlatformString;
	}

	public void setPlatformString(String value) {
		mPlatformString = value;
	}

	public String getSdtformString() {
		return mSdtformString;
	}

	public void setSdtformString(String value) {
		mSdtformString = value;
	}

	public String getoSTypeString() {
		return mOSTypeString;
	}

	public void setoSTypeString(String value) {
		mOSTypeString = value;
	}

	public String getOsVersion() {
		return mOsVersion;
	}

	public void setOsVersion(String value) {
		mOsVersion = value;
	}

	public String getpTypeString() {
		return mPTypeString;
	}

	public void setpTypeString(String value) {
		mPTypeString = value;
	}

	public String getDeviceTypeString() {
		return mDeviceTypeString;
	}

	public void setDeviceTypeString(String value) {
		mDeviceTypeString = value;
	}

	public String getcGIVersionString() {
		return mCGIVersionString;
	}

	public void setcGIVersionString(String value) {
		mCGIVersionString = value;
	}

	public String getFileStoragePathString() {
		return mFileStoragePathString;
	}

	public void setFileStoragePathString(String value) {
		mFileStoragePathString = value;
	}
}
