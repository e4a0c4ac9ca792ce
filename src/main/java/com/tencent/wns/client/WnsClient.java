/*
 * Most public methods here pack their arguments into a RemoteData argument object (AuthArgs,
 * LoginArgs, RegArgs, LogoutArgs, ReportLogArgs, StatePassArgs) or into an extra-parameter key and
 * value. They then hand it to an inherited dispatch method such as auth, oauth, login, register,
 * logout, reportLog or setExtraParams. Many overloads only fill defaults and forward to a fuller
 * overload, so a change to how arguments are packed belongs in the last overload of each family.
 * Several calls time the dispatch with the wall clock and write the result to PerfLog. Remote
 * results arrive only through the callbacks.
 */
package com.tencent.wns.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.debug.PerfLog;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.WtFastLoginAccInfo;
import com.tencent.wns.export.EmptyService;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WNS 全局 IPC，主要用于登录、获取Token等
 * 
 */
public class WnsClient extends WnsServiceHost implements Const.WtLogin {

	/**
	 * 取消之前注册的 MASTER/SLAVE 闹钟广播
	 */
	static {
		// Runs once, when the class is initialised. AlarmManager.cancel matches pending intents by
		// Intent.filterEquals, so these intents must keep the same actions, request code 0 and
		// flags 0 for the cancel to hit the alarms registered earlier. Any exception is swallowed,
		// and only a warning is logged, so loading the class never fails here.
		try {
			AlarmManager alarmMgr = (AlarmManager) Global
					.getSystemService(Context.ALARM_SERVICE);
			if (null != alarmMgr) {
				Intent masterIntent = new Intent("com.tencent.wns.alarm.MASTER");
				Intent slaveIntent = new Intent("com.tencent.wns.alarm.SLAVE");
				PendingIntent masterPendingIntent = PendingIntent.getBroadcast(
						Global.getContext(), 0, masterIntent, 0);
				PendingIntent slavePendingIntent = PendingIntent.getBroadcast(
						Global.getContext(), 0, slaveIntent, 0);
				// Both alarms are cancelled independently; if no such alarm is registered, cancel
				// simply has no effect.
				alarmMgr.cancel(masterPendingIntent);
				alarmMgr.cancel(slavePendingIntent);
			}
		} catch (Exception e) {
			WnsClientLog.w("WnsBinder", "There's Something Happened, Morgan may Know ... ");
		}
	}

	/**
	 * 显式构造方法
	 */
	protected WnsClient() {
		super();
	}

	/**
	 * 构造方法
	 */
	public WnsClient(Client client) {
		// The superclass constructor runs first, so the host already holds the client when the
		// collector is given the same client.
		super(client);
		
		long beginTime = System.currentTimeMillis();
		AccessCollector.getInstance().setClient(client);
		// The cost covers only setClient; a value of 0 just means the call took under one clock
		// tick.
		long costTime = System.currentTimeMillis() - beginTime;
		PerfLog.w("WnsClient init cost=" + costTime);
	}

	/**
	 * 使用快登信息进行认证
	 * 
	 * @param extra
	 *            扩展信息
	 * @param callback
	 *            回调对象
	 */
	public void authFastLogin(Intent extra, RemoteCallback.AuthCallback callback) {
		// This fast-login form takes its app id from the current client and passes the extra
		// intent through unchanged; the literal values are sent as they stand.
		RemoteData.AuthArgs args = new RemoteData.AuthArgs("998",
				112, extra, 0L, 549000910L,
				getClient().getAppId());
		auth(args, callback);
	}

	/**
	 * 通过开放平台认证
	 * 
	 * @param token
	 *            认证令牌
	 * @param appid
	 *            应用ID
	 * @param callback
	 *            回调对象
	 */
	public void authOpenPlatform(String token, long appid,
			RemoteCallback.AuthCallback callback) {
		long beginTime = System.currentTimeMillis();
		// Unlike the other auth calls, the app id comes from the caller rather than from
		// getClient(); the measured cost covers only the hand-off to auth, not the server reply.
		RemoteData.AuthArgs args = new RemoteData.AuthArgs(token,
				107, null, 549000910L, 715019303L,
				appid, 0);
		auth(args, callback);
		long costTime = System.currentTimeMillis() - beginTime;
		PerfLog.w("authOpenPlatform cost=" + costTime);
	}

	/**
	 * 刷新TICKET
	 * 
	 * @param name
	 *            登录账号
	 * @param callback
	 *            回调对象
	 */
	public void authRefreshTickets(String name,
			RemoteCallback.AuthCallback callback) {
		long beginTime = System.currentTimeMillis();
		// The account name is the only caller-supplied identity; both fixed ids are the same
		// constant, and the app id is that of the current client.
		RemoteData.AuthArgs args = new RemoteData.AuthArgs(name,
				102, null, 549000910L, 549000910L,
				getClient().getAppId(), 0);
		auth(args, callback);
		long costTime = System.currentTimeMillis() - beginTime;
		PerfLog.w("authRefreshTickets cost=" + costTime);
	}

	/** Auth action numbers this client sends besides the ones written inline above. */
	public static final int AUTH_ACTION_PASSWORD = 101;
	public static final int AUTH_ACTION_SUBMIT_CODE = 103;
	public static final int AUTH_ACTION_REFRESH_CODE = 104;
	public static final int AUTH_ACTION_FAST_LOGIN_A1 = 113;

	/**
	 * Signs in with an account and the MD5 of its password.
	 */
	public void authPassword(String name, byte[] passwordMd5, RemoteCallback.AuthCallback callback) {
		// The digest is passed as given; this method does not hash or check the length of
		// passwordMd5.
		auth(new RemoteData.AuthArgs(name, AUTH_ACTION_PASSWORD, passwordMd5, 549000910L,
				549000910L, getClient().getAppId(), 0), callback);
	}

	/**
	 * Asks for a new picture code for the account being signed in.
	 */
	public void authRefreshCode(String name, RemoteCallback.AuthCallback callback) {
		// No payload is needed to ask for a new code, so null fills the data slot.
		auth(new RemoteData.AuthArgs(name, AUTH_ACTION_REFRESH_CODE, null, 549000910L,
				549000910L, getClient().getAppId(), 0), callback);
	}

	/**
	 * Answers the picture code of the account being signed in.
	 */
	public void authSubmitCode(String name, byte[] code, RemoteCallback.AuthCallback callback) {
		// The answer bytes go in the same slot that authPassword uses for the digest, under the
		// submit-code action instead.
		auth(new RemoteData.AuthArgs(name, AUTH_ACTION_SUBMIT_CODE, code, 549000910L,
				549000910L, getClient().getAppId(), 0), callback);
	}

	/**
	 * Signs in with an A1 handed over by another app.
	 */
	public void authFastLoginA1(String name, byte[] a1, RemoteCallback.AuthCallback callback) {
		// The A1 bytes are passed through untouched under action 113.
		auth(new RemoteData.AuthArgs(name, AUTH_ACTION_FAST_LOGIN_A1, a1, 549000910L,
				549000910L, getClient().getAppId(), 0), callback);
	}

	/**
	 * Re-authenticates an account that is already logged in by going through the ticket refresh
	 * path with the same callback.
	 */
	public void authWithLogined(String acc, RemoteCallback.AuthCallback callback) {
		authRefreshTickets(acc, callback);
	}

	/**
	 * 检查是否包含某一定时器
	 * 
	 * @param prefix
	 *            定时器名
	 * @return true则包含
	 */
	public boolean checkTimerByPrefix(String prefix) {
		// Appends "*" to the prefix, so a prefix of "sync" is looked up as "sync*".
		return checkTimer(prefix + "*");
	}

	/**
	 * 清除登陆数据
	 */
	public void clearLoginData(String extra) {
		// Sends the caller's string as the value of the "wtlogin.clear.login" extra parameter;
		// nothing is cleared locally.
		setExtraParams("wtlogin.clear.login", extra);
	}

	/**
	 * 获取网络类型
	 * 
	 * @return 网络类型
	 */
	public int getNetType() {
		return getNetModeType();
	}

	/**
	 * 获取Wt快登账号
	 * 
	 * @return Wt快登账号
	 */
	public WtFastLoginAccInfo getWtFastLoginAccInfo(String packet) {
		// Null or empty package names return null instead of an info object, so callers must check
		// for null.
		if (TextUtils.isEmpty(packet)) {
			return null;
		}
		StringBuilder builder = new StringBuilder("http://imgcache.example/wtlogin");
		builder.append("/app/");
		// The dots in the package name become path separators, so "a.b.c" yields ".../app/a/b/c"
		// under the fixed base.
		builder.append(packet.replaceAll("\\.", "/"));
		WtFastLoginAccInfo loginAccInfo = new WtFastLoginAccInfo();
		// Each URL appends a fixed file name to the same builder text; concatenation calls
		// toString, so the builder itself is never changed.
		loginAccInfo.iconUrl = builder + "/icon.png";
		loginAccInfo.adUrl = builder + "/ad_img.png";
		loginAccInfo.profileUrl = builder + "/profile.js";
		return loginAccInfo;
	}

	/**
	 * 登陆以及发票
	 * 
	 * @param account
	 *            登录账号
	 * @param isGuest
	 *            是否是游客
	 * @param pushEnabled
	 *            push使能标识符
	 * @param pushFlag
	 *            push标识符
	 * @param callback
	 *            回调对象
	 */
	public void login(String account, boolean isGuest, boolean pushEnabled,
			int pushFlag, RemoteCallback.LoginCallback callback) {
		PerfLog.w("login begin from client");
		final long beginTime = System.currentTimeMillis();
		// Defaults the login type to 0 and needAcc to false. The cost logged afterwards covers
		// only dispatch and the log line, since the result comes back through the callback.
		login(account, isGuest, pushEnabled, pushFlag, callback, 0, false);
		WnsClientLog.w("starttime", "Login--WnsClient login()-Start(TO WNS) >>");
		final long costTime = System.currentTimeMillis() - beginTime;
		PerfLog.w("login cost=" + costTime);
	}

	/**
	 * 匿名登陆
	 * 
	 * @param callback
	 *            回调对象
	 */
	public void loginAnonymous(RemoteCallback.LoginCallback callback) {
		RemoteData.LoginArgs args = new RemoteData.LoginArgs();
		// Anonymous login uses the fixed account "999" with guest set to false, push on with flag
		// 0, and login type 2; registerAnonymous uses the same account and type.
		args.setNameAccount("999");
		args.setGuest(false);
		args.setPushEnabled(true);
		args.setPushFlag(0);
		args.setLoginType(2);
		login(args, callback);
	}

	/**
	 * 注销账号
	 * 
	 * @param bindUin
	 *            注销的Uin
	 * @param tellServer
	 *            是否告知server
	 * @param callback
	 *            回调对象
	 */
	public void logout(long bindUin, boolean tellServer,
			RemoteCallback.LogoutCallback callback) {
		// A null account name makes the uin the only selector; except mode is off, so only this
		// account is targeted.
		logout(bindUin, null, tellServer, false, callback);
	}

	/**
	 * 注销所有账号
	 * 
	 * @param tellServer
	 *            是否告知server
	 * @param callback
	 *            回调对象
	 */
	public void logoutAll(boolean tellServer,
			final RemoteCallback.LogoutCallback callback) {
		// The uin -1 is paired with except mode on, so no real account is spared from the logout.
		logout(-1, null, tellServer, true, callback);
	}

	/**
	 * 除指定账号之外，注销其他所有账号
	 * 
	 * @param bindUin
	 *            注销的Uin
	 * @param tellServer
	 *            是否告知server
	 * @param callback
	 *            回调对象
	 */
	public void logoutExcept(long bindUin, boolean tellServer,
			final RemoteCallback.LogoutCallback callback) {
		// Same uin as logout(long, ...), but except mode is switched on, so every account except
		// this uin is logged out.
		logout(bindUin, null, tellServer, true, callback);
	}

	/**
	 * o auth login
	 * 
	 * @param bindAcc
	 *            登录账号
	 * @param uid
	 *            UID
	 * @param isGuest
	 *            是否是游客
	 * @param pushEnabled
	 *            push使能标识符
	 * @param pushFlag
	 *            push标识符
	 * @param callback
	 *            回调对象
	 * @param loginType
	 *            登录类型
	 */
	public void oAuthLogin(String bindAcc, String uid, boolean isGuest,
			boolean pushEnabled, int pushFlag,
			RemoteCallback.LoginCallback callback, int loginType) {
		RemoteData.LoginArgs args = new RemoteData.LoginArgs();
		args.setNameAccount(bindAcc);
		args.setUid(uid);
		args.setGuest(isGuest);
		args.setPushEnabled(pushEnabled);
		args.setPushFlag(pushFlag);
		args.setLoginType(loginType);
		login(args, callback);
	}

	public void oAuthPassword(String code, RemoteCallback.OAuthLocalCallback callback, int loginType) {
		// Forwards with a null business buffer.
		oAuthPassword(code, callback, loginType, null);
    }

	public void oAuthPassword(String code, RemoteCallback.OAuthLocalCallback callback, int loginType,
			byte[] busiBuff) {
		// Only the code, login type and business buffer are set; every other AuthArgs field keeps
		// the default from its no-arg constructor.
		RemoteData.AuthArgs args = new RemoteData.AuthArgs();
		args.setCode(code);
		args.setLoginType(loginType);
		args.setBusiBuff(busiBuff);
		oauth(args, callback);
	}

	/**
	 * o auth password
	 * 
	 * @param openId
	 *            openId
	 * @param token
	 *            认证令牌
	 * @param loginType
	 *            登陆类型
	 * @param callback
	 *            回调对象
	 */
	public void oAuthPassword(String openId, String token, int loginType,
			RemoteCallback.OAuthLocalCallback callback) {
		// Carries the openId and token pair instead of a code; the caller picks the login type.
		RemoteData.AuthArgs args = new RemoteData.AuthArgs();
		args.setOpenId(openId);
		args.setToken(token);
		args.setLoginType(loginType);
		oauth(args, callback);
	}

	/**
	 * o auth password
	 * 
	 * @param account
	 *            登陆账号
	 * @param password
	 *            登陆密码
	 * @param expireTime
	 *            过期时间
	 * @param callback
	 *            回调对象
	 */
	public void oAuthPasswordQQ(String account, String password, long expireTime,
			RemoteCallback.OAuthLocalCallback callback) {
		// Forwards with a null business buffer.
		oAuthPasswordQQ(account, password, expireTime, callback, null);
	}

	public void oAuthPasswordQQ(String account, String password, long expireTime,
			RemoteCallback.OAuthLocalCallback callback, byte[] busiBuff) {
		RemoteData.AuthArgs args = new RemoteData.AuthArgs();
		// The account goes into the openId slot and the password into the token slot, under the
		// fixed login type 3.
		args.setOpenId(account);
		args.setExpireTime(expireTime);
		args.setToken(password);
		args.setLoginType(3);
		args.setBusiBuff(busiBuff);
		oauth(args, callback);
	}

	/**
	 * o auth reg
	 * 
	 * @param name
	 *            账号
	 * @param busiData
	 *            业务数据
	 * @param command
	 *            命令字
	 * @param callback
	 *            回调对象
	 * @param loginType
	 *            登录类型
	 */
	public void oAuthRegister(String name, byte[] busiData, String command,
			RemoteCallback.RegGidCallback callback, int loginType) {
		// The command word is set by the caller, and action is always 0 for this registration
		// path.
		RemoteData.RegGidArgs args = new RemoteData.RegGidArgs();
		args.setCommand(command);
		args.setNameAccount(name);
		args.setBusiData(busiData);
		args.setAction(0);
		args.setLoginType(loginType);
		regGid(args, callback);
	}

	/**
	 * 注册账号
	 * 
	 * @param name
	 *            账号
	 * @param mpf
	 *            方式
	 * @param callback
	 *            回调对象
	 */
	public void regQueryAccount(String name, int mpf,
			RemoteCallback.RegCallback callback) {
		long beginTime = System.currentTimeMillis();
		RemoteData.RegArgs regArgs = new RemoteData.RegArgs();
		// Each registration step is picked only by its action number (200, 210, 220, 230, 240, 250
		// in this class); the fields each step fills differ, so keep each method's field set with
		// its action.
		regArgs.setAction(200);
		regArgs.setNameAccount(name);
		regArgs.setType(mpf);
		regArgs.setAppId(getClient().getAppId());
		register(regArgs, callback);
		long costTime = System.currentTimeMillis() - beginTime;
		PerfLog.w("regQueryAccount cost=" + costTime);
	}

	/**
	 * 检查上传历史记录的状态
	 * 
	 * @param callback
	 *            回调对象
	 */
	public void regQueryUploadMsgStatus(RemoteCallback.RegCallback callback) {
		RemoteData.RegArgs regArgs = new RemoteData.RegArgs();
		regArgs.setAction(230);
		// This status query sends an empty RegArgs apart from the action; there is no timing here.
		register(regArgs, callback);
	}

	/**
	 * 重新下发短信
	 * 
	 * @param callback
	 *            回调对象
	 */
	public void regResendDownloadMsg(RemoteCallback.RegCallback callback) {
		long beginTime = System.currentTimeMillis();
		RemoteData.RegArgs regArgs = new RemoteData.RegArgs();
		regArgs.setAction(220);
		register(regArgs, callback);
		long costTime = System.currentTimeMillis() - beginTime;
		PerfLog.w("regResendDownloadMsg cost=" + costTime);
	}

	/**
	 * 提交验证消息(验证下发短信,验证图片)
	 * 
	 * @param checkMsg
	 *            验证消息
	 * @param callback
	 *            回调对象
	 */
	public void regSubmitCheckMsg(String checkMsg,
			RemoteCallback.RegCallback callback) {
		RemoteData.RegArgs regArgs = new RemoteData.RegArgs();
		regArgs.setAction(240);
		regArgs.setCheckMsg(checkMsg);
		register(regArgs, callback);
	}

	/**
	 * 注册-提交手机号码
	 * 
	 * @param mobile
	 *            手机号码
	 * @param appName
	 *            应用名称
	 * @param appVersion
	 *            应用版本
	 * @param region
	 *            地区
	 * @param language
	 *            语言
	 * @param sigPickType
	 *            签名
	 * @param callback
	 *            回调对象
	 */
	public void regSubmitMobile(String mobile, String appName, String appVersion,
			int region, int language, int sigPickType,
			RemoteCallback.RegCallback callback) {
		long beginTime = System.currentTimeMillis();
		// Of the registration steps, only this one and regQueryAccount attach the client's app id.
		RemoteData.RegArgs regArgs = new RemoteData.RegArgs();
		regArgs.setAction(210);
		regArgs.setMobile(mobile);
		regArgs.setAppId(getClient().getAppId());
		regArgs.setAppName(appName);
		regArgs.setAppVersion(appVersion);
		regArgs.setCountry(region);
		regArgs.setLanguage(language);
		regArgs.setSigPicType(sigPickType);
		register(regArgs, callback);
		long costTime = System.currentTimeMillis() - beginTime;
		PerfLog.w("regSubmitMobile cost=" + costTime);
	}

	/**
	 * 提交验证消息(密码)
	 * 
	 * @param checkMsg
	 *            验证消息
	 * @param cgiMsg
	 *            CGI信息
	 * @param password
	 *            密码
	 * @param type
	 *            类型
	 * @param callback
	 *            回调对象
	 */
	public void regSubmitPassword(String checkMsg, String cgiMsg,
			String password, int type, RemoteCallback.RegCallback callback) {
		RemoteData.RegArgs regArgs = new RemoteData.RegArgs();
		regArgs.setAction(250);
		regArgs.setCheckMsg(checkMsg);
		regArgs.setCgiMsg(cgiMsg);
		regArgs.setPassword(password);
		regArgs.setType(type);
		register(regArgs, callback);
	}

	/**
	 * 匿名注册
	 * @param callback 回调对象
	 * @param sigbuf 认证字节数组
	 */
	public void registerAnonymous(RemoteCallback.AuthCallback callback,
			byte[] sigbuf) {
		RemoteData.AuthArgs args = new RemoteData.AuthArgs();
		args.setAction(110);
		args.setNameAccount("999");
		args.setLoginType(2);
		args.setBusiBuff(sigbuf);
		auth(args, callback);
	}

	/**
	 * 删除定时器
	 * @param prefix 定时器名
	 */
	public void removeTimerByPrefix(String prefix) {
		removeTimer(prefix + "*");
	}

	/**
	 * 上报LOG
	 * @param bindUin 上报的Uin
	 * @param title LOG标题
	 * @param content LOG内容
	 * @param currentTime 当前时间
	 * @param callback 回调对象
	 */
	@Deprecated
	public void reportLog(long bindUin, String title, String content,
			long currentTime, RemoteCallback.ReportLogCallback callback) {
		reportLog(bindUin, title, content, currentTime, "",
				callback);
	}
	
	/**
	 * 上报LOG
	 * @param bindUin 上报的Uin
	 * @param title LOG标题
	 * @param content LOG内容
	 * @param currentTime 当前时间
	 * @param offset 开始时间
	 * @param callback 回调对象
	 */
	public void reportLog(long bindUin, String title, String content,
			long currentTime, long offset,
			RemoteCallback.ReportLogCallback callback) {
		reportLog(bindUin, title, content, currentTime, offset,
				"", callback);
	}
	
	/**
	 * 设置后台模式
	 * 
	 * @param backControl
	 *            后台标志
	 */
	public void setBackgroundMode(boolean backControl) {
		// The flag is sent to the service before the local field isBackground is updated.
		setExtraParams("idle.timespan", String.valueOf(backControl));
		isBackground = backControl;
	}

	@Deprecated
	public void setDebugIp(byte[] ip, int port) {
		// Converts the raw IPv4 bytes to text and appends ":" and the port, then takes the string
		// path, which also pushes the server when the service is up.
		setDebugIp(Convert.IPv4ToStr(ip) + ":" + port);
	}

	@Override
	public void setDomain(ArrayList<String> domain) {
		// More than five domains are rejected with an error log and nothing is forwarded; exactly
		// five is still accepted. A null list throws here.
		if (domain.size() > 5) {
			WnsClientLog.e("WnsClient",
					"the number of domain names over the limit. domain size = "
							+ domain.size());
			return;
		}
		super.setDomain(domain);
	}
	
	public void setExtraDeviceinfosMem(String key, String value) {
		setExtraParamsMem(key, value);
	}
	
	public void setFeedPicDeviceinfos(String info, String content) {
		// Sends "info=content" as a single value; neither part is escaped, so an "=" inside info
		// makes the pair ambiguous.
		setExtraParams("extra.deviceinfos", info + "=" + content);
	}
	
	public void setFreeFlowIp(final String key, Operator operator,
			final byte[] ips) {
		// The server entry is always cached. It is pushed at once only when the service is
		// reachable and customizeServer is non-null; otherwise the cache is all that holds it.
		cacheCustomServer("wns.free.flow.domain", key, operator, ips);
		if (isServiceAvailable()) {
			if (null != customizeServer) {
				setCustomizeServer();
			}
		}
	}

	public void setGuestMode(String account, boolean guest) {
		// The account text is turned into a uin by AccountDB.toUin before the numeric overload is
		// called.
		setGuestMode(AccountDB.toUin(account), guest);
	}
	
	public void setGuestPostfix(String[] postfix) {
		// A null array sends nothing. An empty array sends an empty string.
		if (postfix == null) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		// Each item is followed by ';', so {"x","y"} becomes "x;y;", with a trailing separator.
		for (String item : postfix) {
			builder.append(item);
			builder.append(';');
		}
		setExtraParams("guest.postfix", builder.toString());
	}
	
	/**
	 * 设置是否自杀
	 * @param b 是否自杀
	 */
	public void setSuicideEnabled(boolean b) {
		setExtraParams("suicide.enabled", String.valueOf(b));
	}
	
	/**
	 * 设置启动后自杀的时间间隔
	 * @param value 时间间隔
	 */
	public void setSuicideTimespan(long value) {
		setExtraParams("suicide.time.startup", String.valueOf(value));
	}
	
	public void setToken(Map<Integer, byte[]> tokens, String uid) {
		RemoteData.TokenArgs args = new RemoteData.TokenArgs();
		RemoteData.SerializableMap map = new RemoteData.SerializableMap();
		map.setMap(tokens);
		args.setToken(map);
		args.setUid(uid);
		// An OAuth login with the uid as both account and uid, push on with flag 1, type 9 and no
		// callback is dispatched first. The token call below follows it, so any result of that
		// login is not observed here.
		this.oAuthLogin(uid, uid, false, true, 1, null, 9);
		// Call code 11 is run with no callback, so this method gives the caller no result.
		RemoteCode remoteCode = new RemoteCode(
				11, args, null);
		remoteCode.execute();
	}

	public void startDaemon() {
		// Source 0 is put in the intent extras before the start request is sent through Global.
		Intent intent = new Intent(Global.getContext(), EmptyService.class);
		intent.putExtra("start_source", 0);
		Global.startService(intent);
	}

	/**
	 * 关闭密码验证流程
	 * @param account 账号
	 * @param code 验证码
	 * @param version 版本
	 * @param callback 回调对象
	 */
	public void statepassClose(String account, String code, int version,
			RemoteCallback.StatePassCallback callback) {
		RemoteData.StatePassArgs args = new RemoteData.StatePassArgs();
		args.setAction(301);
		args.setNameAccount(account);
		// Both state-pass methods send the same fixed app id, not the client's own; they differ in
		// action (301 versus 300) and in whether the close flag is set.
		args.setAppId(549000910L);
		args.setCode(code);
		args.setVersion(version);
		statePass(args, callback);
	}

	/**
	 * 密码验证流程
	 * @param account 账号
	 * @param close 是否关闭
	 * @param code 验证码
	 * @param version 版本
	 * @param callback 回调对象
	 */
	public void statepassVerify(String account, boolean close, String code,
			int version, RemoteCallback.StatePassCallback callback) {
		RemoteData.StatePassArgs args = new RemoteData.StatePassArgs();
		args.setAction(300);
		args.setNameAccount(account);
		args.setAppId(549000910L);
		args.setClose(close);
		args.setCode(code);
		args.setVersion(version);
		statePass(args, callback);
	}
	
	public void uploadFile(long bindUin, String title, String content,
			String path, String cookie, RemoteCallback.ReportLogCallback callback) {
		// 只接受 .zip 文件且 cookie 不为空
		if (TextUtils.isEmpty(path) || !path.endsWith(".zip") ||
				TextUtils.isEmpty(cookie)) {
			// Input is rejected unless the path is non-empty and ends in ".zip" and the cookie is
			// non-empty. The callback then gets onTimeout(null, -1) instead of an error callback,
			// and nothing is uploaded.
			if (callback != null) {
				callback.onTimeout(null, -1);
			}
			return;
		}
		RemoteData.ReportLogArgs reportArgs = new RemoteData.ReportLogArgs();
		reportArgs.setAccountUin(bindUin);
		reportArgs.setTitle(title);
		reportArgs.setContent(content);
		// The zip path rides in the category field and the cookie in the info field of the log
		// arguments.
		reportArgs.setCategory(path);
		reportArgs.setInfo(cookie);
		uploadFile(reportArgs, callback);
	}
	
	public void logout(String bindAcc, boolean tellServer,
			RemoteCallback.LogoutCallback callback) {
		// With only an account name, the uin is -1 and except mode is false.
		logout(-1, bindAcc, tellServer, false, callback);
	}
	
	public void logoutExcept(String bindAcc, boolean tellServer,
			RemoteCallback.LogoutCallback callback) {
		logout(-1, bindAcc, tellServer, true, callback);
	}
	
	public void setDebugIp(String addr) {
		// The address is stored as the private server first. It is pushed to the service only if
		// the service is already available.
		WnsClientLog.i("WnsClient", "Set Debug Server => " + addr);
		setPrivateServer("wns.debug.ip", addr);
		if (isServiceAvailable()) {
			setCustomizeServer();
		}
	}
	
	public void logout(long bindUin, boolean tellServer, boolean exceptMode,
			RemoteCallback.LogoutCallback callback) {
		logout(bindUin, null, tellServer, exceptMode, callback);
	}
	
	public void reportLog(long bindUin, String title,
			final String content, long currentTime, String category,
			RemoteCallback.ReportLogCallback callback) {
		// Uses 86400000 ms, that is 24 hours, as the span, so the window reaches one day back from
		// currentTime.
		reportLog(bindUin, title, content, currentTime, 86400000L,
				category, callback);
	}
	
	public void logout(String bindAcc, boolean tellServer, boolean exceptMode,
			RemoteCallback.LogoutCallback callback) {
		logout(-1, bindAcc, tellServer, exceptMode, callback);
	}
	
	public void reportLog(long bindUin, String title, String content,
			long beginTime, long offset, String category,
			RemoteCallback.ReportLogCallback callback) {
		RemoteData.ReportLogArgs logArgs = new RemoteData.ReportLogArgs();
		logArgs.setAccountUin(bindUin);
		logArgs.setTitle(title);
		logArgs.setContent(content);
		logArgs.setStartTime(beginTime);
		logArgs.setInfo(category);
		// The end time lies before the start by the offset, for example 1000000000 with an offset
		// of 86400000 gives an end of 913600000. The other reportLog builders use the same
		// subtraction, so keep them in step.
		logArgs.setEndTime(beginTime - offset);
		reportLog(logArgs, callback);
	}
	
	public void setFreeFlowIp(String addr) {
		WnsClientLog.i("WnsClient", "Set free flow Server => " + addr);
		setPrivateServer("wns.free.flow.ip", addr);
		if (isServiceAvailable()) {
			// Unlike setDebugIp, this pushes the address as an extra parameter under the same key
			// rather than calling setCustomizeServer.
			setExtraParams("wns.free.flow.ip", addr);
		}
	}
	
	/**
	 * Every logout overload ends here. A uin of -1 with a non-null account selects by name, and
	 * exceptMode switches between logging out the target and logging out all others.
	 */
	public void logout(long bindUin, String bindAcc, boolean tellServer,
			boolean exceptMode, RemoteCallback.LogoutCallback callback) {
		long beginTime = System.currentTimeMillis();
		RemoteData.LogoutArgs logoutArgs = new RemoteData.LogoutArgs();
		logoutArgs.setUin(bindUin);
		logoutArgs.setNameAccount(bindAcc);
		logoutArgs.setTellServer(tellServer);
		logoutArgs.setExceptMode(exceptMode);
		logout(logoutArgs, callback);
		long costTime = System.currentTimeMillis() - beginTime;
		PerfLog.w("logout cost=" + costTime);
	}
	
	public void setDebugIp(String json, boolean bTryPort) {
		try {
			// The caller's JSON gains a "try_port" flag and is re-serialised with an indent of 2.
			// If the text does not parse, the error is logged and no debug server is set.
			JSONObject jsonObject = new JSONObject(json);
			jsonObject.put("try_port", bTryPort);
			setDebugIp(jsonObject.toString(2));
		} catch (JSONException e) {
			WnsClientLog.e("WnsClient", "set debug ip fail", e);
		}
	}
	
	public void login(String uid, boolean isGuest, boolean pushEnabled,
			int pushFlag, RemoteCallback.LoginCallback callback, int lastLoginType,
			boolean needAcc) {
		// The uid goes into the name-account slot; needAcc and the login type come from the
		// caller.
		RemoteData.LoginArgs args = new RemoteData.LoginArgs();
		args.setNameAccount(uid);
		args.setGuest(isGuest);
		args.setPushEnabled(pushEnabled);
		args.setPushFlag(pushFlag);
		args.setLoginType(lastLoginType);
		args.setNeedAcc(needAcc);
		login(args, callback);
	}
	
	public void reportLog(String uid, String title, final String content,
			long beginTime, long offset, RemoteCallback.ReportLogCallback callback) {
		RemoteData.ReportLogArgs reportArgs = new RemoteData.ReportLogArgs();
		reportArgs.setUid(uid);
		reportArgs.setTitle(title);
		reportArgs.setContent(content);
		reportArgs.setStartTime(beginTime);
		// This uid-based form sends no category or extra map, unlike the overload below.
		reportArgs.setEndTime(beginTime - offset);
		reportLog(reportArgs, callback);
	}
	
	public void reportLog(final String uid, final String title,
			final String content, long timeStamp, long timeSpan, String reportPosition,
			HashMap<String, String> params, RemoteCallback.ReportLogCallback callback) {
		RemoteData.ReportLogArgs args = new RemoteData.ReportLogArgs();
		args.setUid(uid);
		args.setTitle(title);
		args.setContent(content);
		args.setStartTime(timeStamp);
		args.setEndTime(timeStamp - timeSpan);
		args.setCategory(reportPosition);
		// The map is passed as given; null is not replaced with an empty map here.
		args.setExternMap(params);
		reportLog(args, callback);
	}

}
