/*
 * Declares the protobuf messages of a short-video comment service as static nested MessageMicro
 * classes inside a non-instantiable holder. There are request and response pairs for creating,
 * deleting, reporting, liking and unliking comments, for counting them, and for listing comments
 * and their replies. WnsProxyReq and WnsProxyRsp wrap an opaque byte body behind a pbmsghead
 * header. Each class pairs a static __fieldMap__ with public field objects whose names match the
 * map's name array; the tag, name and default arrays line up index by index. Comment lists nest
 * ReplyCommentDetail as repeated messages, and create requests nest DevicesInfo.
 */
package com.tencent.shortvideocomment;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * GPB classes for short video comment package
 */
public final class PbShortVideoComment {

    /**
     * Only the nested message classes are meant to be used, so the holder cannot be instantiated.
     */
    private PbShortVideoComment() {}

    public static final class WnsProxyRsp extends MessageMicro<WnsProxyRsp> {
        /**
         * Tags follow the protobuf wire format, field number shifted left three bits OR wire type:
         * 10 = 1<<3|2 and 18 = 2<<3|2, both length-delimited. The default for the nested header is
         * null, and the default for the bytes field is the empty ByteStringMicro.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{
                "head",
                "rsp_body"
        }, new Object[]{null, ByteStringMicro.EMPTY}, WnsProxyRsp.class);
        /**
         * The header is built eagerly, so it is non-null from construction; it is not final and
         * can be replaced.
         */
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        /**
         * The body is raw bytes; this class does not parse what they contain.
         */
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class WnsProxyReq extends MessageMicro<WnsProxyReq> {
        /**
         * Same layout as WnsProxyRsp, with field 2 named req_body.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{
                "head",
                "req_body"
        }, new Object[]{null, ByteStringMicro.EMPTY}, WnsProxyReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class CancelLikeCommentRsp extends MessageMicro<CancelLikeCommentRsp> {
        /**
         * Empty tag, name and default arrays declare no fields, so this response carries nothing
         * beyond its type.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], CancelLikeCommentRsp.class);
    }

    public static final class CancelLikeCommentReq extends MessageMicro<CancelLikeCommentReq> {
        /**
         * Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0 (varint), for example 24 =
         * 3<<3|0. The defaults line up by position: 0L for the two int64 fields and 0 for the
         * int32 and uint32 ones.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{
                "resource_id",
                "resource_type",
                "comment_id",
                "resource_id_type"
        }, new Object[]{0L, 0, 0L, 0}, CancelLikeCommentReq.class);
        public final PBInt64Field resource_id = PBField.initInt64(0L);
        public final PBInt32Field resource_type = PBField.initInt32(0);
        public final PBInt64Field comment_id = PBField.initInt64(0L);
        /**
         * resource_id_type is uint32 while resource_type is int32; both are encoded as varints on
         * the wire.
         */
        public final PBUInt32Field resource_id_type = PBField.initUInt32(0);
    }

    public static final class LikeCommentRsp extends MessageMicro<LikeCommentRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], LikeCommentRsp.class);
    }

    public static final class LikeCommentReq extends MessageMicro<LikeCommentReq> {
        /**
         * Identical field numbers, types and defaults to CancelLikeCommentReq.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{
                "resource_id",
                "resource_type",
                "comment_id",
                "resource_id_type"
        }, new Object[]{0L, 0, 0L, 0}, LikeCommentReq.class);
        public final PBInt64Field resource_id = PBField.initInt64(0L);
        public final PBInt32Field resource_type = PBField.initInt32(0);
        public final PBInt64Field comment_id = PBField.initInt64(0L);
        public final PBUInt32Field resource_id_type = PBField.initUInt32(0);
    }

    public static final class GetCommentCountRsp extends MessageMicro<GetCommentCountRsp> {
        /**
         * Single field 1, varint (8 = 1<<3|0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"total"}, new Object[]{0}, GetCommentCountRsp.class);
        public final PBUInt32Field total = PBField.initUInt32(0);
    }

    public static final class GetCommentCountReq extends MessageMicro<GetCommentCountReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{
                "resource_id",
                "resource_type",
                "resource_id_type"
        }, new Object[]{0L, 0, 0}, GetCommentCountReq.class);
        public final PBInt64Field resource_id = PBField.initInt64(0L);
        public final PBInt32Field resource_type = PBField.initInt32(0);
        public final PBUInt32Field resource_id_type = PBField.initUInt32(0);
    }

    public static final class GetCommentReplyListRsp extends MessageMicro<GetCommentReplyListRsp> {
        /**
         * cursor is field 1 and has_more is field 2, both varints, with the bool sent as 0 or 1.
         * reply_comment_detail is field 3, length-delimited (26 = 3<<3|2), and its map default is
         * null because it holds messages.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{
                "cursor",
                "has_more",
                "reply_comment_detail"
        }, new Object[]{0L, false, null}, GetCommentReplyListRsp.class);
        public final PBInt64Field cursor = PBField.initInt64(0L);
        public final PBBoolField has_more = PBField.initBool(false);
        /**
         * Each list element is encoded as its own field-3 entry; with no replies the list is empty
         * and nothing is written for field 3.
         */
        public final PBRepeatMessageField<ReplyCommentDetail> reply_comment_detail = PBField.initRepeatMessage(
                ReplyCommentDetail.class);
    }

    public static final class GetCommentReplyListReq extends MessageMicro<GetCommentReplyListReq> {
        /**
         * Six varint fields numbered 1 to 6 (tags 8 to 48 in steps of 8); the defaults are 0L for
         * resource_id, comment_id and cursor and 0 for the rest.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48}, new String[]{
                "resource_id",
                "resource_type",
                "comment_id",
                "cursor",
                "count",
                "resource_id_type"
        }, new Object[]{0L, 0, 0L, 0L, 0, 0}, GetCommentReplyListReq.class);
        public final PBInt64Field resource_id = PBField.initInt64(0L);
        public final PBInt32Field resource_type = PBField.initInt32(0);
        public final PBInt64Field comment_id = PBField.initInt64(0L);
        public final PBInt64Field cursor = PBField.initInt64(0L);
        public final PBInt32Field count = PBField.initInt32(0);
        public final PBUInt32Field resource_id_type = PBField.initUInt32(0);
    }

    public static final class GetCommentListRsp extends MessageMicro<GetCommentListRsp> {
        /**
         * Same field numbers and types as GetCommentReplyListRsp, but the repeated field 3 holds
         * CommentDetail.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{
                "cursor",
                "has_more",
                "comment_detail"
        }, new Object[]{0L, false, null}, GetCommentListRsp.class);
        public final PBInt64Field cursor = PBField.initInt64(0L);
        public final PBBoolField has_more = PBField.initBool(false);
        public final PBRepeatMessageField<CommentDetail> comment_detail = PBField.initRepeatMessage(CommentDetail.class);
    }

    public static final class GetCommentListReq extends MessageMicro<GetCommentListReq> {
        /**
         * Five varint fields 1 to 5. With no comment_id, cursor is field 3 here (tag 24), whereas
         * in GetCommentReplyListReq it is field 4 (tag 32).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40}, new String[]{
                "resource_id",
                "resource_type",
                "cursor",
                "count",
                "resource_id_type"
        }, new Object[]{0L, 0, 0L, 0, 0}, GetCommentListReq.class);
        public final PBInt64Field resource_id = PBField.initInt64(0L);
        public final PBInt32Field resource_type = PBField.initInt32(0);
        public final PBInt64Field cursor = PBField.initInt64(0L);
        public final PBInt32Field count = PBField.initInt32(0);
        public final PBUInt32Field resource_id_type = PBField.initUInt32(0);
    }

    public static final class CommentDetail extends MessageMicro<CommentDetail> {
        /**
         * Fields 1 and 2 are varints and fields 3 to 5 are strings (26, 34, 42 = 3, 4, 5 <<3|2).
         * Fields 6 to 9 are varints (48 to 72), field 10 is the repeated reply message (82 =
         * 10<<3|2), field 11 is a string (90) and field 12 is a varint bool (96 = 12<<3|0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 42, 48, 56, 64, 72, 82, 90, 96}, new String[]{
                "comment_id",
                "comment_user_id",
                "comment_user_name",
                "comment_user_head_url",
                "content",
                "create_time",
                "liked_count",
                "liked",
                "reply_comment_total",
                "reply_comment_detail",
                "comment_composite_content",
                "is_author_himself"
        }, new Object[]{0L, 0L, "", "", "", 0L, 0, false, 0, null, "", false}, CommentDetail.class);
        public final PBInt64Field comment_id = PBField.initInt64(0L);
        public final PBInt64Field comment_user_id = PBField.initInt64(0L);
        public final PBStringField comment_user_name = PBField.initString("");
        public final PBStringField comment_user_head_url = PBField.initString("");
        public final PBStringField content = PBField.initString("");
        public final PBInt64Field create_time = PBField.initInt64(0L);
        public final PBUInt32Field liked_count = PBField.initUInt32(0);
        public final PBBoolField liked = PBField.initBool(false);
        /**
         * The reply total is a separate field; nothing in this class derives it from the size of
         * reply_comment_detail, so the two can differ.
         */
        public final PBUInt32Field reply_comment_total = PBField.initUInt32(0);
        public final PBRepeatMessageField<ReplyCommentDetail> reply_comment_detail = PBField.initRepeatMessage(
                ReplyCommentDetail.class);
        public final PBStringField comment_composite_content = PBField.initString("");
        public final PBBoolField is_author_himself = PBField.initBool(false);
    }

    public static final class ReplyCommentDetail extends MessageMicro<ReplyCommentDetail> {
        /**
         * Uses the same tag sequence as CommentDetail, but field 9 is an int64 user id (default
         * 0L) and field 10 (tag 82) is a single string instead of a repeated ReplyCommentDetail,
         * so the nesting stops at one level.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 42, 48, 56, 64, 72, 82, 90, 96}, new String[]{
                "comment_id",
                "comment_user_id",
                "comment_user_name",
                "comment_user_head_url",
                "content",
                "create_time",
                "liked_count",
                "liked",
                "reply_comment_user_id",
                "reply_comment_user_name",
                "comment_composite_content",
                "is_author_himself"
        }, new Object[]{0L, 0L, "", "", "", 0L, 0, false, 0L, "", "", false}, ReplyCommentDetail.class);
        public final PBInt64Field comment_id = PBField.initInt64(0L);
        public final PBInt64Field comment_user_id = PBField.initInt64(0L);
        public final PBStringField comment_user_name = PBField.initString("");
        public final PBStringField comment_user_head_url = PBField.initString("");
        public final PBStringField content = PBField.initString("");
        public final PBInt64Field create_time = PBField.initInt64(0L);
        public final PBUInt32Field liked_count = PBField.initUInt32(0);
        public final PBBoolField liked = PBField.initBool(false);
        public final PBInt64Field reply_comment_user_id = PBField.initInt64(0L);
        public final PBStringField reply_comment_user_name = PBField.initString("");
        public final PBStringField comment_composite_content = PBField.initString("");
        public final PBBoolField is_author_himself = PBField.initBool(false);
    }

    public static final class ReportAgainstCommentRsp extends MessageMicro<ReportAgainstCommentRsp> {
        /**
         * Single string field 1 (10 = 1<<3|2), default empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"msg"}, new Object[]{""}, ReportAgainstCommentRsp.class);
        public final PBStringField msg = PBField.initString("");
    }

    public static final class ReportAgainstCommentReq extends MessageMicro<ReportAgainstCommentReq> {
        /**
         * id is field 1 and reason is field 2, both varints; desc is field 3, a string (26 =
         * 3<<3|2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{
                "id",
                "reason",
                "desc"
        }, new Object[]{0L, 0, ""}, ReportAgainstCommentReq.class);
        public final PBInt64Field id = PBField.initInt64(0L);
        public final PBUInt32Field reason = PBField.initUInt32(0);
        public final PBStringField desc = PBField.initString("");
    }

    public static final class DeleteCommentRsp extends MessageMicro<DeleteCommentRsp> {
        /**
         * Same layout as ReportAgainstCommentRsp.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"msg"}, new Object[]{""}, DeleteCommentRsp.class);
        public final PBStringField msg = PBField.initString("");
    }

    public static final class DeleteCommentReq extends MessageMicro<DeleteCommentReq> {
        /**
         * The numbering differs from the like requests: comment_id is field 1 and resource_id is
         * field 3 here, the reverse of LikeCommentReq, and resource_type is uint32 here rather
         * than int32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{
                "comment_id",
                "resource_type",
                "resource_id",
                "resource_id_type"
        }, new Object[]{0L, 0, 0L, 0}, DeleteCommentReq.class);
        public final PBInt64Field comment_id = PBField.initInt64(0L);
        public final PBUInt32Field resource_type = PBField.initUInt32(0);
        public final PBInt64Field resource_id = PBField.initInt64(0L);
        public final PBUInt32Field resource_id_type = PBField.initUInt32(0);
    }

    public static final class CreateCommentV2Rsp extends MessageMicro<CreateCommentV2Rsp> {
        /**
         * Both fields are varints: comment_id is field 1 and the bool is field 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{
                "comment_id",
                "is_author_himself"
        }, new Object[]{0L, false}, CreateCommentV2Rsp.class);
        public final PBInt64Field comment_id = PBField.initInt64(0L);
        public final PBBoolField is_author_himself = PBField.initBool(false);
    }

    public static final class CreateCommentRsp extends MessageMicro<CreateCommentRsp> {
        /**
         * Single int64 field 1, varint (tag 8).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"comment_id"}, new Object[]{0L}, CreateCommentRsp.class);
        public final PBInt64Field comment_id = PBField.initInt64(0L);
    }

    public static final class DevicesInfo extends MessageMicro<DevicesInfo> {
        /**
         * Six string fields numbered 1 to 6, all length-delimited; the tags rise by 8 from 10 to
         * 50.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50}, new String[]{
                "device_brand",
                "terminal",
                "os_name",
                "os_ver",
                "user_agent",
                "app_version"
        }, new Object[]{"", "", "", "", "", ""}, DevicesInfo.class);
        public final PBStringField device_brand = PBField.initString("");
        public final PBStringField terminal = PBField.initString("");
        public final PBStringField os_name = PBField.initString("");
        public final PBStringField os_ver = PBField.initString("");
        public final PBStringField user_agent = PBField.initString("");
        public final PBStringField app_version = PBField.initString("");
    }

    public static final class CreateCommentV2Req extends MessageMicro<CreateCommentV2Req> {
        /**
         * content is field 1, a string (10). Fields 2 to 8 are varints (16 to 64), devices_info is
         * field 9, a message (74 = 9<<3|2), comment_composite_content is field 10, a string (82),
         * and resource_id_type is field 11, a varint (88 = 11<<3|0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40, 48, 56, 64, 74, 82, 88}, new String[]{
                "content",
                "root_comment_id",
                "reply_to_comment_id",
                "reply_to_uid",
                "resource_type",
                "resource_id",
                "resource_creator_id",
                "resource_creator_short_id",
                "devices_info",
                "comment_composite_content",
                "resource_id_type"
        }, new Object[]{"", 0L, 0L, 0L, 0, 0L, 0L, 0L, null, "", 0}, CreateCommentV2Req.class);

        public final PBStringField content = PBField.initString("");
        public final PBInt64Field root_comment_id = PBField.initInt64(0L);
        public final PBInt64Field reply_to_comment_id = PBField.initInt64(0L);
        public final PBInt64Field reply_to_uid = PBField.initInt64(0L);
        public final PBUInt32Field resource_type = PBField.initUInt32(0);
        public final PBInt64Field resource_id = PBField.initInt64(0L);
        public final PBInt64Field resource_creator_id = PBField.initInt64(0L);
        public final PBInt64Field resource_creator_short_id = PBField.initInt64(0L);
        /**
         * Built eagerly and not final, so callers can set its string fields directly without
         * creating the message first.
         */
        public DevicesInfo devices_info = new DevicesInfo();
        public final PBStringField comment_composite_content = PBField.initString("");
        public final PBUInt32Field resource_id_type = PBField.initUInt32(0);
    }

    public static final class CreateCommentReq extends MessageMicro<CreateCommentReq> {
        /**
         * Fields 1 to 9 use the same numbers, wire types and defaults as the first nine fields of
         * CreateCommentV2Req; the V2 request only adds fields 10 and 11.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40, 48, 56, 64, 74}, new String[]{
                "content",
                "root_comment_id",
                "reply_to_comment_id",
                "reply_to_uid",
                "resource_type",
                "resource_id",
                "resource_creator_id",
                "resource_creator_short_id",
                "devices_info"
        }, new Object[]{"", 0L, 0L, 0L, 0, 0L, 0L, 0L, null}, CreateCommentReq.class);
        public final PBStringField content = PBField.initString("");
        public final PBInt64Field root_comment_id = PBField.initInt64(0L);
        public final PBInt64Field reply_to_comment_id = PBField.initInt64(0L);
        public final PBInt64Field reply_to_uid = PBField.initInt64(0L);
        public final PBUInt32Field resource_type = PBField.initUInt32(0);
        public final PBInt64Field resource_id = PBField.initInt64(0L);
        public final PBInt64Field resource_creator_id = PBField.initInt64(0L);
        public final PBInt64Field resource_creator_short_id = PBField.initInt64(0L);
        public DevicesInfo devices_info = new DevicesInfo();
    }
}
