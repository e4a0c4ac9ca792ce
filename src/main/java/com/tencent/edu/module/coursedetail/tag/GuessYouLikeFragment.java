/*
 * Shows the comments tab, creating a CourseCommentsLayoutView on each view creation and forwarding
 * pause, resume, destroy and selection to it. A selected flag remembers a selection that arrives
 * before the view exists, and onCreateView replays it on the new view. The same view is returned
 * as the child scroll view the host asks for.
 */
package com.tencent.edu.module.coursedetail.tag;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursedetail.widget.CourseCommentsLayoutView;
import com.tencent.edu.module.coursedetail.widget.CourseDetailScrollView;

public class GuessYouLikeFragment extends DetailFragment {
    private static final String TAG = "edu_GuessYouLikeFragment";
    /**
     * Set once on selection and never cleared, so each recreated view is selected again.
     */
    private boolean selected;

    private CourseCommentsLayoutView commentsView;

    @Override
    public int getNameRes() {
        return R.string.course_comments;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If onCreateView runs again, the previous comments view is destroyed before it is
        // replaced.
        if (commentsView != null) {
            commentsView.onDestroy();
        }
        commentsView = new CourseCommentsLayoutView(getActivity());
        if (selected) {
            commentsView.onLayoutViewSelected();
        }
        // Requires hostCtrl from onAttach, so the activity must implement IDetailHostCtrl.
        hostCtrl.onFragmentViewCreated();
        return commentsView;
    }

    @Override
    public CourseDetailScrollView.IDetailChildScrollView getDetailChildScrollView() {
        return commentsView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (commentsView != null) {
            commentsView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commentsView != null) {
            commentsView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentsView != null) {
            commentsView.onDestroy();
        }
    }

    @Override
    public void onLayoutViewSelected() {
        super.onLayoutViewSelected();
        // The flag is stored before the null check, so a selection that comes before the view
        // exists is still applied in onCreateView.
        selected = true;
        if (commentsView != null) {
            commentsView.onLayoutViewSelected();
        } else {
            LogUtils.e(TAG, "mCommentsPageView is null");
        }
    }
}
