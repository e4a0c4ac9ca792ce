/*
 * Implements the download-component interface as a thin layer over FacadeFactory. Most calls go to
 * the auto facade captured when the object is built. Others read or write static factory state
 * such as battery level, selection type and server config. App lifecycle changes are sent as
 * integer facade events. pushEvent routes events by a numeric range. init can succeed only once
 * per instance and sets the server config before it initialises the facade.
 */
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.httpproxy.api.IComponentManager;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.qqlive.mediaplayer.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import pi.Log;

/**
 * 下载组件接口管理 <br>
 * 对外提供配置和获取下载组件信息接口
 */
public class ComponentManager implements IComponentManager {
	private final String TAG = "ComponentManager";
	/**
	 * This is fetched once in the constructor, while getDWType, getQualityReport,
	 * getTimecostReport and pushEvent range 102 ask FacadeFactory for the auto facade again on
	 * every call.
	 */
	private IDownloadFacade mAutoFacade = null;
	/**
	 * This flag is per instance, so a second ComponentManager can run init again.
	 */
	private boolean haveInit = false;
	public ComponentManager() {
		mAutoFacade = FacadeFactory.getAutoFacade();
	}

	@Override
	public synchronized void addStringTypeUserData(String key, String value) {
		// A single key/value pair is sent as a one-element list tagged type 0, the text type also
		// used by DownloadManager.setUserData.
		ArrayList<UserDataClass> arrUserData = new ArrayList<UserDataClass>();
		UserDataClass element = new UserDataClass(0, key,
				value);
		arrUserData.add(element);
		mAutoFacade.setUserData(arrUserData);
	}
	
	@Override
	public synchronized void appToBack() {
		// Event 13 means the app went to the background, and 14 means it came to the front;
		// DownloadManager sends the same codes.
		mAutoFacade.pushEvent(13);
	}

	@Override
	public synchronized void appToFront() {
		mAutoFacade.pushEvent(14);
	}

	@Override
	public void clearCache() {
		mAutoFacade.clearCache();
	}

	@Override
	public void deinit() {
		mAutoFacade.deinit();
	}

	@Override
	public int getCkeyVer() {
		return FacadeFactory.getCkeyVer();
	}

	@Override
	public int getCurrentBatteryLevel() {
		return FacadeFactory.getCurrentBatteryLevel();
	}

	@Override
	public synchronized String getCurrentP2PProxyVersion() {
		return FacadeFactory.getCurrentP2PProxyVersion();
	}

	@Override
	public synchronized String getCurrentVersion() {
		return FacadeFactory.getCurrentVersion();
	}

	@Override
	public int getDWType() {
		return FacadeFactory.getAutoFacade().getDWType();
	}

	@Override
	public synchronized boolean getMPreferP2P() {
		return FacadeFactory.getMPreferP2P();
	}

	@Override
	public IDownloadFacade getP2PFacade() {
		// Type 1 is the selector this method uses to pick its facade.
		return FacadeFactory.getFacade(1);
	}

	@Override
	public IQualityReport getQualityReport(int isP2PPlay) {
		return FacadeFactory.getAutoFacade().getQualityReport(isP2PPlay);
	}

	@Override
	public ITimecostReport getTimecostReport(int isP2PPlay) {
		return FacadeFactory.getAutoFacade().getTimecostReport(isP2PPlay);
	}

	@Override
	public int init(String downloadRoot, String tempRoot, String logPath,
			Context ctx, ArrayList<UserDataClass> arrUserData) {
		// A repeated call logs a duplicate-init message and returns -1 without touching the facade
		// or the config.
		if(haveInit)
		{
			Log.print(TAG, 31, 30, "重复初始化下载组件");
			return -1;
		}
		// The flag is set before any work is done, so if a later step throws, later calls are
		// still refused.
		haveInit = true;
		Log.print(TAG, 434, 30,
				"download-->QQLiveDownloader::initDownloadDir()" + downloadRoot + tempRoot + logPath);
		String strDownloadCfg = Utils.getDownloadConfig(ctx);
		// logPath is passed as the first argument, which setServerConfig takes as its server URL;
		// the config must be in place before the facade's init below.
		FacadeFactory.setServerConfig(logPath, strDownloadCfg, ctx);
		
		// The return value is the facade's own init result.
		return mAutoFacade.init(downloadRoot, tempRoot, logPath, arrUserData);
	}

	@Override
	public boolean isExistNonP2P() {
		return FacadeFactory.isNonP2PExist();
	}

	@Override
	public boolean isExistP2P() {
		return FacadeFactory.isP2PExist();
	}

	@Override
	public String makeRecordID(String strVid, String strDefn) {
		// A null vid or definition gives null; for example, ("v123", "hd") gives "v123.hd".
		if (strVid == null || strDefn == null) {
			return null;
		} else {
			return (new StringBuilder()).append(strVid).append(".")
					.append(strDefn).toString();
		}
	}

	@Override
	public void pushEvent(int range, int nEvent) {
		// Range 5 goes to the facade held in the field. Range 101 goes to the facade for the
		// current select type and is skipped if none exists. Range 102 goes to the auto facade
		// fetched now. Any other range is dropped silently.
		switch (range) {
		case 5:
			mAutoFacade.pushEvent(nEvent);
			break;

		case 101:
			IDownloadFacade facade = FacadeFactory
					.getFacade(FacadeFactory.getCurrentSelectType());
			if (facade != null) {
				facade.pushEvent(nEvent);
			}
			break;

		case 102:
			FacadeFactory.getAutoFacade().pushEvent(nEvent);
			break;

		default:
			break;
		}
	}

	@Override
	public void setCookie(String cookie) {
		mAutoFacade.setCookie(cookie);
	}

	@Override
	public void setCurrentBatteryLevel(int level) {
		FacadeFactory.setCurrentBatteryLevel(level);
	}

	@Override
	public synchronized void setCurrentSelectType(int currentSelectType) {
		FacadeFactory.setCurrentSelectType(currentSelectType);
	}

	@Override
	public synchronized void setServerConfig(String serverUrl,
			String strDownloadCfg, Context context) {
		FacadeFactory.setServerConfig(serverUrl, strDownloadCfg, context);
	}

	@Override
	public void setUserData(List<UserDataClass> arrUserData) {
		mAutoFacade.setUserData(arrUserData);
	}
}
