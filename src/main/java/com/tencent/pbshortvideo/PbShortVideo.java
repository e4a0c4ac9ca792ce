/*
 * Protobuf message classes for fetching short-video details. A GetShortVideoReq pairs a request
 * head with a ShortVideoReq, and the reply GetShortVideoRsp pairs a response head with a
 * ShortVideoRsp holding a repeated list of DetailVideo. Each DetailVideo can nest a MarketingInfo
 * in ke_card, which nests a LiveStatus, and it also holds repeated VideoM3U8Info entries. Every
 * message declares a static field map whose tag, name and default arrays line up by position, plus
 * public PB fields that hold the values.
 */
package com.tencent.pbshortvideo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbShortVideo {
    /**
     * The class only groups nested message types, so the private constructor keeps it from being
     * instantiated.
     */
    private PbShortVideo() {
    }

    public static final class GetShortVideoReq extends MessageMicro<GetShortVideoReq> {
        /**
         * Tags follow the protobuf key layout, field number shifted left three bits plus the wire
         * type. So 10 is field 1 and 18 is field 2, both wire type 2, because nested messages are
         * length-delimited; message entries take null defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req"}, new Object[]{null, null}, GetShortVideoReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public ShortVideoReq req = new ShortVideoReq();
    }

    public static final class GetShortVideoRsp extends MessageMicro<GetShortVideoRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp"}, new Object[]{null, null}, GetShortVideoRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public ShortVideoRsp rsp = new ShortVideoRsp();
    }

    public static final class ShortVideoReq extends MessageMicro<ShortVideoReq> {
        /**
         * Scalar tags here are varints of wire type 0, e.g. 24 gives field 3 (24 >> 3) with type
         * 0, mapped to is_need_ke_card, while file_id at 18 is field 2 as a length-delimited
         * string. The order of the map's arrays, not the order of the declarations below, fixes
         * which tag each name uses.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 48}, new String[]{"start", "file_id", "is_need_ke_card", "count", "is_need_m3u8", "platform"}, new Object[]{0, "", 0, 0, 0, 0}, ShortVideoReq.class);
        public final PBUInt32Field count = PBField.initUInt32(0);
        public final PBStringField file_id = PBField.initString("");
        public final PBUInt32Field is_need_ke_card = PBField.initUInt32(0);
        public final PBUInt32Field is_need_m3u8 = PBField.initUInt32(0);
        public final PBUInt32Field platform = PBField.initUInt32(0);
        public final PBUInt32Field start = PBField.initUInt32(0);
    }

    public static final class ShortVideoRsp extends MessageMicro<ShortVideoRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"detailVideos"}, new Object[]{null}, ShortVideoRsp.class);
        /**
         * Repeated field 1 (tag 10) starts empty and holds one DetailVideo per entry.
         */
        public final PBRepeatMessageField<DetailVideo> detailVideos = PBField.initRepeatMessage(DetailVideo.class);

        public static final class VideoM3U8Info extends MessageMicro<VideoM3U8Info> {
            /**
             * width and height are 64-bit signed ints, so their defaults are Long 0L, unlike the
             * Integer defaults of the 32-bit fields elsewhere.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"url", "width", "height"}, new Object[]{"", 0L, 0L}, VideoM3U8Info.class);
            public final PBInt64Field height = PBField.initInt64(0);
            public final PBStringField url = PBField.initString("");
            public final PBInt64Field width = PBField.initInt64(0);
        }

        public static final class LiveStatus extends MessageMicro<LiveStatus> {
            /**
             * Unsigned and signed 32-bit fields are mixed here, and task_name at tag 50 is field
             * 6, a string.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 50}, new String[]{"abstract_id", "lesson_id", "agency_id", "is_remind", "term_bit_flag", "task_name"}, new Object[]{0, 0, 0, 0, 0, ""}, LiveStatus.class);
            public final PBUInt32Field abstract_id = PBField.initUInt32(0);
            public final PBUInt32Field agency_id = PBField.initUInt32(0);
            public final PBInt32Field is_remind = PBField.initInt32(0);
            public final PBInt32Field lesson_id = PBField.initInt32(0);
            public final PBInt32Field term_bit_flag = PBField.initInt32(0);
            public final PBStringField task_name = PBField.initString("");
        }

        public static final class MarketingInfo extends MessageMicro<MarketingInfo> {
            /**
             * Twenty entries. task_id at tag 80 (field 10) is the one 64-bit field, hence its 0L
             * default, and live_status at tag 146 (146 >> 3 = 18, 146 & 7 = 2) is a nested message
             * with a null default.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 40, 50, 56, 66, 72, 80, 88, 98, 104, 114, 120, 128, 136, 146, 152, 160}, new String[]{"card_type", "cid", "cpid", "card_url", "tid", "content", "price", "label_name", "is_live", "task_id", "payid", "c_name", "discount_price", "icon_url", "bgtime", "endtime", "is_subscribe", "live_status", "state", "ios_price"}, new Object[]{0, 0, 0, "", 0, "", 0, "", 0, 0L, 0, "", 0, "", 0, 0, 0, null, 0, 0}, MarketingInfo.class);
            public final PBStringField card_url = PBField.initString("");
            public final PBUInt32Field card_type = PBField.initUInt32(0);
            public final PBUInt32Field cid = PBField.initUInt32(0);
            public final PBStringField content = PBField.initString("");
            public final PBStringField c_name = PBField.initString("");
            public final PBUInt32Field cpid = PBField.initUInt32(0);
            public final PBUInt32Field discount_price = PBField.initUInt32(0);
            public final PBUInt32Field endtime = PBField.initUInt32(0);
            public final PBStringField icon_url = PBField.initString("");
            public final PBUInt32Field is_live = PBField.initUInt32(0);
            public final PBUInt32Field is_subscribe = PBField.initUInt32(0);
            public final PBUInt32Field payid = PBField.initUInt32(0);
            public final PBUInt32Field price = PBField.initUInt32(0);
            public final PBStringField label_name = PBField.initString("");
            /**
             * Unlike the scalar fields this is not final, so the whole nested message object can
             * be reassigned.
             */
            public LiveStatus live_status = new LiveStatus();
            public final PBUInt32Field tid = PBField.initUInt32(0);
            public final PBUInt64Field task_id = PBField.initUInt64(0);
            public final PBUInt32Field bgtime = PBField.initUInt32(0);
            public final PBUInt32Field state = PBField.initUInt32(0);
            public final PBUInt32Field ios_price = PBField.initUInt32(0);
        }

        public static final class DetailVideo extends MessageMicro<DetailVideo> {
            /**
             * Seventeen entries. info at tag 98 is repeated field 12 of VideoM3U8Info, is_collect
             * and has_collect at tags 128 and 136 are varint booleans defaulting to false, and
             * video_len is unsigned 64-bit with default 0L.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 40, 50, 58, 66, 72, 82, 90, 98, 106, 114, 120, 128, 136}, new String[]{"file_id", "url", "ke_card", "agency_name", "agency_id", "video_name", "pic_url", "author_name", "video_len", "frame_url", "video_gifurl", "info", "share_url", "dk", "collect_num", "is_collect", "has_collect"}, new Object[]{"", "", null, "", 0, "", "", "", 0L, "", "", null, "", "", 0, false, false}, DetailVideo.class);
            public final PBUInt32Field agency_id = PBField.initUInt32(0);
            public final PBStringField agency_name = PBField.initString("");
            public final PBStringField author_name = PBField.initString("");
            public final PBUInt32Field collect_num = PBField.initUInt32(0);
            public final PBStringField dk = PBField.initString("");
            public final PBStringField file_id = PBField.initString("");
            public final PBStringField frame_url = PBField.initString("");
            public final PBBoolField has_collect = PBField.initBool(false);
            /**
             * Empty until filled, with each element one VideoM3U8Info.
             */
            public final PBRepeatMessageField<VideoM3U8Info> info = PBField.initRepeatMessage(VideoM3U8Info.class);
            public final PBBoolField is_collect = PBField.initBool(false);
            public MarketingInfo ke_card = new MarketingInfo();
            public final PBStringField pic_url = PBField.initString("");
            public final PBStringField share_url = PBField.initString("");
            public final PBStringField url = PBField.initString("");
            public final PBUInt64Field video_len = PBField.initUInt64(0);
            public final PBStringField video_gifurl = PBField.initString("");
            public final PBStringField video_name = PBField.initString("");
        }
    }
}
