/*
 * Lists the views and callbacks a live classroom screen exposes to the code that drives it. These
 * include containers for video, picture-in-picture and landscape layouts, the portrait and
 * landscape classroom views, and the roll-call and bottom-bar widgets. It also has switches for
 * loading state, player bars, online count and interaction. The interface holds no state; each
 * implementer decides how the views behind these getters are created.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.module.audiovideo.videolink.listener.IGetPipLayoutListener;
import com.tencent.edu.module.audiovideo.videolink.listener.OnMyselfPipClickListener;
import com.tencent.edu.module.audiovideo.videolink.view.StudentRollCallLayout;
import com.tencent.edu.module.audiovideo.videolink.view.landscape.VideoBottomLandscapeLayout;

public interface ILiveBaseView {

    FrameLayout getVideoContainer();

    ViewGroup getRootView();

    void switchPlayerBars(boolean force, boolean isEnsured);

    void closeInternal();

    void forbidClassroomInteraction();

    void setStudentRollCallVisible(boolean visible);

    StudentRollCallLayout getRollCallStudentView();

    VideoBottomLandscapeLayout getVideoBottomLayout();

    void initClassroomInteraction();

    ClassroomPortrait getClassroomPortraitView();

    ClassroomLandscape getClassroomLandscapeView();

    void setLoadingViewState(LoadingPageLayoutView.PageState loading);

    IGetPipLayoutListener getPipLayoutListener();

    OnMyselfPipClickListener getMyselfPipClickListener();

    void setPIPVisible(boolean response);

    void showVolumeBrightnessOperation();

    void setOnlineNumberVisibility(boolean visible);

    View.OnTouchListener getVideoZoneTouchListener();

    View getLandscapeRootLayout();

    View getExerciseCard();

    ViewGroup getPIPRootView();
}
