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
 * Badge for the Lenovo launcher: the badge provider's setAppBadgeCount call with the component.
 */
public class LenovoHomeBadge implements Badge {

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Bundle extras = new Bundle();
        extras.putInt("app_badge_count", badgeCount);
        extras.putString("app_badge_component_name", componentName.flattenToString());
        try {
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);
        } catch (Exception e) {
            throw new ShortcutBadgeException("unable to set badge through content://com.android.badge/badge", e);
        }
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("com.lenovo.launcher");
    }
}
