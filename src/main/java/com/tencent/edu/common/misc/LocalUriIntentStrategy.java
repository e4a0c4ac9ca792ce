/*
 * Maps an in-app URI authority to the name of the activity class that should open it. The choice
 * is between native and Flutter pages, or between the short-video and series pages, and it comes
 * from remote config, A/B experiments and, while debugging, a stored override. interceptActivity
 * is the entry point; getCourseTaskClassName and getHomePageClass decide two of its cases. The
 * static homePageType, set through setHomePageType, overrides the remote home page flag for the
 * rest of the process.
 */
package com.tencent.edu.common.misc;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.course.flutter.FlutterGrayStrategyManager;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.EnjoyStudyCardCourseActivity;
import com.tencent.edu.module.course.flutter.FCourseDetailActivity;
import com.tencent.edu.module.course.flutter.FEnjoyStudyCardCourseActivity;
import com.tencent.edu.module.course.newtask.FCourseTaskActivity;
import com.tencent.edu.module.course.newtask.download.FCourseTaskDownloadActivity;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.homepage.newhome.FHomePageActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.utils.SeriesRouteHelper;
import com.tencent.edu.module.shortvideo.ShortVideoActivity;

public class LocalUriIntentStrategy {

    private static final String LOG_TAG = "LocalUriIntentStrategy";
    /**
     * -1 means no override, so getHomePageClass reads the remote flag on every call; 0 pins
     * NewHomePageActivity and any other value pins FHomePageActivity.
     */
    private static int homePageType = -1;  // 0使用原生相关的，1使用flutter的

    /**
     * Returns a fully qualified activity class name for a known authority and null for any other,
     * including a null authority. Matching is case-sensitive, and uri is only read in the
     * shortvideo and login branches.
     */
    public static String interceptActivity(String authority, @Nullable Uri uri) {
        if ("coursedetail".equals(authority)) {
            if (FlutterGrayStrategyManager.isUseFlutterCourse()) {
                return FCourseDetailActivity.class.getName();
            } else {
                return CourseDetailActivity.class.getName();
            }
        } else if ("homepage".equals(authority)) {
            return getHomePageClass().getName();
        } else if ("coursetask".equals(authority)) {
            return getCourseTaskClassName();
        } else if ("coursetask_download".equals(authority)) {
            return FCourseTaskDownloadActivity.class.getName();
        } else if ("enjoy_study_card_course".equals(authority)) {
            if (FlutterGrayStrategyManager.isUseFlutterCourse()) {
                return FEnjoyStudyCardCourseActivity.class.getName();
            } else {
                return EnjoyStudyCardCourseActivity.class.getName();
            }
        } else if (TextUtils.equals("shortvideo", authority)) {
            // 短视频、系列课页面
            int seriesScene = SeriesRouteHelper.getSeriesScene(uri);
            boolean isExp = EduABTestUtil.isSeriesExp();

            // Scene 1 follows the series experiment, scene 2 always opens SeriesVideoActivity, and
            // any other scene falls back to the experiment again. For example, scene 0 with isExp
            // false gives ShortVideoActivity.
            LogUtils.d(LOG_TAG, "interceptActivity seriesScene : " + seriesScene + " isExp: " + isExp + " rawUri: " + uri);
            // 短视频, 根据实验走对应的页面
            if (seriesScene == 1) {
                if (isExp) {
                    return SeriesVideoActivity.class.getName();
                } else {
                    return ShortVideoActivity.class.getName();
                }
            }
            // 长视频, 走系列课的页面
            if (seriesScene == 2) {
                return SeriesVideoActivity.class.getName();
            }
            // 其它场景, 根据实验走对应的页面
            Class aClass = isExp ? SeriesVideoActivity.class : ShortVideoActivity.class;
            return aClass.getName();
        } else if (TextUtils.equals("login", authority)) {
            // login路径走的方法需解析uri之后才能返回类名
            return LoginRouter.getPageByUri(uri);
        }
        return null;
    }

    /**
     * Outside developer debugging, the remote 'new_task_page' flag alone picks FCourseTaskActivity
     * or CourseTaskActivity. While debugging, a long stored under 'flutter.key_coursetask_mode' in
     * the 'FlutterSharedPreferences' file is checked first, and only when it selects nothing does
     * the same remote flag decide.
     */
    private static String getCourseTaskClassName() {
        if (!EduFramework.isDeveloperDebugging()) {
            final boolean isEnableNewCourseTask = ShiplyServerConfig.Companion.getInstance().getDelivery().isOnByKey("new_task_page", false);
            return isEnableNewCourseTask ? FCourseTaskActivity.class.getName() : CourseTaskActivity.class.getName();
        }
        long useEdcatePage = SharedPrefsUtil.getSharedPreferences("FlutterSharedPreferences")
                .getLong("flutter.key_coursetask_mode", 0);

        // The stored long is cast to int, so only 1 (CourseTaskActivity) and 2
        // (FCourseTaskActivity) select a page here; 0, the default, falls through.
        switch ((int) useEdcatePage) {
            case 1:
                return CourseTaskActivity.class.getName();
            case 2:
                return FCourseTaskActivity.class.getName();
        }

        final boolean isEnableNewCourseTask = ShiplyServerConfig.Companion.getInstance().getDelivery().isOnByKey("new_task_page", false);
        return isEnableNewCourseTask ? FCourseTaskActivity.class.getName() : CourseTaskActivity.class.getName();
    }

    /**
     * With no override (-1), the 'use_new_home_page' flag is read and logged on every call and the
     * result is not cached in homePageType.
     */
    public static Class getHomePageClass() {
        if (homePageType == -1) {
            // 后台读到
            boolean isUseFlutterHome = ShiplyServerConfig.Companion.getInstance().getDelivery().isOnByKey("use_new_home_page", false);
            LogUtils.i(LOG_TAG, "use new home page: " + isUseFlutterHome);
            if (isUseFlutterHome) {
                return FHomePageActivity.class;
            } else {
                return NewHomePageActivity.class;
            }
        }

        if (homePageType == 0) {
            return NewHomePageActivity.class;
        } else {
            return FHomePageActivity.class;
        }
    }

    /**
     * Only the parsed values -1, 0 and 1 are kept; other numbers such as 2 return without change.
     * An equal value also returns early, so the home page URI is reopened only when the choice
     * changes, for example "1" after "0". Passing "-1" hands the decision back to the remote flag.
     */
    public static void setHomePageType(String pageType) {
        int type = StringUtil.parseInt(pageType, -1);
        if (type < -1 || type > 1) {  // 只支持-1，0，1
            return;
        }

        if (homePageType == type) {
            return;
        }

        homePageType = type;
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
    }
}
