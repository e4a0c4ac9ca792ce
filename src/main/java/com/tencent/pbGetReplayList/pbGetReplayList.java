/*
 * Protobuf message types for requesting one page of replay entries and receiving it. A WnsProxyReq
 * pairs a common request head with a GetReplayListReq body, and a WnsProxyRsp pairs a response
 * head with a GetReplayListRsp. That response repeats ReplayInfo entries, and each entry nests one
 * fileInfo. Each message has a static field map of wire keys, names and defaults, and its
 * constructor creates every field at the same zero, empty or new-message default.
 */
package com.tencent.pbGetReplayList;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The outer class only groups the nested messages, and its private constructor keeps it from being
 * instantiated.
 */
public final class pbGetReplayList {
   private pbGetReplayList() {
   }

   public static final class fileInfo extends MessageMicro<fileInfo> {
      static final FieldMap __fieldMap__;
      public final PBUInt32Field del_flag;
      public final PBUInt32Field duration;
      public final PBStringField file_id;
      public final PBUInt32Field rec_type;

      static {
         // Each key is the protobuf field number shifted left three bits, OR the wire type: 10 is
         // 1<<3|2, a length-delimited file_id, and 16, 24 and 32 are fields 2 to 4 as varints.
         int[] tags = new int[]{10, 16, 24, 32};
         String[] names = new String[]{"file_id", "duration", "rec_type", "del_flag"};
         // The three arrays are parallel, so position i of tags, names and defaults describes one
         // field, and the defaults repeat the constructor's values.
         Object[] defaults = new Object[]{"", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)};
         __fieldMap__ = initFieldMap(tags, names, defaults, fileInfo.class);
      }

      public fileInfo() {
         this.file_id = PBField.initString("");
         this.duration = PBField.initUInt32(0);
         this.rec_type = PBField.initUInt32(0);
         this.del_flag = PBField.initUInt32(0);
      }
   }

   public static final class GetReplayListReq extends MessageMicro<GetReplayListReq> {
      static final FieldMap __fieldMap__;
      public final PBUInt32Field need_all;
      public final PBUInt32Field need_recording;
      public final PBUInt32Field page_idx;
      public final PBUInt32Field page_size;
      public final PBUInt32Field role_type;
      public final PBUInt64Field tid;

      static {
         // The keys 8 to 48 step by 8, so these are field numbers 1 to 6, all with wire type 0
         // (varint).
         int[] tags = new int[]{8, 16, 24, 32, 40, 48};
         String[] names = new String[]{"tid", "need_recording", "page_idx", "page_size", "need_all", "role_type"};
         // tid's default is a Long because it is a uint64 field, and the five uint32 fields take
         // Integer defaults.
         Object[] defaults = new Object[]{Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)};
         __fieldMap__ = initFieldMap(tags, names, defaults, GetReplayListReq.class);
      }

      public GetReplayListReq() {
         this.tid = PBField.initUInt64(0L);
         this.need_recording = PBField.initUInt32(0);
         this.page_idx = PBField.initUInt32(0);
         this.page_size = PBField.initUInt32(0);
         this.need_all = PBField.initUInt32(0);
         this.role_type = PBField.initUInt32(0);
      }
   }

   public static final class GetReplayListRsp extends MessageMicro<GetReplayListRsp> {
      static final FieldMap __fieldMap__;
      public final PBUInt32Field cid;
      public final PBUInt32Field curr_page;
      /**
       * The repeated list starts empty, and each ReplayInfo decoded under key 42 is added to it.
       */
      public final PBRepeatMessageField<ReplayInfo> replay_info_list;
      public final PBUInt32Field show_expired;
      public final PBUInt32Field tid;
      public final PBUInt32Field total_page;

      static {
         // Key 42 is 5<<3|2, so replay_info_list is field 5, length-delimited; the other keys are
         // varints.
         int[] tags = new int[]{8, 16, 24, 32, 42, 48};
         String[] names = new String[]{"total_page", "curr_page", "tid", "cid", "replay_info_list", "show_expired"};
         // The repeated message field has null as its default, while the scalars use zero.
         Object[] defaults = new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0)};
         __fieldMap__ = initFieldMap(tags, names, defaults, GetReplayListRsp.class);
      }

      public GetReplayListRsp() {
         this.total_page = PBField.initUInt32(0);
         this.curr_page = PBField.initUInt32(0);
         this.tid = PBField.initUInt32(0);
         this.cid = PBField.initUInt32(0);
         this.replay_info_list = PBField.initRepeatMessage(pbGetReplayList.ReplayInfo.class);
         this.show_expired = PBField.initUInt32(0);
      }
   }

   public static final class ReplayInfo extends MessageMicro<ReplayInfo> {
      static final FieldMap __fieldMap__;
      /**
       * This field is set by its declaration's initializer, which runs before the constructor body
       * assigns the others.
       */
      public final PBUInt64Field bg_time = PBField.initUInt64(0L);
      public final PBUInt64Field end_time;
      public pbGetReplayList.fileInfo file;
      public final PBUInt64Field is_complete;
      public final PBUInt64Field neen_replay;
      public final PBUInt64Field task_id;
      public final PBStringField task_name;
      public final PBUInt64Field expired;
      public final PBUInt64Field expired_time;

      static {
         // Key 18 is 2<<3|2 for the string task_name, and 58 is 7<<3|2 for the embedded fileInfo;
         // the rest are varints for fields 1 and 3 to 9.
         int[] tags = new int[]{8, 18, 24, 32, 40, 48, 58, 64, 72};
         String[] names = new String[]{"task_id", "task_name", "bg_time", "end_time", "neen_replay", "is_complete", "file", "expired", "expired_time"};
         // Every uint64 default is a Long; task_name defaults to "" and the nested file message to
         // null.
         Object[] defaults = new Object[]{Long.valueOf(0L), "", Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), null, Long.valueOf(0L), Long.valueOf(0L)};
         __fieldMap__ = initFieldMap(tags, names, defaults, ReplayInfo.class);
      }

      public ReplayInfo() {
         this.task_id = PBField.initUInt64(0L);
         this.task_name = PBField.initString("");
         this.end_time = PBField.initUInt64(0L);
         this.neen_replay = PBField.initUInt64(0L);
         this.is_complete = PBField.initUInt64(0L);
         // file is not final, so it can be replaced; presetting it to an empty fileInfo means
         // reads before decoding see zero values instead of null.
         this.file = new pbGetReplayList.fileInfo();
         this.expired = PBField.initUInt64(0L);
         this.expired_time = PBField.initUInt64(0L);
      }
   }

   public static final class WnsProxyReq extends MessageMicro<WnsProxyReq> {
      /**
       * Both keys are length-delimited: 10 is field 1, the head, and 18 is field 2, the body, so
       * each of them nests a whole message.
       */
      static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, null}, WnsProxyReq.class);
      public pbmsghead.PbReqMsgHead head;
      public pbGetReplayList.GetReplayListReq req_body;

      public WnsProxyReq() {
         // Both parts start as new empty messages, so a caller can fill the head and body in place
         // before encoding.
         this.head = new pbmsghead.PbReqMsgHead();
         this.req_body = new pbGetReplayList.GetReplayListReq();
      }
   }

   public static final class WnsProxyRsp extends MessageMicro<WnsProxyRsp> {
      static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, null}, WnsProxyRsp.class);
      public pbmsghead.PbRspMsgHead head;
      public pbGetReplayList.GetReplayListRsp rsp_body;

      public WnsProxyRsp() {
         this.head = new pbmsghead.PbRspMsgHead();
         this.rsp_body = new pbGetReplayList.GetReplayListRsp();
      }
   }
}
