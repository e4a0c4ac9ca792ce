/*
 * Defines the protobuf messages for a per-user mailbox of business entries. A list request pages
 * by page and count and passes user and global versions, a platform and a red-point clearing flag.
 * Its response returns BuzInfo entries, each with counts, a red-point flag, an open flag and its
 * latest Msg. A set request sends BuzSetting entries with an isSet flag, and its response returns
 * BuzSetting entries. Msg carries repeated name/value MsgAppend pairs, and PopUpMsg is a
 * standalone summary with counts and a 64-bit timestamp. Every class registers a static field map
 * of parallel key, name and default arrays, and its FIELD_NUMBER constants equal each key shifted
 * right three bits.
 */
package com.tencent.pbusermailbox;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbUserMailBox
{
  /**
   * The private constructor blocks instances; only the nested message classes are used.
   */
  private PbUserMailBox() {}
  
  public static final class BuzInfo
    extends MessageMicro<BuzInfo>
  {
    /**
     * Constants are listed alphabetically, not by number. Each equals its map key divided by
     * eight: JUMP_URL 9 gives key 74 = 9*8+2, a length-delimited string.
     */
    public static final int BUZ_COVER_FIELD_NUMBER = 3;
    public static final int BUZ_ID_FIELD_NUMBER = 1;
    public static final int BUZ_NAME_FIELD_NUMBER = 2;
    public static final int GLOBAL_VERSION_FIELD_NUMBER = 5;
    public static final int JUMP_URL_FIELD_NUMBER = 9;
    public static final int LATEST_MSG_FIELD_NUMBER = 8;
    public static final int OPEN_FIELD_NUMBER = 11;
    public static final int SHOW_RED_POINT_FIELD_NUMBER = 10;
    public static final int TOTAL_NUM_FIELD_NUMBER = 6;
    public static final int UNREAD_NUM_FIELD_NUMBER = 7;
    public static final int USER_VERSION_FIELD_NUMBER = 4;
    /**
     * latest_msg at key 66 (field 8, length-delimited) is the only embedded message, so its
     * default is null. Strings default to the empty string and numbers to zero. Key 88 puts open
     * at field 11 as a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 48, 56, 66, 74, 80, 88 }, new String[] { "buz_id", "buz_name", "buz_cover", "user_version", "global_version", "total_num", "unread_num", "latest_msg", "jump_url", "show_red_point", "open" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, "", Integer.valueOf(0), Integer.valueOf(0) }, BuzInfo.class);
    public final PBUInt32Field buz_id = PBField.initUInt32(0);
    public final PBStringField buz_name = PBField.initString("");
    public final PBStringField buz_cover = PBField.initString("");
    public final PBUInt32Field user_version = PBField.initUInt32(0);
    public final PBUInt32Field global_version = PBField.initUInt32(0);
    public final PBUInt32Field total_num = PBField.initUInt32(0);
    public final PBUInt32Field unread_num = PBField.initUInt32(0);
    /**
     * This field is not final, so the embedded Msg can be replaced; the map assigns it field 8.
     */
    public PbUserMailBox.Msg latest_msg = new PbUserMailBox.Msg();
    public final PBStringField jump_url = PBField.initString("");
    public final PBUInt32Field show_red_point = PBField.initUInt32(0);
    public final PBUInt32Field open = PBField.initUInt32(0);
  }
  
  public static final class BuzSetting
    extends MessageMicro<BuzSetting>
  {
    public static final int BUZ_ID_FIELD_NUMBER = 1;
    public static final int BUZ_NAME_FIELD_NUMBER = 2;
    public static final int OPEN_FIELD_NUMBER = 3;
    /**
     * Keys 8, 18 and 24 give buz_id, buz_name and open as fields 1 to 3, matching the constants
     * above. In BuzInfo the same open flag is field 11.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "buz_id", "buz_name", "open" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, BuzSetting.class);
    public final PBUInt32Field buz_id = PBField.initUInt32(0);
    public final PBStringField buz_name = PBField.initString("");
    public final PBUInt32Field open = PBField.initUInt32(0);
  }
  
  public static final class GetBuzListReq
    extends MessageMicro<GetBuzListReq>
  {
    public static final int COUNT_FIELD_NUMBER = 3;
    public static final int GLOBAL_VERSION_FIELD_NUMBER = 5;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int IS_CLEAN_REDPOINT_FIELD_NUMBER = 7;
    public static final int PAGE_FIELD_NUMBER = 2;
    public static final int PLATFORM_FIELD_NUMBER = 6;
    public static final int USER_VERSION_FIELD_NUMBER = 4;
    /**
     * head is the only length-delimited entry (key 10). The six counters and flags are varints at
     * fields 2 to 7, keys 16 through 56 in steps of eight.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 56 }, new String[] { "head", "page", "count", "user_version", "global_version", "platform", "is_clean_redpoint" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetBuzListReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field page = PBField.initUInt32(0);
    public final PBUInt32Field count = PBField.initUInt32(0);
    public final PBUInt32Field user_version = PBField.initUInt32(0);
    public final PBUInt32Field global_version = PBField.initUInt32(0);
    public final PBUInt32Field platform = PBField.initUInt32(0);
    public final PBUInt32Field is_clean_redpoint = PBField.initUInt32(0);
  }
  
  public static final class GetBuzListRsp
    extends MessageMicro<GetBuzListRsp>
  {
    public static final int BUZ_LIST_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * buz_list is field 2, length-delimited (key 18), with each element one encoded BuzInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "buz_list" }, new Object[] { null, null }, GetBuzListRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBRepeatMessageField<PbUserMailBox.BuzInfo> buz_list = PBField.initRepeatMessage(PbUserMailBox.BuzInfo.class);
  }
  
  public static final class Msg
    extends MessageMicro<Msg>
  {
    public static final int APPENDS_FIELD_NUMBER = 10;
    public static final int BUZ_ID_FIELD_NUMBER = 6;
    public static final int CONTENT_FIELD_NUMBER = 3;
    public static final int PIC_URL_FIELD_NUMBER = 4;
    public static final int PLATFORM_FIELD_NUMBER = 7;
    public static final int SEQ_FIELD_NUMBER = 1;
    public static final int STATE_FIELD_NUMBER = 11;
    public static final int TIMESTAMP_FIELD_NUMBER = 8;
    public static final int TITLE_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 9;
    public static final int URL_FIELD_NUMBER = 5;
    /**
     * seq is field 1 and the only 64-bit entry, so its default is a Long while the other numeric
     * defaults are Integers. appends at key 82 (10*8+2) is the repeated embedded message with a
     * null default, and state follows as field 11 (key 88).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 48, 56, 64, 72, 82, 88 }, new String[] { "seq", "title", "content", "pic_url", "url", "buz_id", "platform", "timestamp", "type", "appends", "state" }, new Object[] { Long.valueOf(0L), "", "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0) }, Msg.class);
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public final PBStringField title = PBField.initString("");
    public final PBStringField content = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
    public final PBStringField url = PBField.initString("");
    public final PBUInt32Field buz_id = PBField.initUInt32(0);
    public final PBUInt32Field platform = PBField.initUInt32(0);
    /**
     * This timestamp is a 32-bit field, whereas PopUpMsg holds its timestamp as 64-bit.
     */
    public final PBUInt32Field timestamp = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbUserMailBox.Msg.MsgAppend> appends = PBField.initRepeatMessage(PbUserMailBox.Msg.MsgAppend.class);
    public final PBUInt32Field state = PBField.initUInt32(0);
    
    /**
     * Nested inside Msg, so other code refers to it as PbUserMailBox.Msg.MsgAppend; each instance
     * holds one name/value string pair.
     */
    public static final class MsgAppend
      extends MessageMicro<MsgAppend>
    {
      public static final int NAME_FIELD_NUMBER = 1;
      public static final int VALUE_FIELD_NUMBER = 2;
      /**
       * Both entries are length-delimited strings, keys 10 and 18 for fields 1 and 2, with
       * empty-string defaults.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "name", "value" }, new Object[] { "", "" }, MsgAppend.class);
      public final PBStringField name = PBField.initString("");
      public final PBStringField value = PBField.initString("");
    }
  }
  
  public static final class PopUpMsg
    extends MessageMicro<PopUpMsg>
  {
    public static final int BUZ_ID_FIELD_NUMBER = 1;
    public static final int CONTENT_FIELD_NUMBER = 4;
    public static final int JUMP_URL_FIELD_NUMBER = 8;
    public static final int PLATFORM_FIELD_NUMBER = 9;
    public static final int SUB_TYPE_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 7;
    public static final int TITLE_FIELD_NUMBER = 3;
    public static final int TOTAL_NUM_FIELD_NUMBER = 5;
    public static final int UNREAD_NUM_FIELD_NUMBER = 6;
    /**
     * Keys run from field 1 to field 9 in order, with 26, 34 and 66 marking the length-delimited
     * strings. timestamp at field 7 (key 56) has a Long default to match its PBUInt64Field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48, 56, 66, 72 }, new String[] { "buz_id", "sub_type", "title", "content", "total_num", "unread_num", "timestamp", "jump_url", "platform" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), "", Integer.valueOf(0) }, PopUpMsg.class);
    public final PBUInt32Field buz_id = PBField.initUInt32(0);
    public final PBUInt32Field sub_type = PBField.initUInt32(0);
    public final PBStringField title = PBField.initString("");
    public final PBStringField content = PBField.initString("");
    public final PBUInt32Field total_num = PBField.initUInt32(0);
    public final PBUInt32Field unread_num = PBField.initUInt32(0);
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);
    public final PBStringField jump_url = PBField.initString("");
    public final PBUInt32Field platform = PBField.initUInt32(0);
  }
  
  public static final class SetBuzListReq
    extends MessageMicro<SetBuzListReq>
  {
    public static final int BUZINFOS_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int ISSET_FIELD_NUMBER = 3;
    /**
     * buzInfos (key 18) is a repeated BuzSetting list, and isSet is a varint at field 3 (key 24).
     * These map names are camel-case, matching the Java field names below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "head", "buzInfos", "isSet" }, new Object[] { null, null, Integer.valueOf(0) }, SetBuzListReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBRepeatMessageField<PbUserMailBox.BuzSetting> buzInfos = PBField.initRepeatMessage(PbUserMailBox.BuzSetting.class);
    public final PBUInt32Field isSet = PBField.initUInt32(0);
  }
  
  public static final class SetBuzListRsp
    extends MessageMicro<SetBuzListRsp>
  {
    public static final int BUZINFOS_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * Field 2 uses BuzSetting again, so the reply carries the same per-business shape as the
     * request list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "buzInfos" }, new Object[] { null, null }, SetBuzListRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBRepeatMessageField<PbUserMailBox.BuzSetting> buzInfos = PBField.initRepeatMessage(PbUserMailBox.BuzSetting.class);
  }
}
