/*
 * Shows and removes an ongoing "in class" notification that uses one fixed notification id. The
 * caller's intent is wrapped in a PendingIntent, and the notification is posted only once the
 * permission helper runs the callback. It uses the standard builder fields plus a custom content
 * view with the app icon, the app name and the course name. The clear flag and autoCancel(false)
 * keep it visible until clearNotify cancels it by the same id.
 */
package com.tencent.edu.module.audiovideo.session;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.tencent.edu.R;
import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.common.utils.NotificationPermissionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;

/**
 * 正在上课的通知
 */
public class LivePlayNotificationMgr {
    private static final String TAG = "LivePlayNotification";

    /**
     * Fills the custom layout with the cover bitmap, the app name on the lesson line and the
     * course name. On API 16 and above it also sets text sizes in sp and colors for four text
     * views.
     */
    private static RemoteViews createRemoteViews(Context context, String courseName, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                R.layout.notification_livepaly_layout);

        remoteViews.setImageViewBitmap(R.id.img_course_cover, bitmap);
        remoteViews.setTextViewText(R.id.live_lesson_name, context.getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.live_course_name, courseName);

        // RemoteViews.setTextViewTextSize exists only from API 16, so older devices keep the
        // layout's own sizes and colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            remoteViews.setTextViewTextSize(R.id.live_lesson_name, TypedValue.COMPLEX_UNIT_SP, 15);
            remoteViews.setTextColor(R.id.live_lesson_name, context.getResources().getColor(R.color.cl_notification_content_title));

            remoteViews.setTextViewTextSize(R.id.live_course_name, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteViews.setTextColor(R.id.live_course_name, context.getResources().getColor(R.color.cl_notification_content));

            remoteViews.setTextViewTextSize(R.id.live_course_name_pre, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteViews.setTextColor(R.id.live_course_name_pre, context.getResources().getColor(R.color.cl_notification_content));

            remoteViews.setTextViewTextSize(R.id.live_course_name_suf, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteViews.setTextColor(R.id.live_course_name_suf, context.getResources().getColor(R.color.cl_notification_content));
        }

        return remoteViews;
    }

    private static void postNotification(PendingIntent pendingIntent, String courseName) {
        Context context = AppRunTime.getInstance().getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system service nothing is posted, and only an info line is logged.
        if (manager == null) {
            EduLog.i(TAG, "NotificationManager null");
            return;
        }

        Notification.Builder builder = BaseNotificationManager.createBuilder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(courseName)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent); // set intent

        Notification notification;
        // Notification.Builder.build() was added in API 16; getNotification() is the older
        // equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build(); // only support 4.1
        } else {
            notification = builder.getNotification();
        }

        // set custom view
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(
                context.getApplicationInfo().icon > 0 ? context.getApplicationInfo().icon : R.drawable.edu_app_icon);
        Bitmap bmp = bitmapDrawable.getBitmap();

        // The custom view replaces the builder's standard layout. The fallback above uses the
        // bundled icon when the application icon id is 0.
        notification.contentView = createRemoteViews(context, courseName, bmp);
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // Id 9 must match clearNotify; posting again with it replaces any notification already
        // shown.
        manager.notify(9, notification);
        EduLog.i("notification", "show LivePlayNotification");
    }

    public static void clearNotify() {
        NotificationManager manager = (NotificationManager) AppRunTime.getInstance()
                .getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(9);
    }

    public static void showNotification(Intent baseIntent, String courseName) {

        // A null intent shows nothing, and the permission helper is not consulted.
        if (baseIntent == null) {
            return;
        }

        // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent, so
        // new intent extras take effect. An explicit mutability flag is required on newer Android
        // releases.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppRunTime.getInstance().getApplication(),
                0,
                baseIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationPermissionUtils.INSTANCE.handleNotificationPermission(
                () -> {
                    postNotification(pendingIntent, courseName);
                    return null;
                }
        );
    }
}
