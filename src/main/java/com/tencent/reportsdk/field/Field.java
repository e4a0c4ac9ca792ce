/*
 * Builds the record for a single report. Builder takes the required uin, log flag and module,
 * checks them through FieldUtil, and captures the current network state and time. It then gathers
 * custom key/value pairs. build() creates the Field and gives it a new sequence ID from
 * GUIDManager. WrapperField later reads these values and turns them into a JSON string.
 */
package com.tencent.reportsdk.field;

import androidx.annotation.NonNull;

import com.tencent.reportsdk.guid.GUIDManager;
import com.tencent.reportsdk.utils.FieldUtil;
import com.tencent.reportsdk.utils.net.NetworkState;

import java.util.LinkedHashMap;

/**
 * 每次上报的唯一信息
 *
 */
public final class Field {
    private String mUin;
    private String mNetType;
    private long mMsgTimestamp;
    private String mLogFlag;
    private String mModule;
    private String mSeqID;
    /**
     * Keeps custom keys in the order they were first put. Putting a key again replaces its value
     * but leaves its position unchanged.
     */
    private LinkedHashMap<String, ExtField> mExtFieldMap;

    public LinkedHashMap<String, ExtField> getExtFieldMap() {
        return mExtFieldMap;
    }
    public String getLogFlag() {
        return mLogFlag;
    }
    public String getModule() {
        return mModule;
    }
    public String getNetType() {
        return mNetType;
    }
    public long getMsgTimestamp() {
        return mMsgTimestamp;
    }
    public String getSeqID() {
        return mSeqID;
    }
    public String getUin() {
        return mUin;
    }
    public void setExtFieldMap(LinkedHashMap<String, ExtField> mExtFieldMap) {
        this.mExtFieldMap = mExtFieldMap;
    }
    public void setLogFlag(String mLogFlag) {
        this.mLogFlag = mLogFlag;
    }
    public void setModule(String mModule) {
        this.mModule = mModule;
    }
    public void setMsgTimestamp(long mMsgTimestamp) {
        this.mMsgTimestamp = mMsgTimestamp;
    }
    public void setNetType(String mNetType) {
        this.mNetType = mNetType;
    }
    public void setSeqID(String mSeqID) {
        this.mSeqID = mSeqID;
    }
    public void setUin(String mUin) {
        this.mUin = mUin;
    }

    /**
     * Only Builder can call this constructor. The sequence ID is taken here, so each build() call
     * gets a new ID, even from the same builder. The first call may read or create the stored
     * device ID.
     */
    private Field(Builder builder) {
        mUin = builder.mUin;
        mNetType = builder.mNetType;
        mMsgTimestamp = builder.mMsgTimestamp;
        mLogFlag = builder.mLogFlag;
        mModule = builder.mModule;
        mExtFieldMap = builder.mExtFieldMap;
        mSeqID = GUIDManager.getSeqID();
    }

    public static class RequireField {
        @NonNull
        public String uin;
        @NonNull
        public String logFlag;
        @NonNull
        public String module;
    }

    public static class Builder {
        private String mUin;
        private String mNetType;
        private long mMsgTimestamp;
        private String mLogFlag;
        private String mModule;
        private LinkedHashMap<String, ExtField> mExtFieldMap;

        /**
         * Network type and timestamp are captured when the builder is created, not in build(). A
         * builder kept for a while still reports its creation time.
         */
        public Builder(RequireField requireField) {
            checkRequireField(requireField);
            this.mUin = requireField.uin;
            this.mModule = requireField.module;
            this.mLogFlag = requireField.logFlag;
            this.mNetType = NetworkState.getNetworkState();
            this.mMsgTimestamp = System.currentTimeMillis();
            this.mExtFieldMap = new LinkedHashMap<>();
        }

        private void checkRequireField(Object object) {
            FieldUtil.checkAllFieldInit(object);
        }

        /**
         * Each put overload boxes its value in an ExtField of the matching type and returns the
         * builder for chaining. A later put with the same key replaces the earlier value, whatever
         * its type.
         */
        public Builder put(String key, int value) {
            ExtField<Integer> extField = new ExtField<>(value);
            this.mExtFieldMap.put(key, extField);
            return this;
        }

        public Builder put(String key, String value) {
            ExtField<String> extField = new ExtField<>(value);
            this.mExtFieldMap.put(key, extField);
            return this;
        }

        public Builder put(String key, long value) {
            ExtField<Long> extField = new ExtField<>(value);
            this.mExtFieldMap.put(key, extField);
            return this;
        }

        public Builder put(String key, double value) {
            ExtField<Double> extField = new ExtField<>(value);
            this.mExtFieldMap.put(key, extField);
            return this;
        }

        public Builder put(String key, boolean value) {
            ExtField<Boolean> extField = new ExtField<>(value);
            this.mExtFieldMap.put(key, extField);
            return this;
        }

        public Field build() {
            return new Field(this);
        }
    }
}
