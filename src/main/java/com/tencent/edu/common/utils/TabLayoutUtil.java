package com.tencent.edu.common.utils;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;

/**
 * Ties an XTabLayout to a ViewPager.
 */
public final class TabLayoutUtil {
    private TabLayoutUtil() {
    }

    /**
     * When the layout has no tabs yet, one tab per pager page is added, titled with the adapter's
     * page titles. Afterwards a tab selection shows its page and a page change selects its tab;
     * listener (may be null) hears the tab changes after the pager has moved.
     */
    public static void bindViewPager(final XTabLayout tabLayout, final ViewPager viewPager,
                                     final XTabLayout.OnTabSelectedListener listener) {
        if (tabLayout == null || viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (tabLayout.getTabCount() == 0 && adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                XTabLayout.Tab tab = tabLayout.newTab();
                CharSequence title = adapter.getPageTitle(i);
                tab.setText(title != null ? title : "");
                tabLayout.addTab(tab, i == viewPager.getCurrentItem());
            }
        }
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
                if (listener != null) {
                    listener.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                if (listener != null) {
                    listener.onTabUnselected(tab);
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                if (listener != null) {
                    listener.onTabReselected(tab);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                XTabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }
}
