/*
 * Protobuf messages for a partner-info lookup, built on the MessageMicro runtime. The request
 * pairs a message head with a term id and a skey string. The response pairs a response head with a
 * PartnerInfo message taken from the course-general classes. The payload is typed directly in the
 * message, not carried as an opaque bytes body.
 */
package com.tencent.pbgetpartnerinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class PbGetPartnerInfo {

    public static final class GetPartnerInfoReq extends MessageMicro<GetPartnerInfoReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int SKEY_FIELD_NUMBER = 3;
        public static final int TERM_ID_FIELD_NUMBER = 2;
        /**
         * term_id is field 2, sent as a varint (2<<3|0 = 16). head and skey are length-delimited,
         * with tags 10 and 26.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new String[]{"head", "term_id", "skey"}, new Object[]{null, 0L, ""}, GetPartnerInfoReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field term_id = PBField.initUInt64(0L);
        public final PBStringField skey = PBField.initString("");
    }

    public static final class GetPartnerInfoRsp extends MessageMicro<GetPartnerInfoRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int PARTNER_INFO_FIELD_NUMBER = 2;
        /**
         * Both defaults are null because both fields are nested messages; their tags 10 and 18 are
         * fields 1 and 2, length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "partner_info"}, new Object[]{null, null}, GetPartnerInfoRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        /**
         * The field is preset to an empty PartnerInfo instead of null, so its subfields can be
         * accessed before a response is parsed.
         */
        public PbCourseGeneral.PartnerInfo partner_info = new PbCourseGeneral.PartnerInfo();
    }

    private PbGetPartnerInfo() {
    }
}
