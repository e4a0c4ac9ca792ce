/*
 * Holds the parameters of one download: video id, format and charge flag are set at construction,
 * while the optional global id, DRM flag, record type and extra info default to empty, false,
 * normal and empty.
 */
package com.tencent.httpproxy.api;

public class DownloadParam {
    private String vid;
    private String format;
    private String globalId = "";
    private boolean isCharge;
    private boolean isDrm = false;
    /**
     * The record type is stored as a private int, 1 for normal and 2 for preparation, and
     * getRecordType returns that int rather than the enum.
     */
    private static final int RECORD_TYPE_NORMAL = 1;
    private static final int RECORD_TYPE_PREPARATION = 2;
    private int mRecordType = RECORD_TYPE_NORMAL;
    private String mExtInfo = "";

    public DownloadParam(String vid, String format, boolean isCharge) {
        this.vid = vid;
        this.format = format;
        this.isCharge = isCharge;
    }

    /**
     *
     * @return the globalId returns "" by default
     */
    public String getGlobalId() {
        return globalId;
    }

    /**
     * @param globalId the globalId to set
     */
    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public boolean isDrm() {
        return isDrm;
    }

    public void setDrm(boolean isDrm) {
        this.isDrm = isDrm;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Charge has no setter, so it stays as given to the constructor.
     */
    public boolean isCharge() {
        return isCharge;
    }

    public enum RecordType {
        RECORD_TYPE_ENUM_NORMAL,
        RECORD_TYPE_ENUM_PREPARATION,
    }

    public void setRecordType(RecordType type) {
        // Passing null makes the switch on the enum throw NullPointerException, and the stored
        // type stays unchanged.
        switch (type) {
            case RECORD_TYPE_ENUM_NORMAL:
                mRecordType = RECORD_TYPE_NORMAL;
                break;

            case RECORD_TYPE_ENUM_PREPARATION:
                mRecordType = RECORD_TYPE_PREPARATION;
                break;
        }
    }

    public int getRecordType() {
        return mRecordType;
    }

    public void setExtInfo(String str) {
        mExtInfo = str;
    }

    public String getExtInfo() {
        return mExtInfo;
    }
}
