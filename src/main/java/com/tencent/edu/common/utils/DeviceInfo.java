/*
 * Reads screen, memory, CPU and navigation-bar facts about the device through static helpers.
 * Density and scaled density are read once from the application context's display metrics and kept
 * in static fields, where 0 means not read yet, so later changes such as a new font scale are not
 * picked up. isNavigationBarShow starts from the framework's bar height, applies vendor ROM
 * settings detected through RomUtils, and lets hasNavigationBar's comparison of real and usable
 * screen size decide last.
 */
package com.tencent.edu.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.edu.common.permission.rom.RomUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 *用来获取设备相关的信息
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    private static float density; // 密度
    private static float scaleDensity; // 字体缩放密度

    /**
     * 通过ApplicationContext获取DisplayMetrics对象，描述屏幕的大小和密度等信息。
     *
     * @param context
     * @return
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        // Uses the application context, so the metrics come from the app's resources rather than
        // from a particular activity.
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        if (density > 0) {
            return density;
        } else {
            density = getDisplayMetrics(context).density;
            return density;
        }
    }

    public static float getDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    /**
     * Reports free space inside the heap the VM has currently allocated, not free device memory.
     */
    public static long getFreeMemory() {
        Runtime r = Runtime.getRuntime();
        return r.freeMemory();
    }

    /**
     *判断手机有无虚拟按键栏
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasNavigationBar(Context c) {
        // Returns true when no WindowManager is available. The real size includes system
        // decorations, while getMetrics reports the size left for apps, so for example a real
        // height of 2400 against 2270 usable counts as a bar. getRealMetrics needs API 17, hence
        // the TargetApi.
        Context context = c.getApplicationContext();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return true;
        }

        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realHeight - displayHeight) > 0 || (realWidth - displayWidth) > 0;
    }

    public static long getMaxRunTimeMemory() {
        Runtime r = Runtime.getRuntime();
        return r.maxMemory();
    }

    /**
     * 是否是一个magic window
     */
    public static boolean isMagicWindow(Context context) {
        // Matches on the text form of the Configuration, so it depends on one of these markers
        // appearing in its toString().
        String config = context.getResources().getConfiguration().toString();
        if (config.contains("magic-window") || config.contains("window-magic")) {
            return true;
        } else {
            return false;
        }
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimension by name. It reports the configured bar height even
        // while the bar is hidden, which is why isNavigationBarShow adds further checks, and it
        // returns 0 when the resource does not exist.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static float getScaleDensity(Context context) {
        if (scaleDensity > 0) {
            return scaleDensity;
        } else {
            scaleDensity = getDisplayMetrics(context).scaledDensity;
            return scaleDensity;
        }
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 获取设备支持的CPU架构列表(即ABI列表)
     *
     * @return cpu架构列表字符串，用逗号分隔。形如："arm64-v8a,armeabi-v7a,armeabi"。
     */
    public static String getSupportAbiList() {
        String[] abis;
        // Before API 21 only the primary and secondary ABI fields exist, so the array always has
        // two entries there. Example: {"arm64-v8a","armeabi-v7a"} joins to
        // "arm64-v8a,armeabi-v7a".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[2];
            abis[0] = Build.CPU_ABI;
            abis[1] = Build.CPU_ABI2;
        }

        StringBuilder stringBuilder = new StringBuilder();
        int length = abis.length;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                stringBuilder.append(abis[i]);
                if (i != length - 1) {
                    stringBuilder.append(",");
                }
            }
        }

        return stringBuilder.toString();
    }

    public static long getSystemMemorySize() {
        long mem_total = 0;
        String path = "/proc/meminfo";
        String line;
        String[] array;
        FileReader reader = null;
        BufferedReader br = null;
        try {
            reader = new FileReader(path);
            br = new BufferedReader(reader, 8192);
            // Uses only the first line and its second whitespace-separated token, e.g. "MemTotal:
            // 3875140 kB" gives 3875140, in the unit that line states. A missing file returns 0 at
            // once; a read or number error leaves 0 and still reaches the close below.
            line = br.readLine();
            if (line != null) {
                array = line.split("\\s+");
                if (array.length > 1) {
                    mem_total = Integer.valueOf(array[1]);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return mem_total;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mem_total;
    }

    /**
     *返回虚拟机当前已分配的内存总量
     */
    public static long getTotalMemory() {
        Runtime r = Runtime.getRuntime();
        return r.totalMemory();
    }

    /**
     *判断设备是否支持Arm64-v8a
     */
    public static boolean isCpuARM64() {
        // True whenever the comma-joined list contains this substring, in any position.
        String supportAbiList = getSupportAbiList();
        if (supportAbiList.contains("arm64-v8a")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLargeScreenOPPOPhone(Context context) {
        // Asks PackageManager for a vendor system feature flag and logs the answer on every call.
        boolean isLargeScreen = context.getPackageManager().hasSystemFeature("oplus.feature.largescreen");
        LogUtils.i(TAG, "isLargeScreen:" + isLargeScreen);
        return isLargeScreen;
    }

    /**
     * 是否是PAD设备
     *
     * @param context context
     * @return true PAD设备
     */
    public static boolean isPadDevice(Context context) {
        // Computes the physical diagonal from pixels over dpi on each axis. For example, 1200×1920
        // at 224 dpi gives about 5.36 and 8.57 inches, a diagonal of about 10.1, so it counts as a
        // pad; 1080×2340 at 400 dpi gives about 6.4, so it does not. getMetrics excludes system
        // bars, so the result is slightly below the panel's size.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0d;
    }

    /**
     * 判断手机导航栏是否显示
     */
    public static boolean isNavigationBarShow(Context context) {
        // Checks run in order and the first match wins. No bar height means no bar. Vendor ROMs
        // whose settings hide the bar return false, and one ROM always returns false. Only after
        // all of these does the size comparison in hasNavigationBar decide.
        int height = getNavigationBarHeight(context);
        if (height == 0) {
            return false;
        }
        if (RomUtils.checkIsHuaweiRom() && isNavigationBarMinMode(context)) {
            return false;
        }
        if (RomUtils.checkIsMiuiRom() && isForceFsgNavBar(context)) {
            return false;
        }
        if (RomUtils.checkIsViVoRom() && isNavigationGestureOn(context)) {
            return false;
        }
        if (RomUtils.checkIsKeDaXunFeiRom()) {
            return false;
        }
        return hasNavigationBar(context);
    }

    private static boolean isForceFsgNavBar(Context context) {
        // A missing setting reads as 0, so the bar counts as shown unless the value is nonzero.
        int isForceFsgNavBarEnable = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
        return isForceFsgNavBarEnable != 0;
    }

    /**
     * 是否是VIVO系统导航栏隐藏模式
     */
    private static boolean isNavigationGestureOn(Context context) {
        int isNavigationGestureOn = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        return isNavigationGestureOn != 0;
    }

    /**
     * 华为隐藏导航栏方式： 设置->显示->导航键->隐藏导航栏
     *
     * @param context
     * @return 隐藏导航栏则为true
     */
    private static boolean isNavigationBarMinMode(Context context) {
        // The setting is read from the System table before API 21 and from the Global table after
        // that. A missing value reads as 0, meaning not minimized.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0) == 0) {
                return false;
            }
        } else {
            if (Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) == 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isTabletDevice(Context context) {
        // True for the large and xlarge size buckets, which are the values at or above
        // SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
