/*
 * Presents one IDownloadFacade that spreads each call over up to four download components taken
 * from FacadeFactory (types 1 to 4). init must run before anything else, because it builds
 * mDownloadFacadeList, and every method that loops over that list depends on it. Calls are routed
 * in three ways. Settings and listeners go to every component. Record operations go to whichever
 * component reports that record through getDownloadRecord. Playback calls go to the component
 * stored in playFacadeDownloadMap, keyed by the int that startPlayEx_V5 returned. Offline-storage
 * queries go to the single component chosen by getOfflineFacade.
 */
package com.tencent.httpproxy;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.nonp2pproxy.DownloadRecord;
import com.tencent.p2pproxy.DownloadFacade;
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.config.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pi.Log;
import pi.android.FileSystem;

public class AutoFacade implements IDownloadFacade{
	private static final String TAG = "AutoFacade";

	/**
	 * Components found by init, in the order P2P, non-P2P, Java download lib, DRM proxy. This
	 * order decides which component wins when more than one reports the same record id.
	 */
	private List<IDownloadFacade> mDownloadFacadeList;
	
	/**
	 * Factory type 2. It stays null when the factory has none, and the record routing and
	 * non-P2P-only methods check for that.
	 */
	private IDownloadFacade mNonP2PFacade = null;
	
	/**
	 * Factory type 1. It stays null when absent, and getOfflineFacade and startPlayMutliPlay check
	 * for that.
	 */
	private IDownloadFacade mP2PFacade = null;

	/**
	 * Factory type 3. It also receives DownloadFacadeOnlyGetUrl records in addDownloadRecord and
	 * updateDownloadRecord.
	 */
	private IDownloadFacade mdwLibFacade = null;

	/**
	 * Factory type 4. It is only added to the list when the wasabi native library path resolves.
	 */
	private IDownloadFacade mdrmProxyFacade = null;
	
	//c++层返回的reportId与组件对应关系
	private Map<Integer, IDownloadFacade> playFacadeDownloadMap = new HashMap<Integer, IDownloadFacade>();

	/**
	 * Set to true before any component is initialised, so a second init call returns -1 even if
	 * the first one stopped partway.
	 */
	private boolean haveInit = false;
	
	public AutoFacade() {
	}
	
	/**
	 * Builds the JSON log-server config, with the file path under the app's "log" directory. The
	 * port and file size are the same values passed to initLogClient in init. Returns "" when
	 * TencentVideo has no context yet.
	 */
	private String GetLogServerConfig(){
		Context context  = TencentVideo.getContext();
		if( context == null ){
			return  "";
		}
		
		String logPath = FileSystem.getProperDirectory(context,"log").getAbsolutePath();
		String config = "{\"memory_limit\":1232896,\"port\":10002,\"Console\":{\"level\":60},\"RobinFile\":{\"level\":40,\"file_size\":2097152,\"path\":\""+logPath+"/"+"\",\"file_count\":2}}";
				
		return config;
	}
	
	/**
	 * Does nothing; components get no context through this facade.
	 */
	@Override
	public void setContext(Context context){
	}
	
	@Override
	public void setCookie(String cookie) {
		// Sends the cookie to every component that init registered.
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.setCookie(cookie);
		}
	}

	/**
	 * Ignored; no component receives these values from here.
	 */
	@Override
	public void setOpenApi(String openId, String accessToken, String appId,
			String payToken) {
	}

	@Override
	public void setUserData(List<UserDataClass> userDataList) {
		// A null or empty list returns early, so components never see an empty user-data list.
		if( userDataList == null ) {
			return;
		}
		if ( userDataList.size() == 0 ) {
			return;
		}
		
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.setUserData(userDataList);
		}
	}
	
	/**
	 * Always returns 0 after the first call, whichever components exist, and -1 on any repeat
	 * call.
	 */
	@Override
	public int init(String productId, String infoId, String guid, ArrayList<UserDataClass> userDataList) {
		
		int result = 0;
		
		if (haveInit) {
			Log.print(TAG, 31, 30,
					"重复初始化下载组件");
			return -1;
		}
		
		// Set before the work is done, so a re-entrant or repeated call cannot register components
		// twice.
		haveInit = true;
		
		mDownloadFacadeList = new ArrayList<IDownloadFacade>();
		
		// whether the P2P component has set up the log server
		boolean logServerInited = true;
		
		// The P2P component is set up first. If its log server starts, the non-P2P branch below
		// skips starting a second one.
		mP2PFacade = FacadeFactory.getFacade(1);
		if( mP2PFacade != null ){
			
			Log.print(TAG, 47, 30,
					"P2P下载组件实例存在");
			
			mDownloadFacadeList.add(mP2PFacade);
			
		mP2PFacade.init(productId, infoId, guid, userDataList);
		
		String config = GetLogServerConfig();
		
		if( !DownloadFacade.instance().initLogServer(config) ){
			Log.print(TAG, 434, 50, 
			"unable to initialize log server.");
			// A failed start leaves the flag false, so the non-P2P component tries to start the
			// log server with the same config.
			logServerInited = false;
		}
		
		}else{
			// With no P2P component, no log server exists yet, so the non-P2P branch must start
			// one.
			logServerInited = false;
		}
		
		mNonP2PFacade = FacadeFactory.getFacade(2);
		
		if( mNonP2PFacade != null){
			
			Log.print(TAG, 40, 30,
					"非P2P下载组件实例存在");
			
			mDownloadFacadeList.add(mNonP2PFacade);
			
			mNonP2PFacade.init(productId, infoId, guid, userDataList);	
		
		String config = GetLogServerConfig();
			
		if( !logServerInited ){
			
			if(!com.tencent.nonp2pproxy.DownloadFacade.instance().initLogServer(config)){				
				Log.print(TAG, 434, 50, 
				"unable to initialize log server.");
			}		
		}
				
		// The log client is started whenever a non-P2P component exists, whichever component owns
		// the log server.
		if(!com.tencent.nonp2pproxy.DownloadFacade.instance().initLogClient(10002, 2097152L)){			
			Log.print(TAG, 434, 50, 
			"unable to initialize log server.");
		}
		}
		mdwLibFacade = FacadeFactory.getFacade(3);
		
		if(mdwLibFacade != null){
			Log.print(TAG, 47, 30,
					"JAVA_DW_LIB下载实例存在");
			mDownloadFacadeList.add(mdwLibFacade);
			mdwLibFacade.init(productId, infoId, guid, userDataList);
		}

		mdrmProxyFacade = FacadeFactory.getFacade(4);
		// The DRM proxy is registered only when both the factory instance exists and the wasabi
		// native library resolves to a non-empty local path.
		if(mdrmProxyFacade != null && !TextUtils.isEmpty(UpdateLibHelper.GetLocalFilePath("wasabi", "libWasabiJni.so"))){
			Log.print(TAG, 47, 30,
					"DRM_PROXY下载实例存在");
			mDownloadFacadeList.add(mdrmProxyFacade);
			mdrmProxyFacade.init(productId, infoId, guid, userDataList);
		}

		
		return result;
	}

	public void setAdvDownloadListener(IAdvDownloadListener listener) {
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.setAdvDownloadListener(listener);
		}
	}

	/**
	 * Asks the component chosen by getOfflineFacade to create the record; returns null when there
	 * is none.
	 */
	public IDownloadRecord createDownloadRecord() {
		IDownloadFacade downloadFacade = getOfflineFacade();
		if(downloadFacade != null){
			return downloadFacade.createDownloadRecord();
		}else{
			Log.print(TAG, 1408, 30, "获取离线下载组件实例为空，无法创建下载记录");
		}
		return null;
	}

	/**
	 * Routes by the record's concrete class: nonp2pproxy records go to non-P2P, p2pproxy records
	 * to P2P, DownloadFacadeOnlyGetUrl to the Java lib. It returns false for null, for any other
	 * class, or when the matching component is absent. The DRM proxy never receives records here.
	 */
	public boolean addDownloadRecord(IDownloadRecord downloadRecord) {
			if(downloadRecord == null){
				return false;
			}else{
				if(mNonP2PFacade != null && downloadRecord instanceof DownloadRecord){
					return mNonP2PFacade.addDownloadRecord(downloadRecord);
				}else if(mP2PFacade != null && downloadRecord instanceof  com.tencent.p2pproxy.DownloadRecord){
					return mP2PFacade.addDownloadRecord(downloadRecord);
				}else if(mdwLibFacade != null && downloadRecord instanceof  DownloadFacadeOnlyGetUrl){
					return mdwLibFacade.addDownloadRecord(downloadRecord);
				}
				return false;

			}
	}

	public void clearCache() {
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.clearCache();
		}
	}

	/**
	 * Only the non-P2P component can convert; without it the result is false.
	 */
	public boolean convertVideoCacheMP4v1(String videoPath,
			String destFilePath, String dataCheck) {
		
		if(mNonP2PFacade != null){
			return mNonP2PFacade.convertVideoCacheMP4v1(videoPath, destFilePath, dataCheck);
		}else{
			return false;
		}
	}

	/**
	 * Returns "" when no offline component is available.
	 */
	public String getCurrentVideoStorage() {
		IDownloadFacade downloadFacade = getOfflineFacade();
		return downloadFacade != null ? downloadFacade.getCurrentVideoStorage() : "";
	}

	public void setDownloadListener(IDownloadListener listener) {
		for( IDownloadFacade component : mDownloadFacadeList ){
		component.setDownloadListener(listener);
		}
	}

	/**
	 * Returns the first non-null record in list order, so P2P shadows non-P2P for a shared id;
	 * returns null when no component knows the id.
	 */
	public IDownloadRecord getDownloadRecord(String reportID) {
		for( IDownloadFacade component : mDownloadFacadeList ){
			IDownloadRecord record = component.getDownloadRecord(reportID);
			if( null != record ){
				return record;
			}
		}
		return null;
	}

	/**
	 * Joins every component's records in list order and skips null arrays. The result is never
	 * null; it is empty when no component has records.
	 */
	public IDownloadRecord[] getDownloadRecords() {
		List<IDownloadRecord> recordList = new ArrayList();
		for( IDownloadFacade component : mDownloadFacadeList ){
			
			IDownloadRecord[] arrRecord = component.getDownloadRecords();
			if( null != arrRecord ){
				for( IDownloadRecord record: arrRecord){
					recordList.add(record);
				}
			}
		}
		
		IDownloadRecord[] arr = new IDownloadRecord[recordList.size()];
		recordList.toArray(arr);
		
		return arr;
	}

	/**
	 * Only the first component that knows the id removes it, and its result is returned. Returns
	 * false when no component knows the id.
	 */
	public boolean removeDownloadRecord(String reportID) {
		
		for(IDownloadFacade component:mDownloadFacadeList){
			
			IDownloadRecord record = component.getDownloadRecord(reportID);
			
			if(record != null){
				return component.removeDownloadRecord(reportID);
			}
		}

		return false;
	}

	/**
	 * For each component, collects the subset of ids it knows, sends only that subset, and then
	 * clears the buffer for the next component. Example: for [a, b], with P2P knowing a and
	 * non-P2P knowing b, P2P gets [a] and non-P2P gets [b]. An id known to two components goes to
	 * both. It returns true once any subset was sent, ignoring each component's own result.
	 */
	public boolean removeDownloadRecords(List<String> reportIDs) {
		
		boolean result = false;
		if( reportIDs != null ){
			
			List<String> tempRecordIDs = new ArrayList();

		for( IDownloadFacade component : mDownloadFacadeList ){
				
				for( int i=0; i<reportIDs.size(); ++i ){
					IDownloadRecord record = component.getDownloadRecord(reportIDs.get(i));
					
					if( null != record ){
						tempRecordIDs.add(reportIDs.get(i)); 
					}
				}
				
				// An empty subset is skipped, so a component is never called with no ids.
				if( !tempRecordIDs.isEmpty() ){
					component.removeDownloadRecords(tempRecordIDs);
					tempRecordIDs.clear();
					result = true;
				}
				
			}
		}
		return result;
	}


	/**
	 * Same first-owner dispatch as removeDownloadRecord.
	 */
	public boolean restartDownload(String reportID) {
		
		for(IDownloadFacade component:mDownloadFacadeList){
			
			IDownloadRecord record = component.getDownloadRecord(reportID);
			
			if(record != null){
				return component.restartDownload(reportID);
			}
		}

		return false;
	}

	/**
	 * Same per-component subset batching as removeDownloadRecords.
	 */
	public boolean restartDownloads(List<String> reportIDs) {

		boolean result = false;
		if( reportIDs != null ){

			List<String> tempRecordIDs = new ArrayList();

			for( IDownloadFacade component : mDownloadFacadeList ){

				for( int i=0; i<reportIDs.size(); ++i ){
					IDownloadRecord record = component.getDownloadRecord(reportIDs.get(i));

					if( null != record ){
						tempRecordIDs.add(reportIDs.get(i));
					}
				}

				if( !tempRecordIDs.isEmpty() ){
					component.restartDownloads(tempRecordIDs);
					tempRecordIDs.clear();
					result = true;
				}

			}
		}
		return result;
	}
	
	/**
	 * A null id is rejected with a log line before any lookup; otherwise the first component
	 * owning the id starts it.
	 */
	public boolean startDownload(String reportID) {

		if(reportID == null){
			Log.print(TAG, 683, 30, "recordId为空，开始下载失败");
			return false;
		}else{
			for(IDownloadFacade component:mDownloadFacadeList){
				IDownloadRecord record = component.getDownloadRecord(reportID);
				if(record != null){
				    return component.startDownload(reportID);
				}
			}
		}

		return false;
	}

	/**
	 * A null or empty list returns false early; otherwise the same subset batching as
	 * removeDownloadRecords applies.
	 */
	public boolean startDownloads(List<String> reportIDs) {
		
		boolean result = false;
		
		if( reportIDs == null || reportIDs.size() == 0 ){
			return result;
		}
		
		List<String> tempRecordIDs = new ArrayList<String>();
		
		for( IDownloadFacade component : mDownloadFacadeList ){
			
			for( int i=0; i<reportIDs.size(); ++i ){
				IDownloadRecord record = component.getDownloadRecord(reportIDs.get(i));
				
				if( null != record ){
					tempRecordIDs.add(reportIDs.get(i)); 
				}
			}
			
			if( !tempRecordIDs.isEmpty() ){
				component.startDownloads(tempRecordIDs);
				tempRecordIDs.clear();
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * The first component that owns the id stops it; isqueryAllData is passed on unchanged.
	 */
	public boolean stopDownload(String reportID, boolean isqueryAllData) {
		
		for(IDownloadFacade component:mDownloadFacadeList){
			
			IDownloadRecord record = component.getDownloadRecord(reportID);
			
			if(record != null){
				return component.stopDownload(reportID, isqueryAllData);
			}
		}
		
		return false;
	}

	/**
	 * Same subset batching, with isqueryAllData forwarded with each batch.
	 */
	public boolean stopDownloads(List<String> reportIDs, boolean isqueryAllData) {
		
		boolean result = false;
		if( reportIDs != null ){
			
			List<String> tempRecordIDs = new ArrayList();
			
		for( IDownloadFacade component : mDownloadFacadeList ){
				
				for( int i=0; i<reportIDs.size(); ++i ){
					IDownloadRecord record = component.getDownloadRecord(reportIDs.get(i));
					
					if( null != record ){
						tempRecordIDs.add(reportIDs.get(i)); 
					}
				}
				
				if( !tempRecordIDs.isEmpty() ){
					component.stopDownloads(tempRecordIDs, isqueryAllData);
					tempRecordIDs.clear();
					result = true;
				}
				
			}
		}
		return result;
	}

	public void setLoadRecordsListener(ILoadRecordsListener listener) {
		
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.setLoadRecordsListener(listener);
		}
		
	}

	public void setPlayListener(IPlayListener listener) {
		
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.setPlayListener(listener);
		}
		
	}
  
	/**
	 * Same first-owner dispatch, returning false when no component knows the id.
	 */
	public boolean updateDownloadPosition(String reportID) {

		for(IDownloadFacade component:mDownloadFacadeList){
			
			IDownloadRecord record = component.getDownloadRecord(reportID);
			
			if(record != null){
				return component.updateDownloadPosition(reportID);
			}
		}
		return false;
	}

	/**
	 * Joins the two parts with a dot, for example ("abc", "msd") gives "abc.msd". Returns null
	 * when either part is null.
	 */
	private String makeRecordID(String Vid, String Format) {
		if (Vid != null && Format != null) {

			return Vid + "." + Format;
		}

		return null;
	}

	/**
	 * Uses the same class-based routing as addDownloadRecord, including false for null or
	 * unmatched records.
	 */
	public boolean updateDownloadRecord(IDownloadRecord downloadRecord) {
		
		if( downloadRecord == null ){
			return false;
		}
		
		if(mNonP2PFacade != null && downloadRecord instanceof DownloadRecord){
			return mNonP2PFacade.updateDownloadRecord(downloadRecord);
		}else if(mP2PFacade != null && downloadRecord instanceof  com.tencent.p2pproxy.DownloadRecord){
			return mP2PFacade.updateDownloadRecord(downloadRecord);
		}else if(mdwLibFacade != null && downloadRecord instanceof  DownloadFacadeOnlyGetUrl){
			return mdwLibFacade.updateDownloadRecord(downloadRecord);
		}
		
		return false;

	}

	/**
	 * P2PPlayType is the id returned by startPlayEx_V5, used as the map key. Returns 0 when no
	 * play with that id is known.
	 */
	public int setNextVid(int P2PPlayType, int videoType, String vids,
			String cookiesFile, boolean reset) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.setNextVid(P2PPlayType, videoType, vids, cookiesFile, reset);
		}else{
			return 0;
		}
	}

	public int startPlayEx_V5(int P2PPlayType, String url, String cdnDispatchParams,
			String fileid, boolean playHLS, boolean playLocal, String vid) {
		
		// The lookup id is cdnDispatchParams plus ".msd"; for example "v1" becomes "v1.msd". It is
		// matched against downloaded records.
		String reportId = makeRecordID(cdnDispatchParams, "msd");
		int result=0;
		
		//从下载组件中获取下载记录，优先调用下载组件
		for( IDownloadFacade component : mDownloadFacadeList ){
			
			IDownloadRecord  record = component.getDownloadRecord(reportId);
			
			if( null != record ){
				
				// A component that holds the record plays it with fileid replaced by "msd". The
				// returned id becomes the key for every later per-play call, and a repeated id
				// overwrites the earlier mapping.
				result = component.startPlayEx_V5(P2PPlayType, url, cdnDispatchParams, "msd", playHLS, playLocal, vid);
				playFacadeDownloadMap.put(result, component);
				
				return result;
			}
		}
		
		//下载组件无记录，在组件工厂中查找合适的组件
		IDownloadFacade facade = FacadeFactory.selectType("", cdnDispatchParams, "");
		
		// With no local record, the factory picks a component from cdnDispatchParams and the
		// caller's original fileid is passed. When it picks none, 0 is returned and nothing is
		// mapped.
		if( null != facade ){
			result = facade.startPlayEx_V5(P2PPlayType, url, cdnDispatchParams, fileid, playHLS, playLocal, vid);
			playFacadeDownloadMap.put(result, facade);
		}
		
		return result;
	}

	public void switchRecordStorage(RecordSwitchHelperWrapper helperWrapper) {
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.switchRecordStorage(helperWrapper);
		}
	}

	public void setSwitchRecordDirectoryListener(
			ISwitchRecordDirectoryListener listener) {
		
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.setSwitchRecordDirectoryListener(listener);
		}
	}

	/**
	 * Only the P2P component supports this; without it the result is "".
	 */
	public String startPlayMutliPlay(String filepath) {
		
		String result = "";
		
		if( mP2PFacade != null ){
			result = mP2PFacade.startPlayMutliPlay(filepath);
		}else{
			Log.print(TAG, 30, 30, "无p2p组件实例，返回空字符串");
		}
		
		return result;
	}
	
	/**
	 * This and the per-play methods below find the owning component by play id. They return null,
	 * 0 or false when the id is unknown or stopPlay has already removed it.
	 */
	public String buildPlayURLMP4(int P2PPlayType, boolean playLocal) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.buildPlayURLMP4(P2PPlayType, playLocal);
		}else{
			return null;
		}

	}

	public String buildPlayURLHLS(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.buildPlayURLHLS(P2PPlayType);
		}else{
			return null;
		}
	}

	public void prepareClipMP4(int P2PPlayType, int downloadSpeed) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			component.prepareClipMP4(P2PPlayType, downloadSpeed);
		}
	}

	public void prepareHLS(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			component.prepareHLS(P2PPlayType);
		}
	}

	public void prepareMP4(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			component.prepareMP4(P2PPlayType);
		}
		
	}

	public ITimecostReport getTimecostReport(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.getTimecostReport(P2PPlayType);
		}else{
			return null;
		}
	}
	
	public IQualityReport getQualityReport(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.getQualityReport(P2PPlayType);
		}else{
			return null;
		}
	}

	public IGetvinfoResult getVideoInfo(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.getVideoInfo(P2PPlayType);
		}else{
			return null;
		}
	}

	public String getReportID(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.getReportID(P2PPlayType);
		}else{
			return null;
		}
	}

	/**
	 * Returns 0 when the play id has no owning component.
	 */
	public long getTotalOffset(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.getTotalOffset(P2PPlayType);
		}else{
			return 0;
		}
	}

	public long getCurrentOffset(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.getCurrentOffset(P2PPlayType);
		}else{
			return 0;
		}
	}

	/**
	 * Sends event 16 to every component before stopping. The mapping is then removed, so later
	 * per-play calls with this id get defaults.
	 */
	public void stopPlay(int P2PPlayType) {

		pushEvent(16);
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			component.stopPlay(P2PPlayType);
			playFacadeDownloadMap.remove(P2PPlayType);
		}else{
			
			// An unknown play id is still passed to the factory's P2P instance, even if init did
			// not register it.
			IDownloadFacade facade = FacadeFactory.getFacade(1);
			if( null != facade ){
				facade.stopPlay(P2PPlayType);
			}
		}
	}

	/**
	 * haveInit and playFacadeDownloadMap are left as they are, so init still returns -1 after
	 * this.
	 */
	public void deinit() {
		for( IDownloadFacade component : mDownloadFacadeList ){
		component.deinit();
		}
	}

	public void switchVideoStorage(String newPath) {
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.switchVideoStorage(newPath);
		}
	}

	public void setSwitchVideoDirectoryListener(
			ISwitchVideoDirectoryListener listener) {
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.setSwitchVideoDirectoryListener(listener);
		}
	}

	public void removeVideoStorage(String path) {
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.removeVideoStorage(path);
		}
	}

	public void setVideoStorage(String key, String value) {
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.setVideoStorage(key, value);
		}
	}

	/**
	 * Returns a new empty list rather than null when no offline component is available.
	 */
	public List<String> getVideoStoragesList() {
		IDownloadFacade downloadFacade = getOfflineFacade();
		if(downloadFacade != null){
			return downloadFacade.getVideoStoragesList();
		}else{
			Log.print(TAG, 1326, 30, "获取离线下载组件实例为空，返回空ArrayList");
		}
		return new ArrayList<String>();
	}

	public void setVideoStorageState(String key, int state) {
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.setVideoStorageState(key, state);
		}
	}

	/**
	 * Returns -1 when no offline component is available.
	 */
	public int getVideoStorageState(String path) {
		IDownloadFacade downloadFacade = getOfflineFacade();
		return downloadFacade != null ? downloadFacade.getVideoStorageState(path) : -1;
	}

	public String getVideoStorageDirectory(String key) {
		IDownloadFacade downloadFacade = getOfflineFacade();
		return downloadFacade != null ? downloadFacade.getVideoStorageDirectory(key) : "";
	}

	/**
	 * Returns a new empty map when no offline component is available.
	 */
	public HashMap<String, String> getVideoStorages_new() {
		IDownloadFacade downloadFacade = getOfflineFacade();
		return downloadFacade != null ? downloadFacade.getVideoStorages_new() : new HashMap<String, String>();
	}

	public boolean currentProxySupportOfflineDownload() {
		return true;
	}

	public String getVersion() {
		return null;
	}

	/**
	 * getOfflineFacade is evaluated twice, so its choice and log lines repeat. Returns -1 when it
	 * yields null.
	 */
	public int getDWType() {
		if(getOfflineFacade() == null){
			Log.print(TAG, 1452, 30, "getOfflineFacade()返回为null");
			return -1;
		}
		return getOfflineFacade().getDWType();
	}

	/**
	 * Broadcasts the state to every registered component; stopPlay uses this with 16.
	 */
	public void pushEvent(int state) {
		for( IDownloadFacade component : mDownloadFacadeList ){
			component.pushEvent(state);
		}
	}

	public int getErrorCode(int P2PPlayType) {
		
		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.getErrorCode(P2PPlayType);
		}
		
		return 0;
	}

	/**
	 * Each component loads its own offline records with the same isResponse flag.
	 */
	public void loadOfflineDownloads(boolean isResponse) {
		
		for(IDownloadFacade component : mDownloadFacadeList){
		component.loadOfflineDownloads(isResponse);
		}
	}

	public String getVideoPath() {
		IDownloadFacade downloadFacade = getOfflineFacade();
		if(downloadFacade != null){
			return downloadFacade.getVideoPath();
		}else{
			Log.print(TAG, 1326, 30, "获取离线下载组件实例为空，返回空字符串");
		}
		return "";
	}
	
	// Uses the P2P component when it is the selected offline type and supports offline
	// download; otherwise falls back to non-P2P, then P2P, then the Java download lib.
	private IDownloadFacade getOfflineFacade() {

		IDownloadFacade facade;
		// P2P is chosen only when it exists, the factory selects it as the offline type, and it
		// reports offline support.
		if( mP2PFacade != null && FacadeFactory.selectOfflineType() == mP2PFacade &&
				mP2PFacade.currentProxySupportOfflineDownload() ){

			Log.print(TAG, 57, 30, "QQLiveDownloader 使用p2p组件");
			facade = mP2PFacade;

		}else{

			Log.print(TAG, 57, 30, "QQLiveDownloader 使用非p2p组件");

			// The fallback asks the factory directly rather than using the fields. Its result is
			// not limited to components that init registered, and callers null-check it.
			if( FacadeFactory.isNonP2PExist() ){
				facade = FacadeFactory.getFacade(2);
			}else if( FacadeFactory.isP2PExist() ){
				facade = FacadeFactory.getFacade(1);
			}else{
				facade = FacadeFactory.getFacade(3);
			}
		}

		return facade;

	}

	/**
	 * Registers the prepare listener on every component.
	 */
	@Override
	public void setPrepareListener(IPrepareListener listener) {
		for( IDownloadFacade component : mDownloadFacadeList ){
		component.setPrepareListener(listener);
	}
	}

	public void setPlayCapacity(int capacity) {
		for( IDownloadFacade component : mDownloadFacadeList ){
		component.setPlayCapacity(capacity);
		}

	}
	
	/**
	 * Only the non-P2P component accepts fake video info; otherwise the result is false.
	 */
	@Override
	public boolean addFakeVideoInfo(String vid, String jsonnFk, long generateTime) {
		if (mNonP2PFacade == null) {
			return false;
		} else {
			return mNonP2PFacade.addFakeVideoInfo(vid, jsonnFk, generateTime);
		}
	}
	
	@Override
	public String buildCaptureImageURLMP4(int captureType, boolean interval) {
		// captureType is used as the play-id key into playFacadeDownloadMap.
		IDownloadFacade component = playFacadeDownloadMap.get(captureType);
		if( null != component ){
			return component.buildCaptureImageURLMP4(captureType, interval);
		}
		return null;
	}
	
	/**
	 * Returns false when the play id has no owning component.
	 */
	@Override
	public boolean isLocalVideo(int P2PPlayType) {

		IDownloadFacade component = playFacadeDownloadMap.get(P2PPlayType);
		if( null != component ){
			return component.isLocalVideo(P2PPlayType);
		}
		return false;
	}

}
