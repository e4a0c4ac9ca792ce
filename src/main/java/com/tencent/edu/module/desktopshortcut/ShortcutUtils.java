/*
 * Adds, removes and detects launcher home-screen shortcuts. On API 26 and above,
 * createDeskTopShortCut asks ShortcutManager to pin a shortcut. Below that, it broadcasts an
 * uninstall intent and then an install intent, each carrying the name, a square icon sized for the
 * launcher, and an intent holding the target URI. hasShortCut finds a launcher content provider by
 * matching its read permission against a fixed list, and builds a favorites content URI from its
 * authority. That URI is cached in static fields for the life of the process and queried for a row
 * whose title matches.
 */
package com.tencent.edu.module.desktopshortcut;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.util.List;

public class ShortcutUtils {
    private static final String TAG = "ShortcutUtils";
    /**
     * The first provider, in installed-package order, whose readPermission equals any entry here
     * is used. The order of this list does not decide between providers.
     */
    public static final String[] LAUNCHER_READ_PERMISSIONS = {
            "com.android.launcher.permission.READ_SETTINGS",
            "com.android.launcher3.permission.READ_SETTINGS",
            "com.google.android.launcher.permission.READ_SETTINGS",
            "com.huawei.android.launcher.permission.READ_SETTINGS",
            "com.bbk.launcher2.permission.READ_SETTINGS",
            "com.huaqin.launcherEx.permission.READ_SETTINGS",
            "com.htc.launcher.permission.READ_SETTINGS",
            "com.htc.launcher.settings",
            "com.huawei.launcher3.permission.READ_SETTINGS"
    };
    /**
     * Stored in the caches when no launcher provider is found, so the package scan runs only once
     * per process.
     */
    public static final String EMPTY = "empty";

    /**
     * Once set, both hold the same favorites content URI string or EMPTY, and neither is ever
     * reset.
     */
    private static String cachedShortcutUri = null;
    private static String cachedAuthority = null;

    public static void createDeskTopShortCut(String shortcutName, Uri uri, Bitmap icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addPinnedShortcut(AppRunTime.getInstance().getCurrentActivity(), shortcutName, uri, icon);
        } else {
            addShortcutLegacy(shortcutName, uri, icon);
        }
    }

    private static void addShortcutLegacy(String shortcutName, Uri uri, Bitmap icon) {
        //尝试去删除已经存在的快捷方式
        deleteShortcut(shortcutName, uri, icon);
        Intent intent = new Intent();
        intent.setData(uri);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        // Scaled to a square of the launcher icon size only when the width differs; the height is
        // not compared. For example, a 100x100 icon with a launcher size of 144 becomes 144x144.
        int shortcutIconSize = getShortcutIconSize(AppRunTime.getInstance().getApplication());
        if (shortcutIconSize != icon.getWidth()) {
            icon = Bitmap.createScaledBitmap(icon, shortcutIconSize, shortcutIconSize, true);
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        //开始意图
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 发送广播
        AppRunTime.getInstance().getCurrentActivity().sendOrderedBroadcast(shortcut, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void addPinnedShortcut(Context ctx, String shortcutName, Uri targetUri, Bitmap icon) {
        ShortcutManager shortcutManager = (ShortcutManager) ctx.getSystemService(Context.SHORTCUT_SERVICE);
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
        shortcutIntent.setData(targetUri);

        // The shortcut id is the name itself, so pinning the same name again uses the same id.
        ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(ctx, shortcutName)
                .setIcon(Icon.createWithBitmap(icon))
                .setShortLabel(shortcutName)
                .setIntent(shortcutIntent)
                .build();
        assert shortcutManager != null;
        // With a null callback, the app is not told whether the user accepted the pin.
        shortcutManager.requestPinShortcut(pinShortcutInfo, null);
    }

    public static void deleteShortcut(String shortcutName, Uri uri, Bitmap icon) {
        Intent intent = new Intent();
        intent.setData(uri);

        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        int shortcutIconSize = getShortcutIconSize(AppRunTime.getInstance().getApplication());
        if (shortcutIconSize != icon.getWidth()) {
            icon = Bitmap.createScaledBitmap(icon, shortcutIconSize, shortcutIconSize, true);
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        //开始意图
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        // 发送删除广播
        AppRunTime.getInstance().getCurrentActivity().sendOrderedBroadcast(shortcut, null);
    }

    /**
     * Returns true only when a launcher provider URI is known and the query returns at least one
     * row. A missing provider, a null cursor or any exception gives false.
     */
    public static boolean hasShortCut(Context context, String[] shortcutTitle) {
        boolean result = false;
        if (!hasAuthority(context)) {
            return result;
        }

        String authority = ShortcutUtils.cachedAuthority;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            String selection = "title=?";

            String title = "";
            if (shortcutTitle != null && shortcutTitle.length >= 1) {
                title += shortcutTitle[0];
            }
            LogUtils.d(TAG, "hasshortcut.url=" + authority + ",title=" + title);
            // The title string built above is only logged. The query's selection args are the
            // shortcutTitle array itself, filling the single placeholder.
            cursor = resolver.query(Uri.parse(authority), null, selection, shortcutTitle, null);
            if (cursor == null) {
                return result;
            }

            result = cursor.moveToFirst();
        } catch (Exception e) {
            LogUtils.d(TAG, "hasShortCut.exception=" + e.toString());
        } finally {
            // The cursor is closed in finally, so it is released even after an exception or an
            // early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static int getShortcutIconSize(Context context) {
        // Returns the larger of the launcher's large icon size and the framework app icon
        // dimension, both in pixels. For example, 192 and 144 give 192. Below Honeycomb the
        // launcher value stays 0.
        int launcherIconSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            launcherIconSize = activityManager.getLauncherLargeIconSize();
        }
        int appIconSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        LogUtils.d(TAG, "launcher icon size = " + launcherIconSize + " , app icon size = " + appIconSize);

        return Math.max(launcherIconSize, appIconSize);
    }

    private static boolean hasAuthority(Context context) {
        // The first call triggers the package scan through getShortcutUri. Later calls reuse the
        // cached string, including EMPTY.
        if (cachedAuthority == null) {
            cachedAuthority = ShortcutUtils.getShortcutUri(context);
        }
        if (cachedAuthority.equals(ShortcutUtils.EMPTY)) {
            LogUtils.d(TAG, "cannot find authority");
            return false;
        }

        return true;
    }

    private static String getShortcutUri(Context context) {
        if (cachedShortcutUri == null) {
            String launcherAuthority = findLauncherAuthority(context, LAUNCHER_READ_PERMISSIONS);
            if (launcherAuthority != null) {
                cachedShortcutUri = "content://" + launcherAuthority + "/favorites?notify=true";
            } else {
                cachedShortcutUri = EMPTY;
            }
        }

        LogUtils.d(TAG, "getShortcutUri.shortcutUri=" + cachedShortcutUri);
        return cachedShortcutUri;
    }

    private static String findLauncherAuthority(Context context, String[] launcherReadPermissions) {
        PackageManager packageManager = context.getPackageManager();

        // GET_PROVIDERS fills pkg.providers for the scan below. Receivers are requested as well
        // but not read here.
        List<PackageInfo> installedPkgs = packageManager.getInstalledPackages(
                PackageManager.GET_PROVIDERS | PackageManager.GET_RECEIVERS);
        if (installedPkgs == null) {
            return null;
        }

        for (PackageInfo pkg : installedPkgs) {
            if (pkg.providers == null) {
                continue;
            }

            ProviderInfo[] providers = pkg.providers;
            for (ProviderInfo item : providers) {
                for (String permission : launcherReadPermissions) {
                    if (permission.equals(item.readPermission)) {
                        // Returns at the first match, scanning package order first, then provider
                        // order within each package.
                        return item.authority;
                    }
                }
            }
        }

        return null;
    }
}
