/*
 * Decides for each page (category, course, home index) whether the Flutter version is used, and
 * reports the decision steps. Each public check builds an account-id suffix regex from remote
 * config strings and calls isFlutterAllowed. That method refuses x86 CPUs and blacklisted build
 * fingerprints, then obeys a remote switch that can force Flutter on or off. Otherwise it grays by
 * matching the logged-in account id against the regex. The x86 result is cached in static fields
 * for the life of the process.
 */
package com.tencent.edu.course.rn;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.login.mgr.LoginMgr;

import org.json.JSONArray;
import org.json.JSONException;

public class FlutterGrayStrategyManager {
    private static final String logTag = "FlutterGrayStrategyManager";
    private static boolean cpuChecked = false;
    private static boolean cpuX86 = false;

    private static boolean isFlutterAllowed(String degradeKey, String regex) {
        // Reported on every call before any check, so each refusal below yields both a success
        // report and an error report for the same key.
        reportDegradeSuccess(degradeKey);

        if (isCPUx86()) {
            reportDegradeError(degradeKey, -1, "CPUx86");

            LogUtils.e(logTag, "x86 not support flutter");
            return false;
        }

        if (isFingerprintDegraded()) {
            reportDegradeError(degradeKey, -2, "DegradeDevice");

            LogUtils.e(logTag, "device not support flutter");
            return false;
        }

        String flag = "flutter";
        // 判断线上开关
        int i = CSCMgr.getInstance().queryInt(flag, degradeKey);
        LogUtils.i(logTag, "flag:" + i);

        // Switch values: 0 forces Flutter on and 1 forces it off; any other value falls through to
        // the account-id gray rule.
        if (i == 0) {
            return true;
        } else if (i == 1) {
            return false;
        }

        if (!LoginMgr.getInstance().isLogin()) {
            LogUtils.i(logTag, "not login");
            return false;
        }

        String uin = KernelUtil.getAssetAccountId();
        if (TextUtils.isEmpty(uin)) {
            LogUtils.i(logTag, "uin null");
            return false;
        }

        LogUtils.e(logTag, "category.gray regex:" + regex + ",uin:" + uin);
        // String.matches needs the whole id to match, so the leading .* absorbs the prefix and
        // only the bracketed trailing characters decide.
        boolean result = uin.matches(regex);
        if (result) {
            reportGraySuccess(degradeKey);
        }
        return result;
    }

    private static void reportDegradeSuccess(String degradeKey) {
        ReportDcLogController.reportCgiRealTime("FlutterDegrade",
                degradeKey, null, 0, null, 0, null, 0, "", "",
                "success", null);
    }

    /**
     * Caches AndroidUtil's answer after the first call; later calls return the stored value.
     */
    public static boolean isCPUx86() {
        if (!cpuChecked) {
            cpuX86 = AndroidUtil.isCPUx86();
            cpuChecked = true;
        }
        return cpuX86;
    }

    public static boolean isUseFlutterCategory() {
        String grayRegex = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_category");

        // The config string becomes a character class for the last character: with "13", id
        // "10023" matches and "10024" does not.
        return isFlutterAllowed("degrade_category",
                ".*["+ grayRegex +"]$");
    }

    public static boolean isUseFlutterCourse() {
        String last = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_last_course");
        String penult = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_penult_course");

        // Two classes test the last two characters: penult "0-4" and last "5" give ".*[0-4][5]$",
        // which matches ids ending in 05, 15, 25, 35 or 45.
        return isFlutterAllowed("degrade_course",
                ".*["+ penult +"]["+ last +"]$");
    }

    public static boolean isUseFlutterIndex() {
        String last = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_last_index");
        String penult = CSCMgr.getInstance().queryString("flutter", "gray_match_uin_penult_index");

        return isFlutterAllowed("degrade_index",
                ".*["+ penult +"]["+ last +"]$");
    }

    private static void reportGraySuccess(String degradeKey) {
        ReportDcLogController.reportCgiRealTime("FlutterGray",
                degradeKey, null, 0, null, 0, null, 0, "", "",
                "success", null);
    }

    private static void reportDegradeError(String degradeKey, int errCode, String errMsg) {
        ReportDcLogController.reportCgiRealTime("FlutterDegrade",
                degradeKey, null, errCode, errMsg, 0, null, 0, "", "",
                "error", null);
    }

    /**
     * The config holds a JSON array of substrings, and any one contained in Build.FINGERPRINT
     * marks the device. Empty config, an empty array or malformed JSON all return false.
     */
    private static boolean isFingerprintDegraded() {
        String fingerprints = CSCMgr.getInstance().queryString("flutter", "degrade_build_fingerprint");
        if (TextUtils.isEmpty(fingerprints)) {
            return false;
        }
        try {
            JSONArray jsonArray = new JSONArray(fingerprints);
            if (jsonArray.length() == 0) {
                return false;
            }

            String systemFp = Build.FINGERPRINT;
            LogUtils.e(logTag, "systemFingerPrint:" + systemFp);
            for (int i = 0; i < jsonArray.length(); i++) {
                LogUtils.e(logTag, "i:" + i + ":" + jsonArray.getString(i));
                if (systemFp.contains(jsonArray.getString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

}
