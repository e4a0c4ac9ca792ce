package com.tencent.wns.data;

/**
 * Profile fields of a user as the server sends them.
 */
public class UserInfoObj {

	private String mNickName = "";
	private String mGender;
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

	/** The gender as text: "男", "女", or the server's number as text when only that is known. */
	public String getGender() {
		return mGender;
	}

	public void setGender(String value) {
		mGender = value;
	}

	/** Keeps the server's numeric code as text (its meaning is the server's). */
	public void setGender(int code) {
		mGender = String.valueOf(code);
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
