/*
 * Shows pages of nodes in a view pager with an index indicator and turns pages on a timer.
 * initView inflates the layout, wires the adapter, pre-draw listener and page-change listener (all
 * constructed with this view) to the pager, and sets the indicator count to the number of nodes.
 * With more than one node it starts on pager item 1 and posts the auto-scroll task to the UI
 * thread handler. onLayoutDestroy removes the pending task and marks the view destroyed; the
 * package-private fields are read and written through the helper classes that receive this view.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.widget.CustomizeIndexIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 *	自动轮播图片的view
 */
public class LanternLayoutView extends RelativeLayout implements GeneralLayout.LayoutViewDestroy {
    private static final float aspectRatio = 0.39583334f;
    /**
     * Delay in milliseconds before each posted auto-scroll runs, i.e. five seconds.
     */
    private static final int AUTO_SCROLL_DELAY_MS = 5000;
    FixedSpeedViewPager pager;
    CustomizeIndexIndicatorView indicator;
    LanternLayoutItem item = null;
    boolean destroyed = false;
    /**
     * Public page position, written outside the shown methods; starts at 0.
     */
    public int currentPage = 0;
    private Runnable autoScrollTask = new LanternAutoScrollRunnable(this);
    ViewTreeObserver.OnPreDrawListener preDrawListener = new LanternPreDrawListener(this);
    private PagerAdapter adapter = new LanternPagerAdapter(this);

    public static class LanternLayoutItem {
        public List<GeneralLayout.LayoutNodeItem> nodes = null;
    }

    public LanternLayoutView(Context context, LanternLayoutItem item) {
        super(context);
        this.item = item;
        initView();
    }

    public LanternLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.item = new LanternLayoutItem();
        this.item.nodes = new ArrayList<GeneralLayout.LayoutNodeItem>();
        initView();
    }

    public LanternLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.item = new LanternLayoutItem();
        this.item.nodes = new ArrayList<GeneralLayout.LayoutNodeItem>();
        initView();
    }

    @Override
    public void onLayoutDestroy() {
        // Removing the posted task keeps the UI thread handler from running it after the layout is
        // torn down.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(autoScrollTask);
        autoScrollTask = null;
        destroyed = true;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.lantern_layout, this);

        pager = (FixedSpeedViewPager) findViewById(R.id.pager);
        indicator = (CustomizeIndexIndicatorView) findViewById(R.id.indicator);

        pager.setAdapter(adapter);
        pager.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        pager.setOnPageChangeListener(new LanternPageChangeListener(this));
        // With zero or one node the pager stays put and no auto-scroll is posted.
        if (item.nodes.size() > 1) {
            pager.setCurrentItem(1);
            startAutoScroll();
        }
        indicator.setCount(item.nodes.size());
    }

    final void startAutoScroll() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(autoScrollTask, AUTO_SCROLL_DELAY_MS);
    }

    /**
     * Returns everything after the first '=', e.g. "a?id=42" gives "42" and "k=v=w" gives "v=w"; a
     * string with no '=' gives "".
     */
    final String substringAfterEquals(String uri) {
        int index = uri.indexOf("=");
        int len = uri.length();
        if (index < 0 || len < 1) {
            return "";
        }
        return uri.substring(uri.indexOf("=") + 1, uri.length());
    }
}
