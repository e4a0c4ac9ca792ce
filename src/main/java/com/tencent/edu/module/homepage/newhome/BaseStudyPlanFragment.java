/*
 * A base fragment for study-plan pages. It inflates a layout that holds a title bar and an empty
 * container. Subclasses fill the container through setContainerView and reach the bar through
 * getTitleBar. Both fields are set only in onCreateView.
 */
package com.tencent.edu.module.homepage.newhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.module.homepage.widget.StudyPlanPageTitleBar;

public abstract class BaseStudyPlanFragment extends HomeFragment {
    private ViewGroup container;
    private StudyPlanPageTitleBar titleBar;

    protected StudyPlanPageTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * This must run after onCreateView, because container is null before then. Any earlier view is
     * removed first, so each call replaces the content. Passing null just leaves the container
     * empty.
     */
    protected void setContainerView(View view) {
        container.removeAllViews();
        if (view != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_home_page, container, false);
        this.container = layoutView.findViewById(R.id.home_page_container);
        this.titleBar = layoutView.findViewById(R.id.home_page_title_bar);

        // When the status bar is translucent, dark mode is turned on for the host activity's
        // status bar as the view is created.
        if (isStatusBarTranslucent()) {
            WindowCompat.setStatusBarDarkMode(getActivity(), true);
        }

        return layoutView;
    }
}
