/*
 * Provides notification builders tied to one app channel and registers that channel with the
 * system. On Android 8.0 and later, builders from createBuilder name CHANNEL_ID, so createChannel
 * should run before their notifications are posted.
 */
package com.tencent.edu.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tencent.edu.R;

public class BaseNotificationManager {

    public static final String CHANNEL_ID = "com.tencent.edu.channel_1";

    public static Notification.Builder createBuilder(Context ctx) {
        if (ctx == null) {
            return null;
        }
        // A null context returns null. Below API 26 channels don't exist, so the builder is made
        // without a channel ID.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(ctx, CHANNEL_ID) : new Notification.Builder(ctx);
    }

    public static void createChannel(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        if (ctx == null) {
            return;
        }

        // The channel is named from the app name string resource. Vibration is turned off, and the
        // pattern is set to a single zero entry.
        NotificationChannel channel1 = new NotificationChannel(CHANNEL_ID, ctx.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        channel1.enableVibration(false);//取消震动
        channel1.setVibrationPattern(new long[]{0});
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        if (nm != null) {
            nm.createNotificationChannel(channel1);
        }
    }
}
