/*
 * Defines protobuf messages that request transcoded-video details for one file or a batch of
 * files. The outer request and response types carry a pbmsghead head plus an opaque bytes payload.
 * The separate Body types carry their own video-center head together with course id, term id, vod
 * type and file id(s). The response bodies return RecVideoInfo entries, each listing
 * TranscodeVideoInfo variants with URL, size, dimensions, codecs and bitrates. No field in this
 * file gives the payload a message type, so encoding a body into buz_body or buz_boy, or decoding
 * it back out, happens outside these classes. Every field is initialised inline or in a
 * constructor, so a new instance holds no null field.
 */
package com.tencent.pbrecvideo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbvideocenterhead.PbVideoCenterHead;

public final class PbRecVideo {
  /**
   * These plain int constants run from 0 to 4. The vod_type enum fields below default to 0, which
   * equals VIDEO_TYPE_0.
   */
  public static final int VIDEO_TYPE_0 = 0;
  public static final int VIDEO_TYPE_1 = 1;
  public static final int VIDEO_TYPE_2 = 2;
  public static final int VIDEO_TYPE_3 = 3;
  public static final int VIDEO_TYPE_4 = 4;

  /**
   * The outer class is never instantiated; it only groups the nested message types.
   */
  private PbRecVideo() {}

  public static final class DescribeRecVideoReq extends MessageMicro<DescribeRecVideoReq> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField buz_body;
    public pbmsghead.PbReqMsgHead head;

    static
    {
      // Both fields are length-delimited: tag 10 is the head at field 1, and tag 18 is the bytes
      // payload at field 2.
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "head";
      arrayOfString[1] = "buz_body";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      // The bytes default, ByteStringMicro.EMPTY, is the same value the constructor assigns, so an
      // unset payload is zero-length rather than null.
      arrayOfObject[1] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, DescribeRecVideoReq.class);
    }

    public DescribeRecVideoReq()
    {
      this.head = new pbmsghead.PbReqMsgHead();
      this.buz_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }
  }

  public static final class DescribeRecVideoReqBody extends MessageMicro<DescribeRecVideoReqBody> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field int32_course_id;
    public final PBInt32Field int32_term_id;
    public final PBInt64Field int64_file_id;
    public final PBInt32Field operate_type;
    public PbVideoCenterHead.PbReqMsgHead req_head;
    public final PBEnumField vod_type;

    static
    {
      // Tag 10 is req_head (field 1, message). Tags 16 to 48 are fields 2 to 6, all varints:
      // course id, term id, int64 file id, vod_type enum and operate_type.
      int[] arrayOfInt = new int[6];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      String[] arrayOfString = new String[6];
      arrayOfString[0] = "req_head";
      arrayOfString[1] = "int32_course_id";
      arrayOfString[2] = "int32_term_id";
      arrayOfString[3] = "int64_file_id";
      arrayOfString[4] = "vod_type";
      arrayOfString[5] = "operate_type";
      Object[] arrayOfObject = new Object[6];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      // Each default's boxed type follows its field type: Long 0L for the int64 file id, Integer 0
      // for int32 and enum fields.
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, DescribeRecVideoReqBody.class);
    }

    public DescribeRecVideoReqBody()
    {
      this.req_head = new PbVideoCenterHead.PbReqMsgHead();
      // Assigning these fields in the constructor gives the same result as inline initialisers:
      // each starts at 0 before the instance is returned.
      this.int32_course_id = PBField.initInt32(0);
      this.int32_term_id = PBField.initInt32(0);
      this.int64_file_id = PBField.initInt64(0L);
      this.vod_type = PBField.initEnum(0);
      this.operate_type = PBField.initInt32(0);
    }
  }

  public static final class DescribeRecVideoRsp extends MessageMicro<DescribeRecVideoRsp> {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Same wire position as the request payload, tag 18 at field 2, with an EMPTY default.
     */
    public final PBBytesField buz_boy;
    public pbmsghead.PbRspMsgHead head;

    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "head";
      arrayOfString[1] = "buz_boy";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, DescribeRecVideoRsp.class);
    }

    public DescribeRecVideoRsp()
    {
      this.head = new pbmsghead.PbRspMsgHead();
      this.buz_boy = PBField.initBytes(ByteStringMicro.EMPTY);
    }
  }

  public static final class DescribeRecVideoRspBody extends MessageMicro<DescribeRecVideoRspBody> {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbRecVideo.RecVideoInfo rec_video_info;
    public PbVideoCenterHead.PbRspMsgHead rsp_head;

    static
    {
      // Field 1 (tag 10) is the video-center response head and field 2 (tag 18) is one
      // RecVideoInfo. Both are created in the constructor, so their null map defaults are never
      // seen on a fresh instance.
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "rsp_head";
      arrayOfString[1] = "rec_video_info";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, DescribeRecVideoRspBody.class);
    }

    public DescribeRecVideoRspBody()
    {
      this.rsp_head = new PbVideoCenterHead.PbRspMsgHead();
      this.rec_video_info = new PbRecVideo.RecVideoInfo();
    }
  }

  public static final class PatchDescribeRecVideoReq extends MessageMicro<PatchDescribeRecVideoReq> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField buz_boy;
    public pbmsghead.PbReqMsgHead head;

    static
    {
      // This wire layout is identical to DescribeRecVideoReq's: head at tag 10, bytes at tag 18.
      // Java field names do not appear in the encoded bytes, so the two encodings are
      // indistinguishable on the wire.
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "head";
      arrayOfString[1] = "buz_boy";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, PatchDescribeRecVideoReq.class);
    }

    public PatchDescribeRecVideoReq()
    {
      this.head = new pbmsghead.PbReqMsgHead();
      this.buz_boy = PBField.initBytes(ByteStringMicro.EMPTY);
    }
  }

  public static final class PatchDescribeRecVideoReqBody extends MessageMicro<PatchDescribeRecVideoReqBody> {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * A repeated int64 is written unpacked here: each file id is its own tag-40 varint entry, and
     * an empty list writes none.
     */
    public final PBRepeatField<Long> int64_file_ids;
    public final PBInt32Field int32_course_id;
    public final PBInt32Field int32_term_id;
    public PbVideoCenterHead.PbReqMsgHead req_head;
    public final PBEnumField vod_type;

    static
    {
      // Fields 1 to 3 match DescribeRecVideoReqBody, but here field 4 (tag 32) is vod_type and
      // field 5 (tag 40) is the file-id list. In DescribeRecVideoReqBody, field 4 is the single
      // int64 file id and vod_type is field 5. The two body types therefore cannot decode each
      // other's bytes.
      int[] arrayOfInt = new int[5];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "req_head";
      arrayOfString[1] = "int32_course_id";
      arrayOfString[2] = "int32_term_id";
      arrayOfString[3] = "vod_type";
      arrayOfString[4] = "int64_file_ids";
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = null;
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      // The element default for the repeated int64 list is Long 0L.
      arrayOfObject[4] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, PatchDescribeRecVideoReqBody.class);
    }

    public PatchDescribeRecVideoReqBody()
    {
      this.req_head = new PbVideoCenterHead.PbReqMsgHead();
      this.int32_course_id = PBField.initInt32(0);
      this.int32_term_id = PBField.initInt32(0);
      this.vod_type = PBField.initEnum(0);
      // The repeat helper is the int64 element codec, and the list starts empty.
      this.int64_file_ids = PBField.initRepeat(PBInt64Field.__repeatHelper__);
    }
  }

  public static final class PatchDescribeRecVideoRsp extends MessageMicro<PatchDescribeRecVideoRsp> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField buz_boy;
    public pbmsghead.PbRspMsgHead head;

    static
    {
      // Same layout as DescribeRecVideoRsp: response head at tag 10, bytes payload at tag 18.
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "head";
      arrayOfString[1] = "buz_boy";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, PatchDescribeRecVideoRsp.class);
    }

    public PatchDescribeRecVideoRsp()
    {
      this.head = new pbmsghead.PbRspMsgHead();
      this.buz_boy = PBField.initBytes(ByteStringMicro.EMPTY);
    }
  }

  public static final class PatchDescribeRecVideoRspBody extends MessageMicro<PatchDescribeRecVideoRspBody> {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Repeated at field 2 (tag 18), one length-delimited RecVideoInfo per entry. Nothing here ties
     * entry order to the order of the requested file ids.
     */
    public final PBRepeatMessageField<PbRecVideo.RecVideoInfo> rec_video_infos;
    public PbVideoCenterHead.PbRspMsgHead rsp_head;

    static
    {
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 18;
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "rsp_head";
      arrayOfString[1] = "rec_video_infos";
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = null;
      arrayOfObject[1] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, PatchDescribeRecVideoRspBody.class);
    }

    public PatchDescribeRecVideoRspBody()
    {
      this.rsp_head = new PbVideoCenterHead.PbRspMsgHead();
      this.rec_video_infos = PBField.initRepeatMessage(PbRecVideo.RecVideoInfo.class);
    }
  }

  public static final class RecVideoInfo extends MessageMicro<RecVideoInfo> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt64Field int64_file_id = PBField.initInt64(0L);
    public final PBStringField string_dk = PBField.initString("");
    public final PBRepeatMessageField<PbRecVideo.TranscodeVideoInfo> video_infos;

    static
    {
      // Tag 8 is the int64 file id (field 1, varint), tag 18 is string_dk (field 2, string), and
      // tag 26 is field 3, the repeated TranscodeVideoInfo list.
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "int64_file_id";
      arrayOfString[1] = "string_dk";
      arrayOfString[2] = "video_infos";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Long.valueOf(0L);
      arrayOfObject[1] = "";
      arrayOfObject[2] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, RecVideoInfo.class);
    }

    public RecVideoInfo()
    {
      // Only the list is built here; the two scalar fields are initialised inline to 0L and "".
      this.video_infos = PBField.initRepeatMessage(PbRecVideo.TranscodeVideoInfo.class);
    }
  }

  public static final class TranscodeVideoInfo extends MessageMicro<TranscodeVideoInfo> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_audio_bitrate;
    public final PBUInt32Field uint32_duration = PBField.initUInt32(0);
    public final PBUInt32Field uint32_expire = PBField.initUInt32(0);
    public final PBUInt32Field uint32_height = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_speed_hd = PBField.initUInt32(0);
    public final PBUInt32Field uint32_size = PBField.initUInt32(0);
    public final PBUInt32Field uint32_template_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_video_bitrate;
    public final PBUInt32Field uint32_width = PBField.initUInt32(0);
    public final PBStringField string_audio_codec = PBField.initString("");
    public final PBStringField string_url = PBField.initString("");
    public final PBStringField string_video_codec = PBField.initString("");

    static
    {
      // Twelve fields numbered 1 to 12. Tag 10 is string_url. Tags 16 to 40 are varints for
      // duration, expire, width and height. Tags 50 and 58 are the two codec strings. Tags 64 to
      // 96 are varints, ending at 96 = 12 << 3 | 0 for uint32_video_bitrate.
      int[] arrayOfInt = new int[12];
      arrayOfInt[0] = 10;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 58;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      String[] arrayOfString = new String[12];
      arrayOfString[0] = "string_url";
      arrayOfString[1] = "uint32_duration";
      arrayOfString[2] = "uint32_expire";
      arrayOfString[3] = "uint32_width";
      arrayOfString[4] = "uint32_height";
      arrayOfString[5] = "string_audio_codec";
      arrayOfString[6] = "string_video_codec";
      arrayOfString[7] = "uint32_template_id";
      arrayOfString[8] = "uint32_is_speed_hd";
      arrayOfString[9] = "uint32_size";
      arrayOfString[10] = "uint32_audio_bitrate";
      arrayOfString[11] = "uint32_video_bitrate";
      Object[] arrayOfObject = new Object[12];
      // The default at each index must line up with the name at the same index: "" for the three
      // string fields and Integer 0 for the nine uint32 fields.
      arrayOfObject[0] = "";
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = "";
      arrayOfObject[6] = "";
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = Integer.valueOf(0);
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TranscodeVideoInfo.class);
    }

    public TranscodeVideoInfo()
    {
      // Java runs the inline initialisers before this body, but the order does not matter here.
      // All twelve fields hold 0 or "" before the instance is used.
      this.uint32_audio_bitrate = PBField.initUInt32(0);
      this.uint32_video_bitrate = PBField.initUInt32(0);
    }
  }
}
