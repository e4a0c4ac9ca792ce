/*
 * Holds one playback report as plain mutable data: the top-level object carries an action string,
 * a user id and id type, and three nested groups for extension values, the video being played and
 * the source of the play. Nothing is computed or checked, and every getter returns exactly what
 * the matching setter stored. Unset references stay null and unset numbers stay 0. Each nested
 * class is Serializable too, because Java serialization of the outer object fails with
 * NotSerializableException if any non-null nested field is not.
 */
package com.tencent.edu.module.vodplayer.bean;

import java.io.Serializable;

public class VodReportBean implements Serializable{

    private String action;
    /**
     * The three nested groups are separate objects, so each must be created and set before its
     * values can be filled in; until then getExt, getSource and getVideo return null.
     */
    private ExtBean ext;
    private SourceBean source;
    /**
     * A long, so ids beyond the int range fit; it reads 0 until setUid is called.
     */
    private long uid;
    private int uid_type;
    private VideoBean video;


    public String getAction() {
        return action;
    }

    public ExtBean getExt() {
        return ext;
    }

    public SourceBean getSource() {
        return source;
    }

    public long getUid() {
        return uid;
    }

    public int getUid_type() {
        return uid_type;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public void setSource(SourceBean source) {
        this.source = source;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUid_type(int uid_type) {
        this.uid_type = uid_type;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    /**
     * Four free-form string slots with no fixed meaning in this code; any left unset read as null.
     */
    public static class ExtBean implements Serializable{
        private String ver1;
        private String ver2;
        private String ver3;
        private String ver4;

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

    public static class VideoBean implements Serializable{
        private String content_id; //点播视频id
        private String content_type;
        /**
         * Kept separately from video_duration; both are plain longs with no unit conversion in
         * this class.
         */
        private long duration;
        private long video_duration; // 视频时长

        public String getContent_id() {
            return content_id;
        }

        public String getContent_type() {
            return content_type;
        }

        public long getDuration() {
            return duration;
        }

        public long getVideo_duration() {
            return video_duration;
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

        public void setVideo_duration(long video_duration) {
            this.video_duration = video_duration;
        }
    }

    /**
     * Describes where the play came from as six strings stored verbatim; no value is validated or
     * normalized here.
     */
    public static class SourceBean implements Serializable{

        private String app_version;
        private String module;
        private String net;
        private String os_version;
        private String page;
        private String platform;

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
    }
}
