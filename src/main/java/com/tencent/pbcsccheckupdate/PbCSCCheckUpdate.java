/*
 * Describes an update check over a list of items. The request sends repeated CSCItem entries after
 * the request head, and the response returns repeated entries of the same CSCItem type after the
 * response head. Each CSCItem carries an id, an unsigned version, an enum content type, a content
 * string and an md5 string. Url (1) and Content (2) are the only content type values the enum
 * declares.
 */
package com.tencent.pbcsccheckupdate;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCSCCheckUpdate {
  private PbCSCCheckUpdate() {}
  
  public static final class CSCCheckUpdateReq extends MessageMicro<CSCCheckUpdateReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    
    public static final int RPT_MSG_CHECK_INFO_FIELD_NUMBER = 2;
    
    /**
     * Repeated message fields also use wire type 2, so tag 18 is field 2. The default slot is
     * null, and the field itself is built by initRepeatMessage with CSCItem as its element class.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rpt_msg_check_info" }, new Object[] { null, null }, CSCCheckUpdateReq.class);
    
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    
    public final PBRepeatMessageField<PbCSCCheckUpdate.CSCItem> rpt_msg_check_info = PBField.initRepeatMessage(PbCSCCheckUpdate.CSCItem.class);
  }
  
  public static final class CSCCheckUpdateRsp extends MessageMicro<CSCCheckUpdateRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    
    public static final int RPT_MSG_CHECK_RESULT_FIELD_NUMBER = 2;
    
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rpt_msg_check_result" }, new Object[] { null, null }, CSCCheckUpdateRsp.class);
    
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    /**
     * The result list uses the same element class as the request list, so each result entry has
     * the same fields as a check entry.
     */
    public final PBRepeatMessageField<PbCSCCheckUpdate.CSCItem> rpt_msg_check_result = PBField.initRepeatMessage(PbCSCCheckUpdate.CSCItem.class);
  }
  
  public static final class CSCItem extends MessageMicro<CSCItem> {
    public static final int CSC_CONTENT_TYPE_FIELD_NUMBER = 3;
    
    // Values of csc_content_type
    public static final int Content = 2;
    
    public static final int STRING_CSC_CONTENT_FIELD_NUMBER = 4;
    
    public static final int STRING_CSC_ID_FIELD_NUMBER = 1;
    
    public static final int STRING_MD5_FIELD_NUMBER = 5;
    
    public static final int UINT32_CSC_VERSION_FIELD_NUMBER = 2;
    
    /**
     * Url equals the default of csc_content_type, so an item whose type was never set reads as
     * Url.
     */
    public static final int Url = 1;
    
    /**
     * Tags follow field numbers 1 to 5. Tags 10, 34 and 42 are length-delimited strings, while 16
     * and 24 are varints for the version and the enum. The enum default is 1 both here and in
     * initEnum(1) below, and the two must agree.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 42 }, new String[] { "string_csc_id", "uint32_csc_version", "csc_content_type", "string_csc_content", "string_md5" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(1), "", "" }, CSCItem.class);
    
    public final PBEnumField csc_content_type = PBField.initEnum(1);
    
    public final PBStringField string_csc_content = PBField.initString("");
    
    public final PBStringField string_csc_id = PBField.initString("");
    
    public final PBStringField string_md5 = PBField.initString("");
    
    public final PBUInt32Field uint32_csc_version = PBField.initUInt32(0);
  }
}
