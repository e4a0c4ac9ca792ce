package com.tencent.edu.pbhandupdef;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holder for the hand-up definitions shared by the hand-up service and its pushes.
 */
public final class HandUpDef {
  private HandUpDef() {
  }

  public static final class UidInfo extends MessageMicro<UidInfo> {
    public static final int UID_FIELD_NUMBER = 1;
    public static final int UID_TYPE_FIELD_NUMBER = 2;
    public static final int UID_MD5_FIELD_NUMBER = 3;
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field uid_type = PBField.initUInt32(0);
    public final PBStringField uid_md5 = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "uid", "uid_type", "uid_md5" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "" }, UidInfo.class);
  }

  public static final class HandupExt_Opt extends MessageMicro<HandupExt_Opt> {
    public static final int CAMERA_OPT_FIELD_NUMBER = 1;
    public static final int MIC_OPT_FIELD_NUMBER = 2;
    public final PBUInt32Field camera_opt = PBField.initUInt32(0);
    public final PBUInt32Field mic_opt = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "camera_opt", "mic_opt" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, HandupExt_Opt.class);
  }

  public static final class HandupExt_State extends MessageMicro<HandupExt_State> {
    public static final int CAMERA_STATE_FIELD_NUMBER = 1;
    public static final int MIC_STATE_FIELD_NUMBER = 2;
    public final PBUInt32Field camera_state = PBField.initUInt32(0);
    public final PBUInt32Field mic_state = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "camera_state", "mic_state" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, HandupExt_State.class);
  }

  public static final class HandupConfInfo extends MessageMicro<HandupConfInfo> {
    public static final int ROOM_HANDUP_STATE_FIELD_NUMBER = 1;
    public static final int HANDUPEXT_OPT_FIELD_NUMBER = 2;
    public final PBUInt32Field room_handup_state = PBField.initUInt32(0);
    public HandupExt_Opt handupext_opt = new HandupExt_Opt();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "room_handup_state", "handupext_opt" }, new Object[] { Integer.valueOf(0), null }, HandupConfInfo.class);
  }

  public static final class RoomCfg extends MessageMicro<RoomCfg> {
    public static final int HANDUP_CONF_INFO_FIELD_NUMBER = 1;
    public HandupConfInfo handup_conf_info = new HandupConfInfo();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "handup_conf_info" }, new Object[] { null }, RoomCfg.class);
  }

  public static final class RoomStreamCfg extends MessageMicro<RoomStreamCfg> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {  }, new String[] {  }, new Object[] {  }, RoomStreamCfg.class);
  }

  public static final class UserBaseInfo extends MessageMicro<UserBaseInfo> {
    public static final int NICK_NAME_FIELD_NUMBER = 1;
    public static final int IMAGE_URL_FIELD_NUMBER = 2;
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField image_url = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "nick_name", "image_url" }, new Object[] { "", "" }, UserBaseInfo.class);
  }

  public static final class UserStateInfo extends MessageMicro<UserStateInfo> {
    public static final int USER_HANDUP_STATE_FIELD_NUMBER = 1;
    public static final int HANDUPEXT_STATE_FIELD_NUMBER = 2;
    public final PBUInt32Field user_handup_state = PBField.initUInt32(0);
    public HandupExt_State handupext_state = new HandupExt_State();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "user_handup_state", "handupext_state" }, new Object[] { Integer.valueOf(0), null }, UserStateInfo.class);
  }

  public static final class UserCtlInfo extends MessageMicro<UserCtlInfo> {
    public static final int USER_NEXTHANDUP_STATE_FIELD_NUMBER = 1;
    public static final int HANDUPEXT_OPT_FIELD_NUMBER = 2;
    public static final int MUTE_FILL_STREAM_FIELD_NUMBER = 3;
    public final PBUInt32Field user_nexthandup_state = PBField.initUInt32(0);
    public HandupExt_Opt handupext_opt = new HandupExt_Opt();
    public final PBBoolField mute_fill_stream = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "user_nexthandup_state", "handupext_opt", "mute_fill_stream" }, new Object[] { Integer.valueOf(0), null, Boolean.valueOf(false) }, UserCtlInfo.class);
  }

  public static final class UserHandupInfo extends MessageMicro<UserHandupInfo> {
    public static final int UID_INFO_FIELD_NUMBER = 1;
    public static final int USER_BASEINFO_FIELD_NUMBER = 2;
    public static final int USER_STATEINFO_FIELD_NUMBER = 3;
    public UidInfo uid_info = new UidInfo();
    public UserBaseInfo user_baseinfo = new UserBaseInfo();
    public UserStateInfo user_stateinfo = new UserStateInfo();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "uid_info", "user_baseinfo", "user_stateinfo" }, new Object[] { null, null, null }, UserHandupInfo.class);
  }

  public static final class UserHandupOpt extends MessageMicro<UserHandupOpt> {
    public static final int ROOMID_FIELD_NUMBER = 1;
    public static final int UID_INFO_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 3;
    public static final int NICK_NAME_FIELD_NUMBER = 4;
    public static final int PLATFORM_FIELD_NUMBER = 5;
    public static final int IMAGE_URL_FIELD_NUMBER = 6;
    public static final int HANDUP_OPT_FIELD_NUMBER = 7;
    public static final int HANDUPEXT_STATE_FIELD_NUMBER = 8;
    public static final int APPVERSION_FIELD_NUMBER = 9;
    public static final int OPT_REASON_FIELD_NUMBER = 10;
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public UidInfo uid_info = new UidInfo();
    public final PBUInt64Field version = PBField.initUInt64(0L);
    public final PBStringField nick_name = PBField.initString("");
    public final PBUInt32Field platform = PBField.initUInt32(0);
    public final PBStringField image_url = PBField.initString("");
    public final PBUInt32Field handup_opt = PBField.initUInt32(0);
    public HandupExt_State handupext_state = new HandupExt_State();
    public final PBUInt32Field appversion = PBField.initUInt32(0);
    public final PBStringField opt_reason = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 40, 50, 56, 66, 72, 82 }, new String[] { "roomid", "uid_info", "version", "nick_name", "platform", "image_url", "handup_opt", "handupext_state", "appversion", "opt_reason" }, new Object[] { Long.valueOf(0L), null, Long.valueOf(0L), "", Integer.valueOf(0), "", Integer.valueOf(0), null, Integer.valueOf(0), "" }, UserHandupOpt.class);
  }
}
