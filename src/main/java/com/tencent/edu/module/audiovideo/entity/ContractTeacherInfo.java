/*
 * Holds a course's teacher-contact setup and fills it from a PbContractTeacher.MsgBody reply.
 * parse fills the two SgConfBean entries, the mini program link and the display flag from the
 * protobuf message. The course, agency and term ids and the course name are set only through
 * setters. Each SgConfBean carries a mode number that, together with its string type, decides
 * which of isGroup, isQQ or isWx is true. Both classes are Serializable, so the whole object,
 * nested beans included, can go through Java serialization.
 */
package com.tencent.edu.module.audiovideo.entity;

import android.text.TextUtils;

import com.tencent.pbcontractteacher.PbContractTeacher;

import java.io.Serializable;
import java.util.List;

public class ContractTeacherInfo implements Serializable {
    /**
     * Compared with SgConfBean.getType() in isGroup and isQQ; they only count for beans whose mode
     * is MODE_QQ.
     */
    private static final int TYPE_GROUP = 1; // group
    private static final int TYPE_QQ = 2; // personal
    /**
     * Compared with SgConfBean.mode; parse gives the qq bean 1 and the weixin bean 2, so those
     * beans match MODE_QQ and MODE_WX respectively.
     */
    public static final int MODE_QQ = 1;
    public static final int MODE_WX = 2;
    private int course_id;
    private String course_name;
    private SgConfBean sg_qq_conf;
    private SgConfBean sg_wx_conf;
    private String mini_program_url;
    /**
     * Raw flag from the reply; isQYWX checks it against KEY_QYWX (2).
     */
    private int wx_show_flag;
    /**
     * KEY_WX and KEY_QYWX are the wx_show_flag values; parse also passes them to parseSgConf as
     * the mode numbers 1 and 2.
     */
    public static final int KEY_WX = 1;
    public static final int KEY_QYWX = 2;
    private int agency_id;
    private int term_id;

    /**
     * Copies each field of one protobuf config into a new bean and stamps it with the given mode.
     * A null config gives null, so callers of getSg_qq_conf and getSg_wx_conf must check for null.
     */
    private SgConfBean parseSgConf(PbContractTeacher.SgConfInfo sgConfInfo, int key) {
        if (sgConfInfo == null) {
            return null;
        }

        SgConfBean sgConfBean = new SgConfBean();
        sgConfBean.setBrief(sgConfInfo.brief.get());
        sgConfBean.setTitle(sgConfInfo.title.get());
        sgConfBean.setContent(sgConfInfo.content.get());
        sgConfBean.setType(sgConfInfo.type.get());
        sgConfBean.setQq_num(sgConfInfo.qq_num.get());
        sgConfBean.setTeacher_qq(sgConfInfo.teacher_qq.get());
        sgConfBean.setUrl(sgConfInfo.url.get());
        sgConfBean.setState(sgConfInfo.state.get());
        sgConfBean.setMode(key);
        return sgConfBean;
    }

    public int getAgency_id() {
        return agency_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getMini_program_url() {
        return mini_program_url;
    }

    public SgConfBean getSg_qq_conf() {
        return sg_qq_conf;
    }

    public SgConfBean getSg_wx_conf() {
        return sg_wx_conf;
    }

    public int getTerm_id() {
        return term_id;
    }

    public int getWx_show_flag() {
        return wx_show_flag;
    }

    /**
     * True only when wx_show_flag is exactly 2; any other value, including the default 0 before
     * parse, gives false.
     */
    public boolean isQYWX() {
        return wx_show_flag == KEY_QYWX;
    }

    /**
     * Overwrites the two configs, the link and the flag from body, and leaves the course, agency
     * and term ids and the course name untouched. Example: body.qq becomes a bean with mode 1 and
     * body.weixin one with mode 2. body must not be null.
     */
    public void parse(PbContractTeacher.MsgBody body) {
        sg_qq_conf = parseSgConf(body.qq.get(), KEY_WX);
        sg_wx_conf = parseSgConf(body.weixin.get(), KEY_QYWX);
        mini_program_url = body.mini_program_url.get();
        wx_show_flag = body.wx_show_flag.get();
    }

    public void setAgency_id(int agency_id) {
        this.agency_id = agency_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setMini_program_url(String mini_program_url) {
        this.mini_program_url = mini_program_url;
    }

    public void setSg_qq_conf(SgConfBean sg_qq_conf) {
        this.sg_qq_conf = sg_qq_conf;
    }

    public void setSg_wx_conf(SgConfBean sg_wx_conf) {
        this.sg_wx_conf = sg_wx_conf;
    }

    public void setTerm_id(int term_id) {
        this.term_id = term_id;
    }

    public void setWx_show_flag(int wx_show_flag) {
        this.wx_show_flag = wx_show_flag;
    }

    @Override
    public String toString() {
        // Leaves out agency_id and term_id; nested beans print through Object.toString because
        // SgConfBean has no override.
        return "ContractTeacherInfo{"
                + "course_id=" + course_id
                + ", course_name='" + course_name + '\''
                + ", sg_qq_conf=" + sg_qq_conf
                + ", sg_wx_conf=" + sg_wx_conf
                + ", mini_program_url=" + mini_program_url
                + ", wx_show_flag=" + wx_show_flag
                + '}';
    }

    public static int getModeQq() {
        return MODE_QQ;
    }

    public static int getModeWx() {
        return MODE_WX;
    }

    /**
     * One contact configuration as read from the server; type is kept as a string and is parsed
     * again on every getType call.
     */
    public static class SgConfBean implements Serializable {
        private String brief;
        private String content;
        private int mode;
        private List<Integer> qq_num;
        private String state;
        private List<Long> teacher_qq;
        private String title;
        private String type;
        private String url;

        public String getBrief() {
            return brief;
        }

        public String getContent() {
            return content;
        }

        public int getMode() {
            return mode;
        }

        public List<Integer> getQq_num() {
            return qq_num;
        }

        public String getState() {
            return state;
        }

        public List<Long> getTeacher_qq() {
            return teacher_qq;
        }

        public String getTitle() {
            return title;
        }

        /**
         * A null or empty type yields 0, so neither isGroup nor isQQ holds. A non-numeric string
         * makes Integer.parseInt throw NumberFormatException, which also reaches isGroup and isQQ.
         * Example: "2" gives 2.
         */
        public int getType() {
            return Integer.parseInt(TextUtils.isEmpty(type) ? "0" : type);
        }

        public String getUrl() {
            return url;
        }

        /**
         * Needs both mode 1 and type 1; a weixin bean (mode 2) is never a group even if its type
         * is "1".
         */
        public boolean isGroup() {
            return mode == MODE_QQ && getType() == TYPE_GROUP;
        }

        public boolean isQQ() {
            return mode == MODE_QQ && getType() == TYPE_QQ;
        }

        /**
         * Checks only mode, so the type string is not parsed here and cannot throw.
         */
        public boolean isWx() {
            return mode == MODE_WX;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setQq_num(List<Integer> qq_num) {
            this.qq_num = qq_num;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTeacher_qq(List<Long> teacher_qq) {
            this.teacher_qq = teacher_qq;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
