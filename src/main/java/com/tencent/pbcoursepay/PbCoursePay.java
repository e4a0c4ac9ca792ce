/*
 * Declares the protobuf messages for a course payment exchange. Two payment requests share one
 * eight-field layout of product, discount, report, source, adtag, extension and order-report data.
 * A third request is keyed by course_id and skey. Each request puts a pbmsghead.PbReqMsgHead at
 * field 1, and each response puts a PbRspMsgHead at field 1 and returns its results in string
 * fields such as json and desc. Both payment requests embed PayExtMsg, so a change to PayExtMsg
 * changes both.
 */
package com.tencent.pbcoursepay;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbpaytokenlogiccommon.PbPayTokenLogicCommon;

public final class PbCoursePay
{
  private PbCoursePay() {}

  /**
   * Request message with eight fields, numbered 1 to 8; the field numbers appear both as the
   * constants below and inside the wire tags of __fieldMap__.
   */
  public static final class GetPayTokenForAppReq
    extends MessageMicro<GetPayTokenForAppReq>
  {
    public static final int ADTAG_FIELD_NUMBER = 6;
    public static final int DISCOUNTINFO_FIELD_NUMBER = 3;
    public static final int EXT_MSG_FIELD_NUMBER = 7;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int ORDER_REPORT_FIELD_NUMBER = 8;
    public static final int PRODUCTID_FIELD_NUMBER = 2;
    public static final int REPORT_FIELD_NUMBER = 4;
    public static final int SOURCE_FIELD_NUMBER = 5;
    /**
     * The tag, name and default arrays line up by position. Each tag is the field number shifted
     * left three bits, OR-ed with the wire type: head gives 10 = 1<<3|2 (length-delimited) and
     * source gives 40 = 5<<3|0 (varint). Embedded messages default to null, while source defaults
     * to 0 and adtag to "", the same values used in the field initializers below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 50, 58, 66 }, new String[] { "head", "productid", "discountinfo", "report", "source", "adtag", "ext_msg", "order_report" }, new Object[] { null, null, null, null, Integer.valueOf(0), "", null, null }, GetPayTokenForAppReq.class);
    public final PBStringField adtag = PBField.initString("");
    /**
     * Embedded message fields are built eagerly, so on a fresh request they are empty messages
     * rather than null.
     */
    public PbPayTokenLogicCommon.DiscountInfo discountinfo = new PbPayTokenLogicCommon.DiscountInfo();
    public PbCoursePay.PayExtMsg ext_msg = new PbCoursePay.PayExtMsg();
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public PbPayTokenLogicCommon.OrderReport order_report = new PbPayTokenLogicCommon.OrderReport();
    public PbPayTokenLogicCommon.ProductID productid = new PbPayTokenLogicCommon.ProductID();
    public PbPayTokenLogicCommon.Report report = new PbPayTokenLogicCommon.Report();
    /**
     * Enum field stored as a varint (tag 40), starting at 0.
     */
    public final PBEnumField source = PBField.initEnum(0);
  }
  
  public static final class GetPayTokenForAppRsp
    extends MessageMicro<GetPayTokenForAppRsp>
  {
    public static final int DESC_FIELD_NUMBER = 3;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int JSON_FIELD_NUMBER = 2;
    /**
     * desc is field 3, so its tag is 26 = 3<<3|2; json at 18 and desc are both strings that
     * default to "".
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "json", "desc" }, new Object[] { null, "", "" }, GetPayTokenForAppRsp.class);
    public final PBStringField desc = PBField.initString("");
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField json = PBField.initString("");
  }
  
  public static final class GetUserApplyInfoReq
    extends MessageMicro<GetUserApplyInfoReq>
  {
    public static final int COURSE_ID_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int SKEY_FIELD_NUMBER = 3;
    /**
     * course_id is a varint field: 16 = 2<<3|0, compared with 18 for a string at the same field
     * number. skey is a string at 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "head", "course_id", "skey" }, new Object[] { null, Integer.valueOf(0), "" }, GetUserApplyInfoReq.class);
    /**
     * Unsigned 32-bit value starting at 0; the default Integer 0 in the map above matches it.
     */
    public final PBUInt32Field course_id = PBField.initUInt32(0);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField skey = PBField.initString("");
  }
  
  public static final class GetUserApplyInfoRsp
    extends MessageMicro<GetUserApplyInfoRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int JSON_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "json" }, new Object[] { null, "" }, GetUserApplyInfoRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField json = PBField.initString("");
  }
  
  public static final class PayExtMsg
    extends MessageMicro<PayExtMsg>
  {
    public static final int UINT64_ADDRESSID_FIELD_NUMBER = 1;
    /**
     * Single varint field: 8 = 1<<3|0. The default is written as Long 0L to match the 64-bit field
     * below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint64_addressid" }, new Object[] { Long.valueOf(0L) }, PayExtMsg.class);
    public final PBUInt64Field uint64_addressid = PBField.initUInt64(0L);
  }
  
  public static final class PayWithBalanceReq
    extends MessageMicro<PayWithBalanceReq>
  {
    public static final int ADTAG_FIELD_NUMBER = 6;
    public static final int DISCOUNTINFO_FIELD_NUMBER = 3;
    public static final int EXT_MSG_FIELD_NUMBER = 7;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int ORDER_REPORT_FIELD_NUMBER = 8;
    public static final int PRODUCTID_FIELD_NUMBER = 2;
    public static final int REPORT_FIELD_NUMBER = 4;
    public static final int SOURCE_FIELD_NUMBER = 5;
    /**
     * Same numbers, tags, names and defaults as GetPayTokenForAppReq; when one layout is edited,
     * compare it with the other.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 50, 58, 66 }, new String[] { "head", "productid", "discountinfo", "report", "source", "adtag", "ext_msg", "order_report" }, new Object[] { null, null, null, null, Integer.valueOf(0), "", null, null }, PayWithBalanceReq.class);
    public final PBStringField adtag = PBField.initString("");
    public PbPayTokenLogicCommon.DiscountInfo discountinfo = new PbPayTokenLogicCommon.DiscountInfo();
    public PbCoursePay.PayExtMsg ext_msg = new PbCoursePay.PayExtMsg();
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public PbPayTokenLogicCommon.OrderReport order_report = new PbPayTokenLogicCommon.OrderReport();
    public PbPayTokenLogicCommon.ProductID productid = new PbPayTokenLogicCommon.ProductID();
    public PbPayTokenLogicCommon.Report report = new PbPayTokenLogicCommon.Report();
    public final PBEnumField source = PBField.initEnum(0);
  }
  
  public static final class PayWithBalanceRsp
    extends MessageMicro<PayWithBalanceRsp>
  {
    /**
     * Unlike GetPayTokenForAppRsp, where desc is field 3, here desc is field 2, so its tag is 18
     * rather than 26.
     */
    public static final int DESC_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * Two length-delimited fields, head with tag 10 and desc with tag 18; head's default is null
     * because it is a message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "desc" }, new Object[] { null, "" }, PayWithBalanceRsp.class);
    public final PBStringField desc = PBField.initString("");
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
  }
}
