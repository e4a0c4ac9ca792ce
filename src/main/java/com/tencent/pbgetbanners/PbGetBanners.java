/*
 * Protobuf message classes for a banner-fetching call, built on the MessageMicro runtime.
 * GetBannersReq and GetBannersRsp each pair a message head with an opaque bytes body. ReqBody and
 * RspBody describe payload fields, and RspBody holds a list of Banner entries. Each class
 * registers a static field map whose tag, name and default arrays are parallel, so the nth entry
 * of each describes the nth public field. The envelope bodies are untyped bytes, so a payload has
 * to be encoded or decoded as a separate step from the envelope.
 */
package com.tencent.pbgetbanners;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbGetBanners {

    public static final class Banner extends MessageMicro<Banner> {
        public static final int BG_COLOR_FIELD_NUMBER = 8;
        public static final int CAT_LABEL_FIELD_NUMBER = 6;
        public static final int END_TIME_FIELD_NUMBER = 5;
        public static final int HOVER_TIPS_FIELD_NUMBER = 10;
        public static final int IMAGE_URL_FIELD_NUMBER = 2;
        public static final int IS_ALL_FIELD_NUMBER = 7;
        public static final int LINK_URL_FIELD_NUMBER = 3;
        public static final int REPORT_ID_FIELD_NUMBER = 9;
        public static final int START_TIME_FIELD_NUMBER = 4;
        public static final int TITLE_FIELD_NUMBER = 1;
        /**
         * Each tag is the field number shifted left three bits, ORed with the wire type. For
         * example, title is field 1 as a varint, giving 1<<3|0 = 8, and image_url is field 2,
         * length-delimited, giving 2<<3|2 = 18. Each default matches the value passed to the
         * corresponding PBField init call below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 40, 50, 56, 66, 74, 82}, new String[]{"title", "image_url", "link_url", "start_time", "end_time", "cat_label", "is_all", "bg_color", "report_id", "hover_tips"}, new Object[]{0, "", "", 0, 0, "", 0, "", "", ""}, Banner.class);
        public final PBUInt32Field title = PBField.initUInt32(0);
        public final PBStringField image_url = PBField.initString("");
        public final PBStringField link_url = PBField.initString("");
        public final PBUInt32Field start_time = PBField.initUInt32(0);
        public final PBUInt32Field end_time = PBField.initUInt32(0);
        /**
         * This is a repeated string that starts empty. Each label is its own tag-50 entry
         * (6<<3|2), so labels are not packed into one value.
         */
        public final PBRepeatField<String> cat_label = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBUInt32Field is_all = PBField.initUInt32(0);
        public final PBStringField bg_color = PBField.initString("");
        public final PBStringField report_id = PBField.initString("");
        public final PBStringField hover_tips = PBField.initString("");
    }

    public static final class GetBannersReq extends MessageMicro<GetBannersReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REQ_BODY_FIELD_NUMBER = 2;
        /**
         * The head default is null because head is a nested message; its tag 10 marks field 1 as
         * length-delimited. req_body starts as the library's empty byte string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, GetBannersReq.class);
        /**
         * The field is non-final, so a caller can swap in a whole head object. It starts as a
         * fresh head instead of null.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class GetBannersRsp extends MessageMicro<GetBannersRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RSP_BODY_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, GetBannersRsp.class);
        /**
         * Like the request head, this starts as a fresh object rather than null, so its subfields
         * can be read or set before any parse.
         */
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {
        public static final int COURSE_ID_FIELD_NUMBER = 1;
        public static final int FROM_FIELD_NUMBER = 3;
        public static final int PLATFORM_FIELD_NUMBER = 2;
        /**
         * All three fields are varints, so their tags step by 8: 1<<3 = 8, 2<<3 = 16 and 3<<3 =
         * 24.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"course_id", "platform", "from"}, new Object[]{0, 0, 0}, ReqBody.class);
        public final PBUInt32Field course_id = PBField.initUInt32(0);
        public final PBUInt32Field platform = PBField.initUInt32(0);
        public final PBUInt32Field from = PBField.initUInt32(0);
    }

    public static final class RspBody extends MessageMicro<RspBody> {
        public static final int BANNERS_FIELD_NUMBER = 1;
        /**
         * Tag 10 is field 1, length-delimited. Each Banner is written as a separate tag-10 entry,
         * and the null default marks the message-typed list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"banners"}, new Object[]{null}, RspBody.class);
        public final PBRepeatMessageField<Banner> banners = PBField.initRepeatMessage(Banner.class);
    }

    /**
     * The constructor is private, so the outer class serves only as a namespace for the nested
     * messages.
     */
    private PbGetBanners() {
    }
}
