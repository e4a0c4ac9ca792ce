/*
 * Defines protobuf messages for a paged, type-filtered list of browsing records. The request
 * carries a resource type, page number, page size and two more uint32 options. The response holds
 * repeated UserBrowserRecord entries plus a boolean end flag. Each UserBrowserRecord pairs an enum
 * res_type with three nested records (course, video, article), and its constructor creates all
 * three, so none is null on a fresh instance. The leaf records are flat string and uint32 fields
 * defaulting to "" and 0, each registered with MessageMicro through a static field map of parallel
 * tag, name and default arrays.
 */
package com.tencent.pbrecentlyhaveseenlist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbRecentlyHaveSeenList {
  /**
   * These plain int constants run from 0 to 4. The res_type enum fields below start at 0, which
   * equals RECORD_TYPE_0.
   */
  public static final int RECORD_TYPE_0 = 0;
  public static final int RECORD_TYPE_1 = 1;
  public static final int RECORD_TYPE_2 = 2;
  public static final int RECORD_TYPE_3 = 3;
  public static final int RECORD_TYPE_4 = 4;

  /**
   * The outer class is never instantiated; it only groups the nested message types.
   */
  private PbRecentlyHaveSeenList() {}

  public static final class ArticleBrowserRecord extends MessageMicro<ArticleBrowserRecord> {
    /**
     * The Java fields are declared in alphabetical order, but the wire order is fixed only by the
     * field-map arrays in the static block.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField author_name = PBField.initString("");
    public final PBStringField res_content = PBField.initString("");
    public final PBStringField res_id = PBField.initString("");
    public final PBStringField res_name = PBField.initString("");
    public final PBStringField res_picurl = PBField.initString("");
    public final PBStringField res_title = PBField.initString("");
    public final PBStringField res_url = PBField.initString("");

    static
    {
      // Every field here is a string, so all seven tags use wire type 2 and step by 8. For
      // example, 10 = 1 << 3 | 2 for res_id and 58 = 7 << 3 | 2 for res_content.
      int[] arrayOfInt = new int[7];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      String[] arrayOfString = new String[7];
      arrayOfString[0] = "res_id";
      arrayOfString[1] = "res_name";
      arrayOfString[2] = "res_url";
      arrayOfString[3] = "author_name";
      arrayOfString[4] = "res_title";
      arrayOfString[5] = "res_picurl";
      arrayOfString[6] = "res_content";
      Object[] arrayOfObject = new Object[7];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      arrayOfObject[6] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ArticleBrowserRecord.class);
    }
  }

  public static final class CourseBrowserRecord extends MessageMicro<CourseBrowserRecord> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field apply_num = PBField.initUInt32(0);
    public final PBUInt32Field cid = PBField.initUInt32(0);
    public final PBStringField course_name = PBField.initString("");
    public final PBUInt32Field course_price = PBField.initUInt32(0);
    public final PBStringField cover_url = PBField.initString("");
    public final PBUInt32Field pay_status = PBField.initUInt32(0);
    public final PBUInt32Field recent_term_id = PBField.initUInt32(0);
    public final PBUInt32Field study_progress = PBField.initUInt32(0);

    static
    {
      // Tags mix wire types. 8 is field 1 varint (cid), 18 and 26 are fields 2 and 3
      // length-delimited (course_name, cover_url), and 32 to 64 are fields 4 to 8 varint. Changing
      // a field's type changes its low three bits too; a string at field 4 would need tag 34, not
      // 32.
      int[] arrayOfInt = new int[8];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      String[] arrayOfString = new String[8];
      arrayOfString[0] = "cid";
      arrayOfString[1] = "course_name";
      arrayOfString[2] = "cover_url";
      arrayOfString[3] = "pay_status";
      arrayOfString[4] = "apply_num";
      arrayOfString[5] = "study_progress";
      arrayOfString[6] = "course_price";
      arrayOfString[7] = "recent_term_id";
      Object[] arrayOfObject = new Object[8];
      // The defaults match each field's initialiser: Integer 0 for uint32 fields and "" for
      // strings.
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Integer.valueOf(0);
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, CourseBrowserRecord.class);
    }
  }

  public static final class GetUserBrowserRecordListReq extends MessageMicro<GetUserBrowserRecordListReq> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field need_study_progress = PBField.initUInt32(0);
    public final PBUInt32Field page_num = PBField.initUInt32(0);
    public final PBUInt32Field page_size = PBField.initUInt32(0);
    public final PBUInt32Field platform_type = PBField.initUInt32(0);
    /**
     * The enum starts at 0, the same value as RECORD_TYPE_0.
     */
    public final PBEnumField res_type = PBField.initEnum(0);

    static
    {
      // All five request fields are varints at fields 1 to 5, giving tags 8, 16, 24, 32 and 40.
      // Nothing here checks page_num or page_size, so whatever the caller sets is encoded as
      // given.
      int[] arrayOfInt = new int[5];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "res_type";
      arrayOfString[1] = "page_num";
      arrayOfString[2] = "page_size";
      arrayOfString[3] = "need_study_progress";
      arrayOfString[4] = "platform_type";
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetUserBrowserRecordListReq.class);
    }
  }

  public static final class GetUserBrowserRecordListRsp extends MessageMicro<GetUserBrowserRecordListRsp> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBoolField end_flag = PBField.initBool(false);
    /**
     * Each UserBrowserRecord is encoded as a length-delimited entry under tag 10 (field 1). The
     * list object is created in the constructor rather than inline.
     */
    public final PBRepeatMessageField<PbRecentlyHaveSeenList.UserBrowserRecord> list;

    static
    {
      // Tag 10 is list (field 1, length-delimited) and tag 16 is end_flag (field 2, varint).
      // end_flag's default, Boolean false, matches its initialiser.
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "list";
      arrayOfString[1] = "end_flag";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Boolean.valueOf(false);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, GetUserBrowserRecordListRsp.class);
    }

    public GetUserBrowserRecordListRsp()
    {
      this.list = PBField.initRepeatMessage(PbRecentlyHaveSeenList.UserBrowserRecord.class);
    }
  }

  public static final class UserBrowserRecord extends MessageMicro<UserBrowserRecord> {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbRecentlyHaveSeenList.ArticleBrowserRecord article_broswer_record;
    public PbRecentlyHaveSeenList.CourseBrowserRecord course_broswer_record;
    /**
     * Enum varint at field 1 (tag 8), defaulting to 0.
     */
    public final PBEnumField res_type = PBField.initEnum(0);
    public PbRecentlyHaveSeenList.VideoBrowserRecord video_broswer_record;

    static
    {
      // Tag 8 is the res_type varint, and tags 18, 26 and 34 are fields 2 to 4, the three nested
      // records, each length-delimited.
      int[] arrayOfInt = new int[4];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "res_type";
      arrayOfString[1] = "course_broswer_record";
      arrayOfString[2] = "video_broswer_record";
      arrayOfString[3] = "article_broswer_record";
      Object[] arrayOfObject = new Object[4];
      // The three nested records get null defaults in the map because the constructor creates each
      // one.
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = null;
      arrayOfObject[2] = null;
      arrayOfObject[3] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, UserBrowserRecord.class);
    }

    /**
     * All three nested records are created whatever res_type holds, so a reader can call getters
     * on any of them without a null check.
     */
    public UserBrowserRecord()
    {
      this.course_broswer_record = new PbRecentlyHaveSeenList.CourseBrowserRecord();
      this.video_broswer_record = new PbRecentlyHaveSeenList.VideoBrowserRecord();
      this.article_broswer_record = new PbRecentlyHaveSeenList.ArticleBrowserRecord();
    }
  }

  public static final class VideoBrowserRecord extends MessageMicro<VideoBrowserRecord> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField author = PBField.initString("");
    public final PBStringField dynamic_url = PBField.initString("");
    public final PBStringField id = PBField.initString("");
    public final PBUInt32Field study_progress = PBField.initUInt32(0);
    public final PBStringField static_url = PBField.initString("");
    public final PBStringField title = PBField.initString("");
    public final PBStringField video_url = PBField.initString("");
    public final PBUInt32Field work_res_length = PBField.initUInt32(0);
    public final PBUInt32Field work_res_num = PBField.initUInt32(0);

    static
    {
      // Fields 1 to 4 are strings (tags 10 to 34). The next tag, 50, is field 6 (6 << 3 | 2), so
      // no field 5 appears in this map. Tags 58 (field 7, string) and 64, 72, 80 (fields 8 to 10,
      // varint) follow in ascending order.
      int[] arrayOfInt = new int[9];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 50;
      arrayOfInt[5] = 58;
      arrayOfInt[6] = 64;
      arrayOfInt[7] = 72;
      arrayOfInt[8] = 80;
      String[] arrayOfString = new String[9];
      arrayOfString[0] = "id";
      arrayOfString[1] = "dynamic_url";
      arrayOfString[2] = "static_url";
      arrayOfString[3] = "video_url";
      arrayOfString[4] = "title";
      arrayOfString[5] = "author";
      arrayOfString[6] = "work_res_num";
      arrayOfString[7] = "work_res_length";
      arrayOfString[8] = "study_progress";
      Object[] arrayOfObject = new Object[9];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      // The last three defaults are Integer 0 for the uint32 fields work_res_num, work_res_length
      // and study_progress.
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, VideoBrowserRecord.class);
    }
  }
}
