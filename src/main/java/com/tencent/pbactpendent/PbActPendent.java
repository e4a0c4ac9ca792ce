/*
 * Defines the request and response messages for fetching an activity pendant. Each class registers
 * its fields once in a static field map, and that map's parallel arrays of wire tags, names and
 * defaults must stay in the same order.
 */
package com.tencent.pbactpendent;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbActPendent
{
  private PbActPendent() {}
  
  public static final class GetActPendentInfoReq
    extends MessageMicro<GetActPendentInfoReq>
  {
    public static final int AID_FIELD_NUMBER = 5;
    public static final int CID_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int PAGE_FIELD_NUMBER = 4;
    public static final int PLAT_FIELD_NUMBER = 3;
    /**
     * Each tag is the field number shifted left three bits, ORed with the wire type. So head is
     * 1<<3|2 = 10, page is 4<<3|2 = 34 and aid is 5<<3|0 = 40. Each name must match a public field
     * below. The nested head gets null as its default, while scalars get 0 or the empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 40 }, new String[] { "head", "cid", "plat", "page", "aid" }, new Object[] { null, Integer.valueOf(0), "", "", Integer.valueOf(0) }, GetActPendentInfoReq.class);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    /**
     * Unlike the scalar fields, head is not final, so a caller may replace the whole PbReqMsgHead
     * object.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField page = PBField.initString("");
    public final PBStringField plat = PBField.initString("");
  }
  
  public static final class GetActPendentInfoRsp
    extends MessageMicro<GetActPendentInfoRsp>
  {
    public static final int ACT_URL_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int IMG_TYPE_FIELD_NUMBER = 4;
    public static final int IMG_URL_FIELD_NUMBER = 3;
    public static final int REPORT_ID_FIELD_NUMBER = 5;
    /**
     * act_url and img_url are strings on tags 18 and 26. img_type and report_id are varints on
     * tags 32 and 40.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40 }, new String[] { "head", "act_url", "img_url", "img_type", "report_id" }, new Object[] { null, "", "", Integer.valueOf(0), Integer.valueOf(0) }, GetActPendentInfoRsp.class);
    public final PBStringField act_url = PBField.initString("");
    public final PBUInt32Field img_type = PBField.initUInt32(0);
    public final PBStringField img_url = PBField.initString("");
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field report_id = PBField.initUInt32(0);
  }
}
