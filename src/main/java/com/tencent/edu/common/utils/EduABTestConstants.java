/*
 * Names the A/B experiment keys and the assignment strings of their groups. EduABTestUtil passes
 * these to the experiment SDK and compares them against the assignments it gets back. It also
 * defines small int codes under which a fetched group is stored in shared preferences.
 */
package com.tencent.edu.common.utils;

public class EduABTestConstants {
    public static final String knowledgeChangeExp = "exp_index_knowledge_change";
    public static final String knowledgeShowTypeExp = "exp_index_knowledge_showtype";
    public static final String leimuAutoplayExp = "exp_index_leimu_autoplay";
    public static final String searchAutoplay = "search_autoplay";
    public static final String app6Vs5Exp = "app_index_6_vs_5";
    public static final String app7Vs6Exp = "app_index_7_vs_6";
    public static final String sasExp = "exp_index_sas";

    public static final String signRemindTest = "exp_ketang_app_sign_remind_test";

    public static final String indexHaokeSource = "index_haoke_source";

    public static final String seriesVideoNewExp = "exp_ke_series_video_new";

    // 视频和图文搜索结果分流实验
    public static final String searchResultForVideoArticleExp = "exp_ke_search_result_app_forvideo_article";

    public static final String loginPageExp = "exp_ke_app_loginpage";

    public static final String webCenterCourseTest = "edu_ketang_webcenter_course_test";

    /**
     * Keys of the course-detail phone binding experiment, nested to keep them apart from the index
     * and app experiment keys.
     */
    public static class CourseForceBindPhone {
        public static final String mustBindPhoneExp = "exp_coursedetail_phonenumber_mustbinding";
        public static final String mustBindPhoneExpB = "exp_coursedetail_phonenumber_mustbinding_B";
    }

    public static final String signRemindTestA = "exp_ketang_app_sign_remind_test_A";
    public static final String signRemindIdA = "2519220";
    public static final String signRemindTestB = "exp_ketang_app_sign_remind_test_B";
    public static final String signRemindIdB = "2519221";

    /**
     * EduABTestUtil stores valueOne for a control or default result and valueTwo for the
     * experimental group, then tests stored codes against valueTwo.
     */
    public static final int noValue = -1;
    public static final int valueOne = 1;
    public static final int valueTwo = 2;

    /**
     * Compared for exact equality with the series experiment's returned assignment; only this
     * value selects valueTwo.
     */
    public static final String seriesVideoNewExpB = "exp_ke_series_video_new_B";

    public static final String loginPageExpA = "exp_ke_app_loginpage_A";
    public static final String loginPageExpB = "exp_ke_app_loginpage_B";
    public static final String loginPageExpC = "exp_ke_app_loginpage_C";
    public static final String loginPageExpD = "exp_ke_app_loginpage_D";

}
