/*
 * Declares the protobuf message types for collect, like and generic operation requests on
 * short-video resources, each with a matching response. Every request/response pair has a V1 and a
 * V2 variant, and each V2 request keeps all of its V1 request's wire keys and adds fields with
 * higher numbers. Each request nests a DevicesInfo message. Each response carries only one int32
 * code. Each class's static field map pairs wire keys, Java field names and defaults by array
 * index, so the three arrays must stay the same length and in the same order as each other.
 */
package com.tencent.pbshortvideoresoperate;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbShortVideoResOperate  {
    /**
     * The private constructor keeps this class a holder for the nested message types, never an
     * instance.
     */
    private PbShortVideoResOperate() {}

    /**
     * Device description nested inside every request below; all six fields are strings, so each
     * default is the empty string.
     */
    public static final class DevicesInfo extends MessageMicro<DevicesInfo> {
        public final PBStringField device_brand = PBField.initString("");
        public final PBStringField terminal = PBField.initString("");
        public final PBStringField os_name = PBField.initString("");
        public final PBStringField os_ver = PBField.initString("");
        public final PBStringField user_agent = PBField.initString("");
        public final PBStringField app_version = PBField.initString("");

        /**
         * Keys follow the protobuf rule key = field_number * 8 + wire_type. Here wire type 2
         * (length-delimited) gives 10 for field 1 and 50 for field 6, so the fields are numbered 1
         * to 6 in declaration order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {10, 18, 26, 34, 42, 50},
                new java.lang.String[]{"device_brand", "terminal", "os_name", "os_ver", "user_agent", "app_version"},
                new java.lang.Object[]{"", "", "", "", "", ""},
                DevicesInfo.class);
    }

    /**
     * Collect request; its field layout is identical to ResLikeReq, with the same names, types and
     * keys.
     */
    public static final class ResCollectReq extends MessageMicro<ResCollectReq> {
        public final PBUInt32Field res_type = PBField.initUInt32(0);
        public final PBStringField res_id = PBField.initString("");
        public final PBUInt32Field op = PBField.initUInt32(0);
        public final PBUInt32Field is_fake = PBField.initUInt32(0);
        public final PBUInt32Field calculate_version = PBField.initUInt32(0);
        /**
         * Unlike the scalar fields, this field is not final, so a caller may either fill the
         * nested instance or replace it with another DevicesInfo.
         */
        public PbShortVideoResOperate.DevicesInfo devices_info = new PbShortVideoResOperate.DevicesInfo();

        /**
         * The varint fields use wire type 0 (8 = field 1, 24 = field 3), and devices_info uses 50
         * = 6 * 8 + 2 as a nested message. Its default is null in the map, while the Java field
         * itself starts as an empty DevicesInfo.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8, 18, 24, 32, 40, 50},
                new java.lang.String[]{"res_type", "res_id", "op", "is_fake", "calculate_version", "devices_info"},
                new java.lang.Object[]{0, "", 0, 0, 0, null},
                ResCollectReq.class);
    }

    /**
     * Reply to ResCollectReq; its single code field sits at key 8, which is field 1 with varint
     * encoding.
     */
    public static final class ResCollectRsp extends MessageMicro<ResCollectRsp> {
        public final PBInt32Field code = PBField.initInt32(0);

        /**
         * This map uses the same single entry as every other response class in this holder, so the
         * six response types share one wire format.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8},
                new java.lang.String[]{"code"},
                new java.lang.Object[]{0},
                ResCollectRsp.class);
    }

    /**
     * Its first six keys (8 to 50) match ResCollectReq exactly, so a V1 collect payload decodes
     * into this type and leaves the extra fields at their defaults.
     */
    public static final class ResCollectV2Req extends MessageMicro<ResCollectV2Req> {
        public final PBUInt32Field res_type = PBField.initUInt32(0);
        public final PBStringField res_id = PBField.initString("");
        public final PBUInt32Field op = PBField.initUInt32(0);
        public final PBUInt32Field is_fake = PBField.initUInt32(0);
        public final PBUInt32Field calculate_version = PBField.initUInt32(0);
        public PbShortVideoResOperate.DevicesInfo devices_info = new PbShortVideoResOperate.DevicesInfo();
        /**
         * Fields 7 to 11 are strings (keys 58, 66, 74, 82, 90). Fields 12 and 13 are uint32
         * varints: f_content_type is 12 * 8 + 0 = 96 and res_id_type is 13 * 8 + 0 = 104.
         */
        public final PBStringField ep_id = PBField.initString("");
        public final PBStringField seq_id = PBField.initString("");
        public final PBStringField file_id = PBField.initString("");
        public final PBStringField url_page = PBField.initString("");
        public final PBStringField url_module = PBField.initString("");
        public final PBUInt32Field f_content_type = PBField.initUInt32(0);
        public final PBUInt32Field res_id_type = PBField.initUInt32(0);

        /**
         * This map must be extended in step with the field list: adding a field means appending
         * one key, one name and one default at the same index in all three arrays.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8, 18, 24, 32, 40, 50, 58, 66, 74, 82, 90, 96, 104},
                new java.lang.String[]{"res_type", "res_id", "op", "is_fake", "calculate_version", "devices_info", "ep_id", "seq_id", "file_id", "url_page", "url_module", "f_content_type", "res_id_type"},
                new java.lang.Object[]{0, "", 0, 0, 0, null, "", "", "", "", "", 0, 0},
                ResCollectV2Req.class);
    }

    public static final class ResCollectV2Rsp extends MessageMicro<ResCollectV2Rsp> {
        public final PBInt32Field code = PBField.initInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8},
                new java.lang.String[]{"code"},
                new java.lang.Object[]{0},
                ResCollectV2Rsp.class);
    }

    /**
     * Like request; its layout is identical to ResCollectReq, so the message type alone tells the
     * two operations apart.
     */
    public static final class ResLikeReq extends MessageMicro<ResLikeReq> {
        public final PBUInt32Field res_type = PBField.initUInt32(0);
        public final PBStringField res_id = PBField.initString("");
        public final PBUInt32Field op = PBField.initUInt32(0);
        public final PBUInt32Field is_fake = PBField.initUInt32(0);
        public final PBUInt32Field calculate_version = PBField.initUInt32(0);
        /**
         * As in the collect request, the map's default for this nested field is null, while the
         * Java field starts as an empty DevicesInfo.
         */
        public PbShortVideoResOperate.DevicesInfo devices_info = new PbShortVideoResOperate.DevicesInfo();

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8, 18, 24, 32, 40, 50},
                new java.lang.String[]{"res_type", "res_id", "op", "is_fake", "calculate_version", "devices_info"},
                new java.lang.Object[]{0, "", 0, 0, 0, null},
                ResLikeReq.class);
    }

    /**
     * Reply to ResLikeReq, with the same single code field at key 8 as the other responses.
     */
    public static final class ResLikeRsp extends MessageMicro<ResLikeRsp> {
        public final PBInt32Field code = PBField.initInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8},
                new java.lang.String[]{"code"},
                new java.lang.Object[]{0},
                ResLikeRsp.class);
    }

    /**
     * Same thirteen-field layout as ResCollectV2Req, and its first six keys match ResLikeReq.
     */
    public static final class ResLikeV2Req extends MessageMicro<ResLikeV2Req> {
        public final PBUInt32Field res_type = PBField.initUInt32(0);
        public final PBStringField res_id = PBField.initString("");
        public final PBUInt32Field op = PBField.initUInt32(0);
        public final PBUInt32Field is_fake = PBField.initUInt32(0);
        public final PBUInt32Field calculate_version = PBField.initUInt32(0);
        public PbShortVideoResOperate.DevicesInfo devices_info = new PbShortVideoResOperate.DevicesInfo();
        public final PBStringField ep_id = PBField.initString("");
        public final PBStringField seq_id = PBField.initString("");
        public final PBStringField file_id = PBField.initString("");
        public final PBStringField url_page = PBField.initString("");
        public final PBStringField url_module = PBField.initString("");
        public final PBUInt32Field f_content_type = PBField.initUInt32(0);
        public final PBUInt32Field res_id_type = PBField.initUInt32(0);

        /**
         * The names, keys and defaults here are copied from ResCollectV2Req, so a change to one
         * layout must be repeated in the other if the two are to stay interchangeable.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8, 18, 24, 32, 40, 50, 58, 66, 74, 82, 90, 96, 104},
                new java.lang.String[]{"res_type", "res_id", "op", "is_fake", "calculate_version", "devices_info", "ep_id", "seq_id", "file_id", "url_page", "url_module", "f_content_type", "res_id_type"},
                new java.lang.Object[]{0, "", 0, 0, 0, null, "", "", "", "", "", 0, 0},
                ResLikeV2Req.class);
    }

    /**
     * Reply to ResLikeV2Req; it holds only the int32 code at key 8.
     */
    public static final class ResLikeV2Rsp extends MessageMicro<ResLikeV2Rsp> {
        public final PBInt32Field code = PBField.initInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8},
                new java.lang.String[]{"code"},
                new java.lang.Object[]{0},
                ResLikeV2Rsp.class);
    }

    /**
     * Generic operation request with 19 fields numbered 1 to 19 in declaration order.
     */
    public static final class ResOperateReq extends MessageMicro<ResOperateReq> {
        public final PBInt32Field op_type = PBField.initInt32(0);
        /**
         * The timestamp is a signed 64-bit varint at key 16 = 2 * 8 + 0, and its map default is
         * the long 0L, not the int 0.
         */
        public final PBInt64Field action_timestamp = PBField.initInt64(0);
        public final PBStringField action = PBField.initString("");
        public final PBStringField page = PBField.initString("");
        public final PBStringField module = PBField.initString("");
        public final PBStringField content_id = PBField.initString("");
        public final PBStringField content_type = PBField.initString("");
        public final PBStringField url_page = PBField.initString("");
        public final PBStringField url_module = PBField.initString("");
        public final PBUInt32Field url_position = PBField.initUInt32(0);
        public final PBStringField session_path = PBField.initString("");
        public final PBUInt32Field platform = PBField.initUInt32(0);
        public final PBUInt32Field user_type = PBField.initUInt32(0);
        public final PBUInt32Field share_channel = PBField.initUInt32(0);
        /**
         * This field is an unsigned 64-bit varint at key 120 = 15 * 8 + 0. It is the last key
         * below 128 here, so it still fits in a one-byte varint.
         */
        public final PBUInt64Field share_uin = PBField.initUInt64(0);
        /**
         * Field 16 gives key 128, and from this field on each key needs two bytes on the wire.
         */
        public final PBUInt32Field is_fake = PBField.initUInt32(0);
        public final PBStringField channel_id = PBField.initString("");
        public final PBStringField visitor_id = PBField.initString("");
        /**
         * devices_info is field 19 here (key 154 = 19 * 8 + 2) rather than field 6 as in the
         * collect and like requests, so these messages are not interchangeable on the wire.
         */
        public PbShortVideoResOperate.DevicesInfo devices_info = new PbShortVideoResOperate.DevicesInfo();

        /**
         * The defaults use 0L for the two 64-bit fields (action_timestamp and share_uin), 0 for
         * the 32-bit ones, "" for strings and null for the nested message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8, 16, 26, 34, 42, 50, 58, 66, 74, 80, 90, 96, 104, 112, 120, 128, 138, 146, 154},
                new java.lang.String[]{"op_type", "action_timestamp", "action", "page", "module", "content_id", "content_type", "url_page", "url_module", "url_position", "session_path", "platform", "user_type", "share_channel", "share_uin", "is_fake", "channel_id", "visitor_id", "devices_info"},
                new java.lang.Object[]{0, 0L, "", "", "", "", "", "", "", 0, "", 0, 0, 0, 0L, 0, "", "", null},
                ResOperateReq.class);
    }

    /**
     * Reply to ResOperateReq, carrying only the int32 code at key 8.
     */
    public static final class ResOperateRsp extends MessageMicro<ResOperateRsp> {
        public final PBInt32Field code = PBField.initInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8},
                new java.lang.String[]{"code"},
                new java.lang.Object[]{0},
                ResOperateRsp.class);
    }

    /**
     * Keeps all 19 keys of ResOperateReq (8 to 154) and appends six more fields numbered 20 to 25.
     */
    public static final class ResOperateV2Req extends MessageMicro<ResOperateV2Req> {
        public final PBInt32Field op_type = PBField.initInt32(0);
        public final PBInt64Field action_timestamp = PBField.initInt64(0);
        public final PBStringField action = PBField.initString("");
        public final PBStringField page = PBField.initString("");
        public final PBStringField module = PBField.initString("");
        public final PBStringField content_id = PBField.initString("");
        public final PBStringField content_type = PBField.initString("");
        public final PBStringField url_page = PBField.initString("");
        public final PBStringField url_module = PBField.initString("");
        public final PBUInt32Field url_position = PBField.initUInt32(0);
        public final PBStringField session_path = PBField.initString("");
        public final PBUInt32Field platform = PBField.initUInt32(0);
        public final PBUInt32Field user_type = PBField.initUInt32(0);
        public final PBUInt32Field share_channel = PBField.initUInt32(0);
        public final PBUInt64Field share_uin = PBField.initUInt64(0);
        public final PBUInt32Field is_fake = PBField.initUInt32(0);
        public final PBStringField channel_id = PBField.initString("");
        public final PBStringField visitor_id = PBField.initString("");
        public PbShortVideoResOperate.DevicesInfo devices_info = new PbShortVideoResOperate.DevicesInfo();
        /**
         * The appended strings use keys 162, 170, 178, 194 and 202, and content_id_type is a
         * varint at 184 = 23 * 8 + 0.
         */
        public final PBStringField ep_id = PBField.initString("");
        public final PBStringField seq_id = PBField.initString("");
        public final PBStringField file_id = PBField.initString("");
        public final PBUInt32Field content_id_type = PBField.initUInt32(0);
        public final PBStringField newsessionid = PBField.initString("");
        public final PBStringField impressionid = PBField.initString("");

        /**
         * This is the longest map in the holder at 25 entries. The default for devices_info sits
         * at index 18, between visitor_id and ep_id, and must stay aligned with the key 154.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8, 16, 26, 34, 42, 50, 58, 66, 74, 80, 90, 96, 104, 112, 120, 128, 138, 146, 154, 162, 170, 178, 184, 194, 202},
                new java.lang.String[]{"op_type", "action_timestamp", "action", "page", "module", "content_id", "content_type", "url_page", "url_module", "url_position", "session_path", "platform", "user_type", "share_channel", "share_uin", "is_fake", "channel_id", "visitor_id", "devices_info", "ep_id", "seq_id", "file_id", "content_id_type", "newsessionid", "impressionid"},
                new java.lang.Object[]{0, 0L, "", "", "", "", "", "", "", 0, "", 0, 0, 0, 0L, 0, "", "", null, "", "", "", 0, "", ""},
                ResOperateV2Req.class);
    }

    /**
     * Reply to ResOperateV2Req, with the same single code field at key 8 as every other response
     * here.
     */
    public static final class ResOperateV2Rsp extends MessageMicro<ResOperateV2Rsp> {
        public final PBInt32Field code = PBField.initInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {8},
                new java.lang.String[]{"code"},
                new java.lang.Object[]{0},
                ResOperateV2Rsp.class);
    }
}
