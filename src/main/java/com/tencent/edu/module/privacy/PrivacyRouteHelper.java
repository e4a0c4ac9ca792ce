/*
 * Opens the recent-browse page by jumping to a fixed edu URI that carries a course flag.
 */
package com.tencent.edu.module.privacy;

import com.tencent.edu.common.misc.LocalUri;

import java.util.HashMap;

public class PrivacyRouteHelper {
    private static final String RECENT_BROWSE_URL =
            "tencentedu://openpage/flutter?route=recent_browse&url_page=web_center&url_module=last_visit&args=";

    public static void jumpRecentBrowsePage() {
        HashMap<String, String> param = new HashMap<>();
        param.put("recent_flag", "course");
        // HashMap.toString renders the map as {recent_flag=course}, and that text is appended
        // unencoded after args=.
        LocalUri.jumpToEduUri(RECENT_BROWSE_URL + param.toString());
    }

}
