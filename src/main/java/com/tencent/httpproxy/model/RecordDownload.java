/*
 * Exposes a download record kept as a JSON object and reads each field by key on every getter call
 * rather than copying values out. A missing key gives the org.json opt default: 0, 0L or the empty
 * string. A record that never parsed leaves the object null, so each getter's catch returns its
 * own fallback instead.
 */
package com.tencent.httpproxy.model;

import android.text.TextUtils;

import com.tencent.httpproxy.api.IDownloadRecord;

import org.json.JSONObject;

public class RecordDownload implements IDownloadRecord
{
	public static final int DOWNLOAD_TASK_STEP_START = 1;
	public static final int DOWNLOAD_TASK_STEP_RESUME = 2;
	private JSONObject mRecordJsonObj;

	public RecordDownload(String recordJsonStr)
	{
		mRecordJsonObj = null;
		// Null or empty text, or text that fails to parse, leaves mRecordJsonObj null. Getters
		// then throw a NullPointerException, catch it and return their fallback, so getState gives
		// -1 for unparsable input but 0 for valid JSON that lacks "state".
		if (!(TextUtils.isEmpty(recordJsonStr)))
			try {
				mRecordJsonObj = new JSONObject(recordJsonStr);
			}catch (Throwable e) {
				e.printStackTrace();
				mRecordJsonObj = null;
			}
	}

	public RecordDownload(JSONObject recordJsonObj)
	{
		// The object is stored as given, so later changes to it show through the getters; a null
		// argument behaves like an unparsable string.
		mRecordJsonObj = recordJsonObj;
	}
	
	public synchronized String getStorageKey(){
		try {
			return this.mRecordJsonObj.optString("storageId");
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public synchronized long getCurrentSize() {
		try {
			return this.mRecordJsonObj.optLong("progress");
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		// Returns -1 only when no object parsed; a parsed record without "progress" gives 0.
		return -1L;
	}
	
	

	@Override
	public boolean isCharge() {
		int ret = 0;
		try {
			ret = this.mRecordJsonObj.optInt("isCharge");
		}
		catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		
		// Only the value 1 counts as charged; 0, a missing key or any other number gives false.
		if (1 == ret) {
			return true;
		}
		
		return false;
	}
	



	@Override
	public int getAccelerateSpeed() {
		try {
			return this.mRecordJsonObj.optInt("accelerateSpeed");
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}


	@Override
	public boolean isDrm() {
		int ret = 0;
		try {
			ret = this.mRecordJsonObj.optInt("isDrm");
		}
		catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		
		// Only the value 1 counts as DRM; any other value or a missing key gives false.
		if (1 == ret) {
			return true;
		}
		
		return false;
	}



	public synchronized String getRecordId()
	{
		try {
			return this.mRecordJsonObj.optString("recordId");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public synchronized String getVid()
	{
		try {
			return this.mRecordJsonObj.optString("vid");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public synchronized String getFormat()
	{
		try {
			return this.mRecordJsonObj.optString("format");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public synchronized int getState()
	{
		try {
			return this.mRecordJsonObj.optInt("state");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		// -1 marks an unparsed record, while a parsed record lacking the key returns 0, so the two
		// cases can be told apart.
		return -1;
	}

	public synchronized long getFileSize()
	{
		try {
			return this.mRecordJsonObj.optLong("fileSize");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return -1L;
	}

	public synchronized int getErrorCode()
	{
		try {
			return this.mRecordJsonObj.optInt("errorCode");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public synchronized int getDuration()
	{
		try {
			return this.mRecordJsonObj.optInt("duration");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int getDownloadType() {
		// Always 0, because the JSON form carries no download type; getPlayDuration below also
		// returns 0 for the same reason.
		return 0;
	}

	@Override
	public long getPlayDuration() {
		return 0;
	}
}
