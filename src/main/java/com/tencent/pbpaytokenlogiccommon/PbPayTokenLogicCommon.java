/*
 * Declares protobuf message types for payment records: discounts, orders, order reports, product
 * ids and details, reports, tokens, transfer results and users. Each type is a MessageMicro
 * subclass with a parallel-array field map and typed public fields. ProductInfo is the only
 * message that nests another, holding a ProductID. Each *_FIELD_NUMBER constant equals its field's
 * tag shifted right by three bits.
 */
package com.tencent.pbpaytokenlogiccommon;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbPayTokenLogicCommon
{
  public static final int CODE_ONE = 1;
  public static final int CODE_THREE = 3;
  public static final int CODE_TWO = 2;
  public static final int CODE_ZERO = 0;

  /**
   * The private constructor keeps the outer class from being instantiated, so it only holds
   * constants and nested types.
   */
  private PbPayTokenLogicCommon() {}
  
  public static final class DiscountInfo
    extends MessageMicro<DiscountInfo>
  {
    public static final int COU_ID_FIELD_NUMBER = 1;
    public static final int DISCOUNT_ID_FIELD_NUMBER = 2;
    public static final int REDENVELOPE_PRICE_FIELD_NUMBER = 3;
    /**
     * cou_id is field 1, length-delimited (tag 10), and the two uint64 fields use varint tags 16
     * and 24. Their defaults are Long because PBUInt64Field holds long values.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "cou_id", "discount_id", "redenvelope_price" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L) }, DiscountInfo.class);
    public final PBStringField cou_id = PBField.initString("");
    /**
     * Unsigned 64-bit values are stored in a signed long, so values at or above 2^63 read as
     * negative.
     */
    public final PBUInt64Field discount_id = PBField.initUInt64(0L);
    public final PBUInt64Field redenvelope_price = PBField.initUInt64(0L);
  }
  
  public static final class MidasOrderInfo
    extends MessageMicro<MidasOrderInfo>
  {
    public static final int AMT_FIELD_NUMBER = 3;
    public static final int CHANNEL_FIELD_NUMBER = 6;
    public static final int CHANNEL_ORDERID_FIELD_NUMBER = 7;
    public static final int OUT_TRADE_NO_FIELD_NUMBER = 4;
    public static final int PRODUCT_ID_FIELD_NUMBER = 2;
    public static final int TRANSACTION_ID_FIELD_NUMBER = 5;
    public static final int TS_FIELD_NUMBER = 8;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * The string fields use wire type 2 (product_id is 2*8+2=18 and channel_orderid is 7*8+2=58),
     * and the uint64 fields use type 0 (uid 8, amt 24, ts 64). Each name must sit at the same
     * index as its tag and default, and each tag's field number must match the constant above.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 50, 58, 64 }, new String[] { "uid", "product_id", "amt", "out_trade_no", "transaction_id", "channel", "channel_orderid", "ts" }, new Object[] { Long.valueOf(0L), "", Long.valueOf(0L), "", "", "", "", Long.valueOf(0L) }, MidasOrderInfo.class);
    public final PBUInt64Field amt = PBField.initUInt64(0L);
    public final PBStringField channel = PBField.initString("");
    public final PBStringField channel_orderid = PBField.initString("");
    public final PBStringField out_trade_no = PBField.initString("");
    public final PBStringField product_id = PBField.initString("");
    public final PBStringField transaction_id = PBField.initString("");
    public final PBUInt64Field ts = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  public static final class OrderReport
    extends MessageMicro<OrderReport>
  {
    public static final int ENTRANCE_FIELD_NUMBER = 2;
    public static final int OS_FIELD_NUMBER = 1;
    public static final int SCENES_FIELD_NUMBER = 3;
    public static final int SUB_SCENES_FIELD_NUMBER = 4;
    /**
     * All four fields are uint32 varints, so every default is Integer 0, and tags 8, 16, 24 and 32
     * are field numbers 1 to 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "os", "entrance", "scenes", "sub_scenes" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, OrderReport.class);
    public final PBUInt32Field entrance = PBField.initUInt32(0);
    public final PBUInt32Field os = PBField.initUInt32(0);
    public final PBUInt32Field scenes = PBField.initUInt32(0);
    public final PBUInt32Field sub_scenes = PBField.initUInt32(0);
  }
  
  public static final class ProductID
    extends MessageMicro<ProductID>
  {
    /**
     * These constants are the bare field numbers; each tag in the map below is the number times
     * eight plus two, because every field is a string.
     */
    public static final int FID_FIELD_NUMBER = 1;
    public static final int SID_FIELD_NUMBER = 2;
    public static final int TID_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 4;
    /**
     * All four ids are strings, so every tag ends in wire type 2: 10, 18, 26 and 34 for fields 1
     * to 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "fid", "sid", "tid", "type" }, new Object[] { "", "", "", "" }, ProductID.class);
    public final PBStringField fid = PBField.initString("");
    public final PBStringField sid = PBField.initString("");
    public final PBStringField tid = PBField.initString("");
    public final PBStringField type = PBField.initString("");
  }
  
  public static final class ProductInfo
    extends MessageMicro<ProductInfo>
  {
    public static final int BUSINESSID_FIELD_NUMBER = 6;
    public static final int BUSINESSNAME_FIELD_NUMBER = 7;
    public static final int DESC_FIELD_NUMBER = 3;
    public static final int GOODSURL_FIELD_NUMBER = 5;
    public static final int PRICE_FIELD_NUMBER = 4;
    public static final int PRODUCTID_FIELD_NUMBER = 1;
    public static final int TITLE_FIELD_NUMBER = 2;
    /**
     * productid is field 1 at tag 10 and holds the nested ProductID message, so its default is
     * null. price is the only numeric field, a uint64 varint at tag 32 (4*8+0) with a Long
     * default, and the other five fields are strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42, 50, 58 }, new String[] { "productid", "title", "desc", "price", "goodsurl", "businessid", "businessname" }, new Object[] { null, "", "", Long.valueOf(0L), "", "", "" }, ProductInfo.class);
    public final PBStringField businessid = PBField.initString("");
    public final PBStringField businessname = PBField.initString("");
    public final PBStringField desc = PBField.initString("");
    public final PBStringField goodsurl = PBField.initString("");
    public final PBUInt64Field price = PBField.initUInt64(0L);
    /**
     * This field is not final, unlike the scalar fields, so a different ProductID instance can be
     * assigned to it.
     */
    public PbPayTokenLogicCommon.ProductID productid = new PbPayTokenLogicCommon.ProductID();
    public final PBStringField title = PBField.initString("");
  }
  
  public static final class Report
    extends MessageMicro<Report>
  {
    public static final int EXT_FIELD_NUMBER = 4;
    public static final int FROM_FIELD_NUMBER = 2;
    public static final int PAGELOCATION_FIELD_NUMBER = 3;
    public static final int PLATFORM_FIELD_NUMBER = 1;
    /**
     * platform is a uint32 varint at tag 8, while from, pagelocation and ext are strings at tags
     * 18, 26 and 34.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "platform", "from", "pagelocation", "ext" }, new Object[] { Integer.valueOf(0), "", "", "" }, Report.class);
    public final PBStringField ext = PBField.initString("");
    public final PBStringField from = PBField.initString("");
    public final PBStringField pagelocation = PBField.initString("");
    public final PBUInt32Field platform = PBField.initUInt32(0);
  }
  
  public static final class TokenInfo
    extends MessageMicro<TokenInfo>
  {
    public static final int IS_SANDBOX_FIELD_NUMBER = 7;
    public static final int PF_FIELD_NUMBER = 1;
    public static final int PRICE_FIELD_NUMBER = 2;
    public static final int TOKEN_ID_FIELD_NUMBER = 4;
    public static final int TRANSACTION_ID_FIELD_NUMBER = 5;
    public static final int TS_FIELD_NUMBER = 3;
    public static final int URL_PARAMS_FIELD_NUMBER = 6;
    /**
     * The numeric widths are mixed here: price is uint64 with a Long default, while ts and
     * is_sandbox are uint32 with Integer defaults. Tags 16, 24 and 56 are varints (fields 2, 3 and
     * 7), and the other tags end in wire type 2 for strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 42, 50, 56 }, new String[] { "pf", "price", "ts", "token_id", "transaction_id", "url_params", "is_sandbox" }, new Object[] { "", Long.valueOf(0L), Integer.valueOf(0), "", "", "", Integer.valueOf(0) }, TokenInfo.class);
    public final PBUInt32Field is_sandbox = PBField.initUInt32(0);
    public final PBStringField pf = PBField.initString("");
    public final PBUInt64Field price = PBField.initUInt64(0L);
    public final PBStringField token_id = PBField.initString("");
    public final PBStringField transaction_id = PBField.initString("");
    /**
     * ts is uint32 here, but MidasOrderInfo.ts is uint64, so a value read from that field is a
     * long and needs a cast to fit this int field.
     */
    public final PBUInt32Field ts = PBField.initUInt32(0);
    public final PBStringField url_params = PBField.initString("");
  }
  
  public static final class TransferResult
    extends MessageMicro<TransferResult>
  {
    public static final int BILLNO_FIELD_NUMBER = 2;
    public static final int PAYER_BALANCE_FIELD_NUMBER = 3;
    public static final int RECEIVER_BALANCE_FIELD_NUMBER = 4;
    public static final int RET_FIELD_NUMBER = 1;
    /**
     * ret is a uint64 varint at tag 8 rather than a signed int, so its default is Long 0, and
     * billno is the only string field, at tag 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "ret", "billno", "payer_balance", "receiver_balance" }, new Object[] { Long.valueOf(0L), "", Long.valueOf(0L), Long.valueOf(0L) }, TransferResult.class);
    public final PBStringField billno = PBField.initString("");
    public final PBUInt64Field payer_balance = PBField.initUInt64(0L);
    public final PBUInt64Field receiver_balance = PBField.initUInt64(0L);
    public final PBUInt64Field ret = PBField.initUInt64(0L);
  }
  
  public static final class UserInfo
    extends MessageMicro<UserInfo>
  {
    public static final int GUEST_ID_FIELD_NUMBER = 3;
    public static final int SESSION_KEY_FIELD_NUMBER = 4;
    public static final int UID_FIELD_NUMBER = 1;
    public static final int UID_TYPE_FIELD_NUMBER = 2;
    /**
     * uid is uint64 with a Long default and uid_type is uint32 with an Integer default, at varint
     * tags 8 and 16. guest_id and session_key are strings at tags 26 and 34.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "uid", "uid_type", "guest_id", "session_key" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "" }, UserInfo.class);
    public final PBStringField guest_id = PBField.initString("");
    public final PBStringField session_key = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field uid_type = PBField.initUInt32(0);
  }
}
