/*
 * Holds a related account's id, nickname and type, copied out of its protobuf message into a
 * Serializable object with a fixed serialVersionUID.
 */
package com.tencent.edu.module.coursedetail.data;

import com.tencent.pbrelatedaccountinfo.PbRelatedAccountInfo;

import java.io.Serializable;

public class RelativeAccountInfo implements Serializable {
    private static final long serialVersionUID = 1;
    private long mUin;
    private String mNickName;
    private int mType;

    public long getUin() {
        return mUin;
    }

    public String getNickName() {
        return mNickName;
    }

    public int getType() {
        return mType;
    }

    /**
     * Returns null for a null message; otherwise it copies the three protobuf fields through their
     * get() accessors.
     */
    public static RelativeAccountInfo parseRelatedAccountInfo(PbRelatedAccountInfo.RelatedAccountInfo accountInfoPb) {
        if (accountInfoPb != null) {
            RelativeAccountInfo accountInfo = new RelativeAccountInfo();
            accountInfo.mUin = accountInfoPb.uint64_uin.get();
            accountInfo.mNickName = accountInfoPb.string_nickname.get();
            accountInfo.mType = accountInfoPb.uint32_type.get();
            return accountInfo;
        } else {
            return null;
        }

    }

}
