/*
 * Counts startup crashes, runtime failures, database failures and login failures in persistent
 * preferences (SafeModePre). When a count passes its threshold, it writes a tag file and kills the
 * app's processes so that the next start enters safe mode. On that next start, the constructor
 * loads the config file and checks the tag file against device id, channel id and expiry;
 * autoClearCache then turns the tag, the ENTER_NOW flag or the crash counter into a bitmask of
 * repair items. Repair items travel as "|"-separated codes that parseOp and deParseOp map to and
 * from bits, and saveLastItems records the items performed so clearForbidden and notifyRestrict
 * can later lift the matching restrictions through SafeModeListener. Server settings arrive
 * through updateCfg, are normalized in updateSetting and persisted in the config file, and most
 * entry points return early when assertMe reports that safe mode is inactive.
 */
package com.tencent.safemode;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Process;
import android.provider.Settings.Secure;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.clock.SimpleClock;
import com.tencent.base.util.FileUtils;
import com.tencent.base.util.ProcessUtils;
import com.tencent.safemode.SafeModeConst.SafeModeScene;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.account.storage.DBHelper;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.service.WnsProtect;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton obtained through getInstance; tag file, config file and preference
 * counters are its persistent state, while dbFailCount, opTime and clock live only in memory for
 * the current process.
 */
public class SafeModeManagerClient implements ISafeMode {
	private static final String TAG = "SafeModeManager";

	public static final String KEY_CLEAR_APP_DATA = "clear-app-data";
	public static final String KEY_CLEAR_APP_BUSI_DATA = "clear-app-biz-data";
	public static final String KEY_API_LEVEL = "api-level";
	public static final String KEY_PERSIST_TYPE = "persist-type";
	public static final String DEFAULT_PERSIST_TYPE_BUNDLE = "bundle";
	public static final String DEFAULT_PERSIST_TYPE_MAP = "map";

	private static final String ENABLE = "ENABLE";
	public static final String ENTER_NOW = "ENTER_NOW";
	public static final String ENTER_NOW_BIT = "ENTER_NOW_BIT";

	private static final String CRASH_COUNT = "CRASH_COUNT";
	private static final String LOGIN_FAIL_COUNT = "B2_FAIL_COUNT";

	public static final String CONFIG_SAFE_MODE_SETTING = "SafeModeSetting";
	public static final String CONFIG_PUSH_ITEMS = "PushItems";
	public static final String CONFIG_CRASH_CLEAR_ITEMS = "CrashClearItems";
	public static final String CONFIG_LOGIN_FAIL_CLEAR_ITEMS = "LoginFailClearItems";
	public static final String CONFIG_DOWNLOAD_URL = "DownloadURL";
	public static final String CONFIG_CRASH_MAX = "CrashMax";
	public static final int DEFAULT_CONFIG_CRASH_MAX = 5;
	public static final String CONFIG_NORMAL_CRASH_MAX = "NormalCrashMax";
	public static final int DEFAULT_CONFIG_NORMAL_CRASH_MAX = 3;
	public static final String CONFIG_LOGIN_FAIL_MAX = "LoginFailMax";
	public static final int DEFAULT_CONFIG_LOGIN_FAIL_MAX = 3;
	public static final String CONFIG_START_DURATION = "StartDuration";
	/**
	 * Window after start in which a crash counts toward the startup crash counter: 15 * 1000 =
	 * 15,000 ms.
	 */
	private static final int DEFAULT_CONFIG_START_DURATION = 15 * 1000;
	public static final String CONFIG_TAG_FILE_EXPIRE_TIME = "TagFileExpireTime";

	public static final int DEFAULT_API_LEVEL_NON_EXIST = -1;
	public static final String CONFIG_API_LEVEL_DELETE = "ApiLevelDelete";
	public static final int DEFAULT_CONFIG_API_LEVEL_DELETE = 20;
	public static final String CONFIG_RESTART_DURATION_THRESHOLD = "RestartDurationThreShold";
	public static final int DEFAULT_CONFIG_RESTART_DURATION_THRESHOLD = 0;
	public static final String CONFIG_RESTART_MAX_TIMES = "RestartMaxTimes";
	public static final int DEFAULT_CONFIG_RESTART_MAX_TIMES = 100;
	/**
	 * Tag file lifetime before readEnterSafeModeTag discards it: 1000 * 60 * 60 * 12 = 43,200,000
	 * ms, i.e. 12 hours.
	 */
	private static final long DEFAULT_CONFIG_TAG_FILE_EXPIRE_TIME = 1000 * 60 * 60 * 12;
	public static final String LAST_REPAIR_ITEMS = "LastRepairItems";
	public static final String CONFIG_REPAIR_ITEMS = "RepairItems";

	private static final String REPORT_RECORD = "REPORT_RECORD";
	private static final String AUTO_CLEAR_REPORT = "wns.internal.safemode.autoclear";
	private static final String AUTO_REPAIR_REPORT = "wns.internal.safemode.repair";
	private static final String LOGIN_FAIL_CLEAR_REPORT = "wns.internal.safemode.autoClearLogin";
	private static final String UPDATE_REPORT = "wns.internal.safemode.reinstall";
	private static final String GHOST_REPORT = "wns.internal.safemode.reset";

	private static final String SAFE_MODE_TAG = "SAFE_MODE_TAG_NEW.safe";
	private static final String SHOULD_START_WNS = "SHOULD_START_WNS";
	private static final String SAFE_MODE_CONFIG = "SAFE_MODE_CONFIG.safe";

	public static final String KEY_ENTER_TAG = "enterTag";
	public static final String KEY_DISPLAY_TAG = "displayTag";
	public static final String KEY_SCENE = "scene";
	public static final String KEY_PROCESS = "processName";
	public static final String KEY_DEVICEID = "deviceID";
	public static final String KEY_QUA = "qua";
	public static final String KEY_RECORD_TIME = "recordTime";

	/**
	 * Item code lists parsed by parseOp: "1" becomes DEFAULT_CLEAR_TAG (0x10), "2" becomes
	 * DEFAULT_LOGIN_CLEAR_TAG (0x2) and "" yields 0.
	 */
	private static final String DEFAULT_CONFIG_CRASH_CLEAR_ITEMS = "1";
	private static final String DEFAULT_CONFIG_LOGIN_FAIL_CLEAR_ITEMS = "2";
	private static final String DEFAULT_CONFIG_REPAIR_ITEMS = "";
	private static final String DEFAULT_UPDATE_URL = "http://m.update.example/l?g=115&g_f=2000000104";
	private static final String WNS_SERVICE = ":service";

	/**
	 * Zero, so OR-ing it into a bitmask changes nothing; comparisons with it test for an empty
	 * mask.
	 */
	private static final int DEFAULT_REPAIR_TAG = 0;
	private static final int DEFAULT_CLEAR_TAG = 0x10;
	private static final int DEFAULT_LOGIN_CLEAR_TAG = 2;
	public static final int DB_FAIL_THRESHOLD = 5;

	/**
	 * Captured from Global when the class loads; setContext replaces it, and assertMe treats null
	 * as "inactive", so calls made before a context exists are no-ops.
	 */
	private static Context mContext = Global.getContext();
	private static volatile SafeModeManagerClient instance = null;

	private SimpleClock clock;
	private boolean enable = false;
	/**
	 * Synchronized list; every loop over it iterates a copy so a listener can register or exit
	 * while being notified.
	 */
	private List<SafeModeListener> listeners = Collections
			.synchronizedList(new ArrayList<SafeModeListener>());
	/**
	 * Caches the debuggable-build check so ApplicationInfo is read only once; null means not yet
	 * computed.
	 */
	private Boolean assertMeOpt = null;
	private Set<CrashCountListener> crashCountListeners;

	/**
	 * Kept only in memory, so each new process starts counting database failures from 0.
	 */
	public int dbFailCount = 0;
	/**
	 * Time the last startup success check began; -1 until safeModeSuccCheck runs, which disables
	 * the opTime branch in crashInc.
	 */
	private long opTime = -1;
	private boolean isInSafeMode = false;
	/**
	 * Creation time of the singleton, used as the start reference by the two-argument crashInc.
	 */
	private long startTime = System.currentTimeMillis();

	/**
	 * Empty in-memory maps until init replaces them with file-backed ones, so reads before init
	 * return defaults.
	 */
	private SafeModeMapFile tagFile = new SafeModeMapFile();
	private SafeModeMapFile configFile = new SafeModeMapFile();
	public static String androidId = null;
	private static final String default_channelId = "RDM_T";
	private static final String WT_LOGIN_TICKET_DB_NAME = "tk_file";
	/**
	 * Resolved lazily by clearLoginData on first use and then reused.
	 */
	private static String WT_LOGIN_TICKET_PATH = null;

	/**
	 * File names kept when business data is wiped: the login ticket database, the account database
	 * and the native library folder.
	 */
	private static final String[] IGNORE_ON_CLEAR_APP = new String[] {
			WT_LOGIN_TICKET_DB_NAME, DBHelper.DATABASE_NAME, "lib" };

	/**
	 * Caches the channel id found by getChannelId; empty means not yet looked up.
	 */
	private static String QUA = "";

	/**
	 * Receives the crash counter before and after each change made through saveCrashCount; not
	 * called when the value is unchanged.
	 */
	public interface CrashCountListener {
		public void onChange(int oldCount, int newCount);
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Reads ENABLE before calling assertMe because assertMe returns false at once when enable is
	 * true. When inactive, init is skipped and the tag and config stay empty. Every Throwable is
	 * logged and swallowed so getInstance always returns an object.
	 */
	private SafeModeManagerClient() {
		try {
			if (mContext != null) {
				enable = SafeModePre.getBoolean(ENABLE, false);
			}
			if (assertMe()) {
				return;
			}

			init();
		} catch (Throwable e) {
			SafeModeLog.trace(WnsTracer.ERROR, TAG, "", e);
		}
	}


	/**
	 * Double-checked locking; the volatile instance field makes a fully built object visible to
	 * other threads.
	 */
	public static SafeModeManagerClient getInstance() {
		if (instance == null) {
			synchronized (SafeModeManagerClient.class) {
				if (instance == null) {
					instance = new SafeModeManagerClient();
				}
			}
		}
		return instance;
	}

	// 调试版本中，除非显式打开，否则安全模式不生效
	private boolean assertMe() {
		// Returns true when safe-mode handling must be skipped. The enable field is checked on
		// every call, so setEnable(true) takes effect at once, while the debuggable result is
		// cached after the first call.
		if (mContext == null) {
			return true;
		}
		if (enable) {
			SafeModeLog.trace(WnsTracer.DEBUG, TAG, "assertMe,safe mode opened", null);
			return false;
		}
		if (assertMeOpt == null) {
			boolean debug = isDebugVersion();
			SafeModeLog.trace(WnsTracer.INFO, TAG, "assertMe=" + debug, null);
			assertMeOpt = debug;
			SafeModeLog.trace(WnsTracer.DEBUG, TAG, "assertMe,is rdm or debug ="
					+ assertMeOpt, null);
		}
		return assertMeOpt;
	}

	/**
	 * Order matters: readEnterSafeModeTag reads the tag expiry from configFile, so loadConfig must
	 * run first; data wipes requested by a previous run happen last.
	 */
	private void init() {
		loadConfig();
		readEnterSafeModeTag();
		clearAppDataIfNeed();
	}

	/**
	 * Removing both tag copies means the next start no longer reads an enter tag.
	 */
	private void afterSafeMode() {
		SafeModeLog.trace(WnsTracer.DEBUG, TAG, "afterSafeMode...", null);
		deleteTagFile();
		WnsProtect.clear();
	}

	/**
	 * Each flag is one-shot and reset right after its wipe. The business flag keeps the names in
	 * IGNORE_ON_CLEAR_APP; the full flag keeps only "lib".
	 */
	private void clearAppDataIfNeed() {
		if (SafeModePre.getBoolean(KEY_CLEAR_APP_BUSI_DATA, false)) {
			SafeModeOp.cleanApplicationData(mContext, IGNORE_ON_CLEAR_APP);
			setClearAppDataNextStart(false);
		}

		if (SafeModePre.getBoolean(KEY_CLEAR_APP_DATA, false)) {
			SafeModeOp.cleanApplicationData(mContext, "lib");
			setClearAppDataNextStart(false, true);
		}
	}

	/**
	 * Wipes app data once when the saved API level is below the configured ApiLevelDelete and that
	 * level is reached by the device. Example: saved 19, configured 20, SDK 23 gives 19 < 20 <=
	 * 23, so it wipes; the next start saves 23 and does not wipe. With no previous file, savedApi
	 * is -1 and the persist type defaults to "map", so nothing is wiped.
	 */
	private void loadConfig() {
		File f = getInternalFile(SAFE_MODE_CONFIG);
		configFile = new SafeModeMapFile((f == null) ? null : f.getPath());

		int savedApi = configFile.getInt(KEY_API_LEVEL,
				DEFAULT_API_LEVEL_NON_EXIST);
		String lastPersist = configFile.getString(KEY_PERSIST_TYPE,
				DEFAULT_PERSIST_TYPE_MAP);
		boolean rightVersion = (savedApi != DEFAULT_API_LEVEL_NON_EXIST)
				|| lastPersist.equals(DEFAULT_PERSIST_TYPE_BUNDLE);

		if (rightVersion) {
			int cfgApi = configFile.getInt(CONFIG_API_LEVEL_DELETE,
					DEFAULT_CONFIG_API_LEVEL_DELETE);
			int target = Build.VERSION.SDK_INT;

			if (savedApi < cfgApi && cfgApi <= target) {
				SafeModeLog.trace(WnsTracer.INFO, TAG,
						"cleaning all app data cfgApi=" + cfgApi
								+ " savedApi=" + savedApi + ", cfgType="
								+ lastPersist, null);
				SafeModeOp.cleanApplicationData(mContext, IGNORE_ON_CLEAR_APP);
			}
		}

		// Always rewrites the current API level and persist type, so the wipe check above compares
		// against this run on the next start.
		configFile.putInt(KEY_API_LEVEL, Build.VERSION.SDK_INT);
		configFile.putString(KEY_PERSIST_TYPE, DEFAULT_PERSIST_TYPE_MAP);
		configFile.commit();
	}

	/**
	 * Merges the new bitmask into the stored LAST_REPAIR_ITEMS. Bits come in pairs
	 * (0x200/0x100000, 0x4/0x10000, 0x20/0x40000, 0x8/0x20000, 0x40/0x80000); a new second bit
	 * removes the stored first bit, and a new first bit replaces the stored second. Example:
	 * stored "103|" (0x4) and new 0x10000|0x1 give l = 0, so "" is saved.
	 */
	private synchronized void saveLastItems(int bit) {
		String lastOp = SafeModePre.getString(LAST_REPAIR_ITEMS, "");
		// With no previous record the new mask is stored as is; otherwise the stored mask,
		// adjusted by the pair rules, becomes the result.
		if (lastOp.length() > 0) {
			int l = parseOp(lastOp.split("\\|"));
			if (hasBit(l, 0x200) && hasBit(bit, 0x100000)) {
				l = l & ~0x200; // 以后者为主,前者将不再出现在下一次KEY_REPAIR_ITEM中
			}
			if (hasBit(l, 0x4) && hasBit(bit, 0x10000)) {
				l = l & ~0x4; // 以后者为主,前者将不再出现在下一次KEY_REPAIR_ITEM中
			}

			if (hasBit(l, 0x20) && hasBit(bit, 0x40000)) {
				l = l & ~0x20;
			}

			if (hasBit(l, 0x8) && hasBit(bit, 0x20000)) {
				l = l & ~0x8;
			}

			if (hasBit(l, 0x40) && hasBit(bit, 0x80000)) {
				l = l & ~0x40;
			}
			if (hasBit(bit, 0x200)) {
				l = (l & ~0x100000) | 0x200;
			}
			if (hasBit(bit, 0x4)) {
				l = (l & ~0x10000) | 0x4;
			}

			if (hasBit(bit, 0x20)) {
				l = (l & ~0x40000) | 0x20;
			}
			
			if (hasBit(bit, 0x8)) {
				l = (l & ~0x20000) | 0x8;
			}
			
			if (hasBit(bit, 0x40)) {
				l = (l & ~0x80000) | 0x40;
			}
			bit = l;
		}
		// One-time action bits (0x400, 0x80, 0x100, 0x10, 0x2) are not kept as standing
		// restrictions. Example with an empty record: 0x15 becomes 0x5, and deParseOp writes
		// "103|" because bit 0x1 has no code.
		bit = bit & ~0x400;
		bit = bit & ~0x80;
		bit = bit & ~0x100;
		bit = bit & ~DEFAULT_CLEAR_TAG;
		bit = bit & ~DEFAULT_LOGIN_CLEAR_TAG;

		SafeModePre.putString(LAST_REPAIR_ITEMS, deParseOp(bit)).commit();
	}

	private boolean enterNow() {
		return SafeModePre.getBoolean(ENTER_NOW, false);
	}

	/**
	 * For each stored account, deletes its local ticket, then the ticket database file and its
	 * journal. A null account list deletes nothing, and any exception is logged instead of thrown.
	 */
	private void clearLoginData() {
		try {
			List<AccountInfo> accountList = AccountDB.getAccountList();
			if (accountList != null) {
				for (AccountInfo account : accountList) {
					AccountDB.deleteLocalTicket(account.getNameAccount());
					if (WT_LOGIN_TICKET_PATH == null) {
						WT_LOGIN_TICKET_PATH = mContext
								.getDatabasePath(WT_LOGIN_TICKET_DB_NAME)
								.getPath();
					}
					FileUtils.deleteFile(new File(WT_LOGIN_TICKET_PATH));
					FileUtils.deleteFile(new File(WT_LOGIN_TICKET_PATH
							+ "-journal"));
				}
			}
		} catch (Exception e) {
			SafeModeLog.trace(WnsTracer.ERROR, TAG,
					"clear login data failed", e);
		}
	}

	/**
	 * Deletes both copies because getFilePath may have placed the tag in either internal or
	 * external storage.
	 */
	private void deleteTagFile() {
		try {
			FileUtils.deleteFile(getInternalFile(SAFE_MODE_TAG));
			FileUtils.deleteFile(getExternalFile(SAFE_MODE_TAG));
			SafeModeLog.trace(WnsTracer.INFO, TAG, SAFE_MODE_TAG
					+ "  deleted ", null);
		} catch (Exception e) {
			SafeModeLog.trace(WnsTracer.ERROR, TAG, SAFE_MODE_TAG
					+ "  delete failed ", e);
		}
	}

	/**
	 * Filters the running-process list in place, keeping only entries with this app's uid. Returns
	 * null when ActivityManager is unavailable and passes on a null list unchanged.
	 */
	private Collection<RunningAppProcessInfo> collectRunningProcessInfo() {
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			Collection<RunningAppProcessInfo> list = activityManager
					.getRunningAppProcesses();
			if (list != null) {
				int currentUid = Process.myUid();
				Iterator<RunningAppProcessInfo> iterator = list.iterator();
				while (iterator.hasNext()) {
					RunningAppProcessInfo aps = iterator.next();
					if (aps == null || aps.uid != currentUid) {
						iterator.remove();
					}
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * Kills every other process of this app first and its own process last, because killing itself
	 * ends execution.
	 */
	private void killAll() {
		SafeModeLog.trace(WnsTracer.INFO, TAG, "killing all process",
				null);
		int pid = Process.myPid();
		Collection<RunningAppProcessInfo> list = collectRunningProcessInfo();
		if (list != null) {
			for (RunningAppProcessInfo aps : list) {
				int otherPid = aps.pid;
				if (pid == otherPid) {
					continue;
				}
				Process.killProcess(otherPid);
			}
		}
		Process.killProcess(pid);
	}

	public void setClearAppDataNextStart(boolean enable) {
		setClearAppDataNextStart(enable, false);
	}

	/**
	 * clearAppData selects the full-wipe key instead of the business-data key; clearAppDataIfNeed
	 * acts on the flag during the next init.
	 */
	public void setClearAppDataNextStart(boolean enable, boolean clearAppData) {
		SafeModePre
				.putBoolean((clearAppData ? KEY_CLEAR_APP_DATA
						: KEY_CLEAR_APP_BUSI_DATA), enable).commit();
	}

	/**
	 * Persisted first so the next constructor reads the same value, then mirrored in the field
	 * that assertMe checks.
	 */
	public void setEnable(boolean enable) {
		SafeModePre.putBoolean(ENABLE, enable).commit();
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}

	/**
	 * Reflects the tag loaded by readEnterSafeModeTag or written by triggerSafeMode in this
	 * process.
	 */
	private boolean getEnterTag() {
		return tagFile.getBoolean(KEY_ENTER_TAG, false);
	}

	/**
	 * Defaults to true; triggerSafeMode stores false when the trigger came from the ":service"
	 * process.
	 */
	public boolean shouldStartWns() {
		return SafeModePre.getBoolean(SHOULD_START_WNS, true);
	}

	private boolean isDebugVersion() {

		boolean s = false;
		try {
			s = (mContext.getApplicationInfo().flags
					& ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			s = false;
		}

		return s;
	}

	private void removeAllCounter() {
		SafeModePre.removeAllExceptTag();
	}

	/**
	 * Prefers internal storage and falls back to external storage only when the internal files dir
	 * is not usable; returns null for an empty name or when neither is available.
	 */
	private File getFilePath(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}

		File f = getInternalFile(name);
		SafeModeLog.trace(WnsTracer.INFO, TAG, "internal path="
				+ (f == null ? null : f.getAbsolutePath()), null);
		if (f == null) {
			f = getExternalFile(name);
			SafeModeLog.trace(WnsTracer.INFO, TAG, "external path="
					+ (f == null ? null : f.getAbsolutePath()), null);
		}

		return f;
	}

	/**
	 * Validates a loaded tag in order: device id, channel id, then age. A failure at any step
	 * clears and commits the tag, so it counts as absent for the rest of the run.
	 */
	private void readEnterSafeModeTag() {
		File f = getFilePath(SAFE_MODE_TAG);

		// Skipped when the tag file has no entries, which means no safe-mode entry is pending.
		if (f != null) {
			tagFile = new SafeModeMapFile(f.getPath());
		} else {
			tagFile = new SafeModeMapFile(); // 获得内部存储和外部存储都不可用
			return; // 应该创建一个假的器 ， 不坏掉就行
		}

		if (tagFile.isEmpty()) {
			return;
		}

		SafeModeLog.trace(WnsTracer.VERBOSE, TAG,
				"tag: " + printAllTag(), null);

		// 检测uuid
		String savedDeviceId = tagFile.getString(KEY_DEVICEID, "");
		if (TextUtils.isEmpty(savedDeviceId)) {
			// 如果信息没有，那么一般意味着文件为空，根据现有策略，可以直接删掉该文件
			SafeModeLog.trace(WnsTracer.WARN, TAG,
					"no device id , clear tag file", null);
			tagFile.clear().commit();
			return;
		}

		// A null current device id skips the comparison, so the tag survives when the id cannot be
		// read.
		String currDeviceId = getAndroidId();
		if (currDeviceId != null && !currDeviceId.equals(savedDeviceId)) {
			// uuid不匹配，可能意味着至少文件编辑过、或者文件没写好，都需要删掉该文件
			SafeModeLog.trace(WnsTracer.WARN, TAG,
					" device id not match, clear tag file", null);
			tagFile.clear().commit();
			return;
		}

		// 检测渠道号
		String savedQua = tagFile.getString(KEY_QUA, "");
		if (TextUtils.isEmpty(savedQua)) {
			// 如果信息没有，那么一般意味着文件为空，根据现有策略，可以直接删掉该文件
			SafeModeLog.trace(WnsTracer.WARN, TAG,
					"no qua , clear tag file", null);
			tagFile.clear().commit();
			return;
		}

		String currQua = getChannelId(mContext);
		if (currQua != null && !currQua.equals(savedQua)) {
			// 渠道号不匹配，可能意味着至少文件编辑过、或者文件没写好，都需要删掉该文件
			SafeModeLog.trace(WnsTracer.WARN, TAG,
					"qua not match , clear tag file", null);
			tagFile.clear().commit();
			return;
		}

		// 判断这个文件是否已过期，如果是就删除
		long recordTime = tagFile.getLong(KEY_RECORD_TIME, 0L);
		long expireTime = configFile.getLong(CONFIG_TAG_FILE_EXPIRE_TIME,
				DEFAULT_CONFIG_TAG_FILE_EXPIRE_TIME);

		if (recordTime == 0 // 实际上因为上面判断了文件是否为空，这里本不应该进入
				|| System.currentTimeMillis() - recordTime >= expireTime) {
			SafeModeLog.trace(WnsTracer.WARN, TAG,
					"tag file expired, clear tag file", null);
			tagFile.clear().commit();
			return;
		}

		// 到这里就可以发现这个tag是有效的了

		if (getEnterTag()) {
			// 如果是进入，需要现初始化logger，方便记录和后续加载配置文件使用
			SafeModeLog.initLogger(mContext);
		}
		SafeModeLog.trace(WnsTracer.WARN, TAG,
				"valid tag file loaded", null);

		// A tag written by another process means its counters belong to that process, so all
		// counters except the tag are dropped.
		if (getEnterTag()) {
			String oldProcessName = tagFile.getString(KEY_PROCESS, "");
			String currProcessName = ProcessUtils.myProcessName(mContext);
			if (!oldProcessName.equals(currProcessName)) {
				// 进程不匹配时，清除掉所有计数器
				removeAllCounter();
			}
		}
	}

	/**
	 * Builds the dump only when logging is enabled; otherwise it returns "".
	 */
	private String printAllTag() {
		String ret = "";
		if (tagFile == null || !SafeModeLog.enable) {
			return ret;
		}

		ret += KEY_ENTER_TAG + "=" + tagFile.getBoolean(KEY_ENTER_TAG, false)
				+ "  ,";
		ret += KEY_DISPLAY_TAG + "=" + tagFile.getLong(KEY_DISPLAY_TAG, 0)
				+ "  ,";
		ret += KEY_SCENE + "=" + tagFile.getString(KEY_SCENE, "") + "  ,";
		ret += KEY_PROCESS + "=" + tagFile.getString(KEY_PROCESS, "") + "  ,";
		ret += KEY_DEVICEID + "=" + tagFile.getString(KEY_DEVICEID, "") + "  ,";
		ret += KEY_QUA + "=" + tagFile.getString(KEY_QUA, "") + "  ,";
		ret += KEY_RECORD_TIME + "=" + tagFile.getLong(KEY_RECORD_TIME, 0)
				+ "  ,";

		return ret;
	}

	/**
	 * Only the main process or the ":service" process writes the tag and kills the app. Other
	 * processes only ask listeners to exit. Device id, channel id and record time are stored so
	 * readEnterSafeModeTag can reject a stale or foreign tag. Throwables are logged, not thrown.
	 */
	public void triggerSafeMode(int displayBit, SafeModeConst.SafeModeScene scene) {
		try {
			if (assertMe()) {
				return;
			}

			if (isInSafeMode) {
				SafeModeLog
						.trace(WnsTracer.WARN,
								TAG,
								"is in safe mode, can not enter safemode again",
								null);
				return;
			}

			SafeModeLog.trace(WnsTracer.WARN, TAG,
					ProcessUtils.myProcessName(mContext)
							+ " begins write enter tag,DisplayBit="
							+ Integer.toBinaryString(displayBit) + ",scene="
							+ scene, null);
			if (ProcessUtils.isMainProcess(mContext) || isWnsProcess()) {
				tagFile.putBoolean(KEY_ENTER_TAG, true);
				tagFile.putLong(KEY_DISPLAY_TAG, displayBit);
				tagFile.putString(KEY_SCENE, scene.name());
				tagFile.putString(KEY_PROCESS,
						ProcessUtils.myProcessName(mContext));

				String did = getAndroidId();
				if (did != null) {
					tagFile.putString(KEY_DEVICEID, did);
				}

				String qua = getChannelId(mContext);
				if (qua != null) {
					tagFile.putString(KEY_QUA, qua);
				}

				tagFile.putLong(KEY_RECORD_TIME, System.currentTimeMillis());
				// Committed before killAll so the tag reaches disk before the process dies.
				tagFile.commit();

				// Records which process triggered, so the next start knows whether the service may
				// be started.
				if (isWnsProcess()) {
					SafeModePre.putBoolean(SHOULD_START_WNS, false).commit();
				} else {
					SafeModePre.putBoolean(SHOULD_START_WNS, true).commit();
				}
				this.killAll();
			} else {
				SafeModeLog.trace(WnsTracer.WARN, TAG,
						"trigger tag , process="
								+ ProcessUtils.myProcessName(mContext), null);
				for (SafeModeListener l : new ArrayList<SafeModeListener>(listeners)) {
					if (l != null) {
						l.exit();
					}
				}
			}
		} catch (Throwable e) {
			SafeModeLog.trace(WnsTracer.ERROR, TAG, "", e);
		}
	}

	/**
	 * Numeric settings missing from lts are reset to their defaults instead of keeping old values.
	 * Crash-clear and repair items keep their old value when absent; the download URL is written
	 * even when null, and login-fail items become "". Push items apply only in the main process.
	 * Everything is saved by one commit at the end.
	 */
	private void updateSetting(Map<String, Long> lts,
			Map<String, String> strTs) {
		try {
			if (assertMe()) {
				return;
			}

			SafeModeLog.trace(WnsTracer.INFO, TAG, "config updating",
					null);
			Long crashMax = lts.get(CONFIG_CRASH_MAX);
			if (crashMax == null) {
				crashMax = 5l;
			}
			configFile.putInt(CONFIG_CRASH_MAX, crashMax.intValue());

			Long startDuration = lts.get(CONFIG_START_DURATION);
			if (startDuration == null) {
				startDuration = 15 * 1000l;
			}
			configFile.putLong(CONFIG_START_DURATION, startDuration);

			Long restartDurationThreShold = lts
					.get(CONFIG_RESTART_DURATION_THRESHOLD);
			if (restartDurationThreShold == null) {
				restartDurationThreShold = 0l;
			}
			configFile.putLong(CONFIG_RESTART_DURATION_THRESHOLD,
					restartDurationThreShold);

			Long restartMaxTimes = lts.get(CONFIG_RESTART_MAX_TIMES);
			if (restartMaxTimes == null) {
				restartMaxTimes = 100l;
			}
			configFile.putLong(CONFIG_RESTART_MAX_TIMES, restartMaxTimes);

			Long normalCrashMax = lts.get(CONFIG_NORMAL_CRASH_MAX);
			if (normalCrashMax == null) {
				normalCrashMax = 3l;
			}
			configFile.putInt(CONFIG_NORMAL_CRASH_MAX,
					normalCrashMax.intValue());

			Long b2FailMax = lts.get(CONFIG_LOGIN_FAIL_MAX);

			if (b2FailMax == null) {
				b2FailMax = 3l;
			}
			configFile.putInt(CONFIG_LOGIN_FAIL_MAX, b2FailMax.intValue());

			Long level = lts.get(CONFIG_API_LEVEL_DELETE);
			if (level == null) {
				level = (long) DEFAULT_CONFIG_API_LEVEL_DELETE;
			}
			configFile.putInt(CONFIG_API_LEVEL_DELETE, level.intValue());

			Long tagFileExpireTime = lts.get(CONFIG_TAG_FILE_EXPIRE_TIME);
			if (tagFileExpireTime == null) {
				tagFileExpireTime = DEFAULT_CONFIG_TAG_FILE_EXPIRE_TIME;
			}
			configFile.putLong(CONFIG_TAG_FILE_EXPIRE_TIME, tagFileExpireTime);

			String cc = strTs.get(CONFIG_CRASH_CLEAR_ITEMS);

			if (cc != null) {
				String n = configFile.getString(CONFIG_CRASH_CLEAR_ITEMS, "");
				if (!cc.equals(n)) {
					SafeModeLog.trace(WnsTracer.INFO, TAG,
							"crash_clear_items change from " + n + " to " + cc,
							null);
					configFile.putString(CONFIG_CRASH_CLEAR_ITEMS, cc);
				}
			}

			String repairItems = strTs.get(CONFIG_REPAIR_ITEMS);
			if (repairItems != null) {
				String n = configFile.getString(CONFIG_REPAIR_ITEMS, "");
				if (!repairItems.equals(n)) {
					SafeModeLog.trace(WnsTracer.INFO, TAG,
							"repair_items change from " + n + " to "
									+ repairItems, null);
					configFile.putString(CONFIG_REPAIR_ITEMS, repairItems);
				}
			}

			String url = strTs.get(CONFIG_DOWNLOAD_URL);
			configFile.putString(CONFIG_DOWNLOAD_URL, url);

			String login = strTs.get(CONFIG_LOGIN_FAIL_CLEAR_ITEMS);
			configFile.putString(CONFIG_LOGIN_FAIL_CLEAR_ITEMS,
					(login == null) ? "" : login);

			String pushItems = strTs.get(CONFIG_PUSH_ITEMS);
			if (pushItems != null && ProcessUtils.isMainProcess(mContext)) {
				String n = SafeModePre.getString(CONFIG_PUSH_ITEMS, "");
				SafeModeLog.trace(WnsTracer.INFO, TAG,
						"PUSH_ITEMS change from " + n + " to " + pushItems,
						null);
				configFile.putString(CONFIG_PUSH_ITEMS, pushItems);
				// Push items go straight to listeners through notifyRestrict, which filters
				// release bits against the stored last repair items.
				String[] items = pushItems.split("\\|");
				notifyRestrict(parseOp(items));
			}

			configFile.commit();
		} catch (Exception e) {
			SafeModeLog.trace(WnsTracer.ERROR, TAG, "updateSetting", e);
		}
	}

	/**
	 * Inverse of parseOp with a fixed output order and a trailing "|". Example: 0x10|0x2|0x4 gives
	 * "1|2|103|". Bit 0x1 has no code and is never emitted, and 0 gives "".
	 */
	private String deParseOp(int bit) {
		String ret = "";
		if (bit == 0) {
			return ret;
		}
		if (hasBit(bit, DEFAULT_CLEAR_TAG)) {
			ret += "1" + "|";
		}
		if (hasBit(bit, DEFAULT_LOGIN_CLEAR_TAG)) {
			ret += "2" + "|";
		}
		if (hasBit(bit, 0x80)) {
			ret += "3" + "|";
		}
		if (hasBit(bit, 0x100)) {
			ret += "4" + "|";
		}
		if (hasBit(bit, 0x4)) {
			ret += "103|";
		}
		if (hasBit(bit, 0x20)) {
			ret += "106|";
		}
		if (hasBit(bit, 0x8)) {
			ret += "104|";
		}
		if (hasBit(bit, 0x40)) {
			ret += "105|";
		}
		
		if (hasBit(bit, 0x10000)) {
			ret += "203|";
		}
		if (hasBit(bit, 0x40000)) {
			ret += "206|";
		}
		
		if (hasBit(bit, 0x20000)) {
			ret += "204|";
		}
		if (hasBit(bit, 0x80000)) {
			ret += "205|";
		}
		
		if (hasBit(bit, 0x200)) {
			ret += "107|";
		}
		
		if (hasBit(bit, 0x400)) {
			ret += "5|";
		}
		
		if (hasBit(bit, 0x100000)) {
			ret += "207|";
		}

		return ret;
	}

	/**
	 * ORs the bit for each known code; unknown tokens, including "", are ignored and duplicates
	 * have no extra effect. Example: ["1", "103", "x"] gives 0x10|0x4 = 0x14.
	 */
	private int parseOp(String[] items) {
		if (items == null || items.length == 0) {
			return 0;
		}

		int bit = 0;
		for (String item : items) {
			if ("1".equals(item)) {
				bit = bit | DEFAULT_CLEAR_TAG;
			} else if ("2".equals(item)) {
				bit = bit | DEFAULT_LOGIN_CLEAR_TAG;
			} else if ("3".equals(item)) {
				bit = bit | 0x80;
			} else if ("4".equals(item)) {
				bit = bit | 0x100;
			} else if ("103".equals(item)) {
				bit = bit | 0x4;
			} else if ("106".equals(item)) {
				bit = bit | 0x20;
			} else if ("104".equals(item)) {
				bit = bit | 0x8;
			} else if ("105".equals(item)) {
				bit = bit | 0x40;
			} else if ("203".equals(item)) {
				bit = bit | 0x10000;
			}  else if ("206".equals(item)) {
				bit = bit | 0x40000;
			}  else if ("204".equals(item)) {
				bit = bit | 0x20000;
			} else if ("205".equals(item)) {
				bit = bit | 0x80000;
			}
			
			else if ("107".equals(item)) {
				bit = bit | 0x200;
			}  else if ("5".equals(item)) {
				bit = bit | 0x400;
			}   else if ("207".equals(item)) {
				bit = bit | 0x100000;
			}
		}

		return bit;
	}

	/**
	 * Returns 0 when inactive; otherwise the stored value, with default 0.
	 */
	public long getRestartDurationThreshold() {
		if (assertMe()) {
			return 0;
		}
		return configFile.getLong(CONFIG_RESTART_DURATION_THRESHOLD, 0);
	}

	public long getRestartMaxTimes() {
		if (assertMe()) {
			return 0;
		}
		return configFile.getLong(CONFIG_RESTART_MAX_TIMES, 100);
	}

	/**
	 * Needs exact equality, and loginFailInc stores the max after triggering, so a start after a
	 * login-fail trigger sees counter == max. Example with max 3: a stored 3 clears, but a stored
	 * 4 left by the suicide branch does not.
	 */
	private boolean needLoginFailClear() {
		int counter = SafeModePre.getInt(LOGIN_FAIL_COUNT, 0);
		return counter == configFile
				.getInt(CONFIG_LOGIN_FAIL_MAX, DEFAULT_CONFIG_LOGIN_FAIL_MAX);
	}

	/**
	 * Default "1" gives 0x10; an empty configured list gives 0.
	 */
	private int autoClearCacheItems() {
		if (assertMe()) {
			return 0;
		}
		String ac = configFile.getString(CONFIG_CRASH_CLEAR_ITEMS,
				DEFAULT_CONFIG_CRASH_CLEAR_ITEMS);
		int bit = 0;
		if (ac != null && ac.length() > 0) {
			String[] items = ac.split("\\|");
			bit = parseOp(items);
		}

		return bit;
	}

	/**
	 * Default "2" gives 0x2; updateSetting stores "" when the server omits the key, which gives 0
	 * here.
	 */
	public int loginClearCacheItems() {
		if (assertMe()) {
			return 0;
		}
		String ac = configFile.getString(CONFIG_LOGIN_FAIL_CLEAR_ITEMS,
				DEFAULT_CONFIG_LOGIN_FAIL_CLEAR_ITEMS);
		int bit = 0;
		if (ac != null && ac.length() > 0) {
			String[] items = ac.split("\\|");
			bit = parseOp(items);
		}

		return bit;
	}

	/**
	 * Unlike the other item readers, this does not check assertMe; the default "" gives 0.
	 */
	private int autoRepairItems() {
		String ac = configFile.getString(CONFIG_REPAIR_ITEMS,
				DEFAULT_CONFIG_REPAIR_ITEMS);
		int bit = 0;
		if (ac != null && ac.length() > 0) {
			String[] items = ac.split("\\|");
			bit = parseOp(items);
		}

		return bit;
	}

	/**
	 * An empty record gives 0, which hasForbidden treats as "no restriction".
	 */
	private int latestItems() {
		String l = SafeModePre.getString(LAST_REPAIR_ITEMS, "");
		int bit = 0;
		if (l != null && l.length() > 0) {
			String[] items = l.split("\\|");
			bit = parseOp(items);
		}
		return bit;
	}

	/**
	 * Returns a file only when the files dir exists and is readable and writable, so getFilePath
	 * can fall back to external storage.
	 */
	private File getInternalFile(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}

		File f = null;
		File dir = mContext.getFilesDir();
		if (dir != null && dir.exists() && dir.canWrite() && dir.canRead()) {
			f = new File(dir, name);
		}

		return f;
	}

	/**
	 * Only checks that the external dir exists, not its permissions.
	 */
	private File getExternalFile(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}

		File f = null;
		File dir = mContext.getExternalFilesDir(null);
		if (dir != null && dir.exists()) {
			f = new File(dir, name);
		}

		return f;
	}

	private boolean hasBit(int bit, int i) {
		return (bit & i) != 0;
	}

	private String formatReportString(int bit) {
		return deParseOp(bit);
	}

	/**
	 * Runs only in the main process. REPORT_RECORD has the form "type#items" and is removed before
	 * delivery, so each record is handed to listeners at most once. Records that split into fewer
	 * than two parts are dropped.
	 */
	private synchronized void reportNow() {
		if (!ProcessUtils.isMainProcess(mContext)) {
			return;
		}

		String r = SafeModePre.getString(REPORT_RECORD, "");
		if (r.length() > 0) {
			SafeModeLog.trace(WnsTracer.DEBUG, TAG,
					"report to mm ,record=" + r, null);
			SafeModePre.remove(REPORT_RECORD).commit();
			String[] dig = r.split("#");
			if (dig.length < 2) {
				return;
			}
			for (SafeModeListener l : new ArrayList<SafeModeListener>(listeners)) {
				l.reportToMM(dig[0], dig[1]);
			}
		}
	}

	/**
	 * Flushes any pending report once safe mode is active; the arguments do not change what is
	 * sent.
	 */
	private void appStartedReport(String detail, int bit) {
		if (assertMe()) {
			return;
		}

		reportNow();
	}

	/**
	 * Bit 0x1 marks a safe-mode repair and selects the repair report type instead of the
	 * auto-clear type. When no item has a code the string is empty and nothing is queued.
	 */
	private void autoClearReport(int bit) {
		SafeModeLog.trace(WnsTracer.DEBUG, TAG,
				"autoClearReport ,bit="
						+ Integer.toBinaryString(bit), null);
		String reportType = AUTO_CLEAR_REPORT;
		if (hasBit(bit, 1)) {
			reportType = AUTO_REPAIR_REPORT;
		}
		String report = formatReportString(bit);
		if (report.length() == 0) {
			return;
		}

		SafeModePre.putString(REPORT_RECORD, reportType + "#" + report)
				.commit();
	}

	private void updateReport() {
		SafeModePre.putString(REPORT_RECORD, UPDATE_REPORT + "#" + "").commit();
	}

	private void oneKeyRecoveryReport() {
		SafeModePre.putString(REPORT_RECORD, GHOST_REPORT + "#" + "").commit();
	}

	private void loginSuccReport() {
		reportNow();
	}

	/**
	 * Only logs install, update and data-dir modification times for diagnosis, and only when
	 * logging is enabled. Before API 9 the update time comes from the APK file instead of
	 * PackageInfo.
	 */
	private void dbFailCollectInfo() {
		if (!SafeModeLog.enable) {
			return;
		}

		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
					mContext.getPackageName(), 0);
			long firstInstallTime = 0;
			long lastModifyTime = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { // android2.3
				firstInstallTime = packageInfo.firstInstallTime;
				lastModifyTime = packageInfo.lastUpdateTime;
			} else {
				lastModifyTime = apkUpdateTime(mContext.getPackageManager(),
						mContext.getPackageName());
			}
			SafeModeLog.trace(WnsTracer.INFO, TAG,
					"application firstInstallTime=" + firstInstallTime + ", "
							+ "lastUpdateTime=" + lastModifyTime + ", " + "now ="
							+ System.currentTimeMillis(), null);

			File file = new File("/data/data" + File.separator
					+ mContext.getPackageName());
			lastModifyTime = file.lastModified();
			SafeModeLog.trace(WnsTracer.INFO, TAG,
					"/data/data" + File.separator + mContext.getPackageName()
							+ "   lastModified Time=" + lastModifyTime, null);
		} catch (Exception e) {
			SafeModeLog.trace(WnsTracer.ERROR, TAG,
					"collect info failed", e);
		}
	}

	/**
	 * Modification time of the installed APK file; 0 when the package is not found or the file is
	 * missing.
	 */
	private long apkUpdateTime(PackageManager pm, String packageName) {
		long previousTime = 0;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			File file = new File(appInfo.sourceDir);
			if (file.exists()) {
				previousTime = file.lastModified();
			}
		} catch (NameNotFoundException e) {
		}

		return previousTime;
	}

	@Override
	public void updateNotify() {
		if (assertMe()) {
			return;
		}
		SafeModeLog
				.trace(WnsTracer.DEBUG, TAG, "updateNotify received",
						null);
		// Clears the tag and the native guard state, then queues a report for the next
		// main-process flush.
		afterSafeMode();
		updateReport();
	}

	@Override
	public void autoClearNotify(int bit) {
		if (assertMe()) {
			return;
		}
		SafeModeLog.trace(WnsTracer.INFO, TAG,
				"autoClearNotify received", null);
		saveLastItems(bit);
		if (hasBit(bit, 1)) {
			afterSafeMode();
		}
		autoClearReport(bit);
	}

	@Override
	public void oneKeyRecoveryNotify(int bit) {
		if (assertMe()) {
			return;
		}
		SafeModeLog.trace(WnsTracer.DEBUG, TAG,
				"oneKeyRecoveryNotify received", null);
		saveLastItems(bit);
		afterSafeMode();
		oneKeyRecoveryReport();
	}

	/**
	 * Starts a timer of StartDuration. When it fires for the current clock and the crash count has
	 * not grown past the baseline lastCRemain (> 0), the start counts as a success: count reset,
	 * tag deleted, ENTER_NOW cleared. Example: baseline 2, no crash in 15 s, now 2 <= 2, so it
	 * resets. opTime lets crashInc still count crashes inside this window.
	 */
	private void safeModeSuccCheck(final String des, final int lastCRemain,
			int bit) {

		opTime = System.currentTimeMillis();
		clock = SimpleClock.set(0,
				configFile.getLong(CONFIG_START_DURATION, DEFAULT_CONFIG_START_DURATION),
				new OnClockListener() {
					@Override
					public boolean onClockArrived(Clock that) {
						// crashInc and runtimeFailInc cancel the clock, and a later call replaces
						// it, so a callback from a superseded clock is ignored.
						if (that != clock) {
							SafeModeLog.trace(WnsTracer.INFO, TAG,
									"clock arrived but it is expired", null);
							return false;
						}

						final int now = SafeModePre.getInt(CRASH_COUNT, 0);
						if (lastCRemain > 0 && now <= lastCRemain) {
							SafeModeLog.trace(WnsTracer.INFO, TAG,
									"safeModeSuccCheck success", null);
							saveCrashCount(0);
							deleteTagFile();
							doClear();
						}

						// Runs whether or not the check succeeded, so pending reports are flushed
						// once the start window ends.
						appStartedReport(des, 0);
						return false;
					}
				});
		SafeModeLog.trace(WnsTracer.INFO, TAG, "clock begin", null);
	}

	/**
	 * A count of 0 removes the key instead of storing 0; getInt then returns its default 0.
	 * Listeners see the previous stored value and the requested one.
	 */
	private void saveCrashCount(int count) {
		int old = SafeModePre.getInt(CRASH_COUNT, 0);
		if (count == 0) {
			SafeModePre.remove(CRASH_COUNT).commit();
		} else {
			SafeModePre.putInt(CRASH_COUNT, count).commit();
		}
		notifyCrashCountListener(old, count);
	}


	/**
	 * Cancels the pending success check first so it cannot reset the count this crash adds. A
	 * crash counts only within StartDuration of startTime or of opTime. At max + 1 the count is
	 * set back to max and safe mode is triggered. Example: max 5, crash 9,000 ms after start,
	 * count 5 becomes 6 >= 6, is stored as 5 and triggers; on the next start count == max, so
	 * autoClearCache adds the crash clear items.
	 */
	@Override
	public int crashInc(final long startTime, long eventTime,
			SafeModeConst.CrashType type) {
		if (assertMe()) {
			return 0;
		}

		if( clock != null ) {
			SimpleClock.cancel(clock);
		}

		long duration = configFile.getLong(CONFIG_START_DURATION,
				DEFAULT_CONFIG_START_DURATION);

		long delt = eventTime - startTime;
		SafeModeLog.trace(WnsTracer.INFO, TAG,
				"event happen time  from start =" + delt, null);

		int eventCount = SafeModePre.getInt(CRASH_COUNT, 0);
		int config_max = configFile.getInt(CONFIG_CRASH_MAX,
				DEFAULT_CONFIG_CRASH_MAX);
		SafeModeLog.trace(WnsTracer.INFO, TAG, "event inc,eventCount="
				+ eventCount + ",config_max=" + config_max, null);

		if (delt <= duration) {
			SafeModeLog.trace(WnsTracer.INFO, TAG, "event time is in "
					+ duration + " ms since start  by startTime, so count inc",
					null);
			saveCrashCount(eventCount + 1);
		} else if (opTime != -1 && eventTime - opTime <= duration) { // 如果用户在启动15内点击崩溃
			SafeModeLog.trace(WnsTracer.INFO, TAG, "event time is in "
					+ duration + " ms since start  by opTime, so count inc",
					null);
			saveCrashCount(eventCount + 1);
		}
		if (SafeModePre.getInt(CRASH_COUNT, 0) >= config_max + 1) {
			SafeModeConst.SafeModeScene evt = SafeModeConst.SafeModeScene.UNKNOWN;
			// Crash types other than the two listed keep the UNKNOWN scene.
			switch (type) {
			case JAVA_CRASH:
				evt = SafeModeConst.SafeModeScene.START_CRASH_JAVA;
				break;
			case NATIVE_CRASH:
				evt = SafeModeConst.SafeModeScene.START_CRASH_NATIVE;
				break;
			}
			// 达到短时间连续崩溃阈值
			saveCrashCount(config_max);
			triggerSafeMode(7, evt);
		}
		return 0;
	}

	@Override
	public int crashInc(long eventTime, SafeModeConst.CrashType type) {
		if (assertMe()) {
			return 0;
		}
		return this.crashInc(this.startTime, eventTime, type);
	}

	// 返回值决定本次启动需要进行的修复项
	public int autoClearCache() {
		// Returns the repair bitmask for this start. The first result is cached in
		// handleEnterSafeMode, so later calls in the same process return it without rerunning the
		// checks or the success timer. ENTER_NOW gives exactly 1, discarding the previous items;
		// the tag gives enteringSafeMode.
		if (assertMe()) {
			return 0;
		}
		if (handleEnterSafeMode != null) {
			return handleEnterSafeMode;
		}
		int bit = 0;
		bit = bit | latestItems();
		SafeModeLog.trace(WnsTracer.INFO, TAG,
				"safe mode last operation =" + Integer.toBinaryString(bit), null);

		final boolean eNow = enterNow();
		final boolean eTag = getEnterTag();

		SafeModeLog.trace(WnsTracer.INFO, TAG, "enterTag=" + eTag
				+ ", enterNow=" + eNow, null);
		if (eNow || eTag) {
			if (eNow) {
				bit = 1;
			} else if (eTag) {
				bit = enteringSafeMode(bit);
			}
		} else if (ProcessUtils.isMainProcess(mContext)) { // 计数器只在主进程维护，否则各个进程中都加，输出结果是不一样的
			int eventCount = SafeModePre.getInt(CRASH_COUNT, 0);
			int config_max = configFile.getInt(CONFIG_CRASH_MAX,
					DEFAULT_CONFIG_CRASH_MAX);
			// Example: no previous items, crash clear items "" and count == max give 0, so the
			// 0x10 default is used; with previous "103|" the result is 0x4|0x10 = 0x14 from the
			// default "1".
			if (eventCount == config_max) {
				SafeModeLog.trace(WnsTracer.INFO, TAG,
						"crash event count==max,need auto clear ", null);
				bit = bit | autoClearCacheItems();
				if (bit == DEFAULT_REPAIR_TAG) {
					bit = bit | DEFAULT_CLEAR_TAG;
				}
			}
		}
		if (hasBit(bit, 1)) {
			bit = bit | DEFAULT_CLEAR_TAG | DEFAULT_REPAIR_TAG; // 自动进行的修复，都需要有这两个标记
		}

		SafeModeLog.trace(WnsTracer.INFO, TAG, "autoClearCache return ="
				+ Integer.toBinaryString(bit), null);

		handleEnterSafeMode = bit;

		// The success timer is started only for a normal start; a safe-mode start leaves the
		// counters to the notify callbacks.
		if (!hasBit(bit, 1)) {
			beginStartCheck();
		}
		return bit;
	}

	/**
	 * Null until autoClearCache first runs in this process.
	 */
	private Integer handleEnterSafeMode = null;

	/**
	 * Marks safe mode with bit 0x1 and adds the crash clear items and the repair items. When
	 * nothing but 0x1 is set, 0x10 is added. Example: previous 0, crash items "", repair items ""
	 * gives 0x1, then 0x11.
	 */
	private int enteringSafeMode(int bit) {

		bit = bit | 1;
		bit = bit | autoClearCacheItems();
		bit = bit | autoRepairItems();

		if ((bit & ~1) == 0) {
			// 本次进入安全模式没有修复项
			bit = bit | DEFAULT_CLEAR_TAG | DEFAULT_REPAIR_TAG;
		}
		return bit;
	}

	// 清除上次的修复项，并通知解除对应的限制
	public boolean clearForbidden() {
		int bit = latestItems();
		int result = 0;
		if (hasBit(bit, 0x200)) {
			result = 0x100000;
		}
		
		if (hasBit(bit, 0x4)) {
			result |= 0x10000;
		}
		if (hasBit(bit, 0x20)) {
			result |= 0x40000;
		}
		if (hasBit(bit, 0x8)) {
			result |= 0x20000;
		}
		if (hasBit(bit, 0x40)) {
			result |= 0x80000;
		}

		notifyRestrict(result);

		SafeModePre.remove(LAST_REPAIR_ITEMS).commit();
		return !hasForbidden();
	}

	/**
	 * Resets the ENTER_NOW request and its display bits so the next start takes the normal path.
	 */
	public void doClear() {
		SafeModePre.putBoolean(ENTER_NOW, false).commit();
		SafeModePre.putInt(ENTER_NOW_BIT, 0).commit();
	}

	/**
	 * Uses the current crash count as the baseline for the success check; it does nothing while
	 * the tag says safe mode is being entered.
	 */
	public void beginStartCheck() {
		if (assertMe()) {
			return;
		}
		// 检查正常启动到启动成功时长
		if (!getEnterTag()) {
			safeModeSuccCheck("", SafeModePre.getInt(CRASH_COUNT, 0), 0);
		}
	}

	public boolean hasForbidden() {
		int l = latestItems();
		SafeModeLog.trace(WnsTracer.INFO, TAG, "forbidden bit=" + l,
				null);
		return l != 0;
	}

	/**
	 * Acts only when the login-fail counter equals its max. With no configured items it defaults
	 * to 0x2, which deletes login tickets; it then queues a report unless no item has a code.
	 */
	public void loginFailClear() {
		if (assertMe()) {
			return;
		}
		if (!needLoginFailClear()) {
			return;
		}
		SafeModeLog.trace(WnsTracer.INFO, TAG, "loginFailClear now",
				null);

		int bit = loginClearCacheItems();
		if (bit == 0) {
			bit = bit | DEFAULT_LOGIN_CLEAR_TAG;
		}
		if (hasBit(bit, DEFAULT_LOGIN_CLEAR_TAG)) {
			clearLoginData();
		}
		String report = formatReportString(bit);
		if (report.length() == 0) {
			return;
		}

		SafeModePre.putString(REPORT_RECORD, LOGIN_FAIL_CLEAR_REPORT + "#"
				+ report).commit();
	}

	/**
	 * Example with max 3: failures 1 to 3 do nothing, the 4th (== max + 1) kills the app, and a
	 * 5th (> max + 1) stores 3 and triggers LOGIN_FAIL safe mode.
	 */
	public void loginFailInc() {
		if (assertMe()) {
			return;
		}
		int counter = SafeModePre.getInt(LOGIN_FAIL_COUNT, 0) + 1;
		SafeModePre.putInt(LOGIN_FAIL_COUNT, counter).commit();
		int config_max = configFile.getInt(CONFIG_LOGIN_FAIL_MAX,
				DEFAULT_CONFIG_LOGIN_FAIL_MAX);

		if (counter > config_max + 1) {
			WnsTracer
					.autoTrace(WnsTracer.INFO,
							TAG,
							"login fail limited count=" + counter
									+ ", entering safemode", null);
			SafeModePre.putInt(LOGIN_FAIL_COUNT, config_max).commit();
			triggerSafeMode(7,
					SafeModeConst.SafeModeScene.LOGIN_FAIL);
		} else if (counter == config_max + 1) {
			SafeModeLog.trace(WnsTracer.INFO, TAG,
					"login fail limited count=" + counter + ", suicide now",
					null);
			killAll();
		}
	}

	/**
	 * A success after the counter reached max flushes the pending report; the counter and the tag
	 * are then removed in every active case.
	 */
	public void loginSucc() {
		if (assertMe()) {
			return;
		}
		SafeModeLog.trace(WnsTracer.INFO, TAG,
				"login success, clear fail count", null);
		if (SafeModePre.getInt(LOGIN_FAIL_COUNT, 0) >= configFile.getInt(
				CONFIG_LOGIN_FAIL_MAX, DEFAULT_CONFIG_LOGIN_FAIL_MAX)) {
			loginSuccReport();
		}
		SafeModePre.remove(LOGIN_FAIL_COUNT).commit();
		deleteTagFile();
	}

	/**
	 * Reads string settings from the "SafeModeSetting" group and converts them. StartDuration and
	 * TagFileExpireTime arrive in seconds and become milliseconds, e.g. "20" gives 20,000. A
	 * number that fails to parse aborts the whole update before updateSetting runs, so nothing is
	 * saved.
	 */
	public void updateCfg(Map<String, Map<String, Object>> cfg) {
		if (assertMe()) {
			return;
		}
		try {
			if (cfg == null || !cfg.containsKey(CONFIG_SAFE_MODE_SETTING)) {
				return;
			}
			Map<String, Object> settings = cfg.get(CONFIG_SAFE_MODE_SETTING);
			if (settings == null) {
				return;
			}
			String vals;
			Map<String, Long> ls = new HashMap<String, Long>(cfg.size());
			Map<String, String> vs = new HashMap<String, String>(cfg.size());

			vals = (String) settings.get(CONFIG_CRASH_MAX);
			if (vals != null) {
				ls.put(CONFIG_CRASH_MAX, Long.parseLong(vals));
			}

			vals = (String) settings.get(CONFIG_START_DURATION);
			if (vals != null) {
				ls.put(CONFIG_START_DURATION, Long.parseLong(vals) * 1000);
			}

			vals = (String) settings.get(CONFIG_TAG_FILE_EXPIRE_TIME);
			if (vals != null) {
				ls.put(CONFIG_TAG_FILE_EXPIRE_TIME, Long.parseLong(vals) * 1000);
			}

			vals = (String) settings.get(CONFIG_CRASH_CLEAR_ITEMS);
			if (vals != null) {
				vs.put(CONFIG_CRASH_CLEAR_ITEMS, vals);
			}

			vals = (String) settings.get(CONFIG_REPAIR_ITEMS);
			if (vals != null) {
				vs.put(CONFIG_REPAIR_ITEMS, vals);
			}

			vals = (String) settings.get(CONFIG_DOWNLOAD_URL);
			if (vals != null) {
				vs.put(CONFIG_DOWNLOAD_URL, vals);
			}

			vals = (String) settings.get(CONFIG_LOGIN_FAIL_CLEAR_ITEMS);
			if (vals != null) {
				vs.put(CONFIG_LOGIN_FAIL_CLEAR_ITEMS, vals);
			}

			vals = (String) settings.get(CONFIG_PUSH_ITEMS);
			if (vals != null) {
				vs.put(CONFIG_PUSH_ITEMS, vals);
			}

			vals = (String) settings.get(CONFIG_LOGIN_FAIL_MAX);
			if (vals != null) {
				ls.put(CONFIG_LOGIN_FAIL_MAX, Long.parseLong(vals));
			}

			vals = (String) settings.get(CONFIG_RESTART_DURATION_THRESHOLD);
			if (vals != null) {
				ls.put(CONFIG_RESTART_DURATION_THRESHOLD, Long.parseLong(vals));
			}

			vals = (String) settings.get(CONFIG_RESTART_MAX_TIMES);
			if (vals != null) {
				ls.put(CONFIG_RESTART_MAX_TIMES, Long.parseLong(vals));
			}

			vals = (String) settings.get(CONFIG_NORMAL_CRASH_MAX);
			if (vals != null) {
				ls.put(CONFIG_NORMAL_CRASH_MAX, Long.parseLong(vals));
			}

			vals = (String) settings.get(CONFIG_API_LEVEL_DELETE);
			if (vals != null) {
				ls.put(CONFIG_API_LEVEL_DELETE, Long.parseLong(vals));
			}

			updateSetting(ls, vs);
		} catch (NumberFormatException e) {
			SafeModeLog.trace(WnsTracer.ERROR, TAG, "updateCfg", e);
		} catch (Exception e) {
			SafeModeLog.trace(WnsTracer.ERROR, TAG, "updateCfg", e);
		}
	}

	public void addListener(SafeModeListener l) {
		listeners.add(l);
	}

	/**
	 * Falls back to the built-in URL when the stored value is null or empty, and returns "" when
	 * inactive.
	 */
	@Override
	public String getUpdateUrl() {
		if (assertMe()) {
			return "";
		}
		String s = configFile.getString(CONFIG_DOWNLOAD_URL,
				DEFAULT_UPDATE_URL);
		if (s == null || s.length() == 0) {
			s = DEFAULT_UPDATE_URL;
		}
		return s;
	}

	/**
	 * The service process is recognized by ":service" in its process name; an unknown name is not
	 * treated as the service process.
	 */
	public boolean isWnsProcess() {
		String name = ProcessUtils.myProcessName(mContext);
		return name != null && name.contains(WNS_SERVICE);
	}

	/**
	 * Returns the cached QUA if set. Otherwise it reads the package versionName and caches it, and
	 * keeps "RDM_T" when the context is null or the package lookup fails.
	 */
	public static String getChannelId(Context context) {
		String channelid = default_channelId;
		if (!TextUtils.isEmpty(QUA)) {
			channelid = QUA;
		} else {
			if (context != null) {
				try {
					PackageInfo info = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0);
					channelid = info.versionName;
					QUA = info.versionName;
				} catch (NameNotFoundException e) {

				}
			}

		}

		return channelid;
	}

	/**
	 * Read from the system settings once and cached in the static field for later calls.
	 */
	private String getAndroidId() {
		if (androidId != null) {
			return androidId;
		}
		androidId = Secure.getString(getContext().getContentResolver(),
				Secure.ANDROID_ID);
		return androidId;
	}

	/**
	 * Runtime failure counters are stored under the scene name, so each scene is counted and
	 * cleared separately.
	 */
	public void clearRuntimeFailCount(SafeModeScene scene) {
		if (assertMe()) {
			return;
		}
		String before = scene.name();
		SafeModePre.remove(before).commit();
		SafeModeLog.trace(WnsTracer.INFO, TAG, before + "  count removed ", null);
	}

	/**
	 * Unlike crashInc there is no time window; every call counts. Example with the default max 3:
	 * the 4th failure gives 4 >= 4, stores 3 and triggers NORMAL_CRASH.
	 */
	public int runtimeFailInc(SafeModeScene scene) {
		if (assertMe()) {
			return 0;
		}

		if( clock != null ) {
			SimpleClock.cancel(clock);
		}
		String normal = scene.name();
		SafeModeLog.trace(WnsTracer.INFO, TAG, normal + " event happen ", null);
		int eventCount = SafeModePre.getInt(normal, 0);
		int config_max = configFile.getInt(CONFIG_NORMAL_CRASH_MAX,
				DEFAULT_CONFIG_NORMAL_CRASH_MAX);
		SafeModeLog.trace(WnsTracer.INFO, TAG, "event inc,eventCount=" + eventCount
				+ ",config_max=" + config_max, null);

		SafeModePre.putInt(normal, eventCount + 1).commit();
		if (SafeModePre.getInt(normal, 0) >= config_max + 1) {
			// 达到短时间连续崩溃阈值
			SafeModePre.putInt(normal, config_max).commit();
			triggerSafeMode(7,
					SafeModeConst.SafeModeScene.NORMAL_CRASH);
		}
		return 0;
	}

	/**
	 * Adds delta to the in-memory counter unless the tag says safe mode is being entered. On
	 * reaching 5 it triggers without storing the new total. Example: 3 + 2 = 5 triggers while
	 * dbFailCount stays 3. error_code is only logged.
	 */
	public void dbFailInc(int delta, int error_code) {
		if (assertMe()) {
			return;
		}

		// 如果在安全模式的话就不加计数了
		final boolean intoSafe = getEnterTag();
		SafeModeLog.trace(WnsTracer.INFO, TAG,
				"db fail inc=" + delta + ",thresh=" + error_code
						+ ",count=" + dbFailCount + ",is in safe="
						+ intoSafe, null);
		int counter = this.dbFailCount;

		if (!intoSafe && counter < DB_FAIL_THRESHOLD) {

			counter += delta;
			if (counter >= DB_FAIL_THRESHOLD) {
				dbFailCollectInfo();
				triggerSafeMode(7,
						SafeModeConst.SafeModeScene.DB_FAIL);
			} else {
				dbFailCount = counter;
			}
		}
	}

	public void clearDbFailCount() {
		dbFailCount = 0;
	}

	/**
	 * ENTER_NOW gives ENTER_NOW_BIT (default -1); otherwise a tag gives its stored display bits,
	 * where the default 0xffffffffL cast to int is -1; with neither the result is -1.
	 */
	public int getDisplayBit() {
		if (assertMe()) {
			return 0;
		}

		return (enterNow()) ? SafeModePre.getInt(ENTER_NOW_BIT, -1)
				: ((getEnterTag()) ? (int) tagFile.getLong(KEY_DISPLAY_TAG,
						0xffffffffL) : (-1));
	}

	public int getCrashCount() {
		return SafeModePre.getInt(CRASH_COUNT, 0);
	}

	/**
	 * The set is created on first registration; a set is used, so registering the same listener
	 * twice has no extra effect.
	 */
	public void addCrashCountListener(CrashCountListener l) {
		if (crashCountListeners == null) {
			crashCountListeners = Collections
					.synchronizedSet(new HashSet<CrashCountListener>());
		}
		crashCountListeners.add(l);
	}

	/**
	 * Iterates a copy so listeners may add or remove themselves during onChange.
	 */
	private void notifyCrashCountListener(int oldc, int newc) {
		if (oldc == newc || crashCountListeners == null) {
			return;
		}
		Set<CrashCountListener> list = new HashSet<CrashCountListener>(
				crashCountListeners);
		for (CrashCountListener l : list) {
			if (l != null) {
				l.onChange(oldc, newc);
			}
		}
	}

	public void removeCrashCountListener(CrashCountListener l) {
		if (crashCountListeners == null) {
			return;
		}

		crashCountListeners.remove(l);
	}

	/**
	 * A dbit of 0 is ignored, and the request is refused from the ":service" process or when the
	 * process name is unknown. Otherwise the next autoClearCache returns exactly 1 and
	 * getDisplayBit returns dbit.
	 */
	public void enterNextTime(int dbit) {
		if (dbit != 0) {
			try {
				String name = ProcessUtils.myProcessName(mContext);

				if (name == null || name.contains(WNS_SERVICE)) {
					return;
				}

				SafeModePre.putBoolean(ENTER_NOW, true).commit();
				SafeModePre.putInt(ENTER_NOW_BIT, dbit).commit();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Release bits 0x100000, 0x10000, 0x40000, 0x20000 and 0x80000 pass only when the matching
	 * restriction 0x200, 0x4, 0x20, 0x8 or 0x40 is in LAST_REPAIR_ITEMS; other bits pass
	 * unchanged. Example: stored "103|" and l = 0x10000|0x20000 give 0x10000. An empty record
	 * splits to [""] and parses to 0.
	 */
	private void notifyRestrict(int l) {
		SafeModeLog.trace(WnsTracer.INFO, TAG,
				"config changed ,now do some restrict,bit="
						+ Integer.toBinaryString(l), null);

		int lastItems = parseOp(SafeModePre.getString(LAST_REPAIR_ITEMS, "")
				.split("\\|"));
		if (!hasBit(lastItems, 0x200)
				&& hasBit(l, 0x100000)) { // 上次没设置，本次设置了
			l = l & ~0x100000;
		}

		if (!hasBit(lastItems, 0x4)
				&& hasBit(l, 0x10000)) { // 上次没设置，本次设置了
			l = l & ~0x10000;
		}

		if (!hasBit(lastItems, 0x20)
				&& hasBit(l, 0x40000)) { // 上次没设置，本次设置了
			l = l & ~0x40000;
		}

		if (!hasBit(lastItems, 0x8)
				&& hasBit(l, 0x20000)) { // 上次没设置，本次设置了
			l = l & ~0x20000;
		}

		if (!hasBit(lastItems, 0x40)
				&& hasBit(l, 0x80000)) { // 上次没设置，本次设置了
			l = l & ~0x80000;
		}

		SafeModeLog.trace(WnsTracer.INFO, TAG,
				"config changed ,now do some restrict,real bit="
						+ Integer.toBinaryString(l), null);

		for (SafeModeListener listener : new ArrayList<SafeModeListener>(listeners)) {
			listener.notifyRestrict(l);
		}
	}


}
