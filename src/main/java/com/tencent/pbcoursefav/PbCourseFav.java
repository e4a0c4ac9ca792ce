/*
 * Declares request and response messages for marking a course as a favourite and for deleting
 * several favourites at once. Each request carries a PbReqMsgHead; each response carries only a
 * PbRspMsgHead. Every class exposes *_FIELD_NUMBER constants that must agree with the tags in its
 * __fieldMap__.
 */
package com.tencent.pbcoursefav;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseFav {
  private PbCourseFav() {}
  
  /**
   * Batch delete: a repeated list of course ids plus a clear_flag.
   */
  public static final class BatchDelMyFavCourseListReq extends MessageMicro<BatchDelMyFavCourseListReq> {
    public static final int CID_LIST_FIELD_NUMBER = 2;
    public static final int CLEAR_FLAG_FIELD_NUMBER = 3;
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBRepeatField<String> cid_list = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBUInt32Field clear_flag = PBField.initUInt32(0);
    /**
     * cid_list has tag 18 (field 2, length-delimited), and each string element is written under
     * its own tag. Its default entry "" is the default for one element, not for the list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "head", "cid_list", "clear_flag" }, new Object[] { null, "", Integer.valueOf(0) }, BatchDelMyFavCourseListReq.class);
  }
  
  public static final class BatchDelMyFavCourseListRsp extends MessageMicro<BatchDelMyFavCourseListRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, BatchDelMyFavCourseListRsp.class);
  }
  
  public static final class SetCourseFavReq extends MessageMicro<SetCourseFavReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 3;
    /**
     * Field numbers do not follow declaration order alone: is_fav is 2 and course_id is 3. The map
     * encodes this as tags 16 (2 << 3 | 0, varint) and 26 (3 << 3 | 2, string).
     */
    public static final int UINT32_IS_FAV_FIELD_NUMBER = 2;
    public static final int UINT32_TYPE_FIELD_NUMBER = 4;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field uint32_is_fav = PBField.initUInt32(0);
    public final PBStringField string_course_id = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    /**
     * uint32_type is field 4, so its varint tag is 4 << 3 = 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32 }, new String[] { "head", "uint32_is_fav", "string_course_id", "uint32_type" }, new Object[] { null, Integer.valueOf(0), "", Integer.valueOf(0) }, SetCourseFavReq.class);
  }
  
  public static final class SetCourseFavRsp extends MessageMicro<SetCourseFavRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    /**
     * Only field 1, the response head, whose default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, SetCourseFavRsp.class);
  }
}
