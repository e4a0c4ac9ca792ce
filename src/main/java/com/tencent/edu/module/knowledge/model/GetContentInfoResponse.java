/*
 * Models a nested content-info result as a tree of mutable serializable beans whose only code is
 * field access. The top-level object holds an int, a string and three sub-objects: an external
 * record, a series record whose res_list holds one ResListBean per entry, and a video record. Each
 * sub-object owns nested types for graph, play, preface and label data, and several of these
 * nested types repeat the same fields under different class names. Readers walk the tree through
 * getter chains, where any reference getter can return null. Lists are stored and returned by
 * reference, so a caller and the bean share one list.
 */
package com.tencent.edu.module.knowledge.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance walks every reachable bean, so each nested class must stay
 * Serializable. No serialVersionUID is declared, so the runtime derives one from each class's
 * shape. Adding, removing or renaming a field changes that value, and bytes written before the
 * change then fail to deserialize.
 */
public class GetContentInfoResponse implements Serializable {

    /**
     * The three sub-object fields are null until a setter fills them, and no getter substitutes a
     * default. A chain such as getSeries_info().getRes_list() needs a null check at each step, or
     * it throws NullPointerException.
     */
    private ExternalInfoBean external_info;
    /**
     * Reads 0 when never set, which is indistinguishable from an explicit 0.
     */
    private int scene_id;
    private SeriesInfoBean series_info;
    private String share_url;
    private VideoInfoBean video_info;

    /**
     * Its 22 fields are all repeated by ResListBean inside SeriesInfoBean, but the nested types
     * differ (GraphInfoBean against GraphInfoBeanX, PlayInfoBean against PlayInfoBeanX). Moving a
     * record between the two shapes therefore means copying field by field and rebuilding each
     * nested object.
     */
    public static class ExternalInfoBean implements Serializable {

        private int author_id;
        private String author_name;
        private int create_time;
        private int duration;
        private GraphInfoBean graph_info;
        private int id;
        private int is_in_series;
        /**
         * mt, st and tt hold boxed Integers, so an element can be null. Unboxing such an element
         * into an int throws NullPointerException.
         */
        private List<Integer> mt;
        private PlayInfoBean play_info;
        private PrefaceInfoBean preface_info;
        private String res_id;
        /**
         * For writeObject to succeed, the list object stored here must itself be serializable. An
         * ArrayList passes, but a view returned by ArrayList.subList does not and causes
         * NotSerializableException.
         */
        private List<ResLabelListBean> res_label_list;
        private String res_name;
        private String res_picurl;
        private int res_show_type;
        private int res_state;
        private String res_title;
        private int res_type;
        private List<Integer> st;
        private List<Integer> tt;
        private int update_time;
        private String vinfo;

        /**
         * Same nine fields as GraphInfoBeanX under ResListBean, but a separate class. An instance
         * of one cannot be assigned to a field typed as the other, and edits to one class do not
         * carry over.
         */
        public static class GraphInfoBean implements Serializable {

            private int author_id;
            private String author_name;
            private String content;
            private String content_id;
            private String content_name;
            private int create_time;
            private int state;
            private int type;
            private int update_time;

            public int getAuthor_id() {
                return author_id;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public String getContent() {
                return content;
            }

            public String getContent_id() {
                return content_id;
            }

            public String getContent_name() {
                return content_name;
            }

            public int getCreate_time() {
                return create_time;
            }

            public int getState() {
                return state;
            }

            public int getType() {
                return type;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public void setAuthor_id(int author_id) {
                this.author_id = author_id;
            }

            public void setAuthor_name(String author_name) {
                this.author_name = author_name;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public void setContent_name(String content_name) {
                this.content_name = content_name;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }
        }

        /**
         * PlayInfoBeanX and PlayInfoBeanXX repeat this exact four-field shape as unrelated types,
         * so a helper written for one does not accept the others. err_code and err_msg sit in the
         * same object as url and sign, so one getter chain yields all four. err_code reads 0 when
         * never set.
         */
        public static class PlayInfoBean implements Serializable {

            private int err_code;
            private String err_msg;
            private String sign;
            private String url;

            public int getErr_code() {
                return err_code;
            }

            public String getErr_msg() {
                return err_msg;
            }

            public String getSign() {
                return sign;
            }

            public String getUrl() {
                return url;
            }

            public void setErr_code(int err_code) {
                this.err_code = err_code;
            }

            public void setErr_msg(String err_msg) {
                this.err_msg = err_msg;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * A single-string wrapper. A null wrapper from getPreface_info and a present wrapper whose
         * content is null are two separate cases a reader must handle.
         */
        public static class PrefaceInfoBean implements Serializable {

            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Five classes in this response share these same three fields: this one,
         * ResLabelListBeanX, VideoLaberListBean, SeriesResLabelListBean and VideoLaberListBeanX.
         * They are distinct types, so a list of one cannot be passed where a list of another is
         * declared.
         */
        public static class ResLabelListBean implements Serializable {

            private int id;
            private String label_name;
            private int label_type;

            public int getId() {
                return id;
            }

            public String getLabel_name() {
                return label_name;
            }

            public int getLabel_type() {
                return label_type;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            public void setLabel_type(int label_type) {
                this.label_type = label_type;
            }
        }

        public int getAuthor_id() {
            return this.author_id;
        }

        public String getAuthor_name() {
            return this.author_name;
        }

        public int getCreate_time() {
            return this.create_time;
        }

        public int getDuration() {
            return this.duration;
        }

        /**
         * Returns the stored object itself, so setting fields on the result changes this record.
         */
        public GraphInfoBean getGraph_info() {
            return this.graph_info;
        }

        public int getId() {
            return this.id;
        }

        public int getIs_in_series() {
            return this.is_in_series;
        }

        /**
         * Returns the stored list, not a copy. Adding to or clearing the result changes this bean
         * and any other holder of the same list.
         */
        public List<Integer> getMt() {
            return this.mt;
        }

        public PlayInfoBean getPlay_info() {
            return this.play_info;
        }

        public PrefaceInfoBean getPreface_info() {
            return this.preface_info;
        }

        public String getRes_id() {
            return this.res_id;
        }

        /**
         * Hands out the live list. A caller iterating it while another caller modifies it through
         * the same reference gets the list's usual fail-fast behaviour.
         */
        public List<ResLabelListBean> getRes_label_list() {
            return this.res_label_list;
        }

        public String getRes_name() {
            return this.res_name;
        }

        public String getRes_picurl() {
            return this.res_picurl;
        }

        public int getRes_show_type() {
            return this.res_show_type;
        }

        public int getRes_state() {
            return this.res_state;
        }

        public String getRes_title() {
            return this.res_title;
        }

        public int getRes_type() {
            return this.res_type;
        }

        public List<Integer> getSt() {
            return this.st;
        }

        public List<Integer> getTt() {
            return this.tt;
        }

        public int getUpdate_time() {
            return this.update_time;
        }

        public String getVinfo() {
            return this.vinfo;
        }

        public void setAuthor_id(int author_id) {
            this.author_id = author_id;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Replaces the whole nested object by reference. The previous GraphInfoBean is left
         * untouched, and the caller's instance is now shared with this record.
         */
        public void setGraph_info(GraphInfoBean graphInfoBean) {
            this.graph_info = graphInfoBean;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_in_series(int is_in_series) {
            this.is_in_series = is_in_series;
        }

        /**
         * Keeps the caller's list by reference. Later changes the caller makes appear here, and
         * passing null clears the field.
         */
        public void setMt(List<Integer> mt) {
            this.mt = mt;
        }

        public void setPlay_info(PlayInfoBean playInfoBean) {
            this.play_info = playInfoBean;
        }

        public void setPreface_info(PrefaceInfoBean prefaceInfoBean) {
            this.preface_info = prefaceInfoBean;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        /**
         * Stores the given list as is. Duplicates, null elements and an empty list are all kept
         * without checks.
         */
        public void setRes_label_list(List<ResLabelListBean> res_label_list) {
            this.res_label_list = res_label_list;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }

        public void setRes_picurl(String res_picurl) {
            this.res_picurl = res_picurl;
        }

        public void setRes_show_type(int res_show_type) {
            this.res_show_type = res_show_type;
        }

        public void setRes_state(int res_state) {
            this.res_state = res_state;
        }

        public void setRes_title(String res_title) {
            this.res_title = res_title;
        }

        public void setRes_type(int res_type) {
            this.res_type = res_type;
        }

        /**
         * Same by-reference rule as setMt. Passing one list instance to both setters makes st and
         * mt alias each other.
         */
        public void setSt(List<Integer> st) {
            this.st = st;
        }

        public void setTt(List<Integer> tt) {
            this.tt = tt;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public void setVinfo(String vinfo) {
            this.vinfo = vinfo;
        }
    }

    /**
     * Groups a list of ResListBean entries with series-level name, picture, label list and int
     * fields.
     */
    public static class SeriesInfoBean implements Serializable {

        private int create_time;
        private int id;
        /**
         * Null until set, which is a different case from an empty list. Code reading entries must
         * check for null before calling size or iterating.
         */
        private List<ResListBean> res_list;
        /**
         * Set on its own through setSeries_count. Nothing here ties it to res_list.size(), so a
         * count of 5 can sit beside a list of 3 entries.
         */
        private int series_count;
        private String series_name;
        private String series_picurl;
        private List<SeriesResLabelListBean> series_res_label_list;
        private int series_show_type;
        private int series_state;

        /**
         * Carries every field of ExternalInfoBean (22) and every field of VideoInfoBean (18). They
         * share 9 names: duration, id, mt, play_info, res_id, res_type, st, tt and vinfo. That
         * gives 31, and external plus h5url bring it to 33. The shared names use their own nested
         * classes here, so values from the other two beans cannot be assigned directly.
         */
        public static class ResListBean implements Serializable {

            private int aid;
            private int author_id;
            private String author_name;
            /**
             * create_time and ctime are separate ints, as are update_time and utime. Each is set
             * by its own setter and none updates another, so a pair can hold different values.
             */
            private int create_time;
            private int ctime;
            private int duration;
            /**
             * A plain int with no range check; it reads 0 when never set.
             */
            private int external;
            private GraphInfoBeanX graph_info;
            private String h5url;
            private int id;
            private int is_in_series;
            private List<Integer> mt;
            private String orgname;
            private PlayInfoBeanX play_info;
            private PrefaceInfoBeanX preface_info;
            private String res_id;
            private List<ResLabelListBeanX> res_label_list;
            private String res_name;
            private String res_picurl;
            private int res_show_type;
            private int res_state;
            private String res_title;
            private int res_type;
            private List<Integer> st;
            private List<Integer> tt;
            private int update_time;
            private int utime;
            /**
             * Separate from res_list_label_list and typed with a different element class, although
             * both element classes hold id, label_name and label_type. Entries must be rebuilt to
             * move from one list to the other.
             */
            private List<VideoLaberListBean> video_laber_list;
            private String video_name;
            private String video_picurl;
            private int video_show_type;
            private int video_state;
            private String vinfo;

            /**
             * Field-for-field the same as GraphInfoBean. The only difference is which record type
             * holds it, and changes to one class must be repeated in the other to keep them
             * aligned.
             */
            public static class GraphInfoBeanX implements Serializable {

                private int author_id;
                private String author_name;
                private String content;
                private String content_id;
                private String content_name;
                private int create_time;
                private int state;
                private int type;
                private int update_time;

                public int getAuthor_id() {
                    return author_id;
                }

                public String getAuthor_name() {
                    return author_name;
                }

                public String getContent() {
                    return content;
                }

                public String getContent_id() {
                    return content_id;
                }

                public String getContent_name() {
                    return content_name;
                }

                public int getCreate_time() {
                    return create_time;
                }

                public int getState() {
                    return state;
                }

                public int getType() {
                    return type;
                }

                public int getUpdate_time() {
                    return update_time;
                }

                public void setAuthor_id(int author_id) {
                    this.author_id = author_id;
                }

                public void setAuthor_name(String author_name) {
                    this.author_name = author_name;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setContent_id(String content_id) {
                    this.content_id = content_id;
                }

                public void setContent_name(String content_name) {
                    this.content_name = content_name;
                }

                public void setCreate_time(int create_time) {
                    this.create_time = create_time;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUpdate_time(int update_time) {
                    this.update_time = update_time;
                }
            }

            /**
             * Same four fields as PlayInfoBean and PlayInfoBeanXX. A ResListBean only accepts this
             * variant through setPlay_info.
             */
            public static class PlayInfoBeanX implements Serializable {

                private int err_code;
                private String err_msg;
                private String sign;
                private String url;

                public int getErr_code() {
                    return err_code;
                }

                public String getErr_msg() {
                    return err_msg;
                }

                public String getSign() {
                    return sign;
                }

                public String getUrl() {
                    return url;
                }

                public void setErr_code(int err_code) {
                    this.err_code = err_code;
                }

                public void setErr_msg(String err_msg) {
                    this.err_msg = err_msg;
                }

                public void setSign(String sign) {
                    this.sign = sign;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Mirrors PrefaceInfoBean with one string field, and is kept as its own type for
             * ResListBean.
             */
            public static class PrefaceInfoBeanX implements Serializable {

                private String content;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            /**
             * Element type of ResListBean's res_label_list. Its three fields match
             * VideoLaberListBean next to it, but the two lists are not interchangeable.
             */
            public static class ResLabelListBeanX implements Serializable {

                private int id;
                private String label_name;
                private int label_type;

                public int getId() {
                    return id;
                }

                public String getLabel_name() {
                    return label_name;
                }

                public int getLabel_type() {
                    return label_type;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setLabel_name(String label_name) {
                    this.label_name = label_name;
                }

                public void setLabel_type(int label_type) {
                    this.label_type = label_type;
                }
            }

            /**
             * Element type of ResListBean's video_laber_list. It is a different class from
             * VideoLaberListBeanX under VideoInfoBean despite the identical fields.
             */
            public static class VideoLaberListBean implements Serializable {

                private int id;
                private String label_name;
                private int label_type;

                public int getId() {
                    return id;
                }

                public String getLabel_name() {
                    return label_name;
                }

                public int getLabel_type() {
                    return label_type;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setLabel_name(String label_name) {
                    this.label_name = label_name;
                }

                public void setLabel_type(int label_type) {
                    this.label_type = label_type;
                }
            }

            public int getAid() {
                return this.aid;
            }

            public int getAuthor_id() {
                return this.author_id;
            }

            public String getAuthor_name() {
                return this.author_name;
            }

            public int getCreate_time() {
                return this.create_time;
            }

            public int getCtime() {
                return this.ctime;
            }

            public int getDuration() {
                return this.duration;
            }

            public int getExternal() {
                return this.external;
            }

            /**
             * Returns the live nested object, or null when none was set.
             */
            public GraphInfoBeanX getGraph_info() {
                return this.graph_info;
            }

            public String getH5url() {
                return this.h5url;
            }

            public int getId() {
                return this.id;
            }

            public int getIs_in_series() {
                return this.is_in_series;
            }

            public List<Integer> getMt() {
                return this.mt;
            }

            public String getOrgname() {
                return this.orgname;
            }

            public PlayInfoBeanX getPlay_info() {
                return this.play_info;
            }

            public PrefaceInfoBeanX getPreface_info() {
                return this.preface_info;
            }

            public String getRes_id() {
                return this.res_id;
            }

            /**
             * The returned list is the stored one. Sorting or filtering it in place changes what
             * every later caller of this getter sees.
             */
            public List<ResLabelListBeanX> getRes_label_list() {
                return this.res_label_list;
            }

            public String getRes_name() {
                return this.res_name;
            }

            public String getRes_picurl() {
                return this.res_picurl;
            }

            public int getRes_show_type() {
                return this.res_show_type;
            }

            public int getRes_state() {
                return this.res_state;
            }

            public String getRes_title() {
                return this.res_title;
            }

            public int getRes_type() {
                return this.res_type;
            }

            public List<Integer> getSt() {
                return this.st;
            }

            public List<Integer> getTt() {
                return this.tt;
            }

            public int getUpdate_time() {
                return this.update_time;
            }

            public int getUtime() {
                return this.utime;
            }

            /**
             * Returns the live list, which may be null and is independent of the list from
             * getRes_label_list.
             */
            public List<VideoLaberListBean> getVideo_laber_list() {
                return this.video_laber_list;
            }

            public String getVideo_name() {
                return this.video_name;
            }

            public String getVideo_picurl() {
                return this.video_picurl;
            }

            public int getVideo_show_type() {
                return this.video_show_type;
            }

            public int getVideo_state() {
                return this.video_state;
            }

            public String getVinfo() {
                return this.vinfo;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public void setAuthor_id(int author_id) {
                this.author_id = author_id;
            }

            public void setAuthor_name(String author_name) {
                this.author_name = author_name;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public void setCtime(int ctime) {
                this.ctime = ctime;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setExternal(int external) {
                this.external = external;
            }

            public void setGraph_info(GraphInfoBeanX graphInfoBeanX) {
                this.graph_info = graphInfoBeanX;
            }

            public void setH5url(String h5url) {
                this.h5url = h5url;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIs_in_series(int is_in_series) {
                this.is_in_series = is_in_series;
            }

            public void setMt(List<Integer> mt) {
                this.mt = mt;
            }

            public void setOrgname(String orgname) {
                this.orgname = orgname;
            }

            public void setPlay_info(PlayInfoBeanX playInfoBeanX) {
                this.play_info = playInfoBeanX;
            }

            public void setPreface_info(PrefaceInfoBeanX prefaceInfoBeanX) {
                this.preface_info = prefaceInfoBeanX;
            }

            public void setRes_id(String res_id) {
                this.res_id = res_id;
            }

            /**
             * Kept by reference, with no copying or validation of elements.
             */
            public void setRes_label_list(List<ResLabelListBeanX> res_label_list) {
                this.res_label_list = res_label_list;
            }

            public void setRes_name(String res_name) {
                this.res_name = res_name;
            }

            public void setRes_picurl(String res_picurl) {
                this.res_picurl = res_picurl;
            }

            public void setRes_show_type(int res_show_type) {
                this.res_show_type = res_show_type;
            }

            public void setRes_state(int res_state) {
                this.res_state = res_state;
            }

            public void setRes_title(String res_title) {
                this.res_title = res_title;
            }

            public void setRes_type(int res_type) {
                this.res_type = res_type;
            }

            public void setSt(List<Integer> st) {
                this.st = st;
            }

            public void setTt(List<Integer> tt) {
                this.tt = tt;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }

            public void setUtime(int utime) {
                this.utime = utime;
            }

            /**
             * Setting this list leaves res_label_list unchanged; the two lists are maintained
             * separately.
             */
            public void setVideo_laber_list(List<VideoLaberListBean> video_laber_list) {
                this.video_laber_list = video_laber_list;
            }

            public void setVideo_name(String video_name) {
                this.video_name = video_name;
            }

            public void setVideo_picurl(String video_picurl) {
                this.video_picurl = video_picurl;
            }

            public void setVideo_show_type(int video_show_type) {
                this.video_show_type = video_show_type;
            }

            public void setVideo_state(int video_state) {
                this.video_state = video_state;
            }

            public void setVinfo(String vinfo) {
                this.vinfo = vinfo;
            }
        }

        /**
         * Element type of series_res_label_list, with the same three fields as the four other
         * label classes in this response.
         */
        public static class SeriesResLabelListBean implements Serializable {

            private int id;
            private String label_name;
            private int label_type;

            public int getId() {
                return id;
            }

            public String getLabel_name() {
                return label_name;
            }

            public int getLabel_type() {
                return label_type;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            public void setLabel_type(int label_type) {
                this.label_type = label_type;
            }
        }

        public int getCreate_time() {
            return this.create_time;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Returns the stored list. Appending a ResListBean through it adds an entry without
         * changing series_count.
         */
        public List<ResListBean> getRes_list() {
            return this.res_list;
        }

        public int getSeries_count() {
            return this.series_count;
        }

        public String getSeries_name() {
            return this.series_name;
        }

        public String getSeries_picurl() {
            return this.series_picurl;
        }

        /**
         * Returns the live list, or null when never set.
         */
        public List<SeriesResLabelListBean> getSeries_res_label_list() {
            return this.series_res_label_list;
        }

        public int getSeries_show_type() {
            return this.series_show_type;
        }

        public int getSeries_state() {
            return this.series_state;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Stores the list by reference, and series_count is not updated to match its size.
         */
        public void setRes_list(List<ResListBean> res_list) {
            this.res_list = res_list;
        }

        public void setSeries_count(int series_count) {
            this.series_count = series_count;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }

        public void setSeries_picurl(String series_picurl) {
            this.series_picurl = series_picurl;
        }

        /**
         * Kept by reference; an empty list and null stay distinct states.
         */
        public void setSeries_res_label_list(List<SeriesResLabelListBean> series_res_label_list) {
            this.series_res_label_list = series_res_label_list;
        }

        public void setSeries_show_type(int series_show_type) {
            this.series_show_type = series_show_type;
        }

        public void setSeries_state(int series_state) {
            this.series_state = series_state;
        }
    }

    /**
     * Holds 18 fields, every one of which also appears on ResListBean. Its play_info uses
     * PlayInfoBeanXX and its label list uses VideoLaberListBeanX, so its nested objects are a
     * third set of types.
     */
    public static class VideoInfoBean implements Serializable {

        private int aid;
        private int ctime;
        private int duration;
        private int id;
        private List<Integer> mt;
        private String orgname;
        private PlayInfoBeanXX play_info;
        private String res_id;
        private int res_type;
        private List<Integer> st;
        private List<Integer> tt;
        private int utime;
        private List<VideoLaberListBeanX> video_laber_list;
        private String video_name;
        private String video_picurl;
        private int video_show_type;
        private int video_state;
        private String vinfo;

        /**
         * Accessors here read through this-prefixed fields, which behaves the same as the bare
         * field access in the sibling play classes.
         */
        public static class PlayInfoBeanXX implements Serializable {

            private int err_code;
            private String err_msg;
            private String sign;
            private String url;

            public int getErr_code() {
                return this.err_code;
            }

            public String getErr_msg() {
                return this.err_msg;
            }

            public String getSign() {
                return this.sign;
            }

            public String getUrl() {
                return this.url;
            }

            public void setErr_code(int err_code) {
                this.err_code = err_code;
            }

            public void setErr_msg(String err_msg) {
                this.err_msg = err_msg;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Element type of VideoInfoBean's video_laber_list. It has the same three fields as
         * VideoLaberListBean under ResListBean, but the two types are not assignable to each
         * other.
         */
        public static class VideoLaberListBeanX implements Serializable {

            private int id;
            private String label_name;
            private int label_type;

            public int getId() {
                return this.id;
            }

            public String getLabel_name() {
                return this.label_name;
            }

            public int getLabel_type() {
                return this.label_type;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }

            public void setLabel_type(int label_type) {
                this.label_type = label_type;
            }
        }

        public int getAid() {
            return this.aid;
        }

        public int getCtime() {
            return this.ctime;
        }

        public int getDuration() {
            return this.duration;
        }

        public int getId() {
            return this.id;
        }

        public List<Integer> getMt() {
            return this.mt;
        }

        public String getOrgname() {
            return this.orgname;
        }

        /**
         * May return null. A reader of the url or err_code must check the wrapper first.
         */
        public PlayInfoBeanXX getPlay_info() {
            return this.play_info;
        }

        public String getRes_id() {
            return this.res_id;
        }

        public int getRes_type() {
            return this.res_type;
        }

        public List<Integer> getSt() {
            return this.st;
        }

        public List<Integer> getTt() {
            return this.tt;
        }

        public int getUtime() {
            return this.utime;
        }

        /**
         * Returns the stored list itself; null when unset.
         */
        public List<VideoLaberListBeanX> getVideo_laber_list() {
            return this.video_laber_list;
        }

        public String getVideo_name() {
            return this.video_name;
        }

        public String getVideo_picurl() {
            return this.video_picurl;
        }

        public int getVideo_show_type() {
            return this.video_show_type;
        }

        public int getVideo_state() {
            return this.video_state;
        }

        public String getVinfo() {
            return this.vinfo;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMt(List<Integer> mt) {
            this.mt = mt;
        }

        public void setOrgname(String orgname) {
            this.orgname = orgname;
        }

        /**
         * Takes only PlayInfoBeanXX, so a PlayInfoBean or PlayInfoBeanX must be converted field by
         * field first.
         */
        public void setPlay_info(PlayInfoBeanXX playInfoBeanXX) {
            this.play_info = playInfoBeanXX;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        public void setRes_type(int res_type) {
            this.res_type = res_type;
        }

        public void setSt(List<Integer> st) {
            this.st = st;
        }

        public void setTt(List<Integer> tt) {
            this.tt = tt;
        }

        public void setUtime(int utime) {
            this.utime = utime;
        }

        /**
         * Stores the caller's list by reference, so later edits to it show through this bean.
         */
        public void setVideo_laber_list(List<VideoLaberListBeanX> video_laber_list) {
            this.video_laber_list = video_laber_list;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }

        public void setVideo_picurl(String video_picurl) {
            this.video_picurl = video_picurl;
        }

        public void setVideo_show_type(int video_show_type) {
            this.video_show_type = video_show_type;
        }

        public void setVideo_state(int video_state) {
            this.video_state = video_state;
        }

        public void setVinfo(String vinfo) {
            this.vinfo = vinfo;
        }
    }

    /**
     * Returns the live sub-object, so changes made through it alter this response.
     */
    public ExternalInfoBean getExternal_info() {
        return this.external_info;
    }

    public int getScene_id() {
        return this.scene_id;
    }

    /**
     * Null until setSeries_info is called. The series list is reached only through this object.
     */
    public SeriesInfoBean getSeries_info() {
        return this.series_info;
    }

    public String getShare_url() {
        return this.share_url;
    }

    public VideoInfoBean getVideo_info() {
        return this.video_info;
    }

    /**
     * Swaps in a new sub-object by reference. The old one is not modified, and other holders of it
     * keep their copy of the reference.
     */
    public void setExternal_info(ExternalInfoBean externalInfoBean) {
        this.external_info = externalInfoBean;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    /**
     * Replaces the whole series record, including its res_list, in one assignment.
     */
    public void setSeries_info(SeriesInfoBean seriesInfoBean) {
        this.series_info = seriesInfoBean;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Stores the caller's instance, so this response and the caller share it afterwards.
     */
    public void setVideo_info(VideoInfoBean videoInfoBean) {
        this.video_info = videoInfoBean;
    }
}
