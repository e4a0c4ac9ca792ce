/*
 * Describes a search redirect lookup and a generic proxy envelope as protobuf-micro messages. The
 * envelope pairs a header from the pbmsghead package with an opaque byte body, in one shape for
 * requests and one for responses. The redirect request holds a platform number and a keyword, and
 * the response holds a redirect flag and a landing URL. Each class keeps its wire keys, names and
 * defaults index-aligned in a static map and creates the matching field objects in its
 * constructor.
 */
package com.tencent.edu.proto;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class EduSearchRedirect {
    private EduSearchRedirect() {
    }

    public static final class WnsProxyReq extends MessageMicro<WnsProxyReq> {
        /**
         * head is a nested message (key 10, field 1, length-delimited), so its map default is
         * null. The constructor still creates an empty header, so head starts non-null.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        10,
                        18},
                new String[]{"head",
                        "req_body"},
                new Object[]{null,
                        ByteStringMicro.EMPTY},
                WnsProxyReq.class);
        /**
         * Unlike the other fields, head is not final, so a whole header object can be assigned
         * over it.
         */
        public pbmsghead.PbReqMsgHead head;
        public final PBBytesField req_body;

        public WnsProxyReq() {
            this.head = new pbmsghead.PbReqMsgHead();
            // The body starts as ByteStringMicro.EMPTY, matching the map default, and these
            // classes never interpret its bytes.
            this.req_body = PBField.initBytes(ByteStringMicro.EMPTY);
        }
    }

    public static final class WnsProxyRsp extends MessageMicro<WnsProxyRsp> {
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        10,
                        18},
                new String[]{"head",
                        "rsp_body"},
                new Object[]{null,
                        ByteStringMicro.EMPTY},
                WnsProxyRsp.class);
        /**
         * This is the response-side header from the same external package, and it is replaceable
         * for the same reason as the request head.
         */
        public pbmsghead.PbRspMsgHead head;
        public final PBBytesField rsp_body;

        public WnsProxyRsp() {
            this.head = new pbmsghead.PbRspMsgHead();
            this.rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
        }
    }

    public static final class SearchRedirectReq extends MessageMicro<SearchRedirectReq> {
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8,
                        18},
                new String[]{"platform",
                        "keyword"},
                new Object[]{0,
                        ""},
                SearchRedirectReq.class);
        public final PBStringField keyword;
        public final PBUInt32Field platform;

        public SearchRedirectReq() {
            this.platform = PBField.initUInt32(0);
            this.keyword = PBField.initString("");
        }
    }

    public static final class SearchRedirectResp extends MessageMicro<SearchRedirectResp> {
        /**
         * is_redirect is unsigned varint field 1 (key 8) with default 0, and landing_url is
         * length-delimited field 2 (key 18) with default "".
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{
                        8,
                        18},
                new String[]{"is_redirect",
                        "landing_url"},
                new Object[]{0,
                        ""},
                SearchRedirectResp.class);
        public final PBUInt32Field is_redirect;
        public final PBStringField landing_url;

        public SearchRedirectResp() {
            this.is_redirect = PBField.initUInt32(0);
            this.landing_url = PBField.initString("");
        }
    }
}
