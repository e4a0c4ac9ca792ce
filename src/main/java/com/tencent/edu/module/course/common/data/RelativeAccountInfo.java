/*
 * Holds a related account's uin, nickname and type, copied from the protobuf RelatedAccountInfo
 * message; the object is Serializable and its fields are only set through the static parser.
 */
package com.tencent.edu.module.course.common.data;

import com.tencent.pbrelatedaccountinfo.PbRelatedAccountInfo;

import java.io.Serializable;

/**
 * 关联的帐号信息
 */
public class RelativeAccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Returns null for a null message; otherwise reads each protobuf field's current value into a
     * new instance.
     */
    public static RelativeAccountInfo parseRelatedAccountInfo(PbRelatedAccountInfo.RelatedAccountInfo pbRaInfo) {
        if (pbRaInfo != null) {
            RelativeAccountInfo raInfo = new RelativeAccountInfo();
            raInfo.mUin = pbRaInfo.uint64_uin.get();
            raInfo.mNickName = pbRaInfo.string_nickname.get();
            raInfo.mType = pbRaInfo.uint32_type.get();
            return raInfo;
        }
        return null;
    }

    public String getNickName() {
        return mNickName;
    }

    public int getType() {
        return mType;
    }

    public long getUin() {
        return mUin;
    }

    private long mUin;
    private String mNickName;
    private int mType;
}
