/*
 * Plain field tree for a pushed chat body, with no logic in any class. The body is a list of
 * entries, and each entry has a message head, a content head and a body. The body's rich text
 * holds shared attributes and a list of elements, and each element can carry text, face, image,
 * course or nickname parts.
 */
package com.tencent.edu.kernel.push.model;

import java.util.List;

public class PushMsgBody {

    public List<RptMsgEntry> rpt_msg_entry;

    public static class RptMsgEntry {

        public MsgBody msg_body;
        public MsgContentHead msg_content_head;
        public MsgMsgHead msg_msg_head;

        public static class MsgBody {

            public MsgRichText msg_rich_text;

            public static class MsgRichText {
                public MsgAttr msg_attr;
                public List<RptMsgElems> rpt_msg_elems;

                /**
                 * Five int attributes that apply to the rich text as a whole rather than to any
                 * single element.
                 */
                public static class MsgAttr {
                    public int uint32_char_set;
                    public int uint32_color;
                    public int uint32_effect;
                    public int uint32_pitch_and_family;
                    public int uint32_time;
                }

                /**
                 * Each element has several optional parts plus uint32_elem_type; nothing in these
                 * classes ties the type value to which part is filled.
                 */
                public static class RptMsgElems {

                    public MsgAddInfo msg_add_info;
                    public MsgCourseInfo msg_course_info;
                    public MsgFace msg_face;
                    public MsgNotOnlineImage msg_not_online_image;
                    public MsgText msg_text;
                    public int uint32_elem_type;

                    public static class MsgAddInfo {

                        public String str_nick_name;
                    }

                    public static class MsgCourseInfo {

                        public String cover_url;
                        public String id;
                        public long price;
                        public String title;
                        public long type;
                    }

                    public static class MsgFace {

                        public int uint32_index;
                    }

                    public static class MsgNotOnlineImage {

                        /**
                         * Held as a String despite the bytes_ prefix.
                         */
                        public String bytes_pic_md5;
                        public String str_orig_url;
                        public int uint32_img_type;
                        public int uint32_pic_height;
                        public int uint32_pic_width;
                    }

                    public static class MsgText {

                        public String bytes_str;
                    }
                }
            }
        }

        public static class MsgContentHead {

            /**
             * Three int values describing how the content is split into packages; the class
             * performs no range checks.
             */
            public int uint32_div_seq;
            public int uint32_pkg_index;
            public int uint32_pkg_num;
        }

        public static class MsgMsgHead {

            public String str_msg_id;
            public String str_nick_name;
            public String str_remark;
            public String str_reply_msg_id;
            public int uint32_course_id;
            public int uint32_explain_type;
            public int uint32_label;
            public int uint32_login_type;
            /**
             * Unlike the other uint32_ fields this one is a long, so a value above 2147483647 fits
             * without wrapping.
             */
            public long uint32_msg_seq;
            public int uint32_msg_time;
            public int uint32_msg_type;
            public int uint32_role;
            public int uint32_room_id;
            public int uint32_sex;
            public int uint32_uid_type;
            /**
             * Both uin fields are Strings, so any comparison between them is textual, not numeric.
             */
            public String uint64_from_uin;
            public String uint64_to_uin;
            public List<String> str_notify_uin_list;
        }
    }
}
