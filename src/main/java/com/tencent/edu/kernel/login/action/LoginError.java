/*
 * Builds the login error text shown to the user from an error code and a sub-type. A few codes get
 * a specific base message, and every other code falls back to the generic login-failure string,
 * with a separate text for one code under sub-type 7. Each result ends with the code in
 * parentheses, followed by ",subType" unless the sub-type is -1.
 */
package com.tencent.edu.kernel.login.action;

import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;

public class LoginError {

    public static final int ERROR_CODE_42 = 42;

    public static final int ERROR_CODE_40 = 40;

    public static final int ERROR_CODE_48 = 48;

    public static final int ERROR_CODE_18 = 18;

    public static final int ERROR_CODE_16 = 16;

    public static final int ERROR_CODE_STORAGE = 278;

    public static final int ERROR_CODE_SMS_VERIFY = 523414;

    /**
     * Example: subType 7 gives ",7", and -1 gives an empty suffix.
     */
    private static String formatErrCodeSuffix(int subType) {
        if (subType != -1) {
            return ("," + subType);
        }
        return "";
    }

    /**
     * Returns null for codes not listed, which sends getErrorMsg to its fallback branch.
     */
    private static String getBaseErrorMsg(int errCode) {
        String errMsg = null;
        switch (errCode) {
            case -1:
            case 0:
                errMsg = MiscUtils.getString(R.string.login_fail);
                break;
            case 256:
                errMsg = MiscUtils.getString(R.string.please_check_network) + "(" + errCode + ")";
                break;
            case ERROR_CODE_STORAGE:
                errMsg = "手机存储异常，请检查手机内存" + "(" + errCode + ")";
                break;
            default:
                break;
        }

        return errMsg;
    }

    public static String getErrorMsg(int errCode, String errMsg, int subType) {
        String msg = getBaseErrorMsg(errCode);
        if (!TextUtils.isEmpty(msg)) {
            StringBuilder sb = new StringBuilder();
            // Example: errCode 0 and subType 3 give the login-failure text followed by "(0,3)".
            sb.append(msg).append("(").append(errCode).append(formatErrCodeSuffix(subType)).append(")");
            msg = sb.toString();
        } else {
            // Under subType 7, only ERROR_CODE_SMS_VERIFY gets the verification-code text. Other
            // codes get the same text as the outer else.
            if (subType == 7) {
                if (errCode == ERROR_CODE_SMS_VERIFY) {
                    msg = "手机验证码错误" + "(" + errCode + formatErrCodeSuffix(subType) + ")";
                } else {
                    msg = MiscUtils.getString(R.string.login_fail) + "(" + errCode + formatErrCodeSuffix(subType)
                            + ")";
                }
            } else {
                msg = MiscUtils.getString(R.string.login_fail) + "(" + errCode + formatErrCodeSuffix(subType) + ")";
            }
        }
        return msg;
    }

}
