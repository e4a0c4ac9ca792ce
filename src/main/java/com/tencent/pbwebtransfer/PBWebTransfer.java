/*
 * Request and response protobuf messages: the request holds a request head, a CGI name, an HTTP
 * content string, a client time and a version, and the response holds a response head, HTTP
 * content or compressed bytes, client and server times and a version. Each class pairs
 * field-number constants with a static field map of tags, names and defaults, plus one field
 * object per entry.
 */
package com.tencent.pbwebtransfer;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PBWebTransfer {
    private PBWebTransfer() {
    }

    public static final class WebTransferRsp extends MessageMicro<WebTransferRsp> {
        /**
         * Each constant must equal its tag in the field map shifted right three bits, e.g. 6 for
         * tag 50 (6<<3|2); the constants are listed alphabetically, not in field order.
         */
        public static final int BYTES_COMPRESSED_CONTENT_FIELD_NUMBER = 6;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int STRING_HTTP_CONTENT_FIELD_NUMBER = 2;
        public static final int UINT32_VERSION_FIELD_NUMBER = 7;
        public static final int UINT64_CLIENT_TIME_FIELD_NUMBER = 3;
        public static final int UINT64_SERVER_END_TIME_FIELD_NUMBER = 5;
        public static final int UINT64_SERVER_START_TIME_FIELD_NUMBER = 4;
        /**
         * Head's default is null because it is a nested message; tags 24, 32, 40 and 56 use wire
         * type 0 for the integer fields, while 10, 18 and 50 use wire type 2 for message, string
         * and bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32, 40, 50, 56}, new String[]{"head", "string_http_content", "uint64_client_time", "uint64_server_start_time", "uint64_server_end_time", "bytes_compressed_content", "uint32_version"}, new Object[]{null, "", 0L, 0L, 0L, ByteStringMicro.EMPTY, 0}, WebTransferRsp.class);
        /**
         * Unlike the other fields, head is not final, so the reference itself can be reassigned.
         */
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField string_http_content = PBField.initString("");
        public final PBUInt64Field uint64_client_time = PBField.initUInt64(0);
        public final PBUInt64Field uint64_server_start_time = PBField.initUInt64(0);
        public final PBUInt64Field uint64_server_end_time = PBField.initUInt64(0);
        public final PBBytesField bytes_compressed_content = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field uint32_version = PBField.initUInt32(0);
    }

    public static final class WebTransferReq extends MessageMicro<WebTransferReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int STRING_CGI_NAME_FIELD_NUMBER = 2;
        public static final int STRING_HTTP_CONTENT_FIELD_NUMBER = 3;
        public static final int UINT32_VERSION_FIELD_NUMBER = 5;
        public static final int UINT64_CLIENT_TIME_FIELD_NUMBER = 4;
        /**
         * Tags run in field order 1 to 5; client time is field 4 (tag 32, 4<<3|0) and version
         * field 5 (tag 40, 5<<3|0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32, 40}, new String[]{"head", "string_cgi_name", "string_http_content", "uint64_client_time", "uint32_version"}, new Object[]{null, "", "", 0L, 0}, WebTransferReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_cgi_name = PBField.initString("");
        public final PBStringField string_http_content = PBField.initString("");
        public final PBUInt64Field uint64_client_time = PBField.initUInt64(0);
        public final PBUInt32Field uint32_version = PBField.initUInt32(0);
    }
}
