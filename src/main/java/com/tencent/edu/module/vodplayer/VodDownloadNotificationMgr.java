/*
 * Builds the download service's foreground notification and hands it to
 * IServiceForeground.startForeground under id 7, so each call replaces the previous notification.
 * showDefaultNotification posts a bare notification with a fixed title. showNotification adds a
 * tap intent to the download task screen and a custom RemoteViews layout whose button and suffix
 * text follow the download state. Exceptions from startForeground are logged and not rethrown.
 */
package com.tencent.edu.module.vodplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.tencent.edu.R;
import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edu.module.offlinedownload.DownloadTaskMgrActivity;
import com.tencent.edu.utils.EduLog;

/**
 * Keeps only the context and the foreground callback; no notification state is kept between calls.
 */
public class VodDownloadNotificationMgr {
    private final Context context;
    private final IServiceForeground serviceForeground;

    public VodDownloadNotificationMgr(Context ctx, IServiceForeground service) {
        context = ctx;
        serviceForeground = service;
    }

    /**
     * Posts a minimal auto-cancelling notification with empty text;
     * VodDownloadService.stopServiceSafely calls it on Android O and later just before stopSelf.
     */
    public void showDefaultNotification() {
        Notification.Builder builder = BaseNotificationManager.createBuilder(context).setSmallIcon(
                context.getApplicationInfo().icon).setContentTitle("ExampleEdu").setContentText("").setDefaults(
                8).setVibrate(new long[] {0}).setAutoCancel(true);
        // build() exists from API 16 (JELLY_BEAN); older releases fall back to the deprecated
        // getNotification().
        Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? builder.build() : builder.getNotification();

        try {
            // Id 7 is also used by showNotification, so the two replace each other rather than
            // stacking; the play notification uses 6, so both can show at once.
            serviceForeground.startForeground(7, notification);
            EduLog.i("notification", "show VodDownloadNotification");
        } catch (Exception ex) {
            EduLog.e("VodDownloadNotificationMgr", ex.toString());
        }
    }

    /**
     * downloadState selects the button: DOWNLOAD_STATE_RUNNING gets pause, and any other value
     * gets start. The course fields feed only the tap intent and the text.
     */
    public void showNotification(int downloadState, String courseName, String courseId, String termId, int courseType) {
        PendingIntent pendingIntent = DownloadTaskMgrActivity.getPendingIntent(context, courseId, courseName, termId, courseType);

        // Auto-cancel is off, so tapping opens the task screen without dismissing the ongoing
        // download notification.
        Notification.Builder builder = BaseNotificationManager.createBuilder(context).setSmallIcon(
                context.getApplicationInfo().icon).setContentTitle("ExampleEdu").setContentText("").setAutoCancel(false).setDefaults(
                8).setVibrate(new long[]{0}).setContentIntent(
                pendingIntent);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Uses the app's launcher icon when its resource id is positive, otherwise the bundled
        // edu_app_icon; the cast requires that resource to load as a BitmapDrawable.
        BitmapDrawable coverDrawable = (BitmapDrawable) context.getResources().getDrawable(context.getApplicationInfo().icon > 0 ? context.getApplicationInfo().icon : R.drawable.edu_app_icon);
        // The custom contentView replaces the builder's standard layout; the app name fills the
        // lesson slot and the course name fills the course slot.
        notification.contentView = buildRemoteViews(downloadState, context.getString(R.string.app_name), courseName, coverDrawable.getBitmap());

        try {
            serviceForeground.startForeground(7, notification);
            EduLog.i("notification", "show VodDownloadNotification");
        } catch (Exception ex) {
            EduLog.e("VodDownloadNotificationMgr", ex.toString());
        }
    }

    /**
     * Text sizes are in scaled pixels (15 for the title, 13 for the rest), so they follow the
     * user's font scale; the pre and suffix views get the same colour as the course name.
     */
    private RemoteViews buildRemoteViews(int downloadState, String taskName, String courseName, Bitmap cover) {
        RemoteViews notification = new RemoteViews(context.getPackageName(), R.layout.notification_voddownload_layout);

        notification.setImageViewBitmap(R.id.img_course_cover, cover);
        notification.setTextViewText(R.id.tv_lesson_name, taskName);
        notification.setTextViewText(R.id.tv_course_name, courseName);

        notification.setTextViewTextSize(R.id.tv_lesson_name, TypedValue.COMPLEX_UNIT_SP, 15);
        notification.setTextColor(R.id.tv_lesson_name, context.getResources().getColor(R.color.cl_notification_content_title));

        notification.setTextViewTextSize(R.id.tv_course_name, TypedValue.COMPLEX_UNIT_SP, 13);
        notification.setTextColor(R.id.tv_course_name, context.getResources().getColor(R.color.cl_notification_content));

        notification.setTextViewTextSize(R.id.tv_course_name_pre, TypedValue.COMPLEX_UNIT_SP, 13);
        notification.setTextColor(R.id.tv_course_name_pre, context.getResources().getColor(R.color.cl_notification_content));

        notification.setTextViewTextSize(R.id.tv_course_name_suf, TypedValue.COMPLEX_UNIT_SP, 13);
        notification.setTextColor(R.id.tv_course_name_suf, context.getResources().getColor(R.color.cl_notification_content));

        //build action
        if (downloadState == VodDownloadService.DOWNLOAD_STATE_RUNNING) {
            // Running: the button shows a pause icon and sends ACTION_PAUSE to VodDownloadService,
            // which pauses every task.
            notification.setImageViewResource(R.id.btn_vod_play_or_pause,
                    R.drawable.notification_vod_pause_icon);
            notification.setOnClickPendingIntent(
                    R.id.btn_vod_play_or_pause,
                    VodDownloadService.getPendingIntent(
                            context,
                            VodDownloadService.ACTION_PAUSE
                    )
            );
            // The suffix text is a fixed string that differs between the running and the
            // non-running branch.
            notification.setTextViewText(R.id.tv_course_name_suf, "\u300b\u7f13\u5b58\u4e2d");
        } else {
            // Stopped, paused or any other state: a start icon that sends ACTION_START, which
            // starts every task again.
            notification.setImageViewResource(R.id.btn_vod_play_or_pause,
                    R.drawable.btn_notification_vod_download);
            notification.setOnClickPendingIntent(
                    R.id.btn_vod_play_or_pause,
                    VodDownloadService.getPendingIntent(
                            context,
                            VodDownloadService.ACTION_START
                    )
            );
            notification.setTextViewText(R.id.tv_course_name_suf, "\u300b\u7f13\u5b58\u6682\u505c");
        }

        return notification;
    }
}
