package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.edu.kernel.login.storage.UserId;

/**
 * A signed-in account as WNS keeps it: name, uin and uid, login data and the profile fields.
 */
public class AccountInfo implements Parcelable, Comparable<AccountInfo> {

	private String nameAccount;
	private UserId userId = new UserId();
	private int loginType;
	private int localLoginType;
	private long loginTime;
	private int age;
	private int gender;
	private int faceId;
	private String nickName;
	private byte[] a1;
	private byte[] skey;
	private boolean register;
	private boolean closed;
	private String city;
	private String country;
	private String province;
	private String logo;
	private String openId;

	public AccountInfo() {
	}

	/**
	 * @param uin the uin as text; a non-numeric text gives uin 0
	 */
	public AccountInfo(String nameAccount, String uin, int loginType, long loginTime, int age, int gender,
			int faceId, String nickName, byte[] a1, byte[] skey) {
		this.nameAccount = nameAccount;
		setUinStr(uin);
		this.loginType = loginType;
		this.loginTime = loginTime;
		this.age = age;
		this.gender = gender;
		this.faceId = faceId;
		this.nickName = nickName;
		this.a1 = a1;
		this.skey = skey;
	}

	public String getNameAccount() {
		return nameAccount;
	}

	public void setNameAccount(String nameAccount) {
		this.nameAccount = nameAccount;
	}

	public UserId getUserId() {
		return userId;
	}

	public void setUserId(UserId userId) {
		this.userId = userId != null ? userId : new UserId();
	}

	public String getUid() {
		return userId.uid;
	}

	public long getUin() {
		return userId.uin;
	}

	public String getUinStr() {
		return String.valueOf(userId.uin);
	}

	public void setUin(long uin) {
		userId.uin = uin;
	}

	public void setUin(int uin) {
		userId.uin = uin;
	}

	private void setUinStr(String uin) {
		try {
			userId.uin = uin == null ? 0 : Long.parseLong(uin);
		} catch (NumberFormatException e) {
			userId.uin = 0;
		}
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getLocalLoginType() {
		return localLoginType;
	}

	public void setLocalLoginType(int localLoginType) {
		this.localLoginType = localLoginType;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAge(byte age) {
		this.age = age;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGender(byte gender) {
		this.gender = gender;
	}

	public int getFaceId() {
		return faceId;
	}

	public void setFaceId(int faceId) {
		this.faceId = faceId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public byte[] getA1() {
		return a1;
	}

	public void setA1(byte[] a1) {
		this.a1 = a1;
	}

	public byte[] getSkey() {
		return skey;
	}

	public void setSkey(byte[] skey) {
		this.skey = skey;
	}

	public boolean isRegister() {
		return register;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	@Override
	public String toString() {
		return "AccountInfo[" + nameAccount + ", " + userId + ", loginType=" + loginType + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nameAccount);
		dest.writeParcelable(userId, flags);
		dest.writeInt(loginType);
		dest.writeInt(localLoginType);
		dest.writeLong(loginTime);
		dest.writeInt(age);
		dest.writeInt(gender);
		dest.writeInt(faceId);
		dest.writeString(nickName);
		dest.writeByteArray(a1);
		dest.writeByteArray(skey);
		dest.writeInt(register ? 1 : 0);
		dest.writeInt(closed ? 1 : 0);
		dest.writeString(city);
		dest.writeString(country);
		dest.writeString(province);
		dest.writeString(logo);
		dest.writeString(openId);
	}

	public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
		@Override
		public AccountInfo createFromParcel(Parcel source) {
			AccountInfo info = new AccountInfo();
			info.nameAccount = source.readString();
			info.setUserId((UserId) source.readParcelable(UserId.class.getClassLoader()));
			info.loginType = source.readInt();
			info.localLoginType = source.readInt();
			info.loginTime = source.readLong();
			info.age = source.readInt();
			info.gender = source.readInt();
			info.faceId = source.readInt();
			info.nickName = source.readString();
			info.a1 = source.createByteArray();
			info.skey = source.createByteArray();
			info.register = source.readInt() == 1;
			info.closed = source.readInt() == 1;
			info.city = source.readString();
			info.country = source.readString();
			info.province = source.readString();
			info.logo = source.readString();
			info.openId = source.readString();
			return info;
		}

		@Override
		public AccountInfo[] newArray(int size) {
			return new AccountInfo[size];
		}
	};

	/** Ordered by login time, so the last of a sorted list logged in most recently. */
	@Override
	public int compareTo(AccountInfo other) {
		long a = getLoginTime();
		long b = other == null ? 0 : other.getLoginTime();
		return a < b ? -1 : (a == b ? 0 : 1);
	}
}
