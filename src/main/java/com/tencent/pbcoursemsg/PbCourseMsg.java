package com.tencent.pbcoursemsg;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the course chat messages: routing and content heads, the rich-text body and its elements.
 */
public final class PbCourseMsg {
  private PbCourseMsg() {
  }

  public static final class AdditionalInfo extends MessageMicro<AdditionalInfo> {
    public static final int STR_NICK_NAME_FIELD_NUMBER = 1;
    public final PBStringField str_nick_name = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_nick_name" }, new Object[] { "" }, AdditionalInfo.class);
  }

  public static final class Attr extends MessageMicro<Attr> {
    public static final int UINT32_TIME_FIELD_NUMBER = 1;
    public static final int UINT32_RANDOM_FIELD_NUMBER = 2;
    public final PBUInt32Field uint32_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_random = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_time", "uint32_random" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, Attr.class);
  }

  /**
   * Carries a serialized ReqBody as bytes.
   */
  public static final class ChatMsgReq extends MessageMicro<ChatMsgReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, ChatMsgReq.class);
  }

  /**
   * Carries a serialized RspBody as bytes.
   */
  public static final class ChatMsgRsp extends MessageMicro<ChatMsgRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, ChatMsgRsp.class);
  }

  public static final class ContentHead extends MessageMicro<ContentHead> {
    public static final int UINT32_PKG_NUM_FIELD_NUMBER = 1;
    public static final int UINT32_PKG_INDEX_FIELD_NUMBER = 2;
    public static final int UINT32_DIV_SEQ_FIELD_NUMBER = 3;
    public static final int UINT32_AUTO_REPLY_FIELD_NUMBER = 4;
    public final PBUInt32Field uint32_pkg_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pkg_index = PBField.initUInt32(0);
    public final PBUInt32Field uint32_div_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_auto_reply = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uint32_pkg_num", "uint32_pkg_index", "uint32_div_seq", "uint32_auto_reply" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, ContentHead.class);
  }

  public static final class CourseInfo extends MessageMicro<CourseInfo> {
    public static final int ID_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 2;
    public static final int TITLE_FIELD_NUMBER = 3;
    public static final int COVER_URL_FIELD_NUMBER = 4;
    public static final int PRICE_FIELD_NUMBER = 5;
    public final PBStringField id = PBField.initString("");
    public final PBUInt64Field type = PBField.initUInt64(0L);
    public final PBStringField title = PBField.initString("");
    public final PBStringField cover_url = PBField.initString("");
    public final PBUInt64Field price = PBField.initUInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 40 }, new String[] { "id", "type", "title", "cover_url", "price" }, new Object[] { "", Long.valueOf(0L), "", "", Long.valueOf(0L) }, CourseInfo.class);
  }

  public static final class Education extends MessageMicro<Education> {
    public static final int UINT64_TO_UIN_FIELD_NUMBER = 1;
    public static final int STRING_TO_UIN_FIELD_NUMBER = 2;
    public static final int UINT32_ROOM_ID_FIELD_NUMBER = 3;
    public static final int UINT64_FROM_UIN_FIELD_NUMBER = 4;
    public static final int STRING_FROM_UIN_FIELD_NUMBER = 5;
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 6;
    public final PBUInt64Field uint64_to_uin = PBField.initUInt64(0L);
    public final PBStringField string_to_uin = PBField.initString("");
    public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_from_uin = PBField.initUInt64(0L);
    public final PBStringField string_from_uin = PBField.initString("");
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42, 48 }, new String[] { "uint64_to_uin", "string_to_uin", "uint32_room_id", "uint64_from_uin", "string_from_uin", "uint32_course_id" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), Long.valueOf(0L), "", Integer.valueOf(0) }, Education.class);
  }

  /**
   * One element of a rich text; uint32_elem_type tells which of the element messages is set.
   */
  public static final class Elem extends MessageMicro<Elem> {
    public static final int UINT32_ELEM_TYPE_FIELD_NUMBER = 1;
    public static final int MSG_TEXT_FIELD_NUMBER = 2;
    public static final int MSG_FACE_FIELD_NUMBER = 3;
    public static final int MSG_NOT_ONLINE_IMAGE_FIELD_NUMBER = 4;
    public static final int MSG_COURSE_INFO_FIELD_NUMBER = 5;
    public static final int MSG_ADD_INFO_FIELD_NUMBER = 6;
    public final PBUInt32Field uint32_elem_type = PBField.initUInt32(0);
    public Text msg_text = new Text();
    public Face msg_face = new Face();
    public NotOnlineImage msg_not_online_image = new NotOnlineImage();
    public CourseInfo msg_course_info = new CourseInfo();
    public AdditionalInfo msg_add_info = new AdditionalInfo();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50 }, new String[] { "uint32_elem_type", "msg_text", "msg_face", "msg_not_online_image", "msg_course_info", "msg_add_info" }, new Object[] { Integer.valueOf(0), null, null, null, null, null }, Elem.class);
  }

  public static final class Face extends MessageMicro<Face> {
    public static final int UINT32_INDEX_FIELD_NUMBER = 1;
    public final PBUInt32Field uint32_index = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_index" }, new Object[] { Integer.valueOf(0) }, Face.class);
  }

  public static final class MsgBody extends MessageMicro<MsgBody> {
    public static final int MSG_RICH_TEXT_FIELD_NUMBER = 1;
    public RichText msg_rich_text = new RichText();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg_rich_text" }, new Object[] { null }, MsgBody.class);
  }

  public static final class NotOnlineImage extends MessageMicro<NotOnlineImage> {
    public static final int BYTES_PIC_MD5_FIELD_NUMBER = 1;
    public static final int STR_ORIG_URL_FIELD_NUMBER = 2;
    public static final int UINT32_IMG_TYPE_FIELD_NUMBER = 3;
    public static final int UINT32_PIC_WIDTH_FIELD_NUMBER = 4;
    public static final int UINT32_PIC_HEIGHT_FIELD_NUMBER = 5;
    public final PBBytesField bytes_pic_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField str_orig_url = PBField.initString("");
    public final PBUInt32Field uint32_img_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pic_width = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pic_height = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 40 }, new String[] { "bytes_pic_md5", "str_orig_url", "uint32_img_type", "uint32_pic_width", "uint32_pic_height" }, new Object[] { ByteStringMicro.EMPTY, "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, NotOnlineImage.class);
  }

  public static final class ReqBody extends MessageMicro<ReqBody> {
    public static final int MSG_ROUTING_HEAD_FIELD_NUMBER = 1;
    public static final int MSG_CONTENT_HEAD_FIELD_NUMBER = 2;
    public static final int MSG_BODY_FIELD_NUMBER = 3;
    public static final int UINT32_MSG_SEQ_FIELD_NUMBER = 4;
    public static final int UINT32_MSG_RAND_FIELD_NUMBER = 5;
    public static final int UINT32_UID_TYPE_FIELD_NUMBER = 6;
    public static final int STR_REMARK_FIELD_NUMBER = 7;
    public static final int UINT32_LABEL_FIELD_NUMBER = 8;
    public static final int UINT32_MSG_TYPE_FIELD_NUMBER = 9;
    public static final int STR_REPLY_MSG_ID_FIELD_NUMBER = 10;
    public static final int STR_REPLY_UIN_FIELD_NUMBER = 11;
    public static final int UINT32_EXPLAIN_TYPE_FIELD_NUMBER = 12;
    public RoutingHead msg_routing_head = new RoutingHead();
    public ContentHead msg_content_head = new ContentHead();
    public MsgBody msg_body = new MsgBody();
    public final PBUInt32Field uint32_msg_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_msg_rand = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    public final PBStringField str_remark = PBField.initString("");
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBUInt32Field uint32_msg_type = PBField.initUInt32(0);
    public final PBStringField str_reply_msg_id = PBField.initString("");
    public final PBRepeatField<String> str_reply_uin = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBUInt32Field uint32_explain_type = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40, 48, 58, 64, 72, 82, 90, 96 }, new String[] { "msg_routing_head", "msg_content_head", "msg_body", "uint32_msg_seq", "uint32_msg_rand", "uint32_uid_type", "str_remark", "uint32_label", "uint32_msg_type", "str_reply_msg_id", "str_reply_uin", "uint32_explain_type" }, new Object[] { null, null, null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0) }, ReqBody.class);
  }

  public static final class RichText extends MessageMicro<RichText> {
    public static final int MSG_ATTR_FIELD_NUMBER = 1;
    public static final int RPT_MSG_ELEMS_FIELD_NUMBER = 2;
    public Attr msg_attr = new Attr();
    public final PBRepeatMessageField<Elem> rpt_msg_elems = PBField.initRepeatMessage(Elem.class);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "msg_attr", "rpt_msg_elems" }, new Object[] { null, null }, RichText.class);
  }

  public static final class RoutingHead extends MessageMicro<RoutingHead> {
    public static final int MSG_EDU_FIELD_NUMBER = 1;
    public Education msg_edu = new Education();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg_edu" }, new Object[] { null }, RoutingHead.class);
  }

  public static final class RspBody extends MessageMicro<RspBody> {
    public static final int UINT32_RESULT_FIELD_NUMBER = 1;
    public static final int STR_ERRMSG_FIELD_NUMBER = 2;
    public static final int MSG_ID_FIELD_NUMBER = 3;
    public final PBUInt32Field uint32_result = PBField.initUInt32(0);
    public final PBStringField str_errmsg = PBField.initString("");
    public final PBUInt64Field msg_id = PBField.initUInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uint32_result", "str_errmsg", "msg_id" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L) }, RspBody.class);
  }

  public static final class Text extends MessageMicro<Text> {
    public static final int BYTES_STR_FIELD_NUMBER = 1;
    public final PBBytesField bytes_str = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "bytes_str" }, new Object[] { ByteStringMicro.EMPTY }, Text.class);
  }
}
