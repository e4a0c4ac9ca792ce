/*
 * Declares protobuf message classes for the MessageMicro runtime. One request/response pair sends
 * a list of course IDs and a clear flag. A second pair sends a page number and count, and its
 * response returns repeated MixCourseSimpleInfo entries plus an end marker. Each message builds
 * one static field map from three parallel arrays (wire tag, field name, default). The
 * constructors create the nested heads and repeated lists, so a fresh instance never has a null
 * head. Requests carry a pbmsghead request head and responses a response head, both at field
 * number 1.
 */
package com.tencent.pbrecentlycourselist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class pbrecentlycourselist {
  /**
   * The outer class is never instantiated; it only groups the nested message types.
   */
  private pbrecentlycourselist() {}

  public static final class BatchDelMyBrowsingCourseListReq extends MessageMicro<BatchDelMyBrowsingCourseListReq> {
    public static final int CID_LIST_FIELD_NUMBER = 2;
    public static final int CLEAR_FLAG_FIELD_NUMBER = 3;
    public static final int HEAD_FIELD_NUMBER = 1;

    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Repeated string field. Each course ID is written as its own tag-18 entry, so an empty list
     * adds nothing to the encoded message.
     */
    public final PBRepeatField<String> cid_list;
    public final PBUInt32Field clear_flag = PBField.initUInt32(0);
    public pbmsghead.PbReqMsgHead head;

    static
    {
      // Tags follow protobuf's (field_number << 3) | wire_type. 10 is field 1 length-delimited
      // (head), 18 is field 2 length-delimited (cid_list), and 24 is field 3 varint (clear_flag),
      // matching the FIELD_NUMBER constants above.
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      // Index i of the tag, name and default arrays describes the same field, so any added field
      // must extend all three arrays at the same position.
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "head";
      arrayOfString[1] = "cid_list";
      arrayOfString[2] = "clear_flag";
      Object[] arrayOfObject = new Object[3];
      // A null default marks a nested message field; the head object itself is created in the
      // constructor.
      arrayOfObject[0] = null;
      arrayOfObject[1] = "";
      arrayOfObject[2] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, BatchDelMyBrowsingCourseListReq.class);
    }

    public BatchDelMyBrowsingCourseListReq()
    {
      this.head = new pbmsghead.PbReqMsgHead();
      this.cid_list = PBField.initRepeat(PBStringField.__repeatHelper__);
    }
  }

  public static final class BatchDelMyBrowsingCourseListRsp extends MessageMicro<BatchDelMyBrowsingCourseListRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;

    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbRspMsgHead head;

    static
    {
      int[] arrayOfInt = new int[1];
      arrayOfInt[0] = 10;
      String[] arrayOfString = new String[1];
      arrayOfString[0] = "head";
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, BatchDelMyBrowsingCourseListRsp.class);
    }

    public BatchDelMyBrowsingCourseListRsp()
    {
      this.head = new pbmsghead.PbRspMsgHead();
    }
  }

  public static final class MyRecentlyCourseListReq extends MessageMicro<MyRecentlyCourseListReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_COUNT_FIELD_NUMBER = 3;
    public static final int UINT32_PAGENO_FIELD_NUMBER = 2;

    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbReqMsgHead head;
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pageno = PBField.initUInt32(0);

    static
    {
      // Tag 16 is field 2 varint (uint32_pageno) and tag 24 is field 3 varint (uint32_count). Both
      // default to 0, so an unset page number or count reads as 0.
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "head";
      arrayOfString[1] = "uint32_pageno";
      arrayOfString[2] = "uint32_count";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, MyRecentlyCourseListReq.class);
    }

    public MyRecentlyCourseListReq()
    {
      this.head = new pbmsghead.PbReqMsgHead();
    }
  }

  public static final class MyRecentlyCourseListRsp extends MessageMicro<MyRecentlyCourseListRsp> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RPT_MSG_COURSEINFO_FIELD_NUMBER = 2;
    public static final int UINT32_IS_END_FIELD_NUMBER = 3;

    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbRspMsgHead head;
    /**
     * Each MixCourseSimpleInfo is encoded as a separate length-delimited tag-18 entry. Its
     * field-map default is null because the list object is built in the constructor.
     */
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseSimpleInfo> rpt_msg_courseinfo;
    /**
     * The end marker is a uint32 varint at tag 24 (3 << 3 | 0), not a bool, with default 0.
     */
    public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);

    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "head";
      arrayOfString[1] = "rpt_msg_courseinfo";
      arrayOfString[2] = "uint32_is_end";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      arrayOfObject[2] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, MyRecentlyCourseListRsp.class);
    }

    public MyRecentlyCourseListRsp()
    {
      this.head = new pbmsghead.PbRspMsgHead();
      this.rpt_msg_courseinfo = PBField.initRepeatMessage(PbCourseGeneral.MixCourseSimpleInfo.class);
    }
  }
}
