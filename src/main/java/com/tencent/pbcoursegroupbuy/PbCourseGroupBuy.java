/*
 * Declares the messages for course group buying: creating a group for a course, term and package,
 * and querying that course's group-buy settings with its open groups. Requests carry a
 * PbReqMsgHead and 64-bit ids. Responses carry a PbRspMsgHead, and the query response nests
 * GroupCourse, a repeated GroupInfoPkg list and a single GroupInfoPkg. GroupInfoPkg wraps a
 * GroupInfo together with the owner's head image string and nick name. Each class lists its
 * protobuf field numbers twice: once as *_FIELD_NUMBER constants and once inside the tags of
 * __fieldMap__, and the two must agree.
 */
package com.tencent.pbcoursegroupbuy;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Only a namespace for the nested message classes; the private constructor keeps it from being
 * instantiated.
 */
public final class PbCourseGroupBuy {
  private PbCourseGroupBuy() {}
  
  /**
   * Ids here are uint64, sent as varints under tags 16, 24 and 32 (fields 2 to 4), and default to
   * Long 0.
   */
  public static final class CreateGroupReq extends MessageMicro<CreateGroupReq> {
    public static final int COURSE_ID_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int PACKAGE_ID_FIELD_NUMBER = 4;
    public static final int TERM_ID_FIELD_NUMBER = 3;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt64Field course_id = PBField.initUInt64(0L);
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    public final PBUInt64Field package_id = PBField.initUInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "course_id", "term_id", "package_id" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, CreateGroupReq.class);
  }
  
  /**
   * group_id is field 2, so its tag is 2 << 3 | 0 = 16, and it defaults to Long 0.
   */
  public static final class CreateGroupRsp extends MessageMicro<CreateGroupRsp> {
    public static final int GROUP_ID_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt64Field group_id = PBField.initUInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "group_id" }, new Object[] { null, Long.valueOf(0L) }, CreateGroupRsp.class);
  }
  
  /**
   * Flat record of a course's group-buy settings, with no head. It holds uint32 ids, price, time
   * and count fields, a string updatetime, a uint64 publisher and a repeated uint32 gid_list.
   */
  public static final class GroupCourse extends MessageMicro<GroupCourse> {
    public static final int AID_FIELD_NUMBER = 1;
    public static final int BGTIME_FIELD_NUMBER = 5;
    public static final int CID_FIELD_NUMBER = 2;
    public static final int CREATETIME_FIELD_NUMBER = 11;
    public static final int DEL_FLAG_FIELD_NUMBER = 13;
    public static final int ENDTIME_FIELD_NUMBER = 6;
    public static final int GID_LIST_FIELD_NUMBER = 15;
    public static final int GROUP_NUM_FIELD_NUMBER = 9;
    public static final int LIMIT_HOUR_FIELD_NUMBER = 10;
    public static final int PRICE_FIELD_NUMBER = 4;
    public static final int PUBLISHER_FIELD_NUMBER = 14;
    public static final int QUOTA_FIELD_NUMBER = 7;
    public static final int SOLD_NUM_FIELD_NUMBER = 8;
    public static final int TID_FIELD_NUMBER = 3;
    public static final int UPDATETIME_FIELD_NUMBER = 12;
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field tid = PBField.initUInt32(0);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field bgtime = PBField.initUInt32(0);
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    public final PBUInt32Field quota = PBField.initUInt32(0);
    public final PBUInt32Field sold_num = PBField.initUInt32(0);
    public final PBUInt32Field group_num = PBField.initUInt32(0);
    public final PBUInt32Field limit_hour = PBField.initUInt32(0);
    public final PBUInt32Field createtime = PBField.initUInt32(0);
    public final PBStringField updatetime = PBField.initString("");
    public final PBUInt32Field del_flag = PBField.initUInt32(0);
    public final PBUInt64Field publisher = PBField.initUInt64(0L);
    public final PBRepeatField<Integer> gid_list = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    /**
     * Tags start at 8 (field 1, varint) because there is no head. updatetime is 98 = 12 << 3 | 2
     * because it is a string, while createtime at 88 and del_flag at 104 are varints. gid_list is
     * 120 = 15 << 3 | 0, so each element is written as its own varint under that tag, and its
     * Integer 0 default is the default for one element.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 98, 104, 112, 120 }, new String[] { "aid", "cid", "tid", "price", "bgtime", "endtime", "quota", "sold_num", "group_num", "limit_hour", "createtime", "updatetime", "del_flag", "publisher", "gid_list" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, GroupCourse.class);
  }
  
  /**
   * One group's record. Field numbers follow the constants, so updatetime is field 11 and endtime
   * is field 12, even though endtime comes earlier in GroupCourse.
   */
  public static final class GroupInfo extends MessageMicro<GroupInfo> {
    public static final int AID_FIELD_NUMBER = 2;
    public static final int CID_FIELD_NUMBER = 3;
    public static final int COURSETIME_FIELD_NUMBER = 7;
    public static final int CREATETIME_FIELD_NUMBER = 10;
    public static final int ENDTIME_FIELD_NUMBER = 12;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int JOIN_NUM_FIELD_NUMBER = 8;
    public static final int OWNER_FIELD_NUMBER = 13;
    public static final int PRICE_FIELD_NUMBER = 5;
    public static final int QUOTA_FIELD_NUMBER = 6;
    public static final int REMAIN_NUM_FIELD_NUMBER = 9;
    public static final int TID_FIELD_NUMBER = 4;
    public static final int UPDATETIME_FIELD_NUMBER = 11;
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBUInt32Field tid = PBField.initUInt32(0);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field quota = PBField.initUInt32(0);
    public final PBUInt32Field coursetime = PBField.initUInt32(0);
    public final PBUInt32Field join_num = PBField.initUInt32(0);
    public final PBUInt32Field remain_num = PBField.initUInt32(0);
    public final PBUInt32Field createtime = PBField.initUInt32(0);
    public final PBStringField updatetime = PBField.initString("");
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    public final PBUInt64Field owner = PBField.initUInt64(0L);
    /**
     * updatetime is tag 90 = 11 << 3 | 2, a string, between the varint tags 80 and 96. owner is
     * field 13 (tag 104), a uint64 with default Long 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 90, 96, 104 }, new String[] { "id", "aid", "cid", "tid", "price", "quota", "coursetime", "join_num", "remain_num", "createtime", "updatetime", "endtime", "owner" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Long.valueOf(0L) }, GroupInfo.class);
  }
  
  /**
   * Wraps a GroupInfo at field 1 (tag 10, length-delimited) with two strings at fields 3 and 2,
   * written by tags 26 and 18.
   */
  public static final class GroupInfoPkg extends MessageMicro<GroupInfoPkg> {
    public static final int GROUP_INFO_FIELD_NUMBER = 1;
    public static final int NICK_NAME_FIELD_NUMBER = 3;
    public static final int OWNER_HEAD_FIELD_NUMBER = 2;
    /**
     * Message-typed and not final, unlike the scalar fields. Its map default is null, while the
     * field itself starts as an empty GroupInfo.
     */
    public PbCourseGroupBuy.GroupInfo group_info = new PbCourseGroupBuy.GroupInfo();
    public final PBStringField owner_head = PBField.initString("");
    public final PBStringField nick_name = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "group_info", "owner_head", "nick_name" }, new Object[] { null, "", "" }, GroupInfoPkg.class);
  }
  
  /**
   * Same field layout and tags as CreateGroupReq: head, then course, term and package ids as
   * uint64 fields 2 to 4.
   */
  public static final class QueryGroupCourseInfoReq extends MessageMicro<QueryGroupCourseInfoReq> {
    public static final int COURSE_ID_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int PACKAGE_ID_FIELD_NUMBER = 4;
    public static final int TERM_ID_FIELD_NUMBER = 3;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt64Field course_id = PBField.initUInt64(0L);
    public final PBUInt64Field term_id = PBField.initUInt64(0L);
    public final PBUInt64Field package_id = PBField.initUInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "course_id", "term_id", "package_id" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, QueryGroupCourseInfoReq.class);
  }
  
  /**
   * Query response. It holds the course's group-buy settings, a list of groups, one single group,
   * and state and time fields. group_flag, group_state, server_time and group_course_flag are
   * uint32 varints at fields 4, 7, 8 and 9.
   */
  public static final class QueryGroupCourseInfoRsp extends MessageMicro<QueryGroupCourseInfoRsp> {
    public static final int GROUP_COURSE_FIELD_NUMBER = 2;
    public static final int GROUP_COURSE_FLAG_FIELD_NUMBER = 9;
    public static final int GROUP_FLAG_FIELD_NUMBER = 4;
    public static final int GROUP_ID_FIELD_NUMBER = 5;
    public static final int GROUP_INFO_FIELD_NUMBER = 6;
    public static final int GROUP_INFO_LIST_FIELD_NUMBER = 3;
    public static final int GROUP_STATE_FIELD_NUMBER = 7;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int SERVER_TIME_FIELD_NUMBER = 8;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public PbCourseGroupBuy.GroupCourse group_course = new PbCourseGroupBuy.GroupCourse();
    /**
     * Repeated message at field 3 (tag 26). Each GroupInfoPkg is written as its own
     * length-delimited entry, so an empty list writes nothing.
     */
    public final PBRepeatMessageField<PbCourseGroupBuy.GroupInfoPkg> group_info_list = PBField.initRepeatMessage(PbCourseGroupBuy.GroupInfoPkg.class);
    public final PBUInt32Field group_flag = PBField.initUInt32(0);
    public final PBUInt64Field group_id = PBField.initUInt64(0L);
    /**
     * Single package at field 6 (tag 50 = 6 << 3 | 2), separate from the list at field 3.
     */
    public PbCourseGroupBuy.GroupInfoPkg group_info = new PbCourseGroupBuy.GroupInfoPkg();
    public final PBUInt32Field group_state = PBField.initUInt32(0);
    public final PBUInt32Field server_time = PBField.initUInt32(0);
    public final PBUInt32Field group_course_flag = PBField.initUInt32(0);
    /**
     * Tags 10, 18, 26 and 50 are the length-delimited head, group_course, group_info_list and
     * group_info, each with a null default. 40 is group_id (field 5, uint64, default Long 0), and
     * the other varints default to Integer 0. The three arrays must keep the same order, or values
     * would be bound to the wrong field number.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40, 50, 56, 64, 72 }, new String[] { "head", "group_course", "group_info_list", "group_flag", "group_id", "group_info", "group_state", "server_time", "group_course_flag" }, new Object[] { null, null, null, Integer.valueOf(0), Long.valueOf(0L), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QueryGroupCourseInfoRsp.class);
  }
}
