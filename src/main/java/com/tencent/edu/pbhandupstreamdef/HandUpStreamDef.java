/*
 * Describes the stream layout that the hand-up push embeds. RoomStreams groups a tea_streams pair,
 * two repeated lists of StreamInfo and an update_time string. TeaStreams holds two StreamInfo
 * slots, main and aux. Each StreamInfo embeds a StreamUser with identity and display fields, next
 * to the stream's state, its call type and four playback URL strings.
 */
package com.tencent.edu.pbhandupstreamdef;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class HandUpStreamDef {

    private HandUpStreamDef() {
    }

    public static final class StreamInfo extends MessageMicro<StreamInfo> {
        /**
         * Only the first field is a sub-message (tag 10, null default). stream_state and call_type
         * are signed int32 varints at tags 16 and 24, so a negative value takes ten bytes on the
         * wire. The four URLs are fields 4 to 7 at tags 34 to 58.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 34, 42, 50, 58}, new java.lang.String[]{"stream_user", "stream_state", "call_type", "url_flv", "url_hls", "url_rtmp", "url_qwebrtc"}, new java.lang.Object[]{null, 0, 0, "", "", "", ""}, StreamInfo.class);
        public StreamUser stream_user = new StreamUser();
        public final PBInt32Field stream_state = PBField.initInt32(0);
        public final PBInt32Field call_type = PBField.initInt32(0);
        public final PBStringField url_flv = PBField.initString("");
        public final PBStringField url_hls = PBField.initString("");
        public final PBStringField url_rtmp = PBField.initString("");
        public final PBStringField url_qwebrtc = PBField.initString("");
    }

    public static final class StreamUser extends MessageMicro<StreamUser> {
        /**
         * uid and uid_md5 are strings (tags 10 and 18), so identifiers travel as text. uid_type
         * and role_id are unsigned varints at tags 24 and 48.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 42, 48}, new java.lang.String[]{"uid", "uid_md5", "uid_type", "head_img_url", "user_remark", "role_id"}, new java.lang.Object[]{"", "", 0, "", "", 0}, StreamUser.class);
        public final PBStringField uid = PBField.initString("");
        public final PBStringField uid_md5 = PBField.initString("");
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
        public final PBStringField head_img_url = PBField.initString("");
        public final PBStringField user_remark = PBField.initString("");
        public final PBUInt32Field role_id = PBField.initUInt32(0);
    }

    public static final class TeaStreams extends MessageMicro<TeaStreams> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new java.lang.String[]{"main_stream", "aux_stream"}, new java.lang.Object[]{null, null}, TeaStreams.class);
        public StreamInfo main_stream = new StreamInfo();
        public StreamInfo aux_stream = new StreamInfo();
    }

    public static final class RoomStreams extends MessageMicro<RoomStreams> {
        /**
         * tea_streams is a single message at field 1, while stu_streams and ass_streams, fields 2
         * and 3, are repeated StreamInfo lists. update_time is text at field 4 (tag 34).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34}, new java.lang.String[]{"tea_streams", "stu_streams", "ass_streams", "update_time"}, new java.lang.Object[]{null, null, null, ""}, RoomStreams.class);
        public TeaStreams tea_streams = new TeaStreams();
        /**
         * An absent list decodes as zero entries, whereas tea_streams starts as an empty
         * TeaStreams instance rather than null.
         */
        public final PBRepeatMessageField<StreamInfo> stu_streams = PBField.initRepeatMessage(StreamInfo.class);
        public final PBRepeatMessageField<StreamInfo> ass_streams = PBField.initRepeatMessage(StreamInfo.class);
        public final PBStringField update_time = PBField.initString("");
    }
}
