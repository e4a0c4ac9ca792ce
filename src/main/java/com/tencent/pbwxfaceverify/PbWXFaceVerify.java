/*
 * Defines protobuf message types for a face-verification exchange, each built on MessageMicro so
 * that the shared pb runtime can encode and decode it. Most types come as request/response pairs.
 * Most carry a PbRspMsgHead as field 1, and several responses add errcode/errmsg or a status
 * integer. GetUserVerifiedInfoReq nests a GenerateWxFaceUUIDArgs message. Each class keeps its own
 * static __fieldMap__, which its instances share, and there is no required order of calls beyond
 * filling fields before encoding and reading them after decoding.
 */
package com.tencent.pbwxfaceverify;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead.PbRspMsgHead;

/**
 * Outer holder that only groups the message classes, and it has no state of its own.
 */
public final class PbWXFaceVerify
{
  /**
   * A private constructor keeps the outer class from being instantiated, so it acts only as a
   * namespace for the nested message types.
   */
  private PbWXFaceVerify() {}

  /**
   * Request that carries identity details plus an action type and a picture URL, behind the common
   * head.
   */
  public static final class GenerateATSWxFaceUuidReq
    extends MessageMicro<GenerateATSWxFaceUuidReq>
  {
    /**
     * The three arrays are read in parallel, index by index, as protobuf key, member name and
     * default value. Each key follows the protobuf wire format, (field number << 3) | wire type.
     * For example, 10 = (1 << 3) | 2 makes head field 1 and length-delimited, 16 = (2 << 3) | 0
     * makes id_type field 2 as a varint, and 58 = (7 << 3) | 2 makes pic_url field 7 as a string.
     * The Java members below are declared in a different order, so this array, not the member
     * order, fixes the wire layout.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42, 48, 58 }, new String[] { "head", "id_type", "id_number", "name", "busid", "act_type", "pic_url" }, new Object[] { null, Integer.valueOf(0), "", "", "", Integer.valueOf(0), "" }, GenerateATSWxFaceUuidReq.class);
    /**
     * A nested message member is not final, unlike the scalar PB fields, so a caller can replace
     * the whole head object. Its entry in the defaults array is null because the member already
     * starts with its own fresh instance.
     */
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBStringField id_number = PBField.initString("");
    public final PBInt32Field id_type = PBField.initInt32(0);
    public final PBInt32Field act_type = PBField.initInt32(0);
    public final PBStringField busid = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
  }
  
  public static final class GenerateATSWxFaceUuidRsp
    extends MessageMicro<GenerateATSWxFaceUuidRsp>
  {
    /**
     * Response layout shared by the three uuid-generating responses: head is field 1, uuid field 2
     * (key 18, string), errcode field 3 (key 24, varint) and errmsg field 4 (key 34, string).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34 }, new String[] { "head", "uuid", "errcode", "errmsg" }, new Object[] { null, "", Integer.valueOf(0), "" }, GenerateATSWxFaceUuidRsp.class);
    public final PBInt32Field errcode = PBField.initInt32(0);
    public final PBStringField errmsg = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBStringField uuid = PBField.initString("");
  }
  
  public static final class GenerateWxFaceAuthKeyReq
    extends MessageMicro<GenerateWxFaceAuthKeyReq>
  {
    /**
     * Only two fields: head (key 10) and busid as field 2 (key 18, length-delimited).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "busid" }, new Object[] { null, "" }, GenerateWxFaceAuthKeyReq.class);
    public final PBStringField busid = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
  }
  
  public static final class GenerateWxFaceAuthKeyRsp
    extends MessageMicro<GenerateWxFaceAuthKeyRsp>
  {
    /**
     * Same key layout as the uuid responses, but field 2 holds auth_key instead of uuid.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34 }, new String[] { "head", "auth_key", "errcode", "errmsg" }, new Object[] { null, "", Integer.valueOf(0), "" }, GenerateWxFaceAuthKeyRsp.class);
    public final PBStringField auth_key = PBField.initString("");
    public final PBInt32Field errcode = PBField.initInt32(0);
    public final PBStringField errmsg = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
  }
  
  public static final class GenerateWxFaceUuidReq
    extends MessageMicro<GenerateWxFaceUuidReq>
  {
    /**
     * The first five keys match GenerateATSWxFaceUuidReq exactly, so these fields sit at the same
     * field numbers 1–5 in both messages.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42 }, new String[] { "head", "id_type", "id_number", "name", "busid" }, new Object[] { null, Integer.valueOf(0), "", "", "" }, GenerateWxFaceUuidReq.class);
    public final PBStringField busid = PBField.initString("");
    public final PBStringField id_number = PBField.initString("");
    public final PBInt32Field id_type = PBField.initInt32(0);
    public final PBStringField name = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
  }
  
  public static final class GenerateWxFaceUuidRsp
    extends MessageMicro<GenerateWxFaceUuidRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34 }, new String[] { "head", "uuid", "errcode", "errmsg" }, new Object[] { null, "", Integer.valueOf(0), "" }, GenerateWxFaceUuidRsp.class);
    public final PBInt32Field errcode = PBField.initInt32(0);
    public final PBStringField errmsg = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBStringField uuid = PBField.initString("");
  }
  
  public static final class GenerateWxFaceUuidWithUidReq
    extends MessageMicro<GenerateWxFaceUuidWithUidReq>
  {
    /**
     * Keeps fields 1–7 of GenerateATSWxFaceUuidReq at the same keys and appends three more fields.
     * uid_type is field 8 (64 = (8 << 3) | 0, varint), uid is field 9 (74 = (9 << 3) | 2) and
     * auth_key is field 10 (82 = (10 << 3) | 2). The auth_key string matches by name the value
     * returned in GenerateWxFaceAuthKeyRsp.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42, 48, 58, 64, 74, 82 }, new String[] { "head", "id_type", "id_number", "name", "busid", "act_type", "pic_url", "uid_type", "uid", "auth_key" }, new Object[] { null, Integer.valueOf(0), "", "", "", Integer.valueOf(0), "", Integer.valueOf(0), "", "" }, GenerateWxFaceUuidWithUidReq.class);
    public final PBInt32Field act_type = PBField.initInt32(0);
    public final PBStringField auth_key = PBField.initString("");
    public final PBStringField busid = PBField.initString("");
    public final PBStringField id_number = PBField.initString("");
    public final PBInt32Field id_type = PBField.initInt32(0);
    public final PBStringField name = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBStringField uid = PBField.initString("");
    public final PBInt32Field uid_type = PBField.initInt32(0);
  }
  
  public static final class GenerateWxFaceUuidWithUidRsp
    extends MessageMicro<GenerateWxFaceUuidWithUidRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34 }, new String[] { "head", "uuid", "errcode", "errmsg" }, new Object[] { null, "", Integer.valueOf(0), "" }, GenerateWxFaceUuidWithUidRsp.class);
    public final PBInt32Field errcode = PBField.initInt32(0);
    public final PBStringField errmsg = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBStringField uuid = PBField.initString("");
  }
  
  public static final class GetSetWxFaceUuidStatusReq
    extends MessageMicro<GetSetWxFaceUuidStatusReq>
  {
    /**
     * Status query keyed by uuid (field 2) and busid (field 3) after the head.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "uuid", "busid" }, new Object[] { null, "", "" }, GetSetWxFaceUuidStatusReq.class);
    public final PBStringField busid = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBStringField uuid = PBField.initString("");
  }
  
  public static final class GetSetWxFaceUuidStatusRsp
    extends MessageMicro<GetSetWxFaceUuidStatusRsp>
  {
    /**
     * Carries no errmsg. errcode is field 2 (key 16) and status is field 3 (key 24), both varints
     * after the head.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "head", "errcode", "status" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0) }, GetSetWxFaceUuidStatusRsp.class);
    public final PBInt32Field errcode = PBField.initInt32(0);
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBInt32Field status = PBField.initInt32(0);
  }
  
  public static final class GetUserSignUpStatusReq
    extends MessageMicro<GetUserSignUpStatusReq>
  {
    /**
     * Empty key, name and default arrays give a message with no fields, so an instance encodes to
     * an empty body.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetUserSignUpStatusReq.class);
  }
  
  public static final class GetUserSignUpStatusRsp
    extends MessageMicro<GetUserSignUpStatusRsp>
  {
    /**
     * Also fieldless, like the request above it.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetUserSignUpStatusRsp.class);
  }
  
  public static final class GetUserVerifiedInfoRsp
    extends MessageMicro<GetUserVerifiedInfoRsp>
  {
    /**
     * Has no head, so the numbering starts with code as field 1 (8 = (1 << 3) | 0, varint).
     * verified is field 3 (24), a bool sent as a varint. uid is field 4 (32), a uint64 varint. The
     * string fields msg, name, id_number, phone and face_uuid use keys ending in wire type 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42, 48, 58, 66, 74 }, new String[] { "code", "msg", "verified", "uid", "name", "id_type", "id_number", "phone", "face_uuid" }, new Object[] { Integer.valueOf(0), "", Boolean.valueOf(false), Long.valueOf(0L), "", Integer.valueOf(0), "", "", "" }, GetUserVerifiedInfoRsp.class);
    public final PBInt32Field code = PBField.initInt32(0);
    public final PBStringField face_uuid = PBField.initString("");
    public final PBInt32Field id_type = PBField.initInt32(0);
    public final PBStringField id_number = PBField.initString("");
    public final PBStringField msg = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    public final PBStringField phone = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBBoolField verified = PBField.initBool(false);
  }
  
  public static final class GetUserVerifiedInfoReq
    extends MessageMicro<GetUserVerifiedInfoReq>
  {
    /**
     * uid is field 1 as a varint (key 8), and face_args is field 2 (key 18), length-delimited
     * because it is a nested GenerateWxFaceUUIDArgs message. Its default is null for the same
     * reason as head in the other types.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uid", "face_args" }, new Object[] { Long.valueOf(0L), null }, GetUserVerifiedInfoReq.class);
    /**
     * A new GenerateWxFaceUUIDArgs instance is created with each request, so callers set busid,
     * act_type and pic_url on it directly rather than assigning a new object.
     */
    public PbWXFaceVerify.GenerateWxFaceUUIDArgs face_args = new PbWXFaceVerify.GenerateWxFaceUUIDArgs();
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  public static final class GetUserVerifyStatusWithUidReq
    extends MessageMicro<GetUserVerifyStatusWithUidReq>
  {
    /**
     * Same two-field layout as GenerateWxFaceAuthKeyReq: head as field 1 and busid as field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "busid" }, new Object[] { null, "" }, GetUserVerifyStatusWithUidReq.class);
    public final PBStringField busid = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
  }
  
  public static final class GetUserVerifyStatusWithUidRsp
    extends MessageMicro<GetUserVerifyStatusWithUidRsp>
  {
    /**
     * Reuses keys 10–42 for head, id_type, id_number, name and busid as in the uuid requests. It
     * then adds uid_type (48, field 6), errcode (56, field 7), status (64, field 8) and reason
     * (74, field 9, string).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42, 48, 56, 64, 74 }, new String[] { "head", "id_type", "id_number", "name", "busid", "uid_type", "errcode", "status", "reason" }, new Object[] { null, Integer.valueOf(0), "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, GetUserVerifyStatusWithUidRsp.class);
    public final PBStringField busid = PBField.initString("");
    public final PBInt32Field errcode = PBField.initInt32(0);
    public final PBInt32Field id_type = PBField.initInt32(0);
    public final PBStringField id_number = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBStringField name = PBField.initString("");
    public final PBStringField reason = PBField.initString("");
    public final PBInt32Field status = PBField.initInt32(0);
    public final PBInt32Field uid_type = PBField.initInt32(0);
  }
  
  public static final class SetUserSignUpDataReq
    extends MessageMicro<SetUserSignUpDataReq>
  {
    /**
     * Fieldless, like the sign-up status messages, so it encodes to an empty body.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SetUserSignUpDataReq.class);
  }
  
  public static final class SetUserSignUpDataRsp
    extends MessageMicro<SetUserSignUpDataRsp>
  {
    /**
     * Fieldless counterpart of SetUserSignUpDataReq.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SetUserSignUpDataRsp.class);
  }
  
  public static final class UpdateWxFaceUuidReq
    extends MessageMicro<UpdateWxFaceUuidReq>
  {
    /**
     * Every field after the head is a string: appid (field 2), verify_result (field 3), uuid
     * (field 4) and busid (field 5).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42 }, new String[] { "head", "appid", "verify_result", "uuid", "busid" }, new Object[] { null, "", "", "", "" }, UpdateWxFaceUuidReq.class);
    public final PBStringField appid = PBField.initString("");
    public final PBStringField busid = PBField.initString("");
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBStringField uuid = PBField.initString("");
    public final PBStringField verify_result = PBField.initString("");
  }
  
  public static final class UpdateWxFaceUuidRsp
    extends MessageMicro<UpdateWxFaceUuidRsp>
  {
    /**
     * Eleven fields in key order: head, errcode and errmsg, then identify_ret (32, field 4),
     * identify_time (40, field 5), finish_time (48, field 6), and five strings at keys 58–90
     * (fields 7–11). Both time fields are declared as PBUInt32Field, so they are sent as unsigned
     * varints.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32, 40, 48, 58, 66, 74, 82, 90 }, new String[] { "head", "errcode", "errmsg", "identify_ret", "identify_time", "finish_time", "validate_data", "openid", "user_id_key", "id_card_number_md5", "name_utf8_md5" }, new Object[] { null, Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "", "", "" }, UpdateWxFaceUuidRsp.class);
    public final PBInt32Field errcode = PBField.initInt32(0);
    public final PBStringField errmsg = PBField.initString("");
    public final PBUInt32Field finish_time = PBField.initUInt32(0);
    public PbRspMsgHead head = new PbRspMsgHead();
    public final PBInt32Field identify_ret = PBField.initInt32(0);
    public final PBUInt32Field identify_time = PBField.initUInt32(0);
    public final PBStringField name_utf8_md5 = PBField.initString("");
    public final PBStringField openid = PBField.initString("");
    public final PBStringField validate_data = PBField.initString("");
    public final PBStringField id_card_number_md5 = PBField.initString("");
    public final PBStringField user_id_key = PBField.initString("");
  }
  
  public static final class GetWxFaceUuidStatusReq
    extends MessageMicro<GetWxFaceUuidStatusReq>
  {
    /**
     * Has no head, so uuid is field 1 (key 10) and busid is field 2 (key 18).
     * GetSetWxFaceUuidStatusReq places uuid at key 18 instead, so bytes encoded from one of these
     * types do not line up field for field with the other.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "uuid", "busid" }, new Object[] { "", "" }, GetWxFaceUuidStatusReq.class);
    public final PBStringField busid = PBField.initString("");
    public final PBStringField uuid = PBField.initString("");
  }
  
  public static final class GetWxFaceUuidStatusRsp
    extends MessageMicro<GetWxFaceUuidStatusRsp>
  {
    /**
     * Without a head, errcode moves to field 1 (key 8) and status to field 2 (key 16), one field
     * lower than in GetSetWxFaceUuidStatusRsp.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "errcode", "status" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetWxFaceUuidStatusRsp.class);
    public final PBInt32Field errcode = PBField.initInt32(0);
    public final PBInt32Field status = PBField.initInt32(0);
  }
  
  public static final class GenerateWxFaceUUIDArgs
    extends MessageMicro<GenerateWxFaceUUIDArgs>
  {
    /**
     * Only ever used here as the nested face_args of GetUserVerifiedInfoReq. busid is field 1 (key
     * 10, string), act_type is field 2 (key 16, varint) and pic_url is field 3 (key 26, string).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "busid", "act_type", "pic_url" }, new Object[] { "", Integer.valueOf(0), "" }, GenerateWxFaceUUIDArgs.class);
    public final PBInt32Field act_type = PBField.initInt32(0);
    public final PBStringField busid = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
  }
}
