/*
 * Loads the player's native libraries, either through the loader object from SystemLoadFactory or
 * by plain native loading, and asks that loader to check for newer module versions. All state is
 * static. initUpdateLib reads the saved switches from shared preferences, fills the
 * module-to-files map, records whether the network was Wi-Fi, and initializes the loader.
 * LoadLibrary and GetLocalFilePath use the loader path only when that init succeeded and auto-load
 * is on. setServerConfig may change the switches at any time and saves them, and update checks run
 * only with auto-update on and network type 1.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.appinfo.AppInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLibHelper
{
	private static final String FILE_NAME = "UpdateLibHelper.java";

	public static final String LIB_P2P_PROXY = "libp2pproxy.so";

	public static final String LIB_P2P_LIVE = "libp2plive.so";

	public static final String LIB_P2P_PROXY_X86 = "libp2pproxy_x86.so";

	public static final String LIB_P2P_PROXY_MIPS = "libp2pproxy_mips.so";

	public static final String LIB_PLAYER_CORE = "libPlayerCore.so";

	public static final String LIB_TX_CODEC = "libTxCodec.so";

	public static final String LIB_TX_CODEC_X86 = "libTxCodec_x86.so";

	public static final String LIB_TX_CODEC_MIPS = "libTxCodec_mips.so";

	public static final String LIB_PLAYER_CORE_NEON = "libPlayerCore_neon.so";

	public static final String LIB_PLAYER_CORE_64 = "libPlayerCore_64.so";

	public static final String LIB_PLAYER_CORE_X86 = "libPlayerCore_x86.so";

	public static final String LIB_PLAYER_CORE_MIPS = "libPlayerCore_mips.so";

	public static final String LIB_TX_CODEC_NEON = "libTxCodec_neon.so";

	public static final String LIB_HW_DEC_9 = "libHWDec9.so";

	public static final String LIB_HW_DEC_14 = "libHWDec14.so";

	public static final String LIB_HW_DEC_16 = "libHWDec16.so";
	
	public static final String LIB_HW_DEC_17 = "libHWDec17.so";

	public static final String LIB_CKEYGENERATOR = "libckeygenerator.so";

	public static final String LIB_CKEYGENERATOR_X86 = "libckeygenerator_x86.so";

	public static final String LIB_CKEYGENERATOR_MIPS = "libckeygenerator_mips.so";

	public static final String LIB_PILOG = "libpilog.so";

	public static final String LIB_STA_JNI = "libsta_jni.so";

	public static final String LIB_STA_JNI_X86 = "libsta_jni_x86.so";

	public static final String LIB_STA_JNI_MIPS = "libsta_jni_mips.so";

	public static final String LIB_WASABI_JNI = "libWasabiJni.so";
	
	private static final String TAG = "UpdateLibHelper";

	/**
	 * Created lazily by getInstance. Its constructor only runs initUpdateLib with a null context,
	 * so that path depends on setApplicationContext having been called first.
	 */
	private static UpdateLibHelper instance;
	/**
	 * Set only at the end of a fully successful initUpdateLib. A run that lacks a context or whose
	 * loader init fails leaves it false, so a later call tries again.
	 */
	private static boolean initDone = false;
	/**
	 * The first non-null context seen by initUpdateLib, kept for path lookups and network checks.
	 * It is never replaced once set.
	 */
	private static Context appContext = null;
	/**
	 * True once InitTSystemLoad accepted the setup. It gates every use of the loader path and
	 * every private update check.
	 */
	private static boolean loadSuccess = false;
	/**
	 * Sampled once during init from network type 1, and only ever set to true in this class.
	 */
	private static boolean isWifi = false;

	private static final String MODULE_CONFIG_KEY = "moduleupdate_config";
	/**
	 * The switches default to on until loadConfigFromPrefs or setServerConfig changes them. The
	 * rate reaches the report object only inside initUpdateLib.
	 */
	private static boolean autoUpdateEnabled = true;
	private static boolean autoLoadEnabled = true;
	private static int randomMTAReportRate = 0;

	private UpdateLibHelper()
	{
		initUpdateLib(null);
	}

	private static Context applicationContext;

	public static void setApplicationContext(Context context)
	{
		applicationContext = context;
	}

	// 单例方法，GetInstance
	public static synchronized UpdateLibHelper getInstance()
	{
		if(instance == null)
		{
			instance = new UpdateLibHelper();
		}
		return instance;
	}

	/**
	 * 设置服务器配置
	 */
	public static void setServerConfig(String contextStr, Context context)
	{
		// The value under the config key is read as text and parsed again, so it may be a nested
		// object or a JSON string. For example, a nested value {autoUpdateLib:1,
		// autoLoadUpdateLib:0} turns update checks on and loader-path loading off.
		try
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "json:" + contextStr);
			JSONObject jsonObject = new JSONObject(contextStr);
			if(jsonObject.has(MODULE_CONFIG_KEY))
			{
				String uploadconfigList = jsonObject.optString(MODULE_CONFIG_KEY);
				JSONObject jsonObject2 = new JSONObject(uploadconfigList);
				LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "json:" + uploadconfigList);

				if(jsonObject2.has("autoUpdateLib"))
				{
					// Any value other than 1 switches this off, including a non-numeric one that
					// optInt turns into 0. An absent key keeps the current value.
					if(1 == jsonObject2.optInt("autoUpdateLib"))
					{
						autoUpdateEnabled = true;
					}
					else
					{
						autoUpdateEnabled = false;
					}
				}

				if(jsonObject2.has("autoLoadUpdateLib"))
				{
					if(1 == jsonObject2.optInt("autoLoadUpdateLib"))
					{
						autoLoadEnabled = true;
					}
					else
					{
						autoLoadEnabled = false;
					}
				}

				if(jsonObject2.has("randomMTAReport"))
				{
					// This value is kept only in memory and is not saved with the two switches.
					randomMTAReportRate = jsonObject2.optInt("randomMTAReport");
				}
				
				// Both switches are written back whether they changed or not, so
				// loadConfigFromPrefs restores them on the next init. A null context skips the
				// save, but the in-memory switches still take effect at once.
				saveConfigToPrefs(context, autoUpdateEnabled, autoLoadEnabled);
			}
		}
		catch(JSONException e)
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "设置下发配置错误：" + e.toString());
			e.printStackTrace();
		}
		catch(Throwable e)
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "设置下发配置错误：" + e.toString());
			e.printStackTrace();
		}
	}
	
	private static final String CONFIG_PREFS_NAME = "TencentVideo_Android_UpdateLibConfig";
	private static final String CONFIG_CHECK_UPDATE_KEY = "TencentVideo_Android_UpdateLibConfig_checkUpdate";
	private static final String CONFIG_SO_LOAD_KEY = "TencentVideo_Android_UpdateLibConfig_soLoad";
	
	/**
	 * ORs in sharedPrefsMode, so every read and write uses multi-process mode on SDK levels above
	 * 10.
	 */
	private static SharedPreferences getPrefs(Context context, String name, int mode)
	{
		Log.i(TAG, "getSharedPreferences, name = " + name);
		return context.getSharedPreferences(name, mode | sharedPrefsMode);
	}
	
	private static void loadConfigFromPrefs(Context context)
	{
		if(context == null)
		{
			return;
		}
		// Missing keys default to true, matching the field defaults.
		autoUpdateEnabled = UpdateLibHelper.getPrefs(context, CONFIG_PREFS_NAME, 0)
				.getBoolean(CONFIG_CHECK_UPDATE_KEY, true);
		autoLoadEnabled = UpdateLibHelper.getPrefs(context, CONFIG_PREFS_NAME, 0).getBoolean(
				CONFIG_SO_LOAD_KEY, true);
	}
	
	private static void saveConfigToPrefs(Context context, boolean checkUpdate, boolean soLoad)
	{
		if(context == null)
		{
			return;
		}
		// commit writes synchronously, so both values are stored before the caller continues.
		UpdateLibHelper.getPrefs(context, CONFIG_PREFS_NAME, 0).edit()
				.putBoolean(CONFIG_CHECK_UPDATE_KEY, checkUpdate).commit();
		UpdateLibHelper.getPrefs(context, CONFIG_PREFS_NAME, 0).edit()
				.putBoolean(CONFIG_SO_LOAD_KEY, soLoad).commit();
	}


	// 初始化升级功能
	public static synchronized void initUpdateLib(Context context)
	{
		// 先判断条件，防止重复初始化
		if(initDone)
			return;
		// Context precedence is the argument first, then the one from setApplicationContext. Once
		// appContext is set, a later argument is ignored.
		if(appContext == null)
		{
			appContext = context;
		}

		if(appContext == null)
		{
			appContext = applicationContext;
		}

		// Returning here leaves initDone false, so a later call with a context can still complete
		// initialization.
		if(appContext == null)
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[initUpdateLib] context is null");
			return;
		}
		
		// The in-memory switches are replaced here by the last saved values, before anything below
		// reads them.
		loadConfigFromPrefs(appContext);

		long start_time = System.currentTimeMillis();

		// Any Throwable from the report setup is swallowed, and init continues.
		try
		{
			ReportInfoFactory.getReportInfo().setContext(appContext);
			ReportInfoFactory.getReportInfo().setRandomMTAReport(randomMTAReportRate);
		}
		catch(Throwable e)
		{

		}

		// 初始化升级模块
		initModuleMap();
		// A null cache directory is passed on to InitTSystemLoad as a null path.
		File filepath = getInternalDirectory(appContext);
		LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "升级模块 initModuleMap():耗时  :"
				+ (System.currentTimeMillis() - start_time));

		start_time = System.currentTimeMillis();

		// 判断是否Wi-Fi 环境
		if(1 == DeviceUtils.getNetworkType(appContext))
		{
			isWifi = true;
		}

		// 初始化SOSystemLoad
		boolean soUpdate = autoUpdateEnabled;
		boolean soLoad = autoLoadEnabled;
		LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "soUpdate = " + soUpdate
				+ "; isWifi = " + isWifi + "; soLoad = " + soLoad
				+ "; app_id = " + AppInfo.getAppId());
		// The switches are handed to the loader before its InitTSystemLoad call.
		SystemLoadFactory
				.getSystemLoad()
				.SetUpdateable(soUpdate, soLoad);
		// Port and path come from the public static server fields, so any change to them must
		// happen before this call. The host is passed twice.
		if(!SystemLoadFactory.getSystemLoad().InitTSystemLoad(
				filepath == null ? null : filepath.getAbsolutePath(),
				commdataHost, serverPort, commdataHost, serverPath, appContext))
		{
			// On failure, loadSuccess stays false while the module map is already filled.
			// LoadLibrary then falls back to native loading, update checks are skipped, and
			// initDone stays false.
			loadSuccess = false;
			return;
		}
		loadSuccess = true;
		LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "升级模块 InitTSystemLoad():耗时  :"
				+ (System.currentTimeMillis() - start_time));

		// 初始化升级模块
		updateModulesIfExist();

		// 设置完成标识位
		initDone = true;
	}

	/**
	 * Picks at most one hardware-decoder module, one player-core module and the p2p module for
	 * this device. It requests an update for each only when no local copy is found, and needs all
	 * three switches plus the init-time Wi-Fi flag.
	 */
	private static synchronized void updateModulesIfExist()
	{
		// 检测升级开关
		if(!autoUpdateEnabled)
			return;

		// 如果不高wifi,不能升级
		if(!isWifi)
			return;

		// 不需要load升级的模块，则不去做升级检测
		if(!autoLoadEnabled)
			return;

		long start_time = System.currentTimeMillis();

		int hw_version = DeviceUtils.getHwDecVersion();

		// Decoder versions 9, 14, 16 and 17 each map to their own module. Any other value checks
		// no decoder module.
		if(hw_version == 9)
		{
			checkUpdateIfInExistence(MODULE_OMX_HW_DEC_9, VERSION_DEFAULT);
		}
		else if(hw_version == 14)
		{
			checkUpdateIfInExistence(MODULE_OMX_HW_DEC_14, VERSION_DEFAULT);
		}
		else if(hw_version == 16)
		{
			checkUpdateIfInExistence(MODULE_OMX_HW_DEC_16, VERSION_DEFAULT);
		}
		else if(hw_version == 17)
		{
			checkUpdateIfInExistence(MODULE_OMX_HW_DEC_17, VERSION_DEFAULT);
		}

		// CPU type 1 picks the x86 core with its own default version and 2 picks the MIPS core.
		// Type 7 picks the 64 or NEON core depending on the config flag, any other value of 6 or
		// more picks NEON, and everything else picks the C core.
		int cpu_type = DeviceUtils.getCpuArch();
		if(cpu_type == 1)
		{
			checkUpdateIfInExistence(MODULE_PLAYER_CORE_X86, VERSION_X86_DEFAULT);
		}
		else if(cpu_type == 2)
		{
			checkUpdateIfInExistence(MODULE_PLAYER_CORE_MIPS, VERSION_MIPS_DEFAULT);
		}
		else if(cpu_type >= 6)
		{
			if(cpu_type == 7)
			{
				if(MediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64)
				{
					checkUpdateIfInExistence(MODULE_PLAYER_CORE_NEON, VERSION_DEFAULT);
				}
				else
				{
					checkUpdateIfInExistence(MODULE_PLAYER_CORE_64, VERSION_DEFAULT);
				}
			}
			else
			{
				checkUpdateIfInExistence(MODULE_PLAYER_CORE_NEON, VERSION_DEFAULT);
			}
		}
		else
		{
			checkUpdateIfInExistence(MODULE_PLAYER_CORE_C, VERSION_DEFAULT);
		}

		// The p2p module is checked on every device, with the generic default version.
		checkUpdateIfInExistence(MODULE_P2P, VERSION_DEFAULT);

		LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "升级模块 moduleUpdateIfInExistence():耗时  :"
				+ (System.currentTimeMillis() - start_time));
	}

	/**
	 * Empty names return false without loading anything. With the loader ready and auto-load on,
	 * the loader's result is returned even when the follow-up check is skipped. Otherwise fileName
	 * is loaded natively, and a failure is reported with code 294 and the module name.
	 */
	public static boolean LoadLibrary(String module, String fileName)
	{
		// 检测参数
		if(TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName))
		{
			return false;
		}
		LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[LoadLibrary] module = " + module
				+ " fileName = " + fileName);

		boolean isLoadSuccess = false;
		// 是否可以使用模块升级的lib
		if(loadSuccess && autoLoadEnabled)
		{
			isLoadSuccess = SystemLoadFactory.getSystemLoad().LoadLibrary(module, fileName);

			// 检测升级开关
			if(autoUpdateEnabled && isWifi)
				reportAndUpdateModule(module, fileName, isLoadSuccess);
			else
			{
				LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", fileName + "不需要做检测升级 。"
						+ "检测升级开关：" + autoUpdateEnabled + ", wifi:" + isWifi);
			}
			return isLoadSuccess;
		}
		else
		// 直接使用loadlibrary
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 "
					+ "moduleName =" + module + ", fileName =" + fileName + ", soload:" + autoLoadEnabled);

			if(!SystemLoadFactory.getSystemLoad().NativeLoadLibrary(fileName))
			{
				ReportInfoFactory.getReportInfo()
						.Report(294, 2, 3, 0, "", "", module, 0);
				return false;
			}
			return true;
		}
	}

	/**
	 * Uses the same two loading paths as LoadLibrary, but the loader path never reports or
	 * triggers an update check.
	 */
	public static boolean LoadLibrary_Ex(String module, String fileName)
	{
		// 检测参数
		if(TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName))
		{
			return false;
		}
		LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[LoadLibrary] module = " + module
				+ " fileName = " + fileName);

		boolean isLoadSuccess = false;

		// 是否可以使用模块升级的lib
		if(loadSuccess && autoLoadEnabled)
		{
			isLoadSuccess = SystemLoadFactory.getSystemLoad().LoadLibrary(module, fileName);
			return isLoadSuccess;
		}
		else
		{
			// 直接使用loadlibrary
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 "
					+ "moduleName =" + module + ", fileName =" + fileName + ", soload:" + autoLoadEnabled);

			if(!SystemLoadFactory.getSystemLoad().NativeLoadLibrary(fileName))
			{
				ReportInfoFactory.getReportInfo()
						.Report(294, 2, 3, 0, "", "", module, 0);
				return false;
			}
			return true;
		}
	}

	// 获取本地的module的版本号
	public static String GetLocalModuleVersion(String moduleName)
	{
		return SystemLoadFactory.getSystemLoad().GetLocalModuleVersion(moduleName);
	}

	// 获取本地的module的版本路径
	public static String GetLocalFilePath(String module, String fileName)
	{
		// An empty string means no usable path, including before init has stored a context.
		if(appContext == null || TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName))
		{
			return "";
		}

		// 是否可以使用模块升级的
		boolean isUseModuleUpdate = false;
		// This is the same condition LoadLibrary uses, so the path matches where the library would
		// be loaded from.
		if(loadSuccess && autoLoadEnabled)
		{
			isUseModuleUpdate = true;
		}

		if(isUseModuleUpdate)
		{
			return SystemLoadFactory.getSystemLoad().GetLocalFilePath(module, fileName);
		}
		else
		{
			File filepath = getInternalDirectory(appContext);
			if(filepath == null)
			{
				return "";
			}

			// Replaces the last segment of the cache path with lib. For example, cache dir
			// /data/data/app/cache and libPlayerCore.so give /data/data/app/lib/libPlayerCore.so,
			// returned only if that file exists.
			String libPath = filepath.getPath().substring(0, filepath.getPath().lastIndexOf("/")) + "/lib";

			String path = libPath + "/" + fileName;
			File file = new File(path);
			if(file.exists())
			{
				return path;
			}
			else
			{
				return "";
			}
		}
	}

	/**
	 * Returns null instead of throwing when the context is null or getCacheDir fails, since every
	 * Throwable is caught.
	 */
	public static File getInternalDirectory(Context context)
	{
		File dir = null;
		try
		{
			dir = context.getCacheDir();
		}
		catch(Throwable e)
		{

		}

		return dir;
	}

	/**
	 * Unlike the private check methods, this ignores loadSuccess, the switches and the network.
	 * Only modules with files in moduleFilesMap are sent, so calls made before initUpdateLib fills
	 * the map do nothing.
	 */
	public static void checkModuleUpdate(String module, String version)
	{
		// 检测参数
		if(TextUtils.isEmpty(module) || TextUtils.isEmpty(version))
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[checkModuleUpdate] param error, moduleName: "
					+ module + "version: " + version);
			return;
		}

		List<String> fileList = getModuleFiles(module);
		if(fileList != null && !fileList.isEmpty())
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[checkModuleUpdate] moduleName = " + module);
			String[] updateFiles = (String[]) fileList.toArray(new String[] {});

			SystemLoadFactory.getSystemLoad().CheckModuleIsUpdate(module, version, updateFiles);
		}
	}

	/**
	 * Evaluated at class initialization. Above SDK level 10, MODE_MULTI_PROCESS makes
	 * getSharedPreferences reload a file that another process changed.
	 */
	private static final int sharedPrefsMode = (Build.VERSION.SDK_INT <= 10) ? Context.MODE_PRIVATE
			: Context.MODE_MULTI_PROCESS;

	/********************************** 升级模块 ************************************************************************/

	public static String commdataHost = "update-config.example";
	/**
	 * Along with commdataHost and serverPath, this is read only when initUpdateLib calls
	 * InitTSystemLoad, so later changes have no effect here.
	 */
	public static int serverPort = 80;
	public static String serverPath = "/commdatav2?cmd=51";

	public static final String MODULE_P2P = "p2p";

	public static final String MODULE_P2P_X86 = "p2p_x86";

	public static final String MODULE_P2P_MIPS = "p2p_mips";

	/** 播放器核心库*/
	public static final String MODULE_PLAYER_CORE_NEON = "player_core_neon";

	public static final String MODULE_PLAYER_CORE_64 = "player_core_64";

	public static final String MODULE_PLAYER_CORE_C = "player_core_c";

	public static final String MODULE_PLAYER_CORE_X86 = "player_core_x86";

	public static final String MODULE_PLAYER_CORE_MIPS = "player_core_mips";

	public static final String MODULE_WASABI = "wasabi";

	public static final String MODULE_LOG = "log";

	public static final String MODULE_STATISTICS = "statistics";

	public static final String MODULE_STATISTICS_X86 = "statistics_x86";

	public static final String MODULE_STATISTICS_MIPS = "statistics_mips";

	public static final String MODULE_CKEY = "ckey";

	public static final String MODULE_CKEY_X86 = "ckey_x86";

	public static final String MODULE_CKEY_MIPS = "ckey_mips";

	public static final String MODULE_OMX_HW_DEC_9 = "omx_hw_dec_9";

	public static final String MODULE_OMX_HW_DEC_14 = "omx_hw_dec_14";

	public static final String MODULE_OMX_HW_DEC_16 = "omx_hw_dec_16";
	
	public static final String MODULE_OMX_HW_DEC_17 = "omx_hw_dec_17";

	/**
	 * These default versions are sent when no real version is known, with separate values for the
	 * x86 and MIPS cores.
	 */
	public static final String VERSION_DEFAULT = "V0.0.0.0";

	public static final String VERSION_X86_DEFAULT = "V_X860.0.0.0";

	public static final String VERSION_MIPS_DEFAULT = "V_MIPS0.0.0.0";

	/**
	 * Filled by initModuleMap. Modules without an entry, such as the x86 and MIPS p2p, statistics,
	 * ckey and log modules, get null from getModuleFiles and are never checked.
	 */
	private static HashMap<String, List<String>> moduleFilesMap = new HashMap<String, List<String>>();

	/**
	 * Each call replaces the lists under the same eleven keys, so repeated init runs leave the
	 * map's content unchanged.
	 */
	private static void initModuleMap()
	{
		List<String> fileList1 = new ArrayList<String>();
		fileList1.add(LIB_P2P_PROXY);

		//omx硬解模块
		List<String> fileList2 = new ArrayList<String>();
		fileList2.add(LIB_HW_DEC_9);

		List<String> fileList3 = new ArrayList<String>();
		fileList3.add(LIB_HW_DEC_14);

		List<String> fileList4 = new ArrayList<String>();
		fileList4.add(LIB_HW_DEC_16);
		
		List<String> fileList5 = new ArrayList<String>();
		fileList5.add(LIB_HW_DEC_17);
		
		List<String> fileList6 = new ArrayList<String>();
		fileList6.add(LIB_PLAYER_CORE_NEON);
		fileList6.add(LIB_TX_CODEC_NEON);

		List<String> fileList7 = new ArrayList<String>();
		fileList7.add(LIB_PLAYER_CORE_64);
		fileList7.add("libTxCodec_64.so");

		List<String> fileList8 = new ArrayList<String>();
		fileList8.add(LIB_TX_CODEC);
		fileList8.add(LIB_PLAYER_CORE);

		List<String> fileList9 = new ArrayList<String>();
		fileList9.add(LIB_WASABI_JNI);

		List<String> fileList10 = new ArrayList<String>();
		fileList10.add(LIB_PLAYER_CORE_X86);
		fileList10.add(LIB_TX_CODEC_X86);

		List<String> fileList11 = new ArrayList<String>();
		fileList11.add(LIB_PLAYER_CORE_MIPS);
		fileList11.add(LIB_TX_CODEC_MIPS);

		moduleFilesMap.put(MODULE_P2P, fileList1);
		moduleFilesMap.put(MODULE_OMX_HW_DEC_9, fileList2);
		moduleFilesMap.put(MODULE_OMX_HW_DEC_14, fileList3);
		moduleFilesMap.put(MODULE_OMX_HW_DEC_16, fileList4);
		moduleFilesMap.put(MODULE_OMX_HW_DEC_17, fileList5);
		moduleFilesMap.put(MODULE_PLAYER_CORE_NEON, fileList6);
		moduleFilesMap.put(MODULE_PLAYER_CORE_64, fileList7);
		moduleFilesMap.put(MODULE_PLAYER_CORE_C, fileList8);
		moduleFilesMap.put(MODULE_WASABI, fileList9);
		moduleFilesMap.put(MODULE_PLAYER_CORE_X86, fileList10);
		moduleFilesMap.put(MODULE_PLAYER_CORE_MIPS, fileList11);
	}

	/**
	 * p2p matches on the module name alone and takes the play manager's version. Every other
	 * module must also match its own file name and takes the native version. A failed load or
	 * empty version falls back to that module's default, and an unmatched pair leaves the version
	 * empty, so nothing is reported.
	 */
	private static void reportAndUpdateModule(String module, String fileName, boolean isLoadSuccess)
	{
		// 检测参数
		if(TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName))
		{
			return;
		}

		String version = "";
		try
		{
			if(MODULE_P2P.equals(module))
			{
				if(FactoryManager.getPlayManager() != null)
				{
					version = FactoryManager.getPlayManager().getCurrentVersion();
				}
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_DEFAULT;
				}

			}
			
			else if(MODULE_OMX_HW_DEC_9.equals(module)
					&& LIB_HW_DEC_9.equals(fileName))
			{
				version = PlayerNative.getPlayerHWDecVersion();
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_DEFAULT;
				}

			}
			else if(MODULE_OMX_HW_DEC_14.equals(module)
					&& LIB_HW_DEC_14.equals(fileName))
			{
				version = PlayerNative.getPlayerHWDecVersion();
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_DEFAULT;
				}

			}
			else if(MODULE_OMX_HW_DEC_16.equals(module)
					&& LIB_HW_DEC_16.equals(fileName))
			{
				version = PlayerNative.getPlayerHWDecVersion();
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_DEFAULT;
				}

			}
			else if(MODULE_OMX_HW_DEC_17.equals(module)
					&& LIB_HW_DEC_17.equals(fileName))
			{
				version = PlayerNative.getPlayerHWDecVersion();
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_DEFAULT;
				}
			}
			

			else if(MODULE_PLAYER_CORE_C.equals(module)
					&& LIB_PLAYER_CORE.equals(fileName))
			{
				version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_DEFAULT;
				}
			}
			else if(MODULE_PLAYER_CORE_NEON.equals(module)
					&& LIB_PLAYER_CORE_NEON.equals(fileName))
			{
				version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_DEFAULT;
				}

			}
			else if(MODULE_PLAYER_CORE_64.equals(module)
					&& LIB_PLAYER_CORE_64.equals(fileName))
			{
				version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_DEFAULT;
				}

			}
			else if(MODULE_PLAYER_CORE_X86.equals(module)
					&& LIB_PLAYER_CORE_X86.equals(fileName))
			{
				version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_X86_DEFAULT;
				}

			}
			else if(MODULE_PLAYER_CORE_MIPS.equals(module)
					&& LIB_PLAYER_CORE_MIPS.equals(fileName))
			{
				version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version) || !isLoadSuccess)
				{
					version = VERSION_MIPS_DEFAULT;
				}

			}
		}
		catch(Throwable e)
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[updateIfModuleDelegate] moduleName =" + module
					+ ", 错误：" + e.toString());
			return;
		}

		// Reports code 20480 with the version, then asks for an update against that version even
		// if a local copy exists.
		if(!TextUtils.isEmpty(version))
		{
			ReportInfoFactory.getReportInfo()
					.Report(20480, 2, 3, 0,
							version, "", module, 0);

			checkUpdateIfExistence(module, version);
		}
	}

	/**
	 * Requests an update only when GetLocalModulePath returns an empty path for the module's
	 * files. It reads the current network type instead of isWifi.
	 */
	private static void checkUpdateIfInExistence(String module, String version)
	{
		// 是否正确，检测升级开关
		if(!loadSuccess || !autoUpdateEnabled)
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
			return;
		}

		if(appContext == null || TextUtils.isEmpty(module) || TextUtils.isEmpty(version))
		{
			return;
		}

		// 如果不高wifi,不能升级
		if(1 != DeviceUtils.getNetworkType(appContext))
		{
			return;
		}

		List<String> fileList = getModuleFiles(module);
		if(fileList == null || fileList.isEmpty())
		{
			return;
		}

		String path = SystemLoadFactory.getSystemLoad().GetLocalModulePath(appContext, module,
				fileList);
		if(TextUtils.isEmpty(path) && fileList != null)
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[moduleUpdateIfInExistence] 检测升级"
					+ " module = " + module + "version = " + version);
			String[] updateFiles = (String[]) fileList.toArray(new String[] {});

			SystemLoadFactory.getSystemLoad().CheckModuleIsUpdate(module, version, updateFiles);
		}
	}

	/**
	 * Works like checkUpdateIfInExistence but without the local-path test. An empty file list is
	 * still passed on, as an empty array.
	 */
	private static void checkUpdateIfExistence(String module, String version)
	{
		// 是否正确，检测升级开关
		if(!loadSuccess || !autoUpdateEnabled)
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
			return;
		}

		if(appContext == null || TextUtils.isEmpty(module) || TextUtils.isEmpty(version))
		{
			return;
		}

		// 如果不高wifi,不能升级
		if(1 != DeviceUtils.getNetworkType(appContext))
		{
			return;
		}

		List<String> fileList = getModuleFiles(module);
		if(fileList != null)
		{
			LogUtil.log(FILE_NAME, 0, 40, "ModuleUpdate", "[moduleUpdateIfExistence] 检测升级"
					+ " module = " + module + " version = " + version);
			String[] updateFiles = (String[]) fileList.toArray(new String[] {});

			SystemLoadFactory.getSystemLoad().CheckModuleIsUpdate(module, version, updateFiles);
		}
	}

	/**
	 * Returns null for an empty name or for a module absent from moduleFilesMap.
	 */
	private static List<String> getModuleFiles(String module)
	{
		if(TextUtils.isEmpty(module))
		{
			return null;
		}

		return moduleFilesMap.get(module);
	}
}
