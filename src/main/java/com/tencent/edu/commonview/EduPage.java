/*
 * Holds, as string constants, the fully qualified class names of activities across the
 * com.tencent.edu.module packages; the class is package-private, so only code in
 * com.tencent.edu.commonview can reach them by field name.
 */
package com.tencent.edu.commonview;

class EduPage {
    /**
     * From here through coursemanage: screens of the homepage, coursedetail, categorydetail,
     * player, offlinedownload and personalcenter modules.
     */
    public static final String homepage = "com.tencent.edu.module.homepage.CourseHomePageActivity";
    public static final String coursedetail = "com.tencent.edu.module.coursedetail.CourseDetailActivity";
    public static final String categorydetail = "com.tencent.edu.module.categorydetail.CategoryDetailActivity";
    public static final String playscreen = "com.tencent.edu.module.player.FullScreenPlayActivity";
    public static final String offlinecachepage = "com.tencent.edu.module.offlinedownload.OfflineCacheActivity";
    public static final String myleanrecord = "com.tencent.edu.module.personalcenter.PersonalLearningRecordActivity";
    public static final String mylearnplane = "com.tencent.edu.module.personalcenter.PersonalLearningPlaneActivity";
    public static final String myfavourite = "com.tencent.edu.module.personalcenter.PersonalFavCourseActivity";
    public static final String coursemanage = "com.tencent.edu.module.personalcenter.PersonalCourseManageActivity";

    /**
     * Screens of the search and webapi modules.
     */
    public static final String search = "com.tencent.edu.module.search.SearchActivity";
    public static final String openurl = "com.tencent.edu.module.webapi.WebOpenUrlActivity";

    /**
     * Screens of the setting module. Each value is plain text and is not checked against a real
     * class, so a renamed activity needs its string updated by hand.
     */
    public static final String debugapp = "com.tencent.edu.module.setting.DebugAppActivity";
    public static final String wnsipsetting = "com.tencent.edu.module.setting.DebugAppWnsIpSettingActivity";
    public static final String suggestionfeedback = "com.tencent.edu.module.setting.SuggestionFeedbackActivity";
    public static final String systemsetting = "com.tencent.edu.module.setting.SystemSettingActivity";
    public static final String aboutapp = "com.tencent.edu.module.setting.AboutAppActivity";
}
