/*
 * Defines a request and response pair for a calendar-style task list, plus two item messages the
 * response nests. GetLiveCalendarTaskListRsp holds a response head and a repeated TaskTnDay4App.
 * Each TaskTnDay4App in turn holds a repeated TaskInfo4App, giving a two-level list. The request
 * carries its own head from pbmsghead and a few unsigned scalar fields. Each class pairs
 * constructor-made field holders with a static field map of tags, names and defaults.
 */
package com.tencent.pblivecoursecalendar;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbLiveCourseCalendar {
    private PbLiveCourseCalendar(){}
    /**
     * Field numbers do not run in sequence: task_id is field 1 (tag 8) and type jumps to field 5
     * (tag 40 = 5*8).
     */
    public static final class TaskInfo4App extends MessageMicro<TaskInfo4App> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field task_id;
        public final PBUInt32Field type;
        public final PBUInt32Field bgtime;
        public final PBUInt32Field endtime;
        /**
         * name is raw bytes, unlike course_name and task_name, so callers must pick the text
         * encoding when reading it.
         */
        public final PBBytesField name;
        public final PBUInt32Field task_bit_flag;
        public final PBUInt64Field aid;
        public final PBUInt64Field cid;
        public final PBUInt64Field tid;
        public final PBStringField room_url;
        public final PBUInt64Field now_live_flag;
        public final PBStringField course_name;
        public final PBStringField task_name;
        public final PBUInt32Field term_bit_flag;

        public TaskInfo4App() {
            this.task_id = PBField.initUInt64(0L);
            this.type = PBField.initUInt32(0);
            this.bgtime = PBField.initUInt32(0);
            this.endtime = PBField.initUInt32(0);
            this.name = PBField.initBytes(ByteStringMicro.EMPTY);
            this.task_bit_flag = PBField.initUInt32(0);
            this.aid = PBField.initUInt64(0L);
            this.cid = PBField.initUInt64(0L);
            this.tid = PBField.initUInt64(0L);
            this.room_url = PBField.initString("");
            this.now_live_flag = PBField.initUInt64(0L);
            this.course_name = PBField.initString("");
            this.task_name = PBField.initString("");
            this.term_bit_flag = PBField.initUInt32(0);
        }
        static {
            // Length-delimited tags mark the text fields: 66 is field 8 (name), 106 is field 13
            // (room_url), 122 is field 15 and 130 is field 16. The last tag, 136, is field 17 as a
            // varint (17*8 = 136), which needs two bytes on the wire. The 64-bit fields default to
            // 0L and the 32-bit ones to 0, matching the constructor.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 40, 48, 56, 66, 72, 80, 88, 96, 106, 112, 122, 130, 136}, new String[]{"task_id", "type", "bgtime", "endtime", "name", "task_bit_flag", "aid", "cid", "tid", "room_url", "now_live_flag", "course_name", "task_name", "term_bit_flag"}, new Object[]{0L, 0, 0, 0, ByteStringMicro.EMPTY, 0, 0L, 0L, 0L, "", 0L, "", "", 0}, PbLiveCourseCalendar.TaskInfo4App.class);
        }
    }
    public static final class TaskTnDay4App extends MessageMicro<TaskTnDay4App> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field seq;
        /**
         * The inner repeated list; each day entry owns its own list of TaskInfo4App.
         */
        public final PBRepeatMessageField<PbLiveCourseCalendar.TaskInfo4App> tasks;

        public TaskTnDay4App() {
            this.seq = PBField.initUInt32(0);
            this.tasks = PBField.initRepeatMessage(PbLiveCourseCalendar.TaskInfo4App.class);
        }
        static {
            // seq is field 1 as a varint (8); tasks is field 2, length-delimited (18), with a null
            // default as a repeated field.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"seq", "tasks"}, new Object[]{0, null}, PbLiveCourseCalendar.TaskTnDay4App.class);
        }
    }
    public static final class GetLiveCalendarTaskListRsp extends MessageMicro<GetLiveCalendarTaskListRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * The response head is created empty in the constructor; it is not final and can be
         * replaced.
         */
        public pbmsghead.PbRspMsgHead rsqHead;
        public final PBRepeatMessageField<PbLiveCourseCalendar.TaskTnDay4App> daylist;
        public final PBUInt32Field ret;
        /**
         * The message text arrives as bytes, not a string, so it must be decoded by the caller.
         */
        public final PBBytesField msg;
        public final PBUInt64Field maxEndTime;
        public final PBUInt64Field minBeginTime;

        public GetLiveCalendarTaskListRsp() {
            this.rsqHead = new pbmsghead.PbRspMsgHead();
            this.daylist = PBField.initRepeatMessage(PbLiveCourseCalendar.TaskTnDay4App.class);
            this.ret = PBField.initUInt32(0);
            this.msg = PBField.initBytes(ByteStringMicro.EMPTY);
            this.maxEndTime = PBField.initUInt64(0L);
            this.minBeginTime = PBField.initUInt64(0L);
        }
        static {
            // rsqHead and daylist are fields 1 and 2, both length-delimited, with null defaults.
            // ret is field 3 (24), msg is field 4 (34), and maxEndTime and minBeginTime are fields
            // 5 and 6 as varints.
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 40, 48}, new String[]{"rsqHead", "daylist", "ret", "msg", "maxEndTime", "minBeginTime"}, new Object[]{null, null, 0, ByteStringMicro.EMPTY, 0L, 0L}, PbLiveCourseCalendar.GetLiveCalendarTaskListRsp.class);
        }
    }
    public static final class GetLiveCalendarTaskListReq extends MessageMicro<GetLiveCalendarTaskListReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public pbmsghead.PbReqMsgHead reqHead;
        public final PBUInt64Field uid;
        public final PBUInt32Field size;
        public final PBUInt32Field bgtime;
        public final PBUInt32Field need_passcard;

        public GetLiveCalendarTaskListReq() {
            this.reqHead = new pbmsghead.PbReqMsgHead();
            this.uid = PBField.initUInt64(0L);
            this.size = PBField.initUInt32(0);
            this.bgtime = PBField.initUInt32(0);
            this.need_passcard = PBField.initUInt32(0);
        }
        static {
            // reqHead is field 1, length-delimited (10); uid, size, bgtime and need_passcard are
            // fields 2 to 5, all varints (16, 24, 32, 40).
            __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40}, new String[]{"reqHead", "uid", "size", "bgtime", "need_passcard"}, new Object[]{null, 0L, 0, 0, 0}, PbLiveCourseCalendar.GetLiveCalendarTaskListReq.class);
        }
    }
}
