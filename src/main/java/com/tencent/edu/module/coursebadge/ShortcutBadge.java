/*
 * Sets the app icon badge count by delegating to a launcher-specific Badge chosen once per
 * process. On the first applyCountOrThrow, resolveLauncherBadge finds the app's launch component
 * and the default home app. It then picks the first candidate class whose supported launcher
 * packages include that home package, falling back to a choice by device manufacturer. The chosen
 * Badge and component stay in static fields and are reused by every later call. If resolution
 * fails, nothing is cached and the next call retries. applyCount and removeCount wrap the throwing
 * variants and only log failures.
 */
package com.tencent.edu.module.coursebadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.tencent.edu.module.coursebadge.impl.AdwHomeBadge;
import com.tencent.edu.module.coursebadge.impl.ApexHomeBadge;
import com.tencent.edu.module.coursebadge.impl.AsusHomeBadge;
import com.tencent.edu.module.coursebadge.impl.DefaultBadge;
import com.tencent.edu.module.coursebadge.impl.HuaweiHomeBadge;
import com.tencent.edu.module.coursebadge.impl.LGHomeBadge;
import com.tencent.edu.module.coursebadge.impl.LenovoHomeBadge;
import com.tencent.edu.module.coursebadge.impl.NewHtcHomeBadge;
import com.tencent.edu.module.coursebadge.impl.NovaHomeBadge;
import com.tencent.edu.module.coursebadge.impl.OPPOHomeBadge;
import com.tencent.edu.module.coursebadge.impl.SamsungHomeBadge;
import com.tencent.edu.module.coursebadge.impl.SonyHomeBadge;
import com.tencent.edu.module.coursebadge.impl.VivoHomeBadge;
import com.tencent.edu.module.coursebadge.impl.XiaomiHomeBadge;
import com.tencent.edu.module.coursebadge.impl.ZUKHomeBadge;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.util.LinkedList;
import java.util.List;

public class ShortcutBadge {
    private final static String LOG_TAG = "ShortcutBadger";
    private static final String LENOVO_LAUNCHER_PACKAGE="com.lenovo.launcher";

    private ShortcutBadge() {
    }

    /**
     * Filled lazily by islenovoLanucher from the first context it receives.
     */
    private static PackageManager packageManager;
    /**
     * Order matters: the first class whose getSupportLaunchers contains the home package is used.
     */
    private static final List<Class<? extends Badge>> badgeClasses = new LinkedList<Class<? extends Badge>>();
    /**
     * Only assigned inside resolveLauncherBadge, which runs only while this is null, so once set
     * it is kept for the process.
     */
    private static Badge currentBadge;
    /**
     * Component passed to executeBadge on every update; set during resolution.
     */
    private static ComponentName launcherComponent;

    static {
        badgeClasses.add(AdwHomeBadge.class);
        badgeClasses.add(ApexHomeBadge.class);
        badgeClasses.add(NewHtcHomeBadge.class);
        badgeClasses.add(NovaHomeBadge.class);
        badgeClasses.add(SonyHomeBadge.class);
        badgeClasses.add(XiaomiHomeBadge.class);
        badgeClasses.add(AsusHomeBadge.class);
        badgeClasses.add(HuaweiHomeBadge.class);
        badgeClasses.add(LGHomeBadge.class);
        badgeClasses.add(SamsungHomeBadge.class);
    }



    private static boolean resolveLauncherBadge(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getPackageManager() == null) {
            return false;
        }
        // An app without a launch intent cannot be badged, so resolution fails.
        final Intent localIntent = InstalledAppListMonitor.getLaunchIntentForPackage(context.getPackageManager(), context.getPackageName());
        if (localIntent == null) {
            return false;
        }
        launcherComponent = localIntent.getComponent();
        final Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        final ResolveInfo localResolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // No resolved home activity, or a resolver activity meaning no default home app is chosen,
        // both fail resolution.
        if ((localResolveInfo == null) || (localResolveInfo.activityInfo.name.toLowerCase().contains("resolver"))) {
            return false;
        }
        String vendorPackage = localResolveInfo.activityInfo.packageName;
        // 按当前桌面包名匹配已知的角标实现
        for (Class<? extends Badge> bageClass : badgeClasses) {
            Badge bage = null;
            try {
                // Classes that cannot be created through a no-argument constructor are skipped
                // silently.
                bage = bageClass.newInstance();
            } catch (Exception e) {

            }
            if (bage != null && bage.getSupportLaunchers().contains(vendorPackage)) {
                currentBadge = bage;
                break;
            }
        }
        // Manufacturer fallback runs only when no package matched. Xiaomi is checked first, then a
        // Lenovo launcher version 6.7 or newer, then ZUK, lenovo, OPPO and Vivo. DefaultBadge ends
        // the chain, so from here the method always returns true.
        if (currentBadge == null) {
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                currentBadge = new XiaomiHomeBadge();
            } else if(islenovoLanucher(context, LENOVO_LAUNCHER_PACKAGE)) {
                currentBadge = new LenovoHomeBadge();
            }else if ("ZUK".equalsIgnoreCase(Build.MANUFACTURER)) {
                currentBadge = new ZUKHomeBadge();
            } else if ("lenovo".equalsIgnoreCase(Build.MANUFACTURER)) {
                currentBadge = new LenovoHomeBadge();
            } else if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
                currentBadge = new OPPOHomeBadge();
            } else if ("Vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                currentBadge = new VivoHomeBadge();
            } else {
                currentBadge = new DefaultBadge();
            }
        }

        return true;
    }

    /**
     * 更新角标数
     * @param context 建议使用Application.getContext()
     * @param badgeCount 角标
     */
    public static void applyCount(Context context, int badgeCount) {
        // Both badge and unexpected exceptions are only logged, so callers never see a failure.
        try {
            applyCountOrThrow(context, badgeCount);
        } catch (ShortcutBadgeException e) {
            Log.e(LOG_TAG, "Unable to execute badge", e);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to execute badge", e);
        }
    }

    /**
     * 清除角标
     * @param context 使用Application.getContext()
     */
    public static void removeCount(Context context) {
        applyCount(context, 0);
    }

    /**
     * 更新角标数
     * @param context 使用Application.getContext()
     * @param badgeCount 角标
     * @throws  ShortcutBadgeException 失败异常
     */
    public static void applyCountOrThrow(Context context, int badgeCount) throws ShortcutBadgeException {
        // Resolution is lazy and happens on the first call that finds no cached Badge.
        if (currentBadge == null) {
            if (!resolveLauncherBadge(context)) {
                throw new ShortcutBadgeException("No default launcher available");
            }
        }
        try {
            // Any exception from the implementation is wrapped, so callers only need to catch
            // ShortcutBadgeException.
            currentBadge.executeBadge(context, launcherComponent, badgeCount);
        } catch (Exception e) {
            throw new ShortcutBadgeException("Unable to execute badge", e);
        }
    }

    /**
     * 清除角标，失败时抛出异常
     * @param context 使用Application.getContext()
     * @throws ShortcutBadgeException 失败异常
     */
    public static void removeCountOrThrow(Context context) throws ShortcutBadgeException {
        applyCountOrThrow(context, 0);
    }

    /**
     * 是否支持联想lanucher
     * @param context 建议使用Application.getContext()
     * @param packageName 包名
     * @return 是否支持
     */
    public  static boolean  islenovoLanucher(Context context,String packageName){
        // Below API level 15 this always returns false.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            return false;
        try {
            // The PackageManager of the first context seen is cached and reused for later calls.
            if(packageManager == null)
            packageManager = context.getPackageManager();
            // 获取launcher的版本信息
            PackageInfo packInfo = InstalledAppListMonitor.getPackageInfo(packageManager, packageName, 0);
            String version = packInfo.versionName;
            // Only the first three characters of versionName are parsed: "6.7.2" gives 6.7 and
            // true, "6.5.1" gives false. A missing package, a null or short version name, or a
            // non-numeric prefix throws and returns false.
            if (Float.valueOf(Float.parseFloat(version.substring(0,3))) >= 6.7f){
                return true;
            }else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

}
