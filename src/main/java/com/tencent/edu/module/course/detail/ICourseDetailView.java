/*
 * Operations the course detail screen exposes to its controller: loading start, stop and failure;
 * favourite and apply status; orientation switching; placing the player and guide views in their
 * containers; title and detail content; login result; and access to the page's ScrollView and
 * action bar.
 */
package com.tencent.edu.module.course.detail;

import android.view.View;
import android.widget.ScrollView;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

public interface ICourseDetailView {

    void startLoading();

    void updateFavStatus(boolean favStatus);

    void loadingFail();

    /**
     * 关闭页面Activity
     */
    void finishActivity();

    /**
     * 横竖屏切换
     */
    void switchOrientation(boolean fullScreen);

    void setDetailPagerHeight(int titleBarHeight);

    void setRootViewVisible(boolean b);

    void updateCourseApply();

    void setCoursePageActionBar(BaseActionBar mTitleBar);

    ScrollView getScrollView();

    void stopLoading();

    /**
     * 登录成功回调
     */
    void loginSucc();

    boolean isFullScreen();

    void updatePlayViewInContainer(VodPlayerCommonView player, boolean hasPlayer);

    void updateGuideViewInContainer(View guideView, boolean invisible);

    void updateDetailView(CourseInfo mCourseInfo, CourseInfo.TermInfo mTermInfo);

    void updateTitle(String courseTitle);

    void setApplyFromGuide(boolean isApplyFromGuide);
}
