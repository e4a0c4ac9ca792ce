/*
 * Declares protobuf-micro messages for two exchanges, one fetching a login signature and one
 * fetching a privilege key. Each outer request or response pairs a common message head with a raw
 * byte body, and separate body classes describe the typed fields. Every class keeps a static field
 * map of wire tags, names and defaults that lines up with the public field objects callers fill or
 * read. The outer response classes name their byte field buz_boy, and one of them names its head
 * rspHead, so code reading them must use those exact names.
 */
package com.tencent.pbtxcloudlogin;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Cannot be instantiated because of its private constructor; apart from two int constants, every
 * member is a static nested message class.
 */
public final class PbTXCloudLogin
{
  public static final int ONE_VALUE = 1;
  public static final int ZERO_VALUE = 0;
  
  private PbTXCloudLogin() {}
  
  public static final class TxcloudGetLoginReqBody
    extends MessageMicro<TxcloudGetLoginReqBody>
  {
    public static final int BUSS_TYPE_FIELD_NUMBER = 1;
    public static final int UINT32_IS_LOGIN_FIELD_NUMBER = 3;
    public static final int UINT32_SDK_APPID_FIELD_NUMBER = 2;
    /**
     * All three entries are varints, with 8, 16 and 24 standing for fields 1, 2 and 3 with wire
     * type 0. buss_type is an enum field, so its default is stored as Integer 0 just like the
     * uint32 fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "buss_type", "uint32_sdk_appid", "uint32_is_login" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, TxcloudGetLoginReqBody.class);
    public final PBEnumField buss_type = PBField.initEnum(0);
    public final PBUInt32Field uint32_is_login = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
  }
  
  public static final class TxcloudGetLoginSigReq
    extends MessageMicro<TxcloudGetLoginSigReq>
  {
    public static final int BUZ_BODY_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * 10 and 18 are length-delimited tags for fields 1 and 2, where the head defaults to null and
     * the byte body defaults to ByteStringMicro.EMPTY.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "buz_body" }, new Object[] { null, ByteStringMicro.EMPTY }, TxcloudGetLoginSigReq.class);
    public final PBBytesField buz_body = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * The head starts as a fresh PbReqMsgHead rather than null, and because the field is not final
     * the whole object can be swapped.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
  }
  
  public static final class TxcloudGetLoginSigRsp
    extends MessageMicro<TxcloudGetLoginSigRsp>
  {
    public static final int BUZ_BOY_FIELD_NUMBER = 2;
    public static final int RSPHEAD_FIELD_NUMBER = 1;
    /**
     * The name strings rspHead and buz_boy must match the Java fields declared below. They differ
     * from the head and buz_body names used by the request class, so shared code cannot address
     * both classes by one field name.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "rspHead", "buz_boy" }, new Object[] { null, ByteStringMicro.EMPTY }, TxcloudGetLoginSigRsp.class);
    public final PBBytesField buz_boy = PBField.initBytes(ByteStringMicro.EMPTY);
    public pbmsghead.PbRspMsgHead rspHead = new pbmsghead.PbRspMsgHead();
  }
  
  public static final class TxcloudGetLoginRspBody
    extends MessageMicro<TxcloudGetLoginRspBody>
  {
    public static final int BYTES_SIG_FIELD_NUMBER = 1;
    /**
     * A single bytes field at tag 10 = 1<<3|2, with ByteStringMicro.EMPTY as its default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "bytes_sig" }, new Object[] { ByteStringMicro.EMPTY }, TxcloudGetLoginRspBody.class);
    public final PBBytesField bytes_sig = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class TxcloudGetTlsPrivilegeKeyReq
    extends MessageMicro<TxcloudGetTlsPrivilegeKeyReq>
  {
    public static final int BUZ_BODY_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * Same tag and default layout as TxcloudGetLoginSigReq: a nested head at field 1 and raw bytes
     * at field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "buz_body" }, new Object[] { null, ByteStringMicro.EMPTY }, TxcloudGetTlsPrivilegeKeyReq.class);
    public final PBBytesField buz_body = PBField.initBytes(ByteStringMicro.EMPTY);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
  }
  
  public static final class TxcloudGetTlsPrivilegeKeyReqBody
    extends MessageMicro<TxcloudGetTlsPrivilegeKeyReqBody>
  {
    public static final int BUSS_TYPE_FIELD_NUMBER = 1;
    public static final int BYTES_NICK_FIELD_NUMBER = 5;
    public static final int UINT32_PLATFORM_FIELD_NUMBER = 6;
    public static final int UINT32_SDK_APPID_FIELD_NUMBER = 2;
    public static final int UINT32_TERM_ID_FIELD_NUMBER = 3;
    public static final int UINT64_WANT_PRIVILEGE_MAP_FIELD_NUMBER = 4;
    /**
     * Tag 42 = 5<<3|2 makes bytes_nick the only length-delimited field, and the rest are varints.
     * For example, 32 = 4<<3|0 is uint64_want_privilege_map and 48 = 6<<3|0 is uint32_platform.
     * The 64-bit field's default is boxed as Long 0L, and the others as Integer 0 or
     * ByteStringMicro.EMPTY.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 48 }, new String[] { "buss_type", "uint32_sdk_appid", "uint32_term_id", "uint64_want_privilege_map", "bytes_nick", "uint32_platform" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0) }, TxcloudGetTlsPrivilegeKeyReqBody.class);
    public final PBEnumField buss_type = PBField.initEnum(0);
    public final PBBytesField bytes_nick = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_want_privilege_map = PBField.initUInt64(0L);
  }
  
  public static final class TxcloudGetTlsPrivilegeKeyRsp
    extends MessageMicro<TxcloudGetTlsPrivilegeKeyRsp>
  {
    public static final int BUZ_BOY_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * Unlike TxcloudGetLoginSigRsp, the head field here is named head, while the body keeps the
     * buz_boy name.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "buz_boy" }, new Object[] { null, ByteStringMicro.EMPTY }, TxcloudGetTlsPrivilegeKeyRsp.class);
    public final PBBytesField buz_boy = PBField.initBytes(ByteStringMicro.EMPTY);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
  }
  
  public static final class TxcloudGetTlsPrivilegeKeyRspBody
    extends MessageMicro<TxcloudGetTlsPrivilegeKeyRspBody>
  {
    public static final int BYTES_PRIV_MAP_ENCRYPT_FIELD_NUMBER = 3;
    public static final int BYTES_USER_SIG_FIELD_NUMBER = 6;
    public static final int INT32_ERR_CODE_FIELD_NUMBER = 1;
    public static final int STR_ERR_MSG_FIELD_NUMBER = 2;
    public static final int UINT32_ACCOUNT_TYPE_FIELD_NUMBER = 7;
    public static final int UINT32_ATTEND_TIME_FIELD_NUMBER = 12;
    public static final int UINT32_IS_TXCLOUD_FIELD_NUMBER = 9;
    public static final int UINT32_ROLE_TYPE_FIELD_NUMBER = 4;
    public static final int UINT32_ROOM_ID_FIELD_NUMBER = 8;
    public static final int UINT32_SDK_APPID_FIELD_NUMBER = 15;
    public static final int UINT32_TERM_ID_FIELD_NUMBER = 10;
    public static final int UINT32_USE_SPEEDOUT_FIELD_NUMBER = 14;
    public static final int UINT64_PRIVILEGE_MAP_FIELD_NUMBER = 5;
    public static final int UINT64_TINY_ID_FIELD_NUMBER = 13;
    public static final int UINT64_UIN_FIELD_NUMBER = 11;
    /**
     * Fifteen entries in field-number order from 1 to 15, each tag being number<<3 plus wire type.
     * Tags 18, 26 and 50 are the length-delimited fields 2, 3 and 6, and every other tag is a
     * varint, ending with 120 = 15<<3|0 for uint32_sdk_appid. The three 64-bit fields take Long
     * defaults, the two bytes fields ByteStringMicro.EMPTY, str_err_msg an empty string and the
     * rest Integer 0. All three arrays must stay the same length and order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 50, 56, 64, 72, 80, 88, 96, 104, 112, 120 }, new String[] { "int32_err_code", "str_err_msg", "bytes_priv_map_encrypt", "uint32_role_type", "uint64_privilege_map", "bytes_user_sig", "uint32_account_type", "uint32_room_id", "uint32_is_txcloud", "uint32_term_id", "uint64_uin", "uint32_attend_time", "uint64_tiny_id", "uint32_use_speedout", "uint32_sdk_appid" }, new Object[] { Integer.valueOf(0), "", ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, TxcloudGetTlsPrivilegeKeyRspBody.class);
    /**
     * The Java fields are grouped by type and name rather than by field number, so use the map
     * above to find which tag each one carries.
     */
    public final PBBytesField bytes_priv_map_encrypt = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_user_sig = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Signed int32, unlike the unsigned fields here, so a negative error code can be held.
     */
    public final PBInt32Field int32_err_code = PBField.initInt32(0);
    public final PBStringField str_err_msg = PBField.initString("");
    public final PBUInt32Field uint32_account_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_attend_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_txcloud = PBField.initUInt32(0);
    public final PBUInt32Field uint32_role_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_use_speedout = PBField.initUInt32(0);
    public final PBUInt64Field uint64_privilege_map = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_tiny_id = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }
}
