/*
 * Handles operation pushes: it decodes the payload, builds an intent to NewHomePageActivity and
 * shows a notification that also raises the unread badge. onNotify decodes the bytes through
 * parsePushInfo, copies the fields into extras, adds the URL as intent data when present, and
 * checks for MIUI 6 before calling AndroidNotificationUtil.showNotificationWithBadge. Push type
 * "10" uses notification id and request code 4, and every other type uses 3, so the two groups
 * never replace each other's notification. An exposure event carrying the push fields is reported
 * after the notification is requested.
 */
package com.tencent.edu.module.push.pushcontroller;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.utils.DataUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.coursebadge.impl.XiaomiHomeBadge;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.push.PushModule;

import java.util.HashMap;
import java.util.Map;

/**
 * OperationMsgPushController 控制运营消息
 */
public class OperationMsgPushController implements PushModule.ICSPushNotify {


    private final static String TAG = "OperationMsgPushController";

    private Context context;

    /**
     * Recomputed on every onNotify call before the notification is shown, and read only within
     * that call.
     */
    private boolean isMiui6 = false;

    /**
     * 解析消息内容
     *
     * @param data 透传 data_pack
     * @return 解析的消息
     */
    private OperationMsgPushInfo parsePushInfo(byte[] data) {
        // Decodes the same way as NotificationPushMsgController: a UTF-8 UniAttribute, one String
        // cast per key, with the results replacing the empty defaults.
        UniAttribute attribute = new UniAttribute();
        attribute.setEncodeName(OperationMsgPushInfo.CHARSET);
        attribute.decode(data);

        OperationMsgPushInfo pushInfo = new OperationMsgPushInfo();
        pushInfo.title = (String) attribute.get(OperationMsgPushInfo.KEY_TITLE);
        pushInfo.message = (String) attribute.get(OperationMsgPushInfo.KEY_MESSAGE);
        pushInfo.ticker = (String) attribute.get(OperationMsgPushInfo.KEY_TICKER);
        pushInfo.time = (String) attribute.get(OperationMsgPushInfo.KEY_TIME);
        pushInfo.url = (String) attribute.get(OperationMsgPushInfo.KEY_URL);
        pushInfo.style = (String) attribute.get(OperationMsgPushInfo.KEY_STYLE);
        pushInfo.courseId = (String) attribute.get(OperationMsgPushInfo.KEY_COURSE_ID);
        pushInfo.lessonId = (String) attribute.get(OperationMsgPushInfo.KEY_LESSON_ID);
        pushInfo.termId = (String) attribute.get(OperationMsgPushInfo.KEY_TERM_ID);
        pushInfo.taskId = (String) attribute.get(OperationMsgPushInfo.KEY_TASK_ID);
        return pushInfo;
    }

    @Override
    public void onNotify(String from, CSPush.PushInfo pushInfo, PushModule.ICSPushNotify.NOTIFY_DISPLAY show) {
        context = AppRunTime.getInstance().getApplication().getApplicationContext();
        if (context == null) {
            return;
        }
        // A push without a payload ends the call with nothing shown or reported.
        if (pushInfo == null || pushInfo.getData() == null) {
            return;
        }

        OperationMsgPushInfo parseInfo = parsePushInfo(pushInfo.getData());
        if (parseInfo == null) {
            return;
        }

        // Unlike NotificationPushMsgController, this always targets NewHomePageActivity and puts
        // no from_push extra. from_push reaches the page only through the URL parameter.
        final Intent intent = new Intent(context, NewHomePageActivity.class);
        intent.putExtra(OperationMsgPushInfo.KEY_MESSAGE, parseInfo.message);
        intent.putExtra(OperationMsgPushInfo.KEY_TITLE, parseInfo.title);
        intent.putExtra(OperationMsgPushInfo.KEY_TIME, parseInfo.time);
        intent.putExtra(OperationMsgPushInfo.KEY_COURSE_ID, parseInfo.courseId);
        intent.putExtra(OperationMsgPushInfo.KEY_TERM_ID, parseInfo.termId);
        intent.putExtra(OperationMsgPushInfo.KEY_LESSON_ID, parseInfo.lessonId);
        intent.putExtra(OperationMsgPushInfo.KEY_TASK_ID, parseInfo.taskId);

        intent.putExtra(OperationMsgPushInfo.KEY_PUSH_TYPE, from);

        intent.putExtra("from_push_title", parseInfo.title);
        // 处理跳转页的逻辑
        if (!TextUtils.isEmpty(parseInfo.url)) {
            LogUtils.w(TAG, "url is " + parseInfo.url);
            // The URL becomes intent data with MIME type tencentedu, and appendUrlParams adds
            // from_push with value isFromPush.
            intent.setDataAndType(Uri.parse(DataUtil.appendUrlParams(parseInfo.url, "from_push", "isFromPush")), "tencentedu");
        }

        // When this is true, showNotificationWithBadge hands the notification and the new count to
        // XiaomiHomeBadge instead of posting it under the id itself.
        isMiui6 = XiaomiHomeBadge.isMIUI6();

        // The request code follows the notification id, so with FLAG_UPDATE_CURRENT pushes shown
        // under the same id and with matching class, data and type share one PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, "10".equals(from) ? 4 : 3, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);

        // 显示推送通知，推送类型 "10" 使用通知 ID 4，其余使用 3
        if("10".equals(from)){
            // An expiredTime of 0 skips the expiry check, so the notification stays until it is
            // tapped or cleared. Each call still adds one to the unread badge.
            AndroidNotificationUtil.showNotificationWithBadge(4, isMiui6, parseInfo.title, parseInfo.message, pi, 0, 0);
        }else{
            // Any from other than "10", including null, lands here under id 3.
            AndroidNotificationUtil.showNotificationWithBadge(3, isMiui6, parseInfo.title, parseInfo.message, pi, 0, 0);
        }
        // 上报推送曝光
        Map<String, String> map = new HashMap<>();
        // The exposure report repeats the identifiers put on the intent, plus the push type from
        // from.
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
    public static class OperationMsgPushInfo {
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
