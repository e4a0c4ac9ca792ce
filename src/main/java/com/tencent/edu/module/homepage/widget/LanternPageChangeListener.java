package com.tencent.edu.module.homepage.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the indicator on the shown node and, once a scroll settles on one of the two loop pages,
 * jumps without animation to the real page of the same node.
 */
class LanternPageChangeListener implements ViewPager.OnPageChangeListener {
    private final LanternLayoutView host;

    LanternPageChangeListener(LanternLayoutView host) {
        this.host = host;
    }

    private int nodeCount() {
        return host.item == null || host.item.nodes == null ? 0 : host.item.nodes.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        host.currentPage = position;
        int n = nodeCount();
        int index = position;
        if (n > 1) {
            index = position == 0 ? n - 1 : (position == n + 1 ? 0 : position - 1);
        }
        host.indicator.setCurrentPosition(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int n = nodeCount();
        if (state != ViewPager.SCROLL_STATE_IDLE || n <= 1) {
            return;
        }
        if (host.currentPage == 0) {
            host.pager.setCurrentItem(n, false);
        } else if (host.currentPage == n + 1) {
            host.pager.setCurrentItem(1, false);
        }
    }
}
