/*
 * Static Android helpers for clipboard access, showing and hiding the soft keyboard, process
 * identity, device state queries and forcing the app to exit. Several results are cached in static
 * fields: the CPU ABI string, the process name with its loaded flag, and a pid-to-boolean map for
 * the main-process check. Because of this, only the first call pays for reflection, file reads or
 * system service queries. Clipboard and installed-package reads go through monitor wrapper classes
 * rather than the framework managers directly. App-wide objects such as the current activity and
 * the application come from the runtime singleton.
 */
package com.tencent.edu.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class AndroidUtil {
    private static final String logTag = "AndroidUtil";
    /**
     * Filled lazily by isCPUx86; stays null until that first call.
     */
    private static String cpuAbi;
    public static boolean processNameLoaded = false;
    public static String processName;
    /**
     * Keyed by pid; only filled once a running-process list was obtained, so a null list is not
     * cached and is queried again next time.
     */
    private static HashMap<Integer, Boolean> appProcessCache = new HashMap<Integer, Boolean>();


    /**
     * Reads a system property through reflection on the hidden SystemProperties.get(String,
     * String); any failure only prints the trace and yields defaultValue. The class object passed
     * to invoke is ignored because the method is static.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String property = defaultValue;//默认值
        try {
            Class<?> spClazz = Class.forName("android.os.SystemProperties");
            Method method = spClazz.getMethod("get", new Class[]{String.class, String.class});
            Object args[] = new Object[2];//两个参数通过数组传入即可
            args[0] = propName;
            args[1] = defaultValue;
            property = (String) method.invoke(spClazz, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return property;

    }

    /**
     * Re-sets the current primary clip and then sets null text through the monitor wrapper; errors
     * are logged, not thrown. A missing clipboard service is a no-op.
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        try {
            ClipboardMonitor.setPrimaryClip(clipboard, ClipboardMonitor.getPrimaryClip(clipboard));
            ClipboardMonitor.setText(clipboard, null);
        } catch (Exception e) {
            LogUtils.e(logTag, e.getMessage());
        }
    }

    /**
     * Null or empty content is ignored. The clipboard service is taken from the current activity,
     * so this needs an activity in the foreground.
     */
    public static void clipboard(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) AppRunTime.getInstance().getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Label", content);
        ClipboardMonitor.setPrimaryClip(cm, data);
    }

    /**
     * Steps run in order: finish every tracked activity, stop the application proxy, then try the
     * hidden forceStopPackage by reflection. Reflection failure is only printed, and the final
     * killProcess on our own pid still ends the process.
     */
    public static void exitAppProcress() {
        AppRunTime.getInstance().getAppLife().finishAll();
        AppRunTime.getInstance().getApplicationProxy().onStop();
        ActivityManager mAm = (ActivityManager) AppRunTime.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            Method forceStopPackage = mAm.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(mAm, AppRunTime.getInstance().getApplication().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Unwraps nested ContextWrappers via getBaseContext until an Activity is found; returns null
     * when the chain ends on a context that is neither, e.g. one whose innermost base is not an
     * Activity.
     */
    public static Activity findActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Returns only the first clip item's text; null when there is no clip, no items, a non-text
     * item, empty text, or any exception.
     */
    public static String getClipContent(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return null;
        }
        try {
            if (ClipboardMonitor.hasPrimaryClip(clipboard) && ClipboardMonitor.getPrimaryClip(clipboard) != null
                    && ClipboardMonitor.getPrimaryClip(clipboard).getItemCount() > 0) {
                CharSequence text = ClipboardMonitor.getPrimaryClip(clipboard).getItemAt(0).getText();
                if (text == null) {
                    return null;
                }
                String result = String.valueOf(text);
                if (!TextUtils.isEmpty(result))
                    return result;
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The flag is set before reading, so a failed read is never retried and processName stays null
     * for all later calls.
     */
    public static synchronized String getProcessName() {
        if (!processNameLoaded) {
            processNameLoaded = true;
            try {
                processName = readProcessName();
            } catch (IOException e) {
            }
        }

        return processName;
    }

    /**
     * Returns false when no input method is active; otherwise hides using the view's application
     * window token.
     */
    public static boolean hideInput(View view) {
        if (view == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null || !imm.isActive()) {
            return false;
        }
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        return true;
    }

    /**
     * Scans the whole array from index 0 and returns the first match or -1.
     */
    public static int indexOf(final byte[] bytes, int start, int end, byte target) {
        for(int i = 0; i < bytes.length; i++) {
            if(bytes[i] == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the process whose name equals the fixed package name, ignoring case, counts; other
     * processes of the app, whose names differ, get false.
     */
    public static boolean isAppProcess(Context context) {
        int pid = Process.myPid();
        if (appProcessCache.containsKey(pid)) {
            return appProcessCache.get(pid).booleanValue();
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        if (appProcessList == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo info : appProcessList) {
            if (info != null && info.pid == pid && info.processName.equalsIgnoreCase("com.tencent.edu")) {
                appProcessCache.put(pid, true);
                return true;
            }
        }

        appProcessCache.put(pid, false);
        return false;
    }


    /**
     * Maximum bytes read from /proc/self/cmdline, so longer process names are cut to 64 bytes.
     */
    public final static int bufferSize = 64;

    public static boolean isCPUx86() {
        if (TextUtils.isEmpty(cpuAbi)) {
            // Falls back to "arm" when the property is absent or reflection fails, which makes the
            // check false.
            cpuAbi = getSystemProperty("ro.product.cpu.abi", "arm");
        }
        LogUtils.e(logTag, "cpu abi:" + cpuAbi);
        return cpuAbi.contains("x86");
    }

    /**
     * Lookup goes through the monitor wrapper; an exception from it leaves packageInfo null and is
     * reported as not installed.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            Context context = AppRunTime.getInstance().
                    getApplication().getApplicationContext();
            try {
                packageInfo = InstalledAppListMonitor.getPackageInfo(context.getPackageManager(),packageName,0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            throw e;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * The setting is 1 when rotation is on; a missing setting keeps 0 and gives false.
     */
    public static boolean isScreenAutoRotate(Context context) {
        int autoRotate = 0;
        try {
            autoRotate = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoRotate == 1;
    }

    /**
     * A missing keyguard service counts as unlocked.
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return (keyguardManager != null && keyguardManager
                .inKeyguardRestrictedInputMode());
    }

    /**
     * cmdline holds NUL-separated arguments, so the name ends at the first zero byte. For example,
     * bytes "a.b\0..." give pos 3 and the string "a.b". With no zero byte, or one at index 0, all
     * bytes read are kept.
     */
    public static String readProcessName() throws IOException {
        final byte[] buffer = new byte[bufferSize];
        final FileInputStream is = new FileInputStream("/proc/self/cmdline");
        try {
            int count = is.read(buffer);
            int pos = indexOf(buffer, 0, count, (byte) 0);
            if (pos > 0) {
                count = pos;
            }
            return new String(buffer, 0, count);
        } finally {
            try {
                is.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Unlike the view overload, this returns false when an input method is already active and
     * toggles instead of showing.
     */
    public static boolean showInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null || imm.isActive()) {
            return false;
        }
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        return true;
    }
    /**
     * Uses the decor view's token, so the activity must have a window.
     */
    public static boolean hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null || !imm.isActive()) {
            return false;
        }
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(),
                0);
        return true;
    }
    /**
     * No active check here: it always requests a forced show when the service exists.
     */
    public static boolean showInput(View view) {
        if (view == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        return true;
    }
}
