/*
 * Defines three protobuf-micro message types, each with field holders set up in its constructor
 * and a static field map of tags, names and defaults. LiveEventInfo nests one EventJump and a
 * repeated list of KeyValuePair, so decoding it fills those inner objects too. Nothing beyond data
 * holders is declared.
 */
package com.tencent.pbliveconnectpush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

public final class PbLiveConnectPush {
    private PbLiveConnectPush(){}
    public static final class LiveEventInfo extends MessageMicro<LiveEventInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBInt32Field event_type;
        /**
         * This nested message is not final and starts as an empty EventJump rather than null.
         */
        public PbLiveConnectPush.EventJump event_jump;
        public final PBInt64Field show_second;
        public final PBStringField event_pic;
        public final PBStringField event_msg;
        /**
         * price is held as a string, not a number, so callers must parse it themselves.
         */
        public final PBStringField price;
        public final PBRepeatMessageField<KeyValuePair> ext_info;
        public final PBStringField event_context;

        public LiveEventInfo() {
            this.event_type = PBField.initInt32(0);
            this.event_jump = new PbLiveConnectPush.EventJump();
            this.show_second = PBField.initInt64(0L);
            //event展示时长
            this.event_pic = PBField.initString("");
            //event展示的图片详情
            this.event_msg = PBField.initString("");
            this.price = PBField.initString("");
            this.ext_info = PBField.initRepeatMessage(KeyValuePair.class);
            //扩展字段
            this.event_context = PBField.initString("");
        }
        static {
            // Tag 8 makes event_type field 1 as a varint, and 18 makes event_jump field 2 as a
            // length-delimited message. ext_info is field 7 (58) and event_context is field 8
            // (66), which is the reverse of PushInfo's order in PbLiveBubblePush. The three arrays
            // must stay index-aligned.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 42, 50, 58, 66}, new String[]{"event_type", "event_jump", "show_second", "event_pic", "event_msg", "price", "ext_info", "event_context"}, new Object[]{0, null, 0L, "", "", "", null, ""}, PbLiveConnectPush.LiveEventInfo.class);
        }
    }
    public static final class EventJump extends MessageMicro<EventJump> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField jump_button;
        public final PBStringField webjump_url;
        public final PBStringField appjump_url;

        public EventJump() {
            this.jump_button = PBField.initString("");
            this.webjump_url = PBField.initString("");
            //btn_web直接跳转
            this.appjump_url = PBField.initString("");
            //btn_app跳转
        }
        static {
            // All three strings are length-delimited: fields 1, 2 and 3 map to tags 10, 18 and 26.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"jump_button", "webjump_url", "appjump_url"}, new Object[]{"", "", ""}, PbLiveConnectPush.EventJump.class);
        }
    }
    /**
     * It has the same two-field layout as PbLiveBubblePush.KeyValuePair but is a separate Java
     * type, so values have to be copied field by field between them.
     */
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
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"key", "value"}, new Object[]{"", ""}, PbLiveConnectPush.KeyValuePair.class);
        }
    }
}
