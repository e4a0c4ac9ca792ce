/*
 * Posts the app's notifications through the system NotificationManager and can remove them again
 * after a delay. Both display methods do their work inside the callback given to
 * NotificationPermissionUtils.handleNotificationPermission and build the notification the same
 * way. They share the static expireTimes map with a delayed UI-thread check that cancels an id
 * once its recorded expiry has passed. showNotificationWithBadge also raises the unread count kept
 * by MineNumDataMgr by one and pushes it to the launcher badge, while notify leaves that count
 * alone.
 */
package com.tencent.edu.module.push.pushcontroller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.common.utils.NotificationPermissionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.coursebadge.ShortcutBadge;
import com.tencent.edu.module.coursebadge.impl.XiaomiHomeBadge;
import com.tencent.edu.module.homepage.newhome.mine.MineNumDataMgr;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示通知栏提示用户
 */
public class AndroidNotificationUtil {
    private static final String TAG = "AndroidNotificationUtil";
    /**
     * Holds the latest expiry instant for each notification id, measured in
     * KernelUtil.currentTimeMillis() terms. Showing an id again overwrites its entry, so a delayed
     * check left over from an earlier showing compares against the newer expiry and leaves the
     * re-shown notification in place.
     */
    private static Map<Integer, Long> expireTimes = new HashMap<>();

    /**
     * 清空所有的通知
     */
    public static void clearAllNotify() {
        NotificationManager notificationManager = (NotificationManager) AppRunTime.getInstance().getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * 清预定 ID 的 Notification
     *
     * @param id 通知的 ID
     */
    public static void clearNotify(int id) {
        NotificationManager notificationManager = (NotificationManager) AppRunTime.getInstance().getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * 显示 notification，并更新角标
     *
     * @param id          通知的 ID
     * @param isMiui6     是否为 MIUI6，是则通过小米角标接口显示
     * @param title       标题
     * @param content     内容
     * @param intent      被触发的 intent
     * @param when        时间，这是通知下拉菜单中显示的时间
     * @param expiredTime 截止时间，为 0 永久生效，如果不为 0，过时间后会自动清掉这个通知消息
     */
    static void showNotificationWithBadge(final int id, final boolean isMiui6, final String title, final String content, final PendingIntent intent, final long when, final long expiredTime) {
        // The body runs as the callback of handleNotificationPermission, so that helper decides
        // whether and when the notification appears, not the caller.
        NotificationPermissionUtils.INSTANCE.handleNotificationPermission(() -> {

            final Context context = AppRunTime.getInstance().getApplication();
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder = BaseNotificationManager.createBuilder(context);

            // The large icon is the app's launcher icon, or edu_app_icon when the application info
            // has icon id 0. The drawable is cast to BitmapDrawable to get its bitmap.
            Drawable drawableIcon = context.getResources().getDrawable(
                    context.getApplicationInfo().icon > 0 ? context.getApplicationInfo().icon : R.drawable.edu_app_icon);
            Bitmap bitmap = ((BitmapDrawable) drawableIcon).getBitmap();

            builder.setAutoCancel(true).setContentTitle(title).setContentText(content)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setLargeIcon(bitmap)
                    .setContentIntent(intent)
                    .setWhen(when);
            Notification notification = null;
            // Notification.Builder.build() exists from API 16 (JELLY_BEAN) on; older releases only
            // have getNotification().
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
            // Each call adds one to the stored unread count. For example, with 2 unread the badge
            // shows 3 and 3 is saved back, so the next call starts from 3.
            int num = MineNumDataMgr.getUnReadMsgNum();

            // On MIUI 6 the notification and the count are handed to XiaomiHomeBadge instead of
            // being posted here under id. Elsewhere the notification is posted under id and the
            // count goes to ShortcutBadge.
            if (isMiui6) {
                XiaomiHomeBadge.changeMI6Badge(num + 1, notificationManager, notification, 3);
            } else {
                notificationManager.notify(id, notification);
                ShortcutBadge.applyCount(context, num + 1);
            }

            MineNumDataMgr.saveUnReadMsgNum(num+1);

            // A zero or negative expiredTime skips the expiry check, so the notification stays
            // until it is tapped (auto-cancel) or cleared.
            if (expiredTime > 0) {
                // 记录过期时刻（提前 1 秒）
                expireTimes.put(id, KernelUtil.currentTimeMillis() + expiredTime - 1000);
                // The check fires expiredTime ms later, and because the recorded expiry is 1000 ms
                // early, a check that runs on time sees a positive difference. Example: shown at T
                // with 60000 stores T+59000, and at T+60000 the difference is 1000, so the id is
                // cancelled. If the id was re-shown at T+30000, the entry becomes T+89000, the
                // difference is -29000, and nothing is cancelled.
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Long expiredTM = expireTimes.get(id);
                        if ((KernelUtil.currentTimeMillis() - expiredTM) > 0) {
                            notificationManager.cancel(id);
                        }
                    }
                }, expiredTime);
            }
            EduLog.i("notification", "show AndroidNotification");
            return null;
    });
    }
    /**
     * 显示 notification
     *
     * @param id          通知的 ID
     * @param title       标题
     * @param content     内容
     * @param intent      被触发的 intent
     * @param when        时间，这是通知下拉菜单中显示的时间
     * @param expiredTime 截止时间，为 0 永久生效，如果不为 0，过时间后会自动清掉这个通知消息
     */
    public static void notify(final int id, final String title, final String content, final PendingIntent intent, final long when, final long expiredTime) {
        // Uses the same build and expiry steps as showNotificationWithBadge, but always posts
        // under id and leaves the unread count and launcher badge unchanged.
        NotificationPermissionUtils.INSTANCE.handleNotificationPermission(() -> {

                final Context context = AppRunTime.getInstance().getApplication();
                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification.Builder builder = BaseNotificationManager.createBuilder(context);

                Drawable drawableIcon = context.getResources().getDrawable(
                        context.getApplicationInfo().icon > 0 ? context.getApplicationInfo().icon : R.drawable.edu_app_icon);
                Bitmap bitmap = ((BitmapDrawable) drawableIcon).getBitmap();

                builder.setAutoCancel(true).setContentTitle(title).setContentText(content)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(bitmap)
                        .setContentIntent(intent)
                        .setWhen(when);

                // Posting under an id that is already shown replaces that notification instead of
                // adding a second one.
                notificationManager.notify(id, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN ? builder.build() : builder.getNotification());

                if (expiredTime > 0) {
                    // 记录过期时刻（提前 1 秒）
                    expireTimes.put(id, KernelUtil.currentTimeMillis() + expiredTime - 1000);
                    // Uses the same delayed check and the same expireTimes map, so an id re-shown
                    // by either method follows the newest expiry.
                    ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Long expiredTM = expireTimes.get(id);
                            if ((KernelUtil.currentTimeMillis() - expiredTM) > 0) {
                                notificationManager.cancel(id);
                            }
                        }
                    }, expiredTime);
                }
                EduLog.i("notification", "show AndroidNotification");
                return null;
        });
    }
}
