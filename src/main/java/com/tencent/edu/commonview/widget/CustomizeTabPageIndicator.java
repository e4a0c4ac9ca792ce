package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.kernel.KernelEvent;

/**
 * A row of tabs for a ViewPager. Adapters that implement CustomizeTabViewAdapter supply their own
 * tab views; others get a text tab with the page title. The selected tab is marked selected and
 * scrolled into view; tapping the selected tab again is reported as a reselect. Each tap is
 * announced as event ev_homepage_tab_click with the tab's index, before the page changes.
 */
public class CustomizeTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Builds the tab view of a page; defAttr is the style attribute of the tabs.
     */
    public interface CustomizeTabViewAdapter {
        View getCustomizeView(int position, CharSequence pageTitle, int defAttr);

        int getDefAttr();
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private static int[] sPositionInScreen;

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabReselectedListener tabReselectedListener;
    private int selectedIndex;

    public CustomizeTabPageIndicator(Context context) {
        this(context, null);
    }

    public CustomizeTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Tabs that fit share the bar's width evenly; more tabs than fit scroll.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Where the last laid-out indicator is on screen ({x, y}), or null before any layout.
     */
    public static int[] getPositionInScreen() {
        return sPositionInScreen;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int[] location = new int[2];
        getLocationOnScreen(location);
        sPositionInScreen = location;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        setViewPager(pager);
        setCurrentItem(initialPosition);
    }

    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = "";
            }
            View tab = null;
            if (adapter instanceof CustomizeTabViewAdapter) {
                CustomizeTabViewAdapter custom = (CustomizeTabViewAdapter) adapter;
                tab = custom.getCustomizeView(i, title, custom.getDefAttr());
            }
            if (tab == null) {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setText(title);
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                text.setPadding(padding, 0, padding, 0);
                tab = text;
            }
            final int index = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventMgr.getInstance().notify(KernelEvent.HOMEPAGE_TAB_CLICK, index);
                    int oldSelected = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(index);
                    if (oldSelected == index && tabReselectedListener != null) {
                        tabReselectedListener.onTabReselected(index);
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabLayout.getChildAt(i);
            boolean selected = i == item;
            child.setSelected(selected);
            if (selected) {
                scrollToChild(child);
            }
        }
    }

    private void scrollToChild(final View child) {
        post(new Runnable() {
            @Override
            public void run() {
                int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(Math.max(0, scrollPos), 0);
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
