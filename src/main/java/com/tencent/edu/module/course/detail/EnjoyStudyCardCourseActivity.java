/*
 * Course detail screen variant for the study card. It extends CourseDetailActivity, keeps the
 * bottom container hidden, and uses EnjoyStudyCardTopView as its top view. Each detail-view update
 * requests the study-card detail for that course and term. The detail comes back as an
 * "ev_notify_enjoy_study_card_detail" event, and the observer then does three things: it pushes
 * watch-duration progress into contentView, shows a three-second tips banner over the decor view
 * on first play, and tells the top view to add its study view. The observer is registered in
 * onCreate after super and removed in onDestroy, together with any pending hide.
 */
package com.tencent.edu.module.course.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.top.CourseDetailTopView;
import com.tencent.edu.module.course.detail.top.EnjoyStudyCardTopView;
import com.tencent.edu.module.course.detail.util.EnjoyStudyViewController;
import com.tencent.edu.module.homepage.data.EnjoyStudyCardRequester;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardDetail;

public class EnjoyStudyCardCourseActivity extends CourseDetailActivity {
    private static final long DISPLAY_DURATION_MS = 3 * 1000;

    private FrameLayout tipsLayout;
    /**
     * Kept in a field so the same instance can be removed before reposting and again in onDestroy.
     */
    private Runnable hideTipsRunnable = () -> hideStudyTips();

    /**
     * Null extras do nothing; otherwise the screen is opened through the URL held by the extras.
     */
    public static void startActivity(CourseDetailExtraInfo extraInfo) {
        if (extraInfo != null) {
            LocalUri.jumpToEduUri(extraInfo.getEnjoyStudyCardUrlString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The override below forces the container hidden whatever value is passed.
        setBottomContainerVisible(false);

        EventMgr.getInstance().addEventObserver("ev_notify_enjoy_study_card_detail", detailObserver);
    }

    @Override
    protected void onDestroy() {
        rootLayout.removeCallbacks(hideTipsRunnable);
        EventMgr.getInstance().delEventObserver("ev_notify_enjoy_study_card_detail", detailObserver);
        super.onDestroy();
        EnjoyStudyViewController.instance.unInit();
    }

    /**
     * 监听畅学卡详情事件
     */
    private EventObserver detailObserver = new EventObserver(null) {
        @Override
        public void onEvent(String msgType, Object data) {
            if (!"ev_notify_enjoy_study_card_detail".equals(msgType)) {
                return;
            }
            if (!(data instanceof EnjoyStudyCardDetail)) {
                return;
            }
            // 详情加载完毕
            notifyFreeLearningWatchDuration();
            EnjoyStudyCardDetail detail = (EnjoyStudyCardDetail) data;
            // Only is_first_play == 1 shows tips. The status bar turns dark only when at least 60
            // seconds are required, matching the early return in showStudyTips.
            if (detail.is_first_play() == 1) {
                if (detail.getNeed_study_sec() / 60 > 0) {
                    WindowCompat.setStatusBarDarkMode(EnjoyStudyCardCourseActivity.this, true);
                }
                showStudyTips(detail);
            }
            if (topView != null && topView instanceof EnjoyStudyCardTopView) {
                ((EnjoyStudyCardTopView) topView).notifyAddEnjoyStudyView();
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void showStudyTips(EnjoyStudyCardDetail data) {
        int showMins = data.getNeed_study_sec() / 60;
        if (showMins == 0) {
            return;
        }
        if (tipsLayout == null) {
            tipsLayout = new FrameLayout(this);
            tipsLayout.setBackgroundColor(Color.WHITE);
            ((ViewGroup) getWindow().getDecorView()).addView(tipsLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView textView = new TextView(this);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_enjoy_study_course_tips, 0, 0, 0);
            textView.setCompoundDrawablePadding(PixelUtil.dp2px(2.5f));
            StringBuilder sb = new StringBuilder();
            sb.append("学满")
                    .append(showMins)
                    .append("分钟免费获赠本课程");
            // The gift-pack wording is added only when has_gift_pack is 1.
            if (data.getHas_gift_pack() == 1) {
                sb.append(",更有畅学大礼包相送");
            }
            sb.append("!");
            textView.setText(sb.toString());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = PixelUtil.dp2px(37f);
            lp.leftMargin = PixelUtil.dp2px(18f);
            lp.bottomMargin = PixelUtil.dp2px(17f);
            lp.rightMargin = PixelUtil.dp2px(8f);
            tipsLayout.addView(textView, lp);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
        }
        WindowCompat.setStatusBarDarkMode(this, true);
        // Removing before posting restarts the 3000 ms timer when the tips are shown again.
        rootLayout.removeCallbacks(hideTipsRunnable);
        rootLayout.postDelayed(hideTipsRunnable, DISPLAY_DURATION_MS);
    }

    /**
     * Acts only while the banner is visible: it hides it and restores the light status bar.
     */
    private void hideStudyTips() {
        if (tipsLayout != null && tipsLayout.getVisibility() == View.VISIBLE) {
            WindowCompat.setStatusBarDarkMode(this, false);
            tipsLayout.setVisibility(View.GONE);
            WindowCompat.setStatusBarDarkMode(this, false);
        }
    }

    @Override
    CourseDetailTopView createTopView() {
        return new EnjoyStudyCardTopView(this, this);
    }

    @Override
    public void switchOrientation(boolean landscape) {
        // Tips are hidden before the base class switches to landscape.
        if (landscape) {
            hideStudyTips();
        }
        super.switchOrientation(landscape);
    }

    @Override
    public void updateDetailView(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        super.updateDetailView(courseInfo, termInfo);
        // A new study-card detail request is made on every update, which triggers the detail
        // observer again.
        EnjoyStudyCardRequester.instance.getStudyCourseDetail(courseInfo.mCourseId, termInfo.mTermId);
    }

    /**
     * The cast holds because createTopView always returns an EnjoyStudyCardTopView. The base
     * handling runs only when no top dialog consumed the press.
     */
    @Override
    boolean tryConsumeBackPress() {
        // 先检查顶部弹框是否在显示
        return ((EnjoyStudyCardTopView) topView).checkIsDialogShowing()
                // 再试试基类
                || super.tryConsumeBackPress();
    }

    @Override
    void setBottomContainerVisible(boolean visible) {
        if (bottomDivider != null) {
            bottomDivider.setVisibility(View.GONE);
        }
        super.setBottomContainerVisible(false);
    }

    /**
     * 通知学满时长
     */
    public void notifyFreeLearningWatchDuration() {
        EnjoyStudyCardDetail detail = EnjoyStudyCardRequester.instance.getMDetail();
        if (contentView == null || detail == null) {
            return;
        }
        int targetMs = detail.getNeed_study_sec();
        int currentMs = EnjoyStudyViewController.instance.getMSecUntilFinished();
        if (currentMs == -1) {
            currentMs = detail.getNeed_study_sec();
        }
        int left = targetMs - currentMs;
        contentView.freeLearningWatchDuration(targetMs, left,
                detail.getGift_pack_granted(), detail.is_granted(), detail.getHas_gift_pack());
    }
}
