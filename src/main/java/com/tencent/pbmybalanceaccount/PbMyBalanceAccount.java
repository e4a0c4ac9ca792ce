/*
 * Defines the request and response protobuf messages for a balance-account query. The request
 * carries a request header, a nested product identifier and an skey string. The response carries a
 * response header plus three unsigned 32-bit counters. Each message builds a static field map from
 * parallel arrays of wire tags, field names and defaults, kept in field-number order beside the
 * public fields they describe.
 */
package com.tencent.pbmybalanceaccount;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbpaytokenlogiccommon.PbPayTokenLogicCommon;

public final class PbMyBalanceAccount {

    private PbMyBalanceAccount() {}

    public static final class MyBalanceAccountRsp extends MessageMicro<MyBalanceAccountRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_MY_KEDIAN_FIELD_NUMBER = 2;
        public static final int UINT32_MY_REDENVELOPE_FIELD_NUMBER = 3;
        public static final int UINT32_BALANCE_STATE_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // Each tag is the field number shifted left by three, OR-ed with the wire type. 10 is
            // field 1, length-delimited (the nested head), while 16, 24 and 32 are fields 2 to 4
            // as varints, matching the *_FIELD_NUMBER constants above.
            int[] tags = {10, 16, 24, 32};
            String[] names = {"head", "uint32_my_kedian", "uint32_my_redenvelope", "uint32_balance_state"};
            Integer defaultValue = 0;
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{null, defaultValue, defaultValue, defaultValue}, MyBalanceAccountRsp.class);
        }

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field uint32_my_kedian = PBField.initUInt32(0);
        public final PBUInt32Field uint32_my_redenvelope = PBField.initUInt32(0);
        public final PBUInt32Field uint32_balance_state = PBField.initUInt32(0);
    }

    public static final class MyBalanceAccountReq extends MessageMicro<MyBalanceAccountReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int PRODUCTID_FIELD_NUMBER = 2;
        public static final int SKEY_FIELD_NUMBER = 3;
        /**
         * Defaults pair with tags and names by position: null for the two nested messages and an
         * empty string for skey. Tags 18 and 26 mark fields 2 and 3 as length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"head", "productid", "skey"}, new Object[]{null, null, ""}, MyBalanceAccountReq.class);

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public PbPayTokenLogicCommon.ProductID productid = new PbPayTokenLogicCommon.ProductID();
        public final PBStringField skey = PBField.initString("");
    }
}
