/*
 * Defines protobuf message classes for a work-detail request and response, and for a
 * work-category-list request and response, together with the nested messages those responses
 * contain. Each class holds typed public field wrappers. Each class also builds one static field
 * map from three arrays that are indexed alike: wire tags, field names and default values.
 * GetWorkDetailRsp is the root of the largest tree. It nests basic, author, label, course,
 * category, contact, user-state and statistics messages, and the contact branch fans out into one
 * message class for each consult channel. GetWorkCategoryListRsp and WorkCategoryInfo both carry
 * lists of WorkCategory, and each WorkCategory holds a Video.
 */
package com.tencent.getworkdetail;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holder class only. The private constructor further down stops it from being instantiated, so it
 * is used only through its nested static message classes.
 */
public final class PbGetWorkDetail {
    /**
     * Single-field message whose img_url string is carried as field 1.
     */
    public static final class AddScheduleUserInfo extends MessageMicro<AddScheduleUserInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField img_url = PBField.initString("");

        static {
            // Each tag follows the protobuf key rule: the field number is shifted left three bits
            // and the wire type is added. For example, 10 = (1 << 3) | 2, which is field 1 with
            // the length-delimited type used for strings.
            int[] i = {10};
            String[] s = {"img_url"};
            Object[] objArr = new Object[1];
            objArr[0] = "";
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, AddScheduleUserInfo.class);
        }
    }

    /**
     * Groups a contact entry: two uint32 flags, an entrance wording string, a repeated string list
     * and a repeated list of ContactConsult messages.
     */
    public static final class ConnectContact extends MessageMicro<ConnectContact> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField contact_entrance_wording = PBField.initString("");
        public final PBRepeatMessageField<ContactConsult> contact_consult = PBField.initRepeatMessage(ContactConsult.class);
        public final PBRepeatField<String> contact_supple_list = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBUInt32Field connect_contact_id = PBField.initUInt32(0);
        public final PBUInt32Field is_show_contact = PBField.initUInt32(0);

        static {
            // Field numbers run 1 to 5 in name-array order, not declaration order. Tags 8 and 16
            // are varints for the two uint32 fields. Tags 26, 34 and 42 are length-delimited, for
            // the string, the repeated strings and the repeated messages.
            int[] i = {8, 16, 26, 34, 42};
            String[] s = {"connect_contact_id", "is_show_contact", "contact_entrance_wording", "contact_supple_list", "contact_consult"};
            // Defaults line up with the name array by index, so the scrambled assignment order
            // does not matter. The repeated strings at index 3 take the element default "", while
            // the message list at index 4 has none and stays null.
            Object[] objArr = new Object[5];
            objArr[1] = 0;
            objArr[0] = 0;
            objArr[2] = "";
            objArr[3] = "";
            objArr[4] = null;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, ConnectContact.class);
        }
    }

    /**
     * Holds one repeated list per contact channel, plus two singular nested messages:
     * contact_consult_mess and abtest_arg.
     */
    public static final class ContactConsult extends MessageMicro<ContactConsult> {
        /**
         * Built inline rather than in a static block. Its eleven tags are fields 1 through 11.
         * Only connect_type_id (tag 8) is a varint; the other ten are length-delimited messages
         * and default to null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50, 58, 66, 74, 82, 90}, new String[]{"connect_type_id", "contact_consult_mess", "wechat_custom", "qiye_wechat", "qq", "personal_wechat", "agency_wechat", "qq_group", "qidian_qq", "abtest_arg", "phone_consult"}, new Object[]{0, null, null, null, null, null, null, null, null, null, null}, ContactConsult.class);
        /**
         * Singular nested messages are plain non-final fields that start as fresh empty instances,
         * unlike the final PBField wrappers. This means the whole sub-message can be swapped by
         * assignment.
         */
        public ABTestArg abtest_arg = new ABTestArg();
        public final PBRepeatMessageField<WechatConsult> agency_wechat = PBField.initRepeatMessage(WechatConsult.class);
        public ConnectContactMess contact_consult_mess = new ConnectContactMess();
        public final PBUInt32Field connect_type_id = PBField.initUInt32(0);
        public final PBRepeatMessageField<PhoneConsult> phone_consult = PBField.initRepeatMessage(PhoneConsult.class);
        public final PBRepeatMessageField<WechatConsult> personal_wechat = PBField.initRepeatMessage(WechatConsult.class);
        public final PBRepeatMessageField<QidianQQConsult> qidian_qq = PBField.initRepeatMessage(QidianQQConsult.class);
        public final PBRepeatMessageField<QiyeWechatConsult> qiye_wechat = PBField.initRepeatMessage(QiyeWechatConsult.class);
        public final PBRepeatMessageField<QQConsult> qq = PBField.initRepeatMessage(QQConsult.class);
        public final PBRepeatMessageField<QQGroupConsult> qq_group = PBField.initRepeatMessage(QQGroupConsult.class);
        public final PBRepeatMessageField<WechatCustomConsult> wechat_custom = PBField.initRepeatMessage(WechatCustomConsult.class);
    }

    /**
     * Six string fields numbered 1 to 6, with tags stepping by 8 from 10 to 50, all defaulting to
     * "".
     */
    public static final class ConnectContactMess extends MessageMicro<ConnectContactMess> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50}, new String[]{"title", "wording_title", "wording", "auth_phone_notice", "img_url", "button_txt"}, new Object[]{"", "", "", "", "", ""}, ConnectContactMess.class);
        public final PBStringField auth_phone_notice = PBField.initString("");
        public final PBStringField button_txt = PBField.initString("");
        public final PBStringField img_url = PBField.initString("");
        public final PBStringField title = PBField.initString("");
        public final PBStringField wording = PBField.initString("");
        public final PBStringField wording_title = PBField.initString("");
    }

    /**
     * Request for a list of WorkCategory entries, keyed by work_id with paging-style numeric
     * fields.
     */
    public static final class GetWorkCategoryListReq extends MessageMicro<GetWorkCategoryListReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field content_seq_id = PBField.initUInt32(0);
        public final PBUInt32Field page_size = PBField.initUInt32(0);
        public final PBUInt32Field turn_page_type = PBField.initUInt32(0);
        public final PBStringField work_id = PBField.initString("");

        static {
            // page_size is field 1 and content_seq_id is field 2 (varints), work_id is field 3
            // (tag 26) and turn_page_type is field 4 (tag 32). GetWorkDetailReq numbers the
            // same-named fields differently, with work_id as field 1, so tags cannot be copied
            // between the two request classes.
            int[] i = {8, 16, 26, 32};
            String[] s = {"page_size", "content_seq_id", "work_id", "turn_page_type"};
            Object[] objArr = new Object[4];
            objArr[2] = "";
            objArr[3] = 0;
            objArr[0] = 0;
            objArr[1] = 0;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, GetWorkCategoryListReq.class);
        }
    }

    /**
     * The list of WorkCategory is field 1 (tag 10) and is_end is field 2 (tag 16). This is the
     * same layout WorkCategoryInfo uses for its first two fields.
     */
    public static final class GetWorkCategoryListRsp extends MessageMicro<GetWorkCategoryListRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBBoolField is_end = PBField.initBool(false);
        public final PBRepeatMessageField<WorkCategory> work_category_list = PBField.initRepeatMessage(WorkCategory.class);

        static {
            int[] i = {10, 16};
            String[] s = {"work_category_list", "is_end"};
            Object[] objArr = new Object[2];
            objArr[0] = null;
            // is_end is a bool sent as a varint, so its default is Boolean false rather than an
            // Integer 0.
            objArr[1] = false;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, GetWorkCategoryListRsp.class);
        }
    }

    /**
     * Alternates types by field number: label_id is a varint at tag 8, label_name a string at 18,
     * label_type a varint at 24 and hash_id a string at 34.
     */
    public static final class LabelInfo extends MessageMicro<LabelInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField hash_id = PBField.initString("");
        public final PBUInt32Field label_id = PBField.initUInt32(0);
        public final PBStringField label_name = PBField.initString("");
        public final PBUInt32Field label_type = PBField.initUInt32(0);

        static {
            int[] i = {8, 18, 24, 34};
            String[] s = {"label_id", "label_name", "label_type", "hash_id"};
            Object[] objArr = new Object[4];
            objArr[1] = "";
            objArr[0] = 0;
            objArr[3] = "";
            objArr[2] = 0;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, LabelInfo.class);
        }
    }

    /**
     * Five string fields come first, then the two uint32 counters fan_num and video_num (tags 48
     * and 56), then the bool is_author_himself at tag 64, which is field 8 with wire type 0.
     */
    public static final class AuthorInfo extends MessageMicro<AuthorInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField author_id = PBField.initString("");
        public final PBStringField author_name = PBField.initString("");
        public final PBStringField author_uin = PBField.initString("");
        public final PBStringField author_url = PBField.initString("");
        public final PBStringField description = PBField.initString("");
        public final PBUInt32Field fan_num = PBField.initUInt32(0);
        public final PBBoolField is_author_himself = PBField.initBool(false);
        public final PBUInt32Field video_num = PBField.initUInt32(0);

        static {
            // Numbering follows the name array, not the declaration order. description is field 3,
            // author_url is field 4 and author_uin is field 5.
            int[] i = {10, 18, 26, 34, 42, 48, 56, 64};
            String[] s = {"author_id", "author_name", "description", "author_url", "author_uin", "fan_num", "video_num", "is_author_himself"};
            Object[] objArr = new Object[8];
            objArr[1] = "";
            objArr[0] = "";
            objArr[2] = "";
            objArr[3] = "";
            objArr[4] = "";
            objArr[5] = 0;
            objArr[6] = 0;
            objArr[7] = false;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, AuthorInfo.class);
        }
    }

    /**
     * Twenty-one fields numbered 1 to 21. Each tag is the field number times eight, except for
     * cover_url and title, which add 2 because they are strings.
     */
    public static final class RelatedCourse extends MessageMicro<RelatedCourse> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field aid = PBField.initUInt32(0);
        public final PBUInt32Field apply_num = PBField.initUInt32(0);
        public final PBUInt32Field apply_status = PBField.initUInt32(0);
        public final PBUInt32Field chapter_id = PBField.initUInt32(0);
        public final PBUInt32Field cid = PBField.initUInt32(0);
        public final PBStringField cover_url = PBField.initString("");
        public final PBUInt32Field course_status = PBField.initUInt32(0);
        public final PBUInt32Field is_remind = PBField.initUInt32(0);
        public final PBUInt32Field live_num = PBField.initUInt32(0);
        public final PBUInt32Field live_task_end_time = PBField.initUInt32(0);
        public final PBUInt32Field live_task_time = PBField.initUInt32(0);
        public final PBUInt32Field pay_status = PBField.initUInt32(0);
        public final PBUInt32Field pay_type = PBField.initUInt32(0);
        public final PBUInt32Field pkg_id = PBField.initUInt32(0);
        public final PBUInt32Field related_type = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt64Field task_id = PBField.initUInt64(0);
        public final PBUInt32Field task_bit_flg = PBField.initUInt32(0);
        public final PBStringField title = PBField.initString("");
        public final PBUInt64Field term_id = PBField.initUInt64(0);
        public final PBUInt32Field term_bit_flg = PBField.initUInt32(0);

        static {
            // Worked example: title sits at index 4, so it is field 5 with tag 5*8+2 = 42.
            // is_remind sits at index 18, so it is field 19 with tag 152. From field 16 (tag 128)
            // onward, the varint key takes two bytes on the wire.
            int[] i = {8, 16, 24, 34, 42, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 136, 144, 152, 160, 168};
            String[] s = {"cid", "aid", "term_id", "cover_url", "title", "pay_type", "apply_num", "course_status", "live_num", "live_task_time", "apply_status", "task_id", "room_id", "chapter_id", "term_bit_flg", "task_bit_flg", "live_task_end_time", "pay_status", "is_remind", "pkg_id", "related_type"};
            Object[] objArr = new Object[21];
            objArr[5] = 0;
            objArr[9] = 0;
            // term_id (index 2) and task_id (index 11) are uint64 fields, so their defaults are
            // boxed Long 0L. Every other numeric default here is Integer 0, matching the uint32
            // fields.
            objArr[2] = 0L;
            objArr[6] = 0;
            objArr[10] = 0;
            objArr[3] = "";
            objArr[1] = 0;
            objArr[7] = 0;
            objArr[11] = 0L;
            objArr[15] = 0;
            objArr[19] = 0;
            objArr[4] = "";
            objArr[0] = 0;
            objArr[13] = 0;
            objArr[12] = 0;
            objArr[16] = 0;
            objArr[8] = 0;
            objArr[17] = 0;
            objArr[14] = 0;
            objArr[18] = 0;
            objArr[20] = 0;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, RelatedCourse.class);
        }
    }

    /**
     * Five uint32 counters plus a repeated AddScheduleUserInfo list. Numbering follows the name
     * array, so the list is field 5 (tag 42) and comment_num comes after it as field 6 (tag 48).
     */
    public static final class StatisticsInfo extends MessageMicro<StatisticsInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field add_schedule_num = PBField.initUInt32(0);
        public final PBRepeatMessageField<AddScheduleUserInfo> add_schedule_user_info = PBField.initRepeatMessage(AddScheduleUserInfo.class);
        public final PBUInt32Field collect_num = PBField.initUInt32(0);
        public final PBUInt32Field comment_num = PBField.initUInt32(0);
        public final PBUInt32Field like_num = PBField.initUInt32(0);
        public final PBUInt32Field play_num = PBField.initUInt32(0);

        static {
            int[] i = {8, 16, 24, 32, 42, 48};
            String[] s = {"play_num", "collect_num", "add_schedule_num", "like_num", "add_schedule_user_info", "comment_num"};
            Object[] objArr = new Object[6];
            objArr[4] = null;
            objArr[1] = 0;
            objArr[0] = 0;
            objArr[3] = 0;
            objArr[2] = 0;
            objArr[5] = 0;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, StatisticsInfo.class);
        }
    }

    /**
     * Four bool flags numbered 1 to 4, each a varint defaulting to false.
     */
    public static final class UserWorkInfo extends MessageMicro<UserWorkInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBBoolField is_add_schedule = PBField.initBool(false);
        public final PBBoolField is_collect = PBField.initBool(false);
        public final PBBoolField is_follow = PBField.initBool(false);
        public final PBBoolField is_like = PBField.initBool(false);

        static {
            int[] i = {8, 16, 24, 32};
            String[] s = {"is_follow", "is_collect", "is_like", "is_add_schedule"};
            Object[] objArr = new Object[4];
            objArr[0] = false;
            objArr[1] = false;
            objArr[2] = false;
            objArr[3] = false;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, UserWorkInfo.class);
        }
    }

    /**
     * file_id, video_name and pic_url are string fields 1 to 3. video_len is a uint64 at field 4
     * (tag 32, default 0L). info is a repeated VideoM3U8Info list at field 5 (tag 42, null
     * default), and dk is a string at field 6.
     */
    public static final class Video extends MessageMicro<Video> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32, 42, 50}, new String[]{"file_id", "video_name", "pic_url", "video_len", "info", "dk"}, new Object[]{"", "", "", 0L, null, ""}, Video.class);
        public final PBStringField dk = PBField.initString("");
        public final PBStringField file_id = PBField.initString("");
        public final PBRepeatMessageField<VideoM3U8Info> info = PBField.initRepeatMessage(VideoM3U8Info.class);
        public final PBStringField pic_url = PBField.initString("");
        public final PBStringField video_name = PBField.initString("");
        public final PBUInt64Field video_len = PBField.initUInt64(0);

        /**
         * url is field 1 (tag 10), and width and height are fields 2 and 3 (tags 16 and 24). These
         * are the only signed int64 fields in the holder, and both default to 0L.
         */
        public static final class VideoM3U8Info extends MessageMicro<VideoM3U8Info> {
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBInt64Field height = PBField.initInt64(0);
            public final PBStringField url = PBField.initString("");
            public final PBInt64Field width = PBField.initInt64(0);

            static {
                int[] i = {10, 16, 24};
                String[] s = {"url", "width", "height"};
                Object[] objArr = new Object[3];
                objArr[0] = "";
                objArr[2] = 0L;
                objArr[1] = 0L;
                __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, VideoM3U8Info.class);
            }
        }
    }

    /**
     * Two string fields, wechat_url as field 1 and mini_program_url as field 2. ContactConsult
     * uses this message for both personal_wechat and agency_wechat.
     */
    public static final class WechatConsult extends MessageMicro<WechatConsult> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField mini_program_url = PBField.initString("");
        public final PBStringField wechat_url = PBField.initString("");

        static {
            int[] i = {10, 18};
            String[] s = {"wechat_url", "mini_program_url"};
            Object[] objArr = new Object[2];
            objArr[0] = "";
            objArr[1] = "";
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, WechatConsult.class);
        }
    }

    /**
     * corp_id is field 1, qiye_wechat_url is field 2 and mini_program_url is field 3. The number
     * for mini_program_url therefore differs from the field 2 it has in WechatConsult.
     */
    public static final class QiyeWechatConsult extends MessageMicro<QiyeWechatConsult> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField corp_id = PBField.initString("");
        public final PBStringField mini_program_url = PBField.initString("");
        public final PBStringField qiye_wechat_url = PBField.initString("");

        static {
            int[] i = {10, 18, 26};
            String[] s = {"corp_id", "qiye_wechat_url", "mini_program_url"};
            Object[] objArr = new Object[3];
            objArr[0] = "";
            objArr[1] = "";
            objArr[2] = "";
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, QiyeWechatConsult.class);
        }
    }

    /**
     * Two length-delimited strings: corp_id as field 1 (tag 10) and wx_kf_url as field 2 (tag 18).
     */
    public static final class WechatCustomConsult extends MessageMicro<WechatCustomConsult> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField corp_id = PBField.initString("");
        public final PBStringField wx_kf_url = PBField.initString("");

        static {
            int[] i = {10, 18};
            String[] s = {"corp_id", "wx_kf_url"};
            Object[] objArr = new Object[2];
            objArr[0] = "";
            objArr[1] = "";
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, WechatCustomConsult.class);
        }
    }

    /**
     * Keeps the GetWorkCategoryListRsp layout for fields 1 and 2 and adds category_tips_mess as
     * field 3 (tag 26). GetWorkDetailRsp carries it as field 5.
     */
    public static final class WorkCategoryInfo extends MessageMicro<WorkCategoryInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new String[]{"work_category_list", "is_end", "category_tips_mess"}, new Object[]{null, false, ""}, WorkCategoryInfo.class);
        public final PBStringField category_tips_mess = PBField.initString("");
        public final PBBoolField is_end = PBField.initBool(false);
        public final PBRepeatMessageField<WorkCategory> work_category_list = PBField.initRepeatMessage(WorkCategory.class);
    }

    /**
     * video is a singular nested message at field 1 (tag 10, null default). It is followed by six
     * varint fields numbered 2 to 7: two bools and four uint32 values.
     */
    public static final class WorkCategory extends MessageMicro<WorkCategory> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field content_ep_id = PBField.initUInt32(0);
        public final PBUInt32Field content_seq_id = PBField.initUInt32(0);
        public final PBBoolField is_latest_study = PBField.initBool(false);
        public final PBBoolField is_play_video = PBField.initBool(false);
        public final PBUInt32Field latest_study_pos = PBField.initUInt32(0);
        public final PBUInt32Field study_progress = PBField.initUInt32(0);
        /**
         * Starts as an empty Video instance, so a new WorkCategory holds a non-null video
         * reference unless the field is reassigned.
         */
        public Video video = new Video();

        static {
            // Worked example: content_ep_id at index 5 is field 6 with tag 6*8+0 = 48, and
            // is_play_video at index 6 is field 7 with tag 56.
            int[] i = {10, 16, 24, 32, 40, 48, 56};
            String[] s = {"video", "is_latest_study", "latest_study_pos", "study_progress", "content_seq_id", "content_ep_id", "is_play_video"};
            Object[] objArr = new Object[7];
            objArr[2] = 0;
            objArr[1] = false;
            objArr[0] = null;
            objArr[3] = 0;
            objArr[6] = false;
            objArr[4] = 0;
            objArr[5] = 0;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, WorkCategory.class);
        }
    }

    /**
     * Eight length-delimited fields numbered 1 to 8 in name-array order. Six are singular messages
     * that start as empty instances, and two are repeated lists: label_info and connect_consult.
     */
    public static final class GetWorkDetailRsp extends MessageMicro<GetWorkDetailRsp> {
        static final MessageMicro.FieldMap __fieldMap__;
        public AuthorInfo author_info = new AuthorInfo();
        public BasicInfo basic_info = new BasicInfo();
        public final PBRepeatMessageField<ConnectContact> connect_consult = PBField.initRepeatMessage(ConnectContact.class);
        public final PBRepeatMessageField<LabelInfo> label_info = PBField.initRepeatMessage(LabelInfo.class);
        public RelatedCourse related_course = new RelatedCourse();
        public StatisticsInfo statistics_info = new StatisticsInfo();
        public UserWorkInfo user_work_info = new UserWorkInfo();
        public WorkCategoryInfo work_category_info = new WorkCategoryInfo();

        static {
            int[] i = {10, 18, 26, 34, 42, 50, 58, 66};
            String[] s = {"basic_info", "label_info", "author_info", "related_course", "work_category_info", "connect_consult", "user_work_info", "statistics_info"};
            // Every default is null because all eight fields are message-typed. The scrambled
            // order has no effect, since each slot is set exactly once.
            Object[] objArr = new Object[8];
            objArr[1] = null;
            objArr[5] = null;
            objArr[2] = null;
            objArr[7] = null;
            objArr[3] = null;
            objArr[4] = null;
            objArr[0] = null;
            objArr[6] = null;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, GetWorkDetailRsp.class);
        }
    }

    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private PbGetWorkDetail() {
    }

    /**
     * Five string fields numbered 1 to 5 with tags 10 through 42. ContactConsult carries it as the
     * singular abtest_arg at field 10 (tag 82).
     */
    public static final class ABTestArg extends MessageMicro<ABTestArg> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42}, new String[]{"test_id", "group_key", "exp_key", "module_code", "test_info"}, new Object[]{"", "", "", "", ""}, ABTestArg.class);
        public final PBStringField exp_key = PBField.initString("");
        public final PBStringField group_key = PBField.initString("");
        public final PBStringField module_code = PBField.initString("");
        public final PBStringField test_id = PBField.initString("");
        public final PBStringField test_info = PBField.initString("");
    }

    /**
     * title, description and show_time are strings at fields 1 to 3. time_type, category_num and
     * aid are uint32 varints at fields 4 to 6 (tags 32, 40 and 48). work_id is a string at field
     * 7, with tag 7*8+2 = 58.
     */
    public static final class BasicInfo extends MessageMicro<BasicInfo> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field aid = PBField.initUInt32(0);
        public final PBUInt32Field category_num = PBField.initUInt32(0);
        public final PBStringField description = PBField.initString("");
        public final PBStringField show_time = PBField.initString("");
        public final PBUInt32Field time_type = PBField.initUInt32(0);
        public final PBStringField title = PBField.initString("");
        public final PBStringField work_id = PBField.initString("");

        static {
            int[] i = {10, 18, 26, 32, 40, 48, 58};
            String[] s = {"title", "description", "show_time", "time_type", "category_num", "aid", "work_id"};
            Object[] objArr = new Object[7];
            objArr[0] = "";
            objArr[1] = "";
            objArr[2] = "";
            objArr[5] = 0;
            objArr[4] = 0;
            objArr[3] = 0;
            objArr[6] = "";
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, BasicInfo.class);
        }
    }

    /**
     * work_id is field 1 (tag 10). It is followed by three uint32 varints: page_size as field 2,
     * content_seq_id as field 3 and platform as field 4.
     */
    public static final class GetWorkDetailReq extends MessageMicro<GetWorkDetailReq> {
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field content_seq_id = PBField.initUInt32(0);
        public final PBUInt32Field page_size = PBField.initUInt32(0);
        public final PBUInt32Field platform = PBField.initUInt32(0);
        public final PBStringField work_id = PBField.initString("");

        static {
            int[] i = {10, 16, 24, 32};
            String[] s = {"work_id", "page_size", "content_seq_id", "platform"};
            Object[] objArr = new Object[4];
            objArr[1] = 0;
            objArr[0] = "";
            objArr[3] = 0;
            objArr[2] = 0;
            __fieldMap__ = MessageMicro.initFieldMap(i, s, objArr, GetWorkDetailReq.class);
        }
    }

    /**
     * auth_status is a uint32 varint at field 1. phone_number and national_code are strings at
     * fields 2 and 3.
     */
    public static final class PhoneConsult extends MessageMicro<PhoneConsult> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"auth_status", "phone_number", "national_code"}, new Object[]{0, "", ""}, PhoneConsult.class);
        public final PBUInt32Field auth_status = PBField.initUInt32(0);
        public final PBStringField national_code = PBField.initString("");
        public final PBStringField phone_number = PBField.initString("");
    }

    /**
     * Single uint64 field at tag 8. Its default must be Long 0L rather than Integer 0 to match the
     * 64-bit type.
     */
    public static final class QQConsult extends MessageMicro<QQConsult> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"qq_num"}, new Object[]{0L}, QQConsult.class);
        public final PBUInt64Field qq_num = PBField.initUInt64(0);
    }

    /**
     * Same tag and type as QQConsult, under a different field name, so both messages share one
     * wire layout.
     */
    public static final class QQGroupConsult extends MessageMicro<QQGroupConsult> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"qq_group_num"}, new Object[]{0L}, QQGroupConsult.class);
        public final PBUInt64Field qq_group_num = PBField.initUInt64(0);
    }

    /**
     * Single string field, qidian_url, carried as field 1 with tag 10.
     */
    public static final class QidianQQConsult extends MessageMicro<QidianQQConsult> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"qidian_url"}, new Object[]{""}, QidianQQConsult.class);
        public final PBStringField qidian_url = PBField.initString("");
    }
}
