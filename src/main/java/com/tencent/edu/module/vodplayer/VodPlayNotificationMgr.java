/*
 * Builds and posts VodPlayService's playback notification under foreground id 6.
 * refreshPlayNotification lets through only running and paused states and posts showNotification
 * to the UI thread. loadCoverImage instead goes through the image loader and CoverImageListener,
 * which call showNotification when the load ends. The notification's custom layout has one button
 * that pauses or resumes playback through VodPlayService pending intents.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edu.utils.EduLog;

public class VodPlayNotificationMgr {
    private final Context context;
    private final IServiceForeground serviceForeground;

    public VodPlayNotificationMgr(Context context, IServiceForeground service) {
        this.context = context;
        serviceForeground = service;
    }

    public void refreshPlayNotification(PendingIntent taskIntent, PlayerState newState, MediaInfoPacket newInfo) {
        // Nothing is shown without media info, since the title and the texts come from it.
        if (newInfo == null) return;

        // Any other state leaves the current notification unchanged.
        switch (newState) {
            case State_Running:
            case State_Pause:
                loadAndShowNotification(taskIntent, newState, newInfo);
                break;
            default:
                break;
        }
    }

    public void loadAndShowNotification(PendingIntent taskIntent, PlayerState newState, MediaInfoPacket newInfo) {
        // Posting keeps the notification work on the UI thread whichever thread reports the
        // change; no cover is loaded on this path, so the bitmap argument is null.
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                showNotification(taskIntent, newState, newInfo, null);
            }
        });
    }

    public void loadCoverImage(PendingIntent taskIntent, PlayerState newState, MediaInfoPacket newInfo,
            DisplayImageOptions options) {
        // Loading is asynchronous. The listener posts showNotification to the UI thread with the
        // bitmap on success or null on failure, and posts nothing on cancel.
        ImageLoaderProxy.loadImage(newInfo.coverUrl, options, new CoverImageListener(this, taskIntent, newState, newInfo));
    }

    /**
     * Package-private so the CoverImageListener tasks can call it. The builder's title and text
     * come from the packet's task and course names, and the custom contentView set below replaces
     * the standard layout.
     */
    void showNotification(PendingIntent taskIntent, PlayerState newState, MediaInfoPacket newInfo, Bitmap coverBitmap) {
        Notification.Builder builder = BaseNotificationManager.createBuilder(context).setSmallIcon(
                context.getApplicationInfo().icon).setContentTitle(newInfo.taskName).setContentText(
                newInfo.courseName).setAutoCancel(false).setDefaults(
                8).setVibrate(new long[] {0}).setContentIntent(
                taskIntent);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Uses the launcher icon when its id is positive, otherwise edu_app_icon; the cast needs
        // that resource to load as a BitmapDrawable.
        BitmapDrawable coverDrawable = (BitmapDrawable) context.getResources().getDrawable(context.getApplicationInfo().icon > 0 ? context.getApplicationInfo().icon : R.drawable.edu_app_icon);
        notification.contentView = buildRemoteViews(newState, newInfo, coverDrawable.getBitmap());

        try {
            // Id 6 differs from the download notification's 7, so both can show; a repeat call
            // replaces this notification in place.
            serviceForeground.startForeground(6, notification);
            EduLog.i("notification", "show VodPlayNotification");
        } catch (Exception ex) {
            EduLog.e("VodPlayNotificationMgr", ex.toString());
        }
    }

    /**
     * The lesson slot always shows the app name and the course slot shows the packet's course
     * name.
     */
    private RemoteViews buildRemoteViews(PlayerState newState, MediaInfoPacket newInfo, Bitmap coverBitmap) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_vodpaly_layout);

        remoteViews.setImageViewBitmap(R.id.img_course_cover, coverBitmap);
        remoteViews.setTextViewText(R.id.tv_lesson_name, context.getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.tv_course_name, newInfo.courseName);

        // setTextViewTextSize needs API 16, so older releases keep the layout's own sizes and
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            remoteViews.setTextViewTextSize(R.id.tv_lesson_name, TypedValue.COMPLEX_UNIT_SP, 15);
            remoteViews.setTextColor(R.id.tv_lesson_name, context.getResources().getColor(R.color.cl_notification_content_title));

            remoteViews.setTextViewTextSize(R.id.tv_course_name, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteViews.setTextColor(R.id.tv_course_name, context.getResources().getColor(R.color.cl_notification_content));

            remoteViews.setTextViewTextSize(R.id.tv_course_name_pre, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteViews.setTextColor(R.id.tv_course_name_pre, context.getResources().getColor(R.color.cl_notification_content));

            remoteViews.setTextViewTextSize(R.id.tv_course_name_suf, TypedValue.COMPLEX_UNIT_SP, 13);
            remoteViews.setTextColor(R.id.tv_course_name_suf, context.getResources().getColor(R.color.cl_notification_content));
        }

        // Running shows a pause icon that sends EVENT_PAUSE; any other state shows a play icon
        // that sends EVENT_RESUME.
        if (newState == PlayerState.State_Running) {
            remoteViews.setImageViewResource(R.id.btn_vod_play_or_pause, R.drawable.notification_vod_pause_icon);
            remoteViews.setOnClickPendingIntent(
                    R.id.btn_vod_play_or_pause,
                    VodPlayService.getPendingIntent(
                            context,
                            VodPlayService.EVENT_PAUSE
                    )
            );
        } else {
            remoteViews.setImageViewResource(R.id.btn_vod_play_or_pause, R.drawable.btn_notification_vod_play);
            remoteViews.setOnClickPendingIntent(
                    R.id.btn_vod_play_or_pause,
                    VodPlayService.getPendingIntent(context, VodPlayService.EVENT_RESUME)
            );
        }

        return remoteViews;
    }

}
