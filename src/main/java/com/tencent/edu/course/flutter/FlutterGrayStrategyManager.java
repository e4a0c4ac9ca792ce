/*
 * Decides per page (category, course, index) whether to render with Flutter, reading switches and
 * uin digit sets from the CSC "flutter" config. Each public entry builds a trailing-digit regex
 * and passes it to isFlutterEnabled. That check rejects x86 CPUs and blacklisted build
 * fingerprints, then applies the page flag, and finally matches the logged-in uin. Outcomes are
 * reported through ReportDcLogController. The x86 result is cached in static fields shared by all
 * callers.
 */
package com.tencent.edu.course.flutter;

import android.text.TextUtils;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.login.mgr.LoginMgr;

import org.json.JSONArray;
import org.json.JSONException;

public class FlutterGrayStrategyManager {
    private static final String LOG_TAG = "FlutterGrayStrategyManager";

    /**
     * Lazy cache for isCPUx86. cpuX86Checked marks whether cpuX86 has been filled.
     */
    private static boolean cpuX86 = false;
    private static boolean cpuX86Checked = false;

    //检查系统指纹是否命中黑名单
    private static boolean isDegradedByFingerprint() {
        // Config holds a JSON array of fingerprint fragments. An empty or missing value means no
        // blacklist.
        String degraddFinterprint = CSCMgr.getInstance().queryString("flutter", "degrade_build_fingerprint");
        if (TextUtils.isEmpty(degraddFinterprint)) {
            return false;
        }
        try {
            JSONArray jsonArray = new JSONArray(degraddFinterprint);
            int length = jsonArray.length();
            if (length == 0) {
                return false;
            }
            String systemFinterprint = DevicePrivacyInfo.getInstance().getFingerprint();
            LogUtils.e(LOG_TAG, "systemFingerPrint:" + systemFinterprint);
            for (int i = 0; i < length; i++) {
                LogUtils.e(LOG_TAG, "i:" + i + ":" + jsonArray.getString(i));
                // Substring match: a fragment like "generic" hits any fingerprint containing it.
                if (systemFinterprint.contains(jsonArray.getString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON disables the blacklist instead of degrading devices.
            e.printStackTrace();
            return false;
        }

        return false;
    }

    //判断模块是否开启flutter
    private static boolean isFlutterEnabled(String grayStatusKey, String regex) {

        // A check event is reported on every call, before any early return, so reports can be
        // compared against the degrade and success counts.
        reportDegradeCheck(grayStatusKey);
        //首先检测cpu_x86
        if (isCPUx86()) {
            reportDegrade(grayStatusKey, -1, "CPUx86");
            LogUtils.e(LOG_TAG, "x86 not support flutter");
            return false;
        }

        // 检测黑名单
        if (isDegradedByFingerprint()) {
            reportDegrade(grayStatusKey, -2, "DegradeDevice");
            LogUtils.e(LOG_TAG, "device not support flutter");
            return false;
        }

        //检测flutter模块开关
        int flag = CSCMgr.getInstance().queryInt("flutter", grayStatusKey);
        LogUtils.i(LOG_TAG, "flag:" + flag);
        // Flag 0 forces Flutter on and 1 forces it off, bypassing login and uin; any other value
        // falls through to the uin gray match.
        if (flag == 0) {  //全量使用
            return true;
        } else if (flag == 1) {  //全量废弃
            return false;
        }
        if (!LoginMgr.getInstance().isLogin()) {
            LogUtils.i(LOG_TAG, "not login");
            return false;
        }
        String uin = KernelUtil.getAssetAccountId();
        if (TextUtils.isEmpty(uin)) {
            LogUtils.i(LOG_TAG, "uin null");
            return false;
        }
        LogUtils.e(LOG_TAG, "category.gray regex:" + regex + ",uin" + ":" + uin);
        // Matched against the whole uin. With category digits "05" the regex is ".*[05]$", so uin
        // "12345" matches and "12346" does not.
        boolean uinMatch = uin.matches(regex);
        if (uinMatch) {
            reportGraySuccess(grayStatusKey);
        }
        return uinMatch;
    }

    /**
     * Codes -1 (x86) and -2 (fingerprint) identify which degrade rule fired.
     */
    private static void reportDegrade(String grayStatusKey, int code, String msg) {
        ReportDcLogController.reportCgiRealTime("FlutterDegrade", grayStatusKey, null, code, msg,
                0, null, 0, "", "", "error", null);
    }

    private static void reportGraySuccess(String grayStatusKey) {
        ReportDcLogController.reportCgiRealTime("FlutterGray", grayStatusKey, null, 0, null,
                0, null, 0, "", "", "success", null);
    }

    private static void reportDegradeCheck(String degradeKey) {
        ReportDcLogController.reportCgiRealTime("FlutterDegrade", degradeKey, null, 0, null,
                0, null, 0, "", "", "success", null);
    }

    /**
     * Computed once per process. Later calls return the cached value.
     */
    public static boolean isCPUx86() {
        if (!cpuX86Checked) {
            cpuX86 = AndroidUtil.isCPUx86();
            cpuX86Checked = true;
        }
        return cpuX86;
    }

    public static boolean isUseFlutterCategory() {
        String grayUinCategory = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_category");
        // The config string is placed inside a character class, so each of its characters is an
        // accepted last digit.
        String regex = ".*[" + grayUinCategory + "]$";
        return isFlutterEnabled("degrade_category", regex);
    }

    public static boolean isUseFlutterCourse() {
        String lastUin = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_last_course");
        String grayUinCourse = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_penult_course");
        // Two classes test the last two digits. For example, penult "1" and last "23" give
        // ".*[1][23]$", matching uins ending in 12 or 13.
        String regex = ".*[" + grayUinCourse + "][" + lastUin + "]$";
        return isFlutterEnabled("degrade_course", regex);
    }

    public static boolean isUseFlutterIndex() {
        String lastUin = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_last_index");
        String grayUinIndex = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_penult_index");
        String regex = ".*[" + grayUinIndex + "][" + lastUin + "]$";
        return isFlutterEnabled("degrade_index", regex);
    }
}
