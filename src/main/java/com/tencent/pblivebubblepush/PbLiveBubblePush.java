/*
 * Defines four protobuf-micro message types. Each one creates its typed field holders in its
 * constructor and builds, in a static block, a field map that ties each wire tag to a field name
 * and a default value. PushInfo and UserLiveLinkInfo carry repeated KeyValuePair entries.
 * KafkaUserLiveLinkData embeds a UserLiveLinkInfo as a nested message, so parsing it descends one
 * level. No methods are declared here; encoding and decoding come from MessageMicro through the
 * field map.
 */
package com.tencent.pblivebubblepush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbLiveBubblePush {
    /**
     * The private constructor stops instantiation; all content lives in the nested message
     * classes.
     */
    private PbLiveBubblePush(){}
    public static final class PushInfo extends MessageMicro<PushInfo> {
        /**
         * One map is shared by all PushInfo instances and is built once when the class loads.
         */
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField nick;
        public final PBStringField encode_uid;
        public final PBInt32Field event_type;
        public final PBStringField event_msg;
        public final PBStringField content;
        public final PBInt64Field stay_time_ms;
        public final PBStringField event_context;
        /**
         * Holds this file's KeyValuePair, not the same-named class in PbLiveConnectPush; the two
         * types cannot be mixed in one list.
         */
        public final PBRepeatMessageField<KeyValuePair> ext_info;

        public PushInfo() {
            this.nick = PBField.initString("");
            this.encode_uid = PBField.initString("");
            this.event_type = PBField.initInt32(0);
            //event_type：触发事件的类型
            this.event_msg = PBField.initString("");
            //event_msg：触发事件的内容
            this.content = PBField.initString("");
            //展示的内容
            this.stay_time_ms = PBField.initInt64(0L);
            //气泡展示的时长，单位ms
            this.event_context = PBField.initString("");
            //触发event的context
            this.ext_info = PBField.initRepeatMessage(KeyValuePair.class);
            //扩展字段
        }
        static {
            // Each tag is the field number times eight plus the wire type. So 10 is field 1 as a
            // length-delimited string, 24 is field 3 as a varint, 48 is field 6 (stay_time_ms) as
            // a varint, and 66 is field 8 (ext_info). The tag, name and default arrays must stay
            // index-aligned. The repeated ext_info takes null as its default.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 42, 48, 58, 66}, new String[]{"nick", "encode_uid", "event_type", "event_msg", "content", "stay_time_ms", "event_context", "ext_info"}, new Object[]{"", "", 0, "", "", 0L, "", null}, PbLiveBubblePush.PushInfo.class);
        }
    }
    public static final class KeyValuePair extends MessageMicro<KeyValuePair> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField key;
        public final PBStringField value;

        public KeyValuePair() {
            this.key = PBField.initString("");
            //key
            this.value = PBField.initString("");
            //value
        }
        static {
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"key", "value"}, new Object[]{"", ""}, PbLiveBubblePush.KeyValuePair.class);
        }
    }
    public static final class KafkaUserLiveLinkData extends MessageMicro<KafkaUserLiveLinkData> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField trace_id;
        public final PBStringField source;
        public final PBInt64Field write_time_ms;
        /**
         * This nested message is not final and starts as a fresh empty UserLiveLinkInfo, so it is
         * null only if code assigns null to it.
         */
        public PbLiveBubblePush.UserLiveLinkInfo user_live_link_info;

        public KafkaUserLiveLinkData() {
            this.trace_id = PBField.initString("");
            this.source = PBField.initString("");
            this.write_time_ms = PBField.initInt64(0L);
            this.user_live_link_info = new PbLiveBubblePush.UserLiveLinkInfo();
        }
        static {
            // write_time_ms is field 3 sent as a varint (3*8+0 = 24); user_live_link_info is field
            // 4 sent length-delimited (4*8+2 = 34).
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34}, new String[]{"trace_id", "source", "write_time_ms", "user_live_link_info"}, new Object[]{"", "", 0L, null}, PbLiveBubblePush.KafkaUserLiveLinkData.class);
        }
    }
    public static final class UserLiveLinkInfo extends MessageMicro<UserLiveLinkInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBInt32Field srvappid;
        public final PBInt64Field uin;
        public final PBUInt64Field term_id;
        public final PBInt32Field event_type;
        public final PBStringField event_context;
        public final PBRepeatMessageField<KeyValuePair> ext_info;

        public UserLiveLinkInfo() {
            this.srvappid = PBField.initInt32(0);
            this.uin = PBField.initInt64(0L);
            this.term_id = PBField.initUInt64(0L);
            this.event_type = PBField.initInt32(0);
            this.event_context = PBField.initString("");
            this.ext_info = PBField.initRepeatMessage(KeyValuePair.class);
        }
        static {
            // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints; 42 and 50 are fields 5 and 6 as
            // length-delimited. event_type here is field 4, while in PushInfo it is field 3.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42, 50}, new String[]{"srvappid", "uin", "term_id", "event_type", "event_context", "ext_info"}, new Object[]{0, 0L, 0L, 0, "", null}, PbLiveBubblePush.UserLiveLinkInfo.class);
        }
    }
}
