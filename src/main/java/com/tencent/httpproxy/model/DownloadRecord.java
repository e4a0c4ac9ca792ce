/*
 * Holds a fixed snapshot of one download record, built from the byte arrays and numbers passed to
 * the constructor and read back through the IDownloadRecord getters.
 */
package com.tencent.httpproxy.model;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.utils.DebugLog;

public class DownloadRecord  implements IDownloadRecord {

	private String recordId;
	private String vid;
	private String format;
	private int state;
	private long   totalFileSize;
	private int errorCode;
	private int duration;
	private long currentFileSize;
	private boolean isCharge;
	private boolean isDrm;
	
	private int downloadType;
	private long playDuration;
	
	public DownloadRecord(byte[] calCulateMd5, byte[] vid, byte[] format,
			int state, long totalFileSize, int errorCode, int duration,
			long currentFileSize ,boolean isCharge ,boolean isDrm, long playDuration, int downloadType) {
		super();
		// The three byte arrays are turned into Strings once here through DebugLog.bytesToString,
		// so the getters return stored values with no further conversion.
		this.recordId = DebugLog.bytesToString(calCulateMd5);
		this.vid = DebugLog.bytesToString(vid);
		this.format = DebugLog.bytesToString(format);
		this.state = state;
		this.totalFileSize = totalFileSize;
		this.errorCode = errorCode;
		this.duration = duration;
		this.currentFileSize = currentFileSize;
		this.isCharge = isCharge;
		this.isDrm= isDrm;
		this.playDuration = playDuration;
		this.downloadType = downloadType;
	}
	
	
	
	public String getRecordId() {
		return recordId;
	}



	public String getVid() {
		return vid;
	}



	public String getFormat() {
		return format;
	}



	public int getState() {
		return state;
	}



	/**
	 * Returns the totalFileSize constructor argument, while getCurrentSize returns the separate
	 * currentFileSize argument.
	 */
	public long getFileSize() {
		return totalFileSize;
	}



	public int getErrorCode() {
		return errorCode;
	}



	public int getDuration() {
		return duration;
	}



	public long getCurrentSize() {
		return currentFileSize;
	}



	@Override
	public boolean isCharge() {
		return isCharge;
	}



	@Override
	public boolean isDrm() {
		return isDrm;
	}



	public long getPlayDuration() {
		return playDuration;
	}



	public int getDownloadType() {
		return downloadType;
	}



	@Override
	public int getAccelerateSpeed() {
		// This record type stores no speed value, so it always reports 0.
		return 0;
	}
}
