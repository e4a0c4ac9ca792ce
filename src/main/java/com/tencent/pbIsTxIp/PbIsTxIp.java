/*
 * Protobuf messages for a query that sends a URL, the IP addresses resolved for it and details
 * about the caller. The reply carries a result code and a message. Each of the two messages starts
 * with a common head at field 1.
 */
package com.tencent.pbIsTxIp;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

public final class PbIsTxIp {
   private PbIsTxIp() {
   }

   public static final class IsTxIpReq extends MessageMicro<IsTxIpReq> {
      /**
       * Key 48 is 6<<3|0, a varint for platform, and every other key has wire type 2, from 10 (the
       * head) up to 82 = 10<<3|2 for trace_id.
       */
      static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18, 26, 34, 42, 48, 58, 66, 74, 82}, new String[]{"head", "url", "dns_ip", "http_dns_ip", "uin", "platform", "version_str", "call_time", "cli_appid", "trace_id"}, new Object[]{null, "", "", "", "", Integer.valueOf(0), "", "", "", ""}, PbIsTxIp.IsTxIpReq.class);
      /**
       * platform is the request's only numeric field, a signed int32; each remaining field besides
       * head is a string defaulting to "".
       */
      public final PBInt32Field platform;
      public final PBStringField call_time;
      public final PBStringField cli_appid;
      public final PBStringField dns_ip;
      public final PBStringField http_dns_ip;
      public pbmsghead.PbReqMsgHead head;
      public final PBStringField trace_id;
      public final PBStringField uin;
      public final PBStringField url;
      public final PBStringField version_str;

      public IsTxIpReq() {
         // The head is preset to an empty message, so the caller fills it in place rather than
         // allocating one.
         this.head = new pbmsghead.PbReqMsgHead();
         this.url = PBField.initString("");
         this.dns_ip = PBField.initString("");
         this.http_dns_ip = PBField.initString("");
         this.uin = PBField.initString("");
         this.platform = PBField.initInt32(0);
         this.version_str = PBField.initString("");
         this.call_time = PBField.initString("");
         this.cli_appid = PBField.initString("");
         this.trace_id = PBField.initString("");
      }
   }

   public static final class IsTxIpRsp extends MessageMicro<IsTxIpRsp> {
      /**
       * Key 16 is 2<<3|0, the varint rcode, and 26 is 3<<3|2, the rmsg string; the head's default
       * is null.
       */
      static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 16, 26}, new String[]{"head", "rcode", "rmsg"}, new Object[]{null, Integer.valueOf(0), ""}, PbIsTxIp.IsTxIpRsp.class);
      public final PBInt32Field rcode;
      public final PBStringField rmsg;
      public pbmsghead.PbRspMsgHead head;

      public IsTxIpRsp() {
         this.head = new pbmsghead.PbRspMsgHead();
         this.rcode = PBField.initInt32(0);
         this.rmsg = PBField.initString("");
      }
   }
}
