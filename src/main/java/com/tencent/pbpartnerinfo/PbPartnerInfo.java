/*
 * Declares one protobuf message, PartnerInfo, with four unsigned integer fields and one string
 * field, each exposed as a public field whose wire tag is built from its field-number constant.
 */
package com.tencent.pbpartnerinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbPartnerInfo
{
  private PbPartnerInfo() {}

  public static final class PartnerInfo
    extends MessageMicro<PartnerInfo>
  {
    public static final int ACT_URL_FIELD_NUMBER = 5;
    public static final int NEED_COUNT_FIELD_NUMBER = 3;
    public static final int PLAN_FLAG_FIELD_NUMBER = 1;
    public static final int SCAN_COUNT_FIELD_NUMBER = 2;
    public static final int SHARE_FLAG_FIELD_NUMBER = 4;
    /**
     * Each tag is the matching *_FIELD_NUMBER constant times eight plus the wire type: act_url is
     * 5*8+2=42 and share_flag is 4*8+0=32. Change a constant and its tag together.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 }, new String[] { "plan_flag", "scan_count", "need_count", "share_flag", "act_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, PartnerInfo.class);
    public final PBStringField act_url = PBField.initString("");
    public final PBUInt32Field need_count = PBField.initUInt32(0);
    public final PBUInt32Field plan_flag = PBField.initUInt32(0);
    public final PBUInt32Field scan_count = PBField.initUInt32(0);
    public final PBUInt32Field share_flag = PBField.initUInt32(0);
  }
}
