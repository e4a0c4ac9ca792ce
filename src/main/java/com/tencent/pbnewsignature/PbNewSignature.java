/*
 * Declares the protobuf request and response for fetching a token with a temporary id and key. The
 * request sends a header and a numeric business type. The response returns the token, the id and
 * key strings, and an expiry time and a current time as unsigned 64-bit values. Static field maps
 * pair each wire tag with a field name and a default, in field-number order.
 */
package com.tencent.pbnewsignature;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbNewSignature {

    private PbNewSignature() {}

    public static final class GetNewCosSignatureRsp extends MessageMicro<GetNewCosSignatureRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int TOKEN_FIELD_NUMBER = 2;
        public static final int TMP_SECRETID_FIELD_NUMBER = 3;
        public static final int TMP_SECRETKEY_FIELD_NUMBER = 4;
        public static final int EXPIRED_TIME_FIELD_NUMBER = 5;
        public static final int CURRENT_TIME_FIELD_NUMBER = 6;
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            int[] tags = {10, 18, 26, 34, 40, 48};
            String[] names = {"head", "token", "tmp_secretid", "tmp_secretkey", "expired_time", "current_time"};
            // A boxed Long zero is the default because expired_time and current_time are
            // PBUInt64Field. Tags 40 and 48 encode them as varints in fields 5 and 6, while 18, 26
            // and 34 are the three length-delimited strings.
            Long defaultValue = 0L;
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{null, "", "", "", defaultValue, defaultValue}, GetNewCosSignatureRsp.class);
        }

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField token = PBField.initString("");
        public final PBStringField tmp_secretid = PBField.initString("");
        public final PBStringField tmp_secretkey = PBField.initString("");
        public final PBUInt64Field expired_time = PBField.initUInt64(0L);
        public final PBUInt64Field current_time = PBField.initUInt64(0L);
    }

    public static final class GetNewCosSignatureReq extends MessageMicro<GetNewCosSignatureReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int BUZ_TYPE_FIELD_NUMBER = 2;
        /**
         * Tag 16 makes buz_type field 2, a varint; its default is an Integer 0, matching the
         * 32-bit field below rather than the Long used by the response.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"head", "buz_type"}, new Object[]{null, 0}, GetNewCosSignatureReq.class);

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field buz_type = PBField.initUInt32(0);
    }
}
