/*
 * Declares the protobuf message classes for querying a gray-on flag and for paging through a
 * homework list, all built on the MessageMicro runtime. Each nested class pairs public PB field
 * objects with a static field map whose three arrays line up by index: the wire tag, the field
 * name and the default value. A request carries a header plus uid, term and paging values, and the
 * list response returns repeated HomeWorkStu entries. Each entry nests a HomeWorkInfo and a
 * StudentWorkInfo, which in turn nests a UserInfo.
 */
package com.tencent.pbhomework;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbHomework
{
  /**
   * The private constructor keeps this outer class as a namespace for the nested message types
   * only.
   */
  private PbHomework()
  {
  }

  public static final class QueryGrayOnRsp extends MessageMicro<QueryGrayOnRsp>
  {
    /**
     * Tag 8 is field 1 with wire type 0 (varint), since a protobuf tag is field number shifted
     * left by three bits, ORed with the wire type.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "gray_on" }, new Object[] { Integer.valueOf(0) }, QueryGrayOnRsp.class);
    public final PBInt32Field gray_on = PBField.initInt32(0);
  }

  public static final class QueryGrayOnReq extends MessageMicro<QueryGrayOnReq>
  {
    /**
     * Tag 10 is field 1 with wire type 2 for the nested header, whose default is null because
     * message fields have no scalar default. Tag 16 is field 2 as a varint for uid.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uid" }, new Object[] { null, Long.valueOf(0L) }, QueryGrayOnReq.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBInt64Field uid = PBField.initInt64(0L);
  }

  public static final class GetWorkListRsp extends MessageMicro<GetWorkListRsp>
  {
    /**
     * The arrays must stay in step by index, so reordering one without the others mismatches tag,
     * name and default. Here head is 10, homework_list is 18 (field 2, length-delimited), end is
     * 24 and count is 32 (fields 3 and 4, varint).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "head", "homework_list", "end", "count" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0) }, GetWorkListRsp.class);
    public final PBInt32Field count = PBField.initInt32(0);
    public final PBInt32Field end = PBField.initInt32(0);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    /**
     * Each list element is encoded as its own length-delimited HomeWorkStu under tag 18, so the
     * list can repeat that tag any number of times, including zero.
     */
    public final PBRepeatMessageField<PbHomework.HomeWorkStu> homework_list = PBField.initRepeatMessage(HomeWorkStu.class);
  }

  public static final class HomeWorkStu extends MessageMicro<HomeWorkStu>
  {
    /**
     * Both fields are nested messages, so both use wire type 2 (tags 10 and 18) with null
     * defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "homework_info", "homework_student_info" }, new Object[] { null, null }, HomeWorkStu.class);
    public PbHomework.HomeWorkInfo homework_info = new PbHomework.HomeWorkInfo();
    public PbHomework.StudentWorkInfo homework_student_info = new PbHomework.StudentWorkInfo();
  }

  public static final class StudentWorkInfo extends MessageMicro<StudentWorkInfo>
  {
    /**
     * Field numbers run 1 to 10 in the order the names are listed. For example, finished_time is
     * field 5 as a string: (5<<3)|2 = 42. redo_status is field 6 as an int: (6<<3)|0 = 48.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 48, 58, 66, 72, 80 }, new String[] { "user", "status", "review_status", "score", "finished_time", "redo_status", "redo_time", "review_content", "review_count", "new_review" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0) }, StudentWorkInfo.class);
    public final PBInt32Field score = PBField.initInt32(0);
    public final PBInt32Field status = PBField.initInt32(0);
    public final PBInt32Field review_status = PBField.initInt32(0);
    public final PBStringField finished_time = PBField.initString("");
    public final PBInt32Field redo_status = PBField.initInt32(0);
    public final PBStringField redo_time = PBField.initString("");
    public final PBInt32Field new_review = PBField.initInt32(0);
    public final PBStringField review_content = PBField.initString("");
    public final PBInt32Field review_count = PBField.initInt32(0);
    /**
     * The nested user message is field 1, tag 10, which is why its default in the map is null.
     */
    public UserInfo user = new UserInfo();
  }

  public static final class UserInfo extends MessageMicro<UserInfo>
  {
    /**
     * student_id is an unsigned 64-bit varint at tag 8, so its default is boxed as a Long. The two
     * string fields take tags 18 and 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "student_id", "student_name", "student_avatar" }, new Object[] { Long.valueOf(0L), "", "" }, UserInfo.class);
    public final PBUInt64Field student_id = PBField.initUInt64(0L);
    public final PBStringField student_avatar = PBField.initString("");
    public final PBStringField student_name = PBField.initString("");
  }

  public static final class HomeWorkInfo extends MessageMicro<HomeWorkInfo>
  {
    /**
     * Every field here is a string with wire type 2, except status, which is field 7 as a varint:
     * (7<<3)|0 = 56.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 56, 66 }, new String[] { "homework_id", "title", "sub_title", "content", "start_time", "end_time", "status", "publish_time" }, new Object[] { "", "", "", "", "", "", Integer.valueOf(0), "" }, HomeWorkInfo.class);
    public final PBStringField content = PBField.initString("");
    public final PBStringField end_time = PBField.initString("");
    public final PBStringField homework_id = PBField.initString("");
    public final PBStringField publish_time = PBField.initString("");
    public final PBInt32Field status = PBField.initInt32(0);
    public final PBStringField start_time = PBField.initString("");
    public final PBStringField sub_title = PBField.initString("");
    public final PBStringField title = PBField.initString("");
  }

  public static final class GetWorkListReq extends MessageMicro<GetWorkListReq>
  {
    /**
     * term_id is field 3 as a varint, (3<<3)|0 = 24. a2_ticket is field 6 as a string, (6<<3)|2 =
     * 50. The Long defaults line up with the two 64-bit fields, uid and term_id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 50, 56 }, new String[] { "head", "uid", "term_id", "page", "size", "a2_ticket", "uid_type" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, GetWorkListReq.class);
    public final PBStringField a2_ticket = PBField.initString("");
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBInt32Field page = PBField.initInt32(0);
    public final PBInt32Field size = PBField.initInt32(0);
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBInt32Field uid_type = PBField.initInt32(0);
  }
}
