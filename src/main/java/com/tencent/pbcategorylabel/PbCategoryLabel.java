/*
 * Models a category-label lookup. GetCategoryLabelReq sends a header and three uint32 selectors,
 * and GetCategoryLabelRsp returns a header and a repeated list of CategoryLabelInfo. Each
 * CategoryLabelInfo pairs a label string with a repeated list of CategoryLabelTagsInfo, which
 * holds a tag name and four uint32 values. Data thus nests three levels deep, from response to
 * label to tag. Each level is its own MessageMicro class with its own static field map.
 */
package com.tencent.pbcategorylabel;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCategoryLabel
{
  private PbCategoryLabel() {}
  
  public static final class CategoryLabelTagsInfo
    extends MessageMicro<CategoryLabelTagsInfo>
  {
    /**
     * Only tags_name is length-delimited, on tag 10. The other four are varints on tags 16, 24, 32
     * and 40, which are field numbers 2 to 5 with wire type 0, and each defaults to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40 }, new String[] { "tags_name", "id", "order", "type", "explicit" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, CategoryLabelTagsInfo.class);
    public static final int EXPLICIT_FIELD_NUMBER = 5;
    public static final int ID_FIELD_NUMBER = 2;
    public static final int ORDER_FIELD_NUMBER = 3;
    public static final int TAGS_NAME_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 4;
    public final PBUInt32Field explicit = PBField.initUInt32(0);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field order = PBField.initUInt32(0);
    public final PBStringField tags_name = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
  
  public static final class CategoryLabelInfo
    extends MessageMicro<CategoryLabelInfo>
  {
    /**
     * tags_info uses tag 18 = 2<<3|2 because repeated nested messages are length-delimited. Like a
     * nested header, it takes null as its default instead of a scalar value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "label", "tags_info" }, new Object[] { "", null }, CategoryLabelInfo.class);
    public static final int LABEL_FIELD_NUMBER = 1;
    public static final int TAGS_INFO_FIELD_NUMBER = 2;
    public final PBStringField label = PBField.initString("");
    public final PBRepeatMessageField<CategoryLabelTagsInfo> tags_info = PBField.initRepeatMessage(CategoryLabelTagsInfo.class);
  }
  
  public static final class GetCategoryLabelReq
    extends MessageMicro<GetCategoryLabelReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * Varint tags 16, 24 and 32 give uint32_mt, uint32_st and uint32_tt the field numbers 2, 3 and
     * 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "uint32_mt", "uint32_st", "uint32_tt" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetCategoryLabelReq.class);
    public static final int UINT32_MT_FIELD_NUMBER = 2;
    public static final int UINT32_ST_FIELD_NUMBER = 3;
    public static final int UINT32_TT_FIELD_NUMBER = 4;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field uint32_mt = PBField.initUInt32(0);
    public final PBUInt32Field uint32_st = PBField.initUInt32(0);
    public final PBUInt32Field uint32_tt = PBField.initUInt32(0);
  }
  
  public static final class GetCategoryLabelRsp
    extends MessageMicro<GetCategoryLabelRsp>
  {
    /**
     * Both entries are length-delimited (tags 10 and 18), and both defaults are null because both
     * are message-typed: one is the header and the other is the repeated label list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "label_info" }, new Object[] { null, null }, GetCategoryLabelRsp.class);
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int LABEL_INFO_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBRepeatMessageField<CategoryLabelInfo> label_info = PBField.initRepeatMessage(CategoryLabelInfo.class);
  }
}
