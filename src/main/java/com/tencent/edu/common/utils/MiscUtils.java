package com.tencent.edu.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.config.QCloudVodAppIdMgr;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.setting.SettingUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Assorted helpers shared by the whole app: account shortcuts, parsing, toasts, screen orientation
 * and system UI, and a few file and time helpers.
 */
public class MiscUtils {
    private static final String TAG = "MiscUtils";
    private static final String SP_NAME = "misc_utils";
    private static final String KEY_BIND_PHONE = "bind_telephone";
    private static final String KEY_BIND_PHONE_FLAG = "bind_telephone_flag";
    private static final long FAST_CLICK_INTERVAL_MS = 500;
    /**
     * The player screen for downloaded videos (named, so this helper does not load the player).
     */
    private static final String MEDIA_PLAYER_ACTIVITY = "com.tencent.edu.module.vodplayer.FullScreenPlayActivity";
    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * Set together with isTDosMode: the diagnosis log (TDos) is on.
     */
    public static boolean isDiagEnabled = false;
    public static boolean isTDosMode = false;

    private static long lastClickTime = 0;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setTDosMode(boolean tdosMode) {
        isTDosMode = tdosMode;
        isDiagEnabled = tdosMode;
    }

    // ---------------------------------------------------------------- resources and toasts

    private static Context appContext() {
        return AppRunTime.getApplicationContext();
    }

    public static String getString(int resId) {
        return appContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return appContext().getString(resId, args);
    }

    public static String loadWording(int resId) {
        return getString(resId);
    }

    public static void showToast(String text) {
        Tips.showToast(text);
    }

    public static void showToast(int resId) {
        Tips.showToast(resId);
    }

    public static void showShortToast(String text) {
        Tips.showShortToast(text);
    }

    public static void showShortToast(int resId) {
        Tips.showShortToast(resId);
    }

    // ---------------------------------------------------------------- account

    private static AccountMgr.AccountData accountData() {
        return AccountMgr.getInstance().getCurrentAccountData();
    }

    /**
     * The signed-in asset account id, or "" when nobody is signed in.
     */
    public static String getSelfUin() {
        AccountMgr.AccountData data = accountData();
        if (data == null || data.getAssetAccountId() == null) {
            return "";
        }
        return data.getAssetAccountId();
    }

    public static long getSelfUinLong() {
        return parseLong(getSelfUin(), 0L);
    }

    public static boolean isSelfUin(long uin) {
        return uin != 0 && uin == getSelfUinLong();
    }

    public static boolean isSelfUin(String uin) {
        return !TextUtils.isEmpty(uin) && uin.equals(getSelfUin());
    }

    /**
     * Lower-case hex MD5 of the own uin, as the live room lists identify users.
     */
    public static String getSelf32Md5Uin() {
        return StringUtil.get32MD5(getSelfUin());
    }

    public static String getSelfNickName() {
        AccountMgr.AccountData data = accountData();
        return data == null ? "" : data.getNickName();
    }

    public static String getSelfHeadUrl() {
        AccountMgr.AccountData data = accountData();
        return data == null || data.getFaceUrl() == null ? "" : data.getFaceUrl();
    }

    public static String getHeadPicUrl() {
        return getSelfHeadUrl();
    }

    /**
     * QQ head picture of a QQ number (size 100).
     */
    public static String getQQFaceUrl(String uin) {
        return "https://q.qlogo.cn/g?b=qq&nk=" + uin + "&s=100";
    }

    public static String getIdentity() {
        AccountMgr.AccountData data = accountData();
        return data == null || data.getRoleType() == null ? "" : data.getRoleType();
    }

    public static boolean isUserLoginStatusValid() {
        return !TextUtils.isEmpty(getSelfUin()) && !TextUtils.isEmpty(KernelUtil.getA2Key());
    }

    /**
     * The hash of the login key that web APIs take as "bkn" against request forgery.
     */
    public static long getBkn() {
        String key = KernelUtil.getA2Key();
        long hash = 5381;
        if (key != null) {
            for (int i = 0; i < key.length(); i++) {
                hash += (hash << 5) + key.charAt(i);
            }
        }
        return hash & 0x7fffffff;
    }

    public static void saveBindTelephone(String mobile) {
        SharedPrefsUtil.getSharedPreferences(SP_NAME).edit()
                .putString(KEY_BIND_PHONE + "_" + getSelfUin(), mobile).apply();
    }

    public static String getBindTelephone() {
        return SharedPrefsUtil.getString(SP_NAME, KEY_BIND_PHONE + "_" + getSelfUin(), "");
    }

    public static void saveBindTelephoneFlag(boolean bound) {
        SharedPrefsUtil.putBoolean(SP_NAME, KEY_BIND_PHONE_FLAG + "_" + getSelfUin(), bound);
    }

    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- parsing and strings

    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Turns "http://" into "https://"; other strings are returned as they are.
     */
    public static String convertHttp(String url) {
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    public static String getFormattedMD5(byte[] bytes) {
        return StringUtil.getFormattedMD5(bytes);
    }

    public static String getFileSizeString(long size) {
        return StringUtil.getFileSizeString(size);
    }

    /**
     * 1 gives "一", 12 gives "十二", 20 gives "二十".
     */
    public static String NumberToChineseNumber(int number) {
        return StringUtil.NumberToChineseNumber(number);
    }

    public static String GetChapterString(int chapter) {
        return "第" + StringUtil.NumberToChineseNumber(chapter) + "章";
    }

    public static String EnterRoomError(long roomId) {
        return "进入课堂失败，请稍后重试(" + roomId + ")";
    }

    /**
     * Colours every occurrence of key inside text.
     */
    public static void setHighlightTextToTextView(TextView textView, String text, String key, int color) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int from = 0;
        int index;
        while ((index = text.indexOf(key, from)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + key.length();
        }
        textView.setText(spannable);
    }

    // ---------------------------------------------------------------- time

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String StringOfTime(long second) {
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        long sec = second % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, sec);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, sec);
    }

    /**
     * Seconds since the epoch as "MM月dd日 HH:mm".
     */
    public static String getTimeString(long timeSeconds) {
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(new Date(timeSeconds * 1000));
    }

    /**
     * The time span of a term for pickers: "begin-end", or "随到随学，end截止" for a term without a
     * begin time. Dates in the current year show month and day, other years year and month.
     */
    public static String getTermTimeString(com.tencent.edu.module.course.common.data.CourseInfo.TermInfo termInfo) {
        if (termInfo == null) {
            return "";
        }
        long begin = termInfo.mTermBeginTimeMS;
        long end = termInfo.mTermEndTimeMS;
        if (begin == 0) {
            return formatTermTime(begin) + "，" + formatTermTime(end) + "截止";
        }
        return formatTermTime(begin) + "-" + formatTermTime(end);
    }

    private static String formatTermTime(long timeMillis) {
        if (timeMillis == 0) {
            return "随到随学";
        }
        if (DateUtil.isSameYear(timeMillis)) {
            return DateUtil.formatTime(timeMillis, getString(com.tencent.edu.R.string.time_format_day));
        }
        return DateUtil.formatTime(timeMillis, "yyyy年MM月");
    }

    public static boolean isSameDayWithToday(long timeMillis) {
        return DateUtil.isSameDayWithToday(timeMillis);
    }

    /**
     * Dates as yyyyMMdd strings; the range includes both ends.
     */
    public static boolean isInTimeRange(String startDate, String endDate, String date) {
        long value = parseLong(date, -1);
        if (value < 0) {
            return false;
        }
        return value >= parseLong(startDate, 0) && value <= parseLong(endDate, Long.MAX_VALUE);
    }

    /**
     * The term end time is in milliseconds; 0 means no end.
     */
    public static boolean isTermTimeExpired(long termEndTimeMs) {
        return termEndTimeMs > 0 && termEndTimeMs < KernelUtil.currentTimeMillis();
    }

    public static void showTermExpiredTips(Context context) {
        Tips.showToast("课程已过期");
    }

    public static void setTimeOut(Runnable runnable, long timeoutMs) {
        mainHandler.postDelayed(runnable, timeoutMs);
    }

    /**
     * True when the last call was less than half a second ago.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        if (interval >= 0 && interval < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ---------------------------------------------------------------- device and system

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    public static long getSystemMemorySize() {
        return DeviceInfo.getSystemMemorySize();
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            appContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkIsInstallQQ() {
        return isPackageInstalled("com.tencent.mobileqq") || isPackageInstalled("com.tencent.tim");
    }

    public static boolean checkIsInstallWX() {
        return isPackageInstalled("com.tencent.mm");
    }

    public static void clearCookie() {
        try {
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Throwable e) {
            LogUtils.e(TAG, "clearCookie failed: " + e.getMessage());
        }
    }

    /**
     * Makes sure the video cloud app id is the configured one (the debug video environment sets
     * its own id and is left alone).
     */
    public static void ensureQCloudAppId() {
        if (SharedPrefsUtil.getSharedPreferences("debug").getBoolean("debug_video", false)) {
            return;
        }
        int appId = QCloudVodAppIdMgr.getInstance().getRealCloudVodAppId();
        if (appId != 0 && QCloudVodAuthInfo.getQCloudAppId() != appId) {
            QCloudVodAuthInfo.setQCloudAppId(appId);
        }
    }

    // ---------------------------------------------------------------- activities and screen

    public static boolean isActivityValid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    public static boolean isCurrentLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenLandScape(Context context) {
        return isCurrentLandscape(context);
    }

    public static void requestOrientation(boolean landscape, Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Pads stay free to rotate; phones are held in portrait.
     */
    public static void setFixedOrientation(Activity activity) {
        if (DeviceInfo.isPadDevice(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Turns to landscape (full screen, system bars hidden) or back to portrait.
     */
    public static void switchOrientation(boolean landscape, Activity activity, boolean keepNavigation) {
        requestOrientation(landscape, activity);
        showOrHideSystemUI(landscape, activity, keepNavigation);
    }

    public static void showOrHideSystemUI(boolean fullScreen, Activity activity, boolean keepNavigation) {
        showOrHideSystemUI(fullScreen, activity, keepNavigation, !fullScreen);
    }

    public static void showOrHideSystemUI(boolean fullScreen, Activity activity, boolean keepNavigation, boolean isPortrait) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (keepNavigation) {
                showNavigationOnly(decorView);
            } else {
                hideSystemUI(decorView);
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static void hideSystemUI(View decorView) {
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Full screen content with the navigation bar left visible.
     */
    public static void showNavigationOnly(View decorView) {
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** A null colour clears the bar to transparent (the login views do so while a dialog shows). */
    public static void setNavigationBarColor(Activity activity, Integer colorResId) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(colorResId == null ? 0 : activity.getResources().getColor(colorResId));
        }
    }

    /**
     * Black navigation bar with light buttons.
     */
    public static void setNavigationBlackBtn(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(0xff000000);
        }
    }

    /**
     * Applies the in-app brightness setting; -1 leaves the system brightness.
     */
    public static void setScreenBrightness(Activity activity) {
        if (activity == null) {
            return;
        }
        float brightness = SettingUtil.getScreenBrightness();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness;
        activity.getWindow().setAttributes(lp);
    }

    public static void setActionBarVisible(Context context, boolean visible) {
        if (context instanceof AbstractCompatActivity) {
            ((AbstractCompatActivity) context).setActionBarVisible(visible);
        } else if (context instanceof com.tencent.edu.commonview.activity.CommonActionBarActivity) {
            ((com.tencent.edu.commonview.activity.CommonActionBarActivity) context).setActionBarVisible(visible);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------------------------------------------------------------- opening things

    public static void openLocalFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Context context = appContext();
        String name = file.getName();
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProviderUtil.getUriFromFile(context, file), mime == null ? "*/*" : mime);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Tips.showToast("没有可以打开此文件的应用");
        }
    }

    public static void OpenLocalFile(File file) {
        openLocalFile(file);
    }

    public static void openVideoWithTXPlayer(MediaInfoPacket packet, Context context) {
        if (packet == null || context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, MEDIA_PLAYER_ACTIVITY);
        intent.putExtra("media_info_packet", packet);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void openUri(String uri, Activity activity) {
        Context context = activity != null ? activity : appContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Tips.showToast("请先安装QQ");
        }
    }

    public static void openQQChat(String uin, Activity activity) {
        openUri("mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1", activity);
    }

    public static void openQQGroupCard(String groupUin, Activity activity) {
        openUri("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=" + groupUin, activity);
    }

    public static void addQunTip(Context context, String groupUin) {
        openUri("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=" + groupUin,
                context instanceof Activity ? (Activity) context : null);
    }

    // ---------------------------------------------------------------- data

    /**
     * Gunzips data; data that is not gzip, or fails to inflate, is returned unchanged.
     */
    public static byte[] unzip(byte[] data) {
        if (data == null || data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return data;
        }
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            LogUtils.e(TAG, "unzip failed: " + e.getMessage());
            return data;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
