/*
 * Declares the protobuf request and response messages for a hotfix update check, on the
 * MessageMicro runtime. The request and the response each carry a header and a repeated list of
 * HotFixItem. Each HotFixItem holds an id, a version, a URL and an MD5 string. The public
 * FIELD_NUMBER constants give the protobuf field numbers, and the wire tags in each field map are
 * derived from them.
 */
package com.tencent.pbhotfixcheckupdate;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbHotFixCheckUpdate
{
  private PbHotFixCheckUpdate()
  {
  }

  public static final class HotFixCheckUpdateRsp extends MessageMicro<HotFixCheckUpdateRsp>
  {
    /**
     * Both fields are length-delimited (wire type 2), so the map tags follow as (1<<3)|2 = 10 and
     * (2<<3)|2 = 18.
     */
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RPT_MSG_CHECK_RESULT_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rpt_msg_check_result" }, new Object[] { null, null }, HotFixCheckUpdateRsp.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * Each returned item is encoded as a separate length-delimited HotFixItem under tag 18. An
     * empty list writes nothing for this field.
     */
    public final PBRepeatMessageField<PbHotFixCheckUpdate.HotFixItem> rpt_msg_check_result = PBField.initRepeatMessage(HotFixItem.class);
  }

  public static final class HotFixCheckUpdateReq extends MessageMicro<HotFixCheckUpdateReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RPT_MSG_CHECK_INFO_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rpt_msg_check_info" }, new Object[] { null, null }, HotFixCheckUpdateReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBRepeatMessageField<PbHotFixCheckUpdate.HotFixItem> rpt_msg_check_info = PBField.initRepeatMessage(HotFixItem.class);
  }

  public static final class HotFixItem extends MessageMicro<HotFixItem>
  {
    public static final int STRING_HOTFIX_URL_FIELD_NUMBER = 3;
    public static final int STRING_HOTFIX_VERSION_FIELD_NUMBER = 2;
    public static final int STRING_MD5_FIELD_NUMBER = 4;
    public static final int UINT32_HOTFIX_ID_FIELD_NUMBER = 1;
    /**
     * The tags match the constants above: id is field 1 as a varint, 8. Version, URL and MD5 are
     * fields 2, 3 and 4 as strings, giving 18, 26 and 34. The id default is boxed as an Integer
     * for the 32-bit field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uint32_hotfix_id", "string_hotfix_version", "string_hotfix_url", "string_md5" }, new Object[] { Integer.valueOf(0), "", "", "" }, HotFixItem.class);
    public final PBUInt32Field uint32_hotfix_id = PBField.initUInt32(0);
    public final PBStringField string_md5 = PBField.initString("");
    public final PBStringField string_hotfix_url = PBField.initString("");
    public final PBStringField string_hotfix_version = PBField.initString("");
  }
}
