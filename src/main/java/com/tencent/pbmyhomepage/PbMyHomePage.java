/*
 * Declares the protobuf messages for a home-page summary and a red-packet call. Both requests
 * carry a request header and a shared device-info message of three strings. The red-packet
 * response holds only a response header, while the V2 home-page response adds many unsigned
 * counters and a repeated list of event entries. Each class registers its wire tags, field names
 * and defaults in a static field map whose order follows the public fields it declares.
 */
package com.tencent.pbmyhomepage;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbMyHomePage {

    private PbMyHomePage() {}

    public static final class GetRedPacketRsp extends MessageMicro<GetRedPacketRsp> {

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"head"}, new Object[]{null}, GetRedPacketRsp.class);

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    }

    public static final class GetRedPacketReq extends MessageMicro<GetRedPacketReq> {

        /**
         * Tag 18 is field 2, length-delimited, so deviceInfo is encoded as a nested UserDeviceInfo
         * message; both nested fields take null as their default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "deviceInfo"}, new Object[]{null, null}, GetRedPacketReq.class);

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public UserDeviceInfo deviceInfo = new UserDeviceInfo();
    }

    public static final class MyHomePageV2Rsp extends MessageMicro<MyHomePageV2Rsp> {

        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // Tags 10, 16 … 72 cover fields 1 to 9. Next comes 82 (field 10, wire type 2) for the
            // repeated event list, then 88 and 96 for fields 11 and 12 as varints. Adding a field
            // means inserting its tag, name and default at the same position in all three arrays.
            int[] tags = {10, 16, 24, 32, 40, 48, 56, 64, 72, 82, 88, 96};
            String[] names = {"head", "uint32_signed_course_num", "uint32_fav_course_num", "uint32_fav_organ_num", "uint32_coupon_num", "uint32_live_num", "uint32_result", "uint64_redPacket_amount", "uint32_event", "msg_event_info", "uint32_dst_amount", "uint32_cert_dot"};
            Integer defaultValue = 0;
            // The tenth default is null because msg_event_info is a repeated message; every other
            // entry after head shares the boxed zero.
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{null, defaultValue, defaultValue, defaultValue, defaultValue, defaultValue, defaultValue, defaultValue, defaultValue, null, defaultValue, defaultValue}, MyHomePageV2Rsp.class);
        }

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field uint32_signed_course_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_fav_course_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_fav_organ_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_coupon_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_live_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_result = PBField.initUInt32(0);
        public final PBUInt32Field uint64_redPacket_amount = PBField.initUInt32(0);
        public final PBUInt32Field uint32_event = PBField.initUInt32(0);
        /**
         * Holds zero or more EventInfo entries, each written as its own length-delimited record
         * under tag 82.
         */
        public final PBRepeatMessageField<EventInfo> msg_event_info = PBField.initRepeatMessage(EventInfo.class);
        public final PBUInt32Field uint32_dst_amount = PBField.initUInt32(0);
        public final PBUInt32Field uint32_cert_dot = PBField.initUInt32(0);
    }

    public static final class MyHomePageV2Req extends MessageMicro<MyHomePageV2Req> {

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "deviceInfo"}, new Object[]{null, null}, MyHomePageV2Req.class);

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public UserDeviceInfo deviceInfo = new UserDeviceInfo();
    }

    public static final class EventInfo extends MessageMicro<EventInfo> {

        static final MessageMicro.FieldMap __fieldMap__;

        static {
            // Tags 8 and 16 encode fields 1 and 2 as varints, and 26 and 34 encode fields 3 and 4
            // as length-delimited strings, whose defaults below are empty strings.
            int[] tags = {8, 16, 26, 34};
            String[] names = {"uint32_event_id", "uint32_num", "string_image_url", "string_tencent_url"};
            Integer defaultValue = 0;
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{defaultValue, defaultValue, "", ""}, EventInfo.class);
        }

        public final PBUInt32Field uint32_event_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_num = PBField.initUInt32(0);
        public final PBStringField string_image_url = PBField.initString("");
        public final PBStringField string_tencent_url = PBField.initString("");
    }

    public static final class UserDeviceInfo extends MessageMicro<UserDeviceInfo> {

        /**
         * All three fields are strings under field numbers 1 to 3 (tags 10, 18, 26), each
         * defaulting to an empty string. This single message type is nested in both requests in
         * this file.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"string_imei", "string_channel", "string_remark"}, new Object[]{"", "", ""}, UserDeviceInfo.class);

        public final PBStringField string_imei = PBField.initString("");
        public final PBStringField string_channel = PBField.initString("");
        public final PBStringField string_remark = PBField.initString("");
    }
}
