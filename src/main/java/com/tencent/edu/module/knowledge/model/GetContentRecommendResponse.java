/*
 * Holds one page of recommendation results: a list of CsBean items plus four int counters about
 * the result set. CsBean is a nested serializable record with the per-item fields: text, links, a
 * String id and several int codes. Both classes carry only accessors. Nothing here parses, checks
 * or links the counters to the list, so their agreement depends on whoever fills the object.
 */
package com.tencent.edu.module.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class GetContentRecommendResponse implements Serializable {
    /**
     * Stays null until setCs runs, so code that loops over getCs() has to handle a response whose
     * list was never set.
     */
    private List<CsBean> cs;
    /**
     * The counters are primitive ints and read 0 when never set. This class does not check, for
     * example, that total_num matches the size of cs.
     */
    private int end_flag;
    private int test_id;
    private int total_num;
    private int total_page;

    /**
     * Declared static so instances can be built without an outer response object. It implements
     * Serializable itself because, under Java serialization, a non-serializable element inside the
     * outer object's list would make serializing the whole response fail.
     */
    public static class CsBean implements Serializable {
        private String author_name;
        private String content;
        private String content_url;
        private int del_flag;
        private int duration;
        private int form;
        private int grade;
        /**
         * id is a String while every other numeric-looking attribute here is an int, so code
         * comparing items by id must use equals, not ==.
         */
        private String id;
        /**
         * operate_time is a 32-bit int, so whatever is stored must fit the int range. This class
         * does no widening or conversion.
         */
        private int operate_time;
        private int origin;
        private String picurl;
        /**
         * position is carried per item as received; the item's place in the cs list is not
         * consulted or kept in sync with it.
         */
        private int position;
        private int show_type;
        private int state;
        private String title;
        private String video_url;

        public String getAuthor_name() {
            return this.author_name;
        }

        public String getContent() {
            return this.content;
        }

        public String getContent_url() {
            return this.content_url;
        }

        public int getDel_flag() {
            return this.del_flag;
        }

        public int getDuration() {
            return this.duration;
        }

        public int getForm() {
            return this.form;
        }

        public int getGrade() {
            return this.grade;
        }

        public String getId() {
            return this.id;
        }

        public int getOperate_time() {
            return this.operate_time;
        }

        public int getOrigin() {
            return this.origin;
        }

        public String getPicurl() {
            return this.picurl;
        }

        public int getPosition() {
            return this.position;
        }

        public int getShow_type() {
            return this.show_type;
        }

        public int getState() {
            return this.state;
        }

        public String getTitle() {
            return this.title;
        }

        public String getVideo_url() {
            return this.video_url;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public void setDel_flag(int del_flag) {
            this.del_flag = del_flag;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setForm(int form) {
            this.form = form;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOperate_time(int operate_time) {
            this.operate_time = operate_time;
        }

        public void setOrigin(int origin) {
            this.origin = origin;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Returns the stored list itself, so edits made by a caller change this response's contents.
     */
    public List<CsBean> getCs() {
        return this.cs;
    }

    public int getEnd_flag() {
        return this.end_flag;
    }

    public int getTest_id() {
        return this.test_id;
    }

    public int getTotal_num() {
        return this.total_num;
    }

    public int getTotal_page() {
        return this.total_page;
    }

    /**
     * Keeps the passed reference rather than a copy, so the list's owner still shares it after the
     * call.
     */
    public void setCs(List<CsBean> cs) {
        this.cs = cs;
    }

    public void setEnd_flag(int end_flag) {
        this.end_flag = end_flag;
    }

    public void setTest_id(int test_id) {
        this.test_id = test_id;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
