/*
 * Loads the media player's native libraries through an update service library, and asks that
 * service to fetch newer module builds. A static initializer tries to load TUpdateService and
 * records the outcome in loadSuccess. When it is false, LoadLibrary and GetLocalFilePath fall back
 * to plain System.loadLibrary and the app's lib folder. initUpdateLib must run first with a
 * Context: it fills the module-to-files map, starts the service with server settings and a query
 * string from getLocalInfo, then requests each module that has no local copy. After the service
 * loads a library, LoadLibrary reads that module's running version and asks the service to check
 * it for updates.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.nonp2pproxy.DownloadFacade;
import com.tencent.qqlive.api.JniStatistic;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.updata.jni.TSystemLoad;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pi.android.FileSystem;

public class UpdateLibHelper {
	private static final String TAG = "MediaPlayerMgr";
	
	// so更新标志
	public static boolean soUpdate = false;
	// dex更新标志
	public static boolean dexUpdate = false;
	public static boolean soLoad = false;
	// 模块默认版本号
	public static final String MODULE_DEFAULT_VERSION =  "V0.0.0.0";
	
	public static final String SO_LOADLIBERARY_ENABLE = "so_loadLibrary_enable";
	public static final String DEX_AUTO_UPDATE_ENBALE = "dex_update_enalbe";
	public static final String LIB_AUTO_UPDATE_ENABLE = "lib_update_enalbe";
	
	public static final String LIB_P2P_PROXY = "libp2pproxy.so";
	public static final String LIB_NON_P2P_PROXY = "libnonp2pproxy.so";
	public static final String LIB_PlAYER_CORE = "libPlayerCore.so";
	public static final String LIB_TX_CODEC = "libTxCodec.so";
	public static final String LIB_PLAYER_CORE_NEON = "libPlayerCore_neon.so";
	public static final String LIB_TX_CODEC_NEON = "libTxCodec_neon.so";
	public static final String LIB_STA_JNI = "libsta_jni.so";
	public static final String LIB_WASABI_JNI = "libWasabiJni.so";
	public static final String LIB_PI_LOG = "libpilog.so";
	public static final String LIB_C_KEY_GENERATATOR = "libckeygenerator.so";

	/**
	 * Maps each update module name to the .so file names it ships. It stays empty until
	 * initUpdateLib calls initModuleMap, so getModuleList returns null before then. put overwrites
	 * existing keys, so a second init leaves the same entries and adds no duplicates.
	 */
	private static HashMap<String, ArrayList<String>> mModuleMap = new HashMap<String, ArrayList<String>>();
	
	private static void initModuleMap() {
		
		ArrayList<String> nonp2pList = new ArrayList<String>();
		nonp2pList.add(LIB_NON_P2P_PROXY);
		
		ArrayList<String> p2pList = new ArrayList<String>();
		p2pList.add(LIB_P2P_PROXY);
		
		// The neon and plain player core modules each bundle two files, the player core and the
		// codec, and list them in different orders.
		ArrayList<String> player_core_neonList = new ArrayList<String>();
		player_core_neonList.add(LIB_PLAYER_CORE_NEON);
		player_core_neonList.add(LIB_TX_CODEC_NEON);
		
		ArrayList<String> player_core_cList = new ArrayList<String>();
		player_core_cList.add(LIB_TX_CODEC);
		player_core_cList.add(LIB_PlAYER_CORE);
		
		ArrayList<String> wasbiList = new ArrayList<String>();
		wasbiList.add(LIB_WASABI_JNI);
		
		ArrayList<String> ckeyList = new ArrayList<String>();
		ckeyList.add(LIB_C_KEY_GENERATATOR);
		
		
		ArrayList<String> logList = new ArrayList<String>();
		logList.add(LIB_PI_LOG);
		
		ArrayList<String> statisticsList = new ArrayList<String>();
		statisticsList.add(LIB_STA_JNI);
		
		mModuleMap.put(MODULE_NON_P2P, nonp2pList);
		mModuleMap.put(MODULE_P2P, p2pList);
		mModuleMap.put(MODULE_PLAYER_CORE_NENO, player_core_neonList);
		mModuleMap.put(MODULE_PLAYER_CORE_C, player_core_cList);
		mModuleMap.put(MODULE_WASABI, wasbiList);
		mModuleMap.put(MODULE_CKEY, ckeyList);
		mModuleMap.put(MODULE_LOG, logList);
		mModuleMap.put(MODULE_STATISTICS,statisticsList);
	}
	
	/**
	 * Asks the service to check an already present module against the given running version. It
	 * does nothing unless the service library loaded, the network type reported for mContext is 1,
	 * and the module is in mModuleMap. The file list is handed over as an array sized to the list.
	 */
	private static void moduleUpdateIfExistence(String module,String version) {
		if (loadSuccess == false) {
			Log.e(TAG, "[initUpdateLib] loadSuccess is false");
			return;
		}
		int netType = VcSystemInfo.getNetWorkType(mContext);
		if(netType != 1) {
			return;
		}
		
		ArrayList<String> moduleList = getModuleList(module);
		if (moduleList != null) {
			Log.d(TAG,"[moduleUpdateIfExistence] " +
					"module = "+module + " version = "+ version);
			String[] modules = new String[moduleList.size()];
			TSystemLoad.CheckModuleIsUpdate(module, version, moduleList.toArray(modules) );
		}
	}
	private static void moduleUpdateIfInExistence(String module,String version) {
		if (loadSuccess == false) {
			Log.e(TAG, "[initUpdateLib] loadSuccess is false");
			return;
		}
		int netType = VcSystemInfo.getNetWorkType(mContext);
		if(netType != 1) {
			return;
		}
		ArrayList<String> moduleList = getModuleList(module);
		String path = TSystemLoad.GetLocalModulePath(mContext, module, moduleList);
		if (TextUtils.isEmpty(path) && moduleList != null) {
			Log.d(TAG, "[moduleUpdateIfInExistence]" +
					" yes module = "+module + "version = "+ version );
			String[] modules = new String[moduleList.size()];
			TSystemLoad.CheckModuleIsUpdate(module, version, moduleList.toArray(modules) );
		}
	}
	
	/**
	 * Reads the running version of a just-loaded module, then checks it for updates. Only the
	 * module's main file yields a version. For example, player_core_c with libTxCodec.so, or any
	 * log or wasabi file, leaves version empty and returns without a check. Any Throwable from the
	 * version calls ends the method silently.
	 */
	private static void updateIfModuleDelegate(String module,String fileName) {
		
		String version = "";
		try {
			if(MODULE_NON_P2P.equals(module) 
					&& LIB_NON_P2P_PROXY.equals(fileName)) {
				if(DownloadFacade.instance() != null) {
					version = DownloadFacade.instance().getVersion();
				}
			}else if(MODULE_P2P.equals(module) 
					&& LIB_P2P_PROXY.equals(fileName)) {
				if(com.tencent.p2pproxy.DownloadFacade.instance() != null) {
					version = com.tencent.p2pproxy.DownloadFacade.instance().getVersion();
				}
			}
			else if(MODULE_CKEY.equals(module)
					&& LIB_C_KEY_GENERATATOR.equals(fileName)) {
				version = CKeyFacade.getVersion();
			}
			else if (MODULE_STATISTICS.equals(module)
					&& LIB_STA_JNI.equals(fileName)) {
				version = com.tencent.qqlive.api.JniStatistic.getVersion();
			}
			else if (MODULE_LOG.equals(module)
					&& LIB_PI_LOG.equals(fileName)) {
			}
			else if (MODULE_WASABI.equals(module)
					&& LIB_WASABI_JNI.equals(fileName)) {
			}
			else if(MODULE_PLAYER_CORE_C.equals(module)
					&& LIB_PlAYER_CORE.equals(fileName)) {
				// Both player core variants read their version from the same PlayerNative
				// instance.
				version = PlayerNative.GetPlayerInstance().getPlayerCoreVersion();
			}
			else if(MODULE_PLAYER_CORE_NENO.equals(module)
					&& LIB_PLAYER_CORE_NEON.equals(fileName)) {
				version = PlayerNative.GetPlayerInstance().getPlayerCoreVersion();
			}
		}catch(Throwable e) {
			return;
		}
		if (TextUtils.isEmpty(version)) {
			return;
		}
		moduleUpdateIfExistence(module,version);
	}
	
	/**
	 * Returns null for a null or empty name, or for a module not in the map, such as omx_hw_dec,
	 * which initModuleMap never adds.
	 */
	private static ArrayList<String> getModuleList(String module) {
		ArrayList<String> moduleList = null;
		if (TextUtils.isEmpty(module)) {
			return moduleList;
		} else {
			moduleList = mModuleMap.get(module);
			return moduleList;
		}
	}
	
	// 在线更新模块名
	public static final String MODULE_NON_P2P = "nonp2p";
	public static final String MODULE_P2P = "p2p";
	public static final String MODULE_PLAYER_CORE_NENO = "player_core_neon";
	public static final String MODULE_PLAYER_CORE_C = "player_core_c";
	public static final String MODULE_WASABI = "wasabi";
	public static final String MODULE_OMX_HW_DEC = "omx_hw_dec";
	public static final String MODULE_CKEY = "ckey";
	public static final String MODULE_LOG = "log";
	public static final String MODULE_STATISTICS = "statistics";

	// 加载so库状态
	private static boolean loadSuccess = false;
	
	/** loadSuccess 为true表示加载成功 */
	static {
		// Runs at class load, after the loadSuccess field's own initializer, so the value set here
		// is kept. It decides which path LoadLibrary and GetLocalFilePath take; initUpdateLib can
		// later clear it.
		try {
			System.loadLibrary("TUpdateService");
			loadSuccess = true;
		}catch(Throwable e) {
			Log.e(TAG, e.toString());
			loadSuccess = false;
		}
	}
	
	/**
	 * With the service loaded, the path lookup is handed to the service. Otherwise the lib folder
	 * next to the internal storage directory is probed, which needs mContext, and only
	 * initUpdateLib sets it.
	 */
	public static String GetLocalFilePath(String module,String fileName) {
		String path = null;
		if(loadSuccess) {
			path = TSystemLoad.GetLocalFilePath(module, fileName);
		}else {
			/** lib 目录与内部存储目录位于同一父目录下 */
			File file = pi.android.FileSystem.getInternalDirectory(mContext);
			path = file.getPath();
			// Drops the last path segment and appends lib and the file name. For example,
			// /data/data/app/files with libpilog.so gives /data/data/app/lib/libpilog.so, and null
			// is returned if that file does not exist.
			String pre = path.substring(0, path.lastIndexOf("/"));
			path = pre + "/lib";
			path += "/";
			path += fileName;
			File pathFile = new File(path);
			if(!pathFile.exists()) {
				path = null;
			}
		}
		return path;
	}
		
	 /**
	  * Returns true when the library was loaded. Without the service it derives the
	  * System.loadLibrary name from the file name and ignores module; with the service, it loads
	  * through it and, on success, triggers a version-based update check.
	  */
	 public static boolean LoadLibrary(String module,String fileName) {
		 Log.d(TAG, "[LoadLibrary] module = "+module+" fileName = "+ fileName);
		 boolean result = false;
		 if(loadSuccess == false) {
			 if(fileName.indexOf("lib") != -1
					 && (fileName.lastIndexOf(".so") != -1
					 || fileName.lastIndexOf(".jar") != -1)) {
				 String targetStr = fileName;
				 // .so is preferred over .jar. For example, libPlayerCore_neon.so gives the text
				 // between the first lib and .so, which is PlayerCore_neon. A name lacking lib, or
				 // lacking both suffixes, is not loaded and returns false.
				 int suffixIndex = fileName.lastIndexOf(".so") != -1 ? fileName.lastIndexOf(".so") : fileName.lastIndexOf(".jar");
				 targetStr = targetStr.substring(fileName.indexOf("lib")+3, suffixIndex);
				 try {
					 System.loadLibrary(targetStr);
					 result = true;
				 }catch(Throwable t) {
					 result = false;
				 }
			 }
		 }
		 else {
			 result = TSystemLoad.LoadLibrary(module, fileName);
			 if(result) {
				 updateIfModuleDelegate(module,fileName);
			 }
		 }
		 return result;
	 }

	/**
	 * Shared context used by the network-type checks, getLocalInfo and the GetLocalFilePath
	 * fallback. It is null until initUpdateLib gets a non-null context.
	 */
	public static Context mContext = null;
	public static void initUpdateLib(Context context) {
		if (context == null) {
			Log.e(TAG, "[initUpdateLib] context is null");
			return;
		}
		// Stored before the loadSuccess check so the GetLocalFilePath fallback can still find the
		// internal directory when the service library failed to load.
		mContext = context;
		if (loadSuccess == false) {
			Log.e(TAG, "[initUpdateLib] loadSuccess is false");
			return;
		}
		initModuleMap();
		File file = pi.android.FileSystem.getInternalDirectory(context);
		boolean result = false;
		String cgiInfoString = getLocalInfo();
		String fileDirPath = file == null ? null : file.getAbsolutePath();
		// Starts the service with the internal directory, the update server address, port and
		// path, and the query string; the server getter is passed twice. On failure loadSuccess is
		// cleared, so every later call uses the System.loadLibrary fallback and no module is
		// requested.
		result = TSystemLoad.InitTSystemLoad(fileDirPath, 
				MediaPlayerConfig.PlayerConfig.getUpdate_lib_server(), 
				MediaPlayerConfig.PlayerConfig.getUpdate_lib_server_port(),
				MediaPlayerConfig.PlayerConfig.getUpdate_lib_server(), 
				MediaPlayerConfig.PlayerConfig.getUpdate_lib_server_path(), 
				cgiInfoString);
		if(result == false) {
			loadSuccess = false;
			return;
		}
		
		// Each module below is requested with the default version only if no local copy exists,
		// and the requests run in this order.
		String p2pCurVersion = new String(MODULE_DEFAULT_VERSION);
		moduleUpdateIfInExistence(MODULE_P2P, p2pCurVersion);
		
		String sdkVersion = "V2.7.111.0213";
		// Takes the text after the last dot: 0213 parses to 213, which is not below 211, so with
		// this literal the nonp2p module is not requested.
		String number = sdkVersion.substring(sdkVersion.lastIndexOf(".") + 1, sdkVersion.length());
		int value = Integer.parseInt(number);
		// 播放器版本小于211时才检查nonp2p模块更新
		if(value < 211){
			String nonp2pCurVersion = new String(MODULE_DEFAULT_VERSION);
			moduleUpdateIfInExistence(MODULE_NON_P2P, nonp2pCurVersion);
		}
		
		
		String playerCoreNeonCurVersion = new String(MODULE_DEFAULT_VERSION);
		moduleUpdateIfInExistence(MODULE_PLAYER_CORE_NENO, playerCoreNeonCurVersion);

		String desCurVerstion = new String(MODULE_DEFAULT_VERSION);
		moduleUpdateIfInExistence(MODULE_WASABI, desCurVerstion);
		
		// Player core c 版本
		String playerCoreCCurVersion = new String(MODULE_DEFAULT_VERSION);
		moduleUpdateIfInExistence(MODULE_PLAYER_CORE_C, playerCoreCCurVersion);
		
		// pilogVersion
		String pilogCurVersion = new String(MODULE_DEFAULT_VERSION);
		moduleUpdateIfInExistence(MODULE_LOG, pilogCurVersion);
		

		
		// statisticsVersion
		String statisticsCurVersion = new String(MODULE_DEFAULT_VERSION);
		moduleUpdateIfInExistence(MODULE_STATISTICS, statisticsCurVersion);
		
		String ckeyCurVersion = new String(MODULE_DEFAULT_VERSION);
		moduleUpdateIfInExistence(MODULE_CKEY, ckeyCurVersion);
	}
	
	
	/**
	 * Builds the URL query string sent to the update server from app, device and SDK details,
	 * reading mContext, so it must run after initUpdateLib sets it.
	 */
	private static String getLocalInfo() {
		String version = VcSystemInfo.getAppVersionName(mContext);
		String appName = Utils.getAppVersion(version);
		int buildNumber = Utils.getBuildNumber(version);
		String device_type = android.os.Build.MODEL;
		String guid = VcSystemInfo.getDeviceID(mContext);
		try {
			// The model name is URL-encoded here, and a fixed marker replaces it on error; the
			// loop below encodes every value again.
			device_type = URLEncoder.encode(device_type.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			device_type = "encodeErr";
		} catch (Exception e) {
			e.printStackTrace();
			device_type = "unKnownException";
		}
		
		HashMap<String,String> originStr = new HashMap<String, String>();
		originStr.put("os", "2");
		originStr.put("os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
		originStr.put("platform", "6");
		originStr.put("app_version_name", appName);
		originStr.put("app_version_code", String.valueOf(buildNumber));
		originStr.put("app_version_build", String.valueOf(buildNumber));
		originStr.put("app_platform", "12");
		originStr.put("sdk_version", "V2.7.111.0213");
		originStr.put("device_type", device_type); // device_type
		originStr.put("device_id", guid);
		originStr.put("market_id", String.valueOf(VcSystemInfo.getMarketId(mContext)));
		originStr.put("cgi_version", "1");
		originStr.put("app_id", PlayerStrategy.getPlayerChannelId());
		// guid
		originStr.put("guid", TencentVideo.getStaGuid());
		
		// Joins key=value pairs with &, placing & only before pairs after the first. Keys and
		// values are UTF-8 URL-encoded, and a null value becomes empty. HashMap iteration order is
		// unspecified, so the parameter order in the result is not fixed.
		StringBuilder builder = new StringBuilder();
		String sKey;
		String sValue;
		for (Iterator<String> iter = originStr.keySet().iterator(); iter
				.hasNext();) {
			if (builder.length() != 0) {
				builder.append('&');
			}
			sKey = iter.next();
			sValue = originStr.get(sKey);
			if (sValue == null) {
				sValue = "";
			}
			try {
				builder.append(URLEncoder.encode(sKey.toString(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(sValue.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				continue;
			}
		}
		return builder.toString().toString();
	}
}
