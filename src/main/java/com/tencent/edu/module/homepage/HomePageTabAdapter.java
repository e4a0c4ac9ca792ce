package com.tencent.edu.module.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The three tabs of the legacy home page (recommend, study tribe, personal center), one layout
 * view each, built once and kept for the activity's life.
 */
class HomePageTabAdapter extends PagerAdapter {
    private final Context context;
    private final View[] tabViews = new View[CourseHomePageActivity.HomePageTabInfo.values().length];

    HomePageTabAdapter(Context context) {
        this.context = context;
    }

    /**
     * The layout view of a tab, built on first use.
     */
    View getTabView(int position) {
        if (tabViews[position] == null) {
            if (position == CourseHomePageActivity.TabIndex.TAB_RECOMMEND) {
                tabViews[position] = new HomePageRecommendLayoutView(context);
            } else if (position == CourseHomePageActivity.TabIndex.TAB_STUDY_TRIBE) {
                tabViews[position] = new HomePageStudyTribeLayoutView(context);
            } else {
                tabViews[position] = new HomePagePersonalCenterLayoutView(context);
            }
        }
        return tabViews[position];
    }

    /**
     * Removes the recommendation layout's views; called when the home page is destroyed.
     */
    void unInit() {
        View recommend = tabViews[CourseHomePageActivity.TabIndex.TAB_RECOMMEND];
        if (recommend instanceof HomePageRecommendLayoutView) {
            ((HomePageRecommendLayoutView) recommend).unInitLayout();
        }
    }

    @Override
    public int getCount() {
        return tabViews.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(CourseHomePageActivity.HomePageTabInfo.values()[position].mTitleResId);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getTabView(position);
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
