/*
 * Protobuf message classes for a client QoS control exchange, built on the pb micro MessageMicro
 * runtime. KeCliQosCtlReq pairs a PbReqMsgHead with a CliQosCtlReq body as fields 1 and 2, and
 * KeCliQosCtlRsp mirrors it with a PbRspMsgHead and a CliQosCtlRsp. Each message keeps a static
 * __fieldMap__ whose tag, name and default arrays are index-aligned, the i-th entries describing
 * one field, and must agree with the public fields declared beneath it. The outer class holds no
 * state and cannot be instantiated.
 */
package com.tencent.edu.pb.live_qos;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

public final class LiveQosCli {
    private LiveQosCli() {
    }

    public static final class KeCliQosCtlReq extends MessageMicro<KeCliQosCtlReq> {
        /**
         * Each tag is field number times 8 plus wire type: 10 is field 1 and 18 is field 2, both
         * length-delimited as nested messages are. Null defaults mark the message-typed fields,
         * which are allocated eagerly below.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "CliQosCtlReq"}, new Object[]{null, null}, KeCliQosCtlReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public CliQosCtlReq CliQosCtlReq = new CliQosCtlReq();

        public KeCliQosCtlReq() {
        }
    }

    public static final class KeCliQosCtlRsp extends MessageMicro<KeCliQosCtlRsp> {
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "CliQosCtlRsp"}, new Object[]{null, null}, KeCliQosCtlRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public CliQosCtlRsp CliQosCtlRsp = new CliQosCtlRsp();

        public KeCliQosCtlRsp() {
        }
    }

    public static final class CliQosCtlRsp extends MessageMicro<CliQosCtlRsp> {
        /**
         * Tags follow the field types: 8 is field 1 varint (rcode), 18 field 2 string, 24 field 3
         * varint bool, 34 field 4 string, 40 field 5 varint int64. Each default matches its
         * field's init value.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 40}, new String[]{"rcode", "rmsg", "jump_h5_room", "h5_room_url", "sch_time_ms"}, new Object[]{0, "", Boolean.FALSE, "", 0L}, CliQosCtlRsp.class);
        public final PBInt32Field rcode = PBField.initInt32(0);
        public final PBStringField rmsg = PBField.initString("");
        public final PBBoolField jump_h5_room = PBField.initBool(false);
        public final PBStringField h5_room_url = PBField.initString("");
        public final PBInt64Field sch_time_ms = PBField.initInt64(0L);

        public CliQosCtlRsp() {
        }
    }

    public static final class CliQosCtlReq extends MessageMicro<CliQosCtlReq> {
        /**
         * Eleven fields numbered 1 to 11. Only cli_appid (58 = 7*8+2) and version_string (82 =
         * 10*8+2) are length-delimited; the rest are varints, for example platform at 64 = 8*8+0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 58, 64, 72, 82, 88}, new String[]{"uid", "aid", "cid", "tid", "roomid", "srv_appid", "cli_appid", "platform", "version_code", "version_string", "log_cli_time"}, new Object[]{0L, 0L, 0L, 0L, 0L, 0L, "", 0, 0L, "", 0L}, CliQosCtlReq.class);
        public final PBInt64Field uid = PBField.initInt64(0L);
        public final PBInt64Field aid = PBField.initInt64(0L);
        public final PBInt64Field cid = PBField.initInt64(0L);
        public final PBInt64Field tid = PBField.initInt64(0L);
        public final PBInt64Field roomid = PBField.initInt64(0L);
        public final PBInt64Field srv_appid = PBField.initInt64(0L);
        public final PBStringField cli_appid = PBField.initString("");
        public final PBInt32Field platform = PBField.initInt32(0);
        public final PBInt64Field version_code = PBField.initInt64(0L);
        public final PBStringField version_string = PBField.initString("");
        public final PBInt64Field log_cli_time = PBField.initInt64(0L);

        public CliQosCtlReq() {
        }
    }
}
