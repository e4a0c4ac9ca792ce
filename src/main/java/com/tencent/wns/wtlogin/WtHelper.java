/*
 * Queues WtBaseTask jobs on one background looper thread and routes the SDK helper's login,
 * registration and state-pass callbacks back to them. Constructing the singleton starts that
 * thread, builds the WtBaseHelper on it and blocks until it exists. execute keys each task by
 * getTaskId in taskMap and posts only the first task for a key. Each callback builds a result and
 * ends the task under the matching key, which removes it from the map and notifies its listeners.
 * Static helpers convert SDK signature data into A2Ticket and AccountInfo objects.
 */
package com.tencent.wns.wtlogin;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.debug.PerfLog;
import com.tencent.base.os.Native;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.WnsGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WFastLoginInfo;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.LogCallBack;
import oicq.wlogin_sdk.tools.RSACrypt;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

public class WtHelper implements WtBaseHelper.HelperCallback {

	private static volatile WtHelper instance;

	/**
	 * Reads the locally stored signature for the account and app id from the base helper, then
	 * converts it with the matching createA2Ticket overload.
	 */
	public static A2Ticket createA2Ticket(String nameAccount, long appid) {
		return createA2Ticket(WtHelper.getHelper().GetLocalSig(nameAccount, appid));
	}

	/**
	 * Returns null only for a null account. Otherwise the result always carries the name and login
	 * time, and gets uin, age, gender, face id and nickname only when GetBasicUserInfo succeeds.
	 * Age and gender use just the first byte and stay unset when their arrays are null or empty.
	 */
	public static AccountInfo createAccountInfo(String nameAccount, long loginTime) {
		if (nameAccount == null) {
			return null;
		}
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setNameAccount(nameAccount);
		accountInfo.setLoginTime(loginTime);
		WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
		if (WtHelper.getHelper().GetBasicUserInfo(nameAccount, simpleInfo)) {
			accountInfo.setUin(simpleInfo._uin);
			byte[] ages = simpleInfo._age;
			if (ages != null && ages.length > 0) {
				accountInfo.setAge(ages[0]);
			}
			byte[] genders = simpleInfo._gender;
			if (genders != null && genders.length > 0) {
				accountInfo.setGender(genders[0]);
			}
			accountInfo.setFaceId(Convert.bytesToShort(simpleInfo._face));
			accountInfo.setNickName(Convert.bytesToStr(simpleInfo._nick));
		} else {
			WnsLog.e("WtLogin", "获取用户基础信息失败...");
		}
		return accountInfo;
	}

	public static WtBaseHelper getHelper() {
		return WtHelper.getInstance().getBaseHelper();
	}

	/**
	 * Uses double-checked locking on the volatile field. The first caller also pays for init,
	 * which blocks until the helper thread has built the base helper.
	 */
	public static WtHelper getInstance() {
		if (instance == null) {
			synchronized (WtHelper.class) {
				if (instance == null) {
					instance = new WtHelper();
				}
			}
		}
		return instance;
	}

	public static void setDebugIP(String ip) {
		if (ip == null) {
			WtHelper.getHelper().SetTestHost(0, null);
		} else {
			WtHelper.getHelper().SetTestHost(1, ip);
		}
	}

	private HandlerThread thread;

	private Handler handler;

	private volatile WtBaseHelper baseHelper;

	/**
	 * Pending tasks by task id, guarded by this object's monitor. An entry lives from execute
	 * until endTask removes it.
	 */
	private HashMap<String, WtBaseTask> taskMap;

	private volatile Object helperLock = new Object();

	private WtHelper() {
		taskMap = new HashMap<String, WtBaseTask>();
		init();
	}

	/**
	 * Removes the task under the lock but calls finish outside it, unless the caller already holds
	 * the monitor, as the error callbacks do. An unknown or already removed id is ignored, so a
	 * task finishes at most once through this path.
	 */
	private void endTask(String taskId, WtBaseResult result) {
		WtBaseTask task = null;
		synchronized (this) {
			task = taskMap.remove(taskId);
		}
		if (task != null) {
			task.finish(result);
		}
	}

	/** Ends a pending task from outside the callbacks (e.g. a request that failed at once). */
	void endTaskNow(String taskId, WtBaseResult result) {
		endTask(taskId, result);
	}

	/**
	 * If a task with the same id is pending, only the new task's primary listener is attached to
	 * it. The new task itself is never posted, so both callers receive the single result.
	 */
	public void execute(WtBaseTask task) {
		synchronized (this) {
			String taskId = task.getTaskId();
			if (taskMap.containsKey(taskId)) {
				taskMap.get(taskId).appendListener(task.getListener());
			} else {
				taskMap.put(taskId, task);
				handler.post(task);
			}
		}
	}

	public WtBaseHelper getBaseHelper() {
		return baseHelper;
	}

	public String getJsonLog() {
		if (jsonLog == null) {
			return "{}";
		}
		return jsonLog;
	}

	public A2Ticket getLocalA2Ticket(String nameAccount, long appid) {
		return createA2Ticket(nameAccount, appid);
	}

	/**
	 * Later task runnables share this looper, so they run only after this setup runnable has built
	 * the helper.
	 */
	private void init() {
		util.LOG_LEVEL = 1;
		if (thread == null) {
			thread = new HandlerThread("Wns.WtLogin.Helper");
		}
		if (!thread.isAlive()) {
			thread.start();
		}
		handler = new Handler(thread.getLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				long time = System.currentTimeMillis();
				synchronized (helperLock) {
					Native.prepareLibForBuild("wtecdh", "txlib");
					baseHelper = new WtBaseHelper(Global.getContext(), WtHelper.this);
					baseHelper.SetListener(baseHelper);
					synchronized (helperLock) {
						// 执行通知
						helperLock.notifyAll();
					}
				}
				PerfLog.w("helper init=" + (System.currentTimeMillis() - time));
			}
		});
		// Block until the helper thread has created the base helper
		synchronized (helperLock) {
			// The field is rechecked after every wakeup and interrupts are swallowed, so init
			// cannot return before baseHelper is set.
			while (baseHelper == null) {
				try {
					helperLock.wait();
				} catch (InterruptedException e) {
					// NOTHING
				}
			}
		}
	}

	private LogCallBack logCallBack = new LogCallBack() {

		@Override
		public void OnLog(String tag, String msg) {
			WnsLog.w(tag, msg);
		}

		@Override
		public void OnLog(String tag) {
			// NOTHING
		}

		@Override
		public void OnLog(JSONObject json) {
			if (json != null) {
				// Keeps only the latest JSON log as a string for getJsonLog. A null object resets
				// it to an empty JSON object.
				jsonLog = json.toString();
			} else {
				jsonLog = "{}";
			}
		}
	};

	private String jsonLog = "{}";

	@Override
	public void onLoginError(int reason) {
		// Ids are collected first and ended afterwards, because endTask removes entries from
		// taskMap, which would break iteration over its entry set. Every pending WtLoginTask
		// receives the same result with error code 512, whatever the reason.
		synchronized (this) {
			ArrayList<String> taskIds = new ArrayList<String>();
			Set<Entry<String, WtBaseTask>> entrys = taskMap.entrySet();
			for (Entry<String, WtBaseTask> entry : entrys) {
				WtBaseTask task = entry.getValue();
				if (task instanceof WtLoginTask) {
					taskIds.add(entry.getKey());
				}
			}
			WtLoginResult result = new WtLoginResult();
			result.setErrCode(512);
			for (String taskId : taskIds) {
				endTask(taskId, result);
			}
		}
	}

	@Override
	public void onLoginResult(String nameAccount, long appid, long dwRdUin, WUserSigInfo userSig, WFastLoginInfo fastLoginInfo, byte[] imgData, int errCode, boolean startUI, String strNotice) {
		WtLoginResult result = new WtLoginResult();
		result.setErrCode(errCode);
		result.setAccountInfo(WtHelper.createAccountInfo(nameAccount, System.currentTimeMillis()));
		// A fast-login info, when present, takes precedence over the user signature as the ticket
		// source.
		result.setA2Ticket(fastLoginInfo == null ? createA2Ticket(userSig) : createA2Ticket(fastLoginInfo));
		result.setErrMsg(strNotice);
		// For error code 2, the image and prompt come from the base helper instead of imgData. A
		// non-null prompt replaces strNotice as the message.
		if (errCode == 2) {
			result.setVerifyCodeImage(getBaseHelper().GetPictureData(nameAccount));
			byte[] prompt = WtHelper.getHelper().GetPicturePrompt(nameAccount);
			if (prompt != null) {
				result.setErrMsg(WtBaseHelper.getImagePrompt(nameAccount, prompt));
			}
		} else {
			result.setVerifyCodeImage(imgData);
		}
		// This id must equal the getTaskId the task was registered under in execute. Otherwise no
		// task is found and no listener receives the result.
		endTask(WtLoginTask.getId(nameAccount, appid, dwRdUin), result);
	}

	@Override
	public void onRegError(int reason) {
		// Ends every pending WtRegTask, collecting ids before ending them as onLoginError does,
		// and stores the reason as the error flag.
		synchronized (this) {
			ArrayList<String> taskIds = new ArrayList<String>();
			Set<Entry<String, WtBaseTask>> entrys = taskMap.entrySet();
			for (Entry<String, WtBaseTask> entry : entrys) {
				WtBaseTask task = entry.getValue();
				if (task instanceof WtRegTask) {
					taskIds.add(entry.getKey());
				}
			}
			WtRegResult result = new WtRegResult();
			result.setHasError(reason);
			for (String taskId : taskIds) {
				endTask(taskId, result);
			}
		}
	}

	@Override
	public void onRegisterResult(int action, int regType, int errorCode, String strErrMsg, int msgCheckTime, int msgCheckCount, long dwUin, byte[] bizBuf, String mobile, String mobileUrl, byte[] imgData) {
		WtRegResult result = new WtRegResult();
		// Zero marks a normal callback, unlike onRegError, which stores its reason here.
		result.setHasError(0);
		result.setErrCode(errorCode);
		result.setType(regType);
		result.setAction(action);
		result.setMsg(strErrMsg);
		result.setNextChkTime(msgCheckTime);
		result.setTotalTime(msgCheckCount);
		result.setUin(dwUin);
		result.setSuperSig(bizBuf);
		result.setMobile(mobile);
		result.setUrl(mobileUrl);
		result.setPic(imgData);
		endTask(WtRegTask.getId(action), result);
	}

	@Override
	public void onStatePassResult(int action, String userAccount, byte[] appName, byte[] errMsg, long skipTime, int errCode, byte[][] bitmap) {
		WtStatePassResult result = new WtStatePassResult();
		result.setErrCode(errCode);
		result.setAction(action);
		result.setUserAccount(userAccount);
		result.setAppName(appName);
		result.setErrMsg(errMsg);
		result.setTime(skipTime);
		result.setData(bitmap);
		endTask(WtStatePassTask.getId(action), result);
	}

	/**
	 * Returns null only for null input. The copied A1 bytes are encrypted with a public key
	 * fetched for the client's app id. If any step throws, the failure is logged and a ticket
	 * without an A2 value is returned.
	 */
	public static A2Ticket createA2Ticket(WFastLoginInfo fastLoginInfo) {
		if (fastLoginInfo == null) {
			return null;
		}
		A2Ticket a2Ticket = new A2Ticket();
		try {
			byte[] a1 = fastLoginInfo._outA1.clone();
			byte[] aa9 = util.get_cp_pubkey(Global.getContext(), WnsGlobal.getClient().getAppId(), 1L);
			a2Ticket.setA2((new RSACrypt(Global.getContext()).EncryptData(aa9, a1)));
		} catch (Exception e) {
			WnsLog.w("WtLogin", "createA2Ticket from WFastLoginInfo fail", e);
		}
		return a2Ticket;
	}

	/**
	 * Each signature type is looked up by its numeric flag, and only the ones present are copied,
	 * so absent types leave their fields unset. For the openid entry, the sig key becomes openid
	 * and the sig becomes openkey.
	 */
	public static A2Ticket createA2Ticket(WUserSigInfo userSigInfo) {
		A2Ticket a2Ticket = new A2Ticket();
		Ticket a2 = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 64);
		if (a2 != null) {
			a2Ticket.setA2(a2._sig);
		}
		Ticket skey = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 4096);
		if (skey != null) {
			a2Ticket.setSkey(skey._sig);
		}
		Ticket st = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 128);
		if (st != null) {
			a2Ticket.setStSig(st._sig);
			a2Ticket.setStKey(st._sig_key);
		}
		Ticket openid = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 16384);
		if (openid != null) {
			a2Ticket.setOpenid(openid._sig_key);
			a2Ticket.setOpenkey(openid._sig);
		}
		Ticket webKey = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 32);
		if (webKey != null) {
			a2Ticket.setWebKey(webKey._sig);
		}
		Ticket pSkey = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 1048576);
		if (pSkey != null) {
			a2Ticket.setpSkey(pSkey._pskey_map);
		}
		return a2Ticket;
	}

}
