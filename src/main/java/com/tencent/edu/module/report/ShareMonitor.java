/*
 * Reports share-flow events as custom data under the report_share event name. A caller passes one
 * of the Event names, which becomes a map key prefixed with event_, together with its value and an
 * optional extra key and attach pair. EventTyep holds plain strings for the trigger type: the
 * selector or one of the three share targets.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

public class ShareMonitor {

    public static class EventTyep {
        public static final String SELECTOR = "selector"; // 触发事件的类型为选择器

        public static final String WX = "wx"; // 触发事件的类型为微信
        public static final String QQ = "qq"; // 触发事件的类型为qq
        public static final String QZONE = "qzone"; // 触发事件的类型为qzone
    }

    public static class Event {
        public static final String SELECTOR_SHOW = "selector_show"; // 分享选择器显示

        public static final String SELECTOR_CLOSE = "selector_close"; // 分享选择器关闭

        public static final String SELECT_WX = "select_wx"; // 分享事件, 选择微信

        public static final String SELECT_QQ = "select_qq"; // 分享事件, 选择qq

        public static final String SELECT_QZONE = "select_qzone"; // 分享事件, 选择qzone

        /**
         * Holds the same string as SELECT_WX, so reports made through either constant cannot be
         * told apart.
         */
        public static final String SELECT_WX_ALT = "select_wx"; // 分享事件, 选择微信

        public static final String SELECT_SHORTCUT = "select_shortcut"; // 分享事件, 点击快捷方式

        public static final String SHARE_WX_NOT_INSTALLED = "share_wxnotinstall"; // 尝试去分享微信但是未安装

        public static final String WXSHARE_WX = "wxshare_wx"; // 分享到微信-聊天界面

        public static final String WXSHARE_PYQ = "wxshare_pyq"; // 分享到微信-朋友圈

        public static final String WXSHARE_DOWNLOAD_IMG_FAIL = "wxshare_downloadimgfail"; // 下载分享图片失败

        public static final String WXSHARE_SUCC = "wxshare_succ"; // 微信分享成功

        public static final String WXSHARE_CANCEL = "wxshare_cancel"; // 微信分享取消

        public static final String WXSHARE_DENIED = "wxshare_denied"; // 微信分享拒绝

        public static final String QQSHARE_SUCC = "qqshare_succ"; // qq分享成功

        public static final String QQSHARE_CANCEL = "qqshare_cancel"; // qq分享取消

        public static final String QQSHARE_ERROR = "qqshare_error"; // qq分享失败

        public static final String QZONESHARE_SUCC = "qzoneshare_succ"; // qzone分享成功

        public static final String QZONESHARE_CANCEL = "qzoneshare_cancel"; // qzone分享取消

        public static final String QZONESHARE_ERROR = "qzoneshare_error"; // qzone分享失败

    }

    /**
     * Builds a new map on each call. For example, event wxshare_succ with value 1 puts
     * event_wxshare_succ=1. The key and attach pair is added only when both are non-empty, and a
     * null event gives the key event_null.
     */
    public static void reportShareEvent(String event, String value, String key, String attach) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("event_" + event, value);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(attach)) {
            params.put(key, attach);
        }

        // The map goes to Report.reportCustomData together with the fixed report_share name and
        // fixed flags.
        Report.reportCustomData("report_share", true, -1L, params, false);
    }
}
