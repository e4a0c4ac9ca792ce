/*
 * Declares the protobuf request and response messages for fetching hot search words, on the
 * MessageMicro runtime. The request carries a header, paging values (page and count) and scalar
 * values such as platform, visitor_id and scene_id. The response returns paging totals, an end
 * flag, a test_id and a repeated list of the nested Words message. The public FIELD_NUMBER
 * constants give each field's protobuf number, and each static field map encodes those numbers as
 * wire tags paired by index with names and defaults.
 */
package com.tencent.pbhotsearch;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbhotsearch
{
  private pbhotsearch()
  {
  }

  public static final class GetHotWordsResp extends MessageMicro<GetHotWordsResp>
  {
    /**
     * The constants are sorted by name, not by number. The field map lists fields by number, from
     * head (1) to hts (6).
     */
    public static final int END_FLAG_FIELD_NUMBER = 3;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int HTS_FIELD_NUMBER = 6;
    public static final int TEST_ID_FIELD_NUMBER = 5;
    public static final int TOTAL_NUM_FIELD_NUMBER = 4;
    public static final int TOTAL_PAGE_FIELD_NUMBER = 2;
    /**
     * test_id is a 64-bit unsigned field, so its default is boxed as a Long while the other
     * scalars use Integer. hts is field 6, length-delimited, so its tag is (6<<3)|2 = 50 and its
     * default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 50 }, new String[] { "head", "total_page", "end_flag", "total_num", "test_id", "hts" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), null }, GetHotWordsResp.class);
    public final PBUInt32Field end_flag = PBField.initUInt32(0);
    /**
     * Each hot word arrives as its own length-delimited Words message under tag 50. Order in the
     * list follows the order on the wire.
     */
    public final PBRepeatMessageField<pbhotsearch.GetHotWordsResp.Words> hts = PBField.initRepeatMessage(Words.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt64Field test_id = PBField.initUInt64(0L);
    public final PBUInt32Field total_num = PBField.initUInt32(0);
    public final PBUInt32Field total_page = PBField.initUInt32(0);

    /**
     * The Words message is nested inside the response class and is used only as the element type
     * of hts.
     */
    public static final class Words extends MessageMicro<Words>
    {
      public static final int DESC_FIELD_NUMBER = 3;
      public static final int ID_FIELD_NUMBER = 1;
      public static final int INDEX_FIELD_NUMBER = 5;
      public static final int MT_FIELD_NUMBER = 6;
      public static final int NAME_FIELD_NUMBER = 2;
      public static final int ST_FIELD_NUMBER = 7;
      public static final int TT_FIELD_NUMBER = 8;
      public static final int TYPE_FIELD_NUMBER = 4;
      /**
       * id, index, mt, st and tt are varints, and name, desc and type are strings. For example,
       * type is field 4 as a string: (4<<3)|2 = 34. index is field 5 as a varint: (5<<3)|0 = 40.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 56, 64 }, new String[] { "id", "name", "desc", "type", "index", "mt", "st", "tt" }, new Object[] { Integer.valueOf(0), "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, Words.class);
      public final PBStringField desc = PBField.initString("");
      public final PBUInt32Field id = PBField.initUInt32(0);
      public final PBUInt32Field index = PBField.initUInt32(0);
      public final PBUInt32Field mt = PBField.initUInt32(0);
      public final PBStringField name = PBField.initString("");
      public final PBUInt32Field st = PBField.initUInt32(0);
      public final PBUInt32Field tt = PBField.initUInt32(0);
      public final PBStringField type = PBField.initString("");
    }
  }

  public static final class GetHotWordsReq extends MessageMicro<GetHotWordsReq>
  {
    public static final int COUNT_FIELD_NUMBER = 3;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int MT_FIELD_NUMBER = 6;
    public static final int PAGE_FIELD_NUMBER = 2;
    public static final int PLATFORM_FIELD_NUMBER = 4;
    public static final int SCENE_ID_FIELD_NUMBER = 9;
    public static final int ST_FIELD_NUMBER = 7;
    public static final int TT_FIELD_NUMBER = 8;
    public static final int VISITOR_ID_FIELD_NUMBER = 5;
    /**
     * visitor_id is the only string, so it alone among the scalars uses wire type 2: (5<<3)|2 =
     * 42. scene_id is field 9 as a varint: (9<<3)|0 = 72. The defaults array holds "" at index 4
     * to match visitor_id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 48, 56, 64, 72 }, new String[] { "head", "page", "count", "platform", "visitor_id", "mt", "st", "tt", "scene_id" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetHotWordsReq.class);
    public final PBUInt32Field count = PBField.initUInt32(0);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field mt = PBField.initUInt32(0);
    public final PBUInt32Field page = PBField.initUInt32(0);
    public final PBUInt32Field platform = PBField.initUInt32(0);
    public final PBUInt32Field scene_id = PBField.initUInt32(0);
    public final PBUInt32Field st = PBField.initUInt32(0);
    public final PBUInt32Field tt = PBField.initUInt32(0);
    public final PBStringField visitor_id = PBField.initString("");
  }
}
