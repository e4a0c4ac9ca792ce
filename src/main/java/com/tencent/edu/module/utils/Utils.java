/*
 * Stateless helpers shared across the app: dp, sp and pixel conversions based on display density,
 * case-insensitive highlighting of a substring in a TextView, human-readable file sizes, a host
 * check for ke.qq.com URLs, random alphanumeric strings and number parsing with fallbacks. The
 * overloads without a Resources argument read density from the application context held by
 * AppRunTime, so that runtime must be set up before they are called. The remaining helpers pass
 * straight through to CommonWebPluginList, MiscUtils and KernelUtil.
 */
package com.tencent.edu.module.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.webapi.JSPlugin.CommonWebPluginList;
import com.tencent.edu.webview.plugin.PluginInfo;

import java.util.Random;

/**
 * Utility class for the application.
 */
public final class Utils {
    /**
     * The 62 characters getRandomString draws from; within this class the builder is only read, by
     * length and charAt.
     */
    private static final StringBuilder ALPHABET =
            new StringBuilder("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    /**
     * dp 2 px
     * @param dp dp
     * @return px
     */
    public static final int dp2px(float dp,Resources resources) {
        float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive input: 10dp at density
        // 2.75 is 27.5 + 0.5, cast to 28px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px 2 dp
     * @param px px
     * @return dp
     */
    public static int px2dp(float px,Resources resources) {
        float scale = resources.getDisplayMetrics().density;
        // Same rounding in the other direction: 28px at density 2.75 is 10.18 + 0.5, cast to 10dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * dp 2 px
     * @param dp dp
     * @return px
     */
    public static final int dp2px(float dp) {
        float scale = AppRunTime.getInstance().getApplication().getApplicationContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px 2 dp
     * @param px px
     * @return dp
     */
    public static int px2dp(float px) {
        float scale = AppRunTime.getInstance().getApplication().getApplicationContext().getResources()
                .getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * px 2 sp
     * @param px px
     * @return sp
     */
    public static int px2sp(float px) {
        // scaledDensity includes the user's font size setting, so sp results follow the system
        // text scale, unlike the dp helpers.
        float dp = AppRunTime.getInstance().getApplication().getApplicationContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (px / dp + 0.5f);
    }

    /**
     * sp 2 px
     * @param sp sp
     * @return px
     */
    public static int sp2px(float sp) {

        float dp = AppRunTime.getInstance().getApplication().getApplicationContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (dp * sp + 0.5f);
    }

    public static int getDpValue(int dp, Resources res) {
        DisplayMetrics d = res.getDisplayMetrics();
        // There is no rounding here: the float from applyDimension is truncated by the cast, so
        // 10dp at density 2.75 gives 27, where dp2px gives 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,d);
    }

    public static void setHighlightTextToTextView(TextView view, String origin, String subString, int color) {
        if (view == null || origin == null) {
            return;
        }
        // A null or empty substring just shows the plain text with no spans.
        if (subString == null || subString.isEmpty()) {
            view.setText(origin);
            return;
        }
        // Matching runs on lower-cased copies while the spans go on the original text, so "JA"
        // marks both "Ja" and "ja" in "Java java", at 0–2 and 5–7.
        String originLower = origin.toLowerCase();
        String subStringLower = subString.toLowerCase();
        SpannableString ss = new SpannableString(origin);
        int index = originLower.indexOf(subStringLower);
        while (index != -1) {
            int last = index + subStringLower.length();
            if (last == index) {
                break;
            }
            ss.setSpan(new ForegroundColorSpan(color), index, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after the current match, so matches never overlap: "aa" in
            // "aaa" marks only 0–2.
            index = originLower.indexOf(subStringLower, index + subStringLower.length());
        }
        view.setText(ss);
    }

    /**
     * 将文件大小转化为 String
     * 大于 1M 转换成 M，大于 1K 转换成 K，保留一位小数
     * 其余以 B 表示
     * @param size 文件大小
     * @return String
     */
    @SuppressLint("DefaultLocale")
    public static String size2String(final int size) {
        float mbFactor = 1024 * 1024f;
        float kbFactor = 1024f;

        String sizeStr = "1B";
        // The comparisons are strict, so exactly 1024 prints "1024B", 1048576 prints "1024.0K" and
        // 1536 gives "1.5K". The decimal separator follows the default locale.
        if (size > mbFactor) {
            sizeStr = String.format("%.1f", size / mbFactor) + "M";
        } else if (size > kbFactor) {
            sizeStr = String.format("%.1f", size / kbFactor) + "K";
        } else {
            sizeStr = String.format("%d", size) + "B";
        }
        return sizeStr;
    }

    public static PluginInfo[] getWebCommonWebPluginList() {

        // Hands out the static array itself, so a change a caller makes to it is seen by every
        // other caller.
        return CommonWebPluginList.pluginInfos;
    }

    public static String getQQFaceUrl(String qqNum) {
        String template = MiscUtils.getString(R.string.account_center_face_url_template);
        //qq头像地址
        return String.format(template, qqNum);
    }

    /**
     * The cookie that carries the login state to web pages: the kernel builds it from the server
     * token, or from the account's tickets.
     */
    public static String genGeneralCookie() {
        return KernelUtil.genGeneralCookie();
    }

    public static boolean isSafeUnparcelBundle(Intent intent) {
        boolean isSafe = false;
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // size() makes the Bundle unpack its parcelled extras, so a malformed or
                // unreadable parcel throws here. Any exception, including one from a null intent,
                // gives false.
                bundle.size();
            }
            isSafe = true;
        } catch (Exception e) {
            isSafe = false;
        }
        return isSafe;
    }

    public static boolean isUrlDomainNameKeQQCom(String url) {

        if (url == null) {
            return false;
        }
        String kUrl = url.toLowerCase();
        if (kUrl.startsWith("http://")) {
            kUrl = kUrl.substring("http://".length());
        }
        if (kUrl.startsWith("https://")) {
            kUrl = kUrl.substring("https://".length());
        }
        // Drop any user-info so that only the host part is checked.
        String authority = kUrl.split("[/?#\\\\]", 2)[0];
        int atIdx = authority.lastIndexOf('@');
        if (atIdx >= 0) {
            kUrl = kUrl.substring(atIdx + 1);
        }
        if (kUrl.startsWith("www.")) {
            kUrl = kUrl.substring("www.".length());
        }

        int idx = 0;

        // The host is the leading run of lowercase letters, digits, '.', '_' and '-'. A port colon
        // or a path stops it, which gives "m.ke.qq.com" in the example above.
        while (idx < kUrl.length()) {
            final char ch = kUrl.charAt(idx);
            if (!((ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == '.' || ch == '_' || ch == '-')) {
                break;
            }
            idx++;
        }

        String key = "ke.qq.com";
        String domain = kUrl.substring(0, idx);

        if (domain.equals(key)) {
            return true;
        }
        // A domain shorter than 10 characters cannot end in ".ke.qq.com", and this check also
        // keeps the substring below from getting a negative start.
        if (domain.length() < key.length() + 1) {
            LogUtils.e("KeQQComDomain", "url is not ke.qq.com domain" + url);
            return false;
        }
        String dotKey = "." + key;
        // The suffix test needs a dot boundary: "m.ke.qq.com" ends with ".ke.qq.com" and passes,
        // while "notke.qq.com" ends with "tke.qq.com" and fails.
        String endKey = domain.substring(domain.length() - dotKey.length(), domain.length());
        if (dotKey.equals(endKey)) {
            return true;
        }

        LogUtils.e("KeQQComDomain", "url is not ke.qq.com domain" + url);
        return false;
    }

    /**
     * 获取一个随机的字符串，仅由[0-9a-z]+[A-Z]组成
     *
     * @param length 字符串的长度
     */
    public static String getRandomString(int length) {
        StringBuilder buf = new StringBuilder();
        // A new Random is made on each call, and each character is drawn uniformly from the 62
        // symbols. A length of zero or less yields an empty string.
        Random rand = new Random();
        int range = ALPHABET.length();
        for (int i = 0; i < length; i++) {
            buf.append(ALPHABET.charAt(rand.nextInt(range)));
        }

        return buf.toString();
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            // Long.parseLong throws NumberFormatException for null, blank, non-numeric or
            // out-of-range text, so all of these return defaultValue.
            return Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            return defaultValue;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // The same holds for int: "3000000000" is beyond the int range and returns
            // defaultValue.
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return defaultValue;
        }
    }
}
