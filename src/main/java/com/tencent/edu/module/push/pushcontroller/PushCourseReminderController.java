/*
 * Turns course-reminder push messages into either a system notification, when the app is in the
 * background, or an in-app dialog on the current activity, when it is in the foreground. The push
 * handler calls both paths in turn, and each one returns early unless the app is in the state it
 * serves. Both paths decode the push bytes with parseReminder and then pass them through
 * shouldShowReminder. That check throttles reminders per account using a stored last-shown time
 * and drops reminders for classes that started more than five minutes ago. The dialog path stores
 * a global show time, and foreground or background events use it in clearExpiredDialog to remove a
 * remembered activity's recycled dialogs once an hour has passed.
 */
package com.tencent.edu.module.push.pushcontroller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.LocalUriIntentStrategy;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.mgr.DialogRecycleMgr;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.push.PushModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * @Description 课程提醒推送的业务代码
 */
public class PushCourseReminderController implements PushModule.ICSPushNotify {

    /**
     * Tag shared by both LogUtils and android.util.Log output in this class.
     */
    private static final String TAG = "PushCourseReminder";
    /**
     * UserDB key for the last accepted reminder time, stored per account uin and read and written
     * only in shouldShowReminder.
     */
    private static final String LATEST_REMINDER_TIME_KEY = "coures_latest_Reminder_Time";
    /**
     * Global UserDB key for the time the last dialog was shown; written as "0" once
     * clearExpiredDialog has cleared dialogs.
     */
    private static final String REMINDER_END_TIME_KEY = "coures_reminder_end_time";
    /**
     * Activity the most recent dialog request came in on; onNotify sets it, and clearExpiredDialog
     * and uinit use it to find recycled dialogs. uinit sets it back to null.
     */
    private Context activityContext = null;
    /**
     * Host passed to both observers below; their lifetime is tied to this controller.
     */
    private EventObserverHost eventObserverHost = new EventObserverHost();
    /**
     * Registered for "ev_InForeground" in the constructor.
     */
    private EventObserver foregroundObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String eventId, Object arg) {
            // Returning to the foreground is a point where dialogs left over from an old reminder
            // can be dropped.
            clearExpiredDialog();
        }
    };
    /**
     * Registered for "ev_InBackground" in the constructor.
     */
    private EventObserver backgroundObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String eventId, Object arg) {
            clearExpiredDialog();
        }
    };

    private NotificationManager notificationManager;

    private Notification notification;

    /**
     * Registration happens at construction, so both events start calling clearExpiredDialog as
     * soon as the controller exists.
     */
    public PushCourseReminderController() {
        EventMgr.getInstance().addEventObserver("ev_InBackground", backgroundObserver);
        EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
    }

    /**
     * Removes the remembered activity's recycled dialogs when more than an hour has passed since
     * the stored dialog time. An empty or non-numeric stored value counts as 0, so the check
     * passes at once. Writing "0" afterwards means later calls also pass until onNotify stores a
     * new show time.
     */
    private void clearExpiredDialog() {
        String sEndTime = UserDB.readGlobalValue(REMINDER_END_TIME_KEY);
        long endTime = 0;
        // matches() needs the whole string to be digits, so a sign, space or letter falls back to
        // 0 instead of reaching Long.parseLong.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!TextUtils.isEmpty(sEndTime) && pattern.matcher(sEndTime).matches()) {
            LogUtils.i(TAG, "lastestShowTime: " + sEndTime);
            endTime = Long.parseLong(sEndTime);
        }

        long nowTime = KernelUtil.currentTimeMillis();
        // Strictly greater than 3,600,000 ms. For example, a dialog shown at 1,000,000 is cleared
        // on an event at 4,600,001 but not at 4,600,000.
        if ((nowTime - endTime) > 3600 * 1000) { // 超过1个小时清一次
            if (activityContext instanceof BaseActivity) {
                DialogRecycleMgr.getInstance().remove((BaseActivity) activityContext);
            }
            UserDB.writeGlobalValue(REMINDER_END_TIME_KEY, "0");
        }
    }

    /**
     * 把时间转化为日期格式
     */
    private String formatDay(String startTime) {
        // Long.valueOf throws NumberFormatException on empty or non-numeric text, so callers must
        // pass a numeric millisecond string.
        return DateUtil.formatTime(Long.valueOf(startTime), MiscUtils.getString(R.string.time_format_day));
    }

    /**
     * 把时间转化为 14:00 的格式
     */
    private String formatClock(String classTime) {
        // Same millisecond input as formatDay; only the hour and minute are shown.
        return DateUtil.formatTime(Long.valueOf(classTime), "kk:mm");
    }

    private String formatTimeRange(String start, String end) {
        // Produces the day text followed by "start-end" clock times, e.g. "<day> 14:00-15:30" for
        // a lesson from 14:00 to 15:30 on the same day.
        return String.format("%s %s-%s", formatDay(start), formatClock(start), formatClock(end));
    }

    /**
     * Returns null when the "pushtype" field is missing or not an integer; every other field is
     * copied as sent and may be null. Keys are lowercased first so that the lowercase constants in
     * PushCourseReminder match however the sender cased them.
     */
    private PushCourseReminder parseReminder(byte[] data) {
        // key 到小写
        UniAttribute oriAttr = new UniAttribute();
        oriAttr.setEncodeName(PushCourseReminder.ENCODING);
        // The attribute map is decoded using the same UTF-8 encoding name that is carried over to
        // the copy below.
        oriAttr.decode(data);

        UniAttribute attr = new UniAttribute();
        attr.setEncodeName(oriAttr.getEncodeName());
        // Keys that differ only in case collapse to one entry, and whichever is copied last wins.
        Set<String> keys = oriAttr.getKeySet();
        for (String key : keys) {
            String value = (String) oriAttr.get(key);
            attr.put(key.toLowerCase(), value);
        }

        // Starts from the empty-string defaults, but each assignment below overwrites them with
        // the raw lookup result.
        PushCourseReminder crInfo = new PushCourseReminder();
        String typeStr = (String) (attr.get(PushCourseReminder.PUSH_TYPE_KEY));
        if (typeStr == null) {
            return null;
        }
        try {
            crInfo.pushType = Integer.parseInt(typeStr);
        } catch (NumberFormatException ex) {
            return null;
        }
        crInfo.title = (String) (attr.get(PushCourseReminder.TITLE_KEY));
        crInfo.content = (String) (attr.get(PushCourseReminder.CONTENT_KEY));
        crInfo.ticker = (String) (attr.get(PushCourseReminder.TICKER_KEY));
        crInfo.uin = (String) (attr.get(PushCourseReminder.UIN_KEY));
        crInfo.courseId = (String) (attr.get(PushCourseReminder.COURSE_ID_KEY));
        crInfo.termId = (String) (attr.get(PushCourseReminder.TERM_ID_KEY));
        crInfo.lessonId = (String) (attr.get(PushCourseReminder.LESSON_ID_KEY));
        crInfo.lesson = (String) (attr.get(PushCourseReminder.LESSON_KEY));
        crInfo.taskId = (String) (attr.get(PushCourseReminder.TASK_ID_KEY));
        crInfo.roomId = (String) (attr.get(PushCourseReminder.ROOM_ID_KEY));
        crInfo.className = (String) (attr.get(PushCourseReminder.CLASS_KEY));
        crInfo.startTime = (String) (attr.get(PushCourseReminder.START_TIME_KEY));
        crInfo.endTime = (String) (attr.get(PushCourseReminder.END_TIME_KEY));
        crInfo.ts = (String) (attr.get(PushCourseReminder.TS_KEY));
        crInfo.ext = (String) (attr.get(PushCourseReminder.EXT_KEY));
        crInfo.vid = (String) (attr.get(PushCourseReminder.VID_KEY));
        crInfo.from = (String) (attr.get(PushCourseReminder.FROM_KEY));

        // Nulls are logged as "" so that the line prints the same way for partial payloads.
        Log.i(TAG, "course_id = " + (crInfo.courseId == null ? "" : crInfo.courseId) + " term_id = "
                + (crInfo.termId == null ? "" : crInfo.termId) + " lesson_id = "
                + (crInfo.lessonId == null ? "" : crInfo.lessonId) + " task_id = "
                + (crInfo.taskId == null ? "" : crInfo.taskId) + " room_id = "
                + (crInfo.roomId == null ? "" : crInfo.roomId) + " vid = " + (crInfo.vid == null ? "" : crInfo.vid));

        return crInfo;
    }

    /**
     * Returns true only for the current account, outside the throttle window and no later than
     * five minutes after class start. On success it also records the time, so a second call for
     * the same push within the window returns false. For example, with the default 1200 s interval
     * and a last show 10 minutes ago, 600,000 < 1,200,000 rejects the push.
     */
    private boolean shouldShowReminder(PushCourseReminder crInfo) {
        if (crInfo.uin == null
                || !crInfo.uin.equals(AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId())) {
            LogUtils.w(TAG, "uin no valid");
            return false;
        }
        long latestReminderTimeLocal = 0;
        // The last-shown time is kept per uin, so switching accounts does not carry the throttle
        // over.
        String timeStr = UserDB.readValue(LATEST_REMINDER_TIME_KEY, crInfo.uin);
        if (!TextUtils.isEmpty(timeStr)) {
            latestReminderTimeLocal = Long.parseLong(timeStr);
        }
        long serverTime = KernelUtil.currentTimeMillis();
        // The configured interval is in seconds; it is multiplied by 1000 before being compared
        // with milliseconds.
        long timeInterval = KernelUtil.getPushReminderTimeInterval(); // 后台的定时器配置
        long timeIntervalLocal = serverTime - latestReminderTimeLocal; // 上次显示dialog与现在的时间间隔

        LogUtils.i(TAG, "serverinterval: " + timeInterval + " local:" + latestReminderTimeLocal + " serverstamp: "
                + serverTime + "localinterval" + timeIntervalLocal);

        if (timeInterval == 0) { // 定时器读取出错的时候，使用默认值，防止出现一直弹窗
            timeInterval = 20 * 60; //默认20分钟
        }
        if (timeIntervalLocal < timeInterval * 1000) { // 间隔内已经展示过
            LogUtils.i(TAG, "lastest course dialog has shown before:" + timeInterval + "ms");
            return false;
        }

        long startTime = 0;
        if (!TextUtils.isEmpty(crInfo.startTime)) {
            // A missing start time stays 0, which makes the five-minute check below reject the
            // push, so later code can rely on startTime being numeric.
            startTime = Long.parseLong(crInfo.startTime); // 课程的开始时间
        }

        long nowTime = KernelUtil.currentTimeMillis();

        // For example, for a start time T, a push checked at T+4 min passes and one checked at T+5
        // min 1 ms is dropped.
        if (nowTime > startTime + 5 * 60 * 1000) { // 课程已开始五分钟后不在推送和弹窗
            LogUtils.i(TAG, "the course has started 5 minutes");
            return false;
        }

        // Stored only after every check passes, so rejected pushes leave the throttle window as it
        // was.
        UserDB.writeValue(LATEST_REMINDER_TIME_KEY, String.valueOf(serverTime), crInfo.uin); //记录推送时间
        return true;
    }

    // app在后台时弹出系统级别的notification，在前台时弹出dialog
    @Override
    public void onNotify(String bizType, CSPush.PushInfo pushInfo, NOTIFY_DISPLAY hasByDisplay) {
        // The background path runs first; whichever path finds the app in the wrong state returns
        // before shouldShowReminder, so only the path that acts records the throttle time.
        onNotifyBackGround(pushInfo);

        // The current activity may be null, in which case the dialog path returns without doing
        // anything.
        Context activity = AppRunTime.getInstance().getCurrentActivity();
        onNotify(activity, pushInfo);
    }

    /**
     * Posts a notification only when the app is in the background; taps open the home page class
     * with a course-task deep link in the intent data.
     */
    public void onNotifyBackGround(CSPush.PushInfo pushInfo) {
        if (!AppRunTime.getInstance().getAppLife().isBackground()) { // 不在后台
            LogUtils.w(TAG, "app in foreground");
            return;
        }
        android.content.Context appctx = AppRunTime.getInstance().getApplication().getApplicationContext();
        if (appctx == null || pushInfo == null || pushInfo.getData() == null) {
            LogUtils.w(TAG, "param is null");
            return;
        }
        final PushCourseReminder crInfo = parseReminder(pushInfo.getData()); // 把字节数组转化为PushCourseReminder对象
        if (crInfo == null) {
            LogUtils.w(TAG, "info is null");
            return;
        }

        if (!shouldShowReminder(crInfo)) { // 是否符合展示条件，比如时间等
            LogUtils.w(TAG, "foreground is permiss");
            return;
        }

        Class<?> clss = LocalUriIntentStrategy.getHomePageClass();
        Intent intent = new Intent(appctx, clss);
        // Field values are URL-encoded. A null field appears as the text "null" in the query.
        // source=14 marks the notification path; the dialog path uses 15.
        Uri uri = Uri.parse("tencentedu://openpage/coursetask" + "?" + "courseid=" + Uri.encode(crInfo.courseId) + "&termid="
                + Uri.encode(crInfo.termId) + "&lessonid=" + Uri.encode(crInfo.lessonId) + "&abstractid=" + Uri.encode(crInfo.roomId) + "&vid=" + Uri.encode(crInfo.vid)
                + "&coursename=" + Uri.encode(crInfo.className) + "&coursetime=" + Uri.encode(crInfo.startTime) + "&source=14" + "&task_id="
                + Uri.encode(crInfo.taskId) + "&from=" + Uri.encode(crInfo.from) + "&from_push=" + "isFromPush");
        // The deep link travels as the intent data together with the custom type "tencentedu"; the
        // target is the home page class, not the task screen.
        intent.setDataAndType(uri, "tencentedu");

        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent that matches this intent.
        // FLAG_IMMUTABLE keeps receivers from changing it, and Android 12 and later require one of
        // the mutability flags.
        PendingIntent pt = PendingIntent.getActivity(appctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AndroidNotificationUtil.notify(2, crInfo.title, crInfo.content, pt, 0L, 0L);
        Map<String, String> tmap = new HashMap<>();
        tmap.put("course_id", crInfo.courseId);
        tmap.put("term_id", crInfo.termId);
        tmap.put("lesson_id", crInfo.lessonId);
        tmap.put("task_id", crInfo.taskId);
        // The same four ids plus push_type "1" are sent with every report in this class, for both
        // the notification and the dialog.
        tmap.put("push_type", "1");
        Report.reportExposed("push_exposure", tmap, true);
        LogUtils.w(TAG, "show notify");
    }

    /**
     * Drops the remembered activity's recycled dialogs and the reference to it; a later onNotify
     * sets a new one.
     */
    public void uinit() {
        if (activityContext instanceof BaseActivity) {
            DialogRecycleMgr.getInstance().remove((BaseActivity) activityContext);
        }
        activityContext = null;
    }

    // 在前台的时候，弹出dialogview
    public void onNotify(Context activity, CSPush.PushInfo pushInfo) {
        if (AppRunTime.getInstance().getAppLife().isBackground()) { // 在后台
            LogUtils.w(TAG, "app in background");
            return;
        }
        if (activity == null || pushInfo == null || pushInfo.getData() == null) {
            return;
        }
        // Remembered before parsing and checking, so it is updated even when no dialog ends up
        // shown.
        this.activityContext = activity;
        final PushCourseReminder crInfo = parseReminder(pushInfo.getData());
        if (crInfo == null) {
            return;
        }

        if (!shouldShowReminder(crInfo)) { // 不符合展示条件
            LogUtils.w(TAG, "foreground is permiss");
            return;
        }

        // The first listener reports a refusal and closes the dialog. The second closes it,
        // reports entry, records "push" in the action path and opens the course task screen.
        EduCustomizedDialog dialog = DialogUtil.createCustomizedDialog(activity, R.layout.layout_course_reminder,
                activity.getString(R.string.know_course_btn_text),
                activity.getString(R.string.enter_course_btn_text), new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        // 关闭窗口
                        Map<String, String> tmap = new HashMap<>();
                        tmap.put("course_id", crInfo.courseId);
                        tmap.put("term_id", crInfo.termId);
                        tmap.put("lesson_id", crInfo.lessonId);
                        tmap.put("task_id", crInfo.taskId);
                        tmap.put("push_type", "1");
                        Report.reportCustomData("class_start_notice_refuse", true, -1, tmap, false);
                        dialog.dismiss();
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        // 进入上课状态
                        dialog.dismiss();
                        Map<String, String> tmap = new HashMap<>();
                        tmap.put("course_id", crInfo.courseId);
                        tmap.put("term_id", crInfo.termId);
                        tmap.put("lesson_id", crInfo.lessonId);
                        tmap.put("task_id", crInfo.taskId);
                        tmap.put("push_type", "1");
                        Report.reportCustomData("class_start_notice_enter", true, -1, tmap, false);
                        UserActionPathReport.pushPath("push");
                        // 跳转上课
                        CourseTaskExtraInfo taskinfo = new CourseTaskExtraInfo();
                        taskinfo.courseId = crInfo.courseId;
                        taskinfo.termId = crInfo.termId;
                        taskinfo.lessonId = crInfo.lessonId;
                        taskinfo.roomId = crInfo.roomId;
                        taskinfo.taskId = crInfo.taskId;
                        taskinfo.vid = crInfo.vid;
                        taskinfo.className = crInfo.className;
                        taskinfo.startTime = crInfo.startTime;
                        taskinfo.from = crInfo.from;
                        taskinfo.source = 15;

                        // Same marker as the from_push query value the notification path puts in
                        // its deep link.
                        taskinfo.fromPush = "isFromPush";

                        CourseTaskActivity.jumpToCourseTaskActivity(taskinfo);
                    }
                });

        // startTime is known to be numeric here because shouldShowReminder rejected empty values.
        // When endTime is empty the time view shows only the start day and clock, otherwise the
        // full range.
        dialog.setLeftBtnColor(Color.rgb(128, 128, 128));
        ((TextView) dialog.findViewById(R.id.course_classname_view)).setText("(" + crInfo.className + ")");
        ((TextView) dialog.findViewById(R.id.course_content_view)).setText(crInfo.content);
        ((TextView) dialog.findViewById(R.id.lessonid_view)).setText(crInfo.lessonId);
        ((TextView) dialog.findViewById(R.id.lessontitle_view)).setText(crInfo.lesson);
        ((TextView) dialog.findViewById(R.id.lesson_time_view)).setText(TextUtils.isEmpty(crInfo.endTime)
                ? formatDay(crInfo.startTime) + " " + formatClock(crInfo.startTime)
                : formatTimeRange(crInfo.startTime, crInfo.endTime));
        // Only dialogs on a BaseActivity are registered, so only those can be removed later by
        // clearExpiredDialog or uinit.
        if (activity instanceof BaseActivity) {
            DialogRecycleMgr.getInstance().add((BaseActivity) activity, dialog);
        }
        dialog.show();
        Map<String, String> tmap = new HashMap<>();
        tmap.put("course_id", crInfo.courseId);
        tmap.put("term_id", crInfo.termId);
        tmap.put("lesson_id", crInfo.lessonId);
        tmap.put("task_id", crInfo.taskId);
        tmap.put("push_type", "1");
        Report.reportExposed("class_start_notice_exposure", tmap, true);
        LogUtils.w(TAG, "show dialog");
        // Written after the dialog is shown; from this moment clearExpiredDialog waits an hour
        // before removing it.
        UserDB.writeGlobalValue(REMINDER_END_TIME_KEY, String.valueOf(KernelUtil.currentTimeMillis()));
    }

    public void init() {
    }

    /**
     * Flat holder for one decoded reminder; all values stay strings except pushType.
     */
    public static class PushCourseReminder {

        /**
         * Encoding name given to UniAttribute before it decodes the push bytes.
         */
        public static final String ENCODING = "UTF-8";
        private static final String LESSON_ID_KEY = "lesson_id";
        private static final String LESSON_KEY = "lesson";
        private static final String TASK_ID_KEY = "task_id";
        private static final String ROOM_ID_KEY = "room_id";
        private static final String CLASS_KEY = "class";
        private static final String START_TIME_KEY = "starttime";
        private static final String END_TIME_KEY = "endtime";
        private static final String TS_KEY = "ts";
        private static final String EXT_KEY = "ext";
        private static final String VID_KEY = "vid";
        private static final String FROM_KEY = "from";
        private static final String PUSH_TYPE_KEY = "pushtype";
        private static final String TICKER_KEY = "ticker";
        private static final String TITLE_KEY = "title";
        private static final String CONTENT_KEY = "content";
        private static final String UIN_KEY = "uin";
        private static final String COURSE_ID_KEY = "course_id";
        private static final String TERM_ID_KEY = "term_id";

        /**
         * Set from the "pushtype" field; parseReminder returns null instead of an object when that
         * field does not parse.
         */
        public int pushType = 0;
        public String title = "";
        public String content = "";
        public String ticker = "";
        public String uin = "";
        public String courseId = "";
        public String termId = "";
        public String lessonId = "";
        public String lesson = "";
        public String taskId = "";
        public String roomId = "";
        public String from = "";

        public String className = "";
        /**
         * Epoch milliseconds as text, compared with KernelUtil.currentTimeMillis and passed to
         * DateUtil.formatTime.
         */
        public String startTime = "";
        public String endTime = "";
        public String ts = "";
        public String ext = "";
        public String vid = "";
    }

}
