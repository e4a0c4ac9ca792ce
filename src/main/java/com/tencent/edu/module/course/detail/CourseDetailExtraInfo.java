package com.tencent.edu.module.course.detail;

import android.text.TextUtils;

public final class CourseDetailExtraInfo {
    private static final String TAG = "CourseDetailExtraInfo";

    public String courseId;
    public String termId;
    public long attendTaskId;   // 签到任务的id
    public String adTag; // 广告标签
    public boolean autoPlay;
    public boolean unusedFlag;

    // 入口来源标识
    public int source = -1;
    public String unusedText = "";
    /**
     * Because the default is "0" rather than empty, paysource=0 appears in every link unless a
     * caller sets this to empty or null.
     */
    public String paySource = "0"; // 支付来源
    public String urlModule = "";  // 加购模块
    public String urlPosition = ""; // 加购位置
    public String urlPage = ""; // 加购页面
    public String taid = "";

    // 播放准备使用的音量
    public int volume = -1;

    // 是不是直播课
    public boolean fromLive = false;

    // 运营位曝光id
    public String impressionId = "";

    // The fields below are set by callers but not written into the deep link.
    // 来源页面（上报用）
    public String sourcePage = "";
    // 打开来源（web 插件的 readFrom）
    public int readFrom;
    // 定位到的任务id
    public long taskId;
    public String url;
    public boolean hasExtra;
    public String extraText;

    // 入口来源标识
    public interface Source {
        /**
         * Plain int codes meant for the source field; getUriString writes the chosen one as
         * source=N.
         */
        int code0 = 0;
        int code1 = 1;
        int code2 = 2;
        int code3 = 3;
        int code4 = 4;
        int code5 = 5;
        int code6 = 6;
        int code7 = 7;
        int code8 = 8;
        int code9 = 9;
        int code10 = 10;
        int code11 = 11;
        int code13 = 13;

        int code12 = 12;

        int code14 = 14;

        int code15 = 15;

        int code18 = 18;

        int code19 = 19;

        int code20 = 20;

        int code21 = 21;

        int code22 = 22;

        int code23 = 23;

        int code24 = 24;

        int code25 = 25;

        int code26 = 26;
    }

    /**
     * 畅享学习卡课程使用此uri，打开时自动播放课程
     */
    public String getEnjoyStudyCardUrlString() {
        return getUriString().replace("openpage/coursedetail", "openpage/enjoy_study_card_course")  + "&auto_play=1";
    }

    /**
     * uri like:
     * tencentedu://openpage/coursedetail?courseid=1250020&termid=8544
     */
    public String getUriString() {
        // sb collects only the query part; each block adds "&" only when sb already holds
        // something, so the first parameter written never starts with a separator.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(courseId)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("courseid").append("=").append(courseId);
        }

        if (!TextUtils.isEmpty(termId)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("termid").append("=").append(termId);
        }

        // Only positive ids are written; 0 and negative values leave attend_taskid out.
        if (attendTaskId > 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("attend_taskid").append("=").append(attendTaskId);
        }

        // The check is >= 0 so that the -1 default means "absent" while Source.code0 is still sent
        // as source=0.
        if (source >= 0) {

            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("source").append("=").append(String.valueOf(source));
        }

        if (!TextUtils.isEmpty(adTag)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("adtag").append("=").append(adTag);
        }

        if (!TextUtils.isEmpty(paySource)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("paysource").append("=").append(paySource);
        }

        if (!TextUtils.isEmpty(urlModule)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("url_module").append("=").append(urlModule);
        }

        if (!TextUtils.isEmpty(urlPosition)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("url_position").append("=").append(urlPosition);
        }

        if (!TextUtils.isEmpty(urlPage)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("url_page").append("=").append(urlPage);
        }

        // Booleans are written only as =1 when true; false omits the key instead of sending 0.
        if (autoPlay) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("auto_play").append("=").append(1);
        }

        if (fromLive) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("from_live").append("=").append(1);
        }

        if (!TextUtils.isEmpty(taid)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("taid").append("=").append(taid);
        }

        // -1 is the only value treated as unset, so a volume of 0 is still sent as volume=0.
        if (volume != -1) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("volume").append("=").append(volume);
        }

        if (!TextUtils.isEmpty(impressionId)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("impressionid").append("=").append(impressionId);
        }

        return "tencentedu://openpage/coursedetail?" + sb.toString();
    }
}
