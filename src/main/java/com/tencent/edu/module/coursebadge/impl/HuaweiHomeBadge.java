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
 * Badge for the Huawei launcher: its badge provider's change_badge call.
 */
public class HuaweiHomeBadge implements Badge {

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Bundle extras = new Bundle();
        extras.putString("package", componentName.getPackageName());
        extras.putString("class", componentName.getClassName());
        extras.putInt("badgenumber", badgeCount);
        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extras);
        } catch (Exception e) {
            throw new ShortcutBadgeException("unable to set badge through content://com.huawei.android.launcher.settings/badge/", e);
        }
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("com.huawei.android.launcher");
    }
}
