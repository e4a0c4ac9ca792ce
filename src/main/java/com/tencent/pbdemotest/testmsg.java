/*
 * Test protobuf message with an unsigned 64-bit id (tag 8: field 1, varint) and a string info (tag
 * 18: field 2, length-delimited), defaulting to 0L and an empty string.
 */
package com.tencent.pbdemotest;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class testmsg
{
    private testmsg() {}

    public static final class Test extends MessageMicro<Test>
    {
        public static final int MSGID_FIELD_NUMBER = 1;

        public static final int MSGINFO_FIELD_NUMBER = 2;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "msgId", "msgInfo" }, new Object[] { Long.valueOf(0L), "" }, Test.class);

        public final PBUInt64Field msgId = PBField.initUInt64(0L);

        public final PBStringField msgInfo = PBField.initString("");
    }
}
