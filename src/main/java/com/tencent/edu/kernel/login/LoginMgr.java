/*
 * Runs QQ account login over the shared WnsClient: anonymous login, login with a stored uin,
 * password login with an MD5 digest, verify-code submission, and QQ fast login through the mobile
 * QQ app. Each request is sent with a callback object that is given this manager and works on its
 * package-private state, such as loggedIn, canLogin and verifyCodeUpdateListener. Results reach
 * the app as events, mostly through notifyLoginResult, which hands them to the UI thread. init
 * must be called first: it builds the RSA helper, resumes a saved login and registers the WNS,
 * foreground and push observers. Fast login spans two calls: fastLogin starts mobile QQ for a
 * result, and the host activity must pass that result to handleLoginResult.
 */
package com.tencent.edu.kernel.login;

import com.tencent.edu.kernel.login.misc.LoginDef;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.ParamRunnable;
import com.tencent.edu.common.ThreadMgr;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.kernel.AccountMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.WnsClientWrapper;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsObserver;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.ipc.RemoteCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.RSACrypt;
import oicq.wlogin_sdk.tools.util;

public class LoginMgr extends AppMgrBase {

	private static final String TAG = "LoginMgr";

	AccountInfo accountInfo = null;

	public static LoginMgr getInstance() {
		return (LoginMgr) getAppCore().getAppMgr(LoginMgr.class);
	}

	@Override
	protected void onTerminate() {

	}

	private RSACrypt rsaCrypt = null;

	public void init(Context context) {
		rsaCrypt = new RSACrypt(context);
		restoreLoginState();
		WnsClientWrapper.getInstance().getWnsClient().addObserver(wnsObserver);
		EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
		EventMgr.getInstance().addEventObserver("ev_S2C_Push", pushObserver);
	}

	/**
	 * 匿名登录
	 */
	public void AnonymousLogin() {
		WnsClientWrapper.getInstance().getWnsClient().loginAnonymous(new LoginAnonymousCallback(this));
	}

	// 使用uin(qq号)登录
	public void Login(String uin) {
		// 登录前清理其他账号的登录状态
		WnsClientWrapper.getInstance().getWnsClient().logoutExcept(uin, false, null);

		WnsClientWrapper.getInstance().getWnsClient().login(uin, false, true, 0, loginCallback);
	}

	/*
	 * 使用QQ账号和密码进行登录，密码以MD5摘要提交
	 */
	public void Login(String uin, String password) {
		// 登录前清理其他账号的登录状态
		WnsClientWrapper.getInstance().getWnsClient().logoutExcept(uin, false, null);

		// Only the MD5 digest of the password goes to authPassword. The result comes back through
		// authCallback, the same callback used for verify-code and A1 fast-login requests.
		WnsClientWrapper.getInstance().getWnsClient().authPassword(uin, md5(password), authCallback);
	}

	public void refreshVerifyCode(String uin) {
		WnsClientWrapper.getInstance().getWnsClient().authRefreshCode(uin, authCallback);
	}

	public void refreshTickets(String uin) {
		// No callback is passed, so this manager gets no report of the refresh result.
		WnsClientWrapper.getInstance().getWnsClient().authRefreshTickets(uin, null);
	}

	public void loginWithVerifyCode(String uin, String verifyCode) {
		// Null arguments are a caller error and throw. An empty code is ignored: nothing is sent
		// and no one is notified.
		if (verifyCode == null || uin == null) {
			UtilsLog.e(TAG, "accountId == null || verifyCode== null");
			throw new IllegalArgumentException("null pointer");
		}

		if (!TextUtils.isEmpty(verifyCode))
			WnsClientWrapper.getInstance().getWnsClient().authSubmitCode(uin, verifyCode.getBytes(), authCallback);
	}

	boolean loggedIn = false;

	public boolean isLogin() {
		return loggedIn;
	}

	final LoginDef.PushKickLoginInfo getPushKickInfo() {
		return pushKickInfo;
	}

	public void setVerifyCodeUpdateListener(LoginMgr.IVerifyCodeUpdate verifyCodeUpdateListener) {
		this.verifyCodeUpdateListener = verifyCodeUpdateListener;
	}

	public void Logout() {
		WnsClient client = WnsClientWrapper.getInstance().getWnsClient();
		// Logs out whichever account AccountMgr holds as current; the outcome goes to
		// LogoutCallback.
		client.logout(AccountMgr.getInstance().getCurrentAccountData().getAccountId(), true, new LogoutCallback(this));
	}

	/**
	 * 被踢下线时重置登录状态，并转为匿名登录
	 */
	public void kickLoginOut(String accountId) {
		// Order matters here. The WNS session ends first. Next, the current account is cleared and
		// "0" is saved, so restoreLoginState will not log back in on the next start. Then the flag
		// is dropped, and only after that does anonymous login begin and listeners receive
		// "ev_Loginout" with SUCCESS.
		WnsClient client = WnsClientWrapper.getInstance().getWnsClient();
		client.logout(accountId, true, null);
		AccountMgr.getInstance().resetCurrentAccountData();
		UserDB.writeGlobalValue("loginstatus", "0");
		loggedIn = false;
		AnonymousLogin();
		notifyLoginResult(LoginDef.ResultCode.SUCCESS, null, "ev_Loginout");
	}

	LoginMgr.IVerifyCodeUpdate verifyCodeUpdateListener = null;

	RemoteCallback.AuthCallback authCallback = new AuthCallbackImpl(this);

	private LoginDef.PushKickLoginInfo parsePushKickInfo(byte[] pushData) {

		/*
		 * 踢人下线推送：wns_pushtype 为 forcelogout，msg 为提示信息
		 */
		UniAttribute uni = new UniAttribute();
		// The encoding is set before decode so that string fields are read as UTF-8.
		uni.setEncodeName("UTF-8");
		uni.decode(pushData);
		String pushType = (String) uni.get("wns_pushtype");

		LoginDef.PushKickLoginInfo kickLoginInfo;
		// Only a push whose wns_pushtype is exactly "forcelogout" produces kick info; any other
		// push gives null. The message can still be null when the push carries no msg.
		if (pushType != null && pushType.equals("forcelogout")) {
			kickLoginInfo = new LoginDef.PushKickLoginInfo();
			kickLoginInfo.message = (String) uni.get("msg");
		} else {
			UtilsLog.d(TAG, "not kick login");
			kickLoginInfo = null;
		}

		return kickLoginInfo;

	}

	private LoginDef.PushKickLoginInfo pushKickInfo = null;

	private void setPushKickInfo(LoginDef.PushKickLoginInfo pushKickInfo) {
		this.pushKickInfo = pushKickInfo;
	}

	private RemoteCallback.LoginCallback loginCallback = new LoginCallbackImpl(this);

	/*
	 * 登录结果通知，统一投递到UI线程处理
	 */
	private ParamRunnable<LoginResultParam> loginResultRunnable = new LoginResultRunnable(this);

	/**
	 * Each result is wrapped with its event name and pushed onto the one shared runnable, which is
	 * then posted to the UI handler. Listeners therefore run on the UI thread, not on the thread
	 * that reported the result.
	 */
	final void notifyLoginResult(final LoginDef.ResultCode result, final String msg, final String event) {

		LoginResultParam p = new LoginResultParam(this, result, msg, event);
		loginResultRunnable.pushParam(p);
		ThreadMgr.getInstance().getUIThreadHandler().post(loginResultRunnable);

	}

	boolean canLogin = true;

	private void restoreLoginState() {
		String logingstatus = UserDB.readGlobalValue("loginstatus");
		/*
		 * logingstatus 非0表示上次已登录，0表示未登录
		 */
		if (logingstatus != null && !logingstatus.equals("0")) {
			AccountMgr.getInstance().initCurrentAccountData();
			if (AccountMgr.getInstance().getCurrentAccountData().getAccountId() != null) {
				UtilsLog.i(TAG, "start login:" + logingstatus);
				Login(AccountMgr.getInstance().getCurrentAccountData().getAccountId());
			}
			UtilsLog.i(TAG, "logingstatus:" + logingstatus);
		} else {
			UtilsLog.i(TAG, "last time have no login:" + logingstatus);
		}
	}

	public boolean isCanFastLogin(Activity ac) {

		return util.CheckMayFastLogin(ac);

	}

	private static final long QQ_APP_ID = 549000910L;

	/**
	 * Request code used by startActivityForResult in fastLogin; handleLoginResult acts only on
	 * this code.
	 */
	private static final int REQUEST_QUICK_LOGIN = 304;

	final private static int REQUEST_OTHER = 305;

	private static final long QUICK_LOGIN_TIMEOUT = 999L;

	/*
	 * 校验是否可以使用QQ快速登录(手机QQ是否已安装)
	 */
	public boolean checkQQFastLogin(Activity activity) {
		if (null == activity) {
			UtilsLog.e(TAG, "rootActivity == null, please check, here not allow happen");
			return false;
		}

		PackageManager manager = activity.getPackageManager(); // 获取包管理器

		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, and that
			// is the only check made. In that case a FAIL "ev_Login" result is also sent to the
			// UI.
			manager.getApplicationInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {

			notifyLoginResult(LoginDef.ResultCode.FAIL, "手机QQ未安装，无法进行快速登录", "ev_Login");

			return false;
		}

		return true;

	}

	// 使用QQ快速登录
	public void fastLogin(Activity activity) {
		if (null == activity) {
			UtilsLog.e(TAG, "Activity pointer is null");
			return;
		}
		if (!checkQQFastLogin(activity)) {
			UtilsLog.e(TAG, "uninstall mobile qq");
			return;
		}

		// An account already known to AccountMgr is logged in by uin directly. Mobile QQ is opened
		// only when there is no current account id.
		if (AccountMgr.getInstance().getCurrentAccountData().getAccountId() != null) {
			Login(AccountMgr.getInstance().getCurrentAccountData().getAccountId());
		} else {
			Intent intent = buildQuickLoginIntent();
			if (intent != null) {
				activity.startActivityForResult(intent, REQUEST_QUICK_LOGIN);
			}
		}
	}

	private Intent buildQuickLoginIntent() {
		// rsaCrypt is normally built in init; this builds it from the application context if init
		// has not run.
		if (null == rsaCrypt) {
			rsaCrypt = new RSACrypt(AppRunTime.getInstance().getApplication().getApplicationContext());
			UtilsLog.e(TAG, "RSACrypt is null");
		}
		Intent intent = null;
		if (null != rsaCrypt) {
			// A key pair is generated on every call, before its public key is put into the bundle.
			rsaCrypt.GenRSAKey();

			intent = new Intent();
			// The request goes explicitly to mobile QQ's agent activity, with its parameters in a
			// "key_params" bundle and "action_quick_login" as the action.
			intent.setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");

			Bundle params = new Bundle();
			params.putLong("dstSsoVer", 1);
			params.putLong("dstAppid", QQ_APP_ID);
			params.putLong("subDstAppid", WnsClientWrapper.getInstance().getWnsAppId());
			params.putByteArray("dstAppVer", new String("1").getBytes());
			params.putByteArray("publickey", rsaCrypt.get_pub_key());
			intent.putExtra("key_params", params);
			intent.putExtra("key_action", "action_quick_login");
		} else {
			UtilsLog.e(TAG, "can not get RSACrypt");

		}
		return intent;
	}

	private void fastLoginWithA1(String uin, byte[] a1) {

		// A null or empty uin, or missing A1 data, fails at once. The FAIL "ev_Login" event is
		// sent directly through EventMgr on the calling thread, not through notifyLoginResult.
		if (uin == null || uin.equals("") || a1 == null) {
			LoginDef.LoginParam p = new LoginDef.LoginParam();
			p.resultCode = LoginDef.ResultCode.FAIL;
			p.errorMsg = "no accountId,or a1";
			EventMgr.getInstance().notify("ev_Login", p);

		} else {
			// 登录前清理其他账号的登录状态
			WnsClientWrapper.getInstance().getWnsClient().logoutExcept(uin, false, null);
			WnsClientWrapper.getInstance().getWnsClient().authFastLoginA1(uin, a1, this.authCallback);
		}

	}

	/*
	 * 在UI线程执行快速登录任务
	 */
	private void postQuickLogin(final byte[] buff, String uin) {

		QuickLoginTask quick_login = new QuickLoginTask(this, buff, uin);
		ThreadMgr.getInstance().getUIThreadHandler().post(quick_login);

	}

	/**
	 * Other request codes, and intents without extras, are only logged; no event is sent for them.
	 */
	public void handleLoginResult(int requestCode, Intent intent) {
		try {
			if (null != intent && null != intent.getExtras()) {
				switch (requestCode) {
				case REQUEST_QUICK_LOGIN:
					ErrMsg errMsg = intent.getExtras().getParcelable("ERRMSG");
					// A quicklogin_ret of 0 means mobile QQ returned a uin and A1 data. Any other
					// value fails with the ERRMSG text, or with "null" when there is no ERRMSG.
					if (intent.getExtras().getInt("quicklogin_ret") == 0) {
						String uin = intent.getExtras().getString("quicklogin_uin");
						byte[] a1 = intent.getExtras().getByteArray("quicklogin_buff");
						fastLoginWithA1(uin, a1);
					} else {
						String error = errMsg == null ? "null" : errMsg.getMessage();
						UtilsLog.i(TAG, "login fail " + error);
						LoginDef.LoginParam p = new LoginDef.LoginParam();
						p.resultCode = LoginDef.ResultCode.FAIL;
						p.errorMsg = error;
						EventMgr.getInstance().notify("ev_Login", p);
					}
					break;
				}
			} else {
				UtilsLog.e(TAG, "login data is null");
			}
		} catch (Exception e) {
			util.printException(e);
			UtilsLog.e(TAG, "exception " + e.getMessage());
			LoginDef.LoginParam p = new LoginDef.LoginParam();
			p.resultCode = LoginDef.ResultCode.FAIL;
			p.errorMsg = e.getMessage();
			EventMgr.getInstance().notify("ev_Login", p);
		}
	}

	private byte[] md5(String str) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			digest = str.getBytes();
		}

		return digest;
	}

	/**
	 * This must stay above the observers that take it: field initialisers run in textual order,
	 * and a later declaration would still be null when they are built.
	 */
	private EventObserverHost eventObserverHost = new EventObserverHost();
	private WnsObserver wnsObserver = new WnsObserverImpl(this);
	private EventObserver foregroundObserver = new ForegroundLoginObserver(this, eventObserverHost);
	private EventObserver pushObserver = new PushObserver(this, eventObserverHost);

	public static interface IVerifyCodeUpdate {
		void onUpdated(byte[] verifyCode, String verifyCodeId);
	}
}
