/*
 * Declares the protobuf messages for a search service, each as a static nested MessageMicro class
 * whose public PB fields hold the values and whose static field map ties every field to its wire
 * tag, name and default. QuerySearchListReq bundles a request head, a search key and three
 * sub-requests (mixed courses, agencies, teachers). QuerySearchListRsp mirrors them with three
 * sub-responses plus an ABTestInfo. The suggest request and response form a separate pair. Paging
 * flows as page and count in the requests, and as page and an is_end flag in the responses.
 */
package com.tencent.pbsearchlist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Only a namespace: every message is a static nested class, and the private constructor at the end
 * blocks instantiation.
 */
public final class SearchList {
    public static final class ABTestInfo extends MessageMicro<ABTestInfo> {
        public final PBStringField string_algorithm = PBField.initString("");
        public final PBStringField string_test_id = PBField.initString("");
        /**
         * Each tag is the protobuf key, field number shifted left three bits OR'd with the wire
         * type: 10 is 1<<3|2 and 18 is 2<<3|2, both length-delimited strings. The tags, names and
         * defaults arrays are matched by position, so each must keep the same order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"string_algorithm", "string_test_id"}, new Object[]{"", ""}, ABTestInfo.class);
    }

    public static final class QueryAgencyReq extends MessageMicro<QueryAgencyReq> {
        public final PBUInt32Field uint32_page = PBField.initUInt32(0);
        public final PBUInt32Field uint32_count = PBField.initUInt32(0);
        /**
         * Wire type 0 (varint) suits unsigned ints: 8 is field 1 and 16 is field 2. The defaults 0
         * match the initUInt32(0) values above.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uint32_page", "uint32_count"}, new Object[]{0, 0}, QueryAgencyReq.class);
    }

    public static final class QueryAgencyRsp extends MessageMicro<QueryAgencyRsp> {
        /**
         * A repeated embedded message that starts empty, which is why its entry in the defaults
         * array below is null rather than a value.
         */
        public final PBRepeatMessageField<PbCourseGeneral.AgencyInfo> rpt_msg_agencyinfo = PBField.initRepeatMessage(PbCourseGeneral.AgencyInfo.class);
        public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
        public final PBUInt32Field uint32_page = PBField.initUInt32(0);
        /**
         * 10 makes field 1 length-delimited because each agency entry is an embedded message; 16
         * and 24 are varint fields 2 and 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"rpt_msg_agencyinfo", "uint32_is_end", "uint32_page"}, new Object[]{null, Integer.valueOf(0), Integer.valueOf(0)}, QueryAgencyRsp.class);
    }

    public static final class QueryMixCourseReq extends MessageMicro<QueryMixCourseReq> {
        public final PBUInt32Field uint32_mt = PBField.initUInt32(0);
        public final PBUInt32Field uint32_st = PBField.initUInt32(0);
        public final PBUInt32Field uint32_tt = PBField.initUInt32(0);
        public final PBUInt32Field uint32_sort = PBField.initUInt32(0);
        /**
         * This pair of price bounds (fields 5 and 6) is separate from uint32_min_price and
         * uint32_max_price (fields 13 and 14); setting one pair leaves the other at its default.
         */
        public final PBUInt32Field uint32_maxpricecent = PBField.initUInt32(0);
        public final PBUInt32Field uint32_minpricecent = PBField.initUInt32(0);
        public final PBUInt32Field uint32_page = PBField.initUInt32(0);
        public final PBUInt32Field uint32_count = PBField.initUInt32(0);
        /**
         * A 64-bit field, so its default in the map below is written 0L (a Long) while the 32-bit
         * fields use int zeros.
         */
        public final PBUInt64Field uint64_starttime = PBField.initUInt64(0);
        public final PBUInt64Field uint64_endtime = PBField.initUInt64(0);
        public final PBStringField string_tabid = PBField.initString("");
        public final PBStringField string_cids = PBField.initString("");
        public final PBUInt32Field uint32_min_price = PBField.initUInt32(0);
        public final PBUInt32Field uint32_max_price = PBField.initUInt32(0);
        public final PBUInt32Field uint32_time_tab = PBField.initUInt32(0);
        public final PBUInt32Field uint32_content_tab = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_pkg_filter = PBField.initUInt32(0);
        public final PBStringField string_label_filter = PBField.initString("");
        public final PBStringField string_coupon_filter = PBField.initString("");
        /**
         * Varint fields 1 to 10 and 13 to 17 step by 8 from 8 to 136. The string fields take wire
         * type 2: 90 is 11<<3|2, 98 is field 12, 146 is 18<<3|2 and 154 is field 19. A new field
         * must be appended in the same position in all three arrays.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 90, 98, 104, 112, 120, 128, 136, 146, 154}, new String[]{"uint32_mt", "uint32_st", "uint32_tt", "uint32_sort", "uint32_maxpricecent", "uint32_minpricecent", "uint32_page", "uint32_count", "uint64_starttime", "uint64_endtime", "string_tabid", "string_cids", "uint32_min_price", "uint32_max_price", "uint32_time_tab", "uint32_content_tab", "uint32_course_pkg_filter", "string_label_filter", "string_coupon_filter"}, new Object[]{0, 0, 0, 0, 0, 0, 0, 0, 0L, 0L, "", "", 0, 0, 0, 0, 0, "", ""}, QueryMixCourseReq.class);
    }

    public static final class QueryMixCourseRsp extends MessageMicro<QueryMixCourseRsp> {
        public final PBRepeatMessageField<PbCourseGeneral.MixCourseDetailInfo> rpt_msg_courseinfo = PBField.initRepeatMessage(PbCourseGeneral.MixCourseDetailInfo.class);
        public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
        public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_page = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32}, new String[]{"rpt_msg_courseinfo", "uint32_is_end", "uint32_total_num", "uint32_page"}, new Object[]{null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, QueryMixCourseRsp.class);
    }

    public static final class QuerySearchListReq extends MessageMicro<QuerySearchListReq> {
        /**
         * Embedded messages are plain non-final references to a fresh instance, unlike the final
         * PB fields, so they can be replaced as well as filled in.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_key = PBField.initString("");
        /**
         * Each sub-request (field 3, 4 and 5) has its own instance. All three are declared on
         * every search-list request, and the defaults array lists null for them.
         */
        public QueryMixCourseReq req_mix_course = new QueryMixCourseReq();
        public QueryAgencyReq req_agency = new QueryAgencyReq();
        public QueryTeacherReq req_teacher = new QueryTeacherReq();
        public final PBUInt32Field uint32_source = PBField.initUInt32(0);
        public final PBStringField string_abtest_traceid = PBField.initString("");
        /**
         * Fields 1 to 5 are length-delimited (10 to 42); uint32_source is varint field 6 (48), and
         * 58 is 7<<3|2 for the trace id string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 48, 58}, new String[]{"head", "string_key", "req_mix_course", "req_agency", "req_teacher", "uint32_source", "string_abtest_traceid"}, new Object[]{null, "", null, null, null, 0, ""}, QuerySearchListReq.class);
    }

    public static final class QuerySearchListRsp extends MessageMicro<QuerySearchListRsp> {
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        /**
         * These sub-responses match the request's sub-requests by name, with rsp_mix_course as
         * field 2, rsp_agency as field 3 and rsp_teacher as field 4 in the map below.
         */
        public QueryMixCourseRsp rsp_mix_course = new QueryMixCourseRsp();
        public QueryAgencyRsp rsp_agency = new QueryAgencyRsp();
        public QueryTeacherRsp rsp_teacher = new QueryTeacherRsp();
        public ABTestInfo mix_course_abtest_info = new ABTestInfo();
        /**
         * All five entries are embedded messages, so each tag is n<<3|2 for fields 1 to 5 and each
         * default is null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42}, new String[]{"head", "rsp_mix_course", "rsp_agency", "rsp_teacher", "mix_course_abtest_info"}, new Object[]{null, null, null, null, null}, QuerySearchListRsp.class);
    }

    public static final class QuerySearchSuggestReq extends MessageMicro<QuerySearchSuggestReq> {
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField text = PBField.initString("");
        public final PBUInt32Field page = PBField.initUInt32(0);
        public final PBUInt32Field count = PBField.initUInt32(0);
        public final PBStringField category = PBField.initString("");
        public final PBUInt32Field mt = PBField.initUInt32(0);
        public final PBUInt32Field st = PBField.initUInt32(0);
        public final PBUInt32Field tt = PBField.initUInt32(0);
        public final PBUInt32Field scene_id = PBField.initUInt32(0);
        /**
         * head and text are length-delimited (10, 18), category is 5<<3|2 = 42, and the remaining
         * fields are varints with tags 24, 32, 48, 56, 64 and 72.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32, 42, 48, 56, 64, 72}, new String[]{"head", "text", "page", "count", "category", "mt", "st", "tt", "scene_id"}, new Object[]{null, "", 0, 0, "", 0, 0, 0, 0}, QuerySearchSuggestReq.class);
    }

    public static final class QuerySearchSuggestRsp extends MessageMicro<QuerySearchSuggestRsp> {
        /**
         * One suggestion entry, nested inside the response that carries a repeated list of them.
         */
        public static final class SuggestItem extends MessageMicro<SuggestItem> {
            public final PBStringField content = PBField.initString("");
            public final PBStringField highlight = PBField.initString("");
            public final PBUInt32Field score = PBField.initUInt32(0);
            public final PBUInt32Field result_number = PBField.initUInt32(0);
            public final PBUInt32Field match_type = PBField.initUInt32(0);
            /**
             * content and highlight are strings (10, 18); score, result_number and match_type are
             * varint fields 3 to 5 (24, 32, 40).
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32, 40}, new String[]{"content", "highlight", "score", "result_number", "match_type"}, new Object[]{"", "", 0, 0, 0}, SuggestItem.class);
        }

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBRepeatMessageField<SuggestItem> items = PBField.initRepeatMessage(SuggestItem.class);
        /**
         * 34 is 4<<3|2, so items is field number 4. No field 2 or 3 is declared in this response.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 34}, new String[]{"head", "items"}, new Object[]{null, null}, QuerySearchSuggestRsp.class);
    }

    public static final class QueryTeacherReq extends MessageMicro<QueryTeacherReq> {
        public final PBUInt32Field uint32_page = PBField.initUInt32(0);
        public final PBUInt32Field uint32_count = PBField.initUInt32(0);
        public final PBUInt32Field uint32_mt = PBField.initUInt32(0);
        /**
         * The three varint fields are numbered 1 to 3, so their tags are 8, 16 and 24.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uint32_page", "uint32_count", "uint32_mt"}, new Object[]{0, 0, 0}, QueryTeacherReq.class);
    }

    public static final class QueryTeacherRsp extends MessageMicro<QueryTeacherRsp> {
        public final PBUInt32Field uint32_is_famous = PBField.initUInt32(0);
        public final PBRepeatMessageField<PbCourseGeneral.TeacherDetailInfo> rpt_msg_teacherinfo = PBField.initRepeatMessage(PbCourseGeneral.TeacherDetailInfo.class);
        public final PBRepeatMessageField<PbCourseGeneral.FamousTeacherInfo> rpt_msg_famousteacher = PBField.initRepeatMessage(PbCourseGeneral.FamousTeacherInfo.class);
        public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
        public final PBUInt32Field uint32_page = PBField.initUInt32(0);
        /**
         * uint32_is_famous is varint field 1 (8). The two repeated teacher lists are
         * length-delimited fields 2 and 3 (18, 26), followed by varints 4 and 5 (32, 40).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 40}, new String[]{"uint32_is_famous", "rpt_msg_teacherinfo", "rpt_msg_famousteacher", "uint32_is_end", "uint32_page"}, new Object[]{0, null, null, 0, 0}, QueryTeacherRsp.class);
    }

    private SearchList() {
    }
}
