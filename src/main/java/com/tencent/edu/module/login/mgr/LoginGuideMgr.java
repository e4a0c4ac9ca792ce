/*
 * Shows a login-guide popup to signed-out users above an anchor view, and keeps flags about that
 * guide. A singleton holds the current StudyLoginGuideWindow and its computed top offset.
 * showStudyGuide creates the window after a chain of guards and positions it in a posted runnable
 * once the anchor has a location; hideStudyGuide and dismissOnLogin remove it, and
 * getGuideViewBottomMargin derives spacing from its position. Static members hold in-memory flags
 * and shared-preference values for the first show and the last dismiss time, which isTimeLimit
 * compares with today.
 */
package com.tencent.edu.module.login.mgr;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.permission.rom.RomUtils;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.opt.StudyLoginGuideWindow;

import java.text.ParseException;
import java.util.Date;

public class LoginGuideMgr {

    public static final  String LOG_TAG_DOT = "LoginGuideMgr.";
    private static final String LOG_TAG = "LoginGuideMgr";

    private static final String KEY_STUDY_GUIDE_TIME = "key_study_guide";
    private static final String KEY_IS_FIRST = "key_is_first";

    /**
     * Set only by setNeedMakeUpEnjoyCard and never reset in this class; it lives in memory only,
     * so it is false again after a process restart.
     */
    private static boolean needMakeUpEnjoyCard;

    /**
     * Computed once at class load; the guide's top sits 54dp above the anchor's top edge in window
     * coordinates.
     */
    private static final int guideOffsetPx = PixelUtil.dp2px(54);
    private              StudyLoginGuideWindow studyGuideWindow;
    /**
     * Written only inside the runnable posted by showStudyGuide and read by
     * getGuideViewBottomMargin, so it is meaningful only once the guide has been shown.
     */
    private              int         guideTopY;
    /**
     * Held in memory only, so after a close showStudyGuide stays suppressed until
     * setIsUserClose(false) or a process restart.
     */
    private static boolean userClosed = false;

    private LoginGuideMgr() {

    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that construction happen once even across threads.
     */
    private static class InstanceHolder {

        private static final LoginGuideMgr INSTANCE = new LoginGuideMgr();
    }

    /**
     * 设置为非第一次显示
     */
    private static void clearFirstShowFlag() {
        LogUtils.d(LOG_TAG_DOT, "setNoMoreFirst");
        // LOG_TAG doubles as the preferences file name, which is shared with KEY_STUDY_GUIDE_TIME.
        SharedPrefsUtil.putBoolean(LOG_TAG, KEY_IS_FIRST, false);
    }

    public static LoginGuideMgr getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 判断是否是第一次显示登录引导, 利用本地sp的记录
     *
     * @return true 第一次显示
     */
    public static boolean isFirstShow() {
        boolean isFirst = SharedPrefsUtil.getBoolean(LOG_TAG, KEY_IS_FIRST, true);
        LogUtils.d(LOG_TAG_DOT, "isFirstShow value: " + isFirst);
        return isFirst;
    }

    public static boolean isNeedMakeUpEnjoyCard() {
        return needMakeUpEnjoyCard;
    }

    /**
     * 判断记录的引导关闭时间是否在今天
     */
    public static boolean isTimeLimit() {
        // With no saved time the default 0 becomes the epoch date, which is not today, so the
        // result is false.
        long studyClickTime = SharedPrefsUtil.getLong(LOG_TAG, KEY_STUDY_GUIDE_TIME, 0);
        Date save = new Date(studyClickTime);

        String saveTime = TimeUtil.getTimeDateFormat("yyyy-MM-dd HH:mm:ss").format(save);
        // Starts as true, so if the formatted text fails to parse the method reports the time as
        // today.
        boolean isToday = true;

        try {
            isToday = TimeUtil.isToday(saveTime);
            LogUtils.d(LOG_TAG_DOT, "isTimeLimit isToday: " + isToday + " saveTime: " + saveTime);
        } catch (ParseException e) {
            LogUtils.e(LOG_TAG_DOT, "isTimeLimit err: " + e.getMessage());
        }
        return isToday;
    }

    public static boolean isUserClose() {
        return userClosed;
    }

    /**
     * 落盘登录引导关闭的时间
     */
    public static void setGuideWindowDismissTime() {
        long curTime = System.currentTimeMillis();
        String curTimeText = TimeUtil.getTimeDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(curTime));
        // The raw millis are stored; the formatted text is used only for the log.
        SharedPrefsUtil.putLong(LOG_TAG, KEY_STUDY_GUIDE_TIME, curTime);
        LogUtils.d(LOG_TAG_DOT, "setGuideWindowDismissTime : " + curTimeText);
    }

    public static void setIsUserClose(boolean isClose) {
        userClosed = isClose;
    }

    public static void setNeedMakeUpEnjoyCard() {
        needMakeUpEnjoyCard = true;
    }

    public void dismissOnLogin() {
        if (LoginMgr.getInstance().isLogin()) {
            hideStudyGuide(true);
        }
    }

    /**
     * Returns -1 while no guide is showing. Otherwise the result is screen height minus guideTopY
     * plus the home activity's status-bar height; e.g. screen 2000, guideTopY 1500 and status bar
     * 60 give 560.
     */
    public int getGuideViewBottomMargin() {
        if (!isGuideShowing()) {
            return -1;
        }
        int navigationBarHeight = DeviceInfo
                .getScreenHeight(AppRunTime.getApplicationContext()) - guideTopY + WindowCompat.getStatusBarHeight(AppRunTime.getInstance().getHomeActivity());
        return navigationBarHeight;
    }

    public void hideStudyGuide(boolean clearParam) {
        // Nothing happens unless the window is currently showing, so clearParam has no effect on a
        // hidden window. The dismiss is skipped when the Activity context is finishing or
        // destroyed, yet with clearParam the reference is still dropped.
        if (studyGuideWindow != null && studyGuideWindow.isShowing()) {
            Context context = studyGuideWindow.getContentView().getContext();
            if (context instanceof Activity && !((Activity) context).isFinishing() && !(((Activity) context).isDestroyed())) {
                studyGuideWindow.dismiss();
            } else if (!(context instanceof Activity)) {
                studyGuideWindow.dismiss();
            }
            if (clearParam) {
                studyGuideWindow = null;
            }
        }
    }

    public boolean isGuideShowing() {
        return studyGuideWindow != null && studyGuideWindow.isShowing();
    }

    public void showStudyGuide(Activity activity, View anchor) {
        if (activity == null) {
            return;
        }
        // The guide is placed from the anchor's window location, so the method needs a live
        // activity with a decor view and an anchor that already has a measured height.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (window.getDecorView() == null) {
            return;
        }
        if (anchor == null) {
            return;
        }
        if (anchor.getHeight() <= 0) {
            return;
        }
        // Signed-in users never get the guide, and any existing one is dropped.
        if (LoginMgr.getInstance().isLogin()) {
            LogUtils.i(LOG_TAG_DOT, "showStudyGuide intercept by already login");
            hideStudyGuide(true);
            return;
        }
        if (LoginGuideMgr.isUserClose()) {
            LogUtils.e(LOG_TAG_DOT, "showStudyGuide intercept by user close");
            return;
        }

        // Dismissing the old window before replacing the field keeps at most one guide window held
        // and shown.
        if (studyGuideWindow != null) {
            studyGuideWindow.dismiss();
        }
        studyGuideWindow = new StudyLoginGuideWindow(activity, new StudyLoginGuideWindow.WindowCallback() {

            @Override
            public void doLogin() {
                LoginReport.reportClickWithPosition(activity, "training", "login_guide_tips", "login");
                LoginRouter.login(activity, LoginParams.getDefault());
            }

            @Override
            public void onDismiss() {
                LoginReport.reportClickWithPosition(activity, "training", "login_guide_tips", "close");
                // Clearing the field makes isGuideShowing false and forces the next showStudyGuide
                // to build a fresh window.
                studyGuideWindow.dismiss();
                studyGuideWindow = null;
            }
        });
        int[] location = new int[2];
        // Posted so the location is read after the anchor's pending layout. The activity may
        // finish in the meantime, hence the second liveness check inside.
        anchor.post(() -> {
            anchor.getLocationInWindow(location);
            int y = location[1];
            // Example: anchor top at y=1200 and 54dp=162px at density 3 give 1038. When
            // RomUtils.checkIsMiuiRom() is true, 80dp is used instead: 1200-240=960.
            guideTopY = y - guideOffsetPx;
            if (RomUtils.checkIsMiuiRom()) {
                guideTopY = y - PixelUtil.dp2px(80);
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            studyGuideWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, guideTopY);
            LoginReport.reportExposure(activity, "training", "login_guide_tips");
            // The first-show flag is cleared only after an actual display, so isFirstShow stays
            // true until the guide appears once.
            clearFirstShowFlag();
        });
    }
}
