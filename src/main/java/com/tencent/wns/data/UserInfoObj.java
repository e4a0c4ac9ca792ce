package com.tencent.wns.data;

/**
 * Profile fields of a user as the server sends them.
 */
public class UserInfoObj {

	private String mNickName = "";
	private int mGender;
	private String mCity = "";
	private String mCountry = "";
	private String mProvince = "";
	private String mLogo = "";
	private boolean mClosed;

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String value) {
		mNickName = value;
	}

	public int getGender() {
		return mGender;
	}

	public void setGender(int value) {
		mGender = value;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String value) {
		mCity = value;
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String value) {
		mCountry = value;
	}

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String value) {
		mProvince = value;
	}

	public String getLogo() {
		return mLogo;
	}

	public void setLogo(String value) {
		mLogo = value;
	}

	public boolean isClosed() {
		return mClosed;
	}

	public void setClosed(boolean value) {
		mClosed = value;
	}
}
