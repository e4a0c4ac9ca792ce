/*
 * Declares protocol-buffer message types for a login protocol: the requests, the responses and the
 * nested token, phone, client and device records that they carry. Each nested class extends
 * MessageMicro and pairs two things. One is a static __fieldMap__, built from three parallel
 * arrays: wire tags, field names and default values. The other is one public PB field object per
 * message field. Composite messages hold other nested types as fields; for example, LoginReq
 * carries one record per token kind and a TinyClientInfo, and LoginResp returns a TinyUserToken
 * and a QQLoginSkey. Field values live in the PB field objects of each instance, while each class
 * shares a single __fieldMap__.
 */
package com.tencent.pbgenerallogin;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The outer class is a namespace for the int constants and the nested message classes, and is
 * never instantiated itself.
 */
public final class pbGeneralLogin
{
  /**
   * Plain int constants in prefix groups (CODE, FLAG, KIND, STATE, TYPE). Nothing in this file
   * reads them, so their meaning comes from the callers that compare message fields against them.
   */
  public static final int CODE_0 = 0;
  public static final int CODE_1 = 1;
  public static final int CODE_2 = 2;
  public static final int CODE_3 = 3;
  public static final int CODE_4 = 4;
  public static final int CODE_5 = 5;
  public static final int FLAG_0 = 0;
  public static final int FLAG_1 = 1;
  public static final int KIND_0 = 0;
  public static final int KIND_1 = 1;
  public static final int KIND_2 = 2;
  public static final int KIND_3 = 3;
  public static final int STATE_0 = 0;
  public static final int STATE_1 = 1;
  public static final int STATE_2 = 2;
  public static final int TYPE_0 = 0;
  public static final int TYPE_1 = 1;
  /**
   * The TYPE group covers 0 to 6, 8 and 10. Its declaration order is lexical, not numeric, so
   * TYPE_10 sits before TYPE_2.
   */
  public static final int TYPE_10 = 10;
  public static final int TYPE_2 = 2;
  public static final int TYPE_3 = 3;
  public static final int TYPE_4 = 4;
  public static final int TYPE_5 = 5;
  public static final int TYPE_6 = 6;
  public static final int TYPE_8 = 8;
  
  /**
   * The private constructor stops anyone from instantiating the outer holder class.
   */
  private pbGeneralLogin() {}
  
  /**
   * Request that carries an app id and a list of phone records; it pairs by shape with
   * BatchGetUidByPhoneResp.
   */
  public static final class BatchGetUidByPhoneReq
    extends MessageMicro<BatchGetUidByPhoneReq>
  {
    /**
     * Each wire tag is (field number << 3) | wire type. So 8 is field 1 encoded as a varint, and
     * 18 is field 2 encoded as length-delimited, which here holds the repeated PhoneInfo entries.
     * The tag, name and default at the same index describe one field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "app_id", "phone_info_list" }, new Object[] { Integer.valueOf(0), null }, BatchGetUidByPhoneReq.class);
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    /**
     * A repeated message field starts empty, and each PhoneInfo added becomes one length-delimited
     * entry under tag 18.
     */
    public final PBRepeatMessageField<pbGeneralLogin.PhoneInfo> phone_info_list = PBField.initRepeatMessage(pbGeneralLogin.PhoneInfo.class);
  }
  
  public static final class BatchGetUidByPhoneResp
    extends MessageMicro<BatchGetUidByPhoneResp>
  {
    /**
     * Tag 10 is field 1, length-delimited. Each entry is a PhoneUinInfo, so a phone record comes
     * back paired with its numeric uid_uin.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "phone_uin_info_list" }, new Object[] { null }, BatchGetUidByPhoneResp.class);
    public final PBRepeatMessageField<pbGeneralLogin.PhoneUinInfo> phone_uin_info_list = PBField.initRepeatMessage(pbGeneralLogin.PhoneUinInfo.class);
  }
  
  public static final class CheckLoginResp
    extends MessageMicro<CheckLoginResp>
  {
    /**
     * The map is assigned in the static block below, and the field objects are assigned in the
     * constructor. The map's defaults (0, empty string, 0L, 0) mirror the constructor's init
     * values, so a change to one should be made to both.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field code;
    public final PBStringField err_msg;
    public final PBUInt64Field uid_uin;
    public final PBUInt32Field uid_type;
    
    static
    {
      // Tags 8, 18, 24 and 32 give field 1 as a varint (code), field 2 as length-delimited
      // (err_msg), field 3 as a varint holding uid_uin as an unsigned 64-bit value, and field 4 as
      // a varint (uid_type).
      int[] arrayOfInt = new int[4];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "code";
      arrayOfString[1] = "err_msg";
      arrayOfString[2] = "uid_uin";
      arrayOfString[3] = "uid_type";
      Object[] arrayOfObject = new Object[4];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, CheckLoginResp.class);
    }
    
    public CheckLoginResp()
    {
      this.code = PBField.initUInt32(0);
      this.err_msg = PBField.initString("");
      this.uid_uin = PBField.initUInt64(0L);
      this.uid_type = PBField.initUInt32(0);
    }
  }
  
  /**
   * Every field here is a string except app_id. Tags 10 through 42 step by 8 because field numbers
   * 1 to 5 all use wire type 2, with 8 as the exception at field 1, varint.
   */
  public static final class CheckPhoneByWXSmallAppReq
    extends MessageMicro<CheckPhoneByWXSmallAppReq>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42 }, new String[] { "app_id", "wx_app_id", "openid", "encrypted_text", "encrypted_iv" }, new Object[] { Integer.valueOf(0), "", "", "", "" }, CheckPhoneByWXSmallAppReq.class);
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    public final PBStringField encrypted_iv = PBField.initString("");
    public final PBStringField encrypted_text = PBField.initString("");
    public final PBStringField openid = PBField.initString("");
    public final PBStringField wx_app_id = PBField.initString("");
  }
  
  public static final class CheckPhoneByWXSmallAppResp
    extends MessageMicro<CheckPhoneByWXSmallAppResp>
  {
    /**
     * Here uid_uin is a UInt64 (tag 24, varint), while CustomerA2Token, FastLoginToken, LoginResp
     * and QQLoginSkey carry uid_uin as a string. Values moved between these messages need
     * converting.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "phone_nation_code", "phone_number", "uid_uin", "uid_type" }, new Object[] { "", "", Long.valueOf(0L), Integer.valueOf(0) }, CheckPhoneByWXSmallAppResp.class);
    public final PBStringField phone_nation_code = PBField.initString("");
    public final PBStringField phone_number = PBField.initString("");
    public final PBUInt64Field uid_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uid_type = PBField.initUInt32(0);
  }
  
  public static final class CustomerA2Token
    extends MessageMicro<CustomerA2Token>
  {
    /**
     * Tag 10 makes uid_uin field 1 as a length-delimited string; uid_type is field 2 as a varint
     * (16), and uid_a2 is field 3 as a string (26).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "uid_uin", "uid_type", "uid_a2" }, new Object[] { "", Integer.valueOf(0), "" }, CustomerA2Token.class);
    public final PBStringField uid_a2 = PBField.initString("");
    public final PBUInt32Field uid_type = PBField.initUInt32(0);
    public final PBStringField uid_uin = PBField.initString("");
  }
  
  public static final class FastLoginToken
    extends MessageMicro<FastLoginToken>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField uid_a2;
    public final PBStringField uid_appid;
    public final PBUInt32Field uid_origin_auth_type;
    public final PBUInt32Field uid_origin_uid_type;
    public final PBUInt32Field uid_type;
    public final PBStringField uid_uin;
    
    static
    {
      // Fields 1, 4 and 5 are strings (10, 34, 42), and fields 2, 3 and 6 are varints (16, 24,
      // 48). LoginResp reuses numbers 1 to 3 for the same names, but in LoginResp field 4 is
      // uid_a2 and uid_origin_auth_type moves to 7. One message's bytes therefore cannot be parsed
      // as the other.
      int[] arrayOfInt = new int[6];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 48;
      String[] arrayOfString = new String[6];
      arrayOfString[0] = "uid_uin";
      arrayOfString[1] = "uid_type";
      arrayOfString[2] = "uid_origin_uid_type";
      arrayOfString[3] = "uid_appid";
      arrayOfString[4] = "uid_a2";
      arrayOfString[5] = "uid_origin_auth_type";
      Object[] arrayOfObject = new Object[6];
      arrayOfObject[0] = "";
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, FastLoginToken.class);
    }
    
    /**
     * The assignment order matches the tag order of the static block, though nothing shown depends
     * on that order.
     */
    public FastLoginToken()
    {
      this.uid_uin = PBField.initString("");
      this.uid_type = PBField.initUInt32(0);
      this.uid_origin_uid_type = PBField.initUInt32(0);
      this.uid_appid = PBField.initString("");
      this.uid_a2 = PBField.initString("");
      this.uid_origin_auth_type = PBField.initUInt32(0);
    }
  }
  
  public static final class LoginReq
    extends MessageMicro<LoginReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    /**
     * Nested message fields are non-final and start as fresh empty instances, so a caller can
     * assign a sub-message or replace it whole. Their entries in the field map default to null
     * rather than to an instance.
     */
    public pbGeneralLogin.CustomerA2Token a2_token = new pbGeneralLogin.CustomerA2Token();
    public pbGeneralLogin.TinyClientInfo client_info = new pbGeneralLogin.TinyClientInfo();
    public pbGeneralLogin.FastLoginToken current_token = new pbGeneralLogin.FastLoginToken();
    /**
     * qq_skey is field 5 (tag 42); it is repeated, so a request can carry several QQLoginSkey
     * entries, where LoginResp carries only one.
     */
    public final PBRepeatMessageField<pbGeneralLogin.QQLoginSkey> qq_skey = PBField.initRepeatMessage(pbGeneralLogin.QQLoginSkey.class);
    public pbGeneralLogin.QQLoginToken qq_token = new pbGeneralLogin.QQLoginToken();
    public pbGeneralLogin.PhoneLoginToken phone_token;
    public final PBUInt32Field token_type;
    public pbGeneralLogin.WXLoginToken wx_token;
    
    static
    {
      // Fields 1 and 2 (app_id, token_type) are varints with tags 8 and 16. Fields 3 to 9 are all
      // embedded messages, wire type 2, giving 26 through 74; for example, current_token is (9 <<
      // 3) | 2 = 74.
      int[] arrayOfInt = new int[9];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      String[] arrayOfString = new String[9];
      arrayOfString[0] = "app_id";
      arrayOfString[1] = "token_type";
      arrayOfString[2] = "phone_token";
      arrayOfString[3] = "wx_token";
      arrayOfString[4] = "qq_skey";
      arrayOfString[5] = "qq_token";
      arrayOfString[6] = "a2_token";
      arrayOfString[7] = "client_info";
      arrayOfString[8] = "current_token";
      // The two scalars default to 0. The seven message-typed entries (including repeated qq_skey)
      // default to null, because a message field has no scalar default.
      Object[] arrayOfObject = new Object[9];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = null;
      arrayOfObject[3] = null;
      arrayOfObject[4] = null;
      arrayOfObject[5] = null;
      arrayOfObject[6] = null;
      arrayOfObject[7] = null;
      arrayOfObject[8] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, LoginReq.class);
    }
    
    /**
     * Java runs the field initializers above before this body, so after construction every field
     * is non-null, whichever way it was initialized.
     */
    public LoginReq()
    {
      this.token_type = PBField.initUInt32(0);
      this.phone_token = new pbGeneralLogin.PhoneLoginToken();
      this.wx_token = new pbGeneralLogin.WXLoginToken();
    }
  }
  
  /**
   * Response that returns user ids and auth types as scalars, plus one QQLoginSkey and one
   * TinyUserToken as embedded messages.
   */
  public static final class LoginResp
    extends MessageMicro<LoginResp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field is_new_user;
    public pbGeneralLogin.QQLoginSkey qq_skey = new pbGeneralLogin.QQLoginSkey();
    public pbGeneralLogin.TinyUserToken token = new pbGeneralLogin.TinyUserToken();
    public final PBStringField uid_a2;
    public final PBStringField uid_appid;
    public final PBUInt32Field uid_origin_auth_type;
    public final PBUInt32Field uid_origin_uid_type;
    public final PBUInt32Field uid_type;
    public final PBStringField uid_uin;
    
    static
    {
      // Tags 10, 34 and 42 are the string fields 1, 4 and 5. Tags 16, 24, 48 and 56 are the varint
      // fields 2, 3, 6 and 7. Tags 66 and 74 are the embedded messages, fields 8 and 9.
      int[] arrayOfInt = new int[9];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      String[] arrayOfString = new String[9];
      arrayOfString[0] = "uid_uin";
      arrayOfString[1] = "uid_type";
      arrayOfString[2] = "uid_origin_uid_type";
      arrayOfString[3] = "uid_a2";
      arrayOfString[4] = "uid_appid";
      arrayOfString[5] = "is_new_user";
      arrayOfString[6] = "uid_origin_auth_type";
      arrayOfString[7] = "qq_skey";
      arrayOfString[8] = "token";
      Object[] arrayOfObject = new Object[9];
      arrayOfObject[0] = "";
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = "";
      arrayOfObject[4] = "";
      arrayOfObject[5] = Integer.valueOf(0);
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = null;
      arrayOfObject[8] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, LoginResp.class);
    }
    
    /**
     * Only the scalar fields are set here; qq_skey and token were already created by their
     * declarations.
     */
    public LoginResp()
    {
      this.uid_uin = PBField.initString("");
      this.uid_type = PBField.initUInt32(0);
      this.uid_origin_uid_type = PBField.initUInt32(0);
      this.uid_a2 = PBField.initString("");
      this.uid_appid = PBField.initString("");
      this.is_new_user = PBField.initUInt32(0);
      this.uid_origin_auth_type = PBField.initUInt32(0);
    }
  }
  
  /**
   * A pair of strings for a phone's nation code and number; it serves as the element type of
   * BatchGetUidByPhoneReq and is embedded inside PhoneUinInfo.
   */
  public static final class PhoneInfo
    extends MessageMicro<PhoneInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "phone_nation_code", "phone_number" }, new Object[] { "", "" }, PhoneInfo.class);
    public final PBStringField phone_nation_code = PBField.initString("");
    public final PBStringField phone_number = PBField.initString("");
  }
  
  public static final class PhoneLoginToken
    extends MessageMicro<PhoneLoginToken>
  {
    /**
     * All five fields are strings, including code and code_type, so tags run 10, 18, 26, 34, 42
     * (fields 1 to 5, wire type 2), and every default is an empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42 }, new String[] { "nation_code", "phone_number", "code_type", "code", "scene" }, new Object[] { "", "", "", "", "" }, PhoneLoginToken.class);
    public final PBStringField code = PBField.initString("");
    public final PBStringField code_type = PBField.initString("");
    public final PBStringField nation_code = PBField.initString("");
    public final PBStringField phone_number = PBField.initString("");
    public final PBStringField scene = PBField.initString("");
  }
  
  public static final class PhoneUinInfo
    extends MessageMicro<PhoneUinInfo>
  {
    /**
     * Field 1 is the embedded PhoneInfo (tag 10, null default); field 2 is uid_uin as a uint64
     * varint (tag 16, default 0L).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "phone_info", "uid_uin" }, new Object[] { null, Long.valueOf(0L) }, PhoneUinInfo.class);
    public pbGeneralLogin.PhoneInfo phone_info = new pbGeneralLogin.PhoneInfo();
    public final PBUInt64Field uid_uin = PBField.initUInt64(0L);
  }
  
  public static final class QQLoginSkey
    extends MessageMicro<QQLoginSkey>
  {
    /**
     * key_type is field 1 as a varint (tag 8); uid_uin and uid_skey are string fields 2 and 3
     * (tags 18 and 26).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "key_type", "uid_uin", "uid_skey" }, new Object[] { Integer.valueOf(0), "", "" }, QQLoginSkey.class);
    public final PBUInt32Field key_type = PBField.initUInt32(0);
    public final PBStringField uid_skey = PBField.initString("");
    public final PBStringField uid_uin = PBField.initString("");
  }
  
  public static final class QQLoginToken
    extends MessageMicro<QQLoginToken>
  {
    /**
     * It has the same tags, names and string types as WXLoginToken, so either encodes to an
     * identical byte layout. Only the field of LoginReq that holds it tells the two apart.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "code", "openid", "access_token", "app_id" }, new Object[] { "", "", "", "" }, QQLoginToken.class);
    public final PBStringField access_token = PBField.initString("");
    public final PBStringField app_id = PBField.initString("");
    public final PBStringField code = PBField.initString("");
    public final PBStringField openid = PBField.initString("");
  }
  
  public static final class RefreshTokenQQSKeyReq
    extends MessageMicro<RefreshTokenQQSKeyReq>
  {
    /**
     * Field 1 is the varint app_id. Fields 2 and 3 are embedded messages: a QQLoginSkey under tag
     * 18 and a TinyUserToken under tag 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "app_id", "key", "token" }, new Object[] { Integer.valueOf(0), null, null }, RefreshTokenQQSKeyReq.class);
    public final PBUInt32Field app_id = PBField.initUInt32(0);
    public pbGeneralLogin.QQLoginSkey key = new pbGeneralLogin.QQLoginSkey();
    public pbGeneralLogin.TinyUserToken token = new pbGeneralLogin.TinyUserToken();
  }
  
  public static final class RefreshTokenQQSKeyResp
    extends MessageMicro<RefreshTokenQQSKeyResp>
  {
    /**
     * A single embedded TinyUserToken as field 1 (tag 10); RefreshTokenUidResp below has the
     * identical layout.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "token" }, new Object[] { null }, RefreshTokenQQSKeyResp.class);
    public pbGeneralLogin.TinyUserToken token = new pbGeneralLogin.TinyUserToken();
  }
  
  public static final class RefreshTokenUidReq
    extends MessageMicro<RefreshTokenUidReq>
  {
    /**
     * As in CheckLoginResp, the map is filled in the static block and the scalar fields are filled
     * in the constructor. The token message, though, is created by its declaration.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field app_id;
    public pbGeneralLogin.TinyUserToken token = new pbGeneralLogin.TinyUserToken();
    public final PBUInt32Field uid_type;
    public final PBUInt64Field uid_uin;
    
    static
    {
      // Fields 1 to 3 are varints (8, 16, 24), with uid_uin read as an unsigned 64-bit value.
      // Field 4 (34) is the embedded token.
      int[] arrayOfInt = new int[4];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 34;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "app_id";
      arrayOfString[1] = "uid_uin";
      arrayOfString[2] = "uid_type";
      arrayOfString[3] = "token";
      Object[] arrayOfObject = new Object[4];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Long.valueOf(0L);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, RefreshTokenUidReq.class);
    }
    
    public RefreshTokenUidReq()
    {
      this.app_id = PBField.initUInt32(0);
      this.uid_uin = PBField.initUInt64(0L);
      this.uid_type = PBField.initUInt32(0);
    }
  }
  
  public static final class RefreshTokenUidResp
    extends MessageMicro<RefreshTokenUidResp>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "token" }, new Object[] { null }, RefreshTokenUidResp.class);
    public pbGeneralLogin.TinyUserToken token = new pbGeneralLogin.TinyUserToken();
  }
  
  public static final class TinyAppInfo
    extends MessageMicro<TinyAppInfo>
  {
    /**
     * Four string fields, numbered 1 to 4 (tags 10 to 34), all defaulting to empty strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "app_version", "custom_info", "qua", "tiny_sdk_version" }, new Object[] { "", "", "", "" }, TinyAppInfo.class);
    public final PBStringField app_version = PBField.initString("");
    public final PBStringField custom_info = PBField.initString("");
    public final PBStringField qua = PBField.initString("");
    public final PBStringField tiny_sdk_version = PBField.initString("");
  }
  
  public static final class TinyClientInfo
    extends MessageMicro<TinyClientInfo>
  {
    /**
     * Fields 1, 5 and 6 are strings, and fields 2 to 4 are embedded messages (null defaults).
     * Field 6 is repeated, so its single default entry stands for each element rather than the
     * whole list.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50 }, new String[] { "guid", "app_info", "ip_info", "device_info", "connection_id", "all_connection_ids" }, new Object[] { "", null, null, null, "", "" }, TinyClientInfo.class);
    public pbGeneralLogin.TinyAppInfo app_info = new pbGeneralLogin.TinyAppInfo();
    /**
     * A repeated string field: each id added is written as its own length-delimited entry under
     * tag 50, which is (6 << 3) | 2.
     */
    public final PBRepeatField<String> all_connection_ids = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBStringField connection_id = PBField.initString("");
    public final PBStringField guid = PBField.initString("");
    public pbGeneralLogin.TinyDeviceInfo device_info = new pbGeneralLogin.TinyDeviceInfo();
    public pbGeneralLogin.TinyIpInfo ip_info = new pbGeneralLogin.TinyIpInfo();
  }
  
  public static final class TinyDeviceInfo
    extends MessageMicro<TinyDeviceInfo>
  {
    /**
     * device_type is an enum that travels as a varint (tag 8, default 0). The other five fields
     * are strings, fields 2 to 6.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50 }, new String[] { "device_type", "imsi", "phone_model", "os", "resolution", "custom_info" }, new Object[] { Integer.valueOf(0), "", "", "", "", "" }, TinyDeviceInfo.class);
    public final PBStringField custom_info = PBField.initString("");
    public final PBEnumField device_type = PBField.initEnum(0);
    public final PBStringField imsi = PBField.initString("");
    public final PBStringField os = PBField.initString("");
    public final PBStringField phone_model = PBField.initString("");
    public final PBStringField resolution = PBField.initString("");
  }
  
  public static final class TinyIpInfo
    extends MessageMicro<TinyIpInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField client_ip;
    public final PBUInt32Field client_port;
    public final PBStringField custom_info;
    public final PBEnumField ip_type;
    public final PBEnumField network_type;
    public final PBStringField user_ip;
    
    static
    {
      // client_ip, user_ip and custom_info are strings (10, 42, 50). client_port is a uint32
      // varint (16), and the two enums are varints (24, 32).
      int[] arrayOfInt = new int[6];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 50;
      String[] arrayOfString = new String[6];
      arrayOfString[0] = "client_ip";
      arrayOfString[1] = "client_port";
      arrayOfString[2] = "ip_type";
      arrayOfString[3] = "network_type";
      arrayOfString[4] = "user_ip";
      arrayOfString[5] = "custom_info";
      Object[] arrayOfObject = new Object[6];
      arrayOfObject[0] = "";
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TinyIpInfo.class);
    }
    
    public TinyIpInfo()
    {
      this.client_ip = PBField.initString("");
      this.client_port = PBField.initUInt32(0);
      this.ip_type = PBField.initEnum(0);
      this.network_type = PBField.initEnum(0);
      this.user_ip = PBField.initString("");
      this.custom_info = PBField.initString("");
    }
  }
  
  public static final class TinyUserToken
    extends MessageMicro<TinyUserToken>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * The bytes field holds raw binary, not text. Its default, the shared empty byte-string
     * constant, matches the map entry for tag 18.
     */
    public final PBBytesField token = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBEnumField token_type = PBField.initEnum(0);
    public final PBEnumField qq_token_type;
    
    static
    {
      // token_type is field 1, an enum varint (8); token is field 2, bytes, length-delimited (18);
      // qq_token_type is field 3, an enum varint (24).
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "token_type";
      arrayOfString[1] = "token";
      arrayOfString[2] = "qq_token_type";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = ByteStringMicro.EMPTY;
      arrayOfObject[2] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TinyUserToken.class);
    }
    
    /**
     * Only qq_token_type is set here, since the other two fields are initialized at their
     * declarations, which run first.
     */
    public TinyUserToken()
    {
      this.qq_token_type = PBField.initEnum(0);
    }
  }
  
  public static final class WXLoginToken
    extends MessageMicro<WXLoginToken>
  {
    /**
     * Same four string fields and tags as QQLoginToken. LoginReq holds this record as field 4
     * (wx_token), whereas qq_token is field 6.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "code", "openid", "access_token", "app_id" }, new Object[] { "", "", "", "" }, WXLoginToken.class);
    public final PBStringField access_token = PBField.initString("");
    public final PBStringField app_id = PBField.initString("");
    public final PBStringField code = PBField.initString("");
    public final PBStringField openid = PBField.initString("");
  }
}
