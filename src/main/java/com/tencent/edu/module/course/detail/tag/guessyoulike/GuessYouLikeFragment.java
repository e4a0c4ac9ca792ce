/*
 * Tab fragment that shows the course web page inside the course detail screen. Its scroll detector
 * is a GuessScrollDetector, which onCreateView hands to a freshly built CourseCommentsLayoutView,
 * and the fragment forwards its lifecycle calls to that view. Selection can arrive before or after
 * the view exists: the selected flag replays it in onCreateView, and otherwise it goes straight to
 * the view, whose page loads only once it is selected.
 */
package com.tencent.edu.module.course.detail.tag.guessyoulike;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.course.detail.tag.detail.DetailFragment;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;

public class GuessYouLikeFragment extends DetailFragment {
    private static final String logTag = "edu_GuessYouLikeFragment";
    private CourseCommentsLayoutView commentsView;
    private boolean selected;

    @Override
    public int getNameRes() {
        return R.string.comments;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public void createScrollDetectable() {
        scrollDetectable = new GuessScrollDetector();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A recreated view replaces the old one, so the old view's onDestroy hook runs first.
        if (commentsView != null) {
            commentsView.onDestroy();
        }
        commentsView = new CourseCommentsLayoutView(getActivity());
        // The cast holds because createScrollDetectable in this class always builds a
        // GuessScrollDetector.
        commentsView.setScrollDetector((GuessScrollDetector) scrollDetectable);
        if (selected) {
            commentsView.onLayoutViewSelected();
        }

        // This dereferences hostCtrl, so the fragment must be attached to a host that implements
        // IDetailHostCtrl.
        hostCtrl.onFragmentViewCreated();
        return commentsView;
    }

    @Override
    public void updateCourseContents(String courseId, String name) {
        if (commentsView!=null) {
            // Ignored before the view exists; the view then takes its id from the intent instead.
            commentsView.reload(courseId);
        }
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
        selected = true;
        if (commentsView != null) {
            commentsView.onLayoutViewSelected();
        } else {
            // A selection that arrives before onCreateView is only logged here, and the flag set
            // above makes onCreateView apply it later.
            LogUtils.e(logTag, "mCommentsPageView is null");
        }
    }
}
