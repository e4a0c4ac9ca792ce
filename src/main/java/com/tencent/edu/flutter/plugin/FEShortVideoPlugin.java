/*
 * Closes the video search result page and the search page when Flutter asks, by posting two
 * finish-page events on the UI thread. Each event name is "ev_finish_page_" followed by the target
 * activity's simple class name.
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.flutter.route.VideoSearchFlutterActivity;
import com.tencent.edu.flutter.route.search.SearchFlutterActivity;

public class FEShortVideoPlugin extends FENativePlugin {


    @Override
    public String moduleName() {
        return "ShortVideo";
    }

    @FE("finishLastShortVideoSearchPage")
    public void finishLastShortVideoSearchPage(Object obj) {
        // The two separate posts keep their order: the video search result page is asked to close
        // first, then the search page.
        ThreadMgr.postToUIThread(() -> {
             // 关闭视频搜索结果页
            EventMgr.getInstance().notify("ev_finish_page_" + VideoSearchFlutterActivity.class.getSimpleName(), null);
        });

        ThreadMgr.postToUIThread(() -> {
            // 关闭搜索页
            EventMgr.getInstance().notify("ev_finish_page_" + SearchFlutterActivity.class.getSimpleName(), null);
        });
    }
}
