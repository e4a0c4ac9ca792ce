/*
 * Holds the header messages that the log messages embed as field 1. PbReqMsgHead carries platform,
 * version, mask, auth, test-user and environment values, plus a nested IapUser message.
 * PbRspMsgHead carries a numeric result and an error string.
 */
package com.tencent.pbmsghead;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/*
 * msghead
 */
public final class pbmsghead {
  private pbmsghead() {}

  /*
   * PbReqMsgHead
   */
  public final static class PbReqMsgHead
    extends MessageMicro<PbReqMsgHead>
  {
    public static final int UINT32_PLATFORM_TYPE_FIELD_NUMBER = 1;
    public final PBUInt32Field uint32_platform_type = PBField.initUInt32(0);         // *uint32_platform_type
    public static final int UINT32_VERSION_FIELD_NUMBER = 2;
    public final PBUInt32Field uint32_version = PBField.initUInt32(0);               // *uint32_version
    public static final int UINT32_EXT_MASK_FIELD_NUMBER = 3;
    public final PBUInt32Field uint32_ext_mask = PBField.initUInt32(0);              // *uint32_ext_mask
    public static final int MSG_IAP_USER_FIELD_NUMBER = 4;
    /**
     * The nested IapUser is field 4, tag 34 = 4<<3|2 (length-delimited). Its defaults slot is null
     * even though the field starts as a new instance.
     */
    public IapUser msg_iap_user = new IapUser();                                     // IapUser
    public static final int STRING_AUTH_KEY_FIELD_NUMBER = 5;
    public final PBStringField string_auth_key = PBField.initString("");             // *string_auth_key
    public static final int TEST_USER_ID_FIELD_NUMBER = 6;
    public final PBUInt64Field test_user_id = PBField.initUInt64(0);                 // *test_user_id
    public static final int ENV_ID_FIELD_NUMBER = 7;
    public final PBUInt32Field env_id = PBField.initUInt32(0);                       // *env_id

    /**
     * The defaults follow each field's type: Integer 0 for the uint32 fields, 0L for test_user_id
     * (tag 48 = 6<<3|0), "" for string_auth_key (tag 42 = 5<<3|2), and null for the embedded
     * IapUser.
     */
    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{8, 16, 24, 34, 42, 48, 56},
     new String[]{"uint32_platform_type", "uint32_version", "uint32_ext_mask", "msg_iap_user", "string_auth_key", "test_user_id", "env_id"},
     new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, "", 0L, Integer.valueOf(0)},
     PbReqMsgHead.class);
    /*
     * IapUser
     */
    public final static class IapUser
      extends MessageMicro<IapUser>
    {
      public static final int STRING_GUEST_ID_FIELD_NUMBER = 1;
      public final PBStringField string_guest_id = PBField.initString("");              // *string_guest_id
      public static final int UINT64_USER_ID_FIELD_NUMBER = 2;
      public final PBUInt64Field uint64_user_id = PBField.initUInt64(0);                // *uint64_user_id
      public static final int STRING_SESSION_KEY_FIELD_NUMBER = 3;
      public final PBStringField string_session_key = PBField.initString("");           // *string_session_key

      /**
       * Tags 10 and 26 mark the two strings as length-delimited (fields 1 and 3). Tag 16 is the
       * uint64 varint user id, field 2, with default 0L.
       */
      final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
       new int[]{10, 16, 26},
       new String[]{"string_guest_id", "uint64_user_id", "string_session_key"},
       new Object[]{"", 0L, ""},
       IapUser.class);
    }

  }
  /*
   * PbRspMsgHead
   */
  public final static class PbRspMsgHead
    extends MessageMicro<PbRspMsgHead>
  {
    public static final int UINT32_RESULT_FIELD_NUMBER = 1;
    public final PBUInt32Field uint32_result = PBField.initUInt32(0);                // *uint32_result
    public static final int STRING_ERR_MSG_FIELD_NUMBER = 2;
    public final PBStringField string_err_msg = PBField.initString("");              // *string_err_msg

    /**
     * Tag 8 = 1<<3|0 encodes uint32_result as a varint with Integer default 0. Tag 18 = 2<<3|2
     * encodes string_err_msg as a length-delimited string defaulting to "".
     */
    final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(
     new int[]{8, 18},
     new String[]{"uint32_result", "string_err_msg"},
     new Object[]{Integer.valueOf(0), ""},
     PbRspMsgHead.class);
  }

}
