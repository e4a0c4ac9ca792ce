/*
 * Defines one protobuf envelope message, TimPushMessage. It holds a trace id, a business id, a
 * command number, an opaque byte payload and a sequence number, and its field map is built once in
 * a static block.
 */
package com.tencent.pbtimpushmsg;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbTimPushMsg {
    private PbTimPushMsg() {}
  
    public static final class TimPushMessage extends MessageMicro<TimPushMessage> {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBStringField trace_id = PBField.initString("");
      
      public final PBStringField biz_id = PBField.initString("");

      public final PBUInt32Field cmd = PBField.initUInt32(0);
      
      /**
       * Raw payload kept as bytes. It starts as ByteStringMicro.EMPTY rather than null, both here
       * and in the field map's default.
       */
      public final PBBytesField data = PBField.initBytes(ByteStringMicro.EMPTY);
      public final PBUInt32Field seq = PBField.initUInt32(0);
      
      static {
        // Tags 10, 18 and 34 are fields 1, 2 and 4, length-delimited, for the strings and bytes.
        // Tags 24 and 40 are fields 3 and 5 as varints.
        __fieldMap__ = MessageMicro.initFieldMap(
            new int[]{10, 18, 24, 34, 40},
            new String[]{"trace_id", "biz_id", "cmd", "data", "seq"},
            new Object[]{"", "", 0, ByteStringMicro.EMPTY, 0},
            TimPushMessage.class);
      }
  
      public TimPushMessage() {
      }

    }
}
