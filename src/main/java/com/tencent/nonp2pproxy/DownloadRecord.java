package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.api.IDownloadRecord;

/**
 * A download record of the non-P2P proxy: the facade creates it empty, the caller fills it in and hands it to
 * addDownloadRecord, and the native side reads and updates its fields. Its id is "vid.format".
 */
public class DownloadRecord implements IDownloadRecord {
    private String recordId;
    private String vid;
    private String format;
    private int state;
    private long fileSize;
    private int errorCode;
    private int duration;
    private long currentSize;
    private boolean charge;
    private boolean drm;
    private long playDuration;
    private int downloadType;
    private int accelerateSpeed;

    public static DownloadRecord create() {
        return new DownloadRecord();
    }

    /** The record id of a video in a format; null when either is missing. */
    public static String makeId(String vid, String format) {
        if (vid == null || format == null) {
            return null;
        }
        return vid + "." + format;
    }

    @Override
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String getVid() {
        return vid;
    }

    /** Sets the video and, when the format is known, the record id. */
    public void setVid(String vid) {
        this.vid = vid;
        updateId();
    }

    @Override
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
        updateId();
    }

    private void updateId() {
        String id = makeId(vid, format);
        if (id != null) {
            recordId = id;
        }
    }

    @Override
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    @Override
    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    @Override
    public boolean isDrm() {
        return drm;
    }

    public void setDrm(boolean drm) {
        this.drm = drm;
    }

    @Override
    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    @Override
    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    @Override
    public int getAccelerateSpeed() {
        return accelerateSpeed;
    }

    public void setAccelerateSpeed(int accelerateSpeed) {
        this.accelerateSpeed = accelerateSpeed;
    }
}
