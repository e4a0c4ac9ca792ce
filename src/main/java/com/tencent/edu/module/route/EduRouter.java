/*
 * Static helpers that open app pages by passing a tencentedu URI to LocalUri.jumpToEduUri; the two
 * Flutter routes append their arguments as a map's toString text after "args=".
 */
package com.tencent.edu.module.route;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.module.homepage.newhome.mine.feeds.MineFeedsExp;

import java.util.HashMap;

public class EduRouter {

    /**
     * The URL ends in "args=" so the argument text can be concatenated straight after it.
     */
    private static final String recentBrowseUrl = "tencentedu://openpage/flutter?route=recent_browse&url_page=web_center&url_module=last_visit&args=";
    private static final String mineFeedsUrl = "tencentedu://openpage/flutter?route=mine_feeds&url_page=web_center&url_module=recommendation&args=";

    /**
     * 「我的」tab下的自定义 tab
     */
    public static void jumpMineFeedsPage() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("page_test_id", MineFeedsExp.getMineFeedsExpId());
        // HashMap.toString renders the argument as {page_test_id=<value>}, and that text becomes
        // the args value.
        LocalUri.jumpToEduUri(mineFeedsUrl + args.toString());
    }

    /**
     * 「最近浏览」--最近课程
     */
    public static void jumpRecentBrowsePage() {
        HashMap<String, String> args = new HashMap<>();
        args.put("recent_flag", "course");
        // The appended text here is exactly {recent_flag=course}.
        LocalUri.jumpToEduUri(recentBrowseUrl + args.toString());
    }

    /**
     * 跳转到首页
     */
    public static void jumpToHomePage() {
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
    }
}
