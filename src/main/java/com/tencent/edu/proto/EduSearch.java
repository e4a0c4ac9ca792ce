package com.tencent.edu.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the default search word request and response.
 */
public final class EduSearch {
  private EduSearch() {
  }

  public static final class GetDefaultSearchWordReq extends MessageMicro<GetDefaultSearchWordReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, GetDefaultSearchWordReq.class);
  }

  public static final class GetDefaultSearchWordRsp extends MessageMicro<GetDefaultSearchWordRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int DEFAULT_SEARCH_WORD_FIELD_NUMBER = 2;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField default_search_word = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "default_search_word" }, new Object[] { null, "" }, GetDefaultSearchWordRsp.class);
  }
}
