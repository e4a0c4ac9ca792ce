/*
 * Plain serializable container for one video report, split into three nested beans: extension
 * flags, page source context and video playback details. Nothing is computed or validated; callers
 * fill it through setters and read it back through getters. The outer bean holds the nested beans
 * as fields, so each nested class implements Serializable too; otherwise Java serialization of the
 * whole bean would fail with NotSerializableException. No serialVersionUID is declared, so adding,
 * removing or retyping a field changes the computed identifier, and instances serialized earlier
 * no longer deserialize.
 */
package com.tencent.edu.module.series.model;

import java.io.Serializable;

/**
 * 视频上报数据结构
 * 包括ext：上报扩展字段
 * 包括source：数据源：上报来自哪个页面
 * 包括video：视频详情
 */
public class VideoReportBean implements Serializable {

    /**
     * Each nested bean field stays null until its setter runs; getters return it as stored and
     * never create a default object.
     */
    private ExtBean ext;
    private SourceBean source;
    private VideoBean video;

    public ExtBean getExt() {
        return ext;
    }

    public SourceBean getSource() {
        return source;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public void setSource(SourceBean source) {
        this.source = source;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    /**
     * A test flag and four version strings; is_test defaults to 0 when never set, and no value is
     * checked or interpreted here.
     */
    public static class ExtBean implements Serializable {
        private int is_test;
        private String ver1;
        private String ver2;
        private String ver3;
        private String ver4;

        /**
         * Accessors keep the field's underscore spelling, e.g. getIs_test for is_test, so accessor
         * names line up with field names.
         */
        public int getIs_test() {
            return is_test;
        }

        public String getVer1() {
            return ver1;
        }

        public String getVer2() {
            return ver2;
        }

        public String getVer3() {
            return ver3;
        }

        public String getVer4() {
            return ver4;
        }

        public void setIs_test(int is_test) {
            this.is_test = is_test;
        }

        public void setVer1(String ver1) {
            this.ver1 = ver1;
        }

        public void setVer2(String ver2) {
            this.ver2 = ver2;
        }

        public void setVer3(String ver3) {
            this.ver3 = ver3;
        }

        public void setVer4(String ver4) {
            this.ver4 = ver4;
        }
    }

    /**
     * Client and page context of a report; every field is a String stored exactly as given and is
     * null until set.
     */
    public static class SourceBean implements Serializable {

        private String app_version;
        private String module;
        private String net;
        private String os_version;
        private String page;
        private String platform;
        private String url_contenttype;
        private String url_module;
        private String url_page;

        public String getApp_version() {
            return app_version;
        }

        public String getModule() {
            return module;
        }

        public String getNet() {
            return net;
        }

        public String getOs_version() {
            return os_version;
        }

        public String getPage() {
            return page;
        }

        public String getPlatform() {
            return platform;
        }

        public String getUrl_contenttype() {
            return url_contenttype;
        }

        public String getUrl_module() {
            return url_module;
        }

        public String getUrl_page() {
            return url_page;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setNet(String net) {
            this.net = net;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUrl_contenttype(String url_contenttype) {
            this.url_contenttype = url_contenttype;
        }

        public void setUrl_module(String url_module) {
            this.url_module = url_module;
        }

        public void setUrl_page(String url_page) {
            this.url_page = url_page;
        }
    }

    /**
     * Video details of a report; the long fields default to 0 when never set, and setters store
     * values with no conversion.
     */
    public static class VideoBean implements Serializable {
        private String content_id;
        private String content_type;
        /**
         * duration is independent of video_duration below; nothing here relates the two, so
         * callers must set each one.
         */
        private long duration;
        private String ep_id;
        private String file_id;
        private String seq_id;
        private long video_duration;
        /**
         * watch_pos is not bounded by video_duration or duration here; any long is accepted.
         */
        private long watch_pos;

        public String getContent_id() {
            return content_id;
        }

        public String getContent_type() {
            return content_type;
        }

        public long getDuration() {
            return duration;
        }

        public String getEp_id() {
            return ep_id;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getSeq_id() {
            return seq_id;
        }

        public long getVideo_duration() {
            return video_duration;
        }

        public long getWatch_pos() {
            return watch_pos;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEp_id(String ep_id) {
            this.ep_id = ep_id;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setSeq_id(String seq_id) {
            this.seq_id = seq_id;
        }

        public void setVideo_duration(long video_duration) {
            this.video_duration = video_duration;
        }

        public void setWatch_pos(long watch_pos) {
            this.watch_pos = watch_pos;
        }
    }
}
