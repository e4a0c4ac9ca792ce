/*
 * Persists the most recent login type as an int in shared preferences and makes visible the one
 * tip view that matches the stored value. setLastLoginType writes the value and showLastLoginTips
 * reads it back through getLastLoginType, so the tip reflects whatever was saved last, even across
 * app restarts.
 */
package com.tencent.edu.module.login.mgr;

import android.view.View;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;

/**
 * 上一次登录类型的缓存
 */

public class LastLogin {

    private static final String TAG = "LastLogin";

    private static final String PREFS_NAME = "LastLogin";
    private static final String KEY_LAST_LOGIN_TYPE = "key_last_login_type";

    /**
     * 获取上次登录类型
     *
     * @return 上次保存的登录类型, 未保存时为 -1
     */
    private static int getLastLoginType() {
        // Returns -1 when nothing has been stored yet, and -1 matches none of the branches in
        // showLastLoginTips.
        int lastType = SharedPrefsUtil.getInt(PREFS_NAME, KEY_LAST_LOGIN_TYPE, -1);
        LogUtils.d(TAG, "getLastLoginType value: " + lastType);
        return lastType;
    }

    /**
     * 设置上次登录类型
     *
     * @param type 登录类型
     */
    public static void setLastLoginType(int type) {
        LogUtils.d(TAG, "setLastLoginType : " + type);
        SharedPrefsUtil.putInt(PREFS_NAME, KEY_LAST_LOGIN_TYPE, type);
    }
    
    /**
     * 显示上次登录标签
     */
    public static void showLastLoginTips(View wechatTips, View qqTips, View phoneTips) {
        // Only ever sets VISIBLE and never hides the other views. For example, a stored 2 shows
        // qqTips, while a stored -1 just logs and changes nothing.
        int lastType = LastLogin.getLastLoginType();
        if (lastType == 0) {
            if (wechatTips != null) {
                wechatTips.setVisibility(View.VISIBLE);
            }
        } else if (lastType == 2) {
            if (qqTips != null) {
                qqTips.setVisibility(View.VISIBLE);
            }
        } else if (lastType == 1012) {
            if (phoneTips != null) {
                phoneTips.setVisibility(View.VISIBLE);
            }
        } else {
            LogUtils.i(TAG, "showLastLoginTips no target ui type , lastType: " + lastType);
        }
    }

}
