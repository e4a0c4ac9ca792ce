/*
 * Java side of a native download-and-play proxy: most operations are native methods, and the Java
 * code converts lists, maps and user data into the pi IArray and ITable types those methods take.
 * Results come back as integer message codes with two Var payloads. pushCallerMessage posts each
 * one through a Handler that init creates, and dispatchCallerMessage then calls the matching
 * listener on that Handler's thread. init must run before any message is pushed. One instance is
 * reached through instance(), and the listener setters and dispatch lock on it.
 */
package com.tencent.nonp2pproxy;

import android.content.Context;
import android.os.Handler;

import com.tencent.httpproxy.IDownloadFacade;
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
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pi.IArray;
import pi.ITable;
import pi.ITableIterator;
import pi.Log;
import pi.Var;

public class DownloadFacade implements IDownloadFacade {

	/**
	 * Each listener may stay null; dispatchCallerMessage and the play helpers then skip the call
	 * or return a fallback value.
	 */
	private ISwitchVideoDirectoryListener mSwitchDirListener;
	private ISwitchRecordDirectoryListener mSwitchRecListener;
	private ILoadRecordsListener mLoadRecordsListener;
	private IDownloadListener mDownloadListener;
	private IAdvDownloadListener mAdvDownloadListener = null;

	private IPlayListener mPlayListener;
	private IPrepareListener mPrepareListener;

	/**
	 * Assigned only in init and bound to the calling thread's Looper, so every dispatched callback
	 * runs on that thread; pushMessage throws NullPointerException while this is still null.
	 */
	private Handler mMsgHandler;

	// Singleton
	private static DownloadFacade mInstance;

	// Msg processing
	private final static int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
	private final static int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;

	private final static int MSG_LOAD_RECORDS = 5;

	private final static int MSG_PREPARE_OK = 400;
	private final static int MSG_PREPARE_ERROR = 401;

	private final static int MSG_PLAY_ERROR = 200;
	private final static int MSG_PLAY_INFO_DATA = 204;
	private final static int MSG_PLAY_INFO_ERROR = 203;

	// Message from download processing.
	private final static int MSG_OFFLINE_ADDED = 300;
	private final static int MSG_OFFLINE_ERROR = 301;
	private final static int MSG_OFFLINE_FINISH = 302;
	private final static int MSG_OFFLINE_PROGRESS = 303;
	private final static int MSG_OFFLINE_FAILEDTOADD = 304;
	private final static int MSG_OFFLINE_REMOVED = 305;
	private final static int MSG_OFFLINE_FAILED_TO_REMOVE = 306;
	private final static int MSG_OFFLINE_STOPED = 307;
	private final static int MSG_OFFLINE_FAILED_TO_STOP = 308;
	private final static int MSG_OFFLINE_STARTED = 309;
	private final static int MSG_OFFLINE_FAILED_TO_START = 310;
	private static final int MSG_OFFLINE_BATCHED_REMOVE = 311;
	private static final int MSG_OFFLINE_BATCHED_START = 312;
	private static final int MSG_OFFLINE_BATCHED_STOP = 313;

	private static final int MSG_OFFLINE_STATE_CHANGED = 399;

	private static final int MSG_RECORD_DIRECTORY_SWITCHED = 314;

	/**
	 * The setters lock the instance, as dispatchCallerMessage does, so a replacement listener
	 * takes effect between callbacks, never in the middle of one.
	 */
	@Override
	public synchronized void setSwitchVideoDirectoryListener(
			ISwitchVideoDirectoryListener listener) {
		mSwitchDirListener = listener;
	}

	@Override
	public synchronized void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener){
		mSwitchRecListener = listener;
	}

	@Override
	public synchronized void setLoadRecordsListener(ILoadRecordsListener listener){
		mLoadRecordsListener = listener;
	}

	@Override
	public synchronized void setPrepareListener(IPrepareListener listener) {
		mPrepareListener = listener;
	}

	private DownloadFacade() {
	}

	/**
	 * Lazily creates the singleton under the class lock; the static helpers below also reach the
	 * facade through this method.
	 */
	public static synchronized DownloadFacade instance() {
		if (mInstance == null) {
			mInstance = new DownloadFacade();
		}
		return mInstance;
	}

	/**
	 * Turns one code and its payloads into one listener call on the Handler thread. For the
	 * directory and offline codes v holds a string id, and for playback it holds an int id. For
	 * batched and record-switch codes it holds an array, and extra then holds a second array. A
	 * message that arrives while its listener is null is logged and dropped.
	 */
	final synchronized void dispatchCallerMessage(int msg, Var v, Var extra) {
		switch (msg) {
		case MSG_SWITCH_VIDEO_DIRECTORY_FAILED:
			Log.print("DownloadFacade.java", 708, 30, "Dispatch callback: failed to switch video directory");
			
			if (null != mSwitchDirListener){
				mSwitchDirListener.onSwitchVideoDirectoryFailed(v.getString(null));
			}
			break;
		case MSG_SWITCH_VIDEO_DIRECTORY_SUCC:
			Log.print("DownloadFacade.java", 716, 30, "Dispatch callback: successs to switch video directory");
		
			if (null != mSwitchDirListener){
				mSwitchDirListener.onSwitchVideoDirectorySuccessed(v.getString(null));
			}
			break;
		case MSG_LOAD_RECORDS:
			Log.print("DownloadFacade.java", 808, 30, "Dispatch callback: load records.");
			
			if (null != mLoadRecordsListener) {
				mLoadRecordsListener.onRecordsLoaded();
			}
			break;

		case MSG_PLAY_ERROR:
			// getI32(-1) yields -1 when v carries no integer, so the id logged and passed on can
			// be -1.
			Log.print("DownloadFacade.java", 572, 30, "Dispatch callback: play error, vid:%d.", v.getI32(-1));
			
			if (null != mPlayListener) {
				mPlayListener.onPlayError(v.getI32(-1));
			}
			break;
		case MSG_PLAY_INFO_DATA:
			Log.print("DownloadFacade.java", 563, 30, "Dispatch callback: play info data, id:%d.", v.getI32(-1));
			
			if (null != mPlayListener) {
				// extra must carry an object for GetvinfoResult.fromRefObject to build the result
				// from before the callback.
				GetvinfoResult result = GetvinfoResult.fromRefObject(extra.getObject(null));
				
				mPlayListener.onPlayInfoData(v.getI32(-1), result);
			}
			break;
		case MSG_PLAY_INFO_ERROR:
			Log.print("DownloadFacade.java", 580, 30, "Dispatch callback: play info error, id:%d", v.getI32(-1));
			
			if (null != mPlayListener) {
				// When extra holds no integer, the error code reported to the listener is the
				// default 40000.
				mPlayListener.onPlayInfoError(v.getI32(-1), extra.getI32(40000));
			}
			break;
		case MSG_OFFLINE_ADDED:
			Log.print("DownloadFacade.java", 611, 30, "Dispatch callback: offline added, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadAdded(v.getString(null));
			}
			break;
		case MSG_OFFLINE_ERROR:
			Log.print("DownloadFacade.java", 588, 30, "Dispatch callback: offline error, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadError(v.getString(null));
			}
			break;	
		case MSG_OFFLINE_FINISH:
			Log.print("DownloadFacade.java", 597, 30, "Dispatch callback: offline finish, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadFinish(v.getString(null));
			}
			break;
		case MSG_OFFLINE_STATE_CHANGED:
			Log.print("DownloadFacade.java", 700, 30, "Dispatch callback: offline state change, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadStateChanged(v.getString(null));
			}
			break;
		// Progress is the only offline code dispatched without a log line.
		case MSG_OFFLINE_PROGRESS:
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadProgress(v.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILEDTOADD:
			Log.print("DownloadFacade.java", 619, 30, "Dispatch callback: offline failed to add, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadFailedToAdd(v.getString(null));
			}
			break;
		case MSG_OFFLINE_REMOVED:
			Log.print("DownloadFacade.java", 627, 30, "Dispatch callback: offline removed, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadRemoved(v.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILED_TO_REMOVE:
			Log.print("DownloadFacade.java", 660, 30, "Dispatch callback: offline failed to remove, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadFailedToRemove(v.getString(null));
			}
			
			break;
		case MSG_OFFLINE_STOPED:
			Log.print("DownloadFacade.java", 668, 30, "Dispatch callback: offline stoped, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadStoped(v.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILED_TO_STOP:
			Log.print("DownloadFacade.java", 676, 30, "Dispatch callback: offline failed to stop, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadFailedToStop(v.getString(null));
			}
			break;
		case MSG_OFFLINE_STARTED:
			Log.print("DownloadFacade.java", 684, 30, "Dispatch callback: offline started, id:%s", v.getString(null));
			
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadStarted(v.getString(null));
			}
			break;
		case MSG_OFFLINE_FAILED_TO_START:
			Log.print("DownloadFacade.java", 692, 30, "Dispatch callback: offline failed to start, id:%s", v.getString(null));
			if (null != mDownloadListener) {
				mDownloadListener.onDownloadFailedToStart(v.getString(null));
			}
			break;
		case MSG_OFFLINE_BATCHED_REMOVE:
			Log.print("DownloadFacade.java", 523, 30, "Dispatch callback: offline batched remove");
			if(mDownloadListener!=null) {
				// v's array becomes the first list and extra's array the second, both in index
				// order, and an unreadable entry becomes an empty string. For example, v = [a, b]
				// and extra = [b] give the lists [a, b] and [b].
				IArray arr = v.getArray(null);
				List<String> subIDs = new ArrayList<String>();
				for(int i=0; i<arr.size(); i++)
					subIDs.add(arr.getString(i, ""));
				
				arr = extra.getArray(null);
				List<String> failedIDs = new ArrayList<String>();
				for(int i=0; i<arr.size(); i++)
					failedIDs.add(arr.getString(i, ""));
				
				mDownloadListener.onDownloadBatchedRemoved(subIDs, failedIDs);
			}
			break; 
		case MSG_OFFLINE_BATCHED_START:
			Log.print("DownloadFacade.java", 644, 30, "Dispatch callback: offline batched start.");
			if(mDownloadListener!=null) {
				// Same two-array conversion as the batched remove case, delivered to the start
				// callback.
				IArray arr = v.getArray(null);
				List<String> subIDs = new ArrayList<String>();
				for(int i=0; i<arr.size(); i++)
					subIDs.add(arr.getString(i, ""));
				
				arr = extra.getArray(null);
				List<String> failedIDs = new ArrayList<String>();
				for(int i=0; i<arr.size(); i++)
					failedIDs.add(arr.getString(i, ""));
				
				mDownloadListener.onDownloadBatchedStarted(subIDs, failedIDs);
			}
			break; 
		case MSG_OFFLINE_BATCHED_STOP:
			Log.print("DownloadFacade.java", 652, 30, "Dispatch callback: offline batched stop.");
			if(mDownloadListener!=null) {
				// Same two-array conversion, delivered to the stop callback.
				IArray arr = v.getArray(null);
				List<String> subIDs = new ArrayList<String>();
				for(int i=0; i<arr.size(); i++)
					subIDs.add(arr.getString(i, ""));
				
				arr = extra.getArray(null);
				List<String> failedIDs = new ArrayList<String>();
				for(int i=0; i<arr.size(); i++)
					failedIDs.add(arr.getString(i, ""));
				
				mDownloadListener.onDownloadBatchedStopped(subIDs, failedIDs);
			}
			break; 
			
		case MSG_RECORD_DIRECTORY_SWITCHED:
			Log.print("DownloadFacade.java", 801, 30, "Dispatch callback: record directory switched.");
			if(mSwitchRecListener!=null) {
				// Same two-array conversion, but sent to the record-directory listener instead of
				// the download listener.
				IArray arr = v.getArray(null);
				List<String> subIDs = new ArrayList<String>();
				for(int i=0; i<arr.size(); i++)
					subIDs.add(arr.getString(i, ""));
				
				arr = extra.getArray(null);
				List<String> failedIDs = new ArrayList<String>();
				for(int i=0; i<arr.size(); i++)
					failedIDs.add(arr.getString(i, ""));
				
				mSwitchRecListener.onSwitchRecordDirectory(subIDs, failedIDs);
			}
			break;
		// Any code without a case above lands here and is dropped with no callback.
		default:
			break;
		}
	}




	public native int initNative(String cookie, String appID, String openID);

	@Override
	public native void deinit();
	
	@Override
	public native void clearCache();

	@Override
	public int init(String appName, String appID, String appKey,
			ArrayList<UserDataClass> userdatas) {
		// Handler() binds to the calling thread's Looper, so init must be called on a thread that
		// has one, and all callbacks later run on that thread.
		mMsgHandler = new Handler();
		int r = initNative(appName, appID, appKey);
		// Event types 2 and 4 are sent to the native side after init.
		pushEvent(2);
		pushEvent(4);
		// userdatas must not be null, because setUserData reads its size directly.
		setUserData(userdatas);
		// Returns initNative's result; the two events and the user data are pushed whatever that
		// value is.
		return r;
	}

	public native boolean hasPlayId(int vid);
	
	@Override
	public boolean currentProxySupportOfflineDownload(){
		// Always true for this facade.
		return true;
	}

	@Override
	public native void setCookie(String cookie);

	@Override
	public native void prepareMP4(int vid);

	@Override
	public native void prepareHLS(int vid);

	@Override
	public native void prepareClipMP4(int vid, int segid);

	@Override
	public native boolean addDownloadRecord(IDownloadRecord rec);

	@Override
	public native IDownloadRecord getDownloadRecord(String recID);

	@Override
	public native IDownloadRecord[] getDownloadRecords();

	public boolean hasDownloadRecord(String vid) {
        // A record counts as present whenever the native lookup returns anything non-null.
        return getDownloadRecord(vid)!=null;
	}

	@Override
	public native boolean removeDownloadRecord(String recID);

	@Override
	public boolean removeDownloadRecords(List<String> recIDs) {
		// A null or empty list returns false without calling native code. Otherwise the ids are
		// copied in order into an IArray for the native batch call. startDownloads, stopDownloads
		// and restartDownloads follow the same rule.
		IArray vidarr = IArray.create();

		if (null != recIDs && recIDs.size() > 0) {
			for (String id : recIDs)
				vidarr.pushString(id);

			return removeDownloadRecords(vidarr);
		}

		return false;
	}

	public native boolean removeDownloadRecords(IArray vids);

	@Override
	public native boolean startDownload(String recID);

	@Override
	public boolean startDownloads(List<String> recIDs) {
		IArray vidarr = IArray.create();

		if (null != recIDs && recIDs.size() > 0) {
			for (String id : recIDs)
				vidarr.pushString(id);

			return startDownloads(vidarr);
		}

		return false;
	}

	public native boolean startDownloads(IArray vids);

	@Override
	public native boolean stopDownload(String recID, boolean notifyRemote);

	@Override
	public boolean stopDownloads(List<String> recIDs, boolean notifyRemote) {
		IArray vidarr = IArray.create();

		if (null != recIDs && recIDs.size() > 0) {
			for (String id : recIDs)
				vidarr.pushString(id);

			return stopDownloads(vidarr, notifyRemote);
		}

		return false;
	}

	public native boolean stopDownloads(IArray vids, boolean notifyRemote);

	@Override
	public boolean updateDownloadPosition(String recID) {
		// Segment 0 is used when the caller gives no segment.
		return updateDownloadPosition(recID, 0);
	}

	public native boolean updateDownloadPosition(String recID, int seg);

	@Override
	public native void loadOfflineDownloads(boolean startOnLoaded);

	@Override
	public native boolean updateDownloadRecord(IDownloadRecord r);

	@Override
	public IDownloadRecord createDownloadRecord() {
		return DownloadRecord.create();
	}

	@Override
	public native String buildPlayURLMP4(int vid, boolean isMainLogicURL);

	@Override
	public native String buildCaptureImageURLMP4(int idx, boolean isMainLogicURL);

	@Override
	public native String buildPlayURLHLS(int idx);

	@Override
	public native int setNextVid(int currVid, int nextVid, String url,
			String title, boolean restart);

	@Override
	public void setUserData(List<UserDataClass> userdatas) {
		// Converts entries by type: 0 stores the value as a string, 1 parses it as an int, and any
		// other type is skipped. Example: key k, type 1, value "3" is stored as the integer 3,
		// while value "abc" with type 1 makes Integer.parseInt throw NumberFormatException.
		ITable userdata = ITable.create();
		int size = userdatas.size();
		for (int i = 0; i < size; i++) {
			UserDataClass data = userdatas.get(i);
			switch (data.getDataType()) {
			case 0: // string value
				userdata.setString(data.getDatakey(), data.getDataValue());
				break;
			case 1: // integer value
				userdata.setI32(data.getDatakey(), Integer.parseInt(data.getDataValue()));
				break;
			}
		}
		// Calls the native overload on the singleton, which is this same object because instance()
		// is the only code that constructs one.
		mInstance.setUserData(userdata);
	}

	public native void setUserData(ITable userdata);

	public native void mergeUserData(ITable userdata);

	/**
	 * setContext and setOpenApi have empty bodies here, so their arguments are discarded.
	 */
	@Override
	public void setContext(Context context) {
	}

	@Override
	public native String getVersion();

	@Override
	public void setOpenApi(String openid, String openkey, String pf, String pfkey) {

	}

	// Message processing/wrapping

	private static void pushCallerMessage(int msg, Var v, Var extra) {
		// Static so it can be called without an instance in hand; it goes through instance() and
		// posts asynchronously, so it returns before any listener runs.
		instance().pushMessage(msg, v, extra);
	}

	private void pushMessage(final int msg, final Var v, final Var extra) {
		// The three values are captured as they are and read only when run executes on the Handler
		// thread.
		mMsgHandler.post(new Runnable() {
			@Override
			public void run() {
				dispatchCallerMessage(msg, v, extra);
			}
		});
	}

	@Override
	public native void setPlayCapacity(int level);

	@Override
	public native boolean isLocalVideo(int vid);

	@Override
	public native void setVideoStorage(String name, String path);
	
	
	@Override
	public List<String> getVideoStoragesList() {
		// Returns the storage keys in the native table's iteration order, or an empty list when
		// the table is null or empty.
		ArrayList<String> list = new ArrayList<String>();

		ITable storage = getVideoStorages();
		if(null != storage && storage.size()>0) {
			ITableIterator itor = storage.iterator();
			while(!itor.end()) {
				list.add(itor.key());
				itor.moveNext();
			}	
		}
		return list;
	}
	@Override
	public native int getErrorCode(int vid);
	
	@Override
	public native String getReportID(int vid);
	
	/**
	 * vid: specified vid
	 * return：return report data
	 */
	@Override
	public native ITimecostReport getTimecostReport(int vid);
	
	/**
	 * vid: specified vid
	 * return：return report data
	 */
	@Override
	public native IQualityReport getQualityReport(int vid);
	
	@Override
	public native String getCurrentVideoStorage();

	@Override
	public HashMap<String, String> getVideoStorages_new() {
		// Keys come from the native storage table, and every value is the empty string, so only
		// the keys carry data.
		HashMap<String, String> list = new HashMap<String, String>();
		ITable storage = getVideoStorages();

		if (null != storage && storage.size() > 0) {
			ITableIterator itor = storage.iterator();

			while (!itor.end()) {
				String key = itor.key();
				list.put(key, "");

				itor.moveNext();
			}
		}
		return list;
	}

	@SuppressWarnings("deprecation")
	@Override
	public String getVideoPath() {
		// Resolves the current storage id to its directory through two native calls.
		return getVideoStorageDirectory(getCurrentVideoStorage());
	}

    @Override
    public synchronized void setDownloadListener(IDownloadListener listener) {
        mDownloadListener = listener;
    }

	@Override
	public synchronized void setAdvDownloadListener(IAdvDownloadListener listener) {
		mAdvDownloadListener = listener;
	}

    @Override
    public synchronized void setPlayListener(IPlayListener listener) {
        mPlayListener = listener;
    }

    @Override
    public native boolean addFakeVideoInfo(String vid, String title, long size);

	@Override
	public String startPlayMutliPlay(String cookie) {
		return null;
	}
	
	@Override
    public int startPlayEx_V5(int vid, String url, String cookie,String liveSecret, boolean  isUseMp4Url,boolean ecdnUser,String ecdnUserKey) {
		return startPlayEx(vid, cookie, liveSecret, isUseMp4Url);
	}
    
    public int startPlayEx_V4(int vid, String url, String cookie, String secretToken,boolean  isUseMp4Url,boolean enableEncryptBitrate) {
		// cookie becomes token and secretToken becomes encodeIdx; url and enableEncryptBitrate are
		// ignored.
		return startPlayEx(vid, cookie, secretToken, isUseMp4Url);
	}
    
    public int startPlayEx_V3(int vid, String url, String secretToken,boolean  isUseMp4Url,boolean enableEncryptBitrate) {
    	// Here url, not a cookie, is passed as token, with secretToken as encodeIdx;
    	// enableEncryptBitrate is ignored.
    	return startPlayEx(vid, url, secretToken, isUseMp4Url);
    }
    
    
    /**
     * Static bridge to the play listener through the singleton. It reads mPlayListener without
     * taking the instance lock and returns -1 when no listener is set.
     */
    private static long getCurrentPlayPosition() {
    	DownloadFacade event = DownloadFacade.instance();
    	return event.getPlayPosition();
    }
    
    /**
     * Returns 0 when no play listener is set; like the position bridge, it takes no lock.
     */
    private static long getPlayerBufferLength() {
    	DownloadFacade event = DownloadFacade.instance();
    	return event.getBufferLength();
    }
    
    private  long getBufferLength() {
    	if(mPlayListener!=null){
    		return mPlayListener.getPlayerBufferLength();
    	}else{
    		return 0L;
    	}
    }
    
    private  long getPlayPosition(){
    	if(mPlayListener!=null){
    		return mPlayListener.getCurrentPosition();
    	}else{
    		return -1L;
    	}
    }
    
    
    public native boolean initLogClient(int catch_max_size_of_already_send,long size_of_points_to_clear_sended_point);

    public native boolean initLogServer(String server);

	@Override
	public native void pushEvent(int eventtype);

	@Override
	public native IGetvinfoResult getVideoInfo(int vid);

	@Override
	public native void switchVideoStorage(String source);

	@Override
	public void switchRecordStorage(RecordSwitchHelperWrapper helper) {
		
		// Each record map must hold storage_id and record_id, which are stored via toString, so a
		// missing key throws NullPointerException. move_data must be a Boolean, or the cast throws
		// ClassCastException.
		List<Map<String, Object>> recordList = helper.getRecords();
		
		IArray param = IArray.create();
		for(int i = 0, len = recordList.size(); i < len; i++) {
			
			Map<String, Object> param_map = recordList.get(i);
			
			ITable param_element = ITable.create();
			param_element.setString("storage_id", param_map.get("storage_id").toString());
			param_element.setString("record_id", param_map.get("record_id").toString());
			param_element.setBoolean("move_data", (Boolean)param_map.get("move_data"));
			
			param.pushTable(param_element);
		}
		
		// One table per record, in list order, is passed to the native overload.
		switchRecordStorage(param);
	}
	
	public native void switchRecordStorage(IArray helper);

	@Override
	public native boolean restartDownload(String recID);
	
	
	@Override
	public boolean restartDownloads(List<String> recIDs) {
		
		IArray param = IArray.create();
		if(null != recIDs && recIDs.size() > 0) {
			for(String recID : recIDs) {
				param.pushString(recID);
			}
			return restartDownloads(param);
		}
		return false;
	}
	
	public native boolean restartDownloads(IArray param);
	
	@Override
	public native long getCurrentOffset(int vid);
	
	@Override
	public native long getTotalOffset(int vid);
	
	@Override
	public native int getVideoStorageState(String pathID);
	
	@Override
	public native String getVideoStorageDirectory(String pathID);
	
	@Override
	public native void setVideoStorageState(String pathID, int state);
	
	@Override
    public native void removeVideoStorage(String pathID);
	
	public native ITable getVideoStorages();
	
	@Override
	public native boolean convertVideoCacheMP4v1(String srcCacheDir, String vid, String targetCacheDir);

	public native int startPlay(int vid,String token,String encodeIdx);
	
	public native int startPlayEx(int vid,String token,String encodeIdx,boolean isOftenPlay);
	
	@Override
	public native void stopPlay(int vid);

	@Override
	public int getDWType() {
		// Reports 2, the value FactoryManager.DEFAULT also holds.
		return 2;//FactoryManager.NONP2P
	}

}
