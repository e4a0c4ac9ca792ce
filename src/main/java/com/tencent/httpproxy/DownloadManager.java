/*
 * Implements the download-manager interface, mostly by forwarding each call to the auto facade
 * taken from FacadeFactory at construction. Record IDs and record-switch helpers come from the
 * factory itself. Pausing and resuming downloads on 3G, and app background and foreground changes,
 * are sent as facade events 11, 12, 13 and 14. The vid-based helpers are built on a linear scan of
 * the facade's current record array in queryDownload. removeDownload, stopDownload(vid, format)
 * and startDownload(param) resolve a record through that scan, then act by record ID.
 * startDownload(param) first creates and adds a record when none matches.
 */
package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;

import java.util.HashMap;
import java.util.List;

public class DownloadManager implements IDownloadManager {

	/**
	 * Fetched once here, so every delegating method talks to the same facade for the life of this
	 * object.
	 */
	private IDownloadFacade mAutoFacade = null;
	public DownloadManager() {
		mAutoFacade = FacadeFactory.getAutoFacade();
	}
	@Override
	public boolean addDownloadRecord(IDownloadRecord rec) {
		return mAutoFacade.addDownloadRecord(rec);
	}

	@Override
	public boolean addFakeVideoInfo(String strVid, String strFt, long nSize) {
		 return mAutoFacade.addFakeVideoInfo(strVid, strFt, nSize);
	}

	@Override
	public boolean convertVideoCacheMP4v1(String srcFilePath,
			String dstFilePath, String vid) {
		return mAutoFacade.convertVideoCacheMP4v1(srcFilePath, dstFilePath, vid);
	}

	@Override
	public IDownloadRecord createDownloadRecord() {
		return mAutoFacade.createDownloadRecord();
	}

	@Override
	public IRecordSwitchHelper createRecordSwitchHelper(int eRecordSwitchType) {
		return FacadeFactory.createRecordSwitchHelper(eRecordSwitchType);
	}

	@Override
	public IDownloadRecord getDownloadRecord(String strRecordID) {
		return mAutoFacade.getDownloadRecord(strRecordID);
	}

	@Override
	public IDownloadRecord[] getDownloadRecords() {
		return mAutoFacade.getDownloadRecords();
	}

	@Override
	public String getVideoPath() {
		return mAutoFacade.getVideoPath();
	}

	@Override
	public String getVideoStorageDirectory(String dirName) {
		return mAutoFacade.getVideoStorageDirectory(dirName);
	}

	@Override
	public int getVideoStorageState(String dirName) {
		return mAutoFacade.getVideoStorageState(dirName);
	}

	@Override
	public HashMap<String, String> getVideoStorages() {
		// The map comes from the facade's _new variant of the storage query.
		return mAutoFacade.getVideoStorages_new();
	}

	@Override
	public List<String> getVideoStoragesList() {
		return mAutoFacade.getVideoStoragesList();
	}

	@Override
	public void loadOfflineDownloads(boolean loadCache) {
		mAutoFacade.loadOfflineDownloads(loadCache);
	}

	@Override
	public String makeDownloadRecordId(int downloadType, String vid, String defn) {
		return FacadeFactory.makeDownloadRecordId(downloadType, vid, defn);
	}

	@Override
	public synchronized void pauseDownloadOn3G() {
		// Event 11 pauses downloads on 3G, and event 12 resumes them.
		mAutoFacade.pushEvent(11);
	}

	@Override
	public boolean removeDownloadRecord(String strRecordID) {
		return mAutoFacade.removeDownloadRecord(strRecordID);
	}

	@Override
	public boolean removeDownloadRecords(List<String> vecRecordID) {
		return mAutoFacade.removeDownloadRecords(vecRecordID);
	}

	@Override
	public void removeVideoStorage(String dirName) {
		mAutoFacade.removeVideoStorage(dirName);
	}

	@Override
	public boolean restartDownload(String strRecordID) {
		return mAutoFacade.restartDownload(strRecordID);
	}

	@Override
	public boolean restartDownloads(List<String> vecRecordID) {
		return mAutoFacade.restartDownloads(vecRecordID);
	}

	@Override
	public synchronized void resumeDownloadOn3G() {
		mAutoFacade.pushEvent(12);
	}

	@Override
	public void setDownloadListener(IDownloadListener downloadListener) {
		mAutoFacade.setDownloadListener(downloadListener);
	}

	@Override
	public void setLoadRecordsListener(
			ILoadRecordsListener loadRecordsListener) {
		mAutoFacade.setLoadRecordsListener(loadRecordsListener);
	}

	@Override
	public void setSwitchRecordDirectoryListener(
			ISwitchRecordDirectoryListener switchRecordDirectoryListener) {
		mAutoFacade.setSwitchRecordDirectoryListener(switchRecordDirectoryListener);
	}

	@Override
	public void setSwitchVideoDirectoryListener(
			ISwitchVideoDirectoryListener switchVideoDirectoryListener) {
		mAutoFacade.setSwitchVideoDirectoryListener(switchVideoDirectoryListener);
	}

	@Override
	public void setVideoStorage(String name, String path) {
		mAutoFacade.setVideoStorage(name, path);
	}

	@Override
	public void setVideoStorageState(String name, int state) {
		mAutoFacade.setVideoStorageState(name, state);
	}

	@Override
	public boolean startDownload(String strRecordID) {
		return mAutoFacade.startDownload(strRecordID);
	}

	@Override
	public boolean startDownloads(List<String> vecRecordID) {
		return mAutoFacade.startDownloads(vecRecordID);
	}

	@Override
	public boolean stopDownload(String strRecordID, boolean bWaitStop) {
		return mAutoFacade.stopDownload(strRecordID, bWaitStop);
	}

	@Override
	public boolean stopDownloads(List<String> vecRecordID, boolean bWaitStop) {
		return mAutoFacade.stopDownloads(vecRecordID, bWaitStop);
	}

	@Override
	public void switchVideoStorage(String name) {
		mAutoFacade.switchVideoStorage(name);
	}

	@Override
	public boolean updateDownloadPosition(String strRecordID) {
		return mAutoFacade.updateDownloadPosition(strRecordID);
	}

	@Override
	public boolean updateDownloadRecord(IDownloadRecord rec) {
		return mAutoFacade.updateDownloadRecord(rec);
	}


	@Override
	public void setCookie(String cookie) {
		mAutoFacade.setCookie(cookie);
	}

	@Override
	public void appToBack() {
		// The background notification is facade event 13, as ComponentManager sends it.
		mAutoFacade.pushEvent(13);
	}

	@Override
	public void appToFront() {
		// The foreground notification is facade event 14, as ComponentManager sends it.
		mAutoFacade.pushEvent(14);
	}

	@Override
	public void startUpdateRecordByIndex(int index) {
		// The array is fetched fresh on each call, so the index refers to the facade's order at
		// that moment.
		IDownloadRecord[] records = getDownloadRecords();
		// A null array, a negative or out-of-range index, or a null slot does nothing; for
		// example, with 3 records, index 3 is ignored.
		if (records != null && index >= 0 && index < records.length && records[index] != null) {
			updateDownloadRecord(records[index]);
		}
	}

	@Override
	public IDownloadRecord queryDownload(String vid, String format) {
		// The scan returns the first match in array order, and a null format matches any format.
		// For example, with records (v1, sd) and (v1, hd), the query (v1, null) returns the sd
		// record, while (v1, "hd") returns the second.
		IDownloadRecord[] records = getDownloadRecords();
		// A null vid never matches, so it returns null without scanning.
		if (records == null || vid == null) {
			return null;
		}
		for (IDownloadRecord record : records) {
			if (record != null && vid.equals(record.getVid())
					&& (format == null || format.equals(record.getFormat()))) {
				return record;
			}
		}
		return null;
	}

	@Override
	public boolean removeDownload(String vid, String format) {
		IDownloadRecord record = queryDownload(vid, format);
		// Returns false if no record matches or the facade refuses the removal; with a null
		// format, only the first match is removed.
		return record != null && removeDownloadRecord(record.getRecordId());
	}

	@Override
	public void setUserData(java.util.Map<String, Object> userData) {
		// A null map still calls the facade, with an empty list.
		java.util.List<com.tencent.httpproxy.api.UserDataClass> list =
				new java.util.ArrayList<com.tencent.httpproxy.api.UserDataClass>();
		if (userData != null) {
			for (java.util.Map.Entry<String, Object> entry : userData.entrySet()) {
				Object value = entry.getValue();
				// Numbers go as type 1, everything else as text (type 0).
				list.add(new com.tencent.httpproxy.api.UserDataClass(value instanceof Number ? 1 : 0,
						entry.getKey(), String.valueOf(value)));
			}
		}
		mAutoFacade.setUserData(list);
	}

	@Override
	public void deinit() {
		mAutoFacade.deinit();
	}

	@Override
	public String getCurrentVersion() {
		return FacadeFactory.getCurrentVersion();
	}

	@Override
	public boolean startDownload(com.tencent.httpproxy.api.DownloadParam param) {
		// A null param returns false before any record is looked up or created.
		if (param == null) {
			return false;
		}
		// An existing record with the same vid and format is reused rather than duplicated.
		IDownloadRecord record = queryDownload(param.getVid(), param.getFormat());
		if (record == null) {
			IDownloadRecord created = createDownloadRecord();
			// Only a non-P2P record can be filled in here; the other proxies make their records themselves.
			if (created instanceof com.tencent.nonp2pproxy.DownloadRecord) {
				com.tencent.nonp2pproxy.DownloadRecord newRecord = (com.tencent.nonp2pproxy.DownloadRecord) created;
				newRecord.setVid(param.getVid());
				newRecord.setFormat(param.getFormat());
				newRecord.setCharge(param.isCharge());
				newRecord.setDrm(param.isDrm());
				// The new record is used only if the facade accepts it; otherwise record stays
				// null and the method returns false.
				if (addDownloadRecord(newRecord)) {
					record = newRecord;
				}
			}
		}
		// Starting goes through the record-ID overload, so a reused record and a new one take the
		// same path.
		return record != null && startDownload(record.getRecordId());
	}

	@Override
	public boolean stopDownload(String vid, String format) {
		IDownloadRecord record = queryDownload(vid, format);
		// Stops without waiting for the download to finish, because bWaitStop is false.
		return record != null && stopDownload(record.getRecordId(), false);
	}
}
