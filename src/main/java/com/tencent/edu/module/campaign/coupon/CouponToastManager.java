/*
 * Shows one coupon popup at a time at the top of an activity and hides it after about five
 * seconds. showNotice builds the view, records the page and picks a big or small height, then
 * calls show. show replaces any visible popup and opens a new PopupWindow; when its entry
 * animation ends, it reports an exposure and starts a one-second tick on the main-thread handler.
 * The tick either reposts itself or slides and fades the popup out, while a fling goes to hide,
 * which reports a slide and dismisses at once. The singleton's fields and the static tap flag are
 * shared by all these calls, and each dismissal path resets the tick count and the flag.
 */
package com.tencent.edu.module.campaign.coupon;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.campaign.bean.HookItemBean;

public class CouponToastManager {
    private final static String TAG = "CouponToastManager";
    /**
     * Static and set from outside through setUserTaped. When it is true, the next tick hides the
     * popup early and clears the flag.
     */
    private static boolean userTaped = false;
    private CouponToastView toastView;
    /**
     * Ticks counted since the current popup's exposure; set back to zero on each dismissal path so
     * the next popup starts from zero.
     */
    private int tickCount = 0;

    private PopupWindow popupWindow;

    public static final int STYLE_BIG = 1;
    public static final int STYLE_SMALL = 2;

    /**
     * Bound to the main looper, so the ticks and the dismiss animation run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AutoHideTask hideTask;
    private String page;

    private static final int TICK_INTERVAL = 1000;
    private static final int DISPLAY_DURATION = 5000;

    private static final int SHOW_DURATION = 300;
    private static final int HIDE_DURATION = 300;

    /**
     * Upward slide of the hide animation, in pixels, because this TranslateAnimation constructor
     * takes absolute values.
     */
    private static int slideDistance = 100;

    /**
     * Counts display seconds and hides the toast once the display time is over or the user tapped it.
     */
    private class AutoHideTask implements Runnable {
        @Override
        public void run() {
            tickCount++;
            LogUtils.d(TAG, "count:" + tickCount);
            // DISPLAY_DURATION / TICK_INTERVAL is 5. Runs 1 to 4 repost themselves, and the fifth
            // run, about five seconds after the first schedule, hides the popup.
            if (tickCount < DISPLAY_DURATION / TICK_INTERVAL && !userTaped) {
                handler.postDelayed(this, TICK_INTERVAL);
            } else {
                userTaped = false;
                tickCount = 0;
                handler.removeCallbacks(hideTask);
                // popupWindow is read when the task runs, so it is whichever popup show created
                // last.
                if (popupWindow.isShowing() && null != toastView) {
                    dismissWithAnimation(toastView, popupWindow);
                }
            }
        }
    }

    private static class SingletonHolder {
        private final static CouponToastManager INSTANCE = new CouponToastManager();
    }

    /**
     * Holder idiom: the instance is created on the first call, and class initialisation makes that
     * creation thread-safe.
     */
    public static CouponToastManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void scheduleTick() {
        handler.postDelayed(hideTask, TICK_INTERVAL);
    }

    /**
     * True only when showNotice has recorded a page and that page differs from pageName; with no
     * page recorded it returns false.
     */
    private boolean isOtherPage(String pageName) {
        return (null != page && !page.equals(pageName));
    }

    /**
     * Runs a slide-up and a fade together for HIDE_DURATION ms. The popup is dismissed only when
     * the animation ends, and fillAfter holds the view at its final offset until then.
     */
    private void dismissWithAnimation(View animView, final PopupWindow dialog) {
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(HIDE_DURATION);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -slideDistance);
        translateAnimation.setDuration(HIDE_DURATION);
        translateAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alpha);

        animView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public static void setUserTaped(boolean taped) {
        userTaped = taped;
    }

    /**
     * The slide event is reported from the stored toastView before the check, so it is sent even
     * when couponToastView is not the current popup's content. Dismissal happens only when it
     * matches.
     */
    public void hide(CouponToastView couponToastView) {
        CouponReport.reportSlideEvent(couponToastView.getContext(), toastView.getPage(), toastView.getHookItem().getCourseId(),
                toastView.getHookItem().getHook_id(), toastView.getHookItem().getMaterial_id(), toastView.getHookItem().getContentType(),
                toastView.getImpressionId());
        if (null != popupWindow && popupWindow.getContentView().equals(couponToastView)) {
            if (hideTask != null) {
                handler.removeCallbacks(hideTask);
            }
            tickCount = 0;
            userTaped = false;
            dismissWithAnimation(couponToastView, popupWindow);
        }

    }
    /**
     * Any exception while building or showing the window is caught and printed, so the caller
     * never sees a failed show.
     */
    public void show(Activity activity, final CouponToastView couponToastView, int width, int height) {
        // 创建弹窗
        try {
            // Replaces any visible popup and stops its auto-hide ticks.
            if (popupWindow != null && popupWindow.isShowing()) {
                if (hideTask != null) {
                    handler.removeCallbacks(hideTask);
                }
                tickCount = 0;
                userTaped = false;
                popupWindow.dismiss();
            }

            toastView = couponToastView;

            popupWindow = new PopupWindow(couponToastView, width, height);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.Popupwindow);
            ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
            View rootView = decorView.getChildAt(0);
            // Anchored to the first child of the content view, centred horizontally and 8 dp below
            // the top.
            popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, PixelUtil.dp2px(8));

            // This translation moves nothing. It acts as a SHOW_DURATION timer whose end triggers
            // the exposure report and the first tick.
            TranslateAnimation transalteAnimation = new TranslateAnimation(0, 0, 0, 0);
            transalteAnimation.setDuration(SHOW_DURATION);
            transalteAnimation.setFillAfter(true);
            couponToastView.startAnimation(transalteAnimation);
            transalteAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // One task is created lazily and reused for every later popup, so
                    // removeCallbacks(hideTask) cancels any tick that is still pending.
                    if (hideTask == null) {
                        hideTask = new AutoHideTask();
                    }
                    CouponReport.reportExposureEvent(activity, toastView.getPage(), toastView.getHookItem().getCourseId(),
                            toastView.getHookItem().getHook_id(), toastView.getHookItem().getMaterial_id(), toastView.getStyleType(),
                            toastView.getFormatReportCouponIds(), toastView.getHookItem().getContentType(), toastView.getImpressionId());
                    scheduleTick();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showBigCoupon(Activity activity, final CouponToastView couponToastView) {
        // Full screen width and 116 dp tall.
        show(activity, couponToastView, DeviceInfo.getScreenWidth(activity), PixelUtil.dp2px(116));
    }

    public void showNotice(Activity activity, String page, HookItemBean hookItemBean) {
        toastView = new CouponToastView(activity, hookItemBean);
        toastView.setCallBack(new CouponToastView.OnFlingCallback() {
            @Override
            public void onFling() {
                // Flinging the view reports a slide and dismisses it through hide.
                CouponToastManager.this.hide(toastView);
            }
        });
        this.page = page;
        toastView.setPage(page);
        // Any style other than STYLE_BIG gets the small layout, which is 80 dp tall.
        if (toastView.getStyleType() == STYLE_BIG) {
            showBigCoupon(activity, toastView);
        } else {
            showSmallCoupon(activity, toastView);
        }
    }

    public void showSmallCoupon(Activity activity, final CouponToastView couponToastView) {
        show(activity, couponToastView, DeviceInfo.getScreenWidth(activity), PixelUtil.dp2px(80));
    }

    private CouponToastManager() {

    }
}
