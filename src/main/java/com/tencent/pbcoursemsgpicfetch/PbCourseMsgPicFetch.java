/*
 * Declares the messages for fetching course message pictures, in two layers. An outer
 * request/response envelope carries a common head and a raw byte body. An inner request body lists
 * files to fetch, and a response body returns per-file download and thumbnail addresses. Both file
 * parameter types carry bytes_file_id as field 1. Each class's static field map lists tags, names
 * and defaults in aligned order, and the *_FIELD_NUMBER constants expose the field numbers.
 */
package com.tencent.pbcoursemsgpicfetch;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseMsgPicFetch {

    public final static class PictureReq extends MessageMicro<PictureReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REQ_BODY_FIELD_NUMBER = 2;
        /**
         * Tag 10 is field 1, length-delimited (head), and tag 18 is field 2 as bytes, matching
         * HEAD_FIELD_NUMBER and REQ_BODY_FIELD_NUMBER.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, PictureReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public final static class PictureRsp extends MessageMicro<PictureRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RSP_BODY_FIELD_NUMBER = 2;
        /**
         * Same layout as PictureReq but with the response head type; rsp_body defaults to empty
         * bytes, so an absent body reads as zero length rather than null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, PictureRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public final static class ReqBody extends MessageMicro<ReqBody> {
        public static final int RPT_MSG_REQ_FILE_PARAM_FIELD_NUMBER = 3;
        public static final int UINT32_CLIENT_TYPE_FIELD_NUMBER = 2;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * The sub-command and client type are varint fields 1 and 2. Field 3 (tag 26) repeats:
         * each file parameter is encoded as its own tag 26 record, and an empty list writes
         * nothing.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"uint32_sub_cmd", "uint32_client_type", "rpt_msg_req_file_param"}, new Object[]{0, 0, null}, ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBUInt32Field uint32_client_type = PBField.initUInt32(0);
        public final PBRepeatMessageField<ReqFileParam> rpt_msg_req_file_param = PBField.initRepeatMessage(ReqFileParam.class);
    }

    public final static class ReqFileParam extends MessageMicro<ReqFileParam> {
        public static final int BYTES_FILE_ID_FIELD_NUMBER = 1;
        public static final int STR_REQ_SIZE_FIELD_NUMBER = 2;
        /**
         * Two length-delimited fields: the file id as bytes (tag 10) and the requested size as a
         * string (tag 18), both defaulting to empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"bytes_file_id", "str_req_size"}, new Object[]{ByteStringMicro.EMPTY, ""}, ReqFileParam.class);
        public final PBBytesField bytes_file_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField str_req_size = PBField.initString("");
    }

    public final static class RspBody extends MessageMicro<RspBody> {
        public static final int INT32_RESULT_FIELD_NUMBER = 1;
        public static final int RPT_MSG_RSP_FILE_PARAM_FIELD_NUMBER = 3;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 2;
        /**
         * Field order differs from ReqBody: here the result is field 1 (tag 8) and the sub-command
         * is field 2 (tag 16), so reusing ReqBody's numbering would swap them. The result is a
         * signed int32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"int32_result", "uint32_sub_cmd", "rpt_msg_rsp_file_param"}, new Object[]{0, 0, null}, RspBody.class);
        public final PBInt32Field int32_result = PBField.initInt32(0);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBRepeatMessageField<RspFileParam> rpt_msg_rsp_file_param = PBField.initRepeatMessage(RspFileParam.class);
    }

    public final static class RspFileParam extends MessageMicro<RspFileParam> {
        public static final int BYTES_FILE_ID_FIELD_NUMBER = 1;
        public static final int STR_DOWNLOAD_URL_FIELD_NUMBER = 2;
        public static final int STR_THUMBNAIL_URL_FIELD_NUMBER = 3;
        /**
         * All three fields are length-delimited, at tags 10, 18 and 26 for fields 1 to 3; both URL
         * strings default to empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"bytes_file_id", "str_download_url", "str_thumbnail_url"}, new Object[]{ByteStringMicro.EMPTY, "", ""}, RspFileParam.class);
        public final PBBytesField bytes_file_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField str_download_url = PBField.initString("");
        public final PBStringField str_thumbnail_url = PBField.initString("");
    }

    /**
     * The private constructor keeps the outer class a pure namespace for the message types.
     */
    private PbCourseMsgPicFetch() {
    }
}
