/*
 * Declares three protobuf messages on the MessageMicro runtime: a SIM card record, plus a request
 * and a response that each embed that record beside a head type from pbmsghead. Each message class
 * builds one static field map when the class loads. The map comes from three parallel arrays whose
 * i-th entries give one field's wire tag, Java field name and default value.
 */
package com.tencent.pbsimcardparam;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class Pbsimcardparam {

    /**
     * Private, so the outer class only groups the message types and cannot be instantiated from
     * outside.
     */
    private Pbsimcardparam() {
    }

    public static final class SimCardInfo extends MessageMicro<SimCardInfo> {
        public static final int ISFREEFLOW_FIELD_NUMBER = 4;
        public static final int STRING_IMSI_FIELD_NUMBER = 2;
        public static final int STRING_PHONE_NUM_FIELD_NUMBER = 1;
        public static final int UINT32_CARD_TYPE_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field isfreeflow = PBField.initUInt32(0);
        public final PBStringField string_imsi = PBField.initString("");
        public final PBUInt32Field uint32_card_type = PBField.initUInt32(0);
        public final PBStringField string_phone_num = PBField.initString("");

        static {
            // Wire tags are (field number << 3) | wire type.
            int[] fieldTags = new int[]{10, 18, 24, 32};
            // Each name is spelled exactly like a field above and pairs by index with fieldTags,
            // e.g. 24 is 3 << 3 | 0, a varint for uint32_card_type; the arrays run in tag order,
            // not declaration order.
            String[] fieldNames = new String[]{"string_phone_num", "string_imsi", "uint32_card_type", "isfreeflow"};
            // Integer 0 is the default for both uint32 fields, empty strings for the two string
            // fields.
            Object[] defaults = new Object[]{"", "", Integer.valueOf(0), Integer.valueOf(0)};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, SimCardInfo.class);
        }
    }

    public static final class SimCardParamRsp extends MessageMicro<SimCardParamRsp> {
        public static final int CARD_INFO_FIELD_NUMBER = 3;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int STRING_PHONE_ID_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public SimCardInfo card_info = new SimCardInfo();
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField string_phone_id = PBField.initString("");

        static {
            int[] fieldTags = new int[]{10, 18, 26};
            String[] fieldNames = new String[]{"head", "string_phone_id", "card_info"};
            // Nested messages take null here even though the fields start as empty instances; tag
            // 26 is 3 << 3 | 2, the length-delimited form carrying card_info.
            Object[] defaults = new Object[]{null, "", null};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, SimCardParamRsp.class);
        }
    }

    public static final class SimCardParamReq extends MessageMicro<SimCardParamReq> {
        public static final int CARD_INFO_FIELD_NUMBER = 5;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int STRING_PHONE_GUID_FIELD_NUMBER = 4;
        public static final int STRING_PHONE_ID_FIELD_NUMBER = 3;
        public static final int UINT32_SET_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        public SimCardInfo card_info = new SimCardInfo();
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_phone_guid = PBField.initString("");
        public final PBStringField string_phone_id = PBField.initString("");
        public final PBUInt32Field uint32_set = PBField.initUInt32(0);

        static {
            // uint32_set is a varint at 2 << 3 | 0 = 16; card_info is at 5 << 3 | 2 = 42, matching
            // CARD_INFO_FIELD_NUMBER.
            int[] fieldTags = new int[]{10, 16, 26, 34, 42};
            String[] fieldNames = new String[]{"head", "uint32_set", "string_phone_id", "string_phone_guid", "card_info"};
            Object[] defaults = new Object[]{null, Integer.valueOf(0), "", "", null};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, SimCardParamReq.class);
        }
    }
}
