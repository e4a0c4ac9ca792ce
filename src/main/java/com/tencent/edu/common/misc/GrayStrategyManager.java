package com.tencent.edu.common.misc;

import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.course.flutter.FlutterGrayStrategyManager;

/**
 * Gray switch of the new category tab. Whether the account matches is decided by the category gray
 * config; the last decision is kept so that a change can be noticed (the tab then reloads).
 */
public class GrayStrategyManager {
    private static final String SP_NAME = "gray_strategy";
    private static final String KEY_CATEGORY_TAB_MATCH = "category_tab_gray_match";
    private static final String KEY_CATEGORY_TAB_INITED = "category_tab_gray_inited";

    /**
     * Whether the signed-in account is in the gray of the new category tab.
     */
    public static boolean matchCategoryTabChange() {
        return FlutterGrayStrategyManager.isUseFlutterCategory();
    }

    /**
     * True while no decision has been stored yet, so the first one may simply be recorded.
     */
    public static boolean enableInitCategoryTabGrayMatchFlag() {
        return !SharedPrefsUtil.getBoolean(SP_NAME, KEY_CATEGORY_TAB_INITED, false);
    }

    public static boolean getCategoryTabGrayMatchFlag() {
        return SharedPrefsUtil.getBoolean(SP_NAME, KEY_CATEGORY_TAB_MATCH, false);
    }

    public static void setCategoryTabGrayMatchFlag(boolean match) {
        SharedPrefsUtil.putBoolean(SP_NAME, KEY_CATEGORY_TAB_MATCH, match);
        SharedPrefsUtil.putBoolean(SP_NAME, KEY_CATEGORY_TAB_INITED, true);
    }
}
