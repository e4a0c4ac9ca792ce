/*
 * Merges the shared CommonField data and one Field into a single flat record. The Field's
 * timestamp, log flag, module, sequence ID and custom entries are turned into a JSON string held
 * as the content. Static app ID, platform, model and device ID are copied from CommonField when
 * any instance is created. The no-argument constructor and the setters let a record be filled
 * field by field. String getters return "" instead of null, and a null uin reads as "0".
 */
package com.tencent.reportsdk.field;

import android.text.TextUtils;

import com.tencent.reportsdk.log.OEDReportLog;
import com.tencent.reportsdk.utils.ObjectsUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 上报字段的包装类，定制化上报字段，修改字段类型
 *
 */
public final class WrapperField {
    private static final String TAG = "WrapperField";

    /**
     * These initializers run for both constructors, before the constructor body. The device ID
     * lookup may touch storage the first time.
     */
    private long mAppID = CommonField.getAppID();
    private int mPlatform = CommonField.getPlatform();
    private String mModel = CommonField.getModel();
    private String mDeviceID = CommonField.getDeviceID();
    private String mOS;
    private String mVer;
    private String mDeviceInfo;
    private String mUin;
    private String mNetworkType;
    private long mMsgTimestamp;
    private String mSeqID;
    /**
     * Holds one of the ReportTag constants. Records built from a Field start as UN_REPORT.
     */
    private int mTag;
    private String mContent;

    public WrapperField() {
    }

    /**
     * Compares only app ID, platform, model, device ID, OS, version, device info, uin and network
     * type. Content, timestamp, sequence ID and tag are ignored, so two reports from the same
     * device and user are equal. hashCode uses the same nine fields, which keeps the two methods
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;
        WrapperField that = (WrapperField) o;
        return (this.mAppID == that.mAppID) &&
                (this.mPlatform == that.mPlatform) &&
                ObjectsUtil.equals(this.mModel, that.mModel) &&
                ObjectsUtil.equals(this.mDeviceID, that.mDeviceID) &&
                ObjectsUtil.equals(this.mOS, that.mOS) &&
                ObjectsUtil.equals(this.mVer, that.mVer) &&
                ObjectsUtil.equals(this.mDeviceInfo, that.mDeviceInfo) &&
                ObjectsUtil.equals(this.mUin, that.mUin) &&
                ObjectsUtil.equals(this.mNetworkType, that.mNetworkType);
    }

    public long getAppID() {
        return mAppID;
    }
    public String getContent() {
        return optString(mContent);
    }
    public String getDeviceID() {
        return optString(mDeviceID);
    }
    public String getDeviceInfo() {
        return optString(mDeviceInfo);
    }
    public String getModel() {
        return optString(mModel);
    }
    public long getMsgTimestamp() {
        return mMsgTimestamp;
    }
    public String getNetworkType() {
        return optString(mNetworkType);
    }
    public String getOS() {
        return optString(mOS);
    }
    public int getPlatform() {
        return mPlatform;
    }
    public String getSeqID() {
        return optString(mSeqID);
    }
    public int getTag() {
        return mTag;
    }
    /**
     * Unlike the other string getters, a null uin reads as "0" rather than "".
     */
    public String getUin() {
        return optString(mUin, "0");
    }
    public String getVer() {
        return optString(mVer);
    }

    @Override
    public int hashCode() {
        return ObjectsUtil.hashCode(mAppID, mPlatform, mModel, mDeviceID, mOS, mVer, mDeviceInfo, mUin, mNetworkType);
    }

    public void setAppID(long appID) {
        mAppID = appID;
    }
    public void setContent(String content) {
        mContent = content;
    }
    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }
    public void setDeviceInfo(String deviceInfo) {
        mDeviceInfo = deviceInfo;
    }
    public void setModel(String model) {
        mModel = model;
    }
    public void setMsgTimestamp(long msgTimestamp) {
        mMsgTimestamp = msgTimestamp;
    }
    public void setNetworkType(String netType) {
        mNetworkType = netType;
    }
    public void setOS(String os) {
        mOS = os;
    }
    public void setPlatform(int platform) {
        mPlatform = platform;
    }
    public void setSeqID(String seqID) {
        mSeqID = seqID;
    }
    public void setTag(int tag) {
        mTag = tag;
    }
    public void setUin(String uin) {
        mUin = uin;
    }
    public void setVer(String ver) {
        mVer = ver;
    }

    /**
     * Both arguments are dereferenced directly, so both must be non-null here.
     */
    public WrapperField(CommonField commonField, Field field) {
        mOS = commonField.getOs();
        mVer = commonField.getVer();
        mDeviceInfo = commonField.getDeviceInfo();
        mUin = field.getUin();
        mNetworkType = field.getNetType();
        mMsgTimestamp = field.getMsgTimestamp();
        mSeqID = field.getSeqID();
        mTag = ReportTag.UN_REPORT;
        mContent = convert2JsonStr(field);
    }

    /**
     * Writes the four fixed keys first, then each custom entry. A custom key such as "module"
     * overwrites the fixed value, because put replaces it. Empty keys and null entries are
     * skipped. If put throws JSONException, for example on a NaN or infinite double, the error is
     * logged and "" is returned instead of partial JSON.
     */
    private String convert2JsonStr(Field field) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null field gives the empty object "{}".
            if (field == null) {
                return String.valueOf(jsonObject);
            }

            jsonObject.put("msg_timestamp", field.getMsgTimestamp());
            jsonObject.put("log_flag", field.getLogFlag());
            jsonObject.put("module", field.getModule());
            jsonObject.put("seq_id", field.getSeqID());

            LinkedHashMap<String, ExtField> extFieldMap = field.getExtFieldMap();
            if (extFieldMap == null) {
                return String.valueOf(jsonObject);
            }

            for (String key : extFieldMap.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                ExtField extField = extFieldMap.get(key);
                if (extField == null) {
                    continue;
                }

                Object object = extField.getField();
                jsonObject.put(key, object);
            }

            return String.valueOf(jsonObject);
        } catch (JSONException e) {
            OEDReportLog.e(TAG, e.getMessage());
            return "";
        }
    }

    private String optString(String value) {
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Returns value if it is non-null. Otherwise it returns defValue, or "" when defValue is also
     * null.
     */
    private String optString(String value, String defValue) {
        if (value == null) {
            if (defValue == null) {
                return "";
            } else {
                return defValue;
            }
        } else {
            return value;
        }
    }

    /**
     * This annotation is kept only in source and lists the allowed int values for the tag. It has
     * no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD,
            ElementType.LOCAL_VARIABLE})
    public @interface ReportTag {
        int UN_REPORT  = 0x00000000;
        int DELAY_REPORT = 0x00000001;
    }
}
