/*
 * Builds and posts the foreground notification for course playback. refreshPlayNotification lets
 * through only running or paused states with a non-null course name, and hands the work to the UI
 * thread. showNotification builds a base Notification, loads the app icon as a bitmap, and swaps
 * in a custom RemoteViews layout. It then makes the owning service a foreground service with id 6.
 * The layout's play/pause button holds a PendingIntent back into NotificationService, so taps in
 * the shade return as play or pause events.
 */
package com.tencent.edu.module.course.newtask;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edu.utils.EduLog;

public class FVodPlayNotificationMgr {
    private final IServiceForeground service;
    private final Context context;

    public FVodPlayNotificationMgr(Context context, IServiceForeground service) {
        this.context = context;
        this.service = service;
    }

    /**
     * Fills the custom layout with the cover bitmap, the app name and the course name, and wires
     * the single play/pause button to the opposite of the current state.
     */
    private RemoteViews buildRemoteViews(PlayerState state, String courseName, Bitmap coverBmp) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_vodpaly_layout);
        remoteViews.setImageViewBitmap(R.id.img_course_cover, coverBmp);

        remoteViews.setTextViewText(R.id.tv_lesson_name, context.getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.tv_course_name, courseName);

        // Text size and colour are applied only on API 16 and up, the level where
        // RemoteViews.setTextViewTextSize exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            remoteViews.setTextViewTextSize(R.id.tv_lesson_name, TypedValue.COMPLEX_UNIT_SP, 15);
            remoteViews.setTextColor(R.id.tv_lesson_name, context.getResources().getColor(R.color.cl_notification_content_title));
            remoteViews.setTextViewTextSize(R.id.tv_course_name, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteViews.setTextColor(R.id.tv_course_name, context.getResources().getColor(R.color.cl_notification_content));
            remoteViews.setTextViewTextSize(R.id.tv_course_name_pre, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteViews.setTextColor(R.id.tv_course_name_pre, context.getResources().getColor(R.color.cl_notification_content));
            remoteViews.setTextViewTextSize(R.id.tv_course_name_suf, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteViews.setTextColor(R.id.tv_course_name_suf,context.getResources().getColor(R.color.cl_notification_content));
        }
        // While running, the button shows a pause icon and sends event 3
        // (NotificationService.EVENT_PAUSE). Otherwise it shows a play icon and sends event 2
        // (EVENT_PLAY).
        if (state == PlayerState.State_Running) {
            remoteViews.setImageViewResource(R.id.btn_vod_play_or_pause, R.drawable.notification_vod_pause_icon);
            remoteViews.setOnClickPendingIntent(R.id.btn_vod_play_or_pause, NotificationService.getPendingIntent(context, 3));
        } else {
            remoteViews.setImageViewResource(R.id.btn_vod_play_or_pause, R.drawable.btn_notification_vod_play);
            remoteViews.setOnClickPendingIntent(R.id.btn_vod_play_or_pause, NotificationService.getPendingIntent(context, 2));
        }
        return remoteViews;
    }

    private void postNotification(final PendingIntent intent, final PlayerState state, final String courseName) {
        // Building and posting always happens on the UI thread, whatever thread called refresh;
        // the final parameters are captured for the Runnable.
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                showNotification(intent, state, courseName);
            }
        });
    }

    private void showNotification(PendingIntent intent, final PlayerState state, final String courseName) {
        Notification.Builder builder = BaseNotificationManager.createBuilder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(courseName)
                .setAutoCancel(false)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setVibrate(new long[]{0})
                .setContentIntent(intent);

        Notification notification;
        // Notification.Builder.build() exists from API 16; older devices use the deprecated
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        // An application icon id of 0 or less means no usable icon, so the bundled edu_app_icon is
        // used instead.
        int resourceId = context.getApplicationInfo().icon;
        if (resourceId <= 0) {
            resourceId = R.drawable.edu_app_icon;
        }

        Bitmap bmp = null;
        // The icon resource must decode to a BitmapDrawable, because the result is cast to one
        // below to get the bitmap for the layout.
        Drawable drawable = context.getResources().getDrawable(resourceId);

        //获取BitmapDrawable对象
        BitmapDrawable bmpDraw = (BitmapDrawable) drawable;

        //获取Bitmap对象
        bmp = bmpDraw.getBitmap();

        RemoteViews remoteViews = buildRemoteViews(state, courseName, bmp);
        // Assigning contentView replaces the builder's standard layout with the custom
        // RemoteViews.
        notification.contentView = remoteViews;
        try {
            // Reusing id 6 on every refresh updates the same notification instead of adding
            // another. Any exception here is logged and swallowed.
            service.startForeground(6, notification);
            EduLog.i("notification", "show VodPlayNotification");
        } catch (Exception e) {
            EduLog.e("VodPlayNotificationMgr", e.toString());
        }
    }

    public void refreshPlayNotification(PendingIntent intent, PlayerState state, String courseName) {
       // Without a course name, no notification is built.
       if (courseName == null){
           return;
       }
        // Only Running and Pause post; every other state leaves the current notification as it is.
        switch (state) {
            case State_Running:
            case State_Pause:
                postNotification(intent, state, courseName);
                break;
        }
    }
}
