/*
 * Declares one message type holding a related account's 64-bit uin, a nickname string and a 32-bit
 * type; the private constructor leaves the outer class as a holder only.
 */
package com.tencent.pbrelatedaccountinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbRelatedAccountInfo {
    private PbRelatedAccountInfo() {
    }

    public static final class RelatedAccountInfo extends MessageMicro<RelatedAccountInfo> {
        public static final int UINT64_UIN_FIELD_NUMBER = 1;
        public static final int STRING_NICKNAME_FIELD_NUMBER = 2;
        public static final int UINT32_TYPE_FIELD_NUMBER = 3;
        /**
         * The three arrays line up by index as tag, field name and default value. A tag is the
         * field number shifted left three bits plus the wire type, so 8 is field 1 as a varint, 18
         * is field 2 length-delimited and 24 is field 3 as a varint; the FIELD_NUMBER constants
         * equal each tag >> 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {8, 18, 24}, new String[] {"uint64_uin", "string_nickname", "uint32_type"},
            new Object[] {0L, "", 0}, RelatedAccountInfo.class);

        /**
         * uin
         */
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

        /**
         * 昵称
         */
        public final PBStringField string_nickname = PBField.initString("");

        /**
         * 类型
         */
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    }
}
