package com.tencent.edu.module.homepage;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Tells the layout view of the tab that becomes selected.
 */
class HomePageTabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final CourseHomePageActivity activity;

    HomePageTabPageChangeListener(CourseHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.pagerAdapter == null) {
            return;
        }
        View view = activity.pagerAdapter.getTabView(position);
        if (view instanceof HomePageLayoutViewListener) {
            ((HomePageLayoutViewListener) view).onLayoutViewSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
