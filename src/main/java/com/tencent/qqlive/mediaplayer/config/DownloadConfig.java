/*
 * Sets up the download proxy component from stored configuration and device data. init resolves
 * two download directory paths and the stored proxy config, then getLocalInit makes sure a
 * download config string exists and hands both strings to the component manager through
 * setServerConfig. It then gathers user and device attributes, calls the component manager's init,
 * and after that sends the play capacity level with setUserData. setServerConfig handles a config
 * pushed from a server: it stores only its httpproxy_config part and forwards the full string.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pi.Log;
import pi.android.FileSystem;

public class DownloadConfig {
	private static final String TAG = "";
	/**
	 * The first argument comes from getProperCacheDirectory and the second from
	 * getInternalDirectory, as passed by init; either may be null when the directory could not be
	 * resolved.
	 */
	private static void getLocalInit(String internalDirName,String externalDirName,String ConstValue,String userQq,Context context) {
		
		String sProxyConfig = Utils.getDownloadConfig(context);
		// When no download config is stored, or it is empty, a default with both P2P flags at 0 is
		// saved and then read back, so later code uses the value actually held by the store.
		if (sProxyConfig== null || sProxyConfig.equalsIgnoreCase("")) {
			sProxyConfig = "{\"force_none_p2p\":0,\"use_new_p2p\":0}";
			Utils.setDownloadConfig(context, sProxyConfig);
			sProxyConfig = Utils.getDownloadConfig(context);
		}
		Log.print(TAG, 434, 30, "download-->QQLiveDownloader::initDownloadDir()"
				+ internalDirName + "" + externalDirName+""+ConstValue);
		// ConstValue carries the proxy config read by init, and sProxyConfig carries the download
		// config from the step above.
		FactoryManager.getComponentManager().setServerConfig(ConstValue,sProxyConfig, context);
		Log.print("PlayerApplication.java", 68, 50, "InitChannelInfo.");
		ArrayList<UserDataClass> dataInfo = new ArrayList<UserDataClass>();
		// The first constructor argument is 1 exactly for the entries whose value is a number
		// turned into text with Integer.toString, and 0 for plain string values.
		dataInfo.add(new UserDataClass(0, "QQ", userQq)); 
		Configuration conf = context.getResources().getConfiguration();
		dataInfo.add(new UserDataClass(1, "MNC", Integer.toString(conf.mnc)));
		dataInfo.add(new UserDataClass(1, "MCC", Integer.toString(conf.mcc)));
		dataInfo.add(new UserDataClass(0, "platform", PlayerStrategy.getPlatform()));
		dataInfo.add(new UserDataClass(0, "sdtfrom_online", PlayerStrategy.getSdtfrom()));
		dataInfo.add(new UserDataClass(0, "app_private_key", PlayerStrategy.getAppKey()));
		String deviceid = Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		dataInfo.add(new UserDataClass(0, "device_id", deviceid));
		dataInfo.add(new UserDataClass(0, "os_version", Build.VERSION.RELEASE));
		dataInfo.add(new UserDataClass(0, "app_version_name", VcSystemInfo.getAppVersionName(context)));
		dataInfo.add(new UserDataClass(1, "app_version_code", Integer.toString(VcSystemInfo.getAppVersionCode(context, context.getPackageName()))));
		dataInfo.add(new UserDataClass(1, "network_type", Integer.toString(VcSystemInfo.getNetWorkType(context))));
		dataInfo.add(new UserDataClass(0, "mac", VcSystemInfo.getDeviceMacAddr(context)));
		dataInfo.add(new UserDataClass(0, "device_model",Build.MODEL));
		// 未配置设备等级时使用本机检测的播放等级
		int userLevel=MediaPlayerConfig.PlayerConfig.getVod_device_level();
		// Any configured level of zero or below counts as unset; for example 0 is replaced by the
		// level VcSystemInfo detects on this device.
		if(userLevel<=0)
		   userLevel=VcSystemInfo.getPlayerLevel();
	
		FactoryManager.getComponentManager().init(internalDirName, externalDirName,ConstValue, context, dataInfo);
		List<UserDataClass>listUserData=new ArrayList<UserDataClass>();
		// This entry goes through a separate setUserData call made after init, not into the list
		// that init receives.
		listUserData.add(new UserDataClass(1, "play_capacity_level", Integer.toString(userLevel)));//用户等级字段
		FactoryManager.getComponentManager().setUserData(listUserData);
	}
	
	public static void init(Context context,String userQq) {
		File internalFile = FileSystem.getProperCacheDirectory(context, "download");
		File sdcardDir = FileSystem.getInternalDirectory(context, "download");
		String sProxyConfig = Utils.getDownProxyConfig(context);
		getLocalInit(internalFile!=null?internalFile.getAbsolutePath():null,sdcardDir != null ? sdcardDir.getAbsolutePath() : null,
				sProxyConfig,userQq,context);
	}
	
	public static void setServerConfig(String strCfg,Context context) {
		try {
		    // A string that is not valid JSON throws here; the error is logged and swallowed, so
		    // nothing is stored and nothing is forwarded.
		    JSONObject object = new JSONObject(strCfg);
		    if(object.has("httpproxy_config")){
			    String proxyconfig[] = new String[]  {"httpproxy_config"};
			    // This JSONObject constructor copies only the named keys, so the stored proxy
			    // config becomes an object whose single key is httpproxy_config. If that key is
			    // absent, the method does nothing.
			    object = new JSONObject (object, proxyconfig);
			    Utils.setDownProxyConfig(context, object.toString());
			    // The whole original string is forwarded, with null as the second config argument.
			    FactoryManager.getComponentManager().setServerConfig(strCfg,null,context);
		    }
		}catch (JSONException e) {
			Log.printTag(null, 0, 10, TAG, e.getMessage());
			e.printStackTrace();
		}
	}
}
