/*
 * Declares the callbacks that a course detail page view gives its presenter. They cover
 * orientation switching, stopping playback, picture-in-picture checks, scrolling, forwarding
 * Flutter method-channel calls, coupon toasts, and placing native player, guide and action bar
 * views into containers.
 */
package com.tencent.edu.module.course.flutter;

import android.view.View;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface IFCourseDetailView {
    void switchOrientation(boolean isLandScape);

    void playOnStop();

    void checkPipIsNeedPlay();

    void scrollToTop(boolean animated);

    /**
     * The given Result is how the Flutter caller receives its reply for this call.
     */
    void flutterChannelMethodCall(MethodCall call, MethodChannel.Result result);

    void showCouponToast(HookItemBean couponInfo);

    void updatePlayViewInContainer(VodPlayerCommonView playView, boolean isFixedSmall);

    void updateGuideViewInContainer(View guideView, boolean isFirstOpen);

    void setCoursePageActionBar(BaseActionBar actionBar);

    void setTopViewOffset(double offsetX, double offsetY);
}
