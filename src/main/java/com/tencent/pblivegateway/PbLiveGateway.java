/*
 * Declares protobuf message types on the MessageMicro runtime: request and response messages for
 * getting live details, each in a client form and a web form, plus the smaller messages the
 * responses nest. Each nested class holds one typed field object per protobuf field. A static
 * initializer in each class registers parallel arrays of wire tags, field names and defaults into
 * that class's __fieldMap__. Requests carry a PbReqMsgHead header and numeric ids. Responses carry
 * a PbRspMsgHead header and embed ClassStatus, UserSig, RoomStreamsUrls, LiveAuthToken and the
 * other messages. No methods are declared here.
 */
package com.tencent.pblivegateway;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbvideocenterhead.PbVideoCenterHead;

public final class PbLiveGateway {
    /**
     * The private constructor means PbLiveGateway is only a namespace for the nested message
     * classes and is never instantiated.
     */
    private PbLiveGateway() {
    }

    /**
     * Holds four numeric fields numbered 1 to 4. class_on is a 32-bit unsigned value and the other
     * three are 64-bit.
     */
    public static final class ClassStatus extends MessageMicro<ClassStatus> {
        /**
         * Built once in the static block below and shared by every instance of the class.
         */
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field class_on = PBField.initUInt32(0);
        public final PBUInt64Field room_uin = PBField.initUInt64(0);
        public final PBInt64Field attend_time = PBField.initInt64(0);
        public final PBInt64Field srv_time = PBField.initInt64(0);

        static {
            // Each tag is (field number << 3) | wire type. For example, 8 is field 1 with wire
            // type 0 (varint), and 32 is field 4, also a varint, since all four fields here are
            // integers.
            int[] tags = new int[]{8, 16, 24, 32};
            String[] names = new String[]{"class_on", "room_uin", "attend_time", "srv_time"};
            // Defaults line up by index with tags and names. The 32-bit field gets an Integer 0
            // and the 64-bit fields get Long 0L, matching each field's width.
            Object[] defaults = new Object[]{0, 0L, 0L, 0L};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ClassStatus.class);
        }
    }

    /**
     * Field 1 is a signed 32-bit stream_proto and field 2 is a boolean. Both tags (8, 16) use
     * varint wire type 0.
     */
    public static final class WebQosCtrl extends MessageMicro<WebQosCtrl> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBInt32Field stream_proto = PBField.initInt32(0);
        public final PBBoolField use_mix_stream = PBField.initBool(false);

        static {
            int[] tags = new int[]{8, 16};
            String[] names = new String[]{"stream_proto", "use_mix_stream"};
            Object[] defaults = new Object[]{0, false};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, WebQosCtrl.class);
        }
    }

    /**
     * Tag 18 is field 2 with wire type 2 (2 << 3 | 2 = 18). Length-delimited encoding is how both
     * string ids here are sent.
     */
    public static final class UserRoomInfo extends MessageMicro<UserRoomInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field room_id = PBField.initUInt64(0);
        public final PBStringField stream_id_main = PBField.initString("");
        public final PBStringField stream_id_aux = PBField.initString("");

        static {
            int[] tags = new int[]{8, 18, 26};
            String[] names = new String[]{"room_id", "stream_id_main", "stream_id_aux"};
            Object[] defaults = new Object[]{0L, "", ""};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, UserRoomInfo.class);
        }
    }

    /**
     * Groups several StreamUrls messages with a millisecond timestamp. The three single URL sets
     * and the repeated list are all embedded messages.
     */
    public static final class RoomStreamsUrls extends MessageMicro<RoomStreamsUrls> {
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * These message fields are not final, unlike the scalar fields, so a caller can replace
         * the whole sub-message object.
         */
        public StreamUrls room_live_urls = new StreamUrls();
        public StreamUrls tea_main_urls = new StreamUrls();
        public StreamUrls tea_aux_urls = new StreamUrls();
        /**
         * Repeated field, so the list may hold zero or more StreamUrls entries under the same tag
         * 34 (field 4, wire type 2).
         */
        public final PBRepeatMessageField<StreamUrls> stu_main_urls = PBField.<StreamUrls>initRepeatMessage(StreamUrls.class);
        public final PBUInt64Field stream_ntp_ms = PBField.initUInt64(0);

        static {
            int[] tags = new int[]{10, 18, 26, 34, 40};
            String[] names = new String[]{"room_live_urls", "tea_main_urls", "tea_aux_urls", "stu_main_urls", "stream_ntp_ms"};
            // Message-typed and repeated fields take null as their default. Only the varint
            // stream_ntp_ms (tag 40, field 5) has a numeric default of 0L.
            Object[] defaults = new Object[]{null, null, null, null, 0L};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, RoomStreamsUrls.class);
        }
    }

    /**
     * Pairs a 64-bit uin with four URL strings. All four strings default to the empty string when
     * the field is not set.
     */
    public static final class StreamUrls extends MessageMicro<StreamUrls> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBStringField url_qwebrtc = PBField.initString("");
        public final PBStringField url_hls = PBField.initString("");
        public final PBStringField url_flv = PBField.initString("");
        public final PBStringField url_rtmp = PBField.initString("");

        static {
            int[] tags = new int[]{8, 18, 26, 34, 42};
            String[] names = new String[]{"uin", "url_qwebrtc", "url_hls", "url_flv", "url_rtmp"};
            Object[] defaults = new Object[]{0L, "", "", "", ""};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, StreamUrls.class);
        }
    }

    /**
     * The client counterpart of WebQosCtrl keeps only stream_proto, under the same tag 8.
     */
    public static final class ClientQosCtrl extends MessageMicro<ClientQosCtrl> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBInt32Field stream_proto = PBField.initInt32(0);

        static {
            int[] tags = new int[]{8};
            String[] names = new String[]{"stream_proto"};
            Object[] defaults = new Object[]{0};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ClientQosCtrl.class);
        }
    }

    /**
     * Eight fields mix varints and strings. The string fields sign, private_map_key and the rest
     * use wire type 2.
     */
    public static final class UserSig extends MessageMicro<UserSig> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field sdk_type = PBField.initUInt32(0);
        public final PBUInt32Field sdk_appid = PBField.initUInt32(0);
        public final PBUInt32Field role_type = PBField.initUInt32(0);
        public final PBStringField sign = PBField.initString("");
        public final PBUInt64Field private_map = PBField.initUInt64(0);
        public final PBStringField private_map_key = PBField.initString("");
        public final PBUInt32Field account_type = PBField.initUInt32(0);
        public final PBUInt64Field expire_time = PBField.initUInt64(0);

        static {
            // The tags follow field numbers 1 to 8 in order. For example, 34 is field 4 (sign,
            // wire type 2), 40 is field 5 (private_map, varint) and 50 is field 6
            // (private_map_key, wire type 2).
            int[] tags = new int[]{8, 16, 24, 34, 40, 50, 56, 64};
            String[] names = new String[]{"sdk_type", "sdk_appid", "role_type", "sign", "private_map", "private_map_key", "account_type", "expire_time"};
            // The defaults separate the 32-bit fields (0) from the 64-bit private_map and
            // expire_time (0L).
            Object[] defaults = new Object[]{0, 0, 0, "", 0L, "", 0, 0L};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, UserSig.class);
        }
    }

    /**
     * The client response embeds eight sub-messages, all length-delimited. Each tag steps by 8
     * from 10, because field n with wire type 2 encodes as n*8+2.
     */
    public static final class GetClientLiveDetailsRsp extends MessageMicro<GetClientLiveDetailsRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * The response header type comes from PbVideoCenterHead, while every other sub-message is
         * declared in this class.
         */
        public PbVideoCenterHead.PbRspMsgHead head = new PbVideoCenterHead.PbRspMsgHead();
        public ClassStatus class_status = new ClassStatus();
        public ClientQosCtrl qos_ctrl = new ClientQosCtrl();
        public UserSig user_sig = new UserSig();
        public UserRoomInfo room_info = new UserRoomInfo();
        public RoomStreamsUrls streams_urls = new RoomStreamsUrls();
        public LiveAuthToken live_auth_token = new LiveAuthToken();
        public LiveExtInfo live_ext_info = new LiveExtInfo();

        static {
            int[] tags = new int[]{10, 18, 26, 34, 42, 50, 58, 66};
            String[] names = new String[]{"head", "class_status", "qos_ctrl", "user_sig", "room_info", "streams_urls", "live_auth_token", "live_ext_info"};
            // All eight defaults are null because every field here is an embedded message, not a
            // scalar.
            Object[] defaults = new Object[]{null, null, null, null, null, null, null, null};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetClientLiveDetailsRsp.class);
        }
    }

    /**
     * Compared with the client response, this carries WebQosCtrl at field 3 and has no room_info
     * or live_ext_info. As a result streams_urls moves to field 5 (tag 42) and live_auth_token to
     * field 6 (tag 50).
     */
    public static final class GetWebLiveDetailsRsp extends MessageMicro<GetWebLiveDetailsRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public PbVideoCenterHead.PbRspMsgHead head = new PbVideoCenterHead.PbRspMsgHead();
        public ClassStatus class_status = new ClassStatus();
        public WebQosCtrl web_qos = new WebQosCtrl();
        public UserSig user_sig = new UserSig();
        public RoomStreamsUrls streams_urls = new RoomStreamsUrls();
        public LiveAuthToken live_auth_token = new LiveAuthToken();

        static {
            int[] tags = new int[]{10, 18, 26, 34, 42, 50};
            String[] names = new String[]{"head", "class_status", "web_qos", "user_sig", "streams_urls", "live_auth_token"};
            Object[] defaults = new Object[]{null, null, null, null, null, null};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetWebLiveDetailsRsp.class);
        }
    }

    /**
     * Both flags are varints: term_bit_flag is 64-bit (default 0L) and live_rec_flag is 32-bit
     * (default 0).
     */
    public static final class LiveExtInfo extends MessageMicro<LiveExtInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field term_bit_flag = PBField.initUInt64(0);
        public final PBUInt32Field live_rec_flag = PBField.initUInt32(0);

        static {
            int[] tags = new int[]{8, 16};
            String[] names = new String[]{"term_bit_flag", "live_rec_flag"};
            Object[] defaults = new Object[]{0L, 0};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, LiveExtInfo.class);
        }
    }

    public static final class LiveAuthToken extends MessageMicro<LiveAuthToken> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField auth_token = PBField.initString("");
        public final PBUInt64Field token_ttl = PBField.initUInt64(0);

        static {
            // Tag 10 is field 1, the auth_token string with wire type 2. Tag 16 is field 2, the
            // 64-bit token_ttl varint.
            int[] tags = new int[]{10, 16};
            String[] names = new String[]{"auth_token", "token_ttl"};
            Object[] defaults = new Object[]{"", 0L};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, LiveAuthToken.class);
        }
    }

    /**
     * After the header at field 1, fields 2 to 7 are all varints, with tags 16 to 56 in steps of
     * 8.
     */
    public static final class GetClientLiveDetailsReq extends MessageMicro<GetClientLiveDetailsReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public PbVideoCenterHead.PbReqMsgHead head = new PbVideoCenterHead.PbReqMsgHead();
        public final PBInt64Field cid = PBField.initInt64(0);
        public final PBInt64Field tid = PBField.initInt64(0);
        public final PBInt64Field cs_id = PBField.initInt64(0);
        public final PBUInt64Field private_map = PBField.initUInt64(0);
        public final PBInt32Field spec_stream_proto = PBField.initInt32(0);
        public final PBUInt32Field stream_url_fmt_map = PBField.initUInt32(0);

        static {
            int[] tags = new int[]{10, 16, 24, 32, 40, 48, 56};
            String[] names = new String[]{"head", "cid", "tid", "cs_id", "private_map", "spec_stream_proto", "stream_url_fmt_map"};
            // The header default is null because it is a message. The 64-bit ids and private_map
            // default to 0L, and the two 32-bit fields default to 0.
            Object[] defaults = new Object[]{null, 0L, 0L, 0L, 0L, 0, 0};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetClientLiveDetailsReq.class);
        }
    }

    /**
     * This shares fields 1 to 5 with GetClientLiveDetailsReq. Fields 6 and 7 instead carry the
     * 32-bit cdn and meeting values under the same tags 48 and 56.
     */
    public static final class GetWebLiveDetailsReq extends MessageMicro<GetWebLiveDetailsReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public PbVideoCenterHead.PbReqMsgHead head = new PbVideoCenterHead.PbReqMsgHead();
        public final PBInt64Field cid = PBField.initInt64(0);
        public final PBInt64Field tid = PBField.initInt64(0);
        public final PBInt64Field cs_id = PBField.initInt64(0);
        public final PBUInt64Field private_map = PBField.initUInt64(0);
        public final PBInt32Field cdn = PBField.initInt32(0);
        public final PBInt32Field meeting = PBField.initInt32(0);

        static {
            int[] tags = new int[]{10, 16, 24, 32, 40, 48, 56};
            String[] names = new String[]{"head", "cid", "tid", "cs_id", "private_map", "cdn", "meeting"};
            Object[] defaults = new Object[]{null, 0L, 0L, 0L, 0L, 0, 0};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetWebLiveDetailsReq.class);
        }
    }

}
