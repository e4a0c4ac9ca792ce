/*
 * A family of Bundle-backed argument and result holders passed between processes for account
 * operations: authentication, login, logout, registration, state passing, tokens, log reports and
 * data transfer. Every subclass of RemoteData reads and writes its fields as typed entries of the
 * one protected Bundle, each under its own private string key, so a holder becomes a Bundle
 * through toBundle and is rebuilt on the receiving side through the Bundle constructor. Getters on
 * a key that was never set return the Bundle defaults (0, false or null). Sender and receiver must
 * therefore use the same subclass, because each subclass reads only its own key strings.
 */
package com.tencent.wns.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class RemoteData {
	/**
	 * Kept only in this Java object and not stored in the bundle, so it is lost once the holder is
	 * sent as a Bundle and rebuilt.
	 */
	private Object extra;
	/**
	 * The single store behind every getter and setter in the subclasses. A getter whose key holds
	 * a value of a different type gets the Bundle default rather than an exception, so changing
	 * the put type of a key breaks readers quietly.
	 */
	protected Bundle data;

	public RemoteData() {
		// The bundle gets this class's loader so that Parcelable entries such as AccountInfo,
		// A2Ticket or Intent can be unmarshalled when they are read back.
		this.data = new Bundle(getClass().getClassLoader());
	}

	public RemoteData(Bundle bundle) {
		this(); 
		// The loader must be set on the incoming bundle before fromBundle copies it, because the
		// copy is the point where parcelled entries are read. A null bundle throws a
		// NullPointerException here.
		bundle.setClassLoader(getClass().getClassLoader());
		fromBundle(bundle);
	}

	public void fromBundle(Bundle bundle) {
		// Merges rather than replaces: keys already present are overwritten and all other keys are
		// kept. Calling it twice with two bundles leaves the union of their entries, with the
		// later bundle winning on shared keys.
		this.data.putAll(bundle);
	}

	public Object getExtra() {
		return this.extra;
	}

	public Serializable getValue() {
		// Every subclass shares the "def.value" key, so a subclass key spelled the same would
		// clash with it. The getter returns null when no value was set.
		return this.data.getSerializable("def.value");
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public void setValue(Serializable value) {
		// The value must be Serializable so that the bundle can carry it across a process
		// boundary.
		this.data.putSerializable("def.value", value);
	}

	public Bundle toBundle() {
		// Returns the live bundle and not a copy, so changes made to the returned Bundle also
		// change this holder, and the other way round.
		return this.data;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Produces the simple class name, a dot, and Bundle.toString, for example
		// "LogoutResult.Bundle[{resultCode=0}]". Several subclasses override this to show fewer
		// fields or nothing at all.
		builder.append(getClass().getSimpleName()).append(".")
				.append(this.data.toString());
		return builder.toString();
	}

	/**
	 * Holds the arguments of an authentication request. Only the fields its constructors or
	 * setters wrote are present; any other field reads as 0 or null.
	 */
	public static final class AuthArgs extends RemoteData {
		private static final String T_NAMEACCOUNT = "nameAccount";
		private static final String T_DATA = "data";
		private static final String T_ACTION = "action";
		private static final String T_SRCAPPID = "srcAppId";
		private static final String T_APPID = "appId";
		private static final String T_SUBAPPID = "subAppId";
		private static final String T_CODE = "code";
		private static final String T_TOKEN = "token";
		private static final String T_OPENID = "openid";
		/**
		 * The stored key spelling differs from the constant's name, so any other reader of this
		 * bundle must use this exact string or go through getExpireTime.
		 */
		private static final String T_EXPIRE_TIME = "expireTtime";
		private static final String T_LOGIN_TYPE = "loginType";
		private static final String T_AUTH_TYPE = "authType";
		/**
		 * Holds the Intent form of the auth payload. The byte-array form goes under "data"
		 * instead, so a receiver has to check getAuthData and getData to find out which of the two
		 * was sent.
		 */
		private static final String T_EXTRA_DATA = "extraData";
		private static final String T_BUSI_BUFF = "busiBuff";
		private static final String T_DOMAIN = "domain";

		public AuthArgs() {}
		public AuthArgs(Bundle bundle) {
			super(bundle);
		}
		/**
		 * Fills the account and app ids and stores the payload as a Parcelable Intent. The "data"
		 * byte-array key stays empty.
		 */
		public AuthArgs(String nameAccount, int action, Intent authData,
				long srcAppId, long appId, long subAppId) 
		{
			setNameAccount(nameAccount);
			setAction(action);
			setAuthData(authData);
			setSrcAppId(srcAppId);
			setAppId(appId);
			setSubAppId(subAppId);
		}

        /**
         * Same fields as the Intent constructor, except that the payload is stored as raw bytes
         * under "data". As a result, getAuthData returns null for objects built this way.
         */
        public AuthArgs(String nameAccount, int action, byte[] authBytes, long srcAppId, long appId, long subAppId){
			setNameAccount(nameAccount);
			setAction(action);
			setData(authBytes);
			setSrcAppId(srcAppId);
			setAppId(appId);
			setSubAppId(subAppId);
        }

        /**
         * Same as the byte-array constructor plus a login type. The other constructors that take
         * account names leave the login type at 0.
         */
        public AuthArgs(String nameAccount, int action, byte[] authBytes, long srcAppId, long appId, long subAppId, int loginType){
			setNameAccount(nameAccount);
			setAction(action);
			setData(authBytes);
			setSrcAppId(srcAppId);
			setAppId(appId);
			setSubAppId(subAppId);
			setLoginType(loginType);
        }

		/**
		 * Fills the code, token, openid, expire time and login type. The account name, action and
		 * app ids are not set, so they read as null and 0.
		 */
		public AuthArgs(String code, String token, String openId, long expireTime, int loginType) {
			setCode(code);
			setToken(token);
			setOpenId(openId);
			setExpireTime(expireTime);
			setLoginType(loginType);
		}

		public String getNameAccount() {
			return this.data.getString(T_NAMEACCOUNT);
		}

		public int getAction() {
			return this.data.getInt(T_ACTION);
		}

		public byte[] getData() {
			return this.data.getByteArray(T_DATA);
		}

		public long getSrcAppId() {
			return this.data.getLong(T_SRCAPPID);
		}

		public long getAppId() {
			return this.data.getLong(T_APPID);
		}

		public long getSubAppId() {
			return this.data.getLong(T_SUBAPPID);
		}

		/**
		 * Casts the Parcelable stored under "extraData". The cast relies on setAuthData being the
		 * only writer of that key.
		 */
		public Intent getAuthData() {
			return (Intent) this.data.getParcelable(T_EXTRA_DATA);
		}

		public String getCode() {
			return this.data.getString(T_CODE);
		}

		public String getToken() {
			return this.data.getString(T_TOKEN);
		}

		public String getOpenId() {
			return this.data.getString(T_OPENID);
		}

		public long getExpireTime() {
			return this.data.getLong(T_EXPIRE_TIME);
		}

		public int getLoginType() {
			return this.data.getInt(T_LOGIN_TYPE);
		}

		public int getAuthType() {
			return this.data.getInt(T_AUTH_TYPE);
		}

		public byte[] getBusiBuff() {
			return this.data.getByteArray(T_BUSI_BUFF);
		}

		/**
		 * Returns null when setDomain was never called. It does not return an empty list.
		 */
		public ArrayList<String> getDomain() {
			return this.data.getStringArrayList(T_DOMAIN);
		}

		public void setNameAccount(String nameAccount) {
			this.data.putString(T_NAMEACCOUNT, nameAccount);
		}

		public void setAction(int action) {
			this.data.putInt(T_ACTION, action);
		}

		public void setData(byte[] authBytes) {
			this.data.putByteArray(T_DATA, authBytes);
		}

		public void setSrcAppId(long srcAppId) {
			this.data.putLong(T_SRCAPPID, srcAppId);
		}

		public void setAppId(long appId) {
			this.data.putLong(T_APPID, appId);
		}

		public void setSubAppId(long subAppId) {
			this.data.putLong(T_SUBAPPID, subAppId);
		}

		public void setAuthData(Intent authData) {
			this.data.putParcelable(T_EXTRA_DATA, authData);
		}

		public void setCode(String code) {
			this.data.putString(T_CODE, code);
		}

		public void setToken(String token) {
			this.data.putString(T_TOKEN, token);
		}

		public void setOpenId(String openId) {
			this.data.putString(T_OPENID, openId);
		}

		public void setExpireTime(long expireTime) {
			this.data.putLong(T_EXPIRE_TIME, expireTime);
		}

		public void setLoginType(int loginType) {
			this.data.putInt(T_LOGIN_TYPE, loginType);
		}

		public void setAuthType(int authType) {
			this.data.putInt(T_AUTH_TYPE, authType);
		}

		public void setBusiBuff(byte[] busiBuff) {
			this.data.putByteArray(T_BUSI_BUFF, busiBuff);
		}

		public void setDomain(ArrayList<String> domain) {
			this.data.putStringArrayList(T_DOMAIN, domain);
		}
	}

	/**
	 * Result of an authentication request: a status code, an optional business buffer, an error
	 * text, a ticket, verify-code bytes and account info.
	 */
	public static final class AuthResult extends RemoteData {
		private static final String T_RESULTCODE = "resultCode";
		private static final String T_BIZBUFFER = "bizBuffer";
		private static final String T_ERRORMESSAGE = "errorMessage";
		private static final String T_TICKET = "ticket";
		private static final String T_VERIFYCODE = "verifyCode";
		private static final String T_ACCOUNTINFO = "accountInfo";

		public AuthResult() {
		}

		public AuthResult(Bundle bundle) {
			super(bundle);
		}

		public int getResultCode() {
			return this.data.getInt(T_RESULTCODE);
		}

		public byte[] getBizBuffer() {
			return this.data.getByteArray(T_BIZBUFFER);
		}

		public String getErrorMessage() {
			return this.data.getString(T_ERRORMESSAGE);
		}

		/**
		 * The cast to A2Ticket works only because the constructor set this class's loader on the
		 * bundle before the Parcelable was read.
		 */
		public A2Ticket getTicket() {
			return (A2Ticket) this.data.getParcelable(T_TICKET);
		}

		public byte[] getVerifyCode() {
			return this.data.getByteArray(T_VERIFYCODE);
		}

		public AccountInfo getAccountInfo() {
			return (AccountInfo) this.data.getParcelable(T_ACCOUNTINFO);
		}

		public void setResultCode(int resultCode) {
			this.data.putInt(T_RESULTCODE, resultCode);
		}

		public void setBizBuffer(byte[] bizBuffer) {
			this.data.putByteArray(T_BIZBUFFER, bizBuffer);
		}

		public void setErrorMessage(String errorMessage) {
			this.data.putString(T_ERRORMESSAGE, errorMessage);
		}

		public void setTicket(A2Ticket ticket) {
			this.data.putParcelable(T_TICKET, ticket);
		}

		public void setVerifyCode(byte[] verifyCode) {
			this.data.putByteArray(T_VERIFYCODE, verifyCode);
		}

		public void setAccountInfo(AccountInfo accountInfo) {
			this.data.putParcelable(T_ACCOUNTINFO, accountInfo);
		}
	}

	/**
	 * Login request fields. The keys here use dotted names such as "login.type" and "push.enable",
	 * so a bundle filled by AuthArgs (whose key is "loginType") does not give its login type to
	 * LoginArgs.
	 */
	public static final class LoginArgs extends RemoteData {
		private static final String T_NAMEACCOUNT = "nameAccount";
		private static final String T_UID = "uid";
		/**
		 * The getter is spelled getPushflag and the setter setPushFlag. Both use this same key.
		 */
		private static final String T_PUSHFLAG = "push.flag";
		private static final String T_GUEST = "guest";
		private static final String T_PUSHENABLE = "push.enable";
		private static final String T_LOGIN_TYPE = "login.type";
		private static final String T_LOGIN_NEED_ACC = "login.accountinfo";

		public LoginArgs() {
		}

		public LoginArgs(Bundle bundle) {
			super(bundle);
		}

		public String getNameAccount() {
			return this.data.getString(T_NAMEACCOUNT);
		}

		public String getUid() {
			return this.data.getString(T_UID);
		}

		public int getPushflag() {
			return this.data.getInt(T_PUSHFLAG);
		}

		public boolean isGuest() {
			return this.data.getBoolean(T_GUEST);
		}

		public boolean isPushEnabled() {
			return this.data.getBoolean(T_PUSHENABLE);
		}

		public int getLoginType() {
			return this.data.getInt(T_LOGIN_TYPE);
		}

		public boolean isNeedAcc() {
			return this.data.getBoolean(T_LOGIN_NEED_ACC);
		}

		public void setNameAccount(String nameAccount) {
			this.data.putString(T_NAMEACCOUNT, nameAccount);
		}

		public void setUid(String uid) {
			this.data.putString(T_UID, uid);
		}

		public void setPushFlag(int pushFlag) {
			this.data.putInt(T_PUSHFLAG, pushFlag);
		}

		public void setGuest(boolean guest) {
			this.data.putBoolean(T_GUEST, guest);
		}

		public void setPushEnabled(boolean enabled) {
			this.data.putBoolean(T_PUSHENABLE, enabled);
		}

		public void setLoginType(int type) {
			this.data.putInt(T_LOGIN_TYPE, type);
		}

		public void setNeedAcc(boolean need) {
			this.data.putBoolean(T_LOGIN_NEED_ACC, need);
		}
	}

	/**
	 * Login outcome: a result code, the account info and an error message.
	 */
	public static final class LoginResult extends RemoteData {
		private static final String T_ERR_MSG = "errMsg";
		private static final String T_RESULTCODE = "resultCode";
		private static final String T_ACCOUNTINFO = "accountInfo";

		public LoginResult() {
		}

		public LoginResult(Bundle bundle) {
			super(bundle);
		}

		/**
		 * Sets only the code, so getAccountInfo and getErrMsg both return null.
		 */
		public LoginResult(int resultCode) {
			setResultCode(resultCode);
		}

		public LoginResult(int resultCode, AccountInfo accountInfo) {
			// Passes an empty error text instead of leaving it unset. A caller therefore sees ""
			// rather than null from getErrMsg on this path.
			this(resultCode, accountInfo, "");
		}

		public LoginResult(int resultCode, AccountInfo accountInfo, String errMsg) {
			setResultCode(resultCode);
			setAccountInfo(accountInfo);
			setErrMsg(errMsg);
		}

		public AccountInfo getAccountInfo() {
			return (AccountInfo) this.data.getParcelable(T_ACCOUNTINFO);
		}

		public int getResultCode() {
			return this.data.getInt(T_RESULTCODE);
		}

		public void setAccountInfo(AccountInfo accountInfo) {
			this.data.putParcelable(T_ACCOUNTINFO, accountInfo);
		}

		public void setResultCode(int resultCode) {
			this.data.putInt(T_RESULTCODE, resultCode);
		}

		public String getErrMsg() {
			return this.data.getString(T_ERR_MSG);
		}

		public void setErrMsg(String msg) {
			this.data.putString(T_ERR_MSG, msg);
		}
	}

	/**
	 * Logout request: uin, account name, and two flags that the service reads with isTellServer
	 * and isExceptMode.
	 */
	public static final class LogoutArgs extends RemoteData {
		private static final String T_UIN = "uin";
		private static final String T_NAMEACCOUNT = "nameAccount";
		private static final String T_TELLSERVER = "tellServer";
		private static final String T_EXCEPTMODE = "exceptMode";

		public LogoutArgs() {
		}

		public LogoutArgs(Bundle bundle) {
			super(bundle);
		}

		/**
		 * Writes all four fields, so a receiver never sees defaults for an object built this way.
		 */
		public LogoutArgs(long uin, String nameAccount, boolean tellServer, boolean exceptMode)
        {
			setUin(uin);
			setNameAccount(nameAccount);
			setTellServer(tellServer);
			setExceptMode(exceptMode);
		}

		public long getUin() {
			return this.data.getLong(T_UIN);
		}

		public String getNameAccount() {
			return this.data.getString(T_NAMEACCOUNT);
		}

		public boolean isTellServer() {
			return this.data.getBoolean(T_TELLSERVER);
		}

		public boolean isExceptMode() {
			return this.data.getBoolean(T_EXCEPTMODE);
		}

		public void setUin(long uin) {
			this.data.putLong(T_UIN, uin);
		}

		public void setNameAccount(String nameAccount) {
			this.data.putString(T_NAMEACCOUNT, nameAccount);
		}

		public void setTellServer(boolean tellServer) {
			this.data.putBoolean(T_TELLSERVER, tellServer);
		}

		public void setExceptMode(boolean exceptMode) {
			this.data.putBoolean(T_EXCEPTMODE, exceptMode);
		}
	}

	/**
	 * Logout outcome, carrying only a result code; an unset code reads as 0.
	 */
	public static final class LogoutResult extends RemoteData {
		private static final String T_RESULTCODE = "resultCode";

		public LogoutResult() {
		}

		public LogoutResult(Bundle bundle) {
			super(bundle);
		}

		public int getResultCode() {
			return this.data.getInt(T_RESULTCODE);
		}

		public void setResultCode(int resultCode) {
			this.data.putInt(T_RESULTCODE, resultCode);
		}
	}

	/**
	 * OAuth outcome. It adds a business result code and a Parcelable extra to the same fields that
	 * AuthResult carries.
	 */
	public static final class OAuthResult extends RemoteData {
		private static final String T_RESULTCODE = "resultCode";
		private static final String T_BIZBUFFER = "bizBuffer";
		private static final String T_BIZ_RESULTCODE = "bizResultCode";
		private static final String T_ERRORMESSAGE = "errorMessage";
		private static final String T_TICKET = "ticket";
		private static final String T_ACCOUNTINFO = "accountInfo";
		/**
		 * This key travels in the bundle. It is separate from the base class's extra field, which
		 * does not.
		 */
		private static final String T_EXTRA = "Extra";

		public OAuthResult() {
		}

		public OAuthResult(Bundle bundle) {
			super(bundle);
		}

		public int getResultCode() {
			return this.data.getInt(T_RESULTCODE);
		}

		public byte[] getBizBuffer() {
			return this.data.getByteArray(T_BIZBUFFER);
		}

		public int getBizResultCode() {
			return this.data.getInt(T_BIZ_RESULTCODE);
		}

		public String getErrorMessage() {
			return this.data.getString(T_ERRORMESSAGE);
		}

		public A2Ticket getTicket() {
			return (A2Ticket) this.data.getParcelable(T_TICKET);
		}

		public AccountInfo getAccountInfo() {
			return (AccountInfo) this.data.getParcelable(T_ACCOUNTINFO);
		}

		public void setResultCode(int resultCode) {
			this.data.putInt(T_RESULTCODE, resultCode);
		}

		public void setBizBuffer(byte[] bizBuffer) {
			this.data.putByteArray(T_BIZBUFFER, bizBuffer);
		}

		public void setBizResultCode(int bizResultCode) {
			this.data.putInt(T_BIZ_RESULTCODE, bizResultCode);
		}

		public void setErrorMessage(String errorMessage) {
			this.data.putString(T_ERRORMESSAGE, errorMessage);
		}

		public void setTicket(A2Ticket ticket) {
			this.data.putParcelable(T_TICKET, ticket);
		}

		public void setAccountInfo(AccountInfo accountInfo) {
			this.data.putParcelable(T_ACCOUNTINFO, accountInfo);
		}

		/**
		 * Returned without a cast. The caller must know the concrete Parcelable type, and its
		 * class must be loadable by this class's loader.
		 */
		public Parcelable getExtraObj() {
			return this.data.getParcelable(T_EXTRA);
		}

		public void setExtraObj(Parcelable exObj) {
			this.data.putParcelable(T_EXTRA, exObj);
		}
	}

	/**
	 * Registration request fields. Country and language are ints, while the name, mobile and
	 * password are strings.
	 */
	public static final class RegArgs extends RemoteData {
		private static final String T_NAMEACCOUNT = "nameAccount";
		private static final String T_APPID = "appId";
		private static final String T_TYPE = "type";
		private static final String T_PASSWORD = "password";
		private static final String T_MOBILE = "mobile";
		private static final String T_COUNTRY = "country";
		private static final String T_LANGUAGE = "language";
		private static final String T_CHECKMSG = "checkMsg";
		private static final String T_CGIMSG = "cgiMsg";
		private static final String T_APPNAME = "appName";
		private static final String T_APPVERSION = "appVersion";
		private static final String T_ACTION = "action";
		private static final String T_SIGPICTYPE = "sigPicType";

		public RegArgs() {
		}

		public RegArgs(Bundle bundle) {
			super(bundle);
		}

		public String getNameAccount() {
			return this.data.getString(T_NAMEACCOUNT);
		}

		public long getAppId() {
			return this.data.getLong(T_APPID);
		}

		public int getType() {
			return this.data.getInt(T_TYPE);
		}

		public String getPassword() {
			return this.data.getString(T_PASSWORD);
		}

		public String getMobile() {
			return this.data.getString(T_MOBILE);
		}

		public int getCountry() {
			return this.data.getInt(T_COUNTRY);
		}

		public int getLanguage() {
			return this.data.getInt(T_LANGUAGE);
		}

		public String getCheckMsg() {
			return this.data.getString(T_CHECKMSG);
		}

		public String getCgiMsg() {
			return this.data.getString(T_CGIMSG);
		}

		public String getAppName() {
			return this.data.getString(T_APPNAME);
		}

		public String getAppVersion() {
			return this.data.getString(T_APPVERSION);
		}

		public int getAction() {
			return this.data.getInt(T_ACTION);
		}

		public int getSigPicType() {
			return this.data.getInt(T_SIGPICTYPE);
		}

		public void setNameAccount(String nameAccount) {
			this.data.putString(T_NAMEACCOUNT, nameAccount);
		}

		public void setAppId(long appId) {
			this.data.putLong(T_APPID, appId);
		}

		public void setType(int type) {
			this.data.putInt(T_TYPE, type);
		}

		public void setPassword(String password) {
			this.data.putString(T_PASSWORD, password);
		}

		public void setMobile(String mobile) {
			this.data.putString(T_MOBILE, mobile);
		}

		public void setCountry(int country) {
			this.data.putInt(T_COUNTRY, country);
		}

		public void setLanguage(int language) {
			this.data.putInt(T_LANGUAGE, language);
		}

		public void setCheckMsg(String checkMsg) {
			this.data.putString(T_CHECKMSG, checkMsg);
		}

		public void setCgiMsg(String cgiMsg) {
			this.data.putString(T_CGIMSG, cgiMsg);
		}

		public void setAppName(String appName) {
			this.data.putString(T_APPNAME, appName);
		}

		public void setAppVersion(String appVersion) {
			this.data.putString(T_APPVERSION, appVersion);
		}

		public void setAction(int action) {
			this.data.putInt(T_ACTION, action);
		}

		public void setSigPicType(int type) {
			this.data.putInt(T_SIGPICTYPE, type);
		}
	}

	/**
	 * Registration outcome built by the service side. hasError is an int rather than a boolean.
	 */
	public static final class RegResult extends RemoteData {
		/**
		 * The result code travels under the key "errCode" even though the accessors are named
		 * getRetCode and setRetCode.
		 */
		private static final String T_ERRCODE = "errCode";
		private static final String T_UIN = "uin";
		private static final String T_TYPE = "type";
		private static final String T_HASERROR = "hasError";
		private static final String T_ACTION = "action";
		private static final String T_SUPERSIG = "superSig";
		private static final String T_MOBILE = "mobile";
		private static final String T_MSG = "msg";
		private static final String T_NEXTCHKTIME = "nextChkTime";
		private static final String T_TOTALTIME = "totalTime";
		private static final String T_URL = "url";
		private static final String T_PIC = "pic";

		public RegResult() {
		}

		public RegResult(Bundle bundle) {
			super(bundle);
		}

        /**
         * The hasError and retCode arguments are written in the opposite order to their position
         * in the parameter list. Because each goes to its own key, that order has no effect.
         */
        public RegResult(int action, int hasError, int retCode, int type,
                         String msg, int nextChkTime, int totalTime,
                         long uin, byte[] superSig, String mobile, String url, byte[] pic) {
			setAction(action);
			setRetCode(retCode);
			setHasError(hasError);
			setType(type);
			setMsg(msg);
			setNextChkTime(nextChkTime);
			setTotalTime(totalTime);
			setUin(uin);
			setSuperSig(superSig);
			setMobile(mobile);
			setUrl(url);
			setPic(pic);
		}

		public int getAction() {
			return this.data.getInt(T_ACTION);
		}

		/**
		 * Returns the stored int as is, with 0 when unset. Callers test its value rather than
		 * treating it as a boolean.
		 */
		public int hasError() {
			return this.data.getInt(T_HASERROR);
		}

		public String getMobile() {
			return this.data.getString(T_MOBILE);
		}

		public String getMsg() {
			return this.data.getString(T_MSG);
		}

		public int getNextChkTime() {
			return this.data.getInt(T_NEXTCHKTIME);
		}

		public int getRetCode() {
			return this.data.getInt(T_ERRCODE);
		}

		public byte[] getSuperSig() {
			return this.data.getByteArray(T_SUPERSIG);
		}

		public int getTotalTime() {
			return this.data.getInt(T_TOTALTIME);
		}

		public int getType() {
			return this.data.getInt(T_TYPE);
		}

		public long getUin() {
			return this.data.getLong(T_UIN);
		}

		public String getUrl() {
			return this.data.getString(T_URL);
		}

		public byte[] getPic() {
			return this.data.getByteArray(T_PIC);
		}

		public void setAction(int action) {
			this.data.putInt(T_ACTION, action);
		}

		public void setHasError(int hasError) {
			this.data.putInt(T_HASERROR, hasError);
		}

		public void setMobile(String mobile) {
			this.data.putString(T_MOBILE, mobile);
		}

		public void setMsg(String msg) {
			this.data.putString(T_MSG, msg);
		}

		public void setNextChkTime(int nextChkTime) {
			this.data.putInt(T_NEXTCHKTIME, nextChkTime);
		}

		public void setRetCode(int retCode) {
			this.data.putInt(T_ERRCODE, retCode);
		}

		public void setSuperSig(byte[] superSig) {
			this.data.putByteArray(T_SUPERSIG, superSig);
		}

		public void setTotalTime(int totalTime) {
			this.data.putInt(T_TOTALTIME, totalTime);
		}

		public void setType(int type) {
			this.data.putInt(T_TYPE, type);
		}

		public void setUin(long uin) {
			this.data.putLong(T_UIN, uin);
		}

		public void setUrl(String url) {
			this.data.putString(T_URL, url);
		}

		public void setPic(byte[] pic) {
			this.data.putByteArray(T_PIC, pic);
		}

	}

	/**
	 * Arguments for a state-passing request: the action, account name, app id, version, close flag
	 * and code.
	 */
	public static final class StatePassArgs extends RemoteData {
		private static final String T_ACTION = "action";
		private static final String T_NAMEACCOUNT = "nameAccount";
		private static final String T_APPID = "appId";
		private static final String T_VERSION = "version";
		private static final String T_CLOSE = "close";
		private static final String T_CODE = "code";

		public StatePassArgs() {
		}

		public StatePassArgs(Bundle bundle) {
			super(bundle);
		}

		public int getAction() {
			return this.data.getInt(T_ACTION);
		}

		public String getNameAccount() {
			return this.data.getString(T_NAMEACCOUNT);
		}

		public long getAppId() {
			return this.data.getLong(T_APPID);
		}

		public int getVersion() {
			return this.data.getInt(T_VERSION);
		}

		public boolean isClose() {
			return this.data.getBoolean(T_CLOSE);
		}

		public String getCode() {
			return this.data.getString(T_CODE);
		}

		public void setAction(int action) {
			this.data.putInt(T_ACTION, action);
		}

		public void setNameAccount(String nameAccount) {
			this.data.putString(T_NAMEACCOUNT, nameAccount);
		}

		public void setAppId(long appId) {
			this.data.putLong(T_APPID, appId);
		}

		public void setVersion(int version) {
			this.data.putInt(T_VERSION, version);
		}

		public void setClose(boolean close) {
			this.data.putBoolean(T_CLOSE, close);
		}

		public void setCode(String code) {
			this.data.putString(T_CODE, code);
		}
	}

	/**
	 * State-passing outcome. The app name and error message are carried as raw byte arrays, so any
	 * text decoding is left to the caller.
	 */
	public static final class StatePassResult extends RemoteData {
		private static final String T_ACTION = "action";
		private static final String T_USERACCOUNT = "userAccount";
		private static final String T_RESULTCODE = "resultCode";
		private static final String T_APPNAME = "appName";
		private static final String T_ERRMSG = "errMsg";

		public StatePassResult() {
		}

		public StatePassResult(Bundle bundle) {
			super(bundle);
		}

		/**
		 * The uin argument is stored under the "userAccount" key and read back with
		 * getUserAccount.
		 */
		public StatePassResult(int action, String uin,byte[] appName,
				byte[] errMsg, int resultCode) {
			setAction(action);
			setUserAccount(uin);
			setAppName(appName);
			setErrMsg(errMsg);
			setResultCode(resultCode);
		}

		public int getAction() {
			return this.data.getInt(T_ACTION);
		}

		/**
		 * Returns null if the array was never set. It does not return an empty array.
		 */
		public byte[] getAppName() {
			return this.data.getByteArray(T_APPNAME);
		}

		public byte[] getErrMsg() {
			return this.data.getByteArray(T_ERRMSG);
		}

		public int getResultCode() {
			return this.data.getInt(T_RESULTCODE);
		}

		public String getUserAccount() {
			return this.data.getString(T_USERACCOUNT);
		}

		public void setAction(int action) {
			this.data.putInt(T_ACTION, action);
		}

		public void setAppName(byte[] appName) {
			this.data.putByteArray(T_APPNAME, appName);
		}

		public void setErrMsg(byte[] errMsg) {
			this.data.putByteArray(T_ERRMSG, errMsg);
		}

		public void setResultCode(int resultCode) {
			this.data.putInt(T_RESULTCODE, resultCode);
		}

		public void setUserAccount(String userAccount) {
			this.data.putString(T_USERACCOUNT, userAccount);
		}
	}

	/**
	 * Token update request: a uid plus a SerializableMap of byte arrays keyed by integers.
	 */
	public static final class TokenArgs extends RemoteData {
		private static final String T_TOKEN = "token";
		private static final String T_UID = "uid";

		public TokenArgs() {
		}

		public TokenArgs(Bundle bundle) {
			super(bundle);
		}

		/**
		 * The cast assumes that setToken was the only writer of this key. If the key is absent,
		 * the result is null.
		 */
		public SerializableMap getToken() {
			return (SerializableMap) this.data.getSerializable(T_TOKEN);
		}

		public String getUid() {
			return this.data.getString(T_UID);
		}

		public void setToken(SerializableMap tokenMap) {
			this.data.putSerializable(T_TOKEN, tokenMap);
		}

		public void setUid(String uid) {
			this.data.putString(T_UID, uid);
		}
	}

	/**
	 * Carries a command name and a raw business payload for a request with a login type and an
	 * account name.
	 */
	public static final class RegGidArgs extends RemoteData {
		private static final String T_BUSIDATA = "busiData";
		private static final String T_COMMAND = "command";
		private static final String T_NAMEACCOUNT = "nameAccount";
		private static final String T_ACTION = "action";
		private static final String T_LOGIN_TYPE = "loginType";

		public RegGidArgs() {
		}

		public RegGidArgs(Bundle bundle) {
			super(bundle);
		}

		public byte[] getBusiData() {
			return this.data.getByteArray(T_BUSIDATA);
		}

		public String getCommand() {
			return this.data.getString(T_COMMAND);
		}

		public String getNameAccount() {
			return this.data.getString(T_NAMEACCOUNT);
		}

		public int getAction() {
			return this.data.getInt(T_ACTION);
		}

		public void setBusiData(byte[] busiData) {
			this.data.putByteArray(T_BUSIDATA, busiData);
		}

		public void setCommand(String command) {
			this.data.putString(T_COMMAND, command);
		}

		public void setNameAccount(String nameAccount) {
			this.data.putString(T_NAMEACCOUNT, nameAccount);
		}

		public void setAction(int action) {
			this.data.putInt(T_ACTION, action);
		}

		public int getLoginType() {
			return this.data.getInt(T_LOGIN_TYPE);
		}
		
		public void setLoginType(int type) {
			this.data.putInt(T_LOGIN_TYPE, type);
		}
		
		/**
		 * Replaces the base dump with an empty string, so logging this object prints none of its
		 * fields, including the payload.
		 */
		public String toString() {
			return "";
		}
	}

	/**
	 * Outcome of a RegGidArgs request: a WNS code, a business code and message, a buffer, and an
	 * int error flag.
	 */
	public static final class RegGidResult extends RemoteData {
		private static final String T_BIZBUFFER = "bizBuffer";
		private static final String T_BIZCODE = "bizCode";
		private static final String T_HASERROR = "hasError";
		private static final String T_BIZMSG = "bizMsg";
		private static final String T_WNSCODE = "wnsCode";

		public RegGidResult() {
		}

		public RegGidResult(Bundle bundle) {
			super(bundle);
		}

		public byte[] getBizBuffer() {
			return this.data.getByteArray(T_BIZBUFFER);
		}

		public int getBizCode() {
			return this.data.getInt(T_BIZCODE);
		}

		public String getBizMsg() {
			return this.data.getString(T_BIZMSG);
		}

		public int getWnsCode() {
			return this.data.getInt(T_WNSCODE);
		}

		/**
		 * Returns the stored int, or 0 if it was never set.
		 */
		public int hasError() {
			return this.data.getInt(T_HASERROR);
		}

		public void setBizBuffer(byte[] bizBuffer) {
			this.data.putByteArray(T_BIZBUFFER, bizBuffer);
		}

		public void setBizCode(int bizCode) {
			this.data.putInt(T_BIZCODE, bizCode);
		}

		public void setBizMsg(String bizMsg) {
			this.data.putString(T_BIZMSG, bizMsg);
		}

		public void setHasError(int hasError) {
			this.data.putInt(T_HASERROR, hasError);
		}

		public void setWnsCode(int wnsCode) {
			this.data.putInt(T_WNSCODE, wnsCode);
		}
		
		/**
		 * Like RegGidArgs, prints an empty string instead of the bundle contents.
		 */
		public String toString() {
			return "";
		}
	}

	/**
	 * Wraps a map so that it can be put into a Bundle with putSerializable.
	 */
	public static class SerializableMap implements Serializable {

		/**
		 * Serializing the wrapper succeeds only if the map assigned here is itself serializable,
		 * for example a HashMap. Its byte-array values are serializable as they are.
		 */
		private Map<Integer, byte[]> map;

		public Map<Integer, byte[]> getMap() {
			return this.map;
		}

		public void setMap(Map<Integer, byte[]> map) {
			this.map = map;
		}
	}

	/**
	 * Log report request: uid, category, title, content, a time window, info, account uin, and an
	 * optional string map stored as two lists.
	 */
	public static final class ReportLogArgs extends RemoteData {
		private static final String T_UID = "uid";
		private static final String T_CATEGORY = "category";
		private static final String T_TITLE = "title";
		private static final String T_CONTENT = "content";
		private static final String T_STARTTIME = "starttime";
		private static final String T_ENDTIME = "endtime";
		private static final String T_INFO = "info";
		private static final String T_ACCOUNTUIN = "accountUin";

		/**
		 * These two keys hold lists of equal length. Index i of the key list pairs with index i of
		 * the value list.
		 */
		private static final String T_EXTERNMAPKEY = "externMapKey";
		private static final String T_EXTERNMAPVALUE = "externMapValue";

		public ReportLogArgs() {
		}

		public ReportLogArgs(Bundle bundle) {
			super(bundle);
		}

		public String getUid() {
			return this.data.getString(T_UID);
		}

		public String getCategory() {
			return this.data.getString(T_CATEGORY);
		}

		public String getTitle() {
			return this.data.getString(T_TITLE);
		}

		public String getContent() {
			return this.data.getString(T_CONTENT);
		}

		public long getStartTime() {
			return this.data.getLong(T_STARTTIME);
		}

		public long getEndTime() {
			return this.data.getLong(T_ENDTIME);
		}

		public String getInfo() {
			return this.data.getString(T_INFO);
		}

		public long getAccountUin() {
			return this.data.getLong(T_ACCOUNTUIN);
		}

		public void setUid(String uid) {
			this.data.putString(T_UID, uid);
		}

		public void setCategory(String category) {
			this.data.putString(T_CATEGORY, category);
		}

		public void setTitle(String title) {
			this.data.putString(T_TITLE, title);
		}

		public void setContent(String content) {
			this.data.putString(T_CONTENT, content);
		}

		public void setStartTime(long startTime) {
			this.data.putLong(T_STARTTIME, startTime);
		}

		public void setEndTime(long endTime) {
			this.data.putLong(T_ENDTIME, endTime);
		}

		public void setInfo(String info) {
			this.data.putString(T_INFO, info);
		}

		public void setAccountUin(long accountUin) {
			this.data.putLong(T_ACCOUNTUIN, accountUin);
		}

		// Stored as two parallel string lists; entries with an empty key or value are skipped
		public void setExternMap(HashMap<String, String> externMap) {
			// A null or empty map returns at once without touching the bundle, so lists stored by
			// an earlier call stay in place.
			if ((externMap != null) && (!(externMap.isEmpty()))) {
				ArrayList<String> keys = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				for (Map.Entry<String, String> entry : externMap.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					// Each key and its value are filtered as a pair and added together, which
					// keeps the two lists aligned index by index.
					if ((TextUtils.isEmpty(key)) || (TextUtils.isEmpty(value)))
						continue;
					keys.add(key);
					values.add(value);
				}
				// When every entry was filtered out, for example {"a":""}, nothing is written, so
				// earlier lists again survive the call.
				if ((keys.isEmpty()) || (keys.size() != values.size()))
					return;
				// For the input {"a":"1","b":"","":"x"}, the stored lists are keys ["a"] and
				// values ["1"]. Their order follows the HashMap's iteration order.
				this.data.putStringArrayList(T_EXTERNMAPKEY, keys);
				this.data.putStringArrayList(T_EXTERNMAPVALUE, values);
			}
		}

		/**
		 * Always returns a new map, never null. It is empty when setExternMap has not stored
		 * anything.
		 */
		public HashMap<String, String> getExternMap() {
			HashMap<String, String> externMap = new HashMap<String, String>();
			ArrayList<String> keys = this.data.getStringArrayList(T_EXTERNMAPKEY);
			ArrayList<String> values = this.data.getStringArrayList(T_EXTERNMAPVALUE);
			// If either list is missing or their lengths differ, the lists are ignored and the
			// empty map is returned instead of a partial pairing.
			if ((keys != null) && (values != null)
					&& (keys.size() == values.size())) {
				for (int i = 0; i < keys.size(); ++i) {
					externMap.put(keys.get(i), values.get(i));
				}
			}
			return externMap;
		}

		/**
		 * Lists only the uin, title, content and time window. The uid, category, info and extern
		 * map are left out.
		 */
		public String toString() {
			return "ReportLogArgs [uin=" + getAccountUin() + ", title="
					+ getTitle() + ", content=" + getContent() + ", starttime="
					+ getStartTime() + ", endtime=" + getEndTime() + "]";
		}
	}

	/**
	 * Arguments of a data transfer request: a command and payload plus the account uin,
	 * compression, retry settings, timeout, uid, TLV flag and priority.
	 */
	public static final class TransferArgs extends RemoteData {
		private static final String T_BUSIDATA = "busiData";
		private static final String T_COMMAND = "command";
		private static final String T_RETRYCOUNT = "retryCount";
		private static final String T_ACCOUNTUIN = "accountUin";
		private static final String T_NEEDCOMPRESS = "needCompress";
		private static final String T_RETRYFLAG = "retryFlag";
		private static final String T_TIMEOUT = "timeout";
		private static final String T_RETRYPKGID = "retryPkgId";
		private static final String T_UID = "uid";
		private static final String T_TLVFLAG = "tlvFlag";
		private static final String T_PRIORITY = "priority";

		public TransferArgs() {
		}

		public TransferArgs(Bundle bundle) {
			super(bundle);
		}

		public byte[] getBusiData() {
			return this.data.getByteArray(T_BUSIDATA);
		}

		public String getCommand() {
			return this.data.getString(T_COMMAND);
		}

		public int getRetryCount() {
			return this.data.getInt(T_RETRYCOUNT);
		}

		public long getAccountUin() {
			return this.data.getLong(T_ACCOUNTUIN);
		}

		public boolean isNeedCompress() {
			return this.data.getBoolean(T_NEEDCOMPRESS);
		}

		public int getRetryFlag() {
			return this.data.getInt(T_RETRYFLAG);
		}

		public int getTimeout() {
			return this.data.getInt(T_TIMEOUT);
		}

		public long getRetryPkgId() {
			return this.data.getLong(T_RETRYPKGID);
		}

		public String getUid() {
			return this.data.getString(T_UID);
		}

		public boolean isTlvFlag() {
			return this.data.getBoolean(T_TLVFLAG);
		}

		/**
		 * Read with getByte, so the value must have been written with putByte, as setPriority
		 * does. An int stored under "priority" would read as 0.
		 */
		public byte getPriority() {
			return this.data.getByte(T_PRIORITY);
		}

		public void setBusiData(byte[] busiData) {
			this.data.putByteArray(T_BUSIDATA, busiData);
		}

		public void setCommand(String command) {
			this.data.putString(T_COMMAND, command);
		}

		public void setRetryCount(int retryCount) {
			this.data.putInt(T_RETRYCOUNT, retryCount);
		}

		public void setAccountUin(long accountUin) {
			this.data.putLong(T_ACCOUNTUIN, accountUin);
		}

		public void setNeedCompress(boolean needCompress) {
			this.data.putBoolean(T_NEEDCOMPRESS, needCompress);
		}

		public void setRetryFlag(int retryFlag) {
			this.data.putInt(T_RETRYFLAG, retryFlag);
		}

		public void setTimeout(int timeout) {
			this.data.putInt(T_TIMEOUT, timeout);
		}

		public void setRetryPkgId(long retryPkgId) {
			this.data.putLong(T_RETRYPKGID, retryPkgId);
		}

		public void setUid(String uid) {
			this.data.putString(T_UID, uid);
		}

		public void setTlvFlag(boolean tlvFlag) {
			this.data.putBoolean(T_TLVFLAG, tlvFlag);
		}

		public void setPriority(byte priority) {
			this.data.putByte(T_PRIORITY, priority);
		}

		/**
		 * Prints whether the payload is present (bizData=true or false), never its bytes. Every
		 * other field is read from the bundle again on each call.
		 */
		public String toString() {
			return "TransferArgs [uin=" + getAccountUin() + ", command="
					+ getCommand() + ", needCompress=" + isNeedCompress()
					+ ", timeout=" + getTimeout() + ", retryFlag="
					+ getRetryFlag() + ", retryCount=" + getRetryCount()
					+ ", retryPkgId=" + getRetryPkgId() + ", isTlv="
					+ isTlvFlag() + ",priority=" + getPriority() + ", bizData="
					+ (getBusiData() != null) + "]";
		}
	}

	/**
	 * Outcome of a transfer request: the WNS and business codes, a message, a buffer, and flags
	 * for TLV format and for further data.
	 */
	public static final class TransferResult extends RemoteData {
		private static final String T_BIZBUFFER = "bizBuffer";
		private static final String T_BIZCODE = "bizCode";
		private static final String T_BIZMSG = "bizMsg";
		private static final String T_WNSCODE = "wnsCode";
		private static final String T_TLV = "tlv";
		private static final String T_HASNEXT = "hasNext";

		public TransferResult() {
		}

		public TransferResult(Bundle bundle) {
			super(bundle);
		}

		public byte[] getBizBuffer() {
			return this.data.getByteArray(T_BIZBUFFER);
		}

		public int getBizCode() {
			return this.data.getInt(T_BIZCODE);
		}

		public String getBizMsg() {
			return this.data.getString(T_BIZMSG);
		}

		public int getWnsCode() {
			return this.data.getInt(T_WNSCODE);
		}

		/**
		 * Returns false if the flag was never set, just as for an explicit false.
		 */
		public boolean isTlv() {
			return this.data.getBoolean(T_TLV);
		}

		/**
		 * An unset flag reads as false, which is the same as saying there is no further data.
		 */
		public boolean isHasNext() {
			return this.data.getBoolean(T_HASNEXT);
		}

		public void setBizBuffer(byte[] bizBuffer) {
			this.data.putByteArray(T_BIZBUFFER, bizBuffer);
		}

		public void setBizCode(int bizCode) {
			this.data.putInt(T_BIZCODE, bizCode);
		}

		public void setBizMsg(String bizMsg) {
			this.data.putString(T_BIZMSG, bizMsg);
		}

		public void setWnsCode(int wnsCode) {
			this.data.putInt(T_WNSCODE, wnsCode);
		}

		public void setTlv(boolean tlv) {
			this.data.putBoolean(T_TLV, tlv);
		}

		public void setHasNext(boolean hasNext) {
			this.data.putBoolean(T_HASNEXT, hasNext);
		}

		/**
		 * Like TransferArgs, shows only the buffer's presence and length, never its contents.
		 */
		public String toString() {
			// A null buffer gives length 0. For a 128-byte buffer, the output contains
			// bizBuffer=true and bizBufferLen=128.
			long l = (getBizBuffer() != null) ? getBizBuffer().length : 0L;

			return "TransferResult [wnsCode=" + getWnsCode() + ", bizCode="
					+ getBizCode() + ", bizMsg=" + getBizMsg() + ", bizBuffer="
					+ (getBizBuffer() != null) + ", isTlv=" + isTlv()
					+ ", hasNext=" + isHasNext() + ", bizBufferLen=" + l + "]";
		}
	}
}
