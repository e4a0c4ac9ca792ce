/*
 * Turns a push payload into a plain system notification that opens the home page. onNotify takes
 * the raw bytes from CSPush.PushInfo, and parsePushInfo decodes them as a UTF-8 UniAttribute into
 * a NotificationMsgPushInfo. The fields are copied into intent extras and, when a URL is present,
 * into intent data with from_push appended. The notification is posted under id 5 through
 * AndroidNotificationUtil.notify without touching the unread badge, and an exposure event carrying
 * the same fields is then reported.
 */
package com.tencent.edu.module.push.pushcontroller;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.misc.LocalUriIntentStrategy;
import com.tencent.edu.common.utils.DataUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.push.PushModule;

import java.util.HashMap;
import java.util.Map;

/**
 * NotificationPushMsgController 处理通知类推送消息
 */
public class NotificationPushMsgController implements PushModule.ICSPushNotify {
    private final static String TAG = "NotificationPushMsgController";
    /**
     * Refreshed from the application at the start of every onNotify call and used only within that
     * call.
     */
    private Context context;

    /**
     * 解析消息内容
     *
     * @param data 透传 data_pack
     * @return 解析的消息
     */
    private NotificationMsgPushInfo parsePushInfo(byte[] data) {
        // Decodes the bytes with the UniAttribute codec, then copies each keyed value, cast to
        // String, into a new info object. Whatever attribute.get returns replaces the empty-string
        // default.
        UniAttribute attribute = new UniAttribute();
        attribute.setEncodeName(NotificationMsgPushInfo.CHARSET);
        attribute.decode(data);

        NotificationMsgPushInfo pushInfo = new NotificationMsgPushInfo();
        pushInfo.title = (String) attribute.get(NotificationMsgPushInfo.KEY_TITLE);
        pushInfo.message = (String) attribute.get(NotificationMsgPushInfo.KEY_MESSAGE);
        pushInfo.ticker = (String) attribute.get(NotificationMsgPushInfo.KEY_TICKER);
        pushInfo.time = (String) attribute.get(NotificationMsgPushInfo.KEY_TIME);
        pushInfo.url = (String) attribute.get(NotificationMsgPushInfo.KEY_URL);
        pushInfo.style = (String) attribute.get(NotificationMsgPushInfo.KEY_STYLE);
        pushInfo.courseId = (String) attribute.get(NotificationMsgPushInfo.KEY_COURSE_ID);
        pushInfo.lessonId = (String) attribute.get(NotificationMsgPushInfo.KEY_LESSON_ID);
        pushInfo.termId = (String) attribute.get(NotificationMsgPushInfo.KEY_TERM_ID);
        pushInfo.taskId = (String) attribute.get(NotificationMsgPushInfo.KEY_TASK_ID);
        return pushInfo;
    }

    @Override
    public void onNotify(String from, CSPush.PushInfo pushInfo, PushModule.ICSPushNotify.NOTIFY_DISPLAY show) {
        context = AppRunTime.getInstance().getApplication().getApplicationContext();
        if (context == null) {
            return;
        }
        // A push without a payload is dropped before decoding, so nothing is shown or reported for
        // it.
        if (pushInfo == null || pushInfo.getData() == null) {
            return;
        }

        NotificationMsgPushInfo parseInfo = parsePushInfo(pushInfo.getData());
        if (parseInfo == null) {
            return;
        }
        // The target activity class comes from LocalUriIntentStrategy, so the notification opens
        // whichever home page class it returns.
        Class homePageClass = LocalUriIntentStrategy.getHomePageClass();
        Intent intent = new Intent(context, homePageClass);
        intent.putExtra(NotificationMsgPushInfo.KEY_MESSAGE, parseInfo.message);
        intent.putExtra(NotificationMsgPushInfo.KEY_TITLE, parseInfo.title);
        intent.putExtra(NotificationMsgPushInfo.KEY_TIME, parseInfo.time);
        intent.putExtra(NotificationMsgPushInfo.KEY_COURSE_ID, parseInfo.courseId);
        intent.putExtra(NotificationMsgPushInfo.KEY_TERM_ID, parseInfo.termId);
        intent.putExtra(NotificationMsgPushInfo.KEY_LESSON_ID, parseInfo.lessonId);
        intent.putExtra(NotificationMsgPushInfo.KEY_TASK_ID, parseInfo.taskId);

        // The push type in from travels both as the pushtype extra and as push_type in the
        // exposure report.
        intent.putExtra(NotificationMsgPushInfo.KEY_PUSH_TYPE, from);

        intent.putExtra("from_push_title", parseInfo.title);
        // Marks the launch as coming from a push. The same flag is also appended to the URL below
        // when there is one.
        intent.putExtra("from_push", "isFromPush");
        // 处理跳转页的逻辑
        if (!TextUtils.isEmpty(parseInfo.url)) {
            LogUtils.w(TAG, "url is " + parseInfo.url);
            // The URL becomes intent data with MIME type tencentedu, and appendUrlParams adds
            // from_push with value isFromPush. Without a URL the home page receives extras only.
            intent.setDataAndType(Uri.parse(DataUtil.appendUrlParams(parseInfo.url, "from_push", "isFromPush")), "tencentedu");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means a later push whose intent matches in
        // component, data and type reuses this PendingIntent and overwrites its extras.
        // Notification id 5 with when and expiredTime 0 means each push replaces the previous one
        // and never expires automatically.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);

        // 显示推送通知
        AndroidNotificationUtil.notify(5, parseInfo.title, parseInfo.message, pi, 0, 0);

        // 上报推送曝光
        Map<String, String> map = new HashMap<>();
        // The exposure report repeats the identifiers put on the intent, using whatever parsing
        // produced for each field.
        map.put("url", parseInfo.url);
        map.put("title", parseInfo.title);
        map.put("course_id", parseInfo.courseId);
        map.put("term_id", parseInfo.termId);
        map.put("lesson_id", parseInfo.lessonId);
        map.put("task_id", parseInfo.taskId);
        map.put("push_type", from);
        Report.reportExposed("push_exposure", map, true);
    }


    /**
     * Plain holder filled by parsePushInfo, with fields starting as empty strings. The KEY_
     * constants name both the payload attributes and the matching intent extras.
     */
    public static class NotificationMsgPushInfo {
        public final static String CHARSET = "UTF-8";
        public int type = 0;
        public String title = "";
        public String message = "";
        public String ticker = "";
        public String time = "";
        public String url = "";
        public String style = "";
        public String courseId = "";
        public String termId = "";
        public String lessonId = "";
        public String taskId = "";

        /**
         * Used only as an intent extra name; parsePushInfo does not read it from the payload.
         */
        private static final String KEY_PUSH_TYPE = "pushtype";
        private static final String KEY_TICKER = "ticker";
        private static final String KEY_TITLE = "title";
        private static final String KEY_MESSAGE = "message";
        private static final String KEY_TIME = "time";
        private static final String KEY_URL = "url";
        private static final String KEY_STYLE = "style";
        private static final String KEY_COURSE_ID = "course_id";
        private static final String KEY_TERM_ID = "term_id";
        private static final String KEY_LESSON_ID = "lesson_id";
        private static final String KEY_TASK_ID = "task_id";
    }
}
