package com.tencent.edu.module.coursebadge.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.edu.module.coursebadge.Badge;
import com.tencent.edu.module.coursebadge.ShortcutBadgeException;
import com.tencent.edu.module.coursebadge.util.BroadcastHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Badge for the MIUI launchers: the application-message-update broadcast (an empty text clears it).
 */
public class XiaomiHomeBadge implements Badge {

    /** MIUI 6 or later, read from the system property ro.miui.ui.version.name ("V6", "V7", ...). */
    public static boolean isMIUI6() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        if (version == null || !version.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(version.substring(1).replaceAll("[^0-9].*$", "")) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * On MIUI 6 and later the launcher shows the count carried by the notification itself: the
     * count is put on the notification's MIUI extra and the notification is posted with the id.
     * Where the extra is missing the notification is still posted.
     */
    public static void changeMI6Badge(int count, NotificationManager notificationManager, Notification notification, int id) {
        if (notificationManager == null || notification == null) {
            return;
        }
        try {
            Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extraNotification, count);
        } catch (Exception e) {
            // not a MIUI notification
        }
        notificationManager.notify(id, notification);
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        intent.putExtra("android.intent.extra.update_application_component_name",
                componentName.getPackageName() + "/" + componentName.getClassName());
        intent.putExtra("android.intent.extra.update_application_message_text",
                String.valueOf(badgeCount == 0 ? "" : badgeCount));
        if (!BroadcastHelper.canResolveBroadcast(context, intent)) {
            throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
        }
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("com.miui.miuilite", "com.miui.home", "com.miui.miuihome", "com.miui.miuihome2", "com.miui.mihome", "com.miui.mihome2", "com.i.miui.launcher");
    }
}
