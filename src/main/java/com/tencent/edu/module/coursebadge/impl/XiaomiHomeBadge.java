package com.tencent.edu.module.coursebadge.impl;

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
